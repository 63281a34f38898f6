/*
 * Dialog for setting up a coordinate system: two text fields hold the expressions plotted on the
 * horizontal (rechts) and vertical (hoch) axis, checkboxes switch automatic range fitting and axis
 * visibility, and an action button opens a popup of preset axis pairs. Each field's component name
 * holds the last text passed to the coordinate system, so comparing name with text tells whether a
 * change still has to be sent. All user actions forward to the Koordinatensystem in ks, which must
 * be set through setKS before the user can interact. Checkbox handlers only call into ks when its
 * flag differs from the box, so ks can drive the boxes back without looping.
 */
package Lagrange;

import GUI_Tools.GreekLetterPanel;
import GUI_Tools.UndoableTextFieldEdit;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.JTextComponent;

public class KSPalette extends JDialog {
    
    public Koordinatensystem ks;
    /**
     * Each row is {menu label, horizontal-axis string, vertical-axis string}; the label is also
     * the action command used to find the row, and a label of "---" yields a separator.
     */
    private String[][] popupItems;
    
    /**
     * Red frames placed just outside each field, hidden at creation; public so other code can show
     * them to mark an invalid entry.
     */
    public JLabel rechtsFieldErrorFrame;
    public JLabel hochFieldErrorFrame;
    private JCheckBox achseSichtbCB;
    private JButton aktionsButt;
    private JPopupMenu aktionsMenu;
    private JCheckBox hochAnpCB;
    private JTextField hochField;
    private JLabel hochLabel;
    private JCheckBox rechtsAnpCB;
    private JTextField rechtsField;
    private JLabel rechtsLabel;
    
    
    
    /**
     * Order matters: the names "t" and "s" match the initial field texts so no change is seen at
     * first, and the error frames read field bounds that only exist after initComponents has
     * packed the dialog.
     */
    public KSPalette(String[][] popItems) {
        initComponents();
        
        rechtsField.setName("t");
        hochField.setName("s");
        
        rechtsFieldErrorFrame = addErrorFrame(rechtsField, this);
        hochFieldErrorFrame = addErrorFrame(hochField, this);
        
        setPopupMenu(popItems);
        getContentPane().setBackground(new java.awt.Color(233, 233, 233));
    }
    private void initComponents(){
        aktionsMenu = new JPopupMenu();
        rechtsLabel = new JLabel();
        rechtsField = new JTextField();
        rechtsAnpCB = new JCheckBox();
        hochLabel = new JLabel();
        hochField = new JTextField();
        hochAnpCB = new JCheckBox();
        aktionsButt = new JButton();
        achseSichtbCB = new JCheckBox();
        
        // Closing the menu, by choice or by cancelling, resets the action button through
        // popInvisible or popCanceled.
        aktionsMenu.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
                popInvisible(evt);}
            public void popupMenuCanceled(PopupMenuEvent evt) {
                popCanceled(evt);}
        });
        
        // The window close button has no effect; hiding the dialog is left to other code.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Koordinatensystem einstellen");
        setBackground(new java.awt.Color(233, 233, 233));
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        setResizable(false);
        // AbsoluteLayout places each component at the given x and y; a width or height of -1 keeps
        // the preferred size.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        
        rechtsLabel.setBackground(new java.awt.Color(233, 233, 233));
        rechtsLabel.setText(Statics.gui_Strings.getString("Rechtsachse:"));
        rechtsLabel.setToolTipText(Statics.gui_Strings.getString("Auswahl_der_Variablen,_die_auf_der_Rechtsachse_aufgetragen_wird."));
        getContentPane().add(rechtsLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 9, -1, -1));
        
        // Style 2 is Font.ITALIC, so axis expressions show as italic serif text.
        rechtsField.setFont(new java.awt.Font("Serif", 2, 15));
        rechtsField.setText("t");
        rechtsField.setToolTipText(Statics.gui_Strings.getString("Variable,_die_auf_der_Rechtsachse_aufgetragen_werden_soll_(Formeln_erlaubt!)."));
        rechtsField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        rechtsField.setOpaque(true);
        rechtsField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                auftrFieldsAction(evt);}
        });
        rechtsField.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                fieldFocusGained(evt);}
            public void focusLost(java.awt.event.FocusEvent evt) {
                auftrFieldFLost(evt);}
        });
        // Runs on key release, so the field text already includes the typed character when it is
        // compared with the stored name.
        rechtsField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                textFieldKeyTyped(evt);}
        });
        
        getContentPane().add(rechtsField, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 5, 66, -1));
        
        rechtsAnpCB.setBackground(new java.awt.Color(233, 233, 233));
        rechtsAnpCB.setSelected(true);
        rechtsAnpCB.setText("auto");
        rechtsAnpCB.setToolTipText(Statics.gui_Strings.getString("Wenn_selektiert,_wird_der_Darstellungsbereich_der_Rechtsachse_automatisch_eingestellt."));
        rechtsAnpCB.setMargin(new Insets(0, 0, 0, 0));
        rechtsAnpCB.setOpaque(true);
        rechtsAnpCB.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                rechtsAnpCBrechtsAnpStateChanged(evt);}
        });
        
        getContentPane().add(rechtsAnpCB, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 6, -1, -1));
        
        hochLabel.setBackground(new java.awt.Color(233, 233, 233));
        hochLabel.setText(Statics.gui_Strings.getString("Hochachse:"));
        hochLabel.setToolTipText(Statics.gui_Strings.getString("Auswahl_der_Variablen,_die_auf_der_Hochachse_aufgetragen_wird."));
        getContentPane().add(hochLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 38, -1, -1));
        
        hochField.setFont(new java.awt.Font("Serif", 2, 15));
        hochField.setText("s");
        hochField.setToolTipText(Statics.gui_Strings.getString("Variable,_die_auf_der_Hochachse_aufgetragen_werden_soll_(Formeln_erlaubt!)."));
        hochField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        hochField.setOpaque(true);
        hochField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                auftrFieldsAction(evt);}
        });
        hochField.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                fieldFocusGained(evt);}
            public void focusLost(java.awt.event.FocusEvent evt) {
                auftrFieldFLost(evt);}
        });
        hochField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                textFieldKeyTyped(evt);}
        });
        
        getContentPane().add(hochField, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 35, 66, -1));
        
        hochAnpCB.setBackground(new java.awt.Color(233, 233, 233));
        hochAnpCB.setSelected(true);
        hochAnpCB.setText("auto");
        hochAnpCB.setToolTipText(Statics.gui_Strings.getString("Wenn_selektiert,_wird_der_Darstellungsbereich_der_Hochachse_automatisch_eingestellt."));
        hochAnpCB.setMargin(new Insets(0, 0, 0, 0));
        hochAnpCB.setOpaque(true);
        hochAnpCB.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                hochAnpCBStateChanged(evt);}
        });
        
        getContentPane().add(hochAnpCB, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 35, 60, -1));
        
        aktionsButt.setBackground(new java.awt.Color(233, 233, 233));
        aktionsButt.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/aktion.gif")));
        aktionsButt.setToolTipText(Statics.gui_Strings.getString("Aktionen_bezueglich_des_Koordinatensystems_waehlen."));
        aktionsButt.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        aktionsButt.setIconTextGap(0);
        aktionsButt.setMargin(new Insets(5, 7, 8, 7));
        aktionsButt.setOpaque(true);
        aktionsButt.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                aktionsButtMousePressed(evt);}
        });
        
        getContentPane().add(aktionsButt, new org.netbeans.lib.awtextra.AbsoluteConstraints(173, 14, 40, 33));
        
        achseSichtbCB.setBackground(new java.awt.Color(233, 233, 233));
        achseSichtbCB.setSelected(true);
        achseSichtbCB.setText(Statics.gui_Strings.getString("Achsen_immer_sichtbar_bei_Automatik"));
        achseSichtbCB.setToolTipText(Statics.gui_Strings.getString("Wenn_selektiert,_wird_die_Bereichsanpassung_so_gewaehlt,_dass_die_Achsen_immer_sichtbar_sind."));
        achseSichtbCB.setMargin(new Insets(0, 0, 0, 0));
        achseSichtbCB.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        achseSichtbCB.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                achseSichtbCBChanged(evt);}
        });
        
        getContentPane().add(achseSichtbCB, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, -1, 30));
        
        // Packing lays out the components and gives them the bounds that addErrorFrame later
        // copies.
        pack();
    }
    
    
    /**
     * Shift+Enter clears the solver's error flag, rereads the input values and recomputes. Any
     * other key release compares the field's text with its name; if the user turned "t" into "t2",
     * an undo edit from "t" to "t2" is recorded, both axis strings go to ks and the name becomes
     * "t2". The project is flagged changed on every such key release, even when the text stayed
     * the same.
     */
    private void textFieldKeyTyped(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER && (evt.getModifiers() & KeyEvent.SHIFT_MASK) != 0) {
            Statics.anzeige.dgl.errorOccured = false;
            Statics.anzeige.dgl.werteAuslesen(true);
            Statics.anzeige.dgl.berechne();

        } else {
            JTextComponent tf = (JTextComponent)evt.getSource();
            GreekLetterPanel.tfInputHook(tf);
            if (!tf.getName().equals(tf.getText())) {
                Statics.anzeige.addEdit(new UndoableTextFieldEdit(tf, tf.getName(), tf.getText()));
                ks.setAuftragungsStrings(rechtsField.getText(), hochField.getText());
                tf.setName(tf.getText());
            }
            Statics.projectChanged = true;
        }
        
    }
    private void fieldFocusGained(java.awt.event.FocusEvent evt) {
        // Records this field as the application's current focus owner.
        Statics.anzeige.focusOwner = evt.getComponent();
        if (evt.getComponent() instanceof JTextField) {
            if (((JTextField)evt.getComponent()).getCaretPosition() == ((JTextField)evt.getComponent()).getText().length()) {
                ((JTextField)evt.getComponent()).setCaretPosition(((JTextField)evt.getComponent()).getText().length());
            }
        }
        
    }
    private void popCanceled(javax.swing.event.PopupMenuEvent evt) {
        aktionsMenu.setVisible(false);
    }
    /**
     * Once the menu disappears the action button is deselected and a click is simulated on it.
     */
    private void popInvisible(javax.swing.event.PopupMenuEvent evt) {
        aktionsButt.setSelected(false);
        aktionsButt.doClick();
    }
    
    /**
     * The button stays selected while its menu is shown; offset (3, 31) places the menu near the
     * lower edge of the 33-pixel-high button.
     */
    private void aktionsButtMousePressed(java.awt.event.MouseEvent evt) {
        aktionsButt.setSelected(true);
        aktionsMenu.show(aktionsButt, 3, 31);
    }
    private void auftrFieldsAction(ActionEvent evt) {
        setKSAuftragung();
    }
    /**
     * Only sends the axis strings when at least one field differs from its recorded name, so
     * moving focus without editing leaves ks untouched.
     */
    private void auftrFieldFLost(java.awt.event.FocusEvent evt) {
        if (!rechtsField.getName().equals(rechtsField.getText()) || !hochField.getName().equals(hochField.getText()))
            setKSAuftragung();
    }
    
    
    /**
     * Change events also fire for rollover and press, and when ks itself sets the box; comparing
     * with ks.achseSichtbar limits calls to real state changes.
     */
    private void achseSichtbCBChanged(javax.swing.event.ChangeEvent evt) {
        if (ks.achseSichtbar != achseSichtbCB.isSelected())
            ks.setSelectedAchseSichtbar(achseSichtbCB.isSelected());
    }
    /**
     * Same guard as for the axis-visibility box, against ks.rechtsAnp.
     */
    private void rechtsAnpCBrechtsAnpStateChanged(javax.swing.event.ChangeEvent evt) {
        if (ks.rechtsAnp != rechtsAnpCB.isSelected())
            ks.setSelectedRechtsAnp(rechtsAnpCB.isSelected());
    }
    /**
     * Same guard, against ks.hochAnp.
     */
    private void hochAnpCBStateChanged(javax.swing.event.ChangeEvent evt) {
        if (ks.hochAnp != hochAnpCB.isSelected())
            ks.setSelectedHochAnp(hochAnpCB.isSelected());
    }
    
    
    
    
    /**
     * Rebuilds the action menu from the given rows. The one shared listener scans the rows at
     * click time and, for each row whose label equals the command, fills both fields, passes them
     * to ks and updates it; choosing a row {"x", "t", "s"} therefore plots t to the right and s
     * upward.
     */
    public void setPopupMenu(String[][] pitems) {
        // Actionlistener für popupMenu
        ActionListener al = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                for (int i = 0; i < popupItems.length; i++) {
                    if (e.getActionCommand().equals(popupItems[i][0])) {
                        auftragungGeaendert(popupItems[i][1], popupItems[i][2]);
                        ks.setAuftragungsStrings(rechtsField.getText(), hochField.getText());
                        ks.update();
                    }
                }
            }
        };
        
        // Stored before the menu is filled; the listener reads this field on each click, so it
        // always sees the latest rows.
        popupItems = pitems;
        
        // Auswahlmenü füllen
        aktionsMenu.removeAll();
        for (int i = 0; i < popupItems.length; i++) {
            if (popupItems[i][0].equals("---")) {
                aktionsMenu.add(new JSeparator());
            } else {
                JMenuItem mit = new JMenuItem(popupItems[i][0]);
                mit.addActionListener(al);
                aktionsMenu.add(mit);
            }
        }
    }
    
    
    public void popupCanceled(javax.swing.event.PopupMenuEvent evt) {
        aktionsMenu.setVisible(false);
    }
    public void popupInvisible(javax.swing.event.PopupMenuEvent evt) {
        aktionsButt.setSelected(false);
    }
    
    
    /**
     * Sets text and name together so that later key-release and focus-lost checks see no pending
     * change; ks is not notified here, the caller does that.
     */
    public void auftragungGeaendert(String rechts, String hoch) {
        rechtsField.setText(rechts);
        hochField.setText(hoch);
        rechtsField.setName(rechtsField.getText());
        hochField.setName(hochField.getText());
    }
    
    
    /**
     * When the values already equal the flags in ks, the checkbox listeners call nothing back.
     */
    public void setAnpCB(boolean rechts, boolean hoch) {
        rechtsAnpCB.setSelected(rechts);
        hochAnpCB.setSelected(hoch);
    }
    
    public void setAchseSichtbCB(boolean achseSichtbar) {
        achseSichtbCB.setSelected(achseSichtbar);
    }
    
    /**
     * Must run before any user action, since the handlers use ks directly; only setKSAuftragung
     * checks it for null.
     */
    public void setKS(Koordinatensystem ks_p) {
        ks = ks_p;
    }
    
    /**
     * Marks both current texts as sent by copying them into the names, then hands them to ks.
     */
    public void setKSAuftragung() {
        if (ks == null)
            return;
        rechtsField.setName(rechtsField.getText());
        hochField.setName(hochField.getText());
        ks.setAuftragungsStrings(rechtsField.getText(), hochField.getText());
    }
    
    
    /**
     * The frame extends 3 pixels beyond the component on each side: a field at (100, 5) with width
     * 66 gets a frame at (97, 2) that is 72 wide and 6 taller than the field. Being non-opaque
     * with a 2-pixel rounded red border, it leaves the field visible inside; it uses the
     * component's bounds at call time, so those must already be laid out.
     */
    public JLabel addErrorFrame(JComponent tc, JDialog parent) {
        JLabel newframe = new JLabel();
        LineBorder errorFrameBorder = new LineBorder(new Color(204, 0, 0), 2, true);
        newframe.setBorder(errorFrameBorder);
        newframe.setOpaque(false);
        parent.add(newframe, new org.netbeans.lib.awtextra.AbsoluteConstraints(tc.getX() - 3, tc.getY() - 3, tc.getWidth() + 6, tc.getHeight() + 6));
        newframe.setVisible(false);
        return newframe;
    }
    
}
