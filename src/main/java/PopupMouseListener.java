/*
 * Gives each Cell a right-click context menu and handles selecting the Cell when it is pressed.
 * All listeners share one static JPopupMenu, built on the first press and wired to gui's instance,
 * and every action item is kept in the static menuItems array by slot: 0 Delete, 1 Left, 2 Up, 3
 * Right, 4 Down, 5 Normalize, 6 Add Tab, 7 Cut, 8 Paste, 9 Copy. mousePressed builds the menu if
 * needed, selects the target (or switches tabs when a tab header of a type 10 target is pressed),
 * and then calls showPopup. showPopup shows, hides, enables or disables items according to the
 * target's type, lock state and owner, and moves the menu away from the screen edges.
 */
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

/**
 * Mouse listener of Cell.
 */
public class PopupMouseListener extends MouseAdapter
{
	/**
	 * The Cell this listener was created for; each Cell needs its own listener, although they all
	 * share the menu.
	 */
	Cell target;

	/**
	 * Static and built lazily, so every cell shows the same menu, and showPopup reconfigures its
	 * items before each showing.
	 */
	static JPopupMenu popupMenu = null;
	/**
	 * Filled by mousePressed in a fixed order but indexed by slot; showPopup relies on those slot
	 * numbers.
	 */
	static JMenuItem[] menuItems = new JMenuItem[10];

	static JMenu insertMenu;

	/**
	 * showPopup
	 */
	private void showPopup(MouseEvent e, Component source)
	{
		// The menu is only shown for the right button or for the platform's popup trigger.
		if ( e.getButton() == MouseEvent.BUTTON3 || e.isPopupTrigger() )
		{
			// avoid clipping in the edge of screen
			Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

			// compute x,y location on screen and inside the source
			double screenY = e.getY() + (source.getLocationOnScreen().getY());
			// x and y stay relative to the source component, because JPopupMenu.show places the
			// menu relative to that component; the screen coordinates are only used for the edge
			// checks.
			double y = e.getY();

			double screenX = e.getX() + (source.getLocationOnScreen().getX());
			double x = e.getX();

			// A menu that has never been shown may report a size of 0, so fixed fallback sizes of
			// 89 by 109 pixels are used for the edge checks.
			double h = popupMenu.getHeight();
			double w = popupMenu.getWidth();

			h = (h>0)? h: 89;
			w = (w>0)? w: 109;

			// Example: screen height 1080, click at screen y 1050, menu height 89; only 30 pixels
			// remain, which is at most 89, so the menu opens 89 pixels above the click point
			// instead of below it.
			if ( (dim.getHeight() - screenY) <= h )
				y -= h;
			if ( (dim.getWidth() - screenX) <= w )
				x -= w;

			// Type 6 targets are cast to GridPanel, so only GridPanel cells may use this type
			// code.
			if( target.getType() == 6 )
			{
				menuItems[5].setVisible( true );
				// Delete and Cut are enabled only for an unlocked grid panel that has an owner
				// whose type is not 16; a grid panel without an owner gets both disabled.
				menuItems[0].setEnabled( !((GridPanel)target).isLocked() && target.getOwner() != null && target.getOwner().getType() != 16 );
				menuItems[7].setEnabled( !((GridPanel)target).isLocked() && target.getOwner() != null && target.getOwner().getType() != 16 );
				menuItems[9].setEnabled( true );                                // copy

				// paste button is available when a Component is selected
				menuItems[8].setVisible( GridCell.class.isAssignableFrom(e.getSource().getClass()) );
				// Paste is only shown over a GridCell source and only enabled once something is on the
				// clipboard.
				menuItems[8].setEnabled( gui.clipboardComponent != null );      // paste

				// not execute insert() method of nested gridcell.
				boolean visible = !((GridPanel)target).isLocked();
				// Insert Cells is hidden when the panel is locked or when its owner is of type 10
				// or 16.
				Cell parent = target.getOwner();
				if( parent != null && ( parent.getType() == 10 || parent.getType() == 16 ) )
					visible = false;

				insertMenu.setVisible( visible );
			}
			else
			{
				menuItems[5].setVisible( false );
				menuItems[0].setEnabled( true );
				menuItems[7].setEnabled( true );
				menuItems[9].setEnabled( true );
				menuItems[8].setVisible( false );
				menuItems[8].setEnabled( false );

				insertMenu.setVisible( true );
			}

			// Add Tab is only ever offered for type 10 targets.
			if( target.getType() == 10 )
			{
				// guard against NoSuchMethodException
				boolean bMethod = true;

				Class[] arglist = {Integer.TYPE, Integer.TYPE};

				try
				{
					// getDeclaredMethod only looks at methods declared by the content's own
					// runtime class, not inherited ones, so the cast to JTabbedPane below runs
					// only when that class declares indexAtLocation(int, int) itself.
					target.content.getClass().getDeclaredMethod( "indexAtLocation", arglist );
				}
				catch(NoSuchMethodException exp )
				{
					bMethod = false;
				}

				if( bMethod == true )
				{
					Point p = e.getPoint();
					int tabIndex = ((JTabbedPane)target.content).indexAtLocation( p.x, p.y );

					// Over a tab header, Add Tab and Insert Cells are hidden and Normalize is
					// shown; anywhere else in the tab pane, Add Tab is shown.
					if ( tabIndex != -1 )
					{
						menuItems[6].setVisible( false );
						insertMenu.setVisible( false );
						menuItems[5].setVisible( true );
					}
					else
						menuItems[6].setVisible( true );
				}
				else
				{
					menuItems[6].setVisible( true );
				}
			}
			else
				menuItems[6].setVisible( false );

			// popup !
			popupMenu.show( source, (int)x, (int)y );
		}
	} // showPopup()

	/**
	 * constractor
	 */
	public PopupMouseListener( Cell target )
	{
		// The popup menu is not built here but on the first mouse press.
		this.target = target;
	} // constractor

	/**
	 * mousePressed
	 */
	public void mousePressed(MouseEvent e)
	{
		// create target's popupMenu
		if( this.popupMenu == null )
		{
			// create one
			this.popupMenu = new JPopupMenu();

			JMenuItem item;

			// Add Tab menuitem
			item = new JMenuItem("Add Tab",KeyEvent.VK_A);
			// Each item's action goes to gui's single instance, which presumably tells the items
			// apart by their text.
			item.addActionListener(gui.getInstance());
			this.popupMenu.add(item);
			menuItems[6] = item;

			// create insert menu
			this.insertMenu = new JMenu("Insert Cells");
			insertMenu.setMnemonic(KeyEvent.VK_I);

			// Left
			item = new JMenuItem("Left", KeyEvent.VK_L);
			item.addActionListener(gui.getInstance());
			insertMenu.add(item);
			menuItems[1] = item;

			// Right
			item = new JMenuItem("Right", KeyEvent.VK_R);
			item.addActionListener(gui.getInstance());
			insertMenu.add(item);
			menuItems[3] = item;

			// Up
			item = new JMenuItem("Up", KeyEvent.VK_U);
			item.addActionListener(gui.getInstance());
			insertMenu.add(item);
			menuItems[2] = item;

			// Down
			item = new JMenuItem("Down", KeyEvent.VK_D);
			item.addActionListener(gui.getInstance());
			insertMenu.add(item);
			menuItems[4] = item;

			// Insert Cells is added as a submenu holding the four direction items, so hiding
			// insertMenu hides all four together.
			this.popupMenu.add(insertMenu);

			// Normalize
			item = new JMenuItem("Normalize", Resources.loadIcon("img/Normalize_menu.png"));
			item.setMnemonic(KeyEvent.VK_N);
			item.addActionListener(gui.getInstance());
			this.popupMenu.add(item);
			menuItems[5] = item;

			// Delete
			item = new JMenuItem("Delete", Resources.loadIcon("img/Delete_menu.png"));
			item.setMnemonic(KeyEvent.VK_D);
			item.addActionListener(gui.getInstance());
			this.popupMenu.add(item);
			menuItems[0] = item;

			// Copy
			item = new JMenuItem("Copy", Resources.loadIcon("img/Copy_menu.png"));
			item.setMnemonic(KeyEvent.VK_C);
			item.addActionListener(gui.getInstance());
			this.popupMenu.add(item);
			menuItems[9] = item;

			// Cut
			item = new JMenuItem("Cut", Resources.loadIcon("img/Cut_menu.png"));
			item.setMnemonic(KeyEvent.VK_T);
			item.addActionListener(gui.getInstance());
			this.popupMenu.add(item);
			menuItems[7] = item;

			// Paste
			item = new JMenuItem("Paste", Resources.loadIcon("img/Paste_menu.png"));
			item.setMnemonic(KeyEvent.VK_P);
			item.addActionListener(gui.getInstance());
			this.popupMenu.add(item);
			menuItems[8] = item;
		} // if
		// ------------------------------------------------------------

		// select selected cell
		if( target.skipSelection != true )
		{
			// TabPane等コンテナ機能がある場合、タブが押された場合のみ有効にする
			if( target.getType() == 10 )
			{
				// guard against NoSuchMethodException
				boolean bMethod = true;
				// The same reflection check as in showPopup decides whether the press can be
				// tested against tab headers.
				Class[] arglist = {Integer.TYPE, Integer.TYPE};

				try
				{
					target.content.getClass().getDeclaredMethod( "indexAtLocation", arglist );
				}
				catch(NoSuchMethodException exp )
				{
					bMethod = false;
				}
				if( bMethod == true )
				{
					Point p = e.getPoint();
					int tabIndex = ((JTabbedPane)target.content).indexAtLocation( p.x, p.y );
					// A press on a tab header forwards a change event to the TabPaneComponent and
					// returns early, so the cell is not selected and no popup is shown for that
					// press.
					if ( tabIndex != -1 )
					{
						((TabPaneComponent)target).stateChanged(new ChangeEvent(target));
						return;     // cancel popup
					}
					else
						gui.setSelectedComponent( target );
				}
				else
				{
					gui.setSelectedComponent( target );
				}
			}
			else
				gui.setSelectedComponent( target );
		}
		else
			target.skipSelection = false;

		// BUTTON3 down || popupTrigger
		if( e.getModifiers() == InputEvent.BUTTON3_MASK )
		{
			// This runs only when the modifiers equal BUTTON3_MASK exactly, so a right press with
			// Shift or Ctrl held shows no popup. A GridCell source is recorded in gui.popupGridCell
			// before showing.
			if( GridCell.class.isAssignableFrom(e.getSource().getClass()) )
				gui.popupGridCell = (GridCell)e.getSource();

			// The event source is cast to Component, and the menu is positioned relative to it.
			showPopup( e, (Component)e.getSource() );
		}
	} // mousePressed

	/**
	 * mouseReleased
	 */
	public void mouseReleased(MouseEvent e)
	{
		// A release runs the same popup route as a press, but without the selection step or
		// building the menu.
		if( e.getModifiers() == InputEvent.BUTTON3_MASK )
		{
			if( GridCell.class.isAssignableFrom(e.getSource().getClass()) )
				gui.popupGridCell = (GridCell)e.getSource();

			showPopup( e, (Component)e.getSource() );
		}
	} // mouseReleased

} // PopupMouseListener
