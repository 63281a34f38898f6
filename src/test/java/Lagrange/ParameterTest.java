/*
 * Exercises constant sliders on the one-dimensional equation panel through its Swing controls. The
 * first test adds a slider, checks its name and sees the table recomputed when its value changes.
 * The second test types a non-number as a bound and checks that the old bound stays.
 */
package Lagrange;

import static org.junit.Assert.assertEquals;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.junit.Test;

/** veränderbarer Parameter (Schieberegler) in einer Formel */
public class ParameterTest extends LagrangeTestBasis {

    @Test
    public void parameterHinzufuegenUndVerstellenRechnetNeu() throws Exception {
        // Both tests use the same shared panel, so a slider added earlier in the run can still be
        // in sliderListe.
        DGL1D d = Statics.anzeige.dgl1d;
        edt(() -> {
            ((JButton) feld(d, "addKonstButton")).doClick();
            eingeben((JTextField) feld(d, "epotField"), "1/2*C1*s^2");
            eingeben((JTextField) feld(d, "s0Field"), "1");
            ((JToggleButton) feld(d, "playButton")).doClick();
        });
        SuperSlider slider = d.sliderListe.get(0);
        assertEquals("C1", slider.getName());
        // With s0 = 1 the expected values follow cos(t), and row 16 is read as t = 1.6.
        assertEquals(Math.cos(1.6), tabellenWert(16, 1), 2e-3);
        edt(() -> {
            JTextField wert = feld(slider, "valueField");
            wert.setText("4");
            wert.postActionEvent();
        });
        // Setting the value to 4 doubles the angular frequency (the square root of 4), so the
        // expected value at the same row becomes cos(3.2).
        assertEquals(Math.cos(3.2), tabellenWert(16, 1), 2e-3);
    }

    @Test
    public void keineZahlAlsGrenzeBehaeltDieAlteGrenze() throws Exception {
        DGL1D d = Statics.anzeige.dgl1d;
        edt(() -> ((JButton) feld(d, "addKonstButton")).doClick());
        // The last entry is taken because sliders from other tests may come earlier in the list.
        SuperSlider slider = d.sliderListe.get(d.sliderListe.size() - 1);
        double min = slider.getMin();
        // The clicker starts before the bad input so it can press OK in the message dialog that
        // input brings up; join waits for that click.
        DialogKlicker k = klickeImDialog(Statics.gui_Strings.getString("OK"));
        edt(() -> {
            JTextField minFeld = feld(slider, "minField");
            minFeld.setText("abc");
            minFeld.postActionEvent();
        });
        k.join();
        assertEquals(min, slider.getMin(), 0);
    }
}
