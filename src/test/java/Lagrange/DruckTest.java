/*
 * Tests the print preview. oeffneVorschau calculates once, clicks the print menu item on the event
 * thread, and then picks the showing DruckFenster from all open windows. Each test renders pages
 * through DruckFenster.print with the shared pPage format into a white BufferedImage and measures
 * the drawing with rechtsterPunkt. One test checks that page 0 exists and page 1 does not. The
 * other rotates twice, checks that the drawing ends left of the imageable area's right edge, and
 * checks that a wheel event with rotation 0 keeps zoomFaktor unchanged. Each test disposes its
 * preview at the end.
 */
package Lagrange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.print.Printable;

import javax.swing.JButton;

import org.junit.Test;

/** Druckvorschau: öffnet sich, druckt genau eine Seite, dreht und zoomt */
public class DruckTest extends LagrangeTestBasis {

    static DruckFenster oeffneVorschau() throws Exception {
        edt(() -> {
            // The calculation runs before the menu click, so the preview has a computed result to
            // draw.
            Statics.anzeige.dgl.calcOnce();
            menuePunkt(text("Drucken...")).doClick();
        });
        // The window search runs after edt has returned, so the dialog is already showing. If
        // several previews are showing, the last one in the window list is taken.
        DruckFenster vorschau = null;
        for (Window w : Window.getWindows()) {
            if (w instanceof DruckFenster && w.isShowing()) {
                vorschau = (DruckFenster) w;
            }
        }
        assertNotNull(vorschau);
        return vorschau;
    }

    /** größtes x eines gezeichneten (nicht weißen) Punktes, -1 wenn nichts gezeichnet ist */
    static int rechtsterPunkt(BufferedImage bild) {
        // Columns are scanned from right to left, so the first non-white pixel found gives the
        // largest x. For example, a 700-wide image with ink only in column 350 returns 350 after
        // checking columns 699 down to 351.
        for (int x = bild.getWidth() - 1; x >= 0; x--) {
            for (int y = 0; y < bild.getHeight(); y++) {
                if (bild.getRGB(x, y) != Color.WHITE.getRGB()) {
                    return x;
                }
            }
        }
        return -1;
    }

    static BufferedImage weissesBild(int b, int h) {
        // A TYPE_INT_RGB image starts out black, so it is filled white before rechtsterPunkt can
        // treat every non-white pixel as drawn.
        BufferedImage bild = new BufferedImage(b, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = bild.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, b, h);
        return bild;
    }

    @Test
    public void vorschauUndSeiteNull() throws Exception {
        DruckFenster df = oeffneVorschau();
        BufferedImage bild = weissesBild(700, 900);
        Graphics2D g = bild.createGraphics();
        // Both page indices are requested in one event-thread call, and the array holds their
        // return codes in that order.
        int[] antwort = edt(() -> new int[] {
            df.print(g, DruckFenster.pPage, 0), df.print(bild.createGraphics(), DruckFenster.pPage, 1)});
        assertEquals(Printable.PAGE_EXISTS, antwort[0]);
        assertEquals(Printable.NO_SUCH_PAGE, antwort[1]);
        assertTrue(rechtsterPunkt(bild) >= 0);
        edt(() -> df.dispose());
    }

    @Test
    public void gedrehtUndMitDemMausradGezoomt() throws Exception {
        DruckFenster df = oeffneVorschau();
        // zweimal im Uhrzeigersinn: 180 Grad, der Inhalt bleibt im bedruckbaren Bereich des Hochformat-Blatts
        BufferedImage bild = weissesBild(1000, 1000);
        edt(() -> {
            ((JButton) feld(df, "drehMitButt")).doClick();
            ((JButton) feld(df, "drehMitButt")).doClick();
            df.print(bild.createGraphics(), DruckFenster.pPage, 0);
        });
        int rechts = rechtsterPunkt(bild);
        assertTrue(rechts >= 0);
        // The right edge is the imageable X plus the imageable width of pPage, in the same pixel
        // units as the image.
        assertTrue(rechts < DruckFenster.pPage.getImageableX() + DruckFenster.pPage.getImageableWidth());

        // ein feines Mausrad meldet eine Drehung von 0: der Zoom bleibt
        double zoom = df.zoomFaktor;
        // The arguments give wheelRotation 0 with a precise rotation of 0.2, which is what a
        // fine-grained wheel reports for a small step.
        edt(() -> df.mouseWheelMoved(new MouseWheelEvent(df, MouseEvent.MOUSE_WHEEL, 0, 0, 10, 10, 10, 10, 0, false,
            MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 0, 0.2)));
        assertEquals(zoom, df.zoomFaktor, 1e-12);
        edt(() -> df.dispose());
    }
}
