/**
 * Holds one undoable edit: the cell, a numeric action type, old and new values and an extra
 * object. reversed() swaps types 1 and 2, copies types 15, 16, 17, 19, 20 and 21 unchanged, and
 * for any other type swaps the old and new values.
 */
class EditRecord
{
  public EditRecord(Cell owner, int type, Object oldValue, Object newValue, Object extra)
  {
    super();
    this.owner = owner;
    this.type = type;
    this.oldValue = oldValue;
    this.newValue = newValue;
    this.extra = extra;
  }

  Cell owner;
  int type;
  Object oldValue;
  Object newValue;
  Object extra;

  public String toString()
  {
    String nm = "null";
    if(owner != null) nm = owner.name;

    // Labels are indexed from 1, so type 1 reads actionLabels[0].
    return  "" + nm + " " + UndoManager.actionLabels[type-1] + " " + oldValue + "->" + newValue;
  }

  // Return the reverse of this record
  public EditRecord reversed()
  {
    EditRecord newRecord = new EditRecord(owner, type, oldValue, newValue, extra);

    if(type == 1)
      newRecord.type = 2;
    else if(type == 2)
      newRecord.type = 1;
    else if(type == 15 ||
              type == 19 ||
              type == 16 ||
              type == 17 ||
              type == 20 ||
              type == 21)
    { // Do nothing!
    }
    else // Anything else, just swap old and new
    {
      newRecord.oldValue = newValue;
      newRecord.newValue = oldValue;
    }

    return newRecord;
  }
}
