import java.awt.Component;

import javax.swing.JLabel;

class LabelItem extends Cell
{
  public int getType() { return 4; }

  public LabelItem()
  {
    super(false);
    count++;
  }
  public LabelItem(LabelItem orig, TreeNodeCell parent, boolean keepName)
  {
    super(orig, parent, keepName);
    if(!keepName) count++;
  }

  public boolean supportsScroll() { return true; }
  
  public Component createComponent(boolean forBuilder)
  {
    Component comp = new JLabel(title);
    ((JLabel)comp).setOpaque(true);
    if(forBuilder) comp = wrapComponent(comp);
    return comp;
  }

  /**
   * One count shared by all labels; copies raise it only when keepName is false.
   */
  static int count=0;
  public String getSwingClass() { return "JLabel"; }
  public String getBaseName() { return "Label"; }
  public String getPrefix() { return "lb"; }
  public int getIndex() { return count; }
  public void setIndex(int val) { count = val; }

  public void onTextChanged(String text)
  {
    // Null is treated the same as empty text.
    if(text != null && text.length() != 0)
      ((JLabel)content).setText(text);
    else // An empty text is shown as two spaces
      ((JLabel)content).setText("  ");
  }
}
