/*
 * Loads a '^'-separated text table into memory when constructed, makes every record exactly
 * `columns` fields long, and writes the whole table back in save. setCriterion stores a column and
 * a value, and runQuery turns them into `result`, a list of row positions. row() maps an index
 * through that list, so getRecord, setRecord, getString, getInt and setValue address result rows
 * while a query is active. rowCount, insertRecord and save always work on the raw rows, and
 * resetQuery returns to raw addressing.
 */
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

//-----------------------------------------------------------------------------

class TableReader

//-----------------------------------------------------------------------------
{
  /**
   * Rows of string columns kept in a text file, one record a line, each field followed by '^'
   * (the form DbRecord.toString() writes). A query keeps the rows whose criterion field equals the
   * criterion value; while one has run, the record reads and writes go through its result rows.
   */
  String fileName;
  /**
   * The length of every stored record: toRecord pads or cuts each record to it, and save writes
   * exactly this many fields a line.
   */
  int columns;
  ArrayList rows = new ArrayList();
  /**
   * Null when no query has run since construction or resetQuery; an index is then a raw row
   * position.
   */
  ArrayList result = null;
  /**
   * -1 means no criterion, and runQuery then keeps every row.
   */
  int criterionField = -1;
  Object criterionValue = null;

  //----------------------------------------------------------------------------

  public TableReader(String fileName, int columns)
  //----------------------------------------------
  {
    this.fileName = fileName;
    this.columns = columns;

    File f = new File(fileName);

    // A missing file leaves the table empty; save creates the file later.
    if (!f.exists())
      return;

    try
    {
      FieldReader in = new FieldReader(f, "^", "", "", "");

      while (in.available() != 0)
      {
        String line = in.readLine();

        // Empty lines are skipped, so they never become all-empty records. The -1 limit keeps
        // trailing empty fields: "a^^" splits to ["a","",""].
        if (line.length() > 0)
          rows.add(toRecord(line.split("\\^", -1)));
      } // while ...

      in.close();
    } // try
    catch (IOException e)
    {
      // Rows read before the failure stay in the table.
      Log.printError("Can't read " + fileName + ": ", e);
    } // catch
  } // TableReader

  //----------------------------------------------------------------------------

  String[] toRecord(String[] fields)
  //--------------------------------
  {
    // Missing fields become "" and extra ones are dropped: with 2 columns, ["x"] gives ["x",""]. A
    // new array is always built, so the caller's array is never stored.
    String[] record = new String[columns];

    for (int i = 0; i < columns; i++)
      record[i] = (i < fields.length) ? fields[i] : "";

    return record;
  } // toRecord

  //----------------------------------------------------------------------------

  int row(int index)
  //----------------
  {
    // With result [2,5], index 1 reads row 5; an index past the result's size throws from
    // ArrayList.get.
    return (result == null) ? index : ((Integer)result.get(index)).intValue();
  } // row

  //----------------------------------------------------------------------------

  public int rowCount()
  //-------------------
  {
    return rows.size();
  } // rowCount

  //----------------------------------------------------------------------------

  public String[] getRecord(int index)
  //----------------------------------
  {
    // Returns the stored array itself, so writing into it changes the table; setValue relies on
    // this.
    return (String[])rows.get(row(index));
  } // getRecord

  //----------------------------------------------------------------------------

  public void setRecord(int index, String[] fields)
  //-----------------------------------------------
  {
    rows.set(row(index), toRecord(fields));
  } // setRecord

  //----------------------------------------------------------------------------

  public void insertRecord(int index, String[] fields)
  //--------------------------------------------------
  {
    // Uses index as a raw position even during a query, and result is left as it was.
    rows.add(index, toRecord(fields));
  } // insertRecord

  //----------------------------------------------------------------------------

  public String getString(int index, int column)
  //--------------------------------------------
  {
    return getRecord(index)[column];
  } // getString

  //----------------------------------------------------------------------------

  public int getInt(int index, int column)
  //--------------------------------------
  {
    // Throws NumberFormatException for a field that is not a number, including a padded "".
    return Integer.parseInt(getString(index, column));
  } // getInt

  //----------------------------------------------------------------------------

  public void setValue(int index, int column, String value)
  //-------------------------------------------------------
  {
    // Writing one row past the last appends an empty row first.
    if (row(index) == rows.size())
      rows.add(toRecord(new String[0]));

    getRecord(index)[column] = value;
  } // setValue

  //----------------------------------------------------------------------------

  public void setCriterion(int column, Object value, int operator)
  //--------------------------------------------------------------
  {
    // Equality (operator 1) is the one comparison the callers use.
    criterionField = column;
    // runQuery compares through String.valueOf, so the Integer 3 matches a field holding "3".
    criterionValue = value;
  } // setCriterion

  //----------------------------------------------------------------------------

  public void resetQuery()
  //----------------------
  {
    criterionField = -1;
    criterionValue = null;
    result = null;
  } // resetQuery

  //----------------------------------------------------------------------------

  public void runQuery()
  //--------------------
  {
    // Rebuilt from scratch on each run; criterionField must be below columns.
    result = new ArrayList();

    for (int i = 0; i < rows.size(); i++)
      if (criterionField < 0 || 
        ((String[])rows.get(i))[criterionField].equals(String.valueOf(criterionValue)))
        result.add(new Integer(i));
  } // runQuery

  //----------------------------------------------------------------------------

  public int resultCount()
  //----------------------
  {
    // Equals rowCount when no query is active.
    return (result == null) ? rows.size() : result.size();
  } // resultCount

  //----------------------------------------------------------------------------

  public void save()
  //---------------
  {
    try
    {
      File f = new File(fileName);

      // Missing parent folders are created first; FileWriter then truncates any existing file.
      if (f.getParentFile() != null)
        f.getParentFile().mkdirs();

      FileWriter out = new FileWriter(f);

      for (int i = 0; i < rows.size(); i++)
      {
        String[] record = (String[])rows.get(i);

        // Each field is followed by '^': ["a","b"] is written as "a^b^". Read back, that splits to
        // ["a","b",""], and toRecord drops the extra empty field.
        for (int j = 0; j < columns; j++)
          out.write(record[j] + "^");

        out.write("\n");
      } // for ...

      out.close();
    } // try
    catch (IOException e)
    {
      Log.printError("Can't write " + fileName + ": ", e);
    } // catch
  } // save
} // TableReader
