/*
 * Stand-in for the browser that hosts the applet of an exported HTML page
 * (no browser runs Java applets any more). It reads the <param> tags of the
 * page and runs Lagrange.TheApplet in a frame through an AppletStub
 * (getParameter, document base and code base). Nothing more.
 *
 *   java -cp target/Lagrange.jar appletviewer.AppletViewer seite.html
 */
package appletviewer;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import Lagrange.TheApplet;

public class AppletViewer implements AppletStub {

    private final Map<String, String> params = new HashMap<>();
    private final URL seite;

    public AppletViewer(File html) throws Exception {
        seite = html.toURI().toURL();
        String text = new String(Files.readAllBytes(html.toPath()), StandardCharsets.ISO_8859_1);
        Matcher m = Pattern.compile("<param name=\"?(\\w+)\"? value=\"([^\"]*)\">").matcher(text);
        while (m.find()) {
            params.put(m.group(1), m.group(2));
        }
    }

    public String getParameter(String name) {
        return params.get(name);
    }

    public URL getDocumentBase() {
        return seite;
    }

    public URL getCodeBase() {
        return seite;
    }

    public boolean isActive() {
        return true;
    }

    public AppletContext getAppletContext() {
        return null;
    }

    public void appletResize(int width, int height) {
    }

    /** zeigt die Seite: das Applet in einem Fenster von 810 x 530 Punkten */
    public TheApplet zeige() {
        TheApplet applet = new TheApplet();
        applet.setStub(this);
        JFrame frame = new JFrame(params.get("Title"));
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(810, 530);
        frame.setContentPane(applet);
        applet.init();
        applet.start();
        frame.setVisible(true);
        return applet;
    }

    public static void main(String[] args) throws Exception {
        AppletViewer viewer = new AppletViewer(new File(args[0]));
        SwingUtilities.invokeAndWait(viewer::zeige);
    }
}
