package Lagrange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
            assertEquals(p[0], p[1], 1e-9);
        }

        File datei = Files.createTempFile("vergleich", ".txt").toFile();
        Files.write(datei.toPath(), "0\t1\t0\n0,5\t0,9\t-0,4\n1\t0,5\t-1\n".getBytes());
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
}
