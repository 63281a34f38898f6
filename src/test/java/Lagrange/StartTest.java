/*
 * Checks the state of the main window right after start: it is visible, has its menu bar, shows
 * the file name in its title, and uses the 1D equation, its diagram and its table.
 */
package Lagrange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.JMenuBar;

import org.junit.Test;

public class StartTest extends LagrangeTestBasis {

    @Test
    public void hauptfensterMitMenueUnd1DGleichung() throws Exception {
        assertTrue(Statics.hauptFenster.isShowing());
        JMenuBar bar = Statics.hauptFenster.getJMenuBar();
        assertSame(Statics.hauptFenster.menuBar, bar);
        assertEquals(text("Programm"), bar.getMenu(0).getText());
        // The title is built as "Lagrange V", the version, " - " and the current file name.
        assertEquals("Lagrange V" + Statics.VERSION + " - " + Statics.anzeige.dateiName, Statics.hauptFenster.getTitle());
        assertSame(Statics.anzeige.dgl1d, Statics.anzeige.dgl);
        assertTrue(Statics.anzeige.aktDiag.isShowing());
        // The active table must be the same object as the main table.
        assertSame(Statics.anzeige.tabelle, Statics.anzeige.aktTabelle);
    }
}
