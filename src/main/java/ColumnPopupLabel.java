/*
 * A thin grey strip above one column of a GridPanel that opens a right-click menu for splitting
 * the column, inserting a column beside it, or deleting it. The menu is built on the first press,
 * and any press or release whose modifiers are exactly the right button goes to showPopup, which
 * still checks isPopupTrigger. Each menu action records an undo step before it changes the grid.
 * The strip turns yellow while its menu is open.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class ColumnPopupLabel extends JLabel implements MouseListener, ActionListener, PopupMenuListener {
    static int width = GridCell.size;
    static int height = 4;
    public int column;
    public GridPanel owner;
    static Color normalBackground = new Color(220, 220, 220);
    static Color borderColor = new Color(170, 170, 170);
    JPopupMenu popupMenu = null;
    /**
     * Slots 0 to 3 hold Split, Insert Left, Insert Right and Delete; actionPerformed finds the
     * chosen item by comparing the event source against these slots, and showPopup toggles slot 3
     * for this column.
     */
    JMenuItem[] menuItems = new JMenuItem[10];

    public ColumnPopupLabel(GridPanel owner, int column) {
        super("");
        this.column = column;
        this.owner = owner;
        addMouseListener(this);
        setMinimumSize(new Dimension(width, height));
        setPreferredSize(new Dimension(width, height));
        setBackground(normalBackground);
        setOpaque(true);
        setBorder(BorderFactory.createLineBorder(borderColor));
    }

    private void showPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            double show_y = e.getY() + getLocationOnScreen().getY();
            double rel_y = e.getY();
            double show_x = e.getX() + getLocationOnScreen().getX();
            double rel_x = e.getX();
            double ph = popupMenu.getHeight();
            double pw = popupMenu.getWidth();
            // the menu has no size before it is shown for the first time
            ph = ph > 0 ? ph : 89;
            pw = pw > 0 ? pw : 109;
            // If the menu would reach the bottom screen edge it opens above the pointer: a pointer
            // 50 px above the edge with an 89 px menu gives 50 <= 89, so rel_y moves up by 89; the
            // width check does the same leftwards.
            if (screenSize.getHeight() - show_y <= ph)
                rel_y = rel_y - ph;
            if (screenSize.getWidth() - show_x <= pw)
                rel_x = rel_x - pw;
            // Delete is enabled only when the grid reports this column as unoccupied.
            menuItems[3].setEnabled(!owner.isColumnOccupied(column));
            popupMenu.show(this, (int) rel_x, (int) rel_y);
        }
    }

    public void mousePressed(MouseEvent e) {
        if (popupMenu == null) {
            popupMenu = new JPopupMenu();
            popupMenu.addPopupMenuListener(this);
            JMenuItem item = new JMenuItem("Split Column", Resources.loadIcon("img/Split_Column_menu.png"));
            item.setMnemonic(KeyEvent.VK_S);
            item.addActionListener(this);
            popupMenu.add(item);
            menuItems[0] = item;
            item = new JMenuItem("Insert Left", Resources.loadIcon("img/Insert_Left_menu.png"));
            item.setMnemonic(KeyEvent.VK_L);
            item.addActionListener(this);
            popupMenu.add(item);
            menuItems[1] = item;
            item = new JMenuItem("Insert Right", Resources.loadIcon("img/Insert_Right_menu.png"));
            item.setMnemonic(KeyEvent.VK_R);
            item.addActionListener(this);
            popupMenu.add(item);
            menuItems[2] = item;
            item = new JMenuItem("Delete Column", Resources.loadIcon("img/Delete_menu.png"));
            item.setMnemonic(KeyEvent.VK_D);
            item.addActionListener(this);
            popupMenu.add(item);
            menuItems[3] = item;
        }
        // Both press and release are routed here because platforms differ on which of the two is
        // the popup trigger.
        if (e.getModifiers() == MouseEvent.BUTTON3_MASK)
            showPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        if (e.getModifiers() == MouseEvent.BUTTON3_MASK)
            showPopup(e);
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == menuItems[1]) {
            // Insert Left appends a column at this column's index and Insert Right at the next
            // index; each first records an undo entry with its own numeric code and the column.
            UndoManager.record(owner, 16, new Integer(column), null);
            owner.appendColumn(column);
            owner.invalidate();
            gui.revalidateBuildArea();
        } else if (e.getSource() == menuItems[2]) {
            UndoManager.record(owner, 17, new Integer(column), null);
            owner.appendColumn(column + 1);
            owner.invalidate();
            gui.revalidateBuildArea();
        } else if (e.getSource() == menuItems[0]) {
            UndoManager.record(owner, 15, new Integer(column), null);
            owner.insertColumn(column);
            owner.invalidate();
            gui.revalidateBuildArea();
        } else if (e.getSource() == menuItems[3]) {
            // For a nested grid the column is removed from a copy, the undo step is recorded, and
            // the copy takes the original's place in its parent, with the value from detach passed
            // to insert; swapSuspended is set around the detach, insert and relayout and cleared
            // after.
            if (owner != gui.rootContainer) {
                TreeNodeCell p = owner.getOwner();
                GridPanel sp = (GridPanel) Cell.copyOf(owner, p, true);
                sp.removeColumn(column);
                sp.invalidate();
                UndoManager.record(p, 18, owner, sp);
                UndoManager.swapSuspended(true);
                p.insert(sp, p.detach(owner));
                p.relayout(sp);
                UndoManager.swapSuspended(false);
                gui.setSelectedComponent(sp);
            } else {
                GridPanel sp = (GridPanel) Cell.copyOf(owner, null, true);
                sp.removeColumn(column);
                sp.invalidate();
                UndoManager.record(null, 18, owner, sp);
                gui.setRootContainer(sp);
            }
            gui.revalidateBuildArea();
        }
    }

    /**
     * popupMenuWillBecomeInvisible restores the grey background set here to yellow.
     */
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        setBackground(Color.yellow);
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        setBackground(normalBackground);
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
    }
}
