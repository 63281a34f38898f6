/*
 * Exports example projects with Export > HTML, points the page at a chosen folder, opens it in
 * AppletViewer and compares the applet's AnzeigePanel with the desktop panel. The helpers chain
 * together: oeffne copies and loads an example, exportiere writes seite.html and checks how the
 * page ends, and zeige shows the page and returns Statics.anzeige as it stands afterwards.
 * Statics.anzeige and Statics.isApplet are global, so @After puts the desktop panel back in place.
 */
package Lagrange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import appletviewer.AppletViewer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/** Export > HTML und das Applet der Seite (über den Ersatz-Browser in stubs/) */
public class AppletTest extends LagrangeTestBasis {

    /**
     * Captured when the test object is created, before any test replaces Statics.anzeige; it
     * serves as the reference panel and as the value to restore.
     */
    AnzeigePanel desktop = Statics.anzeige;

    @After
    public void zurueckZumDesktop() {
        Statics.anzeige = desktop;
        Statics.isApplet = false;
        Statics.projectChanged = false;   // das nächste Öffnen fragt nicht nach
    }

    /** öffnet ein Beispiel aus dir, exportiert es als HTML; pathURL: Ordner, aus dem das Applet laden soll */
    static File exportiere(File dir, String beispiel, File pathURL) throws Exception {
        oeffne(dir, beispiel);
        return exportiere(dir, pathURL);
    }

    /** kopiert ein Beispiel nach dir und öffnet es dort */
    static void oeffne(File dir, String beispiel) throws Exception {
        // The export writes next to a copy, so the examples folder is left untouched;
        // REPLACE_EXISTING lets one folder be reused across the loop.
        Files.copy(new File("examples", beispiel).toPath(), new File(dir, beispiel).toPath(), StandardCopyOption.REPLACE_EXISTING);
        edt(() -> {
            Statics.anzeige.dateiVerzeichnis = dir.getPath();
            Statics.anzeige.dateiName = beispiel;
            // projektLaden works from the folder and file name that were set just before it.
            Statics.anzeige.projektLaden(false);
        });
    }

    /** exportiert das offene Projekt als seite.html in dir */
    static File exportiere(File dir, File pathURL) throws Exception {
        File html = new File(dir, "seite.html");
        mitDatei(html, null, () -> Statics.anzeige.projektAlsAppletSpeichern());
        // ISO-8859-1 maps each byte to one char and back, so reading and writing again leaves
        // every byte except the replaced base URL unchanged.
        String seite = new String(Files.readAllBytes(html.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(seite.contains("archive=\"LagrangeApplet.jar\""));
        assertTrue(seite, seite.endsWith("</applet>\n</div>\n</body></html>"));
        // The placeholder base URL of the exported page becomes pathURL as a file URI, so the
        // applet looks for its files in that folder.
        seite = seite.replace("http://www.site.example/path/", pathURL.toURI().toString());
        Files.write(html.toPath(), seite.getBytes(StandardCharsets.ISO_8859_1));
        return html;
    }

    static AnzeigePanel zeige(File html) throws Exception {
        AppletViewer viewer = new AppletViewer(html);
        edt(() -> viewer.zeige());
        // The result is whatever Statics.anzeige holds after showing the page; the tests expect
        // the applet's own panel there, not the desktop one.
        return Statics.anzeige;
    }

    @Test
    public void appletRechnetAusDenTags1DUnd2D() throws Exception {
        File dir = Files.createTempDirectory("applet").toFile();
        File leer = Files.createTempDirectory("leer").toFile();   // dort liegt keine Projektdatei
        for (String beispiel : new String[] {"Federpendel.lagprj", "Schiefer Wurf.lagprj"}) {
            // The previous round left the applet panel and isApplet set, so both are reset before
            // the next export.
            Statics.anzeige = desktop;
            Statics.isApplet = false;
            File html = exportiere(dir, beispiel, leer);
            // The reference values are read from the desktop panel before zeige switches
            // Statics.anzeige.
            String epot = ((JTextField) feld(desktop.dgl, "epotField")).getText();
            int n = desktop.tabelle.tab.getRowCount();
            String zeile = (String) desktop.tabelle.tab.getValueAt(n - 1, 2);

            // The clicker is set up before zeige, so the dialog expected while the page is shown
            // gets OK; join waits for it to finish.
            DialogKlicker k = klickeImDialog(text("OK"));
            AnzeigePanel applet = zeige(html);
            k.join();
            assertNotSame(desktop, applet);
            assertTrue(Statics.isApplet);
            // The same DGL class means a 1D project stays 1D and a 2D project stays 2D in the
            // applet.
            assertEquals(desktop.dgl.getClass(), applet.dgl.getClass());
            assertEquals(epot, ((JTextField) feld(applet.dgl, "epotField")).getText());
            assertEquals(n, applet.tabelle.tab.getRowCount());
            // An equal row count and an equal last value in column 2 show that the applet ran the
            // same calculation from the page alone.
            assertEquals(zeile, applet.tabelle.tab.getValueAt(n - 1, 2));
        }
    }

    @Test
    public void griechischeBuchstabenAufDerSeite() throws Exception {
        File dir = Files.createTempDirectory("applet").toFile();
        oeffne(dir, "Federpendel.lagprj");
        edt(() -> {
            eingeben((JTextField) feld(desktop.dgl, "epotField"), "1/2*\u03b1*s^2");
            eingeben((JTextArea) feld(desktop.dgl, "defField"), "m=1\n\u03b1=4");
            desktop.dgl.calcOnce();
        });
        int n = desktop.tabelle.tab.getRowCount();
        Object s = desktop.tabelle.tab.getValueAt(n - 1, 1);
        File html = exportiere(dir, Files.createTempDirectory("leer").toFile());
        DialogKlicker k = klickeImDialog(text("OK"));
        AnzeigePanel applet = zeige(html);
        k.join();
        assertEquals(n, applet.tabelle.tab.getRowCount());
        // Equal table values show that the α in the formula and in the definitions survived the
        // export and the reload.
        assertEquals(s, applet.tabelle.tab.getValueAt(n - 1, 1));
    }

    @Test
    public void appletLaedtDieProjektdateiMitInfotext() throws Exception {
        File dir = Files.createTempDirectory("applet").toFile();
        // Here the project file lies in the page folder itself, and its name contains a space.
        File html = exportiere(dir, "Schiefer Wurf.lagprj", dir);   // Leerzeichen im Namen
        String info = desktop.infoFenster.m_doc.getText(0, desktop.infoFenster.m_doc.getLength());
        AnzeigePanel applet = zeige(html);
        // The 2D example makes dgl2d the active DGL.
        assertSame(applet.dgl2d, applet.dgl);
        assertEquals(info, applet.infoFenster.m_doc.getText(0, applet.infoFenster.m_doc.getLength()));
        assertTrue(((JButton) feld(applet, "infoButt")).isVisible());
        assertEquals("y", applet.aktDiag.aktKS.varHochStr);
        assertTrue(applet.tabelle.tab.getRowCount() > 30);
        // Each table row has one point in the plot array.
        assertEquals(applet.tabelle.tab.getRowCount(), applet.aktDiag.aktKS.plotArray.length);
    }
}
