import java.awt.Component;

import javax.swing.JCheckBox;

//-----------------------------------------------------------------------------

class CheckBoxElement extends Cell
//-----------------------------------------------------------------------------
{
  /**
   * Shared by all check boxes: raised by each new instance and by XmlLayoutParser when it reads a
   * numbered name.
   */
  static int count                = 0;

  //---------------------------------------------------------------------------

  public int getComponentKind()
  //---------------------------
  {
    return 2;
  } // getComponentKind

  //---------------------------------------------------------------------------

  public Component createComponent(boolean isWrapped)
  //-------------------------------------------------
  {
    // The label comes from the text inherited from Cell; when isWrapped is set, the wrapped
    // component is returned instead of the bare box.
    Component  newItem = new JCheckBox(text);

    if (isWrapped)
      newItem = wrap(newItem);

    return newItem;
  } // createComponent

  //---------------------------------------------------------------------------

  public String getElementName()
  //----------------------------
  {
    return "JCheckBox";
  } // getElementName

  //---------------------------------------------------------------------------

  public String getDefaultName()
  //----------------------------
  {
    return "Box";
  } // getDefaultName

  //---------------------------------------------------------------------------

  public String getNamePrefix()
  //---------------------------
  {
    return "cb";
  } // getNamePrefix

  //---------------------------------------------------------------------------

  public int getCount()
  //-------------------
  {
    return CheckBoxElement.count;
  } // getCount

  //---------------------------------------------------------------------------

  public void setCount(int newCount)
  //--------------------------------
  {
    CheckBoxElement.count = newCount;
  } // setCount

  //---------------------------------------------------------------------------

  public void setText5(String newValue)
  //-----------------------------------
  {
    ((JCheckBox) component).setText(newValue);
  } // setText5

  //---------------------------------------------------------------------------

  public CheckBoxElement()
  //----------------------
  {
    super(false);
    // Every new box raises the shared count.
    CheckBoxElement.count++;
  } // CheckBoxElement

  //---------------------------------------------------------------------------

  public CheckBoxElement(CheckBoxElement source, TreeNodeCell newParent,
    boolean isCloned)
  //--------------------------------------
  {
    super(source, newParent, isCloned);

    // Clones do not raise the count; other copies do.
    if (!isCloned)
      CheckBoxElement.count++;
  } // CheckBoxElement

} // CheckBoxElement
