/*
 * Checks that the examples folder is the relative "examples/" and that the Examples submenu has
 * two entries. Clicking the second entry, "Schiefer Wurf", must switch to the 2D equation and load
 * that example's potential, name, table values and vertical axis variable.
 */
package Lagrange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.Test;

/** Hilfe > Beispiele: die Beispielprojekte neben Lagrange.jar (relativer Ordner) */
public class HilfeTest extends LagrangeTestBasis {

    @Test
    public void beispielAusDemMenueOeffnen() throws Exception {
        assertEquals("examples/", Statics.examplesFolder);
        // The Hilfe menu is selected and deselected before the lookup. The result is returned from
        // the event thread, so it can be used outside it.
        JMenu beispiele = edt(() -> {
            for (int i = 0; i < Statics.hauptFenster.menuBar.getMenuCount(); i++) {
                JMenu m = Statics.hauptFenster.menuBar.getMenu(i);
                if (m.getText().equals(text("Hilfe"))) {
                    m.setSelected(true);
                    m.setSelected(false);
                }
            }
            return (JMenu) menuePunkt(text("Beispiele"));
        });
        assertEquals(2, beispiele.getItemCount());
        JMenuItem wurf = beispiele.getItem(1);
        assertEquals("Schiefer Wurf", wurf.getText());
        edt(() -> wurf.doClick());
        // Loading a two-dimensional example makes dgl2d the active equation.
        assertSame(Statics.anzeige.dgl2d, Statics.anzeige.dgl);
        assertEquals("m*g*y", ((JTextField) feld(Statics.anzeige.dgl2d, "epotField")).getText());
        assertEquals("Schiefer Wurf", Statics.anzeige.prjNameField.getText());
        // y(1) = 10 - 4.905
        assertEquals(5.095, tabellenWert(20, 2), 2e-3);
        // The vertical axis of the current coordinate system must show y.
        assertEquals("y", Statics.anzeige.aktDiag.aktKS.varHochStr);
    }
}
