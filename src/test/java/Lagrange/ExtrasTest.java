/*
 * Two tests of the Extras tab, index 1 of tabPane. The first ticks the comparison function and
 * checks that fktPlotArray follows the line s = t. It then loads a three-row, tab-separated file
 * with decimal commas through the load button, while background helpers answer a dialog and pick
 * the file. The second fills vtabelle directly, selects rows 1 to 2, and draws only that selection
 * through the table menu item. It then checks that Ctrl+Z leaves a cell unchanged and clicks the
 * item again to return to all rows.
 */
package Lagrange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JCheckBox;

import org.junit.Test;

/** Extras: Vergleichsfunktion und Vergleichswerte aus einer Textdatei */
public class ExtrasTest extends LagrangeTestBasis {

    @Test
    public void vergleichsfunktionUndGeladeneVergleichswerte() throws Exception {
        Extras extras = Statics.anzeige.extras;
        edt(() -> {
            Statics.anzeige.dgl.calcOnce();
            Statics.anzeige.tabPane.setSelectedIndex(1);
            extras.fktCBox.doClick();
        });
        // s(t) = c1*t + c0 mit c1 = 1, c0 = 0 neben der Lösung (s = 0)
        double[][] f = extras.fktPlotArray;
        assertTrue(f.length > 10);
        for (double[] p : f) {
            // For c1 = 1 and c0 = 0, each point must have y equal to x, within 1e-9.
            assertEquals(p[0], p[1], 1e-9);
        }

        File datei = Files.createTempFile("vergleich", ".txt").toFile();
        // The values use decimal commas, such as 0,5 and -0,4; the assertions below expect them
        // parsed as 0.9 and -1.0.
        Files.write(datei.toPath(), "0\t1\t0\n0,5\t0,9\t-0,4\n1\t0,5\t-1\n".getBytes());
        // Both helpers start before edt, because the modal dialog and the file chooser opened by
        // the click keep edt from returning until they are answered. join then waits for both
        // helpers.
        DialogKlicker k = klickeImDialog(Statics.gui_Strings.getString("Fortfahren"));
        Thread t = waehleDatei(datei, null);
        edt(() -> {
            extras.werteCBox.doClick();
            ((JButton) feld(extras, "ladenButt")).doClick();
        });
        k.join();
        t.join();
        assertEquals(3, extras.vtabelle.tab.getRowCount());
        assertEquals(0.9, ((Number) extras.vtabelle.tab.getValueAt(1, 1)).doubleValue(), 1e-12);
        assertEquals(-1.0, ((Number) extras.vtabelle.tab.getValueAt(2, 2)).doubleValue(), 1e-12);
        assertEquals(3, extras.wertePlotAnzahl);
        assertTrue(((JCheckBox) extras.werteCBox).isSelected());
    }

    @Test
    public void nurAusgewaehlteVergleichswerteZeichnen() throws Exception {
        Extras extras = Statics.anzeige.extras;
        javax.swing.JMenuItem auswahlZeichnen = feld(Statics.hauptFenster, "selDrawItem");
        javax.swing.JMenu tabellenMenue = feld(Statics.hauptFenster, "tableMenu");
        edt(() -> {
            Statics.anzeige.dgl.calcOnce();
            Statics.anzeige.tabPane.setSelectedIndex(1);
            // The click happens only when the box is unticked, so it ends up selected whatever
            // state an earlier test left behind.
            if (!extras.werteCBox.isSelected()) {
                extras.werteCBox.doClick();
            }
            extras.vtabelle.update(new Double[][] {{0.0, 1.0, 0.0}, {0.5, 0.9, -0.4}, {1.0, 0.5, -1.0}});
            extras.vtabelle.tab.setRowSelectionInterval(1, 2);
            tabellenMenue.setSelected(true); // das Menü öffnen gibt den Punkt frei
            auswahlZeichnen.doClick();
            tabellenMenue.setSelected(false);
        });
        // die ausgewählten Zeilen 1 und 2 stehen vorn im Array, gezählt werden nur sie
        assertEquals(2, extras.wertePlotAnzahl);
        // Row 1 (0.5, 0.9) becomes the first entry and row 2 (1.0, 0.5) the second, as the three
        // assertions show.
        assertEquals(0.5, extras.wertePlotArray[0][0], 1e-12);
        assertEquals(0.9, extras.wertePlotArray[0][1], 1e-12);
        assertEquals(0.5, extras.wertePlotArray[1][1], 1e-12);

        // Strg+Z ist weder Ausschneiden noch Einfügen
        edt(() -> {
            javax.swing.JTable tab = extras.vtabelle.tab;
            // Only a KEY_PRESSED event with the Ctrl mask is sent; row 1's value 0.9 must survive
            // it.
            tab.dispatchEvent(new KeyEvent(tab, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_Z, KeyEvent.CHAR_UNDEFINED));
        });
        assertEquals(0.9, ((Number) extras.vtabelle.tab.getValueAt(1, 1)).doubleValue(), 1e-12);

        // derselbe Menüpunkt schaltet wieder auf alle Werte zurück
        edt(() -> auswahlZeichnen.doClick());
        // Clicking the item a second time sets plotAll and counts all three rows again.
        assertTrue(extras.plotAll);
        assertEquals(3, extras.wertePlotAnzahl);
        edt(() -> Statics.anzeige.tabPane.setSelectedIndex(0));
    }
}
