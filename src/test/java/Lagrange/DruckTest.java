package Lagrange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.Printable;

import org.junit.Test;

/** Druckvorschau: öffnet sich und druckt genau eine Seite */
public class DruckTest extends LagrangeTestBasis {

    @Test
    public void vorschauUndSeiteNull() throws Exception {
        edt(() -> {
            Statics.anzeige.dgl.calcOnce();
            menuePunkt(text("Drucken...")).doClick();
        });
        DruckFenster vorschau = null;
        for (Window w : Window.getWindows()) {
            if (w instanceof DruckFenster && w.isShowing()) {
                vorschau = (DruckFenster) w;
            }
        }
        assertNotNull(vorschau);
        BufferedImage bild = new BufferedImage(700, 900, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = bild.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 700, 900);
        DruckFenster df = vorschau;
        int[] antwort = edt(() -> new int[] {
            df.print(g, DruckFenster.pPage, 0), df.print(bild.createGraphics(), DruckFenster.pPage, 1)});
        assertEquals(Printable.PAGE_EXISTS, antwort[0]);
        assertEquals(Printable.NO_SUCH_PAGE, antwort[1]);
        boolean gezeichnet = false;
        for (int x = 0; x < 700 && !gezeichnet; x++) {
            for (int y = 0; y < 900; y++) {
                if (bild.getRGB(x, y) != Color.WHITE.getRGB()) {
                    gezeichnet = true;
                    break;
                }
            }
        }
        assertTrue(gezeichnet);
        edt(() -> df.dispose());
    }
}
