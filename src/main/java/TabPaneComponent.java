import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Represents a Swing tabbedpane.
 * @see GridPanel
 */
class TabPaneComponent
  extends TreeNodeCell
  implements ChangeListener {

  static int instanceCount = 0;
  boolean initialized = false;
  JTabbedPane tab;
  int selectedTab = -1;

  /** Return the code that identifies that Cell type.
   */
  public int getType() {
    // Type code 10 identifies tabbed panes.
    return 10;
  }

  /** Return the number of children held by this container.
   */
  public int getCount() {
    if (tab != null) {
      return tab.getTabCount();
    }
    else {
      return 0;
    }
  }

  /** Returns the number of nodes beneath the given node INCLUDING the given 
   * node.
   */
  public int countNodes() {
    int c = 1;
    // Counts this node plus every node below each tab. It requires tab to be non-null.
    for (int i = 0; i < tab.getTabCount(); i++) {
      c += ((Cell)tab.getComponentAt(i)).countNodes();
    }
    return c;
  }


  /** Get the index of a given child component.
   */
  public int indexOfChild(Component p) {
    return tab.indexOfComponent(p);
  }

  public void setTabTitle(int x, String title) {
    tab.setTitleAt(x, title);
  }

  /** Returns the name of the represented class in non-Swing source code as
   *  passed to any output code generator.
   */
  public String getSwingClass() {
    return "JTabbedPane";
  }

  /** Return the the name of the type of Cell this object represents, e.g.
   * "Button".
   */
  public String getBaseName() {
    return "TabbedPane";
  }

  /** Return the string that should be prepended to an instance in order to
   * make code output variable names unique.
   */
  public String getPrefix() {
    return "tbp";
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

  /** This cell type has no title.
    */
  public boolean hasTitle() {
    return false;
  }

  /** Constructor creates and initializes a JTabbedPane.
   */
  public TabPaneComponent(int gridX, int gridY) {
    super(true, gridX, gridY);
    instanceCount++;
    // The component built by the super constructor must be a JTabbedPane, or the cast fails.
    tab = (JTabbedPane) content;
    selectedTab = tab.getSelectedIndex();
    initialized = true;
  }

  /** Constructor copies an existing JTabbedPane.
   */
  public TabPaneComponent(TabPaneComponent c, TreeNodeCell p, boolean keepName) {
    super(c, p, keepName);
    //count up only when keepName is false
    if (!keepName) {
      instanceCount++;
    }
    tab = (JTabbedPane) content;
    selectedTab = tab.getSelectedIndex();
    //create new components based on existing 
    for (int i = 0; i < c.tab.getTabCount(); i++) {
      // The copies are appended after any tabs that already exist.
      addChild(Cell.copyOf((Cell)c.tab.getComponentAt(i), this, keepName));
    }
    //remove the first two tabs
    if (tab.getTabCount() > 0) {
      // detach removes the tab at position 0. Calling it twice drops whatever the first two tabs
      // are after the copies were appended.
      detach((Cell)tab.getComponentAt(0));
    }
    if (tab.getTabCount() > 0) {
      detach((Cell)tab.getComponentAt(0));
    }
    initialized = true;
  }


  /** Collects the source of this component and of its tabs; returns
    * the result for this component.
    */
  public String emitDeclaration() {
    String s = super.emitDeclaration();
    for (int i = 0; i < tab.getTabCount(); i++) {
      ((Cell)tab.getComponentAt(i)).emitDeclaration();
    }
    return s;
  }


  /** Write Java sourcecode for this JTabbedPane and its tabs.
   */
  public String emitCreation() {
    // Emits one addTab line per tab after the pane itself, e.g. tbp1.addTab("1",child); for a tab
    // titled "1".
    String tabVar = super.emitCreation();
    for (int i = 0; i < tab.getTabCount(); i++) {
      String componentVar =
        ((Cell)tab.getComponentAt(i)).emitCreation();
      gui.generatedSource += gui.indentString +
        getVarName() + ".addTab(\"" + tab.getTitleAt(i)
        + "\"," + componentVar + ");" + "\n";
    }
    return tabVar;
  }
  
  /** Adds the imports of this component and its tabs.
   */
  public void emitImports() {
    super.emitImports();
    for (int i = 0; i < tab.getTabCount(); i++) {
      ((Cell)tab.getComponentAt(i)).emitImports();
    }
  }
  
  /** Write XML for this JTabbedPane and its tabs.
   */
  public void emitXml() {
    // The child tabs are written one indent level deeper, between the opening tag and the closing
    // tags.
    gui.generatedSource += gui.indentString +
      "<jtabbedpane name=\"" + name + "\" title=\"" + title + "\" ";
    gui.generatedSource += getState().toXmlString() + 
      " maxx=\"" + gridX + "\" maxy=\"" + gridY + "\">\n";
    gui.increaseIndent();
    for (int i = 0; i < tab.getTabCount(); i++) {
      ((Cell)tab.getComponentAt(i)).emitXml();
    }
    gui.decreaseIndent();
    emitXmlProperties();
    gui.generatedSource += gui.indentString +
      "</jtabbedpane>\n";
  }

  /** Build and return the JComponent according to the settings of this cell.
   */
  public Component createComponent(boolean useWrapper) {
    Component c = null;
    //Create a tab and add all components which are children of this obj.
    JTabbedPane result = new JTabbedPane();
    // Builds a new JTabbedPane from copies of the tabs; the pane being edited is left untouched.
    for (int i = 0; (tab != null) && (i < tab.getTabCount()); i++) {
      Cell d = (Cell) tab.getComponentAt(i);
      result.addTab(tab.getTitleAt(i), d.createComponent(useWrapper));
    }
    c = result;
    if (useWrapper) {
      c = wrapComponent(c);
    }
    return c;
  }

  public boolean supportsScroll() {
    return true;
  }

  /** Creates and returns an instance of JTabbedPane
   *  with two empty tabs
   *  for an initial instance of a TabbedPane.
  */
  public Component buildComponent() {
    JTabbedPane c = new JTabbedPane();
    c.addChangeListener(this);
    // Each default tab is a GridPanel titled "1" or "2". It is placed at tree position 0 or 1,
    // matching its tab index.
    GridPanel l = new GridPanel(true, gridX, gridY);
    l.title = "1";
    l.setOwner(this);
    c.addTab("1", l);
    gui.treeModel.insertNodeInto(l.getTreeNode(), getTreeNode(), 0);
    l = new GridPanel(true, gridX, gridY);
    l.title = "2";
    l.setOwner(this);
    c.addTab("2", l);
    gui.treeModel.insertNodeInto(l.getTreeNode(), getTreeNode(), 1);
    return c;
  }

  /** Add the given Cell as newbie tab at the given position.
   * Integrated into UndoManager.
   */
  public void insert(Cell o, int pos) {
    // The change is recorded before the tab is inserted. o must be a GridPanel, or the cast fails.
    UndoManager.record(this, 1, o, null);
    tab.insertTab(((GridPanel)o).title, null, o, null, pos);
    tab.setSelectedIndex(pos);
    tab.setBackgroundAt(pos, baseColor);
    o.setOwner(this);
    gui.treeModel.insertNodeInto(o.getTreeNode(), getTreeNode(), pos);
  }

  /** Append the given cell as newbie tab.
   * Integrated into UndoManager.
   */
  public void addChild(Cell o) {
    UndoManager.record(this, 1, o, null);
    tab.addTab(((GridPanel)o).title, o);
    tab.setBackgroundAt(tab.getTabCount() - 1, baseColor);
    o.setOwner(this);
    // The tree index matches the new last tab index, so tree and tabs stay in step.
    gui.treeModel.insertNodeInto(o.getTreeNode(), getTreeNode(),
                                        tab.getTabCount() - 1);
  }

  /** Remove the given tab from this tabbedpane and its node from
   * gui.treeModel. Returns the former position of the tab.
   */
  public int detach(Cell o) {
    // Removes o from both the tree model and the pane. It returns o's former position, or 0 if o
    // was not found.
    int pos = 0;
    TreeNodeCell parent = o.getOwner();
    setHighlight(false);
    if (initialized && (parent != null)) {
      gui.setSelectedComponent(parent);
    }
    for (int i = 0; i < tab.getTabCount(); i++) {
      if (tab.getComponentAt(i) == o) {
        pos = i;
      }
    }
    gui.treeModel.removeNodeFromParent(o.getTreeNode());
    tab.remove(o);
    o.setOwner(null);
    if (tab.getTabCount() == 0) {
      // -1 means no tab is highlighted; the highlight methods skip that value.
      selectedTab = -1;
    }
    return pos;

  }

  /** Does nothing for a tabbed pane.
   */
  public void relayout(Cell o) {
  }

  /** Respond to a change of selection in the tabbed pane.
   */
  public void stateChanged(ChangeEvent evt) {
    if ((tab != null) && (tab.getSelectedIndex() >= 0)) {
      gui.setSelectedComponent((Cell)tab.getComponentAt(tab.
        getSelectedIndex()));
      // The old tab is unhighlighted before selectedTab moves, otherwise it would stay yellow.
      setHighlight(false);
      selectedTab = tab.getSelectedIndex();
      setHighlight(true);
    }
  }

  /** Unhighlight the tab named by selectedTab
   */
  public void setEditing(boolean b) {
    if (selectedTab >= 0) {
      // Resets the selected tab's colour before activation changes.
      tab.setForegroundAt(selectedTab, Color.black);
    }
    super.setEditing(b);
    gui.addTabMenuItem.setVisible(b);
  }

  /** Highlight/unhighlight the tab named by selectedTab
   */
  public void setHighlight(boolean b) {
    if (selectedTab >= 0) {
      if (b) {
        tab.setForegroundAt(selectedTab, Color.yellow);
      }
      else {
        tab.
          setForegroundAt(selectedTab, Color.black);
      }
    }
  }

  /** Tabs are never moved.
   * @return Always false.
   */
  public boolean moveChild(Cell c, int dx, int dy) {
    return false;
  }

  /** Tabs are never resized.
   * @return Always false.
   */
  public boolean resizeChild(Cell c, int dx, int dy) {
    return false;
  }

  /** Returns a vector of all child components.
   */
  public Vector getChildren() {
    Vector result = new Vector();
    int cl = tab.getTabCount();
    for (int l = 0; l < cl; l++) {
      result.add(tab.getComponentAt(l));
    }
    return result;
  }

  public Cell getChild(int n) {
    if (tab != null) {
      return (Cell)tab.getComponentAt(n);
    }
    else {
      return null;
    }
  }
}
