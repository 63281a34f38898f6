package GUI_Tools;

import Lagrange.Statics;

import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Panel mit griechischen Buchstaben (als Popup-Menue der Eingabefelder)
 * sowie die Umwandlungen zwischen Anzeige- und Parserform der Eingaben.
 */
public class GreekLetterPanel extends JPanel {

    // Bit in Statics.smartInput: Namen griechischer Buchstaben durch die Buchstaben ersetzen
    public static final int SMART_GREEK = 0x1;

    // Popup-Menue mit den Buchstaben, wird von den Eingabefeldern benutzt
    public static JPopupMenu greekLettersPM;

    // Namen und Buchstaben, längere Namen zuerst (theta vor eta)
    static final String[][] LETTERS = {
        {"epsilon", "\u03b5"}, {"omicron", "\u03bf"}, {"upsilon", "\u03c5"},
        {"lambda", "\u03bb"}, {"Lambda", "\u039b"},
        {"alpha", "\u03b1"}, {"gamma", "\u03b3"}, {"Gamma", "\u0393"}, {"delta", "\u03b4"}, {"Delta", "\u0394"},
        {"theta", "\u03b8"}, {"Theta", "\u0398"}, {"kappa", "\u03ba"}, {"sigma", "\u03c3"}, {"Sigma", "\u03a3"},
        {"omega", "\u03c9"}, {"Omega", "\u03a9"},
        {"beta", "\u03b2"}, {"zeta", "\u03b6"}, {"iota", "\u03b9"},
        {"eta", "\u03b7"}, {"rho", "\u03c1"}, {"tau", "\u03c4"}, {"phi", "\u03c6"}, {"Phi", "\u03a6"},
        {"chi", "\u03c7"}, {"psi", "\u03c8"}, {"Psi", "\u03a8"},
        {"mu", "\u03bc"}, {"nu", "\u03bd"}, {"xi", "\u03be"}, {"Xi", "\u039e"}, {"pi", "\u03c0"}, {"Pi", "\u03a0"}
    };

    // Zeichen der Konstanten aus DGL.addMyDefinitions und ihre ASCII-Namen
    static final String[][] ASCII_NAMES = {
        {"m\u0302", "m_el"}, {"\u1e3f", "m_el"}, {"\u0271", "m_el"}, {"\u04bd", "e"}, {"\u0109", "c"},
        {"\u011d", "g"}, {"\u011c", "G"}, {"\u0125", "h"}, {"\u0127", "hbar"}
    };

    // Varianten des Malpunkts; der erste ist der, den das Programm schreibt
    static final String CDOTS = "\u00b7\u22c5\u2219\u2022";

    // Reihenfolge im Panel
    static final String ALPHABET = "αβγδεζηθικλμνξοπρστυφχψωΓΔΘΛΞΠΣΦΨΩ";

    public GreekLetterPanel() {
        setLayout(new GridLayout(0, 8));
        for (int i = 0; i < ALPHABET.length(); i++) {
            addLetter(ALPHABET.substring(i, i + 1));
        }
        greekLettersPM = new JPopupMenu();
        greekLettersPM.add(this);
    }

    private void addLetter(final String letter) {
        JButton butt = new JButton(letter);
        butt.setFont(new Font("Serif", Font.PLAIN, 15));
        butt.setMargin(new Insets(1, 1, 1, 1));
        butt.setFocusable(false);
        butt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                greekLettersPM.setVisible(false);
                JTextComponent tc = (JTextComponent) greekLettersPM.getInvoker();
                if (!tc.isEditable()) {
                    return;
                }
                tc.replaceSelection(letter);
                tc.firePropertyChange("GreekInserted", false, true);
            }
        });
        add(butt);
    }

    // Text in der Form, die der Parser versteht
    public static String refactorStr(String s) {
        return repairCDot(s).replace(CDOTS.charAt(0), '*').replace("\u00b2", "^2").replace("\u00b3", "^3")
                .replaceAll("(\\d),(?=\\d)", "$1.");
    }

    public static String refactorTF(JTextComponent tf) {
        return refactorStr(tf.getText());
    }

    // Ersetzt Eingaben durch griechische Buchstaben, der Cursor bleibt hinter der Eingabe
    public static void tfInputHook(JTextComponent tf) {
        String text = tf.getText();
        String neu = applySmartInputOnLoad(text);
        if (neu.equals(text)) {
            return;
        }
        int caret = tf.getCaretPosition();
        int rest = text.length() - caret;
        Document doc = tf.getDocument();
        try {
            doc.remove(0, doc.getLength());
            doc.insertString(0, neu, null);
        } catch (BadLocationException e) {
            return;
        }
        tf.setCaretPosition(Math.max(0, neu.length() - rest));
    }

    // Namen griechischer Buchstaben am Wortanfang durch die Buchstaben ersetzen
    public static String applySmartInputOnLoad(String s) {
        if ((Statics.smartInput & SMART_GREEK) == 0) {
            return s;
        }
        StringBuilder sb = new StringBuilder(s);
        for (int pos = 0; pos < sb.length(); pos++) {
            if (pos > 0 && (Character.isLetter(sb.charAt(pos - 1)) || sb.charAt(pos - 1) == '_')) {
                continue;
            }
            for (int i = 0; i < LETTERS.length; i++) {
                String name = LETTERS[i][0];
                if (sb.indexOf(name, pos) == pos) {
                    sb.replace(pos, pos + name.length(), LETTERS[i][1]);
                    break;
                }
            }
        }
        return sb.toString();
    }

    // Achsenbeschriftungen aus Dateien: jeder Malpunkt wird der, den das Programm schreibt
    public static String repairCDot(String s) {
        for (int i = 1; i < CDOTS.length(); i++) {
            s = s.replace(CDOTS.charAt(i), CDOTS.charAt(0));
        }
        return s;
    }

    // Text für RandomAccessFile.writeBytes: Zeichen, die abgeschnitten würden, als ASCII-Namen
    public static String refactorASCIIStr(String s) {
        s = repairCDot(s).replace(CDOTS.charAt(0), '*');
        for (int i = 0; i < ASCII_NAMES.length; i++) {
            s = s.replace(ASCII_NAMES[i][0], ASCII_NAMES[i][1]);
        }
        for (int i = 0; i < LETTERS.length; i++) {
            s = s.replace(LETTERS[i][1], LETTERS[i][0]);
        }
        return s;
    }
}
