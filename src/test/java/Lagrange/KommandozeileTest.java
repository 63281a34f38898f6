/*
 * Starts the program through Main.main with the absolute path of an example project, without the
 * shared test base. A default uncaught-exception handler collects errors from every thread. After
 * start-up the test checks the window, the 1D equation, the project name, the title and the two
 * coordinate systems.
 */
package Lagrange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/** Eine beim Start übergebene Projektdatei wird geöffnet (eigene JVM, eigener Start) */
public class KommandozeileTest {

    @Test
    public void startMitProjektdatei() throws Exception {
        java.util.List<Throwable> fehler = new java.util.Vector<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> fehler.add(e));
        Main.main(new String[] {new File("examples/Federpendel.lagprj").getAbsolutePath()});
        // An empty task is queued and awaited, so the event thread has processed the start-up
        // events before the checks run.
        javax.swing.SwingUtilities.invokeAndWait(() -> { });
        // Comparing against "[]" puts any collected exceptions into the failure message.
        assertEquals("[]", fehler.toString());
        assertTrue(Statics.hauptFenster.isShowing());
        assertSame(Statics.anzeige.dgl1d, Statics.anzeige.dgl);
        assertEquals("Federpendel", Statics.anzeige.prjNameField.getText());
        // The title is made from the version constant and the file name.
        assertEquals("Lagrange V" + Statics.VERSION + " - Federpendel.lagprj", Statics.hauptFenster.getTitle());
        assertEquals(2, Statics.anzeige.aktDiag.Koordinatensysteme.size());
    }
}
