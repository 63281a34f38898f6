/*
 * Runs the differential-equation solver step by step on its own thread until an error occurs, the
 * time passes tEnde, the solver reports it is finished, or a stop is requested. It then refreshes
 * the value table and diagram, and raises prozentfertig in stages up to 1.
 */
package Lagrange;

public class CalcThread extends Thread {
    DGL thedgl;
    /**
     * Volatile so that a stop request set from another thread is seen by the loop without further
     * synchronisation.
     */
    volatile boolean stopcalc = false;
    /** Creates a new instance of CalcThread */
    public CalcThread(DGL dgl) {
        thedgl = dgl;
    }
    
    public void run() {
        do {
            thedgl.berechneStep();
            // Integration fills only the first 75 % of the progress bar, leaving the rest for
            // table and plot updates; with tAnfang 0, tEnde 10 and tstern 5 this gives 0.5 × 0.75
            // = 0.375.
            thedgl.prozentfertig = (thedgl.tstern - thedgl.tAnfang)/(thedgl.tEnde - thedgl.tAnfang) * 0.75;
            if (stopcalc) {
                Statics.println("stop signal recieved " + Statics.anzeige.dgl.werteAnzahl);
                break;
            }
        } while (!thedgl.errorOccured && thedgl.tstern <= thedgl.tEnde && !thedgl.finished);
        Statics.println("Solution calculated");
        if (Statics.anzeige.tabelle != null) Statics.anzeige.tabelle.update();

        thedgl.prozentfertig = 0.80;
        
        try {
            Statics.anzeige.extras.vtabelle.setViewportView(Statics.anzeige.extras.vtabelle.tab);
        } catch (Exception ex) {
        }
        
        Statics.print("before plotting...");
        Statics.anzeige.aktDiag.updateDiagram();
        Statics.println("...after plotting");
        thedgl.calcfinished = true;
        
        if (thedgl.calcfinished) {
            thedgl.prozentfertig = 1;
            Statics.anzeige.aktDiag.repaint();
        }
        thedgl.stopWatchThread();
    
    }

    
}
