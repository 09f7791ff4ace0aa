import java.util.Vector;

/** Index-addressed list that grows on demand */
class ColumnLabelList
{
	Vector labels = new Vector();
	
	ColumnPopupLabel getLabel(int i)
	{
		ensureSize(i);
		return (ColumnPopupLabel)labels.get(i);
	}

	void setLabel(ColumnPopupLabel label, int i)
	{
		ensureSize(i);
		labels.set(i, label);
	}
	
	/**
	 * Pads with null so index i exists; getLabel on an unset index returns null, a negative
	 * index still throws.
	 */
	void ensureSize(int i)
	{
		int size = labels.size();
		while(size <= i)
		{
			size++;
			labels.add(null);
		}
	}
}
