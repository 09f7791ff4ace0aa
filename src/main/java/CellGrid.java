/*
 * Stores cells in a column-major grid of nested Vectors, read as rows.get(x).get(y), and grows it
 * on demand so any non-negative x,y can be read or written. Slots that were never set read as
 * null.
 */
import java.util.Vector;

class CellGrid
{
	Vector rows = new Vector();
	
	
	GridCell getCell ( int x, int y )
	{
		ensureCapacity ( x,y );
		return (GridCell) ( ((Vector)rows.get(x)).get(y) );
	}
	
	void setCell ( GridCell cell, int x, int y )
	{
		ensureCapacity ( x,y );
		((Vector)rows.get(x)).set(y, cell);
	}
	
	// Grows every row so that position x,y exists, padding with null
	void ensureCapacity ( int x,int y )
	{
		while ( rows.size() <= x )  rows.add(new Vector());
		for ( int i = 0; i < rows.size(); i++ )
		{
			Vector row = (Vector) rows.get(i);
			while ( row.size() <= y )  row.add(null);
		}
	}

}
