/*
 * Covers Greek letters from typing to export. Typing "alpha" into the potential field must turn it
 * into α. A letter picked from the shared popup must be inserted into the field and also set as
 * its name. With m = 1 and α = 4, the result is compared against a cosine at one table row. The
 * project is then saved, reset, loaded again and exported as text; the export must spell α as
 * alpha and · as *, while the ² stays.
 */
package Lagrange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import GUI_Tools.GreekLetterPanel;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

/** Griechische Buchstaben über das Popup und die Eingabe, Rechnen, Speichern, Textexport */
public class GriechischTest extends LagrangeTestBasis {

    /**
     * The text and caret are set, then a KEY_RELEASED event is sent carrying the last character,
     * which imitates the final keystroke so the field's key handling sees the complete text.
     */
    static void tippe(JTextField tf, String text) {
        tf.setText(text);
        tf.setCaretPosition(text.length());
        tf.dispatchEvent(new KeyEvent(tf, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
                KeyEvent.VK_A, text.charAt(text.length() - 1)));
    }

    /**
     * The caret is moved to the end first so the letter is appended. The first child of the popup
     * holds the letter buttons, and every button whose label matches is clicked.
     */
    static void waehleImPopup(JTextField tf, String buchstabe) {
        tf.setCaretPosition(tf.getText().length());
        GreekLetterPanel.greekLettersPM.show(tf, 0, 0);
        JPanel panel = (JPanel) GreekLetterPanel.greekLettersPM.getComponent(0);
        for (java.awt.Component c : panel.getComponents()) {
            if (buchstabe.equals(((JButton) c).getText())) {
                ((JButton) c).doClick();
            }
        }
    }

    @Test
    public void griechischRechnenSpeichernExportieren() throws Exception {
        DGL1D d = Statics.anzeige.dgl1d;
        File dir = Files.createTempDirectory("griechisch").toFile();
        edt(() -> {
            eingeben((JTextArea) feld(d, "defField"), "m=1\nα=4");
            JTextField epot = feld(d, "epotField");
            tippe(epot, "1/2*alpha");
            assertEquals("1/2*α", epot.getText());
            // setText is used here rather than eingeben, so the field's name is not changed.
            epot.setText("1/2·α·s²");
            JTextField tE = feld(d, "tEField");
            tE.setText("");
            waehleImPopup(tE, "π");
            assertEquals("π", tE.getText());
            assertEquals("π", tE.getName());
            eingeben((JTextField) feld(d, "s0Field"), "0,5");
            d.calcOnce();
        });
        // With ω = √(α/m) = 2, the expected value 0.5·cos(3.2) is s0·cos(2t) at t = 1.6. The
        // tolerance is 2e-3.
        assertEquals(0.5 * Math.cos(3.2), tabellenWert(16, 1), 2e-3);
        assertEquals(32, Statics.anzeige.tabelle.tab.getRowCount());

        // speichern, Neues laden, Text exportieren
        edt(() -> {
            Statics.anzeige.dateiVerzeichnis = dir.getPath();
            Statics.anzeige.dateiName = "griechisch.lagprj";
            // Saving, clearing with neu and loading again means the values checked below must come
            // from the file.
            Statics.anzeige.projektSpeichern(false);
            Statics.anzeige.dgl.neu();
            Statics.anzeige.projektLaden(false);
        });
        JTextField epot = feld(d, "epotField");
        assertEquals("1/2·α·s²", epot.getText());
        assertEquals(0.5 * Math.cos(3.2), tabellenWert(16, 1), 2e-3);
        File txt = new File(dir, "griechisch.txt");
        mitDatei(txt, null, () -> Statics.anzeige.projektDatenAlsTextExportieren());
        String text = new String(Files.readAllBytes(txt.toPath()), StandardCharsets.ISO_8859_1);
        // The text is passed as the message, so a failure shows the whole export.
        assertTrue(text, text.contains("Epot=1/2*alpha*s²"));
        assertTrue(text, text.contains("alpha=4"));
    }
}
