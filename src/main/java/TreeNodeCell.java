import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * TreeNode Cell.
 */
public abstract class TreeNodeCell extends Cell
{
	public TreeNodeCell(boolean isContainer)
	{
		super(isContainer);
	} // TreeNodeCell()

	public TreeNodeCell(boolean isContainer, int width, int height)
	{
		super(isContainer, width, height);
	} // TreeNodeCell()

	public TreeNodeCell(Cell cell, TreeNodeCell parent, boolean isContainer)
	{
		super(cell,parent, isContainer);
	} // TreeNodeCell()

	/**
	 * insert a cell.
	 */
	public void insert(Cell cell, int index)
	{
		// The index is ignored. Placement is left entirely to add2.
		add2(cell);
	} // insert()

	public abstract void add2(Cell cell);

	public abstract int indexOf(Cell cell);

	/**
	 * remove cell
	 */
	public abstract void remove(Cell cell);

	/**
	 * Cellを別の位置に移動できるか？
	 */
	public abstract boolean canMoveTo(Cell cell, int x, int y);

	/**
	 * cell移動
	 */
	public abstract boolean moveTo(Cell cell, int gridX, int gridY);

	/**
	 * Count children
	 */
	public abstract int getCount();

	/**
	 * 子Component配列
	 */
	public abstract Vector getChildren();

	/**
	 * Get Component
	 */
	public abstract Cell getChild(int index);

	/**
	 * select 可能か
	 */
	public boolean isSelectable()
	{
		return true;
	} // isSelectable()

	/**
	 * TreeNode
	 */
	public DefaultMutableTreeNode getTreeNode()
	{
		// Created on first request and cached, so later calls return the same node.
		if( treeNode == null )
			treeNode = new ContainerTreeNode(this);

		return treeNode;
	} // getTreeNode()

} // TreeNodeCell
