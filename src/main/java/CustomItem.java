import java.awt.Component;

/**
 * Wraps a user-defined component; the class name and default text come from customDef.
 */
class CustomItem extends Cell
{
  public int getTypeId() { return 17; }
  public CustomItem(CustomComponent yacc)
  {
    super(false, yacc);
    count++;
  }
  public CustomItem(CustomItem orig, TreeNodeCell parent, boolean copyIds)
  {
    super((Cell)orig, parent, copyIds);
    if(!copyIds) count++;
  }

  public boolean isStructural() { return true; }

  public boolean isContainer() { return false; }

  public Component createComponent(boolean forBuilder)
  {
    // Makes a fresh instance on every call; it must be a Component or the cast throws.
    Component comp = (Component)customDef.createInstance();
    if(forBuilder) comp = wrapForBuilder(comp);
    return comp;
  }

  /**
   * One count shared by all custom items, whatever their class.
   */
  static int count =0;

  public String getClassName() { return customDef.className; }
  public String getLabelName() { return customDef.className; }
  public String getCodePrefix() { return "ub"; }
  public int getCount() { return count; }
  public void setCount(int val) { count = val; }

  public String getDefaultText() { return customDef.defaultText; }
}
