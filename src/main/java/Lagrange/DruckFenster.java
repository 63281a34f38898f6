/*
 * Shows a print preview frame for one or more coordinate-system plots and sends the same drawing
 * to the printer. setParameter must run before the window is painted or printed. It clones the
 * coordinate systems into ks, lays them out on the page, sizes the sheet and adds the Blatt panel
 * to the scroll view. Both the preview (Blatt.paint) and print() draw through Blatt.paintContent,
 * so rotation, content scale and drag offset reach the printout, while zoomFaktor only sizes the
 * screen sheet. The printer job and page format are static and shared by every instance, so a
 * page-setup change carries over to later windows.
 */
package Lagrange;

import GUI_Tools.AutoDialog;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;

import javax.print.PrintService;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;

public class DruckFenster extends JFrame implements Printable,MouseWheelListener 
{
	
	/**
	 * One printer job for the whole class; the constructor points it at this window as Printable,
	 * and drucken rebinds it to the current page format before printing.
	 */
	static PrinterJob pjob = PrinterJob.getPrinterJob();
	static PageFormat pPage = pjob.defaultPage();
	
	/**
	 * Source of the parameter text printed under the project name; may be null, in which case that
	 * text block is skipped.
	 */
	DGL dgl;
	/**
	 * Coordinate systems to draw; in modes below 20 it has four slots and unused ones stay null,
	 * which paintContent skips.
	 */
	Koordinatensystem ks[];
	Blatt blatt = new Blatt();
	/**
	 * Screen pixels per page unit for the preview sheet; it does not affect print output.
	 */
	double zoomFaktor = 0.7;
	/**
	 * Scale of the whole page content after rotation; set from the slider as percent/100, so
	 * 30..200 gives 0.3..2.0.
	 */
	double contentScaling = 0.95;
	/**
	 * Scale from a coordinate system's pixel layout to page units: 0.77 for one to three systems,
	 * 0.53 for the 2x2 grid.
	 */
	double ksScaling = 0.7;
	/**
	 * Content rotation in degrees, kept to one of 0, 90, 180 or 270 by the rotate buttons.
	 */
	int phi = 0;
	/**
	 * Top-left of the content in unscaled content units; dragging on the sheet moves it.
	 */
	int xstart=15,ystart = 20;

	String projektName;
	/**
	 * Layout selector read by setParameter and setAxisLabels; values below 20 build the systems
	 * from one active system, 20 and above copy the diagram's own systems.
	 */
	int modus;
	
	private JButton PapierFormatButt;
	private JToggleButton anpassButt;
	private JScrollPane blattPane;
	private JButton drehGegenButt;
	private JButton drehMitButt;
	private JButton druckenButt;
	private JTextField faktorField;
	private JPanel helpPanel;
	private JPanel jPanel1;
	private JButton minusButt;
	private JButton plusButt;
	private JSlider vergrSlider;
	
	/**
	 * If the platform lists no print service, the job keeps its default service, and drucken shows
	 * a message when that is null.
	 */
	public DruckFenster() {
		initComponents();
		blattPane.addMouseWheelListener(this);
		pjob.setPrintable(this);
		PrintService[] pss = PrinterJob.lookupPrintServices();
		if (pss.length>0) {
			System.out.println("selected printer "+pss[0].getName());
			try {pjob.setPrintService(pss[0]);}
			catch (PrinterException pe) { System.err.println(pe); }
		}
	}
	
	/**
	 * Builds the scrollable sheet area in grid row 1 and a toolbar row with page setup, zoom, fit,
	 * slider, rotation and print controls, each wired to a handler below.
	 */
	private void initComponents() { 
		GridBagConstraints gridBagConstraints;

		blattPane = new JScrollPane();
		helpPanel = new JPanel();
		jPanel1 = new JPanel();
		PapierFormatButt = new JButton();
		minusButt = new JButton();
		faktorField = new JTextField();
		plusButt = new JButton();
		anpassButt = new JToggleButton();
		vergrSlider = new JSlider();
		drehMitButt = new JButton();
		drehGegenButt = new JButton();
		druckenButt = new JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(Statics.gui_Strings.getString("Druckvorschau"));
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				formWindowClosing(evt);
			}
		});

		getContentPane().setLayout(new GridBagLayout());

		blattPane.setBackground(new Color(153, 153, 153));
		blattPane.setBorder(null);
		blattPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		blattPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		blattPane.setEnabled(false);
		blattPane.setFocusable(false);
		blattPane.setOpaque(false);
		blattPane.setRequestFocusEnabled(false);
		blattPane.setVerifyInputWhenFocusTarget(false);
		// With wheel scrolling off, wheel turns over the pane reach mouseWheelMoved as zoom steps
		// instead of moving the scroll bars.
		blattPane.setWheelScrollingEnabled(false);
		blattPane.addComponentListener(new java.awt.event.ComponentAdapter() {
			public void componentResized(java.awt.event.ComponentEvent evt) {
				blattPaneResized(evt);
			}
		});
		blattPane.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				blattPanepropChanged(evt);
			}
		});

		helpPanel.setBackground(new Color(153, 153, 153));

		helpPanel.setLayout(new GridBagLayout());

		// The GridBagLayout of helpPanel centres the sheet in the viewport when the sheet is
		// smaller than the view.
		blattPane.setViewportView(helpPanel);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		getContentPane().add(blattPane, gridBagConstraints);

		jPanel1.setLayout(new GridBagLayout());

		PapierFormatButt.setIcon(new ImageIcon(getClass().getResource("/images/papier.gif")));
		PapierFormatButt.setToolTipText(Statics.gui_Strings.getString("Aendern_des_Papierformats."));
		PapierFormatButt.setBorderPainted(false);
		PapierFormatButt.setContentAreaFilled(false);
		PapierFormatButt.setMargin(new Insets(5, 7, 5, 7));
		PapierFormatButt.setPressedIcon(new ImageIcon(getClass().getResource("/images/papier_dk.gif")));
		PapierFormatButt.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				PapierFormatButtActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.insets = new Insets(5, 7, 5, 5);
		jPanel1.add(PapierFormatButt, gridBagConstraints);

		minusButt.setIcon(new ImageIcon(getClass().getResource("/images/verkleinern.gif")));
		minusButt.setToolTipText(Statics.gui_Strings.getString("Darstellung_verkleinern."));
		minusButt.setBorderPainted(false);
		minusButt.setContentAreaFilled(false);
		minusButt.setMargin(new Insets(8, 7, 8, 7));
		minusButt.setPressedIcon(new ImageIcon(getClass().getResource("/images/verkleinern_dk.gif")));
		minusButt.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				minusButtActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 0, 0, 6);
		jPanel1.add(minusButt, gridBagConstraints);

		faktorField.setToolTipText(Statics.gui_Strings.getString("Angabe_der_Vergroesserung."));
		faktorField.setMinimumSize(new Dimension(55, 22));
		faktorField.setPreferredSize(new Dimension(55, 22));
		faktorField.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				faktorFieldAction(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanel1.add(faktorField, gridBagConstraints);

		plusButt.setIcon(new ImageIcon(getClass().getResource("/images/vergroessern.gif")));
		plusButt.setToolTipText(Statics.gui_Strings.getString("Darstellung_vergroessern."));
		plusButt.setBorderPainted(false);
		plusButt.setContentAreaFilled(false);
		plusButt.setMargin(new Insets(8, 7, 8, 7));
		plusButt.setPressedIcon(new ImageIcon(getClass().getResource("/images/vergroessern_dk.gif")));
		plusButt.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				plusButtActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 6, 0, 0);
		jPanel1.add(plusButt, gridBagConstraints);

		anpassButt.setIcon(new ImageIcon(getClass().getResource("/images/anpass.gif")));
		anpassButt.setToolTipText(Statics.gui_Strings.getString("Darstellung_an_das_Fenster_anpassen."));
		anpassButt.setBorderPainted(false);
		anpassButt.setContentAreaFilled(false);
		anpassButt.setMargin(new Insets(8, 7, 8, 7));
		anpassButt.setMaximumSize(new Dimension(18, 24));
		anpassButt.setMinimumSize(new Dimension(18, 24));
		anpassButt.setPreferredSize(new Dimension(18, 24));
		anpassButt.setPressedIcon(new ImageIcon(getClass().getResource("/images/anpass_dk.gif")));
		anpassButt.setSelectedIcon(new ImageIcon(getClass().getResource("/images/anpass_sel.gif")));
		anpassButt.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				anpassButtActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.insets = new Insets(0, 8, 0, 0);
		jPanel1.add(anpassButt, gridBagConstraints);

		// Slider range in percent; 100 maps to a content scale of 1.0.
		vergrSlider.setMaximum(200);
		vergrSlider.setMinimum(30);
		vergrSlider.setToolTipText(Statics.gui_Strings.getString("Einstellen_der_Groesse_der_Ausgabe."));
		vergrSlider.setValue(100);
		vergrSlider.setMinimumSize(new Dimension(88, 22));
		vergrSlider.setPreferredSize(new Dimension(150, 22));
		vergrSlider.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				vergrSliderStateChanged(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.weightx = 0.4;
		jPanel1.add(vergrSlider, gridBagConstraints);

		drehMitButt.setIcon(new ImageIcon(getClass().getResource("/images/rechtsrum.gif")));
		drehMitButt.setToolTipText(Statics.gui_Strings.getString("Ausgabe_um_im_Uhrzeigersinn_drehen."));
		drehMitButt.setBorderPainted(false);
		drehMitButt.setContentAreaFilled(false);
		drehMitButt.setMargin(new Insets(8, 7, 8, 7));
		drehMitButt.setPressedIcon(new ImageIcon(getClass().getResource("/images/rechtsrum_dk.gif")));
		drehMitButt.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				drehMitButtActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 2, 0, 2);
		jPanel1.add(drehMitButt, gridBagConstraints);

		drehGegenButt.setIcon(new ImageIcon(getClass().getResource("/images/linksrum.gif")));
		drehGegenButt.setToolTipText(Statics.gui_Strings.getString("Ausgabe_gegen_den_Uhrzeigersinn_drehen."));
		drehGegenButt.setBorderPainted(false);
		drehGegenButt.setContentAreaFilled(false);
		drehGegenButt.setMargin(new Insets(8, 7, 8, 7));
		drehGegenButt.setPressedIcon(new ImageIcon(getClass().getResource("/images/linksrum_dk.gif")));
		drehGegenButt.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				drehGegenButtActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 2, 0, 2);
		jPanel1.add(drehGegenButt, gridBagConstraints);

		druckenButt.setIcon(new ImageIcon(getClass().getResource("/images/drucken.gif")));
		druckenButt.setToolTipText(Statics.gui_Strings.getString("Starten_des_Druckauftrags."));
		druckenButt.setBorderPainted(false);
		druckenButt.setContentAreaFilled(false);
		druckenButt.setMargin(new Insets(5, 7, 5, 7));
		druckenButt.setMaximumSize(new Dimension(37, 24));
		druckenButt.setPressedIcon(new ImageIcon(getClass().getResource("/images/drucken_dk.gif")));
		druckenButt.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				druckenAction(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.insets = new Insets(0, 0, 0, 7);
		jPanel1.add(druckenButt, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(jPanel1, gridBagConstraints);

		pack();
	}

	/**
	 * Fits the whole page into the pane: first by width, then by height if the page would still be
	 * too tall. Example: pane 450x400, page 600x800 gives 0.75, but 800*0.75 = 600 > 400, so the
	 * zoom becomes 400/800 = 0.5.
	 */
	private void anpassButtActionPerformed(ActionEvent evt) {
		zoomFaktor = blattPane.getWidth()/pPage.getWidth();
		if ((pPage.getHeight()*zoomFaktor) > blattPane.getHeight()) zoomFaktor = blattPane.getHeight()/pPage.getHeight();
		setzeBlattDimensionen();
		faktorField.setText(((int) (100*zoomFaktor) ) + " %");
		blattPane.repaint();
	}

	/**
	 * Refits only while the fit toggle is selected; every other zoom control clears the toggle so
	 * a later resize keeps the chosen zoom.
	 */
	private void blattPaneResized(ComponentEvent evt) {
		if (anpassButt.isSelected()) {
			zoomFaktor = blattPane.getWidth()/pPage.getWidth();
			if ((pPage.getHeight()*zoomFaktor) > blattPane.getHeight()) zoomFaktor = blattPane.getHeight()/pPage.getHeight();
			setzeBlattDimensionen();
			faktorField.setText(((int) (100*zoomFaktor) ) + " %");
			blattPane.repaint();
		}
	}

	/**
	 * Steps clockwise through 0, 90, 180, 270 and wraps back to 0.
	 */
	private void drehMitButtActionPerformed(ActionEvent evt) {
		phi=phi+90;
		if (phi>270) phi = 0;
		blattPane.repaint();
	}

	/**
	 * Counter-clockwise step; going below 0 wraps to 270.
	 */
	private void drehGegenButtActionPerformed(ActionEvent evt) {
		phi=phi-90;
		if (phi<0) phi = 270;
		blattPane.repaint();
	}

	private void vergrSliderStateChanged(ChangeEvent evt) {
		contentScaling = vergrSlider.getValue()/100.0;
		blattPane.repaint();
	}

	private void blattPanepropChanged(PropertyChangeEvent evt) {
		blattPane.repaint();
	}

	/**
	 * Accepts text such as "150 %" or "150": percent signs and spaces are removed before parsing,
	 * giving 1.5. Text that does not parse leaves fkt at 0, so the zoom stays, and the field is
	 * rewritten with the current value.
	 */
	private void faktorFieldAction(ActionEvent evt) {
		double fkt = 0;
		try {
			fkt = Integer.parseInt(faktorField.getText().replace('%',' ').replaceAll(" ",""))/100.0;
		} catch (Exception ee) { }
		// Only factors strictly between 0.15 and 5 are taken; anything else keeps the old zoom.
		if (fkt >0.15 & fkt < 5) zoomFaktor = fkt;
		setzeBlattDimensionen();
		faktorField.setText(((int) (100*zoomFaktor) ) + " %");
		blattPane.repaint();
		anpassButt.setSelected(false);

	}

	/**
	 * Divides the zoom by 1.19 per click and stops once it is under 0.2, so the last step can land
	 * a little below that, e.g. 0.21 becomes about 0.176.
	 */
	private void minusButtActionPerformed(ActionEvent evt) {
		if (zoomFaktor < 0.2) return;
		zoomFaktor = zoomFaktor/1.19;
		setzeBlattDimensionen();
		faktorField.setText(((int) (100*zoomFaktor) ) + " %");
		blattPane.repaint();
		anpassButt.setSelected(false);
	}

	private void plusButtActionPerformed(ActionEvent evt) {
		// Multiplies by 1.19 per click until the zoom exceeds 4, so one step can reach up to about
		// 4.76; example 0.7 becomes 0.833.
		if (zoomFaktor > 4) return;
		zoomFaktor = 1.19*zoomFaktor;
		setzeBlattDimensionen();
		faktorField.setText(((int) (100*zoomFaktor) ) + " %");
		blattPane.repaint();
		anpassButt.setSelected(false);
	}

	private void druckenAction(ActionEvent evt) {
		drucken();
	}

	/**
	 * The page dialog returns the passed object when cancelled, so the sheet is resized only when
	 * a new format comes back.
	 */
	private void PapierFormatButtActionPerformed(ActionEvent evt) {
		if (pjob == null || pPage==null) return;
		PageFormat pf = pjob.pageDialog(pPage);
		if (pf != pPage) {
			pPage = pf;
			setzeBlattDimensionen();
			blattPane.repaint();
		}
	}

	/**
	 * Closing lets the main display redraw.
	 */
	private void formWindowClosing(WindowEvent evt) {
		Statics.anzeige.updateView();
	}


	/**
	 * Chooses orientation and window size, then clones the coordinate systems and sets each one's
	 * size and position in layout pixels; those positions are later multiplied by ksScaling when
	 * drawn. Landscape is used only for mode 20 with two or three systems.
	 */
	public void setParameter(String prjname,int modus_p, DGL dgl_p, Diagramm diag) {


	if ((modus_p==20) && (diag.Koordinatensysteme.size()>1) && (diag.Koordinatensysteme.size()<4)) {
		pPage.setOrientation(PageFormat.LANDSCAPE);
		setSize(700,520);
	} else {
		pPage.setOrientation(PageFormat.PORTRAIT);
		setSize(470,700);
	}
	faktorField.setText(((int) (100*zoomFaktor) ) + " %");
	setzeBlattDimensionen();
	blatt.setBackground(Color.WHITE);
	helpPanel.add(blatt);

	getRootPane().setDefaultButton(druckenButt);

	projektName = prjname;
	modus = modus_p;
	dgl = dgl_p;

	// Below mode 20 only the active system is cloned here; further slots are cloned from ks[0]
	// inside the layout branches, after ks[0] has its size and labels.
	if (modus < 20) {
		ks = new Koordinatensystem[4];
		ks[0] = (Koordinatensystem) diag.aktKS.clone();
	} else {
	ks = new Koordinatensystem[diag.Koordinatensysteme.size()];
		for (int i=0;i < diag.Koordinatensysteme.size();i++) {
			ks[i] = (Koordinatensystem) ((Koordinatensystem) diag.Koordinatensysteme.get(i)).clone();
		}
	}

	// Axis coloring is switched off for the size and label calls below and restored at the end of
	// this method.
	boolean save = Diagramm.achsenFaerben;
	Diagramm.achsenFaerben = false;
	// Default layout is one square system at the origin; the branches below override it.
	ks[0].setSize(680,680);
	ks[0].setLocation(0,0);
	ksScaling = 0.77;
	contentScaling = 1.0;

		// Two systems stacked: 355 high each, the second starting at 390, leaving a 35 pixel gap
		// for its caption.
		if (modus==2 || modus==15 || (modus==21 && diag.Koordinatensysteme.size()==2)) {
			ks[0].setSize(680,355);
			ks[0].setLocation(0,0);

			// setAxisLabels acts only for modes 2 to 15, so for mode 21 the copied systems keep
			// their own labels.
			if (modus < 20) setAxisLabels(0);

			if (modus < 20) ks[1] = (Koordinatensystem) ks[0].clone();
			ks[1].setSize(680,355);
			ks[1].setLocation(0,390);

			setAxisLabels(1);
		ksScaling = 0.77;
		contentScaling = 1.0;
		}
		// Three stacked systems 230 high at 0, 260 and 520. Modes 11 to 14 take this branch as
		// well as mode 3.
		if (modus==3 || (modus >10 & modus <=14) || (modus==21 && diag.Koordinatensysteme.size()==3)) {
			ks[0].setSize(680,230);
			ks[0].setLocation(0,0);
			if (modus < 20) setAxisLabels(0);


			if (modus < 20) ks[1] = (Koordinatensystem) ks[0].clone();
			ks[1].setSize(680,230);
			ks[1].setLocation(0,260);

			setAxisLabels(1);

			if (modus < 20) ks[2] = (Koordinatensystem) ks[0].clone();
			ks[2].setSize(680,230);
			ks[2].setLocation(0,520);

			setAxisLabels(2);
		ksScaling = 0.77;
		contentScaling = 1.0;
		}
		// Side by side in landscape: two systems 470 wide with a 40 pixel gap.
		if (modus==20 && diag.Koordinatensysteme.size()==2) {
			ks[0].setSize(470,505);
			ks[0].setLocation(0,0);
			ks[1].setSize(470,505);
			ks[1].setLocation(510,0);
		ksScaling = 0.77;
		contentScaling = 1.0;
		}
		// Three systems side by side, 312 wide, each starting 332 after the previous one.
		if (modus==20 && diag.Koordinatensysteme.size()==3) {
			ks[0].setSize(312,505);
			ks[0].setLocation(0,0);
			ks[1].setSize(312,505);
			ks[1].setLocation(332,0);
			ks[2].setSize(312,505);
			ks[2].setLocation(664,0);
		ksScaling = 0.77;
		contentScaling = 1.0;
		}
		// 2x2 grid; a row spans 510+490 = 1000 layout pixels, and 1000*0.53 = 530 page units,
		// close to the 680*0.77 ≈ 524 width of the single-system layouts.
		if (modus == 4 || diag.Koordinatensysteme.size()==4 ) {
			ks[0].setSize(490,490);
			ks[0].setLocation(0,0);
			if (modus < 20) setAxisLabels(0);


			if (modus < 20) ks[1] = (Koordinatensystem) ks[0].clone();
			ks[1].setSize(490,490);
			ks[1].setLocation(510,0);

			setAxisLabels(1);

			if (modus < 20) ks[2] = (Koordinatensystem) ks[0].clone();
			ks[2].setSize(490,490);
			ks[2].setLocation(0,535);

			setAxisLabels(2);

			if (modus < 20) ks[3] = (Koordinatensystem) ks[0].clone();
			ks[3].setSize(490,490);
			ks[3].setLocation(510,535);

			setAxisLabels(3);
		ksScaling = 0.53;
		contentScaling = 1.0;
		}
	Diagramm.achsenFaerben = save;
	}

	/**
	 * The sheet size is the page size times the zoom, e.g. a 600 unit wide page at 0.7 gives 420
	 * pixels; the panel and the sheet get the same size so the scroll pane sizes the view to it.
	 */
	private void setzeBlattDimensionen() {
		Dimension dim = new Dimension((int) (pPage.getWidth()*zoomFaktor), (int)(pPage.getHeight()*zoomFaktor));
		helpPanel.setMinimumSize(dim);
		helpPanel.setPreferredSize(dim);
		helpPanel.setSize(dim);
		blatt.setMinimumSize(dim);
		blatt.setPreferredSize(dim);
		blatt.setSize(dim);
	}

	/**
	 * Prints one page only. Drawing starts at the imageable origin of pPage with no zoom, and
	 * fast=false makes paintContent rebuild and draw the plots rather than copy the preview
	 * images.
	 */
	public int print(Graphics g, PageFormat pf, int page) throws PrinterException {
		if (page != 0) return Printable.NO_SUCH_PAGE;

		g.translate((int) pPage.getImageableX(), (int) pPage.getImageableY());

		blatt.paintContent(g, false);

		return Printable.PAGE_EXISTS;
	}

	/**
	 * Shows a message and returns when no print service is set. After the user confirms the print
	 * dialog, the job is bound to the current page format, printed, and the window is hidden; any
	 * exception is shown in a dialog.
	 */
	public void drucken() {
		if (pjob == null || pjob.getPrintService() == null) {
			new AutoDialog().display(Statics.gui_Strings.getString("Kein_Drucker_gefunden"));
			return;
		}
		try {
			if (pjob.printDialog()) {
				pjob.setPrintable(this, pPage);
				pjob.print();
				this.setVisible(false);
			}
		} catch (Exception e) {
			System.out.print(e.toString());
			new AutoDialog().display(Statics.gui_Strings.getString("Fehler_beim_Drucken"), e.toString(), Statics.gui_Strings.getString("OK"));
		}
	}


	/**
	 * The white sheet shown in the preview; dragging it moves the content offset.
	 */
	class Blatt extends JPanel {

		public Blatt() {

			this.addMouseMotionListener(new MouseMotionAdapter() {
				public void mouseDragged(MouseEvent evt) {
					mousedragged(evt);
				}
			});
			this.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent evt) {
					mousepressed(evt);
				}
			});

		}

		/**
		 * mousex stays -1 until the first press, so a drag that did not start with a press on the
		 * sheet is ignored.
		 */
		int mousex=-1,mousey=-1,xstart_merke,ystart_merke;

		private void mousepressed(MouseEvent evt) {
			mousex=evt.getX();mousey=evt.getY();
			xstart_merke = xstart;ystart_merke = ystart;
		}
		/**
		 * Turns the drag distance in screen pixels into content units by dividing by both scales,
		 * then maps it through the rotation so the content follows the mouse. Example: phi 0, zoom
		 * 0.7, content scale 1.0, a 14 pixel drag moves the offset by 20.
		 */
		private void mousedragged(MouseEvent evt) {
			if (mousex != -1) {
				int deltax = evt.getX()-mousex;
				int deltay = evt.getY()-mousey;
				switch (phi) {
					case 90:
						// At 90 degrees screen down is content +x and screen right is content -y.
						xstart = xstart_merke+(int)(deltay/contentScaling/zoomFaktor);
						ystart = ystart_merke-(int)(deltax/contentScaling/zoomFaktor);
						break;
					case 270:
						xstart = xstart_merke-(int)(deltay/contentScaling/zoomFaktor);
						ystart = ystart_merke+(int)(deltax/contentScaling/zoomFaktor);
						break;
					case 180:
						xstart = xstart_merke-(int)(deltax/contentScaling/zoomFaktor);
						ystart = ystart_merke-(int)(deltay/contentScaling/zoomFaktor);
						break;
					default:
						xstart = xstart_merke+(int)(deltax/contentScaling/zoomFaktor);
						ystart = ystart_merke+(int)(deltay/contentScaling/zoomFaktor);
						break;
				}
				repaint();
			}
		}

		public void paint(Graphics g) {
			// After the background is cleared, the graphics are scaled by the zoom so all later
			// drawing is in page units.
			super.paint(g);
			Graphics2D g2d = (Graphics2D) g;

			g2d.scale(zoomFaktor,zoomFaktor);

			// Moves to the imageable area, outlines it one unit outside in light grey, and clips
			// to it so the preview shows only what fits inside the margins.
			g.translate((int) pPage.getImageableX(), (int) pPage.getImageableY());
			g.setColor(Color.LIGHT_GRAY);
			g.drawRect(-1,-1,(int)pPage.getImageableWidth()+2,(int)pPage.getImageableHeight()+2);
			g.clipRect(0,0,(int)pPage.getImageableWidth(),(int)pPage.getImageableHeight());

			paintContent(g, true);
		}

		/**
		 * Rotates about the imageable origin, shifts so the rotated content lands back in the
		 * imageable area, and scales by contentScaling. It then writes the title and parameter
		 * text from xstart/ystart and places each system below that text. fast selects the cached
		 * plot image instead of recomputing.
		 */
		public void paintContent(Graphics g, boolean fast) {
			int xko;int yko=ystart;
			Font textFont =  new Font("Dialog",Font.PLAIN,10);

			Graphics2D g2d = (Graphics2D) g;
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			if (phi != 0) g2d.rotate(Math.PI/180*phi);
			// gedreht wird im bedruckbaren Bereich (dort liegt der Ursprung)
			if (phi==90) g.translate(0,-(int)pPage.getImageableWidth());
			// At 180 degrees the content would lie up and to the left of the origin, so it is
			// moved back by the full imageable width and height.
			if (phi==180) g.translate(-(int)pPage.getImageableWidth(),
								 -(int)pPage.getImageableHeight());
			if (phi==270) g.translate(-(int)pPage.getImageableHeight(),0);
			// Scaling after the rotation keeps the content anchored at the rotated origin.
			g2d.scale(contentScaling,contentScaling);

			g.setColor(Color.BLACK);
			g.setFont( new Font("Dialog",Font.BOLD,15));
			xko=xstart;
			if (projektName != null) g.drawString(projektName,xko,yko);
			g.setFont(textFont);

			// Statics.drawText returns the y below the last line drawn, so the systems start under
			// the text.
			if (dgl != null) {
				xko=xstart;yko=yko+25;
				yko = Statics.drawText(g,dgl.getDataString()+dgl.viewer.extras.getDataString(),xko,yko);
			}
			yko=yko+15;
			// ks[0] is set in every layout; later slots may be null and are skipped one by one.
			if (ks[0] != null) {

				for (int i=0;i<ks.length;i++) {
					if (ks[i] != null) {
						// Each system is placed at its layout position times ksScaling, relative
						// to the text cursor, and the caption is drawn before scaling so it keeps
						// the 10 point text font.
						g.translate(xko+(int)(ks[i].getX()*ksScaling),
									yko+(int)(ks[i].getY()*ksScaling));
						g.setColor(Color.BLACK);
						g.setFont(textFont);
						String s = Statics.gui_Strings.getString("Darstellung") + " " + (i + 1) + ":  " + ks[i].varHochStr + " " + Statics.gui_Strings.getString("als_Funktion_von") + " " + ks[i].varRechtsStr;
						g.drawString(s, 0, -5);
						g2d.scale(ksScaling,ksScaling);
						// Divides by ksScaling so labels come out near 9 units after scaling, e.g.
						// 9/0.77 truncates to 11, which draws at about 8.5.
						g.setFont( new Font("Dialog",Font.PLAIN,(int)(9/ksScaling)));
						g2d.setStroke(new BasicStroke(1));
						g.setColor(Color.BLACK);
						g.drawRect(-2,-2,ks[i].getWidth()+4,ks[i].getHeight()+4);
						
						// The clip is saved so each system's own clip rectangle does not stay in
						// force for the following system.
						Shape saveClipArea = g.getClip();
						
						g.clipRect(0,0,ks[i].getWidth(),ks[i].getHeight());
						
						// The print path regenerates the plot arrays for this system and draws
						// axes, curves, selected table rows and extras with axis coloring off,
						// then restores the coloring flag.
						if (fast) ks[i].paintImage(g);
						else {
							boolean save = Diagramm.achsenFaerben;
							Diagramm.achsenFaerben = false;

							Statics.anzeige.dgl.generierePlotArray(ks[i]);
							if (Statics.anzeige.extras != null) {
								Statics.anzeige.extras.createFunctionPlotArray(ks[i]);
								Statics.anzeige.extras.createWertePlotArray(ks[i]);
							}
							ks[i].zeichneKS(g);
							Statics.anzeige.dgl.zeichne(ks[i],g,Statics.anzeige.tabelle.tab.getSelectedRows());
							if (Statics.anzeige.extras != null){
								Statics.anzeige.extras.zeichne(ks[i],g);
							}
						Diagramm.achsenFaerben = save;
						}
						g.setClip(saveClipArea);

						// Undoes this system's scale and translation exactly, so the next system
						// is placed from the same origin.
						g2d.scale(1/ksScaling,1/ksScaling);

						g.translate(-xko-(int)(ks[i].getX()*ksScaling),
									-yko-(int)(ks[i].getY()*ksScaling));
					}
				}
			}
		}
	}

	/**
	 * Sets the axis names for slot i based on modus: modes 2 to 10 plot acceleration, velocity and
	 * distance over time, and velocity over distance; modes 11 to 15 plot coordinates, velocity or
	 * acceleration components. Other modes leave the labels as they are.
	 */
	private void setAxisLabels(int i) {
		if ((modus>1) & (modus<11)) {
			switch (i) {
				case 0:
					ks[0].setAuftragungsStrings("t","a");
					break;
				case 1:
					ks[1].setAuftragungsStrings("t","v");
					break;
				case 2:
					ks[2].setAuftragungsStrings("t","s");
					break;
				case 3:
					ks[3].setAuftragungsStrings("s","v");
					break;
			}
		}
		if (modus==11) {
			switch (i) {
				case 0:
					ks[0].setAuftragungsStrings("t","x");
					break;
				case 1:
					ks[1].setAuftragungsStrings("t","y");
					break;
				case 2:
					ks[2].setAuftragungsStrings("t","z");
					break;
			}
		}
		if (modus==12) {
			switch (i) {
				case 0:
					ks[0].setAuftragungsStrings("t","vx");
					break;
				case 1:
					ks[1].setAuftragungsStrings("t","vy");
					break;
				case 2:
					ks[2].setAuftragungsStrings("t","vz");
					break;
			}
		}
		if (modus==13) {
			switch (i) {
				case 0:
					ks[0].setAuftragungsStrings("t","ax");
					break;
				case 1:
					ks[1].setAuftragungsStrings("t","ay");
					break;
				case 2:
					ks[2].setAuftragungsStrings("t","az");
					break;
			}
		}
		if (modus==14) {
			switch (i) {
				case 0:
					ks[0].setAuftragungsStrings("t","x");
					break;
				case 1:
					ks[1].setAuftragungsStrings("t","y");
					break;
				case 2:
					ks[2].setAuftragungsStrings("x","y");
					break;
			}
		}
		if (modus==15) {
			switch (i) {
				case 0:
					ks[0].setAuftragungsStrings("x","y");
					break;
				case 1:
					ks[1].setAuftragungsStrings("x","z");
					break;
			}
		}
	}

	/**
	 * Negative wheel rotation zooms in, positive zooms out, by 1.19 times the turn count to the
	 * power 0.16, clamped to 0.2..5. Example: three notches give 1.19*3^0.16 ≈ 1.42 per event.
	 */
	public void mouseWheelMoved(MouseWheelEvent e) {
		double zfak = e.getWheelRotation();
		
		if (zfak < 0) {
			zoomFaktor = zoomFaktor * 1.19*Math.pow(-zfak,0.16);
			if (zoomFaktor > 5) zoomFaktor = 5;
		}
		else if (zfak > 0) {
			zoomFaktor = zoomFaktor /(1.19*Math.pow(zfak,0.16));
			if (zoomFaktor < 0.2) zoomFaktor = 0.2;
			
		}
		setzeBlattDimensionen();
		blattPane.repaint();
		faktorField.setText(((int) (100*zoomFaktor) ) + " %");
	}
}
