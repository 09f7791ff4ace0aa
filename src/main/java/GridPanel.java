/*
 * Provides the editable grid container of the form designer: a grid of placeholder cells framed by
 * column and row header labels, where dragging across free cells with a tool selected creates a
 * child component spanning that rectangle. Each child keeps its position and span in its
 * GridConstraints. deactivateArea hides the placeholder cells under a child, and activateArea
 * shows again those no other child covers; every move, resize and column or row change wraps a
 * constraint change in that pair. The same children list drives source generation (GridPane add
 * calls or a JPanel with GridBagLayout code), the XML output and createComponent, which builds a
 * FormPanel from the children. Designer layout positions are offset by one because row 0 and
 * column 0 hold the header labels.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.BorderFactory;

/**
 * Registers itself as a MouseListener on every placeholder GridCell, next to the inherited
 * clickListener and moveListener, so the press, exit, enter and release handlers below receive
 * events whose source is a cell.
 */
class GridPanel extends TreeNodeCell implements MouseListener
{
  /**
   * The designer's FormPanel, taken from the inherited content. Row 0 and column 0 hold the header
   * labels, so a grid position (x, y) is added to it at (x + 1, y + 1) throughout this class.
   */
  FormPanel layout;

  /**
   * One counter shared by every GridPanel. Each constructor call raises it, except a copy made
   * with keepName, and getIndex and setIndex read and overwrite it rather than any per-panel
   * value.
   */
  static int instanceCount = 0;

  /**
   * Placeholder cells indexed by (column, row). Cells taken out of view stay here and are reused
   * when the area is shown again. A cell's selected flag is set together with adding it to layout
   * and cleared together with removing it, so the flag tells whether it is currently shown.
   */
  CellGrid cells = new CellGrid();
  /**
   * Header labels indexed by column or row. A slot becomes null once its column or row is removed,
   * and the code that grows the grid creates a label only for a null slot.
   */
  ColumnLabelList columnHeaders = new ColumnLabelList();
  RowLabelList rowHeaders = new RowLabelList();

  /**
   * Drag state. anchorCol and anchorRow are the cell where a drag began, and currentCol and
   * currentRow the last free corner it reached. selecting is true from the exit that starts a drag
   * until the release that ends it.
   */
  boolean selecting;
  int anchorCol, anchorRow;
  int currentCol, currentRow;

  /**
   * pressed is set by a left press and cleared on every mouseExited, so only the first exit after
   * a press can start a drag. shaded picks the darker of two background tones, and a panel created
   * inside this one takes the opposite tone.
   */
  boolean pressed, shaded;
  /**
   * Whether this panel was already the selected component at the last left press. It lets a plain
   * click without a drag create a one-cell component, but only on a panel that was already
   * selected.
   */
  boolean wasCurrent = false;

  /**
   * Child Cells in insertion order. The order sets each child's tree node index and the order in
   * which declarations, creation code and XML are written.
   */
  Vector children = new Vector();

  /**
   * Reported by isLocked. emitXml leaves out the newline after a locked panel's closing tag, and
   * setEditing passes the editing state on for a locked panel.
   */
  boolean nested = false;
  public boolean isLocked() { return nested; }
  /**
   * Type codes are compared across this class. Children of type 8 or 14 are put into the panel's
   * ButtonGroup, an owner of type 10 is cast to TabPaneComponent, and setEditing treats an owner
   * of type 10 or 16 as a tab or split parent.
   */
  public int getType() { return 6; }
  public int getCount() { return children.size(); }
  /**
   * Counts this panel plus, recursively, every node under each child. For example, two children
   * whose countNodes return 1 and 3 give 1 + 1 + 3 = 5.
   */
  public int countNodes()
  {
    int count = 1;
    for(int i = 0; i < children.size(); i++)
      count += ((Cell)children.get(i)).countNodes();
    return count;
  }

  public boolean isContainer() { return true; }
  public boolean supportsBordered() { return true; }

  public boolean supportsScroll()
  {
    return true;
  }

  /**
   * Adds each import at most once per generated source, using gui.importedTypes as the record of
   * what is already written, so every panel in the tree can call it safely. GridBag imports are
   * needed only for the JPanel form. Insets is always added because both forms may write new
   * Insets.
   */
  public void emitImports()
  {
    super.emitImports();

    if(!gui.useGridPane && !gui.importedTypes.contains("GridBagConstraints"))
    {
      gui.importedTypes.add("GridBagConstraints");
      gui.generatedSource += "import java.awt.GridBagConstraints;\n";
    }

    if(!gui.useGridPane && !gui.importedTypes.contains("GridBagLayout"))
    {
      gui.importedTypes.add("GridBagLayout");
      gui.generatedSource += "import java.awt.GridBagLayout;\n";
    }

    if(!gui.importedTypes.contains("Insets"))
    {
      gui.importedTypes.add("Insets");
      gui.generatedSource += "import java.awt.Insets;\n";
    }

    if(hasRadioGroup() && !gui.importedTypes.contains("ButtonGroup"))
    {
      gui.importedTypes.add("ButtonGroup");
      gui.generatedSource += "import javax.swing.ButtonGroup;\n";
    }

    // Recursing lets each child, nested panels included, add its own imports after this panel's.
    for(int i = 0; i < children.size(); i++)
    {
      Cell kid = (Cell)children.get(i);
      kid.emitImports();
    }
  }

  /**
   * Looks only at direct children. A radio button inside a nested panel therefore gives that
   * nested panel its own group, not this one.
   */
  public boolean hasRadioGroup()
  {
    for(int i = 0; i < children.size(); i++)
    {
      Cell kid = (Cell)children.get(i);
      if(kid.getType() == 8
      || kid.getType() == 14)
        return true;
    }
    return false;
  }

  /**
   * With asClass set, this writes a nested class whose constructor builds the panel, followed by a
   * field of that class. Otherwise it writes only the field declarations for this panel and its
   * children, and emitCreation later writes the building code. The variable name is returned
   * either way.
   */
  public String emitDeclaration()
  {
    gui.generatedSource += "\n";
    // In class form, everything except the final field goes inside the nested class: fields for
    // the children, a constructor that builds the panel on itself, and actionPerformed.
    if(classFlag)
    {
      gui.writeClassHeaderComment(name);
      gui.generatedSource += gui.indentString + "class " + name + " extends " + getSwingClass() + " implements ActionListener " + gui.getNewLineIndent();
      gui.generatedSource += "{\n";
      gui.increaseIndent();
      gui.sourceLineCount ++;
      // The group field is declared in the class body. It is created in the constructor before the
      // first child is added, so it exists when the first add call on it runs.
      if(hasRadioGroup())
        gui.generatedSource += gui.indentString + "ButtonGroup " + "rbg" + name + ";\n";

      // Children emit their declarations inside the class body, so they become fields of the
      // nested class rather than of the enclosing code.
      for(int i = 0; i < children.size(); i++)
      {
        Cell kid = (Cell)children.get(i);
        kid.emitDeclaration();
      }

      gui.generatedSource += "\n";
      gui.writeConstructorComment(name);
      gui.generatedSource += gui.indentString + "public " + name + "() " + gui.getNewLineIndent();
      gui.generatedSource += "{\n";
      gui.increaseIndent();

      // With useGridPane set, the title goes to the GridPane constructor; a JPanel gets a titled
      // border instead.
      if(bordered)
      {
        if(gui.useGridPane)
          gui.generatedSource += gui.indentString + "super(" + gui.getSpace() + "\"" + title + "\"" + gui.getSpace() + ");\n";
        else
        {
          gui.generatedSource += gui.indentString + "super();\n";
          gui.generatedSource += gui.indentString + "setBorder(" + gui.getSpace() + "BorderFactory.createTitledBorder(" + gui.getSpace() + "\"" + title + "\"" + gui.getSpace() + ")" + gui.getSpace() + ");\n";
        }
      }
      else
        gui.generatedSource += gui.indentString + "super();\n";

      gui.generatedSource += "\n";

      emitProperties(true);

      // The layout and constraints objects are locals of the generated constructor, named gb and
      // gbc plus the panel's name. setLayout and add have no receiver because the constructor runs
      // on the panel itself.
      if(!gui.useGridPane)
      {
        gui.generatedSource += gui.indentString + "GridBagLayout " + "gb" + name + " = new GridBagLayout();\n";
        gui.generatedSource += gui.indentString + "GridBagConstraints " + "gbc" + name + " = new GridBagConstraints();\n";
        gui.generatedSource += gui.indentString + "setLayout(" + gui.getSpace() + "gb" + name + gui.getSpace() + ");\n";
      }

      if(hasRadioGroup())
        gui.generatedSource += gui.indentString + "rbg" + name + " = new ButtonGroup();\n";
      // Each child is handled in four steps: its creation code, its group membership, an optional
      // scroll wrapper, and its placement from its GridConstraints.
      for(int i = 0; i < children.size(); i++)
      {
        Cell kid = (Cell)children.get(i);
        String kidName = kid.emitCreation();

        // The group receives the child itself, before a JScrollPane wrap replaces kidName.
        if(kid.getType() == 8
        || kid.getType() == 14)
          gui.generatedSource += gui.indentString + "rbg" + name + ".add(" + gui.getSpace() + kidName + gui.getSpace() + ");\n";

        // When the child is wrapped, kidName switches to the scroll pane's variable. The
        // constraints and the add call below then place the scroll pane instead of the child.
        if(kid.supportsScroll() && kid.scrollable)
        {
          gui.generatedSource += gui.indentString + "JScrollPane " + "scp" + kid.name + " = new JScrollPane(" + gui.getSpace() + kidName + gui.getSpace() + ");\n";
          kidName = "scp" + kid.name;
        }

        int gridx, gridy, gridwidth, gridheight, fill, anchor;
        int weightx, weighty;
        Insets insets;
        String fillStr, anchorStr;

        GridConstraints gridCons = kid.getState();

        gridx = gridCons.getX();
        gridy = gridCons.getY();
        gridwidth = gridCons.getDx();
        gridheight = gridCons.getDy();
        fill = gridCons.getFill();
        anchor = gridCons.getAnchor();
        weightx = gridCons.getWx();
        weighty = gridCons.getWy();

        // Fill codes other than HORIZONTAL, VERTICAL and NONE are written as BOTH.
        if(fill == GridBagConstraints.HORIZONTAL)
          fillStr = "GridBagConstraints.HORIZONTAL";
        else if(fill == GridBagConstraints.VERTICAL)
          fillStr = "GridBagConstraints.VERTICAL";
        else if(fill == GridBagConstraints.NONE)
          fillStr = "GridBagConstraints.NONE";
        else
          fillStr = "GridBagConstraints.BOTH";

        // Anchor codes not listed here are written as NORTH, and so is NORTH itself.
        if(anchor == GridBagConstraints.CENTER)
          anchorStr = "GridBagConstraints.CENTER";
        else if(anchor == GridBagConstraints.NORTHWEST)
          anchorStr = "GridBagConstraints.NORTHWEST";
        else if(anchor == GridBagConstraints.NORTHEAST)
          anchorStr = "GridBagConstraints.NORTHEAST";
        else if(anchor == GridBagConstraints.SOUTH)
          anchorStr = "GridBagConstraints.SOUTH";
        else if(anchor == GridBagConstraints.SOUTHWEST)
          anchorStr = "GridBagConstraints.SOUTHWEST";
        else if(anchor == GridBagConstraints.SOUTHEAST)
          anchorStr = "GridBagConstraints.SOUTHEAST";
        else if(anchor == GridBagConstraints.WEST)
          anchorStr = "GridBagConstraints.WEST";
        else if(anchor == GridBagConstraints.EAST)
          anchorStr = "GridBagConstraints.EAST";
        else
          anchorStr = "GridBagConstraints.NORTH";

        // All-zero insets count as none. They are not written, and in the GridPane form they do
        // not force the trailing arguments out.
        insets = gridCons.getInsets();

        if(insets.top == 0 && insets.left == 0 && insets.bottom == 0 && insets.right == 0)
          insets = null;

        if(gui.useGridPane)
        {
          // trailing arguments that only repeat the defaults (fill 1, anchor 11, no insets) are left out
          gui.generatedSource += gui.indentString + "add(" + gui.getSpace() + kidName + "," + gridx +  "," + gridy;

          // The arguments are positional, so each optional group is written when it or any later
          // group differs from the default. A child at (2, 3) with span 1 by 1, weights 1 and 0,
          // fill BOTH, anchor NORTH and no insets gives add(kid,2,3). Changing only its anchor to
          // WEST writes the span, both weights, BOTH and then WEST.
          if(gridwidth != 1 || gridheight != 1 || weightx != 1 || weighty != 0 || fill != GridBagConstraints.BOTH || anchor != GridBagConstraints.NORTH || insets != null)
            gui.generatedSource += "," + gridwidth +  "," + gridheight;

          if(weightx != 1 || weighty != 0 || fill != GridBagConstraints.BOTH || anchor != GridBagConstraints.NORTH || insets != null)
            gui.generatedSource += "," + weightx + "," + weighty;

          if(fill != GridBagConstraints.BOTH || anchor != GridBagConstraints.NORTH || insets != null)
            gui.generatedSource += "," + fillStr;

          if(anchor != GridBagConstraints.NORTH || insets != null)
            gui.generatedSource += "," + anchorStr;

          if(insets != null)
            gui.generatedSource += ", new Insets(" + gui.getSpace() + Bean.insetsToString(insets) + gui.getSpace() + ")";

          gui.generatedSource += gui.getSpace() + ");\n";
        }
        else
        {
          // One gbc object serves every child, so each field is written out again for each child
          // rather than relying on an earlier value.
          gui.generatedSource += gui.indentString + "gbc" + name + ".gridx = " + gridx + ";\n";
          gui.generatedSource += gui.indentString + "gbc" + name + ".gridy = " + gridy + ";\n";
          gui.generatedSource += gui.indentString + "gbc" + name + ".gridwidth = " + gridwidth  + ";\n";
          gui.generatedSource += gui.indentString + "gbc" + name + ".gridheight = " + gridheight + ";\n";
          gui.generatedSource += gui.indentString + "gbc" + name + ".fill = " + fillStr + ";\n";
          gui.generatedSource += gui.indentString + "gbc" + name + ".weightx = " + weightx + ";\n";
          gui.generatedSource += gui.indentString + "gbc" + name + ".weighty = " + weighty + ";\n";
          gui.generatedSource += gui.indentString + "gbc" + name + ".anchor = " + anchorStr + ";\n";

          if(insets != null)
            gui.generatedSource += gui.indentString + "gbc" + name + ".insets = new Insets(" + gui.getSpace() + Bean.insetsToString(insets) + gui.getSpace() + ");\n";

          // GridBagLayout.setConstraints stores a copy of the constraints, which is what lets the
          // same gbc be changed for the next child after this line.
          gui.generatedSource += gui.indentString + "gb" + name + ".setConstraints(" + gui.getSpace() + kidName + ", gbc" + name + gui.getSpace() + ");\n";

          gui.generatedSource += gui.indentString + "add(" + gui.getSpace() + kidName + gui.getSpace() + ");\n";
        }
      }

      gui.decreaseIndent();
      gui.generatedSource += gui.indentString + "} ";
      gui.writeMethodEnd(name);
      gui.generatedSource += "\n";

      gui.generatedSource += "\n";

      gui.writeMethodComment("actionPerformed");
      gui.generatedSource += gui.indentString + "public void actionPerformed(" + gui.getSpace() + "ActionEvent e" + gui.getSpace() + ") " + gui.getNewLineIndent();
      gui.generatedSource += "{\n";

      gui.increaseIndent();
      // The children fill the actionPerformed body. Non-class nested panels contribute theirs
      // through emitActionHandler.
      emitActionHandler(true);
      gui.decreaseIndent();

      gui.generatedSource += gui.indentString + "} ";
      gui.writeMethodEnd("actionPerformed");
      gui.generatedSource += "\n";

      // The earlier decreaseIndent closed actionPerformed; this one closes the nested class.
      gui.decreaseIndent();
      gui.generatedSource += gui.indentString + "} ";
      gui.writeClassEnd(name);
      gui.generatedSource += "\n";
      gui.generatedSource += "\n";
      // After the class closes, the enclosing code gets a field of the new class type under the
      // panel's variable name. emitCreation later writes only its instantiation.
      gui.generatedSource += gui.indentString + name + " " + getVarName() + ";\n";
      gui.sourceLineCount --;
    }
    else
    {
      // Without the class flag only declarations are written: this panel's field first, then its
      // group, then each child's. emitCreation writes the code that builds them.
      gui.generatedSource += gui.indentString + getSwingClass() + " " + getVarName() + ";\n";
      if(hasRadioGroup())
        gui.generatedSource += gui.indentString + "ButtonGroup " + "rbg" + name + ";\n";
      for(int i = 0; i < children.size(); i++)
      {
        Cell kid = (Cell)children.get(i);
        kid.emitDeclaration();
      }
    }

    return getVarName();
  }

  /**
   * A panel generated as its own class writes nothing unless class_added is true, which is the
   * case only when called from its own emitDeclaration. Children that are not generated as classes
   * are descended into.
   */
  public void emitActionHandler(boolean class_added)
  {
    if(classFlag && !class_added)
      return;

    for(int i = 0; i < children.size(); i++)
    {
      Cell kid = (Cell)children.get(i);
      // Nested GridPanels in class form report isActionable false and are skipped here. Their own
      // emitDeclaration writes their handler into their class.
      if(kid.isActionable())
        kid.emitActionHandler(false);
    }
  }

  /**
   * Writes the code that builds the panel, with every statement aimed at getVarName(), and returns
   * that name so the parent can place it. The steps match the constructor written in class form,
   * except that here the group is created before the layout is set.
   */
  public String emitCreation()
  {
    gui.generatedSource += "\n";
    if(!classFlag)
    {
      if(bordered)
      {
        if(gui.useGridPane)
          gui.generatedSource += gui.indentString + getVarName() + " = new GridPane(" + gui.getSpace() + "\"" + title + "\"" + gui.getSpace() + ");\n";
        else
        {
          gui.generatedSource += gui.indentString + getVarName() + " = new " + getSwingClass() + "();\n";
          gui.generatedSource += gui.indentString + getVarName() + ".setBorder(" + gui.getSpace() + "BorderFactory.createTitledBorder(" + gui.getSpace() + "\"" + title + "\"" + gui.getSpace() + ")" + gui.getSpace() + ");\n";
        }
      }
      else
        gui.generatedSource += gui.indentString + getVarName() + " = new " + getSwingClass() + "();\n";

      emitProperties(false);

      if(hasRadioGroup())
        gui.generatedSource += gui.indentString + "rbg" + name + " = new ButtonGroup();\n";

      // The GridBagLayout and constraints locals are named gb and gbc plus the panel's name.
      // Sibling panels generated into the same method therefore get distinct locals as long as
      // their names differ.
      if(!gui.useGridPane)
      {
        gui.generatedSource += gui.indentString + "GridBagLayout " + "gb" + name + " = new GridBagLayout();\n";
        gui.generatedSource += gui.indentString + "GridBagConstraints " + "gbc" + name + " = new GridBagConstraints();\n";
        gui.generatedSource += gui.indentString + getVarName() + ".setLayout(" + gui.getSpace() + "gb" + name + gui.getSpace() + ");\n";
      }

      // The per-child steps are the same as in the class form, except that add and setLayout are
      // called on this panel's variable instead of the implicit this.
      for(int i = 0; i < children.size(); i++)
      {
        Cell kid = (Cell)children.get(i);
        String kidName = kid.emitCreation();

        if(kid.getType() == 8
        || kid.getType() == 14)
          gui.generatedSource += gui.indentString + "rbg" + name + ".add(" + gui.getSpace() + kidName + gui.getSpace() + ");\n";

        if(kid.supportsScroll() && kid.scrollable)
        {
          gui.generatedSource += gui.indentString + "JScrollPane " + "scp" + kid.name + " = new JScrollPane(" + gui.getSpace() + kidName + gui.getSpace() + ");\n";
          kidName = "scp" + kid.name;
        }

        int gridx, gridy, gridwidth, gridheight, fill, anchor;
        int weightx, weighty;
        Insets insets;
        String fillStr, anchorStr;

        GridConstraints gridCons = kid.getState();

        gridx = gridCons.getX();
        gridy = gridCons.getY();
        gridwidth = gridCons.getDx();
        gridheight = gridCons.getDy();
        fill = gridCons.getFill();
        anchor = gridCons.getAnchor();
        weightx = gridCons.getWx();
        weighty = gridCons.getWy();

        if(fill == GridBagConstraints.HORIZONTAL)
          fillStr = "GridBagConstraints.HORIZONTAL";
        else if(fill == GridBagConstraints.VERTICAL)
          fillStr = "GridBagConstraints.VERTICAL";
        else if(fill == GridBagConstraints.NONE)
          fillStr = "GridBagConstraints.NONE";
        else
          fillStr = "GridBagConstraints.BOTH";

        if(anchor == GridBagConstraints.CENTER)
          anchorStr = "GridBagConstraints.CENTER";
        else if(anchor == GridBagConstraints.NORTHWEST)
          anchorStr = "GridBagConstraints.NORTHWEST";
        else if(anchor == GridBagConstraints.NORTHEAST)
          anchorStr = "GridBagConstraints.NORTHEAST";
        else if(anchor == GridBagConstraints.SOUTH)
          anchorStr = "GridBagConstraints.SOUTH";
        else if(anchor == GridBagConstraints.SOUTHWEST)
          anchorStr = "GridBagConstraints.SOUTHWEST";
        else if(anchor == GridBagConstraints.SOUTHEAST)
          anchorStr = "GridBagConstraints.SOUTHEAST";
        else if(anchor == GridBagConstraints.WEST)
          anchorStr = "GridBagConstraints.WEST";
        else if(anchor == GridBagConstraints.EAST)
          anchorStr = "GridBagConstraints.EAST";
        else
          anchorStr = "GridBagConstraints.NORTH";

        insets = gridCons.getInsets();

        if(insets.top == 0 && insets.left == 0 && insets.bottom == 0 && insets.right == 0)
          insets = null;              

        // Uses the same trailing-argument rule as the class form, with the panel variable as
        // receiver.
        if(gui.useGridPane)
        {
          gui.generatedSource += gui.indentString + getVarName() + ".add(" + gui.getSpace() + kidName + "," + gridx +  "," + gridy;

          if(gridwidth != 1 || gridheight != 1 || weightx != 1 || weighty != 0 || fill != GridBagConstraints.BOTH || anchor != GridBagConstraints.NORTH || insets != null)
            gui.generatedSource += "," + gridwidth +  "," + gridheight;

          if(weightx != 1 || weighty != 0 || fill != GridBagConstraints.BOTH || anchor != GridBagConstraints.NORTH || insets != null)
            gui.generatedSource += "," + weightx + "," + weighty;

          if(fill != GridBagConstraints.BOTH || anchor != GridBagConstraints.NORTH || insets != null)
            gui.generatedSource += "," + fillStr;

          if(anchor != GridBagConstraints.NORTH || insets != null)
            gui.generatedSource += "," + anchorStr;

          if(insets != null)
            gui.generatedSource += ", new Insets(" + gui.getSpace() + Bean.insetsToString(insets) + gui.getSpace() + ")";

          gui.generatedSource += gui.getSpace() + ");\n";
        }
        else
        {
          gui.generatedSource += gui.indentString + "gbc" + name + ".gridx = " + gridx + ";\n";
          gui.generatedSource += gui.indentString + "gbc" + name + ".gridy = " + gridy + ";\n";
          gui.generatedSource += gui.indentString + "gbc" + name + ".gridwidth = " + gridwidth  + ";\n";
          gui.generatedSource += gui.indentString + "gbc" + name + ".gridheight = " + gridheight + ";\n";
          gui.generatedSource += gui.indentString + "gbc" + name + ".fill = " + fillStr + ";\n";
          gui.generatedSource += gui.indentString + "gbc" + name + ".weightx = " + weightx + ";\n";
          gui.generatedSource += gui.indentString + "gbc" + name + ".weighty = " + weighty + ";\n";
          gui.generatedSource += gui.indentString + "gbc" + name + ".anchor = " + anchorStr + ";\n";

          if(insets != null)
            gui.generatedSource += gui.indentString + "gbc" + name + ".insets = new Insets(" + gui.getSpace() + Bean.insetsToString(insets) + gui.getSpace() + ");\n";

          gui.generatedSource += gui.indentString + "gb" + name + ".setConstraints(" + gui.getSpace() + kidName + ", gbc" + name + gui.getSpace() + ");\n";
          gui.generatedSource += gui.indentString + getVarName() + ".add(" + gui.getSpace() + kidName + gui.getSpace() + ");\n";
        }
      }
    }
    else
      gui.generatedSource += gui.indentString + getVarName() + " = new " + name + "();\n";

    return getVarName();
  }

  /**
   * Writes this panel as a jpanel element carrying its name, its title, the three flags as 1 or 0,
   * the constraint attributes from toXmlString and the grid size as maxx and maxy. Each child is
   * nested inside, followed by the properties, then the closing tag.
   */
  public void emitXml()
  {
    gui.generatedSource += gui.indentString + "<jpanel name=\"" + name + "\" title=\"" + title + "\" class=\"" + (classFlag ? "1" : "0") + "\" bordered=\"" + (bordered ? "1" : "0") + "\" scrollbars=\"" + (scrollable ? "1" : "0") + "\" " + getState().toXmlString() + " maxx=\"" + gridX + "\" maxy=\"" + gridY + "\">\n";
    gui.increaseIndent();

    for(int i = 0; i < children.size(); i++)
    {
      Cell cell = (Cell)children.get(i);
      cell.emitXml();
    }

    // Indentation drops before emitXmlProperties, so the properties are written at the panel's own
    // level rather than at the children's.
    gui.decreaseIndent();
    emitXmlProperties();
    gui.generatedSource += gui.indentString + "</jpanel>";

    if(!isLocked())
      gui.generatedSource += "\n";
  }

  /**
   * Builds a real FormPanel from the children, titled when bordered. This panel has no header
   * labels, so children go to their grid position without the +1 offset used in the designer
   * layout.
   */
  public Component createComponent(boolean build_mode)
  {
    FormPanel fp;
    if(bordered)
      fp = new FormPanel(title);
    else
      fp = new FormPanel(false);

    Component container = fp;

    // children is tested for null in the loop condition. With no children the panel is returned
    // empty.
    for(int i = 0; children != null && i < children.size(); i++)
    {
      Cell c = (Cell)children.get(i);
      GridConstraints cons = c.getState();

      fp.addComponent(c.createComponent(build_mode),
          cons.getX(),
          cons.getY(),
          cons.getDx(),
          cons.getDy(),
          cons.getWx(),
          cons.getWy(),
          cons.getFill(),
          cons.getAnchor(),
          cons.getInsets());
    }

    // Only in build mode is the panel passed through wrapComponent; otherwise the bare FormPanel
    // is returned.
    if(build_mode)
      container = wrapComponent(container);

    return container;
  }

  /**
   * Creates an empty panel of the given size. layout and baseColor are set before setGridSize
   * because it adds labels and cells to layout and paints each cell with baseColor.
   */
  public GridPanel(boolean _shaded, int _columnCount , int _rowCount)
  {
    super(true);
    instanceCount ++;

    layout = (FormPanel)content;
    selecting = false;
    pressed = false;

    shaded = _shaded;
    if(shaded)
      baseColor = new Color(220, 220, 210);
    else
      baseColor = new Color(240, 240, 230);

    setBackground(baseColor);

    setGridSize(_columnCount, _rowCount);
  }

  /**
   * Copies another panel's grid size, tone and children. Each copied child goes in through
   * addChild, so it also gets a tree node under this panel.
   */
  public GridPanel(GridPanel gp, TreeNodeCell parent, boolean keepName)
  {
    super(gp, parent, keepName);
    // A copy made with keepName set to true does not add to the count.
    if(!keepName)
      instanceCount++;

    layout = (FormPanel)content;
    selecting = false;
    pressed = false;

    shaded = gp.shaded;
    if(shaded)
      baseColor = new Color(220, 220, 210);
    else
      baseColor = new Color(240, 240, 230);

    setBackground(baseColor);

    setGridSize(gp.gridX, gp.gridY);

    // deactivateArea runs on the source child's constraints before the copy is added, so the
    // placeholder cells under that area are hidden before the copy takes its place.
    for(int i = 0; i < gp.children.size(); i++)
    {
      Cell ch = (Cell)gp.children.get(i);
      deactivateArea(ch.getState());
      addChild(Cell.copyOf(ch, this, keepName));
    }
  }

  /**
   * Sets the size and builds a header label for every column and row and a shown cell for every
   * position. It adds these without removing any existing ones, which is how both constructors use
   * it on a fresh panel.
   */
  public void setGridSize(int columns, int rows)
  {
    gridX = columns;
    gridY = rows;

    for(int i = 0; i < gridX; i++)
    {
      columnHeaders.setLabel(new ColumnPopupLabel(this, i), i);
      // Column labels sit in layout row 0 at x + 1. Row labels below sit in layout column 0 at y +
      // 1, with extra arguments passed to addComponent.
      layout.addComponent(columnHeaders.getLabel(i), i+1, 0);
    }

    for(int j = 0; j < gridY; j++)
    {
      rowHeaders.setLabel(new RowMenuLabel(this, j), j);
      layout.addComponent(rowHeaders.getLabel(j), 0, j+1, 1, 1, 0, 1);
    }

    for(int i = 0; i < gridX; i++)
    {
      for(int j = 0; j < gridY; j++)
      {
        GridCell cell = new GridCell(i, j);

        // Marked selected because the cell is added to layout just below; the flag tracks that
        // membership.
        cell.setSelected(true);

        cells.setCell(cell, i, j);
        cell.setBackground(baseColor);
        cell.addMouseListener(this);
        cell.addMouseListener(clickListener);
        cell.addMouseListener(moveListener);
        cell.addMouseMotionListener(moveListener);
        layout.addComponent(cell, i+1, j+1);
      }
    }
  }

  /**
   * Places a new child at (x, y). Zero constraints are filled in first: a zero dx or dy takes the
   * child's own gridX or gridY when it is selectable and 1 otherwise, and zero wx, fill and anchor
   * become 1, BOTH and NORTH. The span is then shrunk until the area is free. Finally the child is
   * recorded for undo, its cells are hidden, and it is added and selected.
   */
  public void placeComponent(Cell c, int x, int y)
  {
    GridConstraints cons = c.getState();

    cons.x = x;
    cons.y = y;

    if(cons.dx == 0)
    {
      if(c.isSelectable())
        cons.dx = c.gridX;
      else
        cons.dx = 1;
    }

    if(cons.dy == 0)
    {
      if(c.isSelectable())
        cons.dy = c.gridY;
      else
        cons.dy = 1;
    }

    if(cons.wx == 0)
      cons.wx = 1;

    if(cons.fill == 0)
      cons.fill = GridBagConstraints.BOTH;

    if(cons.anchor == 0)
      cons.anchor = GridBagConstraints.NORTH;

    // Two candidates start from the same span: one shrinks only the width and the other only the
    // height. isAreaFree also rejects an area past the last column or row, so a span hanging off
    // the edge is shrunk the same way.
    int widthFitDx = cons.dx;
    int heightFitDx = cons.dx;
    int bothFitDx = cons.dx;
    int widthFitDy = cons.dy;
    int heightFitDy = cons.dy;
    int bothFitDy = cons.dy;
    int widthSteps = 0;
    int heightSteps = 0;

    // shrink the width until the area fits, counting the steps
    while(!isAreaFree(cons.x, cons.y, cons.x + widthFitDx - 1, cons.y + widthFitDy - 1, null))
    {
      widthSteps ++;

      // Reaching a width of 1 without fitting marks this candidate as failed with
      // Integer.MAX_VALUE, which the comparison below treats as worse than any real count.
      if(widthFitDx <= 1)
      {
        widthSteps = Integer.MAX_VALUE;
        break;
      }

      widthFitDx --;
    }

    // shrink the height until the area fits, counting the steps
    while(!isAreaFree(cons.x, cons.y, cons.x + heightFitDx - 1, cons.y + heightFitDy - 1, null))
    {
      heightSteps ++;

      // The height candidate uses the same failure marker.
      if(heightFitDy <= 1)
      {
        heightSteps = Integer.MAX_VALUE;
        break;
      }

      heightFitDy --;
    }

    // If both single-direction shrinks failed, width and height shrink together until the area
    // fits. The width then grows while the area stays free and steps back one, and after that the
    // height does the same. Growing the width first gives it any spare room before the height.
    if(widthSteps >= Integer.MAX_VALUE && heightSteps >= Integer.MAX_VALUE)
    {
      while(!isAreaFree(cons.x, cons.y, cons.x + bothFitDx - 1, cons.y + bothFitDy - 1, null))
      {
        if(bothFitDx > 1)
          bothFitDx --;
        if(bothFitDy > 1)
          bothFitDy --;
      }

      while(isAreaFree(cons.x, cons.y, cons.x + bothFitDx - 1, cons.y + bothFitDy - 1, null))
        bothFitDx ++;
      bothFitDx --;

      while(isAreaFree(cons.x, cons.y, cons.x + bothFitDx - 1, cons.y + bothFitDy - 1, null))
        bothFitDy ++;
      bothFitDy --;

      cons.dx = bothFitDx;
      cons.dy = bothFitDy;
    }
    else
    {
      // Otherwise the candidate with fewer steps wins, and a tie goes to the height. Example: a 3
      // by 2 child at (0, 0) with cell (2, 0) taken. The width candidate shrinks once to 2 by 2
      // and fits. The height candidate reaches 3 by 1, still covers (2, 0) and fails. The child
      // gets 2 by 2.
      if(widthSteps < heightSteps)
      {
        cons.dx = widthFitDx;
        cons.dy = widthFitDy;
      }
      else
      {
        cons.dx = heightFitDx;
        cons.dy = heightFitDy;
      }
    }

    // The undo record is made before the cells are hidden and the child is added.
    UndoManager.record(this, 1, c, null);
    deactivateArea(cons);
    addChild(c);
    gui.setSelectedComponent(c);
  }

  /**
   * Changes the column count. Dropped columns lose their label and have their cells taken out of
   * layout, though the cells stay in the grid for reuse. Added columns get a label where the slot
   * is null and have every cell created or shown again. All loops are bounded by the current
   * gridX, so super.setGridX runs last.
   */
  public void setGridX(int columns)
  {
    for(int i = columns; i < gridX; i++)
    {
      layout.remove(columnHeaders.getLabel(i));
      columnHeaders.setLabel(null, i);
    }

    for(int i = columns; i < gridX; i++)
    {
      for(int j = 0; j < gridY; j++)
      {
        GridCell g = cells.getCell(i, j);
        layout.remove(g);
        g.setSelected(false);
      }
    }

    for(int i = gridX; i < columns; i++)
    {
      if(columnHeaders.getLabel(i) == null)
      {
        columnHeaders.setLabel(new ColumnPopupLabel(this, i), i);
        layout.addComponent(columnHeaders.getLabel(i), i+1, 0);
      }
    }

    for(int i = gridX; i < columns; i++)
    {
      for(int j = 0; j < gridY; j++)
      {
        GridCell g = cells.getCell(i, j);
        if(g == null)
        {
          g = new GridCell(i, j);
          cells.setCell(g, i, j);
          g.setBackground(baseColor);
          g.addMouseListener(this);
          g.addMouseListener(clickListener);
          g.addMouseListener(moveListener);
          g.addMouseMotionListener(moveListener);
        }

        // A reused hidden cell is repainted with baseColor before it goes back into layout, so no
        // leftover highlight shows.
        if(!g.getSelected())
        {
          g.setBackground(baseColor);
          g.setSelected(true);
          layout.addComponent(g, i+1, j+1);
        }
      }
    }

    super.setGridX(columns);
  }

  /**
   * Row counterpart of setGridX. Cells are looked up as (column, row), hence getCell(j, i) with i
   * as the row.
   */
  public void setGridY(int rows)
  {
    for(int i = rows; i < gridY; i++)
    {
      layout.remove(rowHeaders.getLabel(i));
      rowHeaders.setLabel(null, i);
    }

    for(int i = rows; i < gridY; i++)
    {
      for(int j = 0; j < gridX; j++)
      {
        GridCell g = cells.getCell(j, i);
        layout.remove(g);
        g.setSelected(false);
      }
    }

    for(int i = gridY; i < rows; i++)
    {
      if(rowHeaders.getLabel(i) == null)
      {
        rowHeaders.setLabel(new RowMenuLabel(this, i), i);
        layout.addComponent(rowHeaders.getLabel(i), 0, i+1, 1, 1, 0, 1);
      }
    }

    for(int i = gridY; i < rows; i++)
    {
      for(int j = 0; j < gridX; j++)
      {
        GridCell g = cells.getCell(j, i);
        if(g == null)
        {
          g = new GridCell(j, i);
          cells.setCell(g, j, i);
          g.setBackground(baseColor);
          g.addMouseListener(this);
          g.addMouseListener(clickListener);
          g.addMouseListener(moveListener);
          g.addMouseMotionListener(moveListener);
        }

        if(!g.getSelected())
        {
          g.setBackground(baseColor);
          g.setSelected(true);
          layout.addComponent(g, j+1, i+1);
        }
      }
    }

    super.setGridY(rows);
  }

  /**
   * Removes empty columns, then empty rows, then compacts each child and revalidates. A column or
   * row counts as empty here when no child starts in it. One covered only by a span still counts
   * as empty, and removing it shortens that span by one.
   */
  public void compact()
  {
    for(int i = 0; i < gridX;)
    {
      if(!isColumnOccupied(i))
      {
        // Removal stops below 2 columns, and below 3 when the panel has no children, so an empty
        // panel is not reduced below two.
        if(gridX < 2)
          break;
        if(gridX < 3 && children.size() == 0)
          break;
        // There is no increment after a removal, because removeColumn shifts later children left
        // into index i. Example: with children starting in columns 0 and 2 of four, column 1 is
        // removed and the second child moves to 1. Column 2, which was column 3, is then removed,
        // leaving two columns.
        removeColumn(i);
          continue;
        }
        else
          i ++;
      }

    for(int i = 0; i < gridY;)
    {
      if(!isRowOccupied(i))
      {
        if(gridY < 2)
          break;
        if(gridY < 3 && children.size() == 0)
          break;
        removeRow(i);
          continue;
        }
        else
          i ++;
      }

    // Each child then compacts itself; a nested panel repeats this whole process on its own grid.
    for(int i = 0; i < children.size(); i++)
    {
      Cell c = (Cell)children.get(i);
      c.compact();
    }

    revalidateAll();
  }

  /**
   * Only each child's first column counts, which is what lets compact remove a column that a span
   * merely crosses.
   */
  public boolean isColumnOccupied(int column)
  {
    for(int i = 0; i < children.size(); i++)
    {
      Cell c = (Cell)children.get(i);
      GridConstraints gc = c.getState();
      int colStart = gc.getX();
      if(colStart == column)
        return true;
    }
  
    return false;
  }

  public boolean isRowOccupied(int row)
  {
    for(int i = 0; i < children.size(); i++)
    {
      Cell c = (Cell)children.get(i);
      GridConstraints gc = c.getState();
      int rowStart = gc.getY();
      if(rowStart == row)
        return true;
    }

    return false;
  }

  /**
   * True when some child other than skip covers cell (i, j), with inclusive bounds. activateArea
   * uses it to keep a cell hidden while another child still sits on it.
   */
  public boolean isCellCovered(int i, int j, Cell skip)
  {
    Cell c;
    GridConstraints cons;
    int i1, j1, i2, j2;

    for(int n = 0; n < children.size(); n++)
    {
      c = (Cell)children.get(n);
      if(c != skip)
      {
        cons = c.getState();
        i1 = cons.getX();
        j1 = cons.getY();
        i2 = i1 + cons.getDx() - 1;
        j2 = j1 + cons.getDy() - 1;

        if(i >= i1 && i <= i2 && j >= j1 && j <= j2)
          return true;
      }
    }

    return false;
  }

  /**
   * All four coordinates must lie from 0 to gridX - 1 or from 0 to gridY - 1. Unlike isAreaFree,
   * this also rejects negative values.
   */
  public boolean isInBounds(int x1, int y1, int x2, int y2)
  {
    if(x1 >= 0 && x1 < gridX
    && x2 >= 0 && x2 < gridX
    && y1 >= 0 && y1 < gridY
    && y2 >= 0 && y2 < gridY)
      return true;

    return false;
  }

  /**
   * The corners may come in any order. An area reaching past the last column or row is never free.
   * Negative coordinates are not checked here, which is why moveChild and resizeChild also call
   * isInBounds.
   */
  public boolean isAreaFree(int i1, int j1, int i2, int j2, Cell skip)
  {
    Cell c;
    GridConstraints cons;
    int x1, y1, x2, y2;
    int xmin, xmax, ymin, ymax;

    xmin = Math.min(i1, i2);
    xmax = Math.max(i1, i2);
    ymin = Math.min(j1, j2);
    ymax = Math.max(j1, j2);

    if(xmax >= gridX || ymax >= gridY)
      return false;

    for(int n = 0; n < children.size(); n++)
    {
      c = (Cell)children.get(n);
      if(c != skip)
      {
        cons = c.getState();
        x1 = cons.getX();
        y1 = cons.getY();
        x2 = x1 + cons.getDx() - 1;
        y2 = y1 + cons.getDy() - 1;

        int x, X, y, Y;

        x = Math.min(x1, x2);
        X = Math.max(x1, x2);
        y = Math.min(y1, y2);
        Y = Math.max(y1, y2);

        // Two rectangles are disjoint when one lies wholly left of, right of, above or below the
        // other; any other overlap with a child makes the area taken. Example: columns 1 to 2 of
        // row 0 against a child at (2, 0) with span 1 by 1. xmax 2 is not below x 2, so the area
        // is not free.
        if(xmin > X || xmax < x || ymin > Y || ymax < y)
          continue;

        return false;
      }
    }

    return true;
  }

  /**
   * Removes column i by shifting children. Those starting after i move one column left; those
   * starting at or before i whose span reaches i lose one column. Example for i = 1: a child at x
   * 3 moves to 2, a child at x 0 spanning 3 shrinks to span 2, and a child at x 0 spanning 1 is
   * left alone. The last column's label and cells are then taken out.
   */
  public void removeColumn(int i)
  {
    for(int n = 0; n < children.size(); n ++)
    {
      Cell kid = (Cell)children.get(n);
      GridConstraints kidCons = kid.getState();
      int kidX = kidCons.getX();
      int kidXSpan = kidCons.getDx();

      //if it is a column or later column, translate to left shifting over
      if(kidX > i)
      {
        // Every changed child follows the same sequence. It leaves layout, its old cells are freed
        // (kid is passed as skip so its own area does not keep them hidden), its constraints
        // change, its new cells are hidden, and it is added back at the +1 offset.
        layout.remove(kid);
        activateArea(kidCons, kid);
        kidCons.setPosition(kidX - 1, kidCons.getY(), kidXSpan, kidCons.getDy());
        deactivateArea(kidCons);
        layout.addComponent(kid, kidCons.getX() + 1,
                       kidCons.getY() + 1,
                       kidCons.getDx(),
                       kidCons.getDy(),
                       kidCons.getWx(),
                       kidCons.getWy(),
                       kidCons.getFill(),
                       kidCons.getAnchor(),
                       kidCons.getInsets());
      }
      //else if it spans column, shorten span by one
      else if(kidX + kidXSpan - 1 >= i)
      {
        layout.remove(kid);
        activateArea(kidCons, kid);
        kidCons.setPosition(kidX, kidCons.getY(), kidXSpan - 1, kidCons.getDy());
        deactivateArea(kidCons);
        layout.addComponent(kid, kidCons.getX() + 1,
                       kidCons.getY() + 1,
                       kidCons.getDx(),
                       kidCons.getDy(),
                       kidCons.getWx(),
                       kidCons.getWy(),
                       kidCons.getFill(),
                       kidCons.getAnchor(),
                       kidCons.getInsets());
      }
    }

    if(columnHeaders.getLabel(gridX-1) != null)
    {
      layout.remove(columnHeaders.getLabel(gridX-1));
      columnHeaders.setLabel(null, gridX-1);
    }

    for(int j = 0; j < gridY; j++)
    {
      GridCell g = cells.getCell(gridX-1, j);
      if(g != null && g.getSelected())
      {
        layout.remove(g);
        g.setSelected(false);
      }
    }

    // gridX drops only after the last column's label and cells are removed, since those steps use
    // gridX - 1.
    gridX--;
  }

  /**
   * Shows the placeholder cells under area c again, creating any cell never made before with the
   * same listeners as in setGridSize. A cell stays hidden while another child, apart from cell,
   * still covers it. Callers that have already taken the child out of children pass null.
   */
  public void activateArea(GridConstraints c, Cell cell)
  {
    for(int i = c.getX(); i < c.getX() + c.getDx(); i++)
      for(int j = c.getY(); j < c.getY() + c.getDy(); j++)
      {
        GridCell g = cells.getCell(i, j);

        if(g == null)
        {
          g = new GridCell(i, j);
          cells.setCell(g, i, j);
          g.setBackground(baseColor);
          g.addMouseListener(this);
          g.addMouseListener(clickListener);
          g.addMouseListener(moveListener);
          g.addMouseMotionListener(moveListener);
        }

        if(!g.getSelected() && !isCellCovered(i, j, cell))
        {
          g.setBackground(baseColor);
          g.setSelected(true);
          layout.addComponent(g, i+1, j+1);
        }
      }
  }

  /**
   * Hides every shown cell under area c. The cells stay in the grid, so activateArea can bring
   * them back.
   */
  public void deactivateArea(GridConstraints c)
  {
    for(int i = c.getX(); i < c.getX() + c.getDx(); i++)
      for(int j = c.getY(); j < c.getY() + c.getDy(); j++)
      {
        GridCell g = cells.getCell(i, j);
        if(g != null && g.getSelected())
        {
          layout.remove(g);
          g.setSelected(false);
        }
      }
  }

  /**
   * Adds a column at the end, then shifts children so that the empty column falls at pos. Children
   * starting at pos or later move right one; a child that starts before pos and reaches it widens
   * by one. Example with pos 2: a child at x 2 moves to x 3, and a child at x 1 spanning 2 widens
   * to span 3.
   */
  public void appendColumn(int pos)
  {
    if(columnHeaders.getLabel(gridX) == null)
    {
      columnHeaders.setLabel(new ColumnPopupLabel(this, gridX), gridX);
      layout.addComponent(columnHeaders.getLabel(gridX), gridX + 1, 0);
    }

    // The new last column's cells are created and shown before children shift, so a child pushed
    // into that column finds cells there to hide.
    for(int j = 0; j < gridY; j++)
    {
      GridCell g = cells.getCell(gridX, j);
      if(g == null)
      {
        g = new GridCell(gridX, j);
        cells.setCell(g, gridX, j);
        g.setBackground(baseColor);
        g.addMouseListener(this);
        g.addMouseListener(clickListener);
        g.addMouseListener(moveListener);
        g.addMouseMotionListener(moveListener);
      }
      if(!g.getSelected())
      {
        g.setBackground(baseColor);
        g.setSelected(true);
        layout.addComponent(g, gridX + 1, j+1);
      }
    }

    gridX ++;

    for(int n = 0; n < children.size(); n++)
    {
      Cell kid = (Cell)children.get(n);

      GridConstraints kidCons = kid.getState();
      int kidX = kidCons.getX();
      int kidXSpan = kidCons.getDx();

      if(kidX >= pos)
      {
        layout.remove(kid);
        activateArea(kidCons, kid);
        kidCons.setPosition(kidX + 1, kidCons.getY(), kidXSpan, kidCons.getDy());
        deactivateArea(kidCons);
        layout.addComponent(kid, kidCons.getX() + 1,
                       kidCons.getY() + 1,
                       kidCons.getDx(),
                       kidCons.getDy(),
                       kidCons.getWx(),
                       kidCons.getWy(),
                       kidCons.getFill(),
                       kidCons.getAnchor(),
                       kidCons.getInsets());
      }
      else if(kidX + kidXSpan - 1 >= pos)
      {
        layout.remove(kid);
        activateArea(kidCons, kid);
        kidCons.setPosition(kidX, kidCons.getY(), kidXSpan + 1, kidCons.getDy());
        deactivateArea(kidCons);
        layout.addComponent(kid, kidCons.getX() + 1,
                       kidCons.getY() + 1,
                       kidCons.getDx(),
                       kidCons.getDy(),
                       kidCons.getWx(),
                       kidCons.getWy(),
                       kidCons.getFill(),
                       kidCons.getAnchor(),
                       kidCons.getInsets());
      }
    }
  }

  /**
   * Same as appendColumn, except that children starting at pos stay where they are. Only those
   * starting after pos move right, and any child covering pos, including one that starts there,
   * widens by one. With pos 2, a child at x 2 spanning 1 becomes span 2, so the new room appears
   * after pos.
   */
  public void insertColumn(int pos)
  {
    if(columnHeaders.getLabel(gridX) == null)
    {
      columnHeaders.setLabel(new ColumnPopupLabel(this, gridX), gridX);
      layout.addComponent(columnHeaders.getLabel(gridX), gridX + 1, 0);
    }

    for(int j = 0; j < gridY; j++)
    {
      GridCell g = cells.getCell(gridX, j);
      if(g == null)
      {
        g = new GridCell(gridX, j);
        cells.setCell(g, gridX, j);
        g.setBackground(baseColor);
        g.addMouseListener(this);
        g.addMouseListener(clickListener);
        g.addMouseListener(moveListener);
        g.addMouseMotionListener(moveListener);
      }
      if(!g.getSelected())
      {
        g.setBackground(baseColor);
        g.setSelected(true);
        layout.addComponent(g, gridX + 1, j+1);
      }
    }

    gridX ++;

    for(int n = 0; n < children.size(); n++)
    {
      Cell kid = (Cell)children.get(n);

      GridConstraints kidCons = kid.getState();
      int kidX = kidCons.getX();
      int kidXSpan = kidCons.getDx();

      if(kidX > pos)
      {
        layout.remove(kid);
        activateArea(kidCons, kid);
        kidCons.setPosition(kidX + 1, kidCons.getY(), kidXSpan, kidCons.getDy());
        deactivateArea(kidCons);
        layout.addComponent(kid, kidCons.getX() + 1,
                       kidCons.getY() + 1,
                       kidCons.getDx(),
                       kidCons.getDy(),
                       kidCons.getWx(),
                       kidCons.getWy(),
                       kidCons.getFill(),
                       kidCons.getAnchor(),
                       kidCons.getInsets());
      }
      else if(kidX + kidXSpan - 1 >= pos)
      {
        layout.remove(kid);
        activateArea(kidCons, kid);
        kidCons.setPosition(kidX, kidCons.getY(), kidXSpan + 1, kidCons.getDy());
        deactivateArea(kidCons);
        layout.addComponent(kid, kidCons.getX() + 1,
                       kidCons.getY() + 1,
                       kidCons.getDx(),
                       kidCons.getDy(),
                       kidCons.getWx(),
                       kidCons.getWy(),
                       kidCons.getFill(),
                       kidCons.getAnchor(),
                       kidCons.getInsets());
      }
    }
  }

  /**
   * Row counterpart of removeColumn. Children starting below row j move up one, children covering
   * j lose one row, and the last row's label and cells are then hidden.
   */
  public void removeRow(int j)
  {
    for(int n = 0; n < children.size(); n ++)
    {
      Cell kid = (Cell)children.get(n);
      GridConstraints kidCons = kid.getState();
      int kidY = kidCons.getY();
      int kidYSpan = kidCons.getDy();

      if(kidY > j)
      {
        layout.remove(kid);
        activateArea(kidCons, kid);
        kidCons.setPosition(kidCons.getX(), kidY - 1, kidCons.getDx(), kidYSpan);
        deactivateArea(kidCons);
        layout.addComponent(kid, kidCons.getX() + 1,
                       kidCons.getY() + 1,
                       kidCons.getDx(),
                       kidCons.getDy(),
                       kidCons.getWx(),
                       kidCons.getWy(),
                       kidCons.getFill(),
                       kidCons.getAnchor(),
                       kidCons.getInsets());
      }
      else if(kidY + kidYSpan - 1 >= j)
      {
        layout.remove(kid);
        activateArea(kidCons, kid);
        kidCons.setPosition(kidCons.getX(), kidY, kidCons.getDx(), kidYSpan - 1);
        deactivateArea(kidCons);
        layout.addComponent(kid, kidCons.getX() + 1,
                       kidCons.getY() + 1,
                       kidCons.getDx(),
                       kidCons.getDy(),
                       kidCons.getWx(),
                       kidCons.getWy(),
                       kidCons.getFill(),
                       kidCons.getAnchor(),
                       kidCons.getInsets());
      }
    }

    if(rowHeaders.getLabel(gridY-1) != null)
    {
      layout.remove(rowHeaders.getLabel(gridY-1));
      rowHeaders.setLabel(null, gridY-1);
    }

    for(int i = 0; i < gridX; i++)
    {
      GridCell g = cells.getCell(i, gridY-1);
      if(g != null && g.getSelected())
      {
        layout.remove(g);
        g.setSelected(false);
      }
    }

    gridY--;
  }

  /**
   * Row counterpart of appendColumn: the new empty row falls at pos, and children starting at pos
   * or below move down one.
   */
  public void appendRow(int pos)
  {
    if(rowHeaders.getLabel(gridY) == null)
    {
      rowHeaders.setLabel(new RowMenuLabel(this, gridY), gridY);
      layout.addComponent(rowHeaders.getLabel(gridY), 0, gridY + 1, 1, 1, 0, 1);
    }

    for(int i = 0; i < gridX; i++)
    {
      GridCell g = cells.getCell(i, gridY);
      if(g == null)
      {
        g = new GridCell(i, gridY);
        cells.setCell(g, i, gridY);
        g.setBackground(baseColor);
        g.addMouseListener(this);
        g.addMouseListener(clickListener);
        g.addMouseListener(moveListener);
        g.addMouseMotionListener(moveListener);
      }
      if(!g.getSelected())
      {
        g.setBackground(baseColor);
        g.setSelected(true);
        layout.addComponent(g, i+1, gridY + 1);
      }
    }

    gridY ++;

    for(int n = 0; n < children.size(); n++)
    {
      Cell kid = (Cell)children.get(n);

      GridConstraints kidCons = kid.getState();
      int kidY = kidCons.getY();
      int kidYSpan = kidCons.getDy();

      if(kidY >= pos)
      {
        layout.remove(kid);
        activateArea(kidCons, kid);
        kidCons.setPosition(kidCons.getX(), kidY + 1, kidCons.getDx(), kidYSpan);
        deactivateArea(kidCons);
        layout.addComponent(kid, kidCons.getX() + 1,
                       kidCons.getY() + 1,
                       kidCons.getDx(),
                       kidCons.getDy(),
                       kidCons.getWx(),
                       kidCons.getWy(),
                       kidCons.getFill(),
                       kidCons.getAnchor(),
                       kidCons.getInsets());
      }
      else if(kidY + kidYSpan - 1 >= pos)
      {
        layout.remove(kid);
        activateArea(kidCons, kid);
        kidCons.setPosition(kidCons.getX(), kidY, kidCons.getDx(), kidYSpan + 1);
        deactivateArea(kidCons);
        layout.addComponent(kid, kidCons.getX() + 1,
                       kidCons.getY() + 1,
                       kidCons.getDx(),
                       kidCons.getDy(),
                       kidCons.getWx(),
                       kidCons.getWy(),
                       kidCons.getFill(),
                       kidCons.getAnchor(),
                       kidCons.getInsets());
      }
    }
  }

  /**
   * Row counterpart of insertColumn: a child that starts at pos widens instead of moving.
   */
  public void insertRow(int pos)
  {
    if(rowHeaders.getLabel(gridY) == null)
    {
      rowHeaders.setLabel(new RowMenuLabel(this, gridY), gridY);
      layout.addComponent(rowHeaders.getLabel(gridY), 0, gridY + 1, 1, 1, 0, 1);
    }

    for(int i = 0; i < gridX; i++)
    {
      GridCell g = cells.getCell(i, gridY);
      if(g == null)
      {
        g = new GridCell(i, gridY);
        cells.setCell(g, i, gridY);
        g.setBackground(baseColor);
        g.addMouseListener(this);
        g.addMouseListener(clickListener);
        g.addMouseListener(moveListener);
        g.addMouseMotionListener(moveListener);
      }
      if(!g.getSelected())
      {
        g.setBackground(baseColor);
        g.setSelected(true);
        layout.addComponent(g, i+1, gridY + 1);
      }
    }

    gridY ++;

    for(int n = 0; n < children.size(); n++)
    {
      Cell kid = (Cell)children.get(n);

      GridConstraints kidCons = kid.getState();
      int kidY = kidCons.getY();
      int kidYSpan = kidCons.getDy();

      if(kidY > pos)
      {
        layout.remove(kid);
        activateArea(kidCons, kid);
        kidCons.setPosition(kidCons.getX(), kidY + 1, kidCons.getDx(), kidYSpan);
        deactivateArea(kidCons);
        layout.addComponent(kid, kidCons.getX() + 1,
                       kidCons.getY() + 1,
                       kidCons.getDx(),
                       kidCons.getDy(),
                       kidCons.getWx(),
                       kidCons.getWy(),
                       kidCons.getFill(),
                       kidCons.getAnchor(),
                       kidCons.getInsets());
      }
      else if(kidY + kidYSpan - 1 >= pos)
      {
        layout.remove(kid);
        activateArea(kidCons, kid);
        kidCons.setPosition(kidCons.getX(), kidY, kidCons.getDx(), kidYSpan + 1);
        deactivateArea(kidCons);
        layout.addComponent(kid, kidCons.getX() + 1,
                       kidCons.getY() + 1,
                       kidCons.getDx(),
                       kidCons.getDy(),
                       kidCons.getWx(),
                       kidCons.getWy(),
                       kidCons.getFill(),
                       kidCons.getAnchor(),
                       kidCons.getInsets());
      }
    }
  }

  /**
   * Sets every constraint, then adds the child. It does not hide the placeholder cells under the
   * area; mouseReleased does that before calling it.
   */
  public void addWithConstraints(Cell c, int x, int y, int dx, int dy, int wx, int wy, int fill, int anchor, Insets insets)
  {
    GridConstraints cons = c.getState();
    cons.setAll(x, y, dx, dy, wx, wy, fill, anchor, insets);

    addChild(c);
  }

  /**
   * Adds the child to children, to layout at the +1 offset, and to the tree model. The tree index
   * children.size() - 1 is read after the add, so it matches the child's position in children.
   */
  public void addChild(Cell cons)
  {
    children.add(cons);
    layout.addComponent(cons,
                   cons.getState().getX() + 1,
                   cons.getState().getY() + 1,
                   cons.getState().getDx(),
                   cons.getState().getDy(),
                   cons.getState().getWx(),
                   cons.getState().getWy(),
                   cons.getState().getFill(),
                   cons.getState().getAnchor(),
                   cons.getState().getInsets());

    cons.setOwner(this);

    gui.treeModel.insertNodeInto(cons.getTreeNode(), getTreeNode(), children.size()-1);
  }

  /**
   * Puts the child back at index in children and in layout. With edit false the tree model is left
   * alone; relayout, moveChild and resizeChild use this to re-add a child whose tree node was
   * never removed.
   */
  public void insertChildAt(Cell cons, int index, boolean edit)
  {
    children.insertElementAt(cons, index);
    layout.addComponent(cons,
                   cons.getState().getX() + 1,
                   cons.getState().getY() + 1,
                   cons.getState().getDx(),
                   cons.getState().getDy(),
                   cons.getState().getWx(),
                   cons.getState().getWy(),
                   cons.getState().getFill(),
                   cons.getState().getAnchor(),
                   cons.getState().getInsets());

    cons.setOwner(this);

    if(edit)
      gui.treeModel.insertNodeInto(cons.getTreeNode(), getTreeNode(), index);
  }

  /**
   * Like insertChildAt, but also inserts the tree node at the same index.
   */
  public void insert(Cell cons, int index)
  {
    insertChildAt(cons, index, true);
  }

  /**
   * Takes a child out completely. Its owner is selected first, then its tree node, layout entry,
   * owner link and children entry are removed, and its cells are shown again. Removing it from
   * children before activateArea is what makes the null skip correct. Returns the index it held,
   * or -1 if it was not in children.
   */
  public int detach(Cell cons)
  {
    TreeNodeCell parentCell = cons.getOwner();

    if(parentCell != null)
      gui.setSelectedComponent(parentCell);

    gui.treeModel.removeNodeFromParent(cons.getTreeNode());

    layout.remove(cons);
    cons.setOwner(null);

    GridConstraints gc = cons.getState();
    int pos = children.indexOf(cons);

    children.remove(cons);
    activateArea(gc, null);

    revalidateAll();

    return pos;
  }

  /**
   * Re-adds a child at its own index with its current constraints. The activateArea and
   * deactivateArea pair over the same area ends with every cell under it hidden, and the tree is
   * not touched.
   */
  public void relayout(Cell cons)
  {
    layout.remove(cons);

    GridConstraints gc = cons.getState();
    int pos = children.indexOf(cons);

    children.remove(cons);

    activateArea(gc, null);
    deactivateArea(gc);

    insertChildAt(cons, pos, false);
  }

  /**
   * Moves a child by (dx, dy), falling back to smaller offsets. After each failed try, every
   * nonzero part steps one toward zero, and the first offset whose area is in bounds and free
   * apart from the child is used. Example: (3, -1) tries (3, -1), then (2, 0), then (1, 0), and
   * returns false on reaching (0, 0).
   */
  public boolean moveChild(Cell cons, int dx, int dy)
  {
    GridConstraints gc = cons.getState();

    while(dx != 0 || dy != 0)
    {
      if(isInBounds(gc.getX() + dx, gc.getY() + dy, gc.getX() + dx + gc.getDx() - 1, gc.getY() + dy + gc.getDy() - 1)
      && isAreaFree(gc.getX() + dx, gc.getY() + dy, gc.getX() + dx + gc.getDx() - 1, gc.getY() + dy + gc.getDy() - 1, cons))
      {
        // Only layout and children are rebuilt; the tree node stays where it is. Removing the
        // child from children first lets activateArea(gc, null) show the cells it leaves.
        layout.remove(cons);
        cons.setOwner(null);

        int pos = children.indexOf(cons);
        children.remove(cons);

        activateArea(gc, null);

        gc.x = gc.getX() + dx;
        gc.y = gc.getY() + dy;

        deactivateArea(gc);

        insertChildAt(cons, pos, false);

        revalidateAll();

        gui.markModified();
        return true;
      }
      if(dx > 0)
        dx --;
      else if(dx < 0)
        dx ++;
      if(dy > 0)
        dy --;
      else if(dy < 0)
        dy ++;
    }

    return false;
  }

  /**
   * Changes the span by (dx, dy) with the top-left corner fixed, so only the right and bottom
   * edges move. Both spans must stay at least 1, and the new area must be in bounds and free apart
   * from the child. Unlike moveChild there is no fallback: a failing request changes nothing and
   * returns false.
   */
  public boolean resizeChild(Cell cons, int dx, int dy)
  {
    GridConstraints gc = cons.getState();
    if(gc.getDx() + dx > 0
    && gc.getDy() + dy > 0
    && isInBounds(gc.getX(), gc.getY(), gc.getX() + dx + gc.getDx() - 1, gc.getY() + dy + gc.getDy() - 1)
    && isAreaFree(gc.getX(), gc.getY(), gc.getX() + dx + gc.getDx() - 1, gc.getY() + dy + gc.getDy() - 1, cons))
    {
      layout.remove(cons);
      cons.setOwner(null);

      int pos = children.indexOf(cons);
      children.remove(cons);

      activateArea(gc, null);

      gc.dx = gc.getDx() + dx;
      gc.dy = gc.getDy() + dy;

      deactivateArea(gc);

      insertChildAt(cons, pos, false);

      revalidateAll();

      gui.markModified();
      return true;
    }

    return false;
  }

  /**
   * Acts only when the text differs, recording the old and new titles for undo. Inside a tab pane
   * (owner type 10) the title goes to this panel's tab, found by indexOfChild, and the border is
   * left alone; otherwise the border is rebuilt.
   */
  public void setTitle(String t)
  {
    if(title == null || title.compareTo(t) != 0)
    {
      gui.markModified();
      UndoManager.record(this, 5, title, t);
      title = t;

      if(getOwner() != null && getOwner().getType() == 10)
      {
        TabPaneComponent pn = (TabPaneComponent)getOwner();
        int pos = pn.indexOfChild(this);
        if(pos > -1)
          pn.setTabTitle(pos, t);
      }
      else
        updateBorder();
    }
  }

  public void setBordered(boolean b)
  {
    if(bordered != b)
    {
      gui.markModified();
      bordered = b;
      updateBorder();
    }
  }

  /**
   * Draws the designer border. A bordered panel gets a titled dark gray line, with an empty title
   * if none is set. An unbordered panel gets an untitled light gray line, so it still shows an
   * outline in the designer.
   */
  void updateBorder()
  {
    if(bordered)
    {
      if(title != null && title.length() > 0)
        setBorder(BorderFactory.createTitledBorder(BorderFactory.createMatteBorder(1,1,1,1, Color.darkGray), title));
      else
        setBorder(BorderFactory.createTitledBorder(BorderFactory.createMatteBorder(1,1,1,1, Color.darkGray), ""));
    }
    else
      setBorder(BorderFactory.createTitledBorder(BorderFactory.createMatteBorder(1,1,1,1, Color.lightGray), ""));
  }

  /**
   * Clicks are not used; a click without a drag is handled by mouseReleased.
   */
  public void mouseClicked(MouseEvent e)
  {
  }

  /**
   * Extends a drag to the entered cell only while the left button alone is held and the rectangle
   * from the anchor to that cell is free; otherwise the last valid rectangle stays highlighted.
   * clearHighlight runs before currentCol and currentRow change because it erases the outline
   * those values describe.
   */
  public void mouseEntered(MouseEvent e)
  {
    if(selecting
    && GridCell.class.isAssignableFrom(e.getSource().getClass())
    && e.getModifiers() == InputEvent.BUTTON1_MASK)
    {
      GridCell p = (GridCell)e.getSource();
      if(isAreaFree(anchorCol, anchorRow, p.column, p.row, null))
      {
        clearHighlight();
        currentCol = p.column;
        currentRow = p.row;
        highlightSelection();
      }
    }
  }

  /**
   * A drag starts when the pointer leaves the cell it was pressed in, with the left button alone
   * held. It does not start when the pointer tool is on, or when the bean tool is on with the
   * first combo entry chosen. That cell becomes both anchor and current corner, and pressed is
   * cleared on every exit, so later exits cannot start another drag.
   */
  public void mouseExited(MouseEvent e)
  {
    if(pressed
    && selecting == false
    && GridCell.class.isAssignableFrom(e.getSource().getClass()))
    {
      if(e.getModifiers() == InputEvent.BUTTON1_MASK && gui.pointerToggle.isSelected() == false)
      {
        if(gui.beanTool.isSelected() && gui.beanCombo.getSelectedIndex() == 0)
          ;// Don't do anything here,
        else if(pressed)
        {
          GridCell p = (GridCell)e.getSource();

          selecting = true;
          clearHighlight();
          anchorCol = p.column;
          anchorRow = p.row;
          currentCol = p.column;
          currentRow = p.row;
        }
      }
    }

    pressed = false;
  }

  /**
   * On a left press, notes whether this panel was already selected, then selects it. When
   * skipSelection is set, the selection is skipped once and the flag is cleared.
   */
  public void mousePressed(MouseEvent e)
  {
    if(e.getModifiers() == InputEvent.BUTTON1_MASK)
    {
      pressed = true;
      wasCurrent = (gui.selectedComponent == this);
      if(!skipSelection)
        gui.setSelectedComponent(this);
      else
        skipSelection = false;
    }
  }

  /**
   * Ends a drag, or handles a plain click on an already selected panel, by creating the chosen
   * tool's component over the rectangle. For a plain click the released cell is both corners,
   * giving a one-cell area. The cells under the rectangle are hidden first because
   * addWithConstraints does not hide them.
   */
  public void mouseReleased(MouseEvent e)
  {
    if(!GridCell.class.isAssignableFrom(e.getSource().getClass()))
      return;
    GridCell p = (GridCell)e.getSource();
    if(e.getModifiers() == InputEvent.BUTTON1_MASK
    && (selecting || wasCurrent)
    && gui.pointerToggle.isSelected() == false)
    {
      if(gui.beanTool.isSelected() && gui.beanCombo.getSelectedIndex() == 0)
        ;// Don't do anything here,
      else
      {
        if(!selecting)
        {
          pressed = false;
          anchorCol = p.column;
          anchorRow = p.row;
          currentCol = p.column;
          currentRow = p.row;
        }

        gui.markModified();
        selecting = false;
        // The corners are put in order, so a drag up or to the left gives the same rectangle.
        // Example: anchor (3, 2) and current (1, 4) give columns 1 to 3 and rows 2 to 4, a 3 by 3
        // area.
        int startCol = Math.min(anchorCol, currentCol);
        int endCol = Math.max(anchorCol, currentCol);
        int startRow = Math.min(anchorRow, currentRow);
        int endRow = Math.max(anchorRow, currentRow);

        for(int i = startCol; i <= endCol; i++)
          for(int j = startRow; j <= endRow; j++)
          {
            GridCell g = cells.getCell(i, j);
            if(g != null && g.getSelected())
            {
              layout.remove(g);
              g.setSelected(false);
            }
          }

        Cell c = null;

        // Each tool builds its component over the rectangle with weight x 1. Weight y is 1 for
        // text area, label, tabbed pane, split pane, table, list and tree, and 0 for the rest. A
        // new panel takes the opposite tone and a grid as large as the rectangle.
        if(gui.panelToggle.isSelected())
        {
          c = new GridPanel(!shaded, endCol - startCol + 1, endRow - startRow + 1);
          addWithConstraints(c, startCol, startRow, endCol - startCol + 1, endRow - startRow + 1, 1, 0, GridBagConstraints.BOTH, GridBagConstraints.NORTH, new Insets(0,0,0,0));
        }
        else if(gui.buttonToggle.isSelected())
        {
          c = new CountedButton();
          addWithConstraints(c, startCol, startRow, endCol - startCol + 1, endRow - startRow + 1, 1, 0, GridBagConstraints.BOTH, GridBagConstraints.NORTH, new Insets(0,0,0,0));
        }
        else if(gui.toggleButtonTool.isSelected())
        {
          c = new ToggleButtonItem();
          addWithConstraints(c, startCol, startRow, endCol - startCol + 1, endRow - startRow + 1, 1, 0, GridBagConstraints.BOTH, GridBagConstraints.NORTH, new Insets(0,0,0,0));
        }
        else if(gui.checkBoxTool.isSelected())
        {
          c = new CheckBoxElement();
          addWithConstraints(c, startCol, startRow, endCol - startCol + 1, endRow - startRow + 1, 1, 0, GridBagConstraints.BOTH, GridBagConstraints.NORTH, new Insets(0,0,0,0));
        }
        else if(gui.radioButtonTool.isSelected())
        {
          c = new RadioButtonComponent();
          addWithConstraints(c, startCol, startRow, endCol - startCol + 1, endRow - startRow + 1, 1, 0, GridBagConstraints.BOTH, GridBagConstraints.NORTH, new Insets(0,0,0,0));
        }
        else if(gui.textFieldTool.isSelected())
        {
          c = new TextFieldType();
          addWithConstraints(c, startCol, startRow, endCol - startCol + 1, endRow - startRow + 1, 1, 0, GridBagConstraints.BOTH, GridBagConstraints.NORTH, new Insets(0,0,0,0));
        }
        else if(gui.textAreaTool.isSelected())
        {
          c = new TextAreaComponent();
          addWithConstraints(c, startCol, startRow, endCol - startCol + 1, endRow - startRow + 1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.NORTH, new Insets(0,0,0,0));
        }
        else if(gui.labelTool.isSelected())
        {
          c = new LabelItem();
          addWithConstraints(c, startCol, startRow, endCol - startCol + 1, endRow - startRow + 1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.NORTH, new Insets(0,0,0,0));
        }
        else if(gui.tabbedPaneTool.isSelected())
        {
          c = new TabPaneComponent(endCol - startCol + 1, endRow - startRow + 1);
          addWithConstraints(c, startCol, startRow, endCol - startCol + 1, endRow - startRow + 1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.NORTH, new Insets(0,0,0,0));
        }
        else if(gui.splitPaneTool.isSelected())
        {
          c = new SplitPaneItem(endCol - startCol + 1, endRow - startRow + 1);
          addWithConstraints(c, startCol, startRow, endCol - startCol + 1, endRow - startRow + 1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.NORTH, new Insets(0,0,0,0));
        }
        else if(gui.tableTool.isSelected())
        {
          c = new TableItem();
          addWithConstraints(c, startCol, startRow, endCol - startCol + 1, endRow - startRow + 1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.NORTH, new Insets(0,0,0,0));
        }
        else if(gui.comboBoxTool.isSelected())
        {
          c = new ComboBoxType();
          addWithConstraints(c, startCol, startRow, endCol - startCol + 1, endRow - startRow + 1, 1, 0, GridBagConstraints.BOTH, GridBagConstraints.NORTH, new Insets(0,0,0,0));
        }
        else if(gui.listTool.isSelected())
        {
          c = new ListElement();
          addWithConstraints(c, startCol, startRow, endCol - startCol + 1, endRow - startRow + 1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.NORTH, new Insets(0,0,0,0));
        }
        else if(gui.treeTool.isSelected())
        {
          c = new TreeItem();
          addWithConstraints(c, startCol, startRow, endCol - startCol + 1, endRow - startRow + 1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.NORTH, new Insets(0, 0, 0, 0));
        }
        else if(gui.progressBarTool.isSelected())
        {
          c = new ProgressBarElement();
          addWithConstraints(c, startCol, startRow, endCol - startCol + 1, endRow - startRow + 1, 1, 0, GridBagConstraints.BOTH, GridBagConstraints.NORTH, new Insets(0, 0, 0, 0));
        }
        else if(gui.sliderTool.isSelected())
        {
          c = new SliderItem();
          addWithConstraints(c, startCol, startRow, endCol - startCol + 1, endRow - startRow + 1, 1, 0, GridBagConstraints.BOTH, GridBagConstraints.NORTH, new Insets(0, 0, 0, 0));
        }
        else if(gui.beanTool.isSelected())
        {
          // Combo index 0 is not a bean, so the bean list index is one less. Index 0 does not
          // reach this point because of the check above.
          int beanIndex = gui.beanCombo.getSelectedIndex() - 1;
          if(beanIndex >= 0)
          {
            c = new CustomItem(gui.beanContext.getBean(beanIndex));
            addWithConstraints(c, startCol, startRow, endCol - startCol + 1, endRow - startRow + 1, 1, 0, GridBagConstraints.BOTH, GridBagConstraints.NORTH, new Insets(0, 0, 0, 0));
          }
        }

        if(c != null)
        {
          UndoManager.record(this, 1, c, null);
          gui.setSelectedComponent(c);
        }

        // When gui.selectTool is 1, the pointer tool is turned back on after each placement.
        if(gui.selectTool == 1)
          gui.pointerToggle.setSelected(true);

        revalidateAll();
      }
    }
  }

  /**
   * Invalidates this panel, its layout, its Swing parent and its owning cell, then asks the gui to
   * revalidate the build area so the change is laid out.
   */
  public void revalidateAll()
  {
    invalidate();
    layout.invalidate();

    if(getParent() != null)
      getParent().invalidate();

    if(getOwner() != null)
      getOwner().invalidate();

    gui.revalidateBuildArea();
  }

  /**
   * Darkens only the outline of the rectangle between anchor and current. It first covers the
   * anchor and current rows across all columns, then the anchor and current columns for rows
   * strictly between them, so the +1 and -1 keep the corners from being painted twice. Hidden
   * cells are skipped.
   */
  public void highlightSelection()
  {
    Color darkerColor = baseColor.darker();

    int endCol = Math.max(anchorCol, currentCol);
    int startCol = Math.min(anchorCol, currentCol);
    for(int i = startCol; i <= endCol; i++)
    {
      GridCell g = cells.getCell(i, anchorRow);
      if(g != null && g.getSelected())
        if(g.getBackground() != darkerColor)
          g.setBackground(darkerColor);
      g = cells.getCell(i, currentRow);
      if(g != null && g.getSelected())
        if(g.getBackground() != darkerColor)
          g.setBackground(darkerColor);
    }
    int endRow = Math.max(anchorRow, currentRow) - 1;
    int startRow = Math.min(anchorRow, currentRow) + 1;
    for(int j = startRow; j <= endRow; j++)
    {
      GridCell g = cells.getCell(anchorCol, j);
      if(g != null && g.getSelected())
        if(g.getBackground() != darkerColor)
          g.setBackground(darkerColor);
      g = cells.getCell(currentCol, j);
      if(g != null && g.getSelected())
        if(g.getBackground() != darkerColor)
          g.setBackground(darkerColor);
    }
  }

  /**
   * Undoes highlightSelection over the same outline, so it must run while anchor and current still
   * hold the values used to draw it.
   */
  public void clearHighlight()
  {
    int endCol = Math.max(anchorCol, currentCol);
    int startCol = Math.min(anchorCol, currentCol);
    for(int i = startCol; i <= endCol; i++)
    {
      GridCell g = cells.getCell(i, anchorRow);
      if(g != null && g.getSelected())
        if(g.getBackground() != baseColor)
          g.setBackground(baseColor);
      g = cells.getCell(i, currentRow);
      if(g != null && g.getSelected())
        if(g.getBackground() != baseColor)
          g.setBackground(baseColor);
    }
    int endRow = Math.max(anchorRow, currentRow) - 1;
    int startRow = Math.min(anchorRow, currentRow) + 1;
    for(int j = startRow; j <= endRow; j++)
    {
      GridCell g = cells.getCell(anchorCol, j);
      if(g != null && g.getSelected())
        if(g.getBackground() != baseColor)
          g.setBackground(baseColor);
      g = cells.getCell(currentCol, j);
      if(g != null && g.getSelected())
        if(g.getBackground() != baseColor)
          g.setBackground(baseColor);
    }
  }

  /**
   * On deselection, if the title field holds a new non-empty title and the bordered box is off,
   * the box is ticked, except inside a tab pane, where the title shows on the tab. After
   * super.setEditing, a locked panel or one inside a type 10 or 16 owner passes its state to
   * gui.setEditingEnabled. The second argument is true when the panel is locked or inside a type
   * 16 owner.
   */
  public void setEditing(boolean selected)
  {
    Cell parent = getOwner();

    if(parent != null && parent.getType() == 10)
      ((TabPaneComponent)parent).setHighlight(selected);

    if(!selected && gui.titleField.getText() != null
    && (title == null && gui.titleField.getText().length() > 0
    || (title != null && gui.titleField.getText().length() > 0 && gui.titleField.getText().compareTo(title) != 0))
    && gui.borderedCheckBox.isSelected() == false
    && (parent == null || !(parent.getType() == 10)))
    {
      gui.borderedCheckBox.setSelected(true);
    }

    super.setEditing(selected);

    boolean isParentTabPane = false;
    boolean isParentSplitPane = false;

    parent = getOwner();

    if(parent != null)
    {
      if(parent.getType() == 10 || parent.getType() == 16)
        isParentTabPane = true;
      if(parent.getType() == 16)
        isParentSplitPane = true;
    }

    if(isLocked() || isParentTabPane)
      gui.setEditingEnabled(selected, isLocked() || isParentSplitPane);
  }

  /**
   * Panels generated as their own class count as roots, so emitActionHandler does not descend
   * into them from the outside.
   */
  public boolean isActionable()
  {
    return !classFlag;
  }

  /**
   * Gives GridPane when useGridPane is set and plain JPanel otherwise. The generated code differs
   * in the same way throughout.
   */
  public String getSwingClass()
  {
    if(gui.useGridPane)
      return "GridPane";
    else
      return "JPanel";
  }

  public String getPrefix() { return "pn"; }
  public String getBaseName() { return "Panel"; }

  /**
   * Returns the shared counter, so every GridPanel gives the same value.
   */
  public int getIndex()
  {
    return instanceCount;
  }

  /**
   * Overwrites the counter for all panels at once.
   */
  public void setIndex(int n)
  {
    instanceCount = n;
  }

  public boolean supportsClassFlag()
  {
    return true;
  }

  /**
   * Returns the live Vector, so changes made through it bypass layout, the tree model and the
   * placeholder cells.
   */
  public Vector getChildren()
  {
    return children;
  }

  /**
   * Throws ArrayIndexOutOfBoundsException for an index outside 0 to getCount() - 1, as Vector.get
   * does.
   */
  public Cell getChild(int index)
  {
    return (Cell)children.get(index);
  }
}
