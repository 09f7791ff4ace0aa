import java.awt.Component;

import javax.swing.JProgressBar;

/**
 * Cell type for a JProgressBar.
 */
class ProgressBarElement extends Cell
{
  public int getType() { return 7; }

  public ProgressBarElement()
  {
    super(false);
    count++;
  }
  public ProgressBarElement(ProgressBarElement orig, TreeNodeCell parent, boolean keepName)
  {
    super(orig, parent, keepName);
    if(!keepName) count++;
  }

  public Component createComponent(boolean forBuilder)
  {
    Component comp = new JProgressBar();
    if(forBuilder) comp = wrapComponent(comp);
    return comp;
  }

  /**
   * One count shared by all progress bars; copies raise it only when keepName is false.
   */
  static int count=0;
  public String getSwingClass() { return "JProgressBar"; }
  public String getBaseName() { return "Progress"; }
  public String getPrefix() { return "pb"; }
  public int getIndex() { return count; }
  public void setIndex(int val) { count = val; }

  public boolean hasTitle() { return false; }
}
