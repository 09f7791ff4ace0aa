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

	public TreeNodeCell(Cell cell, TreeNodeCell parent, boolean keepName)
	{
		super(cell,parent, keepName);
	} // TreeNodeCell()

	/**
	 * insert a cell.
	 */
	public void insert(Cell cell, int index)
	{
		// The index is ignored. Placement is left entirely to addChild.
		addChild(cell);
	} // insert()

	public abstract void addChild(Cell cell);

	public abstract int detach(Cell cell);

	/**
	 * Lays the cell out again with its current constraints.
	 */
	public abstract void relayout(Cell cell);

	/**
	 * Cellを別の位置に移動できるか？
	 */
	public abstract boolean moveChild(Cell cell, int dx, int dy);

	/**
	 * Resizes the cell by dx columns and dy rows.
	 */
	public abstract boolean resizeChild(Cell cell, int dx, int dy);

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
