/*
 * Runs every export menu entry against a temporary directory. First, on the event thread, the test
 * sets a potential and a start value, calculates once, and points the project directory and name
 * at that folder. Each mitDatei call starts a chooser helper that selects the target file before
 * the menu item runs. The files are checked only by their leading characters, read through anfang,
 * and the table file by its last line. Finally, saving the project must write bahn.lagprj and
 * leave the last exported SVG as it was.
 */
package Lagrange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JTextField;

import org.junit.Test;

/** Exporte: Projektdaten und Wertetabelle als Text, Diagramm als Bild und Grafik; danach Speichern */
public class ExportTest extends LagrangeTestBasis {

    static String anfang(File f, int n) throws Exception {
        byte[] b = Files.readAllBytes(f.toPath());
        return new String(b, 0, Math.min(n, b.length), StandardCharsets.ISO_8859_1);
    }

    @Test
    public void textBildGrafikUndDanachSpeichern() throws Exception {
        File dir = Files.createTempDirectory("export").toFile();
        edt(() -> {
            eingeben((JTextField) feld(Statics.anzeige.dgl1d, "epotField"), "1/2*s^2");
            eingeben((JTextField) feld(Statics.anzeige.dgl1d, "s0Field"), "1");
            Statics.anzeige.dgl.calcOnce();
            Statics.anzeige.dateiVerzeichnis = dir.getPath();
            Statics.anzeige.dateiName = "bahn.lagprj";
        });

        File prj = new File(dir, "daten.txt");
        mitDatei(prj, null, () -> menuePunkt(text("Projektdaten_als_Text")).doClick());
        assertTrue(anfang(prj, 1000).contains("Epot=1/2*s^2"));

        File tab = new File(dir, "tabelle.txt");
        mitDatei(tab, null, () -> menuePunkt(text("Wertetabelle_als_Text")).doClick());
        // String.split drops trailing empty strings, so a final newline does not make the last
        // element empty; it stays the last data row.
        String[] zeilen = new String(Files.readAllBytes(tab.toPath()), StandardCharsets.ISO_8859_1).split("\n");
        String letzte = zeilen[zeilen.length - 1];
        int n = Statics.anzeige.tabelle.tab.getRowCount();
        // The expected last line is the table's last row, with columns 0 to 2 each followed by a
        // tab.
        assertEquals(Statics.anzeige.tabelle.tab.getValueAt(n - 1, 0) + "\t" + Statics.anzeige.tabelle.tab.getValueAt(n - 1, 1)
                + "\t" + Statics.anzeige.tabelle.tab.getValueAt(n - 1, 2) + "\t", letzte);

        File png = new File(dir, "bild.png");
        // A null extension leaves the chooser's filter untouched, so the file is written in the
        // format the dialog proposes.
        mitDatei(png, null, () -> menuePunkt(text("Diagramm_als_Bild")).doClick());   // vorgeschlagenes Format
        assertEquals("\u0089PNG", anfang(png, 4));
        File eps = new File(dir, "grafik.eps");
        mitDatei(eps, null, () -> menuePunkt(text("Diagramm_als_Grafik")).doClick());
        assertTrue(anfang(eps, 400).startsWith("%!PS-Adobe-3.0 EPSF-3.0"));
        assertTrue(anfang(eps, 400).contains("%%BoundingBox: "));
        File pdf = new File(dir, "grafik.pdf");
        // pdf and svg select the chooser filter with that extension, and that choice sets the
        // output format of the same menu item.
        mitDatei(pdf, "pdf", () -> menuePunkt(text("Diagramm_als_Grafik")).doClick());
        assertEquals("%PDF", anfang(pdf, 4));
        File svg = new File(dir, "grafik.svg");
        mitDatei(svg, "svg", () -> menuePunkt(text("Diagramm_als_Grafik")).doClick());
        assertTrue(anfang(svg, 400).contains("<svg"));

        // Speichern schreibt weiter das Projekt, nicht in die Bilddatei
        edt(() -> menuePunkt(text("Projekt_speichern")).doClick());
        assertTrue(anfang(svg, 400).contains("<svg"));
        assertTrue(new File(dir, "bahn.lagprj").length() > 0);
    }
}
