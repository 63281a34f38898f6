/*
 * Enters the spring formula, starts play, then types a new spring constant; Eingabe zurück and
 * Eingabe wiederherstellen must restore each formula text and recompute row 16, where t=1.6.
 */
package Lagrange;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.junit.Test;

/** Bearbeiten: Eingabe zurück / wiederherstellen einer Formel rechnet neu */
public class BearbeitenTest extends LagrangeTestBasis {

    @Test
    public void rueckgaengigUndWiederherstellen() throws Exception {
        DGL1D d = Statics.anzeige.dgl1d;
        JTextField epot = feld(d, "epotField");
        edt(() -> {
            eingeben(epot, "1/2*s^2");
            eingeben((JTextField) feld(d, "s0Field"), "1");
            ((JToggleButton) feld(d, "playButton")).doClick();
            // der Benutzer tippt eine neue Federkonstante
            epot.setText("1/2*4*s^2");
            // setText fires no key event; the key release imitates typing the 2 before the action
            // event confirms the entry.
            epot.dispatchEvent(new KeyEvent(epot, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_2, '2'));
            epot.postActionEvent();
        });
        // With D=4 and m=1 the oscillation follows s=cos(2t), so at t=1.6 this is cos(3.2); after
        // the undo, D=1 gives cos(1.6).
        assertEquals(Math.cos(3.2), tabellenWert(16, 1), 2e-3);
        edt(() -> menuePunkt(text("Eingabe_zurueck")).doClick());
        assertEquals("1/2*s^2", epot.getText());
        assertEquals(Math.cos(1.6), tabellenWert(16, 1), 2e-3);
        edt(() -> menuePunkt(text("Eingabe_wiederherstellen")).doClick());
        assertEquals("1/2*4*s^2", epot.getText());
        assertEquals(Math.cos(3.2), tabellenWert(16, 1), 2e-3);
    }
}
