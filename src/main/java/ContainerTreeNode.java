/*
 * Presents a container cell as a Swing tree node that is never a leaf, reading the child count,
 * order and nodes from the container's child list on each call.
 */
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.TreeNode;

class ContainerTreeNode extends CellTreeNode {
  TreeNodeCell container;

  public ContainerTreeNode(Cell cell) {
    super(cell);
    container = (TreeNodeCell) cell;
  }

  public int getChildCount() {
    return container.getCount();
  }

  public boolean getAllowsChildren() {
    return true;
  }

  public boolean isLeaf() {
    return false;
  }

  public Enumeration children() {
    return container.getChildren().elements();
  }

  public TreeNode getChildAt(int childIndex) {
    Cell c = container.getChild(childIndex);
    if (c != null)
      return c.getTreeNode();
    else
      return null;
  }

  /**
   * Matches each child's tree node by identity and returns -1 when the node belongs to no child.
   */
  public int getIndex(TreeNode node) {
    Vector children = container.getChildren();
    for (int i = 0; i < children.size(); i++) {
      if (((Cell) children.get(i)).getTreeNode() == node)
        return i;
    }
    return -1;
  }
}
