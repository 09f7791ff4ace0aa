import java.awt.Component;

/**
 * Wraps a user-defined component; the class name and default text come from parentPanel.
 */
class CustomItem extends Cell
{
  public int getType() { return 17; }
  public CustomItem(BeanEntry yacc)
  {
    super(false, yacc);
    count++;
  }
  public CustomItem(CustomItem orig, TreeNodeCell parent, boolean copyIds)
  {
    super((Cell)orig, parent, copyIds);
    if(!copyIds) count++;
  }

  public boolean supportsScroll() { return true; }

  public boolean isContainer() { return false; }

  public Component createComponent(boolean forBuilder)
  {
    // Makes a fresh instance on every call; it must be a Component or the cast throws.
    Component comp = (Component)parentPanel.createInstance();
    if(forBuilder) comp = wrapComponent(comp);
    return comp;
  }

  /**
   * One count shared by all custom items, whatever their class.
   */
  static int count =0;

  public String getSwingClass() { return parentPanel.className; }
  public String getBaseName() { return parentPanel.className; }
  public String getPrefix() { return "ub"; }
  public int getIndex() { return count; }
  public void setValue(int val) { count = val; }

  public String getDefaultText() { return parentPanel.defaultText; }

  /**
   * A bean is built with its no-argument constructor and imported from its own package.
   */
  public boolean hasTitle() { return false; }
  public String getImportName() { return parentPanel.beanClass.getName(); }
}
