/*
 * Saves a project built on the 1D equation, starts a new project and reopens the saved file, all
 * through the menu. The test checks each stored part after reopening: name, definitions, formulas,
 * slider, extra definitions, the second coordinate system and the computed table. The same file
 * and the same DGL1D object serve all three steps.
 */
package Lagrange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

/** Projekte: Speichern unter / Öffnen über das Menü, Neues Projekt */
public class ProjektTest extends LagrangeTestBasis {

    @Test
    public void speichernOeffnenUndNeu() throws Exception {
        DGL1D d = Statics.anzeige.dgl1d;
        File datei = new File(Files.createTempDirectory("projekt").toFile(), "pendel.lagprj");
        edt(() -> {
            Statics.anzeige.prjNameField.setText("Pendel");
            eingeben((JTextArea) feld(d, "defField"), "m=2");
            eingeben((JTextField) feld(d, "epotField"), "1/2*K*s^2");
            // The start value uses a decimal comma and must come back as the same text.
            eingeben((JTextField) feld(d, "s0Field"), "0,3");
            // Adds slider K with value 8; the two remaining numbers are passed through and not
            // checked here.
            d.konstanteHinzu("K", 8, 0, 10);
            d.zdefs.defListe.add(ZusatzDefsTest.def("h", "Konstante", "3"));
            d.calcOnce();
            // Creates two coordinate systems; the second plots v over s, and the test later
            // expects it to be restored with varHochStr "v".
            Statics.anzeige.aktDiag.createKSysteme(2, false, true);
            ((Koordinatensystem) Statics.anzeige.aktDiag.Koordinatensysteme.get(1)).setAuftragungsStrings("s", "v");
        });
        String zeile = (String) Statics.anzeige.tabelle.tab.getValueAt(20, 1);
        // mitDatei supplies the file for the file dialog that the menu entry opens.
        mitDatei(datei, null, () -> menuePunkt(text("Speichern_als...")).doClick());
        assertTrue(datei.length() > 0);
        assertFalse(Statics.projectChanged);

        // neues Projekt: alles zurückgesetzt (der Dialog der Projekteinstellungen wird geschlossen)
        DialogKlicker k = klickeImDialog(null, true);
        edt(() -> menuePunkt(text("Neues_Projekt")).doClick());
        k.join();
        // A new project empties the potential to "0" and removes sliders, extra definitions and
        // extra coordinate systems.
        assertEquals("0", ((JTextField) feld(d, "epotField")).getText());
        assertEquals(0, d.sliderListe.size());
        assertEquals(0, d.zdefs.defListe.size());
        assertEquals(1, Statics.anzeige.aktDiag.Koordinatensysteme.size());
        assertEquals(text("Neues_Projekt"), Statics.anzeige.prjNameField.getText());

        mitDatei(datei, null, () -> menuePunkt(text("oeffnen...")).doClick());
        // Opening the file keeps the existing 1D equation object active rather than switching to
        // another one.
        assertSame(d, Statics.anzeige.dgl);
        assertEquals("Pendel", Statics.anzeige.prjNameField.getText());
        assertEquals("m=2", ((JTextArea) feld(d, "defField")).getText());
        assertEquals("1/2*K*s^2", ((JTextField) feld(d, "epotField")).getText());
        assertEquals("0,3", ((JTextField) feld(d, "s0Field")).getText());
        assertEquals("K", d.sliderListe.get(0).getName());
        assertEquals(8, d.sliderListe.get(0).getValue(), 0);
        assertEquals("h", d.zdefs.defListe.get(0).name);
        assertEquals(2, Statics.anzeige.aktDiag.Koordinatensysteme.size());
        Koordinatensystem ks2 = (Koordinatensystem) Statics.anzeige.aktDiag.Koordinatensysteme.get(1);
        assertEquals("v", ks2.varHochStr);
        assertEquals(zeile, Statics.anzeige.tabelle.tab.getValueAt(20, 1));
        // The window title carries the version and the name of the opened file.
        assertEquals("Lagrange V" + Statics.VERSION + " - pendel.lagprj", Statics.hauptFenster.getTitle());
    }
}
