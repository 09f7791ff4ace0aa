import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Outline tree node of one cell. A plain cell is a leaf; ContainerTreeNode overrides both answers
 * for containers.
 */
class CellTreeNode extends DefaultMutableTreeNode {
  Cell cell;

  public CellTreeNode(Cell cell) {
    super(cell);
    this.cell = cell;
  }

  public boolean getAllowsChildren() {
    return false;
  }

  public boolean isLeaf() {
    return true;
  }

  /**
   * The outline shows the cell's name.
   */
  public String toString() {
    return cell.name;
  }
}
