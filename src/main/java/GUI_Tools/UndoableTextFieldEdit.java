/*
 * Records one text change on a text component for Swing's undo framework. undo() and redo() write
 * the old or the new value into both the component's text and its name, and then request focus on
 * it.
 */
package GUI_Tools;

import javax.swing.text.JTextComponent;
import javax.swing.undo.AbstractUndoableEdit;

public class UndoableTextFieldEdit extends AbstractUndoableEdit {
    String oldVal;
    String newVal;
    JTextComponent comp;
    public UndoableTextFieldEdit(JTextComponent c, String oldval, String
                                         newval) {
        comp = c;
        oldVal = oldval;
        newVal = newval;
    }
    /**
     * Always true, and undo() and redo() do not call the base methods, so the base class's done
     * and undone state is never checked.
     */
    public boolean canRedo() {
        return true;
    }

    public void redo() {
        comp.setText(newVal);
        comp.setName(newVal);
        comp.requestFocus();
    }

    public void undo() {
        comp.setText(oldVal);
        comp.setName(oldVal);
        comp.requestFocus();
    }
}
