/*
 * Numerically solves a system of differential equations and draws its solution: the fields hold
 * the time range, step size, phase vector and two value tables (the current run and a kept older
 * one), and many of the step and table methods are left empty here. berechne calls initBerechnung
 * and then berechneStep until the end time, a stop condition or an error is reached. For runs with
 * many steps it hands the work to a CalcThread, while a WatchThread repaints the diagram every 50
 * ms. zdefsParsen feeds the extra definitions into the shared XJep parser before a run. zeichne
 * draws both tables, joined and highlighted, from a plotArray built beforehand by
 * generierePlotArray.
 */
package Lagrange;

import QuabeTix.Interpolation;
import QuabeTix.RndFunc;
import QuabeTix.SgnFunc;

import GUI_Tools.AutoDialog;
import GUI_Tools.GreekLetterPanel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.ResourceBundle;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import org.lsmp.djep.xjep.XEvaluatorVisitor;
import org.lsmp.djep.xjep.XJep;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.nfunk.jep.Node;
import org.nfunk.jep.ParseException;
import org.nfunk.jep.TokenMgrError;
import org.nfunk.jep.function.PostfixMathCommand;

/**
 * Superklasse für alle DGL-Arten
 */
public class DGL extends JPanel{

	/**
	 * Diagram view shared with the sliders made in konstanteHinzu and with the settings button,
	 * which writes its slider fields.
	 */
	public AnzeigePanel viewer;
	public Vector<SuperSlider> sliderListe = new Vector<SuperSlider>();		// Vector mit Referenzen auf die Slider
	/**
	 * Read by parameterGeaendert: when true a parameter change solves at once, otherwise the
	 * diagram is only marked as stale.
	 */
	public boolean playSelected = false;			// wenn gesetzt, wird bei Parameteränderung sofort neu berechnet
	public boolean editierbar = true;				// gibt an ob die angezeigte DGL editierbar ist
	public DGLEinstButt dglEinstButt = new DGLEinstButt();	// Button für die Darstellungseinstellungen der DGL

	/**
	 * Swapped for a fresh thread by each background run in berechneImThread; this first instance
	 * is only joined, and joining a thread that never started returns at once.
	 */
	public CalcThread calcThread = new CalcThread(this);					//Thread zur Berechnung der DGL im Hintergrund
	public int NVAR;											// Variablenzahl für DGL/Parser
	public int DGLNVAR;											// Anzahl der Gleichungen
	public int verfahren;				// Welches Verfahren wird benutzt: Statics.RK=Runge-Kutta, Statics.RKPLUS=Runge-Kutta mit Schrittweitensteuerung
	public double genauigkeit;													// Genauigkeit bei der Schrittweitensteuerung
	/**
	 * initBerechnung fills PhaseVector from row 0 of wertetabelle. The other two vectors are not
	 * touched in the code shown.
	 */
	public double [] PhaseVector,PhaseVectorNeu,PhaseVectorStern;	// Zustandsvektoren für die Schrittberechnung, letzter Eintrag ist die Zeit
	public double [][] wertetabelle,wertetabelleAlt; 			// wertetabelle[?][0] ist die Zeit, die übrigen Spalten die Werte der Variablen
	/**
	 * zeichne draws nothing unless the plotArray length equals werteAltAnzahl+werteAnzahl, so
	 * these counts must match the table that was plotted.
	 */
	public int werteAnzahl, werteAltAnzahl; 											// Wie viele Werte in den Wertetabellen stehen
	public XJep parser; 											// Parser für die DGLs
	public Node abbruchBedingung;									// Knoten, der die Abbruchbedingung der DGL nach dem Parsen enthält
	public int stepNummer;											// Anzahl der bereits berechneten Schritte
	public int auswahlStep;											// ausgewählter Schritt in der Wertetabelle
	public int werteAuslassenAnz;									// Wie viele Schritte der Wertetabelle sollen ausgelassen werden
	public double tAnfang,tEnde;

   	public double delta_t=0.2;			// Schrittweite
	/**
	 * Time of the next step; initBerechnung sets it to tAnfang+delta_t, and the loop in berechne
	 * runs while it is at most tEnde.
	 */
	public double tstern;
	/**
	 * Set by error() and cleared by initBerechnung; while it is set, error() opens no further
	 * dialogs, so only the first error of a pass pops up.
	 */
	public boolean errorOccured = false;
	public boolean finished = false;				// wurde die Abbruchbedingung erreicht?

	//Diagramm
	public int punktGroesse=7;			// wird beim Zeichnen der Punkte benutzt
	public int linienStaerke=2;
	public int zeichFarbIndex=0;		// Index in Diagramm.colorArray
	/**
	 * Default index 160, so Diagramm.colorArray needs more than 160 entries.
	 */
	public int auswFarbIndex=160;		// Index in Diagramm.colorArray

	// Anderes
	public ZusatzDefs zdefs;
	public ResourceBundle anzeigeDGL_Strings = Statics.anzeigeDGL_Strings;
	/**
	 * Set by parameterGeaendert when nothing is recalculated and cleared once berechne has
	 * finished a run in the foreground.
	 */
	public boolean parameterChanged = false;
	public boolean calcfinished = true;
	public double prozentfertig=0;

	/**
	 * This first watch thread is never started; newWatchThread replaces it before each background
	 * run.
	 */
	WatchThread watchThread = new WatchThread(this);


	public void calcOnce(){
	}

	public void calcNextSteps(){
	}

	public void calcContinous(){
	}

	/**
	 * Only interrupts the repaint thread, which ends its loop. The CalcThread is halted through
	 * its stopcalc flag in berechneImThread.
	 */
	public void stopCalculation(){
		watchThread.interrupt();
	}


	/**
	 * Resets the error and finished flags and builds the start state from row 0 of the value
	 * table.
	 */
	public void initBerechnung(){
		errorOccured = false;
		finished = false;

		//Wertetabelle ini
		initWertetabelle(0);

		// If initWertetabelle reported an error, the phase vector and step counter keep their old
		// values.
		if (errorOccured) return;

		tstern=tAnfang+delta_t;
		stepNummer=0;
		// Reorders the start row so that time moves to the end: with DGLNVAR=2, row 0 [t0, x0, y0]
		// becomes PhaseVector [x0, y0, t0].
		PhaseVector = new double [DGLNVAR+1];
		for (int j=0;j<DGLNVAR;j++)
			PhaseVector[j]=wertetabelle[0][j+1];
		PhaseVector[DGLNVAR]= wertetabelle[0][0];
	}


	//berechnet die DGL bis tEnde mit delta_t, bei vielen Schritten im Hintergrund
	public void berechne(){
		// Uses tEnde alone, not tEnde-tAnfang. For example tEnde=500 and delta_t=0.2 give 2500
		// steps, which is over 1999, so the run goes to the background thread.
		if (tEnde/delta_t>1999){
			berechneImThread();
			return;
		}

		initBerechnung();

		// As a do-while loop it computes at least one step, even when tstern already lies past
		// tEnde.
		do{
			berechneStep();
		}
		while (!errorOccured && tstern<=tEnde && !finished);

		// The shown solution now matches the parameters, so the stale mark is cleared before the
		// table and diagram are refreshed.
		parameterChanged = false;

		Statics.println("Solution calculated");
		if (Statics.anzeige.tabelle!=null)
			Statics.anzeige.tabelle.update();

    	Statics.println("now plotting...");
    	Statics.anzeige.aktDiag.updateDiagramPlus();
    	Statics.println("...plotting finished");
	}



	//zeichnet das Diagramm während der Hintergrundberechnung regelmäßig neu
	private class WatchThread extends Thread{
		/**
		 * DGL whose diagram is repainted. The loop only touches Statics.anzeige.aktDiag, so this
		 * field is not read.
		 */
		DGL thedgl;
    	public WatchThread(DGL dgl){thedgl=dgl;}

		public void run(){
			try{
				// Waits 50 ms before the first repaint. An interrupt during any sleep lands in the
				// catch and ends run, which is how stopWatchThread shuts it down.
				sleep(50);
				while (true){
					Statics.anzeige.aktDiag.repaint();
					sleep(50);
				}
			}
			catch (InterruptedException e){}
		}
	} //WatchThread



	public void berechneImThread(){
				// A running calculation is asked to stop through its stopcalc flag rather than by
				// an interrupt.
				if (calcThread!=null && calcThread.isAlive())
					calcThread.stopcalc=true;
			// Waiting here keeps the old thread from writing into the tables and phase vector that
			// initBerechnung is about to rebuild.
			try {calcThread.join();} catch (InterruptedException e) {}	//alte Berechnung muss erst terminieren, bevor die Daten neu initialisiert werden

		initBerechnung();
		prozentfertig = 0;
		calcfinished = false;
 		// The watcher is started before the calculation so that partial results are repainted
 		// while it runs.
 		newWatchThread();
		calcThread = new CalcThread(this);
		calcThread.start();
	}

	public void newWatchThread(){
		// Stopping and joining the old watcher first means this object has at most one watcher
		// repainting at a time.
		stopWatchThread();
		watchThread = new WatchThread(this);
		watchThread.start();
		Statics.print("wthr started...");
	}

	public void stopWatchThread(){
		watchThread.interrupt();
		try{watchThread.join();} catch (InterruptedException e){}
		Statics.println("wthr stopped");
	}



	public void berechneStep(){
	}


	public void neu(){
	}

	public void einstellungenGeaendert(double gen,boolean edbar,boolean smal){
	}


	public void startwerteSetzen(int row){
	}

	public void initWertetabelle(int len){
 	}

	/**
	 * Drops the kept earlier run, so zeichne and sichereWertetabelle then see no old rows.
	 */
	public void deleteWertetabelleAlt(){
		wertetabelleAlt=null;
		werteAltAnzahl=0;
	}

	// Wertet alle Zusatzdefinitionen neu aus und speichert diese für die weitere Berechnungen
	public void zdefsParsen(boolean verbose){
 		JLabel errframe=null;
 		ZusatzDef zd=null;
 		Node node;
		// The three lists are rebuilt on each pass. They receive one node per condition, positive
		// branch and negative branch that parses, in the order of defListe.
		zdefs.bedListe.removeAllElements();
		zdefs.posListe.removeAllElements();
		zdefs.negListe.removeAllElements();

		for (int i=0;i<zdefs.defListe.size();i++){
			zd=zdefs.defListe.get(i);
			errframe=null;
			// Variables and constants are parsed as the equation "name=definition" and
			// preprocessed, so the parser knows the name for later expressions.
			if (zd.art.equals(Statics.gui_Strings.getString("Variable")) || zd.art.equals(Statics.gui_Strings.getString("Konstante"))){
 				if (zd==zdefs.aktDef)	//Fehlerrahmen nur für die aktuell bearbeitete Definition
 					errframe=zdefs.konstErrorFrame;
 				String s=GreekLetterPanel.refactorStr(zd.name)+"="+GreekLetterPanel.refactorStr(zd.definition);
				try{
   					node=parser.parse(s);
    				parser.preprocess(node);
  					if (zd==zdefs.aktDef)	//Fehlerrahmen ausblenden
							zdefs.konstErrorFrame.setVisible(false);
				} catch (java.lang.StackOverflowError e){
					error("","",errframe,false);
				} catch (TokenMgrError e){
 						error(anzeigeDGL_Strings.getString("Fehler_bei_den_weiteren_Definitionen!"),e.toString(),errframe,verbose);
 						// In verbose mode the first faulty definition ends the pass, and later
 						// definitions are not registered. Otherwise the loop goes on and the text
 						// goes to the error label.
 						if (verbose) return;
				} catch (Exception e){
 					error(anzeigeDGL_Strings.getString("Fehler_bei_den_weiteren_Definitionen!"),e.toString(),errframe,verbose);
 					if (verbose) return;
  			}
			}
 			if (zd.art.equals("Funktion")){
 				if (zd==zdefs.aktDef)
 					errframe=zdefs.fktErrorFrame;
 				try{
						// Each x' in the definition is renamed to the parameter x_FKTVAR: a
						// definition "x'^2" becomes the term "x_FKTVAR^2", evaluated with the
						// argument bound to x_FKTVAR.
						Funktion fkt = new Funktion("x_FKTVAR",GreekLetterPanel.refactorStr(zd.definition.replaceAll("x'","x_FKTVAR")));
						parser.addFunction(GreekLetterPanel.refactorStr(zd.name), fkt);
						if (zd==zdefs.aktDef)
							zdefs.fktErrorFrame.setVisible(false);
				} catch (StackOverflowError e){
					error("","",errframe,false);
				} catch (TokenMgrError e){
 					error(anzeigeDGL_Strings.getString("Fehler_bei_den_weiteren_Definitionen!"),e.toString(),errframe,verbose);
 					if (verbose) return;
				}catch (Exception e){
 					error(anzeigeDGL_Strings.getString("Fehler_bei_der_Zusatzdefinition_'")+zd.name+"'!",e.toString(),errframe,verbose);
 				if (verbose) return;
 				}

			}

			if (zd.art.equals(Statics.gui_Strings.getString("Tabellenfkt"))){
 				if (zd==zdefs.aktDef)
 					errframe=zdefs.tabfktErrorFrame;
 				// A table function switches the adaptive Runge-Kutta method to plain Runge-Kutta
 				// and tells the user once, when the switch happens.
 				if (verfahren==Statics.RKPLUS){
					verfahren = Statics.RK;
					(new AutoDialog()).display(
						anzeigeDGL_Strings.getString("Achtung,_Sie_verwenden_eine_Tabellenfunktion!"),
						anzeigeDGL_Strings.getString("Die_Schrittweitensteuerung_des_Runge-Kutta-Verfahrens_wird_ausgeschaltet."),
						anzeigeDGL_Strings.getString("OK"));
 				}
 				// Both arrays take their size from xDat, so yDat must have at least as many
 				// entries, and every entry must be a Double for the casts.
 				double[] xd=new double[zd.xDat.size()],yd=new double[zd.xDat.size()];
			try{
						for (int ii=0;ii<zd.xDat.size();ii++){
								xd[ii]=((Double)zd.xDat.get(ii)).doubleValue();
								yd[ii]=((Double)zd.yDat.get(ii)).doubleValue();
						}
						// zd.interpolation picks the method in TabFunktion: 0 linear, 1
						// polynomial, 2 splines.
						TabFunktion fkt = new TabFunktion(xd,yd,zd.interpolation);
						parser.addFunction(GreekLetterPanel.refactorStr(zd.name), fkt);
						if (zd==zdefs.aktDef)
							zdefs.tabfktErrorFrame.setVisible(false);
				} catch (StackOverflowError e){
					error("","",errframe,false);
				} catch (TokenMgrError e){
 					error(anzeigeDGL_Strings.getString("Fehler_bei_den_weiteren_Definitionen!"),e.toString(),errframe,verbose);
 					if (verbose) return;
				} catch (Exception e){
 					error(anzeigeDGL_Strings.getString("Fehler_bei_der_Zusatzdefinition_'")+zd.name+"'!",e.toString(),errframe,verbose);
 					if (verbose) return;
				}
			}



			// A conditional variable has three parts: a condition and the assignments for the
			// positive and negative cases. Each part is parsed on its own, with its own error
			// frame.
			if (zd.art.equals(Statics.gui_Strings.getString("Bedingte_Var"))){
 				if (zd==zdefs.aktDef)
 					errframe=zdefs.bedingungErrorFrame;
 				if (verfahren==Statics.RKPLUS){
					verfahren = Statics.RK;
					(new AutoDialog()).display(
						anzeigeDGL_Strings.getString("Achtung,_Sie_verwenden_eine_bedingte_Variable!"),
						anzeigeDGL_Strings.getString("Die_Schrittweitensteuerung_des_Runge-Kutta-Verfahrens_wird_ausgeschaltet."),
						anzeigeDGL_Strings.getString("OK"));
 				}
 				//Bedingung
 				try{
   				// The condition is stored as a bare expression, while the two branches below are
   				// stored as "name=term" assignments.
   				node=parser.parse(GreekLetterPanel.refactorStr(zd.bedingung));
    				parser.preprocess(node);
    				zdefs.bedListe.add(node);  //Vektoren um später schnell Zugriff zu bekommen
  					if (zd==zdefs.aktDef)	//Fehlerrahmen ausblenden
							zdefs.bedingungErrorFrame.setVisible(false);
 	  		}catch (StackOverflowError e){
					error("","",errframe,false);
				} catch (TokenMgrError e){
 					error(anzeigeDGL_Strings.getString("Fehler_bei_den_weiteren_Definitionen!"),e.toString(),errframe,verbose);
 					if (verbose) return;
 				}catch (Exception e){
 					error(anzeigeDGL_Strings.getString("Fehler_bei_der_Bedingung_von:'")+zd.name+"'!",e.toString(),errframe,verbose);
 					if (verbose) return;
 				}

				//Positiv
 				if (zd==zdefs.aktDef) //jeder Teil hat seinen eigenen Fehlerrahmen
 					 errframe=zdefs.positivErrorFrame;
 				try{
  					// The positive branch is parsed as "name=positiv"; it is a separate assignment
  					// node, picked later from posListe.
  					node=parser.parse(GreekLetterPanel.refactorStr(zd.name)+"="+GreekLetterPanel.refactorStr(zd.positiv));
 					parser.preprocess(node);
 					zdefs.posListe.add(node);
 					if (zd==zdefs.aktDef)
							zdefs.positivErrorFrame.setVisible(false);
	  		} catch (StackOverflowError e){
					error("","",errframe,false);
				}catch (TokenMgrError e){
 					error(anzeigeDGL_Strings.getString("Fehler_bei_den_weiteren_Definitionen!"),e.toString(),errframe,verbose);
 					if (verbose) return;
	   		}catch (Exception e){
 					error(anzeigeDGL_Strings.getString("Fehler_bei_der_Bedingung_von:'")+zd.name+"'!",e.toString(),errframe,verbose);
 					if (verbose) return;
 				}

				//Negativ
 				if (zd==zdefs.aktDef)
 					 errframe=zdefs.negativErrorFrame;
 				try{
  					node=parser.parse(GreekLetterPanel.refactorStr(zd.name)+"="+GreekLetterPanel.refactorStr(zd.negativ));
 					parser.preprocess(node);
 					zdefs.negListe.add(node);
  					if (zd==zdefs.aktDef)
							zdefs.negativErrorFrame.setVisible(false);
	  		} catch (StackOverflowError e){
					error("","",errframe,false);
				}catch (TokenMgrError e){
 					error(anzeigeDGL_Strings.getString("Fehler_bei_den_weiteren_Definitionen!"),e.toString(),errframe,verbose);
 					if (verbose) return;
	   		}catch (Exception e){
 					error(anzeigeDGL_Strings.getString("Fehler_bei_der_Bedingung_von:'")+zd.name+"'!",e.toString(),errframe,verbose);
 					if (verbose) return;
 				}
			}
		}
	}


	// liest die aktuellen Daten aus den Eingaben aus
	public void werteAuslesen(boolean verbose){
	}


	// Liefert Variablennamen fuer jew. Index
	public String getVarName(int i){
		return "";
	}

	//erzeugt die Liste der zu plottenden Werte aus aktueller und alter Wertetabelle
	public void generierePlotArray(Koordinatensystem ks){
	}

	/**
	 * plottet die Punkte der Wertetabellen
	 * @param ks Koordinatensystem (dessen plotArray muss vorher mit generierePlotArray erzeugt werden)
	 * @param g graphics on offscreenbuffer from aktDiag
	 * @param selectedRows selected rows
	 */
	public void zeichne(Koordinatensystem ks,Graphics g,int[] selectedRows){

		// Bails out when the plotArray was built for other table sizes, for example before
		// generierePlotArray ran after new rows were added.
		if (ks.plotArray.length!=werteAltAnzahl+werteAnzahl)
			return;

		int pGr=punktGroesse;
		int altanz=0;
		Color zeichenFarbe=Diagramm.colorArray[zeichFarbIndex];
		Color auswahlFarbe=Diagramm.colorArray[auswFarbIndex];
		// The same draw colour with alpha 120 of 255, used for the old run and, further down, for
		// selected old rows.
		Color heller = new Color(zeichenFarbe.getRed(),zeichenFarbe.getGreen(),zeichenFarbe.getBlue(),120);
		Point point,pointAlt;

		((Graphics2D)g).setStroke(new BasicStroke(linienStaerke));

		if (wertetabelleAlt!=null)
			altanz=werteAltAnzahl;
		// The full curves are drawn only when Diagramm.plotAll is set. The selection and the start
		// ring are drawn either way.
		if (Diagramm.plotAll){

			//alte Wertetabelle halbtransparent
			if (altanz!=0){
				// Old points are painted opaque white first and then in the translucent colour, so
				// they show as a lighter shade whatever lies beneath.
				pointAlt=ks.XyToScreen(ks.getPlotValueX(0),ks.getPlotValueY(0));
				g.setColor(Color.WHITE);
				g.fillRect(pointAlt.x-pGr/2,pointAlt.y-pGr/2,pGr,pGr);
				g.setColor(heller);
				g.fillRect(pointAlt.x-pGr/2,pointAlt.y-pGr/2,pGr,pGr);
				for (int i=1;i<altanz;i++){
				    point=ks.XyToScreen(ks.getPlotValueX(i),ks.getPlotValueY(i));
				    // Points that fall on the same screen pixel as the one before are skipped,
				    // which saves drawing on dense tables.
				    if (point.x!=pointAlt.x || point.y!=pointAlt.y){
						if (linienStaerke>0){
					    	g.setColor(Color.WHITE);
					    	g.drawLine(pointAlt.x,pointAlt.y,point.x,point.y);
					    	g.setColor(heller);
					    	g.drawLine(pointAlt.x,pointAlt.y,point.x,point.y);
						}
						if (punktGroesse>0){
							g.setColor(Color.WHITE);
							g.fillRect(point.x-pGr/2,point.y-pGr/2,pGr,pGr);
							g.setColor(heller);
							g.fillRect(point.x-pGr/2,point.y-pGr/2,pGr,pGr);
						}
				    }
				    pointAlt=point;
				}
				// Index altanz is the first row of the current table, so this segment joins the
				// end of the old run to the start of the new one.
				point=ks.XyToScreen(ks.getPlotValueX(altanz),ks.getPlotValueY(altanz));
				g.setColor(Color.WHITE);
				g.drawLine(pointAlt.x,pointAlt.y,point.x,point.y);
				g.setColor(heller);
				g.drawLine(pointAlt.x,pointAlt.y,point.x,point.y);
			}

			// Punkte der aktuellen Wertetabelle:
			if (werteAnzahl>0 && altanz>0)
				pointAlt=ks.XyToScreen(ks.getPlotValueX(altanz),ks.getPlotValueY(altanz));
			else
				pointAlt=ks.XyToScreen(ks.getPlotValueX(0),ks.getPlotValueY(0));
			// The current run starts at plot index altanz when both tables have rows, and at index
			// 0 when there is no old table.
			g.setColor(zeichenFarbe);
			g.fillOval(pointAlt.x-pGr/2,pointAlt.y-pGr/2,pGr,pGr);
			for (int i=1;i<werteAnzahl;i++){
				point=ks.XyToScreen(ks.getPlotValueX(i+altanz),ks.getPlotValueY(i+altanz));
				if (point.x!=pointAlt.x || point.y!=pointAlt.y ){
					if (linienStaerke>0)  g.drawLine(pointAlt.x,pointAlt.y,point.x,point.y);
					// A point whose y equals Integer.MAX_VALUE gets no dot, though a line to it is
					// still drawn.
					if (punktGroesse>0 && point.y!=Integer.MAX_VALUE)
						g.fillOval(point.x-pGr/2,point.y-pGr/2,pGr,pGr);
				}
				pointAlt=point;
			}
		}

		//ausgewählte Punkte:
		if (selectedRows.length!=0){

			// The selection colour, also with alpha 120, is used for selected rows that belong to
			// the old table.
			heller = new Color(auswahlFarbe.getRed(),auswahlFarbe.getGreen(),auswahlFarbe.getBlue(),120);

			// Row numbers index the combined plot array: below altanz they are old rows, drawn as
			// squares, and from altanz on they are current rows, drawn as circles.
			int row=selectedRows[0];
			if (row<altanz){
				g.setColor(heller);
				pointAlt=ks.XyToScreen(ks.getPlotValueX(row),ks.getPlotValueY(row));
				g.setColor(Color.WHITE);
				g.fillRect(pointAlt.x-pGr/2,pointAlt.y-pGr/2,pGr,pGr);
				g.setColor(heller);
				g.fillRect(pointAlt.x-pGr/2,pointAlt.y-pGr/2,pGr,pGr);
			}
			else{
				g.setColor(auswahlFarbe);
				pointAlt=ks.XyToScreen(ks.getPlotValueX(row),ks.getPlotValueY(row));
				g.fillOval(pointAlt.x-pGr/2,pointAlt.y-pGr/2,pGr,pGr);
			}

			int rowmerke=row;
			for (int i=1;i<selectedRows.length;i++){
				row=selectedRows[i];

				if (row<altanz){
					point=ks.XyToScreen(ks.getPlotValueX(row),ks.getPlotValueY(row));
					// Only rows right after each other are joined: selected rows 3, 4 and 7 give a
					// line from 3 to 4 but none from 4 to 7.
					if ((point.x!=pointAlt.x || point.y!=pointAlt.y) && row-rowmerke<2){
						if (linienStaerke>0){
					    	g.setColor(Color.WHITE);
					    	g.drawLine(pointAlt.x,pointAlt.y,point.x,point.y);
					    	g.setColor(heller);
					    	g.drawLine(pointAlt.x,pointAlt.y,point.x,point.y);
						}
					}
					g.setColor(Color.WHITE);
					g.fillRect(point.x-pGr/2,point.y-pGr/2,pGr,pGr);
					g.setColor(heller);
					g.fillRect(point.x-pGr/2,point.y-pGr/2,pGr,pGr);
				}
				else{
					g.setColor(auswahlFarbe);
					point=ks.XyToScreen(ks.getPlotValueX(row),ks.getPlotValueY(row));
					if ((point.x!=pointAlt.x || point.y!=pointAlt.y) && row-rowmerke<2){
						if (linienStaerke>0){
							// The segment into the first current row starts at an old row, so it
							// is drawn in the translucent old style; then the selection colour is
							// set again for the dot.
							if (row==altanz){
						    	g.setColor(Color.WHITE);
						    	g.drawLine(pointAlt.x,pointAlt.y,point.x,point.y);
						    	g.setColor(heller);
						    	g.drawLine(pointAlt.x,pointAlt.y,point.x,point.y);
								g.setColor(auswahlFarbe);
							}
							else
								g.drawLine(pointAlt.x,pointAlt.y,point.x,point.y);
						}
					}
					g.fillOval(point.x-pGr/2,point.y-pGr/2,pGr,pGr);
				}
				pointAlt=point;
				rowmerke=row;
			}
		}

		//Startpunkt der aktuellen Wertetabelle mit schwarzem Rand:
		point=ks.XyToScreen(ks.getPlotValueX(altanz),ks.getPlotValueY(altanz));
		// Rings the first current point one pixel outside the dot size. This is drawn even when
		// plotAll is off.
		g.setColor(Color.black);
		g.drawOval(point.x-punktGroesse/2-1,point.y-punktGroesse/2-1,punktGroesse+2,punktGroesse+2);
	}

	public JLabel addErrorFrame(JComponent tc,JPanel p){
  		JLabel newframe=new JLabel();
  		// A red, rounded border 2 px wide on an otherwise empty label.
  		LineBorder errorFrameBorder=new LineBorder(new java.awt.Color(204,0,0), 2,true);
  		newframe.setBorder(errorFrameBorder);
  		newframe.setOpaque(false);
  		// The frame sits 3 px outside tc on every side, and index 0 puts it in front of the
  		// panel's other children. p must take AbsoluteConstraints. The frame stays hidden until
  		// error or warning shows it.
  		p.add(newframe,new AbsoluteConstraints(tc.getX()-3,tc.getY()-3,tc.getWidth()+6,tc.getHeight()+6),0);
 		newframe.setVisible(false);
		return newframe;
 	}

	public void error(String errText,String descrText,JLabel eframe,boolean showMsg){
 		if (eframe!=null)
 			eframe.setVisible(true);
 		if (showMsg && !errorOccured) //messages only for first error
			(new AutoDialog()).display(errText,descrText,anzeigeDGL_Strings.getString("OK"));
 		else if (Statics.anzeige!=null)
      Statics.anzeige.setErrorLabel(errText+"\n"+descrText.replace("org.nfunk.jep.ParseException: ",""));
		// The flag is set after the check, so in one pass only the first verbose error opens a
		// dialog, and later ones go to the error label.
		errorOccured = true;
	}

	public void warning(String errText,String descrText,JLabel eframe,boolean showMsg){
		if (eframe!=null)
 			eframe.setVisible(true);
 			// Warnings do not set errorOccured, so every verbose warning opens its own dialog.
 			if (showMsg)
			(new AutoDialog()).display(errText,descrText,anzeigeDGL_Strings.getString("OK"));
 		else if (Statics.anzeige!=null)
      Statics.anzeige.setWarningLabel(errText+"\n"+descrText.replace("org.nfunk.jep.ParseException: ",""));
 	}

	//Hinzufuegen einer neuen Konstanten mit Slider
	public void konstanteHinzu(String n,double v,double mi,double ma){
		// Objekt erzeugen mit default-Wert und Namen
		SuperSlider slider = new SuperSlider(n,v,mi,ma,viewer);
		// The new slider is shown by rebuilding the parameter panel, and then all inputs are read
		// again without dialogs.
		sliderListe.add(slider);
		updateParamPanel();

 		werteAuslesen(false);
 	}

	// Entfernung einer bestimmten Konstanten
	public void konstanteWeg(SuperSlider slider){
		sliderListe.remove(slider);
		updateParamPanel();
		werteAuslesen(false);
 	}

	public void updateParamPanel(){
	}

	// Standardberechnung der DGL, wenn eine Groesse der DGL geaendert wird:
	public void parameterGeaendert(){
 		// With play selected the system is solved again at once, in the background when it has
 		// many steps. Otherwise the repaint can show that the solution is stale.
 		if (playSelected) berechne();
 		else {	//Diagramm updaten
			parameterChanged=true;
 			Statics.anzeige.aktDiag.repaint();
 		}
	}

	public void setZusatzDefsButton(){
	}

	public void readData(ObjectInputStream objstr) throws Exception{
	}

	public void writeData(ObjectOutputStream objstr) throws Exception{
	}
	public void writeAppletData(RandomAccessFile f) throws Exception{
	}
	public void parseAppletData(String[] sdat){
	}

	public void writeTextData(RandomAccessFile f) throws Exception{
		// Writes a line break and then the text from getDataString, passed through
		// GreekLetterPanel.refactorASCIIStr. That text is empty unless getDataString returns more.
		f.writeBytes("\n"+GreekLetterPanel.refactorASCIIStr(getDataString()));
	}

	public String getDataString(){
		return"";
	}

	public void sichereWertetabelle(int toIndex){
		// -1 means no row is selected, and the kept table is left as it is.
		if (toIndex==-1)	//nichts selektiert
			return;
		int anzalt=0;
		if (wertetabelleAlt!=null)	//fuege Elemente in richtiger Reihenfolge in neuen Array hinzu
			anzalt=wertetabelleAlt.length;

		// Builds one table of toIndex rows: old rows first, then current rows. With 3 old rows and
		// toIndex=5, rows 0-2 come from the old table and rows 3-4 from current rows 0-1.
		double [][] tab=new double [toIndex][wertetabelle[0].length];
			for (int i=0;i<toIndex;i++){
				// anzalt is the array length of the old table, not werteAltAnzahl. The column
				// count comes from the current table, so both tables must be equally wide.
				if (i<anzalt){
					for (int j=0;j<wertetabelle[0].length;j++)
						tab[i][j]=wertetabelleAlt[i][j];
				}
				else{
					for (int j=0;j<wertetabelle[0].length;j++)
						tab[i][j]=wertetabelle[i-anzalt][j];
				}
			}
			wertetabelleAlt=tab;
			werteAltAnzahl=toIndex;
	}



	public void switchPRO_LIGHT(){
 	}

	public void addMyDefinitions(){
		if (parser==null)
			return;
		// Drops the parser's own "e" and then adds the sgn and rnd functions and a set of named
		// constants. Several names share one value and work as aliases.
		parser.removeVariable("e");
		parser.addFunction("sgn",new SgnFunc());
		parser.addFunction("rnd",new RndFunc());
		parser.addVariable("\u03c0",3.141592653589793);
		parser.addVariable("\u04bd",2.718281828459045);
		parser.addVariable("\u0109",2.99792458E08);
		parser.addVariable("\u011d",9.80665);
		parser.addVariable("\u011c",6.673e-11);
		parser.addVariable("\u00EA",1.602176462e-19);
		parser.addVariable("\u00E9",1.602176462e-19);
		parser.addVariable("q_el",1.602176462e-19);
		parser.addVariable("m\u0302",9.10938188e-31);
		parser.addVariable("m_el",9.10938188e-31);
		parser.addVariable("\u1E3F",9.10938188e-31);
		parser.addVariable("\u0271",9.10938188e-31);
		parser.addVariable("\u03B5_0",8.854187817e-12);
		parser.addVariable("\u03BC_0",1.2566370614359173e-06);
		parser.addVariable("\u0125",6.62606876e-34);
		parser.addVariable("\u0127",1.0545715964207855e-34);
		parser.addVariable("\u00FB",1.66053873e-27);
	}



	class DGLEinstButt extends JButton{

 		public DGLEinstButt(){

		 	// Pressing the button loads the current point size into the diagram's slider fields
		 	// and sets sliderState to 1 before the repaint.
		 	addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent evt) {
					viewer.aktDiag.sliderValue=punktGroesse;
					viewer.aktDiag.sliderSave=punktGroesse;
					viewer.aktDiag.sliderState=1;
					viewer.aktDiag.repaint();
				}
		 	});
		}

		public void paint(Graphics g){
 			super.paint(g);
			((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
			g.setColor(Diagramm.colorArray[zeichFarbIndex]);
			((Graphics2D)g).setStroke(new BasicStroke(linienStaerke,BasicStroke.CAP_BUTT,BasicStroke.JOIN_BEVEL));
			// Draws a preview of the curve style: a line across the button in the draw colour and
			// stroke width, plus three dots at x=11, 31 and 51.
			int half=getHeight()/2;
			if (linienStaerke>0)
				g.drawLine(6,half+linienStaerke/16,getWidth()-7,half+linienStaerke/16);
			g.fillOval(11-punktGroesse/2,half-punktGroesse/2,punktGroesse,punktGroesse);
			g.fillOval(31-punktGroesse/2,half-punktGroesse/2,punktGroesse,punktGroesse);
			g.fillOval(51-punktGroesse/2,half-punktGroesse/2,punktGroesse,punktGroesse);
 		}
	}


	//benutzerdefinierte Funktion einer Variablen
	class Funktion extends PostfixMathCommand{
		/**
		 * Term of a one-argument user function, parsed and preprocessed once in the constructor
		 * and evaluated again on each call.
		 */
		Node node;
		String variable;
		public Funktion(String var,String term) throws ParseException{
			numberOfParameters=1;
			variable=var;
			node=parser.parse(term);
			parser.preprocess(node);
		}
		public void run(Stack inStack) throws ParseException{
			checkStack(inStack);// check the stack
			Object param=inStack.pop();
			if (param instanceof Double){
				// The argument is bound to the variable in the shared parser's symbol table, where
				// it keeps that value after the call.
				parser.addVariable(variable,param);
				try{
					Double r=(Double)new XEvaluatorVisitor().getValue(node,parser.getSymbolTable());
					inStack.push(r);
				}catch (Exception e){
					// Any failure during evaluation pushes NaN instead of throwing, so the
					// enclosing expression still gets a number.
					inStack.push(new Double(Double.NaN));
				}
			}else
				throw new ParseException("Invalid parameter type");
		}
	}


 	//Tabellenfunktion, interpoliert zwischen den Datenpunkten
	class TabFunktion extends PostfixMathCommand{
		/**
		 * 0 linear, 1 polynomial, 2 splines. The coefficients are computed once in the constructor
		 * from all data points, with dataX.length-1 as the last index.
		 */
		int interpolation=0;
		Interpolation interpol;
		boolean splinesok=false;
		public TabFunktion(double[] dataX,double[] dataY,int interp){
			numberOfParameters=1;

			interpolation=interp;
			interpol=new Interpolation();

			switch (interpolation){
				case (0):
					interpol.calcLinearCoefficients(dataX,dataY,dataX.length-1);
					break;
				case (1):
					interpol.calcPolynomCoefficients(dataX,dataY,dataX.length-1);
					break;
				case (2):
					interpol.calcSplinesCoefficients(dataX,dataY,dataX.length-1);
					break;
			}
		}
		public void run(Stack inStack) throws ParseException{
			checkStack(inStack);// check the stack
			Object param=inStack.pop();
			if (param instanceof Double){
				// Each call interpolates at the popped argument with the method chosen at
				// construction. An argument that is not a Double throws a ParseException.
				double p=((Double)param).doubleValue();
				Double r=null;
				switch (interpolation){
					case (0):
						r=new Double(interpol.interpolateLinear(p));
						break;
					case (1):
						r=new Double(interpol.interpolatePolynom(p));
						break;
					case (2):
						r=new Double(interpol.interpolateSplines(p));
						break;
				}

				if (r==null)
					new Double(Double.NaN);
				inStack.push(r);
			}else
				throw new ParseException("Invalid parameter type");
		}
	}




}
