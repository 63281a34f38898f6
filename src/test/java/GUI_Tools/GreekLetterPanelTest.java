/*
 * Checks the display-to-parser, name-to-letter and letter-to-ASCII conversions, as well as the
 * normalising of multiplication dots, on fixed sample strings.
 */
package GUI_Tools;

import static org.junit.Assert.assertEquals;

import Lagrange.Statics;

import org.junit.Test;

/** Regeln der Umwandlungen zwischen Anzeige-, Parser- und ASCII-Form */
public class GreekLetterPanelTest {

    @Test
    public void parserFormVonKommaMalpunktUndHochzahlen() {
        // refactorStr keeps spaces, so they are stripped before comparing; "0,5" becomes "0.5"
        // because the comma sits between two digits.
        assertEquals("0.5*D*s*s", GreekLetterPanel.refactorStr("0,5 · D ⋅ s ∙ s").replace(" ", ""));
        assertEquals("t^2+t^3", GreekLetterPanel.refactorStr("t²+t³"));
        // Kommas zwischen Argumenten bleiben, Griechisches und Konstanten auch
        assertEquals("atan2(x, 1)+α*π+ħ*ε_0", GreekLetterPanel.refactorStr("atan2(x, 1)+α*π+ħ*ε_0"));
    }

    @Test
    public void namenWerdenNurAmWortanfangUndVollstaendigErsetzt() {
        assertEquals("θ+β+η", GreekLetterPanel.applySmartInputOnLoad("theta+beta+eta"));
        // A digit before a name does not block the replacement, and a name at a word start is
        // replaced even when letters follow, so "Deltax" becomes "Δx".
        assertEquals("2π*ω_0+Δx", GreekLetterPanel.applySmartInputOnLoad("2pi*omega_0+Deltax"));
        // Names inside a word or after an underscore stay as they are.
        assertEquals("spin+x_pi+phase", GreekLetterPanel.applySmartInputOnLoad("spin+x_pi+phase"));
        int merke = Statics.smartInput;
        // The test changes the global smartInput, and finally restores it so that later tests see
        // the original setting.
        Statics.smartInput = merke & ~GreekLetterPanel.SMART_GREEK;
        try {
            assertEquals("alpha", GreekLetterPanel.applySmartInputOnLoad("alpha"));
        } finally {
            Statics.smartInput = merke;
        }
    }

    @Test
    public void asciiFormUndMalpunkt() {
        assertEquals("alpha*m_el+hbar*pi^2", GreekLetterPanel.refactorASCIIStr("α·ḿ+ħ⋅π^2"));
        assertEquals("a·b·c", GreekLetterPanel.repairCDot("a⋅b•c"));
    }
}
