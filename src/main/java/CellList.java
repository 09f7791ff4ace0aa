import java.util.Vector;

class CellList
/**
*  List indexed by order number that grows on demand.
*/
{
    Vector cells = new Vector();

    RowMenuLabel getCell(int orderNo)
    {
        ensureSize(orderNo);
        return (RowMenuLabel) cells.get(orderNo);
    }

    void setCell(RowMenuLabel cell, int orderNo)
    {
        ensureSize(orderNo);
        cells.set(orderNo, cell);
    }

    /**
     * Pads with null up to orderNo, so unset slots read back as null. A negative orderNo makes get
     * and set throw.
     */
    void ensureSize(int orderNo)
    {
        while(cells.size() <= orderNo) cells.add(null);
    }
}
