package GUI_Tools;

import Lagrange.Statics;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class AboutBox extends JDialog {
    JLabel programName = new JLabel(Statics.PROGRAM_NAME);
    JLabel programVersion = new JLabel(Statics.gui_Strings.getString("Version_") + Statics.VERSION + " (" + Statics.BUILD + ")");
    JButton extra = new JButton(Statics.gui_Strings.getString("PRO-Version_erh\u00E4ltlich_unter"));
    JLabel programBuild = new JLabel();
    JLabel programIdee = new JLabel(Statics.gui_Strings.getString("Idee") + " Max Beispiel & Erika Muster");
    JLabel programAuthor = new JLabel(Statics.gui_Strings.getString("Programmierung") + " " + Statics.AUTHOR);
    JLabel programRights = new JLabel(Statics.COPYRIGHT);
    ImageIcon programIcon = new ImageIcon(getClass().getResource("/images/lagrange.gif"));
    public AboutBox() {
        JPanel win_pane = (JPanel)this.getContentPane(); // use content pane as pnl
        // BoxLayout on the Y axis lines children up by their X alignment, so every added label is
        // given 0.5 to keep the whole column centred.
        win_pane.setLayout(new BoxLayout(win_pane, BoxLayout.Y_AXIS));
        JLabel prog_icon_label = new JLabel(programIcon);
        prog_icon_label.setAlignmentX(0.5f);
        win_pane.add(prog_icon_label);
        // Rigid areas give fixed vertical gaps between groups (12, 7 and then 10 pixels), which do
        // not grow or shrink.
        win_pane.add(Box.createRigidArea(new Dimension(0,12)));
        programName.setFont(new Font("Dialog",Font.BOLD,16));
        programName.setAlignmentX(0.5f);
        win_pane.add(programName);
        win_pane.add(Box.createRigidArea(new Dimension(0,7)));
        Font labelFont = new Font("Dialog",Font.BOLD,13);
        programVersion.setAlignmentX(0.5f);
        programVersion.setFont(labelFont);
        win_pane.add(programVersion);
        // The variable is rebound here, so every label added after this point gets the smaller
        // plain 11-point font.
        labelFont = new Font("Dialog",Font.PLAIN,11);
        win_pane.add(Box.createRigidArea(new Dimension(0,10)));
        programIdee.setAlignmentX(0.5f);
        programIdee.setFont(labelFont);
        win_pane.add(programIdee);
        programAuthor.setAlignmentX(0.5f);
        programAuthor.setFont(labelFont);
        win_pane.add(programAuthor);

        win_pane.add(Box.createRigidArea(new Dimension(0,10)));
        programBuild.setText(Statics.gui_Strings.getString("REG"));
        // Only this label also centres its text inside its own bounds, which matters when it is
        // wider than its text.
        programBuild.setHorizontalAlignment(SwingConstants.CENTER);
        programBuild.setAlignmentX(0.5f);
        programBuild.setFont(labelFont);
        win_pane.add(programBuild);
        win_pane.add(Box.createRigidArea(new Dimension(0,10)));
        programRights.setAlignmentX(0.5f);
        programRights.setFont(labelFont);
        win_pane.add(programRights);
        win_pane.setBorder(BorderFactory.createEmptyBorder(20, 30, 20, 30));
        setResizable(false);
        // pack() must run before the placement below, because that placement uses getWidth(),
        // which is still 0 before packing.
        pack();
        // Abort by key
        KeyListener myKeyListener = new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                myKeyPressed(e);
            }
        };
        // The listener is added to the dialog itself, so Escape reaches it only while the dialog
        // holds key focus.
        addKeyListener(myKeyListener);
        setModal(true);
        // Centres the dialog over the display pane and places it 100 pixels below the main
        // window's top. Example: window x 40, pane width 900, dialog width 320 gives x = 40 + 450
        // - 160 = 330.
        this.setLocation(Statics.hauptFenster.getX() + Statics.anzeige.anzeigePane.getWidth()/2 - getWidth()/2, Statics.hauptFenster.getY() + 100);
    }

    void myKeyPressed(KeyEvent e) {
        // Every key other than Escape is ignored.
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) { dispose(); }
    }
}
