/*
 * Before each test the project settings dialog switches to 2-dim, and an oblique throw is entered
 * with m=1, g=9.81 and vx0=vy0=10. Columns 1, 2 and 4 then follow x=10t, y=10t-4.905t² and
 * vy=10-9.81t, one row per 0.1 of time. The tests check the parabola, Stop on a very long
 * calculation, continuing from a selected row, and the error text for a faulty Ekin.
 */
package Lagrange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

/** 2D: schiefer Wurf, Stop, Zeile als neue Startwerte */
public class Bewegung2DTest extends LagrangeTestBasis {

    DGL2D d;

    @Before
    public void wurf() throws Exception {
        programmStarten();
        // Projekteinstellungen: 2-dim wählen und den Dialog schließen
        DialogKlicker k = klickeImDialog("2-dim", true);
        edt(() -> menuePunkt(text("Einstellungen...")).doClick());
        k.join();
        d = Statics.anzeige.dgl2d;
        assertTrue(Statics.anzeige.dgl == d);
        edt(() -> {
            eingeben((JTextArea) feld(d, "defField"), "m=1\ng=9.81");
            eingeben((JTextField) feld(d, "ekinField"), "1/2*m*(vx^2+vy^2)");
            eingeben((JTextField) feld(d, "epotField"), "m*g*y");
            eingeben((JTextField) feld(d, "vx0Field"), "10");
            eingeben((JTextField) feld(d, "vy0Field"), "10");
        });
    }

    @Test
    public void wurfParabel() throws Exception {
        edt(() -> d.calcOnce());
        for (int i : new int[] {0, 10, 17}) {
            double t = tabellenWert(i, 0);
            // Row i lies at t=0.1·i, for example row 17 at t=1.7.
            assertEquals(i * 0.1, t, 1e-9);
            assertEquals(10 * t, tabellenWert(i, 1), 2e-3);
            assertEquals(10 * t - 4.905 * t * t, tabellenWert(i, 2), 2e-3);
            assertEquals(10 - 9.81 * t, tabellenWert(i, 4), 2e-3);
        }
    }

    @Test
    public void stopHaeltLangeBerechnungAn() throws Exception {
        edt(() -> {
            // An end time 100000 after tA makes the calculation long enough for the Stop click in
            // the same block to hit it while it runs.
            eingeben((JTextField) feld(d, "tEField"), "tA+100000");
            d.calcOnce();
            ((JButton) feld(d, "stopButt")).doClick();
        });
        // Waits at most 10 s; the thread must have ended and computed fewer than a million values.
        d.calcThread.join(10000);
        assertFalse(d.calcThread.isAlive());
        assertTrue(d.werteAnzahl < 1000000);
    }

    @Test
    public void zeileAlsNeueStartwerteSetztDenWurfFort() throws Exception {
        edt(() -> d.calcOnce());
        edt(() -> {
            Statics.anzeige.tabelle.tab.setRowSelectionInterval(10, 10);
            Statics.anzeige.tabelle.handlePopupMenu(text("Als_neue_Startwerte_uebernehmen"));
            d.calcOnce();
        });
        assertEquals(10, d.werteAltAnzahl);
        assertEquals(1.0, tabellenWert(10, 0), 1e-9);
        // Row 15 lies at t=1.5, where y=15-11.036=3.96375, the same value as without the restart.
        assertEquals(10 * 1.5 - 4.905 * 1.5 * 1.5, tabellenWert(15, 2), 2e-3);
    }

    @Test
    public void fehlerhaftesEkinZeigtDenText() throws Exception {
        String texte = meldungBeimRechnen(d, "ekinField", "1/2*m*(");
        assertTrue(texte, texte.contains("Die Definition von Ekin ist fehlerhaft!"));
    }
}
