/*
 * Shows a table of Double comparison values, one column per variable, and keeps the active diagram
 * of the AnzeigePanel in step with it. The column headings depend on whether viewer.dgl is a DGL1D
 * or a DGL2D. The array tabData is shared by reference with the table model that update builds, so
 * edits, pastes, cuts and clears all write into one array and then call update to rebuild the
 * JTable. A right-click popup menu passes its item labels to handlePopupMenu, which starts
 * clipboard, selection, plotting and number-format actions. The DecimalFormat df is shared by the
 * renderer and the editor, so format changes appear on the next repaint.
 */
package Lagrange;

import GUI_Tools.AutoDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.RandomAccessFile;
import java.lang.reflect.Constructor;
import java.text.DecimalFormat;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

public class VergleichsTabelle extends Tabelle implements MouseListener,ListSelectionListener,ClipboardOwner {
  protected AnzeigePanel viewer;
  private DecimalFormat df=new DecimalFormat("0.000");
  private JPopupMenu popup=new JPopupMenu();
  private JMenu nachkStellenMenu=new JMenu(Statics.anzeigeDGL_Strings.getString("Nachkommastellen"));
  protected boolean isEditable=false;
  private Double[][] tabData;

  /**
   * Builds the popup in a fixed order that mouseClicked and the notation methods rely on by index:
   * 0 cut, 1 copy, 2 paste, 3 separator, 4 select all, 5 clear selection, 6 draw only selection, 7
   * separator, 8 scientific notation, 9 decimal-places submenu.
   */
  public VergleichsTabelle(AnzeigePanel v) {
    viewer=v;
    ActionListener al=new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        handlePopupMenu(e.getActionCommand());
      }
    };
    JMenuItem mit;
    mit=new JMenuItem(Statics.anzeigeDGL_Strings.getString("Ausschneiden"));
    mit.addActionListener(al);
    // A JMenuItem's action command defaults to its current text, and handlePopupMenu matches on
    // that text; in applet mode mouseClicked keeps these three items disabled anyway.
    if (Statics.isApplet) mit.setText(Statics.anzeigeDGL_Strings.getString("Ausschneiden_noApplet"));
    popup.add(mit);
    mit=new JMenuItem(Statics.anzeigeDGL_Strings.getString("Kopieren"));
    mit.addActionListener(al);
    if (Statics.isApplet) mit.setText(Statics.anzeigeDGL_Strings.getString("Kopieren_noApplet"));
    popup.add(mit);
    mit=new JMenuItem(Statics.anzeigeDGL_Strings.getString("Einfuegen"));
    mit.addActionListener(al);
    if (Statics.isApplet) mit.setText(Statics.anzeigeDGL_Strings.getString("Einfuegen_noApplet"));
    popup.add(mit);
    popup.add(new JSeparator());
    mit=new JMenuItem(Statics.anzeigeDGL_Strings.getString("Alles_Auswaehlen"));
    mit.addActionListener(al);
    popup.add(mit);
    mit=new JMenuItem(Statics.anzeigeDGL_Strings.getString("Auswahl_aufheben"));
    mit.addActionListener(al);
    popup.add(mit);
    mit=new JMenuItem(Statics.anzeigeDGL_Strings.getString("Nur_Auswahl_zeichnen"));
    mit.addActionListener(al);
    popup.add(mit);
    popup.add(new JSeparator());
    mit=new JMenuItem(Statics.anzeigeDGL_Strings.getString("Wissenschaftliche_Notation"));
    mit.addActionListener(al);
    popup.add(mit);
    popup.add(nachkStellenMenu);
    // Ten checkbox items labelled 0 to 9, whose labels are also their action commands;
    // handlePopupMenu maps them to setzeStellenAnz, and the one equal to the current nachkStellen
    // starts checked.
    for (int i=0;i<10;i++) {
      mit=new JCheckBoxMenuItem(""+i);
      mit.addActionListener(al);
      if (i==nachkStellen) mit.setSelected(true);
      nachkStellenMenu.add(mit);
    }
    // The changed copy has to be set back with setDecimalFormatSymbols for the comma to take
    // effect; the editor later turns commas back into dots before parsing.
    java.text.DecimalFormatSymbols dfs = df.getDecimalFormatSymbols(); // liefert nur eine Kopie
    dfs.setDecimalSeparator(',');
    df.setDecimalFormatSymbols(dfs);

    // Starts with 50 empty rows, so every cell is null, and a width of viewer.dgl.NVAR.
    update(new Double[50][viewer.dgl.NVAR]);
  }

  /**
   * Replaces tabData and builds a brand-new JTable on each call, so renderer, editor and listeners
   * are attached afresh and the old selection is lost. When viewer.dgl is null, tabData is still
   * replaced but no table is built.
   */
  void update(Double[][] daten) {
    tabData=daten;
    String[] spaltenNamen=null;
    if (viewer.dgl==null) return;
    if (viewer.dgl instanceof DGL1D) spaltenNamen=Statics.spaltenNamen1D;
    if (viewer.dgl instanceof DGL2D) spaltenNamen=Statics.spaltenNamen2D;
    tab=new JTable(new myTableModel(spaltenNamen,daten));
    tab.setBackground(new Color(238,255,234));
    tab.setDefaultRenderer(Double.class,new MyCellRenderer());
    tab.setDefaultEditor(Double.class,new MyCellEditor());
    tab.setGridColor(Color.LIGHT_GRAY);
    tab.addMouseListener(this);
    tab.getSelectionModel().addListSelectionListener(this);
    FocusListener fl=new FocusListener() {
      public void focusGained(FocusEvent e) {
        // Records this table as the viewer's focus owner only when focus came over from another
        // component.
        if (e.getOppositeComponent()!=null) viewer.focusOwner=tab;
      }
      public void focusLost(FocusEvent e) {}
    };
    tab.addFocusListener(fl);
    tab.addKeyListener(new MyKeyListener());
    for (int j=0;j<spaltenNamen.length;j++) tab.getColumnModel().getColumn(j).setMinWidth(40); //wichtig wg. Minimum-Breite
    setViewportView(tab);
  }

  /**
   * Every test runs independently rather than as else-if. The commands "Alles_zeichnen" and
   * "Dezimale_Notation" only arise because mouseClicked and toScientificNotation relabel items 6
   * and 8.
   */
  void handlePopupMenu(String cmd) {
    if (cmd.equals(Statics.anzeigeDGL_Strings.getString("Ausschneiden"))) cutCells();
    if (cmd.equals(Statics.anzeigeDGL_Strings.getString("Kopieren"))) toClipboard(false);
    if (cmd.equals(Statics.anzeigeDGL_Strings.getString("Einfuegen"))) fromClipboard();
    if (cmd.equals(Statics.anzeigeDGL_Strings.getString("Alles_Auswaehlen"))) {
      tab.selectAll();
      viewer.aktDiag.updateDiagramPlus();
    }
    if (cmd.equals(Statics.anzeigeDGL_Strings.getString("Auswahl_aufheben"))) {
      // Clearing the selection also switches plotting back to all rows.
      tab.removeRowSelectionInterval(0,tab.getRowCount()-1);
      repaint();
      viewer.extras.setPlotAll(true);
      viewer.aktDiag.updateDiagramPlus();
    }
    if (cmd.equals(Statics.anzeigeDGL_Strings.getString("Nur_Auswahl_zeichnen"))) {
      viewer.extras.setPlotAll(false);
      viewer.aktDiag.updateDiagramPlus();
    }
    if (cmd.equals(Statics.anzeigeDGL_Strings.getString("Alles_zeichnen"))) {
      viewer.extras.setPlotAll(true);
      viewer.aktDiag.updateDiagramPlus();
    }
    if (cmd.equals(Statics.anzeigeDGL_Strings.getString("Wissenschaftliche_Notation"))) {
      toScientificNotation();
    }
    if (cmd.equals(Statics.anzeigeDGL_Strings.getString("Dezimale_Notation"))) {
      toDecimalNotation();
    }
    for (int i=0;i<10;i++) {
      if (cmd.equals(""+i)) setzeStellenAnz(i);
    }
  }

  /**
   * Linear search; returns false for an empty array.
   */
  private boolean isInArray(int val, int[] arr) {
    for (int i=0;i<arr.length;i++) {
      if (val==arr[i]) return true;
    }
    return false;
  }

  /**
   * Item states are reset on every popup trigger. Select all is always enabled, copy needs
   * non-applet mode, and cut and paste also need Statics.PRO_VERSION. Clear selection and
   * draw-only-selection need at least one selected row.
   */
  public void mouseClicked(MouseEvent e) {
    if(e.isPopupTrigger()) {
      popup.getComponent(0).setEnabled(false); //Ausschneiden
      popup.getComponent(1).setEnabled(false); //Kopieren
      popup.getComponent(2).setEnabled(false); //Einfügen
      popup.getComponent(4).setEnabled(true); //alle auswählen
      popup.getComponent(5).setEnabled(false); //Auswahl aufheben
      popup.getComponent(6).setEnabled(false); //Nur Auswahl zeichnen
      if (tab.getSelectedRowCount()>0) {
        if (!Statics.isApplet) {
          if (Statics.PRO_VERSION) popup.getComponent(0).setEnabled(true);
          popup.getComponent(1).setEnabled(true);
          if (Statics.PRO_VERSION) popup.getComponent(2).setEnabled(true);
        }
        popup.getComponent(5).setEnabled(true);
        popup.getComponent(6).setEnabled(true);
      }
      // Item 6 toggles its label with viewer.extras.plotAll, so one item serves both as draw only
      // selection and as draw all.
      if (viewer.extras.plotAll) ((JMenuItem) popup.getComponent(6)).setText(Statics.anzeigeDGL_Strings.getString("Nur_Auswahl_zeichnen"));
      else ((JMenuItem) popup.getComponent(6)).setText(Statics.anzeigeDGL_Strings.getString("Alles_zeichnen"));
      popup.show(e.getComponent(),e.getX(),e.getY());
    }
  }

  /**
   * Redraws the diagram on each selection event, including the intermediate ones sent while
   * dragging.
   */
  public void valueChanged(ListSelectionEvent e) {
    viewer.aktDiag.updateDiagramPlus();
  }

  public void lostOwnership(Clipboard clipboard, Transferable contents) {
  }

  /**
   * With alles set, the whole table is copied with its header via tabelleToText. Otherwise only
   * the selected rows are copied, across all columns. Values use Double.toString, so they have a
   * dot and full precision rather than the display format. Each field ends in a tab and null
   * becomes an empty field: a row holding 1.5 and null gives "1.5\t\t\n". With no rows selected
   * the text stays empty and the clipboard is left untouched.
   */
  public void toClipboard(boolean alles) {
    String text="";
    String zeile="";
    if (alles) {
      Clipboard clip=getToolkit().getSystemClipboard();
      StringSelection cont = new StringSelection(tabelleToText());
      clip.setContents(cont, this);
    }
    else {
      int[] rows=tab.getSelectedRows();
      int cols=tab.getColumnCount();
      for (int i=0;i<rows.length;i++) {
        zeile="";
        for (int j=0;j<cols;j++) {
          if (tabData[rows[i]][j]!=null) zeile=zeile.concat(tabData[rows[i]][j].toString()).concat("\t");
          else zeile=zeile.concat("\t");
        }
        text=text.concat(zeile).concat("\n");
      }
      if (text.length()==0) return;
      Clipboard clip=getToolkit().getSystemClipboard();
      StringSelection cont = new StringSelection(text);
      clip.setContents(cont, this);
    }
  }

  /**
   * Pastes tab-separated lines starting at the selected cell, growing the row count when needed.
   * If reading the clipboard fails, the error is printed and an empty string is pasted.
   */
  public void fromClipboard() {
    Clipboard clip=getToolkit().getSystemClipboard();
    String s="";
    try {
      DataFlavor dflav=new DataFlavor(String.class, null);
      Transferable transf=clip.getContents(null);
      s=(String)transf.getTransferData(dflav);
    } catch (Exception e) {System.out.println("Fehler:"+e);}
    // Turning CR into LF makes each CRLF give an empty line in between. Such lines parse nothing
    // and, through ausnahme, do not use up a target row.
    s=s.replace('\r','\n');
    String[] lines=s.split("\n");
    int selRow=tab.getSelectedRow();
    int selCol=tab.getSelectedColumn();
    // Growth counts every line, blank ones included; for example, selected row 48 of 50 with 5
    // lines gives a 53-row table with the old values copied in and tabData replaced by update.
    if ((selRow+lines.length)>tab.getRowCount()) {
      Double[][] neuedaten= new Double[tab.getSelectedRow()+lines.length][viewer.dgl.NVAR];
      for (int i=0;i<tab.getRowCount();i++) {
        for (int j=0;j<tab.getColumnCount();j++) neuedaten[i][j]= (Double)tab.getValueAt(i,j);
      }
      update(neuedaten);
    }
    int ii=selRow;
    boolean ausnahme=false;
    for (int i=0;i<lines.length;i++) {
      String[] felder=lines[i].split("\t");
      ausnahme=true;
      for (int j=0;j<felder.length;j++) {
        try {
          // Field j goes to column selCol+j, and commas become dots, so "1,5" stores 1.5. An
          // unparsable field, or one past the last column, throws and leaves that cell unchanged.
          tabData[ii][j+selCol]=new Double(felder[j].replace(',','.'));
          ausnahme=false;
        }
        catch (Exception ex) {}
      }
      // The target row moves on only if at least one field of the line was stored.
      if (!ausnahme) ii++;
    }
    update(tabData);
    tab.repaint();
    viewer.aktDiag.updateDiagramPlus();
  }

  /**
   * Copies the selected rows first; clearing them happens only when Statics.PRO_VERSION is set.
   */
  public void cutCells() {
    toClipboard(false);
    if (!Statics.PRO_VERSION) return;
    int[] rows=tab.getSelectedRows();
    int cols=tab.getColumnCount();
    for (int i=0;i<rows.length;i++) {
      for (int j=0;j<cols;j++) tabData[rows[i]][j]=null;
    }
    update(tabData);
  }

  /**
   * Fixing both the minimum and the maximum fraction digits to nachkStellen gives a constant
   * number of decimals. Relabelling item 8 makes its next click switch back.
   */
  public void toScientificNotation() {
    scientificNotation=true;
    df.applyPattern("#.#E0");
    df.setMinimumFractionDigits(nachkStellen);
    df.setMaximumFractionDigits(nachkStellen);
    ((JMenuItem) popup.getComponent(8)).setText(Statics.anzeigeDGL_Strings.getString("Dezimale_Notation"));
    tab.repaint();
  }

  public void toDecimalNotation() {
    scientificNotation=false;
    // The fraction digits set next override the pattern's; with nachkStellen 3, the value 2.5
    // shows as "2,500".
    df.applyPattern("#.##");
    df.setMinimumFractionDigits(nachkStellen);
    df.setMaximumFractionDigits(nachkStellen);
    ((JMenuItem) popup.getComponent(8)).setText(Statics.anzeigeDGL_Strings.getString("Wissenschaftliche_Notation"));
    tab.repaint();
  }

  /**
   * anz must be a valid index into the ten submenu items. Only the decimal places change; the
   * current notation pattern stays.
   */
  public void setzeStellenAnz(int anz) {
    for (int i=0;i<nachkStellenMenu.getItemCount();i++) {
      JCheckBoxMenuItem item=(JCheckBoxMenuItem)nachkStellenMenu.getItem(i);
      item.setSelected(false);
    }
    JCheckBoxMenuItem item=(JCheckBoxMenuItem)nachkStellenMenu.getItem(anz);
    item.setSelected(true);
    nachkStellen=anz;
    df.setMinimumFractionDigits(nachkStellen);
    df.setMaximumFractionDigits(nachkStellen);
    tab.repaint();
  }

  public void clearAll() {
    AutoDialog ad=new AutoDialog();
    // Goes on only when the dialog returns true, meaning the user chose to continue.
    if (!ad.display(Statics.gui_Strings.getString("Sie_möchten_die_Tabelle_der_Vergleichswerte_löschen."), Statics.gui_Strings.getString("Die_Werte_sind_unwiederbringlich_verloren!"),Statics.gui_Strings.getString("Fortfahren"),Statics.gui_Strings.getString("Abbrechen"))) return;
    // Empties every cell but keeps the row count.
    for (int i=0;i<tab.getRowCount();i++) {
      for (int j=0;j<tab.getColumnCount();j++) tabData[i][j]=null;
    }
    update(tabData);
  }

  /**
   * Builds a header line of column names and then one line per row; each field is followed by a
   * tab, and a null cell is left empty.
   */
  private String tabelleToText() {
    String text;
    String zeile="";
    for (int j=0;j<tab.getColumnCount();j++) zeile+=tab.getColumnName(j)+"\t";
    text=zeile+"\n";
    for (int i=0;i<tab.getRowCount();i++) {
      zeile="";
      for (int j=0;j<tab.getColumnCount();j++) {
        if (tab.getValueAt(i,j)!=null) zeile+=tab.getValueAt(i,j)+"\t";
        else zeile+="\t";
      }
      text+=zeile+"\n";
    }
    return text;
  }

  public void writeTextData(RandomAccessFile f) throws Exception {
    // writeBytes keeps only the low eight bits of each character.
    f.writeBytes(tabelleToText());
  }

  /**
   * Turns typed text into a cell value through the String constructor of the column class, which
   * is Double for every column of myTableModel.
   */
  class MyCellEditor extends DefaultCellEditor {
      Class[] argTypes = new Class[] {String.class};
      Constructor constructor;
      Object value;

      public MyCellEditor() {
          super(new JTextField());
          getComponent().addKeyListener(new MyKeyListener()); //Tastendruck-abhängige Aktionen
          getComponent().setName("Table.editor");
          ((JTextField)getComponent()).setHorizontalAlignment(JTextField.RIGHT);
      }

      /**
       * Blank input ends editing with value still null, as reset when editing began, so clearing a
       * cell stores null. Unparsable text draws a red border and returns false, which keeps the
       * editor open.
       */
      public boolean stopCellEditing() {
          String s = (String)super.getCellEditorValue();
          if ("".equals(s.trim())) {
              if (constructor.getDeclaringClass() == String.class) value = s;
              return super.stopCellEditing();
          }
          try {
              value = constructor.newInstance(s.replace(',','.'));
          } catch (Exception e) {
              ((JComponent)getComponent()).setBorder(new LineBorder(Color.red));
              return false;
          }
          return super.stopCellEditing();
      }

      /**
       * The old value is shown through df, so it appears rounded and with a comma. Committing the
       * text unchanged stores the rounded number: 1.23456 at three decimals shows "1,235" and
       * comes back as 1.235. If the constructor lookup fails, no editor component is returned.
       */
      public Component getTableCellEditorComponent(JTable table,Object value,boolean isSelected,int row,int column) {
          this.value = null;
          ((JComponent)getComponent()).setBorder(new LineBorder(Color.black));
          try {
              Class type = table.getColumnClass(column);
              if (type == Object.class) type = String.class;
              constructor = type.getConstructor(argTypes);
          } catch (Exception e) {
              return null;
          }
          if (value!=null) return super.getTableCellEditorComponent(table,df.format(((Double)value).doubleValue()),isSelected,row,column);
          else return super.getTableCellEditorComponent(table,value,isSelected,row,column);
      }

      /**
       * Returns the parsed object, not the text of the field.
       */
      public Object getCellEditorValue() {
          return value;
      }
  }

  class MyCellRenderer extends DefaultTableCellRenderer { // This is inner class...

    public MyCellRenderer() {
      super();
    }

    /**
     * Gray text marks a read-only table and black an editable one; numbers go through the shared
     * df.
     */
    public void setValue(Object value) {
      setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
      if (!isEditable) setForeground(Color.GRAY);
      else setForeground(Color.BLACK);
      if (value!=null) super.setValue(df.format(((Double)value).doubleValue()));
      else super.setValue(null);
    }
  }

  /**
   * Wraps the given array without copying it, so in this class it reads and writes tabData
   * directly.
   */
  class myTableModel extends AbstractTableModel {
    private String[] columnNames;
    private Object[][] data;

    public myTableModel(String[] colNam, Object[][] dat) {
      columnNames=colNam;
      data=dat;
    }

    public int getColumnCount() {
      return columnNames.length;
    }

    public int getRowCount() {
      return data.length;
    }

    public Object getValueAt(int row, int col) {
      return data[row][col];
    }

    public String getColumnName(int col) {
      return columnNames[col];
    }

    /**
     * Returning Double for every column selects the Double renderer and editor that update
     * installs.
     */
    public Class getColumnClass(int c) {
      return Double.class;
    }

    public boolean isCellEditable(int row, int col) {
      return isEditable;
    }

    /**
     * After a successful write it redraws through Statics.anzeige rather than through viewer.
     */
    public void setValueAt(Object value, int row, int col) {
      try {
        data[row][col] = value;
      }
      catch (Exception e) {
        return;
      }
      Statics.anzeige.aktDiag.updateDiagramPlus();
    }
  }

  /**
   * Attached both to the table and to the editor's text field. The shortcut modifier is Meta when
   * Statics.os contains "Mac" and Ctrl otherwise.
   */
  class MyKeyListener extends KeyAdapter { //es fehlt noch copy für x v c bei shift
    public void keyPressed(KeyEvent e) {
      int code=e.getKeyCode();
      int maske=KeyEvent.META_MASK;
      if (!Statics.os.contains("Mac")) maske=KeyEvent.CTRL_MASK;
      if (code == KeyEvent.VK_V && ((e.getModifiers() & maske) == maske)) {
        if (Statics.PRO_VERSION) fromClipboard();
        // Cancelling any active edit keeps the pasted text from also landing in the editor. When
        // nothing is being edited, getCellEditor returns null and the exception is swallowed.
        try {
          tab.getCellEditor().cancelCellEditing();
        }
        catch (Exception ex) {}
        e.consume();
      }
      if (code == KeyEvent.VK_X && ((e.getModifiers() & maske) == maske)) {
        try {
          if (Statics.PRO_VERSION) cutCells();
          tab.getCellEditor().cancelCellEditing();
        }
        catch (Exception ex) {}
        e.consume();
      }
    }
  }

}
