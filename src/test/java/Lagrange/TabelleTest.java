/*
 * Tests the popup commands of the value table after one computation with v0 = 2. It copies
 * everything and then a selection to the system clipboard, switches notation and decimal places,
 * and limits the plot to the selection. Each command is sent by its localized menu text through
 * befehl.
 */
package Lagrange;

import static org.junit.Assert.assertEquals;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;

import javax.swing.JTextField;

import org.junit.Test;

/** Wertetabelle: Kopieren (alles, Auswahl), Notation und Nachkommastellen */
public class TabelleTest extends LagrangeTestBasis {

    static String zwischenablage() throws Exception {
        // Reads the system clipboard as plain text; the copy commands are expected to have put a
        // string there.
        return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    }

    static void befehl(String key) throws Exception {
        // Runs a popup command by its localized label, as if the menu entry had been chosen.
        edt(() -> Statics.anzeige.tabelle.handlePopupMenu(text(key)));
    }

    @Test
    public void kopierenNotationUndStellen() throws Exception {
        Tabelle tab = Statics.anzeige.tabelle;
        edt(() -> {
            eingeben((JTextField) feld(Statics.anzeige.dgl1d, "v0Field"), "2");
            Statics.anzeige.dgl.calcOnce();
        });
        befehl("Alle_Werte_kopieren");
        String[] zeilen = zwischenablage().split("\n");
        // 102 lines means one header line plus 101 rows, for example t from 0 to 10 in steps of
        // 0.1.
        assertEquals(102, zeilen.length);
        assertEquals("t\ts\tv\t", zeilen[0]);
        assertEquals(tab.tab.getValueAt(5, 0) + "\t" + tab.tab.getValueAt(5, 1) + "\t" + tab.tab.getValueAt(5, 2) + "\t", zeilen[6]);

        edt(() -> tab.tab.setRowSelectionInterval(3, 4));
        befehl("Auswahl_kopieren");
        zeilen = zwischenablage().split("\n");
        assertEquals(2, zeilen.length);
        // The expected values follow s = 2t, so the selected rows 3 and 4 hold 0.6 and 0.8.
        assertEquals(0.6, Statics.stringToDouble(zeilen[0].split("\t")[1]), 1e-9);
        assertEquals(0.8, Statics.stringToDouble(zeilen[1].split("\t")[1]), 1e-9);

        befehl("Wissenschaftliche_Notation");
        // Decimal comma and trailing zeros are normalized, so "2,000E0" becomes "2E0"; row 10
        // holds s = 2.
        assertEquals("2E0", ((String) tab.tab.getValueAt(10, 1)).replace(",", ".").replaceAll("\\.0+E", "E"));
        befehl("Dezimale_Notation");
        edt(() -> tab.handlePopupMenu("1"));
        // After the "1" entry, row 1 shows 0.2 with one decimal place.
        assertEquals("0.2", ((String) tab.tab.getValueAt(1, 1)).replace(",", "."));

        // nur die Auswahl zeichnen: die automatische Rechtsachse passt sich gleich an
        Koordinatensystem ks = Statics.anzeige.aktDiag.aktKS;
        edt(() -> tab.tab.setRowSelectionInterval(3, 4));
        befehl("Nur_Auswahl_zeichnen");
        // With only rows 3 to 4 drawn, the automatic axis ends near the last selected t, 0.4;
        // drawing everything restores it to about 10.
        assertEquals(0.4, ks.XMax, 0.1);
        befehl("Alles_zeichnen");
        assertEquals(10, ks.XMax, 1);
    }
}
