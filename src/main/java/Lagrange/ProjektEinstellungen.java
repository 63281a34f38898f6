/*
 * Project settings dialog for the equation display. The user edits the project name, switches
 * between a one- and a two-dimensional equation, sets the solver precision and sets the
 * coordinate-system options: grids, axis colouring, mouse-wheel zoom, axis stretching, and label
 * font and size. All controls sit in the separate modal window prefsDialog, not in this JDialog
 * itself. Grid, axis-colour and font changes take effect at once by writing static Diagramm flags
 * or the current diagram's font and redrawing. showPrefs loads the current state into the
 * controls, blocks while the window is open, then pushes the remaining values into
 * Statics.anzeige.
 */
package Lagrange;

import GUI_Tools.AutoDialog;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;

public class ProjektEinstellungen extends JDialog {

    /**
     * Kept parallel to the entries of fontCBoxModel, so entry i is drawn and applied with
     * fonts[i]. Indices 0–3 are Serif, 4–7 SansSerif and 8–11 Monospaced, each in the order plain,
     * bold, italic, bold and italic. The point size here is only a base, because every use goes
     * through deriveFont with the value from the size box.
     */
    private Font fonts[] = new Font[12];
    private ComboBoxModel fontCBoxModel;
    private ResourceBundle anzeigeDGL_Strings = Statics.anzeigeDGL_Strings;
    /**
     * Precision handed to the equation after the window closes; it is written by the slider
     * listener, loaded from the equation in showPrefs, and finally overridden by the text of
     * genField.
     */
    private double genauigkeit;

    private JCheckBox achsDehnCB;
    private JCheckBox achsFaerbCB;
    private JToggleButton ausklappButton;
    private ButtonGroup buttonGroup1;
    private JRadioButton d1RB;
    private JRadioButton d2RB;
    private JCheckBox edbarCB;
    private JCheckBox feinGitterCB;
    private JComboBox fontCBox;
    private JComboBox fontsizeCBox;
    private JTextField genField;
    private JLabel genLabel;
    private JCheckBox gitterCB;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel8;
    private JSeparator jSeparator2;
    private JSlider jSlider1;
    /**
     * This is the window that actually holds and shows every control; it is static, so each
     * construction of this class replaces the shared reference.
     */
    protected static JDialog prefsDialog;
    private JTextField prjNamField;
    private JCheckBox scrollradCB;

    public ProjektEinstellungen(java.awt.Frame parent, boolean modal) {
        super(parent, modal);

        // The model must exist before initComponents, which installs it in fontCBox; its twelve
        // labels must stay in the same order as the fonts array.
        fontCBoxModel = new DefaultComboBoxModel(new String[]{
            Statics.anzeigeDGL_Strings.getString("Serif_-_normal"),
            Statics.anzeigeDGL_Strings.getString("Serif_-_fett"),
            Statics.anzeigeDGL_Strings.getString("Serif_-_kursiv"),
            Statics.anzeigeDGL_Strings.getString("Serif_-_fett_&_kursiv"),
            Statics.anzeigeDGL_Strings.getString("Sans_Serif_-_normal"),
            Statics.anzeigeDGL_Strings.getString("Sans_Serif_-_fett"),
            Statics.anzeigeDGL_Strings.getString("Sans_Serif_-_kursiv"),
            Statics.anzeigeDGL_Strings.getString("Sans_Serif_-_fett_&_kursiv"),
            Statics.anzeigeDGL_Strings.getString("Monospaced_-_normal"),
            Statics.anzeigeDGL_Strings.getString("Monospaced_-_fett"),
            Statics.anzeigeDGL_Strings.getString("Monospaced_-_kursiv"),
            Statics.anzeigeDGL_Strings.getString("Monospaced_-_fett_&_kursiv")});
        // Filled before initComponents because that method already reads
        // fonts[fontCBox.getSelectedIndex()] and the renderer indexes this array. BOLD + ITALIC
        // equals BOLD | ITALIC, since the two flags are distinct bits.
        fonts[0] = new Font("Serif", Font.PLAIN, 13);
        fonts[1] = new Font("Serif", Font.BOLD, 13);
        fonts[2] = new Font("Serif", Font.ITALIC, 13);
        fonts[3] = new Font("Serif", Font.BOLD + Font.ITALIC, 13);
        fonts[4] = new Font("SansSerif", Font.PLAIN, 12);
        fonts[5] = new Font("SansSerif", Font.BOLD, 12);
        fonts[6] = new Font("SansSerif", Font.ITALIC, 12);
        fonts[7] = new Font("SansSerif", Font.BOLD + Font.ITALIC, 12);
        fonts[8] = new Font("Monospaced", Font.PLAIN, 12);
        fonts[9] = new Font("Monospaced", Font.BOLD, 12);
        fonts[10] = new Font("Monospaced", Font.ITALIC, 12);
        fonts[11] = new Font("Monospaced", Font.BOLD + Font.ITALIC, 12);

        initComponents();

        // Sans Serif normal is entry 4, and "14" is the same size that initComponents preselects
        // by index 4. setzeKSFont then applies this face at 14 pt to the current diagram and
        // redraws it, so Statics.anzeige.aktDiag must exist when the constructor runs.
        d1RB.setSelected(true);
        ausklappButton.setSelected(false);
        fontCBox.setSelectedItem(Statics.anzeigeDGL_Strings.getString("Sans_Serif_-_normal"));
        fontsizeCBox.setSelectedItem("14");
        setzeKSFont();
    }

    private void initComponents() {
        // prefsDialog is created anew here, so all components below are placed in the window
        // belonging to the latest construction.
        prefsDialog = new JDialog();
        jLabel3 = new JLabel();
        jLabel2 = new JLabel();
        prjNamField = new JTextField();
        d1RB = new JRadioButton();
        d2RB = new JRadioButton();
        ausklappButton = new JToggleButton();
        jLabel4 = new JLabel();
        genLabel = new JLabel();
        edbarCB = new JCheckBox();
        jSeparator2 = new JSeparator();
        jLabel5 = new JLabel();
        gitterCB = new JCheckBox();
        feinGitterCB = new JCheckBox();
        achsFaerbCB = new JCheckBox();
        scrollradCB = new JCheckBox();
        achsDehnCB = new JCheckBox();
        jLabel8 = new JLabel();
        fontCBox = new JComboBox();
        fontsizeCBox = new JComboBox();
        jSlider1 = new JSlider();
        genField = new JTextField();
        buttonGroup1 = new ButtonGroup();

        // Closing through the window frame only hides the window (see prefsDialogWindowClosing).
        // That ends the blocking setVisible call in showPrefs, so the settings are still applied
        // after a frame close.
        prefsDialog.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        prefsDialog.setTitle(anzeigeDGL_Strings.getString("Einstellungen_für_das_aktuelle_Projekt"));
        prefsDialog.setModal(true);
        prefsDialog.setResizable(false);
        prefsDialog.addWindowListener(new java.awt.event.WindowAdapter() {

            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                prefsDialogWindowClosing(evt);
            }
        });
        // AbsoluteConstraints take x, y, width and height in pixels, where -1 means the
        // component's preferred size. The y positions decide what is visible at the collapsed and
        // expanded heights chosen in setPrefsDlgSize.
        prefsDialog.getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel3.setFont(new java.awt.Font("Lucida Grande", 1, 13));
        jLabel3.setText(anzeigeDGL_Strings.getString("Grundeinstellungen"));
        prefsDialog.getContentPane().add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(14, 11, -1, -1));

        jLabel2.setText(anzeigeDGL_Strings.getString("Name_des_Projekts:"));
        prefsDialog.getContentPane().add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(14, 36, -1, -1));

        prjNamField.setText(anzeigeDGL_Strings.getString("Name"));
        prjNamField.setToolTipText(anzeigeDGL_Strings.getString("Hier_kann_der_Name_des_Projekts_angegeben_werden."));
        prjNamField.setOpaque(true);
        prefsDialog.getContentPane().add(prjNamField, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 34, 325, -1));

        // Both radio buttons share buttonGroup1, so selecting one deselects the other.
        buttonGroup1.add(d1RB);
        d1RB.setSelected(true);
        d1RB.setText("1-dim");
        d1RB.setToolTipText(anzeigeDGL_Strings.getString("Gleichung_in_einer_Dimension."));
        d1RB.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Only a user click fires this ActionListener. setSelected in showPrefs and in the cancel
        // branch of the handlers changes the state without starting a dimension switch.
        d1RB.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                d1RBActionPerformed(evt);
            }
        });
        d1RB.addChangeListener(new javax.swing.event.ChangeListener() {

            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                d1RBdimRBStateChanged(evt);
            }
        });
        prefsDialog.getContentPane().add(d1RB, new org.netbeans.lib.awtextra.AbsoluteConstraints(490, 36, -1, -1));

        buttonGroup1.add(d2RB);
        d2RB.setText("2-dim");
        d2RB.setToolTipText(anzeigeDGL_Strings.getString("Gleichung_in_drei_Dimensionen."));
        d2RB.setMargin(new java.awt.Insets(0, 0, 0, 0));
        d2RB.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                d2RBActionPerformed(evt);
            }
        });
        prefsDialog.getContentPane().add(d2RB, new org.netbeans.lib.awtextra.AbsoluteConstraints(560, 36, -1, -1));

        ausklappButton.setIcon(new ImageIcon(getClass().getResource("/images/dreieckrechts.gif"))); // NOI18N
        ausklappButton.setToolTipText(anzeigeDGL_Strings.getString("Weitere_Optionen_ein-ausblenden."));
        ausklappButton.setBorderPainted(false);
        ausklappButton.setContentAreaFilled(false);
        ausklappButton.setMaximumSize(new java.awt.Dimension(15, 11));
        ausklappButton.setMinimumSize(new java.awt.Dimension(15, 11));
        ausklappButton.setPreferredSize(new java.awt.Dimension(15, 11));
        ausklappButton.setSelectedIcon(new ImageIcon(getClass().getResource("/images/dreieckrunter.gif"))); // NOI18N
        // Each toggle of the expand button resizes the window, showing or hiding the sections
        // below the first row.
        ausklappButton.addChangeListener(new javax.swing.event.ChangeListener() {

            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                ausklappButtonStateChanged(evt);
            }
        });
        prefsDialog.getContentPane().add(ausklappButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(6, 55, -1, -1));

        jLabel4.setFont(new java.awt.Font("Lucida Grande", 1, 13));
        jLabel4.setText(anzeigeDGL_Strings.getString("DGL_Einstellungen"));
        prefsDialog.getContentPane().add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(14, 72, -1, -1));

        genLabel.setText(anzeigeDGL_Strings.getString("Genauigkeit:"));
        prefsDialog.getContentPane().add(genLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(15, 130, -1, -1));

        edbarCB.setSelected(true);
        edbarCB.setText(anzeigeDGL_Strings.getString("DGL_editierbar"));
        edbarCB.setToolTipText(anzeigeDGL_Strings.getString("Hier_kann_das_Veraendern_der_Felder_'a'_und_'Definitionen'_gesperrt_werden."));
        // Several controls are enabled only when Statics.PRO_VERSION is set; switchPRO_LIGHT
        // applies this again when the flag changes.
        edbarCB.setEnabled(Statics.PRO_VERSION);
        edbarCB.setMargin(new java.awt.Insets(0, 0, 0, 0));
        prefsDialog.getContentPane().add(edbarCB, new org.netbeans.lib.awtextra.AbsoluteConstraints(14, 190, -1, -1));

        jSeparator2.setOrientation(javax.swing.SwingConstants.VERTICAL);
        prefsDialog.getContentPane().add(jSeparator2, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 75, 8, 150));

        jLabel5.setFont(new java.awt.Font("Lucida Grande", 1, 13));
        jLabel5.setText(anzeigeDGL_Strings.getString("Koordinatensystem_Einstellungen"));
        prefsDialog.getContentPane().add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(330, 72, -1, -1));

        // showPrefs overwrites these initial selections from Diagramm and the current diagram each
        // time before the window is shown.
        gitterCB.setSelected(true);
        gitterCB.setText(anzeigeDGL_Strings.getString("Gitter_zeichnen"));
        gitterCB.setToolTipText(anzeigeDGL_Strings.getString("Gibt_an,_ob_das_Gitter_gezeichnet_wird."));
        gitterCB.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // The grid boxes act at once through static Diagramm flags, before the window is closed.
        gitterCB.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                gitterCBActionPerformed(evt);
            }
        });
        prefsDialog.getContentPane().add(gitterCB, new org.netbeans.lib.awtextra.AbsoluteConstraints(330, 127, -1, -1));

        feinGitterCB.setSelected(true);
        feinGitterCB.setText(anzeigeDGL_Strings.getString("auch_feines_Gitter"));
        feinGitterCB.setToolTipText(anzeigeDGL_Strings.getString("Gibt_an,_ob_zusaezlich_ein_Gitter_fuer_die_Feineinteilung_gezeichnet_wird."));
        feinGitterCB.setMargin(new java.awt.Insets(0, 0, 0, 0));
        feinGitterCB.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                feinGitterCBActionPerformed(evt);
            }
        });
        prefsDialog.getContentPane().add(feinGitterCB, new org.netbeans.lib.awtextra.AbsoluteConstraints(480, 127, -1, -1));

        achsFaerbCB.setSelected(true);
        achsFaerbCB.setText(anzeigeDGL_Strings.getString("Faerben_der_Achsen_bei_Automatik"));
        achsFaerbCB.setToolTipText(anzeigeDGL_Strings.getString("Gibt_an,_ob_die_Achsen_bei_automatischer_Bereichsanpassung_gefaerbt_werden."));
        achsFaerbCB.setEnabled(Statics.PRO_VERSION);
        achsFaerbCB.setMargin(new java.awt.Insets(0, 0, 0, 0));
        achsFaerbCB.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                achsFaerbCBActionPerformed(evt);
            }
        });
        prefsDialog.getContentPane().add(achsFaerbCB, new org.netbeans.lib.awtextra.AbsoluteConstraints(330, 153, -1, -1));

        // scrollradCB and achsDehnCB have no listener; their values reach the diagram only through
        // einstellungenGeaendert after the window closes.
        scrollradCB.setSelected(true);
        scrollradCB.setText(anzeigeDGL_Strings.getString("Scrollradunterstuetzung"));
        scrollradCB.setToolTipText(anzeigeDGL_Strings.getString("Gibt_an,_ob_das_Verkleinern_und_Vergroessern_mit_Hilfe_des_Mausrades_erfolgen_kann."));
        scrollradCB.setEnabled(Statics.PRO_VERSION);
        scrollradCB.setMargin(new java.awt.Insets(0, 0, 0, 0));
        prefsDialog.getContentPane().add(scrollradCB, new org.netbeans.lib.awtextra.AbsoluteConstraints(330, 179, -1, -1));

        achsDehnCB.setSelected(true);
        achsDehnCB.setText(anzeigeDGL_Strings.getString("Dehnen_der_Achsen_mit_der_Maus_erlauben"));
        achsDehnCB.setToolTipText(anzeigeDGL_Strings.getString("Gibt_an,_ob_die_Skalierung_der_Achsen_mit_Hilfe_der_Maus_vorgenommen_werden_kann."));
        achsDehnCB.setEnabled(Statics.PRO_VERSION);
        achsDehnCB.setMargin(new java.awt.Insets(0, 0, 0, 0));
        prefsDialog.getContentPane().add(achsDehnCB, new org.netbeans.lib.awtextra.AbsoluteConstraints(330, 205, -1, -1));

        jLabel8.setText(anzeigeDGL_Strings.getString("Schriftart:"));
        prefsDialog.getContentPane().add(jLabel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(330, 100, -1, -1));

        // Twelve rows show every font entry without scrolling.
        fontCBox.setMaximumRowCount(12);
        fontCBox.setModel(fontCBoxModel);
        fontCBox.setToolTipText(anzeigeDGL_Strings.getString("Hier_koennen_Sie_die_Schriftart_auswaehlen."));
        fontCBox.setEnabled(Statics.PRO_VERSION);
        // After setModel, the DefaultComboBoxModel has its first entry selected, so the box starts
        // with the Serif plain font until the listener below changes it.
        fontCBox.setFont(fonts[fontCBox.getSelectedIndex()]);
        fontCBox.setRenderer(new DefaultListCellRenderer() {

            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                // Index -1 is the closed box's display area, which shows the selected label in the
                // renderer's default font. List rows get fonts[index] instead, so each entry
                // previews its own face; the row index must therefore match the order of the fonts
                // array.
                if (index < 0)
                    return super.getListCellRendererComponent(list, fontCBox.getItemAt(fontCBox.getSelectedIndex()), index, isSelected, cellHasFocus);
                else {
                    Font font = fonts[index];
                    JLabel label = (JLabel) super.getListCellRendererComponent(list, fontCBox.getItemAt(index), index, isSelected, cellHasFocus);
                    label.setFont(font);
                    return label;
                }
            }
        });
        fontCBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // The box takes the chosen face itself, and the diagram gets that face at the size
                // read from the size box. Example: entry 5 with "18" gives SansSerif bold at 18
                // pt.
                fontCBox.setFont(fonts[fontCBox.getSelectedIndex()]);
                float gr = (float) Statics.stringToDouble((String) fontsizeCBox.getSelectedItem());

                Statics.anzeige.aktDiag.setFont(fonts[fontCBox.getSelectedIndex()].deriveFont(gr));
                Statics.anzeige.aktDiag.updateDiagramPlus();
            }
        });
        prefsDialog.getContentPane().add(fontCBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(396, 95, 168, -1));

        // The box is editable, so a typed size such as "13" also reaches setzeKSFont, not only the
        // listed sizes.
        fontsizeCBox.setEditable(true);
        fontsizeCBox.setModel(new DefaultComboBoxModel(new String[]{"8", "10", "11", "12", "14", "16", "18", "21", "24", "30", "36", "42"}));
        // Index 4 is "14".
        fontsizeCBox.setSelectedIndex(4);
        fontsizeCBox.setToolTipText(anzeigeDGL_Strings.getString("Hier_koennen_Sie_die_Schriftgroesse_fuer_die_Beschriftung_der_Koordinatenachsen_einstellen."));
        fontsizeCBox.setEnabled(Statics.PRO_VERSION);
        fontsizeCBox.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fontsizeCBoxActionPerformed(evt);
            }
        });
        prefsDialog.getContentPane().add(fontsizeCBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(564, 94, 56, -1));

        // The range is 1 to 10 with snapping to whole steps; each value n stands for precision
        // 10^-n, and the start value 6 matches the field text "1e-6".
        jSlider1.setMajorTickSpacing(3);
        jSlider1.setMaximum(10);
        jSlider1.setMinimum(1);
        jSlider1.setMinorTickSpacing(1);
        jSlider1.setPaintTicks(true);
        jSlider1.setSnapToTicks(true);
        jSlider1.setValue(6);
        jSlider1.addChangeListener(new javax.swing.event.ChangeListener() {

            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jSlider1StateChanged(evt);
            }
        });
        prefsDialog.getContentPane().add(jSlider1, new org.netbeans.lib.awtextra.AbsoluteConstraints(175, 122, 140, -1));

        // The user may also type here. showPrefs reads this field after closing, so a typed value
        // wins over the slider position.
        genField.setText("1e-6");
        prefsDialog.getContentPane().add(genField, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 125, 60, -1));

        // This JDialog itself gets only an empty 652 by 300 group layout, and pack sizes it to
        // that; the controls live in prefsDialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(0, 652, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(0, 300, Short.MAX_VALUE));
        pack();
    }

    private void d1RBdimRBStateChanged(ChangeEvent evt) {//GEN-FIRST:event_d1RBdimRBStateChanged
    }//GEN-LAST:event_d1RBdimRBStateChanged

    private void ausklappButtonStateChanged(ChangeEvent evt) {//GEN-FIRST:event_ausklappButtonStateChanged
        setPrefsDlgSize();
    }//GEN-LAST:event_ausklappButtonStateChanged

    private void gitterCBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_gitterCBActionPerformed
        // Turning off the main grid also clears and disables the fine grid, so the fine grid is
        // shown only together with the main grid. Both static flags are written and the diagram
        // redrawn immediately.
        if (!gitterCB.isSelected())
            feinGitterCB.setSelected(false);
        feinGitterCB.setEnabled(gitterCB.isSelected());

        Diagramm.showMainGrid = gitterCB.isSelected();
        Diagramm.showSmallGrid = feinGitterCB.isSelected();
        Statics.anzeige.aktDiag.updateDiagramPlus();
    }//GEN-LAST:event_gitterCBActionPerformed

    private void feinGitterCBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_feinGitterCBActionPerformed
        // Both flags are written again, so they match the two boxes even if only the fine grid
        // changed.
        Diagramm.showMainGrid = gitterCB.isSelected();
        Diagramm.showSmallGrid = feinGitterCB.isSelected();
        Statics.anzeige.aktDiag.updateDiagramPlus();
    }//GEN-LAST:event_feinGitterCBActionPerformed

    private void achsFaerbCBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_achsFaerbCBActionPerformed
        // This takes effect immediately, unlike the mouse-related boxes, which wait for the window
        // to close.
        Diagramm.achsenFaerben = achsFaerbCB.isSelected();
        Statics.anzeige.aktDiag.updateDiagramPlus();
    }//GEN-LAST:event_achsFaerbCBActionPerformed

    private void fontsizeCBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fontsizeCBoxActionPerformed
        // Size changes reuse setzeKSFont, which combines the typed or chosen size with the current
        // face.
        setzeKSFont();
    }//GEN-LAST:event_fontsizeCBoxActionPerformed

    private void prefsDialogWindowClosing(WindowEvent evt) {//GEN-FIRST:event_prefsDialogWindowClosing
        // Hiding ends the modal setVisible(true) in showPrefs, which then applies the settings.
        prefsDialog.setVisible(false);
    }//GEN-LAST:event_prefsDialogWindowClosing

    private void d1RBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_d1RBActionPerformed
        // Nothing happens when the equation already has this dimension.
        if (Statics.anzeige.dgl instanceof DGL1D) return; // Dimension unverändert
        // If the project has changes and the confirmation returns false, the radio buttons are set
        // back to match the current equation type, undoing the click. Otherwise the display
        // switches to 1D, the equation is reset with neu, and the diagram plots are rebuilt for
        // 1D.
        if (Statics.projectChanged && !new AutoDialog().display(anzeigeDGL_Strings.getString("Neuanlage_eines_Projekts."), anzeigeDGL_Strings.getString("Das_aktuelle_Projekt_wurde_bearbeitet,_die_Änderungen_gehen_verloren!"), anzeigeDGL_Strings.getString("Weiter"), anzeigeDGL_Strings.getString("Abbrechen"))) {
            d1RB.setSelected(Statics.anzeige.dgl instanceof DGL1D);
            d2RB.setSelected(Statics.anzeige.dgl instanceof DGL2D);
        } else {
            Statics.anzeige.to1D(true);
            Statics.anzeige.dgl.neu();
            Statics.anzeige.aktDiag.auftragungenNeu1D();
        }
    }//GEN-LAST:event_d1RBActionPerformed

    private void d2RBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_d2RBActionPerformed
        // This mirrors d1RBActionPerformed for the two-dimensional equation, with to2D and
        // auftragungenNeu2D.
        if (Statics.anzeige.dgl instanceof DGL2D) return; // Dimension unverändert
        if (Statics.projectChanged && !new AutoDialog().display(anzeigeDGL_Strings.getString("Neuanlage_eines_Projekts."), anzeigeDGL_Strings.getString("Das_aktuelle_Projekt_wurde_bearbeitet,_die_Änderungen_gehen_verloren!"), anzeigeDGL_Strings.getString("Weiter"), anzeigeDGL_Strings.getString("Abbrechen"))) {
            d1RB.setSelected(Statics.anzeige.dgl instanceof DGL1D);
            d2RB.setSelected(Statics.anzeige.dgl instanceof DGL2D);
        } else {
            Statics.anzeige.to2D(true);
            Statics.anzeige.dgl.neu();
            Statics.anzeige.aktDiag.auftragungenNeu2D();
        }
    }//GEN-LAST:event_d2RBActionPerformed

    private void jSlider1StateChanged(ChangeEvent evt) {//GEN-FIRST:event_jSlider1StateChanged
        // Example: slider value 8 writes "1e-8", which Double.parseDouble reads as 1.0E-8.
        genField.setText("1e-" + jSlider1.getValue());
        genauigkeit = Double.parseDouble(genField.getText());
    }//GEN-LAST:event_jSlider1StateChanged

    public void setPrefsDlgSize() {
        // The collapsed height shows only the first row with name and dimension; the expanded
        // height also shows the equation and coordinate sections that start at y 72. The top inset
        // from Statics.winBorder is added to both heights.
        if (ausklappButton.isSelected())
            prefsDialog.setSize(636, 236 + Statics.winBorder.top);
        else
            prefsDialog.setSize(636, 74 + Statics.winBorder.top);
    }

    public void showPrefs() {
        // The current state is copied into the controls before the window is shown; the name text
        // is selected and focused so typing replaces it.
        prjNamField.setText(Statics.anzeige.prjNameField.getText());
        prjNamField.selectAll();
        prjNamField.requestFocus();
        // The identity check against dgl1d picks the radio button. setSelected fires no
        // ActionListener, so no dimension switch starts here.
        if (Statics.anzeige.dgl == Statics.anzeige.dgl1d)
            d1RB.setSelected(true);
        else
            d2RB.setSelected(true);
        genauigkeit = Statics.anzeige.dgl.genauigkeit;
        // Example: 1e-6 gives log10 -6 and slider 6; 5e-7 gives -6.30, which the cast truncates to
        // -6, again slider 6. The slider clamps values outside 1..10. It fires its listener only
        // when the value changes, so otherwise genField keeps its previous text.
        jSlider1.setValue(-(int) Math.log10(genauigkeit));
        edbarCB.setSelected(Statics.anzeige.dgl.editierbar);
        gitterCB.setSelected(Diagramm.showMainGrid);
        // The fine-grid box is enabled only while the main grid is on, matching
        // gitterCBActionPerformed.
        feinGitterCB.setEnabled(gitterCB.isSelected());
        feinGitterCB.setSelected(Diagramm.showSmallGrid);
        achsFaerbCB.setSelected(Diagramm.achsenFaerben);
        scrollradCB.setSelected(Statics.anzeige.aktDiag.scrollRad);
        achsDehnCB.setSelected(Statics.anzeige.aktDiag.achsenDehnen);
        setPrefsDlgSize();

        // The window is centred horizontally on the main window, 100 px below its top. Example:
        // main window at x 100 with width 1000 and a 636-wide dialog gives x 100 + 500 - 318 =
        // 282.
        prefsDialog.setLocation(Statics.hauptFenster.getX() + Statics.hauptFenster.getWidth() / 2 - prefsDialog.getWidth() / 2, Statics.hauptFenster.getY() + 100);
        // prefsDialog is modal, so this call blocks until the window is hidden; everything after
        // it runs only then.
        prefsDialog.setVisible(true);
        // If the text cannot be parsed, the exception is ignored and the slider or loaded value
        // stays in genauigkeit.
        try { genauigkeit = Statics.stringToDouble(genField.getText()); } catch (Exception e) { } // auch ein getippter Wert

        // Änderungen übernehmen!
        Statics.anzeige.prjNameField.setText(prjNamField.getText());
        // The equation settings come first, then the diagram settings, then the parameter panel is
        // refreshed.
        Statics.anzeige.dgl.einstellungenGeaendert(genauigkeit, edbarCB.isSelected(), true);
        Statics.anzeige.aktDiag.einstellungenGeaendert(gitterCB.isSelected(), feinGitterCB.isSelected(), achsFaerbCB.isSelected(), scrollradCB.isSelected(), achsDehnCB.isSelected());
        Statics.anzeige.dgl.updateParamPanel();
    }

    /**
     * setzt bzw. aktualisiert die Koordinatensystem-Schriftart
     */
    void setzeKSFont() {
        // Unparseable size text is caught, so the previous font stays; the redraw below runs
        // either way.
        try {   // auch für nichtexistierende Font-Größen
            float gr = (float) Statics.stringToDouble((String) fontsizeCBox.getSelectedItem());

            Statics.anzeige.aktDiag.setFont(fonts[fontCBox.getSelectedIndex()].deriveFont(gr));
        } catch (Exception ex) {
        }
        Statics.anzeige.aktDiag.updateDiagramPlus();
    }

    /**
     * sorgt dafür, dass die Pro-Only Elemente dieses Dialog-Fensters das richtige
     * Verhalten ausüben und bei Light den entsprechenden Tooltip haben
     */
    public void switchPRO_LIGHT() {
        // Any Statics.pro suffix is removed first, so repeated calls do not pile it up; replace
        // removes every occurrence. Example: in light mode, tooltip "X" becomes "X" plus the
        // suffix, and a second call removes and re-adds it, leaving one copy.
        edbarCB.setToolTipText(edbarCB.getToolTipText().replace(Statics.pro, ""));
        edbarCB.setEnabled(Statics.PRO_VERSION);
        achsFaerbCB.setToolTipText(achsFaerbCB.getToolTipText().replace(Statics.pro, ""));
        achsFaerbCB.setEnabled(Statics.PRO_VERSION);
        scrollradCB.setToolTipText(scrollradCB.getToolTipText().replace(Statics.pro, ""));
        scrollradCB.setEnabled(Statics.PRO_VERSION);
        achsDehnCB.setToolTipText(achsDehnCB.getToolTipText().replace(Statics.pro, ""));
        achsDehnCB.setEnabled(Statics.PRO_VERSION);
        fontCBox.setToolTipText(fontCBox.getToolTipText().replace(Statics.pro, ""));
        fontCBox.setEnabled(Statics.PRO_VERSION);
        fontsizeCBox.setToolTipText(fontsizeCBox.getToolTipText().replace(Statics.pro, ""));
        fontsizeCBox.setEnabled(Statics.PRO_VERSION);

        // The suffix is appended only in the light version; in pro the tooltips keep the stripped
        // text.
        if (!Statics.PRO_VERSION) {
            edbarCB.setToolTipText(edbarCB.getToolTipText().concat(Statics.pro));
            achsFaerbCB.setToolTipText(achsFaerbCB.getToolTipText().concat(Statics.pro));
            scrollradCB.setToolTipText(scrollradCB.getToolTipText().concat(Statics.pro));
            achsDehnCB.setToolTipText(achsDehnCB.getToolTipText().concat(Statics.pro));
            fontCBox.setToolTipText(fontCBox.getToolTipText().concat(Statics.pro));
            fontsizeCBox.setToolTipText(fontsizeCBox.getToolTipText().concat(Statics.pro));
        }
    }
}
