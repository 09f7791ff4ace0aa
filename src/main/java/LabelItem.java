import java.awt.Component;

import javax.swing.JLabel;

class LabelItem extends Cell
{
  public int getTypeId() { return 4; }

  public LabelItem()
  {
    super(false);
    count++;
  }
  public LabelItem(LabelItem orig, TreeNodeCell parent, boolean copyIds)
  {
    super((Cell)orig, parent, copyIds);
    if(!copyIds) count++;
  }

  public boolean isStructural() { return true; }
  
  public Component createComponent(boolean forBuilder)
  {
    Component comp = new JLabel(text);
    ((JLabel)comp).setOpaque(true);
    if(forBuilder) comp = wrapForBuilder(comp);
    return comp;
  }

  /**
   * One count shared by all labels; copies raise it only when copyIds is false.
   */
  static int count=0;
  public String getClassName() { return "JLabel"; }
  public String getLabelName() { return "Label"; }
  public String getCodePrefix() { return "lb"; }
  public int getCount() { return count; }
  public void setCount(int val) { count = val; }

  public void setText(String text)
  {
    // Null is treated the same as empty text.
    if(text != null && text.length() != 0)
      ((JLabel)component).setText(text);
    else // An empty text is shown as two spaces
      ((JLabel)component).setText("  ");
  }
}
