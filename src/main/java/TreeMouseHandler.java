import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

/**
 * Mouse listener of the outline tree. A right-click on a node selects that node's cell and opens
 * the cell's own popup menu; left-click selection runs through gui.valueChanged.
 */
class TreeMouseHandler extends MouseAdapter
{
  public void mousePressed(MouseEvent e)
  {
    if (e.getButton() == MouseEvent.BUTTON3)
    {
      TreePath path = gui.outlineTree.getPathForLocation(e.getX(), e.getY());

      if (path != null)
        ((CellTreeNode)path.getLastPathComponent()).cell.clickListener.mousePressed(e);
    }
  }
}
