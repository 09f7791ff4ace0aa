import java.awt.Component;
import java.util.Vector;

import javax.swing.JSplitPane;

/**
 * Has exactly two children, the left at index 0 and the right at index 1. Both are expected to be
 * GridPanel cells.
 */
class SplitPaneItem extends TreeNodeCell
{
  public int getTypeId() { return 16; }

  static int count=0;
  public int getChildCount() { return 2; }
  /**
   * Counts this item plus the cells on both sides; a side that is not a GridPanel fails the cast.
   */
  public int countCells() { return 1 + ( ((GridPanel)splitPane.getLeftComponent()).countCells() +
      ((GridPanel)splitPane.getRightComponent()).countCells() ); }

  public String getClassName() { return "JSplitPane"; }
  public String getLabelName() { return "SplitPane"; }
  public String getCodePrefix() { return "spp"; }
  public int getCount() { return count; }
  public void setCount(int val) { count = val; }

  public boolean isContainer() { return false; }


  public SplitPaneItem(int w, int h)
  {
    super(true, w, h);
    count++;
    // component comes from the super constructor; splitPane is a typed alias of it.
    splitPane = (JSplitPane)component;
  }

  public SplitPaneItem(SplitPaneItem orig, TreeNodeCell parent, boolean copyIds)
  {
    super((Cell)orig, parent, copyIds);
    if(!copyIds) count++;
    splitPane= (JSplitPane)component;

    Cell tmp;
    // Both sides are copied in order and inserted at index 0, then index 1.
    tmp = Cell.copy( ((Cell)orig.splitPane.getLeftComponent()), this, copyIds);
    insert(tmp, 0);
    tmp = Cell.copy( ((Cell)orig.splitPane.getRightComponent()), this, copyIds);
    insert(tmp, 1);
  }


  // Splitpane properties
  JSplitPane splitPane;
  GridPanel leftPane;
  GridPanel rightPane;

  public String getDeclaration()
  {
    String result = super.getDeclaration();
    ((Cell)splitPane.getLeftComponent()).getDeclaration();
    ((Cell)splitPane.getRightComponent()).getDeclaration();
    return result;
  }
  public String getCode()
  {
    String result = super.getCode();
    String code;
    code = ((Cell)splitPane.getLeftComponent()).getCode();
    // The child's code is generated first, and the returned expression is then passed to
    // setLeftComponent in the output.
    gui.generatedSource = gui.generatedSource +
                                    (gui.indentString + getVarName() +
                                    ".setLeftComponent(" +
                                    code + ");\n");
    code = ((Cell)splitPane.getRightComponent()).getCode();
    gui.generatedSource = gui.generatedSource +
                                    (gui.indentString + getVarName() +
                                    ".setRightComponent(" +
                                    code + ");\n");
    return result;
  }
  public void fixup()
  {
    super.fixup();
    ((Cell)splitPane.getLeftComponent()).fixup();
    ((Cell)splitPane.getRightComponent()).fixup();
  }
  public void writeXml()
  {
    gui.generatedSource = gui.generatedSource + gui.indentString +
        "<jsplitpane name=\"" + name + "\" title=\"" + text + "\" ";
    gui.generatedSource = gui.generatedSource + getConstraints().toXmlAttributes()
        + " maxx=\"" + maxX +
        "\" maxy=\"" + maxY + "\">" +
        '\n';

    // Children are nested one indent deeper and come before this element's properties and closing
    // tag.
    gui.increaseIndent();
    ((Cell)splitPane.getLeftComponent()).writeXml();
    ((Cell)splitPane.getRightComponent()).writeXml();
    gui.decreaseIndent();

    writeProperties();
    gui.generatedSource = gui.generatedSource + gui.indentString + "</jsplitpane>" +
        '\n';
  }

  public Component createComponent(boolean forBuilder)
  {
    JSplitPane newSplitPane = new JSplitPane();
    // Before splitPane is set, the new pane has no children.
    if(splitPane != null)
    {
      newSplitPane.setLeftComponent(((Cell)splitPane.getLeftComponent())
                  .createComponent(forBuilder));
      newSplitPane.setRightComponent(((Cell)splitPane.getRightComponent())
                  .createComponent(forBuilder));
    }
    Component comp = newSplitPane;
    if(forBuilder) comp = wrapForBuilder(comp);
    return comp;
  }
  
  public boolean isStructural() { return true; }
  
  public Component createEmptyPane()
  {
    JSplitPane newSplitPane = new JSplitPane();
    int newMaxX = maxX;
    // maxX is raised to at least 2 so each side gets a column. E.g. maxX 5 splits into 2 and 3.
    if(newMaxX < 2) newMaxX = 2;
    leftPane = new GridPanel(true, newMaxX / 2, maxY);
    leftPane.setParentNode(this);
    newSplitPane.setLeftComponent(leftPane);
    rightPane = new GridPanel(true, newMaxX - (newMaxX/2), maxY);
    rightPane.setParentNode(this);
    newSplitPane.setRightComponent(rightPane);
    return newSplitPane;
  }
  
  public void insert(Cell cell, int row)
  {
    // Recorded as edit type 1, which EditRecord reverses to type 2.
    UndoManager.addEdit(this, 1, cell, null);
    if(row==0)
    {
      splitPane.setLeftComponent( (Component)cell );
    } else if(row==1)
    {
      splitPane.setRightComponent( (Component)cell );
    } else
      System.out.println("JSplitPane.addBuilderComponent(): Bad index:" + row);
    cell.setParentNode(this);
  }

  public void addChild(Cell cell)
  {
    // Fills the left side while it still holds the empty pane, then the right; once both are
    // replaced, further children are dropped with a message.
    if(splitPane.getLeftComponent() == leftPane)
    {
      insert(cell, 0);
    } else
    {
      if(splitPane.getRightComponent() == rightPane)
      {
        insert(cell, 1);
      } else
        System.out.println("JSplitPane.addbuilderComponent(): overflow");
    }
  }

  public int indexOf(Cell cell)
  {
    System.out.println("EMPTY JSplitPane.removeBuilderComponent()");
    return -1;
  }
  public void remove(Cell cell) {}

  /**
   * Children have fixed positions, so moves are always refused.
   */
  public boolean canMoveTo(Cell toMove, int row, int column) { return false; }
  
  public boolean moveTo(Cell toMove, int row, int column) { return false; }

  public Vector getChildren()
  {
    Vector children = new Vector();
    children.add(splitPane.getLeftComponent());
    children.add(splitPane.getRightComponent());
    return children;
  }
  
  /**
   * Any index other than 0 or 1 returns null.
   */
  public Cell getChild(int p)
  {
    Cell resultCell = null;
    if(p == 0)
      resultCell = (Cell)splitPane.getLeftComponent();
    else if(p == 1)
      resultCell = (Cell)splitPane.getRightComponent();
    return resultCell;
  }
}
