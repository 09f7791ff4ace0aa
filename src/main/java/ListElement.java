import java.awt.Component;

import javax.swing.JList;

/**
 * Cell type for a JList, filled with the same three sample items as the generated code declares.
 */
class ListElement extends Cell
{
  public int getType() { return 5; }

  public ListElement()
  {
    super(false);
    count++;
  }
  public ListElement(ListElement orig, TreeNodeCell parent, boolean keepName)
  {
    super(orig, parent, keepName);
    if(!keepName) count++;
  }

  public boolean supportsScroll() { return true; }

  public Component createComponent(boolean forBuilder)
  {
    String items[] = {"Chocolate", "Ice Cream", "Apple Pie"};
    Component comp = new JList(items);
    if(forBuilder) comp = wrapComponent(comp);
    return comp;
  }

  /**
   * One count shared by all lists; copies raise it only when keepName is false.
   */
  static int count=0;
  public String getSwingClass() { return "JList"; }
  public String getBaseName() { return "List"; }
  public String getPrefix() { return "ls"; }
  public int getIndex() { return count; }
  public void setIndex(int val) { count = val; }

  public boolean hasTitle() { return false; }
}
