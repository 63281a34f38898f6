/*
 * A window holding free-form notes that are saved and loaded with the project. Every insert into
 * or removal from the text area's document sets Statics.projectChanged, except when setText
 * replaces the text, because it restores the flag afterwards. readData and writeData move the
 * whole text as a single UTF string, so they must be called at matching positions of the same
 * stream.
 */
package Lagrange;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Fenster für Informationen zum Projekt (Notizen, werden mit dem Projekt gespeichert)
 */
public class InfoFenster extends JFrame {

    private JScrollPane scrollPane;
    private JTextArea textArea;
    /**
     * The document of textArea; the listener that marks edits is attached to it.
     */
    public Document m_doc;          // Inhalt des Textbereichs

    public InfoFenster() {
        initComponents();
        m_doc = textArea.getDocument();
        m_doc.addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent evt) {
                Statics.projectChanged = true;
            }
            public void removeUpdate(DocumentEvent evt) {
                Statics.projectChanged = true;
            }
            // Attribute changes are not counted as edits.
            public void changedUpdate(DocumentEvent evt) {
            }
        });
    }

    private void initComponents() {
        scrollPane = new JScrollPane();
        textArea = new JTextArea();

        setTitle(Statics.anzeigeDGL_Strings.getString("Informationen_zum_Projekt"));
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setMargin(new java.awt.Insets(5, 5, 5, 5));
        scrollPane.setPreferredSize(new Dimension(360, 300));
        scrollPane.setViewportView(textArea);
        getContentPane().add(scrollPane, BorderLayout.CENTER);
        pack();
    }

    // setzt den Text, ohne das Projekt als geändert zu markieren
    public void setText(String s) {
        // Replacing the text fires remove and insert events that set the flag, so its earlier
        // value is saved and restored.
        boolean merke = Statics.projectChanged;
        textArea.setText(s);
        // Puts the caret at the start so the view shows the beginning of loaded text.
        textArea.setCaretPosition(0);
        Statics.projectChanged = merke;
    }

    public void readData(ObjectInputStream objstr) throws Exception {
        setText(objstr.readUTF());
    }

    public void writeData(ObjectOutputStream objstr) throws Exception {
        // writeUTF throws UTFDataFormatException if the encoded text exceeds 65535 bytes.
        objstr.writeUTF(textArea.getText());
    }

    public void switchPRO_LIGHT() {
        // The notes are editable only when PRO_VERSION is set; otherwise they are read-only.
        textArea.setEditable(Statics.PRO_VERSION);
    }
}
