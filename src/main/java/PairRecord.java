/**
 * Two-column DbRecord: fieldCount returns 2, so the base constructors allocate two slots before
 * these constructors fill them.
 */
class PairRecord extends DbRecord
/**
 *  Record of two string fields.
 */
{

    public int fieldCount()
    {
        return 2;
    }

    public PairRecord(String name, String value)
    {
        setValue(0,name);
        setValue(1,value);
    }


   public PairRecord(String []fields)
   {
       super(fields);
   }

    public PairRecord()
    {
    }

}
