/*
 * Stores RowMenuLabel objects by order number in a Vector; getLabel and setLabel first pad it with
 * nulls through that index, so unset entries read as null.
 */
import java.util.Vector;

class RowLabelList
/**
*  List indexed by order number that grows on demand.
*/
{
    Vector labels = new Vector();

    RowMenuLabel getLabel(int orderNo)
    {
        ensureSize(orderNo);
        return (RowMenuLabel) labels.get(orderNo);
    }

    void setLabel(RowMenuLabel label, int orderNo)
    {
        ensureSize(orderNo);
        labels.set(orderNo, label);
    }

    void ensureSize(int orderNo)
    {
        while(labels.size() <= orderNo) labels.add(null);
    }
}
