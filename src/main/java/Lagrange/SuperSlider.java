/*
 * Edits one named numeric parameter through a name field, a value field, a slider and min/max
 * fields laid out at fixed pixel positions. A value reaches setValue from the value field (Enter
 * or focus loss) or from the slider (mouse release). setValue maps the value onto the slider's
 * position and records an undo edit that starts from merke, so min, max and merke are the state
 * every path shares. Changes are reported to the parent panel as property changes named
 * "ValueChanged", "NameChanged" or "Deleted" plus the parameter name. Shift+Enter in the name or
 * value field reads the values again and starts a calculation.
 */
package Lagrange;

import GUI_Tools.GreekLetterPanel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.text.JTextComponent;
import javax.swing.undo.AbstractUndoableEdit;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

//Kontrollschieberegler fuer einen Parameter, Wertebereich einstellbar.
public class SuperSlider extends JPanel {
	/**
	 * Receives the undo edits built in setValue and is told which component last gained focus.
	 */
	AnzeigePanel undoManager;
	/**
	 * min and max are the committed bounds used for the slider mapping; merke is the last value
	 * passed to setValue and becomes the old value of the next undo edit.
	 */
	double min, max, merke;
	//Konstruktor
	public SuperSlider(String name, double val, double mi, double ma, AnzeigePanel undoman) {
		undoManager = undoman;											// Referenz zur Undomanager
		initComponents();
		valueErrorFrame.setVisible(false);
		setName(name);
		// merke is set before setValue so that the first call finds no change and records no undo
		// edit; setMinMax then recomputes the slider position once the bounds are known.
		merke = val;
		setValue(val);
		setMinMax(mi, ma);

	}

	// enthaelt die Listener fuer die Komponenten und den Layout
	private void initComponents() {
		removeButton = new JButton();
		nameField = new JTextField();
		eqLabel = new JLabel();
		valueErrorFrame = new JLabel();
		valueField = new JTextField();
		theSlider = new JSlider();
		minField = new JTextField();
		maxField = new JTextField();
		setBackground(new java.awt.Color(222, 222, 222));
		setMinimumSize(new Dimension(280, 45));
		setOpaque(false);
		setPreferredSize(new Dimension(280, 45));
		// Every add call below gives an absolute pixel position inside the 280x45 panel.
		setLayout(new AbsoluteLayout());
		removeButton.setBackground(new java.awt.Color(222, 222, 222));
		removeButton.setIcon(new ImageIcon(getClass().getResource("/images/minus.gif")));
		removeButton.setToolTipText(Statics.gui_Strings.getString("Diesen_Parameter_entfernen."));
		removeButton.setBorderPainted(false);
		removeButton.setContentAreaFilled(false);
		removeButton.setDisabledIcon(new ImageIcon(getClass().getResource("/images/leer.gif")));
		removeButton.setMargin(new Insets(0, 0, 0, 0));
		removeButton.setMaximumSize(new Dimension(16, 16));
		removeButton.setMinimumSize(new Dimension(16, 16));
		removeButton.setPreferredSize(new Dimension(16, 16));
		removeButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				removeButtonActionPerformed(evt);
			}
		});

		add(removeButton, new AbsoluteConstraints(25, 28, -1, -1));
		nameField.setBackground(new java.awt.Color(225, 225, 225));
		nameField.setColumns(2);
		nameField.setFont(new java.awt.Font("Serif", Font.ITALIC, 15));
		nameField.setHorizontalAlignment(JTextField.RIGHT);
		nameField.setText("m");
		nameField.setToolTipText(Statics.gui_Strings.getString("Name_des_Parameters"));
		nameField.setAutoscrolls(false);
		nameField.setBorder(null);
		nameField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
		nameField.setDragEnabled(false);
		nameField.setMaximumSize(new Dimension(24, 16));
		nameField.setMinimumSize(new Dimension(24, 16));
		nameField.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				nameFieldAction(evt);
			}
		});

		// The Greek letter popup reports an insertion as a "GreekInserted" property change, which
		// is passed on as a name change.
		nameField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				nameFieldPropertyChange(evt);
			}
		});

		nameField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				nameFieldKeyEvent(evt);
			}

			public void keyReleased(KeyEvent evt) {
				nameFieldKeyEvent(evt);
			}
		});

		add(nameField, new AbsoluteConstraints(5, 11, 35, 16));
		eqLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		eqLabel.setText("=");
		eqLabel.setName("m");
		add(eqLabel, new AbsoluteConstraints(40, 11, -1, -1));
		// The red frame is 6 pixels taller than the value field and starts 3 pixels above it, so
		// when shown it borders the field.
		valueErrorFrame.setBorder(new LineBorder(new java.awt.Color(204, 0, 0), 2, true));
		add(valueErrorFrame, new AbsoluteConstraints(50, 5, 73, 28));
		valueField.setFont(new java.awt.Font("Serif", Font.ITALIC, 15));
		valueField.setToolTipText(Statics.gui_Strings.getString("Hier_kann_der_Wert_des_Parameters_eingegeben_werden."));
		valueField.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				valueFieldAction(evt);
			}
		});

		valueField.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(FocusEvent evt) {
				valueFieldFocusGained(evt);
			}

			public void focusLost(FocusEvent evt) {
				valueFieldFocusLost(evt);
			}
		});

		valueField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				valueFieldKeyEvent(evt);
			}

			public void keyReleased(KeyEvent evt) {
				valueFieldKeyEvent(evt);
			}
		});

		add(valueField, new AbsoluteConstraints(50, 8, 73, 22));
		theSlider.setBackground(new java.awt.Color(225, 225, 225));
		// The slider keeps JSlider's default range of 0 to 100 and is read as a percentage of max
		// minus min.
		theSlider.setMajorTickSpacing(20);
		theSlider.setMinorTickSpacing(5);
		theSlider.setPaintTicks(true);
		theSlider.setToolTipText(Statics.gui_Strings.getString("Hier_kann_der_Wert_des_Parameters_eingestellt_werden."));
		theSlider.setValue(0);
		theSlider.setOpaque(true);
		// Press and drag only update the text and notify the parent, while release commits through
		// setValue, so one drag yields one undo edit.
		theSlider.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent evt) {
				theSliderMouseDragged(evt);
			}
		});

		theSlider.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				theSliderStateChanged(evt);
			}
		});

		theSlider.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				theSliderMousePressed(evt);
			}

			public void mouseReleased(MouseEvent evt) {
				theSliderMouseReleased(evt);
			}
		});

		add(theSlider, new AbsoluteConstraints(120, 1, 145, 30));
		minField.setBackground(new java.awt.Color(225, 225, 225));
		minField.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
		minField.setHorizontalAlignment(JTextField.CENTER);
		minField.setText("-10");
		minField.setToolTipText(Statics.gui_Strings.getString("Minimaler_Wert_des_Parameters"));
		minField.setBorder(null);
		minField.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				minFieldAction(evt);
			}
		});

		minField.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				minFieldFocusLost(evt);
			}
		});

		add(minField, new AbsoluteConstraints(118, 31, 30, -1));
		maxField.setBackground(new java.awt.Color(225, 225, 225));
		maxField.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
		maxField.setHorizontalAlignment(JTextField.RIGHT);
		maxField.setText("10");
		maxField.setToolTipText(Statics.gui_Strings.getString("Maximaler_Wert_des_Parameters"));
		maxField.setBorder(null);
		maxField.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				maxFieldAction(evt);
			}
		});

		maxField.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				maxFieldFocusLost(evt);
			}
		});

		add(maxField, new AbsoluteConstraints(227, 31, 30, -1));
	}
	
	private void valueFieldFocusLost(FocusEvent evt) {
		// Commits the typed value on focus loss; a parse result of NaN leaves the text and the
		// error frame in place and fires nothing.
		double v = Statics.textFieldToDouble(valueField, valueErrorFrame, true);
		if (Double.isNaN(v)) return; // keine Zahl: Text und Fehlerrahmen bleiben
		setValue(v);
		action("ValueChanged");
	}
	private void valueFieldFocusGained(FocusEvent evt) {
		// Lets the undo manager know which component had focus.
		undoManager.focusOwner = evt.getComponent();
	}
	private void maxFieldFocusLost(FocusEvent evt) {
		// A text that does not parse arrives as NaN, and setMinMax then keeps the old bound.
		setMinMax(min, Statics.textFieldToDouble(maxField, null, true));
	}
	private void minFieldFocusLost(FocusEvent evt) {
		setMinMax(Statics.textFieldToDouble(minField, null, true), max);
	}
	private void nameFieldKeyEvent(KeyEvent evt) {
		JTextComponent tf = (JTextComponent) evt.getSource();
		GreekLetterPanel.tfInputHook(tf);
		// Shift+Enter clears the error flag, reads values with true and runs berechne; every other
		// key only calls werteAuslesen(false).
		if (evt.getKeyCode() == KeyEvent.VK_ENTER && (evt.getModifiers() & KeyEvent.SHIFT_MASK) != 0) {
			Statics.anzeige.dgl.errorOccured = false;
			Statics.anzeige.dgl.werteAuslesen(true);
			Statics.anzeige.dgl.berechne();
		} else
			Statics.anzeige.dgl.werteAuslesen(false);
	}
	private void removeButtonActionPerformed(ActionEvent evt) {
		action("Deleted");
	}
	private void valueFieldKeyEvent(KeyEvent evt) {

		// The non-verbose parse is called only to show or hide the frame while typing; its result
		// is discarded.
		Statics.textFieldToDouble(valueField, valueErrorFrame, false); // sorgt dafuer, dass der Rahmen erscheint, wenn's falsch ist...
		if (evt.getKeyCode() == KeyEvent.VK_ENTER && (evt.getModifiers() & KeyEvent.SHIFT_MASK) != 0) {		// Shift+Enter startet die Berechnung
			Statics.anzeige.dgl.errorOccured = false;
			Statics.anzeige.dgl.werteAuslesen(true);
			Statics.anzeige.dgl.berechne();
		}
	}
	private void theSliderMouseReleased(MouseEvent evt) {
		// Position to value, for example with min -10, max 10 and position 75: 75 * 20 / 100 - 10
		// = 5.
		setValue(theSlider.getValue() * (max - min) / 100 + min);
	}
	private void theSliderMousePressed(MouseEvent evt) {
		// Reusing the drag handler makes a plain click update the text at once.
		theSliderMouseDragged(evt);

	}
	private void theSliderMouseDragged(MouseEvent evt) {
		// Only the text changes here, not merke, so no undo edit is recorded per drag step, though
		// the parent gets "ValueChanged" each time.
		valueField.setText(Statics.doubleToString(theSlider.getValue() * (max - min) / 100 + min));
		action("ValueChanged");
	}
	private void maxFieldAction(ActionEvent evt) {
		setMinMax(min, Statics.textFieldToDouble(maxField, null, true));
	}
	private void minFieldAction(ActionEvent evt) {
		setMinMax(Statics.textFieldToDouble(minField, null, true), max);
	}
	private void nameFieldAction(ActionEvent evt) {
		action("NameChanged");
	}
	private void valueFieldAction(ActionEvent evt) {
		double v = Statics.textFieldToDouble(valueField, valueErrorFrame, true);
		if (Double.isNaN(v)) return; // keine Zahl: Text und Fehlerrahmen bleiben
		setValue(v);
		action("ValueChanged");
	}
	/**
	 * Left empty: slider changes are handled by the mouse listeners instead.
	 */
	private void theSliderStateChanged(ChangeEvent evt) {

	}
	private void nameFieldPropertyChange(java.beans.PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("GreekInserted"))
			action("NameChanged");
	}
	private JLabel eqLabel;
	private JTextField maxField;
	private JTextField minField;
	private JTextField nameField;
	private JButton removeButton;
	private JSlider theSlider;
	private JLabel valueErrorFrame;
	private JTextField valueField;

	public String getName() {
		// Overrides Component.getName, so the event strings built in action use the name field's
		// text as returned by refactorTF.
		return GreekLetterPanel.refactorTF(nameField);
	}
	public double getMin() {
		// Parses the field text rather than returning the committed min.
		return Statics.stringToDouble(minField.getText());
	}
	public double getMax() {
		return Statics.stringToDouble(maxField.getText());
	}
	public double getValue() {
		return Statics.textFieldToDouble(valueField, valueErrorFrame, false);
	}
	public double getValue(boolean verbose) {
		return Statics.textFieldToDouble(valueField, valueErrorFrame, verbose);
	}
	/**
	 * The value field and slider stay usable whatever b is.
	 */
	public void setEditable(boolean b) {
		nameField.setEditable(b);
		minField.setEditable(b);
		maxField.setEditable(b);
		removeButton.setEnabled(b);
	}
	public void setName(String n) {
		nameField.setText(n);
	}
	public void setMinMax(double mi, double ma) {
		// NaN means the text was not a number, so the old bound stays.
		if (Double.isNaN(mi)) mi = min; // keine Zahl eingegeben: alte Grenze bleibt
		if (Double.isNaN(ma)) ma = max;
		min = mi;
		max = ma;
		minField.setText(Statics.doubleToString(mi));
		maxField.setText(Statics.doubleToString(ma));
		// Reapplies the current value to move the slider for the new range: value 5 sits at 75 in
		// -10..10, and after max becomes 20 it sits at (15 * 100) / 30 = 50.
		setValue(getValue());
	}
	public void setValue(double v) {
		valueField.setText(Statics.doubleToString(v));
		// The int cast truncates, so 2.55 in 0..10 gives 25.5 and the slider goes to 25.
		theSlider.setValue((int) (((v - min) * 100) / (max - min)));
		// An edit is recorded only when the value differs from merke, which is then moved to v so
		// the next edit starts from here.
		if (merke != v) {
			undoManager.addEdit(new UndoableSliderChange(this, merke, v));
		}
		merke = v;
	}

	// Propagiert diese Ereignisse an das uebergeordnete Panel weiter
	private void action(String what) {
		// Without a parent nothing is fired.
		JPanel jp = (JPanel) getParent();
		if (jp != null) {
			// Old true and new false always differ, so firePropertyChange does not drop the event
			// as unchanged.
			jp.firePropertyChange(what + " " + getName(), true, false);
		}
	}
	/**
	 * Undo edit that holds the values before and after one committed change of this slider.
	 */
	public class UndoableSliderChange extends AbstractUndoableEdit {
		double oldVal;
		double newVal;
		SuperSlider comp;
		public UndoableSliderChange(SuperSlider c, double oldval, double newval) {
			super();
			comp = c;
			oldVal = oldval;
			newVal = newval;
		}

		public boolean canRedo() {
			// Reports redo as possible every time, without the state checks of
			// AbstractUndoableEdit.
			return true;
		}

		public void redo() {
			// merke is set before setValue, so setValue finds no change and undo or redo adds no
			// new edit to the manager.
			merke = newVal;
			comp.setValue(newVal);
		}
		public void undo() {
			// Same order as in redo, so restoring the old value records no further edit.
			merke = oldVal;
			comp.setValue(oldVal);
		}
	}
}
