//-----------------------------------------------------------------------------

class Config

//-----------------------------------------------------------------------------
{
  /**
   * Settings table loaded from ./config/settings with PairRecord's field count; every lookup below
   * runs a query on it.
   */
  static TableReader settings = new TableReader("./config/settings", 
    new PairRecord().fieldCount());

  /**
   * One-column list of recent file paths with the latest at row 0; pushHistory writes only rows 0
   * to 4.
   */
  static TableReader history  = new TableReader("./config/filehist", 
    1);

 //----------------------------------------------------------------------------

  public static String getString(String initName)
  //---------------------------------------------
  {
    // The query state lives in the shared settings table. Each lookup must reset, set the
    // criterion, then run the query before count and getEntry mean anything.
    resetQuery();
    
    setCriterion(0, initName);
    
    runQuery();
  
    // One match returns its second value. No match logs and returns an empty string. Duplicates
    // log and return the first match.
    if (count() == 1)
      return getEntry(0).getValue(1);
    else 
    if (count() < 1)
    {
      Log.print("Configuration variable " + initName + " not found");
      return "";
    } // if ...
    else
    {
      Log.print("Configuration variable " + initName + " found more than once");
      return getEntry(0).getValue(1);
    } // if ...
  } // getString
  
  //----------------------------------------------------------------------------

  public static boolean hasSetting(String initName)
  //-----------------------------------------------
  {
    resetQuery();
    
    setCriterion(0, initName);
    
    runQuery();
  
    return count() > 0;
  } // hasSetting

  //----------------------------------------------------------------------------

  public static int getInt(String initName)
  //---------------------------------------
  {
    int result = 0;
    
    try
    {
      // Missing or non-numeric settings give 0: "12" yields 12, but "abc" or "" yields 0. The
      // catch calls getString again, so a missing name is logged twice.
      result = Integer.parseInt(getString(initName));
    } // try
    catch (RuntimeException e)
    {
      Log.print("Configuration variable " + initName + " has no numeric value (" + 
        getString(initName) + ")");
    } // catch
    
    return result;      
  } // getInt

  //----------------------------------------------------------------------------

  public static void setValue(String initName, Object newVal)
  //---------------------------------------------------------
  {    
    resetQuery();
    
    setCriterion(0, initName);
    
    runQuery();
  
    // Same three cases as getString: overwrite the single match, append when absent, or warn and
    // overwrite the first on duplicates. Each write saves the file at once, and newVal must be
    // non-null for toString.
    if (count() == 1)
      setEntry(0, new PairRecord(initName, newVal.toString()));
    else 
    if (count() < 1)
      addEntry(new PairRecord(initName, newVal.toString()));
    else
    {
      Log.print("Configuration variable " + initName + " found more than once");
      setEntry(0, new PairRecord(initName, newVal.toString()));
    } // if ...
  } // setValue

  //----------------------------------------------------------------------------

  public static void setInt(String initName, int newVal)
  //----------------------------------------------------
  {
    setValue(initName, String.valueOf(newVal));
  } // setInt

  //---------------------------------------------------------------------------

  public static void addEntry(PairRecord newEntry)
  //----------------------------------------------
  {
    // Inserting at rowCount appends the record after the last row.
    settings.insertRecord(settings.rowCount(), newEntry.getValues());
    settings.save();
  } // addEntry

  //---------------------------------------------------------------------------

  public static int count()
  //----------------------
  {
    return settings.resultCount();
  } // count

  //----------------------------------------------------------------------------

  public static int historyCount()
  //------------------------------
  {
    return history.rowCount();
  } //  historyCount

  //----------------------------------------------------------------------------

  public static String getHistory(int index)
  //----------------------------------------
  {
    return history.getString(index, 0);
  } // getHistory

  //----------------------------------------------------------------------------

  public static String getShortHistory(int index)
  //---------------------------------------------
  {
    String path = getHistory(index);
    
    // Paths over 60 characters keep the first 15 and last 40 characters around a five-character
    // marker, so a 100-character path shrinks to exactly 60.
    if (path.length() > 60)
      path = path.substring(0, 15) + "<...>" + path.substring(path.length() - 40);

    return path;      
  } // getShortHistory

  //----------------------------------------------------------------------------

  public static boolean isLongHistory(int index)
  //--------------------------------------------
  {
    // Uses the same 60-character limit, so it is true exactly when getShortHistory shortens the
    // path.
    return getHistory(index).length() > 60;
  } 
  
  //----------------------------------------------------------------------------

  public static void pushHistory(String newElement)
  //-----------------------------------------------
  {
    // Only the top entry is compared. Repeating the latest path changes nothing, while a path
    // further down the list is added again.
    if ((historyCount() == 0) || (getHistory(0).compareTo(newElement) != 0))
    {
      // Walking from the end lets each row be read before it is overwritten. With a,b,c,d,e and a
      // push of f, e is dropped because index 5 is skipped, giving f,a,b,c,d.
      for (int i = historyCount() - 1; i >= 0; i--)
      {
        String path = history.getString(i, 0);
  
        if (i + 1 < 5)
          history.setValue(i + 1, 0, path);
      } // for ...
  
      history.setValue(0, 0, newElement);
  
      history.save();
    } // if ...
  } // pushHistory

  //---------------------------------------------------------------------------

  public static PairRecord getEntry(int index)
  //------------------------------------------
  {
    return new PairRecord(settings.getRecord(index));
  } // getEntry

  //---------------------------------------------------------------------------

  public static void setEntry(int index, PairRecord newEntry)
  //---------------------------------------------------------
  {
    settings.setRecord(index, newEntry.getValues());
    settings.save();
  } // setEntry

  //----------------------------------------------------------------------------

  public static void setCriterion(int index, Object newVal)
  //--------------------------------------------------------
  {
    settings.setCriterion(index, newVal, 1);
  } // setCriterion

  //----------------------------------------------------------------------------

  public static void resetQuery()
  //-------------------------------
  {
    settings.resetQuery();
  } // resetQuery

  //---------------------------------------------------------------------------

  public static void runQuery()
  //-------------------------------
  {
    settings.runQuery();
  } // runQuery

} // Config
