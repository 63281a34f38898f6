/*
 * Provides a reusable modal message and confirmation dialog that shows a heading, a read-only text
 * block and OK and Cancel buttons. Callers pick a display overload, which sets the texts and
 * button labels, packs and positions the dialog, and then blocks in setVisible until a button or
 * Escape disposes it. The shared okPressed flag is reset before each showing and returned
 * afterwards, so true means only that OK was used this time. The three-argument display removes
 * the Cancel button, and the two- and four-argument forms put it back, so one instance can switch
 * between the two styles.
 */
package GUI_Tools;

import Lagrange.Statics;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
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
import javax.swing.JTextArea;

public class AutoDialog extends JDialog {
    JLabel programLabel = new JLabel(Statics.PROGRAM_NAME + " V" + Statics.VERSION);
    JLabel typeLabel = new JLabel("");
    JTextArea textLabel = new JTextArea("");
    ImageIcon programIcon;
    JButton cancelButton = new JButton(Statics.gui_Strings.getString("Abbrechen"));
    JButton okButton = new JButton(Statics.gui_Strings.getString("OK"));
    /**
     * Set only by the OK handler. Cancel, Escape or closing the window leave it false.
     */
    boolean okPressed = false;
    JPanel winPane = (JPanel)getContentPane();
    JPanel buttonPane = new JPanel();

    public AutoDialog() {
        // Opens modally on the main window. Only this constructor also keeps the dialog above
        // other windows.
        super(Statics.hauptFenster, true);
        initComponents();
        textLabel.setEditable(false);
        textLabel.setBorder(null);
        textLabel.setOpaque(false);
        setAlwaysOnTop(true);
    }

    public AutoDialog(Frame frame) {
        super(frame, true);
        initComponents();
        textLabel.setEditable(false);
        textLabel.setBorder(null);
        textLabel.setOpaque(false);
    }

    public AutoDialog(Dialog dialog) {
        super(dialog, true);
        initComponents();
        textLabel.setEditable(false);
        textLabel.setBorder(null);
        textLabel.setOpaque(false);
    }

    void initComponents() {
        programIcon =
            new ImageIcon(getClass().getResource("/images/lagrange.gif"));


        Font labelFont = new Font("Dialog", Font.BOLD, 16);

        Font typeFont = new Font("Dialog", Font.BOLD, 13);

        Font textFont = new Font("Dialog", Font.PLAIN, 12);
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints(); // Constraints
        winPane.setLayout(gridbag);
        JLabel prog_icon_label;

        // A weight of 1 spreads any extra width across the columns.
        c.weightx = 1;// die Spalten bei zusätzlichem Platz breiter machen

        prog_icon_label = new JLabel(programIcon);
        gridbag.setConstraints(prog_icon_label, c);
        winPane.add(prog_icon_label);
        programLabel.setFont(labelFont);
        c.insets = new Insets(0, 15, 0, 0);
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = GridBagConstraints.REMAINDER; //end row
        gridbag.setConstraints(programLabel,c);
        winPane.add(programLabel);
        // This empty label fills column 0 for the next three rows, so the heading, the text and
        // the buttons all line up in column 1 under the program name instead of under the icon.
        c.gridheight=3; //space for 3 rows
        c.gridwidth=1;
        JLabel hilfslabel = new JLabel("");
        gridbag.setConstraints(hilfslabel,c);
        winPane.add(hilfslabel);


        c.insets = new Insets(5, 15, 0, 0); //additional spacing
        c.gridheight=1;
        // REMAINDER ends the row after each of the following components, so they stack one per
        // row.
        c.gridwidth=GridBagConstraints.REMAINDER; //end row

        typeLabel.setFont(typeFont);
        gridbag.setConstraints(typeLabel, c);
        winPane.add(typeLabel);

        textLabel.setFont(textFont);
        gridbag.setConstraints(textLabel, c);
        winPane.add(textLabel);
        // Abort by key
        KeyListener myKeyListener = new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                myKeyPressed(e);
            }
        };
        // The Cancel and OK buttons sit left to right with a 15-pixel gap. Cancel is at index 0,
        // which the display overloads rely on when they put it back.
        buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.X_AXIS));
        // Cancel button
        cancelButton.addKeyListener(myKeyListener);
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelButton_actionPerformed(e);
            }
        });
        buttonPane.add(cancelButton);
        buttonPane.add(Box.createRigidArea(new Dimension(15,0)));


        // OK button
        okButton.addKeyListener(myKeyListener);
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okButton_actionPerformed(e);
            }
        });


        buttonPane.add(okButton);
        // The button row sits at the right edge of its cell, 15 pixels below the text.
        c.anchor = GridBagConstraints.EAST; //right side of space
        c.insets = new Insets(15, 0, 0, 0); //15 top
        gridbag.setConstraints(buttonPane, c);
        winPane.add(buttonPane);


        winPane.setBorder(BorderFactory.createEmptyBorder(10, 20, 15, 20));
        // Enter triggers OK while the dialog has focus.
        winPane.getRootPane().setDefaultButton(okButton);
        this.setResizable(false);
        pack();
    }

    public void cancelButton_actionPerformed(ActionEvent e) {
        dispose();

    }

    public void okButton_actionPerformed(ActionEvent e) {
        // The flag is set before dispose(), so the display call that is blocked in setVisible
        // reads true once it returns.
        okPressed = true;
        dispose();

    }

    /**
     * Attached only to the two buttons, so Escape cancels while one of them has focus and display
     * then returns false.
     */
    void myKeyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            dispose();
        }
    }

    public boolean display(String type) {

        // Goes through the three-argument form, so the dialog shows no text and no Cancel button,
        // only OK.
        return display(type, "", Statics.gui_Strings.getString("OK"));
    }

    public boolean display(String type, String text) {
        okButton.setText(Statics.gui_Strings.getString("OK"));

        cancelButton.setText(Statics.gui_Strings.getString("Abbrechen"));
        // Inserting at index 0 restores the order Cancel, gap, OK. If Cancel is still present,
        // Swing moves it to the same place.
        buttonPane.add(cancelButton, 0); // falls eine frühere Anzeige ihn entfernt hat
        okPressed = false;
        typeLabel.setText(type);
        textLabel.setText(text);
        // Default-Button auf OK
        okButton.setDefaultCapable(true);
        // Makes OK the Enter target again after the labels change.
        okButton.getRootPane().setDefaultButton(okButton);
        pack();
        int x = 0;
        int y = 0;
        if (Statics.hauptFenster != null) {
            x = Statics.hauptFenster.getX();
            y = Statics.hauptFenster.getY();
        }
        // Placement matches the about box: centred over the display pane and 100 pixels below the
        // main window. If the display pane is missing, the dialog keeps its earlier location.
        if (Statics.anzeige != null) {
            setLocation(x + Statics.anzeige.anzeigePane.getWidth() /
                        2 - getWidth() / 2, y + 100);
        }
        // Guards against a position near or past the left screen edge. Example: pane width 200,
        // dialog width 300 and window x 0 give -50, so the dialog moves to (100, 100).
        if (getLocation().x < 10) {
            this.setLocation(100, 100);
        }
        // Blocks here because the dialog is modal. The result is read only after the dialog has
        // been disposed.
        setVisible(true);
        return okPressed;
    }

    public boolean display(String type, String text, String oktext) {
        // der Abbrechen-Button wird entfernt
        okButton.setText(oktext);
        // Removing a button that is already gone has no effect, so repeated one-button displays
        // are harmless.
        buttonPane.remove(cancelButton);



        // Reset before each showing so that a result from an earlier display does not carry over.
        okPressed = false;
        typeLabel.setText(type);
        textLabel.setText(text);
        pack();
        int x = 0;
        int y = 0;
        if (Statics.hauptFenster != null) {
            x = Statics.hauptFenster.getX();
            y = Statics.hauptFenster.getY();
        }
        if (Statics.anzeige != null) {
            setLocation(x + Statics.anzeige.anzeigePane.getWidth() /
                        2 - getWidth() / 2, y + 100);
        }
        if (getLocation().x < 10) {
            this.setLocation(100, 100);
        }
        setVisible(true);
        repaint();
        return okPressed;
    }

    public boolean display(String type, String text, String oktext,
                           String canceltext) {
        okButton.setText(oktext);
        cancelButton.setText(canceltext);
        buttonPane.add(cancelButton, 0); // falls eine frühere Anzeige ihn entfernt hat
        okPressed = false;
        typeLabel.setText(type);
        textLabel.setText(text);
        pack();
        int x = 0;
        int y = 0;
        if (Statics.hauptFenster != null) {
            x = Statics.hauptFenster.getX();
            y = Statics.hauptFenster.getY();
        }
        if (Statics.anzeige != null) {
            setLocation(x + Statics.anzeige.anzeigePane.getWidth() /
                        2 - getWidth() / 2, y + 100);
        }
        if (getLocation().x < 10) {
            this.setLocation(100, 100);
        }
        setVisible(true);
        return okPressed;
    }
}
