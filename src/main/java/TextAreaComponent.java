import java.awt.Component;

import javax.swing.JTextArea;

/** Represents a Swing TextArea. Textareas are not resizable.
 * @see GridPanel
 */
class TextAreaComponent
  extends Cell {

  static int instanceCount = 0;

  /** Return the code that identifies that Cell type.
   */
  public int getType() {
    // Type code 12 identifies text areas.
    return 12;
  }

  /** Build and return the JComponent according to the settings of this cell.
   */
  public Component createComponent(boolean useWrapper) {
    Component c;
    // Rows 2 and columns 10 must match the constructor arguments written by emitCreation.
    JTextArea t = new JTextArea(2, 10);
    t.addKeyListener(gui.getInstance());
    c = t;
    if (useWrapper) {
      c = wrapComponent(c);
    }
    return c;
  }

  /** Returns the name of the represented class in non-Swing source code as
   *  passed to any output code generator.
   */
  public String getSwingClass() {
    return "JTextArea";
  }

  /** Return the the name of the type of Cell this object represents, e.g.
   * "Button".
   */
  public String getBaseName() {
    return "Area";
  }

  /** Return the string which should be prepended to all instance identifiers
   */
  public String getPrefix() {
    return "ta";
  }

  /** Return true if this is a swing cell which holds some textual information.
   */
  public boolean supportsScroll() {
    return true;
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

  /** Constructor creates a TextArea. Textareas are not resizable.
   */
  public TextAreaComponent() {
    super(false);
    instanceCount++;
  }

  /** Copy constructor.
   */
  public TextAreaComponent(TextAreaComponent c, TreeNodeCell p, boolean keepName) {
    super(c, p, keepName);
    //count up only when keepName is false
    if (!keepName) {
      // Copies made with keepName set are not counted.
      instanceCount++;
    }
  }

  /** Write Java sourcecode for this JTextArea.
   */
  public String emitCreation() {
    gui.generatedSource +=
      "\n";
    // Emits "<name> = new JTextArea(2,10);" after a blank line and returns the variable name.
    gui.generatedSource +=
      gui.indentString + getVarName() +
      " = new " +
      getSwingClass() +
      "(2,10);" + "\n";
    return getVarName();
  }

  /** Textareas are not resizable: Return false here.
   */
  public boolean isResizable() {
    // Fixed size, matching the note in the class comment.
    return false;
  }

  /** This cell type has no title.
   */
  public boolean hasTitle() {
    return false;
  }
}
