import java.awt.Component;

import javax.swing.JToggleButton;

class ToggleButtonItem extends Cell
{
  public int getTypeId() { return 14; }
  
  public Component createComponent(boolean forBuilder)
  {
    Component comp = new JToggleButton(text);
    if(forBuilder) comp = wrapForBuilder(comp);
    return comp;
  }
  
  /**
   * One count shared by all toggle buttons. Each new item raises it, and a copy raises it only
   * when copyIds is false.
   */
  static int count=0;
  public String getClassName() { return "JToggleButton"; }
  public String getLabelName() { return "TglBut"; }
  public String getCodePrefix() { return "tbt"; }
  public int getCount() { return count; }
  public void setCount(int val) { count = val; }

  public ToggleButtonItem()
  {
    super(false);
    count++;
  }
  public ToggleButtonItem(ToggleButtonItem orig, TreeNodeCell parent, boolean copyIds)
  {
    super((Cell)orig, parent, copyIds);
    if(!copyIds) count++;
  }

  public boolean isSelectable() { return true; }
  
  /**
   * Updates only the live component, which must be a JToggleButton.
   */
  public void setText(String text)
  {
    ((JToggleButton)component).setText(text);
  }
}
