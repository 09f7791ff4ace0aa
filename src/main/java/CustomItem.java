import java.awt.Component;

/**
 * Wraps a user-defined component; the class name and default text come from beanEntry.
 */
class CustomItem extends Cell
{
  public int getType() { return 17; }
  public CustomItem(BeanEntry entry)
  {
    super(false, entry);
    count++;
  }
  public CustomItem(CustomItem orig, TreeNodeCell parent, boolean keepName)
  {
    super(orig, parent, keepName);
    if(!keepName) count++;
  }

  public boolean supportsScroll() { return true; }

  public boolean isContainer() { return false; }

  public Component createComponent(boolean forBuilder)
  {
    // Makes a fresh instance on every call; it must be a Component or the cast throws.
    Component comp = (Component)beanEntry.createInstance();
    if(forBuilder) comp = wrapComponent(comp);
    return comp;
  }

  /**
   * One count shared by all custom items, whatever their class.
   */
  static int count =0;

  public String getSwingClass() { return beanEntry.className; }
  public String getBaseName() { return beanEntry.className; }
  public String getPrefix() { return "ub"; }
  public int getIndex() { return count; }
  public void setIndex(int val) { count = val; }

  public String getDefaultText() { return beanEntry.defaultText; }

  /**
   * A bean is built with its no-argument constructor and imported from its own package.
   */
  public boolean hasTitle() { return false; }
  public String getImportName() { return beanEntry.beanClass.getName(); }
}
