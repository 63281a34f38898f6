/*
 * Edits a list of ZusatzDef entries in a window: the left table shows each entry's name and kind,
 * and the right side shows one editor panel chosen by the selected entry's kind. That panel is a
 * term field for constants and variables, a term with an x range and a plot for functions, a value
 * table with an interpolation choice and a plot for table functions, or condition, then and else
 * terms for conditional variables. The selected entry is kept in aktDef; list selection sets it
 * and updateView rebuilds the right side. Key and table events write edits back into aktDef and
 * call viewer.dgl.werteAuslesen(false). The list is saved to and restored from object streams, and
 * evaluateBedingteVariablen uses viewer.dgl.parser to pick one of two nodes per condition.
 */
package Lagrange;

import GUI_Tools.GreekLetterPanel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Constructor;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

import org.nfunk.jep.Node;

public class ZusatzDefs extends javax.swing.JFrame {

    /**
     * Source of dgl, whose parser, error reporting, werteAuslesen and editierbar flag are used
     * throughout; assigned once in the constructor.
     */
    AnzeigePanel viewer;
    /**
     * Row i of defsTable always shows defListe.get(i), because setListView builds the rows from
     * this vector in order; the listeners rely on this when they map a selected row index back to
     * an entry.
     */
    Vector<ZusatzDef> defListe = new Vector<ZusatzDef>();
    /**
     * Entry shown on the right side; null after loeschen, readDefListe or a removal, in which case
     * updateView shows no editor panel.
     */
    ZusatzDef aktDef;
    /**
     * evaluateBedingteVariablen reads bedListe, posListe and negListe as parallel lists of parser
     * Nodes: entry i of bedListe is a condition, and entry i of posListe or negListe is the term
     * used when it is nonzero or zero. Both other lists need at least as many entries as bedListe.
     */
    Vector bedListe = new Vector();
    Vector posListe = new Vector();
    Vector negListe = new Vector();
    /**
     * Error labels, one per input area, created in the constructor by Statics.addErrorFrame;
     * protected rather than private, so subclasses and classes in this package can reach them.
     */
    protected javax.swing.JLabel konstErrorFrame;
    protected javax.swing.JLabel fktErrorFrame;
    protected javax.swing.JLabel tabfktErrorFrame;
    protected javax.swing.JLabel bedingungErrorFrame;
    protected javax.swing.JLabel positivErrorFrame;
    protected javax.swing.JLabel negativErrorFrame;
    private javax.swing.JButton addDefButton;
    private javax.swing.JLabel bedLabel1;
    private javax.swing.JLabel bedLabel2;
    private javax.swing.JPanel bedPanel;
    private javax.swing.JTextArea bedingungField;
    private javax.swing.JScrollPane bedingungScrollPane;
    private javax.swing.JScrollPane defsScrollPane;
    private javax.swing.JTable defsTable;
    private javax.swing.JTextArea fktField;
    private javax.swing.JLabel fktLabel;
    private javax.swing.JPanel fktPanel;
    private javax.swing.JPanel fktPreviewPanel;
    private javax.swing.JScrollPane fktScrollPane;
    private javax.swing.JLabel headerLabel;
    private javax.swing.JComboBox interpolCBox;
    private javax.swing.ButtonGroup interpolGrp;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JTextArea konstField;
    private javax.swing.JLabel konstLabel;
    private javax.swing.JPanel konstPanel;
    private javax.swing.JScrollPane konstScrollPane;
    private javax.swing.JTextArea negativField;
    private javax.swing.JScrollPane negativScrollPane;
    private javax.swing.JTextArea positivField;
    private javax.swing.JScrollPane positivScrollPane;
    private javax.swing.JScrollPane previewScrollPane;
    private javax.swing.JScrollPane previewScrollPane1;
    private javax.swing.JButton subDefButton;
    private javax.swing.JPanel tabFktPanel;
    private javax.swing.JPanel tabFktPreviewPanel;
    private javax.swing.JTable tabTable;
    private javax.swing.JScrollPane tableScrollPane;
    private javax.swing.JTextField xmaxField;
    private javax.swing.JTextField xminField;
    private javax.swing.JTextField ymaxField;
    private javax.swing.JTextField yminField;

    /**
     * Creates new form ZusatzDefs
     */
    public ZusatzDefs(AnzeigePanel anzeigePanel) {
        // Assigned before anything else because setListView, called further down in the
        // constructor, reads viewer.dgl.
        viewer = anzeigePanel;
        initComponents();

        // Each preview panel gets its own MiniKS; both plot aktDef, so the visible panel always
        // shows the selected entry. Added with no constraint to a BorderLayout panel, the plot
        // goes in the center and fills the panel.
        fktPreviewPanel.add(new MiniKS());
        tabFktPreviewPanel.add(new MiniKS());

        // Installed below as the default editor for String cells, so it edits the name column;
        // setListView gives column 1 its own MenuCellEditor, which takes precedence over the
        // default for that column.
        TableCellEditor cellEditor = new VarNameCellEditor();
        cellEditor.addCellEditorListener(
                new javax.swing.event.CellEditorListener() {

            public void editingCanceled(ChangeEvent e
                    ) {
            }

            // When a name edit is committed, the edited row is the selected row, so the new name
            // is copied into the entry at that index and the header and labels are refreshed.
            public void editingStopped(ChangeEvent e
                    ) {
                int welche = defsTable.getSelectedRow();
                ZusatzDef zd = defListe.get(welche);
                zd.name = ((String) defsTable.getValueAt(welche, 0));
                updateView();
            }
        });
        // Default editors are kept by the JTable itself, not by its model, so this one stays in
        // effect after setListView replaces the model.
        defsTable.setDefaultEditor(String.class, cellEditor);


        // The listener sits on the selection model, which setModel does not replace, so it
        // survives every setListView call. A cleared selection reports -1 and is ignored, which
        // leaves aktDef unchanged.
        defsTable.getSelectionModel().addListSelectionListener(
                new javax.swing.event.ListSelectionListener() {

            public void valueChanged(javax.swing.event.ListSelectionEvent listSelectionEvent) {
                int welche = defsTable.getSelectedRow();
                if (welche < 0) {
                    return;
                } else {
                    aktDef = defListe.get(welche);
                    updateView();
                }
            }
        });
        // Replaces the designer's placeholder row with the rows from defListe, which is still
        // empty here.
        setListView();
        // setTabTable's model reports Double for every column, so this editor handles both the x
        // and the value column.
        tabTable.setDefaultEditor(
                Double.class,
                new DoubleCellEditor());

// Errorframe für die einzelnen Felder:
        konstErrorFrame = Statics.addErrorFrame(konstScrollPane, konstPanel);
        // The condition, then and else areas all put their labels into bedPanel.
        fktErrorFrame = Statics.addErrorFrame(fktScrollPane, fktPanel);
        tabfktErrorFrame = Statics.addErrorFrame(tableScrollPane, tabFktPanel);
        bedingungErrorFrame = Statics.addErrorFrame(bedingungScrollPane, bedPanel);
        positivErrorFrame = Statics.addErrorFrame(positivScrollPane, bedPanel);
        negativErrorFrame = Statics.addErrorFrame(negativScrollPane, bedPanel);

    }

    /**
     * Picks the first entry if none is selected, rebuilds the list and the panel, then positions
     * the window. The x position centers the window over the middle of anzeigePane. For example,
     * with hauptFenster at x 100, anzeigePane 800 wide and this window 500 wide, x = 100 + 400 -
     * 250 = 250. The y position puts the window's vertical center at 30% of the main window's
     * height.
     */
    public void zeige() {
        if (aktDef == null && defListe.size() > 0) {
            aktDef = defListe.get(0);
        }
        setListView();
        updateView();
        if (Statics.hauptFenster != null) {
            setLocation(Statics.hauptFenster.getX() + Statics.anzeige.anzeigePane.getWidth() / 2
                    - getWidth() / 2, Statics.hauptFenster.getY()
                    + (int) (Statics.hauptFenster.getHeight() * .3)
                    - getHeight() / 2);
        }
        setVisible(true);
    }

    /**
     * Empties the list and the selection and refreshes only the table; the right side is rebuilt
     * the next time updateView runs, for example from zeige.
     */
    public void loeschen() {
        defListe.removeAllElements();
        aktDef = null;
        setListView();
    }

    /**
     * Stream layout: an int count, then each entry written by its own writeDef in list order.
     * readDefListe reads exactly this layout, so the two methods have to change together.
     */
    public void writeDefListe(java.io.ObjectOutputStream objstr
    ) throws Exception {
        objstr.writeInt(defListe.size());
        ZusatzDef def;
        for (int i = 0; i < defListe.size(); i++) {
            def = defListe.get(i);
            def.writeDef(objstr);

        }
    }

    /**
     * Replaces the whole list with the entries read from the stream. aktDef is cleared because it
     * could still point at an entry from the old list.
     */
    public void readDefListe(java.io.ObjectInputStream objstr
    ) throws Exception {
        defListe.removeAllElements();
        int size = objstr.readInt();
        ZusatzDef def;
        for (int i = 0; i < size; i++) {
            def = ZusatzDef.readDef(objstr);
            defListe.add(def);
        }
        aktDef = null;
        setListView();
    }

    /**
     * Evaluates each condition i in order: any nonzero result counts as true and preprocesses
     * posListe[i], and 0.0 preprocesses negListe[i]. For example, t>10 with t = 12 gives 1.0 and
     * selects the positive node. Any exception, including a non-Double result that fails the cast,
     * is reported through viewer.dgl.error and ends the loop at that index.
     */
    public void evaluateBedingteVariablen() throws Exception {
        try {
            for (int i = 0; i < bedListe.size(); i++) {
                if (((Double) viewer.dgl.parser.evaluate(
                        (Node) bedListe.get(i))).doubleValue() != 0.0) {
                    viewer.dgl.parser.preprocess((Node) posListe.get(i));
                } else {
                    viewer.dgl.parser.preprocess((Node) negListe.get(i));
                }
            }
        } catch (Exception ex) {
            viewer.dgl.error(Statics.gui_Strings.getString("Fehler_bei_einer_bedingten_Variablen"), ex.toString(), null, true);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * This code is automatically generated by the Form Editor; i.e.
     * serialization with the Form Editor is not supported.  
     */
    private void initComponents() // GEN-BEGIN:initComponents
    {
        // All four editor panels are built here, but updateView later removes them and adds back
        // only the one that matches aktDef.
        interpolGrp = new javax.swing.ButtonGroup();
        jLabel2 = new javax.swing.JLabel();
        defsScrollPane = new javax.swing.JScrollPane();
        defsTable = new javax.swing.JTable();
        addDefButton = new javax.swing.JButton();
        subDefButton = new javax.swing.JButton();
        jSeparator2 = new javax.swing.JSeparator();
        headerLabel = new javax.swing.JLabel();
        konstPanel = new javax.swing.JPanel();
        konstLabel = new javax.swing.JLabel();
        konstScrollPane = new javax.swing.JScrollPane();
        konstField = new javax.swing.JTextArea();
        fktPanel = new javax.swing.JPanel();
        fktScrollPane = new javax.swing.JScrollPane();
        fktField = new javax.swing.JTextArea();
        jLabel6 = new javax.swing.JLabel();
        previewScrollPane1 = new javax.swing.JScrollPane();
        fktPreviewPanel = new javax.swing.JPanel();
        fktLabel = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        xminField = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        xmaxField = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        yminField = new javax.swing.JTextField();
        ymaxField = new javax.swing.JTextField();
        tabFktPanel = new javax.swing.JPanel();
        tableScrollPane = new javax.swing.JScrollPane();
        tabTable = new javax.swing.JTable();
        jLabel4 = new javax.swing.JLabel();
        previewScrollPane = new javax.swing.JScrollPane();
        tabFktPreviewPanel = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        interpolCBox = new javax.swing.JComboBox();
        bedPanel = new javax.swing.JPanel();
        bedLabel1 = new javax.swing.JLabel();
        bedingungScrollPane = new javax.swing.JScrollPane();
        bedingungField = new javax.swing.JTextArea();
        positivScrollPane = new javax.swing.JScrollPane();
        positivField = new javax.swing.JTextArea();
        negativScrollPane = new javax.swing.JScrollPane();
        negativField = new javax.swing.JTextArea();
        jLabel11 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        bedLabel2 = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(Statics.gui_Strings.getString("Zusatzdefinitionen_festlegen")); // NOI18N
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        // Every component is placed at a fixed x, y, width and height; a width or height of -1
        // means the component's preferred size.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel2.setText(Statics.gui_Strings.getString("Definitionsliste:")); // NOI18N
        getContentPane().add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(16, 10, -1, -1));

        defsScrollPane.setToolTipText(Statics.gui_Strings.getString("Name_und_Art_der_Zusatzdefinitionen.")); // NOI18N
        defsScrollPane.setAutoscrolls(true);

        // Designer placeholder model; the constructor's setListView replaces it with the rows from
        // defListe.
        defsTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {"demo", "TF"}
            },
            new String [] {
                "Name", "Art"
            }
        ) {
            Class[] types = new Class [] {
                String.class
                , String.class
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }
        });
        defsTable.setGridColor(new java.awt.Color(204, 204, 204));
        defsTable.setIntercellSpacing(new java.awt.Dimension(3, 1));
        defsScrollPane.setViewportView(defsTable);

        getContentPane().add(defsScrollPane, new org.netbeans.lib.awtextra.AbsoluteConstraints(15, 30, 180, 285));

        addDefButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/plus.gif"))); // NOI18N
        addDefButton.setToolTipText(Statics.gui_Strings.getString("Neue_Definition_hinzu")); // NOI18N
        addDefButton.setBorderPainted(false);
        addDefButton.setContentAreaFilled(false);
        addDefButton.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/images/plus_dis.gif"))); // NOI18N
        addDefButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        addDefButton.setMaximumSize(new java.awt.Dimension(16, 16));
        addDefButton.setMinimumSize(new java.awt.Dimension(16, 16));
        addDefButton.setPreferredSize(new java.awt.Dimension(16, 16));
        addDefButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addDefButtonActionPerformed(evt);
            }
        });

        getContentPane().add(addDefButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(15, 318, -1, -1));

        subDefButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/minus.gif"))); // NOI18N
        subDefButton.setToolTipText(Statics.gui_Strings.getString("Definition_loeschen")); // NOI18N
        subDefButton.setBorderPainted(false);
        subDefButton.setContentAreaFilled(false);
        subDefButton.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/images/minus_dis.gif"))); // NOI18N
        subDefButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        subDefButton.setMaximumSize(new java.awt.Dimension(16, 16));
        subDefButton.setMinimumSize(new java.awt.Dimension(16, 16));
        subDefButton.setPreferredSize(new java.awt.Dimension(16, 16));
        subDefButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                subDefButtonActionPerformed(evt);
            }
        });

        getContentPane().add(subDefButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 318, -1, -1));

        jSeparator2.setOrientation(javax.swing.SwingConstants.VERTICAL);
        getContentPane().add(jSeparator2, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 10, 15, 318));

        headerLabel.setText(" "); // NOI18N
        getContentPane().add(headerLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(226, 10, 415, -1));

        konstPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        konstLabel.setText(Statics.gui_Strings.getString("Darstellungsbereich:")); // NOI18N
        konstPanel.add(konstLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(4, 0, 240, -1));

        konstField.setColumns(20);
        konstField.setRows(5);
        konstField.setToolTipText(Statics.gui_Strings.getString("Konstantenterm")); // NOI18N
        konstField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        // Handled on key release, so the text already contains the key just typed when it is
        // copied into aktDef.
        konstField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                konstFieldKeyEvt(evt);
            }
        });
        konstScrollPane.setViewportView(konstField);

        konstPanel.add(konstScrollPane, new org.netbeans.lib.awtextra.AbsoluteConstraints(3, 20, -1, -1));

        // These stacked positions only apply until the first updateView, which removes all four
        // panels and adds one of them back at (222, 30).
        getContentPane().add(konstPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(225, 340, 250, 110));

        fktPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        fktScrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        fktScrollPane.setMaximumSize(new java.awt.Dimension(145, 32767));
        fktScrollPane.setMinimumSize(new java.awt.Dimension(145, 23));
        fktScrollPane.setPreferredSize(new java.awt.Dimension(145, 84));

        fktField.setColumns(11);
        fktField.setRows(5);
        fktField.setToolTipText(Statics.gui_Strings.getString("Funktionsterm")); // NOI18N
        fktField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        fktField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                fktFieldKeyEvt(evt);
            }
        });
        fktScrollPane.setViewportView(fktField);

        fktPanel.add(fktScrollPane, new org.netbeans.lib.awtextra.AbsoluteConstraints(3, 20, 145, -1));

        jLabel6.setText(Statics.gui_Strings.getString("Vorschau:")); // NOI18N
        fktPanel.add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(156, 0, -1, -1));

        previewScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        previewScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        fktPreviewPanel.setBackground(new java.awt.Color(255, 255, 255));
        fktPreviewPanel.setLayout(new java.awt.BorderLayout());
        previewScrollPane1.setViewportView(fktPreviewPanel);

        fktPanel.add(previewScrollPane1, new org.netbeans.lib.awtextra.AbsoluteConstraints(155, 20, 260, 260));

        fktLabel.setText(Statics.gui_Strings.getString("Darstellungsbereich:")); // NOI18N
        fktPanel.add(fktLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(2, 0, 145, -1));

        jLabel8.setText("x' min:");
        fktPanel.add(jLabel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(2, 177, -1, -1));

        xminField.setOpaque(true);
        // xmin and xmax are re-parsed on every key phase; text that does not parse, such as a lone
        // "-", is ignored and the last good value is kept.
        xminField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                xFieldKeyEvt(evt);
            }
            public void keyPressed(java.awt.event.KeyEvent evt) {
                xFieldKeyEvt(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                xFieldKeyEvt(evt);
            }
        });
        fktPanel.add(xminField, new org.netbeans.lib.awtextra.AbsoluteConstraints(55, 174, 90, -1));

        jLabel9.setText("x' max:");
        fktPanel.add(jLabel9, new org.netbeans.lib.awtextra.AbsoluteConstraints(2, 205, -1, -1));

        xmaxField.setOpaque(true);
        xmaxField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                xFieldKeyEvt(evt);
            }
            public void keyPressed(java.awt.event.KeyEvent evt) {
                xFieldKeyEvt(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                xFieldKeyEvt(evt);
            }
        });
        fktPanel.add(xmaxField, new org.netbeans.lib.awtextra.AbsoluteConstraints(55, 202, 90, -1));

        jLabel3.setText(Statics.gui_Strings.getString("Darstellungsbereich:")); // NOI18N
        fktPanel.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(2, 150, -1, -1));

        jLabel10.setText("y max:");
        fktPanel.add(jLabel10, new org.netbeans.lib.awtextra.AbsoluteConstraints(2, 261, -1, -1));

        jLabel14.setText("y min:");
        fktPanel.add(jLabel14, new org.netbeans.lib.awtextra.AbsoluteConstraints(2, 233, -1, -1));

        // Read-only; MiniKS.paint fills this and ymaxField with the y range it computes from the
        // sampled curve.
        yminField.setEditable(false);
        yminField.setBorder(null);
        yminField.setOpaque(true);
        fktPanel.add(yminField, new org.netbeans.lib.awtextra.AbsoluteConstraints(55, 233, 90, -1));

        ymaxField.setEditable(false);
        ymaxField.setBorder(null);
        ymaxField.setOpaque(true);
        fktPanel.add(ymaxField, new org.netbeans.lib.awtextra.AbsoluteConstraints(55, 261, 90, -1));

        getContentPane().add(fktPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(225, 35, 420, 285));

        tabFktPanel.setMinimumSize(new java.awt.Dimension(415, 310));
        tabFktPanel.setPreferredSize(new java.awt.Dimension(415, 310));
        tabFktPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        tableScrollPane.setAutoscrolls(true);

        // Designer placeholder; setTabTable replaces it with the selected entry's data points.
        tabTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {new Double(0), new Double(0)},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null}
            },
            new String [] {
                "Variable", "Wert"
            }
        ) {
            Class[] types = new Class [] {
                Double.class, Double.class
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }
        });
        tabTable.setToolTipText(Statics.gui_Strings.getString("Wertetabelle_fuer_die_zu_definierende_Tabellenfunktion")); // NOI18N
        tabTable.setGridColor(new java.awt.Color(204, 204, 204));
        tableScrollPane.setViewportView(tabTable);

        tabFktPanel.add(tableScrollPane, new org.netbeans.lib.awtextra.AbsoluteConstraints(3, 3, 145, 294));

        jLabel4.setText(Statics.gui_Strings.getString("Vorschau:")); // NOI18N
        tabFktPanel.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(156, 0, -1, -1));

        previewScrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        previewScrollPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        tabFktPreviewPanel.setBackground(new java.awt.Color(255, 255, 255));
        tabFktPreviewPanel.setLayout(new java.awt.BorderLayout());
        previewScrollPane.setViewportView(tabFktPreviewPanel);

        tabFktPanel.add(previewScrollPane, new org.netbeans.lib.awtextra.AbsoluteConstraints(155, 18, 260, 260));

        jLabel1.setText(Statics.gui_Strings.getString("Interpolation:")); // NOI18N
        tabFktPanel.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(157, 284, -1, -1));

        // The item order sets the index stored in aktDef.interpolation: 0 linear, 1 polynomial, 2
        // cubic splines; updateView restores the selection from that index.
        interpolCBox.setModel(new javax.swing.DefaultComboBoxModel(new String[]{
            Statics.gui_Strings.getString("linear"),
            Statics.gui_Strings.getString("Polynom"),
            Statics.gui_Strings.getString("kubische_Splines")}));
        interpolCBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                interpolCBoxActionPerformed(evt);
            }
        });

        tabFktPanel.add(interpolCBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(245, 280, 170, -1));

        getContentPane().add(tabFktPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(225, 465, 415, 310));

        bedPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        bedLabel1.setText(Statics.gui_Strings.getString("Darstellungsbereich:")); // NOI18N
        bedPanel.add(bedLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(3, 93, 240, -1));

        bedingungScrollPane.setMaximumSize(new java.awt.Dimension(244, 52));
        bedingungScrollPane.setPreferredSize(new java.awt.Dimension(244, 52));

        bedingungField.setBackground(new java.awt.Color(255, 255, 230));
        bedingungField.setColumns(15);
        bedingungField.setRows(3);
        bedingungField.setToolTipText(Statics.gui_Strings.getString("Eingabe_der_Bedingung_(z.B._t>10).")); // NOI18N
        bedingungField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        bedingungField.setMaximumSize(new java.awt.Dimension(245, 80));
        bedingungField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                bedFieldKeyEvt(evt);
            }
        });
        bedingungScrollPane.setViewportView(bedingungField);

        bedPanel.add(bedingungScrollPane, new org.netbeans.lib.awtextra.AbsoluteConstraints(3, 20, 244, 52));

        positivField.setBackground(new java.awt.Color(236, 255, 236));
        positivField.setColumns(20);
        positivField.setRows(4);
        positivField.setToolTipText(Statics.gui_Strings.getString("Bedingung_erfuellt")); // NOI18N
        positivField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        positivField.setMaximumSize(new java.awt.Dimension(245, 100));
        positivField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                bedFieldKeyEvt(evt);
            }
        });
        positivScrollPane.setViewportView(positivField);

        bedPanel.add(positivScrollPane, new org.netbeans.lib.awtextra.AbsoluteConstraints(3, 109, 244, -1));

        negativScrollPane.setMaximumSize(new java.awt.Dimension(244, 68));

        negativField.setBackground(new java.awt.Color(255, 230, 230));
        negativField.setColumns(20);
        negativField.setRows(4);
        negativField.setToolTipText(Statics.gui_Strings.getString("Bedingung_nicht_erfuellt")); // NOI18N
        negativField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        negativField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                bedFieldKeyEvt(evt);
            }
        });
        negativScrollPane.setViewportView(negativField);

        bedPanel.add(negativScrollPane, new org.netbeans.lib.awtextra.AbsoluteConstraints(3, 215, 244, -1));

        jLabel11.setFont(new java.awt.Font("Lucida Grande", 1, 13));
        jLabel11.setText(Statics.gui_Strings.getString("sonst:")); // NOI18N
        bedPanel.add(jLabel11, new org.netbeans.lib.awtextra.AbsoluteConstraints(3, 184, -1, -1));

        jLabel12.setFont(new java.awt.Font("Lucida Grande", 1, 13));
        jLabel12.setText(Statics.gui_Strings.getString("wenn:")); // NOI18N
        bedPanel.add(jLabel12, new org.netbeans.lib.awtextra.AbsoluteConstraints(3, 0, -1, -1));

        jLabel13.setFont(new java.awt.Font("Lucida Grande", 1, 13));
        jLabel13.setText(Statics.gui_Strings.getString("dann:")); // NOI18N
        bedPanel.add(jLabel13, new org.netbeans.lib.awtextra.AbsoluteConstraints(3, 78, -1, -1));

        bedLabel2.setText(Statics.gui_Strings.getString("Darstellungsbereich:")); // NOI18N
        bedPanel.add(bedLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(3, 199, 240, -1));

        getContentPane().add(bedPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(225, 790, 250, 305));

        // pack sizes the window from the stacked layout; updateView later sets fixed sizes for
        // each kind of entry.
        pack();
    }//GEN-END:initComponents

    private void interpolCBoxActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_interpolCBoxActionPerformed
    {//GEN-HEADEREND:event_interpolCBoxActionPerformed
        // Stores only the index and redraws the table function with the new interpolation choice.
        if (aktDef != null) {
            aktDef.interpolation = interpolCBox.getSelectedIndex();
            updateView();
        }
    }//GEN-LAST:event_interpolCBoxActionPerformed

    private void formWindowClosing(java.awt.event.WindowEvent evt)//GEN-FIRST:event_formWindowClosing
    {//GEN-HEADEREND:event_formWindowClosing
        // Closing the window re-reads all values and repaints the diagram, so the edits take
        // effect there.
        viewer.dgl.werteAuslesen(false);
        viewer.aktDiag.repaint();
    }//GEN-LAST:event_formWindowClosing

    private void bedFieldKeyEvt(java.awt.event.KeyEvent evt)//GEN-FIRST:event_bedFieldKeyEvt
    {//GEN-HEADEREND:event_bedFieldKeyEvt
        // Shared by the condition, then and else fields: the input hook runs on the field that
        // fired, then all three texts are copied, so aktDef always holds the current set of three.
        JTextComponent tf = (JTextComponent)evt.getSource();
        GreekLetterPanel.tfInputHook(tf);
        aktDef.bedingung = bedingungField.getText();
        aktDef.positiv = positivField.getText();
        aktDef.negativ = negativField.getText();
        viewer.dgl.werteAuslesen(false);
    }//GEN-LAST:event_bedFieldKeyEvt

    private void xFieldKeyEvt(java.awt.event.KeyEvent evt)//GEN-FIRST:event_xFieldKeyEvt
    {//GEN-HEADEREND:event_xFieldKeyEvt
        try {
            // Both fields are parsed on each key. If the second one fails, xmin has already been
            // updated while xmax keeps its old value, because the empty catch block skips the
            // rest.
            aktDef.xmin = Statics.textFieldToDouble(xminField, null, false);
            aktDef.xmax = Statics.textFieldToDouble(xmaxField, null, false);
            // An empty range is widened by 10%: xmin = xmax = 5 gives xmax = 5.5. With both at 0
            // the product is still 0, so the range stays empty and MiniKS.paint returns without
            // drawing.
            if (aktDef.xmax == aktDef.xmin) {
                aktDef.xmax = aktDef.xmin * 1.1;
            }
            fktPreviewPanel.repaint();
        } catch (Exception ex) {
        }

    }//GEN-LAST:event_xFieldKeyEvt

    private void fktFieldKeyEvt(java.awt.event.KeyEvent evt)//GEN-FIRST:event_fktFieldKeyEvt
    {//GEN-HEADEREND:event_fktFieldKeyEvt

        JTextComponent tf = (JTextComponent)evt.getSource();
        GreekLetterPanel.tfInputHook(tf);
        // The term is stored before werteAuslesen runs, so the parser already knows the new
        // function when the preview repaints.
        aktDef.definition = tf.getText();
        viewer.dgl.werteAuslesen(false);
        fktPreviewPanel.repaint();
    }//GEN-LAST:event_fktFieldKeyEvt

    private void konstFieldKeyEvt(java.awt.event.KeyEvent evt)//GEN-FIRST:event_konstFieldKeyEvt
    {//GEN-HEADEREND:event_konstFieldKeyEvt

        JTextComponent tf = (JTextComponent)evt.getSource();
        GreekLetterPanel.tfInputHook(tf);
        // Constants and variables keep their term in the same definition field that functions use.
        aktDef.definition = konstField.getText();
        viewer.dgl.werteAuslesen(false);
    }//GEN-LAST:event_konstFieldKeyEvt

    private void subDefButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_subDefButtonActionPerformed
    {//GEN-HEADEREND:event_subDefButtonActionPerformed
        entferneZusatzDef();
    }//GEN-LAST:event_subDefButtonActionPerformed

    private void addDefButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_addDefButtonActionPerformed
    {//GEN-HEADEREND:event_addDefButtonActionPerformed
        neueZusatzDef();

    }//GEN-LAST:event_addDefButtonActionPerformed

    /**
     * Rebuilds the table from defListe and remembers the row that holds aktDef (matched by
     * identity) so it can be selected again. Cells are editable only when Statics.PRO_VERSION is
     * true. Because setModel recreates the columns, the kind editor on column 1 has to be attached
     * again on every call.
     */
    private void setListView() {
        int size = defListe.size();
        int merke = -1;
        Object[][] eintraege = new Object[size][2];

        for (int i = 0; i < size; i++) {
            eintraege[i][0] = defListe.get(i).name;
            eintraege[i][1] = defListe.get(i).art;
            if (aktDef == defListe.get(i)) {
                merke = i;
            }
        }

        defsTable.setModel(new javax.swing.table.DefaultTableModel(
                eintraege,
                new String[]{
                    Statics.gui_Strings.getString("Name"), Statics.gui_Strings.getString("Art")
                }) {

            Class[] types = new Class[]{
                String.class, String.class
            };

            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            public boolean isCellEditable(int row, int column) {
                return Statics.PRO_VERSION;
            }
        });

        // These item strings must match the gui_Strings values that updateView compares aktDef.art
        // against; the chosen string itself is stored in art.
        JComboBox cbox = new JComboBox();
        cbox.addItem(Statics.gui_Strings.getString("Konstante"));
        cbox.addItem(Statics.gui_Strings.getString("Variable"));
        cbox.addItem(Statics.gui_Strings.getString("Funktion"));
        cbox.addItem(Statics.gui_Strings.getString("Tabellenfkt"));
        cbox.addItem(Statics.gui_Strings.getString("Bedingte_Var"));

        MenuCellEditor celled = new MenuCellEditor(cbox);
        celled.addCellEditorListener(
                new javax.swing.event.CellEditorListener() {

            public void editingCanceled(ChangeEvent e
                    ) {
            }

            public void editingStopped(ChangeEvent e
                    ) {
                // The chosen item becomes the entry's art, and updateView swaps in the matching
                // editor panel.
                int welche = defsTable.getSelectedRow();
                aktDef = defListe.get(welche);
                aktDef.art = ((String) defsTable.getValueAt(welche, 1));
                updateView();

            }
        });
        defsTable.getColumnModel().getColumn(
                1).setCellEditor(celled);

        // Selecting the row fires the selection listener, which sets aktDef and calls updateView.
        if (merke != -1) {
            defsTable.getSelectionModel().setSelectionInterval(merke, merke);
        }
        // Guarded because viewer.dgl may not be set when this runs.
        if (viewer.dgl != null) {
            viewer.dgl.setZusatzDefsButton();
        }
    }

    /**
     * Appends a new default entry. setListView runs while aktDef is still the old entry, so the
     * old row is selected first; the new row is then selected, which fires the listener and shows
     * its editor. The scroll target lies one row height past the row's top: row 4 with a row
     * height of 16 gives y = 80, the row's bottom edge.
     */
    private void neueZusatzDef() {
        ZusatzDef zd = new ZusatzDef();
        defListe.add(zd);
        setListView();
        aktDef = zd;
        int i = defListe.indexOf(aktDef);
        defsTable.getSelectionModel().setSelectionInterval(i, i);
        defsTable.scrollRectToVisible(new java.awt.Rectangle(10, (i + 1) * defsTable.getRowHeight(), 1, 1));

        updateView();
    }

    /**
     * Removes the selected row's entry. With aktDef null, setListView finds no row to select again
     * and updateView shows the narrow window with no editor panel.
     */
    private void entferneZusatzDef() {
        int welche = defsTable.getSelectedRow();
        if (welche < 0) {
            return;
        }
        defListe.remove(welche);
        aktDef = null;
        setListView();
        updateView();
    }

    private void updateView() {
        String s = " " + Statics.gui_Strings.getString("ist_festgelegt_durch");
        // Adding needs both Statics.PRO_VERSION and dgl.editierbar; removing also needs at least
        // one entry.
        addDefButton.setEnabled(Statics.PRO_VERSION & viewer.dgl.editierbar);
        subDefButton.setEnabled(defListe.size() > 0 & Statics.PRO_VERSION & viewer.dgl.editierbar);

        // All four panels are removed first, so at most one is showing after the branches below.
        remove(konstPanel);
        remove(fktPanel);
        remove(tabFktPanel);
        remove(bedPanel);

        // With no selection, only the 485-pixel-wide list part is shown, plus the window border
        // insets.
        if (aktDef == null) {
            headerLabel.setText("");
            setSize(485 + Statics.winBorder.left + Statics.winBorder.right, 340 + Statics.winBorder.top + Statics.winBorder.bottom);
            repaint();
            setVisible(true);
            return;
        }
        // Each branch compares art with a localized string; an art that matches none of them
        // leaves the right side empty, but werteAuslesen still runs at the end.
        if (aktDef.art.equals(Statics.gui_Strings.getString("Konstante"))
                || aktDef.art.equals(Statics.gui_Strings.getString("Variable"))) {
            getContentPane().add(konstPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(222, 30, 250, 110));
            setSize(485 + Statics.winBorder.left + Statics.winBorder.right, 340 + Statics.winBorder.top + Statics.winBorder.bottom);
            headerLabel.setText(aktDef.name + s);
            konstLabel.setText(aktDef.name + " =");
            konstField.setText(aktDef.definition);
            repaint();
            setVisible(true);
        }
        if (aktDef.art.equals(Statics.gui_Strings.getString("Funktion"))) {
            headerLabel.setText(aktDef.name + s);
            fktLabel.setText(aktDef.name + "(x') =");
            // An empty function term defaults to x' (the identity), so the preview has something
            // to plot.
            if (aktDef.definition.length() == 0) {
                aktDef.definition = "x'";
            }
            fktField.setText(aktDef.definition);
            xminField.setText(Statics.doubleToString(aktDef.xmin));
            xmaxField.setText(Statics.doubleToString(aktDef.xmax));
            getContentPane().add(fktPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(222, 30, 422, 285));
            setSize(655 + Statics.winBorder.left + Statics.winBorder.right, 340 + Statics.winBorder.top + Statics.winBorder.bottom);
            repaint();
            viewer.dgl.werteAuslesen(false);
            fktPreviewPanel.repaint();
            setVisible(true);
        }
        if (aktDef.art.equals(Statics.gui_Strings.getString("Tabellenfkt"))) {
            headerLabel.setText(aktDef.name + s);
            getContentPane().add(tabFktPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(222, 30, 422, 305));
            setSize(655 + Statics.winBorder.left + Statics.winBorder.right, 340 + Statics.winBorder.top + Statics.winBorder.bottom);
            setTabTable();
            interpolCBox.setSelectedIndex(aktDef.interpolation);

            repaint();
            // The data points are kept sorted by tableChanged, so the first and last x values are
            // the smallest and largest. An empty xDat throws here; the throw is caught, and the
            // previous range is kept.
            try {
                aktDef.xmin = ((Double) aktDef.xDat.firstElement()).doubleValue();
                aktDef.xmax = ((Double) aktDef.xDat.lastElement()).doubleValue();
                tabFktPreviewPanel.repaint();
            } catch (Exception ex) {
            }
            setVisible(true);
        }
        if (aktDef.art.equals(Statics.gui_Strings.getString("Bedingte_Var"))) {
            headerLabel.setText(aktDef.name + s);
            bedLabel1.setText(aktDef.name + " =");
            bedLabel2.setText(aktDef.name + " =");
            bedingungField.setText(aktDef.bedingung);
            positivField.setText(aktDef.positiv);
            negativField.setText(aktDef.negativ);
            getContentPane().add(bedPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(222, 30, 422, 305));
            setSize(485 + Statics.winBorder.left + Statics.winBorder.right, 340 + Statics.winBorder.top + Statics.winBorder.bottom);
            repaint();
            setVisible(true);
        }
        // Runs after whichever branch was taken, so the parser reflects the displayed entry.
        viewer.dgl.werteAuslesen(false);

    }

    /**
     * Builds a model with one extra row past the data (size + 1) whose cells are null; it serves
     * as the blank row where a new point is typed.
     */
    private void setTabTable() {
        int size = aktDef.xDat.size();
        Object[][] eintraege = new Object[size + 1][2];
        for (int i = 0; i < size; i++) {
            eintraege[i][0] = aktDef.xDat.get(i);
            eintraege[i][1] = aktDef.yDat.get(i);
        }
        tabTable.setModel(new javax.swing.table.DefaultTableModel(
                eintraege,
                new String[]{
                    Statics.gui_Strings.getString("Variable"), Statics.gui_Strings.getString("Wert")
                }) {

            public Class getColumnClass(int columnIndex) {
                return Double.class;
            }

            public boolean isCellEditable(int row, int column) {
                return Statics.PRO_VERSION;
            }
        });
        // After an edit, moves the edited row to its place in ascending x order. The first loop
        // looks above the row for the first larger x, shifts the rows in between down by one and
        // inserts the row there. The second loop looks below, starting at the bottom, for the last
        // smaller x, shifts the rows in between up and inserts the row there. Rows with a null x
        // throw on the comparison and are skipped. For example, rows 1, 3, 5 with row 0 changed to
        // 4 become 3, 4, 5.
        tabTable.getModel().addTableModelListener(new javax.swing.event.TableModelListener() {

            public void tableChanged(TableModelEvent e) {
                int si = tabTable.getSelectedRow();
                Double xx = (Double) tabTable.getValueAt(tabTable.getSelectedRow(), 0);
                Double yy = (Double) tabTable.getValueAt(tabTable.getSelectedRow(), 1);
                Double xxx;
                for (int i = 0; i
                        < tabTable.getSelectedRow(); i++) {
                    xxx = (Double) tabTable.getValueAt(i, 0);
                    try {
                        if (xx < xxx) {
                            for (int j = tabTable.getSelectedRow(); j > i; j--) {
                                tabTable.setValueAt(tabTable.getValueAt(j - 1, 0), j, 0);
                                tabTable.setValueAt(tabTable.getValueAt(j - 1, 1), j, 1);
                            }
                            tabTable.setValueAt(xx, i, 0);
                            tabTable.setValueAt(yy, i, 1);
                            si = i;
                            break;
                        }
                    } catch (Exception ex) {
                    }
                }
                for (int i = tabTable.getRowCount() - 1; i > tabTable.getSelectedRow(); i--) {
                    xxx = (Double) tabTable.getValueAt(i, 0);
                    try {
                        if (xx > xxx) {
                            for (int j = tabTable.getSelectedRow(); j < i; j++) {
                                tabTable.setValueAt(tabTable.getValueAt(j + 1, 0), j, 0);
                                tabTable.setValueAt(tabTable.getValueAt(j + 1, 1), j, 1);
                            }
                            tabTable.setValueAt(xx, i, 0);
                            tabTable.setValueAt(yy, i, 1);
                            si = i;
                            break;
                        }
                    } catch (Exception ex) {
                    }
                }
                // Rebuilds xDat and yDat from every row whose x is not null, so the blank row and
                // any row with a cleared x are dropped. The table is then rebuilt with a fresh
                // blank row, and the moved row is selected again.
                aktDef.xDat.removeAllElements();
                aktDef.yDat.removeAllElements();
                for (int i = 0; i
                        < tabTable.getRowCount(); i++) {
                    if (tabTable.getValueAt(i, 0) != null) {
                        aktDef.xDat.add(tabTable.getValueAt(i, 0));
                        aktDef.yDat.add(tabTable.getValueAt(i, 1));
                    }
                }
                setTabTable();
                tabTable.getSelectionModel().setSelectionInterval(si, si);
                repaint();
                // The sorted first and last x values become the plot range; an empty list throws
                // and is ignored.
                try {
                    aktDef.xmin = ((Double) aktDef.xDat.firstElement()).doubleValue();
                    aktDef.xmax = ((Double) aktDef.xDat.lastElement()).doubleValue();
                    tabFktPreviewPanel.repaint();
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Small plot of the selected entry. It calls the entry by name as a function of x_ZDEFVAR,
     * samples the result once per pixel across the x range, picks the y range from the samples,
     * and draws the axes, the curve and, for table functions, the data points.
     */
    class MiniKS extends JPanel {

        /**
         * XFaktor and YFaktor are units per pixel, and XVersch and YVersch are the values at the
         * left and top edges; a 3-pixel margin is kept on each side.
         */
        double XFaktor;
        double YFaktor;
        double XVersch;
        double YVersch;
        double XMin;
        double XMax;
        double YMin;
        double YMax;

        /**
         * For a panel 266 pixels wide with XMin 0 and XMax 10, XFaktor = 10 / 260. YFaktor is
         * negative, so larger y values are drawn higher, and YVersch = YMax places YMax at the top
         * margin.
         */
        protected void calcFakVersch() {
            XFaktor = (XMax - XMin) / (getWidth() - 6);
            YFaktor = -(YMax - YMin) / (getHeight() - 6);
            XVersch = XMin;
            YVersch = YMax;
        }

        protected java.awt.Point XyToScreen(double x, double y) {
            java.awt.Point point = new java.awt.Point();
            // Maps XMin to pixel 3 and, in the example above, XMax to pixel 263; a NaN coordinate
            // is sent far off the panel.
            point.x = (int) ((x - XVersch) / XFaktor) + 3;
            point.y = (int) ((y - YVersch) / YFaktor) + 3;
            if (Double.isNaN(x) || Double.isNaN(y)) {
                point.setLocation(Integer.MAX_VALUE, Integer.MAX_VALUE);
            }
            return point;
        }

        private double findeYMin(Node n) {
            double min = Double.MAX_VALUE;
            double yvalue = 0;
            // One sample per pixel of width, with XMax itself excluded. Samples whose evaluation
            // throws are skipped; if none succeed, -1.0 is returned.
            for (double x = XMin; x < XMax; x += (XMax - XMin) / getWidth()) {
                try {
                    viewer.dgl.parser.addVariable("x_ZDEFVAR", x);
                    yvalue = ((Double) viewer.dgl.parser.evaluate(n)).doubleValue();
                    if (yvalue < min) {
                        min = yvalue;
                    }
                } catch (Exception e) {
                }
            }
            if (min == Double.MAX_VALUE) {
                min = -1.0;
            }
            return min;
        }

        private double findeYMax(Node n) {
            double max = -Double.MAX_VALUE;
            double yvalue = 0;
            // Same sampling as findeYMin; if no sample succeeds, 1.0 is returned.
            for (double x = XMin; x < XMax; x += (XMax - XMin) / getWidth()) {
                try {
                    viewer.dgl.parser.addVariable("x_ZDEFVAR", x);
                    yvalue = ((Double) viewer.dgl.parser.evaluate(n)).doubleValue();
                    if (yvalue > max) {
                        max = yvalue;
                    }
                } catch (Exception e) {
                }
            }
            if (max == -Double.MAX_VALUE) {
                max = 1.0;
            }
            return max;
        }

        public void paint(Graphics g) {
            double x = 0;
            double y;
            Node node = null;
            // Values are re-read first, so the parse and the sampling use the latest definitions.
            viewer.dgl.werteAuslesen(false);
            try {
                // The entry's name is called with x_ZDEFVAR as its argument. If parsing fails,
                // node stays null, every evaluation throws, and the y range falls back to -1 to 1
                // with no curve drawn.
                node = viewer.dgl.parser.parse(GreekLetterPanel.refactorStr(aktDef.name) + "(x_ZDEFVAR)");
                viewer.dgl.parser.preprocess(node);
            } catch (Exception ex) {
            }
            XMin = aktDef.xmin;
            XMax = aktDef.xmax;
            // An empty x range cannot be scaled, so nothing is drawn.
            if (XMin == XMax) {
                return;
            }
            YMin = findeYMin(node);
            YMax = findeYMax(node);
            // A flat curve gets a range from 0: a constant 2 gives YMin 0 and YMax 2.2, and a
            // constant -2 gives -2.2 to 0.
            if (YMax - YMin == 0 && YMax > 0) {
                YMin = 0;
                YMax *= 1.1;
            }
            if (YMax - YMin == 0 && YMax < 0) {
                YMin *= 1.1;
                YMax = 0;
            }
            yminField.setText(Statics.doubleToString(YMin));
            ymaxField.setText(Statics.doubleToString(YMax));

            calcFakVersch();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, getWidth(), getHeight());

            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            ((Graphics2D) g).setStroke(new BasicStroke(1.5f));
            g.setColor(Color.BLACK);
            java.awt.Point point1, point2;
            // The axes are drawn at y = 0 and x = 0 even when these lie outside the range; they
            // then fall off the visible area.
            point1 = XyToScreen(XMin, 0);
            point2 = XyToScreen(XMax, 0);
            g.drawLine(point1.x, point1.y, point2.x, point2.y);
            point1 = XyToScreen(0, YMin);
            point2 = XyToScreen(0, YMax);
            g.drawLine(point1.x, point1.y, point2.x, point2.y);

            g.setColor(Color.BLUE);
            // The first point is evaluated at XMin, and each step draws the segment from the
            // previous point. A segment is skipped when y is NaN, and any exception ends the curve
            // at that x.
            try {
                viewer.dgl.parser.addVariable("x_ZDEFVAR", XMin);
                y = ((Double) viewer.dgl.parser.evaluate(node)).doubleValue();

                point1 = XyToScreen(XMin, y);
                for (x = XMin; x <= XMax; x += (XMax - XMin) / getWidth()) {
                    viewer.dgl.parser.addVariable("x_ZDEFVAR", x);
                    y = ((Double) viewer.dgl.parser.evaluate(node)).doubleValue();
                    point2 = XyToScreen(x, y);
                    if (!Double.isNaN(y)) {
                        g.drawLine(point1.x, point1.y, point2.x, point2.y);
                    }
                    point1.x = point2.x;
                    point1.y = point2.y;
                }
            } catch (Exception ex) {
            }

            // Table functions also mark each data point with a 6-pixel dot centered on the point;
            // points with a null value throw on the cast and are skipped.
            if (aktDef.art.equals(Statics.gui_Strings.getString("Tabellenfkt"))) {
                for (int i = 0; i
                        < aktDef.xDat.size(); i++) {
                    try {
                        point1 = XyToScreen(((Double) aktDef.xDat.get(i)).doubleValue(), ((Double) aktDef.yDat.get(i)).doubleValue());
                        g.fillOval(point1.x - 3, point1.y - 3, 6, 6);
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * Text editor that turns input into a value of the column's class by calling that class's
     * String constructor through reflection.
     */
    class DoubleCellEditor extends DefaultCellEditor {

        Class[] argTypes = new Class[]{
            String.class
        };
        Constructor constructor;
        Object value;

        public DoubleCellEditor() {
            super(new JTextField());
            getComponent().setName("Table.editor");
            ((JTextField) getComponent()).setHorizontalAlignment(JTextField.RIGHT);
        }

        public boolean stopCellEditing() {
            // Empty text gives null. Otherwise commas become dots, so "2,5" becomes 2.5. In the x
            // column, a value equal to another row's x is refused. A refused or unparsable value
            // turns the border red and keeps the cell in edit mode.
            String s = (String) super.getCellEditorValue();
            try {
                if ("".equals(s)) {
                    value = null;
                } else {
                    Object[] obj = {s.replace(',', '.')};
                    value = constructor.newInstance(obj);
                    if (tabTable.getSelectedColumn() == 0) {
                        for (int i = 0; i
                                < tabTable.getRowCount(); i++) {
                            // The row being edited is excluded, so re-entering a row's own x value
                            // is accepted.
                            if (i != tabTable.getEditingRow() && ((Double) value).equals(tabTable.getValueAt(i, 0))) {
                                throw new Exception("gibt's schon");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                ((JComponent) getComponent()).setBorder(new LineBorder(Color.red));
                return false;
            }
            return super.stopCellEditing();
        }

        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {
            // Each new edit starts with no value and a black border.
            this.value = null;
            ((JComponent) getComponent()).setBorder(new LineBorder(Color.black));
            try {
                Class type = table.getColumnClass(column);
                // Since our obligation is to produce a value which is
                // assignable for the required type it is OK to use the
                // String constructor for columns which are declared
                // to contain Objects. A String is an Object.
                if (type == Object.class) {
                    type = String.class;
                }
                // Looked up here and used in stopCellEditing. If the column class has no String
                // constructor, no editor component is returned.
                constructor = type.getConstructor(argTypes);
            } catch (Exception e) {
                return null;
            }
            if (value != null) {
                // Existing numbers are shown through Statics.doubleToString, the same formatting
                // used elsewhere in the window.
                return super.getTableCellEditorComponent(table, Statics.doubleToString((Double) value), isSelected, row, column);
            } else {
                return super.getTableCellEditorComponent(table, value, isSelected,
                        row, column);
            }
        }

        public Object getCellEditorValue() {
            return value;
        }
    }

    /**
     * Editor for defsTable's String cells. Its constructor is String(String), so the stored value
     * is the typed text with commas replaced by dots; since that value is never a Double, the
     * x-column check below does not apply.
     */
    class VarNameCellEditor extends DefaultCellEditor {

        Class[] argTypes = new Class[]{
            String.class
        };
        Constructor constructor;
        Object value;

        public VarNameCellEditor() {
            super(new JTextField());
            ((JTextField) getComponent()).addKeyListener(new java.awt.event.KeyAdapter() {

                public void keyTyped(KeyEvent evt) {
                    textFieldKeyTyped(evt);
                }

                public void keyReleased(KeyEvent evt) {
                    textFieldKeyTyped(evt);
                }
            });
            ((JTextField) getComponent()).setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        }

        public boolean stopCellEditing() {
            String s = (String) super.getCellEditorValue();
            try {
                if ("".equals(s)) {
                    value = null;
                } else {
                    Object[] obj = {s.replace(',', '.')};
                    value = constructor.newInstance(obj);
                    if (value instanceof Double && tabTable.getSelectedColumn() == 0) { // nur fuer x-Werte
                        for (int i = 0; i
                                < tabTable.getRowCount(); i++) {
                            if (((Double) value).equals(tabTable.getValueAt(i, 0))) {
                                throw new Exception("gibt's schon");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                ((JComponent) getComponent()).setBorder(new LineBorder(Color.red));
                return false;
            }
            return super.stopCellEditing();
        }

        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {
            // Each new edit starts with no value and a black border, which stopCellEditing turns
            // red on failure.
            this.value = null;
            ((JComponent) getComponent()).setBorder(new LineBorder(Color.black));
            try {
                Class type = table.getColumnClass(column);
                // Since our obligation is to produce a value which is
                // assignable for the required type it is OK to use the
                // String constructor for columns which are declared
                // to contain Objects. A String is an Object.
                if (type == Object.class) {
                    type = String.class;
                }
                constructor = type.getConstructor(argTypes);
            } catch (Exception e) {
                return null;
            }
            return super.getTableCellEditorComponent(table, value, isSelected,
                    row, column);
        }

        public Object getCellEditorValue() {
            return value;
        }

        private void textFieldKeyTyped(java.awt.event.KeyEvent evt)
       {
            JTextComponent tf = (JTextComponent)evt.getSource();
            GreekLetterPanel.tfInputHook(tf);
        }
    }

    /**
     * Edits the kind column with a combo box. Editing starts only on a double-click and only when
     * Statics.PRO_VERSION is true. The editor's value is the combo box's selected item string.
     */
    class MenuCellEditor extends AbstractCellEditor
            implements
            TableCellEditor,
            ActionListener {

        JComboBox comboBox;

        public MenuCellEditor(JComboBox cb) {
            comboBox = cb;
            comboBox.addActionListener(this);
        }

        public Object getCellEditorValue() {
            return comboBox.getSelectedItem();
        }

        public boolean isCellEditable(EventObject e) {
            // The & binds tighter than &&, so the test reads: a mouse event and (more than one
            // click and PRO_VERSION).
            if (e instanceof MouseEvent && ((MouseEvent) e).getClickCount() > 1 & Statics.PRO_VERSION) {
                return true;
            } else {
                return false;
            }
        }

        public java.awt.Component getTableCellEditorComponent(JTable table,
                Object value,
                boolean isSelected,
                int row,
                int column) {
            // Selecting the current value here fires an action event, but the popup is not open
            // yet, so editing does not stop.
            comboBox.setSelectedItem(value);
            return comboBox;
        }

        public void actionPerformed(ActionEvent e) {
            // Editing stops only when the action comes from a choice made in the open popup list;
            // setListView's listener then stores the chosen kind.
            if (((JComboBox) e.getSource()).isPopupVisible()) {
                fireEditingStopped();
            }
        }
    }

    /**
     * Turns the editing controls on or off according to Statics.PRO_VERSION. Statics.pro is first
     * removed from both tooltips and then added back only when the flag is false, so repeated
     * calls never add it twice. The title switches between the define and the display wording.
     */
    public void switchPRO_LIGHT() {
        addDefButton.setEnabled(Statics.PRO_VERSION);
        addDefButton.setToolTipText(addDefButton.getToolTipText().replace(Statics.pro, ""));
        subDefButton.setEnabled(Statics.PRO_VERSION);
        subDefButton.setToolTipText(subDefButton.getToolTipText().replace(Statics.pro, ""));
        konstField.setEditable(Statics.PRO_VERSION);
        fktField.setEditable(Statics.PRO_VERSION);
        bedingungField.setEditable(Statics.PRO_VERSION);
        positivField.setEditable(Statics.PRO_VERSION);
        negativField.setEditable(Statics.PRO_VERSION);
        setTitle(Statics.gui_Strings.getString("Zusatzdefinitionen_festlegen"));
        if (Statics.PRO_VERSION == false) {
            addDefButton.setToolTipText(addDefButton.getToolTipText().concat(Statics.pro));
            subDefButton.setToolTipText(subDefButton.getToolTipText().concat(Statics.pro));
            setTitle(Statics.gui_Strings.getString("Zusatzdefinitionen_anzeigen"));
        }
    }

}
