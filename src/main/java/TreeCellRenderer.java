import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.border.LineBorder;
import javax.swing.tree.DefaultTreeCellRenderer;

class TreeCellRenderer extends DefaultTreeCellRenderer
{
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
  {
    // The super call sets up text and colours; the icon, tooltip and border below override that
    // reused label.
    JLabel comp = (JLabel)super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

    // Every node in the tree must be a CellTreeNode, or the cast throws.
    CellTreeNode tn = (CellTreeNode)value;

    // Set icon
    String clName = tn.cell.getSwingClass();
    // The icon file comes from the class name, e.g. a label loads "img/JLabel.png".
    comp.setIcon(Resources.loadIcon("img/" + clName + ".png"));

    // Set tooltip
    comp.setToolTipText(tn.cell.title);

    // Set the border for selected items
    if(sel)
      // Now draw a yellow line around it
      comp.setBorder(new LineBorder(Color.yellow));
    else
      // Not selected, clear border
      comp.setBorder(null);

    return comp;
  }
}
