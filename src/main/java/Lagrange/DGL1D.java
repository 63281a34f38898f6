/*
 * Edits and integrates a one-coordinate mechanical system whose kinetic and potential energy are
 * typed as formulas, and fills a value table with rows of time, coordinate and velocity. Field
 * listeners record undo entries and call werteAuslesen, which rebuilds the XJep parser and reads
 * every input in a fixed order. initBerechnung then hands the start values to the inner
 * LagrangeSystem, and each berechneStep advances it by dt. The parser is shared state:
 * LagrangeSystem, the stop check and generierePlotArray all load the current coordinate and
 * velocity into it before evaluating. writeData/readData and the applet methods use one fixed
 * field order.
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
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

import org.lsmp.djep.xjep.XJep;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import org.nfunk.jep.Node;
import org.nfunk.jep.TokenMgrError;

/**
 * Table rows are NVAR = 3 wide: time, coordinate and velocity, matching columns 0, 1 and 2 as
 * written by berechneStep and initWertetabelle. DGLNVAR = 1 counts the single coordinate.
 */
public class DGL1D extends DGL {

    /**
     * Error markers returned by addErrorFrame, one per input. error() makes a marker visible, and
     * werteAuslesen hides it once its field parses again, so a marker stays shown until the next
     * successful read of that field.
     */
    private JLabel ekinErrorFrame, epotErrorFrame, defErrorFrame;
    private JLabel s0ErrorFrame, v0ErrorFrame;
    private JLabel tAErrorFrame, tEErrorFrame, dtErrorFrame;
    private JLabel auswErrorFrame, ersteErrorFrame, abbrErrorFrame;
    /**
     * Backdrop field placed behind the definitions area. It takes no focus, and defErrorFrame is
     * attached to it instead of to the text area.
     */
    private myTF defBackTF;
    /**
     * Parsed Ekin=... and Epot=... assignments from werteAuslesen. LagrangeSystem.T and U evaluate
     * them on every call, so they must be parsed before the first integration step.
     */
    private Node ekin_node;
    private Node epot_node;
    /**
     * One-dimensional system: after each recorded step, its q[0] and qp[0] are copied into table
     * columns 1 and 2.
     */
    private LagrangeSystem lagrangeSystem = new LagrangeSystem(1);
    /**
     * Start coordinate and velocity. werteAuslesen evaluates them from s0Field and v0Field, or
     * startwerteSetzen copies them from a table row. initBerechnung hands them to lagrangeSystem.
     */
    private double s_start;
    private double v_start;

    private JPanel DGLPanel;
    private JLabel P1Label1;
    private JLabel P1Label2;
    private JTextField abbrBedField;
    private JCheckBox abbruchCB;
    private JButton addKonstButton;
    public JToggleButton advOptionsButton;
    private JCheckBox auswahlCB;
    private JTextField auswahlField;
    private JLabel auswahlLab;
    private JButton clearButt;
    protected JTextArea defField;
    private JScrollPane defSPane;
    private JTextField dtField;
    private JTextField ekinField;
    private JTextField epotField;
    private JCheckBox ersteCB;
    private JTextField ersteField;
    private JLabel ersteLab;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JPanel paramPanel;
    public JToggleButton playButton;
    private JButton playOnceButt;
    private JTextField s0Field;
    private JLabel s0Label;
    private JTextField sVarName;
    private JButton stepButt;
    private JTextField stepWidthField;
    private JPanel steuerPanel;
    private JButton stopButt;
    private JTextField tAField;
    private JTextField tEField;
    private JTextField v0Field;
    private JLabel v0Label;
    private JTextField vVarName;
    private JPanel wertePanel;
    private JButton zusatzDefsButton;

    /**
     * Borders saved while editing is switched off, so einstellungenGeaendert can restore them.
     * They are taken only from a non-null current border, so a repeated switch-off does not
     * overwrite the saved ones with null.
     */
    private Border savedBorder;

    private Border dFBorder;

    private Border sPBorder;

    /**
     * Leaves viewer, zdefs and every component unset. Only the AnzeigePanel constructor builds a
     * working panel.
     */
    public DGL1D() {
    }

    /**
     * Builds the components, adds the backdrop field and dglEinstButt, and attaches error markers.
     * It then resets through neu and sizes the table. NVAR and DGLNVAR must be set before neu,
     * because neu allocates rows NVAR wide.
     */
    public DGL1D(AnzeigePanel v) {
        viewer = v;
        zdefs = new ZusatzDefs(v);

        initComponents();
        defBackTF = new myTF();
        defBackTF.setAutoscrolls(false);
        defBackTF.setDragEnabled(false);
        defBackTF.setFocusable(false);
        defBackTF.setOpaque(true);
        defBackTF.setRequestFocusEnabled(false);
        defBackTF.setVerifyInputWhenFocusTarget(false);
        // Added after initComponents, so it has a higher child index than defSPane and Swing
        // paints it underneath. Its bounds at 3,90 frame the scroll pane, which sits at 5,92.
        DGLPanel.add(defBackTF, new AbsoluteConstraints(3, 90, 249, 84));

        // dglEinstButt is inherited from DGL and placed at the top right of the first block,
        // beside the variable names.
        dglEinstButt.setBackground(new Color(255, 255, 255));
        dglEinstButt.setOpaque(true);
        dglEinstButt.setBorder(
                new LineBorder(new Color(153, 153, 153), 1, true));
        dglEinstButt
                .setToolTipText(anzeigeDGL_Strings.getString("Darstellung_der_berechneten_Werte_dieser_DGL_verändern."));
        DGLPanel.add(dglEinstButt, new AbsoluteConstraints(188, 0, 63, 18));

        // Layouts run here so the panels have widths before wertePanel's preferred height is cut
        // to 96. That height hides the option rows, which start at y 97, until advOptionsButton
        // enlarges the panel.
        DGLPanel.doLayout();
        paramPanel.doLayout();
        wertePanel.setPreferredSize(new Dimension(wertePanel.getWidth(), 96));
        wertePanel.doLayout();

        // Markers for the formula block go on DGLPanel, and those for the start, time and option
        // fields go on wertePanel, matching the panel each field lives in.
        ekinErrorFrame = addErrorFrame(ekinField, DGLPanel);
        epotErrorFrame = addErrorFrame(epotField, DGLPanel);
        defErrorFrame = addErrorFrame(defBackTF, DGLPanel);
        s0ErrorFrame = addErrorFrame(s0Field, wertePanel);
        v0ErrorFrame = addErrorFrame(v0Field, wertePanel);
        tAErrorFrame = addErrorFrame(tAField, wertePanel);
        tEErrorFrame = addErrorFrame(tEField, wertePanel);
        dtErrorFrame = addErrorFrame(dtField, wertePanel);
        auswErrorFrame = addErrorFrame(auswahlField, wertePanel);
        ersteErrorFrame = addErrorFrame(ersteField, wertePanel);
        abbrErrorFrame = addErrorFrame(abbrBedField, wertePanel);

        NVAR = 3;
        DGLNVAR = 1;

        // neu fills every field with defaults and reads them quietly. initWertetabelle then sizes
        // the table from tA, tE and dt. setZusatzDefsButton picks the icon and enabled state for
        // the current zdefs list.
        neu();
        initWertetabelle(1);
        setZusatzDefsButton();
    }

    /**
     * The icon shows whether zdefs holds any entries. In PRO mode the button is enabled. Otherwise
     * it is enabled only while the list is non-empty, with a tooltip for showing the entries; with
     * an empty list it is disabled and its tooltip marks a PRO feature.
     */
    public void setZusatzDefsButton() {
        if (zdefs.defListe.size() == 0) {
            zusatzDefsButton
                    .setIcon(new ImageIcon(getClass().getResource("/images/dreieckrechts.gif")));
        } else {
            zusatzDefsButton
                    .setIcon(new ImageIcon(getClass().getResource("/images/dreieckrechts_bl.gif")));
        }
        zusatzDefsButton.setBorder(null);
        if (Statics.PRO_VERSION) {
            zusatzDefsButton.setEnabled(true);
            zusatzDefsButton.setToolTipText(
                    anzeigeDGL_Strings.getString("Zusätzliche_Definitionen_eingeben."));
        } else {
            if (zdefs.defListe.size() == 0) {
                zusatzDefsButton.setEnabled(false);
                zusatzDefsButton.setToolTipText(anzeigeDGL_Strings
                        .getString("Zusätzliche_Definitionen_eingeben._(PRO-Feature)"));
            } else {
                zusatzDefsButton.setEnabled(true);
                zusatzDefsButton.setToolTipText(
                        anzeigeDGL_Strings.getString("Zusätzliche_Definitionen_anzeigen."));
            }
        }
    }

    /**
     * Creates and wires all components. The name property of each editable field holds its last
     * committed text. The shared handlers compare name with text to detect a change, record an
     * undo entry from old to new, and then store the new text as the name. The outer GridBagLayout
     * has four rows: formulas, slider parameters, start and time values, and run buttons.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        DGLPanel = new JPanel();
        P1Label2 = new JLabel();
        ekinField = new JTextField();
        P1Label1 = new JLabel();
        epotField = new JTextField();
        jLabel8 = new JLabel();
        zusatzDefsButton = new JButton();
        defSPane = new JScrollPane();
        defField = new JTextArea();
        jLabel6 = new JLabel();
        sVarName = new JTextField();
        vVarName = new JTextField();
        jLabel7 = new JLabel();
        paramPanel = new JPanel();
        addKonstButton = new JButton();
        wertePanel = new JPanel();
        s0Label = new JLabel();
        v0Label = new JLabel();
        s0Field = new JTextField();
        v0Field = new JTextField();
        tAField = new JTextField();
        tEField = new JTextField();
        dtField = new JTextField();
        jLabel5 = new JLabel();
        jLabel4 = new JLabel();
        jLabel3 = new JLabel();
        auswahlCB = new JCheckBox();
        auswahlField = new JTextField();
        auswahlLab = new JLabel();
        ersteCB = new JCheckBox();
        ersteField = new JTextField();
        ersteLab = new JLabel();
        abbruchCB = new JCheckBox();
        abbrBedField = new JTextField();
        advOptionsButton = new JToggleButton();
        steuerPanel = new JPanel();
        playOnceButt = new JButton();
        stepButt = new JButton();
        stepWidthField = new JTextField();
        playButton = new JToggleButton();
        stopButt = new JButton();
        clearButt = new JButton();

        setName("DGLEinst");
        setOpaque(false);
        setLayout(new GridBagLayout());

        DGLPanel.setMinimumSize(new Dimension(255, 177));
        DGLPanel.setOpaque(false);
        DGLPanel.setPreferredSize(new Dimension(255, 177));
        DGLPanel.setLayout(new AbsoluteLayout());

        // Style 2 is Font.ITALIC, used for the formula fields and their labels.
        P1Label2.setFont(new Font("Serif", 2, 15));
        P1Label2.setText("Ekin =");
        DGLPanel.add(P1Label2, new AbsoluteConstraints(6, 25, -1, 15));

        ekinField.setFont(new Font("Serif", 2, 15));
        ekinField.setHorizontalAlignment(JTextField.LEFT);
        // These starting texts are replaced by neu during construction.
        ekinField.setText("0,5 * D * s * s");
        ekinField.setToolTipText(anzeigeDGL_Strings
                .getString("Hier_wird_angegeben,_welche_Beschleunigung_a_vorliegt_(oft_aus_F=m*a)."));
        ekinField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        ekinField.setMinimumSize(new Dimension(222, 22));
        // Name equals text, so no edit is detected until the user changes the field.
        ekinField.setName("0,5 * D * s * s");
        ekinField.setOpaque(true);
        ekinField.setPreferredSize(new Dimension(222, 22));
        // Focus may move away from this field without input verification of the target.
        ekinField.setVerifyInputWhenFocusTarget(false);
        // Enter commits the text and recalculates; see textFieldAction.
        ekinField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                textFieldAction(evt);
            }
        });
        ekinField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                fieldFocusGained(evt);
            }

            @Override
            public void focusLost(FocusEvent evt) {
                textFieldFocusLost(evt);
            }
        });
        // Fires on any bound property change of the field, including the name update the handlers
        // make themselves.
        ekinField.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                textFieldPropertyChange(evt);
            }
        });
        // Uses keyReleased rather than keyTyped, because only pressed and released events carry a
        // key code. The Shift+Enter check in textFieldKeyTyped needs that code.
        ekinField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });
        DGLPanel.add(ekinField, new AbsoluteConstraints(53, 20, 200, 22));

        P1Label1.setFont(new Font("Serif", 2, 15));
        P1Label1.setText("Epot =");
        DGLPanel.add(P1Label1, new AbsoluteConstraints(6, 50, -1, 15));

        epotField.setFont(new Font("Serif", 2, 15));
        epotField.setHorizontalAlignment(JTextField.LEFT);
        epotField.setText("0,5 * D * s * s");
        epotField.setToolTipText(anzeigeDGL_Strings
                .getString("Hier_wird_angegeben,_welche_Beschleunigung_a_vorliegt_(oft_aus_F=m*a)."));
        epotField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        epotField.setMinimumSize(new Dimension(222, 22));
        epotField.setName("0,5 * D * s * s");
        epotField.setOpaque(true);
        epotField.setPreferredSize(new Dimension(222, 22));
        epotField.setVerifyInputWhenFocusTarget(false);
        epotField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                textFieldAction(evt);
            }
        });
        epotField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                fieldFocusGained(evt);
            }

            @Override
            public void focusLost(FocusEvent evt) {
                textFieldFocusLost(evt);
            }
        });
        epotField.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                textFieldPropertyChange(evt);
            }
        });
        epotField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });
        DGLPanel.add(epotField, new AbsoluteConstraints(53, 47, 200, 22));

        jLabel8.setText(anzeigeDGL_Strings.getString("Definitionen:"));
        DGLPanel.add(jLabel8, new AbsoluteConstraints(5, 72, -1, -1));

        zusatzDefsButton.setBackground(new Color(255, 255, 255));
        zusatzDefsButton
                .setIcon(new ImageIcon(getClass().getResource("/images/dreieckrechts.gif")));
        zusatzDefsButton.setToolTipText(anzeigeDGL_Strings.getString("Zusätzliche_Definitionen_bearbeiten."));
        zusatzDefsButton.setBorderPainted(false);
        zusatzDefsButton.setContentAreaFilled(false);
        zusatzDefsButton.setDisabledIcon(
                new ImageIcon(getClass().getResource("/images/dreieckrechts_dis.gif")));
        zusatzDefsButton.setMargin(new Insets(1, 14, 1, 14));
        zusatzDefsButton.setMaximumSize(new Dimension(12, 12));
        zusatzDefsButton.setMinimumSize(new Dimension(12, 12));
        zusatzDefsButton.setOpaque(true);
        zusatzDefsButton.setPreferredSize(new Dimension(12, 14));
        zusatzDefsButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                zusatzDefsButtonActionPerformed(evt);
            }
        });
        DGLPanel.add(zusatzDefsButton, new AbsoluteConstraints(237, 157, -1, -1));

        // With both scrollbars off, text below the five visible rows cannot be scrolled to. The
        // handlers therefore revert defField when it grows past five lines.
        defSPane.setBorder(null);
        defSPane.setHorizontalScrollBarPolicy(
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        defSPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        defSPane.setAutoscrolls(true);

        defField.setColumns(20);
        defField.setFont(new Font("Serif", 2, 15));
        defField.setLineWrap(true);
        defField.setRows(5);
        defField.setTabSize(4);
        defField.setText("D = 1");
        defField.setToolTipText(anzeigeDGL_Strings.getString("Definitionen_zur_Berechnung_von_a."));
        defField.setWrapStyleWord(true);
        defField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        defField.setMaximumSize(new Dimension(100, 80));
        defField.setMinimumSize(new Dimension(100, 80));
        defField.setPreferredSize(new Dimension(100, 80));
        // A JTextArea has no action event, so Enter here only adds a line. Changes reach the model
        // through the property, focus and key handlers.
        defField.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                textFieldPropertyChange(evt);
            }
        });
        defField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                fieldFocusGained(evt);
            }

            @Override
            public void focusLost(FocusEvent evt) {
                textFieldFocusLost(evt);
            }
        });
        defField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });
        defSPane.setViewportView(defField);

        DGLPanel.add(defSPane, new AbsoluteConstraints(5, 92, 234, 80));

        jLabel6.setText("Variablen:");
        DGLPanel.add(jLabel6, new AbsoluteConstraints(6, 0, -1, -1));

        // The variable-name fields have no focus or property listeners. A rename is committed by
        // Enter or on key release. From then on the new name is used by werteAuslesen,
        // LagrangeSystem and the plot code when loading values into the parser.
        sVarName.setBackground(new Color(225, 225, 225));
        sVarName.setColumns(2);
        sVarName.setFont(new Font("Serif", 2, 15));
        sVarName.setHorizontalAlignment(JTextField.RIGHT);
        sVarName.setText("s");
        sVarName.setToolTipText(Statics.gui_Strings.getString("Name_des_Parameters"));
        sVarName.setAutoscrolls(false);
        sVarName.setBorder(null);
        sVarName.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        sVarName.setDragEnabled(false);
        sVarName.setMaximumSize(new Dimension(24, 16));
        sVarName.setMinimumSize(new Dimension(24, 16));
        sVarName.setName("s");
        sVarName.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                textFieldAction(evt);
            }
        });
        sVarName.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });
        DGLPanel.add(sVarName, new AbsoluteConstraints(75, 1, -1, 16));

        vVarName.setBackground(new Color(225, 225, 225));
        vVarName.setColumns(2);
        vVarName.setFont(new Font("Serif", 2, 15));
        vVarName.setHorizontalAlignment(JTextField.RIGHT);
        vVarName.setText("v");
        vVarName.setToolTipText(Statics.gui_Strings.getString("Name_des_Parameters"));
        vVarName.setAutoscrolls(false);
        vVarName.setBorder(null);
        vVarName.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        vVarName.setDragEnabled(false);
        vVarName.setMaximumSize(new Dimension(24, 16));
        vVarName.setMinimumSize(new Dimension(24, 16));
        vVarName.setName("v");
        vVarName.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                textFieldAction(evt);
            }
        });
        vVarName.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });
        DGLPanel.add(vVarName, new AbsoluteConstraints(130, 1, 20, 16));

        jLabel7.setText("und");
        DGLPanel.add(jLabel7, new AbsoluteConstraints(100, 0, -1, -1));

        // Row 0 of the outer GridBagLayout. Rows 1 to 3 follow for parameters, values and
        // controls.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(DGLPanel, gridBagConstraints);

        paramPanel.setToolTipText(Statics.gui_Strings.getString("Darstellungsbereich:"));
        paramPanel.setMinimumSize(new Dimension(259, 48));
        paramPanel.setName(Statics.anzeigeDGL_Strings.getString("dummy"));
        paramPanel.setOpaque(false);
        paramPanel.setPreferredSize(new Dimension(259, 48));
        // On this panel, property names starting with NameChanged, ValueChanged or Deleted are
        // handled in paramPanelPropChanged. Other property changes pass through it without effect.
        paramPanel.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                paramPanelPropChanged(evt);
            }
        });
        paramPanel.setLayout(new AbsoluteLayout());

        // Initial position only; updateParamPanel later moves the button below the last slider.
        addKonstButton.setIcon(new ImageIcon(getClass().getResource("/images/plus.gif")));
        addKonstButton.setToolTipText(Statics.anzeigeDGL_Strings.getString("Veränderbaren_Parameter_hinzufügen."));
        addKonstButton.setBorderPainted(false);
        addKonstButton.setContentAreaFilled(false);
        addKonstButton.setDisabledIcon(
                new ImageIcon(getClass().getResource("/images/plus_dis.gif")));
        addKonstButton.setMargin(new Insets(1, 1, 0, 0));
        addKonstButton.setMaximumSize(new Dimension(15, 15));
        addKonstButton.setMinimumSize(new Dimension(15, 15));
        addKonstButton.setPreferredSize(new Dimension(16, 16));
        addKonstButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addKonstButtonActionPerformed(evt);
            }
        });
        paramPanel.add(addKonstButton, new AbsoluteConstraints(0, 28, -1, -1));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(paramPanel, gridBagConstraints);

        // The 175-pixel size is replaced in the constructor by 96, and later by advOptionsButton
        // with 97 or 180.
        wertePanel.setMaximumSize(new Dimension(255, 175));
        wertePanel.setMinimumSize(new Dimension(255, 175));
        wertePanel.setOpaque(false);
        wertePanel.setPreferredSize(new Dimension(255, 175));
        wertePanel.setLayout(new AbsoluteLayout());

        s0Label.setFont(new Font("Serif", 2, 15));
        s0Label.setHorizontalAlignment(JLabel.RIGHT);
        s0Label.setText("s0 =");
        wertePanel.add(s0Label, new AbsoluteConstraints(0, 9, 45, 15));

        v0Label.setFont(new Font("Serif", 2, 15));
        v0Label.setHorizontalAlignment(JLabel.RIGHT);
        v0Label.setText("v0 =");
        wertePanel.add(v0Label, new AbsoluteConstraints(126, 10, 48, 15));

        // Start coordinate, evaluated as a formula by werteAuslesen. Slider parameters, which are
        // added to the parser before it, may appear in it.
        s0Field.setFont(new Font("Serif", 2, 15));
        s0Field.setHorizontalAlignment(JTextField.LEFT);
        s0Field.setToolTipText(anzeigeDGL_Strings.getString("Startwert_des_Wegs_(s_zur_Zeit_tA)."));
        s0Field.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        s0Field.setOpaque(true);
        s0Field.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                textFieldAction(evt);
            }
        });
        s0Field.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                textFieldPropertyChange(evt);
            }
        });
        s0Field.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                fieldFocusGained(evt);
            }

            @Override
            public void focusLost(FocusEvent evt) {
                textFieldFocusLost(evt);
            }
        });
        s0Field.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });
        wertePanel.add(s0Field, new AbsoluteConstraints(50, 6, 74, -1));

        v0Field.setFont(new Font("Serif", 2, 15));
        v0Field.setHorizontalAlignment(JTextField.LEFT);
        v0Field.setToolTipText(anzeigeDGL_Strings.getString("Startwert_der_Geschwindigkeit_v_(v_zur_Zeit_tA)."));
        v0Field.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        v0Field.setOpaque(true);
        v0Field.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                textFieldAction(evt);
            }
        });
        v0Field.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                textFieldPropertyChange(evt);
            }
        });
        v0Field.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                fieldFocusGained(evt);
            }

            @Override
            public void focusLost(FocusEvent evt) {
                textFieldFocusLost(evt);
            }
        });
        v0Field.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });
        wertePanel.add(v0Field, new AbsoluteConstraints(178, 6, 74, -1));

        // tA is read by Double.parseDouble, not by the parser, so only a plain number is accepted
        // here.
        tAField.setFont(new Font("Serif", 2, 15));
        tAField.setHorizontalAlignment(JTextField.LEFT);
        tAField.setToolTipText(anzeigeDGL_Strings.getString("Anfangszeitpunkt_der_Berechnung_(muss_eine_Zahl_sein!)."));
        tAField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        tAField.setOpaque(true);
        tAField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                textFieldAction(evt);
            }
        });
        tAField.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                textFieldPropertyChange(evt);
            }
        });
        tAField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                fieldFocusGained(evt);
            }

            @Override
            public void focusLost(FocusEvent evt) {
                textFieldFocusLost(evt);
            }
        });
        tAField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });
        wertePanel.add(tAField, new AbsoluteConstraints(50, 36, 74, -1));

        // tE is evaluated after tA has been added to the parser, so it may refer to tA. dt is read
        // only after tE.
        tEField.setFont(new Font("Serif", 2, 15));
        tEField.setHorizontalAlignment(JTextField.LEFT);
        tEField.setToolTipText(anzeigeDGL_Strings
                .getString("Maximaler_Endzeitpunkt_der_Berechnung_(Formel_mit_tA,_dt_und_Definitionen_erlaubt!)."));
        tEField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        tEField.setOpaque(true);
        tEField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                textFieldAction(evt);
            }
        });
        tEField.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                textFieldPropertyChange(evt);
            }
        });
        tEField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                fieldFocusGained(evt);
            }

            @Override
            public void focusLost(FocusEvent evt) {
                textFieldFocusLost(evt);
            }
        });
        tEField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });
        wertePanel.add(tEField, new AbsoluteConstraints(50, 65, 74, -1));

        // dt is the last of the three times to be read, after tA and tE are already in the parser.
        dtField.setFont(new Font("Serif", 2, 15));
        dtField.setHorizontalAlignment(JTextField.LEFT);
        dtField.setToolTipText(anzeigeDGL_Strings
                .getString("Zeitunterschied_der_einzelnen_Berechnungsschritte_(Formel_mit_tA,_tE_und_Definitionen_erlaubt!)."));
        dtField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        dtField.setOpaque(true);
        dtField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                textFieldAction(evt);
            }
        });
        dtField.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                textFieldPropertyChange(evt);
            }
        });
        dtField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                fieldFocusGained(evt);
            }

            @Override
            public void focusLost(FocusEvent evt) {
                textFieldFocusLost(evt);
            }
        });
        dtField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });
        wertePanel.add(dtField, new AbsoluteConstraints(178, 50, 74, -1));

        jLabel5.setFont(new Font("Serif", 2, 15));
        jLabel5.setHorizontalAlignment(JLabel.RIGHT);
        jLabel5.setIcon(new ImageIcon(getClass().getResource("/images/dt=.png")));
        wertePanel.add(jLabel5, new AbsoluteConstraints(144, 54, 30, 15));

        jLabel4.setFont(new Font("Serif", 2, 15));
        jLabel4.setHorizontalAlignment(JLabel.RIGHT);
        jLabel4.setText("tE =");
        wertePanel.add(jLabel4, new AbsoluteConstraints(0, 69, 45, 15));

        jLabel3.setFont(new Font("Serif", 2, 15));
        jLabel3.setHorizontalAlignment(JLabel.RIGHT);
        jLabel3.setText("tA =");
        wertePanel.add(jLabel3, new AbsoluteConstraints(0, 40, 45, 15));

        // The checkbox's action re-reads and recalculates. Its change listener only enables the
        // count field.
        auswahlCB.setText(anzeigeDGL_Strings.getString("nur_jeden"));
        auswahlCB.setToolTipText(anzeigeDGL_Strings
                .getString("Gibt_an,_ob_nur_angegebene_Werte_in_die_Tabelle_aufgenommen_werden."));
        auswahlCB.setContentAreaFilled(false);
        auswahlCB.setMargin(new Insets(0, 0, 0, 0));
        auswahlCB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                auswahlCBActionPerformed(evt);
            }
        });
        auswahlCB.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                auswahlCBStateChanged(evt);
            }
        });
        wertePanel.add(auswahlCB, new AbsoluteConstraints(2, 98, -1, -1));

        // Default count. neu clears it to empty, and an empty or non-integer value fails
        // Integer.parseInt once the box is ticked.
        auswahlField.setFont(new Font("Serif", 2, 15));
        auswahlField.setText("10");
        auswahlField.setToolTipText(
                anzeigeDGL_Strings.getString("Angabe_jeder_wievielte_Wert_übernommen_werden_soll."));
        // Disabled until auswahlCB is ticked; auswahlCBStateChanged toggles it.
        auswahlField.setEnabled(false);
        auswahlField.setOpaque(true);
        auswahlField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                textFieldAction(evt);
            }
        });
        auswahlField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                fieldFocusGained(evt);
            }

            @Override
            public void focusLost(FocusEvent evt) {
                textFieldFocusLost(evt);
            }
        });
        auswahlField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });
        wertePanel.add(auswahlField, new AbsoluteConstraints(92, 97, 38, 22));

        auswahlLab.setText(anzeigeDGL_Strings.getString("ten_Wert_verwenden"));
        wertePanel.add(auswahlLab, new AbsoluteConstraints(133, 100, -1, -1));

        ersteCB.setText(anzeigeDGL_Strings.getString("die_ersten"));
        ersteCB.setToolTipText(
                anzeigeDGL_Strings.getString("Gibt_an,_ob_Werte_ausgelassen_werden_sollen."));
        ersteCB.setContentAreaFilled(false);
        ersteCB.setMargin(new Insets(0, 0, 0, 0));
        ersteCB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                ersteCBActionPerformed(evt);
            }
        });
        ersteCB.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                ersteCBStateChanged(evt);
            }
        });
        wertePanel.add(ersteCB, new AbsoluteConstraints(2, 125, -1, -1));

        ersteField.setFont(new Font("Serif", 2, 15));
        // Number of leading steps to skip; see the recording rule in berechneStep.
        ersteField.setText("100");
        ersteField.setToolTipText(anzeigeDGL_Strings
                .getString("Anzahl_der_Werte,_die_zu_Beginn_ausgelassen_werden_sollen."));
        ersteField.setEnabled(false);
        ersteField.setOpaque(true);
        ersteField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                textFieldAction(evt);
            }
        });
        ersteField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                fieldFocusGained(evt);
            }

            @Override
            public void focusLost(FocusEvent evt) {
                textFieldFocusLost(evt);
            }
        });
        ersteField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });
        wertePanel.add(ersteField, new AbsoluteConstraints(92, 124, 38, 22));

        ersteLab.setText(anzeigeDGL_Strings.getString("Werte_auslassen"));
        wertePanel.add(ersteLab, new AbsoluteConstraints(133, 127, -1, -1));

        abbruchCB.setText(anzeigeDGL_Strings.getString("Abbrechen,_wenn:"));
        abbruchCB.setToolTipText(
                anzeigeDGL_Strings.getString("Aktivierung_der_zusätzlichen_Abbruchbedingung."));
        abbruchCB.setContentAreaFilled(false);
        abbruchCB.setMargin(new Insets(0, 0, 0, 0));
        abbruchCB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                abbruchCBActionPerformed(evt);
            }
        });
        abbruchCB.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                abbruchCBStateChanged(evt);
            }
        });
        wertePanel.add(abbruchCB, new AbsoluteConstraints(2, 153, -1, -1));

        // Stop condition. berechneStep ends the run as soon as it evaluates to anything non-zero,
        // so a comparison such as s<0 stops once it holds.
        abbrBedField.setFont(new Font("Serif", 2, 15));
        abbrBedField.setToolTipText(anzeigeDGL_Strings
                .getString("Angabe_der_zusätzlichen(!)_Abbruchbedingung_(z.B._s<0_)."));
        abbrBedField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        abbrBedField.setEnabled(false);
        abbrBedField.setOpaque(true);
        abbrBedField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                textFieldAction(evt);
            }
        });
        abbrBedField.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                textFieldPropertyChange(evt);
            }
        });
        abbrBedField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                fieldFocusGained(evt);
            }

            @Override
            public void focusLost(FocusEvent evt) {
                textFieldFocusLost(evt);
            }
        });
        abbrBedField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                textFieldKeyTyped(evt);
            }
        });
        wertePanel.add(abbrBedField, new AbsoluteConstraints(145, 152, 107, -1));

        // Toggle whose selected state sets wertePanel's height. While the options are shown, the
        // selected icon replaces the right-pointing one.
        advOptionsButton.setIcon(new ImageIcon(getClass().getResource("/images/dreieckrechts.gif")));
        advOptionsButton.setToolTipText(anzeigeDGL_Strings.getString("Optionen_ein-/ausblenden."));
        advOptionsButton.setBorderPainted(false);
        advOptionsButton.setContentAreaFilled(false);
        advOptionsButton.setMaximumSize(new Dimension(15, 11));
        advOptionsButton.setMinimumSize(new Dimension(15, 11));
        advOptionsButton.setPreferredSize(new Dimension(15, 11));
        advOptionsButton
                .setSelectedIcon(new ImageIcon(getClass().getResource("/images/dreieckrunter.gif")));
        advOptionsButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                advOptionsButtonActionPerformed(evt);
            }
        });
        wertePanel.add(advOptionsButton, new AbsoluteConstraints(0, 84, -1, -1));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(wertePanel, gridBagConstraints);

        steuerPanel.setOpaque(false);
        steuerPanel.setLayout(new AbsoluteLayout());

        // Run buttons take no focus. Pressing one therefore does not pull focus from a text field
        // and trigger that field's focusLost recalculation first.
        playOnceButt.setIcon(new ImageIcon(getClass().getResource("/images/play.gif")));
        playOnceButt
                .setToolTipText(anzeigeDGL_Strings.getString("Simulation_einmal_ausführen"));
        playOnceButt.setFocusable(false);
        playOnceButt.setMargin(new Insets(5, 7, 8, 7));
        playOnceButt.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                playOnceButtPressed(evt);
            }
        });
        steuerPanel.add(playOnceButt, new AbsoluteConstraints(3, 0, 35, 35));

        stepButt.setIcon(new ImageIcon(getClass().getResource("/images/step.gif")));
        stepButt.setToolTipText(
                anzeigeDGL_Strings.getString("Simulation_schrittweise_ausführen"));
        stepButt.setFocusable(false);
        stepButt.setMargin(new Insets(5, 7, 8, 7));
        stepButt.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                stepButtPressed(evt);
            }
        });
        steuerPanel.add(stepButt, new AbsoluteConstraints(47, 0, 35, 35));

        // Step count for stepButt. It has no action or key listener and is read only in
        // calcNextSteps.
        stepWidthField.setText("1");
        stepWidthField.setToolTipText(anzeigeDGL_Strings.getString("Anzahl_der_Schritte"));
        stepWidthField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                fieldFocusGained(evt);
            }

            @Override
            public void focusLost(FocusEvent evt) {
                textFieldFocusLost(evt);
            }
        });
        steuerPanel.add(stepWidthField, new AbsoluteConstraints(90, 5, 30, 26));

        playButton.setIcon(new ImageIcon(getClass().getResource("/images/playcont.gif")));
        playButton.setToolTipText(
                anzeigeDGL_Strings.getString("Simulation_kontinuierlich_ausführen"));
        playButton.setFocusPainted(false);
        playButton.setFocusable(false);
        playButton.setMargin(new Insets(5, 7, 8, 7));
        // The action starts a continuous run on selection. The change listener separately mirrors
        // the state into playSelected and the stop menu item.
        playButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                playButtonActionPerformed(evt);
            }
        });
        playButton.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                playButtonplayStateChanged(evt);
            }
        });
        steuerPanel.add(playButton, new AbsoluteConstraints(130, 0, 35, 35));

        stopButt.setIcon(new ImageIcon(getClass().getResource("/images/stop.gif")));
        stopButt.setToolTipText(anzeigeDGL_Strings.getString("Ausführung_stoppen"));
        stopButt.setFocusable(false);
        stopButt.setMargin(new Insets(5, 7, 8, 7));
        stopButt.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                stopButtActionPerformed(evt);
            }
        });
        steuerPanel.add(stopButt, new AbsoluteConstraints(174, 0, 35, 35));

        // Each press clears one level: first the current rows, then the older table; see
        // clearButtActionPerformed.
        clearButt.setIcon(new ImageIcon(getClass().getResource("/images/clear.gif")));
        clearButt.setToolTipText(anzeigeDGL_Strings.getString(
                "Die_Berechnungen_löschen_(zuächst_die_aktuelle,_beim_zweiten_Klick_die_vorangegangenen)."));
        clearButt.setFocusable(false);
        clearButt.setMargin(new Insets(5, 7, 8, 7));
        clearButt.addActionListener(new ActionListener() {
            @Override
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
        // A two-pixel top inset separates the control buttons from the value panel.
        gridBagConstraints.insets = new Insets(2, 0, 0, 0);
        add(steuerPanel, gridBagConstraints);
    }

    /**
     * Hands control to zdefs.zeige. Whether this button is enabled at all is decided in
     * setZusatzDefsButton.
     */
    private void zusatzDefsButtonActionPerformed(ActionEvent evt)
    {
        zdefs.zeige();
    }

    /**
     * Stores the component that gained focus in viewer.focusOwner.
     */
    private void fieldFocusGained(FocusEvent evt) {

        viewer.focusOwner = evt.getComponent();

        if (evt.getComponent() instanceof javax.swing.JTextField) {
            if ((((javax.swing.JTextField) evt.getComponent()).getCaretPosition() == ((javax.swing.JTextField) evt
                    .getComponent()).getText().length())) {
                ((javax.swing.JTextField) evt.getComponent())
                        .setCaretPosition(((javax.swing.JTextField) evt.getComponent()).getText().length());
            }
        }
    }

    /**
     * New parameters are named C plus one more than the current slider count, with value 1 in the
     * range 0 to 2. With two sliders present, the new one is C3. Nothing is added while editing is
     * switched off.
     */
    private void addKonstButtonActionPerformed(ActionEvent evt)
    {
        if (!editierbar) {
            return;
        }
        konstanteHinzu("C" + (sliderListe.size() + 1), 1, 0, 2);
    }

    /**
     * A height of 97 shows only the start and time rows. A height of 180 also reveals the three
     * option rows, whose lowest field ends near y 174. The viewer is laid out again so the new
     * height propagates.
     */
    private void advOptionsButtonActionPerformed(ActionEvent evt)
    {
        int h = 97;
        if (advOptionsButton.isSelected()) {
            h = 180;
        }

        wertePanel.setPreferredSize(new Dimension(wertePanel.getWidth(), h));

        wertePanel.doLayout();
        doLayout();
        viewer.doLayout();
    }

    /**
     * Runs on every key release in the text fields. Shift+Enter clears errorOccured and forces a
     * verbose re-read and a recalculation, because a verbose read returns at once while an error
     * is pending. Any other key only records a change: the field is re-read quietly and the
     * project is marked changed, but no calculation runs.
     */
    private void textFieldKeyTyped(KeyEvent evt)
    {

        if ((evt.getKeyCode() == KeyEvent.VK_ENTER)
                && ((evt.getModifiers() & ActionEvent.SHIFT_MASK) != 0)) {
            errorOccured = false;
            werteAuslesen(true);
            berechne();
            return;
        }

        // The source is cast to JTextComponent because defField is a JTextArea. startwerteSetzen
        // also calls this method with synthetic events whose key code is 0.
        JTextComponent tf = (JTextComponent) evt.getSource();
        GreekLetterPanel.tfInputHook(tf);

        // defField is limited to five lines, the rows visible without scrollbars. A sixth line
        // reverts the area to its last committed text, which is held in its name.
        if (tf == defField) {
            if (defField.getLineCount() > 5) {
                tf.setText(tf.getName());
            }
            zusatzDefsButton.repaint();
        }

        // Unchanged text, such as after arrow keys, returns here, so no empty undo entry is made.
        if (tf.getName().equals(tf.getText())) {
            return;
        }

        // The undo entry is built before setName, so it captures the old text from the name and
        // the new text from the field.
        viewer.addEdit(new UndoableTextFieldEdit(tf, tf.getName(), tf.getText()));
        werteAuslesen(false);

        tf.setName(tf.getText());
        Statics.projectChanged = true;
    }

    /**
     * Re-reads quietly on every focus loss, so error markers update even when nothing changed.
     * Only a changed field records an undo entry and recalculates.
     */
    private void textFieldFocusLost(FocusEvent evt)
    {
        werteAuslesen(false);

        JTextComponent tf = (JTextComponent) evt.getSource();
        if (tf.getText().equals(tf.getName())) {
            return;
        }
        viewer.addEdit(new UndoableTextFieldEdit(tf, tf.getName(), tf.getText()));
        tf.setName(tf.getText());

        berechne();
        Statics.projectChanged = true;
    }

    /**
     * A changed text is committed as an undo entry. berechne runs in both cases, whether or not
     * the text changed.
     */
    private void textFieldAction(ActionEvent evt)
    {
        JTextField tf;

        tf = (JTextField) evt.getSource();
        if (!tf.getText().equals(tf.getName())) {
            viewer.addEdit(new UndoableTextFieldEdit(tf, tf.getName(), tf.getText()));
            tf.setName(tf.getText());
            Statics.projectChanged = true;
        }

        berechne();
    }

    /**
     * Reacts to slider events by property-name prefix. A NameChanged event re-reads the inputs,
     * and a ValueChanged event calls parameterGeaendert. Deleted events carry the slider name
     * after an eight-character prefix: for "Deleted C2", substring(8) gives "C2", and each slider
     * with that name is passed to konstanteWeg.
     */
    private void paramPanelPropChanged(PropertyChangeEvent evt)
    {
        if (evt.getPropertyName().startsWith("NameChanged")) {
            werteAuslesen(false);
            Statics.projectChanged = true;
        }
        if (evt.getPropertyName().startsWith("ValueChanged")) {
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
    }

    private void playOnceButtPressed(ActionEvent evt)
    {
        calcOnce();
    }

    private void stopButtActionPerformed(ActionEvent evt)
    {
        stopCalculation();
    }

    /**
     * Clears in stages. With computed rows (werteAnzahl above 1), a press resets the current table
     * to its start row. The next press, with werteAnzahl at 1, deletes the older table. When both
     * are empty (werteAltAnzahl 0, werteAnzahl 1), a press first resets s0, v0 and tA to 0,
     * rebuilds the start row, and then also calls deleteWertetabelleAlt.
     */
    private void clearButtActionPerformed(ActionEvent evt)
    {
        playButton.setSelected(false);
        if ((werteAltAnzahl == 0) && (werteAnzahl == 1)) {
            s0Field.setText("0");
            s0Field.setName("0");
            v0Field.setText("0");
            v0Field.setName("0");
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
        // The table and diagram are refreshed after every press.
        Statics.anzeige.tabelle.update();
        viewer.aktDiag.updateDiagramPlus();
    }

    private void stepButtPressed(ActionEvent evt)
    {
        calcNextSteps();
    }

    /**
     * Mirrors the toggle into playSelected. Outside applets it also sets the enabled state of the
     * main window's stop menu item.
     */
    private void playButtonplayStateChanged(ChangeEvent evt)
    {
        playSelected = playButton.isSelected();
        if (!Statics.isApplet) {
            Statics.hauptFenster.stopMI.setEnabled(playButton.isSelected());
        }
    }

    /**
     * Does the same bookkeeping as the non-Enter path of textFieldKeyTyped, for any bound property
     * change. setName below fires a "name" change on the same field, which re-enters this method.
     * By then name and text match, so it returns at the comparison.
     */
    private void textFieldPropertyChange(PropertyChangeEvent evt)
    {
        JTextComponent tf = (JTextComponent) evt.getSource();
        GreekLetterPanel.tfInputHook(tf);

        if (tf == defField) {
            if (defField.getLineCount() > 5) {
                tf.setText(tf.getName());
            }
            zusatzDefsButton.repaint();
        }

        if (tf.getName().equals(tf.getText())) {
            return;
        }

        viewer.addEdit(new UndoableTextFieldEdit(tf, tf.getName(), tf.getText()));
        werteAuslesen(false);

        tf.setName(tf.getText());
        Statics.projectChanged = true;
    }

    /**
     * Starts a run only on selection. Deselecting needs no call here, because the change listener
     * clears playSelected.
     */
    private void playButtonActionPerformed(ActionEvent evt)
    {
        if (playButton.isSelected()) {
            calcContinous();
        }
    }

    /**
     * Ticking or unticking a filter option re-reads quietly and recalculates, the same as the
     * other two option boxes below.
     */
    private void auswahlCBActionPerformed(ActionEvent evt)
    {
        werteAuslesen(false);
        berechne();
        Statics.projectChanged = true;
    }

    private void ersteCBActionPerformed(ActionEvent evt)
    {
        werteAuslesen(false);
        berechne();
        Statics.projectChanged = true;
    }

    private void abbruchCBActionPerformed(ActionEvent evt)
    {
        werteAuslesen(false);
        berechne();
        Statics.projectChanged = true;
    }

    /**
     * The change listeners keep each option field enabled while its box is ticked. This includes
     * when setSelected is called from code such as neu, readData or switchPRO_LIGHT.
     */
    private void abbruchCBStateChanged(ChangeEvent evt)
    {
        abbrBedField.setEnabled(abbruchCB.isSelected());
    }

    private void ersteCBStateChanged(ChangeEvent evt)
    {
        ersteField.setEnabled(ersteCB.isSelected());
    }

    private void auswahlCBStateChanged(ChangeEvent evt)
    {
        auswahlField.setEnabled(auswahlCB.isSelected());
    }


    /**
     * errorOccured is cleared first, because werteAuslesen(true) returns immediately while an
     * error is pending. Continuous play is switched off so the calculation runs once.
     */
    @Override
    public void calcOnce() {
        playButton.setSelected(false);
        errorOccured = false;
        werteAuslesen(true);
        berechne();
    }

    /**
     * A table holding only its start row is first prepared by initBerechnung. The step count is
     * truncated toward zero, so 2.9 gives two steps and a negative count gives none. Once tstern
     * passes tEnde, further calls to berechneStep only set finished again.
     */
    @Override
    public void calcNextSteps() {
        playButton.setSelected(false);
        if (werteAnzahl == 1) {
            initBerechnung();
        }
        int schritte = (int) Statics.textFieldToDouble(stepWidthField, null, true); // keine Zahl: kein Schritt
        for (int i = 0; i < schritte; i++) {
            berechneStep();
        }
        viewer.tabelle.update();
        viewer.aktDiag.updateDiagramPlus();
    }

    /**
     * Selecting the toggle here fires its change listener. playSelected is also set directly,
     * before the verbose read and berechne.
     */
    @Override
    public void calcContinous() {
        playButton.setSelected(true);
        playSelected = true;
        werteAuslesen(true);
        berechne();
    }

    /**
     * Signals a live calcThread through its stopcalc flag, then runs the DGL part of stopping.
     */
    @Override
    public void stopCalculation() {
        playButton.setSelected(false);
        playSelected = false;
        if ((calcThread != null) && (calcThread.isAlive())) {
            calcThread.stopcalc = true;
            Statics.println("stopping...");
        }
        super.stopCalculation();
    }

    /**
     * Prepares a run from the current inputs. initWertetabelle recomputes its own length, so the 0
     * passed here does not affect the table size. tstern is the time the state will reach after
     * the next step: with tA = 0 and dt = 0.1 it starts at 0.1.
     */
    @Override
    public void initBerechnung() {
        errorOccured = false;
        finished = false;

        initWertetabelle(0);
        double[] q0 = { s_start };
        double[] qp0 = { v_start };
        lagrangeSystem.epsilon = genauigkeit;
        // The initial state is set even when initWertetabelle reported an error. In that case the
        // check below leaves tstern and stepNummer untouched.
        lagrangeSystem.setInitialState(q0, qp0);

        if (errorOccured) {
            return;
        }

        tstern = tAnfang + delta_t;
        stepNummer = 0;
    }

    /**
     * Advances the system by one dt and records some of the results. The stop condition and the
     * conditional variables are evaluated against the last recorded row. When steps are being
     * skipped, that row is not the latest computed state.
     */
    @Override
    public void berechneStep() {
        double abbruch = 0;
        if (errorOccured) {
            return;
        }
        try {
            parser.addVariable("t", wertetabelle[werteAnzahl - 1][0]);
            parser.addVariable(sVarName.getText(), wertetabelle[werteAnzahl - 1][1]);
            parser.addVariable(vVarName.getText(), wertetabelle[werteAnzahl - 1][2]);
            abbruch = (Double) parser.evaluate(abbruchBedingung);
            zdefs.evaluateBedingteVariablen();
        } catch (Exception e) {
            error(anzeigeDGL_Strings.getString("Fehler_bei_der_Abbruchbedingung!"),
                    e.toString() + "\n" + e.getMessage(), null, true);
            return;
        }
        // tstern is the time after the coming step, so a step runs only while that time stays at
        // or below tE. With tA = 0, tE = 10 and dt = 0.1, about 100 steps run, subject to
        // floating-point rounding of the summed dt.
        if ((tstern > tEnde) || (abbruch != 0)) {
            finished = true;
            return;
        }

        // tstern is advanced after the step, so the stored time tstern - dt is the time the new
        // state belongs to.
        lagrangeSystem.step(delta_t);
        tstern += delta_t;
        stepNummer++;

        // A row is recorded on every auswahlStep-th step once more than werteAuslassenAnz steps
        // have passed. With 100 skipped and every 10th kept, steps 110, 120 and so on are
        // recorded.
        if ((stepNummer % auswahlStep == 0) && (stepNummer > werteAuslassenAnz)) {
            // The first recorded row after skipping overwrites row 0: in the example above that is
            // step 110, since 110 ≤ 100 + 10. The table then starts at the first kept value
            // instead of the start value, and later rows append.
            if ((stepNummer <= werteAuslassenAnz + auswahlStep) && ersteCB.isSelected()) {
                werteAnzahl = 0;
            }
            wertetabelle[werteAnzahl][0] = tstern - delta_t;
            wertetabelle[werteAnzahl][1] = lagrangeSystem.q[0];
            wertetabelle[werteAnzahl][2] = lagrangeSystem.qp[0];

            // Looks for NaN or infinite values, such as the NaN that LagrangeSystem returns when a
            // formula fails. The first one found in the row is reported. The row is still stored
            // and counted, and generierePlotArray drops the last row while errorOccured is set.
            for (int i = 0; i < wertetabelle[werteAnzahl].length; i++) {
                if (Double.isNaN(wertetabelle[werteAnzahl][i])) {
                    error(anzeigeDGL_Strings.getString("ungueltiger_Zahlenwert"),
                            anzeigeDGL_Strings.getString("ein_Wert_ist_ungueltig"), null, false);
                    break;
                }
                if (Double.isInfinite(wertetabelle[werteAnzahl][i])) {
                    error(anzeigeDGL_Strings.getString("ungueltiger_Zahlenwert"),
                            anzeigeDGL_Strings.getString("ein_Wert_ist_unendlich"), null, false);
                    break;
                }
            }

            werteAnzahl++;
        }
    }

    /**
     * Rebuilds the parser and reads every input in dependency order, storing the results in the
     * DGL fields used by the integration. In verbose mode the first error shows a dialog and ends
     * the read. In quiet mode each faulty field gets its marker and reading continues, so all
     * markers are updated. Nothing is read while calcThread is alive.
     */
    @Override
    public void werteAuslesen(boolean verbose) {
        Node node;
        String s;

        if (calcThread.isAlive()) {
            return;
        }
        // Definition statements are collected here while parsing. They are evaluated only near the
        // end, after sliders, start values and times are in the parser.
        Vector<Node> defnodevec = new Vector<>();
        // A verbose read is refused while an error is pending; callers such as calcOnce clear
        // errorOccured first.
        if (errorOccured && verbose) {
            return;
        }

        if (Statics.anzeige != null) {
            Statics.anzeige.setErrorLabel("");
        }

        // A fresh XJep on each read drops variables left over from the last read, such as an old
        // variable name after a rename. Undeclared names are allowed, and implicit multiplication
        // accepts input such as 2 m.
        parser = new XJep();
        parser.addStandardConstants();
        parser.addStandardFunctions();
        addMyDefinitions();
        parser.setAllowUndeclared(true);
        parser.setAllowAssignment(true);
        parser.setImplicitMul(true);

        // zdefsParsen runs before the field formulas are parsed, so what it adds to the parser is
        // available to them.
        zdefsParsen(verbose);

        // The start labels follow the variable names, for example "s₀ =" for s.
        s0Label.setText(sVarName.getText() + '₀' + " =");
        v0Label.setText(vVarName.getText() + '₀' + " =");

        setKSPalettePopupMenu();

        try {
            // The formula is parsed as an assignment to Ekin. It is evaluated only near the end of
            // this method, once every variable it may use has been added. A StackOverflowError
            // while parsing only shows the marker.
            ekin_node = parser.parse("Ekin=" + GreekLetterPanel.refactorTF(ekinField));
            parser.preprocess(ekin_node);
            ekinErrorFrame.setVisible(false);
        } catch (StackOverflowError e) {
            error("", "", ekinErrorFrame, false);
        } catch (TokenMgrError e) {
            error(anzeigeDGL_Strings.getString("Die_Definition_von_Ekin_ist_fehlerhaft!"), "" + e, ekinErrorFrame,
                    verbose);
            if (verbose) {
                return;
            }
        } catch (Exception e) {
            error(anzeigeDGL_Strings.getString("Die_Definition_von_Ekin_ist_fehlerhaft!"), "" + e, ekinErrorFrame,
                    verbose);
            if (verbose) {
                return;
            }
        }

        try {
            epot_node = parser.parse("Epot=" + GreekLetterPanel.refactorTF(epotField));
            parser.preprocess(epot_node);
            epotErrorFrame.setVisible(false);
        } catch (StackOverflowError e) {
            error("", "", epotErrorFrame, false);
        } catch (TokenMgrError e) {
            error(anzeigeDGL_Strings.getString("Die_Definition_von_Epot_ist_fehlerhaft!"), "" + e, epotErrorFrame,
                    verbose);
            if (verbose) {
                return;
            }
        } catch (Exception e) {
            error(anzeigeDGL_Strings.getString("Die_Definition_von_Epot_ist_fehlerhaft!"), "" + e, epotErrorFrame,
                    verbose);
            if (verbose) {
                return;
            }
        }

        try {
            // Definitions are joined into one semicolon-separated string. Newlines become ';',
            // spaces after ';' are removed, and repeated ';' collapse. For example, the lines m=1,
            // an empty line and k = 2 become "m=1;k = 2;".
            s = GreekLetterPanel.refactorTF(defField) + ";";
            s = s.replace("\n", ";");
            do {
                s = s.replace("; ", ";");
            } while (s.contains("; "));
            do {
                s = s.replace(";;", ";");
            } while (s.contains(";;"));

            // continueParsing returns one node per statement until null, so each definition
            // becomes its own node.
            parser.restartParser(s);
            while ((node = parser.continueParsing()) != null) {
                parser.preprocess(node);
                defnodevec.add(node);
            }
            defErrorFrame.setVisible(false);
        } catch (StackOverflowError e) {
            error("", "", defErrorFrame, false);
        } catch (TokenMgrError e) {
            error(anzeigeDGL_Strings.getString("Fehler_bei_den_Definitionen!"), "" + e, defErrorFrame, verbose);
            if (verbose) {
                return;
            }
        } catch (Exception e) {
            error(anzeigeDGL_Strings.getString("Fehler_bei_den_Definitionen!"), "" + e, defErrorFrame, verbose);
            if (verbose) {
                return;
            }
        }

        try {
            // Each slider becomes a parser variable. A "multiply defined" warning is shown in two
            // cases: the parser already yields a non-null value for the slider's name, or the name
            // equals sVarName or vVarName. The slider value is added anyway.
            for (int i = 0; i < sliderListe.size(); i++) {
                SuperSlider slider = sliderListe.get(i);
                Object obj = slider;

                try {
                    obj = parser.calcVarValue(slider.getName());
                } catch (Exception ex) {
                    obj = null;
                }

                if (slider.getName().equals(sVarName.getText()) || slider.getName().equals(vVarName.getText())) {
                    obj = slider;
                }
                if (obj != null) {
                    warning(Statics.gui_Strings.getString("Warnung"),
                            "'" + slider.getName() + "' " + Statics.anzeigeDGL_Strings.getString("ist_mehrfach_definiert"),
                            null, false);
                }

                slider.setValue(slider.getValue());
                parser.addVariable(slider.getName(), slider.getValue(verbose));
            }
        } catch (StackOverflowError e) {
            error(Statics.anzeigeDGL_Strings.getString("Fehler_bei_den_Definitionen!"),
                    Statics.anzeigeDGL_Strings.getString("Eine_Variable_ist_durch_sich_selbst_definiert!"), null,
                    verbose);
        } catch (Exception e) {
            error(anzeigeDGL_Strings.getString("Fehler_bei_einem_veränderbaren_Parameter!"), "" + e, null,
                    verbose);
            if (verbose) {
                return;
            }
        }

        try {
            node = parser.parse(GreekLetterPanel.refactorTF(s0Field));
            parser.preprocess(node);
            // The start coordinate is added under the variable name and under that name with "₀"
            // appended, for example s and s₀, so later fields can use either.
            s_start = (Double) parser.evaluate(node);
            parser.addVariable(sVarName.getText(), s_start);
            parser.addVariable(sVarName.getText() + '₀', s_start);
            s0ErrorFrame.setVisible(false);
        } catch (StackOverflowError e) {
            error("", "", s0ErrorFrame, false);
        } catch (TokenMgrError e) {
            error(anzeigeDGL_Strings.getString("Fehler_bei_den_Anfangswerten_s(tA)!"), "" + e, s0ErrorFrame,
                    verbose);
            if (verbose) {
                return;
            }
        } catch (Exception e) {
            error(anzeigeDGL_Strings.getString("Fehler_bei_den_Anfangswerten_s(tA)!"), "" + e, s0ErrorFrame,
                    verbose);
            if (verbose) {
                return;
            }
        }

        try {
            node = parser.parse(GreekLetterPanel.refactorTF(v0Field));
            parser.preprocess(node);
            v_start = (Double) parser.evaluate(node);
            parser.addVariable(vVarName.getText(), v_start);
            parser.addVariable(vVarName.getText() + '₀', v_start);
            v0ErrorFrame.setVisible(false);
        } catch (StackOverflowError e) {
            error("", "", v0ErrorFrame, false);
        } catch (TokenMgrError e) {
            error(anzeigeDGL_Strings.getString("Fehler_bei_den_Anfangswerten_v(tA)!"), "" + e, v0ErrorFrame,
                    verbose);
            if (verbose) {
                return;
            }
        } catch (Exception e) {
            error(anzeigeDGL_Strings.getString("Fehler_bei_den_Anfangswerten_v(tA)!"), "" + e, v0ErrorFrame,
                    verbose);
            if (verbose) {
                return;
            }
        }

        try {
            // tA must be a plain number for parseDouble. It is stored as tA and also as the
            // current time t.
            tAnfang = Double.parseDouble(GreekLetterPanel.refactorTF(tAField));
            parser.addVariable("tA", tAnfang);
            parser.addVariable("t", tAnfang);
            tAErrorFrame.setVisible(false);
        } catch (StackOverflowError e) {
            error("", "", tAErrorFrame, false);
        } catch (Exception e) {
            error(anzeigeDGL_Strings.getString("Fehler_im_Feld_tA!"), "" + e, tAErrorFrame, verbose);
            if (verbose) {
                return;
            }
        }

        try {
            // Parsed as an assignment to tE and evaluated with tA known, but before dt is read.
            node = parser.parse("tE=" + GreekLetterPanel.refactorTF(tEField));
            parser.preprocess(node);
            tEnde = (Double) parser.evaluate(node);
            parser.addVariable("tE", tEnde);
            tEErrorFrame.setVisible(false);
        } catch (StackOverflowError e) {
            error("", "", tEErrorFrame, false);
        } catch (TokenMgrError e) {
            error(anzeigeDGL_Strings.getString("Fehler_im_Feld_tE!"), "" + e, tEErrorFrame, verbose);
            if (verbose) {
                return;
            }
        } catch (Exception e) {
            error(anzeigeDGL_Strings.getString("Fehler_im_Feld_tE!"), "" + e, tEErrorFrame, verbose);
            if (verbose) {
                return;
            }
        }

        try {
            node = parser.parse("dt=" + GreekLetterPanel.refactorTF(dtField));
            parser.preprocess(node);
            delta_t = (Double) parser.evaluate(node);
            dtErrorFrame.setVisible(false);
        } catch (StackOverflowError e) {
            error("", "", dtErrorFrame, false);
        } catch (TokenMgrError e) {
            error(anzeigeDGL_Strings.getString("Fehler_im_Feld_Deltat!"), "" + e, dtErrorFrame, verbose);
            if (verbose) {
                return;
            }
        } catch (Exception e) {
            error(anzeigeDGL_Strings.getString("Fehler_im_Feld_Deltat!"), "" + e, dtErrorFrame, verbose);
            if (verbose) {
                return;
            }
        }

        // auswahlStep means keep every auswahlStep-th value. It is parsed from the field when the
        // box is ticked, otherwise it is 1, and a failed quiet parse keeps the previous value.
        // Values of 0 or below are raised to 1, which keeps the modulo in berechneStep from
        // dividing by zero.
        if (auswahlCB.isSelected()) {
            try {
                auswahlStep = Integer.parseInt(auswahlField.getText().replaceAll(" ", ""));
                auswErrorFrame.setVisible(false);
            } catch (Exception e) {
                error(anzeigeDGL_Strings
                        .getString("Fehler_im_Feld_für_die_Angabe_der_zu_überspringenden_Werte!"),
                        e.getMessage(), auswErrorFrame, verbose);
                if (verbose) {
                    return;
                }
            }
        }
        else {
            auswahlStep = 1;
            auswErrorFrame.setVisible(false);
        }
        if (auswahlStep <= 0) {
            auswahlStep = 1;
        }

        // Number of leading steps to skip. It is parsed when the box is ticked, otherwise it is 0.
        // No lower bound is applied, and a failed quiet parse keeps the previous value.
        if (ersteCB.isSelected()) {
            try {
                werteAuslassenAnz = Integer.parseInt(ersteField.getText().replaceAll(" ", ""));
                ersteErrorFrame.setVisible(false);
            } catch (Exception e) {
                error(anzeigeDGL_Strings
                        .getString("Fehler_im_Feld_für_die_Angabe_der_zu_überspringenden_ersten_Werte!"),
                        e.getMessage(), ersteErrorFrame, verbose);
                if (verbose) {
                    return;
                }
            }
        }
        else {
            werteAuslassenAnz = 0;
            ersteErrorFrame.setVisible(false);
        }

        // always false, so without an extra condition only tE ends the run
        s = "1<0";
        // A ticked box substitutes the user's condition for the default. An unticked one just
        // clears the condition's marker.
        if (abbruchCB.isSelected()) {
            s = GreekLetterPanel.refactorTF(abbrBedField);
        } else {
            abbrErrorFrame.setVisible(false);
        }
        // The condition is evaluated once here only to surface errors early. berechneStep
        // evaluates it again before every step.
        try {
            abbruchBedingung = parser.parse(s);
            parser.preprocess(abbruchBedingung);
            parser.evaluate(abbruchBedingung);
            abbrErrorFrame.setVisible(false);
        } catch (TokenMgrError e) {
            error(anzeigeDGL_Strings.getString("Fehler_bei_der_Analyse_der_Abbruchbedingung!"), "" + e,
                    abbrErrorFrame, verbose);
            if (verbose) {
                return;
            }
        } catch (Exception e) {
            error(anzeigeDGL_Strings.getString("Fehler_bei_der_Analyse_der_Abbruchbedingung!"), "" + e,
                    abbrErrorFrame, verbose);
            if (verbose) {
                return;
            }
        }

        // Ekin and Epot are evaluated now that every variable is present, which also assigns Ekin
        // and Epot in the parser. A StackOverflowError here is reported as a variable defined
        // through itself.
        try {
            parser.evaluate(ekin_node);
            ekinErrorFrame.setVisible(false);
        } catch (StackOverflowError e) {
            error(anzeigeDGL_Strings.getString("Fehler_bei_den_Definitionen!"),
                    anzeigeDGL_Strings.getString("Eine_Variable_ist_durch_sich_selbst_definiert!"), ekinErrorFrame,
                    verbose);
            if (verbose) {
                return;
            }
        } catch (Exception e) {
            error(anzeigeDGL_Strings.getString("Kann_'Ekin'_nicht_berechnen!"), "" + e, ekinErrorFrame, verbose);
            if (verbose) {
                return;
            }
        }

        try {
            parser.evaluate(epot_node);
            epotErrorFrame.setVisible(false);
        } catch (StackOverflowError e) {
            error(anzeigeDGL_Strings.getString("Fehler_bei_den_Definitionen!"),
                    anzeigeDGL_Strings.getString("Eine_Variable_ist_durch_sich_selbst_definiert!"), epotErrorFrame,
                    verbose);
            if (verbose) {
                return;
            }
        } catch (Exception e) {
            error(anzeigeDGL_Strings.getString("Kann_'Epot'_nicht_berechnen!"), "" + e, epotErrorFrame, verbose);
            if (verbose) {
                return;
            }
        }

        // Definition nodes are evaluated in the order they were entered, after sliders, start
        // values and times have been added.
        try {
            for (int i = 0; i < defnodevec.size(); i++) {
                parser.evaluate(defnodevec.get(i));
                parser.preprocess(defnodevec.get(i));
            }
        } catch (StackOverflowError e) {
            error(anzeigeDGL_Strings.getString("Fehler_bei_den_Definitionen!"),
                    anzeigeDGL_Strings.getString("Eine_Variable_ist_durch_sich_selbst_definiert!"), defErrorFrame,
                    verbose);
            if (verbose) {
                return;
            }
        } catch (Exception e) {
            error(anzeigeDGL_Strings.getString("Fehler_bei_den_Definitionen!"), "" + e, defErrorFrame, verbose);
            if (verbose) {
                return;
            }
        }

        if (viewer.aktDiag != null) try { // ohne Diagramm trotzdem die Spaltennamen setzen
            viewer.aktDiag.palette.rechtsFieldErrorFrame.setVisible(false);
            viewer.aktDiag.palette.hochFieldErrorFrame.setVisible(false);
        } catch (Exception e) {
            return;
        }

        // Columns 1 and 2 of the shared column names follow the current variable names, matching
        // table columns 1 and 2.
        Statics.spaltenNamen1D[1] = sVarName.getText();
        Statics.spaltenNamen1D[2] = vVarName.getText();
    }

    /**
     * Also repaints dglEinstButt, once it has been assigned.
     */
    @Override
    public void repaint() {
        super.repaint();
        if (dglEinstButt != null) {
            dglEinstButt.repaint();
        }
    }

    /**
     * Marks the field, sets errorOccured and reports the message. A dialog appears only when
     * showMsg is set and no error was pending. Otherwise the text goes to the error label, with
     * the parser's ParseException prefix removed. An error with showMsg set also stops continuous
     * play.
     */
    public void error(String errText, String descrText, JLabel eframe, boolean showMsg) {

        if (eframe != null) {
            eframe.setVisible(true);
        }

        if (showMsg && !errorOccured) {
            new AutoDialog().display(errText, descrText,
                    anzeigeDGL_Strings.getString("OK"));
        } else {
            if (Statics.anzeige != null) {
                Statics.anzeige.setErrorLabel(errText + "\n"
                        + descrText.replace("org.nfunk.jep.ParseException: ", ""));
            }
        }

        errorOccured = true;

        if (showMsg) {
            playButton.setSelected(false);
            playSelected = false;
        }
    }

    /**
     * Works like error, but does not set errorOccured or touch the play state. With showMsg unset,
     * the text goes to the warning label.
     */
    public void warning(String errText, String descrText, JLabel eframe, boolean showMsg) {

        if (eframe != null) {
            eframe.setVisible(true);
        }

        if (showMsg) {
            new AutoDialog().display(errText, descrText,
                    anzeigeDGL_Strings.getString("OK"));
        } else {
            if (Statics.anzeige != null) {
                Statics.anzeige.setWarningLabel(errText + "\n"
                        + descrText.replace("org.nfunk.jep.ParseException: ", ""));
            }
        }
    }

    /**
     * Applies the precision and the editable flag. Switching editing off saves and hides the field
     * borders, and shrinks the definitions area to its line count. Switching it on restores the
     * borders and five rows. The outer panel's height then changes by the same amount as
     * DGLPanel's, and the sliders and add button follow the flag.
     */
    @Override
    public void einstellungenGeaendert(double gen, boolean edbar, boolean smal) {
        genauigkeit = gen;
        sVarName.setEditable(edbar);
        vVarName.setEditable(edbar);
        ekinField.setEditable(edbar);
        epotField.setEditable(edbar);
        defField.setEditable(edbar);

        int count;
        if (edbar) {
            ekinField.setOpaque(true);
            epotField.setOpaque(true);
            if (savedBorder != null) {
                ekinField.setBorder(savedBorder);
                epotField.setBorder(savedBorder);
            }
            defField.setBackground(Color.WHITE);
            count = 5;
            if (dFBorder != null) {
                defField.setBorder(dFBorder);
            }
            if (sPBorder != null) {
                defSPane.setBorder(sPBorder);
            }
        } else {
            ekinField.setOpaque(false);
            epotField.setOpaque(false);
            if (epotField.getBorder() != null) savedBorder = epotField.getBorder(); // nicht beim zweiten Mal
            ekinField.setBorder(null);
            epotField.setBorder(null);
            count = defField.getLineCount();
            if (defField.getBorder() != null) dFBorder = defField.getBorder();
            defField.setBorder(null);
            if (defSPane.getBorder() != null) sPBorder = defSPane.getBorder();
            defSPane.setBorder(null);
        }

        // Height per row is the font size plus 3 pixels, plus 4 overall. With the 15-point font, 5
        // rows give 5 * 18 + 4 = 94, and one row gives 22.
        defField.setRows(count);
        count = count * (defField.getFont().getSize() + 3);
        Dimension size = new Dimension(defSPane.getWidth(), count + 4);
        defField.setSize(size);
        defSPane.setSize(size);
        // Editable panels keep 177 pixels. Otherwise the panel ends 3 pixels above the bottom of
        // the definitions area: 92 + 22 - 3 = 111 for one line.
        size = new Dimension(DGLPanel.getWidth(), 177);
        if (!edbar) {
            size = new Dimension(DGLPanel.getWidth(), defSPane.getY() + defSPane.getHeight() - 3);
        }
        // The outer panel's height is reduced by the change in DGLPanel's height, then the viewer
        // is laid out again.
        int oldHeight = DGLPanel.getHeight();
        DGLPanel.setPreferredSize(size);
        DGLPanel.setMinimumSize(size);
        DGLPanel.doLayout();
        int diff = oldHeight - DGLPanel.getHeight();
        setSize(new Dimension(getWidth(), getHeight() - diff));

        viewer.doLayout();

        for (int i = 0; i < sliderListe.size(); i++) {
            sliderListe.get(i).setEditable(edbar);
        }

        editierbar = edbar;
        addKonstButton.setEnabled(edbar);
        setZusatzDefsButton();
    }

    /**
     * Makes the chosen table row the new start. row counts through the older table first, then the
     * current one: with 50 older rows, row 52 takes wertetabelle[2]. The values are written to the
     * fields and pushed through textFieldKeyTyped with synthetic events whose key code 0 is not
     * Enter. Each field therefore gets an undo entry and the inputs are re-read.
     */
    @Override
    public void startwerteSetzen(int row) {

        int anzalt = 0;
        if (wertetabelleAlt != null) {
            anzalt = wertetabelleAlt.length;
        }

        if (row < anzalt) {
            tAnfang = wertetabelleAlt[row][0];
            s_start = wertetabelleAlt[row][1];
            v_start = wertetabelleAlt[row][2];
        } else {
            tAnfang = wertetabelle[row - anzalt][0];
            s_start = wertetabelle[row - anzalt][1];
            v_start = wertetabelle[row - anzalt][2];
        }

        s0Field.setText(Double.toString(s_start));
        v0Field.setText(Double.toString(v_start));
        tAField.setText(Double.toString(tAnfang));
        textFieldKeyTyped(new KeyEvent(s0Field, 0, 0, 0, 0, 'l'));
        textFieldKeyTyped(new KeyEvent(v0Field, 0, 0, 0, 0, 'l'));
        textFieldKeyTyped(new KeyEvent(tAField, 0, 0, 0, 0, 'l'));

        // sichereWertetabelle and parameterGeaendert are inherited from DGL and run after the
        // fields hold the new start values.
        sichereWertetabelle(row);

        parameterGeaendert();
    }

    /**
     * Resets the current table to a start row. The len argument is replaced by a size computed
     * from the inputs. A one-row table is in place before the quiet read, so an early error return
     * still leaves a one-row table.
     */
    public void initWertetabelle(int len) {
        werteAnzahl = 1;

        wertetabelle = new double[1][NVAR];

        werteAuslesen(false);
        if (errorOccured) {
            return;
        }

        // Rows needed are the number of kept steps plus 2. With tA = 0, tE = 10, dt = 0.1 and
        // every value kept, this is 100 + 2 = 102: enough for the start row and about 100 steps,
        // with a spare row for rounding.
        len = (int) ((tEnde - tAnfang) / delta_t / auswahlStep) + 2;

        try {
            wertetabelle = new double[len][NVAR];
        } catch (OutOfMemoryError err) {
            error(anzeigeDGL_Strings.getString("Java_Speicherfehler!"),
                    anzeigeDGL_Strings.getString("Anzahl_verringern"), null, true);
            return;
        } catch (NegativeArraySizeException err) { // dt = 0 oder tE vor tA
            // With dt = 0 and tE above tA, the quotient is infinite, the int cast yields
            // Integer.MAX_VALUE, and adding 2 wraps to a negative size. With tE = 0, tA = 10 and
            // dt = 0.1, the size is -100 + 2 = -98.
            error(anzeigeDGL_Strings.getString("Fehler_im_Feld_Deltat!"),
                    anzeigeDGL_Strings.getString("tE_und_dt_passen_nicht_zusammen."), dtErrorFrame, true);
            return;
        }

        // Row 0 holds tA and the start values, read back from the parser under the current
        // variable names.
        wertetabelle[0][0] = tAnfang;
        try {
            parser.addVariable("t", new Double(tAnfang));
            parser.addVariable(sVarName.getText(), new Double(s_start));
            parser.addVariable(vVarName.getText(), new Double(v_start));
            wertetabelle[0][1] = (Double) parser.getVarValue(sVarName.getText());
            wertetabelle[0][2] = (Double) parser.getVarValue(vVarName.getText());
        } catch (Exception e) {
            error(anzeigeDGL_Strings.getString("Fehler_bei_der_Startwertberechnung!"), e.getMessage(), null, true);
            return;
        }
        Diagramm.plotAll = true;

    }

    /**
     * Fills ks.plotArray with one x,y pair per row: older rows first, then the current rows at
     * offset werteAltAnzahl. For each row, t, coordinate and velocity are loaded into the parser
     * and the conditional variables re-evaluated before xnode and ynode are computed as floats.
     * Any failure leaves a one-element array.
     */
    @Override
    public void generierePlotArray(Koordinatensystem ks) {
        int i;
        int wanz;

        Statics.print("gen. PlotArray (" + ks.varRechtsStr + "/" + ks.varHochStr + ")...");

        wanz = werteAnzahl;

        // When a run stopped on an error, its last row, which may hold NaN or infinity (see
        // berechneStep), is left out.
        if (errorOccured && (werteAnzahl > 1)) {
            wanz--;
        }

        // The array is reallocated only when the row count changed; otherwise it is overwritten in
        // place.
        if (werteAltAnzahl + wanz != ks.plotArray.length) {
            try {
                ks.plotArray = new float[werteAltAnzahl + wanz][2];
                Statics.print("PlotArray created " + ks.plotArray.length + "...");
            } catch (OutOfMemoryError ex) {
                error(anzeigeDGL_Strings.getString("Java_Speicherfehler!"),
                        anzeigeDGL_Strings.getString("Anzahl_verringern"), null, true);
                ks.plotArray = new float[1][2];
                return;
            }
        }

        // parseAchsen receives this parser, so the axis expressions can use the variable names and
        // definitions from the last werteAuslesen.
        if (!ks.parseAchsen(parser, false)) {
            ks.plotArray = new float[1][2];
            return;
        }

        try {
            for (i = 0; i < werteAltAnzahl; i++) {
                parser.addVariable("t", wertetabelleAlt[i][0]);
                parser.addVariable(sVarName.getText(), wertetabelleAlt[i][1]);
                parser.addVariable(vVarName.getText(), wertetabelleAlt[i][2]);
                zdefs.evaluateBedingteVariablen();

                ks.plotArray[i][0] = ((Double) parser.evaluate(ks.xnode)).floatValue();
                ks.plotArray[i][1] = ((Double) parser.evaluate(ks.ynode)).floatValue();
            }

            for (i = 0; i < wanz; i++) {
                parser.addVariable("t", wertetabelle[i][0]);
                parser.addVariable(sVarName.getText(), wertetabelle[i][1]);
                parser.addVariable(vVarName.getText(), wertetabelle[i][2]);
                zdefs.evaluateBedingteVariablen();

                ks.plotArray[i + werteAltAnzahl][0] = ((Double) parser.evaluate(ks.xnode)).floatValue();
                ks.plotArray[i + werteAltAnzahl][1] = ((Double) parser.evaluate(ks.ynode)).floatValue();
            }
        } catch (Exception e) {
            error(anzeigeDGL_Strings.getString("Fehler_bei_der_Berechnung_der_Werte_für_das_Diagramm!"),
                    e.getMessage(), null, false);
            ks.plotArray = new float[1][2];
            return;
        }
        Statics.println("PlotArray fertig");
    }

    /**
     * Resets to a fresh project. stopCalculation runs first. Then settings, formulas (kinetic
     * energy 1/2*m*v^2, potential 0, definition m=1), sliders, start and time fields, options and
     * tables are set to defaults. Each field's name is set equal to its text, so no change is
     * detected, and projectChanged is cleared last.
     */
    @Override
    public void neu() {

        stopCalculation();

        genauigkeit = 1e-5;
        editierbar = true;

        punktGroesse = 7;
        linienStaerke = 2;
        zeichFarbIndex = 0;
        auswFarbIndex = 160;

        sVarName.setText("s");
        sVarName.setName(sVarName.getText());
        vVarName.setText("v");
        vVarName.setName(vVarName.getText());

        ekinField.setText("1/2*m*v^2");
        ekinField.setName(ekinField.getText());
        epotField.setText("0");
        epotField.setName(epotField.getText());
        defField.setText("m=1");
        defField.setName(defField.getText());

        sliderListe.removeAllElements();

        s0Label.setText(sVarName.getText() + '₀' + " =");
        v0Label.setText(vVarName.getText() + '₀' + " =");
        s0Field.setText("0");
        s0Field.setName(s0Field.getText());
        v0Field.setText("0");
        v0Field.setName("0");
        tAField.setText("0");
        tAField.setName("0");
        tEField.setText("tA+10");
        tEField.setName("tA+10");
        dtField.setText("0,1");
        dtField.setName("0,1");
        auswahlCB.setSelected(false);
        auswahlField.setText("");
        auswahlField.setName("");
        ersteCB.setSelected(false);
        ersteField.setText("");
        ersteField.setName("");
        abbruchCB.setSelected(false);
        abbrBedField.setText("");
        abbrBedField.setName("");

        // One zero start row and an empty older table. In the constructor, initWertetabelle
        // replaces this start row right afterwards.
        werteAnzahl = 1;
        werteAltAnzahl = 0;
        wertetabelle = new double[1][NVAR];
        wertetabelleAlt = new double[0][NVAR];

        zdefs.loeschen();

        // The table is refreshed only when it exists.
        if (Statics.anzeige.tabelle != null) {
            Statics.anzeige.tabelle.update();
        }

        werteAuslesen(false);
        Statics.projectChanged = false;
        updateParamPanel();
    }

    /**
     * Adds a slider, places it in paramPanel, and re-reads quietly so its name becomes a parser
     * variable.
     */
    public void konstanteHinzu(String n, double v, double mi, double ma) {
        SuperSlider slider = new SuperSlider(n, v, mi, ma, viewer);

        sliderListe.add(slider);
        updateParamPanel();
        werteAuslesen(false);
    }

    /**
     * Removes the slider and re-reads, so its name is no longer added to the new parser.
     */
    public void konstanteWeg(SuperSlider slider) {
        sliderListe.remove(slider);
        updateParamPanel();
        werteAuslesen(false);
    }

    /**
     * Rebuilds paramPanel. Sliders stack 40 pixels apart at x = -10, and the add button goes 12
     * pixels above the next free slot. With two sliders the panel is 85 high and the button sits
     * at y 68; with none the panel is 16 high and the button at 0. Without PRO, the button is
     * enabled only while no slider exists.
     */
    public void updateParamPanel() {
        SuperSlider slider;
        Dimension size;
        int i, bposy;
        int delta = 40;

        paramPanel.removeAll();

        size = new Dimension(255, sliderListe.size() * delta + 5);
        if (sliderListe.size() == 0) {
            size = new Dimension(255, 16);
        }
        paramPanel.setMinimumSize(size);
        paramPanel.setPreferredSize(size);

        for (i = 0; i < sliderListe.size(); i++) {
            slider = sliderListe.get(i);
            paramPanel.add(slider, new AbsoluteConstraints(-10, i * delta, -1, -1));
            slider.validate();
        }
        bposy = sliderListe.size() * delta - 12;
        if (sliderListe.size() == 0) {
            bposy = 0;
        }
        paramPanel.add(addKonstButton, new AbsoluteConstraints(0, bposy, -1, -1));
        addKonstButton.validate();

        if ((sliderListe.size() <= 0) || (Statics.PRO_VERSION)) {
            addKonstButton
                    .setToolTipText(anzeigeDGL_Strings.getString("Veränderbaren_Parameter_hinzufügen."));
            addKonstButton.setEnabled(true);
        } else {
            addKonstButton.setToolTipText(anzeigeDGL_Strings
                    .getString("Mehr_als_ein_Parameter_nur_in_PRO-Version_möglich."));
            addKonstButton.setEnabled(false);
        }

        viewer.doLayout();

    }

    /**
     * Even indices give the coordinate name and odd ones the velocity name: with the default
     * names, 0 and 2 give s, and 1 and 3 give v.
     */
    @Override
    public String getVarName(int i) {
        if (i % 2 == 0) {
            return sVarName.getText();
        } else {
            return vVarName.getText();
        }
    }

    /**
     * Reads the stream written by writeData from the variable names on; the leading 1D tag is not
     * read here. Sliders are added while reading, and each konstanteHinzu re-reads quietly against
     * the field texts from before loading. The fields, tables and settings are applied after all
     * values are read, with einstellungenGeaendert last before the table refresh.
     */
    @Override
    public void readData(ObjectInputStream objstr) throws Exception {

        boolean smal = true;
        String svarname = objstr.readUTF();
        String vvarname = objstr.readUTF();

        String ekinF = objstr.readUTF();
        String epotF = objstr.readUTF();
        String defF = objstr.readUTF();
        String c1N;
        double c1V, c1Min, c1Max;

        // Old sliders are removed first, so the loaded list replaces them.
        sliderListe.removeAllElements();
        updateParamPanel();
        int canz = objstr.readInt();
        for (int i = 0; i < canz; i++) {
            c1N = GreekLetterPanel.applySmartInputOnLoad(objstr.readUTF());
            c1V = objstr.readDouble();
            c1Min = objstr.readDouble();
            c1Max = objstr.readDouble();
            konstanteHinzu(c1N, c1V, c1Min, c1Max);
        }

        String s0F = objstr.readUTF();
        String v0F = objstr.readUTF();
        String tAF = objstr.readUTF();
        String tEF = objstr.readUTF();
        String dtF = objstr.readUTF();
        boolean auswCB = objstr.readBoolean();
        String auswF = objstr.readUTF();
        boolean eCB = objstr.readBoolean();
        String eF = objstr.readUTF();
        boolean abbrCB = objstr.readBoolean();
        String abbrF = objstr.readUTF();

        // Each table is stored as a row count followed by NVAR doubles per row, with the older
        // table first.
        int waltanz = objstr.readInt();
        double[][] walttab = new double[waltanz][NVAR];
        int i, j;

        for (i = 0; i < waltanz; i++) {
            for (j = 0; j < NVAR; j++) {
                walttab[i][j] = objstr.readDouble();
            }
        }

        int wanz = objstr.readInt();
        double[][] wtab = new double[wanz][NVAR];

        for (i = 0; i < wanz; i++) {
            for (j = 0; j < NVAR; j++) {
                wtab[i][j] = objstr.readDouble();
            }
        }

        // Precision and the editable flag follow the tables. They are applied through
        // einstellungenGeaendert at the end.
        double gen = objstr.readDouble();
        boolean edbar = objstr.readBoolean();

        punktGroesse = objstr.readInt();
        linienStaerke = objstr.readInt();
        zeichFarbIndex = objstr.readInt();
        auswFarbIndex = objstr.readInt();

        // zdefs reads its own section, which comes last in the stream, as in writeData.
        zdefs.readDefListe(objstr);

        sVarName.setText(GreekLetterPanel.applySmartInputOnLoad(svarname));
        sVarName.setName(sVarName.getText());
        vVarName.setText(GreekLetterPanel.applySmartInputOnLoad(vvarname));
        vVarName.setName(vVarName.getText());

        ekinField.setText(GreekLetterPanel.applySmartInputOnLoad(ekinF));
        ekinField.setName(ekinField.getText());
        epotField.setText(GreekLetterPanel.applySmartInputOnLoad(epotF));
        epotField.setName(epotField.getText());
        defField.setText(GreekLetterPanel.applySmartInputOnLoad(defF));
        defField.setName(defField.getText());
        s0Field.setText(GreekLetterPanel.applySmartInputOnLoad(s0F));
        s0Field.setName(s0Field.getText());
        v0Field.setText(GreekLetterPanel.applySmartInputOnLoad(v0F));
        v0Field.setName(v0Field.getText());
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
        abbrBedField.setName(abbrF);

        // The tables are installed as read, and werteAnzahl and werteAltAnzahl take the stored
        // counts.
        werteAltAnzahl = waltanz;
        wertetabelleAlt = walttab;
        werteAnzahl = wanz;
        wertetabelle = wtab;

        einstellungenGeaendert(gen, edbar, smal);

        viewer.aktTabelle.update();
    }

    /**
     * Writes a fixed sequence: the 1D tag, the names and formulas, the slider count, and each
     * slider's name, value, min and max. Then come the start and time fields, the three option
     * flags with their texts, both tables as a count plus rows, precision, the editable flag, four
     * display ints, and finally zdefs' list. readData expects exactly this order after the tag.
     */
    @Override
    public void writeData(ObjectOutputStream objstr) throws Exception {

        objstr.writeUTF("1D");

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

        objstr.writeUTF(s0Field.getText());
        objstr.writeUTF(v0Field.getText());
        objstr.writeUTF(tAField.getText());
        objstr.writeUTF(tEField.getText());
        objstr.writeUTF(dtField.getText());
        objstr.writeBoolean(auswahlCB.isSelected());
        objstr.writeUTF(auswahlField.getText());
        objstr.writeBoolean(ersteCB.isSelected());
        objstr.writeUTF(ersteField.getText());
        objstr.writeBoolean(abbruchCB.isSelected());
        objstr.writeUTF(abbrBedField.getText());

        // Each table is written as its count followed by NVAR doubles per row, the older table
        // first.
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
     * Writes the panel as applet parameters: a type line and a single DGLData value with '#' after
     * every item. The order matches how parseAppletData reads them by index. Text items pass
     * through refactorASCIIStr, and the last item is the constant true.
     */
    @Override
    public void writeAppletData(RandomAccessFile f) throws Exception {
        f.writeBytes("<param name=Type value=\"1D\">\n");
        f.writeBytes("<param name=DGLData value=\"");
        f.writeBytes(GreekLetterPanel.refactorASCIIStr(ekinField.getText()) + "#");
        f.writeBytes(GreekLetterPanel.refactorASCIIStr(epotField.getText()) + "#");
        f.writeBytes(GreekLetterPanel.refactorASCIIStr(defField.getText()) + "#");
        f.writeBytes("" + sliderListe.size() + "#");
        for (int i = 0; i < sliderListe.size(); i++) {
            SuperSlider slider = sliderListe.get(i);

            f.writeBytes(GreekLetterPanel.refactorASCIIStr(slider.getName()) + "#");
            f.writeBytes(slider.getValue() + "#");
            f.writeBytes(slider.getMin() + "#");
            f.writeBytes(slider.getMax() + "#");
        }

        f.writeBytes(GreekLetterPanel.refactorASCIIStr(s0Field.getText()) + "#");
        f.writeBytes(GreekLetterPanel.refactorASCIIStr(v0Field.getText()) + "#");
        f.writeBytes(GreekLetterPanel.refactorASCIIStr(tAField.getText()) + "#");
        f.writeBytes(GreekLetterPanel.refactorASCIIStr(tEField.getText()) + "#");
        f.writeBytes(GreekLetterPanel.refactorASCIIStr(dtField.getText()) + "#");
        f.writeBytes(auswahlCB.isSelected() + "#");
        f.writeBytes(GreekLetterPanel.refactorASCIIStr(auswahlField.getText()) + "#");
        f.writeBytes(ersteCB.isSelected() + "#");
        f.writeBytes(GreekLetterPanel.refactorASCIIStr(ersteField.getText()) + "#");
        f.writeBytes(abbruchCB.isSelected() + "#");
        f.writeBytes(GreekLetterPanel.refactorASCIIStr(abbrBedField.getText()) + "#");

        f.writeBytes(genauigkeit + "#");
        f.writeBytes(editierbar + "#");
        f.writeBytes(true + "#");
        f.writeBytes("\">\n");
    }

    /**
     * Reads the '#'-separated items by position. The slider count at index 3 shifts all later
     * items by 4 per slider. With 2 sliders they occupy indices 4 to 11, s0 is at 12, dt at 16,
     * the stop condition text at 22 and precision at 23.
     */
    @Override
    public void parseAppletData(String[] sdat) {
        ekinField.setText(sdat[0]);
        ekinField.setName(sdat[0]);
        epotField.setText(sdat[1]);
        epotField.setName(sdat[1]);
        defField.setText(sdat[2]);
        defField.setName(sdat[2]);

        sliderListe.removeAllElements();
        updateParamPanel();

        int canz = Integer.parseInt(sdat[3]);
        for (int i = 0; i < canz; i++) {
            // Slider i uses items 4i+4 to 4i+7: name, value, min and max.
            konstanteHinzu(sdat[i * 4 + 4], Double.parseDouble(sdat[i * 4 + 5]),
                    Double.parseDouble(sdat[i * 4 + 6]), Double.parseDouble(sdat[i * 4 + 7]));
        }

        s0Field.setText(sdat[canz * 4 + 4]);
        s0Field.setName(sdat[canz * 4 + 4]);
        v0Field.setText(sdat[canz * 4 + 5]);
        v0Field.setName(sdat[canz * 4 + 5]);
        tAField.setText(sdat[canz * 4 + 6]);
        tAField.setName(sdat[canz * 4 + 6]);
        tEField.setText(sdat[canz * 4 + 7]);
        tEField.setName(sdat[canz * 4 + 7]);
        dtField.setText(sdat[canz * 4 + 8]);
        dtField.setName(sdat[canz * 4 + 8]);
        auswahlCB.setSelected(sdat[canz * 4 + 9].equals("true"));
        auswahlField.setText(sdat[canz * 4 + 10]);
        auswahlField.setName(sdat[canz * 4 + 10]);
        ersteCB.setSelected(sdat[canz * 4 + 11].equals("true"));
        ersteField.setText(sdat[canz * 4 + 12]);
        ersteField.setName(sdat[canz * 4 + 12]);
        abbruchCB.setSelected(sdat[canz * 4 + 13].equals("true"));
        abbrBedField.setText(sdat[canz * 4 + 14]);
        abbrBedField.setName(sdat[canz * 4 + 14]);

        double gen = Double.parseDouble(sdat[canz * 4 + 15]);
        boolean eb = sdat[canz * 4 + 16].equals("true");
        boolean sm = sdat[canz * 4 + 17].equals("true");
        // The integration method index follows the three flags. If that item is missing or not an
        // integer, the catch uses Statics.RKPLUS.
        int verf;
        try {
            verf = Integer.parseInt(sdat[canz * 4 + 18]);

        } catch (Exception e) {
            verf = Statics.RKPLUS;
        }
        verfahren = verf;

        // Precision and the editable flag are applied last, as in readData.
        einstellungenGeaendert(gen, eb, sm);
    }

    /**
     * Writes the same summary as getDataString, preceded by a newline and passed through
     * refactorASCIIStr.
     */
    @Override
    public void writeTextData(RandomAccessFile f) throws Exception {
        f.writeBytes("\n" + GreekLetterPanel.refactorASCIIStr(getDataString()));
    }

    /**
     * Builds a readable summary: the two formulas, the definitions plus any zdefs entries, slider
     * values, start values, times, the stop condition and the filter options.
     */
    @Override
    public String getDataString() {
        String s;

        s = anzeigeDGL_Strings.getString("Gleichungen") + "\n"
                + "Ekin=" + ekinField.getText() + "\n"
                + "Epot=" + epotField.getText() + "\n";

        // Newlines become "; " and doubled semicolons collapse, so the lines m=1 and k=2 read
        // "m=1; k=2".
        String s1 = anzeigeDGL_Strings.getString("mit") + " " + defField.getText().replace("\n", "; ").replace(";;", ";");
        ZusatzDef help;
        if (zdefs.defListe.size() != 0) {
            int j = 1;
            s1 = s1 + "; ";
            for (int i = 0; i < zdefs.defListe.size(); i++) {
                help = zdefs.defListe.get(i);
                if (help.art.equals(Statics.gui_Strings.getString("Konstante")) || help.art
                        .equals(Statics.gui_Strings.getString("Variable"))) {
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
                // Separators: "; " goes after all but the last two entries, and the resource text
                // for "und" goes between the last two. With three entries A, B and C, the result
                // is "A; B und C".
                if (i < zdefs.defListe.size() - 2) {
                    s1 = s1 + "; ";
                }
                if (i == zdefs.defListe.size() - 2) {
                    s1 = s1 + " " + Statics.gui_Strings.getString("und") + " ";
                }

                // A line break is inserted each time the text passes another 50 characters, except
                // after the last entry; j counts the lines so far.
                if ((s1.length() > j * 50) && (i != zdefs.defListe.size() - 1)) {
                    s1 = s1 + "\n";
                    j++;
                }
            }
        }
        s = s + s1 + "\n";

        // Slider values use the same separator pattern as the definitions list.
        if (sliderListe.size() > 0) {
            s = s.concat(Statics.gui_Strings.getString("sowie") + " ");
            for (int i = 0; i < sliderListe.size(); i++) {
                SuperSlider slider = sliderListe.get(i);

                s = s + slider.getName() + " = " + Statics.doubleToString(slider.getValue());
                if (i < sliderListe.size() - 2) {
                    s = s + "; ";
                }
                if (i == sliderListe.size() - 2) {
                    s = s + " " + Statics.gui_Strings.getString("und") + " ";
                }
            }
            s = s + "\n";
        }

        s = s
                .concat(anzeigeDGL_Strings.getString("Berechnungsdaten") + "\n");
        s = s.concat(anzeigeDGL_Strings.getString("Startwerte") + " s(tA) = "
                + s0Field.getText() + " " + anzeigeDGL_Strings.getString("und")
                + " v(tA) = " + v0Field.getText() + "\n");
        s = s.concat(anzeigeDGL_Strings.getString("Zeiten_tA") + tAField.getText()
                + "; tE = " + tEField.getText() + " "
                + anzeigeDGL_Strings.getString("bei_Schrittweite_dt") + dtField.getText() + "\n");
        if (abbruchCB.isSelected()) {
            s = s.concat(anzeigeDGL_Strings.getString("Zusätzliche_Abbruchbedingung")
                    + abbrBedField.getText() + "\n");
        }

        if (auswahlCB.isSelected() || ersteCB.isSelected()) {
            s = s.concat("\n" + anzeigeDGL_Strings.getString("Besonderheiten") + "\n");
        }
        if (auswahlCB.isSelected()) {
            s = s
                    .concat(anzeigeDGL_Strings.getString("-_Nur_jeder_") + auswahlField.getText() + " "
                            + anzeigeDGL_Strings.getString("te_Wert_der_Berechnung_wurde_in_die_Wertetabelle_aufgenommen.")
                            + "\n");
        }
        if (ersteCB.isSelected()) {
            s = s.concat(anzeigeDGL_Strings.getString("-_Die_ersten_") + ersteField.getText() + " "
                    + anzeigeDGL_Strings.getString("Werte_der_Berechnung_wurden_übersprungen.") + "\n");
        }
        return s;
    }

    /**
     * Offers preset diagram axes to the palette. Each row holds a label, the x expression and the
     * y expression, built from the current variable names. For example, "s vs. t" plots s over t
     * and "v vs. s" plots v over s. The "---" row has empty axis expressions.
     */
    private void setKSPalettePopupMenu() {
        String sName = sVarName.getText();
        String vName = vVarName.getText();

        String[][] auftrPopupItems = { { sName + " vs. t", "t", sName }, { vName + " vs. t", "t", vName },
                { "---", "", "" }, { sName + " vs. t²", "t²", sName }, { vName + " vs. " + sName, sName, vName } };
        if (viewer.aktDiag != null) {
            viewer.aktDiag.palette.setPopupMenu(auftrPopupItems);
        }
    }

    /**
     * Applies PRO or light mode. Statics.pro is first removed from the option tooltips; in light
     * mode it is appended again and the options are unticked, so repeated switches do not stack
     * the suffix.
     */
    @Override
    public void switchPRO_LIGHT() {
        setZusatzDefsButton();

        auswahlCB.setToolTipText(auswahlCB.getToolTipText().replace(Statics.pro, ""));
        auswahlCB.setEnabled(Statics.PRO_VERSION);
        auswahlLab.setEnabled(Statics.PRO_VERSION);
        ersteCB.setToolTipText(ersteCB.getToolTipText().replace(Statics.pro, ""));
        ersteCB.setEnabled(Statics.PRO_VERSION);
        ersteLab.setEnabled(Statics.PRO_VERSION);
        abbruchCB.setToolTipText(abbruchCB.getToolTipText().replace(Statics.pro, ""));
        abbruchCB.setEnabled(Statics.PRO_VERSION);
        if (!Statics.PRO_VERSION) {
            auswahlCB.setToolTipText(auswahlCB.getToolTipText().concat(Statics.pro));
            auswahlCB.setSelected(false);
            ersteCB.setToolTipText(ersteCB.getToolTipText().concat(Statics.pro));
            ersteCB.setSelected(false);
            abbruchCB.setToolTipText(abbruchCB.getToolTipText().concat(Statics.pro));
            abbruchCB.setSelected(false);
        }

        updateParamPanel();
        zdefs.switchPRO_LIGHT();
    }

    /**
     * Backdrop field. Painting is skipped when the clip rectangle starts at x = 234. Otherwise it
     * paints itself and requests repaints of defField and zusatzDefsButton, which overlap its
     * area.
     */
    public class myTF extends JTextField {
        @Override
        public void paint(Graphics g) {
            if (g.getClipBounds().getX() != 234) {
                super.paint(g);
                defField.repaint();
                zusatzDefsButton.repaint();
            }
        }
    }

    /**
     * Binds the generic MechSystem to the typed formulas. T and U load coordinate and velocity
     * into the shared parser under the current variable names and evaluate the Ekin or Epot node.
     * A failed evaluation returns NaN, which berechneStep detects in the recorded row.
     */
    class LagrangeSystem extends MechSystem {

        public LagrangeSystem(int dim) {
            super(dim);
        }

        @Override
        public double T(double[] q, double[] qp) {
            parser.addVariable(sVarName.getText(), q[0]);
            parser.addVariable(vVarName.getText(), qp[0]);
            try {
                return (Double) parser.evaluate(ekin_node);
            } catch (Exception ex) {
                return Double.NaN;
            }
        }

        /**
         * U receives no velocity argument, so the velocity variable is loaded from the system's
         * own qp[0] field before Epot is evaluated.
         */
        @Override
        public double U(double[] q) {
            parser.addVariable(sVarName.getText(), q[0]);
            parser.addVariable(vVarName.getText(), qp[0]);
            try {
                return (Double) parser.evaluate(epot_node);
            } catch (Exception ex) {
                return Double.NaN;
            }
        }
    }

}
