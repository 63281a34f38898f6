/*
 * Each test starts the program and enters a spring oscillator with m=1, D=4, Epot=1/2*D*s^2 and
 * s0=1, so that s=cos(2t) and v=-2·sin(2t). The table holds t in column 0, s in column 1 and v in
 * column 2, one row per 0.1 of time: row 16 is t=1.6, and 101 rows cover t from 0 to 10. The tests
 * compare rows with these formulas after one calculation, a new start value during play, Clear
 * with Step, continuing from a selected row, and faulty inputs.
 */
package Lagrange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.junit.Before;
import org.junit.Test;

/** 1D: Federschwinger s = cos(2t), Startwerte, Clear */
public class Bewegung1DTest extends LagrangeTestBasis {

    DGL1D d;

    @Before
    public void federschwinger() throws Exception {
        programmStarten();
        d = Statics.anzeige.dgl1d;
        edt(() -> {
            eingeben((JTextArea) feld(d, "defField"), "m=1\nD=4");
            eingeben((JTextField) feld(d, "epotField"), "1/2*D*s^2");
            eingeben((JTextField) feld(d, "s0Field"), "1");
        });
    }

    @Test
    public void einmalBerechnenFolgtCos2t() throws Exception {
        edt(() -> d.calcOnce());
        // t = 1.6 (Zeile 16): cos(3.2)
        assertEquals(1.6, tabellenWert(16, 0), 1e-9);
        // ω=√(D/m)=2, so at t=1.6 the expected value is cos(3.2)≈-0.998; column 2 holds the speed
        // -2·sin(3.2).
        assertEquals(Math.cos(3.2), tabellenWert(16, 1), 2e-3);
        assertEquals(-2 * Math.sin(3.2), tabellenWert(16, 2), 2e-3);
        // One plot point per table row.
        assertEquals(101, Statics.anzeige.tabelle.tab.getRowCount());
        assertTrue(Statics.anzeige.aktDiag.aktKS.plotArray.length == 101);
    }

    @Test
    public void neuerStartwertRechnetBeiPlaySofortVonDortAus() throws Exception {
        edt(() -> {
            ((JToggleButton) feld(d, "playButton")).doClick();
            JTextField s0 = feld(d, "s0Field");
            s0.setText("2");
            s0.postActionEvent();
        });
        assertEquals(2.0, tabellenWert(0, 1), 1e-9);
        // The amplitude scales with s0, so the tolerance doubles along with it.
        assertEquals(2 * Math.cos(3.2), tabellenWert(16, 1), 4e-3);
    }

    @Test
    public void clearZeigtStartwerteUndSchrittRechnetWeiter() throws Exception {
        edt(() -> d.calcOnce());
        edt(() -> {
            ((javax.swing.JButton) feld(d, "clearButt")).doClick();
        });
        // After Clear only the start row remains: t=0, s=1 and v=0.
        assertEquals(1, Statics.anzeige.tabelle.tab.getRowCount());
        assertEquals(0.0, tabellenWert(0, 0), 0);
        assertEquals(1.0, tabellenWert(0, 1), 0);
        assertEquals(0.0, tabellenWert(0, 2), 0);
        edt(() -> {
            ((javax.swing.JButton) feld(d, "stepButt")).doClick();
        });
        assertEquals(2, Statics.anzeige.tabelle.tab.getRowCount());
        // One step adds the row at t=0.1, where s=cos(0.2).
        assertEquals(Math.cos(0.2), tabellenWert(1, 1), 1e-4);
    }

    @Test
    public void zeileAlsNeueStartwerteSetztDieBewegungFort() throws Exception {
        edt(() -> d.calcOnce());
        double s10 = tabellenWert(10, 1);
        edt(() -> {
            Statics.anzeige.tabelle.tab.setRowSelectionInterval(10, 10);
            Statics.anzeige.tabelle.handlePopupMenu(text("Als_neue_Startwerte_uebernehmen"));
            d.calcOnce();
        });
        // The 10 rows before the chosen row are kept, so row 10 still has t=1.0 and the same s,
        // and the motion continues to cos(3.2) at row 16.
        assertEquals(10, d.werteAltAnzahl);
        assertEquals(1.0, tabellenWert(10, 0), 1e-9);
        assertEquals(s10, tabellenWert(10, 1), 1e-3);
        assertEquals(Math.cos(3.2), tabellenWert(16, 1), 2e-3);
    }

    @Test
    public void fehlerhaftesEkinZeigtDenText() throws Exception {
        String texte = meldungBeimRechnen(d, "ekinField", "1/2*m*(");
        assertTrue(texte, texte.contains("Die Definition von Ekin ist fehlerhaft!"));
    }

    @Test
    public void schrittweiteNullMeldetDenFehler() throws Exception {
        String texte = meldungBeimRechnen(d, "dtField", "0");
        assertTrue(texte, texte.contains(text("tE_und_dt_passen_nicht_zusammen.")));
        // A step size of 0 is rejected and sets errorOccured.
        assertTrue(d.errorOccured);
    }
}
