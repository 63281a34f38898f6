/*
 * Checks each kind of extra definition in the 1D equation: constant, function, variable, table
 * function and conditional variable. They are used in formulas and in a plotted axis expression.
 * Definitions are built with def and added to defListe; calcOnce then recomputes, and the table
 * and plotArray are read. The @After method clears the list and restores the t/s axes so later
 * tests start unchanged.
 */
package Lagrange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/** Zusätzliche Definitionen aller Arten in den Formeln */
public class ZusatzDefsTest extends LagrangeTestBasis {

    /**
     * The kind is stored as its localized text, so artKey must be a key in gui_Strings.
     */
    static ZusatzDef def(String name, String artKey, String definition) {
        ZusatzDef zd = new ZusatzDef();
        zd.name = name;
        zd.art = Statics.gui_Strings.getString(artKey);
        zd.definition = definition;
        return zd;
    }

    /**
     * Restores the default plot axes and removes all definitions added by these tests.
     */
    @After
    public void definitionenEntfernen() throws Exception {
        edt(() -> {
            Statics.anzeige.aktDiag.aktKS.setAuftragungsStrings("t", "s");
            Statics.anzeige.dgl1d.zdefs.defListe.clear();
        });
    }

    @Test
    public void alleArtenInFormelnUndAchsen() throws Exception {
        DGL1D d = Statics.anzeige.dgl1d;
        // Table function g runs through (0, 0) and (10, 20), so g(t) = 2t on that range.
        ZusatzDef g = def("g", "Tabellenfkt", "");
        g.xDat.add(0.0);
        g.xDat.add(10.0);
        g.yDat.add(0.0);
        g.yDat.add(20.0);
        ZusatzDef c = def("c", "Bedingte_Var", "");
        // c is 1 while t < 0.5 and 2 otherwise.
        c.bedingung = "t<0.5";
        c.positiv = "1";
        c.negativ = "2";
        edt(() -> {
            d.zdefs.defListe.add(def("k", "Konstante", "4"));
            d.zdefs.defListe.add(def("f", "Funktion", "x'^2"));
            // w = k/2 = 2, so the mass m = w/2 = 1.
            d.zdefs.defListe.add(def("w", "Variable", "k/2"));
            d.zdefs.defListe.add(g);
            d.zdefs.defListe.add(c);
            eingeben((JTextArea) feld(d, "defField"), "m=w/2");
            // die Funktion f in einem größeren Ausdruck
            eingeben((JTextField) feld(d, "epotField"), "1/2*k*f(s)");
            eingeben((JTextField) feld(d, "s0Field"), "1");
            d.calcOnce();
            Statics.anzeige.aktDiag.aktKS.setAuftragungsStrings("t", "c+g(t)");
        });
        // The error label text is the failure message if the computation reports an error.
        assertFalse(Statics.anzeige.getErrorLabel(), d.errorOccured);
        // The expected cos(3.2) at t = 1.6 needs angular frequency 2, which k = 4 and m = 1 give
        // when f(s) is s squared.
        assertEquals(Math.cos(3.2), tabellenWert(16, 1), 2e-3);
        float[][] p = Statics.anzeige.aktDiag.aktKS.plotArray;
        // At the first point, c = 1 and g(0) = 0; at point 10, read as t = 1, c = 2 and g(1) = 2,
        // so the sum is 4.
        assertEquals(1 + 0.0, p[0][1], 1e-6);
        assertEquals(2 + 2.0, p[10][1], 1e-5);
    }

    @Test
    public void splineTabellenfunktionenFolgenDerGeraden() throws Exception {
        // g: zwei Punkte (ein Intervall), h: vier ungleich verteilte Punkte, beide auf y = 2x
        ZusatzDef g = def("g", "Tabellenfkt", "");
        ZusatzDef h = def("h", "Tabellenfkt", "");
        // Points that are spaced unevenly test that the interpolation does not rely on equal
        // steps.
        double[] x = {0, 1, 3, 10};
        for (double xi : new double[] {0, 10}) {
            g.xDat.add(xi);
            g.yDat.add(2 * xi);
        }
        for (double xi : x) {
            h.xDat.add(xi);
            h.yDat.add(2 * xi);
        }
        // Both table functions get the same interpolation setting.
        g.interpolation = h.interpolation = 2;
        edt(() -> {
            Statics.anzeige.dgl1d.zdefs.defListe.add(g);
            Statics.anzeige.dgl1d.zdefs.defListe.add(h);
            Statics.anzeige.dgl1d.calcOnce();
            Statics.anzeige.aktDiag.aktKS.setAuftragungsStrings("t", "g(t)+h(t)");
        });
        for (float[] p : Statics.anzeige.aktDiag.aktKS.plotArray) {
            // Since g and h both follow y = 2x, their sum must be 4x at every plotted point,
            // within float tolerance.
            assertEquals(4 * p[0], p[1], 1e-4);
        }
    }

    @Test
    public void artPerTasteBearbeitenWirftNicht() throws Exception {
        ZusatzDefs z = Statics.anzeige.dgl1d.zdefs;
        boolean bearbeitet = edt(() -> {
            ((JButton) feld(z, "addDefButton")).doClick();
            JTable t = feld(z, "defsTable");
            // Starting to edit cell (0, 1) with a typed key must neither throw nor begin an edit.
            return t.editCellAt(0, 1, new KeyEvent(t, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a'));
        });
        assertFalse(bearbeitet);
    }
}
