/*
 * A non-modal dialog that edits the axis ranges, the spacing of major ticks and the number of
 * minor ticks per major tick of one coordinate system. activate takes the active system of the
 * current diagram, and refresh stores it in ks, hides every error frame and copies its values into
 * the fields. Each "auto" box disables the fields it governs, and the apply button runs anwenden,
 * which reads only the enabled fields. anwenden writes back to ks only if every check passed.
 * refresh must run before updateFields or anwenden, because both read ks.
 */
package GUI_Tools;

import Lagrange.Koordinatensystem;
import Lagrange.Statics;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Dialog zum Einstellen der Achsen (Bereiche, Gitter) des aktiven Koordinatensystems
 */
public class KSEinstellung extends JDialog {

    /**
     * Null until refresh is called; updateFields and anwenden dereference it without a check.
     */
    private Koordinatensystem ks;      // das eingestellte Koordinatensystem

    private JPanel panel;
    private JTextField xMinField, xMaxField, yMinField, yMaxField;
    private JTextField xTickField, yTickField, xFeinField, yFeinField;
    private JCheckBox rechtsAnpCB, hochAnpCB, gitterXCB, gitterYCB, feinXCB, feinYCB;
    private JCheckBox achseSichtbCB;
    /**
     * Error frames, one per text field and paired by name; they are created in initComponents only
     * after pack.
     */
    private JLabel xMinFrame, xMaxFrame, yMinFrame, yMaxFrame;
    private JLabel xTickFrame, yTickFrame, xFeinFrame, yFeinFrame;

    public KSEinstellung(Frame owner) {
        // The second argument false makes the dialog non-modal, so the main window stays usable
        // while it is open.
        super(owner, false);
        initComponents();
    }

    private void initComponents() {
        setTitle(Statics.anzeigeDGL_Strings.getString("Achsen_einstellen..."));
        setResizable(false);
        panel = (JPanel) getContentPane();
        panel.setBackground(new java.awt.Color(233, 233, 233));
        panel.setLayout(new AbsoluteLayout());

        panel.add(new JLabel(Statics.gui_Strings.getString("Rechtsachse:")), new AbsoluteConstraints(210, 10, -1, -1));
        panel.add(new JLabel(Statics.gui_Strings.getString("Hochachse:")), new AbsoluteConstraints(380, 10, -1, -1));
        panel.add(new JLabel(Statics.gui_Strings.getString("Minimum")), new AbsoluteConstraints(10, 37, -1, -1));
        panel.add(new JLabel(Statics.gui_Strings.getString("Maximum")), new AbsoluteConstraints(10, 64, -1, -1));
        panel.add(new JLabel(Statics.gui_Strings.getString("Abstand_der_Hauptstriche")), new AbsoluteConstraints(10, 101, -1, -1));
        panel.add(new JLabel(Statics.gui_Strings.getString("Feinstriche_je_Hauptstrich")), new AbsoluteConstraints(10, 138, -1, -1));

        xMinField = addField(210, 35);
        xMaxField = addField(210, 62);
        yMinField = addField(380, 35);
        yMaxField = addField(380, 62);
        xTickField = addField(210, 99);
        yTickField = addField(380, 99);
        xFeinField = addField(210, 136);
        yFeinField = addField(380, 136);
        rechtsAnpCB = addCheckBox(290, 35);
        hochAnpCB = addCheckBox(460, 35);
        gitterXCB = addCheckBox(290, 99);
        gitterYCB = addCheckBox(460, 99);
        feinXCB = addCheckBox(290, 136);
        feinYCB = addCheckBox(460, 136);

        achseSichtbCB = new JCheckBox(Statics.gui_Strings.getString("Achsen_immer_sichtbar"));
        achseSichtbCB.setOpaque(false);
        panel.add(achseSichtbCB, new AbsoluteConstraints(10, 170, -1, -1));

        JButton anwendenButt = new JButton(Statics.gui_Strings.getString("Übernehmen"));
        anwendenButt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                anwenden();
            }
        });
        panel.add(anwendenButt, new AbsoluteConstraints(270, 200, 130, -1));
        JButton schliessenButt = new JButton(Statics.gui_Strings.getString("Schließen"));
        schliessenButt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setVisible(false);
            }
        });
        panel.add(schliessenButt, new AbsoluteConstraints(410, 200, 130, -1));
        pack();

        xMinFrame = Statics.addErrorFrame(xMinField, panel);
        xMaxFrame = Statics.addErrorFrame(xMaxField, panel);
        yMinFrame = Statics.addErrorFrame(yMinField, panel);
        yMaxFrame = Statics.addErrorFrame(yMaxField, panel);
        xTickFrame = Statics.addErrorFrame(xTickField, panel);
        yTickFrame = Statics.addErrorFrame(yTickField, panel);
        xFeinFrame = Statics.addErrorFrame(xFeinField, panel);
        yFeinFrame = Statics.addErrorFrame(yFeinField, panel);
    }

    /**
     * Places a field 70 points wide at (x, y); the height of -1 lets the layout use the preferred
     * height.
     */
    private JTextField addField(int x, int y) {
        JTextField tf = new JTextField();
        panel.add(tf, new AbsoluteConstraints(x, y, 70, -1));
        return tf;
    }

    // "auto"-Schalter hinter einem Eingabefeld, sperrt die zugehörigen Felder
    private JCheckBox addCheckBox(int x, int y) {
        // Every auto box gets the same listener, so a click on any of them re-evaluates all fields
        // at once.
        JCheckBox cb = new JCheckBox("auto");
        cb.setOpaque(false);
        cb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                felderFreigeben();
            }
        });
        panel.add(cb, new AbsoluteConstraints(x, y, -1, -1));
        return cb;
    }

    /**
     * A selected auto box disables its fields, and anwenden then keeps the stored value.
     * rechtsAnpCB governs both x range fields, and hochAnpCB governs both y range fields.
     */
    private void felderFreigeben() {
        xMinField.setEnabled(!rechtsAnpCB.isSelected());
        xMaxField.setEnabled(!rechtsAnpCB.isSelected());
        yMinField.setEnabled(!hochAnpCB.isSelected());
        yMaxField.setEnabled(!hochAnpCB.isSelected());
        xTickField.setEnabled(!gitterXCB.isSelected());
        yTickField.setEnabled(!gitterYCB.isSelected());
        xFeinField.setEnabled(!feinXCB.isSelected());
        yFeinField.setEnabled(!feinYCB.isSelected());
    }

    // zeigt den Dialog für das aktive Koordinatensystem
    public void activate() {
        refresh(Statics.anzeige.aktDiag.aktKS);
        setLocationRelativeTo(Statics.hauptFenster);
        setVisible(true);
    }

    // übernimmt ks als einzustellendes Koordinatensystem
    public void refresh(Koordinatensystem ks) {
        // Hides error frames still showing from an earlier rejected apply, so a fresh system
        // starts without marks.
        this.ks = ks;
        xMinFrame.setVisible(false);
        xMaxFrame.setVisible(false);
        yMinFrame.setVisible(false);
        yMaxFrame.setVisible(false);
        xTickFrame.setVisible(false);
        yTickFrame.setVisible(false);
        xFeinFrame.setVisible(false);
        yFeinFrame.setVisible(false);
        updateFields();
    }

    // füllt die Felder mit den Werten des Koordinatensystems (ohne Neuzeichnen)
    public void updateFields() {
        xMinField.setText(Statics.doubleToString(ks.XMin));
        xMaxField.setText(Statics.doubleToString(ks.XMax));
        yMinField.setText(Statics.doubleToString(ks.YMin));
        yMaxField.setText(Statics.doubleToString(ks.YMax));
        xTickField.setText(Statics.doubleToString(ks.XBigTickDist));
        yTickField.setText(Statics.doubleToString(ks.YBigTickDist));
        // The minor tick counts are ints and are written as plain integers rather than through
        // doubleToString.
        xFeinField.setText("" + ks.XSmallTicks);
        yFeinField.setText("" + ks.YSmallTicks);
        rechtsAnpCB.setSelected(ks.rechtsAnp);
        hochAnpCB.setSelected(ks.hochAnp);
        gitterXCB.setSelected(ks.autoGitterX);
        gitterYCB.setSelected(ks.autoGitterY);
        feinXCB.setSelected(ks.autoFeinX);
        feinYCB.setSelected(ks.autoFeinY);
        achseSichtbCB.setSelected(ks.achseSichtbar);
        // setSelected above fires no ActionEvent, so the box listeners do not run; the enabled
        // state must be synced here by hand.
        felderFreigeben();
    }

    // liest ein Feld; fehlerhafte oder zu kleine Werte werden mit dem Fehlerrahmen abgewiesen
    private double lies(JTextField tf, JLabel frame, double untergrenze) {
        double d = Statics.textFieldToDouble(tf, frame, false);
        // Negated so that NaN also fails, since every comparison with NaN is false. With a bound
        // of NEGATIVE_INFINITY only NaN and -Infinity are rejected, with 0 a tick spacing of 0 is
        // rejected, and with 0.99 a count of 0.5 is rejected while 1 passes.
        if (!(d > untergrenze)) {
            frame.setVisible(true);
            return Double.NaN;
        }
        return d;
    }

    // Bereich min..max prüfen, min >= max wird abgewiesen
    private boolean bereichOk(double min, double max, JLabel minFrame, JLabel maxFrame) {
        // NaN means lies has already marked the bad field, so no further frames are shown.
        if (Double.isNaN(min) || Double.isNaN(max)) {
            return false;
        }
        // Equal bounds fail too: min 5 and max 5 mark both fields.
        if (min >= max) {
            minFrame.setVisible(true);
            maxFrame.setVisible(true);
            return false;
        }
        return true;
    }

    // übernimmt die Eingaben in das Koordinatensystem und zeichnet neu
    private void anwenden() {
        // ok collects only the range checks; a bad tick or count field leaves NaN, which is caught
        // further down.
        boolean ok = true;
        // Starting from the stored values means an axis left on auto keeps what ks already has.
        double xmi = ks.XMin, xma = ks.XMax, ymi = ks.YMin, yma = ks.YMax;
        double xtick = ks.XBigTickDist, ytick = ks.YBigTickDist;
        double xfein = ks.XSmallTicks, yfein = ks.YSmallTicks;
        if (!rechtsAnpCB.isSelected()) {
            xmi = lies(xMinField, xMinFrame, Double.NEGATIVE_INFINITY);
            xma = lies(xMaxField, xMaxFrame, Double.NEGATIVE_INFINITY);
            // &= rather than && so the y range is still checked and marked even when the x range
            // already failed.
            ok &= bereichOk(xmi, xma, xMinFrame, xMaxFrame);
        }
        if (!hochAnpCB.isSelected()) {
            ymi = lies(yMinField, yMinFrame, Double.NEGATIVE_INFINITY);
            yma = lies(yMaxField, yMaxFrame, Double.NEGATIVE_INFINITY);
            ok &= bereichOk(ymi, yma, yMinFrame, yMaxFrame);
        }
        if (!gitterXCB.isSelected()) {
            xtick = lies(xTickField, xTickFrame, 0);
        }
        if (!gitterYCB.isSelected()) {
            ytick = lies(yTickField, yTickFrame, 0);
        }
        if (!feinXCB.isSelected()) {
            // floor runs after the bound check: 2.7 becomes 2 and 1.0 becomes 1. floor of NaN
            // stays NaN, so a rejection carries through to the check below.
            xfein = Math.floor(lies(xFeinField, xFeinFrame, 0.99));
        }
        if (!feinYCB.isSelected()) {
            yfein = Math.floor(lies(yFeinField, yFeinFrame, 0.99));
        }
        // The sum is NaN if any part is NaN, so one test covers all four values. Nothing is
        // written unless every field passed, which makes apply all-or-nothing.
        if (!ok || Double.isNaN(xtick + ytick + xfein + yfein)) {
            return;
        }
        ks.XMin = xmi;
        ks.XMax = xma;
        ks.YMin = ymi;
        ks.YMax = yma;
        ks.XBigTickDist = xtick;
        ks.YBigTickDist = ytick;
        // xfein and yfein are whole numbers at this point, so the cast drops no fraction.
        ks.XSmallTicks = (int) xfein;
        ks.YSmallTicks = (int) yfein;
        ks.autoGitterX = gitterXCB.isSelected();
        ks.autoGitterY = gitterYCB.isSelected();
        ks.autoFeinX = feinXCB.isSelected();
        ks.autoFeinY = feinYCB.isSelected();
        // die Setter zeichnen neu und füllen dabei die Felder wieder: Schalter vorher merken
        boolean ra = rechtsAnpCB.isSelected(), ha = hochAnpCB.isSelected(), as = achseSichtbCB.isSelected();
        // hochAnp is assigned before the setters run, so the field refill they trigger already
        // sees the new value and does not reset hochAnpCB to the old one.
        ks.hochAnp = ha;
        ks.setSelectedRechtsAnp(ra);
        ks.setSelectedAchseSichtbar(as);
        // Marks the project as modified.
        Statics.projectChanged = true;
    }
}
