/*
 * Builder item for a JTree filled with a fixed three-entry sample list, wrapped by wrapComponent
 * in builder mode. It supports scrolling, has no title and is not a container. Its names use the
 * prefix tr with a counter raised by the constructors.
 */
import java.awt.Component;

import javax.swing.JTree;

class TreeItem extends Cell
{
  public int getType() { return 15; }
  public Component createComponent(boolean forBuilder)
  {
    String nestedTrees[] = {"Chocolate",
                   "Ice Cream",
                   "Apple Pie"};
    // A JTree built from an array shows each element as a child of a hidden root.
    Component comp = new JTree(nestedTrees);
    if(forBuilder) comp = wrapComponent(comp);
    return comp;
  }

  public boolean supportsScroll() { return true; }

  /**
   * One count shared by all trees; copies raise it only when keepName is false.
   */
  static int count=0;
  public String getSwingClass() { return "JTree"; }
  public String getBaseName() { return "Tree"; }
  public String getPrefix() { return "tr"; }
  public int getIndex() { return count; }
  public void setIndex(int val) { count = val; }


  public boolean isContainer() { return false; }
  public boolean hasTitle() { return false; }
  public TreeItem(){
    super(false);
    count++;
  }
  public TreeItem(TreeItem orig, TreeNodeCell parent, boolean keepName)
  {
    super(orig, parent, keepName);
    // A copy that keeps the original's name leaves the counter unchanged.
    if(!keepName) count++;
  }
}
