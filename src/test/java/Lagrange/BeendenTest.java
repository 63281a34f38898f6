/*
 * Lets the beenden menu entry run twice without ending the JVM: a SecurityManager records each
 * System.exit and throws KeinExit instead. The first run, with unsaved changes and Cancel in the
 * dialog, must leave the window open; the second, with useWindowSize set, must store the window
 * size. finally removes the manager and clears the preferences for the tests that follow.
 */
package Lagrange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.security.Permission;

import org.junit.Test;

/** Beenden: fragt bei ungespeicherten Änderungen, merkt sich die Fenstergröße */
public class BeendenTest extends LagrangeTestBasis {

    /**
     * A type of its own, so the catch below intercepts only the exit and no other
     * SecurityException.
     */
    static class KeinExit extends SecurityException {
    }

    @Test
    @SuppressWarnings("removal")
    public void fragtZuerstUndMerktDieFenstergroesse() throws Exception {
        boolean[] beendet = {false};
        System.setSecurityManager(new SecurityManager() {
            // Never throws, so every other check passes, including the removal of the manager in
            // finally.
            public void checkPermission(Permission p) {
            }

            public void checkExit(int status) {
                beendet[0] = true;
                throw new KeinExit();
            }
        });
        try {
            // ungespeicherte Änderung: Abbrechen im Dialog lässt das Programm laufen
            Statics.projectChanged = true;
            DialogKlicker k = klickeImDialog(Statics.gui_Strings.getString("Abbrechen"));
            edt(() -> menuePunkt(text("beenden")).doClick());
            k.join();
            // A non-null dialog shows that the question was really asked before Cancel was
            // clicked.
            assertNotNull(k.dialog);
            assertTrue(!beendet[0] && Statics.hauptFenster.isShowing());

            // mit gesetzter Vorgabe wird die Fenstergröße gespeichert
            Statics.projectChanged = false;
            Statics.useWindowSize = true;
            edt(() -> {
                // The width 910 and the height 640 must show up in MAINWIN_WIDTH and
                // MAINWIN_HEIGHT once the exit has been attempted.
                Statics.hauptFenster.setBounds(30, 40, 910, 640);
                try {
                    menuePunkt(text("beenden")).doClick();
                } catch (KeinExit e) {
                    // System.exit abgefangen
                }
            });
            assertTrue(beendet[0]);
            assertEquals(910, Statics.thePrefs.getInt("MAINWIN_WIDTH", 0));
            assertEquals(640, Statics.thePrefs.getInt("MAINWIN_HEIGHT", 0));
        } finally {
            System.setSecurityManager(null);
            Statics.useWindowSize = false;
            // Clears the stored size so that it cannot leak into later tests.
            Statics.thePrefs.clear();
        }
    }
}
