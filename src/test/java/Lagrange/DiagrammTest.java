/*
 * Computes s with Epot=1/2*s^2 and s0=1, so s=cos(t) and v=-sin(t), then switches to two, three
 * and four coordinate systems and checks that each holds one plot point per table row. It plots v
 * against s, goes back from a manual range to automatic axes, and looks up the plot entries for 2D
 * and 1D. The second test sets extras and aktDiag to null and checks that a bad axis expression
 * makes parseAchsen fail with an error message.
 */
package Lagrange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JTextField;

import org.junit.Test;

/** Diagramm-Menü: mehrere Koordinatensysteme, Achsenauftragung, automatische Achsen */
public class DiagrammTest extends LagrangeTestBasis {

    @Test
    public void systemeAuftragungUndAutomatischeAchsen() throws Exception {
        Diagramm diag = Statics.anzeige.aktDiag;
        edt(() -> {
            eingeben((JTextField) feld(Statics.anzeige.dgl1d, "epotField"), "1/2*s^2");
            eingeben((JTextField) feld(Statics.anzeige.dgl1d, "s0Field"), "1");
            Statics.anzeige.dgl.calcOnce();
        });
        int zeilen = Statics.anzeige.tabelle.tab.getRowCount();
        String[] menue = {"Zwei_Systeme_nebeneinander", "Drei_Systeme_nebeneinander", "Vier_Koordinatensysteme"};
        for (int i = 0; i < menue.length; i++) {
            String key = menue[i];
            edt(() -> menuePunkt(text(key)).doClick());
            // Menu entry i yields i+2 systems.
            assertEquals(i + 2, diag.Koordinatensysteme.size());
            for (Object o : diag.Koordinatensysteme) {
                assertEquals(zeilen, ((Koordinatensystem) o).plotArray.length);
            }
        }
        Koordinatensystem ks4 = (Koordinatensystem) diag.Koordinatensysteme.get(3);
        // The fourth system, newly added, plots s to the right and v upward.
        assertEquals("s", ks4.varRechtsStr);
        assertEquals("v", ks4.varHochStr);

        // Auftragung v gegen s im aktiven (ersten) System
        Koordinatensystem ks = diag.aktKS;
        edt(() -> menuePunkt(text("v_vs_s")).doClick());
        assertEquals("s", ks.varRechtsStr);
        assertEquals("v", ks.varHochStr);
        // Row 10 lies at t=1.0: the x value is s=cos(1) and the y value is v=-sin(1).
        assertEquals(-Math.sin(1.0), ks.plotArray[10][1], 1e-3);
        assertEquals(Math.cos(1.0), ks.plotArray[10][0], 1e-3);

        // automatische Achsen nach einem manuellen Bereich
        edt(() -> {
            // A manual range far from the data, from 100 to 200; the automatic setting must
            // replace it with about -1.1 to 1.1 around s between -1 and 1.
            ks.XMin = 100;
            ks.XMax = 200;
            menuePunkt(text("ausgeschaltet")).doClick();
            menuePunkt(text("beide_Achsen")).doClick();
        });
        assertTrue(ks.rechtsAnp && ks.hochAnp);
        assertEquals(-1.1, ks.XMin, 0.05);
        assertEquals(1.1, ks.XMax, 0.05);

        // in 2D bieten die Menüs die Auftragungen und Ausdrucke von x, y, vx, vy an
        edt(() -> Statics.anzeige.to2D(true));
        edt(() -> menuePunkt(text("y_vs_x")).doClick());
        assertEquals("x", diag.aktKS.varRechtsStr);
        assertEquals("y", diag.aktKS.varHochStr);
        // Only looked up and not clicked, after to2D and again after to1D, so only the lookup in
        // the current mode is exercised.
        menuePunkt(text("x(t),_y(t)_und_y(x)"));
        edt(() -> Statics.anzeige.to1D(true));
        menuePunkt(text("v_vs_s"));
    }

    @Test
    public void automatischeAchsenOhneExtrasUndFehlerOhneAktivesDiagramm() throws Exception {
        Diagramm diag = Statics.anzeige.aktDiag;
        Extras extras = Statics.anzeige.extras;
        Koordinatensystem ks = diag.aktKS;
        edt(() -> Statics.anzeige.dgl.calcOnce());
        try {
            boolean geparst = edt(() -> {
                Statics.anzeige.extras = null;
                // The axes are fitted while extras is null, then aktDiag is cleared and "t+" is
                // set as an axis expression, which cannot be parsed.
                ks.rechtsAnp = ks.hochAnp = true;
                ks.update();
                Statics.anzeige.aktDiag = null;
                ks.varRechtsStr = "t+";
                // Cleared so that the assertion sees only the message from this parse.
                Statics.anzeige.setErrorLabel("");
                return ks.parseAchsen(Statics.anzeige.dgl.parser, false);
            });
            assertFalse(geparst);
            assertTrue(Statics.anzeige.getErrorLabel(), Statics.anzeige.getErrorLabel().contains(text("Fehler_bei_der_Auftragung_f\u00fcr_die_Rechtsachse!")));
        } finally {
            // Restores extras, aktDiag and the axis expression, which the other tests use.
            edt(() -> {
                Statics.anzeige.extras = extras;
                Statics.anzeige.aktDiag = diag;
                ks.varRechtsStr = "t";
            });
        }
    }
}
