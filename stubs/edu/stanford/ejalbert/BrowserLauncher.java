/*
 * Stand-in for BrowserLauncher2 (edu.stanford.ejalbert.BrowserLauncher).
 * The only served jar (BrowserLauncher2 1.3) lacks its Linux configuration,
 * so this replacement holds just what Lagrange calls: the constructor and
 * openURLinBrowser(String). It hands the address on to the system:
 * xdg-open, or java.awt.Desktop where that is supported.
 */
package edu.stanford.ejalbert;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

public class BrowserLauncher {

    public BrowserLauncher() {
    }

    public void openURLinBrowser(String url) throws Exception {
        try {
            new ProcessBuilder("xdg-open", url).inheritIO().start();
        } catch (IOException ex) {      // kein xdg-open vorhanden
            Desktop desktop = Desktop.getDesktop();
            if (url.startsWith("mailto:")) {
                desktop.mail(new URI(url));
            } else {
                desktop.browse(new URI(url));
            }
        }
    }
}
