import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/** Row context menu header */
class RowMenuLabel extends JLabel implements MouseListener, ActionListener, PopupMenuListener
{
	/** Size of the label */
	static int cellWidth 				= 4;
	static int cellHeight     = GridCell.size;
	
	/** Index of the row this label belongs to */
	public int row;
	/** Back reference to GridPanel row owner */
	public GridPanel owner;
	
	/** Normal color */
	static Color normalColor = new Color(220, 220, 220);
	/** Border color */
	static Color borderColor = new Color(170, 170, 170);

	/** The context menu */
	JPopupMenu popupMenu = null;
	
	/** Menu items */
	JMenuItem[] menuItems = new JMenuItem[10];

	/** Constructor */
	public RowMenuLabel (GridPanel owner, int row) 
	{
		super("");
		
		this.row = row;
		this.owner = owner;
		
		addMouseListener(this);
		
		setMinimumSize(new Dimension(cellWidth,cellHeight));
		setPreferredSize(new Dimension(cellWidth,cellHeight));  
		
		setBackground(normalColor);
		setOpaque(true);
		setBorder(javax.swing.BorderFactory.createLineBorder(borderColor));
	}
	
	private void showPopup(MouseEvent evt)
	{
		// Popup triggers arrive on press on some platforms and on release on others, so both
		// handlers call this.
		if (evt.isPopupTrigger() == true)
		{
			Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

			// get the mouse coordinates on the screen
			double screenY = evt.getY() + getLocationOnScreen().getY();
			double menuY = evt.getY();
			double screenX = evt.getX() + getLocationOnScreen().getX();
			double menuX = evt.getX();
                        
			// Before the first show the menu size is 0, so the fallback values are used.
			double menuHeight = popupMenu.getHeight() > 0 ? popupMenu.getHeight() : 89; // estimated menu item height
			double menuWidth = popupMenu.getWidth() > 0 ? popupMenu.getWidth() : 109;  // estimated menu size
 
			// check if menu would be vissible
			if (dim.getHeight() - screenY <= menuHeight)
				menuY -= menuHeight;

			if (dim.getWidth() - screenX <= menuWidth)
				menuX -= menuWidth;

			// Delete is enabled only while the row is unoccupied, re-evaluated on every show.
			menuItems[3].setEnabled(!owner.isRowOccupied(row));
                        
			// show the menu
			popupMenu.show(this,(int)menuX,(int)menuY);
		}
	}

	public void mousePressed(MouseEvent evt) 
	{
		// The menu is built on the first press and reused afterwards; showPopup depends on it
		// existing.
		if (popupMenu == null)
		{
			popupMenu = new JPopupMenu();
                        popupMenu.addPopupMenuListener(this);

			{
				JMenuItem menuItem = new JMenuItem("Split Row",Resources.loadIcon("img/Split_Row_menu.png"));
				menuItem.setMnemonic(KeyEvent.VK_S);
				menuItem.addActionListener(this);
				popupMenu.add(menuItem);
			
				menuItems[0] = menuItem;
			}
			{
				JMenuItem menuItem = new JMenuItem("Insert Up", Resources.loadIcon("img/Insert_Up_menu.png"));
				menuItem.setMnemonic(KeyEvent.VK_U);
				menuItem.addActionListener(this);
				popupMenu.add(menuItem);
	
				menuItems[1] = menuItem;
			}
			{
				JMenuItem menuItem = new JMenuItem("Insert Down", Resources.loadIcon("img/Insert_Down_menu.png"));
				menuItem.setMnemonic(KeyEvent.VK_O);
				menuItem.addActionListener(this);
				popupMenu.add(menuItem);
	
				menuItems[2] = menuItem;
			}
			{
				JMenuItem menuItem = new JMenuItem("Delete Row", Resources.loadIcon("img/Delete_menu.png"));
				menuItem.setMnemonic(KeyEvent.VK_D);
				menuItem.addActionListener(this);
				popupMenu.add(menuItem);
	
				menuItems[3] = menuItem;
			}
		}
        
		// check if it is right mouse button
		if (evt.getModifiers() == InputEvent.BUTTON3_MASK)
		{
			showPopup(evt);
		}
	}

	public void mouseReleased(MouseEvent evt) 
	{
		// check if it is right mouse button
		if (evt.getModifiers() == InputEvent.BUTTON3_MASK)
		{
			showPopup(evt);
		}
	}

	public void mouseClicked(MouseEvent evt) 
	{
	}

	public void mouseEntered(MouseEvent evt) 
	{
	}

	public void mouseExited(MouseEvent evt) 
	{
	}

	public void actionPerformed(ActionEvent a)
	{
		if (a.getSource() == menuItems[1])
		{
			// The undo action is recorded before the row changes.
			UndoManager.record(owner,20, new Integer(row), null);

			owner.appendRow(row);
			owner.invalidate();
			gui.revalidateBuildArea();
		}
		else if (a.getSource() == menuItems[2])
		{
			UndoManager.record(owner,21, new Integer(row), null);

			// Insert Down adds at row+1, Insert Up at row.
			owner.appendRow(row+1);
			owner.invalidate();
			gui.revalidateBuildArea();
		}
		else if (a.getSource() == menuItems[0])
		{
			UndoManager.record(owner,19, new Integer(row), null);

			owner.insertRow(row);
			owner.invalidate();
			gui.revalidateBuildArea();
		}
		else if (a.getSource() == menuItems[3])
		{
			// a panel other than the root is swapped inside its parent
			if (owner != gui.rootContainer)
			{
				// instead of deleting the row, change its contents
				TreeNodeCell parent = owner.getOwner();
				// The change is made on a copy so the undo action can hold both the old and the
				// new instance.
				GridPanel newPanel = (GridPanel)Cell.copyOf(owner,parent,true);
				newPanel.removeRow(row);
				newPanel.invalidate();
		
				// register the action
				UndoManager.record(parent,22,owner,newPanel);

				// swap the panel for the newly created one
				UndoManager.swapSuspended(true);

				parent.insert(newPanel,parent.detach(owner));
				parent.relayout(newPanel);

				UndoManager.swapSuspended(false);

				// update focus
				gui.setSelectedComponent(newPanel);
			}
			else
			{
				// instead of deleting the row, change its contents
				GridPanel newPanel = (GridPanel)Cell.copyOf(owner,null,true);
				newPanel.removeRow(row);
				newPanel.invalidate();
		
				// register the action
				UndoManager.record(null,22,owner,newPanel);

				// set the new root
				gui.setRootContainer(newPanel);
			}
			gui.revalidateBuildArea();
		}
	}

	public void popupMenuWillBecomeVisible(PopupMenuEvent evt) 
	{
		// Highlighted while the menu is open; the normal colour returns when it hides.
		setBackground(java.awt.Color.yellow);
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) 
	{
		setBackground(normalColor);
	}

	public void popupMenuCanceled(PopupMenuEvent evt) 
	{
	}
}
