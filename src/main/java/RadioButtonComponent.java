import java.awt.Component;

import javax.swing.JRadioButton;

/** Represents a swing Radio Button.
 * @see GridPanel
 */
class RadioButtonComponent
  extends Cell {

  static int instanceCount = 0;

  /** Return the code that identifies that Cell type.
   */
  public int getType() {
    // Type code 8 identifies radio buttons.
    return 8;
  }

  /** Build and return the JComponent according to the settings
   * of this cell.
   */
  public Component createComponent(boolean useWrapper) {
    Component c;
    c = new JRadioButton(title);
    if (useWrapper) {
      c = wrapComponent(c);
    }
    return c;
  }

  /** Returns the name of the represented class in non-Swing source code as
   *  passed to any output code generator.
   */
  public String getSwingClass() {
    return "JRadioButton";
  }

  /** Return the the name of the type of Cell this object represents, e.g. "Button".
   */
  public String getBaseName() {
    return "RdBut";
  }

  /** Return the string which should be prepended to all instance identifiers
   */
  public String getPrefix() {
    return "rb";
  }

  /** Get the number of currently used instances.
   */
  public int getIndex() {
    return instanceCount;
  }

  /** Set the instances counter to a given value.
   */
  public void setIndex(int i) {
    instanceCount = i;
  }

  /** Construct a Radio Button.
   */
  public RadioButtonComponent() {
    super(false);
    // Every new instance raises the shared counter used for unique variable names.
    instanceCount++;
  }

  /** Copy constructor.
   */
  public RadioButtonComponent(RadioButtonComponent c, TreeNodeCell p, boolean keepName) {
    super(c, p, keepName);
    //count up only when keepName is false
    if (!keepName) {
      // Copies made with keepName set reuse the original's count and do not raise the counter.
      instanceCount++;
    }
  }

  /** Sets the text shown by this button. Takes care of not passing empty label to
   * Swing component.
   */
  public void onTextChanged(String s) {
    // Null or empty text is replaced with two spaces, so the Swing button never receives an empty
    // label.
    if (s == null || s.length() == 0) {
      ((JRadioButton)content).setText("  ");
    }
    else {
      ((JRadioButton)content).setText(s);
    }
  }

}
