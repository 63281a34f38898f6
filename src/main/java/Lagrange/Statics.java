/*
 * Holds the program's shared state and helpers as static members. These include the localized
 * resource bundles and preference nodes, constants for solver algorithms and mouse actions, user
 * settings, and the references to the display panel, main window and preferences dialog that main
 * fills in. The helpers convert between numbers and text accepting a point or a comma as decimal
 * separator, draw multi-line text, and mark components with a red error frame or a PRO-only
 * tooltip. Static fields are initialized in declaration order, and getLocale reads thePrefs while
 * the bundles are built, so thePrefs has to stay declared above them.
 */
package Lagrange;

import GUI_Tools.AutoDialog;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import org.netbeans.lib.awtextra.AbsoluteConstraints;

    /**
 * Statics - ein "Container" für allgemein-gültige Konstanten und wiederum globale Objekte
 */
public class Statics {
    // applet ?
    public static boolean isApplet = false;
    // OS ?
    public static String os = System.getProperty("os.name");
    // Version Pro ?
    public static boolean PRO_VERSION = true;
    // Home ?
    public static String homePath;
    /**
     * In applet mode both nodes are null; getLocale then falls back to the default locale through
     * its catch.
     */
    public static Preferences thePrefs = isApplet ? null : Preferences.userRoot().node("Lagrange-Preferences");
    public static Preferences theLicense = isApplet ? null : Preferences.userRoot().node("NewtonII-Licence");
    // locatization / internationality
    public static String GUI_Strings = "Lagrange/properties/GUI_Strings";
    public static String ANZEIGE_Strings = "Lagrange/properties/AnzeigeDGL_Strings";
    /**
     * Loaded while the class initializes, using the LANGUAGE preference if one is set; a missing
     * bundle or key here throws MissingResourceException during class initialization.
     */
    public static ResourceBundle gui_Strings = ResourceBundle.getBundle(
            GUI_Strings, getLocale());
    public static ResourceBundle anzeigeDGL_Strings = ResourceBundle.getBundle(
            ANZEIGE_Strings, getLocale());
    // Programmname
    public static String PROGRAM_NAME = "Lagrange";
    public static String VERSION = gui_Strings.getString("VersionsNummer");
    public static String AUTHOR = "Erika Beispiel";
    public static String COMPANY = "";
    public static String COPYRIGHT = "©" + " " + COMPANY + " " + gui_Strings.getString("Copyright");
    public static String BUILD = gui_Strings.getString("Erstellungsdatum");
    // Start- und Ende von HTML-Texten
    public static final String HTML_START = "<html><body>\n";

    /**
     * Embeds the applet at 810 x 530 pixels inside an absolutely positioned, bordered box of the
     * same width.
     */
    public static final String HTML_APPLET_START = "<div style=\"width:810; margin-left:10;" + " top:10; position:absolute; border: 1px solid #000;\">\n"
            + "<applet code=\"Lagrange.TheApplet\" " + "codebase= \"./\" archive=\"LagrangeApplet.jar\""
            + " width=\"810\" height=\"530\">\n";

    public static final String HTML_APPLET_END = gui_Strings.getString("noAppletText");

    public static final String HTML_END = "</body></html>";
    // Werte für Lösungs-Algorithmen
    public static final int EULER = 0;
    public static final int HEUN = 1;
    public static final int RK = 2;
    public static final int RKPLUS = 3;
    // Werte für "was ist zu tun"
    public static final int NOTHING = 0;
    public static final int ZOOM_IN = 1;
    public static final int ZOOM_OUT = 2;
    public static final int MOVE = 3;
    public static final int MOVEKS = 4;
    public static final int ZOOMKSX = 5;
    public static final int ZOOMKSY = 6;
    public static final int ZOOMKS = 7;
    public static final int DOSELECTION = 8;
    public static final int CHOOSEPOINTWIDTH = 10;
    public static final int CHOOSELINEWIDTH = 11;
    public static final int MOVELEGEND = 20;
    // Konstanten für Eingaben (links/rechts)

    public static final int INPUT_LEFT = 0;
    public static final int INPUT_RIGHT = 1;
    // sonstige Konstanten

    public static final Color transpBGColor = new Color(1, 1, 1, 50);
    public static final Color transpBGColorDark = new Color(70, 70, 70, 50);
    public static String[] spaltenNamen1D = { "t", "s", "v" };
    public static String[] spaltenNamen2D = { "t", "x", "y", "vx", "vy" };
    // nur pro-Version
    public static String pro = " " + gui_Strings.getString("_(PRO-Feature)");
    // Variablen des Systems:
    // Außenmaße des Hauptfensters
    public static Insets winBorder;
    // Projekt geändert ?
    public static boolean projectChanged = false;

    // AnzeigePanel beherbergt Zeichenfläche und Tabelle
    public static AnzeigePanel anzeige;

    // Hauptfenster
    public static HauptFenster hauptFenster;
    // Dialog für Vorgaben
    public static PrefsDialog prefsDialog;
    // Prefs
    public static String language;
    public static int progLayout;
    public static boolean showProgBar;
    public static boolean useWindowSize;
    // smart Input
    public static int smartInput = 0x41f;
    // Folder für Diagramm-Beispiele und Standards für Datei-Dialoge
    public static String examplesFolder;
    public static String defaultFolder;
    public static boolean allowSupermal = true;
    public static boolean useStrictMath = true;
    public static boolean dimKS = true;

    /*
	 * Es folgen ein paar Allgemeine Methoden
     */
    public static String doubleToString(double d) {
        // Uses scientific notation for magnitudes of 10000 and above or below 0.001, and plain
        // notation with up to six decimals otherwise. Zero fails the MIN_VALUE test and prints as
        // 0. Example: 12345.678 gives 1.234568E4, 0.0005 gives 5E-4, and 3.14159265 gives
        // 3.141593. The decimal separator follows the default locale, which stringToDouble accepts
        // back.
        DecimalFormat df = new DecimalFormat();
        double betrag = Math.abs(d);
        if (betrag >= 10000 || betrag < 0.001 && betrag > Double.MIN_VALUE) {
            df.applyPattern("0.######E0");
        } else {
            df.applyPattern("0.######");
        }
        String s = df.format(d);
        return s;
    }

    public static double stringToDouble(String s) {
        // Accepts a comma as decimal separator by turning it into a point; grouping separators are
        // not handled, so 1.234,5 becomes 1.234.5 and throws NumberFormatException.
        return Double.parseDouble(s.replace(',', '.'));
    }

    public static double textFieldToDouble(JTextField tf, JLabel errorframe, boolean verbose) {
        // Returns NaN for empty or non-numeric text instead of throwing, so callers test the
        // result with Double.isNaN. The optional error frame, such as one from addErrorFrame, is
        // hidden on success and shown on failure; verbose additionally opens a message dialog.
        double d = Double.NaN;
        try {
            d = Double.parseDouble(tf.getText().replace(',', '.'));
            if (errorframe != null) {
                errorframe.setVisible(false);
            }
        } catch (Exception e) {
            if (verbose) {
                new AutoDialog().display(gui_Strings.getString("Fehler_im_Eingabefeld!"), gui_Strings.getString("Das_Eingabefeld_beschreibt_keine_Dezimalzahl."), gui_Strings.getString("OK"));
            }
            if (errorframe != null) {
                errorframe.setVisible(true);
            }
        }
        return d;
    }

    public static int drawText(Graphics g, String s, int x, int y) {
        // Draws each line and moves down by the font height plus one pixel, returning the baseline
        // for a following line. Example: with height 15, y 100 and "a\nb", it draws at 100 and 116
        // and returns 132. split drops trailing empty strings, so a trailing newline adds no step.
        String[] ss = s.split("\n");
        for (int i = 0; i < ss.length; i++) {
            g.drawString(ss[i], x, y);
            y += g.getFontMetrics().getHeight() + 1;
        }
        return y;
    }

    public static JLabel addErrorFrame(JComponent tc, JPanel p) {

        // Bounds are read from tc now, so it must already be placed in p, which must use the
        // absolute layout that AbsoluteConstraints belongs to. The rounded 2-pixel frame reaches 3
        // pixels past each side: a field at 50,20 sized 100 x 24 gets a frame at 47,17 sized 106 x
        // 30. It starts hidden.
        JLabel newframe = new JLabel();
        LineBorder errorFrameBorder = new LineBorder(new Color(204, 0, 0), 2, true);
        newframe.setBorder(errorFrameBorder);
        newframe.setOpaque(false);
        p.add(newframe, new AbsoluteConstraints(tc.getX() - 3, tc.getY() - 3, tc.getWidth() + 6, tc.getHeight() + 6));
        newframe.setVisible(false);
        return newframe;
    }

    public static void onlyProToolTip(JComponent comp, String s) {
        // A null message falls back to the localized PRO-only text.
        if (s == null) {
            s = gui_Strings.getString("Nur_in_der_PRO-Version_aktiviert!_");
        }

        String ss = comp.getToolTipText();

        if (ss == null) {
            ss = "";
        }
        // Strips an existing outer <HTML> wrapper (upper case only) before wrapping again, so the
        // tags do not nest. Example: <HTML>Zoom</HTML> becomes <HTML>Zoom
        // <p><strong>note</strong></HTML>, and each further call appends one more bold paragraph.
        int start = ss.indexOf("<HTML>");
        if (start >= 0) {
            start += 6;
        } else {
            start = 0;
        }

        int end = ss.lastIndexOf("</HTML>");
        if (end < 0) {
            end = ss.length();
        }
        ss = ss.substring(start, end);
        comp.setToolTipText("<HTML>" + ss + " <p><strong>" + s + "</strong></HTML>");
    }

    /**
     * Debug output switch: print and println write to standard output only while it is true; it
     * starts false and nothing in this class changes it.
     */
    private static boolean printing = false;

    public static void print(String s) {
        if (printing) {
            System.out.print(s);
        }
    }

    public static void println(String s) {
        if (printing) {
            System.out.println(s);
        }
    }

    private static Locale getLocale() {
        // Uses the LANGUAGE preference as a language code when it is non-empty, and otherwise the
        // default locale. This runs during static initialization; when thePrefs is null, as in
        // applet mode, the exception is caught and the default is kept.
        Locale loc = Locale.getDefault();
        try {
            String language = thePrefs.get("LANGUAGE", "");
            if (language.length() != 0) {
                loc = new Locale(language);
            }
        } catch (Exception ex) {
        }
        return loc;
    }
}
