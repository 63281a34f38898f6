/*
 * Opens the project info window with its button and inserts two lines into its document, which
 * must mark the project as changed. It then saves, overwrites the text and loads again to prove
 * the text travels with the project file. Finally, a new project must empty the document, while a
 * background helper closes the settings dialog that opens with it.
 */
package Lagrange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;

import org.junit.Test;

/** Informationen zum Projekt: Fenster, Speichern und Laden mit dem Projekt, Neues Projekt */
public class InfoFensterTest extends LagrangeTestBasis {

    @Test
    public void infoTextWirdMitDemProjektGespeichertUndGeladen() throws Exception {
        InfoFenster info = Statics.anzeige.infoFenster;
        File dir = Files.createTempDirectory("info").toFile();
        edt(() -> {
            ((JButton) feld(Statics.anzeige, "infoButt")).doClick();
            // The text is inserted straight into the document; the assertion on projectChanged
            // relies on that edit alone.
            info.m_doc.insertString(0, "Federpendel\nnach Hooke", null);
        });
        assertTrue(info.isVisible());
        assertTrue(Statics.projectChanged);
        edt(() -> {
            Statics.anzeige.dateiVerzeichnis = dir.getPath();
            Statics.anzeige.dateiName = "info.lagprj";
            Statics.anzeige.projektSpeichern(false);
            // The text is overwritten before loading, so the equality check below proves the text
            // came from the file.
            info.setText("anderes");
            Statics.anzeige.projektLaden(false);
        });
        assertEquals("Federpendel\nnach Hooke", info.m_doc.getText(0, info.m_doc.getLength()));

        // With no button label and schliessen set, the helper takes the first showing modal dialog
        // and only hides it. It starts before edt, because the dialog blocks neuesProjekt until it
        // is closed.
        DialogKlicker k = klickeImDialog(null, true);   // Projekteinstellungen des neuen Projekts schließen
        edt(() -> Statics.anzeige.neuesProjekt());
        k.join();
        assertEquals(0, info.m_doc.getLength());
        edt(() -> info.setVisible(false));
    }
}
