/*
 * Builder item for a JTable shown as a 3-row, 2-column read-only sample. Column headers are the
 * column numbers, and each cell shows its row number followed by its column number. In builder
 * mode the table is fixed at 30x30 before being wrapped. Each new item, and each copy with
 * keepName false, raises the shared count that getIndex returns.
 */
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

class TableItem extends Cell
{
  public int getType() { return 11; }
  public Component createComponent(boolean forBuilder)
  {
    // Make a table filler
    AbstractTableModel atbl = new AbstractTableModel()
    {
      public int getRowCount() { return 3; }
      public int getColumnCount() { return 2; }
      public String getColumnName(int c) { return "" + c; }
      public boolean isCellEditable(int r, int c) { return false; }
      // The row and column are joined as text, e.g. row 2, column 1 shows "21".
      public Object getValueAt(int r, int c) { return "" + r + c; }
    };
    Component comp = new JTable(atbl);
    if(forBuilder)
    {
      ((JTable)comp).setMinimumSize(new Dimension(30,30));
      ((JTable)comp).setPreferredSize(new Dimension(30,30));
      comp = wrapComponent(comp);
    }
    return comp;
  }

  public boolean supportsScroll() { return true; }

  static int count=0;
  public String getSwingClass() { return "JTable"; }
  public String getBaseName() { return "Table"; }
  public String getPrefix() { return "tb"; }
  public int getIndex() { return count; }
  public void setIndex(int val) { count = val; }


  public boolean hasTitle() { return false; }
  public boolean isContainer() { return false; }
  public TableItem(){
    super(false);
    count++;
  }
  public TableItem(TableItem orig, TreeNodeCell parent, boolean keepName)
  {
    super(orig, parent, keepName);
    if(!keepName) count++;
  }
}
