/*
 * Starts the program as an applet: sets the applet flag, reads window border insets from a briefly
 * shown frame, builds the main display panel, switches its parts via switchPRO_LIGHT, loads applet
 * data and installs the panel as content.
 */
package Lagrange;

import GUI_Tools.GreekLetterPanel;

import javax.swing.JApplet;
import javax.swing.JFrame;


public class TheApplet extends JApplet {

	public void init() {
		Statics.isApplet = true;
		initComponents();
		// The frame must be visible for getInsets to report the real border sizes; it is then
		// hidden and disposed.
		JFrame dummyframe = new JFrame();
		dummyframe.setSize(100,50);
		dummyframe.setVisible(true);
		Statics.winBorder = dummyframe.getInsets();
		dummyframe.setVisible(false);
		dummyframe.dispose();

		new GreekLetterPanel();
		Statics.anzeige = new AnzeigePanel();
		Statics.PRO_VERSION=true;
		Statics.anzeige.infoFenster.switchPRO_LIGHT();
		Statics.anzeige.dgl1d.switchPRO_LIGHT();
		Statics.anzeige.dgl2d.switchPRO_LIGHT();
		Statics.anzeige.extras.switchPRO_LIGHT();
		Statics.anzeige.aktDiag.switchPRO_LIGHT();
		Statics.anzeige.ladeAppletDaten(this);
		setContentPane(Statics.anzeige);
	}

	private void initComponents() {
		getContentPane().setLayout(null);
	}

}
