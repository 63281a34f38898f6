package Lagrange;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;

/**
 * Startet das Programm einmal über Main.main (wie der Benutzer) und bietet
 * Hilfen, um auf dem Event-Thread zu arbeiten und modale Dialoge zu bedienen.
 */
public abstract class LagrangeTestBasis {

    // Wächter: ein modaler Dialog, den kein Test bedient (z.B. eine Fehlermeldung),
    // wird nach 5 s geschlossen, damit der Test scheitert statt zu hängen
    static {
        // Runs for the whole JVM. A modal dialog blocks the event thread call that opened it, so
        // an unanswered dialog would hang the test.
        Thread waechter = new Thread(() -> {
            // Records the first time each modal dialog was seen showing.
            java.util.Map<Window, Long> seit = new java.util.HashMap<>();
            while (true) {
                long jetzt = System.currentTimeMillis();
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && ((JDialog) w).isModal() && w.isShowing()) {
                        // putIfAbsent keeps the first time, so the 5000 ms count from when the
                        // dialog appeared.
                        seit.putIfAbsent(w, jetzt);
                        if (jetzt - seit.get(w) > 5000) {
                            // Hiding a modal dialog on the event thread returns the blocked call
                            // that showed it.
                            SwingUtilities.invokeLater(() -> w.setVisible(false));
                            // The entry is removed so a dialog shown again gets a fresh 5 s.
                            seit.remove(w);
                        }
                    } else {
                        // Any window that is not a showing modal dialog loses its entry.
                        seit.remove(w);
                    }
                }
                try {
                    // Polling every 200 ms closes a dialog after 5 to about 5.2 s. DialogKlicker
                    // and imDateidialog wait up to 20 s, but they must answer a modal dialog
                    // within those 5 s.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // As a daemon thread it does not keep the JVM alive.
        waechter.setDaemon(true);
        waechter.start();
    }

    @BeforeClass
    public static void programmStarten() throws Exception {
        // Main.main runs once per JVM, and later test classes reuse the open window.
        if (Statics.hauptFenster == null) {
            Main.main(new String[0]);
            // Beispiele liegen nach dem Build in target/examples
            Statics.homePath = new File("target").getAbsolutePath() + "/";
        }
        // Resets the shared program before every test class: calculation stopped, 1D equation, new
        // project, one coordinate system, untitled file, nothing changed.
        edt(() -> {
            Statics.anzeige.dgl.stopCalculation();
            Statics.anzeige.to1D(true);
            Statics.anzeige.dgl.neu();
            Statics.anzeige.aktDiag.createKSysteme(1, true, true);
            Statics.anzeige.dateiVerzeichnis = "";
            Statics.anzeige.dateiName = Statics.anzeigeDGL_Strings.getString("Ohne_Titel.lagprj");
            Statics.hauptFenster.setTitle(null);
            Statics.projectChanged = false;
        });
    }

    /** eine Aktion auf dem Event-Thread, die werfen darf */
    public interface Aktion {
        void run() throws Exception;
    }

    /** führt a auf dem Event-Thread aus und wartet darauf */
    public static void edt(Aktion a) throws Exception {
        // Wraps the action as a Callable that returns null.
        edt(() -> {
            a.run();
            return null;
        });
    }

    /**
     * Must be called off the event thread, because invokeAndWait throws an Error when called on
     * it. Exceptions from c are rethrown here unchanged. An AssertionError inside c reaches the
     * caller wrapped in an InvocationTargetException.
     */
    public static <T> T edt(Callable<T> c) throws Exception {
        AtomicReference<T> res = new AtomicReference<>();
        AtomicReference<Exception> ex = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                res.set(c.call());
            } catch (Exception e) {
                ex.set(e);
            }
        });
        if (ex.get() != null) {
            throw ex.get();
        }
        return res.get();
    }

    /** setzt den Text eines Feldes wie eine Eingabe (Name = Text, wie nach einer Eingabe) */
    public static void eingeben(JTextComponent tf, String text) {
        tf.setText(text);
        // The name is set to the text too, as the program does after a real input (see the popup
        // check in GriechischTest).
        tf.setName(text);
    }

    /**
     * Wartet im Hintergrund auf einen sichtbaren modalen Dialog und klickt den Knopf mit der
     * Aufschrift knopf (null: keinen). Liefert den Thread; join() wartet darauf.
     */
    public static DialogKlicker klickeImDialog(String knopf) {
        return klickeImDialog(knopf, false);
    }

    /** wie oben; schliessen: der Dialog wird nach dem Klick geschlossen (Fensterknopf) */
    public static DialogKlicker klickeImDialog(String knopf, boolean schliessen) {
        DialogKlicker k = new DialogKlicker(knopf, schliessen);
        k.start();
        return k;
    }

    /**
     * A daemon polling thread with a 20 s deadline. If no matching dialog shows, it ends having
     * done nothing and texte stays empty.
     */
    public static class DialogKlicker extends Thread {
        final String knopf;
        final boolean schliessen;
        public volatile JDialog dialog;
        public volatile String texte = "";

        DialogKlicker(String knopf, boolean schliessen) {
            this.knopf = knopf;
            this.schliessen = schliessen;
            setDaemon(true);
        }

        public void run() {
            long ende = System.currentTimeMillis() + 20000;
            while (System.currentTimeMillis() < ende) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
                        // knopf null takes the first showing modal dialog, whatever its buttons.
                        AbstractButton b = knopf == null ? null : finde((Container) w, knopf);
                        // A modal dialog without that button is passed over, and polling goes on.
                        if (b != null || knopf == null) {
                            dialog = (JDialog) w;
                            // Texts are read before the click, because the click may close the
                            // dialog.
                            texte = texte((Container) w);
                            // The click runs on the event thread, which a modal dialog keeps
                            // dispatching.
                            SwingUtilities.invokeLater(() -> {
                                if (b != null) {
                                    b.doClick();
                                }
                                if (schliessen) {
                                    w.setVisible(false);
                                }
                            });
                            // The thread ends after posting the click, so join() may return before
                            // the click has run.
                            return;
                        }
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /**
     * Wartet im Hintergrund auf einen Dateiauswahl-Dialog und führt tu damit auf dem
     * Event-Thread aus. join() wartet darauf.
     */
    public static Thread imDateidialog(java.util.function.Consumer<javax.swing.JFileChooser> tu) {
        // Any showing window containing a JFileChooser counts. The deadline is the same 20 s, and
        // tu runs later on the event thread.
        Thread t = new Thread(() -> {
            long ende = System.currentTimeMillis() + 20000;
            while (System.currentTimeMillis() < ende) {
                for (Window w : Window.getWindows()) {
                    Component fc = w.isShowing() ? finde(w, c -> c instanceof javax.swing.JFileChooser) : null;
                    if (fc != null) {
                        SwingUtilities.invokeLater(() -> tu.accept((javax.swing.JFileChooser) fc));
                        return;
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
        return t;
    }

    /** wählt im nächsten Dateiauswahl-Dialog datei (und den Dateifilter mit dieser Endung) und bestätigt */
    public static Thread waehleDatei(File datei, String endung) {
        // The filter is switched only when its extension equals endung, so null keeps the current
        // filter.
        return imDateidialog(fc -> {
            for (javax.swing.filechooser.FileFilter f : fc.getChoosableFileFilters()) {
                if (f instanceof AnzeigePanel.MyFilenameFilter
                        && ((AnzeigePanel.MyFilenameFilter) f).extension.equals(endung)) {
                    fc.setFileFilter(f);
                }
            }
            fc.setSelectedFile(datei);
            // Closes the chooser as if the user had confirmed.
            fc.approveSelection();
        });
    }

    /** gibt eingabe in das Feld feldName von d ein, rechnet einmal und liefert die Texte der Fehlermeldung (OK) */
    public static String meldungBeimRechnen(DGL d, String feldName, String eingabe) throws Exception {
        // The klicker starts before the calculation, which blocks in the modal message until OK is
        // clicked.
        DialogKlicker k = klickeImDialog(text("OK"));
        edt(() -> {
            eingeben((JTextComponent) feld(d, feldName), eingabe);
            d.calcOnce();
        });
        k.join();
        // Empty if no message with OK appeared within 20 s.
        return k.texte;
    }

    /** führt eine Aktion aus, die einen Dateiauswahl-Dialog öffnet, und wählt darin datei */
    public static void mitDatei(File datei, String endung, Aktion aktion) throws Exception {
        Thread t = waehleDatei(datei, endung);
        edt(aktion);
        t.join();
    }

    /** alle Texte der Beschriftungen und Textbereiche in c */
    static String texte(Container c) {
        // Searches depth first and writes one line per label or text component. Children of those
        // components are not searched, and a null label text appears as "null".
        StringBuilder sb = new StringBuilder();
        for (Component comp : c.getComponents()) {
            if (comp instanceof javax.swing.JLabel) {
                sb.append(((javax.swing.JLabel) comp).getText()).append('\n');
            } else if (comp instanceof JTextComponent) {
                sb.append(((JTextComponent) comp).getText()).append('\n');
            } else if (comp instanceof Container) {
                sb.append(texte((Container) comp));
            }
        }
        return sb.toString();
    }

    /** sucht einen Knopf mit der Aufschrift text */
    public static AbstractButton finde(Container c, String text) {
        // The button text must match exactly; menu items and checkboxes count as buttons too.
        // Returns null if none is found.
        return (AbstractButton) finde(c, comp -> comp instanceof AbstractButton && text.equals(((AbstractButton) comp).getText()));
    }

    /** sucht in c die erste Komponente, auf die passt zutrifft */
    static Component finde(Container c, java.util.function.Predicate<Component> passt) {
        // Pre-order depth first: a match wins before its own children are searched.
        for (Component comp : c.getComponents()) {
            if (passt.test(comp)) {
                return comp;
            }
            if (comp instanceof Container) {
                Component gefunden = finde((Container) comp, passt);
                if (gefunden != null) {
                    return gefunden;
                }
            }
        }
        return null;
    }

    /** liest ein (auch privates) Feld des Programms, wie es der Benutzer auf dem Bildschirm sieht */
    @SuppressWarnings("unchecked")
    public static <T> T feld(Object o, String name) {
        // Walks up the superclasses, so inherited private fields are found, and a subclass field
        // shadows one of the same name higher up. A missing field fails with an AssertionError.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // in der Oberklasse weitersuchen
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("Feld fehlt: " + name);
    }

    /** Text aus dem Bundle AnzeigeDGL_Strings */
    public static String text(String key) {
        // Throws MissingResourceException for an unknown key.
        return Statics.anzeigeDGL_Strings.getString(key);
    }

    /** sucht einen Menüpunkt des Hauptfensters über seine Aufschrift */
    public static javax.swing.JMenuItem menuePunkt(String text) {
        // Searches menus in bar order and submenus depth first. The first item with exactly this
        // text wins, and submenus themselves can match.
        javax.swing.JMenuBar bar = Statics.hauptFenster.menuBar;
        for (int i = 0; i < bar.getMenuCount(); i++) {
            javax.swing.JMenuItem mi = suche(bar.getMenu(i), text);
            if (mi != null) {
                return mi;
            }
        }
        throw new AssertionError("Menüpunkt fehlt: " + text);
    }

    private static javax.swing.JMenuItem suche(javax.swing.JMenu m, String text) {
        for (Component c : m.getMenuComponents()) {
            if (c instanceof javax.swing.JMenuItem && text.equals(((javax.swing.JMenuItem) c).getText())) {
                return (javax.swing.JMenuItem) c;
            }
            if (c instanceof javax.swing.JMenu) {
                javax.swing.JMenuItem mi = suche((javax.swing.JMenu) c, text);
                if (mi != null) {
                    return mi;
                }
            }
        }
        return null;
    }

    /** Wert der Tabelle in Zeile/Spalte, wie angezeigt */
    public static double tabellenWert(int zeile, int spalte) {
        // Cells hold strings, and any '#' characters are removed before parsing.
        String s = (String) Statics.anzeige.tabelle.tab.getValueAt(zeile, spalte);
        return Statics.stringToDouble(s.replace("#", ""));
    }
}
