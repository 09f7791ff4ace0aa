/*
 * Builder item for a JSplitPane that always holds two child cells, left at index 0 and right at
 * index 1. buildComponent makes two empty GridPanels that split the grid columns, and addChild
 * replaces whichever of these placeholders is still in place, left first. The emit methods write
 * Java source and XML into gui.generatedSource by visiting the left child and then the right. A
 * copy duplicates both children with Cell.copyOf and inserts them into the new pane.
 */
import java.awt.Component;
import java.util.Vector;

import javax.swing.JSplitPane;

class SplitPaneItem extends TreeNodeCell
{
  public int getType() { return 16; }

  static int count=0;
  /**
   * The child count is fixed at 2.
   */
  public int getCount() { return 2; }
  /**
   * Counts this node plus the nodes under both sides. Each side is cast to GridPanel, so this
   * works only while both children are GridPanels.
   */
  public int countNodes() { return 1 + ( ((GridPanel)splitPane.getLeftComponent()).countNodes() +
      ((GridPanel)splitPane.getRightComponent()).countNodes() ); }

  public String getSwingClass() { return "JSplitPane"; }
  public String getBaseName() { return "SplitPane"; }
  public String getPrefix() { return "spp"; }
  public int getIndex() { return count; }
  public void setIndex(int val) { count = val; }

  public boolean hasTitle() { return false; }

  public boolean isContainer() { return false; }


  public SplitPaneItem(int w, int h)
  {
    super(true, w, h);
    count++;
    // content comes from the super constructor; splitPane is a typed alias of it.
    splitPane = (JSplitPane)content;
  }

  public SplitPaneItem(SplitPaneItem orig, TreeNodeCell parent, boolean keepName)
  {
    super(orig, parent, keepName);
    if(!keepName) count++;
    // The typed alias must be set again after the super copy constructor, because insert below
    // uses it.
    splitPane= (JSplitPane)content;

    // Each insert also records an undo entry, so copying adds two records.
    insert(Cell.copyOf((Cell)orig.splitPane.getLeftComponent(), this, keepName), 0);
    insert(Cell.copyOf((Cell)orig.splitPane.getRightComponent(), this, keepName), 1);
  }


  // Splitpane properties
  JSplitPane splitPane;
  /**
   * Placeholders made by buildComponent. addChild compares the current children with them by
   * identity to find a free side.
   */
  GridPanel leftPane;
  GridPanel rightPane;

  public String emitDeclaration()
  {
    String result = super.emitDeclaration();
    ((Cell)splitPane.getLeftComponent()).emitDeclaration();
    ((Cell)splitPane.getRightComponent()).emitDeclaration();
    return result;
  }
  public String emitCreation()
  {
    String result = super.emitCreation();
    String code;
    // The child's creation expression is placed inside a setLeftComponent call on this item's
    // variable. E.g. child code X gives a line of the form var.setLeftComponent(X);
    code = ((Cell)splitPane.getLeftComponent()).emitCreation();
    gui.generatedSource = gui.generatedSource +
                                    (gui.indentString + getVarName() +
                                    ".setLeftComponent(" +
                                    code + ");\n");
    code = ((Cell)splitPane.getRightComponent()).emitCreation();
    gui.generatedSource = gui.generatedSource +
                                    (gui.indentString + getVarName() +
                                    ".setRightComponent(" +
                                    code + ");\n");
    return result;
  }
  public void emitImports()
  {
    super.emitImports();
    ((Cell)splitPane.getLeftComponent()).emitImports();
    ((Cell)splitPane.getRightComponent()).emitImports();
  }
  public void emitXml()
  {
    // The opening tag carries the name, title, state attributes and the grid size as maxx and
    // maxy. The children follow one indent level deeper, and the properties come after them,
    // before the closing tag.
    gui.generatedSource = gui.generatedSource + gui.indentString +
        "<jsplitpane name=\"" + name + "\" title=\"" + title + "\" ";
    gui.generatedSource = gui.generatedSource + getState().toXmlString()
        + " maxx=\"" + gridX +
        "\" maxy=\"" + gridY + "\">" +
        '\n';

    gui.increaseIndent();
    ((Cell)splitPane.getLeftComponent()).emitXml();
    ((Cell)splitPane.getRightComponent()).emitXml();
    gui.decreaseIndent();

    emitXmlProperties();
    gui.generatedSource = gui.generatedSource + gui.indentString + "</jsplitpane>" +
        '\n';
  }

  public Component createComponent(boolean forBuilder)
  {
    JSplitPane newSplitPane = new JSplitPane();
    // With no split pane yet this returns an empty JSplitPane. Otherwise each side is rebuilt from
    // its child cell.
    if(splitPane != null)
    {
      newSplitPane.setLeftComponent(((Cell)splitPane.getLeftComponent())
                  .createComponent(forBuilder));
      newSplitPane.setRightComponent(((Cell)splitPane.getRightComponent())
                  .createComponent(forBuilder));
    }
    Component comp = newSplitPane;
    if(forBuilder) comp = wrapComponent(comp);
    return comp;
  }
  
  public boolean supportsScroll() { return true; }
  
  public Component buildComponent()
  {
    JSplitPane newSplitPane = new JSplitPane();
    int newMaxX = gridX;
    // gridX is raised to at least 2 so each side gets a column. E.g. gridX 5 splits into 2 and 3.
    if(newMaxX < 2) newMaxX = 2;
    leftPane = new GridPanel(true, newMaxX / 2, gridY);
    leftPane.setOwner(this);
    newSplitPane.setLeftComponent(leftPane);
    // The right side gets the remainder, so an odd column count gives it the extra column.
    rightPane = new GridPanel(true, newMaxX - (newMaxX/2), gridY);
    rightPane.setOwner(this);
    newSplitPane.setRightComponent(rightPane);
    return newSplitPane;
  }
  
  public void insert(Cell cell, int index)
  {
    // The undo record is written before the side is replaced, with action type 1 and a null old
    // value.
    UndoManager.record(this, 1, cell, null);
    if(index==0)
    {
      // setLeftComponent replaces whatever was on that side, including a placeholder.
      splitPane.setLeftComponent(cell);
    } else if(index==1)
    {
      splitPane.setRightComponent(cell);
    } else
      System.out.println("JSplitPane.addBuilderComponent(): Bad index:" + index);
    // This runs for any index, including one that was only reported as bad.
    cell.setOwner(this);
  }

  public void addChild(Cell cell)
  {
    // Fills the left side while it still holds its placeholder, then the right. Once both are
    // replaced, a message is printed and the cell is not added.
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

  public int detach(Cell cell)
  {
    System.out.println("EMPTY JSplitPane.removeBuilderComponent()");
    // Always returns -1, and no child is removed.
    return -1;
  }
  public void relayout(Cell cell) {}

  /**
   * Children have fixed positions, so moves and resizes are always refused.
   */
  public boolean moveChild(Cell toMove, int dx, int dy) { return false; }
  
  /**
   * Always false, like moveChild.
   */
  public boolean resizeChild(Cell toMove, int dx, int dy) { return false; }

  public Vector getChildren()
  {
    // A new Vector is built on each call, in the order left then right.
    Vector children = new Vector();
    children.add(splitPane.getLeftComponent());
    children.add(splitPane.getRightComponent());
    return children;
  }
  
  public Cell getChild(int p)
  {
    Cell resultCell = null;
    // Any p other than 0 or 1 yields null.
    if(p == 0)
      resultCell = (Cell)splitPane.getLeftComponent();
    else if(p == 1)
      resultCell = (Cell)splitPane.getRightComponent();
    return resultCell;
  }
}
