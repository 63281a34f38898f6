/*
 * Tests the axis dialog of the current diagram. bereiche opens the dialog from the menu, toggles
 * both auto-fit boxes, fills the four range fields and applies them. The first test checks the
 * applied ranges and the screen mapping, then saves, replaces the coordinate systems and loads
 * again. It then checks that clicking a second coordinate system while the dialog is open loads
 * that system's values. The second test applies invalid input and expects error marks and an
 * unchanged system. The @After method hides the dialog after each test.
 */
package Lagrange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import GUI_Tools.KSEinstellung;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/** Achsen einstellen: Dialog, Neuzeichnen, Speichern, anderes KS, Abweisen */
public class KSEinstellungTest extends LagrangeTestBasis {

    /**
     * The dialog is read from the current diagram on every call instead of being stored in a
     * field.
     */
    KSEinstellung einst() {
        return Statics.anzeige.aktDiag.einst;
    }

    void setze(String name, String wert) throws Exception {
        ((JTextField) feld(einst(), name)).setText(wert);
    }

    void bereiche(String xmi, String xma, String ymi, String yma) throws Exception {
        edt(() -> {
            menuePunkt(text("Achsen_einstellen...")).doClick();
            ((JCheckBox) feld(einst(), "rechtsAnpCB")).doClick();
            ((JCheckBox) feld(einst(), "hochAnpCB")).doClick();
            setze("xMinField", xmi);
            setze("xMaxField", xma);
            setze("yMinField", ymi);
            setze("yMaxField", yma);
            finde(einst().getContentPane(), Statics.gui_Strings.getString("Übernehmen")).doClick();
        });
    }

    @After
    public void schliessen() throws Exception {
        edt(() -> einst().setVisible(false));
    }

    @Test
    public void bereicheSetzenZeichnenSpeichernUndAnderesKS() throws Exception {
        bereiche("0", "5", "-2", "2");
        Koordinatensystem ks = Statics.anzeige.aktDiag.aktKS;
        assertTrue(einst().isVisible());
        assertFalse(ks.rechtsAnp);
        assertEquals(0, ks.XMin, 0);
        assertEquals(5, ks.XMax, 0);
        assertEquals(-2, ks.YMin, 0);
        assertEquals(2, ks.YMax, 0);
        // With XMin 0 and YMax 2, the world point (0, 2) is the upper-left corner and maps to
        // screen (0, 0).
        assertEquals(0, ks.XyToScreen(0, 2).x);
        assertEquals(0, ks.XyToScreen(0, 2).y);
        assertTrue(Statics.projectChanged);

        File dir = Files.createTempDirectory("achsen").toFile();
        edt(() -> {
            Statics.anzeige.dateiVerzeichnis = dir.getPath();
            Statics.anzeige.dateiName = "achsen.lagprj";
            Statics.anzeige.projektSpeichern(false);
            // A fresh single coordinate system replaces the tuned one, so the values checked after
            // loading must come from the file.
            Statics.anzeige.aktDiag.createKSysteme(1, true, true);
            Statics.anzeige.projektLaden(false);
        });
        ks = Statics.anzeige.aktDiag.aktKS;
        assertEquals(5, ks.XMax, 0);
        assertEquals(-2, ks.YMin, 0);
        assertFalse(ks.hochAnp);

        // zweites KS anklicken, während der Dialog offen ist
        edt(() -> {
            Statics.anzeige.aktDiag.createKSysteme(2, true, true);
            einst().activate();
            Koordinatensystem ks2 = (Koordinatensystem) Statics.anzeige.aktDiag.Koordinatensysteme.get(1);
            ks2.XMax = 7;
            ks2.rechtsAnp = false;
            // Pressing the mouse on ks2 while the dialog is active must fill the dialog with ks2's
            // values, so xMaxField shows 7.
            ks2.dispatchEvent(new MouseEvent(ks2, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
        });
        assertEquals("7", ((JTextField) feld(einst(), "xMaxField")).getText());
    }

    @Test
    public void minNichtKleinerMaxWirdAbgewiesen() throws Exception {
        // Min 5 above max 0, and the non-numeric "x", must each show an error label. rechtsAnp
        // stays set and XMin does not become 5.
        bereiche("5", "0", "-2", "x");
        Koordinatensystem ks = Statics.anzeige.aktDiag.aktKS;
        assertTrue(((JLabel) feld(einst(), "xMinFrame")).isVisible());
        assertTrue(((JLabel) feld(einst(), "yMaxFrame")).isVisible());
        assertTrue(ks.rechtsAnp);
        assertTrue(ks.XMin != 5);
    }
}
