/*
 * Loads the saved settings from Statics.thePrefs into the Statics fields when it is built, shows
 * them in a fixed-position form, and on OK writes the form back both to Statics and to thePrefs
 * under the same keys. display must be called each time the dialog opens: it copies the current
 * Statics values into the widgets, so edits left behind by Cancel are thrown away on the next
 * opening. The Greek checkbox stands for the SMART_GREEK bit of Statics.smartInput only, and
 * switchPRO_LIGHT enables or disables that checkbox and adds or removes a marker on its tooltip.
 */
package Lagrange;

import GUI_Tools.GreekLetterPanel;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Dialog für die Programmeinstellungen, die in Statics.thePrefs gespeichert werden
 */
public class PrefsDialog extends JDialog {

    /**
     * Every key passed to getString below must exist in this bundle, or ResourceBundle throws
     * MissingResourceException while the dialog is being built.
     */
    private ResourceBundle gui_Strings = Statics.gui_Strings;

    private JCheckBox windowSizeCB;
    private JCheckBox dimKSCB;
    private JCheckBox greekCB;
    private JTextField defaultFolderField;
    private JTextField examplesFolderField;
    private JComboBox languageCBox;

    public PrefsDialog(Frame parent, boolean modal) {
        super(parent, modal);
        // gespeicherte Einstellungen laden
        Statics.useWindowSize = Statics.thePrefs.getBoolean("USE_WINDOWSIZE", false);
        // Missing keys fall back to an empty default folder, "examples/" and an empty language.
        Statics.defaultFolder = Statics.thePrefs.get("DEFAULT_FOLDER", "");
        Statics.examplesFolder = Statics.thePrefs.get("EXAMPLES_FOLDER", "examples/");
        // For smartInput and dimKS the fallback is the value Statics already holds, so an unsaved
        // key leaves the program's own default unchanged.
        Statics.smartInput = Statics.thePrefs.getInt("SMART_INPUT", Statics.smartInput);
        Statics.dimKS = Statics.thePrefs.getBoolean("DIM_KS", Statics.dimKS);
        Statics.language = Statics.thePrefs.get("LANGUAGE", "");

        // Runs after the values are loaded, but it builds empty widgets; they are filled only in
        // display.
        initComponents();
    }

    private void initComponents() {
        windowSizeCB = new JCheckBox();
        dimKSCB = new JCheckBox();
        greekCB = new JCheckBox();
        defaultFolderField = new JTextField();
        examplesFolderField = new JTextField();
        // The empty entry means no explicit language; the box is made editable further down, so a
        // typed code is accepted as well and is trimmed on OK.
        languageCBox = new JComboBox(new String[]{"", "de", "en"});
        JButton okButton = new JButton();
        JButton cancelButton = new JButton();

        setTitle(gui_Strings.getString("Programmeinstellungen"));
        setResizable(false);
        getContentPane().setBackground(new java.awt.Color(233, 233, 233));
        // AbsoluteLayout places everything at fixed pixels: labels at x=14, text fields at x=260
        // with width 280, rows 30 px apart from y=12.
        getContentPane().setLayout(new AbsoluteLayout());

        getContentPane().add(new JLabel(gui_Strings.getString("Standardordner_für_Dateien:")), new AbsoluteConstraints(14, 14, -1, -1));
        getContentPane().add(defaultFolderField, new AbsoluteConstraints(260, 12, 280, -1));
        getContentPane().add(new JLabel(gui_Strings.getString("Ordner_der_Beispiele:")), new AbsoluteConstraints(14, 44, -1, -1));
        getContentPane().add(examplesFolderField, new AbsoluteConstraints(260, 42, 280, -1));
        getContentPane().add(new JLabel(gui_Strings.getString("Sprache_(ab_dem_nächsten_Start):")), new AbsoluteConstraints(14, 74, -1, -1));
        languageCBox.setEditable(true);
        getContentPane().add(languageCBox, new AbsoluteConstraints(260, 70, 80, -1));

        windowSizeCB.setText(gui_Strings.getString("Fenstergröße_beim_Beenden_merken"));
        windowSizeCB.setOpaque(false);
        getContentPane().add(windowSizeCB, new AbsoluteConstraints(10, 104, -1, -1));
        dimKSCB.setText(gui_Strings.getString("Diagramm_während_der_Berechnung_abblenden"));
        dimKSCB.setOpaque(false);
        getContentPane().add(dimKSCB, new AbsoluteConstraints(10, 130, -1, -1));
        greekCB.setText(gui_Strings.getString("Namen_griechischer_Buchstaben_umwandeln_(alpha_->_α)"));
        // The tooltip starts with the label text so that switchPRO_LIGHT has a base text to which
        // it can add, or from which it can remove, Statics.pro.
        greekCB.setToolTipText(gui_Strings.getString("Namen_griechischer_Buchstaben_umwandeln_(alpha_->_α)"));
        greekCB.setOpaque(false);
        getContentPane().add(greekCB, new AbsoluteConstraints(10, 156, -1, -1));

        cancelButton.setText(gui_Strings.getString("Abbrechen"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Cancel only hides the dialog; Statics and thePrefs stay untouched.
                setVisible(false);
            }
        });
        getContentPane().add(cancelButton, new AbsoluteConstraints(290, 190, 120, -1));
        okButton.setText(gui_Strings.getString("OK"));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        getContentPane().add(okButton, new AbsoluteConstraints(420, 190, 120, -1));
        // Enter in any field triggers OK.
        getRootPane().setDefaultButton(okButton);
        // Sizes the dialog from the preferred size that AbsoluteLayout derives from the
        // constraints above.
        pack();
    }

    // zeigt den Dialog mit den aktuellen Einstellungen
    public void display() {
        windowSizeCB.setSelected(Statics.useWindowSize);
        dimKSCB.setSelected(Statics.dimKS);
        // Ticked exactly when the SMART_GREEK bit is set, whatever the other bits of smartInput
        // hold.
        greekCB.setSelected((Statics.smartInput & GreekLetterPanel.SMART_GREEK) != 0);
        defaultFolderField.setText(Statics.defaultFolder);
        examplesFolderField.setText(Statics.examplesFolder);
        languageCBox.setSelectedItem(Statics.language);
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    // OK: Einstellungen übernehmen und speichern
    private void okButtonActionPerformed(ActionEvent evt) {
        Statics.useWindowSize = windowSizeCB.isSelected();
        Statics.dimKS = dimKSCB.isSelected();
        // Sets or clears just this bit; for example, smartInput 0b110 becomes 0b111 when ticked
        // and stays 0b110 when unticked.
        Statics.smartInput = greekCB.isSelected() ? Statics.smartInput | GreekLetterPanel.SMART_GREEK
                : Statics.smartInput & ~GreekLetterPanel.SMART_GREEK;
        Statics.defaultFolder = defaultFolderField.getText();
        Statics.examplesFolder = examplesFolderField.getText();
        // With the editable box the selected item is the typed text, so surrounding spaces are
        // trimmed before the value is stored.
        Statics.language = ((String) languageCBox.getSelectedItem()).trim();

        // Statics is updated first, then saved under the keys the constructor reads, so the next
        // PrefsDialog restores these values.
        Statics.thePrefs.putBoolean("USE_WINDOWSIZE", Statics.useWindowSize);
        Statics.thePrefs.putBoolean("DIM_KS", Statics.dimKS);
        Statics.thePrefs.putInt("SMART_INPUT", Statics.smartInput);
        Statics.thePrefs.put("DEFAULT_FOLDER", Statics.defaultFolder);
        Statics.thePrefs.put("EXAMPLES_FOLDER", Statics.examplesFolder);
        Statics.thePrefs.put("LANGUAGE", Statics.language);
        setVisible(false);
    }

    public void switchPRO_LIGHT() {
        // The marker is removed first, so repeated calls in the light mode leave exactly one copy
        // of it on the tooltip.
        greekCB.setToolTipText(greekCB.getToolTipText().replace(Statics.pro, ""));
        greekCB.setEnabled(Statics.PRO_VERSION);
        if (!Statics.PRO_VERSION) {
            greekCB.setToolTipText(greekCB.getToolTipText().concat(Statics.pro));
        }
    }
}
