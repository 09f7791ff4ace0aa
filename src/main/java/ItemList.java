import java.util.Vector;

/** Index-addressed list that grows on demand */
class ItemList
{
	Vector items = new Vector();
	
	ColumnPopupLabel getItem(int i)
	{
		ensureSize(i);
		return (ColumnPopupLabel)items.get(i);
	}

	void setItem(ColumnPopupLabel menuItem, int i)
	{
		ensureSize(i);
		items.set(i, menuItem);
	}
	
	/**
	 * Pads with null so index i exists; getItem on an unset index returns null, a negative index
	 * still throws.
	 */
	void ensureSize(int i)
	{
		int size = items.size();
		while(size <= i)
		{
			size++;
			items.add(null);
		}
	}
}
