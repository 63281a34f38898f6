/*
 * Builds the side panel that overlays a comparison function and a table of comparison values on
 * the current diagram. Edits to the function field, the extra-definitions field, the checkboxes
 * and the parameter sliders all call werteAuslesen. That method makes a fresh parser copy, parses
 * the ";"-separated function definitions and the extra definitions, and binds each slider's value
 * as a variable. The diagram side then calls createFunctionPlotArray and createWertePlotArray with
 * a Koordinatensystem, and zeichne draws from the arrays they filled. neu() must run before the
 * values table is used, because it creates vtabelle. readData/writeData and
 * writeAppletData/parseAppletData are pairs that must keep the same field order.
 */
package Lagrange;

import GUI_Tools.AutoDialog;
import GUI_Tools.GreekLetterPanel;
import GUI_Tools.UndoableTextFieldEdit;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.text.JTextComponent;

import org.lsmp.djep.xjep.XJep;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import org.nfunk.jep.Node;
import org.nfunk.jep.ParseException;
import org.nfunk.jep.TokenMgrError;

/**
 * Stacks three sub-panels in a GridBagLayout at rows 0, 1 and 2: the function definition, the
 * parameter sliders, and the comparison-value controls.
 */
public class Extras extends JPanel                                           //extra für plots
        {
    /**
     * Source of dgl (parser, NVAR, value table), of aktDiag (the diagram redrawn after almost
     * every change), and of undo and focus-owner tracking.
     */
    protected AnzeigePanel viewer;

//Konstanten:
    protected Vector sliderListe = new Vector();
    //vergleichsfunktion:
    protected JLabel fktErrorFrame, defErrorFrame;
    /**
     * Replaced by a fresh newInstance of viewer.dgl.parser on every werteAuslesen call, so no
     * variable bound in an earlier read survives. The plot methods use the instance left by the
     * latest read.
     */
    protected XJep parser;
    /**
     * Parallel arrays with one entry per ";"-separated definition in fktField; index i means the
     * same definition in each of them.
     */
    private Node fkt_node[];
    public String fktName[];
    /**
     * Set to null when parsing the function field fails; createFunctionPlotArray treats null as
     * nothing to draw.
     */
    public String varName[]; //stores var-name when fkt_node is parsed
    /**
     * Both ends NaN means the definition gave no range; the curve then spans the x-range of the
     * DGL value table.
     */
    protected double varVon[], varBis[]; //values of var-range
    /**
     * A single step count shared by all definitions. It is reset to 500 on each read and
     * overwritten by any "#n" range suffix, so the last one parsed wins.
     */
    protected int varSteps;
    /**
     * fktBreite is the stroke width in pixels and fktFarbIndex an index into Diagramm.colorArray.
     * Both are drawn by zeichne and FktEinstButt and are saved by writeData.
     */
    protected int fktBreite = 2, fktFarbIndex = 200;
    //vergleichswerte:
    protected int wertePktGr = 6, werteFarbIndex = 100;
    /**
     * Assigned only in neu(). createWertePlotArray checks it for null, but the handlers and
     * readData/writeData use it directly.
     */
    protected VergleichsTabelle vtabelle;
    /**
     * When plotAll is false, createWertePlotArray uses only the rows selected in the table.
     */
    protected boolean verglWerteAktiv = false, plotAll = true; //default: vergleichswerte werden in allen zeitschritten gezeichnet
//arrays zum plotten:
    public double fktPlotArray[][] = new double[0][3];
    /**
     * Only the first wertePlotAnzahl rows hold valid points; the rest stay zero.
     */
    public double wertePlotArray[][] = new double[0][3];
    //-----------------------------------------------------------    
    private FktEinstButt fktEinstButt = new FktEinstButt();    //zeichnet aktuelle Linienart
    private WerteEinstButt werteEinstButt = new WerteEinstButt();
    /**
     * errorOccured is set to true by error() and is not cleared anywhere in this class.
     */
    protected boolean fktPlotted, wertePlotted, errorOccured;
    /**
     * Number of valid leading rows in wertePlotArray, set at the end of createWertePlotArray.
     */
    protected int wertePlotAnzahl;
    private JButton addParamButton;
    protected JTextArea defField;
    private JScrollPane defSPane;
    protected JCheckBox fktCBox;
    private JTextField fktField;
    private JPanel fktPanel;
    private JLabel jLabel8;
    private JSeparator jSeparator2;
    private JButton ladenButt;
    private JButton loeschButt;
    private JPanel paramPanel;
    private JButton tabEinButt;
    protected JCheckBox werteCBox;
    private JPanel wertePanel;
//=================================================================================

    /**
     * Creates new form Extras
     */
    public Extras(AnzeigePanel v) {
        this.viewer = v;
        initComponents();

        // The preview buttons are fields, so they exist before the constructor runs; they are
        // styled and positioned here after initComponents has built the panels.
        fktEinstButt.setVisible(false);
        fktEinstButt.setBackground(new Color(255, 255, 255));
        fktEinstButt.setOpaque(true);
        fktEinstButt.setBorder(new LineBorder(new Color(153, 153, 153), 1, true));
        fktEinstButt.setToolTipText(Statics.gui_Strings.getString("Darstellung_der_Funktion_veraendern."));
        fktPanel.add(fktEinstButt, new AbsoluteConstraints(188, 2, 63, 21));

        werteEinstButt.setVisible(false);
        werteEinstButt.setBackground(new Color(255, 255, 255));
        werteEinstButt.setOpaque(true);
        werteEinstButt.setBorder(new LineBorder(new Color(153, 153, 153), 1, true));
        werteEinstButt.setToolTipText(Statics.gui_Strings.getString("Darstellung_der_Vergleichswerte_veraendern."));
        wertePanel.add(werteEinstButt, new AbsoluteConstraints(188, 11, 63, 21));

        // Lays out fktPanel first so that fktField and defSPane have real bounds. addErrorFrame
        // reads getX, getY, getWidth and getHeight to place the red frames.
        fktPanel.doLayout();
        fktErrorFrame = addErrorFrame(fktField, fktPanel);
        defErrorFrame = addErrorFrame(defSPane, fktPanel);

        // In the applet the load button also gets an explanatory tooltip suffix;
        // werteCBoxItemStateChanged keeps it disabled there.
        if (Statics.isApplet) {
            ladenButt.setToolTipText(ladenButt.getToolTipText().concat(Statics.gui_Strings.getString("Im_Applet_nicht_möglich")));
        }

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Form setup: builds the three sub-panels and wires every listener to the handler methods
        // below.
        fktPanel = new JPanel();
        fktCBox = new JCheckBox();
        fktField = new JTextField();
        jLabel8 = new JLabel();
        defSPane = new JScrollPane();
        defField = new JTextArea();
        paramPanel = new JPanel();
        addParamButton = new JButton();
        wertePanel = new JPanel();
        jSeparator2 = new JSeparator();
        werteCBox = new JCheckBox();
        tabEinButt = new JButton();
        loeschButt = new JButton();
        ladenButt = new JButton();

        setOpaque(false);
        setLayout(new GridBagLayout());

        fktPanel.setMinimumSize(new Dimension(255, 156));
        fktPanel.setOpaque(false);
        fktPanel.setPreferredSize(new Dimension(255, 156));
        fktPanel.setLayout(new AbsoluteLayout());

        fktCBox.setBackground(new Color(222, 222, 222));
        fktCBox.setText(Statics.gui_Strings.getString("Vergleichsfunktion"));
        fktCBox.setToolTipText(Statics.gui_Strings.getString("Vergleichsfunktion_im_aktuellen_Koordinatensystem_darstellen."));
        fktCBox.setContentAreaFilled(false);
        fktCBox.setMargin(new Insets(0, 0, 0, 0));
        fktCBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                fktCBoxItemStateChanged(evt);
            }
        });
        fktPanel.add(fktCBox, new AbsoluteConstraints(3, 3, -1, -1));

        fktField.setFont(new Font("Serif", Font.ITALIC, 15)); // NOI18N
        // The initial text and name of both fields are replaced by neu(), readData or
        // parseAppletData.
        fktField.setText("s(t) = c1 * t + c0");
        fktField.setToolTipText(Statics.gui_Strings.getString("Definition_der_Vergleichsfunktion."));
        fktField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        fktField.setEnabled(false);
        fktField.setMinimumSize(new Dimension(222, 22));
        fktField.setOpaque(true);
        fktField.setPreferredSize(new Dimension(222, 22));
        // The property listener reacts to "GreekInserted" events from the Greek-letter popup; the
        // focus and key listeners commit typed edits.
        fktField.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                txtFieldPropertyChange(evt);
            }
        });
        fktField.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtFieldFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                txtFieldFocusLost(evt);
            }
        });
        // keyTyped and keyReleased both go to the same handler. Its name-versus-text check turns
        // the second call into a no-op when nothing changed.
        fktField.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                txtFieldtextFieldKeyTyped(evt);
            }

            public void keyReleased(KeyEvent evt) {
                txtFieldtextFieldKeyTyped(evt);
            }
        });
        fktPanel.add(fktField, new AbsoluteConstraints(3, 36, 249, 22));

        jLabel8.setText(Statics.gui_Strings.getString("Zusatzdefinitionen:"));
        fktPanel.add(jLabel8, new AbsoluteConstraints(3, 65, -1, -1));

        defField.setColumns(20);
        defField.setFont(new Font("Serif", Font.ITALIC, 15)); // NOI18N
        defField.setLineWrap(true);
        defField.setRows(4);
        defField.setTabSize(4);
        defField.setText("c0 = 0;\nc1 = 1;");
        defField.setToolTipText(Statics.gui_Strings.getString("weitere_Formeln_und_Definitionen_zur_Berechnung_der_Funktion"));
        defField.setWrapStyleWord(true);
        defField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        // Both fields start disabled; fktCBoxItemStateChanged enables them together with the
        // checkbox.
        defField.setEnabled(false);
        defField.setMinimumSize(new Dimension(100, 80));
        defField.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                txtFieldPropertyChange(evt);
            }
        });
        defField.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                txtFieldtextFieldKeyTyped(evt);
            }

            public void keyReleased(KeyEvent evt) {
                txtFieldtextFieldKeyTyped(evt);
            }
        });
        defSPane.setViewportView(defField);

        fktPanel.add(defSPane, new AbsoluteConstraints(3, 85, 249, -1));

        GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(fktPanel, gridBagConstraints);

        paramPanel.setToolTipText("Hier können veränderbare Parameter spezifiziert werden.");
        paramPanel.setMinimumSize(new Dimension(259, 44));
        paramPanel.setName("dummy"); // NOI18N
        paramPanel.setOpaque(false);
        paramPanel.setPreferredSize(new Dimension(259, 44));
        // paramPanel property changes whose names begin with "NameChanged", "ValueChanged" or
        // "Deleted" are handled in paramPanelPropChanged.
        paramPanel.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                paramPanelPropChanged(evt);
            }
        });
        paramPanel.setLayout(new AbsoluteLayout());

        addParamButton.setBackground(new Color(222, 222, 222));
        addParamButton.setIcon(new ImageIcon(getClass().getResource("/images/plus.gif"))); // NOI18N
        addParamButton.setToolTipText(Statics.gui_Strings.getString("Veraenderbaren_Parameter_hinzufuegen."));
        addParamButton.setBorderPainted(false);
        addParamButton.setContentAreaFilled(false);
        addParamButton.setDisabledIcon(new ImageIcon(getClass().getResource("/images/plus_dis.gif"))); // NOI18N
        addParamButton.setMargin(new Insets(0, 0, 0, 0));
        addParamButton.setMaximumSize(new Dimension(16, 16));
        addParamButton.setMinimumSize(new Dimension(16, 16));
        addParamButton.setPreferredSize(new Dimension(16, 16));
        addParamButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addParamButtonActionPerformed(evt);
            }
        });
        // Initial position only; updateParamPanel removes and re-adds the button below the sliders
        // each time the list changes.
        paramPanel.add(addParamButton, new AbsoluteConstraints(0, 28, -1, -1));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(paramPanel, gridBagConstraints);

        wertePanel.setMaximumSize(new Dimension(258, 85));
        wertePanel.setMinimumSize(new Dimension(258, 85));
        wertePanel.setOpaque(false);
        wertePanel.setPreferredSize(new Dimension(258, 79));
        wertePanel.setLayout(new AbsoluteLayout());

        jSeparator2.setPreferredSize(new Dimension(100, 2));
        wertePanel.add(jSeparator2, new AbsoluteConstraints(2, 5, 252, 2));

        werteCBox.setBackground(new Color(222, 222, 222));
        werteCBox.setText(Statics.gui_Strings.getString("Vergleichswerte"));
        werteCBox.setToolTipText(Statics.gui_Strings.getString("Vergleichswerte_im_aktuellen_Koordinatensystem_darstellen."));
        werteCBox.setContentAreaFilled(false);
        werteCBox.setMargin(new Insets(0, 0, 0, 0));
        werteCBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                werteCBoxItemStateChanged(evt);
            }
        });
        wertePanel.add(werteCBox, new AbsoluteConstraints(3, 13, -1, -1));

        tabEinButt.setText(Statics.gui_Strings.getString("Tabelle"));
        tabEinButt.setToolTipText(Statics.gui_Strings.getString("Tabelle_der_Vergleichswerte_ein-_und_ausblenden."));
        tabEinButt.setHorizontalTextPosition(0);
        tabEinButt.setIconTextGap(0);
        tabEinButt.setMargin(new Insets(0, 0, 0, 0));
        tabEinButt.setPreferredSize(new Dimension(80, 35));
        tabEinButt.setVerticalTextPosition(1);
        tabEinButt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tabEinButtActionPerformed(evt);
            }
        });
        wertePanel.add(tabEinButt, new AbsoluteConstraints(0, 38, 86, 35));

        loeschButt.setText(Statics.gui_Strings.getString("loeschen"));
        loeschButt.setToolTipText(Statics.gui_Strings.getString("Alle_Vergleichswerte_loeschen."));
        // Delete and load start disabled; werteCBoxItemStateChanged enables them only in the PRO
        // version.
        loeschButt.setEnabled(false);
        loeschButt.setMargin(new Insets(0, 0, 0, 0));
        loeschButt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loeschButtActionPerformed(evt);
            }
        });
        wertePanel.add(loeschButt, new AbsoluteConstraints(84, 38, 89, 35));

        ladenButt.setText(Statics.gui_Strings.getString("laden..."));
        ladenButt.setToolTipText(Statics.gui_Strings.getString("Vergleichswerte_laden_(TAB-Text)."));
        ladenButt.setEnabled(false);
        ladenButt.setMargin(new Insets(0, 0, 0, 0));
        ladenButt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ladenButtActionPerformed(evt);
            }
        });
        wertePanel.add(ladenButt, new AbsoluteConstraints(171, 38, 86, 35));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(wertePanel, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    private void ladenButtActionPerformed(ActionEvent evt) {//GEN-FIRST:event_ladenButtActionPerformed
        // Asks for confirmation first, because loading replaces the whole values table; returns if
        // the user declines.
        if (!new AutoDialog().display(
                Statics.gui_Strings.getString("Sie_möchten_die_Tabelle_der_Vergleichswerte_neu_laden."),
                Statics.gui_Strings.getString("Die_aktuellen_Vergleichswerte_werden_dabei_geloescht"),
                Statics.gui_Strings.getString("Fortfahren"),
                Statics.gui_Strings.getString("Abbrechen")
        )) {
            return;
        }

        String dir = "", fname = "";
        String text = Statics.gui_Strings.getString("Text-Datei_mit_Datentabelle_aussuchen");

        // Mac and Windows get the native AWT FileDialog, where getFile() returns null on cancel.
        // Other systems get a JFileChooser opened in Statics.defaultFolder when one is set.
        if (Statics.os.contains("Mac") || Statics.os.startsWith("Win")) {

            final FileDialog fileOpenDialog = new FileDialog((JFrame) null, text, FileDialog.LOAD); // ohne verborgenes Fenster
            fileOpenDialog.setVisible(true);
            if (fileOpenDialog.getFile() == null) {
                return;
            }

            dir = fileOpenDialog.getDirectory();
            fname = fileOpenDialog.getFile();

        } else {
            JFileChooser fileDialog = new JFileChooser("");

            fileDialog.setDialogTitle(text);
            if (Statics.defaultFolder.length() != 0) {
                fileDialog.setCurrentDirectory(new File(Statics.defaultFolder));
            }

            int i = fileDialog.showOpenDialog(this);
            // Only CANCEL_OPTION returns; any other result goes on to read the selected file.
            if (i == JFileChooser.CANCEL_OPTION) {
                return;
            }

            // getPath() liefert das Verzeichnis ohne abschließenden Trenner
            dir = fileDialog.getCurrentDirectory().getPath() + File.separator;
            // Only the file name is kept; the full path is rebuilt as dir + fname when the file is
            // opened.
            fname = fileDialog.getSelectedFile().getName();

        }

        try {

            // RandomAccessFile.readLine turns each byte into one char, so the file is read as
            // single-byte text. All lines are collected before any parsing starts.
            RandomAccessFile file = new RandomAccessFile(dir + fname, "r");
            Vector zeilen = new Vector();
            String s;
            while ((s = file.readLine()) != null) {
                zeilen.add(s);
            }
            file.close();

            // One row per line and NVAR columns per row. Rows that are never filled stay null at
            // the end of the array.
            Double daten[][] = new Double[zeilen.size()][viewer.dgl.NVAR];

            // ii counts accepted rows and is the next row to write. A line that fails partway
            // leaves its partial values in daten[ii], and the next good line overwrites them.
            int ii = 0;

            boolean merke = false;

            for (int i = 0; i < zeilen.size(); i++) {
                try {
                    // Fields are tab-separated, and a comma is read as the decimal point, so
                    // "1,5\t2" gives 1.5 and 2. Columns beyond NVAR are ignored. A line with fewer
                    // fields, or with text such as a header, throws; the exception is printed and
                    // the line is skipped.
                    String felder[] = ((String) zeilen.get(i)).split("\t");
                    merke = false;
                    for (int j = 0; j < viewer.dgl.NVAR; j++) {
                        daten[ii][j] = new Double(Double.parseDouble(felder[j].replace(',', '.')));
                        merke = true;
                    }

                    // merke becomes true once a column has been parsed, so with NVAR = 0 no row is
                    // ever counted.
                    if (merke) {
                        ii++;
                    }
                } catch (Exception e) {
                    System.out.println(e);
                }
            }

            // The table receives the array, trailing null rows included, before the diagram is
            // redrawn.
            vtabelle.update(daten);
            viewer.aktDiag.updateDiagramPlus();

        } catch (Exception e) {
            // Any read or open failure shows its exception text in a dialog, and the table is left
            // unchanged.
            new AutoDialog().display(Statics.gui_Strings.getString("Fehler_beim_Laden der_Tabellendatei"), e.toString(), "OK");
        }


    }//GEN-LAST:event_ladenButtActionPerformed

    private void loeschButtActionPerformed(ActionEvent evt) {//GEN-FIRST:event_loeschButtActionPerformed
        // Clears the values table and redraws the diagram without those points.
        vtabelle.clearAll();
        viewer.aktDiag.updateDiagramPlus();
    }//GEN-LAST:event_loeschButtActionPerformed

    private void tabEinButtActionPerformed(ActionEvent evt) {//GEN-FIRST:event_tabEinButtActionPerformed
        viewer.showhideTable(-1);

    }//GEN-LAST:event_tabEinButtActionPerformed

    private void werteCBoxItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_werteCBoxItemStateChanged
        // With the checkbox on, the table button is always enabled, delete and load only in PRO,
        // and load never in the applet.
        boolean bool = werteCBox.isSelected();
        tabEinButt.setEnabled(bool);
        loeschButt.setEnabled(bool & Statics.PRO_VERSION);

        if (!Statics.isApplet) {
            ladenButt.setEnabled(bool & Statics.PRO_VERSION);
        } else {
            ladenButt.setEnabled(false);
        }

        werteEinstButt.setVisible(bool);
        verglWerteAktiv = bool;
        // The table can be edited only in PRO and only while the values are shown.
        if (!Statics.PRO_VERSION) {
            vtabelle.isEditable = false;
        } else {
            vtabelle.isEditable = bool;
        }
        // Clears the table selection before redrawing.
        vtabelle.tab.clearSelection();
        viewer.aktDiag.updateDiagramPlus();
        Statics.projectChanged = true;
    }//GEN-LAST:event_werteCBoxItemStateChanged

    private void fktCBoxItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_fktCBoxItemStateChanged
        // The field enabling and the preview button follow the checkbox. werteAuslesen hides the
        // error frames before its checkbox test, so unchecking also removes any red frame.
        boolean bool = fktCBox.isSelected();
        fktEinstButt.setVisible(bool);
        fktField.setEnabled(bool);
        defField.setEnabled(bool);
        werteAuslesen(false);
        viewer.aktDiag.updateDiagramPlus();
        Statics.projectChanged = true;
    }//GEN-LAST:event_fktCBoxItemStateChanged

    private void paramPanelPropChanged(PropertyChangeEvent evt) {//GEN-FIRST:event_paramPanelPropChanged

        // NameChanged and ValueChanged get the same treatment: re-read the definitions, redraw,
        // and mark the project changed.
        if (evt.getPropertyName().startsWith("NameChanged")) {
            werteAuslesen(false);
            viewer.aktDiag.updateDiagramPlus();
            Statics.projectChanged = true;
        }
        if (evt.getPropertyName().startsWith("ValueChanged")) {
            werteAuslesen(false);
            viewer.aktDiag.updateDiagramPlus();
            Statics.projectChanged = true;
        }
        if (evt.getPropertyName().startsWith("Deleted")) {            //slider soll gelöscht werden

            // Skips the seven letters of "Deleted" plus one more character, so an event name like
            // "Deleted:c2" gives the slider name "c2".
            String ss = evt.getPropertyName().substring(8);
            for (int i = 0; i < sliderListe.size(); i++) {
                if (((SuperSlider) sliderListe.get(i)).getName().equals(ss)) {
                    konstanteWeg((SuperSlider) sliderListe.get(i));
                }
            }

        }


    }//GEN-LAST:event_paramPanelPropChanged

    private void addParamButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addParamButtonActionPerformed
        // Names the new slider after the list size; with two sliders present it is "c3", with
        // value 1 in the range 0 to 2.
        konstanteHinzu("c" + (sliderListe.size() + 1), 1, 0, 2);

    }//GEN-LAST:event_addParamButtonActionPerformed

    private void txtFieldtextFieldKeyTyped(KeyEvent evt) {//GEN-FIRST:event_txtFieldtextFieldKeyTyped
        // The component's name holds the text last committed, and each change is measured against
        // it.
        JTextComponent tf = (JTextComponent) evt.getSource();

        //Ersetzt Eingaben durch griechische Buchstaben
        GreekLetterPanel.tfInputHook(tf);


        //Überprüfe ob sich der Text geändert hat. Wenn ja, addiere UndoEdit und berechne Wertetabelle neu
        if (tf.getName().equals(tf.getText())) {
            // Unchanged text returns here, so keyReleased after keyTyped does not add a second
            // undo step for the same keystroke.
            return;
        }
        // The undo edit records the old text (the name) and the new text. Only after the re-read
        // and redraw is the name moved to the new text.
        viewer.addEdit(new UndoableTextFieldEdit(tf, tf.getName(), tf.getText()));
        werteAuslesen(false);
        viewer.aktDiag.updateDiagramPlus();
        tf.setName(tf.getText());
        Statics.projectChanged = true;
    }//GEN-LAST:event_txtFieldtextFieldKeyTyped

    private void txtFieldFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtFieldFocusGained
        // Records the focused field in the viewer.
        viewer.focusOwner = evt.getComponent();
        if ((evt.getComponent() instanceof JTextField) && ((JTextField) evt.getComponent()).getCaretPosition() == ((JTextField) evt.getComponent()).getText().length()) {
            ((JTextField) evt.getComponent()).setCaretPosition(((JTextField) evt.getComponent()).getText().length());
        }
    }//GEN-LAST:event_txtFieldFocusGained

    private void txtFieldFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtFieldFocusLost
        JTextComponent tf = (JTextComponent) evt.getSource();

        // Same commit as the key handler, but it only repaints the diagram instead of calling
        // updateDiagramPlus.
        if (tf.getText().equals(tf.getName())) {
            return;
        }
        werteAuslesen(false);
        viewer.aktDiag.repaint();

        viewer.addEdit(new UndoableTextFieldEdit(tf, tf.getName(), tf.getText()));
        tf.setName(tf.getText());
        Statics.projectChanged = true;

        viewer.focusOwner = evt.getOppositeComponent();
    }//GEN-LAST:event_txtFieldFocusLost

    private void txtFieldPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_txtFieldPropertyChange

        // Only "GreekInserted" events count: a Greek letter was put in from the popup, and it is
        // committed like a typed edit.
        if (evt.getPropertyName().equals("GreekInserted")) {
            JTextComponent tf = (JTextComponent) evt.getSource();

            if (tf.getText().equals(tf.getName())) {
                return;
            }
            werteAuslesen(false);
            viewer.aktDiag.repaint();

            viewer.addEdit(new UndoableTextFieldEdit(tf, tf.getName(), tf.getText()));
            tf.setName(tf.getText());
            Statics.projectChanged = true;

        }
    }//GEN-LAST:event_txtFieldPropertyChange

    public void konstanteHinzu(String n, double v, double mi, double ma) {
        // Adds the slider, rebuilds the panel so it shows, then re-reads so the new name is bound
        // as a parser variable before the repaint.
        SuperSlider slider = new SuperSlider(n, v, mi, ma, viewer);
        sliderListe.add(slider);                       //fügt neuen slider der liste hinzu und dem panel
        updateParamPanel();
        werteAuslesen(false);
        viewer.aktDiag.repaint();

    }

    public void konstanteWeg(SuperSlider slider) {
        // Removes the slider from the list, rebuilds the panel, and re-reads so the parser no
        // longer binds the slider's name.
        sliderListe.remove(slider);                       //löscht slider aus der Liste
        updateParamPanel();
        werteAuslesen(false);
        viewer.aktDiag.repaint();
    }

    public void updateParamPanel() {                //passt die Größe des Panels neu an und verschiebt sliders
        Dimension size;

        // Removes everything and rebuilds from sliderListe, so panel order always matches list
        // order.
        paramPanel.removeAll();

        // Each slider takes 39 px plus a 5 px margin; for example 3 sliders give a height of 122.
        // An empty list gets 16 px for the add button alone.
        size = new Dimension(255, sliderListe.size() * 39 + 5);
        if (sliderListe.size() == 0) {
            size = new Dimension(255, 16);
        }

        paramPanel.setMinimumSize(size);
        paramPanel.setPreferredSize(size);

        for (int i = 0; i < sliderListe.size(); i++) {
            SuperSlider slider = (SuperSlider) sliderListe.get(i);
            // Sliders sit at x = -10 and 39 px apart, in list order.
            paramPanel.add(slider, new AbsoluteConstraints(-10, i * 39, -1, -1));
            slider.validate();
        }

        // The add button goes 11 px above the bottom of the last slider; for 3 sliders that is y =
        // 106. With no sliders it is at the top.
        int bposy = sliderListe.size() * 39 - 11;
        if (sliderListe.size() == 0) {
            bposy = 0;
        }
        paramPanel.add(addParamButton, new AbsoluteConstraints(0, bposy, -1, -1));

        addParamButton.validate();


        // Outside PRO the add button is disabled once one slider exists, so the button alone
        // cannot add a second one.
        if (sliderListe.size() > 0 && !Statics.PRO_VERSION) {
            addParamButton.setToolTipText(Statics.gui_Strings.getString("Mehr_als_ein_Parameter_nur_in_PRO-Version_moeglich."));
            addParamButton.setEnabled(false);
        } else {
            addParamButton.setToolTipText(Statics.gui_Strings.getString("Veraenderbaren_Parameter_hinzufuegen."));
            addParamButton.setEnabled(true);
        }

        // Asks the viewer to lay out again so the new panel height takes effect.
        viewer.doLayout();
    }

    //-----------------------------------------------------------------------
    //Parst eine Definition der Form "f(x) = ..." mit optionalem Bereich ": x = a...b#n"
    private Node parseFunctionText(String input, int index) throws Exception {
        // Parses one definition such as "s(t) = c1*t + c0 : t = 0...10#100". Here fktName is "s",
        // varName is "t", the right side of "=" becomes the returned node, varVon is 0, varBis is
        // 10 and varSteps is 100. It fills slot index of the parallel arrays.
        Node fnode;
        String s;
        int pos1, pos2;
        Node node1;
        // Only exactly one ":" yields a range. With more than one, only the text before the first
        // colon is used and no range is read.
        String[] inputs = input.split(":");
        input = inputs[0];

        input = input.trim();

        // **************** definition *****************
        pos1 = input.indexOf("(");
        // An index below 1 rejects both a missing "(" and an empty function name before it.
        if (pos1 < 1) {
            throw new Exception(Statics.gui_Strings.getString("Keine_Klammerauf_gefunden."));
        }
        fktName[index] = input.substring(0, pos1).trim();
        pos2 = input.indexOf(")");
        if (pos2 < 1) {
            throw new Exception(Statics.gui_Strings.getString("Keine_Klammerzu_gefunden."));
        }
        varName[index] = input.substring(pos1 + 1, pos2).trim();

        // The first "=" anywhere in the definition starts the expression, so the function name and
        // variable must not contain one.
        pos1 = input.indexOf("=");
        if (pos1 < 1) {
            throw new Exception(Statics.gui_Strings.getString("Kein_Gleichheitszeichen"));
        }
        s = input.substring(pos1 + 1, input.length());			//Rest in s

        // refactorStr converts the Greek-letter text before parsing, and preprocess runs on the
        // resulting node.
        fnode = parser.parse(GreekLetterPanel.refactorStr(s));
        parser.preprocess(fnode);

        // **************** range *****************
        if (inputs.length == 2) { //a range is given
            // The range part can rename the variable; its left side overrides the name taken from
            // the parentheses.
            input = inputs[1];

            input = input.trim();
            pos1 = input.indexOf("=");
            if (pos1 < 1) {
                throw new Exception(Statics.gui_Strings.getString("Kein_Gleichheitszeichen"));
            }
            varName[index] = input.substring(0, pos1).trim();
            pos2 = input.indexOf("...");			//Suche nach "..."
            if (pos2 < 1) {
                throw new Exception("Keine '...'");
            }
            // The lower bound is the text between "=" and "...", and the upper bound starts 3
            // characters after "...". Each bound is an expression evaluated at once, so "0...2*pi"
            // is allowed if the parser knows pi.
            node1 = parser.parse(input.substring(pos1 + 1, pos2));
            varVon[index] = (Double) parser.evaluate(node1);
            // **************** prüfe auf Schrittzahl nach "#"
            pos1 = input.indexOf("#");
            // Without "#" everything after "..." is the upper bound. With "#" the text after it is
            // the step count, truncated to an int.
            if (pos1 < 1) { // die ranges
                node1 = parser.parse(input.substring(pos2 + 3));
                varBis[index] = (Double) parser.evaluate(node1);
            } else { //and varSteps
                node1 = parser.parse(input.substring(pos2 + 3, pos1));
                varBis[index] = (Double) parser.evaluate(node1);
                node1 = parser.parse(input.substring(pos1 + 1));
                varSteps = ((Double) parser.evaluate(node1)).intValue();
            }
        }
        return fnode;
    }

//-----------------------------------------------------------------------    
    public void werteAuslesen(boolean verbose)                                                                         //liest werte aus den konstanten und Textfield aus
    {
        // Re-reads all inputs in five stages: function definitions, extra-definition parsing,
        // slider variables, extra-definition evaluation, and a check evaluation of each function.
        // With verbose false an error is shown only in the frame or label, and later stages still
        // run. With verbose true a dialog appears and the method stops at the first failing stage.
        Node n = null;
        Vector defnodevec = new Vector();
        String s = null;

        fktErrorFrame.setVisible(false);
        defErrorFrame.setVisible(false);

        // Without a DGL parser there is nothing to copy, so the method stops after hiding the
        // frames.
        if (viewer == null || viewer.dgl == null || (viewer.dgl.parser == null)) {
            return;
        }
        // A fresh parser copy per call, so deleted sliders and renamed variables do not remain
        // bound.
        parser = viewer.dgl.parser.newInstance();

        // With the function unchecked, the arrays keep their previous contents;
        // createFunctionPlotArray does not read them in that case.
        if (!fktCBox.isSelected()) {
            return;
        }

        // Clears the error label only when the DGL itself reports no error, so a DGL message is
        // not erased here.
        if (Statics.anzeige != null && !Statics.anzeige.dgl.errorOccured) {
            Statics.anzeige.setErrorLabel("");
        }
        try {  //------------------------- Fuktionsdefinition parsen -----------------------
            String input = fktField.getText();

            fktErrorFrame.setVisible(false);

            //Prüfe nach mehreren Zeilen
            String[] inputs = input.split(";");

            //Erzeuge entsprechend viele Arrays
            varVon = new double[inputs.length];
            // NaN in both bounds marks "no range given" for each definition until
            // parseFunctionText sets the bounds.
            varBis = new double[inputs.length];
            varName = new String[inputs.length];
            fktName = new String[inputs.length];
            fkt_node = new Node[inputs.length];
            for (int i = 0; i < varVon.length; i++) {
                varVon[i] = varBis[i] = Double.NaN;
            }
            // The default step count is applied before parsing, so a "#n" suffix in any definition
            // replaces it.
            varSteps = 500; // Standardanzahl der Schritte

            for (int i = 0; i < inputs.length; i++) {
                fkt_node[i] = null;
                // The null is set first, so if parsing this entry throws, the slot is null instead
                // of holding an old node.
                fkt_node[i] = parseFunctionText(inputs[i], i);

            }

        } catch (TokenMgrError e) {
            error(Statics.gui_Strings.getString("Fehlerhafte_Definition"), e.getMessage(), fktErrorFrame, verbose);
            // A null varName tells createFunctionPlotArray to draw nothing. The last stage then
            // throws when it uses varName, and its catch reports nothing.
            varName = null;
            if (verbose) {
                return;
            }
        } catch (ParseException e) {
            error(Statics.gui_Strings.getString("Fehlerhafte_Definition"), e.getErrorInfo(), fktErrorFrame, verbose);
            varName = null;
            if (verbose) {
                return;
            }
        } catch (Exception e) {
            error(Statics.gui_Strings.getString("Fehlerhafte_Definition"), e.toString(), fktErrorFrame, verbose);
            varName = null;
            if (verbose) {
                return;
            }
        }
        try                                                             //------------------------- weitere definitionen parsen -------------------------
        {
            // A ";" is appended so the last extra definition is terminated even when the user left
            // it off. continueParsing returns one statement node at a time and null at the end.
            s = defField.getText() + ";";
            parser.restartParser(GreekLetterPanel.refactorStr(s));
            while ((n = parser.continueParsing()) != null) {
                parser.preprocess(n);
                defnodevec.add(n);
            }
            defErrorFrame.setVisible(false);
        } catch (TokenMgrError e) {
            error(Statics.gui_Strings.getString("Fehler_bei_den_weiteren_Definitionen!"), e.getMessage(), defErrorFrame, verbose);
            if (verbose) {
                return;
            }
        } catch (ParseException e) {
            error(Statics.gui_Strings.getString("Fehler_bei_den_weiteren_Definitionen!"), e.getMessage(), defErrorFrame, verbose);
            if (verbose) {
                return;
            }
        }

        try                                                             //------------------------- constanten definieren -------------------------
        {
            for (int i = 0; i < sliderListe.size(); i++) {
                SuperSlider slider = (SuperSlider) sliderListe.get(i);
                // Each slider's name is bound to its current value, before the extra definitions
                // are evaluated so they can refer to slider names.
                parser.addVariable(slider.getName(), slider.getValue(verbose));
            }
        } catch (Exception e) {
            error(Statics.gui_Strings.getString("Fehler_bei_den_Konstanten!"), e.getMessage(), null, verbose);
            if (verbose) {
                return;
            }
        }

        try                                                             //---------------------------------- weitere definitionen evaluieren -----------------------
        {
            for (int i = 0; i < defnodevec.size(); i++) {
                // The extra definitions are evaluated in text order. A StackOverflowError is
                // reported as a variable defined through itself.
                parser.evaluate((Node) defnodevec.get(i));
                parser.preprocess((Node) defnodevec.get(i));

            }
            s = defField.getText() + ";";

        } catch (StackOverflowError e) {
            error(Statics.gui_Strings.getString("Fehler_bei_den_weiteren_Definitionen!"), Statics.gui_Strings.getString("Eine_Variable_ist_durch_sich_selbst_definiert!"), defErrorFrame, verbose);
            if (verbose) {
                return;
            }
        } catch (ParseException e) {
            error(Statics.gui_Strings.getString("Fehler_bei_den_weiteren_Definitionen!"), e.getMessage(), defErrorFrame, verbose);
            if (verbose) {
                return;
            }
        }

        try                                                             //------------------------ Fuktionsvariablen definieren --------------------------
        {
            for (int i = 0; i < fkt_node.length; i++) {
                // Each function variable is bound to its lower bound (NaN without a range) and the
                // function is evaluated once. This only checks that it can be computed; the result
                // is discarded.
                parser.addVariable(varName[i], new Double(varVon[i]));
                parser.evaluate(fkt_node[i]);
            }
        } catch (StackOverflowError e) {
            error(Statics.gui_Strings.getString("Die_Definition_der_Funktion_ist_fehlerhaft!"), Statics.gui_Strings.getString("Etwas_ist_durch_sich_selbst_defieniert!"), fktErrorFrame, verbose);
            if (verbose) {
                return;
            }
        } catch (ParseException e) {
            error(Statics.gui_Strings.getString("Kann_die_Funktion_nicht_berechnen!"), e.getErrorInfo(), fktErrorFrame, verbose);
            if (verbose) {
                return;
            }
        } catch (Exception e) {
            if (verbose) {
                return;
            }
        }
    }

//--------------------------------------------------   LOKALE HILFSFUNKTIONEN:
    public JLabel addErrorFrame(JComponent tc, JPanel p)                            //methode um einen rahmen um Tesxfeld zu erstellen
    {
        // Places a red 2 px rounded frame 3 px outside the component on every side. It starts
        // hidden, and the caller keeps the label to toggle it.
        JLabel newframe = new JLabel();
        LineBorder errorFrameBorder = new LineBorder(new Color(204, 0, 0), 2, true);
        newframe.setBorder(errorFrameBorder);
        newframe.setOpaque(false);
        p.add(newframe, new AbsoluteConstraints(tc.getX() - 3, tc.getY() - 3, tc.getWidth() + 6, tc.getHeight() + 6));
        newframe.setVisible(false);
        return (newframe);
    }
// FEHLER-Methode:

    public void error(String errText, String descrText, JLabel eframe, boolean showMsg) {

        // A null frame, as for slider errors, shows no frame.
        if (eframe != null) {
            eframe.setVisible(true);        //Fehlerrahmen anzeigen
        }

        // Without a dialog, the message goes to the viewer's error label only while tab index 1 is
        // selected, with the JEP exception class prefix removed from the text.
        if (showMsg) {
            new AutoDialog().display(errText, descrText, Statics.gui_Strings.getString("OK"));
        } else if ((Statics.anzeige != null) && (Statics.anzeige.tabPane.getSelectedIndex() == 1)) {
            Statics.anzeige.setErrorLabel(errText + "\n" + descrText.replace("org.nfunk.jep.ParseException: ", ""));
        }
        errorOccured = true;
    }
//----------------------------------------------------------------------------
//Funktionen für Anzeigefenster

    public void createFunctionPlotArray(Koordinatensystem ks) {
        // Re-reads the inputs, then samples each definition from varVon to varBis in varSteps
        // points, mapping each sample through the axis expressions ks.xnode and ks.ynode. Each
        // pass of the outer loop replaces fktPlotArray, so the array left behind holds the points
        // of the last definition.
        double rvar, drv;
        int j, i;

        werteAuslesen(false);

        fktPlotted = false;

        if (fktCBox.isSelected()) {
            for (j = 0; j < fkt_node.length; j++) {
                try {

                    rvar = varVon[j];					//anfangswert der var
                    // The step width puts the last sample exactly on the upper bound; for example
                    // from 0 to 10 in 500 steps it is 10/499, about 0.02004.
                    drv = (varBis[j] - rvar) / (varSteps - 1);

                    // Without a range, sampling starts at the first time value of the DGL table
                    // and ends at row werteAnzahl-1. The step count becomes werteAltAnzahl +
                    // werteAnzahl.
                    if (Double.isNaN(varVon[j]) && Double.isNaN(varBis[j])) { //wertetabelle
                        rvar = viewer.dgl.wertetabelle[0][0];
                        varSteps = viewer.dgl.werteAltAnzahl + viewer.dgl.werteAnzahl;
                        drv = (viewer.dgl.wertetabelle[viewer.dgl.werteAnzahl - 1][0] - rvar) / (varSteps - 1);
                    }
                    fktPlotArray = new double[varSteps][2];

                    //Jetzt erfolgt das eigentliche Plotten:
                    if (varName == null) {
                        // A null varName means the last read failed. The outer catch turns the
                        // throw into an empty plot.
                        throw new Exception("");
                    }

                    for (i = 0; i < varSteps; i++) {
                        // For each sample it sets the variable, stores each function's current
                        // value under its function name so the axis expressions can use it, and
                        // then calls viewer.dgl.zdefs.evaluateBedingteVariablen before evaluating
                        // the axes.
                        parser.setVarValue(varName[j], new Double(rvar));      //x wird zum anfangswert initialisiert
                        for (int jj = 0; jj < fkt_node.length; jj++) {
                            parser.setVarValue(fktName[jj], parser.evaluate(fkt_node[jj]));
                        }
                        viewer.dgl.zdefs.evaluateBedingteVariablen();
                        try {
                            // The axis expressions decide the plotted coordinates, so for example
                            // the x axis can show t while the y axis shows s.
                            fktPlotArray[i][0] = ((Double) parser.evaluate(ks.xnode)).doubleValue(); //X-Wert
                            fktPlotArray[i][1] = ((Double) parser.evaluate(ks.ynode)).doubleValue(); //Y-Wert
                        } catch (StackOverflowError e) {
                            error(Statics.gui_Strings.getString("Die_Definition_der_Funktion_ist_fehlerhaft!"), Statics.gui_Strings.getString("Etwas_ist_durch_sich_selbst_defieniert!"), fktErrorFrame, false);
                            // A self-reference or parse error empties the whole plot; after a
                            // self-reference the red frame is also shown.
                            fktPlotArray = new double[0][3];
                            return;
                        } catch (ParseException e) {
                            fktPlotArray = new double[0][3];
                            return;
                        } catch (Exception ex) {
                            // Any other failure marks just this point as NaN, and sampling
                            // continues.
                            fktPlotArray[i][0] = Double.NaN;
                            fktPlotArray[i][1] = Double.NaN;
                        }//-----------
                        rvar += drv;                        //x wird um einen schritt erhöht
                    }
                } catch (Exception e) {
                    // Any other failure outside the point evaluation empties the plot and stops
                    // the loop.
                    fktPlotArray = new double[0][3];
                    return;
                }
            } //fertig ohne fehler

        } else {
            // An unchecked function leaves an empty two-column array.
            fktPlotArray = new double[0][2];
        }
    }

    public void zeichne(Koordinatensystem ks, Graphics g) {
        Point point, pointAlt;

        // Draws the curve as connected segments with a round-capped stroke of fktBreite pixels,
        // from the points filled by createFunctionPlotArray.
        if (fktCBox.isSelected()) {
            if (fktPlotArray.length != 0) {
                pointAlt = ks.XyToScreen(fktPlotArray[0][0], fktPlotArray[0][1]);
                g.setColor(Diagramm.colorArray[fktFarbIndex]);
                ((Graphics2D) g).setStroke(new BasicStroke(fktBreite, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL));

                // The loop bound is varSteps, the count that createFunctionPlotArray last used for
                // its array.
                for (int i = 1; i < varSteps; i++) {
                    point = ks.XyToScreen(fktPlotArray[i][0], fktPlotArray[i][1]);
                    // A segment is drawn only when neither end maps to screen y = 0.
                    if (pointAlt.y != 0 && point.y != 0) {
                        g.drawLine(pointAlt.x, pointAlt.y, point.x, point.y);
                    }
                    pointAlt = point;      //vergleichspunkt wird im naechsten durchlauf angehaengt
                }
            }
            // fktPlotted becomes true whenever the function is checked, even when no point was
            // drawn.
            fktPlotted = true;
        }
        wertePlotted = false;
        if (werteCBox.isSelected()) {
            g.setColor(Diagramm.colorArray[werteFarbIndex]);

            // Each valid value is drawn as a filled dot of wertePktGr pixels centred on its screen
            // point. Index errors are dropped silently; other exceptions are printed.
            for (int i = 0; i < wertePlotAnzahl; i++) {
                try {
                    point = ks.XyToScreen(wertePlotArray[i][0], wertePlotArray[i][1]);
                    g.fillOval(point.x - wertePktGr / 2, point.y - wertePktGr / 2, wertePktGr, wertePktGr);
                    wertePlotted = true;
                } catch (ArrayIndexOutOfBoundsException e) {
                } catch (Exception e) {
                    System.out.println(e);
                }
            }
        }
    }

    public boolean showFunction() {
        return fktCBox.isSelected();
    }

    public boolean showVWerte() {
        return werteCBox.isSelected();
    }

    public void paint(Graphics g) {

        super.paint(g);
        if (fktCBox.isSelected()) {
            fktEinstButt.repaint();
        }
        if (werteCBox.isSelected()) {
            werteEinstButt.repaint();
        }

    }

    public void neu() {
        // Resets the panel to defaults for a new project.
        fktCBox.setSelected(false);
        fktBreite = 2;
        fktFarbIndex = 200;

        fktCBox.setSelected(false);
        String s;
        if (viewer.dgl instanceof DGL2D) {
            s = "x(t)=c1*t+c0";
        } else {
            s = "s(t)=c1*t+c0";
        }
        // The name is set to the same text as the field, so the edit detection starts with no
        // pending change.
        fktField.setName(s);
        fktField.setText(s);
        s = "c0=0";
        defField.setName(s);
        defField.setText(s);

        sliderListe.removeAllElements();
        updateParamPanel();
        // Clears the sliders first, then adds one default slider "c1" with value 1 in the range 0
        // to 5.
        konstanteHinzu("c1", 1.0, 0, 5);

        werteCBox.setSelected(false);
        // Outside PRO the values checkbox stays disabled after a reset.
        if (!Statics.PRO_VERSION) {
            werteCBox.setEnabled(false);
        }
        wertePktGr = 6;
        werteFarbIndex = 100;
        // The only place the values table is created, so every handler that uses vtabelle needs
        // neu() to have run first.
        vtabelle = new VergleichsTabelle(viewer);
    }

    public void createWertePlotArray(Koordinatensystem ks) {
        int wAnzahl;
        int zaehler;

        // Maps each usable table row through the axis expressions. Valid points are packed into
        // the first zaehler rows, and failing rows leave no gap.
        if (vtabelle == null) {
            return;
        }
        wAnzahl = vtabelle.tab.getRowCount();

        wertePlotArray = new double[wAnzahl][2];
        zaehler = 0;

        for (int i = 0; i < wAnzahl; i++) {
            try {
                // With plotAll false, only rows selected in the table are plotted.
                if (plotAll || vtabelle.tab.isRowSelected(i)) {
                    for (int j = 0; j < vtabelle.tab.getColumnCount(); j++) {
                        // Each column name is bound as a parser variable to the cell value, so the
                        // axis expressions see the row's values by column name.
                        parser.setVarValue(vtabelle.tab.getColumnName(j), vtabelle.tab.getValueAt(i, j)); // set Varvalue

                    }
                    wertePlotArray[zaehler][0] = ((Double) parser.evaluate(ks.xnode)).doubleValue(); //X-Wert
                    wertePlotArray[zaehler][1] = ((Double) parser.evaluate(ks.ynode)).doubleValue(); //Y-Wert
                    zaehler++;
                }
            } catch (Exception e) {
                // Errors whose message contains "null value" are not reported; other errors go to
                // the error label without a dialog.
                if (e.getMessage() != null && !e.getMessage().contains("null value")) {
                    error(Statics.anzeigeDGL_Strings.getString("Fehler_bei_der_Berechnung_der_Werte_für_das_Diagramm!"), e.getMessage(), null, false);
                }
            }
        }

        // zeichne draws only this many points.
        wertePlotAnzahl = zaehler;
    }

    public void setPlotAll(boolean b) {
        plotAll = b;
    }

    /**
     * Reads fields in exactly the order writeData writes them. Sliders are rebuilt while reading,
     * but the texts, checkboxes and table are applied only after the whole block has been read.
     */
    public void readData(ObjectInputStream objstr) throws Exception {
        boolean b;

        b = objstr.readBoolean();   //fkt aktiv
        String fF = objstr.readUTF();   //fkt feld
        String defF = objstr.readUTF(); //zusatzdefinitionen

        sliderListe.removeAllElements();
        updateParamPanel();

        int canz = objstr.readInt();            //anzahl Konst slider
        for (int i = 0; i < canz; i++) {
            String c1N = objstr.readUTF();
            double c1V = objstr.readDouble();
            double c1Min = objstr.readDouble();
            double c1Max = objstr.readDouble();
            konstanteHinzu(c1N, c1V, c1Min, c1Max);
        }
        int fbr = objstr.readInt();          //breite
        int ffi = objstr.readInt();          //farbindex
        boolean werteCB = objstr.readBoolean();         //werte aktiv
        int rowanz = objstr.readInt();                  //anzahl werte
        int colanz = objstr.readInt();

        Double tabdata[][] = new Double[rowanz][colanz];      //werte
        for (int i = 0; i < rowanz; i++) {
            for (int j = 0; j < colanz; j++) {
                double dat = objstr.readDouble();
                // Double.MAX_VALUE is the marker writeData uses for an empty cell, and it is
                // turned back into null.
                if (dat != Double.MAX_VALUE) {
                    tabdata[i][j] = new Double(dat);
                } else {
                    tabdata[i][j] = null;
                }
            }
        }
        int wpktgr = objstr.readInt();                  //punktgroesse
        int wfi = objstr.readInt();                     //farbindex

        fktCBox.setSelected(b);
        // applySmartInputOnLoad converts the stored text before it is shown.
        fktField.setText(GreekLetterPanel.applySmartInputOnLoad(fF));
        defField.setText(GreekLetterPanel.applySmartInputOnLoad(defF));

        fktBreite = fbr;
        fktFarbIndex = ffi;
        werteCBox.setSelected(werteCB);

        // Applies the loaded table data; vtabelle must already exist, which neu() ensures.
        vtabelle.update(tabdata);
        wertePktGr = wpktgr;
        werteFarbIndex = wfi;
    }

    /**
     * Layout: function flag, function text, extra definitions, slider count, then name, value, min
     * and max for each slider; line width and colour; values flag; row and column counts; every
     * cell row by row; dot size and colour.
     */
    public void writeData(ObjectOutputStream objstr) throws Exception {

        objstr.writeBoolean(fktCBox.isSelected());   //fkt aktiv
        objstr.writeUTF(fktField.getText());   //fkt feld
        objstr.writeUTF(defField.getText());   //weitere daten
        objstr.writeInt(sliderListe.size()); //anzahl der konstanten
        for (int i = 0; i < sliderListe.size(); i++) {       //konstanten durchgehen
            SuperSlider slider = (SuperSlider) sliderListe.get(i);
            objstr.writeUTF(slider.getName());
            objstr.writeDouble(slider.getValue());
            objstr.writeDouble(slider.getMin());
            objstr.writeDouble(slider.getMax());
        }
        objstr.writeInt(fktBreite);                     //breite
        objstr.writeInt(fktFarbIndex);                  //farbindex
        objstr.writeBoolean(werteCBox.isSelected());         //werte aktiv
        objstr.writeInt(vtabelle.tab.getRowCount());                  //anzahl werte
        objstr.writeInt(vtabelle.tab.getColumnCount());                  //anzahl spalten
        for (int i = 0; i < vtabelle.tab.getRowCount(); i++) {
            for (int j = 0; j < vtabelle.tab.getColumnCount(); j++) {
                if (vtabelle.tab.getValueAt(i, j) != null) {
                    objstr.writeDouble(((Double) vtabelle.tab.getValueAt(i, j)).doubleValue());
                } else {
                    // An empty cell is written as Double.MAX_VALUE, since a raw double cannot hold
                    // null.
                    objstr.writeDouble(Double.MAX_VALUE);
                }
            }
        }
        objstr.writeInt(wertePktGr);                     //punktgroesse
        objstr.writeInt(werteFarbIndex);                  //farbindex
    }

    public void writeTextData(RandomAccessFile f) throws Exception {
        // Writes the readable summary from getDataString, with refactorASCIIStr applied to the
        // whole text.
        f.writeBytes(GreekLetterPanel.refactorASCIIStr(getDataString()));
    }

    public void writeAppletData(RandomAccessFile f) throws Exception {
        // Writes one HTML param tag whose value is "#"-separated fields. The order is the one
        // parseAppletData reads: flag, width, colour, function text, definitions, slider count,
        // then name, value, min and max per slider.
        f.writeBytes("<param name=ExtraData value=\"");
        f.writeBytes(fktCBox.isSelected() + "#");
        f.writeBytes("" + fktBreite + "#");
        f.writeBytes("" + fktFarbIndex + "#");
        f.writeBytes(GreekLetterPanel.refactorASCIIStr(fktField.getText()) + "#");
        f.writeBytes(GreekLetterPanel.refactorASCIIStr(defField.getText()) + "#");
        f.writeBytes(sliderListe.size() + "#");
        for (int i = 0; i < sliderListe.size(); i++) {
            SuperSlider slider = (SuperSlider) sliderListe.get(i);
            f.writeBytes(GreekLetterPanel.refactorASCIIStr(slider.getName()) + "#");
            f.writeBytes("" + slider.getValue() + "#");
            f.writeBytes("" + slider.getMin() + "#");
            f.writeBytes("" + slider.getMax() + "#");
        }
        f.writeBytes("\">\n");                       //Sonstiges
    }

    public void parseAppletData(String[] sdat) {
        int j = 0;

        // Reads the fields in writeAppletData order and sets each field's name along with its
        // text, so edit detection starts clean.
        fktCBox.setSelected(sdat[j++].equals("true"));
        fktBreite = Integer.parseInt(sdat[j++]);
        fktFarbIndex = Integer.parseInt(sdat[j++]);
        fktField.setText(sdat[j]);
        fktField.setName(sdat[j++]);
        defField.setText(sdat[j]);
        defField.setName(sdat[j++]);

        sliderListe.removeAllElements();
        updateParamPanel();

        int canz = Integer.parseInt(sdat[j++]);            //anzahl Konst slider
        for (int i = 0; i < canz; i++) {
            // Slider data starts at index j = 6, after the count, with four entries per slider:
            // slider 0 uses entries 6 to 9 and slider 1 uses 10 to 13.
            konstanteHinzu(sdat[i * 4 + j], Double.parseDouble(sdat[i * 4 + j + 1]), Double.parseDouble(sdat[i * 4 + j + 2]), Double.parseDouble(sdat[i * 4 + j + 3]));
        }
    }

    public String getDataString() {
        // Returns an empty string when the function is unchecked. Otherwise it returns the
        // function, the extra definitions on one line, and the slider values.
        String s = "";
        if (fktCBox.isSelected()) {
            s = "\n" + Statics.gui_Strings.getString("Vergleichsfunktion:") + fktField.getText() + "\n";
            s = s.concat(Statics.gui_Strings.getString("mit") + " " + defField.getText().replace('\n', ' '));
            if (sliderListe.size() > 0) {
                s = s.concat("; ");
                for (int i = 0; i < sliderListe.size(); i++) {
                    SuperSlider slider = (SuperSlider) sliderListe.get(i);
                    s += slider.getName() + " = " + Statics.doubleToString(slider.getValue());
                    // Separators: "; " between all pairs but the last, and the localised word for
                    // "and" before the last value. Three sliders give "a = 1; b = 2 and c = 3",
                    // and one slider gets no separator.
                    if (i < sliderListe.size() - 2) {
                        s += "; ";
                    }
                    if (i == sliderListe.size() - 2) {
                        s += " " + Statics.gui_Strings.getString("und") + " ";
                    }
                }
                s += "\n";
            }
        }
        return (s);
    }
//======================================================

    class FktEinstButt extends JButton                                          //buttons zum einstellen des aussehens der vergleichsfkt und vergleichswerte
    {

        /**
         * A press hands the current line width to the diagram as sliderValue and sliderSave, with
         * sliderState 5, and repaints the diagram.
         */
        public FktEinstButt() {
            addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent evt) {
                    viewer.aktDiag.sliderValue = fktBreite;                              //passt zeichenarea auf wertebereich des buttons an
                    viewer.aktDiag.sliderSave = fktBreite;
                    viewer.aktDiag.sliderState = 5;
                    viewer.aktDiag.repaint();
                }
            });

        }

        @Override
        public void paint(Graphics g)                   //bei verändeerung des werts des sliders wird er neu gezeichnet
        {
            super.paint(g);
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(Diagramm.colorArray[fktFarbIndex]);
            ((Graphics2D) g).setStroke(new BasicStroke(fktBreite, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
            // Draws a sample line across the button at the current width and colour. The vertical
            // offset fktBreite/16 is integer division, so it is 0 for any width below 16.
            g.drawLine(6, getHeight() / 2 + fktBreite / 16, getWidth() - 7, getHeight() / 2 + fktBreite / 16);
        }
    }

    /**
     * Preview and entry button for the dot style of the comparison values.
     */
    class WerteEinstButt extends JButton {

        public WerteEinstButt() {
            addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent evt) {
                    // A press hands the current dot size to the diagram with sliderState 7, as
                    // FktEinstButt does with state 5.
                    viewer.aktDiag.sliderValue = wertePktGr;
                    viewer.aktDiag.sliderSave = wertePktGr;   //klick gemerkt
                    viewer.aktDiag.sliderState = 7;
                    viewer.aktDiag.repaint();
                }
            });

        }

        @Override
        public void paint(Graphics g)                   //bei verändeerung des werts des sliders wird er neu gezeichnet
        {
            super.paint(g);
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(Diagramm.colorArray[werteFarbIndex]);
            // Draws three sample dots centred at x = 11, 31 and 51 and y = 10; for size 6 the
            // first oval's box starts at (8, 7).
            g.fillOval(11 - wertePktGr / 2, 10 - wertePktGr / 2, wertePktGr, wertePktGr);
            g.fillOval(31 - wertePktGr / 2, 10 - wertePktGr / 2, wertePktGr, wertePktGr);
            g.fillOval(51 - wertePktGr / 2, 10 - wertePktGr / 2, wertePktGr, wertePktGr);
        }
    }

    public void switchPRO_LIGHT() {
        // The PRO suffix is removed before it may be added again, so repeated switches never stack
        // it on the tooltip. Outside PRO the values are unchecked, the checkbox is disabled, and
        // showhideTable(1) is called.
        werteCBox.setToolTipText(werteCBox.getToolTipText().replace(Statics.pro, ""));
        werteCBox.setEnabled(Statics.PRO_VERSION);
        if (!Statics.PRO_VERSION) {
            werteCBox.setToolTipText(werteCBox.getToolTipText().concat(Statics.pro));
            werteCBox.setSelected(false);
            viewer.showhideTable(1);
        }
        // Rebuilds the parameter panel so the add button's enabled state and tooltip match the new
        // version.
        updateParamPanel();
    }
}
