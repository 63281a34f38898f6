/*
 * Drives the program settings dialog from the menu and checks the static settings, the stored
 * preferences and the start folder of the file dialog. The helper bediene uses a second thread
 * that waits for the dialog and operates it while the menu action runs. The @After method clears
 * the shared static fields and preferences so each test starts from empty values.
 */
package Lagrange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** Programmeinstellungen: Dialog, Speichern in den Preferences, Abbrechen */
public class PrefsDialogTest extends LagrangeTestBasis {

    /** öffnet den Dialog über das Menü, trägt ordner ein, setzt den Fenstergrößen-Schalter und klickt knopf */
    static void bediene(String ordner, String knopf) throws Exception {
        // The thread is started before the menu click so it can fill in and close the dialog while
        // the menu action is still running.
        Thread t = new Thread(() -> {
            try {
                // Polls every 20 ms until the dialog is visible, since the fields can only be set
                // once it is showing.
                while (!Statics.prefsDialog.isShowing()) {
                    Thread.sleep(20);
                }
                SwingUtilities.invokeAndWait(() -> {
                    ((JTextField) feld(Statics.prefsDialog, "defaultFolderField")).setText(ordner);
                    ((JCheckBox) feld(Statics.prefsDialog, "windowSizeCB")).setSelected(true);
                    finde(Statics.prefsDialog.getContentPane(), knopf).doClick();
                });
            } catch (Exception e) {
                // Checked exceptions are wrapped because the lambda may not throw them; the thread
                // then ends, and join still returns.
                throw new RuntimeException(e);
            }
        });
        t.start();
        edt(() -> menuePunkt(text("Programmeinstellungen...")).doClick());
        t.join();
    }

    /**
     * Resets the values that abbrechenBehaeltDieAltenWerte expects to find: an empty folder,
     * false, and no stored DEFAULT_FOLDER.
     */
    @After
    public void zuruecksetzen() throws Exception {
        Statics.defaultFolder = "";
        Statics.useWindowSize = false;
        Statics.thePrefs.clear();
    }

    @Test
    public void okUebernimmtSpeichertUndDateidialogStartetDort() throws Exception {
        File ordner = Files.createTempDirectory("vorgaben").toFile();
        bediene(ordner.getPath(), Statics.gui_Strings.getString("OK"));
        assertEquals(ordner.getPath(), Statics.defaultFolder);
        assertTrue(Statics.useWindowSize);

        // der nächste Start lädt die gespeicherten Werte
        Statics.defaultFolder = null;
        Statics.useWindowSize = false;
        edt(() -> new PrefsDialog(null, true));
        assertEquals(ordner.getPath(), Statics.defaultFolder);
        assertTrue(Statics.useWindowSize);

        // der Dateidialog (Projekt öffnen) beginnt im Standardordner
        File[] gesehen = new File[1];
        // The callback records the folder the chooser opens in and then cancels, so no project is
        // loaded.
        Thread t = imDateidialog(fc -> {
            gesehen[0] = fc.getCurrentDirectory();
            fc.cancelSelection();
        });
        edt(() -> Statics.anzeige.projektLaden(true));
        t.join();
        // Canonical files are compared so that different spellings of the same temp folder count
        // as equal.
        assertEquals(ordner.getCanonicalFile(), gesehen[0].getCanonicalFile());
    }

    @Test
    public void abbrechenBehaeltDieAltenWerte() throws Exception {
        bediene("/woanders", Statics.gui_Strings.getString("Abbrechen"));
        // Cancel must leave the values from the reset untouched and must store nothing in the
        // preferences.
        assertEquals("", Statics.defaultFolder);
        assertFalse(Statics.useWindowSize);
        assertEquals("", Statics.thePrefs.get("DEFAULT_FOLDER", ""));
    }
}
