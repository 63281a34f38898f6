/*
 * Provides the Swing panel that sets up and runs a model with two generalized coordinates, built
 * from user-entered coordinate names, Ekin and Epot expressions, definitions, slider parameters,
 * start values and time settings. werteAuslesen rebuilds one XJep parser from all fields and keeps
 * parsed nodes, which the inner MechSystem subclass evaluates while stepping. initBerechnung seeds
 * the solver from the start values just read, and each berechneStep then advances by delta_t and
 * appends a row (t, x, y, vx, vy) to wertetabelle. generierePlotArray maps rows to diagram points,
 * and writeData/readData stream settings and tables in one fixed order. Each text field's
 * component name holds its last committed text, and the undo handlers compare against it.
 */
package Lagrange;

import QuabeTix.MechSystem;

import GUI_Tools.AutoDialog;
import GUI_Tools.GreekLetterPanel;
import GUI_Tools.UndoableTextFieldEdit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

import org.lsmp.djep.xjep.XJep;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import org.nfunk.jep.Node;

/**
 * The parser, the value tables, sliderListe, calcThread, viewer, zdefs and the error flags are not
 * declared here, so they come from the DGL superclass chain and are shared with the inherited
 * methods called below, such as berechne and konstanteHinzu.
 */
public class DGL2D extends DGL {

    /**
     * One marker label per checked input, created by addErrorFrame in the constructor.
     * werteAuslesen and error() make a marker visible when its field fails, and hide it again once
     * the field reads without error.
     */
    private JLabel ekinErrorFrame, epotErrorFrame, defErrorFrame, tAErrorFrame, tEErrorFrame, dtErrorFrame, auswErrorFrame,
            ersteErrorFrame, abbrErrorFrame, x0ErrorFrame, y0ErrorFrame, vx0ErrorFrame, vy0ErrorFrame;
    /**
     * Non-focusable text field placed behind the definitions scroll pane. It draws that area's
     * background and carries defErrorFrame, which is attached to it rather than to defField.
     */
    private myTF defBackTF;

    /**
     * Parsed assignment nodes 'Ekin=…' and 'Epot=…' built by werteAuslesen. LagrangeSystem2D.T and
     * U evaluate them on every solver call, so they must be current before initBerechnung seeds
     * the solver.
     */
    private Node ekin_node, epot_node;

    /**
     * Solver with two generalized coordinates: index 0 belongs to the first position name and
     * index 1 to the second. werteAuslesen sets its period array, and initBerechnung sets its
     * epsilon and its initial state.
     */
    private LagrangeSystem2D lagrangeSystem2D = new LagrangeSystem2D(2);

    /**
     * Display names split from sVarName and vVarName at the comma, e.g. 'x,y' gives x and y. A
     * missing second name becomes an empty string.
     */
    private String xVarName, yVarName, vxVarName, vyVarName;
    /**
     * The same names after GreekLetterPanel.refactorStr. These forms are bound in the parser,
     * while the plain names go to the labels, the table column headers and the diagram popup menu.
     */
    private String xVarName_ref, yVarName_ref, vxVarName_ref, vyVarName_ref;

    /**
     * Start values evaluated from the x0, y0, vx0 and vy0 fields, or copied from a table row by
     * startwerteSetzen. initBerechnung hands them to the solver as q0 and qp0.
     */
    private double x_start, y_start, vx_start, vy_start = 0;

    private JPanel DGLPanel;
    private JLabel P1Label1;
    private JLabel P1Label2;
    private JTextField abbrBedField;
    private JCheckBox abbruchCB;
    private JButton addKonstButton;
    private JToggleButton advOptionButton;
    private JCheckBox auswahlCB;
    private JTextField auswahlField;
    private JButton clearButt;
    protected JTextArea defField;
    private JScrollPane defSPane;
    private JTextField dtField;
    private JTextField ekinField;
    private JTextField epotField;
    private JCheckBox ersteCB;
    private JTextField ersteField;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel paramPanel;
    public JToggleButton playButton;
    private JButton playOnceButt;
    private JTextField sVarName;
    private JButton stepButt;
    private JTextField stepWidthField;
    private JPanel steuerPanel;
    private JButton stopButt;
    private JTextField tAField;
    private JTextField tEField;
    private JTextField vVarName;
    private JTextField vx0Field;
    private JLabel vx0Label;
    private JTextField vy0Field;
    private JLabel vy0Label;
    private JPanel wertePanel;
    private JTextField x0Field;
    private JLabel x0Label;
    private JTextField y0Field;
    private JLabel y0Label;
    private JButton zusatzDefsButton;
    /**
     * Borders of defField and defSPane saved when einstellungenGeaendert makes the definitions
     * read-only, so they can be restored when editing is switched on again.
     */
    private Border dFBorder, sPBorder;

    /**
     * The order of steps matters. defBackTF is added after initComponents, so it is the last child
     * of DGLPanel and Swing paints it beneath the definitions pane. NVAR and DGLNVAR are set
     * before neu(), because neu() and initWertetabelle allocate tables with NVAR columns.
     */
    public DGL2D(AnzeigePanel v) {
        super();
        viewer = v;
        // Created before initComponents and neu(), because neu() clears it and setZusatzDefsButton
        // reads its list size.
        zdefs = new ZusatzDefs(v);

        initComponents();

        defBackTF = new myTF();
        defBackTF.setAutoscrolls(false);
        defBackTF.setDragEnabled(false);
        defBackTF.setFocusable(false);
        defBackTF.setOpaque(true);
        defBackTF.setRequestFocusEnabled(false);
        defBackTF.setVerifyInputWhenFocusTarget(false);
        // At (3,90) with size 249×84 the field is a little larger than the scroll pane at (5,92)
        // with 234×80, so it surrounds the pane on every side.
        DGLPanel.add(defBackTF, new AbsoluteConstraints(3, 90, 249, 84));

        dglEinstButt.setBackground(new Color(255, 255, 255));
        dglEinstButt.setOpaque(true);
        dglEinstButt.setBorder(new LineBorder(new Color(153, 153, 153), 1, true));
        dglEinstButt.setToolTipText(anzeigeDGL_Strings.getString("Darstellung_der_berechneten_Werte_dieser_DGL_verändern."));

        // The panels are laid out before the error frames are attached. wertePanel starts at
        // height 117, the same value advOptionButton uses when the options are hidden.
        DGLPanel.doLayout();
        paramPanel.doLayout();
        wertePanel.setPreferredSize(new Dimension(wertePanel.getWidth(), 117));
        wertePanel.doLayout();

        //Felder für die Fehlerrahmen initialisieren
        ekinErrorFrame = addErrorFrame(ekinField, DGLPanel);
        epotErrorFrame = addErrorFrame(epotField, DGLPanel);
        defErrorFrame = addErrorFrame(defBackTF, DGLPanel);
        x0ErrorFrame = addErrorFrame(x0Field, wertePanel);
        y0ErrorFrame = addErrorFrame(y0Field, wertePanel);
        vx0ErrorFrame = addErrorFrame(vx0Field, wertePanel);
        vy0ErrorFrame = addErrorFrame(vy0Field, wertePanel);
        tAErrorFrame = addErrorFrame(tAField, wertePanel);
        tEErrorFrame = addErrorFrame(tEField, wertePanel);
        dtErrorFrame = addErrorFrame(dtField, wertePanel);
        auswErrorFrame = addErrorFrame(auswahlField, wertePanel);
        ersteErrorFrame = addErrorFrame(ersteField, wertePanel);
        abbrErrorFrame = addErrorFrame(abbrBedField, wertePanel);

        NVAR = 5;  //Anzahl der Spalten in der Wertetabelle
        DGLNVAR = 2;  //Anzahl der Phasenraum-Variablen/2

        // neu() fills every field with defaults and calls werteAuslesen(false), so the parser,
        // start values and times exist before initWertetabelle sizes the table.
        neu();

        initWertetabelle(1);

        // Runs last, once neu() has cleared zdefs, so the button reflects an empty definition
        // list.
        setZusatzDefsButton();
    }

    /**
     * Refreshes the extra-definitions button from zdefs.defListe, using a second icon when
     * definitions exist. When Statics.PRO_VERSION is off, the button can only open existing
     * definitions and is disabled while the list is empty. When it is on, the button is always
     * enabled. The button's state changes only when this method runs.
     */
    public void setZusatzDefsButton() {
        if (zdefs.defListe.size() == 0) {
            zusatzDefsButton.setIcon(new ImageIcon(getClass().getResource("/images/dreieckrechts.gif"))); // NOI18N
        } else {
            zusatzDefsButton.setIcon(new ImageIcon(getClass().getResource("/images/dreieckrechts_bl.gif"))); // NOI18N
        }

        zusatzDefsButton.setBorder(null);
        if (!Statics.PRO_VERSION) {
            if (zdefs.defListe.size() == 0) {
                zusatzDefsButton.setEnabled(false);
                zusatzDefsButton.setToolTipText(anzeigeDGL_Strings.getString("Zusätzliche_Definitionen_eingeben._(PRO-Feature)"));
            } else {
                zusatzDefsButton.setEnabled(true);
                zusatzDefsButton.setToolTipText(anzeigeDGL_Strings.getString("Zusätzliche_Definitionen_anzeigen."));
            }
        } else {
            zusatzDefsButton.setEnabled(true);
            zusatzDefsButton.setToolTipText(anzeigeDGL_Strings.getString("Zusätzliche_Definitionen_eingeben."));
        }

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Creates every widget first and configures them afterwards. The panel stacks four
        // sub-panels in one GridBagLayout column: DGLPanel (names, energies, definitions) at row
        // 0, paramPanel (sliders) at row 1, wertePanel (start values and options) at row 2 and
        // steuerPanel (run buttons) at row 3. The sub-panels use AbsoluteLayout, so every position
        // and size below is a fixed pixel value.
        DGLPanel = new JPanel();
        jLabel15 = new JLabel();
        zusatzDefsButton = new JButton();
        defSPane = new JScrollPane();
        defField = new JTextArea();
        jLabel6 = new JLabel();
        sVarName = new JTextField();
        jLabel7 = new JLabel();
        vVarName = new JTextField();
        P1Label2 = new JLabel();
        P1Label1 = new JLabel();
        ekinField = new JTextField();
        epotField = new JTextField();
        paramPanel = new JPanel();
        addKonstButton = new JButton();
        wertePanel = new JPanel();
        x0Label = new JLabel();
        x0Field = new JTextField();
        y0Label = new JLabel();
        y0Field = new JTextField();
        vx0Label = new JLabel();
        vx0Field = new JTextField();
        vy0Label = new JLabel();
        vy0Field = new JTextField();
        jLabel3 = new JLabel();
        tAField = new JTextField();
        jLabel4 = new JLabel();
        tEField = new JTextField();
        jLabel5 = new JLabel();
        dtField = new JTextField();
        advOptionButton = new JToggleButton();
        auswahlCB = new JCheckBox();
        auswahlField = new JTextField();
        jLabel16 = new JLabel();
        ersteCB = new JCheckBox();
        ersteField = new JTextField();
        jLabel17 = new JLabel();
        abbruchCB = new JCheckBox();
        abbrBedField = new JTextField();
        steuerPanel = new JPanel();
        playOnceButt = new JButton();
        stepButt = new JButton();
        stepWidthField = new JTextField();
        playButton = new JToggleButton();
        stopButt = new JButton();
        clearButt = new JButton();

        setBackground(new Color(222, 222, 222));
        setName("DGLEinst"); // NOI18N
        setOpaque(false);
        setLayout(new GridBagLayout());

        DGLPanel.setBackground(new Color(222, 222, 222));
        DGLPanel.setMaximumSize(new Dimension(255, 177));
        DGLPanel.setMinimumSize(new Dimension(255, 177));
        DGLPanel.setOpaque(false);
        DGLPanel.setPreferredSize(new Dimension(255, 177));
        DGLPanel.setLayout(new AbsoluteLayout());

        jLabel15.setText(anzeigeDGL_Strings.getString("Definitionen:")); // NOI18N
        DGLPanel.add(jLabel15, new AbsoluteConstraints(5, 72, -1, -1));

        zusatzDefsButton.setBackground(new Color(255, 255, 255));
        zusatzDefsButton.setIcon(new ImageIcon(getClass().getResource("/images/dreieckrechts.gif"))); // NOI18N
        zusatzDefsButton.setToolTipText(anzeigeDGL_Strings.getString("Weitere_Definitionen_hinzufügen.")); // NOI18N
        zusatzDefsButton.setBorderPainted(false);
        zusatzDefsButton.setContentAreaFilled(false);
        zusatzDefsButton.setDisabledIcon(new ImageIcon(getClass().getResource("/images/dreieckrechts_dis.gif"))); // NOI18N
        // Starts disabled; setZusatzDefsButton, called at the end of the constructor, sets the
        // final enabled state and icon.
        zusatzDefsButton.setEnabled(false);
        zusatzDefsButton.setMargin(new Insets(1, 14, 1, 14));
        zusatzDefsButton.setMaximumSize(new Dimension(12, 12));
        zusatzDefsButton.setMinimumSize(new Dimension(12, 12));
        zusatzDefsButton.setOpaque(true);
        zusatzDefsButton.setPreferredSize(new Dimension(12, 14));
        zusatzDefsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                zusatzDefsButtonActionPerformed(evt);
            }
        });
        DGLPanel.add(zusatzDefsButton, new AbsoluteConstraints(237, 157, -1, -1));

        defSPane.setBorder(null);
        // Both scroll bars are off. Words wrap, and the key and property handlers reject a sixth
        // line, so the text never needs to scroll.
        defSPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        defSPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        defSPane.setMinimumSize(new Dimension(235, 84));
        defSPane.setPreferredSize(new Dimension(235, 80));

        defField.setColumns(20);
        defField.setFont(new Font("Serif", Font.ITALIC, 15)); // NOI18N
        defField.setLineWrap(true);
        defField.setRows(5);
        defField.setTabSize(4);
        defField.setToolTipText(anzeigeDGL_Strings.getString("Definitionen_zur_Berechnung_von_ax,_ay,_az.")); // NOI18N
        defField.setWrapStyleWord(true);
        // Every expression field shares the static GreekLetterPanel.greekLettersPM popup menu.
        defField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        defField.setDoubleBuffered(true);
        defField.setMinimumSize(new Dimension(240, 80));
        // defField shares the generic handlers with the start-value fields. Those handlers check
        // for defField to apply the five-line limit.
        defField.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                fieldPropertyChange(evt);
            }
        });
        defField.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                fieldFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                fieldFocusLost(evt);
            }
        });
        defField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                TextFieldKey(evt);
            }
        });
        defSPane.setViewportView(defField);

        DGLPanel.add(defSPane, new AbsoluteConstraints(5, 92, 234, 80));

        jLabel6.setText("Orts-Var.:");
        DGLPanel.add(jLabel6, new AbsoluteConstraints(3, 0, -1, -1));

        sVarName.setBackground(new Color(225, 225, 225));
        sVarName.setColumns(2);
        sVarName.setFont(new Font("Serif", Font.ITALIC, 15)); // NOI18N
        sVarName.setHorizontalAlignment(SwingConstants.LEFT);
        // Default 'x,y'. werteAuslesen splits this text at the comma into xVarName and yVarName.
        sVarName.setText("x,y");
        sVarName.setToolTipText(Statics.gui_Strings.getString("Name_des_Parameters")); // NOI18N
        sVarName.setAutoscrolls(false);
        sVarName.setBorder(null);
        sVarName.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        sVarName.setDragEnabled(false);
        sVarName.setMaximumSize(new Dimension(24, 16));
        sVarName.setMinimumSize(new Dimension(24, 16));
        // This name differs from the text, but neu() in the constructor sets the name to the text,
        // so the first handler comparison sees no change.
        sVarName.setName("s"); // NOI18N
        sVarName.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                sVarNametextFieldAction(evt);
            }
        });
        // Routed to the Ekin property handler, whose body is the same generic change check used by
        // the other fields.
        sVarName.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                ekinFieldtextFieldPropertyChange(evt);
            }
        });
        sVarName.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                sVarNametextFieldKeyTyped(evt);
            }
        });
        DGLPanel.add(sVarName, new AbsoluteConstraints(70, 1, 40, 16));

        jLabel7.setText("Geschw-Var.:");
        DGLPanel.add(jLabel7, new AbsoluteConstraints(120, 0, -1, -1));

        vVarName.setBackground(new Color(225, 225, 225));
        vVarName.setColumns(2);
        vVarName.setFont(new Font("Serif", Font.ITALIC, 15)); // NOI18N
        vVarName.setHorizontalAlignment(SwingConstants.LEFT);
        vVarName.setText("vx,vy");
        vVarName.setToolTipText(Statics.gui_Strings.getString("Name_des_Parameters")); // NOI18N
        vVarName.setAutoscrolls(false);
        vVarName.setBorder(null);
        vVarName.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        vVarName.setDragEnabled(false);
        vVarName.setMaximumSize(new Dimension(24, 16));
        vVarName.setMinimumSize(new Dimension(24, 16));
        vVarName.setName("v"); // NOI18N
        vVarName.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                vVarNametextFieldAction(evt);
            }
        });
        vVarName.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                ekinFieldtextFieldPropertyChange(evt);
            }
        });
        vVarName.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                vVarNametextFieldKeyTyped(evt);
            }
        });
        DGLPanel.add(vVarName, new AbsoluteConstraints(210, 0, 40, 16));

        P1Label2.setFont(new Font("Serif", Font.ITALIC, 15));
        P1Label2.setText("Ekin =");
        DGLPanel.add(P1Label2, new AbsoluteConstraints(6, 25, -1, 15));

        P1Label1.setFont(new Font("Serif", Font.ITALIC, 15));
        P1Label1.setText("Epot =");
        DGLPanel.add(P1Label1, new AbsoluteConstraints(6, 50, -1, 15));

        ekinField.setFont(new Font("Serif", Font.ITALIC, 15));
        ekinField.setHorizontalAlignment(SwingConstants.LEFT);
        // Placeholder text and name. neu() in the constructor overwrites both with the default
        // kinetic-energy expression.
        ekinField.setText("0,5 * D * s * s");
        ekinField.setToolTipText(anzeigeDGL_Strings.getString("Hier_wird_angegeben,_welche_Beschleunigung_a_vorliegt_(oft_aus_F=m*a).")); // NOI18N
        ekinField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        ekinField.setMinimumSize(new Dimension(222, 22));
        ekinField.setName("0,5 * D * s * s"); // NOI18N
        ekinField.setOpaque(true);
        ekinField.setPreferredSize(new Dimension(222, 22));
        ekinField.setVerifyInputWhenFocusTarget(false);
        ekinField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ekinFieldtextFieldAction(evt);
            }
        });
        ekinField.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                ekinFieldfieldFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                ekinFieldtextFieldFocusLost(evt);
            }
        });
        ekinField.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                ekinFieldtextFieldPropertyChange(evt);
            }
        });
        ekinField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                ekinFieldtextFieldKeyTyped(evt);
            }
        });
        DGLPanel.add(ekinField, new AbsoluteConstraints(53, 20, 199, 22));

        epotField.setFont(new Font("Serif", Font.ITALIC, 15));
        epotField.setHorizontalAlignment(SwingConstants.LEFT);
        epotField.setText("0,5 * D * s * s");
        epotField.setToolTipText(anzeigeDGL_Strings.getString("Hier_wird_angegeben,_welche_Beschleunigung_a_vorliegt_(oft_aus_F=m*a).")); // NOI18N
        epotField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        epotField.setMinimumSize(new Dimension(222, 22));
        epotField.setName("0,5 * D * s * s"); // NOI18N
        epotField.setOpaque(true);
        epotField.setPreferredSize(new Dimension(222, 22));
        epotField.setVerifyInputWhenFocusTarget(false);
        epotField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                epotFieldtextFieldAction(evt);
            }
        });
        epotField.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                epotFieldfieldFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                epotFieldtextFieldFocusLost(evt);
            }
        });
        epotField.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                epotFieldtextFieldPropertyChange(evt);
            }
        });
        epotField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                epotFieldtextFieldKeyTyped(evt);
            }
        });
        DGLPanel.add(epotField, new AbsoluteConstraints(53, 47, 199, 22));

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(DGLPanel, gridBagConstraints);

        paramPanel.setBackground(new Color(222, 222, 222));
        paramPanel.setToolTipText(anzeigeDGL_Strings.getString("Hier_können_veränderbare_Parameter_spezifiziert_werden.")); // NOI18N
        paramPanel.setMaximumSize(new Dimension(255, 45));
        paramPanel.setMinimumSize(new Dimension(255, 45));
        paramPanel.setName("dummy"); // NOI18N
        paramPanel.setOpaque(false);
        paramPanel.setPreferredSize(new Dimension(255, 45));
        // Property changes whose names start with NameChanged, ValueChanged or Deleted are
        // dispatched by paramPanelPropChanged.
        paramPanel.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                paramPanelPropChanged(evt);
            }
        });
        paramPanel.setLayout(new AbsoluteLayout());

        addKonstButton.setIcon(new ImageIcon(getClass().getResource("/images/plus.gif"))); // NOI18N
        addKonstButton.setToolTipText(anzeigeDGL_Strings.getString("Veränderbaren_Parameter_hinzufügen.")); // NOI18N
        addKonstButton.setBorderPainted(false);
        addKonstButton.setContentAreaFilled(false);
        addKonstButton.setDisabledIcon(new ImageIcon(getClass().getResource("/images/plus_dis.gif"))); // NOI18N
        addKonstButton.setMargin(new Insets(0, 0, 0, 0));
        addKonstButton.setMaximumSize(new Dimension(16, 16));
        addKonstButton.setMinimumSize(new Dimension(16, 16));
        addKonstButton.setPreferredSize(new Dimension(16, 16));
        addKonstButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addKonstButtonActionPerformed(evt);
            }
        });
        // Temporary position. updateParamPanel removes everything and adds the button again below
        // the last slider.
        paramPanel.add(addKonstButton, new AbsoluteConstraints(0, 28, -1, -1));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(paramPanel, gridBagConstraints);

        wertePanel.setMaximumSize(new Dimension(255, 197));
        wertePanel.setMinimumSize(new Dimension(255, 197));
        wertePanel.setOpaque(false);
        // The form height 197 holds the expanded options, but the constructor resets wertePanel to
        // the collapsed 117.
        wertePanel.setPreferredSize(new Dimension(255, 197));
        wertePanel.setLayout(new AbsoluteLayout());

        x0Label.setFont(new Font("Serif", Font.ITALIC, 15));
        x0Label.setHorizontalAlignment(SwingConstants.RIGHT);
        x0Label.setText("x(tA)=");
        wertePanel.add(x0Label, new AbsoluteConstraints(0, 8, 55, -1));

        x0Field.setFont(new Font("Serif", Font.ITALIC, 15));
        x0Field.setHorizontalAlignment(SwingConstants.LEFT);
        x0Field.setToolTipText(anzeigeDGL_Strings.getString("Startwert_der_x-Koordinate_des_Ortsvektors_r_zur_Zeit_tA.")); // NOI18N
        x0Field.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        x0Field.setOpaque(true);
        x0Field.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                TextFieldAction(evt);
            }
        });
        x0Field.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                fieldFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                fieldFocusLost(evt);
            }
        });
        x0Field.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                fieldPropertyChange(evt);
            }
        });
        x0Field.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                TextFieldKey(evt);
            }
        });
        wertePanel.add(x0Field, new AbsoluteConstraints(60, 5, 63, -1));

        y0Label.setFont(new Font("Serif", Font.ITALIC, 15));
        y0Label.setHorizontalAlignment(SwingConstants.RIGHT);
        y0Label.setText("y(tA)=");
        wertePanel.add(y0Label, new AbsoluteConstraints(127, 8, 60, -1));

        y0Field.setFont(new Font("Serif", Font.ITALIC, 15));
        y0Field.setHorizontalAlignment(SwingConstants.LEFT);
        y0Field.setToolTipText(anzeigeDGL_Strings.getString("Startwert_der_y-Koordinate_des_Ortsvektors_r_zur_Zeit_tA.")); // NOI18N
        y0Field.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        y0Field.setOpaque(true);
        y0Field.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                TextFieldAction(evt);
            }
        });
        y0Field.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                fieldFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                fieldFocusLost(evt);
            }
        });
        y0Field.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                fieldPropertyChange(evt);
            }
        });
        y0Field.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                TextFieldKey(evt);
            }
        });
        wertePanel.add(y0Field, new AbsoluteConstraints(190, 5, 63, -1));

        vx0Label.setFont(new Font("Serif", Font.ITALIC, 15));
        vx0Label.setHorizontalAlignment(SwingConstants.RIGHT);
        vx0Label.setText("vx(tA)=");
        wertePanel.add(vx0Label, new AbsoluteConstraints(0, 32, 55, -1));

        vx0Field.setFont(new Font("Serif", Font.ITALIC, 15));
        vx0Field.setHorizontalAlignment(SwingConstants.LEFT);
        vx0Field.setToolTipText(anzeigeDGL_Strings.getString("Startwert_der_x-Koordinate_des_Geschwindigkeitsvektors_v_zur_Zeit_tA.")); // NOI18N
        vx0Field.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        vx0Field.setOpaque(true);
        vx0Field.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                TextFieldAction(evt);
            }
        });
        vx0Field.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                fieldFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                fieldFocusLost(evt);
            }
        });
        vx0Field.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                fieldPropertyChange(evt);
            }
        });
        vx0Field.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                TextFieldKey(evt);
            }
        });
        wertePanel.add(vx0Field, new AbsoluteConstraints(60, 32, 63, -1));

        vy0Label.setFont(new Font("Serif", Font.ITALIC, 15));
        vy0Label.setHorizontalAlignment(SwingConstants.RIGHT);
        vy0Label.setText("vy(tA)=");
        wertePanel.add(vy0Label, new AbsoluteConstraints(127, 32, 60, -1));

        vy0Field.setFont(new Font("Serif", Font.ITALIC, 15));
        vy0Field.setHorizontalAlignment(SwingConstants.LEFT);
        vy0Field.setToolTipText(anzeigeDGL_Strings.getString("Startwert_der_y-Koordinate_des_Geschwindigkeitsvektors_v_zur_Zeit_tA.")); // NOI18N
        vy0Field.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        vy0Field.setOpaque(true);
        vy0Field.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                TextFieldAction(evt);
            }
        });
        vy0Field.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                fieldFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                fieldFocusLost(evt);
            }
        });
        vy0Field.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                fieldPropertyChange(evt);
            }
        });
        vy0Field.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                TextFieldKey(evt);
            }
        });
        wertePanel.add(vy0Field, new AbsoluteConstraints(190, 32, 63, -1));

        jLabel3.setFont(new Font("Serif", Font.ITALIC, 15));
        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("tA =");
        wertePanel.add(jLabel3, new AbsoluteConstraints(0, 64, 55, -1));

        tAField.setFont(new Font("Serif", Font.ITALIC, 15));
        tAField.setHorizontalAlignment(SwingConstants.LEFT);
        tAField.setToolTipText(anzeigeDGL_Strings.getString("Anfangszeitpunkt_der_Berechnung.")); // NOI18N
        tAField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        tAField.setOpaque(true);
        tAField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                TextFieldAction(evt);
            }
        });
        tAField.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                fieldFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                fieldFocusLost(evt);
            }
        });
        tAField.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                fieldPropertyChange(evt);
            }
        });
        tAField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                TextFieldKey(evt);
            }
        });
        wertePanel.add(tAField, new AbsoluteConstraints(60, 61, 63, -1));

        jLabel4.setFont(new Font("Serif", Font.ITALIC, 15));
        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setText("tE =");
        wertePanel.add(jLabel4, new AbsoluteConstraints(0, 91, 55, -1));

        tEField.setFont(new Font("Serif", Font.ITALIC, 15));
        tEField.setHorizontalAlignment(SwingConstants.LEFT);
        tEField.setToolTipText(anzeigeDGL_Strings.getString("Maximaler_Endzeitpunkt_der_Berechnung.")); // NOI18N
        tEField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        tEField.setOpaque(true);
        tEField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                TextFieldAction(evt);
            }
        });
        tEField.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                fieldFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                fieldFocusLost(evt);
            }
        });
        tEField.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                fieldPropertyChange(evt);
            }
        });
        tEField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                TextFieldKey(evt);
            }
        });
        wertePanel.add(tEField, new AbsoluteConstraints(60, 88, 63, -1));

        jLabel5.setFont(new Font("Serif", Font.ITALIC, 15));
        jLabel5.setIcon(new ImageIcon(getClass().getResource("/images/dt=.png"))); // NOI18N
        wertePanel.add(jLabel5, new AbsoluteConstraints(157, 78, 30, -1));

        dtField.setFont(new Font("Serif", Font.ITALIC, 15));
        dtField.setHorizontalAlignment(SwingConstants.LEFT);
        dtField.setToolTipText(anzeigeDGL_Strings.getString("Zeitunterschied_der_einzelnen_Berechnungsschritte.")); // NOI18N
        dtField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        dtField.setOpaque(true);
        dtField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                TextFieldAction(evt);
            }
        });
        dtField.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                fieldPropertyChange(evt);
            }
        });
        dtField.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                fieldFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                fieldFocusLost(evt);
            }
        });
        dtField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                TextFieldKey(evt);
            }
        });
        wertePanel.add(dtField, new AbsoluteConstraints(189, 73, 63, -1));

        advOptionButton.setBackground(new Color(222, 222, 222));
        advOptionButton.setIcon(new ImageIcon(getClass().getResource("/images/dreieckrechts.gif"))); // NOI18N
        advOptionButton.setToolTipText(anzeigeDGL_Strings.getString("Optionen_ein-/ausblenden.")); // NOI18N
        advOptionButton.setBorderPainted(false);
        advOptionButton.setContentAreaFilled(false);
        advOptionButton.setMargin(new Insets(4, 0, 8, 0));
        advOptionButton.setMaximumSize(new Dimension(11, 11));
        advOptionButton.setMinimumSize(new Dimension(11, 11));
        advOptionButton.setPreferredSize(new Dimension(11, 11));
        // The selected state shows the downward triangle. advOptionButtonActionPerformed reads
        // isSelected to decide between expanding and collapsing.
        advOptionButton.setSelectedIcon(new ImageIcon(getClass().getResource("/images/dreieckrunter.gif"))); // NOI18N
        advOptionButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                advOptionButtonActionPerformed(evt);
            }
        });
        wertePanel.add(advOptionButton, new AbsoluteConstraints(0, 105, -1, -1));

        auswahlCB.setText(anzeigeDGL_Strings.getString("nur_jeden")); // NOI18N
        auswahlCB.setToolTipText(anzeigeDGL_Strings.getString("Gibt_an,_ob_nur_angegebene_Werte_in_die_Tabelle_aufgenommen_werden.")); // NOI18N
        auswahlCB.setContentAreaFilled(false);
        auswahlCB.setMargin(new Insets(0, 0, 0, 0));
        auswahlCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                auswahlCBActionPerformed(evt);
            }
        });
        auswahlCB.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                auswahlCBStateChanged(evt);
            }
        });
        wertePanel.add(auswahlCB, new AbsoluteConstraints(2, 120, -1, -1));

        auswahlField.setFont(new Font("Serif", Font.ITALIC, 15));
        auswahlField.setText("10");
        auswahlField.setToolTipText(anzeigeDGL_Strings.getString("Angabe_jeder_wievielte_Wert_übernommen_werden_soll.")); // NOI18N
        // Disabled until auswahlCB is ticked; auswahlCBStateChanged keeps its enabled state equal
        // to the check box. Unlike the start-value fields, it has no property listener.
        auswahlField.setEnabled(false);
        auswahlField.setOpaque(true);
        auswahlField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                TextFieldAction(evt);
            }
        });
        auswahlField.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                fieldFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                fieldFocusLost(evt);
            }
        });
        auswahlField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                TextFieldKey(evt);
            }
        });
        wertePanel.add(auswahlField, new AbsoluteConstraints(92, 119, 38, 22));

        jLabel16.setText(anzeigeDGL_Strings.getString("ten_Wert_verwenden")); // NOI18N
        wertePanel.add(jLabel16, new AbsoluteConstraints(133, 122, -1, -1));

        ersteCB.setText(anzeigeDGL_Strings.getString("die_ersten")); // NOI18N
        ersteCB.setToolTipText(anzeigeDGL_Strings.getString("Gibt_an,_ob_Werte_ausgelassen_werden_sollen.")); // NOI18N
        ersteCB.setContentAreaFilled(false);
        ersteCB.setMargin(new Insets(0, 0, 0, 0));
        ersteCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ersteCBActionPerformed(evt);
            }
        });
        ersteCB.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                ersteCBStateChanged(evt);
            }
        });
        wertePanel.add(ersteCB, new AbsoluteConstraints(2, 148, -1, -1));

        ersteField.setFont(new Font("Serif", Font.ITALIC, 15));
        ersteField.setText("100");
        ersteField.setToolTipText(anzeigeDGL_Strings.getString("Anzahl_der_Werte,_die_zu_Beginn_ausgelassen_werden_sollen.")); // NOI18N
        // Like auswahlField, it is disabled until its check box is ticked, and it has no property
        // listener.
        ersteField.setEnabled(false);
        ersteField.setOpaque(true);
        ersteField.setPreferredSize(new Dimension(40, 28));
        ersteField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                TextFieldAction(evt);
            }
        });
        ersteField.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                fieldFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                fieldFocusLost(evt);
            }
        });
        ersteField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                TextFieldKey(evt);
            }
        });
        wertePanel.add(ersteField, new AbsoluteConstraints(92, 147, 38, 22));

        jLabel17.setText(anzeigeDGL_Strings.getString("Werte_auslassen")); // NOI18N
        wertePanel.add(jLabel17, new AbsoluteConstraints(133, 151, -1, -1));

        abbruchCB.setText(anzeigeDGL_Strings.getString("Abbrechen,_wenn:")); // NOI18N
        abbruchCB.setToolTipText(anzeigeDGL_Strings.getString("Angabe_der_zusätzlichen(!)_Abbruchbedingung_(z.B._s<0_).")); // NOI18N
        abbruchCB.setContentAreaFilled(false);
        abbruchCB.setMargin(new Insets(0, 0, 0, 0));
        abbruchCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                abbruchCBActionPerformed(evt);
            }
        });
        abbruchCB.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                abbruchCBStateChanged(evt);
            }
        });
        wertePanel.add(abbruchCB, new AbsoluteConstraints(2, 176, -1, -1));

        abbrBedField.setFont(new Font("Serif", Font.ITALIC, 15));
        abbrBedField.setToolTipText(anzeigeDGL_Strings.getString("Bedingung_für_das_Ende_der_Berechnung_(z.B._t>tE_oder_s>10).")); // NOI18N
        abbrBedField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        // Enabled only while abbruchCB is ticked. When the box is clear, werteAuslesen ignores
        // this text.
        abbrBedField.setEnabled(false);
        abbrBedField.setOpaque(true);
        abbrBedField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                TextFieldAction(evt);
            }
        });
        abbrBedField.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                fieldPropertyChange(evt);
            }
        });
        abbrBedField.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                fieldFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                fieldFocusLost(evt);
            }
        });
        abbrBedField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                TextFieldKey(evt);
            }
        });
        wertePanel.add(abbrBedField, new AbsoluteConstraints(145, 174, 107, 22));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(wertePanel, gridBagConstraints);

        steuerPanel.setOpaque(false);
        steuerPanel.setLayout(new AbsoluteLayout());

        playOnceButt.setIcon(new ImageIcon(getClass().getResource("/images/play.gif"))); // NOI18N
        playOnceButt.setToolTipText(anzeigeDGL_Strings.getString("Simulation_einmal_ausführen")); // NOI18N
        // The run buttons are not focusable, so clicking them doesn't take focus from a text field
        // and doesn't fire that field's focus-lost handler.
        playOnceButt.setFocusable(false);
        playOnceButt.setMargin(new Insets(5, 7, 8, 7));
        playOnceButt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                playOnceButtPressed(evt);
            }
        });
        steuerPanel.add(playOnceButt, new AbsoluteConstraints(3, 0, 35, 35));

        stepButt.setIcon(new ImageIcon(getClass().getResource("/images/step.gif"))); // NOI18N
        stepButt.setToolTipText(anzeigeDGL_Strings.getString("Simulation_schrittweise_ausführen")); // NOI18N
        stepButt.setFocusable(false);
        stepButt.setMargin(new Insets(5, 7, 8, 7));
        stepButt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stepButtPressed(evt);
            }
        });
        steuerPanel.add(stepButt, new AbsoluteConstraints(47, 0, 35, 35));

        // Number of steps per click of stepButt. Only focus handlers are attached, so edits aren't
        // recorded for undo; calcNextSteps reads the text at click time.
        stepWidthField.setText("1");
        stepWidthField.setToolTipText(anzeigeDGL_Strings.getString("Anzahl_der_Schritte")); // NOI18N
        stepWidthField.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                fieldFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                fieldFocusLost(evt);
            }
        });
        steuerPanel.add(stepWidthField, new AbsoluteConstraints(90, 5, 30, 26));

        playButton.setIcon(new ImageIcon(getClass().getResource("/images/playcont.gif"))); // NOI18N
        playButton.setToolTipText(anzeigeDGL_Strings.getString("Simulation_kontinuierlich_ausführen")); // NOI18N
        playButton.setFocusPainted(false);
        playButton.setFocusable(false);
        playButton.setMargin(new Insets(5, 7, 8, 7));
        // The action starts a run only on the transition to selected. The change listener below
        // mirrors every state change, including deselection.
        playButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                playButtonActionPerformed(evt);
            }
        });
        playButton.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                playButtonplayStateChanged(evt);
            }
        });
        steuerPanel.add(playButton, new AbsoluteConstraints(130, 0, 35, 35));

        stopButt.setIcon(new ImageIcon(getClass().getResource("/images/stop.gif"))); // NOI18N
        stopButt.setToolTipText(anzeigeDGL_Strings.getString("Ausführung_stoppen")); // NOI18N
        stopButt.setFocusable(false);
        stopButt.setMargin(new Insets(5, 7, 8, 7));
        stopButt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stopButtActionPerformed(evt);
            }
        });
        steuerPanel.add(stopButt, new AbsoluteConstraints(174, 0, 35, 35));

        clearButt.setIcon(new ImageIcon(getClass().getResource("/images/clear.gif"))); // NOI18N
        clearButt.setToolTipText(anzeigeDGL_Strings.getString("Die_Berechnungen_löschen_(zuächst_die_aktuelle,_beim_zweiten_Klick_die_vorangegangenen).")); // NOI18N
        clearButt.setFocusable(false);
        clearButt.setMargin(new Insets(5, 7, 8, 7));
        clearButt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                clearButtActionPerformed(evt);
            }
        });
        steuerPanel.add(clearButt, new AbsoluteConstraints(218, 0, 35, 35));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(steuerPanel, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Hands over to zdefs.zeige(); the button's enabled state is managed by setZusatzDefsButton.
     */
    private void zusatzDefsButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_zusatzDefsButtonActionPerformed

        zdefs.zeige();
    }//GEN-LAST:event_zusatzDefsButtonActionPerformed

    /**
     * Fields are read before the change check, so leaving even an unchanged field refreshes the
     * parser quietly. If the text differs from the name (its last committed text), an undo edit
     * from old to new text is recorded, the new text is committed as the name, berechne runs and
     * the project is marked changed. An unchanged field returns before berechne, so it causes no
     * recalculation.
     */
    private void fieldFocusLost(FocusEvent evt) {//GEN-FIRST:event_fieldFocusLost

        werteAuslesen(false);
        JTextComponent tf = (JTextComponent) evt.getSource();
        if (tf.getText().equals(tf.getName())) {
            return;
        }
        // The edit holds the old text (the name) and the new text. The name is updated right
        // after, so the next comparison starts from the new text.
        viewer.addEdit(new UndoableTextFieldEdit(tf, tf.getName(), tf.getText()));
        tf.setName(tf.getText());
        berechne();
        Statics.projectChanged = true;
        viewer.focusOwner = evt.getOppositeComponent(); // focus this tf if palette is closed by click on tab
    }//GEN-LAST:event_fieldFocusLost

    /**
     * Stores the focused component in viewer.focusOwner. fieldFocusLost later replaces it with the
     * component that receives focus, but only when the text changed.
     */
    private void fieldFocusGained(FocusEvent evt) {//GEN-FIRST:event_fieldFocusGained
        viewer.focusOwner = evt.getComponent();
        if (evt.getComponent() instanceof JTextField) {
            if (((JTextField) evt.getComponent()).getCaretPosition() == ((JTextField) evt.getComponent()).getText().length()) {
                ((JTextField) evt.getComponent()).setCaretPosition(((JTextField) evt.getComponent()).getText().length());
            }
        }
    }//GEN-LAST:event_fieldFocusGained

    /**
     * Shared key-release handler, also called by startwerteSetzen with synthetic events.
     * Shift+Enter clears the error state, reads verbosely and recalculates. Any other key applies
     * the five-line limit to defField. If the text changed, it records an undo edit, reads the
     * fields quietly and commits the text as the name. No recalculation happens on a normal key,
     * so typing only updates the parser state.
     */
    private void TextFieldKey(KeyEvent evt) {//GEN-FIRST:event_TextFieldKey

        if (evt.getKeyCode() == KeyEvent.VK_ENTER && (evt.getModifiers() & KeyEvent.SHIFT_MASK) != 0) // update when shift + enter is pressed
        {
            // werteAuslesen(true) returns at once while errorOccured is set, so the flag is
            // cleared first.
            errorOccured = false;
            werteAuslesen(true);
            berechne();
            return;
        }

        JTextComponent tf = (JTextComponent) evt.getSource();
        if (tf == defField) {
            // A sixth line, e.g. from Enter on the fifth, resets the whole text to the last
            // committed version.
            if (((JTextArea) tf).getLineCount() > 5) {
                tf.setText(tf.getName());
            }
            zusatzDefsButton.repaint();
        } // suppress more than 5 lines
        // After the five-line reset the text equals the name again, so an overlong edit returns
        // here without an undo entry.
        if (tf.getName().equals(tf.getText())) {
            return;
        }
        viewer.addEdit(new UndoableTextFieldEdit(tf, tf.getName(), tf.getText()));
        werteAuslesen(false);
        tf.setName(tf.getText());
        Statics.projectChanged = true;
    }//GEN-LAST:event_TextFieldKey

    /**
     * Enter in a single-line field commits a changed text with an undo edit and then calls
     * berechne whether or not the text changed. It doesn't call werteAuslesen itself.
     */
    private void TextFieldAction(ActionEvent evt) {//GEN-FIRST:event_TextFieldAction
        JTextField tf = (JTextField) evt.getSource();
        if (!tf.getText().equals(tf.getName())) {
            viewer.addEdit(new UndoableTextFieldEdit(tf, tf.getName(), tf.getText()));
            tf.setName(tf.getText());
            Statics.projectChanged = true;
        }
        berechne();
    }//GEN-LAST:event_TextFieldAction

    private void addKonstButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addKonstButtonActionPerformed
        // The name counts from the current number of sliders, e.g. with two sliders the new one is
        // C3. It starts at value 1.
        konstanteHinzu("C" + (sliderListe.size() + 1), 1, 0, 2); // Add slide with initial interval from 0 to 2
        Statics.projectChanged = true;
    }//GEN-LAST:event_addKonstButtonActionPerformed

    /**
     * Keeps the condition field's enabled state equal to its check box. werteAuslesen uses the
     * field only while the box is ticked.
     */
    private void abbruchCBStateChanged(ChangeEvent evt) {//GEN-FIRST:event_abbruchCBStateChanged

        abbrBedField.setEnabled(abbruchCB.isSelected());
    }//GEN-LAST:event_abbruchCBStateChanged

    private void ersteCBStateChanged(ChangeEvent evt) {//GEN-FIRST:event_ersteCBStateChanged
        ersteField.setEnabled(ersteCB.isSelected());
    }//GEN-LAST:event_ersteCBStateChanged

    private void auswahlCBStateChanged(ChangeEvent evt) {//GEN-FIRST:event_auswahlCBStateChanged
        auswahlField.setEnabled(auswahlCB.isSelected());
    }//GEN-LAST:event_auswahlCBStateChanged

    /**
     * Shows or hides the advanced options by switching wertePanel between heights 200 and 117 and
     * growing or shrinking this panel by 85 pixels. The tab pane's minimum height then follows as
     * this panel's height plus 50, and the viewer is laid out and repainted.
     */
    private void advOptionButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_advOptionButtonActionPerformed
        if (advOptionButton.isSelected()) {
            wertePanel.setPreferredSize(new Dimension(wertePanel.getWidth(), 200));
            wertePanel.setMinimumSize(new Dimension(wertePanel.getWidth(), 200));
            wertePanel.setSize(new Dimension(wertePanel.getWidth(), 200));
            setSize(getWidth(), getHeight() + 85);
            doLayout();
            doLayout();
            viewer.tabPane.setMinimumSize(new Dimension(10, getHeight() + 50));
            viewer.doLayout();
            viewer.repaint();
        } else {
            wertePanel.setPreferredSize(new Dimension(wertePanel.getWidth(), 117));
            wertePanel.setMinimumSize(new Dimension(wertePanel.getWidth(), 117));
            wertePanel.setSize(new Dimension(wertePanel.getWidth(), 117));
            setSize(getWidth(), getHeight() - 85);
            doLayout();
            viewer.tabPane.setMinimumSize(new Dimension(10, getHeight() + 50));
            viewer.doLayout();
            viewer.repaint();
        }
    }//GEN-LAST:event_advOptionButtonActionPerformed

    /**
     * Stops continuous play, then clears in stages. If the current run has computed rows
     * (werteAnzahl > 1), only the current table is reset to its start row. If just the start row
     * is left, deleteWertetabelleAlt handles the earlier tables. With neither earlier tables nor
     * computed rows, the start fields are also set to 0 first; deleteWertetabelleAlt still runs
     * afterwards, because initWertetabelle leaves werteAnzahl at 1.
     */
    private void clearButtActionPerformed(ActionEvent evt) {//GEN-FIRST:event_clearButtActionPerformed
        playButton.setSelected(false);
        if (werteAltAnzahl == 0 && werteAnzahl == 1) // only current row: reset initial fields
        {
            x0Field.setText("0");
            // Name and text are set together, so the reset counts as committed and no handler
            // records it as an undo edit.
            x0Field.setName("0");
            y0Field.setText("0");
            y0Field.setName("0");
            vx0Field.setText("0");
            vx0Field.setName("0");
            vy0Field.setText("0");
            vy0Field.setName("0");
            tAField.setText("0");
            tAField.setName("0");
            initWertetabelle(1);

            Statics.projectChanged = true;
        }
        if (werteAnzahl == 1) {
            deleteWertetabelleAlt();
        } else {
            initWertetabelle(1);
        }
        viewer.aktDiag.updateDiagramPlus();
    }//GEN-LAST:event_clearButtActionPerformed

    private void stopButtActionPerformed(ActionEvent evt) {//GEN-FIRST:event_stopButtActionPerformed

        stopCalculation();
    }//GEN-LAST:event_stopButtActionPerformed

    /**
     * Mirrors the toggle into the inherited playSelected flag. While playing, it enables the main
     * window's stop menu item; that step is skipped when Statics.isApplet is set.
     */
    private void playButtonplayStateChanged(ChangeEvent evt) {//GEN-FIRST:event_playButtonplayStateChanged
        playSelected = playButton.isSelected();

        if (!Statics.isApplet) {
            Statics.hauptFenster.stopMI.setEnabled(playButton.isSelected());
        }
    }//GEN-LAST:event_playButtonplayStateChanged

    private void stepButtPressed(ActionEvent evt) {//GEN-FIRST:event_stepButtPressed

        calcNextSteps();
    }//GEN-LAST:event_stepButtPressed

    private void playOnceButtPressed(ActionEvent evt) {//GEN-FIRST:event_playOnceButtPressed

        calcOnce();
    }//GEN-LAST:event_playOnceButtPressed

    /**
     * Dispatches on the prefix of the property name. NameChanged re-reads all fields, so the
     * parser binds the new slider name. ValueChanged calls parameterGeaendert only when the run
     * has rows beyond the start row. For Deleted, substring(8) skips the seven letters of
     * 'Deleted' and one separator, so a name such as 'Deleted:C1' would yield 'C1'. Each slider in
     * the loop whose name matches is passed to konstanteWeg.
     */
    private void paramPanelPropChanged(PropertyChangeEvent evt) {//GEN-FIRST:event_paramPanelPropChanged
        if (evt.getPropertyName().startsWith("NameChanged")) {
            werteAuslesen(false);
            Statics.projectChanged = true;
        } 
        if (evt.getPropertyName().startsWith("ValueChanged") && werteAnzahl != 1) {
            parameterGeaendert();
            Statics.projectChanged = true;
        } 
        if (evt.getPropertyName().startsWith("Deleted")) {
            String ss = evt.getPropertyName().substring(8);
            for (int i = 0; i < sliderListe.size(); i++) {
                if (sliderListe.get(i).getName().equals(ss)) {
                    konstanteWeg(sliderListe.get(i));
                }
            }
        }
    }//GEN-LAST:event_paramPanelPropChanged

    /**
     * Fires for every bound property of the field, not only for text changes. The tf.setName call
     * below fires another 'name' change on the same field, but by then name and text are equal, so
     * that nested call stops at the equality check.
     */
    private void fieldPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_fieldPropertyChange
        JTextComponent tf = (JTextComponent) evt.getSource();
        // Applies the Greek-letter input conversion to the field before the change check, so the
        // committed name holds the converted text.
        GreekLetterPanel.tfInputHook(tf);
        if (tf == defField) {
            if (((JTextArea) tf).getLineCount() > 5) tf.setText(tf.getName());
            zusatzDefsButton.repaint();
        } // suppress more than 5 lines
        if (tf.getName().equals(tf.getText())) return;
        viewer.addEdit(new UndoableTextFieldEdit(tf, tf.getName(), tf.getText()));
        werteAuslesen(false);
        tf.setName(tf.getText());
        Statics.projectChanged = true;        
    }//GEN-LAST:event_fieldPropertyChange

    /**
     * Ticking or clearing an option re-reads the fields quietly and recalculates right away, so
     * the table reflects the new filter.
     */
    private void auswahlCBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_auswahlCBActionPerformed
        werteAuslesen(false);
        berechne();
        Statics.projectChanged = true;        
    }//GEN-LAST:event_auswahlCBActionPerformed

    private void ersteCBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_ersteCBActionPerformed
        werteAuslesen(false);
        berechne();
        Statics.projectChanged = true;        
    }//GEN-LAST:event_ersteCBActionPerformed

    private void abbruchCBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_abbruchCBActionPerformed
        werteAuslesen(false);
        berechne();
        Statics.projectChanged = true;        
    }//GEN-LAST:event_abbruchCBActionPerformed

    /**
     * Deselecting doesn't stop anything here; the change listener and stopCalculation handle that.
     */
    private void playButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_playButtonActionPerformed
        if (playButton.isSelected()) calcContinous();
    }//GEN-LAST:event_playButtonActionPerformed

    /**
     * Same commit-then-recalculate steps as TextFieldAction, for the position-name field.
     */
    private void sVarNametextFieldAction(ActionEvent evt) {//GEN-FIRST:event_sVarNametextFieldAction
        JTextField tf = (JTextField) evt.getSource();
        if (!tf.getText().equals(tf.getName())) {
            viewer.addEdit(new UndoableTextFieldEdit(tf, tf.getName(), tf.getText()));
            tf.setName(tf.getText());
            Statics.projectChanged = true;
        }
        berechne();
    }//GEN-LAST:event_sVarNametextFieldAction

    /**
     * Same steps as TextFieldKey, with GreekLetterPanel.tfInputHook applied to the field before
     * the change check.
     */
    private void sVarNametextFieldKeyTyped(KeyEvent evt) {//GEN-FIRST:event_sVarNametextFieldKeyTyped
        if (evt.getKeyCode() == KeyEvent.VK_ENTER && (evt.getModifiers() & KeyEvent.SHIFT_MASK) != 0) // update when shift + enter is pressed
        {
            errorOccured = false;
            werteAuslesen(true);
            berechne();
            return;
        }

        JTextComponent tf = (JTextComponent) evt.getSource();
        GreekLetterPanel.tfInputHook(tf);
        if (tf == defField) {
            if (((JTextArea) tf).getLineCount() > 5) {
                tf.setText(tf.getName());
            }
            zusatzDefsButton.repaint();
        } // suppress more than 5 lines
        if (tf.getName().equals(tf.getText())) {
            return;
        }
        viewer.addEdit(new UndoableTextFieldEdit(tf, tf.getName(), tf.getText()));
        werteAuslesen(false);
        tf.setName(tf.getText());
        Statics.projectChanged = true;        
    }//GEN-LAST:event_sVarNametextFieldKeyTyped

    /**
     * Same commit-then-recalculate steps as TextFieldAction, for the velocity-name field.
     */
    private void vVarNametextFieldAction(ActionEvent evt) {//GEN-FIRST:event_vVarNametextFieldAction
        JTextField tf = (JTextField) evt.getSource();
        if (!tf.getText().equals(tf.getName())) {
            viewer.addEdit(new UndoableTextFieldEdit(tf, tf.getName(), tf.getText()));
            tf.setName(tf.getText());
            Statics.projectChanged = true;
        }
        berechne();
    }//GEN-LAST:event_vVarNametextFieldAction

    /**
     * Same steps as TextFieldKey, with GreekLetterPanel.tfInputHook applied to the field before
     * the change check.
     */
    private void vVarNametextFieldKeyTyped(KeyEvent evt) {//GEN-FIRST:event_vVarNametextFieldKeyTyped
        if (evt.getKeyCode() == KeyEvent.VK_ENTER && (evt.getModifiers() & KeyEvent.SHIFT_MASK) != 0) // update when shift + enter is pressed
        {
            errorOccured = false;
            werteAuslesen(true);
            berechne();
            return;
        }

        JTextComponent tf = (JTextComponent) evt.getSource();
        GreekLetterPanel.tfInputHook(tf);
        if (tf == defField) {
            if (((JTextArea) tf).getLineCount() > 5) {
                tf.setText(tf.getName());
            }
            zusatzDefsButton.repaint();
        } // suppress more than 5 lines
        if (tf.getName().equals(tf.getText())) {
            return;
        }
        viewer.addEdit(new UndoableTextFieldEdit(tf, tf.getName(), tf.getText()));
        werteAuslesen(false);
        tf.setName(tf.getText());
        Statics.projectChanged = true;        
    }//GEN-LAST:event_vVarNametextFieldKeyTyped

    /**
     * Same commit-then-recalculate steps as TextFieldAction, for the Epot field.
     */
    private void epotFieldtextFieldAction(ActionEvent evt) {//GEN-FIRST:event_epotFieldtextFieldAction
        JTextField tf = (JTextField) evt.getSource();
        if (!tf.getText().equals(tf.getName())) {
            viewer.addEdit(new UndoableTextFieldEdit(tf, tf.getName(), tf.getText()));
            tf.setName(tf.getText());
            Statics.projectChanged = true;
        }
        berechne();
    }//GEN-LAST:event_epotFieldtextFieldAction

    /**
     * Same as fieldFocusGained, for the Epot field.
     */
    private void epotFieldfieldFocusGained(FocusEvent evt) {//GEN-FIRST:event_epotFieldfieldFocusGained
        viewer.focusOwner = evt.getComponent();
        if (evt.getComponent() instanceof JTextField) {
            if (((JTextField) evt.getComponent()).getCaretPosition() == ((JTextField) evt.getComponent()).getText().length()) {
                ((JTextField) evt.getComponent()).setCaretPosition(((JTextField) evt.getComponent()).getText().length());
            }
        }
    }//GEN-LAST:event_epotFieldfieldFocusGained

    /**
     * Same as fieldFocusLost, except that viewer.focusOwner is not updated after a change.
     */
    private void epotFieldtextFieldFocusLost(FocusEvent evt) {//GEN-FIRST:event_epotFieldtextFieldFocusLost
        werteAuslesen(false);
        JTextComponent tf = (JTextComponent) evt.getSource();
        if (tf.getText().equals(tf.getName())) {
            return;
        }
        viewer.addEdit(new UndoableTextFieldEdit(tf, tf.getName(), tf.getText()));
        tf.setName(tf.getText());
        berechne();
        Statics.projectChanged = true;        
    }//GEN-LAST:event_epotFieldtextFieldFocusLost

    /**
     * Same as fieldPropertyChange, for the Epot field.
     */
    private void epotFieldtextFieldPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_epotFieldtextFieldPropertyChange
        JTextComponent tf = (JTextComponent) evt.getSource();
        GreekLetterPanel.tfInputHook(tf);
        if (tf == defField) {
            if (((JTextArea) tf).getLineCount() > 5) {
                tf.setText(tf.getName());
            }
            zusatzDefsButton.repaint();
        } // suppress more than 5 lines
        if (tf.getName().equals(tf.getText())) {
            return;
        }
        viewer.addEdit(new UndoableTextFieldEdit(tf, tf.getName(), tf.getText()));
        werteAuslesen(false);
        tf.setName(tf.getText());
        Statics.projectChanged = true;        
    }//GEN-LAST:event_epotFieldtextFieldPropertyChange

    /**
     * Same steps as TextFieldKey, with GreekLetterPanel.tfInputHook applied before the change
     * check.
     */
    private void epotFieldtextFieldKeyTyped(KeyEvent evt) {//GEN-FIRST:event_epotFieldtextFieldKeyTyped
        if (evt.getKeyCode() == KeyEvent.VK_ENTER && (evt.getModifiers() & KeyEvent.SHIFT_MASK) != 0) // update when shift + enter is pressed
        {
            errorOccured = false;
            werteAuslesen(true);
            berechne();
            return;
        }

        JTextComponent tf = (JTextComponent) evt.getSource();
        GreekLetterPanel.tfInputHook(tf);
        if (tf == defField) {
            if (((JTextArea) tf).getLineCount() > 5) {
                tf.setText(tf.getName());
            }
            zusatzDefsButton.repaint();
        } // suppress more than 5 lines
        if (tf.getName().equals(tf.getText())) {
            return;
        }
        viewer.addEdit(new UndoableTextFieldEdit(tf, tf.getName(), tf.getText()));
        werteAuslesen(false);
        tf.setName(tf.getText());
        Statics.projectChanged = true;        
    }//GEN-LAST:event_epotFieldtextFieldKeyTyped

    /**
     * Same commit-then-recalculate steps as TextFieldAction, for the Ekin field.
     */
    private void ekinFieldtextFieldAction(ActionEvent evt) {//GEN-FIRST:event_ekinFieldtextFieldAction
        JTextField tf = (JTextField) evt.getSource();
        if (!tf.getText().equals(tf.getName())) {
            viewer.addEdit(new UndoableTextFieldEdit(tf, tf.getName(), tf.getText()));
            tf.setName(tf.getText());
            Statics.projectChanged = true;
        }
        berechne();
    }//GEN-LAST:event_ekinFieldtextFieldAction

    /**
     * Same as fieldFocusGained, for the Ekin field.
     */
    private void ekinFieldfieldFocusGained(FocusEvent evt) {//GEN-FIRST:event_ekinFieldfieldFocusGained
        viewer.focusOwner = evt.getComponent();
        if (evt.getComponent() instanceof JTextField) {
            if (((JTextField) evt.getComponent()).getCaretPosition() == ((JTextField) evt.getComponent()).getText().length()) {
                ((JTextField) evt.getComponent()).setCaretPosition(((JTextField) evt.getComponent()).getText().length());
            }
        }
    }//GEN-LAST:event_ekinFieldfieldFocusGained

    /**
     * Same as fieldFocusLost, except that viewer.focusOwner is not updated after a change.
     */
    private void ekinFieldtextFieldFocusLost(FocusEvent evt) {//GEN-FIRST:event_ekinFieldtextFieldFocusLost
        werteAuslesen(false);
        JTextComponent tf = (JTextComponent) evt.getSource();
        if (tf.getText().equals(tf.getName())) {
            return;
        }
        viewer.addEdit(new UndoableTextFieldEdit(tf, tf.getName(), tf.getText()));
        tf.setName(tf.getText());
        berechne();
        Statics.projectChanged = true;        
    }//GEN-LAST:event_ekinFieldtextFieldFocusLost

    /**
     * Same as fieldPropertyChange; it is also attached to sVarName and vVarName.
     */
    private void ekinFieldtextFieldPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_ekinFieldtextFieldPropertyChange
        JTextComponent tf = (JTextComponent) evt.getSource();
        GreekLetterPanel.tfInputHook(tf);
        if (tf == defField) {
            if (((JTextArea) tf).getLineCount() > 5) {
                tf.setText(tf.getName());
            }
            zusatzDefsButton.repaint();
        } // suppress more than 5 lines
        if (tf.getName().equals(tf.getText())) {
            return;
        }
        viewer.addEdit(new UndoableTextFieldEdit(tf, tf.getName(), tf.getText()));
        werteAuslesen(false);
        tf.setName(tf.getText());
        Statics.projectChanged = true;        
    }//GEN-LAST:event_ekinFieldtextFieldPropertyChange

    /**
     * Same steps as TextFieldKey, with GreekLetterPanel.tfInputHook applied before the change
     * check.
     */
    private void ekinFieldtextFieldKeyTyped(KeyEvent evt) {//GEN-FIRST:event_ekinFieldtextFieldKeyTyped
        if (evt.getKeyCode() == KeyEvent.VK_ENTER && (evt.getModifiers() & KeyEvent.SHIFT_MASK) != 0) // update when shift + enter is pressed
        {
            errorOccured = false;
            werteAuslesen(true);
            berechne();
            return;
        }

        JTextComponent tf = (JTextComponent) evt.getSource();
        GreekLetterPanel.tfInputHook(tf);
        if (tf == defField) {
            if (((JTextArea) tf).getLineCount() > 5) {
                tf.setText(tf.getName());
            }
            zusatzDefsButton.repaint();
        } // suppress more than 5 lines
        if (tf.getName().equals(tf.getText())) {
            return;
        }
        viewer.addEdit(new UndoableTextFieldEdit(tf, tf.getName(), tf.getText()));
        werteAuslesen(false);
        tf.setName(tf.getText());
        Statics.projectChanged = true;        
    }//GEN-LAST:event_ekinFieldtextFieldKeyTyped

    /**
     * Runs the calculation once. It stops continuous play, clears the error flag so the verbose
     * read isn't skipped, reads all fields with dialogs on error and calls the inherited berechne.
     */
    public void calcOnce() {
        playButton.setSelected(false);
        errorOccured = false;
        werteAuslesen(true);
        berechne();
    }

    /**
     * Manual stepping. If only the start row exists, the solver is seeded first; otherwise
     * stepping resumes from the solver's current state. The count comes from stepWidthField: '5'
     * runs berechneStep five times, and 0 or a negative count runs none. Once the end condition is
     * met, each further berechneStep just sets finished and returns. The table and diagram refresh
     * once after all steps.
     */
    public void calcNextSteps() {
        playButton.setSelected(false);
        if (werteAnzahl == 1) {
            initBerechnung(); // If step / single step calculation is pressed after clear.
        }

        int schritte = (int) Statics.textFieldToDouble(stepWidthField, null, true); // keine Zahl: kein Schritt
        for (int i = 0; i < schritte; i++) {
            berechneStep();
        }

        viewer.tabelle.update();
        viewer.aktDiag.updateDiagramPlus();
    }

    /**
     * The toggle and playSelected are set before berechne is called, so continuous mode is already
     * on when the calculation starts.
     */
    public void calcContinous() {
        playButton.setSelected(true);
        playSelected = true;

        werteAuslesen(true);
        berechne();
    }

    /**
     * Requests a stop by setting stopcalc on a running calcThread, and doesn't wait for the thread
     * to end. With no thread, or one that has finished, only the play state is cleared.
     */
    public void stopCalculation() {
        playButton.setSelected(false);
        playSelected = false;
        if (calcThread != null && calcThread.isAlive()) {
            calcThread.stopcalc = true;
        }
    }

    /**
     * Prepares a fresh run. initWertetabelle re-reads the fields quietly, sizes the table and
     * writes the start row, so x_start and the other start values are current when the solver gets
     * q0 = (x, y) and qp0 = (vx, vy). tstern holds the time the next step reaches, e.g. 0.1 for tA
     * = 0 and dt = 0.1. stepNummer counts solver steps since the start.
     */
    public void initBerechnung() {
        errorOccured = false;
        finished = false;
        initWertetabelle(0);
        double q0[] = {x_start,y_start}, qp0[] = {vx_start,vy_start};
        lagrangeSystem2D.epsilon = genauigkeit;
        lagrangeSystem2D.setInitialState(q0, qp0);
        // After a reading or table error, tstern and stepNummer keep their old values and
        // berechneStep returns at its first check.
        if (errorOccured) {
            return;
        }
        tstern = tAnfang + delta_t;
        stepNummer = 0;
    }

    /**
     * Advances the solver by one dt and, depending on the filters, stores one row. The abort
     * condition is first evaluated with the last stored row bound to t and the four coordinate
     * names. The run ends once tstern exceeds tEnde or the condition is non-zero: with tA = 0, dt
     * = 0.1 and tE = 10, stored times run 0.1, 0.2, … until tstern passes 10. Rows are written at
     * index werteAnzahl, which is then incremented.
     */
    public void berechneStep() {
        double abbruch = 0.0;
        // Once error() has set errorOccured, every later call returns here, which ends a run after
        // an invalid value.
        if (errorOccured) return;
        try {
            parser.addVariable("t", wertetabelle[werteAnzahl - 1][0]);
            parser.addVariable(xVarName_ref, wertetabelle[werteAnzahl - 1][1]);
            parser.addVariable(yVarName_ref, wertetabelle[werteAnzahl - 1][2]);
            parser.addVariable(vxVarName_ref, wertetabelle[werteAnzahl - 1][3]);
            parser.addVariable(vyVarName_ref, wertetabelle[werteAnzahl - 1][4]);

            if (errorOccured) return;
            // Without a user condition, werteAuslesen parses '1<0', which evaluates to 0, so only
            // the time limit ends the run.
            abbruch = (Double) parser.evaluate(abbruchBedingung); // evaluate Abbruchbedingung with current tabel values
            zdefs.evaluateBedingteVariablen();
        } catch (Exception e) {
            error(anzeigeDGL_Strings.getString("Fehler_bei_der_Abbruchbedingung!"), e.getMessage(), null, true);
            return;
        } // Eigenes Fenster zur Anzeige

        if (tstern > tEnde || abbruch != 0) {
            finished = true;
            return;
        }

        lagrangeSystem2D.step(delta_t);
        // tstern and stepNummer advance together, so tstern always equals tA + (stepNummer +
        // 1)·dt, apart from rounding.
        tstern += delta_t;
        stepNummer++;
        // Only every auswahlStep-th step is stored, and only after the first werteAuslassenAnz
        // steps. With auswahlStep = 10 and werteAuslassenAnz = 0, steps 10, 20, 30, … are stored.
        // With auswahlStep = 1 and werteAuslassenAnz = 100, storing starts at step 101.
        if (stepNummer % auswahlStep == 0 && stepNummer > werteAuslassenAnz) {
            // In the second example, step 101 passes this test, so werteAnzahl drops to 0 and that
            // row overwrites the start row; later rows follow it.
            if (stepNummer <= werteAuslassenAnz + auswahlStep && ersteCB.isSelected()) {
                werteAnzahl = 0;
            } // Falls werte ausgelassen der erste Wert sicher übernommen wird

            // tstern has already moved past this step. After step 1 with tA = 0 and dt = 0.1,
            // tstern is 0.2 and the row gets t = 0.1, the time the solver actually reached.
            wertetabelle[werteAnzahl][0] = tstern - delta_t;
            wertetabelle[werteAnzahl][1] = lagrangeSystem2D.q[0];
            wertetabelle[werteAnzahl][2] = lagrangeSystem2D.q[1];
            wertetabelle[werteAnzahl][3] = lagrangeSystem2D.qp[0];
            wertetabelle[werteAnzahl][4] = lagrangeSystem2D.qp[1];

            // Only the first NaN or infinite entry is reported, with no dialog. The row is still
            // kept and counted, and errorOccured stops the next call. generierePlotArray then
            // leaves out this last row.
            for (int i = 0; i < wertetabelle[werteAnzahl].length; i++) { // Test auf NaN / Infinite
                if (Double.isNaN(wertetabelle[werteAnzahl][i])) {
                    error(anzeigeDGL_Strings.getString("ungueltiger_Zahlenwert"), anzeigeDGL_Strings.getString("ein_Wert_ist_ungueltig"), null, false);
                    break;
                }
                if (Double.isInfinite(wertetabelle[werteAnzahl][i])) {
                    error(anzeigeDGL_Strings.getString("ungueltiger_Zahlenwert"), anzeigeDGL_Strings.getString("ein_Wert_ist_unendlich"), null, false);
                    break;
                }
            }
            werteAnzahl++;
        }
    }

    /**
     * Offers axis choices built from the current display names. Each row gives the menu text, the
     * horizontal axis and the vertical axis, and '---' rows separate groups. It does nothing while
     * no diagram is active.
     */
    private void setKSPalettePopupMenu() {
        // popupItems: menu item name, horizontal axis, vertical axis
        String[][] auftrPopupItems = {
            {xVarName + " vs. t", "t", xVarName},
            {yVarName + " vs. t", "t", yVarName},
            {"---", "", ""},
            {vxVarName + " vs. t", "t", vxVarName},
            {vyVarName + " vs. t", "t", vyVarName},
            {"---", "", ""},
            {yVarName + " vs. " + xVarName, xVarName, yVarName},
        };
        if (viewer.aktDiag == null) return;
        viewer.aktDiag.palette.setPopupMenu(auftrPopupItems);
    }
        
    /**
     * Reads the entered data into variables and checks it. The parameter tells
     * whether an error is shown in a message dialog (true, used just before a
     * start) or only marked at the field and reported in the error label.
     */
    public void werteAuslesen(boolean verbose) {
        // Skipped while calcThread runs, so a running calculation never sees its variables
        // replaced. Otherwise the parser is rebuilt in a fixed order: constants and extra
        // definitions, names, the Ekin and Epot nodes, the definitions text, sliders, start
        // values, tA, tE, dt, filters, the abort condition, and finally test evaluations. Later
        // steps may use names added earlier, e.g. tE may refer to tA. In quiet mode most errors
        // only mark a field and reading goes on; the final test evaluations return in both modes.
        if (calcThread.isAlive()) {
            return;
        } // only update variables outside of animation thread

        // Collects the parsed definition nodes. They are evaluated at the end, once sliders, start
        // values and times are bound.
        Vector defnodevec = new Vector();

        // A verbose read after a failed one is skipped; calcOnce and Shift+Enter clear
        // errorOccured first to force it.
        if (errorOccured && verbose) {
            return;
        } // if there was an unplotable function before

            if (Statics.anzeige != null) {
                Statics.anzeige.setErrorLabel(""); // Leert Fehleranzeige 
            }
        // A new parser on each call drops every variable from the previous read, so renamed or
        // deleted names don't linger. Undeclared names are allowed, so expressions may use
        // coordinates and parameters that are bound further down, and implicit multiplication
        // accepts forms like '2m'.
        parser = new XJep();
        parser.addStandardConstants();
        parser.addStandardFunctions();
        addMyDefinitions(); // add user defined constants
        parser.setAllowUndeclared(true);
        parser.setAllowAssignment(true);
        parser.setImplicitMul(true);
        
        zdefsParsen(verbose); // zusaetzliche Definitionen parsen

        // Spaces are removed before splitting, so 'φ, ψ' gives 'φ' and 'ψ'. Text without a comma
        // gives an empty second name.
        String[] ss = sVarName.getText().replace(" ","").split(",");
        xVarName = ss[0];
        if (ss.length > 1) yVarName = ss[1]; else yVarName = "";
        ss = vVarName.getText().replace(" ", "").split(",");
        vxVarName = ss[0];
        if (ss.length > 1) vyVarName = ss[1]; else vyVarName= "";
        // Labels show the name with a Unicode subscript zero, e.g. 'x₀ ='.
        x0Label.setText(xVarName+"\u2080 =");
        // A first character above 'z', such as the Greek letter φ, sets this coordinate's period
        // to 2π. An ASCII name or an empty one sets 0. The solver receives the value through its
        // period array.
        if (xVarName.length() > 0 && xVarName.charAt(0) > 'z') lagrangeSystem2D.period[0] = 2*Math.PI; else lagrangeSystem2D.period[0] = 0;
        y0Label.setText(yVarName+"\u2080 =");
        if (yVarName.length() > 0 && yVarName.charAt(0) > 'z') lagrangeSystem2D.period[1] = 2*Math.PI; else lagrangeSystem2D.period[1] = 0;
        vx0Label.setText(vxVarName+"\u2080 =");
        vy0Label.setText(vyVarName+"\u2080 =");
        // refactor names if non-romian symbols are used
        xVarName_ref = GreekLetterPanel.refactorStr(xVarName);
        yVarName_ref = GreekLetterPanel.refactorStr(yVarName);
        vxVarName_ref = GreekLetterPanel.refactorStr(vxVarName);
        vyVarName_ref = GreekLetterPanel.refactorStr(vyVarName);
        
        // Rebuilt on every read, so the diagram menu follows renamed variables.
        setKSPalettePopupMenu(); 
        
        try {
            // Parsed as the assignment 'Ekin=…', so evaluating the node also stores the result in
            // a parser variable named Ekin. Only parsing happens here; the evaluation check comes
            // at the end, when every variable is bound.
            ekin_node = parser.parse("Ekin=" + GreekLetterPanel.refactorTF(ekinField)); //Ekin parsen
            parser.preprocess(ekin_node);
            ekinErrorFrame.setVisible(false);
        } catch (java.lang.StackOverflowError e) {
            error("", "", ekinErrorFrame, false);
        } catch (org.nfunk.jep.TokenMgrError e) {
            error(anzeigeDGL_Strings.getString("Die_Definition_von_Ekin_ist_fehlerhaft!"), e.toString(), ekinErrorFrame, verbose);
            if (verbose) {
                return;
            }
        } catch (Exception e) {
            error(anzeigeDGL_Strings.getString("Die_Definition_von_Ekin_ist_fehlerhaft!"), e.toString(), ekinErrorFrame, verbose); // Eigenes Fenster zur Anzeige
            if (verbose) {
                return;
            }
        }

        try {
            // Same handling as Ekin, including the 'Epot=' assignment form.
            epot_node = parser.parse("Epot=" + GreekLetterPanel.refactorTF(epotField)); //Epot parsen
            parser.preprocess(epot_node);
            epotErrorFrame.setVisible(false);
        } catch (java.lang.StackOverflowError e) {
            error("", "", epotErrorFrame, false);
        } catch (org.nfunk.jep.TokenMgrError e) {
            error(anzeigeDGL_Strings.getString("Die_Definition_von_Epot_ist_fehlerhaft!"), e.toString(), epotErrorFrame, verbose);
            if (verbose) {
                return;
            }
        } catch (Exception e) {
            error(anzeigeDGL_Strings.getString("Die_Definition_von_Epot_ist_fehlerhaft!"), e.toString(), epotErrorFrame, verbose); // Eigenes Fenster zur Anzeige
            if (verbose) {
                return;
            }
        }

        // Calculate additional defintions until empty node is returned by continueParsing() -> all definitions parsed.
        Node node;
        try {
            // Line breaks become separators and runs of separators collapse, e.g. 'm=1\n\nk=2'
            // becomes 'm=1;;k=2;' and then 'm=1;k=2;'. The loops repeat because a single replace
            // pass can leave a new pair behind.
            String s = GreekLetterPanel.refactorTF(defField) + ";"; // supress ";;" -> ";"
            s = s.replace("\n", ";");
            do {
                s = s.replace("; ", ";");
            } while (s.contains("; "));
            do {
                s = s.replace(";;", ";");
            } while (s.contains(";;"));
            // Each node returned by continueParsing is preprocessed now and kept in defnodevec for
            // the evaluation check at the end.
            parser.restartParser(s);
            while ((node = parser.continueParsing()) != null) {
                parser.preprocess(node);
                defnodevec.add(node);
            }
            defErrorFrame.setVisible(false);
        } catch (java.lang.StackOverflowError e) {
            error("", "", defErrorFrame, false);
        } catch (org.nfunk.jep.TokenMgrError e) {
            error(anzeigeDGL_Strings.getString("Fehler_bei_den_weiteren_Definitionen!"), e.getMessage(), defErrorFrame, verbose); // Eigenes Fenster zur Anzeige
            if (verbose) {
                return;
            }
        } catch (Exception e) {
            error(anzeigeDGL_Strings.getString("Fehler_bei_den_weiteren_Definitionen!"), e.getMessage(), defErrorFrame, verbose); // information about what went wrong is given in this exception // Eigenes Fenster zur Anzeige
            if (verbose) {
                return;
            }
        }

        // Variablen (d.h. Slider) finden, ihren aktuellen Wert auslesen und hinzufuegen.
        try {
            // Each slider is bound under its name. It is clamped to its range first and added even
            // when a warning is raised.
            for (int i = 0; i < sliderListe.size(); i++) {
                SuperSlider slider = sliderListe.get(i);
                Object obj = slider;
                try {
                    // If calcVarValue yields a value, obj stays non-null and the warning below
                    // fires; an exception means the name has no value yet.
                    obj = parser.calcVarValue(slider.getName());
                } catch (Exception ex) {
                    obj = null;
                } // continue if variable has no value
                // A slider named like one of the four coordinates also forces obj to be non-null,
                // so it triggers the same warning.
                if (slider.getName().equals(xVarName) || slider.getName().equals(yVarName)
                        || slider.getName().equals(vxVarName) || slider.getName().equals(vyVarName)) {
                    obj = slider;
                } // Spaltenbezeichnungen werden nachher extra gesetzt
                if (obj != null) {
                    warning(Statics.gui_Strings.getString("Warnung"), "'" + slider.getName() + "' " + Statics.anzeigeDGL_Strings.getString("ist_mehrfach_definiert"), null, false);
                } // if variable is defined previous to initialization
                slider.setValue(slider.getValue());  // sicherstellen, dass Parameter im erlaubten Bereich liegt
                parser.addVariable(slider.getName(), slider.getValue(verbose)); // add constant
            }
        } catch (java.lang.StackOverflowError e) {
            error(Statics.anzeigeDGL_Strings.getString("Fehler_bei_den_Definitionen!"), Statics.anzeigeDGL_Strings.getString("Eine_Variable_ist_durch_sich_selbst_definiert!"), null, verbose); // Eigenes Fenster zur Anzeige
        } catch (Exception e) {
            error(anzeigeDGL_Strings.getString("Fehler_bei_einem_veränderbaren_Parameter!"), e.toString(), null, verbose); // Eigenes Fenster zur Anzeige
            if (verbose) {
                return;
            }
        }

        // Startwerte
        try {
            // Each start value is a full expression evaluated right away, then bound to its
            // coordinate name, so later fields may use it. For example, y0 = 2*x gives twice
            // x_start. If the result isn't a Double, the cast throws a ClassCastException, which
            // the generic catch handles.
            node = parser.parse(GreekLetterPanel.refactorTF(x0Field));
            parser.preprocess(node);
            x_start = (Double) parser.evaluate(node);
            parser.addVariable(xVarName_ref, x_start);
            x0ErrorFrame.setVisible(false);
        } catch (java.lang.StackOverflowError e) {
            error("", "", x0ErrorFrame, false);
        } catch (org.nfunk.jep.TokenMgrError e) {
            error(anzeigeDGL_Strings.getString("Fehler_bei_den_Startwerten!"), e.getMessage(), x0ErrorFrame, verbose); // Eigenes Fenster zur Anzeige
            if (verbose) {
                return;
            }
        } catch (Exception e) {
            error(anzeigeDGL_Strings.getString("Fehler_bei_den_Startwerten!"), e.getMessage(), x0ErrorFrame, verbose); // Eigenes Fenster zur Anzeige
            if (verbose) {
                return;
            }
        }

        try {
            // Same steps as the x start value; the y coordinate name is bound afterwards for the
            // velocity start values and tE.
            node = parser.parse(GreekLetterPanel.refactorTF(y0Field));
            parser.preprocess(node);
            y_start = (Double) parser.evaluate(node);
            parser.addVariable(yVarName_ref, y_start);
            y0ErrorFrame.setVisible(false);
        } catch (java.lang.StackOverflowError e) {
            error("", "", y0ErrorFrame, false);
        } catch (org.nfunk.jep.TokenMgrError e) {
            error(anzeigeDGL_Strings.getString("Fehler_bei_den_Startwerten!"), e.getMessage(), y0ErrorFrame, verbose); // Eigenes Fenster zur Anzeige
            if (verbose) {
                return;
            }
        } catch (Exception e) {
            error(anzeigeDGL_Strings.getString("Fehler_bei_den_Startwerten!"), e.getMessage(), y0ErrorFrame, verbose); // Eigenes Fenster zur Anzeige
            if (verbose) {
                return;
            }
        }

        try {
            // Same steps as the position start values, bound under the first velocity name.
            node = parser.parse(GreekLetterPanel.refactorTF(vx0Field));
            parser.preprocess(node);
            vx_start = (Double) parser.evaluate(node);
            parser.addVariable(vxVarName_ref, vx_start);
            vx0ErrorFrame.setVisible(false);
        } catch (java.lang.StackOverflowError e) {
            error("", "", vx0ErrorFrame, false);
        } catch (org.nfunk.jep.TokenMgrError e) {
            error(anzeigeDGL_Strings.getString("Fehler_bei_den_Startwerten!"), e.getMessage(), vx0ErrorFrame, verbose); // Eigenes Fenster zur Anzeige
            if (verbose) {
                return;
            }
        } catch (Exception e) {
            error(anzeigeDGL_Strings.getString("Fehler_bei_den_Startwerten!"), e.getMessage(), vx0ErrorFrame, verbose); // Eigenes Fenster zur Anzeige
            if (verbose) {
                return;
            }
        }

        try {
            // Same steps, bound under the second velocity name.
            node = parser.parse(GreekLetterPanel.refactorTF(vy0Field));
            parser.preprocess(node);
            vy_start = (Double) parser.evaluate(node);
            parser.addVariable(vyVarName_ref, vy_start);
            vy0ErrorFrame.setVisible(false);
        } catch (java.lang.StackOverflowError e) {
            error("", "", vy0ErrorFrame, false);
        } catch (org.nfunk.jep.TokenMgrError e) {
            error(anzeigeDGL_Strings.getString("Fehler_bei_den_Startwerten!"), e.getMessage(), vy0ErrorFrame, verbose); // Eigenes Fenster zur Anzeige
            if (verbose) {
                return;
            }
        } catch (Exception e) {
            error(anzeigeDGL_Strings.getString("Fehler_bei_den_Startwerten!"), e.getMessage(), vy0ErrorFrame, verbose); // Eigenes Fenster zur Anzeige
            if (verbose) {
                return;
            }
        }

        // tA
        try {
            // Read with Double.parseDouble instead of the parser, so only a number literal is
            // accepted here, not an expression such as 'C1+1'. Both tA and t are bound to it.
            tAnfang = Double.parseDouble(GreekLetterPanel.refactorTF(tAField));
            parser.addVariable("tA", tAnfang); // fuer Variable tA
            parser.addVariable("t", tAnfang); // fuer Variable t
            tAErrorFrame.setVisible(false);
        } catch (java.lang.StackOverflowError e) {
            error("", "", tAErrorFrame, false);
        } catch (Exception e) {
            error(anzeigeDGL_Strings.getString("Fehler_im_Feld_tA!"), e.getMessage(), tAErrorFrame, verbose); // Eigenes Fenster zur Anzeige
            if (verbose) {
                return;
            }
        }

        // tE
        try {
            // Parsed as 'tE=…', so the default 'tA+10' uses the tA bound just above; with tA = 0,
            // tEnde becomes 10.
            node = parser.parse("tE=" + GreekLetterPanel.refactorTF(tEField)); //tE berechnen
            parser.preprocess(node);
            tEnde = (Double) parser.evaluate(node);
            parser.addVariable("tE", tEnde); // fuer Variable tE
            tEErrorFrame.setVisible(false);
        } catch (java.lang.StackOverflowError e) {
            error("", "", tEErrorFrame, false);
        } catch (org.nfunk.jep.TokenMgrError e) {
            error(anzeigeDGL_Strings.getString("Fehler_im_Feld_tE!"), e.getMessage(), tEErrorFrame, verbose); // Eigenes Fenster zur Anzeige
            if (verbose) {
                return;
            }
        } catch (Exception e) {
            error(anzeigeDGL_Strings.getString("Fehler_im_Feld_tE!"), e.getMessage(), tEErrorFrame, verbose); // Eigenes Fenster zur Anzeige
            if (verbose) {
                return;
            }
        }

        // deltat
        //delta_t zur Liste hinzufügen, damit es in den Definitionen gecheckt werden kann
        try {
            // Here delta_t is only checked for being a Double. A zero dt, or a sign that doesn't
            // match tE − tA, passes this check and shows up when initWertetabelle sizes the table.
            node = parser.parse("dt=" + GreekLetterPanel.refactorTF(dtField)); //delta_t parsen
            parser.preprocess(node);
            delta_t = (Double) parser.evaluate(node);
            dtErrorFrame.setVisible(false);
        } catch (java.lang.StackOverflowError e) {
            error("", "", dtErrorFrame, false);
        } catch (org.nfunk.jep.TokenMgrError e) {
            error(anzeigeDGL_Strings.getString("Fehler_im_Feld_Deltat!"), e.getMessage(), dtErrorFrame, verbose); // Eigenes Fenster zur Anzeige
            if (verbose) {
                return;
            }
        } catch (Exception e) {
            error(anzeigeDGL_Strings.getString("Fehler_im_Feld_Deltat!"), e.getMessage(), dtErrorFrame, verbose); // Eigenes Fenster zur Anzeige
            if (verbose) {
                return;
            }
        }

        //Optionen
        if (auswahlCB.isSelected()) {
            // Spaces are stripped before Integer.parseInt, so ' 10 ' gives 10. After a parse error
            // in quiet mode, the previous auswahlStep stays in use.
            try {
                auswahlStep = Integer.parseInt(auswahlField.getText().replaceAll(" ", ""));
                auswErrorFrame.setVisible(false);
            } catch (Exception e) {
                error(anzeigeDGL_Strings.getString("Fehler_im_Feld_für_die_Angabe_der_zu_überspringenden_Werte!"), e.getMessage(), auswErrorFrame, verbose);
                if (verbose) {
                    return;
                }
            }
        } else {
            auswahlStep = 1;
            auswErrorFrame.setVisible(false);
        }
        if (auswahlStep <= 0) {
            auswahlStep = 1;
        } // keine negativen Zahlen

        if (ersteCB.isSelected()) {
            try {
                // No lower bound is applied. A negative count lets every step pass the '>
                // werteAuslassenAnz' test in berechneStep. After a parse error in quiet mode, the
                // previous count stays.
                werteAuslassenAnz = Integer.parseInt(ersteField.getText().replaceAll(" ", ""));
                ersteErrorFrame.setVisible(false);
            } catch (Exception e) {
                error(anzeigeDGL_Strings.getString("Fehler_im_Feld_für_die_Angabe_der_zu_überspringenden_ersten_Werte!"), e.getMessage(), ersteErrorFrame, verbose);
                if (verbose) {
                    return;
                }
            }
        } else {
            werteAuslassenAnz = 0;
            ersteErrorFrame.setVisible(false);
        }

        // Without a user condition, the constant '1<0' is parsed; it evaluates to 0, which
        // berechneStep reads as 'don't abort'.
        String s = "1<0";
        if (abbruchCB.isSelected()) {
            s = GreekLetterPanel.refactorTF(abbrBedField);
        } else {
            abbrErrorFrame.setVisible(false);
        }
        try {
            abbruchBedingung = parser.parse(s); // Abbruchbedingung auch vorab parsen..
            parser.preprocess(abbruchBedingung);
            // Evaluated once to raise evaluation errors before a run starts; the result is
            // discarded.
            parser.evaluate(abbruchBedingung);
            abbrErrorFrame.setVisible(false);
        } catch (org.nfunk.jep.TokenMgrError e) {
            error(anzeigeDGL_Strings.getString("Fehler_bei_der_Analyse_der_Abbruchbedingung!"), e.getMessage(), abbrErrorFrame, verbose); // Eigenes Fenster zur Anzeige
            if (verbose) {
                return;
            }
        } catch (Exception e) {
            error(anzeigeDGL_Strings.getString("Fehler_bei_der_Analyse_der_Abbruchbedingung!"), e.getMessage(), abbrErrorFrame, verbose); // Eigenes Fenster zur Anzeige
            if (verbose) {
                return;
            }
        }

        // check if 'Ekin' can be evaluated properly
        try {
            // These evaluation checks return on error in both modes, unlike the parse steps above.
            parser.evaluate(ekin_node);
            ekinErrorFrame.setVisible(false);
        } catch (java.lang.StackOverflowError e) {
            error(anzeigeDGL_Strings.getString("Fehler_bei_den_Definitionen!"), anzeigeDGL_Strings.getString("Eine_Variable_ist_durch_sich_selbst_definiert!"), ekinErrorFrame, verbose);
            return;
        } catch (Exception e) {
            error(anzeigeDGL_Strings.getString("Kann_'Ekin'_nicht_berechnen!"), e.toString(), ekinErrorFrame, verbose);
            return;
        }

        // check if 'Epot' can be evaluated properly
        try {
            parser.evaluate(epot_node);
            epotErrorFrame.setVisible(false);
        } catch (java.lang.StackOverflowError e) {
            error(anzeigeDGL_Strings.getString("Fehler_bei_den_Definitionen!"), anzeigeDGL_Strings.getString("Eine_Variable_ist_durch_sich_selbst_definiert!"), epotErrorFrame, verbose);
            return;
        } catch (Exception e) {
            error(anzeigeDGL_Strings.getString("Kann_'Epot'_nicht_berechnen!"), e.toString(), epotErrorFrame, verbose);
            return;
        }

        // check if additional expressions can be evaluated properly
        try {
            // Definitions are checked last, when sliders, start values and times are bound; each
            // node is evaluated and then preprocessed again.
            for (int i = 0; i < defnodevec.size(); i++) {
                parser.evaluate((Node) defnodevec.get(i));
                parser.preprocess((Node) defnodevec.get(i));
            }
        } catch (java.lang.StackOverflowError e) {
            error(anzeigeDGL_Strings.getString("Fehler_bei_den_weiteren_Definitionen!"), anzeigeDGL_Strings.getString("Eine_Variable_ist_durch_sich_selbst_definiert!"), defErrorFrame, verbose);
            return;
        } catch (Exception e) {
            error(anzeigeDGL_Strings.getString("Fehler_bei_den_weiteren_Definitionen!"), e.getMessage(), defErrorFrame, verbose);
            return;
        }

        // delete errorFrame if everything went right
        if (viewer.aktDiag != null) try { // ohne Diagramm trotzdem die Spaltennamen setzen
            // Any exception while hiding the diagram's axis error frames ends the read before the
            // column names are set.
            viewer.aktDiag.palette.rechtsFieldErrorFrame.setVisible(false);
            viewer.aktDiag.palette.hochFieldErrorFrame.setVisible(false);
        } catch (Exception ex) {
            return;
        }

        // Spaltenbezeichnungen in der Tabelle setzen
        Statics.spaltenNamen2D[1] = xVarName;
        // Columns 1 to 4 follow the row layout t, x, y, vx, vy; column 0 keeps its name.
        Statics.spaltenNamen2D[2] = yVarName;
        Statics.spaltenNamen2D[3] = vxVarName;
        Statics.spaltenNamen2D[4] = vyVarName;
    }

    /**
     * ergaenzt die Methode der Superklasse: Setzt best. Parameter und ruft
     * Update der Einstellungen auf
     *
     * @param gen
     * @param edbar
     */
    public void einstellungenGeaendert(double gen, boolean edbar, boolean smal) {
        // Editable mode fixes the definitions area at 5 rows with a white background and restores
        // the saved borders. Read-only mode uses as many rows as the text has lines, transparent
        // below 6 lines and light grey from 6 on, and removes the borders after saving them. The
        // height is rows × (font size + 3) + 4: with the 15-point font and 5 rows, that is 5 × 18
        // + 4 = 94. Sliders and the add button follow the edit flag.
        genauigkeit = gen;
        defField.setEditable(edbar); // not editable in Smal mode

        int count;
        if (edbar) {
            count = 5;
            defField.setBackground(Color.WHITE);
            if (dFBorder != null) defField.setBorder(dFBorder);
            if (sPBorder != null) defSPane.setBorder(sPBorder);
        } else {
            count = defField.getLineCount(); // for varibale size during Smal mode
            if (count < 6) defField.setBackground(new Color(0,0,0,0)); else defField.setBackground(new Color(244,244,244));
            dFBorder = defField.getBorder();
            defField.setBorder(null);
            sPBorder = defSPane.getBorder();
            defSPane.setBorder(null);
        }
        defField.setRows(count);
        count = count * (defField.getFont().getSize() + 3);
        Dimension size = new Dimension(defSPane.getWidth(), count+4);
        defField.setSize(size);
        defSPane.setSize(size);
        size = new Dimension(DGLPanel.getWidth(), 177);
        // Read-only, DGLPanel ends 3 pixels above the pane's bottom edge; editable, it keeps the
        // form height 177.
        if (!edbar) size = new Dimension(DGLPanel.getWidth(), defSPane.getY()+defSPane.getHeight() - 3);
        int oldHeight = DGLPanel.getHeight();
        DGLPanel.setPreferredSize(size);
        DGLPanel.setMinimumSize(size);
        DGLPanel.doLayout();
        // diff is the change in DGLPanel's height, and this panel's height changes by the same
        // amount.
        int diff = oldHeight - DGLPanel.getHeight(); // gap from changed panel size
        setSize(new Dimension(getWidth(), getHeight() - diff));
        viewer.doLayout();
        for (int i = 0; i < sliderListe.size(); i++) {
            sliderListe.get(i).setEditable(edbar);
        }
        editierbar = edbar;

        addKonstButton.setEnabled(edbar);
    }

    /**
     * setzt die Startwerte auf den gewaehlten Zeitpunkt
     *
     * @param row
     */
    public void startwerteSetzen(int row) {
        // row indexes the old table followed by the current one. With 50 old rows, row 20 reads
        // wertetabelleAlt[20] and row 60 reads wertetabelle[10]. The chosen values become the
        // start values and are written into the fields.
        int anzalt = 0;
        if (wertetabelleAlt != null) {
            anzalt = wertetabelleAlt.length;
        }
        if (row < anzalt) {
            tAnfang = wertetabelleAlt[row][0];

            x_start = wertetabelleAlt[row][1];
            y_start = wertetabelleAlt[row][2];
            vx_start = wertetabelleAlt[row][3];
            vy_start = wertetabelleAlt[row][4];
        } else {
            tAnfang = wertetabelle[row - anzalt][0];
            x_start = wertetabelle[row - anzalt][1];
            y_start = wertetabelle[row - anzalt][2];
            vx_start = wertetabelle[row - anzalt][3];
            vy_start = wertetabelle[row - anzalt][4];
        }

        x0Field.setText(Double.toString(x_start));
        y0Field.setText(Double.toString(y_start));
        vx0Field.setText(Double.toString(vx_start));
        vy0Field.setText(Double.toString(vy_start));
        tAField.setText(Double.toString(tAnfang));
        // Synthetic key events with VK_UNDEFINED take TextFieldKey's normal path, so each field
        // change is recorded as an undo edit and committed as the field's name, just as if typed.
        // Each call also re-reads the fields quietly.
        TextFieldKey(new KeyEvent(x0Field, 0, 0L, 0, KeyEvent.VK_UNDEFINED, 'l'));
        TextFieldKey(new KeyEvent(y0Field, 0, 0L, 0, KeyEvent.VK_UNDEFINED, 'l'));
        TextFieldKey(new KeyEvent(vx0Field, 0, 0L, 0, KeyEvent.VK_UNDEFINED, 'l'));
        TextFieldKey(new KeyEvent(vy0Field, 0, 0L, 0, KeyEvent.VK_UNDEFINED, 'l'));
        TextFieldKey(new KeyEvent(tAField, 0, 0L, 0, KeyEvent.VK_UNDEFINED, 'l'));

        sichereWertetabelle(row);
        parameterGeaendert();
    }

    /**
     * Setzt die Wertetabelle auf die Anfangswerte zurueck
     */
    public void initWertetabelle(int len) {
        // First resets to a valid one-row table, so a failed read leaves a usable single row.
        // After an error-free quiet read, it allocates rows for the expected run and writes the
        // start row.
        werteAnzahl = 1;
        wertetabelle = new double[1][NVAR];
        viewer.updateView();
        werteAuslesen(false);
        if (errorOccured) return;
        // Rows needed: (tE − tA) / dt / auswahlStep + 2. With tA = 0, tE = 10 and dt = 0.1,
        // keeping every value gives 100 + 2 = 102 rows, and auswahlStep 10 gives 12. With dt = 0
        // the quotient is infinite, the cast yields Integer.MAX_VALUE, and adding 2 overflows to a
        // negative size.
        len = (int) ((tEnde - tAnfang) / delta_t / auswahlStep) + 2; // errechnet die ungefähre Anzahl der Wertepaare
        try {
            wertetabelle = new double[len][NVAR]; // Groesse der Wertetabelle setzen
        } catch (OutOfMemoryError err) {
            error(anzeigeDGL_Strings.getString("Java_Speicherfehler!"), anzeigeDGL_Strings.getString("Anzahl_verringern"), null, true);
            return;
        } catch (NegativeArraySizeException err) { // dt = 0 oder tE vor tA
            error(anzeigeDGL_Strings.getString("Fehler_im_Feld_Deltat!"), anzeigeDGL_Strings.getString("tE_und_dt_passen_nicht_zusammen."), dtErrorFrame, true);
            return;
        } // Speicherfehler

        try {
            // These names were bound by werteAuslesen. If one is missing, the exception is
            // reported below with a dialog.
            parser.setVarValue("t", new Double(tAnfang));
            parser.setVarValue(xVarName_ref, new Double(x_start));
            parser.setVarValue(yVarName_ref, new Double(y_start));
            parser.setVarValue(vxVarName_ref, new Double(vx_start));
            parser.setVarValue(vyVarName_ref, new Double(vy_start));
        
            wertetabelle[0][0] = tAnfang;
            wertetabelle[0][1] = x_start;
            wertetabelle[0][2] = y_start;
            wertetabelle[0][3] = vx_start;
            wertetabelle[0][4] = vy_start;
        } catch (Exception e) {
            error(anzeigeDGL_Strings.getString("Fehler_bei_der_Startwertberechnung!"), e.getMessage(), null, true);
            return;
        }

        Diagramm.plotAll = true;
        if (Statics.anzeige.aktDiag != null) Statics.anzeige.aktDiag.updateDiagram();
    }

    /**
     * Alle Werte werden aus der Wertetabelle ausgelesen und in ks.plotArray
     * gespeichert, damit sie schneller ins Diagramm gezeichnet werden können.
     *
     * @param ks
     */
    public void generierePlotArray(Koordinatensystem ks) {
        // Turns every stored row into one diagram point: the row is bound in the shared parser and
        // ks.xnode and ks.ynode are evaluated. Old rows come first and current rows follow at
        // offset werteAltAnzahl, so 30 old and 12 current rows give 42 points, with current row 0
        // at index 30. The array is reallocated only when that count changes.
        Statics.println("gen. PlotArray (" + ks.varRechtsStr + "/" + ks.varHochStr + ")");

        int wanz = werteAnzahl;
        if (errorOccured && werteAnzahl > 1) {
            // For example, 12 current rows after an error give 11 points from the current table.
            wanz--; // Falls ein Fehler aufgetreten ist wird der letzte Wert nicht genommen
        }

        if (werteAltAnzahl + wanz != ks.plotArray.length) {
            try {
                ks.plotArray = new float[werteAltAnzahl + wanz][2];
                Statics.println("PlotArray created " + ks.plotArray.length);
            } // Größe des Arrays erhöht
            catch (OutOfMemoryError ex) {
                error(anzeigeDGL_Strings.getString("Java_Speicherfehler!"), anzeigeDGL_Strings.getString("Anzahl_verringern"), null, true);
                ks.plotArray = new float[1][2];
                return;
            }
        }

        // If the axis expressions don't parse, a single point at (0, 0) replaces the data.
        if (!ks.parseAchsen(parser, false)) {
            ks.plotArray = new float[1][2];
            return;
        } // Fehler bei der Fkt.

        try {
            for (int i = 0; i < werteAltAnzahl; i++) {
                parser.addVariable("t", wertetabelleAlt[i][0]);
                parser.addVariable(xVarName_ref, wertetabelleAlt[i][1]);
                parser.addVariable(yVarName_ref, wertetabelleAlt[i][2]);
                parser.addVariable(vxVarName_ref, wertetabelleAlt[i][3]);
                parser.addVariable(vyVarName_ref, wertetabelleAlt[i][4]);

                zdefs.evaluateBedingteVariablen(); // update additional variables, if depedencing on individual row values

                ks.plotArray[i][0] = ((Double) parser.evaluate(ks.xnode)).floatValue();
                ks.plotArray[i][1] = ((Double) parser.evaluate(ks.ynode)).floatValue();
            }

            for (int i = 0; i < wanz; i++) {
                parser.addVariable("t", wertetabelle[i][0]);
                parser.addVariable(xVarName_ref, wertetabelle[i][1]);
                parser.addVariable(yVarName_ref, wertetabelle[i][2]);
                parser.addVariable(vxVarName_ref, wertetabelle[i][3]);
                parser.addVariable(vyVarName_ref, wertetabelle[i][4]);

                zdefs.evaluateBedingteVariablen(); // update additional variables, if depedencing on individual row values

                ks.plotArray[i + werteAltAnzahl][0] = ((Double) parser.evaluate(ks.xnode)).floatValue();
                ks.plotArray[i + werteAltAnzahl][1] = ((Double) parser.evaluate(ks.ynode)).floatValue();
            }
        } catch (Exception e) {
            // Any evaluation error leaves an empty point array; the reason goes to the error label
            // without a dialog.
            error(anzeigeDGL_Strings.getString("Fehler_bei_der_Berechnung_der_Werte_für_das_Diagramm!"), e.getMessage(), null, false);
            ks.plotArray = new float[0][2];
        }
    }

    /**
     * Initialisiert alle Werte auf die Standardwerte
     */
    public void neu() {
        // Stops any run and resets every field with name equal to text, so the reset records no
        // undo edits. Defaults: names x,y and vx,vy; Ekin 1/2*m*vx^2+1/2*m*vy^2 with m=1 in the
        // definitions; Epot 0; start values and tA 0; tE 'tA+10'; dt '0,1'; options off. The
        // tables shrink to one current row and no old rows.
        stopCalculation();
        genauigkeit = 0.00001;
        editierbar = true;
        punktGroesse = 7;
        linienStaerke = 2;
        zeichFarbIndex = 0;
        auswFarbIndex = 160;

        sVarName.setText("x,y");
        sVarName.setName(sVarName.getText());
        vVarName.setText("vx,vy");
        vVarName.setName(vVarName.getText());
        ekinField.setText("1/2*m*vx^2+1/2*m*vy^2");
        ekinField.setName(ekinField.getText());
        epotField.setText("0");
        epotField.setName(epotField.getText());
        defField.setText("m=1");
        defField.setName(defField.getText());
        sliderListe.removeAllElements();
        x0Field.setText("0");
        x0Field.setName(x0Field.getText());
        y0Field.setText("0");
        y0Field.setName(y0Field.getText());
        vx0Field.setText("0");
        vx0Field.setName(vx0Field.getText());
        vy0Field.setText("0");
        vy0Field.setName(vy0Field.getText());
        tAField.setText("0");
        tAField.setName(x0Field.getText());
        tEField.setText("tA+10");
        tEField.setName(tEField.getText());
        dtField.setText("0,1");
        dtField.setName(dtField.getText());
        auswahlCB.setSelected(false);
        auswahlField.setText("");
        auswahlField.setName("");
        ersteCB.setSelected(false);
        ersteField.setText("");
        ersteField.setName("");
        abbruchCB.setSelected(false);
        abbrBedField.setText("");
        abbrBedField.setName("");

        werteAnzahl = 1;
        werteAltAnzahl = 0;
        wertetabelle = new double[1][NVAR];
        wertetabelleAlt = new double[0][NVAR];

        zdefs.loeschen();

        if (Statics.anzeige.tabelle != null) {
            Statics.anzeige.tabelle.update();
        }

        werteAuslesen(false);

        // Cleared after werteAuslesen and the other resets, so a fresh project starts unmodified.
        Statics.projectChanged = false;
        
        updateParamPanel();
    }

    //Sliderpanel initialisieren
    public void updateParamPanel() {
        // Rebuilds the slider area from sliderListe. Slider i sits at y = 40·i, x = −10; the panel
        // is 40·n + 5 high and the plus button sits at 40·n − 12. Two sliders give height 85 and
        // the button at y = 68. With no sliders, the panel is 16 high and the button is at 0. When
        // Statics.PRO_VERSION is off, the button is disabled once one slider exists.
        int i;
        SuperSlider slider;
        int delta = 40; // object distance spacing

        paramPanel.removeAll(); // Loescht alles damit es neu ausgefuellt werden kann

        Dimension size = new Dimension(255, sliderListe.size() * delta + 5);
        if (sliderListe.size() == 0) {
            size = new Dimension(255, 16); // Falls keine Slider anwesend sind
        }

        paramPanel.setMinimumSize(size);
        paramPanel.setPreferredSize(size);

        for (i = 0; i < sliderListe.size(); i++) {
            slider = sliderListe.get(i);
            paramPanel.add(slider, new AbsoluteConstraints(-10, i * delta, -1, -1));
            slider.validate();
        }

        // add plus button
        int bposy = sliderListe.size() * delta - 12;
        if (sliderListe.size() == 0) {
            bposy = 0; // Falls keine Slider anwesend sind
        }
        paramPanel.add(addKonstButton, new AbsoluteConstraints(0, bposy, -1, -1));
        addKonstButton.validate();
        if (sliderListe.size() > 0 && !Statics.PRO_VERSION) {
            addKonstButton.setToolTipText(anzeigeDGL_Strings.getString("Mehr_als_ein_Parameter_nur_in_PRO-Version_möglich."));
            addKonstButton.setEnabled(false);
        } else {
            addKonstButton.setToolTipText(anzeigeDGL_Strings.getString("Veränderbaren_Parameter_hinzufügen."));
            addKonstButton.setEnabled(true);
        }
        viewer.doLayout();
    }

    /**
     * Central error report. It shows the given field's frame, sets errorOccured and, when showMsg
     * is set, stops continuous play. A dialog appears only for the first error with showMsg; later
     * and quiet errors go to the error label with JEP's ParseException prefix removed.
     * errorOccured stays set until a caller clears it, so a chain of verbose checks shows at most
     * one dialog.
     */
    public void error(String errText, String descrText, JLabel eframe, boolean showMsg) {
        if (eframe != null) {
            eframe.setVisible(true);
        }
        if (showMsg && !errorOccured) { // when this is the first error: show message
            new AutoDialog().display(errText, descrText, anzeigeDGL_Strings.getString("OK"));
        } else if (Statics.anzeige != null) {
            Statics.anzeige.setErrorLabel(errText + "\n" + descrText.replace("org.nfunk.jep.ParseException: ", ""));
        }
        errorOccured = true;
        if (showMsg) {
            playButton.setSelected(false);
            playSelected = false;
        }
    }

    /**
     * Cycles through the four names by i modulo 4: 0 → x, 1 → y, 2 → vx, 3 → vy, and 5 → y. Java's
     * remainder keeps the sign of i, so −1 or −2 fall through to the last branch and return
     * vyVarName.
     */
    public String getVarName(int i) {
        if (i % 4 == 0) {
            return xVarName;
        } else if (i % 4 == 1) {
            return yVarName;
        } else if (i % 4 == 2) {
            return vxVarName;
        } else {
            return vyVarName;
        }
    }

    /**
     * Reads in the order writeData writes, starting at the position-name string; the '2D' tag that
     * writeData puts first is not read here. Sliders are rebuilt while reading, and every other
     * value is collected in locals and applied only after the stream part up to the extra
     * definitions has been read. Loaded texts pass through GreekLetterPanel.applySmartInputOnLoad,
     * except the two option counts.
     */
    public void readData(ObjectInputStream objstr) throws Exception {
        String sF = objstr.readUTF();
        String vF = objstr.readUTF();
        String ekF = objstr.readUTF();
        String epF = objstr.readUTF();
        String defF = objstr.readUTF();
        sliderListe.removeAllElements();
        updateParamPanel();
        int canz = objstr.readInt();
        for (int i = 0; i < canz; i++) {
            String c1N = GreekLetterPanel.applySmartInputOnLoad(objstr.readUTF());
            double c1V = objstr.readDouble();
            double c1Min = objstr.readDouble();
            double c1Max = objstr.readDouble();
            konstanteHinzu(c1N, c1V, c1Min, c1Max);
        }
        String x0F = objstr.readUTF();
        String y0F = objstr.readUTF();
        String vx0F = objstr.readUTF();
        String vy0F = objstr.readUTF();
        String tAF = objstr.readUTF();
        String tEF = objstr.readUTF();
        String dtF = objstr.readUTF();
        boolean auswCB = objstr.readBoolean();
        String auswF = objstr.readUTF();
        boolean eCB = objstr.readBoolean();
        String eF = objstr.readUTF();
        boolean abbrCB = objstr.readBoolean();
        String abbrF = objstr.readUTF();

        int waltanz = objstr.readInt();
        // Each row holds NVAR = 5 doubles, so a table of n rows takes 5·n doubles in the stream.
        double[][] walttab = new double[waltanz][NVAR];
        for (int i = 0; i < waltanz; i++) {
            for (int j = 0; j < NVAR; j++) {
                walttab[i][j] = objstr.readDouble();
            }
        }

        int wanz = objstr.readInt();
        double[][] wtab = new double[wanz][NVAR];
        for (int i = 0; i < wanz; i++) {
            for (int j = 0; j < NVAR; j++) {
                wtab[i][j] = objstr.readDouble();
            }
        }

        double gen = objstr.readDouble();
        boolean edbar = objstr.readBoolean();
        punktGroesse = objstr.readInt();
        linienStaerke = objstr.readInt();
        zeichFarbIndex = objstr.readInt();
        auswFarbIndex = objstr.readInt();

        zdefs.readDefListe(objstr);
        
        sVarName.setText(GreekLetterPanel.applySmartInputOnLoad(sF));
        sVarName.setName(sVarName.getText());
        vVarName.setText(GreekLetterPanel.applySmartInputOnLoad(vF));
        vVarName.setName(vVarName.getText());
        ekinField.setText(GreekLetterPanel.applySmartInputOnLoad(ekF));
        ekinField.setName(ekinField.getText());
        epotField.setText(GreekLetterPanel.applySmartInputOnLoad(epF));
        epotField.setName(epotField.getText());
        defField.setText(GreekLetterPanel.applySmartInputOnLoad(defF));
        defField.setName(defField.getText());

        x0Field.setText(GreekLetterPanel.applySmartInputOnLoad(x0F));
        x0Field.setName(x0Field.getText());
        y0Field.setText(GreekLetterPanel.applySmartInputOnLoad(y0F));
        y0Field.setName(y0Field.getText());
        vx0Field.setText(GreekLetterPanel.applySmartInputOnLoad(vx0F));
        vx0Field.setName(vx0Field.getText());
        vy0Field.setText(GreekLetterPanel.applySmartInputOnLoad(vy0F));
        vy0Field.setName(vy0Field.getText());
        tAField.setText(GreekLetterPanel.applySmartInputOnLoad(tAF));
        tAField.setName(tAField.getText());
        tEField.setText(GreekLetterPanel.applySmartInputOnLoad(tEF));
        tEField.setName(tEField.getText());
        dtField.setText(GreekLetterPanel.applySmartInputOnLoad(dtF));
        dtField.setName(dtField.getText());
        auswahlCB.setSelected(auswCB);
        auswahlField.setText(auswF);
        auswahlField.setName(auswF);
        ersteCB.setSelected(eCB);
        ersteField.setText(eF);
        ersteField.setName(eF);
        abbruchCB.setSelected(abbrCB);
        abbrBedField.setText(GreekLetterPanel.applySmartInputOnLoad(abbrF));
        abbrBedField.setName(abbrBedField.getText());

        // The loaded arrays replace the tables as they are, and the counts equal their lengths.
        werteAltAnzahl = waltanz;
        wertetabelleAlt = walttab;
        werteAnzahl = wanz;
        wertetabelle = wtab;

        einstellungenGeaendert(gen, edbar, true);
        viewer.aktTabelle.update();
    }

    /**
     * Writes the type tag '2D', the field texts, each slider as name, value, min and max, the
     * start and time texts, and the three option flags with their texts. Then come the old and
     * current tables, each as a row count followed by NVAR doubles per row, then accuracy, edit
     * flag, the four display ints and the extra definitions. Only the first werteAnzahl rows of
     * the current table are written, not its spare capacity.
     */
    public void writeData(ObjectOutputStream objstr) throws Exception {
        objstr.writeUTF("2D"); // type
        objstr.writeUTF(sVarName.getText());
        objstr.writeUTF(vVarName.getText());
        objstr.writeUTF(ekinField.getText());
        objstr.writeUTF(epotField.getText());
        objstr.writeUTF(defField.getText());
        objstr.writeInt(sliderListe.size());
        for (int i = 0; i < sliderListe.size(); i++) {
            SuperSlider slider = sliderListe.get(i);
            objstr.writeUTF(slider.getName());
            objstr.writeDouble(slider.getValue());
            objstr.writeDouble(slider.getMin());
            objstr.writeDouble(slider.getMax());
        }
        objstr.writeUTF(x0Field.getText());
        objstr.writeUTF(y0Field.getText());
        objstr.writeUTF(vx0Field.getText());
        objstr.writeUTF(vy0Field.getText());
        objstr.writeUTF(tAField.getText());
        objstr.writeUTF(tEField.getText());
        objstr.writeUTF(dtField.getText());
        objstr.writeBoolean(auswahlCB.isSelected());
        objstr.writeUTF(auswahlField.getText());
        objstr.writeBoolean(ersteCB.isSelected());
        objstr.writeUTF(ersteField.getText());
        objstr.writeBoolean(abbruchCB.isSelected());
        objstr.writeUTF(abbrBedField.getText());

        objstr.writeInt(werteAltAnzahl);
        for (int i = 0; i < werteAltAnzahl; i++) {
            for (int j = 0; j < NVAR; j++) {
                objstr.writeDouble(wertetabelleAlt[i][j]);
            }
        }

        objstr.writeInt(werteAnzahl);
        for (int i = 0; i < werteAnzahl; i++) {
            for (int j = 0; j < NVAR; j++) {
                objstr.writeDouble(wertetabelle[i][j]);
            }
        }

        objstr.writeDouble(genauigkeit);
        objstr.writeBoolean(editierbar);
        objstr.writeInt(punktGroesse);
        objstr.writeInt(linienStaerke);
        objstr.writeInt(zeichFarbIndex);
        objstr.writeInt(auswFarbIndex);

        zdefs.writeDefListe(objstr);
    }

    /**
     * Writes the settings as applet parameters: a Type param and one DGLData value whose entries
     * are separated by '#'. Text goes through GreekLetterPanel.refactorASCIIStr, while numbers and
     * flags use Java's default string form, e.g. 'true' or '1.0E-5' for accuracy 0.00001. Tables
     * and display settings are not written. parseAppletData reads the entries back by position.
     */
    public void writeAppletData(RandomAccessFile f) throws Exception {
        f.writeBytes("<param name=Type value=\"2D\">\n");
        f.writeBytes("<param name=DGLData value=\"");
        f.writeBytes(GreekLetterPanel.refactorASCIIStr(sVarName.getText()) + "#");//Orts-Variablen
        f.writeBytes(GreekLetterPanel.refactorASCIIStr(vVarName.getText()) + "#");//Geschw.-Variablen
        f.writeBytes(GreekLetterPanel.refactorASCIIStr(ekinField.getText()) + "#");//Ekin
        f.writeBytes(GreekLetterPanel.refactorASCIIStr(epotField.getText()) + "#");//Epot
        f.writeBytes(GreekLetterPanel.refactorASCIIStr(defField.getText()) + "#");//def
        f.writeBytes(sliderListe.size() + "#");//anzahl der Konstanten
        for (int i = 0; i < sliderListe.size(); i++) {
            SuperSlider slider = sliderListe.get(i);
            f.writeBytes(GreekLetterPanel.refactorASCIIStr(slider.getName()) + "#");//Name der Konstanten
            f.writeBytes(slider.getValue() + "#");//Groesse der Konstanten
            f.writeBytes(slider.getMin() + "#");//Minimum
            f.writeBytes(slider.getMax() + "#");//Maximum      
        }

        f.writeBytes(GreekLetterPanel.refactorASCIIStr(x0Field.getText()) + "#");//Phase0
        f.writeBytes(GreekLetterPanel.refactorASCIIStr(y0Field.getText()) + "#");//Phase0
        f.writeBytes(GreekLetterPanel.refactorASCIIStr(vx0Field.getText()) + "#");//Phase0
        f.writeBytes(GreekLetterPanel.refactorASCIIStr(vy0Field.getText()) + "#");//Phase0
        f.writeBytes(GreekLetterPanel.refactorASCIIStr(tAField.getText()) + "#");//tA
        f.writeBytes(GreekLetterPanel.refactorASCIIStr(tEField.getText()) + "#");//tE
        f.writeBytes(GreekLetterPanel.refactorASCIIStr(dtField.getText()) + "#");//dt
        f.writeBytes(auswahlCB.isSelected() + "#");//Auswahl Flag
        f.writeBytes(GreekLetterPanel.refactorASCIIStr(auswahlField.getText()) + "#");//Auswahl
        f.writeBytes(ersteCB.isSelected() + "#");//Erste Flag
        f.writeBytes(GreekLetterPanel.refactorASCIIStr(ersteField.getText()) + "#");//Erste Anzahl
        f.writeBytes(abbruchCB.isSelected() + "#");//Abbruch Flag
        f.writeBytes(GreekLetterPanel.refactorASCIIStr(abbrBedField.getText()) + "#");//Abbruch Bedingung

        f.writeBytes(genauigkeit + "#");//Genauigkeit
        f.writeBytes(editierbar + "#");//editierbar Flag
        // A fixed 'true' in the slot that parseAppletData reads as its third flag, at index 4n +
        // 21 for n sliders.
        f.writeBytes(true + "#");
        f.writeBytes("\">\n");
    }

    /**
     * Entry positions: 0–4 hold the names and expressions, 5 the slider count n, then four entries
     * per slider from index 6. From 4n + 6 follow start values, tA, tE, dt and the three flag/text
     * pairs, with accuracy at 4n + 19 and two flags after it. With one slider, the slider fills
     * 6–9, x0 sits at 10 and accuracy at 23. Fields get name equal to text, so loading records no
     * undo edits.
     */
    public void parseAppletData(String[] sdat) {
        sVarName.setText(sdat[0]);
        sVarName.setName(sdat[0]);
        vVarName.setText(sdat[1]);
        vVarName.setName(sdat[1]);
        ekinField.setText(sdat[2]);
        ekinField.setName(sdat[2]);
        epotField.setText(sdat[3]);
        epotField.setName(sdat[3]);
        defField.setText(sdat[4]); // DGLDATA=4
        defField.setName(sdat[4]);

        sliderListe.removeAllElements();
        updateParamPanel();

        int i;
        int canz = Integer.parseInt(sdat[5]);
        for (i = 0; i < canz; i++) {
            konstanteHinzu(sdat[i * 4 + 6], Double.parseDouble(sdat[i * 4 + 7]), Double.parseDouble(sdat[i * 4 + 8]), Double.parseDouble(sdat[i * 4 + 9]));
        }

        x0Field.setText(sdat[canz * 4 + 6]); //x_start
        x0Field.setName(sdat[canz * 4 + 6]);
        y0Field.setText(sdat[canz * 4 + 7]); //y_start
        y0Field.setName(sdat[canz * 4 + 7]);
        vx0Field.setText(sdat[canz * 4 + 8]); //vx_start
        vx0Field.setName(sdat[canz * 4 + 8]);
        vy0Field.setText(sdat[canz * 4 + 9]); //vy_start
        vy0Field.setName(sdat[canz * 4 + 9]);
        tAField.setText(sdat[canz * 4 + 10]); //tA_start
        tAField.setName(sdat[canz * 4 + 10]);
        tEField.setText(sdat[canz * 4 + 11]); //tE_start
        tEField.setName(sdat[canz * 4 + 11]);
        dtField.setText(sdat[canz * 4 + 12]); //dt_start
        dtField.setName(sdat[canz * 4 + 12]);
        auswahlCB.setSelected(sdat[canz * 4 + 13].equals("true")); //Auswahl Flag
        auswahlField.setText(sdat[canz * 4 + 14]); //Auswahl
        auswahlField.setName(sdat[canz * 4 + 14]);
        ersteCB.setSelected(sdat[canz * 4 + 15].equals("true")); //erste Flag
        ersteField.setText(sdat[canz * 4 + 16]); //erst
        ersteField.setName(sdat[canz * 4 + 16]);
        abbruchCB.setSelected(sdat[canz * 4 + 17].equals("true")); //Abbruch Flag
        abbrBedField.setText(sdat[canz * 4 + 18]); //Abbruch Bedingung
        abbrBedField.setName(sdat[canz * 4 + 18]);

        double gen = Double.parseDouble(sdat[canz * 4 + 19]); //Genauigkeit = 19
        boolean eb = sdat[canz * 4 + 20].equals("true");
        boolean sm = sdat[canz * 4 + 21].equals("true");
        int verf;
        try {
            // A missing or non-integer entry at 4n + 22 falls back to Statics.RKPLUS;
            // writeAppletData's entries end at 4n + 21.
            verf = Integer.parseInt(sdat[canz * 4 + 22]);
        } catch (Exception e) {
            verf = Statics.RKPLUS;
        }
        einstellungenGeaendert(gen, eb, sm);
    }

    /**
     * Builds a readable summary: equations, the definitions field with line breaks turned into ';
     * ', extra definitions, slider values, start values, times and active options. Extra
     * definitions are joined with '; ', but the last two are joined with the bundle's 'und' text,
     * so entries A, B and C give 'A; B und C'.
     */
    public String getDataString() {
        String s = anzeigeDGL_Strings.getString("Gleichungen") + "\nEkin=" + ekinField.getText() + "\nEpot=" + epotField.getText() + "\n";
        String s1 = s + anzeigeDGL_Strings.getString("mit") + " " + defField.getText().replace("\n", "; ").replace(";;", ";");
        if (zdefs.defListe.size() != 0) {
            s1 = s1 + "; ";
            int j = 1;
            for (int i = 0; i < zdefs.defListe.size(); i++) {
                ZusatzDef help = zdefs.defListe.get(i);
                if (help.art.equals(Statics.gui_Strings.getString("Konstante")) || help.art.equals(Statics.gui_Strings.getString("Variable"))) {
                    s1 = s1.concat(help.name + " = " + help.definition);
                }
                if (help.art.equals(Statics.gui_Strings.getString("Funktion"))) {
                    s1 = s1.concat(help.name + "(x') = " + help.definition);
                }
                if (help.art.equals(Statics.gui_Strings.getString("Tabellenfkt"))) {
                    s1 = s1.concat(help.name + "(x') = " + Statics.gui_Strings.getString("Tabellenfkt"));
                }
                if (help.art.equals(Statics.gui_Strings.getString("Bedingte_Var"))) {
                    s1 = s1.concat(help.bedingung + "?" + help.positiv + ":" + help.negativ);
                }
                if (i < zdefs.defListe.size() - 2) {
                    s1 = s1 + "; ";
                }
                if (i == zdefs.defListe.size() - 2) {
                    s1 = s1 + " " + Statics.gui_Strings.getString("und") + " ";
                }
                // The thresholds grow as 50, 100, 150 characters of the whole text so far,
                // equations included, so the first break can come after the first entry if the
                // text before it is already long.
                if (s1.length() > j * 50 && i != zdefs.defListe.size() - 1) { // line break every 50 chars, except in last line
                    s1 = s1 + "\n";
                    j++;
                }
            }
        }
        s = s1 + "\n";
        if (sliderListe.size() > 0) {
            s = s.concat(anzeigeDGL_Strings.getString("sowie") + " ");
            SuperSlider slider;
            for (int i = 0; i < sliderListe.size(); i++) {
                slider = sliderListe.get(i);
                s = s + slider.getName() + " = " + Statics.doubleToString(slider.getValue());
                if (i < sliderListe.size() - 1) {
                    s = s + " " + anzeigeDGL_Strings.getString("und") + " ";
                }
            }
            s = s + "\n";
        }
        s = s.concat(anzeigeDGL_Strings.getString("Berechnungsdaten") + "\n");
        s = s.concat(anzeigeDGL_Strings.getString("Startwerte") + " s(tA) = ( " + x0Field.getText() + " | " + y0Field.getText() + " ) " + anzeigeDGL_Strings.getString("und")
                + " v(tA) = ( " + vx0Field.getText() + " | " + vy0Field.getText() + " )\n");
        s = s.concat(anzeigeDGL_Strings.getString("Zeiten_tA") + tAField.getText() + "; tE = " + tEField.getText() + " " + anzeigeDGL_Strings.getString("bei_Schrittweite_dt") + dtField.getText() + "\n");
        if (abbruchCB.isSelected()) {
            s = s.concat(anzeigeDGL_Strings.getString("Zusätzliche_Abbruchbedingung") + abbrBedField.getText() + "\n");
        }
        if (auswahlCB.isSelected() || ersteCB.isSelected()) {
            s = s.concat("\n" + anzeigeDGL_Strings.getString("Besonderheiten") + "\n");
        }
        if (auswahlCB.isSelected()) {
            s = s.concat(anzeigeDGL_Strings.getString("-_Nur_jeder_") + auswahlField.getText() + " " + anzeigeDGL_Strings.getString("te_Wert_der_Berechnung_wurde_in_die_Wertetabelle_aufgenommen.") + "\n");
        }
        if (ersteCB.isSelected()) {
            s = s.concat(anzeigeDGL_Strings.getString("-_Die_ersten_") + ersteField.getText() + " " + anzeigeDGL_Strings.getString("Werte_der_Berechnung_wurden_übersprungen.") + "\n");
        }
        return s;
    }

    /**
     * Background text field used as defBackTF; its paint method also keeps the definitions widgets
     * painted.
     */
    public class myTF extends JTextField {

        /**
         * Paints itself and, unless the clip rectangle's x is exactly 234, also requests repaints
         * of defField and zusatzDefsButton. With that clip origin it paints only itself.
         */
        @Override
        public void paint(Graphics g) {
            if (g.getClipBounds().getX() != 234) {
                super.paint(g);
                defField.repaint(); // keep the definitions field painted above this background field
                zusatzDefsButton.repaint();
            } else {
                super.paint(g);
            }
        }
    }

    /**
     * Solver with two coordinates whose energies come from the user's Ekin and Epot expressions,
     * evaluated through the shared parser of the enclosing panel.
     */
    class LagrangeSystem2D extends MechSystem {   // Create instance of Lagrange Mechanike Equation Solver

        public LagrangeSystem2D(int dim) {
            super(dim);
        }
    
        /**
         * Binds q and qp to the coordinate and velocity names in the shared parser and evaluates
         * ekin_node. It returns NaN if evaluation throws.
         */
        public double T(double[] q, double[] qp) {
            double ekin = Double.NaN;
            parser.addVariable(xVarName_ref, q[0]);
            parser.addVariable(vxVarName_ref, qp[0]);
            parser.addVariable(yVarName_ref, q[1]);
            parser.addVariable(vyVarName_ref, qp[1]);
            try {
                ekin = (Double) parser.evaluate(ekin_node);
            } catch (Exception ex) {
                System.out.println(ex); // Fehler sollten nicht mehr auftreten, da vorher alles gecheckt wird.
            }
            return ekin;
        }
    
        /**
         * Evaluates epot_node with the variable values the parser holds at the moment of the call.
         * It returns NaN if evaluation throws.
         */
        public double U(double[] q) {
            double epot = Double.NaN;
            try {
                epot = (Double) parser.evaluate(epot_node);
            } catch (Exception ex) {
                System.out.println(ex); // Fehler sollten nicht mehr auftreten, da vorher alles gecheckt wird.
            }
            return epot;
        }

    }
}
