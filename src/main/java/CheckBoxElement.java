/*
 * Describes the check-box kind of layout cell. It builds a JCheckBox from the cell title,
 * optionally wrapped, and reports a fixed type code 2, a Swing class name, a base name and a
 * prefix. A static count, shared by every instance, serves as the naming index. Each new element
 * and each copy that does not keep its name increments it. getIndex and setIndex read and
 * overwrite it, so a loader can push it past a number already used in a loaded name.
 */
import java.awt.Component;

import javax.swing.JCheckBox;

//-----------------------------------------------------------------------------

class CheckBoxElement extends Cell
//-----------------------------------------------------------------------------
{
  /**
   * Shared by all check-box elements, so setIndex on any instance changes the index every other
   * one reports.
   */
  static int count                = 0;

  //---------------------------------------------------------------------------

  public int getType()
  //---------------------------
  {
    return 2;
  } // getType

  //---------------------------------------------------------------------------

  public Component createComponent(boolean isWrapped)
  //-------------------------------------------------
  {
    Component  newItem = new JCheckBox(title);

    // With isWrapped the caller receives whatever wrapComponent returns, not the bare JCheckBox.
    if (isWrapped)
      newItem = wrapComponent(newItem);

    return newItem;
  } // createComponent

  //---------------------------------------------------------------------------

  public String getSwingClass()
  //----------------------------
  {
    return "JCheckBox";
  } // getSwingClass

  //---------------------------------------------------------------------------

  public String getBaseName()
  //----------------------------
  {
    return "Box";
  } // getBaseName

  //---------------------------------------------------------------------------

  public String getPrefix()
  //---------------------------
  {
    return "cb";
  } // getPrefix

  //---------------------------------------------------------------------------

  public int getIndex()
  //-------------------
  {
    return CheckBoxElement.count;
  } // getIndex

  //---------------------------------------------------------------------------

  public void setIndex(int newCount)
  //--------------------------------
  {
    CheckBoxElement.count = newCount;
  } // setIndex

  //---------------------------------------------------------------------------

  public void onTextChanged(String newValue)
  //-----------------------------------
  {
    ((JCheckBox) content).setText(newValue);
  } // onTextChanged

  //---------------------------------------------------------------------------

  public CheckBoxElement()
  //----------------------
  {
    // Each default construction bumps the shared count, for example from 3 to 4.
    super(false);
    CheckBoxElement.count++;
  } // CheckBoxElement

  //---------------------------------------------------------------------------

  public CheckBoxElement(CheckBoxElement source, TreeNodeCell newParent,
    boolean keepName)
  //--------------------------------------
  {
    super(source, newParent, keepName);

    // Copies that keep the name do not raise the count; other copies do.
    if (!keepName)
      CheckBoxElement.count++;
  } // CheckBoxElement

} // CheckBoxElement
