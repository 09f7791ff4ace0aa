/**
 * Holds record columns as strings in an array sized by the overridable fieldCount, left empty or
 * copied from a larger array starting at offset; toString ends each column with '^', and compareTo
 * orders records by that joined text.
 */
class DbRecord implements Comparable
/**
 *  Base record holding a fixed number of string fields.
 */
{
    /// Columns
    String []values;

    public int fieldCount()
    {
        return 0;
    }

    public int offset()
    {
        return 0;
    }

    public DbRecord()
    {
        // fieldCount dispatches to the subclass even inside this constructor, so a subclass
        // returning 2 gets two slots.
        values = new String[fieldCount()];
    }

    public DbRecord(String []fields)
    {
        values = new String[fieldCount()];
        if(fields.length < fieldCount()+offset()){ Log.print("DBData(.). Neteisingas elementu skaicius."+fields.length+" < "+fieldCount()+" + "+offset()); }
        for(int i=0;i<fieldCount();i++){
            if(fields[i+offset()] != null)
                values[i] = fields[i+offset()];
            else
                values[i] = null;
        }
    }

    public String getValue(int field)
    {
        // A null column is stored back as an empty string, so callers never receive null.
        if(values[field] == null) values[field] = new String();
        return values[field];
    }

    public void setValue(int field, Object value)
    {
        values[field] = value.toString();
    }

    public String toString()
    {
        String out = "";
        for(int i=0;i<fieldCount();i++){
            out += getValue(i)+"^";
        }
        return out;   
    }

    public String []getValues()
    {
        return values;
    }

    /**
     *  Sorts record by comparing them as strings.
     */
    public int compareTo(Object obj)
    {
        return toString().compareTo(obj.toString());
    }

}
