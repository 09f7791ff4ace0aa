import java.awt.Component;

import javax.swing.JToggleButton;

class ToggleButtonItem extends Cell
{
  public int getType() { return 14; }
  
  public Component createComponent(boolean forBuilder)
  {
    Component comp = new JToggleButton(title);
    if(forBuilder) comp = wrapComponent(comp);
    return comp;
  }
  
  /**
   * One count shared by all toggle buttons. Each new item raises it, and a copy raises it only
   * when keepName is false.
   */
  static int count=0;
  public String getSwingClass() { return "JToggleButton"; }
  public String getBaseName() { return "TglBut"; }
  public String getPrefix() { return "tbt"; }
  public int getIndex() { return count; }
  public void setIndex(int val) { count = val; }

  public ToggleButtonItem()
  {
    super(false);
    count++;
  }
  public ToggleButtonItem(ToggleButtonItem orig, TreeNodeCell parent, boolean keepName)
  {
    super(orig, parent, keepName);
    if(!keepName) count++;
  }

  public boolean isSelectable() { return true; }
  
  /**
   * Updates only the live component, which must be a JToggleButton.
   */
  public void onTextChanged(String text)
  {
    ((JToggleButton)content).setText(text);
  }
}
