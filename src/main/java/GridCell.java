import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;

/** A single cell in the build area*/
class GridCell extends JLabel
{
	/** Size of the cell (a square) */
	static int size = 15;
	
	/** The column coordinate */
	public int column;
	/** The row coordinate */
	public int row;
	
	/** Cell selected? */
	private boolean selected = false;
	
	/** Constructor */
	public GridCell (int column, int row) 
	{
		super("");
		
		this.column = column;
		this.row = row;
		
		setMinimumSize(new Dimension(size,size));
		setPreferredSize(new Dimension(size,size));

		setOpaque(true);
		// Only top and left edges are drawn, so neighbouring cells share single 1-pixel grid lines
		// instead of doubled ones.
		setBorder(javax.swing.BorderFactory.createMatteBorder(1, 1, 0, 0, Color.lightGray));
	}

	/**
	 * The flag is only stored; nothing here repaints the cell.
	 */
	public boolean getSelected()
	{
		return selected;
	}
	
	public void setSelected(boolean b)
	{
		selected = b;
	}
}
