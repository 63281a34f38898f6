/*
 * Draws a two-dimensional coordinate system with grids, tick labels and plotted data into an
 * off-screen image, and lets the user pan, stretch and zoom it and select data points with mouse,
 * wheel and keys. The mapping between data and pixels rests on the shared fields
 * XMin/XMax/YMin/YMax, which calcFakVersch turns into a scale and an offset per axis for
 * XyToScreen and ScreenToXy. update parses the axis expressions and passes this KS to
 * dgl.generierePlotArray. re_paint then runs zeichneKS, which fits the bounds and ticks through
 * calcValuesForPainting, before dgl and the extras draw on the same image, and paint copies that
 * image to the screen. Mouse and key handlers set a mode field, whatToDo, that decides how a drag
 * or release changes the bounds. Settings are saved and loaded in a fixed field order by
 * writeData/readData and writeAppletData/parseAppletData.
 */
package Lagrange;

import GUI_Tools.GreekLetterPanel;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;

import javax.swing.JPanel;

import org.lsmp.djep.xjep.XJep;
import org.nfunk.jep.Node;
import org.nfunk.jep.TokenMgrError;

/**
 * Stellt eine Zeichenflaeche dar, in der das Diagramm die Daten anzeigt.
 * Mit Scrollrad, Maus-Zieh-Techniken und Tastaturkommandos kann der
 * darzustellende Bereich veraendert werden.
 * Mehrere Instanzen der Klasse Koordinatensystem koennen in eine Instanz
 * der Klasse Diagramm eingebunden werden.
 * Das Verhalten bei Benutzereingaben haengt von der gerade aktiven Maus-Aktion
 * ab (Verschieben, Achse dehnen, Zoomrechteck, Auswahlrechteck).
 */
public class Koordinatensystem extends JPanel implements MouseListener, MouseMotionListener,
        MouseWheelListener, KeyListener, Cloneable {

    /**
     * Owning diagram: it supplies the popup, palette, settings dialog and the redraw calls that
     * the handlers below trigger. Both diagram constructors read diag.popup at once, so a non-null
     * diagram is needed there.
     */
    protected Diagramm diag;
    /**
     * Off-screen image that re_paint draws into and paintImage copies to the screen. It stays null
     * until createBImage gets a positive width and height, and both methods do nothing while it is
     * null.
     */
    private BufferedImage ks_image;
    /**
     * Pixel size of the image: the divisor of the per-pixel scale in calcFakVersch, and the
     * reference for centring messages and placing edge labels.
     */
    private int breite, hoehe;

    /**
     * Visible data range. Every mapping between data and pixels derives from these four values, so
     * after changing them calcFakVersch must run before XyToScreen or ScreenToXy give matching
     * results.
     */
    public double XMin          = -10,   XMax         = 10,
                  YMin          = -10,   YMax         = 10;

    /**
     * Value of the first major tick, from which grid lines and labels are stepped in both
     * directions; it is recomputed only while the grid of that axis is automatic.
     */
    public double XBigTicksVon  = 0.1,   YBigTicksVon = 0.1;
    /**
     * Distance between major ticks in data units; computed in calcXTickValues/calcYTickValues in
     * automatic mode, otherwise used as set.
     */
    public double XBigTickDist  = 1.0,   YBigTickDist = 0.2;
    /**
     * Minor tick distance, always the major distance divided by the minor tick count, set at the
     * end of the tick calculation.
     */
    public double XSmallTickDist,        YSmallTickDist;

    /**
     * Number of minor intervals per major interval; it is used as a divisor, so it must not be
     * zero when a tick calculation runs.
     */
    public int    XSmallTicks   = 4,     YSmallTicks  = 4;

    // Auto-Modus: Fuer Haupt- und Feingitter ?
    public boolean autoGitterX = true,    autoGitterY = true;
    /**
     * With autoFein on, the minor count is derived from the rounded leading digit of the major
     * distance, see the switch in calcXTickValues.
     */
    public boolean autoFeinX   = true,    autoFeinY   = true;

    /**
     * Axis expressions for the horizontal and vertical axis; parsed into xnode and ynode by
     * parseAchsen and drawn as the axis titles.
     */
    public String  varRechtsStr = "t",    varHochStr = "s";
    /**
     * rechtsAnp and hochAnp switch automatic fitting of each axis to the data on; achseSichtbar
     * makes a fitted range include zero so the opposite axis line stays in view.
     */
    public boolean rechtsAnp    = true,   hochAnp    = true,  achseSichtbar = true;


    /**
     * Data value at pixel 0: XMin for x, and YMax for y because screen rows grow downward.
     */
    private double  XVersch, YVersch;
    /**
     * Data units per pixel; YFaktor is negative so that larger y values map to smaller screen
     * rows. Example: XMin -10, XMax 10 and width 400 give XFaktor 0.05.
     */
    private double  XFaktor, YFaktor;

    /**
     * While true, update and re_paint return at once; it is set around calls to the setSelected...
     * methods so that a refresh reaching this KS in between does nothing.
     */
    private boolean noUpdate = false;


    /** Rechtswert, Hochwert */
    public float[][] plotArray = new float[1][2];
    /** Geparste Auftragungsausdruecke */
    public Node xnode, ynode, znode;

    /**
     * Drawing colours of the two axes, set in calcValuesForPainting: anpassColor when the axis is
     * fitted automatically, black otherwise.
     */
    Color rechtsColor, hochColor;


    /* ----------------------- Konstruktoren / Init + Ueberschreibungen -----------------*/

    public Koordinatensystem() {
    }

    /**
     * Diesem Konstruktor muss die DiagrammInstanz gegeben werden.
     */
    public Koordinatensystem(Diagramm d) {
        // The listeners registered below are this object itself, so all mouse, wheel and key input
        // to the panel reaches the handlers further down; the image is created only once the panel
        // is first resized.
        diag = d;
        // Replaces the field initialiser defaults, such as XBigTickDist 1.0 and XSmallTicks 4,
        // with the values set in neu.
        neu();
        // Fuer Groesse des KS-Bildes:
        addComponentListener(new ComponentAdapter() {
            // Every size change of the panel rebuilds the image at the new size.
            public void componentResized(ComponentEvent evt) {
                panelResized();
            }
        });
        addMouseListener(this);
        addMouseMotionListener(this);
        addMouseWheelListener(this);
        addKeyListener(this);
        setComponentPopupMenu(diag.popup);
    }

    /**
     * Diesem Konstruktor muss die DiagrammInstanz gegeben werden und die BildBreite und BildHoehe.
     */
    public Koordinatensystem(Diagramm d, int br, int hoe) {
        // Same setup as the one-argument constructor, plus an image of the given size created
        // right away, so drawing works before the panel has been laid out.
        diag = d;
        neu();
        // Fuer Groesse des KS-Bildes:
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                panelResized();
            }
        });
        addMouseListener(this);
        addMouseMotionListener(this);
        addMouseWheelListener(this);
        addKeyListener(this);
        setComponentPopupMenu(diag.popup);

        createBImage(br, hoe);
    }

    /**
     * Erzeugt eine flache Kopie dieses Koordinatensystems.
     *
     * @return die Kopie, oder null bei einem Fehler.
     */
    public Object clone() {
      try {
        // super.clone copies field by field, so the copy shares diag, plotArray, the parsed nodes
        // and the image object with this instance.
        return super.clone();
      } catch(Exception e) {
        Statics.println(e.toString());
        return null;
      }
    }

    /* ----------------------- Parsen der Strings rechtsString und hochStr --------------*/

    /**
     * Erzeugt aus varRechtsStr und varHochStr je ein Nodesystem (xnode, ynode).
     * Eine bereits angezeigte, andere Fehlermeldung wird nicht ueberschrieben (olderror).
     *
     * @param parser der Parser
     * @param verbose wird an dgl.error(...) weitergegeben
     * @return ob beide Ausdruecke ohne Ausnahme geparst wurden
     */
    public boolean parseAchsen(XJep parser, boolean verbose) {
        // Any non-empty error label counts as an earlier message; the check below clears it again
        // when it is one of this method's own two texts, so a stale axis error is replaced rather
        // than kept.
        boolean olderror=false;
        if (Statics.anzeige.getErrorLabel().length()>0) {
            olderror=true;
        }
        if (
            Statics.anzeige.getErrorLabel().contains(Statics.anzeigeDGL_Strings.getString(
                  "Fehler_bei_der_Auftragung_f\u00fcr_die_Rechtsachse!")) ||
            Statics.anzeige.getErrorLabel().contains(Statics.anzeigeDGL_Strings.getString(
                  "Fehler_bei_der_Auftragung_f\u00fcr_die_Hochachse!"))) {
            // Im Errorlabel steht eine Auftragungs-Fehlermeldung, daher loeschen:
            Statics.anzeige.setErrorLabel("");
            olderror=false;
        }

        // The horizontal expression is parsed first; if it fails the method returns without
        // touching ynode, which keeps its previous tree. The string passes through
        // GreekLetterPanel.refactorStr before parsing.
        try {
            xnode=parser.parse(GreekLetterPanel.refactorStr(varRechtsStr));
            parser.preprocess(xnode);
            // A successful parse hides the error frame of the matching palette field; aktDiag may
            // be null, hence the check.
            if (Statics.anzeige.aktDiag!=null) {
                Statics.anzeige.aktDiag.palette.rechtsFieldErrorFrame.setVisible(false);
            }
        } catch (TokenMgrError e) {
            if (!olderror) { // s.o.
                Statics.anzeige.dgl.error(
                  Statics.anzeigeDGL_Strings.getString("Fehler_bei_der_Auftragung_f\u00fcr_die_Rechtsachse!"),
                    e.getMessage(),Statics.anzeige.aktDiag==null ? null : Statics.anzeige.aktDiag.palette.rechtsFieldErrorFrame,verbose);
            }
            return false;
        } catch (Exception e) {
            if (!olderror) { // s.o.
                Statics.anzeige.dgl.error(
                    Statics.anzeigeDGL_Strings.getString("Fehler_bei_der_Auftragung_f\u00fcr_die_Rechtsachse!"),
                    e.getMessage(),Statics.anzeige.aktDiag==null ? null : Statics.anzeige.aktDiag.palette.rechtsFieldErrorFrame,verbose);
            }
            return false;
        }
        // Reached only after the horizontal expression has parsed; true is returned only when both
        // expressions succeed.
        try {
            ynode=parser.parse(GreekLetterPanel.refactorStr(varHochStr));
            parser.preprocess(ynode);
            if (Statics.anzeige.aktDiag!=null) {
                Statics.anzeige.aktDiag.palette.hochFieldErrorFrame.setVisible(false);
            }
            return true;  // keine exception
        } catch (TokenMgrError e) {
            if (!olderror) { // s.o.
                Statics.anzeige.dgl.error(Statics.anzeigeDGL_Strings.getString(
                    "Fehler_bei_der_Auftragung_f\u00fcr_die_Hochachse!"),
                    e.getMessage(),Statics.anzeige.aktDiag==null ? null : Statics.anzeige.aktDiag.palette.hochFieldErrorFrame,verbose);
            }
            return false;
        } catch (Exception e) {
            if (!olderror) { // s.o.
                Statics.anzeige.dgl.error(Statics.anzeigeDGL_Strings.getString(
                   "Fehler_bei_der_Auftragung_f\u00fcr_die_Hochachse!"),
                    e.getMessage(),Statics.anzeige.aktDiag==null ? null : Statics.anzeige.aktDiag.palette.hochFieldErrorFrame,verbose);
            }
            return false;
        }
    }


    /* ----------------------------- Methoden allgemein ------------------------*/

    /**
    * Sollte nur von Konstruktoren aufgerufen werden, sonst wird pdata-Koordinatensystem ueberschrieben!
    */
    public void neu() {
        // Resets plot settings to defaults but leaves the bounds alone; both fitting flags are
        // switched on, so the first drawing fits the axes to the data anyway.
        XBigTickDist  = 0.2; YBigTickDist  = 0.2;
        XSmallTicks   =   1; YSmallTicks   = 1;
        autoGitterX   = true; autoGitterY   = true;
        autoFeinX     = true; autoFeinY     = true;
        varRechtsStr   = "t";  varHochStr     = "s";
        rechtsAnp     = true; hochAnp       = true;
        achseSichtbar = true;
    }

    /**
    * Berechnet ein neues Koordinatensystem fuer die dgl-Datenpunkte und zeichnet dieses
    * anschliessend.
    */
    public void update() {
        // noUpdate lets callers suppress the whole recalculation; without dgl there is nothing to
        // plot.
        if (noUpdate) return;
        if (Statics.anzeige.dgl == null) return;
        Statics.println("now updating KS("+varHochStr+"/"+varRechtsStr+")");
        // The parse result is ignored: on failure the error is reported and plotting goes on with
        // the nodes that parsed last.
        parseAchsen(Statics.anzeige.dgl.parser,false);
        // The plot values are generated from this KS before drawing; later selection and fitting
        // code index plotArray by table row.
        Statics.anzeige.dgl.generierePlotArray(this);
        Statics.println("KS updated");
        re_paint();
    }

    /**
    * Neuzeichnen ohne komplette Neuberechnung
    */
    public void re_paint() {
        // Redraws from the current plot values without reparsing or regenerating them.
        if (noUpdate) return;
        if (ks_image==null) return;
        Graphics g=ks_image.getGraphics();

        // The extras arrays are built before zeichneKS because the fitting code reads fktPlotArray
        // and wertePlotArray when choosing the axis range.
        if(Statics.anzeige.extras!=null) {
            Statics.anzeige.extras.createFunctionPlotArray(this);
            Statics.anzeige.extras.createWertePlotArray(this);
        }

        // Draw order matters: zeichneKS clears the image to white and draws grid and axes, then
        // dgl draws the data with the table's selected rows, then the extras go on top.
        zeichneKS(g);
        Statics.anzeige.dgl.zeichne(this, g, Statics.anzeige.tabelle.tab.getSelectedRows());
        if(Statics.anzeige.extras!=null)
            Statics.anzeige.extras.zeichne(this,g);
        // The Graphics was obtained from the image, so it is released here; export does not
        // dispose, since its caller owns the context.
        g.dispose();
        Statics.println("KS & Extras gezeichnet");
    }

    /** Aktualisieren der Koordinatensystem-Breite, wenn das Panel in der Groesse geaendert wird.
     */
    public void setSize(int w, int h) {
      // Rebuilds the image immediately instead of waiting for the resize event.
      super.setSize(w,h);
      panelResized();
    }

    /**
    * Hole die Groesse des Panels, in dem das Koordinatensystem liegt
    */
    public void panelResized() {
        // Takes the size from the component itself, recreates the image and asks the whole diagram
        // to repaint.
        breite = getWidth();
        hoehe  = getHeight();
        Statics.println("KS panel resized ("+breite+"/"+hoehe+")");
        createBImage(breite,hoehe);
        diag.repaint();
    }

    /**
    * Erzeugt ein Bild der Groesse b*h, das in der paint-Methode angezeigt wird.
    */
    public void createBImage(int b, int h) {
        // The size is stored even when zero or negative, but the image is replaced only for
        // positive sizes; otherwise the old image, or null, stays.
        breite=b;
        hoehe=h;
        Statics.println("Creating KS image ("+b+"/"+h+")...");
        if ((b>0) && (h>0))
            ks_image = new BufferedImage(b,h,BufferedImage.TYPE_INT_RGB);

        // The scale must follow the new size before re_paint maps any point.
        calcFakVersch();
        re_paint();
    }

    /**
    * Gibt den Rechtswert des i-ten Datenpunktes aus dem Plotarray zurueck
    */
    public double getPlotValueX(int i) {
        // Index i must be below plotArray.length, otherwise ArrayIndexOutOfBoundsException is
        // thrown.
        return plotArray[i][0];
    }

    /**
    * Gibt den Hochwert des i-ten Datenpunktes aus dem Plotarray zurueck
    */
    public double getPlotValueY(int i) {
        return plotArray[i][1];
    }

    /* ----------------------- "Skalierung" und Auftragung --------------------------*/

    public void hochAnRechtsAnp() {
        // Gives the vertical axis the horizontal scale, the same data units per pixel, and tick
        // layout while keeping the origin on the same screen row. With XFaktor 0.05, image height
        // 200 and origin on row 100, fakneu is -0.05, YMax becomes 5 and YMin -5.
        YBigTickDist = XBigTickDist;
        YSmallTicks = XSmallTicks;
        // YMax soll so geaendert werden, dass der Nullpunkt am gleichen Ort bleibt wie vorher
        Point merkeUrsprung = XyToScreen(0,0);
        double fakneu = -XFaktor;
        YMax = -merkeUrsprung.y * fakneu;
        YMin = YMax+(fakneu*hoehe);
        // The first switch-off runs with noUpdate set so only the second triggers a refresh; both
        // axes must stop fitting, or the next drawing would refit them and undo the new range.
        noUpdate=true;
        setSelectedRechtsAnp(false);
        noUpdate=false;
        setSelectedHochAnp(false); // so wird der update wirksam
    }

    /**
     * Mirror of hochAnRechtsAnp for the horizontal axis. With YFaktor -0.1, width 400 and origin
     * at column 200, fakneu is 0.1, XMin becomes -20 and XMax 20.
     */
    public void rechtsAnHochAnp() {
        XBigTickDist = YBigTickDist;
        XSmallTicks = YSmallTicks;
        Point merkeUrsprung = XyToScreen(0,0);
        double fakneu = -YFaktor;
        XMin = -merkeUrsprung.x * fakneu;
        XMax = XMin+(fakneu*breite);

        noUpdate=true;
        setSelectedRechtsAnp(false);
        noUpdate=false;
        setSelectedHochAnp(false); // so wird der update wirksam
    }

    /**
     * Each setter stores the flag, syncs the palette checkboxes and refreshes the active diagram
     * of the display, which is Statics.anzeige.aktDiag and not necessarily diag.
     */
    public void setSelectedRechtsAnp(boolean what) {
        rechtsAnp=what;
        diag.palette.setAnpCB(rechtsAnp,hochAnp);
        Statics.anzeige.aktDiag.updateDiagramPlus();
    }
    public void setSelectedHochAnp(boolean what) {
        hochAnp=what;
        diag.palette.setAnpCB(rechtsAnp,hochAnp);
        Statics.anzeige.aktDiag.updateDiagramPlus();
    }
    public void setSelectedAchseSichtbar(boolean what) {
        achseSichtbar=what;
        diag.palette.setAchseSichtbCB(achseSichtbar);
        Statics.anzeige.aktDiag.updateDiagramPlus();
    }

    /**
    * Setzt die Auftragungsstrings, ruft updateDiagramPlus und meldet die Aenderung an die Palette.
    */
    public void setAuftragungsStrings(String r, String h) {
        // Both expressions are stored before the refresh so update parses the new strings; the
        // palette is told afterwards.
        varRechtsStr = r;
        varHochStr = h;
        diag.updateDiagramPlus();
        diag.palette.auftragungGeaendert(r,h);
    }
    /** Wie setAuftragungsStrings, aber ohne "updateDiagramPlus",
    * ist fuer Import gedacht.
    */
    public void setAuftragungsStringsOhne(String r, String h) {
        // Leaves parsing and drawing to a later update; readData relies on this to set the strings
        // before the fitting flags.
        varRechtsStr = r;
        varHochStr = h;
        // Einstellungen zu den Strings umsetzen (fuer die Palette):
        diag.palette.auftragungGeaendert(r,h);
    }

    /**
     * Linear search, called once per plot point by the finde... methods, so the cost grows with
     * points times selected rows; an empty array gives false.
     */
    public boolean isInArray(int val, int[] arr) {
        for(int i=0; i<arr.length; i++)
            if(val==arr[i]) return true;
        return false;
    }


    /* ----------------------- Paint / Update --------------- */

    /**
    * Anzeigen des vorberechneten Bildes
    */
    public void paintImage(Graphics g) {
        // percent is used as a fraction of the width: 0.25 on a 400-pixel image fills 100 pixels
        // of the bar.
        double percent = Statics.anzeige.dgl.prozentfertig;
        if (ks_image==null) return;
        Statics.println("calcfinished="+Statics.anzeige.dgl.calcfinished);
        // While dgl is still calculating and dimming is on, a progress bar is painted first and
        // the image is drawn at 60 percent opacity over it. The composite stays set on g, so
        // whatever paint draws afterwards is translucent too.
        if ( (!Statics.anzeige.dgl.calcfinished) && (Statics.dimKS)) {
            // Fortschrittsbalken hinter dem abgeblendeten Bild
            g.setColor(Color.WHITE);
            g.fillRect(0,0,ks_image.getWidth(),ks_image.getHeight());
            g.setColor(Color.LIGHT_GRAY);
            g.fillRect(0,0,(int)(ks_image.getWidth()*percent),ks_image.getHeight());
            float value = 0.6f;
            Graphics2D g2D = (Graphics2D) g;
            g2D.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,
                RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
            g2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,value));
        }
        g.drawImage(ks_image,0, 0,this);
    }

    /**
     * Copies the prepared image, then overlays the current zoom or selection rectangle and, when
     * the diagram holds more than one KS, a blue frame marking the active one.
     */
    public void paint(Graphics g) {
        Statics.print("  paint KS...");
        paintImage(g);
        ((Graphics2D)g).setStroke(new BasicStroke(2));
        // x2 is -1 right after a press, so no rectangle appears before the first drag; the corners
        // are ordered so drawRect gets a non-negative width and height.
        if( ((whatToDo==Statics.DOSELECTION)||(whatToDo==Statics.ZOOMKS)) && mouseGedrueckt && (x2!=-1)) {
            int x, y, w, h;
            if (x1 < x2) { x = x1; w=x2-x1; }
            else         { x = x2; w=x1-x2; }
            if (y1 < y2) { y = y1; h=y2-y1; }
            else         { y = y2; h=y1-y2; }
            g.drawRect(x,y,w,h);
        }
        // getWidth()>1 keeps the frame off a panel that has not been laid out yet.
        if ( (diag.Koordinatensysteme.size()>1) && (this==diag.aktKS)
            && (getWidth()>1))
        {
            g.setColor(new Color(120,150,255));
            g.drawRect(1,1,getWidth()-2,getHeight()-2);
        }
        Statics.println("finished");
    }


    /* ------------------------- Skalierungs- und andere Rechenroutinen ----------------------------*/

    /**
    * Erzeugt paarweise die Faktoren und Verschiebungen fuer die Umrechnung zwischen
    * Daten- und Bildschirmkoordinaten, abgeleitet aus den Grenzen des darzustellenden
    * Ausschnitts und der Bildgroesse (breite, hoehe).
    */
    protected void calcFakVersch() {
        // Example: XMin -10, XMax 10, width 400, YMin -10, YMax 10, height 200 give XFaktor 0.05
        // and YFaktor -0.1, with pixel (0,0) at data (-10,10). A zero width or height yields
        // infinite or NaN factors from the double division rather than an exception.
        try {
            XFaktor = (XMax-XMin) / breite;
            YFaktor = -(YMax-YMin) / hoehe;
            XVersch = XMin;
            YVersch = YMax;
        } catch(Exception ex) {
        }
    }

    /**
    * Rechnet Datenkoordinaten in Bildschirmkoordinaten um.
    * Die y-Werte werden in Bildschirmkoordinaten invertiert.
    */
    protected Point XyToScreen(double x, double y) {
        Point point = new Point();
        // The cast truncates toward zero rather than rounding. With the numbers of calcFakVersch,
        // data (0,0) maps to pixel (200,100) and data (10,10) to pixel (400,0).
        point.x = (int)((x-XVersch)/XFaktor );
        point.y = (int)((y-YVersch)/YFaktor );
        // A NaN coordinate is sent to Integer.MAX_VALUE on both axes, far outside the image,
        // instead of 0, which is what casting NaN to int yields.
        if ( Double.isNaN(x) || Double.isNaN(y) ) {
            point.setLocation(Integer.MAX_VALUE,Integer.MAX_VALUE);
        }
        return point;
    }

    /**
    * Invertierung von XyToScreen.
    */
    protected double[] ScreenToXy(int xscreen, int yscreen) {
        double[] v = new double[2];
        // With the same example numbers, pixel (200,100) gives back data (0,0); there is no
        // truncation here, so a round trip loses at most the sub-pixel part.
        v[0] = xscreen*XFaktor + XVersch;
        v[1] = yscreen*YFaktor + YVersch;
        return v;
    }

    /**
    * Bestimmt die Werte fuer die Hauptgitter-Abstaende und den Start der Zaehlung
    */
    private void calcXTickValues() {
        // Worked example in automatic mode: a range of 20 on a 500-pixel image asks for 8 major
        // lines, so delta is 2.5, potenz 0, the rounded leading digit 3 maps to 2 and XBigTickDist
        // becomes 2; the minor switch then gives 2 intervals and XSmallTickDist 1.
        double delta;
        if (autoGitterX) {
          delta=(XMax-XMin) / ermittleEintAnz(breite);
        } else {
          delta=XBigTickDist;
        }
        // potenz is the power of ten of delta, so delta / 10^potenz holds the leading digit before
        // the point: 0.37 gives potenz -1 and 3.7, which rounds to 4 and maps to 5, i.e. a
        // distance of 0.5.
        int potenz = bestimmePotenz(delta);
        if (autoGitterX) {
          // kleinstes Vielfaches von XBigTickDist, das groesser oder gleich XMin ist:
          XBigTicksVon = Math.ceil(XMin/XBigTickDist)*XBigTickDist;
          // Rounding the leading part can give 10, as 9.6 does, which bestimmeDelta keeps as 10,
          // one power of ten up. A result of 0 leaves the previous XBigTickDist in place.
          delta=bestimmeDelta(Math.round(delta / Math.pow(10.0,potenz)));
          if (delta!=0) {
            XBigTickDist = delta * Math.pow(10.0,potenz);
          }
        } else {
          // Manual mode keeps the user's distance and only extracts its rounded leading digit to
          // choose the minor count: 0.3 gives potenz -1 and digit 3.
          delta=Math.round(XBigTickDist / Math.pow(10.0,potenz));
        }
        // Leading digit to minor count: 0 or 1 give 5, 6 and 9 give 3, 8 gives 4, and every other
        // digit is used as the count itself, so 2 gives 2, 5 gives 5 and 10 gives 10.
        if (autoFeinX) {
          switch ((int)delta) {
            case 0:
            case 1:
              XSmallTicks = 5;
              break;
            case 6:
            case 9:
              XSmallTicks = 3;
              break;
            case 8:
              XSmallTicks = 4;
              break;
            default:
              XSmallTicks = (int)delta;
              break;
          }
        }
        // Double division by the integer count, so 0.2 split into 5 gives 0.04 up to
        // floating-point rounding.
        XSmallTickDist = XBigTickDist / XSmallTicks;
    }

    /**
     * Same steps as calcXTickValues with the image height and the Y fields.
     */
    private void calcYTickValues() {
        // s.o. Kommentare bei calcXTickValues
        double delta;
        if (autoGitterY) {
          delta=(YMax-YMin) / ermittleEintAnz(hoehe);
        } else {
          delta=YBigTickDist;
        }
        int potenz = bestimmePotenz(delta);
        if (autoGitterY) {
          YBigTicksVon = Math.ceil(YMin/YBigTickDist)*YBigTickDist;
          delta=bestimmeDelta(Math.round(delta / Math.pow(10.0,potenz)));
          if (delta!=0) {
            YBigTickDist = delta * Math.pow(10.0,potenz);
          }
        } else {
          delta=Math.round(YBigTickDist / Math.pow(10.0,potenz));
        }
        if (autoFeinY) {
          switch ((int)delta) {
            case 0:
            case 1:
              YSmallTicks = 5;
              break;
            case 6:
            case 9:
              YSmallTicks = 3;
              break;
            case 8:
              YSmallTicks = 4;
              break;
            default:
              YSmallTicks = (int)delta;
              break;
          }
        }
        YSmallTickDist = YBigTickDist / YSmallTicks;
    }


    /* -------------------------- Zeichen Routinen --------------------------*/

    /** Die Farbe, in der eine automatisch angepasste Achse dargestellt wird */
    Color anpassColor = new Color(180,80,120);

    /**
    * Berechnet die Achsengrenzen (bei automatischer Anpassung) und die Gitterabstaende.
    */
    public void calcValuesForPainting(Graphics g) {
        // Fitting the horizontal axis: the data extent from findeXMin/findeXMax is widened by 5
        // percent of its length on each side. Example: min 0 and max 6 give XMin -0.3 and XMax
        // 6.3.
        if (rechtsAnp) {
            double min = findeXMin();
            double max = findeXMax();
            // Infinite extremes leave no usable range: a message is centred in the image and the
            // method returns before the tick values or the scale are recomputed, so the previous
            // ones stay.
            if ((Double.isInfinite(min)) || (Double.isInfinite(max))) {
                g.setColor(Color.GRAY);
                g.setFont(new Font("Dialog",Font.BOLD,20));
                String s=Statics.gui_Strings.getString(
                    "Fehler_bei_der_Anpassung_der_Rechtsachse!");
                g.drawString(s,breite/2-g.getFontMetrics().stringWidth(s)/2,hoehe/2-20);
                s=Statics.gui_Strings.getString(
                    "Eingabe_\u00fcberpr\u00fcfen_oder_Achse_manuell_Anpassen.");
                g.drawString(s,breite/2-g.getFontMetrics().stringWidth(s)/2,hoehe/2+40);
                return;
            }

            // Both extremes at zero, within Double.MIN_VALUE, become -1..1, which is XMin -1.1 and
            // XMax 1.1 after the margin.
            if ( (Math.abs(min) <= Double.MIN_VALUE) && (Math.abs(max) <= Double.MIN_VALUE)) {
                min=-1;
                max= 1;
            }
            // A single value is stretched to reach zero: min = max = 3 becomes 0..6, and -3
            // becomes -6..0. With no plot points findeXMin and findeXMax both return 1, which this
            // turns into 0..2.
            if (Math.abs(max-min) < Double.MIN_VALUE) {
                if (min<0) {
                    min = 2*min;  // zweimal
                    max = 0;
                } else if (min>0) {
                    min = 0;
                    max = 2*max;
                }
            }
            XMin = min-0.05*(max-min);
            XMax = max+0.05*(max-min);
            rechtsColor = anpassColor;
        } else {
            rechtsColor = Color.BLACK;
        }

        // Same fitting for the vertical axis with findeYMin/findeYMax; with no plot points these
        // return -1 and 1, giving -1.1..1.1.
        if (hochAnp) {
            double min = findeYMin();
            double max = findeYMax();
            if ((Double.isInfinite(min)) || (Double.isInfinite(max))) {
                g.setColor(Color.GRAY);
                g.setFont(new Font("Dialog",Font.BOLD,20));
                String s=Statics.gui_Strings.getString(
                    "Fehler_bei_der_Anpassung_der_Hochachse!");
                g.drawString(s,breite/2-g.getFontMetrics().stringWidth(s)/2,hoehe/2-20);
                s=Statics.gui_Strings.getString(
                    "Eingabe_\u00fcberpr\u00fcfen_oder_Achse_manuell_Anpassen.");
                g.drawString(s,breite/2-g.getFontMetrics().stringWidth(s)/2,hoehe/2+40);
                return;
            }

            if ( (Math.abs(min) <= Double.MIN_VALUE) && (Math.abs(max) <= Double.MIN_VALUE)) {
                min=-1;
                max= 1;
            }
            if (Math.abs(max-min) < Double.MIN_VALUE) {
                if (min<0) {
                    min = 2*min;  // zweimal
                    max = 0;
                } else if (min>0) {
                    min = 0;
                    max = 2*max;
                }
            }
            YMin = min-0.05*(max-min);
            YMax = max+0.05*(max-min);
            hochColor = anpassColor;
        } else {
            hochColor = Color.BLACK;
        }

        // Keeps max above min for manual ranges: XMin = XMax = 4 gives XMax 8, and XMin -3 with
        // XMax -5 gives XMax 0.
        if (XMin>=XMax) XMax= XMin+Math.abs(XMin);
        if (YMin>=YMax) YMax= YMin+Math.abs(YMin);

        // The scale is refreshed first because the tick calculation and the label room below both
        // convert between pixels and data units.
        calcFakVersch();
        // mit XBigTickDist etc.
        calcXTickValues();
        calcYTickValues();

        // Schauen, wie lang die laengsten Beschriftungen auf der x-Achse werden:
        DecimalFormat df;
        // The label format matches the one zeichneKS uses, so the measured widths equal the drawn
        // ones: up to two decimals for distances from 0.01 to 900, scientific notation outside.
        df = new DecimalFormat("#.##");
        if ((XBigTickDist > 900) || (XBigTickDist < 0.01)) {
            df = new DecimalFormat("0.0##E0");
        }
        int sbreite,xmaxbeschrbreite=0;
        g.setFont(Diagramm.beschrFont);
        // Measures the widest label from the first major tick up to XMax.
        for(double xxx=XBigTicksVon; xxx<=XMax; xxx+=XBigTickDist) {
            sbreite = g.getFontMetrics().stringWidth(df.format(xxx));
            if(sbreite>xmaxbeschrbreite)
                xmaxbeschrbreite = sbreite;
        }
        // Platz fuer die Beschriftung an den Achsen freihalten:
        double[]
                nullpunkt = ScreenToXy(0,0),
                zeichenplatz = ScreenToXy(xmaxbeschrbreite + 10, g.getFontMetrics().getHeight() + 10),
                rechtsoben = ScreenToXy(5,5);
        // Label room in data units is the pixel room times the scale. With XFaktor 0.05 and a
        // 30-pixel widest label, 40 pixels become 2.0 units, so a fitted XMin of -0.5 is pushed
        // out to -2.0 and the labels left of the vertical axis fit. A fitted XMax below 5 pixels'
        // worth is raised the same way. Only fitted axes are adjusted.
        if (rechtsAnp) {
            double minabstand = Math.abs(nullpunkt[0] - zeichenplatz[0]);
            if ((XMin < 0) && (XMin > -minabstand)) {
                XMin = -minabstand;
            }
            minabstand = Math.abs(nullpunkt[0] - rechtsoben[0]);
            if ((XMax > 0) && (XMax < minabstand)) {
                XMax = minabstand;
            }
        }

        // Same for the vertical axis, using the font height plus 10 pixels; YFaktor is negative,
        // hence the absolute values.
        if (hochAnp) {
            double minabstand = Math.abs(nullpunkt[1] - zeichenplatz[1]);
            if ((YMin < 0) && (YMin > -minabstand)) {
                YMin = -minabstand;
            }
            minabstand = Math.abs(nullpunkt[1] - rechtsoben[1]);
            if ((YMax > 0) && (YMax < minabstand)) {
                YMax = minabstand;
            }
        }
        // The bounds may have moved, so the scale is computed once more for the drawing that
        // follows.
        calcFakVersch();
    }


    /**
    * Zeichnet das gesamte Koordinatensystem mit allen Beschriftungen und Gittern etc.
    */
    public void zeichneKS(Graphics g) {
        String s="";

        Statics.println("zeicheKS...");
        // Clears the whole image to white; everything below is drawn anew on each call.
        g.setColor(Color.WHITE);
        g.fillRect(0,0,breite,hoehe);
        // anpassColor is reset on every drawing from the static Diagramm.achsenFaerben, so
        // switching colouring off makes fitted axes black as well.
        if (!Diagramm.achsenFaerben) anpassColor = Color.BLACK;
                                else anpassColor = new Color(180,80,120);
        ((Graphics2D)g).setRenderingHint (RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
        ((Graphics2D)g).setStroke(new BasicStroke(1));

        // Runs twice: the first pass sets the bounds, the extras function values are then
        // recomputed for those bounds, and the second pass refits with the new values, which the
        // finde... methods include.
        calcValuesForPainting(g);
        // Funktionswerte fuer die neuen Grenzen berechnen und dann nochmal anpassen
        if(Statics.anzeige.extras!=null)
            Statics.anzeige.extras.createFunctionPlotArray(this);
        calcValuesForPainting(g);

        // Grid lines step from XBigTicksVon outward in both directions so they line up with the
        // major ticks even when XMin is no multiple of the distance; XBigTicksVon itself is drawn
        // by both loops when it lies inside the range.
        if (Diagramm.showSmallGrid) {
            g.setColor(Color.LIGHT_GRAY);
            for(double xxx=XBigTicksVon; xxx>XMin; xxx-=XSmallTickDist) {
                Point point1=XyToScreen(xxx,YMin), point2=XyToScreen(xxx,YMax);
                g.drawLine(point1.x, point1.y, point2.x, point2.y);
            }
            for(double xxx=XBigTicksVon; xxx<XMax; xxx+=XSmallTickDist) {
                Point point1=XyToScreen(xxx,YMin), point2=XyToScreen(xxx,YMax);
                g.drawLine(point1.x, point1.y, point2.x, point2.y);
            }
            for(double yyy=YBigTicksVon; yyy>YMin; yyy-=YSmallTickDist) {
                Point point1=XyToScreen(XMin,yyy), point2=XyToScreen(XMax,yyy);
                g.drawLine(point1.x, point1.y, point2.x, point2.y);
            }
            for(double yyy=YBigTicksVon; yyy<YMax; yyy+=YSmallTickDist) {
                Point point1=XyToScreen(XMin,yyy), point2=XyToScreen(XMax,yyy);
                g.drawLine(point1.x, point1.y, point2.x, point2.y);
            }
        }
        if (Diagramm.showMainGrid) {
            g.setColor(Color.GRAY);
            for(double xxx=XBigTicksVon; xxx>XMin; xxx-=XBigTickDist) {
                Point point1=XyToScreen(xxx,YMin), point2=XyToScreen(xxx,YMax);
                g.drawLine(point1.x, point1.y, point2.x, point2.y);
            }
            for(double xxx=XBigTicksVon; xxx<XMax; xxx+=XBigTickDist) {
                Point point1=XyToScreen(xxx,YMin), point2=XyToScreen(xxx,YMax);
                g.drawLine(point1.x, point1.y, point2.x, point2.y);
            }
            for(double yyy=YBigTicksVon; yyy>YMin; yyy-=YBigTickDist) {
                Point point1=XyToScreen(XMin,yyy), point2=XyToScreen(XMax,yyy);
                g.drawLine(point1.x, point1.y, point2.x, point2.y);
            }
            for(double yyy=YBigTicksVon; yyy<YMax; yyy+=YBigTickDist) {
                Point point1=XyToScreen(XMin,yyy), point2=XyToScreen(XMax,yyy);
                g.drawLine(point1.x, point1.y, point2.x, point2.y);
            }
        }

        g.setFont(Diagramm.beschrFont);

        // Rechtsachse mit Pfeil
        g.setColor(rechtsColor);

        // The axis is a rectangle one pixel high, which draws a line two pixels thick on the row
        // of y = 0; the two short lines form the arrowhead at the right end.
        Point point1=XyToScreen(XMin,0), point2=XyToScreen(XMax,0);
        g.drawRect(point1.x,point1.y,point2.x-point1.x,1);
        g.drawLine(point2.x-9, point2.y-4, point2.x-1, point2.y);
        g.drawLine(point2.x-9, point2.y+5, point2.x-1, point2.y+1);
        g.setColor(hochColor);
        // Hochachse bis ganz unten mit Pfeil
        point1=XyToScreen(0,YMin); point2=XyToScreen(0,YMax);
        // Vertical axis from YMin at the bottom up to the arrowhead at YMax, also two pixels wide.
        g.drawRect(point2.x,point2.y,1,point1.y-point2.y);
        g.drawLine(point2.x-4, point2.y+8, point2.x, point2.y);
        g.drawLine(point2.x+5, point2.y+8, point2.x+1, point2.y);

        g.setColor(rechtsColor);

        // Feinstriche der Rechtsachse
        for (double xxx=XBigTicksVon; xxx>XMin; xxx-=XSmallTickDist) {
            Point point = XyToScreen(xxx,0);
            g.drawLine(point.x, point.y-2, point.x, point.y+3);
        }
        for (double xxx=XBigTicksVon; xxx<XMax; xxx+=XSmallTickDist) {
            Point point = XyToScreen(xxx,0);
            g.drawLine(point.x, point.y-2, point.x, point.y+3);
        }
        DecimalFormat df;
        if ((XBigTickDist > 900) || (XBigTickDist < 0.01)) {
            df = new DecimalFormat("0.0##E0");
        } else {
            df = new DecimalFormat("#.##");
        }

        // fw places the axis title left of the arrow tip; fh, about three quarters of the ascent,
        // serves as the text height for placing labels below the axis.
        int fw = g.getFontMetrics().stringWidth(varRechtsStr);
        int fh = (int)(g.getFontMetrics().getAscent()*52f/70);
        int shoehe = fh;

        point2=XyToScreen(XMax, 0);
        g.setColor(Color.BLACK);
        g.drawString(varRechtsStr, point2.x-fw-4, point2.y-6);
        for (double xxx=XBigTicksVon; xxx<XMax; xxx+=XBigTickDist) {
            Point point = XyToScreen(xxx,0);
            g.setColor(rechtsColor);
            g.drawLine(point.x, point.y-4, point.x, point.y+5);
            s=df.format(xxx);
            int sbreite=g.getFontMetrics().stringWidth(s);
            // For negative values the width of one extra minus sign is added, which moves the
            // centred label left by half a minus sign.
            if (xxx<0) sbreite += g.getFontMetrics().stringWidth("-");
            // When the horizontal axis lies below or above the image, labels stick to the bottom
            // edge at baseline height-3 or the top edge at baseline 13 so they stay visible;
            // within 20 pixels of the bottom also counts as below.
            if (point.y>hoehe-20) {
                // Achse unterhalb des Bildes: Beschriftung am unteren Rand
                if (Diagramm.achsenFaerben) g.setColor(Color.DARK_GRAY);
                g.drawString(s, point.x-sbreite/2, hoehe-3);
            } else if (point.y<-3)  {
                // Achse oberhalb des Bildes: Beschriftung am oberen Rand
                if (Diagramm.achsenFaerben) g.setColor(Color.DARK_GRAY);
                g.drawString(s, point.x-sbreite/2, 13);
            } else {
                g.setColor(Color.BLACK);
                g.drawString(s, point.x-sbreite/2, point.y+fh+9);
            }
        }
        g.setColor(hochColor);
        // Minor ticks on the vertical axis, stepped from YBigTicksVon in both directions as on the
        // horizontal axis.
        for (double yyy=YBigTicksVon; yyy>YMin; yyy-=YSmallTickDist) {
            Point point = XyToScreen(0,yyy);
            g.drawLine(point.x-2, point.y, point.x+3, point.y);
        }
        for (double yyy=YBigTicksVon; yyy<YMax; yyy+=YSmallTickDist) {
            Point point = XyToScreen(0,yyy);
            g.drawLine(point.x-2, point.y, point.x+3, point.y);
        }
        // The format is chosen from the vertical distance, independently of the horizontal one.
        if ((YBigTickDist > 900) || (YBigTickDist < 0.01)) {
            df = new DecimalFormat("0.0##E0");
        } else {
            df = new DecimalFormat("#.##");
        }


        g.setColor(Color.BLACK);

        point2 = XyToScreen(0, YMax);
        // The title sits right of the arrow tip, shifted down by the text height.
        g.drawString(varHochStr, point2.x+7, point2.y+shoehe+4);

        for (double yyy=YBigTicksVon; yyy<YMax; yyy+=YBigTickDist) {
            Point point = XyToScreen(0,yyy);
            g.setColor(hochColor);
            g.drawLine(point.x-4, point.y, point.x+5, point.y);
            s=df.format(yyy);
            int sbreite=g.getFontMetrics().stringWidth(s);
            // A vertical axis closer to the left edge than the label width, or beyond it, puts
            // labels at x=2; one beyond the right edge puts them flush right at the image edge.
            if (point.x<sbreite) {
                if (Diagramm.achsenFaerben) g.setColor(Color.DARK_GRAY);
                g.drawString(s, 2, point.y+shoehe/2+2);
            } else if (point.x>breite+3)  {
                if (Diagramm.achsenFaerben) g.setColor(Color.DARK_GRAY);
                g.drawString(s, breite-sbreite-3, point.y+shoehe/2+2);
            } else {
                g.setColor(Color.BLACK);
                if ( (s.equals("0")) || (s.equals("-0")) ) ; // nicht doppelt schreiben
                    else g.drawString(s, point.x -sbreite-5, point.y+shoehe/2+2);
            }
        }

        // Keeps an open settings dialog in step with the bounds and tick values just computed.
        if(diag.einst!=null && diag.einst.isVisible())
            diag.einst.updateFields();
    }

    /* ----------------------- Maus-Events etc. ---------------------------- */

    int whatToDo=Statics.NOTHING;
    /**
     * whatToDo holds the current mode, one of the Statics constants, set by mouseMoved, the keys
     * and mousePressed. x1,y1 is the reference point, starting at the press and moved along during
     * pans and stretches; x2,y2 is the latest drag point, with x2 = -1 meaning no drag since the
     * press.
     */
    int x1=-1,x2=-1,y1,y2;
    /**
     * mouseGedrueckt gates drags; tasteGedrueckt keeps a mode chosen by key from being replaced by
     * mouseMoved or reset on release.
     */
    boolean mouseGedrueckt=false,
            tasteGedrueckt=false;

    /**
     * The hit zone is a band up to 15 pixels either side of the screen row of y = 0, which may
     * itself lie outside the image.
     */
    private boolean isOnXAxis(Point point) {
        Point nullpkt=XyToScreen(0,0);
        if (Math.abs(point.y-nullpkt.y)<16)
            return true;
        return false;
    }

    private boolean isOnYAxis(Point point) {
        Point nullpkt=XyToScreen(0,0);
        if (Math.abs(point.x-nullpkt.x)<16)
            return true;
        return false;
    }

    /**
     * Picks the mode from the cursor position: near both axes, i.e. around the origin, means
     * panning; near one axis means stretching, but only with diag.achsenDehnen on; elsewhere
     * nothing. Near one axis with stretching off leaves whatToDo as it was.
     */
    public void mouseMoved(MouseEvent e) {
        // A held key has set the mode, so the cursor position is ignored.
        if(tasteGedrueckt) return;
        if(isOnXAxis(e.getPoint()) && isOnYAxis((e.getPoint()))) {
            setCursor(new Cursor(Cursor.HAND_CURSOR));
            whatToDo=Statics.MOVEKS;
        } else if (isOnXAxis(e.getPoint())) {
            if(diag.achsenDehnen) {
                setCursor(new Cursor(Cursor.MOVE_CURSOR));
                whatToDo=Statics.ZOOMKSX;
            }
        } else if (isOnYAxis(e.getPoint())) {
            if(diag.achsenDehnen) {
                setCursor(new Cursor(Cursor.MOVE_CURSOR));
                whatToDo=Statics.ZOOMKSY;
            }
        } else {
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            whatToDo=Statics.NOTHING;
        }
    }

    /**
     * Reacts to drags according to the mode; most branches change the bounds and redraw the whole
     * diagram so the next paint shows them.
     */
    public void mouseDragged(MouseEvent e) {
        double[] ko1=new double[2];
        double[] ko2=new double[2];

        // Legend moves only record the point and redraw, without the press or movement checks
        // below.
        if(whatToDo==Statics.MOVELEGEND) {
            x2=e.getPoint().x;
            y2=e.getPoint().y;
            diag.redrawDiagram();
            return;
        }

        if (whatToDo==Statics.NOTHING) return;
        if (!mouseGedrueckt) return;
        // x2 is -1 after the press, so the first drag event always passes this 2-pixel threshold
        // for points inside the panel.
        if((Math.abs(e.getX() - x2)>2) || (Math.abs(e.getY() - y2)>2)) { // nur wenn Bewegung stattgefunden hat
            switch(whatToDo) {
                case Statics.MOVEKS: // ganzes KS verschieben
                    noUpdate=true; // Die Auftragungen NICHT neu berechnen
                    setSelectedRechtsAnp(false); // ... und Anpassungen aufheben
                    setSelectedHochAnp(false);
                    noUpdate=false;
                    // Shifts by the data distance between the previous and current mouse point,
                    // subtracted so the content follows the cursor. With XFaktor 0.05 a 20-pixel
                    // drag to the right gives 1.0, moving XMin from -10 to -11 and XMax from 10 to
                    // 9; YFaktor is negative, so dragging down raises YMin and YMax.
                    x2=e.getX();
                    y2=e.getY();
                    ko1=ScreenToXy(x1,y1);
                    ko2=ScreenToXy(x2,y2);
                    XMin-= ko2[0] - ko1[0];
                    XMax-= ko2[0] - ko1[0];
                    YMin-= ko2[1] - ko1[1];
                    YMax-= ko2[1] - ko1[1];
                    diag.redrawDiagram();
                    // The current point becomes the reference, so each event adds only its own
                    // step.
                    x1=x2; y1=y2;
                    return;
                case Statics.ZOOMKSX: // Rechtsachse dehnen
                    x2=e.getX();
                    y2=e.getY();
                    // Points on or beyond the edges are ignored, which also keeps the divisors x2
                    // and width-x2 above zero.
                    if ((x2<=0) || (x2>=getWidth())) return;
                    ko1=ScreenToXy(x1,y1);
                    ko2=ScreenToXy(x2,y2);
                    // The grabbed data value is kept under the cursor by fixing the far end: left
                    // of zero XMax stays and XMin moves, otherwise XMin stays and XMax moves.
                    // Example with width 400, XMin -10, XMax 10: grabbing pixel 100, value -5, and
                    // dragging to 50 gives xf = 15/350 and XMin about -7.14, so -5 now sits at
                    // pixel 50.
                    if (ko1[0]<0) {
                        double xf=(XMax-ko1[0])/(getWidth()-x2);
                        XMin =XMax-xf*getWidth();
                    }
                    if (ko1[0]>=0) {
                        double xf=(ko1[0]-XMin)/x2;
                        XMax=XMin+xf*getWidth();
                    }
                    x1=x2; y1=y2;
                    diag.redrawDiagram();
                    return;
                case Statics.ZOOMKSY: // Hochachse dehnen
                    x2=e.getX();
                    y2=e.getY();
                    if ((y2<=0) || (y2>=getHeight())) return;
                    ko1=ScreenToXy(x1,y1);
                    ko2=ScreenToXy(x2,y2);
                    double yf=0;
                    // Screen rows grow downward: below zero YMax stays fixed and the grabbed value
                    // is placed y2 pixels below the top; at or above zero YMin stays fixed and the
                    // value sits height-y2 pixels above the bottom.
                    if (ko1[1]<0) {
                        yf=(YMax-ko1[1])/y2;
                        YMin=YMax-yf*getHeight();
                    }
                    if (ko1[1]>=0) {
                        yf=(ko1[1]-YMin)/(getHeight()-y2);
                        YMax=YMin+yf*getHeight();
                    }
                    x1=x2; y1=y2;
                    diag.redrawDiagram();
                    return;
                // The zoom rectangle first switches off fitting on any fitted axis and then falls
                // through into the rectangle code shared with selection.
                case Statics.ZOOMKS: // Zoomrechteck
                    if (rechtsAnp) setSelectedRechtsAnp(false);
                    if (hochAnp) setSelectedHochAnp(false);
                case Statics.DOSELECTION: // Auswahlrechteck
                    // Draws the rectangle up to the previous drag point straight onto the screen
                    // before recording the new point; x2 > 0 skips this right after the press.
                    Graphics gra = getGraphics();
                    ((Graphics2D)gra).setStroke(new BasicStroke(2));
                    if(x2>0) {
                        int x, y, w, h;
                        if (x1 < x2) { x = x1; w=x2-x1; } else { x = x2; w=x1-x2; }
                        if (y1 < y2) { y = y1; h=y2-y1; } else { y = y2; h=y1-y2; }
                        gra.drawRect(x,y,w,h);
                    }
                    gra.dispose();
                    x2=e.getX();
                    y2=e.getY();
                    // Live selection runs only for tables with 2 to 1110 rows; outside that range
                    // rows are selected on release only.
                    if ( (whatToDo==Statics.DOSELECTION) // Auswahlrechteck fuer Tabelle
                            && (Statics.anzeige.tabelle.tab.getRowCount()>1)
                                && (Statics.anzeige.tabelle.tab.getRowCount()<1111)) {
                        double[]
                            vect1=ScreenToXy(x1,y1),
                            vect2=ScreenToXy(e.getX(),e.getY());
                        // Corners are sorted so vect1 holds the lower and vect2 the upper bounds;
                        // a point counts only when strictly inside on both axes.
                        if (vect1[0]>vect2[0]) {
                            double hh=vect1[0];
                            vect1[0]=vect2[0];
                            vect2[0]=hh;
                        }
                        if (vect1[1]>vect2[1]) {
                            double hh=vect1[1];
                            vect1[1]=vect2[1];
                            vect2[1]=hh;
                        }
                            // Plot point i is matched to table row i; view updates are held back
                            // during the bulk change and released afterwards.
                            Statics.anzeige.tabelle.disallowUpdateView();
                            Statics.anzeige.tabelle.tab.removeRowSelectionInterval(0, Statics.anzeige.tabelle.tab.getRowCount()-1);
                            for (int i=0; i<plotArray.length; i++)
                                if ( (plotArray[i][0]>vect1[0]) && (plotArray[i][0]<vect2[0])
                                     && (plotArray[i][1]>vect1[1]) && (plotArray[i][1]<vect2[1])
                                  )   Statics.anzeige.tabelle.tab.changeSelection(i,0,true,false);
                            Statics.anzeige.tabelle.allowUpdateView();
                        diag.updateDiagramPlus();
                    } else {
                        diag.redrawDiagram();
                    }
                    return;
            } // switch
        }
    }

    /* ************** Mouse Listener ************** */

    /**
    * Erfasst Doppel-Clicks; bei einem Doppelklick auf eine Achse wird die manuelle
    * Einstellung der Achsen aufgerufen.
    * Bei Doppelklick sonstwohin wird eine automatische Anpassung ausgeloest.
    */
    public void mouseClicked(MouseEvent e) {
        // A double click near either axis opens the axis settings; elsewhere it turns fitting and
        // all automatic grid choices back on. Every click ends the current mode.
        Point pkt=e.getPoint();

        if (e.getClickCount()==2) {
            if (isOnXAxis(pkt)) {
                diag.einst.activate();
                diag.redrawDiagram();
            } else if (isOnYAxis(pkt)) {
                diag.einst.activate();
                diag.redrawDiagram();
            } else {
                // Doppelklick ins Bild: Achsen wieder automatisch anpassen
                noUpdate=true; // Die Auftragungen NICHT neu berechnen
                setSelectedRechtsAnp(true);
                setSelectedHochAnp(true);
                noUpdate=false;
                // The grid flags are set before the redraw below, so ticks are computed
                // automatically again as well.
                autoGitterX=true;
                autoGitterY=true;
                autoFeinX=true;
                autoFeinY=true;
                diag.redrawDiagram(); // hierdurch calcValuesForPainting
            }
        }
        whatToDo=Statics.NOTHING;
    }

    public void mousePressed(MouseEvent e) {
        // Focus is needed for the space and Ctrl/Meta keys to reach keyPressed; the pressed KS
        // becomes the active one and the palette shows its values.
        requestFocus();
        diag.aktKS=this;
        diag.setPaletteValues();
        diag.redrawDiagram();
        if(diag.einst!=null && diag.einst.isVisible())
            diag.einst.refresh(this);
        mouseGedrueckt=true;
        x1=e.getX();
        y1=e.getY();
        // -1 marks that no drag has happened yet; paint and mouseReleased test for it.
        x2=-1;
        y2=-1;

        // 5,6: Achse dehnen -> Anpassung der betroffenen Achse aufheben
        // 0 ohne andere Aktion: Auswahlrechteck (8)
        noUpdate=true; // Die Auftragungen NICHT neu berechnen..
        // The next fit would undo a stretch, so fitting of the stretched axis is switched off
        // already at the press.
        if(whatToDo==Statics.ZOOMKSX) setSelectedRechtsAnp(false);
        if(whatToDo==Statics.ZOOMKSY) setSelectedHochAnp(false);
        noUpdate=false;

        // A press away from the axes with no key held starts a selection rectangle.
        if(whatToDo==Statics.NOTHING) whatToDo=Statics.DOSELECTION;
    }

    public void mouseReleased(MouseEvent e)
    {
        mouseGedrueckt=false;
        if (whatToDo==Statics.NOTHING) return;
        if (whatToDo==Statics.MOVELEGEND) {
        }
        // Each axis takes its bounds from the rectangle corners, sorted so min lies below max;
        // fitting was switched off during the drag, so the redraw keeps them.
        if (whatToDo==Statics.ZOOMKS && x2!=-1) { // nicht bei einfachem Klick ohne Ziehen
            // neue XMin XMax YMin YMax aus dem Zoomrechteck
            double[]
                vect1=ScreenToXy(x1,y1),
                vect2=ScreenToXy(x2,y2);
            if (vect1[0]<vect2[0]) { XMin=vect1[0]; XMax=vect2[0]; }
                              else { XMin=vect2[0]; XMax=vect1[0]; }
            if (vect1[1]<vect2[1]) { YMin=vect1[1]; YMax=vect2[1]; }
                              else { YMin=vect2[1]; YMax=vect1[1]; }
            diag.redrawDiagram();
        }
        if (whatToDo==Statics.DOSELECTION) {
            // Datenpunkte im Rechteck in der Tabelle selektieren
            if (x1!=e.getX() && y1!=e.getY()) { // kein einfacher Klick
                // Both coordinates must differ from the press point, so a purely horizontal or
                // vertical drag selects nothing.
                double[]
                    vect1=ScreenToXy(x1,y1),
                    vect2=ScreenToXy(e.getX(),e.getY());
                if (vect1[0]>vect2[0]) { double h=vect1[0]; vect1[0]=vect2[0]; vect2[0]=h; }
                if (vect1[1]>vect2[1]) { double h=vect1[1]; vect1[1]=vect2[1]; vect2[1]=h; }
                Statics.anzeige.tabelle.disallowUpdateView();
                // Unlike the live selection in mouseDragged, clearSelection is used here and there
                // is no row-count limit.
                Statics.anzeige.tabelle.tab.clearSelection();
                for(int i=0; i<plotArray.length; i++) {
                    if ( (plotArray[i][0]>vect1[0]) && (plotArray[i][0]<vect2[0])
                         && (plotArray[i][1]>vect1[1]) && (plotArray[i][1]<vect2[1])
                       )   Statics.anzeige.tabelle.tab.changeSelection(i,0,true,false);
                }
                Statics.anzeige.tabelle.allowUpdateView();
                diag.redrawDiagram();
            }
        }
        // With a key still held the mode survives, so several zoom rectangles or pans can follow
        // each other.
        if (!tasteGedrueckt) whatToDo=Statics.NOTHING;
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /* ************** Mouse Wheel Listener ************** */

    public void mouseWheelMoved(MouseWheelEvent e) {

        // The wheel zooms only when enabled for the diagram.
        if (!diag.scrollRad) return;

        noUpdate=true;
        boolean
            skaliereX=true,
            skaliereY=true;

        // Shift zooms only horizontally and Alt only vertically, each switching off fitting on
        // that axis; with both held Alt wins because it is checked second. Other modifiers zoom
        // both axes without changing fitting.
        if(e.getModifiersEx()!=0) {
            int onmask=MouseEvent.SHIFT_DOWN_MASK;
            if ((e.getModifiersEx() & onmask) == onmask) {
                setSelectedRechtsAnp(false); // Anpassung aufheben
                skaliereX=true;
                skaliereY=false;
            }
            onmask=MouseEvent.ALT_DOWN_MASK;
            if ((e.getModifiersEx() & onmask) == onmask) {
                setSelectedHochAnp(false); // Anpassung aufheben
                skaliereX=false;
                skaliereY=true;
           }
        } else {
            // Without modifiers fitting is switched off only when both axes fit; if just one does,
            // it refits on the next drawing and the wheel effectively zooms only the other.
            if((rechtsAnp) && (hochAnp)) {
                setSelectedRechtsAnp(false);
                setSelectedHochAnp(false);
            }
        }
        noUpdate=false;
        // The rotation becomes a scale for the visible range. When Statics.os does not contain
        // "mac": -1 gives 1.2, the range grows and the view zooms out; +1 gives 1/1.2, about 0.83,
        // zooming in; 3 gives 1/(1.2*3^0.1), about 0.75.
        double zoomFaktor=e.getWheelRotation();
        double[]
            ko=ScreenToXy(e.getX(),e.getY());           // Mausposition im Bild
        double factor=1.1;
        if (!Statics.os.contains("mac")) factor=1.2;
        if (zoomFaktor<0) zoomFaktor = factor*Math.pow(-zoomFaktor, 0.1);
            else          zoomFaktor = 1/(factor*Math.pow( zoomFaktor, 0.1));
        // Factors within 0.1 of 1 leave the view unchanged.
        if (Math.abs(zoomFaktor-1)>0.1) {
            if (skaliereX) {
                // The data point under the cursor stays put: XMin = ko - x*XFaktor*z, so pixel x
                // maps to ko again. XFaktor is still the scale of the last drawing.
                XMin = ko[0] - e.getX()*XFaktor*zoomFaktor;
                XMax = XMin + getWidth()*XFaktor*zoomFaktor;
            }
            if (skaliereY) {
                // Vertical counterpart anchored at YMax; YFaktor is negative, so YMin ends up
                // below YMax.
                YMax = ko[1] - e.getY()*YFaktor*zoomFaktor;
                YMin = YMax + getHeight()*YFaktor*zoomFaktor;
            }
            diag.redrawDiagram();
        }
    }


    /* ************** Key Listener ************** */

   public void keyPressed(KeyEvent e) {
        // Space selects panning and Ctrl or Meta the zoom rectangle; tasteGedrueckt stops
        // mouseMoved and mouseReleased from replacing the mode while the key is held.
        if (e.getKeyCode()==KeyEvent.VK_SPACE) {
            setCursor(new Cursor(Cursor.HAND_CURSOR));
            whatToDo=Statics.MOVEKS;
            tasteGedrueckt=true;
        }
        if ((e.getKeyCode()==KeyEvent.VK_META) || (e.getKeyCode()==KeyEvent.VK_CONTROL) ) {
            setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
            whatToDo=Statics.ZOOMKS;
            tasteGedrueckt=true;
        }
    }

   public void keyReleased(KeyEvent e) {
        // Any key release ends the mode, including one that did not start it.
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        whatToDo=Statics.NOTHING;
        tasteGedrueckt=false;
    }
     public void keyTyped(KeyEvent e) {
    }

    /* -------------------------- Hilfs Routinen ---------------------------- */

    /** Ermittelt die gewuenschte Anzahl an Hauptgitterlinien fuer die gegebene Bildgroesse
    */
    private double ermittleEintAnz(int groesse) {
        // Major line count by image size: 600 pixels or more give 10, 400 to 599 give 8, 200 to
        // 399 give 6, 100 to 199 give 3, below 100 give 2.
        double ret = 10;
        if (groesse<600) ret=8;
        if (groesse<400) ret=6;
        if (groesse<200) ret=3;
        if (groesse<100) ret=2;
        return ret;
    }

    /**
    * Erkennt die Groessenordnung (d.h. die Zehnerpotenz) des uebergebenen Wertes,
    * indem so lange mit 10 multipliziert oder dividiert wird, bis die erste Ziffer
    * vor dem Komma steht.
    * Die folgende Tabelle verdeutlicht die Bedeutung:
    *       Value     NF
    *       6712       3
    *       671.2      2
    *       67.12      1
    *       6.712      0
    *       0.6712    -1
    *       0.06712   -2
    *       0.006712  -3
    */
    private int bestimmePotenz(double zahl) {
        // zahl muss positiv uebergeben werden!
        int potenz=0;
        // Below 1 the loop multiplies until the integer part is at least 1 and negates the count;
        // from 1 upward it divides until the integer part is 0 and subtracts one, since the last
        // division went one power too far.
        if (zahl<1) {
           do {
              zahl = zahl * 10;
              potenz++;
           } while ((int)zahl<1);
           potenz=-potenz;
        } else {
           do {
              zahl = zahl / 10;
              potenz++;
           } while ((int)zahl>=1);
           potenz--;
        }
        return potenz;
    }

    /** Bildet die gerundete erste Ziffer auf einen "runden" Abstand ab:
    * 1 -> 1, 2..3 -> 2, 4..7 -> 5, 8..10 -> 10, sonst 0.
    */
    private int bestimmeDelta(long ersteZiffer) {
        // Only 1 to 10 are mapped; any other value gives 0, which the tick code treats as keeping
        // the previous distance.
        int delta=0;
        if (ersteZiffer == 1)   delta=1;
        if ((ersteZiffer == 2) || (ersteZiffer == 3)) delta=2;
        if ((ersteZiffer == 4) || (ersteZiffer == 5) || (ersteZiffer == 6) || (ersteZiffer == 7)) delta=5;
        if ((ersteZiffer == 8) || (ersteZiffer == 9) || (ersteZiffer == 10)) delta=10;
        return delta;
    }

   /**
    * findet den kleinsten Rechts-wert aller Eintraege im Datenarray
    */
    private double findeXMin() {
        // Takes the smallest x over points passing two filters: with plotAll off and some table
        // rows selected, only selected rows count; with vertical fitting off, only points whose y
        // lies strictly between YMin and YMax count.
        boolean isok=false;
        int[] rows=Statics.anzeige.tabelle.tab.getSelectedRows();
        int anz = plotArray.length;
        // No plot points: 1 is returned, and findeXMax also returns 1, which calcValuesForPainting
        // turns into the range 0..2.
        if (anz==0) return 1;
        double min=Double.MAX_VALUE;
        for (int i=0;i<anz; i++){
            if (Diagramm.plotAll==false) {
                if (rows.length!=0) { // Wenn bisher nichts ausgew. ists so wie "plotAll"
                  if(!isInArray(i,rows))
                    isok=false; else isok=true;
                } else isok=true;
            } else isok=true;
            double x = getPlotValueX(i);
            double y = getPlotValueY(i);
            if (((hochAnp) || (y>YMin && y<YMax)) // Auftragungsachse angepasst oder innerhalb des sichtbaren Bereichs
                 && (x < min) && (isok==true)) {
                min = x;
            }
        }
        double xvalue=0, yvalue=0;

        // Function values widen the range without the y filter, while value points use the same y
        // filter as data points; exceptions from the extras arrays are caught per point and that
        // point is skipped.
        if(Statics.anzeige.extras!=null && Statics.anzeige.extras.showFunction()) {
            for(int i=0;i<Statics.anzeige.extras.fktPlotArray.length;i++) {
                try {
                    xvalue = Statics.anzeige.extras.fktPlotArray[i][0];
                    if(xvalue<min)
                        min=xvalue;
                } catch (Exception e) {}
            }
        }
        if(Statics.anzeige.extras!=null && Statics.anzeige.extras.showVWerte()) {
            for(int i=0;i<Statics.anzeige.extras.wertePlotAnzahl;i++) {
                try {
                    xvalue = Statics.anzeige.extras.wertePlotArray[i][0];
                    yvalue = Statics.anzeige.extras.wertePlotArray[i][1];
                    if (((hochAnp) || (yvalue>YMin && yvalue<YMax)) // Auftragungsachse angepasst oder innerhalb des sichtbaren Bereichs
                         && (xvalue < min))
                    min=xvalue;
                } catch (Exception e) {}
            }
        }
        // If no point passed the filters, the minimum over all plot x values is used instead,
        // ignoring selection and visibility.
        if(min==Double.MAX_VALUE) {
          for (int i=0;i<anz; i++) {
            double x = getPlotValueX(i);
            if (x < min) min = x;
          }
        }
        // With the axis visible, a positive minimum is lowered to 0 while XMax is positive, so the
        // vertical axis stays in range: data from 3 to 8 gives min 0.
        if (min>0 && XMax>0 && achseSichtbar) min=0;
        return min;
    }

    /**
    * findet den groessten Rechts-wert aller Eintraege im Datenarray
    */
    private double findeXMax() {
        // Same filters as findeXMin, taking the largest x; an empty plot gives 1.
        boolean isok=false;
        int[] rows=Statics.anzeige.tabelle.tab.getSelectedRows();
        int anz = plotArray.length;
        if (anz==0) return 1;
        double max=-Double.MAX_VALUE;
        for (int i=0;i<anz; i++) {
            if (Diagramm.plotAll==false) {
                if (rows.length!=0) { // Wenn bisher nichts ausgew. ists so wie "plotAll"
                  if(!isInArray(i,rows))
                    isok=false; else isok=true;
                } else isok=true;
            } else isok=true;
            double x = getPlotValueX(i);
            double y = getPlotValueY(i);
            if (((hochAnp) || (y>YMin && y<YMax)) && (x > max) && (isok==true) ) {
                max = x;
            }
        }

        double xvalue=0, yvalue=0;

        if(Statics.anzeige.extras!=null && Statics.anzeige.extras.showFunction()) {
            for(int i=0;i<Statics.anzeige.extras.fktPlotArray.length;i++) {
                try {
                    xvalue = Statics.anzeige.extras.fktPlotArray[i][0];
                    if(xvalue>max)
                        max=xvalue;
                } catch (Exception e) {}
            }
        }
        if(Statics.anzeige.extras!=null && Statics.anzeige.extras.showVWerte()) {
            for(int i=0;i<Statics.anzeige.extras.wertePlotAnzahl;i++) {
                try {
                    xvalue = Statics.anzeige.extras.wertePlotArray[i][0];
                    yvalue = Statics.anzeige.extras.wertePlotArray[i][1];
                    if (((hochAnp) || (yvalue>YMin && yvalue<YMax))
                         && (xvalue > max))
                    max=xvalue;
                } catch (Exception e) {}
            }
        }
        if (max==-Double.MAX_VALUE) {
            for (int i=0;i<anz; i++) {
                double x = getPlotValueX(i);
                if (x > max) max = x;
            }
        }
        // Mirror of the zero rule: a negative maximum is raised to 0 while XMin is negative and
        // the axis is visible.
        if (max<0 && XMin<0 && achseSichtbar) max=0;
        return max;
    }

    /**
    * findet den kleinsten Hoch-Wert aller Eintraege im Datenarray
    */
    private double findeYMin() {
        // Vertical minimum, with the x filter XMin..XMax applied when horizontal fitting is off;
        // an empty plot returns -1 here, not 1.
        boolean isok=false;
        int[] rows=Statics.anzeige.tabelle.tab.getSelectedRows();
        int anz = plotArray.length;
        if (anz==0) return -1;
        double min=Double.MAX_VALUE;
        for (int i=0;i<anz; i++) {
            if (Diagramm.plotAll==false) {
                if (rows.length!=0) { // Wenn bisher nichts ausgew. ists so wie "plotAll"
                  if(!isInArray(i,rows))
                    isok=false; else isok=true;
                } else isok=true;
            } else isok=true;
            double x = getPlotValueX(i);
            double y = getPlotValueY(i);
            if (((rechtsAnp) || (x>XMin && x<XMax))
                 && (y < min)
                 && (isok==true) ) {
                min = y;
            }
        }

        double xvalue=0, yvalue=0;

        if(Statics.anzeige.extras!=null && Statics.anzeige.extras.showFunction()) {
            for(int i=0;i<Statics.anzeige.extras.fktPlotArray.length;i++) {
                try {
                    yvalue = Statics.anzeige.extras.fktPlotArray[i][1];
                    if(yvalue<min)
                        min=yvalue;
                } catch (Exception e) {}
            }
        }
        if(Statics.anzeige.extras!=null && Statics.anzeige.extras.showVWerte()) {
            for(int i=0;i<Statics.anzeige.extras.wertePlotAnzahl;i++) {
                try {
                    xvalue = Statics.anzeige.extras.wertePlotArray[i][0];
                    yvalue = Statics.anzeige.extras.wertePlotArray[i][1];
                    if (((rechtsAnp) || (xvalue>XMin && xvalue<XMax))
                         && (yvalue < min))
                    min=yvalue;
                } catch (Exception e) {}
            }
        }
        if (min==Double.MAX_VALUE) {
            for(int i=0;i<anz; i++) {
                double y = getPlotValueY(i);
                if(y < min) min=y;
            }
        }
        // Same zero rule as in findeXMin, using YMax.
        if (min>0 && YMax>0 && achseSichtbar) min=0;
        return min;
    }

    /**
    * findet den groessten Hoch-Wert aller Eintraege im Datenarray
    */
    private double findeYMax() {
        // Largest y with the same filters; an empty plot gives 1, which with the -1 of findeYMin
        // yields -1.1..1.1 after the 5 percent margin.
        boolean isok=false;
        int[] rows=Statics.anzeige.tabelle.tab.getSelectedRows();
        int anz = plotArray.length;
        if (anz==0) return 1;
        double max=-Double.MAX_VALUE;
        for (int i=0;i<anz; i++){
            if (Diagramm.plotAll==false) {
                if (rows.length!=0) { // Wenn bisher nichts ausgew. ists so wie "plotAll"
                  if(!isInArray(i,rows))
                    isok=false; else isok=true;
                } else isok=true;
            } else isok=true;
            double x = getPlotValueX(i);
            double y = getPlotValueY(i);

            if ( ((rechtsAnp) || (x>XMin && x<XMax))
                   && (y > max) && (isok==true) ) {
                max = y;
            }
        }

        double xvalue=0, yvalue=0;

        if(Statics.anzeige.extras!=null && Statics.anzeige.extras.showFunction()) {
            for(int i=0;i<Statics.anzeige.extras.fktPlotArray.length;i++) {
                try {
                    yvalue = Statics.anzeige.extras.fktPlotArray[i][1];
                    if(yvalue>max)
                        max=yvalue;
                } catch (Exception e) {}
            }
        }
        if(Statics.anzeige.extras!=null && Statics.anzeige.extras.showVWerte()) {
            for(int i=0;i<Statics.anzeige.extras.wertePlotAnzahl;i++) {
                try {
                    xvalue = Statics.anzeige.extras.wertePlotArray[i][0];
                    yvalue = Statics.anzeige.extras.wertePlotArray[i][1];
                    if (((rechtsAnp) || (xvalue>XMin && xvalue<XMax))
                           && (yvalue>max))
                    max=yvalue;
                } catch (Exception e) {}
            }
        }
        if (max==-Double.MAX_VALUE) {
            for (int i=0;i<anz; i++){
                double y = getPlotValueY(i);
                if (y > max) max = y;
            }
        }
        if (max<0 && YMin<0 && achseSichtbar) max=0;
        return max;
    }

    /* -------------------- Speichern / Laden --------------- */

    /** Liest die Einstellungen des Koordinatensystems aus dem Stream
    */
    public void readData(ObjectInputStream objstr) throws Exception {
        // All values are read into locals in exactly the order writeData writes them before any
        // field is set, so a stream that ends early throws before this KS changes.
        double xbig=objstr.readDouble();
        double ybig=objstr.readDouble();
        boolean agx=objstr.readBoolean();
        boolean agy=objstr.readBoolean();
        boolean smg=objstr.readBoolean();
        int xsmt=objstr.readInt();
        int ysmt=objstr.readInt();
        boolean afx=objstr.readBoolean();
        boolean afy=objstr.readBoolean();
        boolean ssmg=objstr.readBoolean();
        boolean achsf=objstr.readBoolean();
        boolean sr=objstr.readBoolean();
        boolean ad=objstr.readBoolean();
        String vr=objstr.readUTF();
        boolean ra=objstr.readBoolean();
        double xmi=objstr.readDouble();
        double xma=objstr.readDouble();
        String vh=objstr.readUTF();
        boolean ha=objstr.readBoolean();
        double ymi=objstr.readDouble();
        double yma=objstr.readDouble();
        boolean as=objstr.readBoolean();
        int zf=objstr.readInt();
        int af=objstr.readInt();

        XBigTickDist=xbig;
        YBigTickDist=ybig;
        autoGitterX=agx;
        autoGitterY=agy;
        // Grid, colouring and colour settings are static fields of Diagramm, so loading one KS
        // changes them for every diagram.
        Diagramm.showMainGrid=smg;
        XSmallTicks=xsmt;
        YSmallTicks=ysmt;
        autoFeinX=afx;
        autoFeinY=afy;
        Diagramm.showSmallGrid=ssmg;
        Diagramm.achsenFaerben=achsf;
        diag.scrollRad = sr;
        diag.achsenDehnen = ad;
        XMin = xmi;
        XMax = xma;
        YMin = ymi;
        YMax = yma;

        achseSichtbar=as;

        // repairCDot is applied to the stored strings, and they are set without a refresh, so
        // nothing is drawn while loading.
        setAuftragungsStringsOhne(GreekLetterPanel.repairCDot(vr),GreekLetterPanel.repairCDot(vh));

        // The flags are written directly rather than through the setSelected... methods, so no
        // refresh runs here; the palette checkboxes are synced by hand.
        rechtsAnp=ra;
        hochAnp=ha;

        diag.palette.setAnpCB(ra,ha);
        // Loading always switches back to plotting all rows.
        Diagramm.plotAll = true;

        // The colours are rebuilt from the ints written with getRGB; the one-argument Color
        // constructor ignores the alpha byte, so the result is opaque.
        Diagramm.zeichenFarbe = new java.awt.Color(zf);
        Diagramm.auswahlFarbe = new java.awt.Color(af);
    }

    /**
     * Writes 24 values in the order readData expects; a change on either side needs the same
     * change on the other.
     */
    public void writeData(ObjectOutputStream objstr) throws Exception {
        objstr.writeDouble(XBigTickDist);
        objstr.writeDouble(YBigTickDist);
        objstr.writeBoolean(autoGitterX);
        objstr.writeBoolean(autoGitterY);
        objstr.writeBoolean(Diagramm.showMainGrid);
        objstr.writeInt(XSmallTicks);
        objstr.writeInt(YSmallTicks);
        objstr.writeBoolean(autoFeinX);
        objstr.writeBoolean(autoFeinY);
        objstr.writeBoolean(Diagramm.showSmallGrid);
        objstr.writeBoolean(Diagramm.achsenFaerben);
        objstr.writeBoolean(diag.scrollRad);
        objstr.writeBoolean(diag.achsenDehnen);
        objstr.writeUTF(varRechtsStr);
        objstr.writeBoolean(rechtsAnp);
        objstr.writeDouble(XMin);
        objstr.writeDouble(XMax);
        objstr.writeUTF(varHochStr);
        objstr.writeBoolean(hochAnp);
        objstr.writeDouble(YMin);
        objstr.writeDouble(YMax);

        objstr.writeBoolean(achseSichtbar);
        objstr.writeInt(Diagramm.zeichenFarbe.getRGB());
        objstr.writeInt(Diagramm.auswahlFarbe.getRGB());
    }

    /* -------------------------------- Speichern ------------------------------- */

    public void writeAppletData(RandomAccessFile f) throws Exception {
        // Writes an HTML param tag whose value holds 26 fields separated by #, indices 0 to 25 as
        // parseAppletData reads them; writeBytes keeps only the low eight bits of each character.
        f.writeBytes("<param name=KSData value=\"");
        f.writeBytes(XBigTickDist+"#");
        f.writeBytes(YBigTickDist+"#");
        f.writeBytes(autoGitterX+"#");
        f.writeBytes(autoGitterY+"#");
        f.writeBytes(Diagramm.showMainGrid+"#");
        f.writeBytes(XSmallTicks+"#");
        f.writeBytes(YSmallTicks+"#");
        f.writeBytes(autoFeinX+"#");
        f.writeBytes(autoFeinY+"#");
        f.writeBytes(Diagramm.showSmallGrid+"#");
        f.writeBytes(Diagramm.achsenFaerben+"#");
        f.writeBytes(diag.scrollRad+"#");
        f.writeBytes(diag.achsenDehnen+"#");
        f.writeBytes(GreekLetterPanel.refactorASCIIStr(varRechtsStr)+"#");
        f.writeBytes(rechtsAnp+"#");
        f.writeBytes(XMin+"#");
        f.writeBytes(XMax+"#");
        f.writeBytes(GreekLetterPanel.refactorASCIIStr(varHochStr)+"#");
        f.writeBytes(hochAnp+"#");
        f.writeBytes(YMin+"#");
        f.writeBytes(YMax+"#");
        f.writeBytes(achseSichtbar+"#");
        // Fields 22 to 25 come from dgl rather than this KS: point size, line width and the two
        // colour indices.
        f.writeBytes(Statics.anzeige.dgl.punktGroesse+"#");
        f.writeBytes(Statics.anzeige.dgl.linienStaerke+"#");
        f.writeBytes(Statics.anzeige.dgl.zeichFarbIndex+"#");
        f.writeBytes(Statics.anzeige.dgl.auswFarbIndex+"#");

        f.writeBytes("\">\n");
    }

    /**
    * Uebernimmt die mit writeAppletData geschriebenen Einstellungen in KS, dgl und Palette
    */
    public void parseAppletData(String[] sdat) {
        // sdat must hold the 26 fields written by writeAppletData; field 4 and fields 9 to 12 go
        // to diag.einstellungenGeaendert, fields 13 and 17 are the axis strings. A malformed
        // number throws NumberFormatException, leaving the fields parsed so far set.
        XBigTickDist = Double.parseDouble(sdat[0]);
        YBigTickDist = Double.parseDouble(sdat[1]);
        autoGitterX = sdat[2].equals("true");
        autoGitterY = sdat[3].equals("true");
        XSmallTicks = Integer.parseInt(sdat[5]);
        YSmallTicks = Integer.parseInt(sdat[6]);
        autoFeinX     = sdat[7].equals("true");
        autoFeinY     = sdat[8].equals("true");
        // Gitter, Feingitter, Achsen faerben, Scrollrad, Achsen dehnen:
        diag.einstellungenGeaendert(sdat[4].equals("true"), sdat[9].equals("true"),
            sdat[10].equals("true"),sdat[11].equals("true"),sdat[12].equals("true"));

        // The fit setters trigger refreshes while the bounds are still the old ones; the final
        // setAuftragungsStrings refreshes again once everything is in place.
        setSelectedRechtsAnp(sdat[14].equals("true"));
        XMin        = Double.parseDouble(sdat[15]);
        XMax        = Double.parseDouble(sdat[16]);
        setSelectedHochAnp(sdat[18].equals("true"));
        YMin        = Double.parseDouble(sdat[19]);
        YMax        = Double.parseDouble(sdat[20]);

        achseSichtbar=sdat[21].equals("true");

        Statics.anzeige.dgl.punktGroesse   = Integer.parseInt(sdat[22]);
        Statics.anzeige.dgl.linienStaerke  = Integer.parseInt(sdat[23]);
        Statics.anzeige.dgl.zeichFarbIndex = Integer.parseInt(sdat[24]);
        // The colour indices select entries of Diagramm.colorArray and must lie inside it.
        Diagramm.zeichenFarbe              = Diagramm.colorArray[Statics.anzeige.dgl.zeichFarbIndex];
        Statics.anzeige.dgl.auswFarbIndex  = Integer.parseInt(sdat[25]);
        Diagramm.auswahlFarbe              = Diagramm.colorArray[Statics.anzeige.dgl.auswFarbIndex];

        // Set last so the refresh it triggers sees all the other settings.
        setAuftragungsStrings(sdat[13],sdat[17]);
    }

    /**
    * Zeichnet das KS samt Daten und Extras in den uebergebenen Graphics2D-Kontext (Export)
    */
    public void export(Graphics2D g) {
        // Same sequence as re_paint but into a context supplied by the caller: it ignores noUpdate
        // and the image, and leaves g for the caller to dispose.
        if(Statics.anzeige.extras!=null) {
            Statics.anzeige.extras.createFunctionPlotArray(this);
            Statics.anzeige.extras.createWertePlotArray(this);
        }

        zeichneKS(g);
        Statics.anzeige.dgl.zeichne(this, g, Statics.anzeige.tabelle.tab.getSelectedRows());
        if(Statics.anzeige.extras!=null)
            Statics.anzeige.extras.zeichne(this,g);
    }
}
