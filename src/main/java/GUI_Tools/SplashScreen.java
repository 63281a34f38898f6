package GUI_Tools;

import Lagrange.Statics;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class SplashScreen extends JFrame {

  /** Creates new form SplashScreen */
  public SplashScreen() {
    initComponents();
    ResourceBundle gstr = Statics.gui_Strings;
    jLabel2.setText(gstr.getString("Version_")+" "+ gstr.getString("VersionsNummer")+
                    " - "+gstr.getString("Erstellungsdatum"));
    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    this.setLocation(dim.width/2 - this.getWidth()/2, dim.height/2 - this.getHeight()/2);
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {
    this.jLabel1 = new JLabel();
    this.progressBar = new JProgressBar();
    this.jLabel2 = new JLabel();
    this.jLabel3 = new JLabel();

    this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    this.setBackground(new Color(255, 255, 255));
    this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    this.setResizable(false);
    this.setUndecorated(true);
    this.jLabel1.setIcon(new ImageIcon(getClass().getResource("/images/headerback.png")));

    this.progressBar.setMaximum(150);

    jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel2.setText("jLabel2");

    jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel3.setText(Statics.gui_Strings.getString("Programm_startet"));

    GroupLayout layout = new GroupLayout(this.getContentPane());
    this.getContentPane().setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
      .add(jLabel1)
      .add(GroupLayout.TRAILING,
           layout.createSequentialGroup()
           .addContainerGap()
           .add(jLabel2, GroupLayout.DEFAULT_SIZE, 458, Short.MAX_VALUE)
           .addContainerGap())
      .add(layout.createSequentialGroup()
           .addContainerGap()
           .add(progressBar, GroupLayout.DEFAULT_SIZE, 462, Short.MAX_VALUE)
           .addContainerGap())
      .add(layout.createSequentialGroup()
           .addContainerGap()
           .add(jLabel3, GroupLayout.DEFAULT_SIZE, 458, Short.MAX_VALUE)
           .addContainerGap())
      );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
           .add(jLabel1)
           .add(18, 18, 18)
           .add(jLabel2)
           .addPreferredGap(LayoutStyle.UNRELATED)
           .add(jLabel3)
           .add(18, 18, 18)
           .add(progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
           .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );
    this.pack();
  }


  public void incrBar(int procent) {
    this.progressBar.setValue(this.progressBar.getValue()+procent);
    this.update(this.getGraphics());
  }

  public void update() {
    this.update(this.progressBar.getGraphics());
  }
  private JLabel jLabel1;
  private JLabel jLabel2;
  public JLabel jLabel3;
  public JProgressBar progressBar;

}
