/*
 * Hosts one to four coordinate systems (Koordinatensystem) in nested split panes, tracks the one
 * that the context menu and palette act on (aktKS), and writes or reads their layout tag and
 * per-system data through object streams. A shared context menu copies the solution's value table
 * to the clipboard, switches between plotting everything and plotting only the table selection,
 * and sets axis options on aktKS. It enables its items by fixed index each time it opens. A
 * transparent overlay panel is added in paint while sliderState is nonzero; it draws a slider box
 * and receives mouse and key events that write point size, line width or a colour index straight
 * into Statics.anzeige.dgl or Statics.anzeige.extras, after which every system is redrawn. Colours
 * come from a static 306-entry spectrum, and the drawing settings held in static fields are shared
 * by all instances and reset by each constructor.
 */
package Lagrange;

import GUI_Tools.KSEinstellung;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 *
 *<DD><DL>
 *     <DT><B>Description:</B></DT>
 *     <DD>
 *         The class Diagramm is responsible for a set (1, 2, 3, or 4) of coordinate systems and their layout.<P>
 *         It shows a slider overlay so that the user can adjust plotting properties.
 *     </DD>
 *</DL></DD>
 */
public class Diagramm extends JPanel implements MouseListener, MouseMotionListener, KeyListener, ClipboardOwner{

	// alle Kindkomponenten der Diagrammsammlung
    protected KSPalette palette;         //Palettenfenster für einzelnes KS
    /**
     * Axis settings dialog, created only when not running as an applet, so each use tests it for
     * null, as createKSysteme and handlePopupMenu do.
     */
    protected KSEinstellung einst;
    /**
     * The item order of this menu is relied on: the visibility listener and switchPRO_LIGHT
     * address items by index 0 to 13, so inserting or removing an item shifts every index used
     * there.
     */
    protected JPopupMenu popup = new JPopupMenu(); //Menu
    /**
     * Submenu of axis choices for aktKS at popup index 7; setAuftragungsPopupMenu rebuilds it
     * whenever the number or kind of systems changes.
     */
    private JMenu auftrPopupMenu = new JMenu(Statics.gui_Strings.getString("Achsenauftragung"));

    /**
     * Each row is {menu label, right-axis variable, up-axis variable}. The label also serves as
     * the action command that setAuftragungsPopupMenu matches, and a label of "---" becomes a
     * separator. Used when the equation is not a DGL2D.
     */
    protected static final String[][] auftrPopupItems = new String[][]
        {{Statics.gui_Strings.getString("s_vs_t"), "t", "s"},
          {Statics.gui_Strings.getString("v_vs_t"), "t", "v"},
          {"---","",""},
          {Statics.gui_Strings.getString("s_vs_t2"),"t²", "s"},
          {Statics.gui_Strings.getString("v_vs_s") ,"s", "v"}};
    /**
     * Same row layout as auftrPopupItems, used for DGL2D: every component against t, then the two
     * phase-plane plots after the separator.
     */
    protected static final String[][] auftrPopupItems2D = new String[][]
        {{"x vs. t","t", "x"},
          {"y vs. t","t", "y"},
          {"z vs. t","t", "z"},
          {"vx vs. t","t", "vx"},
          {"vy vs. t","t", "vy"},
          {"vz vs. t","t", "vz"},
          {"ax vs. t","t", "ax"},
          {"ay vs. t","t", "ay"},
          {"az vs. t","t", "az"},
          {"---","",""},
          {"y vs. x","x", "y"},
          {"vy vs. vx","vx", "vy"}};

    /**
     * Rows here carry a label and three axis names instead of two.
     */
    protected static final String[][] auftrPopupItems3D3D = new String[][]
        {{"x, y, z",  "x", "y", "z"},
          {"vx, vy, vz",  "vx", "vy", "vz"},
          {"ax, ay, az",  "ax", "ay", "az"}};

    // Scollrad
    protected boolean scrollRad = true;
    // Achsen-Autoanpassung
    protected boolean achsenDehnen = true;
    // 0: kein Slider,  1: PktGroesseDGL, 2: BreiteDGL, 3: FarbeDGL, 4: AuswahlFarbe
    protected int sliderState = 0;
    /**
     * States 5 to 8 also exist: 5 and 6 set the comparison function's width and colour, 7 and 8
     * the comparison values' point size and colour. The value is a size in 0..16 for states 1, 2,
     * 5 and 7, or an index into colorArray for states 3, 4, 6 and 8.
     */
    protected int sliderValue;
    /**
     * Value passed to setSliderStatus; Escape in keyPressed writes it back to the target of the
     * current state.
     */
    protected int sliderSave;
    /**
     * Laid over the whole diagram while a slider is active. It, not Diagramm, is registered for
     * mouse and key events, so slider input arrives only while it is added. Its paint draws its
     * normal contents first and then the slider box on top, antialiased.
     */
    private JPanel overlay = new JPanel(){
        @Override
		public void paint(Graphics g){
            super.paint(g);
            ((Graphics2D)g).setRenderingHint(
                RenderingHints.KEY_ANTIALIASING,
	        RenderingHints.VALUE_ANTIALIAS_ON);
            paintSlider(g);
        }
    };

    //Legende mit Farben der Kurven in Grafikebenen
    private Legend legend;
    /**
     * Top-left corner of the legend in panel coordinates; adjustLegend clamps it and, when an
     * anchor flag is set, recomputes it.
     */
    private int legendX = 10;
    private int legendY = 10;
    /**
     * Gap to the right edge used when legendOnRight holds; legDY is the matching gap to the bottom
     * edge when legendOnBottom holds.
     */
    private int legDX = 15;
    private int legDY = 0;
    /**
     * When set, these anchor flags make adjustLegend override the clamped position with one
     * measured from the right or bottom edge.
     */
    private boolean legendOnRight = true;
    private boolean legendOnBottom = false;
    /**
     * Gates both the painting of the legend in paint and its repositioning in adjustLegend.
     */
    protected boolean showLegend = false;

    /**
     * Set to true before each update or redraw triggered from here, and cleared again by
     * updateDiagram and redrawDiagram once all systems have been processed.
     */
    protected boolean needsUpdate;

    // Koordinatensysteme
    protected Vector Koordinatensysteme = new Vector();
    /**
     * Chooses side by side (true) or stacked (false) for two or three systems. createKSysteme
     * stores it and writeKSData encodes it in the tag. Four systems always form a 2×2 grid.
     */
    protected boolean nebeneinander = false;
    // derzeit angewaehltes KS, auf das sich PopupMenu und Palette beziehen
    public Koordinatensystem aktKS;

    /**
     * Built once at class load with 306 colours, so colour indices run from 0 to 305 and the
     * colour slider bar is 306 pixels wide.
     */
    protected static Color[] colorArray = erzeugeFarbArray();

    // allgemeine Darstellungseigenschaften, die für alle KS gelten:
    protected static Color zeichenFarbe;
    /**
     * Static like zeichenFarbe; the slider handlers keep it in step with dgl.auswFarbIndex, and it
     * is shared by every Diagramm.
     */
    protected static Color auswahlFarbe;
    /**
     * Label font; setFont replaces it only with fonts that do not come from the look and feel.
     */
    protected static Font beschrFont    = new Font("Sans Serif", Font.PLAIN, 15);

    // allgemeine Einstellungen für alle KS
    protected static boolean showMainGrid = true;
    /**
     * These flags are static, so einstellungenGeaendert or another constructor call changes them
     * for all diagrams at once.
     */
    protected static boolean showSmallGrid = true;
    protected static boolean achsenFaerben = true;
    /**
     * True plots every row of the solution; false plots only the table selection. The context menu
     * toggles it and reads it to label popup item 4.
     */
    protected static boolean plotAll = true;

    /**
     * Requires Statics.anzeige and its dgl to exist already, because Legend and createKSysteme
     * read them. Builds the context menu, palette, legend and overlay, then a single coordinate
     * system.
     */
    public Diagramm(){
        // Applets get no settings dialog, which leaves einst null for the whole lifetime of the
        // panel.
        if (!Statics.isApplet) {
        	einst = new KSEinstellung(null);
        }
        // Every resize passes through hasBeenResized, which lays out the systems again and
        // stretches the overlay over the full panel.
        this.addComponentListener(new ComponentAdapter(){
                @Override
				public void componentResized(ComponentEvent evt){
                    hasBeenResized();
                }
            }
        );

        // One listener serves every fixed menu item. handlePopupMenu tells them apart by action
        // command, which for a JMenuItem without an explicit command is its text, so the command
        // is the localized label.
        ActionListener al = new ActionListener()
           {  public void actionPerformed(ActionEvent e)
              { handlePopupMenu(e.getActionCommand(), (JMenuItem)e.getSource());
              }
           };
        JMenuItem mit = new JMenuItem(Statics.gui_Strings.getString("Alle_Werte_kopieren"));
        // In an applet the copy items get alternative labels and stay disabled; their commands
        // then no longer equal the strings handlePopupMenu tests for.
        if (Statics.isApplet) mit.setText(Statics.gui_Strings.getString("Alle_Werte_kopieren_noApplet"));
        mit.addActionListener(al);
        if (Statics.isApplet) mit.setEnabled(false);
        popup.add(mit);
        mit = new JMenuItem(Statics.gui_Strings.getString("Auswahl_kopieren"));
        if (Statics.isApplet) mit.setText(Statics.gui_Strings.getString("Auswahl_kopieren_noApplet"));
        mit.addActionListener(al);
        if (Statics.isApplet) mit.setEnabled(false);
        popup.add(mit);
        popup.add(new JSeparator());
        mit = new JMenuItem(Statics.gui_Strings.getString("Auswahl_aufheben"));
        mit.addActionListener(al);
        popup.add(mit);
        // Popup index 4. Its text is switched between this label and "Alles_zeichnen" when the
        // menu opens, and handlePopupMenu has a branch for each.
        mit = new JMenuItem(Statics.gui_Strings.getString("Nur_Auswahl_zeichnen"));
        mit.addActionListener(al);
        popup.add(mit);
        mit = new JMenuItem(Statics.gui_Strings.getString("Als_neue_Startwerte_übernehmen"));
        mit.addActionListener(al);
        popup.add(mit);
        popup.add(new JSeparator());
        popup.add(auftrPopupMenu);
        // Popup index 8: four check boxes for automatic axis fitting. Their check state is rebuilt
        // from aktKS each time the menu opens, so exactly one is shown as selected.
        JMenu untermenu = new JMenu(Statics.gui_Strings.getString("automatische_Achsen"));
        mit = new JCheckBoxMenuItem(Statics.gui_Strings.getString("beide_Achsen"));
        mit.addActionListener(al);
        mit.setSelected(true);
        untermenu.add(mit);
        mit = new JCheckBoxMenuItem(Statics.gui_Strings.getString("nur_Rechtsachse"));
        mit.addActionListener(al);
        untermenu.add(mit);
        mit = new JCheckBoxMenuItem(Statics.gui_Strings.getString("nur_Hochache"));
        mit.addActionListener(al);
        untermenu.add(mit);
        mit = new JCheckBoxMenuItem(Statics.gui_Strings.getString("ausgeschaltet"));
        mit.addActionListener(al);
        untermenu.add(mit);
        popup.add(untermenu);
        mit = new JMenuItem(Statics.gui_Strings.getString("Hoch-_an_Rechtsachse_anpassen"));
        mit.addActionListener(al);
        popup.add(mit);
        mit = new JMenuItem(Statics.gui_Strings.getString("Rechts-_an_Hochachse_anpassen"));
        mit.addActionListener(al);
        popup.add(mit);
        // Popup index 11; the listener resets its check mark from aktKS.achseSichtbar on every
        // opening.
        mit = new JCheckBoxMenuItem(Statics.gui_Strings.getString("Achsen_immer_sichtbar"));
        mit.setSelected(true);
        mit.addActionListener(al);
        popup.add(mit);

        // Added only outside applets, becoming indices 12 and 13. This is why the listener and
        // switchPRO_LIGHT skip index 13 in applets.
        if (!Statics.isApplet) {
            popup.add(new JSeparator());
            mit = new JMenuItem(Statics.anzeigeDGL_Strings.getString("Achsen_einstellen..."));
            mit.addActionListener(al);
            popup.add(mit);
        }
        // Runs before each showing. Every item is disabled first, then items are turned on by
        // index according to the number of computed values, the table selection, plotAll and the
        // state of aktKS.
        popup.addPopupMenuListener(new PopupMenuListener(){
            public void popupMenuWillBecomeVisible(PopupMenuEvent evt){
                for (int i = 0; i < popup.getComponentCount(); i++){
                    popup.getComponent(i).setEnabled(false);
                }
                // Copying everything needs more than one computed value.
                if (Statics.anzeige.dgl.werteAnzahl > 1 && !Statics.isApplet) popup.getComponent(0).setEnabled(true);
                // The axis-choice submenu and the automatic-axis submenu are always available.
                popup.getComponent(7).setEnabled(true);
                popup.getComponent(8).setEnabled(true);
                // With a selection, copy-selection, clear-selection and take-as-start-values
                // become available, and item 4 offers the opposite of the current plotAll mode.
                if (Statics.anzeige.tabelle.tab.getSelectedRowCount() > 0){
                   if (!Statics.isApplet) popup.getComponent(1).setEnabled(true);
                   popup.getComponent(3).setEnabled(true);
                   if (Statics.anzeige.tabelle.tab.getSelectedRowCount() != 0){
                       popup.getComponent(5).setEnabled(true);
                       // Example: with plotAll true the label reads "Nur_Auswahl_zeichnen";
                       // choosing it sets plotAll to false, so the next opening shows
                       // "Alles_zeichnen".
                       String s =  Statics.gui_Strings.getString("Alles_zeichnen");
                       if (plotAll) s = Statics.gui_Strings.getString("Nur_Auswahl_zeichnen");
                       ((JMenuItem)popup.getComponent(4)).setText(s);
                       popup.getComponent(4).setEnabled(true);
                   }
                }
                else {
                    // Without a selection, clearing and returning to full plotting stay possible
                    // only while plotAll is false.
                    if (!plotAll){
                        popup.getComponent(3).setEnabled(true);
                        String s =  Statics.gui_Strings.getString("Alles_zeichnen");
                        ((JMenuItem)popup.getComponent(4)).setText(s);
                        popup.getComponent(4).setEnabled(true);
                    }
                }
                // Only one of the four rechtsAnp/hochAnp combinations can hold, so exactly one
                // check box ends up selected.
                JMenu anpMenu = (JMenu)popup.getComponent(8);
                for (int i=0; i<anpMenu.getItemCount(); i++){
                    anpMenu.getItem(i).setSelected(false);
                }

                if (aktKS.rechtsAnp && aktKS.hochAnp)
                    anpMenu.getItem(0).setSelected(true);
                if (aktKS.rechtsAnp && !aktKS.hochAnp)
                    anpMenu.getItem(1).setSelected(true);
                if (!aktKS.rechtsAnp && aktKS.hochAnp)
                    anpMenu.getItem(2).setSelected(true);
                if (!aktKS.rechtsAnp && !aktKS.hochAnp)
                    anpMenu.getItem(3).setSelected(true);
                // The two axis-matching items and the axis-visibility check box are always
                // enabled.
                popup.getComponent(9).setEnabled(true);
                popup.getComponent(10).setEnabled(true);
                popup.getComponent(11).setEnabled(true);
                if (aktKS.achseSichtbar)
                    ((JCheckBoxMenuItem)popup.getComponent(11)).setSelected(true);
                else
                    ((JCheckBoxMenuItem)popup.getComponent(11)).setSelected(false);

                // The settings-dialog item is enabled only in the PRO version.
                if (!Statics.isApplet) popup.getComponent(13).setEnabled(Statics.PRO_VERSION);
            }
            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt){}
            public void popupMenuCanceled(PopupMenuEvent evt){}
        });

        this.setComponentPopupMenu(popup);

        // Created before createKSysteme because setPaletteValues and setAuftragungsPopupMenu both
        // use the palette.
        palette = new KSPalette(auftrPopupItems);

        // These fields are static, so constructing another Diagramm resets them for every existing
        // one as well.
        showMainGrid = true;
        showSmallGrid = true;
        achsenFaerben = true;
        plotAll = true;
        // Index 0 is the first, dark red entry. Index 160 falls in the fourth ramp of the
        // spectrum, where blue is full and green is falling.
        zeichenFarbe = colorArray[0];
        auswahlFarbe = colorArray[160];
        scrollRad = true;
        achsenDehnen = true;
        legend = new Legend(Statics.anzeige);
        // Null layout: the top-level child is sized by hand in layoutKSysteme and hasBeenResized.
        this.setLayout(null);
        // A background with alpha 0 keeps the diagrams visible under the slider box.
        overlay.setBackground(new Color(0,0,0,0));
        // Provisional bounds. hasBeenResized stretches the overlay to the whole panel, so its
        // event coordinates match the getWidth()/getHeight() based geometry used by the slider
        // handlers.
        overlay.setBounds(100,100,600,600);
        // The overlay receives the input because it lies on top of the diagrams when added.
        overlay.addMouseListener(this);
        overlay.addMouseMotionListener(this);
        overlay.addKeyListener(this);
        // erzeugt immer ein KS
        createKSysteme(1, true, false);

    }

    /**
     * Gives the single top-level child the full panel, then asks each system's container to lay
     * out again. With four systems the direct parent is an inner split pane, so its parent, the
     * outer pane, is laid out to refresh both rows. With one system the parent is this null-layout
     * panel, where doLayout has no layout manager to run.
     */
    private void layoutKSysteme(){
        this.getComponent(0).setBounds(0, 0, getWidth(), getHeight());
        for (int i=0; i<Koordinatensysteme.size(); i++){
            if (Koordinatensysteme.size()>3){
                ((Koordinatensystem)Koordinatensysteme.get(i)).getParent().getParent().doLayout();
            }
            else {
            ((Koordinatensystem)Koordinatensysteme.get(i)).getParent().doLayout();
            }
        }
    }

    /**
     * Called on each resize. The overlay is stretched over the whole panel so that its mouse
     * coordinates equal this panel's, which the slider handlers rely on when they centre the box
     * on getWidth()/getHeight().
     */
    public void hasBeenResized(){
        this.getComponent(0).setBounds(0, 0, getWidth(), getHeight());
        adjustLegend();
        layoutKSysteme();
        overlay.setBounds(0,0, getWidth(), getHeight());
        redrawDiagram();
    }

    /** erzeugt 1 bis 4 Koordinatensysteme gemäß Parameter, anfangs noch mit Standardauftragung */
    public final void createKSysteme(int anzahl, boolean neben, boolean update){
        nebeneinander = neben;
        // removeAll also detaches the overlay, so the slider state is reset along with it.
        this.removeAll();
        sliderState = 0;
        // Old systems are dropped rather than reused; their per-system settings are lost unless
        // readKSData restores them afterwards.
        Koordinatensysteme.removeAllElements();
        Koordinatensystem k1;
        Koordinatensystem k2;
        JSplitPane sp1;
        JSplitPane sp2;
        Koordinatensystem k3;
        int ksBreite;
        int ksHoehe;
        // Values other than 1 to 4 match no case: no system is created, and aktKS keeps pointing
        // at the previous, now detached, system.
        switch (anzahl){
           case 1:
               // Only the single system receives the current panel size. At construction this is
               // 0×0, and hasBeenResized later gives it the real bounds as component 0.
               ksBreite = getWidth();
               ksHoehe = getHeight();
               Koordinatensystem k = new Koordinatensystem(this, ksBreite, ksHoehe);
               Koordinatensysteme.add(k);
               aktKS = k;
               this.add(k);
               break;
           // Two systems share one split pane with its divider in the middle; a resize weight of
           // 0.5 spreads extra space evenly.
           case 2: JSplitPane sp = new JSplitPane();
               sp.setDividerSize(5);
               sp.setResizeWeight(0.5);
               k1 = new Koordinatensystem(this);
               Koordinatensysteme.add(k1);
               k2 = new Koordinatensystem(this);
               Koordinatensysteme.add(k2);
               if (nebeneinander){
                   sp.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
                   sp.setLeftComponent(k1);
                   sp.setRightComponent(k2);
               }
               else {
                   sp.setOrientation(JSplitPane.VERTICAL_SPLIT);
                   sp.setTopComponent(k1);
                   sp.setBottomComponent(k2);
                   }
               this.add(sp);
               sp.setDividerLocation(0.5);
               aktKS = k1;
               break;
           // Three systems: sp1 gives the first about a third (0.33) and holds sp2, which splits
           // the rest evenly, so the second and third get about 0.67 × 0.5 ≈ 0.33 each.
           case 3: sp1 = new JSplitPane();
               sp1.setDividerSize(5);
               sp1.setResizeWeight(0.33);
               sp2 = new JSplitPane();
               sp2.setDividerSize(5);
               sp2.setResizeWeight(0.5);
               sp2.setBorder(null);
               this.add(sp1);
               k1 = new Koordinatensystem(this);
               Koordinatensysteme.add(k1);
               k2 = new Koordinatensystem(this);
               Koordinatensysteme.add(k2);
               k3 = new Koordinatensystem(this);
               Koordinatensysteme.add(k3);
               if (nebeneinander){
                   sp1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
                   sp2.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
                   sp1.setLeftComponent(k1);
                   sp1.setRightComponent(sp2);
                   sp2.setLeftComponent(k2);
                   sp2.setRightComponent(k3);
               }
               else {
                    sp1.setOrientation(JSplitPane.VERTICAL_SPLIT);
                    sp2.setOrientation(JSplitPane.VERTICAL_SPLIT);
                    sp1.setTopComponent(k1);
                    sp1.setBottomComponent(sp2);
                    sp2.setTopComponent(k2);
                    sp2.setBottomComponent(k3);
                    }
               sp1.setDividerLocation(0.33);
               sp2.setDividerLocation(0.5);
               this.aktKS = k1;
               break;
           // Four systems always form a 2×2 grid, whatever neben says: sp1 stacks two horizontal
           // panes, k1|k2 on top and k3|k4 below. On a vertical split, the left and right
           // components are the top and bottom ones.
           case 4: sp1 = new JSplitPane();
               sp1.setDividerSize(5);
               sp1.setResizeWeight(0.5);
               sp2 = new JSplitPane();
               sp2.setDividerSize(5);
               sp2.setResizeWeight(0.5);
               sp2.setBorder(null);
               JSplitPane sp3 = new JSplitPane();
               sp3.setDividerSize(5);
               sp3.setResizeWeight(0.5);
               sp3.setBorder(null);
               this.add(sp1);
               k1 = new Koordinatensystem(this);
               Koordinatensysteme.add(k1);
               k2 = new Koordinatensystem(this);
               Koordinatensysteme.add(k2);
               k3 = new Koordinatensystem(this);
               Koordinatensysteme.add(k3);
               Koordinatensystem k4 = new Koordinatensystem(this);
               Koordinatensysteme.add(k4);
               sp1.setOrientation(JSplitPane.VERTICAL_SPLIT);
               sp2.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
               sp3.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
               sp1.setLeftComponent(sp2);
               sp1.setRightComponent(sp3);
               sp2.setLeftComponent(k1);
               sp2.setRightComponent(k2);
               sp3.setLeftComponent(k3);
               sp3.setRightComponent(k4);
               sp1.setDividerLocation(0.5);
               sp2.setDividerLocation(0.5);
               sp3.setDividerLocation(0.5);
               this.aktKS = k1;
        }
        // When present, the axis dialog is pointed at the new aktKS.
        if (einst != null) einst.refresh(aktKS);
        // Default axes depend on the equation type: DGL2D gets one component against t per system
        // plus the 2D menu, and every other type gets the 1D defaults and menu.
        if (Statics.anzeige.dgl instanceof DGL2D){
            auftragungenNeu2D();
            this.setAuftragungsPopupMenu(auftrPopupItems2D);
        }
        else {
            auftragungenNeu1D();
            this.setAuftragungsPopupMenu(auftrPopupItems);
        }
        // Fills the palette from aktKS and hands its content pane to the display panel before
        // layout and the optional full update.
        setPaletteValues();
        Statics.anzeige.updateDiagPalettPanel(palette.getContentPane());
        layoutKSysteme();
        // The constructor and readKSData pass false; readKSData loads each system's data
        // afterwards.
        if (update) updateDiagram();
        Statics.println("fertig mit CreateKS");
    }

    /** aktualisiert die Standardachsenauftragung für jedes KS, ohne Neuzeichnen */
    public void auftragungenNeu1D(){
        // Example with four systems: systems 0 and 1 plot getVarName(0) and getVarName(1) against
        // t, while systems 2 and 3 both plot getVarName(1) against getVarName(0).
        for (int i=0;  i<Koordinatensysteme.size();  i++){
            Koordinatensystem ks = (Koordinatensystem)Koordinatensysteme.get(i);
            if (i<2){
                ks.setAuftragungsStringsOhne("t", Statics.anzeige.dgl.getVarName(i));
            }
            else {
                ks.setAuftragungsStringsOhne(Statics.anzeige.dgl.getVarName(0), Statics.anzeige.dgl.getVarName(1));
            }
        }

    }
    /** aktualisiert die Standardachsenauftragung für jedes KS, ohne Neuzeichnen */
    public void auftragungenNeu2D(){
            // System i plots variable i against t, so four systems use the first four variable
            // names.
            for (int i=0;  i<Koordinatensysteme.size(); i++){
                Koordinatensystem ks = (Koordinatensystem)Koordinatensysteme.get(i);
                ks.setAuftragungsStringsOhne("t", Statics.anzeige.dgl.getVarName(i));
            }
    }

    /**
     * Derives count and arrangement from the tag written by writeKSData. KSData4 is tested first,
     * and a tag matching none of the longer names, such as "KSData", means one system, side by
     * side. The four-system layout ignores the arrangement flag.
     */
    public void readKSData(String kennung, ObjectInputStream ostr) throws Exception{
        Koordinatensystem ks = null;
        Statics.println("*now reading Diagram...");
        int ksanzahl = 1;
        boolean neben = true;
        if (kennung.indexOf("KSData4") != -1) ksanzahl = 4;
        else if (kennung.indexOf("KSData3n") != -1) ksanzahl = 3;
        else if (kennung.indexOf("KSData3u") != -1){
            ksanzahl = 3;
            neben = false;
        }
        else if (kennung.indexOf("KSData2n") != -1) ksanzahl = 2;
        else if (kennung.indexOf("KSData2u") != -1){
            ksanzahl = 2;
            neben = false;
        }
        // Systems are rebuilt with default axes and without plotting; each readData then replaces
        // its own system's settings from the stream.
        createKSysteme(ksanzahl, neben, false);  // erzeugt ohne KS-spezifische Daten
        // One block is read per system in list order, which must be the order in which writeKSData
        // wrote them.
        for (int i=0; i< Koordinatensysteme.size(); i++){
            ks = (Koordinatensystem)Koordinatensysteme.get(i);
            Statics.print("read KS" + i + "...");
            ks.readData(ostr);
        }
        // Keeps the main window's layout submenu in step with what was loaded.
        if (!Statics.isApplet) Statics.hauptFenster.adjustDarstSubMenu(ksanzahl, neben);
        Statics.println("\n*Diagram data read");
    }

    public void writeKSData(ObjectOutputStream objstr) throws Exception{
        // The tag strings must stay in sync with the substrings readKSData searches for. Four
        // systems need no n/u suffix because their grid is fixed.
        switch (Koordinatensysteme.size()){
            case 1: objstr.writeUTF("\nKSData\n");
                break;
            case 2: if (nebeneinander)
                        objstr.writeUTF("\nKSData2n\n");
                    else
                        objstr.writeUTF("\nKSData2u\n");
                break;
            case 3: if (nebeneinander)
                        objstr.writeUTF("\nKSData3n\n");
                    else
                        objstr.writeUTF("\nKSData3u\n");
                break;
            case 4: objstr.writeUTF("\nKSData4\n");
        }
        // Each system writes its own block in list order, the order readKSData reads them back.
        for (int i=0; i< Koordinatensysteme.size(); i++){
            Koordinatensystem ks = (Koordinatensystem)Koordinatensysteme.get(i);
            ks.writeData(objstr);
        }
    }

    /** Liest KS-spezifische Einstellungen ein und überträgt sie z.B. auf die Palette */
    public void setPaletteValues(){
        // Copies the axes, fit flags and axis visibility of aktKS into the palette, so the palette
        // shows the system that popup actions will change.
        palette.setKS(aktKS);
        palette.auftragungGeaendert(aktKS.varRechtsStr, aktKS.varHochStr);
        palette.setAnpCB(aktKS.rechtsAnp, aktKS.hochAnp);
        palette.setAchseSichtbCB(aktKS.achseSichtbar);
    }

    /** stellt das Auftragungs-Popup-Menu aus den übergebenen Strings zusammen */
    public void setAuftragungsPopupMenu(final String[][] pitems){
        // Matches the clicked item's action command (its label) against column 0 and sets the axes
        // of whichever system is aktKS at click time, not at build time. Example with
        // auftrPopupItems: the v-vs-s label calls aktKS.setAuftragungsStrings("s", "v"), putting s
        // on the right axis and v upward.
        ActionListener al = new ActionListener()
             {  public void actionPerformed(ActionEvent e)
                    {
                      // welcher MenuItem wurde gewaehlt?
                      for (int i=0; i<pitems.length; i++){
                         if (e.getActionCommand().equals(pitems[i][0])){
                             aktKS.setAuftragungsStrings(pitems[i][1], pitems[i][2]);
                           }
                     }
                }
             };
        // Old entries are removed first, so repeated calls do not accumulate items.
        auftrPopupMenu.removeAll();
        for (int i=0; i<pitems.length; i++){
            if (pitems[i][0].equals("---")) auftrPopupMenu.add(new JSeparator());
            else {
                JMenuItem mit = new JMenuItem(pitems[i][0]);
                mit.addActionListener(al);
                auftrPopupMenu.add(mit);
            }
        }
        // The palette gets the same table, so it offers the same choices as the context menu.
        palette.setPopupMenu(pitems);
    }

    /**
     * Each branch is a separate if, so a command runs every branch whose label it equals; a
     * command that matches none does nothing.
     */
    void handlePopupMenu(String cmd, JMenuItem item){
        if (cmd.equals(Statics.gui_Strings.getString("Alle_Werte_kopieren"))){
            // Builds tab-separated text, one line per computed row, with every value including the
            // last followed by a tab; the column count comes from row 0 of wertetabelle. Example:
            // two rows a,b and c,d give "a\tb\t\nc\td\t\n".
            String text = "";
            String zeile = "";
            for (int i=0; i<Statics.anzeige.dgl.werteAnzahl; i++){
                zeile = "";
                for (int j=0; j<Statics.anzeige.dgl.wertetabelle[0].length; j++){
                    zeile += Statics.anzeige.dgl.wertetabelle[i][j]+"\t";
                }
                text += zeile+"\n";
            }
            // The system clipboard receives the text with this panel as owner; lostOwnership has
            // nothing to do.
            Clipboard clip = this.getToolkit().getSystemClipboard();
            StringSelection cont = new StringSelection(text);
            clip.setContents(cont, this);
        }

        if (cmd.equals(Statics.gui_Strings.getString("Auswahl_kopieren"))){
            String text = "";
            String zeile = "";
            // Table row i is taken to be solution row i. Rows are tested against the selection by
            // linear search, so the cost grows with rows times selected rows, and the output keeps
            // table order whatever order the rows were selected in.
            int []rows = Statics.anzeige.tabelle.tab.getSelectedRows();
            for (int i=0; i<Statics.anzeige.dgl.werteAnzahl; i++){
                if (isInArray(i,rows)){
                    zeile = "";
                    for (int j=0; j<Statics.anzeige.dgl.wertetabelle[0].length; j++){
                        zeile += Statics.anzeige.dgl.wertetabelle[i][j]+"\t";
                    }
                    text += zeile+"\n";
                }
            }
            Clipboard clip = this.getToolkit().getSystemClipboard();
            StringSelection cont = new StringSelection(text);
            clip.setContents(cont, this);
        }
        if (cmd.equals(Statics.gui_Strings.getString("Auswahl_aufheben"))){
            // Clears the whole selection, returns to full plotting and re-plots through
            // Statics.anzeige.aktDiag rather than through this instance.
            Statics.anzeige.tabelle.tab.removeRowSelectionInterval(0, Statics.anzeige.tabelle.tab.getRowCount()-1);
            Statics.anzeige.tabelle.updateView();
            plotAll = true;
            needsUpdate = true;
            Statics.anzeige.aktDiag.updateDiagramPlus();
        }
        // The two plotting-mode branches only flip plotAll and re-plot; which rows are drawn is
        // decided when the systems update.
        if (cmd.equals(Statics.gui_Strings.getString("Nur_Auswahl_zeichnen"))){
            plotAll = false;
            needsUpdate = true;
            Statics.anzeige.aktDiag.updateDiagramPlus();
        }
        if (cmd.equals(Statics.gui_Strings.getString("Alles_zeichnen"))){
            plotAll = true;
            needsUpdate = true;
            Statics.anzeige.aktDiag.updateDiagramPlus();
        }
        if (cmd.equals(Statics.gui_Strings.getString("Als_neue_Startwerte_übernehmen"))){
            // The selected row is read before the selection is cleared, because afterwards
            // getSelectedRow would report -1. startwerteSetzen then makes that row the new initial
            // state.
            int row = Statics.anzeige.tabelle.tab.getSelectedRow();
            Statics.anzeige.tabelle.tab.removeRowSelectionInterval(0, Statics.anzeige.tabelle.tab.getRowCount()-1);
            Statics.anzeige.dgl.startwerteSetzen(row);
            needsUpdate = true;
            Statics.anzeige.aktDiag.updateDiagramPlus();
        }
        // Each of the four automatic-axis entries sets both fit flags of aktKS at once, one
        // combination per entry.
        if (cmd.equals(Statics.gui_Strings.getString("beide_Achsen"))){
            aktKS.setSelectedRechtsAnp(true);
            aktKS.setSelectedHochAnp(true);
        }
        if (cmd.equals(Statics.gui_Strings.getString("nur_Rechtsachse"))){
            aktKS.setSelectedRechtsAnp(true);
            aktKS.setSelectedHochAnp(false);
        }
        if (cmd.equals(Statics.gui_Strings.getString("nur_Hochache"))){
            aktKS.setSelectedRechtsAnp(false);
            aktKS.setSelectedHochAnp(true);
        }
        if (cmd.equals(Statics.gui_Strings.getString("ausgeschaltet"))){
            aktKS.setSelectedRechtsAnp(false);
            aktKS.setSelectedHochAnp(false);
        }
        // These two items scale one axis of aktKS to match the other.
        if (cmd.equals(Statics.gui_Strings.getString("Hoch-_an_Rechtsachse_anpassen")))
            aktKS.hochAnRechtsAnp();
        if (cmd.equals(Statics.gui_Strings.getString("Rechts-_an_Hochachse_anpassen")))
            aktKS.rechtsAnHochAnp();
        // Toggles the current value instead of reading the check box, so the menu mark and aktKS
        // stay consistent.
        if (cmd.equals(Statics.gui_Strings.getString("Achsen_immer_sichtbar"))){
            aktKS.setSelectedAchseSichtbar(!aktKS.achseSichtbar);
        }
        // The null test covers applets, where einst is never created and the item is absent.
        if (cmd.equals(Statics.anzeigeDGL_Strings.getString("Achsen_einstellen...")) && einst != null){
            einst.activate();
        }
    }

    /**
     * Stores the state and remembers the start value for Escape. It does not add the overlay;
     * paint does that on the next repaint once the state is nonzero, so callers need a repaint to
     * show the slider.
     */
    public void setSliderStatus(int status, int value){
        sliderState = status;
        sliderValue = value;
        sliderSave = value;
    }

    /** komplettes neues Zeichnen aller KS anhand der Wertetabelle der Lösung */
    public void updateDiagram(){
        // Calls update on each system in order, then clears needsUpdate; this panel is not
        // repainted here, which is what updateDiagramPlus adds.
        Statics.println("UpdateDiagramm...");
        for (int i=0; i< Koordinatensysteme.size(); i++){
            Koordinatensystem k = (Koordinatensystem)Koordinatensysteme.get(i);
            k.update();
        }
        needsUpdate = false;
    }

    /** Updatet die Diagramme und ruft repaint() auf */
    public void updateDiagramPlus(){
        updateDiagram();
        repaint();
    }

    /** zeichnet alle Daten und Koordinatensysteme neu, in aktuellen Layout */
    public void redrawDiagram(){
        // Calls re_paint on each system instead of update, then repaints this panel. Mouse presses
        // and keys on the slider go through here, while drags use updateDiagramPlus.
        Statics.println("redrawDiagramm...");
        for (int i=0; i< Koordinatensysteme.size(); i++){
            Koordinatensystem k = (Koordinatensystem)Koordinatensysteme.get(i);
            k.re_paint();
        }
        needsUpdate = false;
        repaint();
    }

    @Override
	public void paint(Graphics g){
        // Fills the whole panel white before the children paint over it.
        g.setColor(Color.WHITE);
        g.fillRect(0,0, getWidth(), getHeight());
        // Attaches the overlay lazily once a slider state is set. Index 0 puts it on top in
        // Swing's z-order, so it is painted after the diagrams and receives mouse events before
        // them.
        if (sliderState != 0 && !overlay.isShowing())
            add(overlay, 0);
        super.paint(g);
        ((Graphics2D)g).setRenderingHint(
            RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_ON);
        // wenn keine Ergebnisse für die aktuellen Parameter vorliegen:
        if (!Statics.anzeige.dgl.calcThread.isAlive() && Statics.anzeige.dgl.parameterChanged && !overlay.isShowing()){
            // The hint appears only when no calculation thread is running, parameters changed
            // since the last result, and no slider is open. Each line is centred by subtracting
            // half its measured width from the panel centre; for example, width 800 and text width
            // 300 give x = 250.
            g.setColor(Color.GRAY);
            g.setFont(new Font("Dialog", Font.BOLD, 20));
            String s = Statics.gui_Strings.getString("Keine_Ergebnisse_für_die_aktuellen_Parameterwerte!");
            g.drawString(s, this.getWidth()/2-g.getFontMetrics().stringWidth(s)/2, this.getHeight()/2-20);
            s = Statics.gui_Strings.getString("Bitte_die_Berechnung_neu_starten.");
            g.drawString(s, this.getWidth()/2-g.getFontMetrics().stringWidth(s)/2, this.getHeight()/2+40);
        }
        if (showLegend){
            // The legend is not a child component: it is painted directly by shifting the Graphics
            // to (legendX, legendY) and shifting back afterwards.
            int dx = legendX;
            g.translate(dx, legendY);
            legend.paint(g);
            g.translate(-dx,-legendY);
        }
    }

    /**
     * Draws a 400×140 rounded box centred on the panel, with the state's title and below it either
     * the colour bar or the size blocks. States 6 and 8 step back on the next click (to 5 and 7),
     * so their arrow points left.
     */
    private void paintSlider(Graphics g){
        String s = "";
        if (sliderState < 10){
            g.setColor(Statics.transpBGColor);
            int left = getWidth()/2-200;
            int top  = getHeight()/2-70;
            g.fillRoundRect(left, top, 400, 140, 40, 40);
            g.setFont(new Font("Dialog", Font.BOLD, 26));
            if (sliderState == 1) s = Statics.gui_Strings.getString("Punktgröße_DGL");
            if (sliderState == 2) s = Statics.gui_Strings.getString("Linienstärke_DGL");
            if (sliderState == 3) s = Statics.gui_Strings.getString("Zeichenfarbe_DGL");
            if (sliderState == 4) s = Statics.gui_Strings.getString("Auswahlfarbe_DGL");
            if (sliderState == 5) s = Statics.gui_Strings.getString("Linienstärke_Funktion");
            if (sliderState == 6) s = Statics.gui_Strings.getString("Farbe_der_Funktion");
            if (sliderState == 7) s = Statics.gui_Strings.getString("Punktgröße_Vergl.-Werte");
            if (sliderState == 8) s = Statics.gui_Strings.getString("Farbe_der_Vergl.-Werte");
            if ((sliderState == 6) || (sliderState == 8)) drawSpecial( g, "<  "+s, left+185-g.getFontMetrics().stringWidth(s)/2-20, top+50);
            else drawSpecial( g, s+"  >", left+200-g.getFontMetrics().stringWidth(s)/2-10, top+50);
            // Colour states are 3, 4, 6 and 8. The bar of 306 one-pixel lines starts (400-306)/2 =
            // 47 pixels into the box, and mousePressed and mouseDragged invert this offset.
            if (sliderState>=3 && sliderState!=5 && sliderState!=7){
                g.setColor(Statics.transpBGColorDark);
                // Two slightly offset dark rounded rectangles give the bar a soft shadow.
                g.fillRoundRect(left+(400-colorArray.length)/2-2, top+90-2, colorArray.length+3, 16, 3, 3);
                g.fillRoundRect(left+(400-colorArray.length)/2-1, top+90-1, colorArray.length+3, 16, 3, 3);
                for (int i=0; i<colorArray.length;i++){
                    g.setColor(colorArray[i]);
                    g.drawLine(i+left+(400-colorArray.length)/2, top+90, i+left+(400-colorArray.length)/2, top+102);
                }
                g.setColor(Color.black);
                ((Graphics2D)g).setStroke(new BasicStroke(2));
                // The marker sits at pixel sliderValue of the bar, so value 160 draws it 160
                // pixels right of the bar's start.
                g.drawRoundRect(sliderValue+left+(400-colorArray.length)/2-4, top+90-5, 5, 22, 3, 3);
            }
            else {
                // Size states show 16 dark blocks 14 pixels apart, starting 100 pixels into the
                // box, and paint the first sliderValue of them white; value 0 leaves all dark and
                // 16 fills all.
                g.setColor(Statics.transpBGColorDark);
                int i;
                for (i=0; i<16; i++){
                    g.fillRect(left+100+14*i, top+90, 10, 12);
                }
                for (i=0; i<sliderValue; i++){
                    g.setColor(Statics.transpBGColorDark);
                    g.fillRoundRect(left+99+14*i, top+90, 12, 13, 3, 3);
                    g.setColor(Color.white);
                    g.fillRect(left+100+14*i, top+90, 10, 12);
                }
            }
        }
    }

    /**
     * Outline effect: the text is drawn three times in the dark colour, once one pixel up-left and
     * once one and once two pixels down-right, then once in white at the given spot.
     */
    private void drawSpecial(Graphics g, String s, int x, int y){
        g.setColor(Statics.transpBGColorDark);
        g.drawString(s, x-1, y-1);
        g.drawString(s, x+1, y+1);
        g.drawString(s, x+2, y+2);
        g.setColor(Color.white);
        g.drawString(s, x, y);
    }

    public void mouseMoved(MouseEvent e) {
    }

    @Override
	public void mouseDragged(MouseEvent e){
        // Same hit test as mousePressed, but with a looser vertical band (within 25 pixels of
        // top+95 instead of 15), so tracking continues when the pointer drifts. Changes are
        // re-plotted through updateDiagramPlus.
        if (sliderState == 3 || sliderState == 4 || sliderState == 6 || sliderState == 8){
            int left = getWidth()/2-200;
            int top  = getHeight()/2-70;
            if (Math.abs(e.getY() - (top+95)) < 25){
                // The x offset from the bar start is the colour index. Example: panel width 800
                // gives left = 200, and a pointer at x = 407 gives i = 407-200-47 = 160. Positions
                // off the 306-pixel bar are ignored.
                int i = (e.getX()-left-(400-colorArray.length)/2);
                if (i>=0 && i<=colorArray.length-1) {
                    sliderValue = i;
                    if (sliderState == 3){
                        Statics.anzeige.dgl.zeichFarbIndex = sliderValue;
                        // The static colour field is kept in step with the stored index.
                        zeichenFarbe = colorArray[sliderValue];
                        Statics.anzeige.dgl.repaint();
                    }
                    if (sliderState == 4){
                        Statics.anzeige.dgl.auswFarbIndex = sliderValue;
                        auswahlFarbe = colorArray[sliderValue];
                        Statics.anzeige.dgl.repaint();
                    }
                    if (sliderState == 6){
                        Statics.anzeige.extras.fktFarbIndex = sliderValue;
                        Statics.anzeige.extras.repaint();
                    }
                    if (sliderState == 8){
                        Statics.anzeige.extras.werteFarbIndex = sliderValue;
                        Statics.anzeige.extras.repaint();
                    }
                    needsUpdate = true;
                    updateDiagramPlus();
                }
            }

        }
        else if (sliderState == 1 || sliderState == 2 || sliderState == 5 || sliderState == 7){
            int left = getWidth()/2-200;
            int top  = getHeight()/2-70;
            if (Math.abs(e.getY() - (top+95)) < 25){
                // Maps x to a block count: a pointer in block k (0-based, starting at
                // left+100+14k) yields k+1. Example: left = 200 and x = 330 give
                // (330-200-100+14)/14 = 44/14 = 3. Integer division truncates toward zero, so
                // points from left+73 up to the first block give 0.
                int i = (e.getX()-left-100+14)/14;
                // 16 is the highest value, matching the 16 drawn blocks.
                if (i>=0 && i<=16) {
                    sliderValue = i;
                    if (sliderState == 1){
                        Statics.anzeige.dgl.punktGroesse = sliderValue;
                        Statics.anzeige.dgl.repaint();
                    }
                    if (sliderState == 2){
                        Statics.anzeige.dgl.linienStaerke = sliderValue;
                        Statics.anzeige.dgl.repaint();
                    }
                    if (sliderState == 5){
                        Statics.anzeige.extras.fktBreite = sliderValue;
                        Statics.anzeige.extras.repaint();
                    }
                    if (sliderState == 7){
                        Statics.anzeige.extras.wertePktGr = sliderValue;
                        Statics.anzeige.extras.repaint();
                    }
                    needsUpdate = true;
                    updateDiagramPlus();
                }
            }
        }
    }

    @Override
	public void mouseClicked(MouseEvent e){
        // Clicks outside a 500×170 area around the centre, a little larger than the 400×140 box,
        // close the slider without restoring old values.
        int x = e.getX();
        int y = e.getY();
        int left = getWidth()/2-250;
        int top  = getHeight()/2-85;
        if (sliderState > 0 && (x < left || y < top || x > left+500 || y > top+170)){
            sliderState = 0;
            remove(overlay);
            repaint();
            return;
        }
        if (sliderState>0 && sliderState < 10){
            left = getWidth()/2-200;
            top  = getHeight()/2-70;
            // A click within 20 pixels of the title row (top+40) moves to the next state in its
            // group: 1→2→3→4→1 for the equation, 5↔6 for the comparison function, 7↔8 for the
            // comparison values. The new slider starts at the value currently stored in its
            // target.
            if (Math.abs(y-(top+40)) < 20){
                sliderState++;
                if (sliderState == 5) sliderState = 1;
                if (sliderState == 7) sliderState = 5;
                if (sliderState == 9) sliderState = 7;
                switch(sliderState){
                    case 1: sliderValue = Statics.anzeige.dgl.punktGroesse;  break;
                    case 2: sliderValue = Statics.anzeige.dgl.linienStaerke;  break;
                    case 3: sliderValue = Statics.anzeige.dgl.zeichFarbIndex;break;
                    case 4: sliderValue = Statics.anzeige.dgl.auswFarbIndex ;break;
                    case 5: sliderValue = Statics.anzeige.extras.fktBreite;  break;
                    case 6: sliderValue = Statics.anzeige.extras.fktFarbIndex;  break;
                    case 7: sliderValue = Statics.anzeige.extras.wertePktGr;  break;
                    case 8: sliderValue = Statics.anzeige.extras.werteFarbIndex;  break;
                }

            }
            // Any other click inside the box only redraws; value changes come from mousePressed
            // and mouseDragged.
            redrawDiagram();
            return;
        }
    }

    public void mousePressed(MouseEvent e) {
        // Sets the value at the press point, writes it to the target of the current state, and
        // redraws every system with re_paint. Presses count only within 15 pixels of the bar row.
        if (sliderState == 3 || sliderState == 4 || sliderState == 6 || sliderState == 8){
            int left = getWidth()/2-200;
            int top  = getHeight()/2-70;
            if (Math.abs(e.getY() - (top+95)) < 15){
                int i = (e.getX()-left-(400-colorArray.length)/2);
                if (i>=0 && i<=colorArray.length-1) {
                    sliderValue = i;
                    if (sliderState == 3){
                        Statics.anzeige.dgl.zeichFarbIndex = sliderValue;
                        zeichenFarbe = colorArray[sliderValue];
                        Statics.anzeige.dgl.repaint();
                    }
                    if (sliderState == 4){
                        Statics.anzeige.dgl.auswFarbIndex = sliderValue;
                        auswahlFarbe = colorArray[sliderValue];
                        Statics.anzeige.dgl.repaint();
                    }
                    if (sliderState == 6){
                        Statics.anzeige.extras.fktFarbIndex = sliderValue;
                        Statics.anzeige.extras.repaint();
                    }
                    if (sliderState == 8){
                        Statics.anzeige.extras.werteFarbIndex = sliderValue;
                        Statics.anzeige.extras.repaint();
                    }
                    needsUpdate = true;
                    redrawDiagram();
                }
            }
        }
        else if (sliderState == 1 || sliderState == 2 || sliderState == 5 || sliderState == 7){
            int left = getWidth()/2-200;
            int top  = getHeight()/2-70;
            if (Math.abs(e.getY() - (top+95)) < 15){
                int i = (e.getX()-left-100+14)/14;
                if (i>=0 && i<=16) {
                    sliderValue = i;
                    if (sliderState == 1){
                        Statics.anzeige.dgl.punktGroesse = sliderValue;
                        Statics.anzeige.dgl.repaint();
                    }
                    if (sliderState == 2){
                        Statics.anzeige.dgl.linienStaerke = sliderValue;
                        Statics.anzeige.dgl.repaint();
                    }
                    if (sliderState == 5){
                        Statics.anzeige.extras.fktBreite = sliderValue;
                        Statics.anzeige.extras.repaint();
                    }
                    if (sliderState == 7){
                        Statics.anzeige.extras.wertePktGr = sliderValue;
                        Statics.anzeige.extras.repaint();
                    }
                    needsUpdate = true;
                    redrawDiagram();
                }
            }
        }
    }

    @Override
	public void mouseReleased(MouseEvent e){
        // A release that reports click count 0 is routed through mouseClicked, so it gets the same
        // close-outside and cycle-on-title handling as a click.
        if (sliderState > 0 && e.getClickCount() == 0){
            mouseClicked(e);
            return;
        }
    }

    public void mouseEntered(MouseEvent e){
    }

    public void mouseExited(MouseEvent e){
    }

    /**
     * Step added per arrow key event. It grows by one with each event while a key is held, and
     * keyReleased resets it to 1. Example: holding right from 0 gives 1, 3, 6, 10.
     */
    int sliderdelta = 1;

    public void keyPressed(KeyEvent e){
        // Upper clamp: 16 for size states, and 305, the last colour index, for colour states.
        int slidermax = 16;
        if (sliderState == 3 || sliderState == 4 || sliderState == 6 || sliderState == 8){
            slidermax = colorArray.length-1;
        }
        if (e.getKeyCode() == java.awt.event.KeyEvent.VK_RIGHT  && sliderState != 0){
            sliderValue +=sliderdelta;
            sliderdelta++;
            // Clamping happens before the value is used as an array index in the colour states.
            if (sliderValue > slidermax) sliderValue = slidermax;
            if (sliderValue < 0) sliderValue = 0;
            // Writes the clamped value to the target of the current state, just as mousePressed
            // does.
            if (sliderState == 1){
                Statics.anzeige.dgl.punktGroesse = sliderValue;
                Statics.anzeige.dgl.repaint();
            }
            if (sliderState == 2){
                Statics.anzeige.dgl.linienStaerke = sliderValue;
                Statics.anzeige.dgl.repaint();
            }
            if (sliderState == 3){
                Statics.anzeige.dgl.zeichFarbIndex = sliderValue;
                zeichenFarbe = colorArray[sliderValue];
                Statics.anzeige.dgl.repaint();
            }
            if (sliderState == 4){
                Statics.anzeige.dgl.auswFarbIndex = sliderValue;
                auswahlFarbe = colorArray[sliderValue];
                Statics.anzeige.dgl.repaint();
            }
            if (sliderState == 5){
                Statics.anzeige.extras.fktBreite = sliderValue;
                Statics.anzeige.extras.repaint();
            }
            if (sliderState == 6){
                Statics.anzeige.extras.fktFarbIndex = sliderValue;
                Statics.anzeige.extras.repaint();
            }
            if (sliderState == 7){
                Statics.anzeige.extras.wertePktGr = sliderValue;
                Statics.anzeige.extras.repaint();
            }
            if (sliderState == 8){
                Statics.anzeige.extras.werteFarbIndex = sliderValue;
                Statics.anzeige.extras.repaint();
            }
            needsUpdate = true;
            redrawDiagram();
        }
        if (e.getKeyCode() == java.awt.event.KeyEvent.VK_LEFT  && sliderState != 0){
            // Left uses the same growing step, downward, with the same clamping.
            sliderValue -=sliderdelta;
            sliderdelta++;
            if (sliderValue > slidermax) sliderValue = slidermax;
            if (sliderValue < 0) sliderValue = 0;
            if (sliderState == 1){
                Statics.anzeige.dgl.punktGroesse = sliderValue;
                Statics.anzeige.dgl.repaint();
            }
            if (sliderState == 2){
                Statics.anzeige.dgl.linienStaerke = sliderValue;
                Statics.anzeige.dgl.repaint();
            }
            if (sliderState == 3){
                Statics.anzeige.dgl.zeichFarbIndex = sliderValue;
                zeichenFarbe = colorArray[sliderValue];
                Statics.anzeige.dgl.repaint();
            }
            if (sliderState == 4){
                Statics.anzeige.dgl.auswFarbIndex = sliderValue;
                auswahlFarbe = colorArray[sliderValue];
                Statics.anzeige.dgl.repaint();
            }
            if (sliderState == 5){
                Statics.anzeige.extras.fktBreite = sliderValue;
                Statics.anzeige.extras.repaint();
            }
            if (sliderState == 6){
                Statics.anzeige.extras.fktFarbIndex = sliderValue;
                Statics.anzeige.extras.repaint();
            }
            if (sliderState == 7){
                Statics.anzeige.extras.wertePktGr = sliderValue;
                Statics.anzeige.extras.repaint();
            }
            if (sliderState == 8){
                Statics.anzeige.extras.werteFarbIndex = sliderValue;
                Statics.anzeige.extras.repaint();
            }
            needsUpdate = true;
            redrawDiagram();
        }
        // Escape writes sliderSave back to the current state's target, closes the overlay and
        // redraws.
        if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ESCAPE   && sliderState != 0){
            if (sliderState == 1){
                Statics.anzeige.dgl.punktGroesse = sliderSave;
                Statics.anzeige.dgl.repaint();
            }
            if (sliderState == 2){
                Statics.anzeige.dgl.linienStaerke = sliderSave;
                Statics.anzeige.dgl.repaint();
            }
            if (sliderState == 3){
                Statics.anzeige.dgl.zeichFarbIndex = sliderSave;
                zeichenFarbe = colorArray[sliderSave];
                Statics.anzeige.dgl.repaint();
            }
            if (sliderState == 4){
                Statics.anzeige.dgl.auswFarbIndex = sliderSave;
                auswahlFarbe = colorArray[sliderSave];
                Statics.anzeige.dgl.repaint();
            }
            if (sliderState == 5){
                Statics.anzeige.extras.fktBreite = sliderSave;
                Statics.anzeige.extras.repaint();
            }
            if (sliderState == 6){
                Statics.anzeige.extras.fktFarbIndex = sliderSave;
                Statics.anzeige.extras.repaint();
            }
            if (sliderState == 7){
                Statics.anzeige.extras.wertePktGr = sliderSave;
                Statics.anzeige.extras.repaint();
            }
            if (sliderState == 8){
                Statics.anzeige.extras.werteFarbIndex = sliderSave;
                Statics.anzeige.extras.repaint();
            }
            sliderState = 0;
            remove(overlay);
            needsUpdate = true;
            redrawDiagram();
        }
        // Enter keeps the current values and only closes the overlay.
        if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER   && sliderState != 0){
            sliderState = 0;
            remove(overlay);
            needsUpdate = true;
            redrawDiagram();
            return;
        }
    }

    public void keyReleased(KeyEvent e){
        // Resetting the step makes the next key press start again at one unit.
        if (sliderState != 0){
           sliderdelta = 1;
        }
    }

    public void keyTyped(KeyEvent e){
    // nicht benutzt
    }

    public void lostOwnership(Clipboard clipboard, Transferable transferable){
        // wird benötigt wg. ClipboardOwner Interface
    }

    /**
     * Look-and-feel fonts implement UIResource and are ignored, so only an explicitly set font
     * becomes the static label font shared by all diagrams.
     */
    public void setFont(Font font){
        super.setFont(font);
        if (!(font instanceof javax.swing.plaf.UIResource)) beschrFont = font; // nicht die Vorgabe des Look&Feel
    }

    /**
     * Grid and axis-colouring flags are static and apply to all diagrams, while scroll wheel and
     * axis stretching are per instance; nothing is redrawn here.
     */
    public void einstellungenGeaendert(boolean gitterGrob, boolean gitterFein, boolean achsFaerb, boolean scrollrad, boolean achsdehn){
        showMainGrid = gitterGrob;
        showSmallGrid = gitterFein;
        achsenFaerben = achsFaerb;
        scrollRad = scrollrad;
        achsenDehnen = achsdehn;
    }

    /**
     * Linear search; an empty array gives false.
     */
    private boolean isInArray(int val, int[] arr){
        for (int i=0;i<arr.length;i++){
            if (val==arr[i]) return true;
        }
        return false;
    }

    /** passt Legendenposition an, so dass sie innerhalb des Diagramms bleibt und sonstiges */
    public void adjustLegend(){
        // Pulls the legend back inside the panel with a 15-pixel margin and keeps it at least 10
        // from the left, then, if anchored, places it at a fixed gap from the right or bottom
        // edge. Example: width 800, legend width 147 and legDX 15 give legendX = 638. The legend
        // sets its size in its own paint, so before the first paint its initial 147×20 is used.
        if (showLegend){
            if (legendX + legend.getWidth() > getWidth()) legendX = getWidth()-legend.getWidth()-15;
            if (legendX < 10) legendX = 10;
            if (legendY + legend.getHeight() > getHeight()) legendY = getHeight()-legend.getHeight()-15;
            if (legendOnRight) legendX = getWidth() - legDX - legend.getWidth();
            if (legendOnBottom) legendY = getHeight() - legDY - legend.getHeight();
        }
    }

    public void switchPRO_LIGHT(){
        if (Statics.isApplet) return;
        // Removes any Statics.pro suffix from item 13 and appends it again only when PRO_VERSION
        // is off, so repeated calls never stack the suffix. Applets return early because the item
        // does not exist there.
        JMenuItem mi = (JMenuItem)popup.getComponent(13);
        mi.setText(mi.getText().replace(Statics.pro, ""));
        if (!Statics.PRO_VERSION) mi.setText(mi.getText().concat(Statics.pro));
    }

    /** erzeugt das Farbspektrum für die Farbauswahl-Slider */
    private static Color[] erzeugeFarbArray(){
        // erstellt buntes Spektrum von rot bis blau...
        int maxwert = 255;

        // Six ramps over 0..255 in steps of 5, each with 51 colours: red with rising green, green
        // with falling red, green with rising blue, blue with falling green, blue with rising red,
        // red with falling blue. Each ramp is darkened by its own factor fak.
        int wo     = 0;
        int r      = maxwert;
        int gg       = 0;
        int b      = 0;
        int step   = 5; // relative Schrittgröße ~ 1/step
        double fak = 0.83;
        // 6*255/5 = 306 slots, and the six loops fill exactly 51 each, so wo ends at 306.
        Color[] colArr = new Color[6*maxwert/step];
        for (gg=0; gg<maxwert; gg+=step){
            colArr[wo] = new Color((int)(r*fak),(int)(gg*fak), (int)(b*fak));
            wo++;
        }
        gg=maxwert;
        fak = 0.55;
        for (r=maxwert; r>0; r-=step){
            colArr[wo] = new Color((int)(r*fak),(int)(gg*fak),(int)(b*fak));
            wo++;
        }
        r=0;
        fak = 0.72;
        for (b=0; b<maxwert; b+=step){
            colArr[wo] = new Color((int)(r*fak), (int)(gg*fak), (int)(b*fak));
            wo++;
        }
        b=maxwert;
        fak = 0.88;
        for (gg=maxwert; gg>0; gg-=step){
            colArr[wo] = new Color((int)(r*fak), (int)(gg*fak), (int)(b*fak));
            wo++;
        }
        gg=0;
        fak = 0.7;
        for (r=0; r<maxwert; r+=step){
            colArr[wo] = new Color((int)(r*fak), (int)(gg*fak), (int)(b*fak));
            wo++;
        }
        r=maxwert;
        fak = 0.60;
        for (b=maxwert; b>0; b-=step){
            // The last two entries (b = 10 and 5) get factor 0 and are therefore black.
            if (b<3*step) fak = 0;
            colArr[wo] = new Color((int)(r*fak), (int)(gg*fak), (int)(b*fak));
            wo++;
        }
        return colArr;
    }


    /**
     * Never added to the component tree; Diagramm.paint calls its paint directly. It grows from 23
     * pixels high by 16 per extra row when a comparison function or comparison values are plotted.
     */
    class Legend extends JPanel{
        AnzeigePanel viewer;

        public Legend(AnzeigePanel v){
            viewer = v;
            setSize(147,20);
        }
        @Override
		public void paint(Graphics g){
            int h = 19;
            // viewer is replaced by Statics.anzeige on every paint, so the constructor argument
            // matters only until the first paint.
            viewer = Statics.anzeige;
            if (Statics.anzeige.extras.fktPlotted) h += 16;
            if (Statics.anzeige.extras.wertePlotted) h += 16;
            // Example: with both extras plotted, h = 19+16+16 = 51, so the legend becomes 147×55.
            setSize(147, h + 4);
            ((Graphics2D)g).setRenderingHint(
                RenderingHints.KEY_ANTIALIASING,
		            RenderingHints.VALUE_ANTIALIAS_ON);
            ((Graphics2D)g).setStroke(new BasicStroke(1.0f));
            // Four concentric rounded rectangles at alpha 30 overlap, so the shadow darkens toward
            // the middle before the white face covers it.
            g.setColor(new Color(0,0,0,30));
            for (int i=3; i>=0; i--)
                g.fillRoundRect(i,i,getWidth()-2*i,getHeight()-2*i,8,8);
            g.setColor(Color.white);
            g.fillRect(1, 1, getWidth()-4, getHeight()-4);
            g.setColor(Color.black);
            g.drawRect(1, 1, getWidth()-4, getHeight()-4);
            g.setFont(new Font("Dialog", Font.PLAIN, 12));
            int yko = 15;
            g.drawString(Statics.gui_Strings.getString("Berechnung:"), 7, yko);
            // First row: a line sample in the equation's colour and width, then three dots of its
            // point size centred at x = 91, 111 and 131.
            g.setColor(colorArray[viewer.dgl.zeichFarbIndex]);
            ((Graphics2D)g).setStroke(new BasicStroke(viewer.dgl.linienStaerke, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
            // The line is skipped at width 0; width/16 shifts it down by one pixel only at width
            // 16.
            if (viewer.dgl.linienStaerke>0) g.drawLine(86, yko-5+viewer.dgl.linienStaerke/16, 136, yko-5+viewer.dgl.linienStaerke/16);
            int punktGroesse = viewer.dgl.punktGroesse;
            g.fillOval(91-punktGroesse/2, yko-5-punktGroesse/2, punktGroesse, punktGroesse);
            g.fillOval(111-punktGroesse/2, yko-5-punktGroesse/2, punktGroesse, punktGroesse);
            g.fillOval(131-punktGroesse/2, yko-5-punktGroesse/2, punktGroesse, punktGroesse);
            yko += 16;

            // The comparison-function row shows only a line sample, in the function's colour and
            // width.
            if (Statics.anzeige.extras.fktPlotted){
                g.setColor(Color.black);
                g.drawString(Statics.gui_Strings.getString("Vergleichsfkt:"), 7, yko);
		        g.setColor(colorArray[viewer.extras.fktFarbIndex]);
		        ((Graphics2D)g).setStroke(new BasicStroke(viewer.extras.fktBreite, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
		        g.drawLine(86,yko-5+viewer.extras.fktBreite/16, 136, yko-5+viewer.extras.fktBreite/16);
		        yko += 16;
            }

            // The comparison-values row shows only dots, in the values' colour and point size.
            if (Statics.anzeige.extras.wertePlotted){
                g.setColor(Color.black);
                g.drawString(Statics.gui_Strings.getString("Vergl.Werte:"),  7,yko);
		        g.setColor(colorArray[viewer.extras.werteFarbIndex]);
                punktGroesse = viewer.extras.wertePktGr;
                g.fillOval(91-punktGroesse/2, yko-5-punktGroesse/2, punktGroesse, punktGroesse);
                g.fillOval(111-punktGroesse/2, yko-5-punktGroesse/2, punktGroesse, punktGroesse);
                g.fillOval(131-punktGroesse/2, yko-5-punktGroesse/2, punktGroesse, punktGroesse);
            }
        }


    }


}
