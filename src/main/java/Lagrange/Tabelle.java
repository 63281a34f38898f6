/*
 * Shows the value table of the current differential equation in a scroll pane and drives a
 * right-click menu for copying, selecting, plotting, reusing rows as start values and changing
 * number format. Rows come from the equation object's earlier table, shown gray, followed by its
 * current table. Every cell is formatted through the shared DecimalFormat, so notation and digit
 * changes rebuild the model through update(). Selection changes and mouse releases redraw the
 * active diagram unless updateViewAllowed is cleared.
 */
package Lagrange;

import java.awt.Color;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;


public class Tabelle extends JScrollPane implements MouseListener, ListSelectionListener, ClipboardOwner{
	protected DGL dgl;
	public JTable tab = new JTable();
	/**
	 * Shared by the model, the column width estimate and the notation and digit methods, so a
	 * change here alters every cell.
	 */
	private DecimalFormat df= new DecimalFormat("0.000");

	private JPopupMenu popup = new  JPopupMenu();
	private JMenu nachkStellenMenu = new  JMenu(Statics.anzeigeDGL_Strings.getString("Nachkommastellen"));
	protected int nachkStellen=3;
	protected boolean scientificNotation = false;
	/**
	 * Cleared by update() while the model is swapped, so selection events fired then do not redraw
	 * the diagram.
	 */
	private boolean updateViewAllowed=true;

	/**
	 * Items are added in a fixed order, and mouseClicked and the notation methods reach them by
	 * index: 0 copy all, 1 copy selection, 3 clear selection, 4 plot selection or all, 5 new start
	 * values, 7 notation, 8 digits submenu.
	 */
	public Tabelle() {
		ActionListener al = new ActionListener() {
			public void actionPerformed(ActionEvent e) {handlePopupMenu(e.getActionCommand()); }
		};

		// Wertetabelle-Popupmenue erstellen
		JMenuItem mit;
		mit = new JMenuItem(Statics.anzeigeDGL_Strings.getString("Alle_Werte_kopieren"));
		mit.addActionListener(al);
		// In an applet, copying the whole table is disabled from the start and gets a different
		// label.
		if (Statics.isApplet){mit.setEnabled(false); mit.setText(Statics.anzeigeDGL_Strings.getString("Alle_Werte_kopieren_noApplet"));}
		popup.add(mit);

		mit = new JMenuItem(Statics.anzeigeDGL_Strings.getString("Auswahl_kopieren"));
		mit.addActionListener(al);
		if (Statics.isApplet) {mit.setText(Statics.anzeigeDGL_Strings.getString("Auswahl_kopieren_noApplet"));}
		popup.add(mit);

		popup.add(new JSeparator());

		mit = new JMenuItem(Statics.anzeigeDGL_Strings.getString("Auswahl_aufheben"));
		mit.addActionListener(al);
		popup.add(mit);

		mit = new JMenuItem(Statics.anzeigeDGL_Strings.getString("Nur_Auswahl_zeichnen"));
		mit.addActionListener(al);
		popup.add(mit);

		mit = new JMenuItem(Statics.anzeigeDGL_Strings.getString("Als_neue_Startwerte_uebernehmen"));
		mit.addActionListener(al);
		popup.add(mit);

		popup.add(new JSeparator());
		mit = new JMenuItem(Statics.anzeigeDGL_Strings.getString("Wissenschaftliche_Notation"));
		mit.addActionListener(al);
		popup.add(mit);

		// Menu "Nachkommastellen"
		popup.add(nachkStellenMenu);
		// Checkbox items are added in digit order, so item index equals the digit, which
		// setzeStellenAnz relies on.
		for (int i=0; i<10; i++){
			mit = new JCheckBoxMenuItem(""+i);
			mit.addActionListener(al);
			if (i==nachkStellen) mit.setSelected(true);
			nachkStellenMenu.add(mit);
		}

		// Wertetabelle erzeugen
		tab = new JTable();
		tab.setBackground(new Color(255, 255, 235));
		tab.setDefaultRenderer(String.class, new MyCellRenderer());
		tab.setGridColor(Color.LIGHT_GRAY);

		tab.addMouseListener(this);
		tab.getSelectionModel().addListSelectionListener(this);

		FocusListener fl = new FocusListener(){
			public void focusLost(FocusEvent e) {}
			public void focusGained(FocusEvent e) {
				// Records the table as the viewer's focus owner only when focus came from another
				// component.
				if (e.getOppositeComponent()!=null) dgl.viewer.focusOwner=tab;
			}
		};
		tab.addFocusListener(fl);
		setViewportView(tab);
	}

	/**
	 * Column names are chosen from the type of the displayed equation; if it is neither 2D nor 1D,
	 * the names stay null.
	 */
	void update(){
		Statics.print("Update Tab...");

		String [] spaltenNamen=null;
		int spaltenAnzahl=0;
		if (Statics.anzeige.dgl==null) return;
		if (Statics.anzeige.dgl instanceof DGL2D) {
			spaltenNamen = Statics.spaltenNamen2D;
			spaltenAnzahl=Statics.spaltenNamen2D.length;
		}
		else if (Statics.anzeige.dgl instanceof DGL1D) {
			spaltenNamen = Statics.spaltenNamen1D;
			spaltenAnzahl=Statics.spaltenNamen1D.length;
		}

		disallowUpdateView();
		tab.setModel(new myTableModel(spaltenNamen));
		// Gives each column a minimum width of 40 pixels.
		for (int j=0; j<spaltenAnzahl; j++) tab.getColumnModel().getColumn(j).setMinWidth(40);
		allowUpdateView();

		Statics.println("finished");
	}

	/**
	 * Values starting with '#' mark rows from the earlier table; they are drawn gray without the
	 * marker, all others black and right-aligned.
	 */
	class MyCellRenderer extends DefaultTableCellRenderer{
		String s;
		public void setValue(Object value) {
			setHorizontalAlignment(JLabel.RIGHT);
			s=(String)value;
			// A null value becomes a single space so the charAt(0) check below has a character to
			// read.
			if (s == null) { s=" ";	}
			if (s.charAt(0)=='#') { setForeground(Color.GRAY); value=s.substring(1); }
			else setForeground(Color.BLACK);
			super.setValue(value);
		}
	}

	class myTableModel extends AbstractTableModel{
		private String[] columnNames;

		public myTableModel(String[] colNam){columnNames = colNam; }

		public int getColumnCount() {return columnNames.length; }
		/**
		 * Earlier rows come first, so with 3 earlier and 5 current values there are 8 rows, and
		 * row 4 reads wertetabelle[1].
		 */
		public int getRowCount() {return dgl.werteAltAnzahl+dgl.werteAnzahl;}

		public Object getValueAt(int row, int col) {
			if (dgl.werteAltAnzahl>0 && row<dgl.werteAltAnzahl) return "#".concat(df.format(dgl.wertetabelleAlt[row][col]));
			else return df.format(dgl.wertetabelle[row-dgl.werteAltAnzahl][col]);
		}
		public String getColumnName(int col) { return columnNames[col]; }
		public Class getColumnClass(int c) { return String.class; }
		public boolean isCellEditable(int row, int col) { return false;}
		public void setValueAt(Object value, int row, int col) {
			if (dgl.werteAltAnzahl>0 && row<dgl.werteAltAnzahl) dgl.wertetabelleAlt[row][col] = Statics.stringToDouble((String)value);
			else dgl.wertetabelle[row-dgl.werteAltAnzahl][col] = Statics.stringToDouble((String)value);
			fireTableCellUpdated(row, col);
		}
	}

	/**
	 * Dispatches by comparing the item's text with the resource strings, so item 4's two labels
	 * and item 7's two labels each need a branch; the digits 0 to 9 come from the checkbox items.
	 */
	void handlePopupMenu(String cmd) {
		if (cmd.equals(Statics.anzeigeDGL_Strings.getString("Alle_Werte_kopieren"))){ toClipboard(true); }
		if (cmd.equals(Statics.anzeigeDGL_Strings.getString("Auswahl_kopieren"))){ toClipboard(false); }
		if (cmd.equals(Statics.anzeigeDGL_Strings.getString("Auswahl_aufheben"))){
			// Clearing the selection also switches plotting back to all rows before the diagram is
			// redrawn.
			tab.removeRowSelectionInterval(0, tab.getRowCount()-1);
			Diagramm.plotAll=true;
			updateView();
		}
		if (cmd.equals(Statics.anzeigeDGL_Strings.getString("Nur_Auswahl_zeichnen"))){
			Diagramm.plotAll=false;
			dgl.viewer.aktDiag.updateDiagramPlus();
		}
		if (cmd.equals(Statics.anzeigeDGL_Strings.getString("Alles_zeichnen"))){
			Diagramm.plotAll=true;
			dgl.viewer.aktDiag.updateDiagramPlus();
		}
		if (cmd.equals(Statics.anzeigeDGL_Strings.getString("Als_neue_Startwerte_uebernehmen"))){
			// Only the first selected row is used; the menu enables this item just when exactly
			// one row is selected.
			int row=tab.getSelectedRow();
			dgl.startwerteSetzen(row);
			dgl.sichereWertetabelle(tab.getSelectedRow());
		}
		if (cmd.equals(Statics.anzeigeDGL_Strings.getString("Wissenschaftliche_Notation"))){ toScientificNotation(); }
		if (cmd.equals(Statics.anzeigeDGL_Strings.getString("Dezimale_Notation"))){ toDecimalNotation(); }
		for (int i=0; i<10; i++){
			if (cmd.equals(""+i)){ setzeStellenAnz(i); }
		}
	}

	public void allowUpdateView() { updateViewAllowed=true; }
	public void disallowUpdateView() { updateViewAllowed=false; }

	private boolean isInArray(int val, int[] arr) {
		for (int i=0; i<arr.length; i++) if (val==arr[i]) return true;
		return false;
	}

	/**
	 * Estimates the width from the formatted length of 1.0, at least 5 characters, at 9 pixels
	 * each per variable; with "0.000" and 3 variables this gives 3*5*9 = 135.
	 */
	public int evalTabWidth() {
		String s = df.format(1.0);
		int b=s.length();
		if (b<5) b=5;
		return dgl.NVAR*b*9;
	}

	/**
	 * Disables the selection-dependent items first, then enables them by selection count: any
	 * selection allows copying and clearing, one row allows new start values, several rows allow
	 * the plot toggle.
	 */
	public void mouseClicked(MouseEvent e) {
		if (e.isPopupTrigger()) {
			popup.getComponent(1).setEnabled(false);
			popup.getComponent(3).setEnabled(false);
			popup.getComponent(4).setEnabled(false);
			popup.getComponent(5).setEnabled(false);

			if (tab.getSelectedRowCount()>0) {
				if (!Statics.isApplet) popup.getComponent(1).setEnabled(true);
				popup.getComponent(3).setEnabled(true);

				if (tab.getSelectedRowCount()==1) popup.getComponent(5).setEnabled(true);
				else {
					String s = Statics.anzeigeDGL_Strings.getString("Alles_zeichnen");
					// The label offers the opposite of the current plotAll setting, so
					// handlePopupMenu can flip it.
					if (Diagramm.plotAll) s=Statics.anzeigeDGL_Strings.getString("Nur_Auswahl_zeichnen");
					((JMenuItem)popup.getComponent(4)).setText(s);
					popup.getComponent(4).setEnabled(true);
				}
			}
			popup.show(e.getComponent(), e.getX(), e.getY());
		}
	}
	/**
	 * Popup triggers come on press on some platforms and on release on others, so both events run
	 * the same check.
	 */
	public void mousePressed(MouseEvent e) { mouseClicked(e); }
	/**
	 * After each release the diagram is redrawn, so a drag selection is shown once the mouse is
	 * let go.
	 */
	public void mouseReleased(MouseEvent e) { mouseClicked(e); updateView(); }
	public void mouseExited(MouseEvent e) { }
	public void mouseEntered(MouseEvent e) { }

	public void valueChanged(ListSelectionEvent e) {updateView(); }
	public void lostOwnership(Clipboard clipboard, Transferable transferable) { }

	public void toClipboard(boolean alles) {
		String text="",zeile="";
		if (alles) {
			Clipboard clip = getToolkit().getSystemClipboard();
			StringSelection cont = new StringSelection(tabelleToText());
			clip.setContents(cont,this);
		} else {
			// Walks the rows in table order and keeps the selected ones, writing each cell
			// followed by a tab and each row followed by a newline; nothing is copied when no row
			// is selected.
			int[] rows = tab.getSelectedRows();
			for (int i=0; i < tab.getRowCount(); i++){
				if (isInArray(i,rows)){
					zeile="";
					for (int j=0; j < tab.getColumnCount(); j++) {
						if (tab.getValueAt(i,j)!=null) zeile=zeile.concat((String) tab.getValueAt(i, j)).concat("\t");
						else zeile=zeile.concat("\t");
					}
					text = text.concat(zeile).concat("\n");
				}
			}
			if (text.length()==0) return;
			Clipboard clip = getToolkit().getSystemClipboard();
			StringSelection cont = new StringSelection(text);
			clip.setContents(cont,this);
		}
	}

	public void toScientificNotation() {
		scientificNotation=true;
		// The pattern sets the notation, and the following calls force exactly nachkStellen
		// fraction digits over what the pattern gives.
		df.applyPattern("#.#E0");
		df.setMinimumFractionDigits(nachkStellen);
		df.setMaximumFractionDigits(nachkStellen);
		update();
		((JMenuItem)popup.getComponent(7)).setText(Statics.anzeigeDGL_Strings.getString("Dezimale_Notation"));
	}

	public void toDecimalNotation() {
		scientificNotation=false;
		df.applyPattern("#.##");
		df.setMinimumFractionDigits(nachkStellen);
		df.setMaximumFractionDigits(nachkStellen);
		update();
		((JMenuItem)popup.getComponent(7)).setText(Statics.anzeigeDGL_Strings.getString("Wissenschaftliche_Notation"));
	}

	public void setzeStellenAnz(int anz) {
		for (int i=0; i < nachkStellenMenu.getItemCount(); i++) {
			JCheckBoxMenuItem item = (JCheckBoxMenuItem)nachkStellenMenu.getItem(i);
			item.setSelected(false);
		}
		// The argument must be 0 to 9, the range of items in the digits submenu.
		JCheckBoxMenuItem item = (JCheckBoxMenuItem)nachkStellenMenu.getItem(anz);
		item.setSelected(true);
		nachkStellen=anz;
		df.setMinimumFractionDigits(nachkStellen);
		df.setMaximumFractionDigits(nachkStellen);
		update();
	}

	public void updateView() { if (updateViewAllowed) Statics.anzeige.aktDiag.updateDiagramPlus();	}

	private String tabelleToText() {
		// Tabelle als tabulatorgetrennten Text aufbereiten
		String zeile="";
		// The first line holds the column names, then one line per row, each value followed by a
		// tab.
		for (int j=0; j<tab.getColumnCount(); j++){ zeile=zeile+ (tab.getColumnName(j))+"\t"; }
		String text = zeile +"\n";

		for (int i=0; i < tab.getRowCount(); i++){
			zeile="";
			for (int j=0; j < tab.getColumnCount(); j++){
				if (tab.getValueAt(i, j)!=null) zeile=zeile+(tab.getValueAt(i, j))+"\t";
				else zeile=zeile+"\t";
			}
			text = text +zeile +"\n";
		}
		return text;
	}

	public void writeTextData(RandomAccessFile f) throws Exception {
		// writeBytes stores only the low byte of each character.
		f.writeBytes(tabelleToText());
	}

}
