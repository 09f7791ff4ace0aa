import java.awt.Insets;
import java.util.Vector;

public class UndoManager
/**
 *  This is the undo/redo mechanism of the program. Every edit operation
 *  records action details in the undo stack so they can be played back
 *  (see EditRecord class). Undo/redo menu items and toolbar buttons are updated
 *  in refreshControls to indicate which operations can be undone.
 *
 *  During the undo/redo playback, the undo/redo stacks are suspended so they do not
 *  record the playback actions.
 */
{

    /**
     * Indexed by record type minus one, so type 1 shows "Create" and type 24 shows "Insets". A new
     * record type needs a label at the matching position, or refreshControls fails with an index
     * error when that record is on top of a stack.
     */
    final static String []actionLabels = {"Create", "Delete", "Move", "Resize", "Title", "Name",
                    "Bordered","Class", "ScrollBars", "WeightX", "WeightY","Fill","Anchor",
                    "Normalize","Split Col","Insert Col L", "Insert Col R", "Delete Col",
                    "Split Row","Insert Row L", "Insert Row R", "Delete Row","Set Property", "Insets"};


    /**
     * The last element of each stack is the next record to undo or redo.
     */
    static Vector undoStack = new Vector();
    static Vector redoStack = new Vector();
    /**
     * While true, record() ignores every call, so edits replayed by undo/redo push no new records.
     */
    private static boolean suspended = false;

    /// Called after performing an editor action.
    static void record(Cell owner, int type, Object oldValue, Object newValue)
    {
        // A fresh edit clears the redo stack, because the redone records no longer follow from the
        // current state.
        if(!suspended){
            undoStack.add(new EditRecord(owner, type, oldValue, newValue, null));
            redoStack.clear();
            refreshControls();
        }
    }

    /// Called after performing an editor action.
    static void record(Cell owner, int type, Object extra, Object oldValue, Object newValue)
    {
        if(!suspended){
            undoStack.add(new EditRecord(owner, type, extra, oldValue, newValue));
            redoStack.clear();
            refreshControls();
        }
    }

    /// Undo command.
    static void undo()
    {
        // Recording is suspended for the whole playback and turned off afterwards, whatever its
        // state was before the call.
        swapSuspended(true);
        if(undoStack.size() > 0){
            EditRecord act = (EditRecord) undoStack.get(undoStack.size()-1);
            applyUndo(act);
            // The record moves to the redo stack only after it has been applied; setSize then
            // drops it from the undo stack.
            redoStack.add(act);
            undoStack.setSize(undoStack.size()-1);
            // The document is marked modified only when a record was applied; on an empty stack
            // only the controls are refreshed.
            gui.markModified();
        }
        swapSuspended(false);
        refreshControls();
    }

    /// Redo command.
    static void redo()
    {
        swapSuspended(true);
        if(redoStack.size() > 0){
            EditRecord act = (EditRecord) redoStack.get(redoStack.size()-1);
            applyRedo(act);
            // Mirrors undo(): the redone record becomes the next one to undo.
            undoStack.add(act);
            redoStack.setSize(redoStack.size()-1);
            gui.markModified();
        }
        swapSuspended(false);
        refreshControls();
    }

    /// Clears the record stacks.
    static void clear()
    {
        // Neither command is offered again until the next recorded edit.
        undoStack.clear();
        redoStack.clear();
        refreshControls();
    }

    /// Ensures the consistent status and text of the relevant menu and toolbar buttons.
    private static void refreshControls()
    {
        gui.undoMenuItem.setEnabled(undoStack.size() > 0);
        gui.undoButton.setEnabled(undoStack.size() > 0);
        if(undoStack.size() > 0){
        
            EditRecord act = (EditRecord) undoStack.get(undoStack.size()-1);
	    /// The record type minus one is the index of the operation label in the action labels
            gui.undoMenuItem.setText("Undo " + actionLabels[act.type-1]);
            gui.undoButton.setToolTipText("Undo " + actionLabels[act.type-1]);
        }else{
            gui.undoMenuItem.setText("Undo");
            gui.undoButton.setToolTipText("Undo");
        }
        gui.redoMenuItem.setEnabled(redoStack.size() > 0);
        gui.redoButton.setEnabled(redoStack.size() > 0);
        if(redoStack.size() > 0){
            EditRecord act = (EditRecord) redoStack.get(redoStack.size()-1);
	    /// The record type minus one is the index of the operation label in the action labels
            gui.redoMenuItem.setText("Redo " + actionLabels[act.type-1]);
            gui.redoButton.setToolTipText("Redo " + actionLabels[act.type-1]);
        }else{
            gui.redoMenuItem.setText("Redo");
            gui.redoButton.setToolTipText("Redo");
        }
    }

    /// Stops record actions while applying undo/redo
    static boolean swapSuspended(boolean newSuspended)
    {
        boolean old = suspended;
        suspended = newSuspended;
        return old;
    }

    /// Performs undo.
    static void applyUndo(EditRecord act)
    {
	/// Mark as it has just been edited.
        gui.setSelectedComponent(act.owner);
        switch(act.type){
            case 1:
                /// Undo creation.
                ((TreeNodeCell)act.owner).detach((Cell)act.oldValue);
                break;
            case 2:
                /// Re-create element
                if(act.newValue instanceof Integer)
                    ((TreeNodeCell)act.owner).insert((Cell)act.oldValue, ((Integer)act.newValue).intValue());
                else
                    ((TreeNodeCell)act.owner).addChild((Cell)act.oldValue);
                ((TreeNodeCell)act.owner).relayout((Cell)act.oldValue);
                gui.setSelectedComponent((Cell)act.oldValue);
                break;
            // Move and resize both store the earlier GridConstraints in oldValue.
            case 3:
            case 4:
                /// Resize and relocate element.
                TreeNodeCell parentTn = act.owner.getOwner();
                // The position in the parent is read before the constraints change and is reused
                // for the insert.
                int index = parentTn.detach(act.owner);
                act.owner.setState(new GridConstraints((GridConstraints)act.oldValue));
                parentTn.insert(act.owner, index);
                parentTn.relayout(act.owner);
                gui.setSelectedComponent(act.owner);
                break;
            case 5:
                /// Reset title.
                act.owner.setTitle((String)act.oldValue);
                gui.titleField.setText((String)act.oldValue);
                break;
            case 6:
                /// Reset name.
                act.owner.setName((String)act.oldValue);
                gui.nameField.setText((String)act.oldValue);
                break;
            case 7:
                /// Reset bordered flag.
                act.owner.setBordered(((Boolean)act.oldValue).booleanValue());
                gui.borderedCheckBox.setSelected(act.owner.bordered);
                break;
            case 8:
                /// Reset Class flag.
                act.owner.setClassFlag(((Boolean)act.oldValue).booleanValue());
                gui.classCheckBox.setSelected(act.owner.classFlag);
                break;
            case 9:
                /// Reset scrollbars flag.
                act.owner.setScrollable(((Boolean)act.oldValue).booleanValue());
                gui.scrollbarsCheckBox.setSelected(act.owner.scrollable);
                break;

            // Types 10 to 13 and 24 rebuild the constraints with setAll, copying every current
            // value except the one being reset.
            case 10:
                /// Reset weightX.
                GridConstraints constraints = act.owner.getState();
                constraints.setAll(constraints.getX(), constraints.getY(), constraints.getDx(), constraints.getDy(),
                        ((Integer)act.oldValue).intValue(), constraints.getWy(), constraints.getFill(), constraints.getAnchor(),
                        constraints.getInsets());
                act.owner.getOwner().relayout(act.owner);
                gui.setSelectedComponent(act.owner);
                break;

            case 11:
                /// Reset weightY.
                constraints = act.owner.getState();
                constraints.setAll(constraints.getX(), constraints.getY(), constraints.getDx(), constraints.getDy(),
                        constraints.getWx(), ((Integer)act.oldValue).intValue(), constraints.getFill(), constraints.getAnchor(), 
                        constraints.getInsets());
                act.owner.getOwner().relayout(act.owner);
                gui.setSelectedComponent(act.owner);
                break;
                
            case 12:
                /// Reset fill.
                constraints = act.owner.getState();
                constraints.setAll(constraints.getX(), constraints.getY(), constraints.getDx(), constraints.getDy(),
                        constraints.getWx(), constraints.getWy(), ((Integer)act.oldValue).intValue(), constraints.getAnchor(),
                        constraints.getInsets());
                act.owner.getOwner().relayout(act.owner);
                gui.setSelectedComponent(act.owner);
                break;
                
            case 13:
                /// Reset Anchor.
                constraints = act.owner.getState();
                constraints.setAll(constraints.getX(), constraints.getY(), constraints.getDx(), constraints.getDy(),
                        constraints.getWx(), constraints.getWy(), constraints.getFill(), ((Integer)act.oldValue).intValue(),
                        constraints.getInsets());
                act.owner.getOwner().relayout(act.owner);
                gui.setSelectedComponent(act.owner);
                break;

            // Types 14, 18 and 22 store the replaced cell in oldValue and its replacement in
            // newValue. A null owner means the replaced cell was the root container, so it becomes
            // the root again.
            case 14:
            case 18:
            case 22:
                /// Put back the cell that was replaced.
                TreeNodeCell tnc = (TreeNodeCell)act.owner;
                if(tnc != null){
                    // The old cell goes back at the replacement's position.
                    index = tnc.detach((Cell)act.newValue);
                    tnc.insert((Cell)act.oldValue, index);
                    tnc.relayout((Cell)act.oldValue);
                }else{
                    gui.setRootContainer((GridPanel)act.oldValue);
                }
                gui.setSelectedComponent((Cell)act.oldValue);
                break;
            // For the split and right-insert types, the recorded index is the column to the left
            // of the added one, so index+1 is removed. For example, an index of 2 removes column
            // 3. Type 16 removes the recorded index itself.
            case 15:
                /// Undo column split
                ((GridPanel)act.owner).removeColumn(((Integer)act.oldValue).intValue()+1);
                break;
            case 16:
                /// Remove inserted column
                ((GridPanel)act.owner).removeColumn(((Integer)act.oldValue).intValue());
                break;
            case 17:
                /// Remove result of right insertion
                ((GridPanel)act.owner).removeColumn(((Integer)act.oldValue).intValue()+1);
                break;
            // Rows follow the same index rule as columns.
            case 19:
                /// Undo row split
                ((GridPanel)act.owner).removeRow(((Integer)act.oldValue).intValue()+1);
                break;
            case 20:
                /// Remove inserted row
                ((GridPanel)act.owner).removeRow(((Integer)act.oldValue).intValue());
                break;
            case 21:
                /// Remove result of right row insertion
                ((GridPanel)act.owner).removeRow(((Integer)act.oldValue).intValue()+1);
                break;
            case 23:
                /// Reset property value.
                Bean.setProperty(act.owner.content, act.extra.toString(), act.oldValue);
                break;

            case 24:
                /// Reset insets.
                constraints = act.owner.getState();
                constraints.setAll(constraints.getX(), constraints.getY(), constraints.getDx(), constraints.getDy(),
                        constraints.getWx(), constraints.getWy(), constraints.getFill(), constraints.getAnchor(),
                        (Insets)act.oldValue);
                act.owner.getOwner().relayout(act.owner);
                // Unlike the other constraint types, this one refreshes the constraint controls
                // instead of reselecting the cell.
                act.owner.getState().updateControls();
        }
        gui.revalidateBuildArea();
    }

    /**
     *  Performs redo of the edit action represented by the <b>act</b>
     *  parameter.
     */
    static void applyRedo(EditRecord act)
    {
        // Column and row structure types are rebuilt directly. Every other type is replayed
        // through applyUndo with the record returned by reversed().
        if( act.type == 15){
            // repeat column split
            gui.setSelectedComponent(act.owner);
            ((GridPanel)act.owner).insertColumn(((Integer)act.oldValue).intValue());
            gui.revalidateBuildArea();
        }else if(act.type == 19){
            // repeat row split
            gui.setSelectedComponent(act.owner);
            ((GridPanel)act.owner).insertRow(((Integer)act.oldValue).intValue());
            gui.revalidateBuildArea();
        }else if(act.type == 16){
            // repeat insertion
            gui.setSelectedComponent(act.owner);
            ((GridPanel)act.owner).appendColumn(((Integer)act.oldValue).intValue());
            gui.revalidateBuildArea();
        }else if(act.type == 17){
            // repeat insertion
            gui.setSelectedComponent(act.owner);
            ((GridPanel)act.owner).appendColumn(((Integer)act.oldValue).intValue()+1);
            gui.revalidateBuildArea();
        }else if(act.type == 20){
            // repeat insertion
            gui.setSelectedComponent(act.owner);
            ((GridPanel)act.owner).appendRow(((Integer)act.oldValue).intValue());
            gui.revalidateBuildArea();
        }else if(act.type == 21){
            // repeat insertion
            gui.setSelectedComponent(act.owner);
            ((GridPanel)act.owner).appendRow(((Integer)act.oldValue).intValue()+1);
            gui.revalidateBuildArea();
        }else{
            applyUndo(act.reversed());
        }
    }

}
