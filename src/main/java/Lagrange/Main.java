/*
 * Starts the program: it shows a splash screen, finds the installation folder from where the class
 * was loaded, and builds the display panel, main window and preferences dialog in that order. It
 * then sizes the window to fit the screen and finally shows it. These objects are stored in static
 * fields of Statics, which the rest of the program and the nested macOS event handlers read. The
 * volatile launchReady flag is set once construction is complete, so an open-application event
 * arriving on another thread can wait for startup. quit serves both the window-close listener and
 * the macOS quit event.
 */
package Lagrange;

import GUI_Tools.AboutBox;
import GUI_Tools.AutoDialog;
import GUI_Tools.GreekLetterPanel;
import GUI_Tools.SplashScreen;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

    public class Main {
    
    /**
     * Written by main once construction is finished and polled by the macOS open-application
     * handler on another thread; volatile makes the write visible to that loop.
     */
    protected static volatile boolean launchReady = false;
    /**
     * Created during class initialisation so it can be shown as the very first step of main; its
     * progress bar is advanced after each construction step below.
     */
    protected static SplashScreen splash = new SplashScreen();
    
    public static void main(String[] args) {

        // Stays up while the constructors below run and is hidden just before the main window
        // appears.
        splash.setVisible(true);

        // Homeverzeichnis (wo liegt das Programm) ermitteln

        String mypath = Main.class.getResource("Main.class").getFile();
        // For a class loaded from a jar, getFile yields something like
        // file:/opt/Apps/Lagrange.jar!/Lagrange/Main.class; only the %20 escape is turned back
        // into a space, and other escapes stay as they are.
        mypath = mypath.replace("%20", " ");
        // On Windows the file:/ prefix is dropped together with its slash so the drive letter
        // comes first, and slashes become backslashes, e.g.
        // file:/C:/Prog%20Files/Lagrange.jar!/... becomes C:\Prog Files\Lagrange.jar!\...
        if (Statics.os.contains("Win")) {
            mypath = mypath.replace("file:/", "");
            mypath = mypath.replace("/", "\\");
        }
        // Removes the remaining file: prefix on other systems, leaving an absolute path that
        // starts with a slash.
        mypath = mypath.replace("file:", "");
        // Cuts the path just before the bundle, jar or exe name, leaving its folder with a
        // trailing separator, e.g. /opt/Apps/Lagrange.app/Contents/... gives /opt/Apps/. If the
        // name does not occur, indexOf returns -1 and substring throws; the exception is swallowed
        // and homePath keeps the uncut path.
        try {
          if (Statics.os.contains("Mac")) {
            mypath = mypath.substring(0, mypath.indexOf("Lagrange.app"));
          } else {
            if (mypath.indexOf("Lagrange.jar") > -1) {
                mypath = mypath.substring(0, mypath.indexOf("Lagrange.jar"));
            } else {
                mypath = mypath.substring(0, mypath.indexOf("Lagrange.exe"));
            }
          }
        } catch (Exception ex) {
        }
        Statics.homePath = mypath;

		// Registers the macOS menu and event handlers before any window exists; the
		// open-application handler blocks until launchReady is set further down.
		if (System.getProperty("os.name").contains("Mac")) {
			new MacSpecials();
		}

        // GreekLetterPanel graphics vorladen
        new GreekLetterPanel();
        splash.incrBar(15);

        splash.incrBar(15);
        // Anzeige vorbereiten
        Statics.anzeige = new AnzeigePanel();
        splash.incrBar(10);
        // Hauptfenster erzeugen
        Statics.hauptFenster = new HauptFenster();
        splash.incrBar(10);
        // Dialog für Vorgaben erzeugen
        Statics.prefsDialog = new PrefsDialog(Statics.hauptFenster, true);
        // switchPRO_LIGHT calls into anzeige, hauptFenster and prefsDialog, so it has to follow
        // all three constructors.
        splash.incrBar(10);
        // PRO-/LIGHT-Version umschalten
        switchPRO_LIGHT();
        // AnzeigePanel mit Bedienfeld in Hauptfenster stecken
        Statics.hauptFenster.setContentPane(Statics.anzeige);
        // winBorder enthält die Außenmaße des Rahmens des Hauptfensters
        Statics.winBorder = Statics.hauptFenster.getInsets();
        // Standardwerte für Größe
        int width = 1000;
        int height = 720;
        // Größe und Position des Fensters, falls gewünscht, aus den Vorgaben holen
        if (Statics.useWindowSize) {
            // When enabled, size and position come from the values quit stored on the last exit,
            // with 1000 x 720 at 4,20 as the fallback on a first start.
            width = Statics.thePrefs.getInt("MAINWIN_WIDTH", 1000);
            height = Statics.thePrefs.getInt("MAINWIN_HEIGHT", 720);
            int x = Statics.thePrefs.getInt("MAINWIN_LEFT", 4);
            int y = Statics.thePrefs.getInt("MAINWIN_TOP", 20);
            Statics.hauptFenster.setLocation(x, y);
        }
        // Bildschirm-Auflösung, verwendbare Fensterhöhe und aktuelle Position des Fensters merken
        int left = Statics.hauptFenster.getX();
        int top = Statics.hauptFenster.getY();
        int swidth = Toolkit.getDefaultToolkit().getScreenSize().width;
        // The usable height is the screen height minus the frame's top inset.
        int sheight = Toolkit.getDefaultToolkit().getScreenSize().height
                - Statics.winBorder.top;
        // Aus beiden Daten nun die endgültige Fenstergröße ermitteln
        if (height > sheight) {
            height = sheight;
        }
        if (width > swidth) {
            width = swidth;
        }
        if (top + height > sheight) {
            top = sheight - height;
        }
        if (left + width > swidth) {
            left = swidth - width;
        }
        // Catches stored negative coordinates, which the checks above leave untouched.
        if (left < 0) {
            left = 0;
        }
        if (top < 0) {
            top = 0;
        }
        splash.incrBar(10);
        // ans Fenster übergeben
        Statics.hauptFenster.setLocation(left, top);
        Statics.hauptFenster.setSize(width, height);
                
        
        // Beendigung des Programm abfangen
        Statics.hauptFenster.addWindowListener(new WindowAdapter() {

            // Closing the window goes through quit, which returns without exiting if the user
            // cancels.
            public void windowClosing(WindowEvent evt) {
                quit();
            }
        });

        // Menue zuweisen
        Statics.hauptFenster.setJMenuBar(Statics.hauptFenster.menuBar);


        // Cleared after construction so that quit and the open handlers begin without an
        // unsaved-changes prompt.
        Statics.projectChanged = false;

		// From here the macOS open-application handler stops waiting, although the window is still
		// hidden.
		launchReady = true;
        splash.incrBar(10);

        // dateiname vom Doppelklick auf 'ner Datei beachten
        if (args.length > 0) {
                // A file passed on the command line is split into a directory with a trailing
                // slash and a bare name, the same split the macOS open handlers use, and is loaded
                // before the window is shown.
                File file = new File(args[0]);
                Statics.anzeige.dateiVerzeichnis = file.getAbsoluteFile().getParent() + "/";
                Statics.anzeige.dateiName = file.getName();
                try {   // auf dem Event-Thread laden, nicht neben dem Zeichnen
                    java.awt.EventQueue.invokeAndWait(() -> Statics.anzeige.projektLaden(false));
                } catch (Exception ex) {
                    // invokeAndWait wraps an exception from projektLaden in an
                    // InvocationTargetException, so its cause is shown when present; an
                    // interruption has no cause and is shown itself.
                    new AutoDialog().display(Statics.anzeigeDGL_Strings.getString("Fehler_beim_Öffnen_der_Projektdatei"), (ex.getCause() != null ? ex.getCause() : ex).toString(), Statics.anzeigeDGL_Strings.getString("OK"));
                }
        }

        // Hauptfenster zeigen
        splash.setVisible(false);
        Statics.hauptFenster.setVisible(true);
    }

    /**
     * Instantiated only on macOS; its constructor enables the preferences menu item and registers
     * a listener for the application events from the system menu and from opening documents.
     */
    static class MacSpecials {

        public MacSpecials() {
            Application application = Application.getApplication();
			application.setEnabledPreferencesMenu(true);
			application.addPreferencesMenuItem();
			application.addApplicationListener(new ApplicationAdapter() {
                @Override
                public void handleAbout(ApplicationEvent e) {
                    AboutBox aboutBox = new AboutBox();
                    aboutBox.setVisible(true);

                    e.setHandled(true);
                }

                @Override
                public void handlePreferences(ApplicationEvent e) {
					Statics.prefsDialog.display();
                }

                // Blocks the thread that delivers this event, checking every 10 ms, until main
                // sets launchReady.
                @Override
                public void handleOpenApplication(ApplicationEvent e) {
                    // warten, bis der Programmstart abgeschlossen ist
                     while (!Main.launchReady) {
						try {
							Thread.sleep(10);
						} catch (Exception ex) { }
                     }
                }

                @Override
                public void handleOpenFile(ApplicationEvent e) {
                    // Asks only when there are unsaved changes; choosing cancel keeps the current
                    // project untouched.
                    if (Statics.projectChanged && !new AutoDialog().display("Öffnen eines Projekts.", "Das aktuelle Projekt wurde bearbeitet, die Änderungen gehen verloren!", "Weiter", "Abbrechen")) {
                        return;
                    }
                    File file = new File(e.getFilename());
                    Statics.anzeige.dateiVerzeichnis = file.getParent() + "/";
                    Statics.anzeige.dateiName = file.getName();
                    // Unlike the command-line case, the project is loaded directly on the thread
                    // that delivered the event.
                    Statics.anzeige.projektLaden(false);
                }

                @Override
                public void handlePrintFile(ApplicationEvent e) {
                    if (Statics.projectChanged && !new AutoDialog().display("Öffnen und Drucken eines Projekts.", "Das aktuelle Projekt wurde bearbeitet, die Änderungen gehen verloren!", "Weiter", "Abbrechen")) {
                        return;
                    }
                    File file = new File(e.getFilename());
                    Statics.anzeige.dateiVerzeichnis = file.getParent() + "/";
                    Statics.anzeige.dateiName = file.getName();
                    Statics.anzeige.projektLaden(false);
                    // Prints only after projektLaden has returned, so the freshly loaded project
                    // is what gets printed.
                    Statics.hauptFenster.druckeAktDarstellung(50);
                }

                @Override
                public void handleQuit(ApplicationEvent e) {
                    quit();
                }
            }
			);
		}
	}

    /**
     * Asks for confirmation only when the project has unsaved changes, and returns without exiting
     * if the user cancels. Otherwise it stores the window bounds when window-size memory is on, so
     * the next start restores them in main, and then ends the JVM with status 0.
     */
    public static void quit() {
        AutoDialog dialog;
        // Das Programm tatsächlich beenden, vorher Dialog!
        dialog = new AutoDialog();
        if (Statics.projectChanged && !dialog.display(Statics.gui_Strings.getString("Achtung!_Sie_sind_im_Begriff_das_Programm_zu_beenden."), Statics.gui_Strings.getString("Das_aktuelle_Projekt_wurde_bearbeitet"), Statics.gui_Strings.getString("Weiter"), Statics.gui_Strings.getString("Abbrechen"))) {
            return;
        }
        if (Statics.useWindowSize) {
            Rectangle rect = Statics.hauptFenster.getBounds();
            Statics.thePrefs.putInt("MAINWIN_LEFT", rect.x);
            Statics.thePrefs.putInt("MAINWIN_TOP", rect.y);
            Statics.thePrefs.putInt("MAINWIN_WIDTH", rect.width);
            Statics.thePrefs.putInt("MAINWIN_HEIGHT", rect.height);
        }
        System.exit(0);
    }

    /**
     * The null check skips the switch while the display panel does not exist yet; main calls this
     * only after anzeige, hauptFenster and prefsDialog have all been created.
     */
    public static void switchPRO_LIGHT() {
        if (Statics.anzeige != null) {
            Statics.prefsDialog.switchPRO_LIGHT();
            Statics.hauptFenster.switchPRO_LIGHT();
            Statics.anzeige.infoFenster.switchPRO_LIGHT();
            Statics.anzeige.extras.switchPRO_LIGHT();
            Statics.anzeige.aktDiag.switchPRO_LIGHT();
        }
    }
}
