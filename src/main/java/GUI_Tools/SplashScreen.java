/*
 * Shows an undecorated startup window with a header image, version text, a status line and a
 * progress bar, all centred on the screen. The startup code advances the bar through incrBar() and
 * can change the public status label and progress bar directly. The layout comes from GroupLayout
 * groups, with the labels and bar stretching between the container gaps.
 */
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
    // Replaces the placeholder text set in initComponents with the version number and build date
    // from the resource bundle.
    jLabel2.setText(gstr.getString("Version_")+" "+ gstr.getString("VersionsNummer")+
                    " - "+gstr.getString("Erstellungsdatum"));
    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    // Centring works because initComponents has already packed the frame, so getWidth() and
    // getHeight() hold the real size.
    setLocation(dim.width/2 - getWidth()/2, dim.height/2 - getHeight()/2);
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {
    jLabel1 = new JLabel();
    progressBar = new JProgressBar();
    jLabel2 = new JLabel();
    jLabel3 = new JLabel();

    // Closing this window exits the whole application.
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    setBackground(new Color(255, 255, 255));
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    setResizable(false);
    setUndecorated(true);
    jLabel1.setIcon(new ImageIcon(getClass().getResource("/images/headerback.png")));

    // The bar runs from 0 to 150, so the steps passed to incrBar are in units of 1/150 rather than
    // percent. A step of 15 is 10 percent.
    progressBar.setMaximum(150);

    jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel2.setText("jLabel2");

    jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel3.setText(Statics.gui_Strings.getString("Programm_startet"));

    GroupLayout layout = new GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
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
    pack();
  }


  public void incrBar(int procent) {
    // Increments add up. Example: ten calls with 15 reach 150, which is a full bar. Larger totals
    // stay at the maximum because the bar's range model clamps the value.
    progressBar.setValue(progressBar.getValue()+procent);
    // Repaints right away through update() instead of waiting for a queued repaint.
    update(getGraphics());
  }

  public void update() {
    // Passes the progress bar's own graphics context to the frame's update().
    update(progressBar.getGraphics());
  }
  private JLabel jLabel1;
  private JLabel jLabel2;
  public JLabel jLabel3;
  public JProgressBar progressBar;

}
