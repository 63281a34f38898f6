/*
 * Builds the program's main display and handles the project's new, load, save and export actions.
 * The display is a split pane with the coordinate-system diagram on the left and a table on the
 * right, plus a tab pane for the equation dialog and the extras, a palette area and an error text
 * area. The constructor wires a DGL1D and a DGL2D dialog, a Tabelle, an Extras panel, an
 * InfoFenster and a Diagramm together, registers this panel in Statics.anzeige and then switches
 * to 1D. Only one equation dialog is active at a time through the field dgl; to1D and to2D swap
 * it, reset the extras, repoint the table and drop the undo history. Project files are object
 * streams of UTF section markers, each followed by one component's own data, written by
 * projektSpeichern and read back section by section in ladeDaten. Every file action shares
 * dateiVerzeichnis and dateiName as the remembered location.
 */
package Lagrange;

import GUI_Tools.AutoDialog;
import GUI_Tools.GreekLetterPanel;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.net.URI;
import java.util.ResourceBundle;

import javax.swing.JApplet;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

import org.freehep.graphics2d.VectorGraphics;
import org.freehep.graphicsio.ImageGraphics2D;
import org.freehep.graphicsio.emf.EMFGraphics2D;
import org.freehep.graphicsio.pdf.PDFGraphics2D;
import org.freehep.graphicsio.ps.EPSGraphics2D;
import org.freehep.graphicsio.svg.SVGGraphics2D;
import org.freehep.graphicsio.swf.SWFGraphics2D;

/*----------------------------------------------------------------------
Anzeigepanel des Hauptprogramms. Die Klasse stellt
- alle Panels fuer DGL, Extras, Tabelle und KS inkl. deren Inhalt bereit.
- Methoden zum Laden, Speichern und Exportieren von Projekt
und Daten
------------------------------------------------------------------------*/

public class AnzeigePanel 
    extends JPanel
{

    /**
     * Cleared on loading and on a new project, filled from the InfoData section by ladeDaten and
     * written back by projektSpeichern.
     */
    protected InfoFenster infoFenster;         // Fenster für Informationen zum Projekt
    
    /**
     * Created once in the constructor and placed in viewPane; its palette goes into kspalettPanel,
     * and its current system aktKS is the target of applet and image export.
     */
    public Diagramm aktDiag;                           // aktuelles, gerade sichtbares KSystem
    protected Tabelle tabelle;                             // tabelle für Gleichungssysteme
    /**
     * Follows the selected tab: tabelle for tab 0, the extras' vtabelle for tab 1, as set in
     * tabPaneStateChanged.
     */
    protected Tabelle aktTabelle;                          // aktuelle Tabelle
    /**
     * Always one of dgl1d or dgl2d; loading, saving, exports and the ESC listener all act on
     * whichever is current.
     */
    protected DGL dgl;                              // aktuelle DGL
    protected DGL1D dgl1d;                          // Eingabedlg. für DGL in 1D
    protected DGL2D dgl2d;                          // Eingabedlg. für DGL in 2D
    protected Extras extras;                              // Fenster für Extras

    /**
     * Set back to null on every dimension switch and whenever showhideTable hides the table.
     */
    protected Component focusOwner=null;        // zu merken, wer den Focus hatte

    // Pfadangaben:
    private ResourceBundle anzeigeDGL_Strings = Statics.anzeigeDGL_Strings;
    /**
     * Empty until a file has been chosen; while it is empty the Swing choosers preselect no file.
     */
    protected String dateiVerzeichnis = "";           // Pfad zu auszuwählender Datei
    /**
     * Starts as the localized untitled name; projektSpeichern compares against that same string to
     * force a save dialog before the first save.
     */
    protected String dateiName = anzeigeDGL_Strings.getString("Ohne_Titel.lagprj");         // Name der auszuwählenden Datei
    
    /**
     * Shared undo history fed through addEdit; emptied by discardAllEdits on every dimension
     * switch, load and new project.
     */
    protected UndoManager undoManager = new UndoManager();
    
    /** Creates new form AnzeigePanel */
    public AnzeigePanel() {
        // Registered first; the ESC listener below reaches the active dialog through
        // Statics.anzeige rather than through this instance.
        Statics.anzeige = this;
        initComponents();
        
        // Outside an applet, each of the six construction steps advances the splash bar by 10, 60
        // in total.
        if(!Statics.isApplet) Main.splash.incrBar(10);
        
        if(Statics.isApplet)
            infoButt.setVisible(false); // ist für Applet ohne Speichermöglichkeit, dann wirds nicht benötigt
        
        dgl1d = new DGL1D(this);
        // 1D is the starting dimension; dgl2d is built as well, so to2D can switch without
        // constructing anything.
        dgl = dgl1d;                   // Startwert: 1D
        if(!Statics.isApplet) Main.splash.incrBar(10);
        dgl2d = new DGL2D(this);

        if(!Statics.isApplet) Main.splash.incrBar(10);
        aktTabelle = tabelle = new Tabelle();
        if(!Statics.isApplet) Main.splash.incrBar(10);
        extras = new Extras(this);
        if(!Statics.isApplet) Main.splash.incrBar(10);
        infoFenster = new InfoFenster();
        if(!Statics.isApplet) Main.splash.incrBar(10);
        // The diagram, tabelle and extras must all exist before to1D, which sets the diagram's
        // popup menu, resets the extras and repoints the table.
        aktDiag = new Diagramm();
        viewPane.add(aktDiag);
        kspalettPanel.add(aktDiag.palette.getContentPane());

        // Called with false because the layout and divider are set up in the steps that follow.
        to1D(false);

        tabelle.update();
        extras.neu();

        extrasPanel.add(extras);
        tablePane.add(tabelle);
        viewPane.doLayout();
        // A divider location of 1.0 pushes the table fully to the right, so the program starts
        // with the table hidden; showhideTable tests for this state.
        anzeigePane.setDividerLocation(1.0);
        
        // Cleared after setup, so the program starts with no unsaved changes whatever the set-up
        // calls marked.
        Statics.projectChanged = false;    //nix gespeichert
        
        // Once 100 edits are held, the oldest are dropped as new ones arrive.
        undoManager.setLimit(100);     // nur 100 undo-Schritte möglich
        
        // Registered with the default Toolkit, the listener sees key events for the whole
        // application, so ESC stops the current dialog's calculation whichever component has
        // focus.
        if(!Statics.isApplet){
            // ESC bricht eine laufende Berechnung ab
            Toolkit.getDefaultToolkit().addAWTEventListener(
                new AWTEventListener(){
                    public void eventDispatched(AWTEvent event)
                    {
                        // The KEY_EVENT_MASK below limits dispatch to key events, which is what
                        // makes this cast hold.
                        if (((KeyEvent)event).getKeyCode() == KeyEvent.VK_ESCAPE)
                        {
                            Statics.anzeige.dgl.stopCalculation();   // Berechnung abbrechen
                        }
                    }
                },
                AWTEvent.KEY_EVENT_MASK);
        }
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // The panel uses a GridBagLayout: the split pane spans rows 0 to 4 in column 3, while
        // columns 1 and 2 hold the project name with the info button, then the tab pane, then the
        // palette and the error area stacked below.
        anzeigePane = new javax.swing.JSplitPane();
        viewPane = new javax.swing.JPanel();
        tablePane = new javax.swing.JPanel();
        prjNameField = new javax.swing.JTextField();
        infoButt = new javax.swing.JButton();
        tabPane = new javax.swing.JTabbedPane();
        dglPanel = new javax.swing.JPanel();
        extrasPanel = new javax.swing.JPanel();
        kspalettPanel = new javax.swing.JPanel();
        errorPanel = new javax.swing.JPanel();
        errScrollPane = new javax.swing.JScrollPane();
        errorLab = new javax.swing.JTextArea();

        setBackground(new java.awt.Color(233, 233, 233));
        setMinimumSize(new java.awt.Dimension(750, 550));
        setPreferredSize(new java.awt.Dimension(1000, 800));
        setLayout(new java.awt.GridBagLayout());

        // The constructor later replaces this 300-pixel start position; a resize weight of 1.0
        // gives all extra width to the diagram side.
        anzeigePane.setDividerLocation(300);
        anzeigePane.setDividerSize(3);
        anzeigePane.setResizeWeight(1.0);
        anzeigePane.setPreferredSize(new java.awt.Dimension(900, 1400));

        viewPane.setDoubleBuffered(false);
        viewPane.setFocusCycleRoot(true);
        viewPane.setOpaque(false);
        viewPane.setVerifyInputWhenFocusTarget(false);
        // Every resize of the diagram area also resizes the diagram and both tables to match.
        viewPane.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                viewPaneComponentResized(evt);
            }
        });
        viewPane.setLayout(new java.awt.BorderLayout());
        anzeigePane.setLeftComponent(viewPane);

        // No layout manager: the single table added here is sized by hand in
        // viewPaneComponentResized.
        tablePane.setLayout(null);
        anzeigePane.setRightComponent(tablePane);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        // A weight of 1000 against 0.2 for the left column gives almost all extra width to the
        // split pane.
        gridBagConstraints.weightx = 1000.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 0);
        add(anzeigePane, gridBagConstraints);

        prjNameField.setBackground(new java.awt.Color(233, 233, 233));
        prjNameField.setFont(new java.awt.Font("Lucida Grande", 1, 14));
        prjNameField.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        prjNameField.setText(anzeigeDGL_Strings.getString("Neues_Projekt"));
        prjNameField.setToolTipText(Statics.anzeigeDGL_Strings.getString("Hier_kann_der_Projektname_geaendert_werden."));
        prjNameField.setBorder(null);
        prjNameField.setMaximumSize(new java.awt.Dimension(200, Integer.MAX_VALUE));
        prjNameField.setMinimumSize(new java.awt.Dimension(180, 17));
        prjNameField.setPreferredSize(new java.awt.Dimension(90, 17));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.2;
        gridBagConstraints.insets = new java.awt.Insets(0, 7, 0, 2);
        add(prjNameField, gridBagConstraints);

        infoButt.setBackground(new java.awt.Color(230, 230, 230));
        infoButt.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/infobutt.png"))); // NOI18N
        infoButt.setToolTipText(anzeigeDGL_Strings.getString("Informationen_zum_Projekt"));
        infoButt.setBorderPainted(false);
        infoButt.setMargin(new java.awt.Insets(5, 5, 5, 5));
        infoButt.setMaximumSize(new java.awt.Dimension(20, 20));
        infoButt.setMinimumSize(new java.awt.Dimension(20, 20));
        infoButt.setPreferredSize(new java.awt.Dimension(20, 20));
        infoButt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                infoButtActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 8);
        add(infoButt, gridBagConstraints);

        // doLayout replaces these sizes with a height taken from the selected tab's content.
        tabPane.setMaximumSize(new java.awt.Dimension(100, 10067));
        tabPane.setMinimumSize(new java.awt.Dimension(100, 100));
        tabPane.setPreferredSize(new java.awt.Dimension(100, 100));
        // Switching tabs swaps which table the split pane shows.
        tabPane.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                tabPaneStateChanged(evt);
            }
        });

        dglPanel.setBackground(new java.awt.Color(225, 225, 225));
        dglPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));
        tabPane.addTab(anzeigeDGL_Strings.getString("Grundgleichung"), dglPanel);

        extrasPanel.setBackground(new java.awt.Color(225, 225, 225));
        tabPane.addTab(anzeigeDGL_Strings.getString("Extras"), extrasPanel);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.2;
        add(tabPane, gridBagConstraints);

        kspalettPanel.setBackground(new java.awt.Color(233, 233, 233));
        kspalettPanel.setMinimumSize(new java.awt.Dimension(276, 100));
        kspalettPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 5, 5, 7);
        add(kspalettPanel, gridBagConstraints);

        errorPanel.setBackground(new java.awt.Color(233, 233, 233));
        errorPanel.setMinimumSize(new java.awt.Dimension(276, 120));
        errorPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        errScrollPane.setBackground(new java.awt.Color(204, 204, 204));
        errScrollPane.setBorder(null);
        errScrollPane.setPreferredSize(new java.awt.Dimension(270, 80));

        // Read-only, line-wrapped area used for both errors (red) and warnings (orange) through
        // setErrorLabel and setWarningLabel.
        errorLab.setBackground(new java.awt.Color(233, 233, 233));
        errorLab.setColumns(20);
        errorLab.setEditable(false);
        errorLab.setForeground(new java.awt.Color(204, 0, 0));
        errorLab.setLineWrap(true);
        errorLab.setRows(5);
        errorLab.setMargin(new java.awt.Insets(0, 10, 0, 5));
        errorLab.setMinimumSize(new java.awt.Dimension(270, 16));
        errorLab.setPreferredSize(new java.awt.Dimension(270, 80));
        errScrollPane.setViewportView(errorLab);

        errorPanel.add(errScrollPane);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 5, 5, 7);
        add(errorPanel, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    private void infoButtActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_infoButtActionPerformed
        // Places the info window to the left of the button with a 10-pixel gap and 30 pixels
        // higher; a button at x=900 and a window 300 wide give x=590.
        infoFenster.setLocation(infoButt.getLocationOnScreen().x - infoFenster.getWidth() - 10, infoButt.getLocationOnScreen().y- 30);
        infoFenster.setVisible(true);
        
    }//GEN-LAST:event_infoButtActionPerformed

    private void viewPaneComponentResized(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_viewPaneComponentResized
        // The diagram fills the view, and both tables get the table pane's size, because that pane
        // has no layout manager.
        int w = viewPane.getWidth();
        int h = viewPane.getHeight();
        aktDiag.setSize(w, h);
        tabelle.setSize(tablePane.getSize());
        extras.vtabelle.setSize(tablePane.getSize());
        tabelle.setViewportView(tabelle.tab);
        try {
            // Any exception from the extras table is ignored, so the menu update below still runs.
            extras.vtabelle.setViewportView(extras.vtabelle.tab);
        } catch (Exception e) {}

        if (Statics.hauptFenster != null){
            // The diagram-maximize menu entry is enabled only while the divider is at 0 or beyond
            // and below its maximum, that is, while the table shows; with & both comparisons are
            // always evaluated.
            Statics.hauptFenster.diagMaxMI.setEnabled(anzeigePane.getDividerLocation() < anzeigePane.getMaximumDividerLocation() & anzeigePane.getDividerLocation()>=0);
        }
    }//GEN-LAST:event_viewPaneComponentResized

    private void tabPaneStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_tabPaneStateChanged
        // zeigt die zum gewählten Reiter gehörende Tabelle an

        int h = tabPane.getSelectedIndex();
        // The pane holds one table at a time: it is emptied first, then the selected tab's table
        // is added and made current.
        tablePane.removeAll();
        // Any index other than 0 or 1, such as -1 with nothing selected, leaves the pane empty.
        switch (h) {
            case 0:
                if (tabelle != null) {
                    tablePane.add(tabelle);
                    aktTabelle = tabelle;
                    // The shown side's werteAuslesen(false) runs on every tab selection, and also
                    // when to1D or to2D call this handler with a null event.
                    dgl.werteAuslesen(false);
                }
            break;
            case 1:
                if (extras.vtabelle != null) {
                    tablePane.add(extras.vtabelle);
                    aktTabelle = extras.vtabelle;
                    extras.werteAuslesen(false);
                }
            break;
        }
        // doLayout recomputes the tab pane's height for the newly selected content before the
        // repaint.
        doLayout();
        repaint();
    }//GEN-LAST:event_tabPaneStateChanged


    public void updateView() {
        // Any exception from the extras table is swallowed, so layout and repaint always run.
        try {
        extras.vtabelle.setViewportView(extras.vtabelle.tab);
        }
        catch (Exception e){}
        doLayout();
        repaint();
    }

    // Umschalten auf 1D
    //
    //  update: Ansicht anschließend aktualisieren
    void to1D(boolean update) {
        // dgl is repointed first, because every later step, including the table and tab refresh,
        // works on the new dialog.
        dgl = dgl1d;
        // The tab shows only the active dialog.
        dglPanel.removeAll();
        dglPanel.add(dgl);
        dgl.initWertetabelle( 1);
        extras.neu(); // Extras

        // 1D and 2D use different item sets for the diagram's plot popup menu.
        aktDiag.setAuftragungsPopupMenu(Diagramm.auftrPopupItems);
        if (Statics.hauptFenster != null) Statics.hauptFenster.to1D();

        // tabelle is repointed before tabPaneStateChanged, so the refresh already sees the new
        // dialog.
        tabelle.dgl = dgl;
        tabPaneStateChanged(null);
        if(update) updateView();

        // Edits made in the other dimension are dropped, so undo never crosses a dimension switch.
        discardAllEdits();
        focusOwner = null;
    }

    // Umschalten auf 2D
    void to2D(boolean update) {
        // Mirrors to1D, using dgl2d and the 2D popup items; a change to either method belongs in
        // both.
        dgl = dgl2d;
        dglPanel.removeAll();
        dglPanel.add(dgl);
        dgl.initWertetabelle( 1);
        extras.neu(); // Extras

        aktDiag.setAuftragungsPopupMenu(Diagramm.auftrPopupItems2D);
        if (Statics.hauptFenster != null) Statics.hauptFenster.to2D();
        tabelle.dgl = dgl;
        tabPaneStateChanged(null);
        if(update) updateView();

        discardAllEdits();
        focusOwner = null;
    }

    public void doLayout() {
        // Until the constructor has set dgl and extras, only the default layout runs.
        if (tabPane == null || dgl == null || extras == null) {
            super.doLayout();
            return;   // sonst gibt's Fehler in getselectedIndex()
        }

        // h first holds the tab index and then the content height; tab 0 with a dialog 300 pixels
        // high gives 300 + 48 = 348 for the tab pane.
        int h = tabPane.getSelectedIndex();
        switch (h) {
            case 0:
                dglPanel.doLayout();
                if (dgl != null) {
                    h = dgl.getHeight();
                }
                break;
            case 1:
                extrasPanel.doLayout();
                if (extras != null) {
                    // With an extras panel 200 pixels high, this gives 203, and 251 after the 48
                    // below.
                    h = extras.getHeight() + 3; //TODO genaue Prüfung, warum + 3 nötig
                }
                break;
        }
        // The grid cell fills only horizontally, so the tab pane's height follows this preferred
        // value; the width of 10 is stretched to the column.
        tabPane.setMinimumSize(new Dimension(10, h + 48));
        tabPane.setPreferredSize(new Dimension(10, h + 48));
        super.doLayout();
    }


    //----------------------------------------------------------------------
    //  LADE PROJEKTDATEN AUS DEM STREAM, LIEFERT DEN PROJEKTNAMEN
    //----------------------------------------------------------------------
    public String ladeDaten(ObjectInputStream ostr) throws IOException, Exception
    {
        // Returned unchanged if the first string does not start with DataFormat2; in that case
        // nothing more is read and the current project stays as it is.
        String prjname = anzeigeDGL_Strings.getString("kein_Name");
        // Expected sequence: format tag, project name, a marker containing DGLData, the dimension
        // 1D or 2D, the dialog data, an optional ExtrasData section, a marker containing KSData,
        // the diagram data, a marker containing InfoData and the info text.
        String datformat = ostr.readUTF();
        if (datformat.startsWith("DataFormat2"))
        {
            prjname = ostr.readUTF();
            // Markers are matched with indexOf, so the newlines around them as written by
            // projektSpeichern make no difference.
            if (ostr.readUTF().indexOf("DGLData") == -1) {
                throw new Exception( anzeigeDGL_Strings.getString("Falsches_Dateiformat_(DGL-Kennung_nicht_gefunden)!"));
            }
            Statics.println("**lade Dimension**");
            String dim = ostr.readUTF();
            // Switching dimension before readData makes dgl the dialog the data belongs to; false
            // leaves updateView to the caller.
            if(dim.equals("1D")) to1D(false);
            else
                if(dim.equals("2D")) to2D(false);
                else {
                    throw new Exception( anzeigeDGL_Strings.getString("Falsches_Dateiformat__(1D/3D-Kennung_nicht_gefunden)!"));
                }
            Statics.println("**lade Systemgleichungen**");
            dgl.readData(ostr);

            String kennung;
            kennung = ostr.readUTF();
            // ExtrasData is optional; without it, the string already read must be the KSData
            // marker.
            if (kennung.indexOf("ExtrasData")!= -1) {
                Statics.println("**lade Extras**");
                extras.readData(ostr);
                // Marks only when the stream supports it; the mark stays valid for the next 100
                // bytes read.
                if(ostr.markSupported()) ostr.mark(100);    // ermöglicht ostr.reset()
                kennung = ostr.readUTF();
            }
            dgl.errorOccured = false;
            if (kennung.indexOf("KSData") == -1) {    // nur laden, wenn "KSData" in der Zeile stehen
                throw new Exception( anzeigeDGL_Strings.getString("Datei_fehlerhaft!"));
            }
            try{
                Statics.println("**lade KSData**");
                // The marker string itself is handed to readKSData together with the stream.
                aktDiag.readKSData(kennung, ostr);

                // An IOException while reading the diagram data or the InfoData marker ends
                // loading with the name found so far and leaves the info text untouched; a missing
                // marker throws a plain Exception, which this catch does not take, so it reaches
                // the caller.
                kennung = ostr.readUTF();
                if (kennung.indexOf("InfoData") == -1) {      // nur laden, wenn "InfoData" in der Zeile stehen
                    throw new Exception( anzeigeDGL_Strings.getString("Datei_fehlerhaft!"));
                    }
            }
            catch(IOException ex){
                return prjname;   // keine Infodaten vorhanden
            }

            infoFenster.readData(ostr);
        }
        return prjname;
    }

    



    public void ladeAppletDaten(JApplet applet)
    {
        // First resets the active dialog and the extras and creates one coordinate system, then
        // tries the project file, falling back to the individual applet parameters.
        dgl.neu(); extras.neu();
        aktDiag.createKSysteme(1, true, false);
        String s = "";

        try{                // zuerst Versuch ein Projekt zu laden
            
            // The two parameters are simply concatenated, so pathURL has to end with a slash;
            // projektAlsAppletSpeichern writes them in this form.
            s = applet.getParameter("pathURL") + applet.getParameter("filename");
            try (InputStream str = new URI(s).toURL().openStream()) {
            // On success it sets the name, clears undo and the changed flag, and shows the info
            // button only when there is info text; it then returns and skips the parameter
            // fallback.
            if (str != null) {
                ObjectInputStream ostr = new ObjectInputStream(str);
                String prjname = ladeDaten(ostr); // Daten aus .lagprj Datei laden
                ostr.close();
                prjNameField.setText(prjname);
                discardAllEdits();
                Statics.projectChanged = false;    //nix gespeichert
                infoButt.setVisible(infoFenster.m_doc.getLength() != 0);
                dgl.werteAuslesen(false);
                aktDiag.updateDiagramPlus();
                return;
            }   
            }
        }
        catch (Exception e){
            // Any failure on the file route, such as a bad URL, a missing file or a wrong format,
            // is reported, and then the parameter fallback below runs.
            if(s!=null) new AutoDialog().display(anzeigeDGL_Strings.getString("Kann_Projektdatei_") + s 
                                      + anzeigeDGL_Strings.getString("_nicht_laden_(Verwende_die_Applet-Tags.)."), e.toString(), anzeigeDGL_Strings.getString("OK"));
        }

        // Projektdatei ist nicht vorhanden => verwende Applet-Tags

        try {
            // The parameter name itself is looked up in the resource bundle.
            prjNameField.setText(applet.getParameter(anzeigeDGL_Strings.getString("Title")));
        } catch (Exception e) {
            new AutoDialog().display(anzeigeDGL_Strings.getString("Fehler_beim_Laden_der_Daten_aus_dem_Applet-Tag!"), anzeigeDGL_Strings.getString("Der_Projektname_wurde_nicht_gefunden."),
                                    anzeigeDGL_Strings.getString("OK"));
        }

        try {
            // Type must be 1D or 2D; any other value shows a message and leaves the dialog as it
            // is, and a missing parameter is ignored without a message.
            s = applet.getParameter("Type");
            if(s.equals("1D")) to1D(false);
            else
                if(s.equals("2D")) to2D(false);
                else new AutoDialog().display(anzeigeDGL_Strings.getString("Fehler_beim_Laden_der_Daten_aus_dem_Applet-Tag!"), 
                                              anzeigeDGL_Strings.getString("Die_Projektart_ist_nicht_korrekt_angegeben."), anzeigeDGL_Strings.getString("OK"));
        } catch (Exception e) {}

        // Each data parameter is a '#'-separated list, for example "a#b#c" giving three tokens for
        // its component; a missing or bad parameter is skipped silently while the others still
        // load.
        String[] tokens = null;
        try {
            s = applet.getParameter("DGLData");
            tokens = s.split("#");
            dgl.parseAppletData(tokens);
        } catch (Exception e) {}
        
        try {
            s = applet.getParameter("ExtraData");
            tokens = s.split("#");
            extras.parseAppletData(tokens);
        } catch (Exception e) {}
        
        try {
            s = applet.getParameter("KSData");
            tokens = s.split("#");
            aktDiag.aktKS.parseAppletData(tokens);
        } catch (Exception e) {}

        // Computes the result from whatever was loaded.
        dgl.berechne();
    }


    //----------------------------------------------------------------------
    //  INPUT PROJEKT LADEN
    //----------------------------------------------------------------------

    public void projektLaden(boolean fragen)
    {
            // Unsaved changes need confirmation; declining leaves everything untouched.
            if(Statics.projectChanged)
                if(!new AutoDialog().display(anzeigeDGL_Strings.getString("Öffnen_eines_Projekts."), 
                                             anzeigeDGL_Strings.getString("Das_aktuelle_Projekt_wurde_bearbeitet,_die_Änderungen_gehen_verloren!"), 
                                             anzeigeDGL_Strings.getString("Weiter"), anzeigeDGL_Strings.getString("Abbrechen"))) return;

            // With fragen false, the file is reloaded from the remembered dateiVerzeichnis and
            // dateiName without any dialog.
            if (fragen)    // Datei auswählen lassen
            {
                FileDialog fileOpenDialog;

                String text = anzeigeDGL_Strings.getString("Wählen_Sie_eine_Lagrange-Projekt-Datei_(.lagprj)_aus");

                // The Swing chooser is used unless the system name contains Mac or starts with
                // Win; it preselects the last file with its suffix replaced by lagprj.
                if (!Statics.os.contains("Mac") && !Statics.os.startsWith("Win")) {
                    // Swing-Dateiauswahl
                    JFileChooser fileDialog;

                    fileDialog = new JFileChooser(Statics.defaultFolder);
                    fileDialog.setDialogTitle(text);

                    if(dateiVerzeichnis.length()!=0)
                        fileDialog.setSelectedFile(new File(dateiVerzeichnis, adjustSuffix(dateiName, "lagprj")));
                    fileDialog.setAcceptAllFileFilterUsed(false);
                    fileDialog.setFileHidingEnabled(true);
                    fileDialog.setFileFilter(new MyFilenameFilter("lagprj"));

                    if(fileDialog.showOpenDialog(this) == JFileChooser.CANCEL_OPTION) return;
                    // The chosen directory and name are remembered for the next dialog and for
                    // plain saves.
                    dateiVerzeichnis = fileDialog.getCurrentDirectory().getPath();
                    dateiName = fileDialog.getSelectedFile().getName();
                }
                else {
                    // native Dateiauswahl
                    fileOpenDialog = new java.awt.FileDialog(new JFrame(), text, FileDialog.LOAD);
                    // In the native branch, a non-empty default folder always replaces the
                    // remembered directory.
                    if(Statics.defaultFolder.length()!=0) dateiVerzeichnis = Statics.defaultFolder;
                    fileOpenDialog.setDirectory(dateiVerzeichnis);
                    fileOpenDialog.setFile(dateiName);
                    fileOpenDialog.setFilenameFilter(new MyFilenameFilter("lagprj"));
                    fileOpenDialog.setVisible(true);
                    // getFile returns null when the dialog was cancelled.
                    if (fileOpenDialog.getFile() == null) return;
                    dateiName = fileOpenDialog.getFile();
                    dateiVerzeichnis = fileOpenDialog.getDirectory();
                }
            }
            // The running calculation is stopped and the info text cleared before the new data
            // replaces the old.
            dgl.stopCalculation();   // Berechnung abbrechen
            infoFenster.setText("");
            String prjname;
            // try-with-resources closes both streams; on any failure the error is shown and the
            // method returns before the name, undo history or changed flag are touched.
            try (FileInputStream in = new FileInputStream(new File(dateiVerzeichnis, dateiName));
                 ObjectInputStream objstr = new ObjectInputStream(in)) {
            prjname = ladeDaten(objstr);
            } catch (Exception e) {
            new AutoDialog().display(anzeigeDGL_Strings.getString("Fehler_beim_Öffnen_der_Projektdatei"), e.toString(), anzeigeDGL_Strings.getString("OK"));
            return;
            }
            prjNameField.setText(prjname);
            discardAllEdits();

            Statics.projectChanged = false;    //nix gespeichert
            if(Statics.hauptFenster!=null) Statics.hauptFenster.setTitle(null);
            
            dgl.werteAuslesen(false);
            aktDiag.updateDiagramPlus();
            updateView();
    }

     //----------------------------------------------------------------------
    //  INPUT PROJEKT SPEICHERN
    //----------------------------------------------------------------------

    public void projektSpeichern(boolean fragen)
    {

        // A dialog appears when fragen is set or when the file still has the untitled default
        // name, so the first save always asks; later plain saves overwrite the remembered file
        // directly.
        if (fragen || dateiName.equals(anzeigeDGL_Strings.getString("Ohne_Titel.lagprj"))) {
            String text = anzeigeDGL_Strings.getString("Geben_Sie_Name_und_Ort_der_Lagrange-Projekt-Datei_(.lagprj)_an");                
            if (!Statics.os.contains("Mac") && !Statics.os.startsWith("Win")) {
                // Swing-Dateiauswahl
                JFileChooser fileDialog;
                fileDialog = new JFileChooser(Statics.defaultFolder);
                fileDialog.setDialogTitle(text);

                if (dateiVerzeichnis.length() != 0) 
                    fileDialog.setSelectedFile(new File(dateiVerzeichnis, adjustSuffix(dateiName, "lagprj")));
                fileDialog.setAcceptAllFileFilterUsed(false);
                fileDialog.setFileHidingEnabled(true);
                fileDialog.setFileFilter(new MyFilenameFilter("lagprj"));
                if (fileDialog.showSaveDialog(this) == JFileChooser.CANCEL_OPTION) {
                    return;
                }
                dateiVerzeichnis = fileDialog.getCurrentDirectory().getPath();
                dateiName = fileDialog.getSelectedFile().getName();
                // .lagprj is appended when missing: "bahn" becomes "bahn.lagprj", and "bahn.txt"
                // becomes "bahn.txt.lagprj", because unlike adjustSuffix this removes no existing
                // suffix.
                if(!dateiName.endsWith(".lagprj")) dateiName += ".lagprj";
            }
            else {    // native Dateiauswahl
                FileDialog fileOpenDialog;
                fileOpenDialog = new java.awt.FileDialog(new JFrame(), text, FileDialog.SAVE);
                if (Statics.defaultFolder.length() != 0) {
                    dateiVerzeichnis = Statics.defaultFolder;
                }
                fileOpenDialog.setDirectory(dateiVerzeichnis);
                fileOpenDialog.setFile(dateiName);
                fileOpenDialog.setFilenameFilter(new MyFilenameFilter("lagprj"));
                fileOpenDialog.setVisible(true);
                if (fileOpenDialog.getFile() == null) {
                    return;
                }
                dateiVerzeichnis = fileOpenDialog.getDirectory();
                dateiName = fileOpenDialog.getFile();
                if(!dateiName.endsWith(".lagprj")) dateiName += ".lagprj";
            }
        }
        // ladeDaten reads these sections back in this order, so a new section has to be placed in
        // the same position on both sides.
        try (ObjectOutputStream objstr = new ObjectOutputStream(new FileOutputStream( new File(dateiVerzeichnis, dateiName))))
        {
             // The newlines in the markers do no harm, because the reader checks only with
             // startsWith and indexOf.
             objstr.writeUTF("DataFormat2\n");
             objstr.writeUTF(prjNameField.getText());

             objstr.writeUTF("\nDGLData\n");
             dgl.writeData(objstr);

             objstr.writeUTF("\nExtrasData\n");
             extras.writeData(objstr);

             // No marker string is written here before the diagram data.
             aktDiag.writeKSData(objstr);

             objstr.writeUTF("\nInfoData\n");
             infoFenster.writeData(objstr);
             
             objstr.close();
             // The changed flag is cleared only after every section has been written; on failure
             // it stays set and the error is shown.
             Statics.projectChanged = false;    //nix gespeichert
        }
        catch (Exception e) {
            new AutoDialog().display(anzeigeDGL_Strings.getString("Fehler_beim_Speichern_der_Projektdatei"), e.toString(), anzeigeDGL_Strings.getString("OK"));
            return;
        }
        Statics.hauptFenster.setTitle(null);
    }


    //----------------------------------------------------------------------
    //  SPEICHERT PROJEKT ALS HTML-DATEI MIT APPLET-TAGS
    //----------------------------------------------------------------------

    public void projektAlsAppletSpeichern()
    {
        String dir = "", fname = "";                
        String text = anzeigeDGL_Strings.getString("Geben_Sie_Name_und_Ort_der_Aplett-Datei_(.html)_an");

        // The chooser preselects the project file's name with the suffix swapped to html, and the
        // chosen name is forced to end in .html.
        if (!Statics.os.contains("Mac") && !Statics.os.startsWith("Win")) {    // Swing-Dateiauswahl
            JFileChooser fileDialog;

            fileDialog = new JFileChooser(Statics.defaultFolder);
            fileDialog.setDialogTitle(text);

            if(dateiVerzeichnis.length()!=0)
                fileDialog.setSelectedFile(new File(dateiVerzeichnis, adjustSuffix(dateiName, "html")));
            fileDialog.setAcceptAllFileFilterUsed(false);
            fileDialog.setFileHidingEnabled(true);
            fileDialog.setFileFilter(new MyFilenameFilter("html"));

            if(fileDialog.showSaveDialog(this) == JFileChooser.CANCEL_OPTION) return;
            dir = fileDialog.getCurrentDirectory().getPath();
            fname = adjustSuffix( fileDialog.getSelectedFile().getName(), "html");
        }
        else {    // native Dateiauswahl
            FileDialog fileOpenDialog;

            fileOpenDialog = new java.awt.FileDialog(new JFrame(), text, FileDialog.SAVE);
            // Unlike the other native dialogs, this one does not switch to the default folder.
            fileOpenDialog.setDirectory(dateiVerzeichnis);
            fileOpenDialog.setFile(adjustSuffix(dateiName, "html"));
            fileOpenDialog.setFilenameFilter(new MyFilenameFilter("html"));
            fileOpenDialog.setVisible(true);
            if (fileOpenDialog.getFile() == null) return;
            fname = adjustSuffix( fileOpenDialog.getFile(), "html");
            dir = fileOpenDialog.getDirectory();                    
        }
        try (RandomAccessFile file = new RandomAccessFile(new File(dir, fname), "rw")) {
            // Needed because RandomAccessFile in "rw" mode would otherwise overwrite only the
            // start of an existing longer file.
            file.setLength(0);   // alten Inhalt verwerfen
            file.writeBytes(Statics.HTML_START);

            file.writeBytes(Statics.HTML_APPLET_START);
            // The placeholder has to be edited by hand in the HTML; ladeAppletDaten puts it in
            // front of the filename parameter.
            String pathURL = "http://www.site.example/path/";  // wird vom User editiert
            file.writeBytes("<param name=pathURL value=\"" + pathURL + "\">\n");
            // filename is the project file's name, not the html name, because the applet loads the
            // .lagprj file; spaces become %20, so "mein Projekt.lagprj" becomes
            // "mein%20Projekt.lagprj".
            String filename = dateiName.replace(" ", "%20");   // Teil der URL
            file.writeBytes("<param name=filename value=\"" + filename + "\">\n");
            file.writeBytes("<param name=Title value=\"" + GreekLetterPanel.refactorASCIIStr(prjNameField.getText()) + "\">\n");
            // Each component then appends its own data; the fallback in ladeAppletDaten reads the
            // parameters Type, DGLData, ExtraData and KSData.
            dgl.writeAppletData(file);
            extras.writeAppletData(file);
            aktDiag.aktKS.writeAppletData(file);
            
            file.writeBytes(Statics.HTML_APPLET_END);
            file.writeBytes(Statics.HTML_END);
        }
        catch (Exception e) {
            new AutoDialog().display(anzeigeDGL_Strings.getString("Fehler_beim_Speichern_der_Appletdatei"), e.toString(), anzeigeDGL_Strings.getString("OK"));
            return;
        }
    }

        //----------------------------------------------------------------------
    //  Erzeugt eine Textdatei mit den Projektdaten
    //----------------------------------------------------------------------

    public void projektDatenAlsTextExportieren()
    {
        String dir = "", fname = "";                
        String text = anzeigeDGL_Strings.getString("Geben_Sie_Name_und_Ort_der_Text-Datei_(.txt)_an");
        // Same dialog handling as the applet export, with the suffix forced to txt; the native
        // branch here does switch to the default folder.
        if (!Statics.os.contains("Mac") && !Statics.os.startsWith("Win")) {
            JFileChooser fileDialog;
            fileDialog = new JFileChooser(Statics.defaultFolder);
            fileDialog.setDialogTitle(text);

            if(dateiVerzeichnis.length() != 0) 
                fileDialog.setSelectedFile(new File(dateiVerzeichnis, adjustSuffix(dateiName, "txt")));
            fileDialog.setAcceptAllFileFilterUsed(false);
            fileDialog.setFileHidingEnabled(true);
            fileDialog.setFileFilter(new MyFilenameFilter("txt"));

            if(fileDialog.showSaveDialog(this) == JFileChooser.CANCEL_OPTION) return;
            dir = fileDialog.getCurrentDirectory().getPath();
            fname = adjustSuffix( fileDialog.getSelectedFile().getName(), "txt");
        }
        else {
            FileDialog fileOpenDialog;
            
            fileOpenDialog = new java.awt.FileDialog(new JFrame(), text, FileDialog.SAVE);
            if(Statics.defaultFolder.length()!=0) dateiVerzeichnis = Statics.defaultFolder;
            fileOpenDialog.setDirectory(dateiVerzeichnis);
            fileOpenDialog.setFile(adjustSuffix(dateiName, "txt"));
            fileOpenDialog.setFilenameFilter(new MyFilenameFilter("txt"));
            fileOpenDialog.setVisible(true);
            if (fileOpenDialog.getFile() == null) return;
            dir = fileOpenDialog.getDirectory();                    
            fname = adjustSuffix(fileOpenDialog.getFile(), "txt");
        }
        // writeBytes keeps only the low eight bits of each char.
        try (RandomAccessFile file = new RandomAccessFile(new File(dir, fname), "rw")) {
            file.setLength(0);   // alten Inhalt verwerfen
            
            // The text holds a project-name line, followed by the dialog's text output and then
            // the extras' text output.
            file.writeBytes(anzeigeDGL_Strings.getString("Projektname:_") + prjNameField.getText() + "\n");
            dgl.writeTextData(file);
            extras.writeTextData(file);
        } catch (Exception e) {
            new AutoDialog().display(anzeigeDGL_Strings.getString("Fehler_beim_Speichern_der_Textdatei"), e.toString(), anzeigeDGL_Strings.getString("OK"));
        }
    }

    public void tabelleAlsTextExportieren()
    {
        // Same dialog handling as projektDatenAlsTextExportieren, but the main table follows the
        // dialog text after an empty line.
        String dir = "", fname = "";                
        String text = anzeigeDGL_Strings.getString("Geben_Sie_Name_und_Ort_der_Tabellen-Datei_(.txt)_an");
        if (!Statics.os.contains("Mac") && !Statics.os.startsWith("Win")) {
            JFileChooser fileDialog;
            fileDialog = new JFileChooser(Statics.defaultFolder);
            fileDialog.setDialogTitle(text);

            if(dateiVerzeichnis.length() != 0) 
                fileDialog.setSelectedFile(new File(dateiVerzeichnis, adjustSuffix(dateiName, "txt")));
            fileDialog.setAcceptAllFileFilterUsed(false);
            fileDialog.setFileHidingEnabled(true);
            fileDialog.setFileFilter(new MyFilenameFilter("txt"));

            if(fileDialog.showSaveDialog(this) == JFileChooser.CANCEL_OPTION) return;
            dir = fileDialog.getCurrentDirectory().getPath();
            fname = adjustSuffix( fileDialog.getSelectedFile().getName(), "txt");
        }
        else {
            FileDialog fileOpenDialog;
            
            fileOpenDialog = new java.awt.FileDialog(new JFrame(), text, FileDialog.SAVE);
            if(Statics.defaultFolder.length()!=0) dateiVerzeichnis = Statics.defaultFolder;
            fileOpenDialog.setDirectory(dateiVerzeichnis);
            fileOpenDialog.setFile(adjustSuffix(dateiName, "txt"));
            fileOpenDialog.setFilenameFilter(new MyFilenameFilter("txt"));
            fileOpenDialog.setVisible(true);
            if (fileOpenDialog.getFile() == null) return;
            fname = adjustSuffix(fileOpenDialog.getFile(), "txt");
            dir = fileOpenDialog.getDirectory();                    
        }
        try (RandomAccessFile file = new RandomAccessFile(new File(dir, fname), "rw")) {
            file.setLength(0);   // alten Inhalt verwerfen
            
            file.writeBytes(anzeigeDGL_Strings.getString("Projektname:_") + prjNameField.getText() + "\n");
            dgl.writeTextData(file);
            file.writeBytes("\n");
            // This is always the main tabelle, even while the extras tab with its own table is
            // selected.
            tabelle.writeTextData(file);
        } catch (Exception e) {
            new AutoDialog().display(anzeigeDGL_Strings.getString("Fehler_beim_Speichern_der_Textdatei"), e.toString(), anzeigeDGL_Strings.getString("OK"));
        }
    }

    public void diagrammAlsBildExportieren(String format)
    {
        VectorGraphics graphics=null;
        JFileChooser fileDialog;

        // Always the Swing chooser, on every system.
        fileDialog = new JFileChooser(Statics.defaultFolder);
        fileDialog.setDialogTitle(anzeigeDGL_Strings.getString("Geben_Sie_Name_und_Ort_der_Bild-Datei_an."));
        if (dateiVerzeichnis.length() != 0) 
            fileDialog.setSelectedFile(new File(dateiVerzeichnis, adjustSuffix(dateiName, format)));
        fileDialog.setAcceptAllFileFilterUsed(false);
        fileDialog.setFileHidingEnabled(true);
        // The argument png selects the raster group gif, jpg and png; any other value selects the
        // vector group svg, swf, emf, pdf and eps.
        if(format.equals("png")) {
            fileDialog.addChoosableFileFilter(new MyFilenameFilter("gif"));
            fileDialog.addChoosableFileFilter(new MyFilenameFilter("jpg"));
            fileDialog.addChoosableFileFilter(new MyFilenameFilter("png"));
        }
        else {
            fileDialog.addChoosableFileFilter(new MyFilenameFilter("svg"));
            fileDialog.addChoosableFileFilter(new MyFilenameFilter("swf"));
            fileDialog.addChoosableFileFilter(new MyFilenameFilter("emf"));
            fileDialog.addChoosableFileFilter(new MyFilenameFilter("pdf"));
            fileDialog.addChoosableFileFilter(new MyFilenameFilter("eps"));
        }
        // Preselects the filter matching the requested format; the cast holds because the
        // accept-all filter is switched off, which leaves only MyFilenameFilter entries.
        for (FileFilter f : fileDialog.getChoosableFileFilters())
            if (((MyFilenameFilter) f).extension.equals(format)) fileDialog.setFileFilter(f);

        if(fileDialog.showSaveDialog(this) == JFileChooser.CANCEL_OPTION) return;
        try{
            File file = fileDialog.getSelectedFile();
            // The format written is that of the filter picked in the dialog, not the argument:
            // asking for pdf and then picking svg writes SVG.
            format = ((MyFilenameFilter) fileDialog.getFileFilter()).extension;
            // A name "bild" with the png filter gives "bild.png", and "bild.pdf" with the svg
            // filter gives "bild.svg".
            file = new File(fileDialog.getCurrentDirectory().getPath(), adjustSuffix(file.getName(), format)); // für den Fall, das man den Namen nicht mit Punkt versehen hat

            // Only one of these branches matches, because the format comes from one of the eight
            // filters.
            if(format.equals("gif") || format.equals("jpg") || format.equals("png")) { // ImageGraphics2D
                graphics = new ImageGraphics2D(file, aktDiag.aktKS, format);
            }

            if(format.equals("eps")) {
                //EPSGraphics2D - EPS-Rendering
                graphics = new EPSGraphics2D(file, aktDiag.aktKS);
            }

            if(format.equals("pdf")) {
                // PDFGraphics2D - PDF-Rendering
                graphics = new PDFGraphics2D( file, aktDiag.aktKS);
            }

            if(format.equals("svg")) {
                // SVGGraphics2D - SVG-Rendering
                graphics = new SVGGraphics2D( file, aktDiag.aktKS);
            }

            if(format.equals("swf")) {
                // SWFGraphics2D - SWF-Rendering (Flash)
                graphics = new SWFGraphics2D( file, aktDiag.aktKS);
            }

            if(format.equals("emf")) {
                // EMFGraphics2D - EMF Rendering (MS Office)
                graphics = new EMFGraphics2D( file, aktDiag.aktKS);
            }

            // The current coordinate system draws itself into the export graphics between
            // startExport and endExport.
            if (graphics!=null) {
                graphics.startExport();
                aktDiag.aktKS.export(graphics);
                graphics.endExport();
            }
        } catch (Exception e) {
            new AutoDialog().display(anzeigeDGL_Strings.getString("Fehler_beim_Speichern_der_Bilddatei"), e.toString(), anzeigeDGL_Strings.getString("OK"));
        }
    }

     //----------------------------------------------------------------------
    //  NEUES PROJEKT ANLEGEN
    //----------------------------------------------------------------------

    public void neuesProjekt( )
    {
        // Unsaved changes need confirmation, as in projektLaden.
        if(Statics.projectChanged)
            if(!new AutoDialog().display(anzeigeDGL_Strings.getString("Neuanlage_eines_Projekts."), 
                                         anzeigeDGL_Strings.getString("Das_aktuelle_Projekt_wurde_bearbeitet,_die_Änderungen_gehen_verloren!"),
                                         anzeigeDGL_Strings.getString("Weiter"), anzeigeDGL_Strings.getString("Abbrechen"))) return;

        prjNameField.setText(anzeigeDGL_Strings.getString("Neues_Projekt"));
        // Both dialogs are reset: it switches to 2D and clears it, then switches to 1D and clears
        // it, leaving 1D active; each switch also refreshes the view and discards the undo
        // history.
        to2D(true);
        dgl.neu();  // 2D-Daten zurücksetzen
        to1D(true); // wird auf 1D umgeschaltet
        dgl.neu();
        // One coordinate system is created, as in ladeAppletDaten.
        aktDiag.createKSysteme(1, true, false);
        (new ProjektEinstellungen(Statics.hauptFenster, true)).showPrefs();
        
        discardAllEdits();  
        // The file name follows the project name as left by the preferences dialog, so "Pendel"
        // gives "Pendel.lagprj"; a plain save then goes to the remembered directory without a
        // dialog, unless the name equals the untitled default.
        dateiName = adjustSuffix(prjNameField.getText(), "lagprj");
        infoFenster.setText("");
        Statics.hauptFenster.setTitle(null);
        // Cleared last, so the resets above do not leave the project marked as changed.
        Statics.projectChanged = false;
    }

    private String adjustSuffix(String fname, String suffix)
    {
       // Drops the text from the last dot only when that dot is not the first character, then
       // appends the suffix: "a.lagprj" with txt gives "a.txt", "a" gives "a.txt", and ".lagprj"
       // gives ".lagprj.txt".
       int pindex = fname.lastIndexOf('.');
       if(pindex>0) fname = fname.substring(0,pindex);
       fname +=  "." + suffix;
       return fname;
    }

    //----------------------------------------------------------------------
    //  Dateifilter nach den Endung
    //----------------------------------------------------------------------

    public class MyFilenameFilter extends FileFilter implements FilenameFilter
    {
        /**
         * Held without a dot; accept(File) compares it with the lowercased name suffix, while
         * accept(File, String) compares it exactly.
         */
        public String extension;
        public MyFilenameFilter(String ext)
        {
            extension = ext;
        }

        /**
         * "Plot.PNG" gives "png"; "plot." and ".png" give null, because the dot must be neither
         * the first nor the last character.
         */
        public String getExtension(File f) {
            String ext = null;
            String s = f.getName();
            int i = s.lastIndexOf('.');

            if (i > 0 && i < s.length() - 1) {
                ext = s.substring(i + 1).toLowerCase();
            }
            return ext;
        }

        /**
         * The JFileChooser path: directories always pass, so the user can navigate into them.
         */
        public boolean accept(File f)
        {
            if (f.isDirectory()) return true;

            String fextension = getExtension(f);
            if ((fextension != null)) {
                if(fextension.equals(extension))
                    return true;
            }
            return false;
        }

        /**
         * The native FileDialog path: compares the name's tail from the last dot with "." +
         * extension case-sensitively, so "x.lagprj" passes and "x.LAGPRJ" does not.
         */
        public boolean accept(File f, String s)
        {
            if(s.lastIndexOf(".")>-1) {
                String fextension = s.substring(s.lastIndexOf("."));

                if ((fextension != null)) {
                    if(fextension.equals("." + extension)) return true;
                }
            }
            return false;
        }

        /**
         * Other extensions, such as lagprj, html and txt, fall back to the bare extension as their
         * description.
         */
        public String getDescription() {
            if(extension.equals("gif")) return Statics.anzeigeDGL_Strings.getString("GIF-Datei");
            if(extension.equals("jpg")) return Statics.anzeigeDGL_Strings.getString("JPEG-Datei");
            if(extension.equals("png")) return Statics.anzeigeDGL_Strings.getString("PNG-Datei");
            if(extension.equals("eps")) return Statics.anzeigeDGL_Strings.getString("EPS-Datei");
            if(extension.equals("pdf")) return Statics.anzeigeDGL_Strings.getString("PDF-Datei");
            if(extension.equals("svg")) return Statics.anzeigeDGL_Strings.getString("SVG-Datei");
            if(extension.equals("swf")) return Statics.anzeigeDGL_Strings.getString("SWF-Datei");
            if(extension.equals("emf")) return Statics.anzeigeDGL_Strings.getString("EMF-Datei");
            return extension;
        }
    }

    /**
     * A negative size toggles the table; a size from 0 to 1 places the divider at that fraction of
     * the width.
     */
    public void showhideTable(double size) {   //   size ist der Wert für die Position des Divider als Anteil der Gesamtbreite
        String s="";
        double tbreite = tabelle.evalTabWidth();
        if(size < 0) {
            // The table counts as hidden when the divider lies beyond 99% of the width: with width
            // 1000 and divider 995 > 990 it opens at 1 - tbreite / diagram width, so tbreite 250
            // and a diagram 1000 wide give 0.75.
            if(anzeigePane.getDividerLocation() > 0.99*anzeigePane.getWidth())
            {
                anzeigePane.setDividerLocation(1.0 - tbreite/aktDiag.getWidth());
                ((Tabelle) tablePane.getComponent(0)).tab.requestFocus();
                s = anzeigeDGL_Strings.getString("Ausblenden");
            }
            else
            {
                anzeigePane.setDividerLocation(1.0);
                aktDiag.requestFocus();
                focusOwner = null;
                s = anzeigeDGL_Strings.getString("Einblenden");
            }
        }
        else {
            // Above 0.8 the table is first fully hidden, and then the divider is moved to size.
            if(size > 0.8) {
                anzeigePane.setDividerLocation(1.0); // zuerst ausblenden
                aktDiag.requestFocus();
                focusOwner = null;
                s = anzeigeDGL_Strings.getString("Einblenden");
            }
            anzeigePane.setDividerLocation(size);
            ((Tabelle) tablePane.getComponent(0)).tab.requestFocus();
            s = anzeigeDGL_Strings.getString("Ausblenden");
        }
        
         // The menu entry then offers the opposite action.
         if(Statics.hauptFenster!=null) Statics.hauptFenster.tabShowItem.setText(s);
    }
    
    /**
     * Every undoable edit goes through here so the main window's undo and redo items stay current;
     * without a main window only the manager is updated.
     */
    public void addEdit(UndoableEdit ue) {
        undoManager.addEdit(ue);
        if(Statics.hauptFenster!=null) Statics.hauptFenster.updateUndoRedoItems();
    }
    
    /**
     * Used on every dimension switch, load and new project; it also refreshes the undo and redo
     * items.
     */
    public void discardAllEdits() {
        undoManager.discardAllEdits();
        if(Statics.hauptFenster!=null) Statics.hauptFenster.updateUndoRedoItems();
    }
    
    public void setErrorLabel(String s)
    {
        // Does nothing while errorLab has not been created yet.
        if(errorLab!=null)
        {
        errorLab.setForeground(new Color(204, 0, 0));
        errorLab.setText(s );
        }
     }
    
    /**
     * Returns the current text, whether it was set as an error or as a warning.
     */
    public String getErrorLabel()
    {
        return errorLab.getText();
    }
    
    /**
     * Uses the same area as setErrorLabel but in orange; a later call to either method replaces
     * the text.
     */
    public void setWarningLabel(String s)
     {
         if(errorLab!=null)
         {
         errorLab.setForeground(new Color(235, 133, 0));
         errorLab.setText(s );
         }
      }
    
    /**
     * Replaces whatever the palette area shows with the given content pane.
     */
    public void updateDiagPalettPanel(Container cPane)
    {
        kspalettPanel.removeAll();
        kspalettPanel.add(cPane);
        kspalettPanel.repaint();
    }

    // Variablendeklaration - nicht modifizieren//GEN-BEGIN:variables
    public javax.swing.JSplitPane anzeigePane;
    private javax.swing.JPanel dglPanel;
    private javax.swing.JScrollPane errScrollPane;
    /**
     * The one text area shared by error and warning messages.
     */
    private javax.swing.JTextArea errorLab;
    private javax.swing.JPanel errorPanel;
    private javax.swing.JPanel extrasPanel;
    private javax.swing.JButton infoButt;
    private javax.swing.JPanel kspalettPanel;
    protected javax.swing.JTextField prjNameField;
    public javax.swing.JTabbedPane tabPane;
    /**
     * Shows only the table of the selected tab, swapped in tabPaneStateChanged.
     */
    private javax.swing.JPanel tablePane;
    private javax.swing.JPanel viewPane;
    // Ende der Variablendeklaration//GEN-END:variables

}
