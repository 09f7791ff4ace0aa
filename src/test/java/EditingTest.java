/*
 * Drives the form builder through Ui helpers on a fresh form for each test. The tests draw a cell
 * with each palette tool, type names and titles, toggle property boxes, click layout buttons, drag
 * cells and their handles, and use the outline tree. They check the cell's stored state, the
 * constraints its container actually lays out, and the undo menu's text.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.tree.TreePath;

import org.junit.Before;
import org.junit.Test;

public class EditingTest
{
  @Before
  public void setUp() throws Exception
  {
    Ui.fresh();
  }

  static void type(JTextField field, String text)
  {
    // Sets the text, then sends a VK_ENTER press straight to each of the field's key listeners on
    // the event thread, as pressing Enter would; the listeners apply the value.
    Ui.run(() -> {
      field.setText(text);
      for (java.awt.event.KeyListener l : field.getKeyListeners())
        l.keyPressed(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
    });
  }

  static GridBagConstraints laidOut(Cell c)
  {
    GridPanel p = (GridPanel)c.getOwner();
    // Reads the constraints the owner's GridBagLayout really holds, so they can be compared with
    // the cell's stored state.
    return ((GridBagLayout)p.layout.getLayout()).getConstraints(c);
  }

  @Test
  public void eachPaletteToolDrawsASelectedNamedCellInTheOutline()
  {
    AbstractButton[] tools = {gui.panelToggle, gui.buttonToggle, gui.toggleButtonTool,
      gui.checkBoxTool, gui.radioButtonTool, gui.textFieldTool, gui.textAreaTool, gui.labelTool,
      gui.tableTool, gui.comboBoxTool, gui.listTool, gui.treeTool, gui.tabbedPaneTool,
      gui.splitPaneTool, gui.progressBarTool, gui.sliderTool};
    // Parallel to tools: tool i must create a cell of class kinds[i].
    Class[] kinds = {GridPanel.class, CountedButton.class, ToggleButtonItem.class,
      CheckBoxElement.class, RadioButtonComponent.class, TextFieldType.class,
      TextAreaComponent.class, LabelItem.class, TableItem.class, ComboBoxType.class,
      ListElement.class, TreeItem.class, TabPaneComponent.class, SplitPaneItem.class,
      ProgressBarElement.class, SliderItem.class};

    for (int i = 0; i < tools.length; i++)
    {
      // Tool i draws in column i from row 2*(i%8) to the row below it, so every cell is two rows
      // high (dy 2); tool 9, for example, spans column 9, rows 2 to 3.
      Cell c = Ui.draw(tools[i], gui.rootContainer, i, 2 * (i % 8), i, 2 * (i % 8) + 1);

      assertSame(kinds[i], c.getClass());
      assertSame(gui.rootContainer, c.getOwner());
      assertEquals(i, c.getState().getX());
      assertEquals(2, c.getState().getDy());
      assertTrue(c.name.startsWith(c.getBaseName()));
      assertEquals(c.name, gui.nameField.getText());
      // The outline lists the root's children in the order they were drawn.
      assertEquals(i, gui.treeModel.getIndexOfChild(gui.rootContainer.getTreeNode(), c.getTreeNode()));
      // A freshly drawn cell is selected, and the selected cell shows a yellow background.
      assertEquals(Color.yellow, c.getBackground());
      assertEquals("Undo Create", gui.undoMenuItem.getText());
    }
  }

  @Test
  public void nameAndTitleApplyOnEnterAndSurviveDeselectAndReselect()
  {
    Cell panel = Ui.draw(gui.panelToggle, gui.rootContainer, 0, 0, 3, 3);
    // A title given to an unbordered panel turns its border on.
    type(gui.titleField, "Client");
    Cell button = Ui.draw(gui.buttonToggle, gui.rootContainer, 5, 0, 6, 0);
    type(gui.nameField, "Ok");
    type(gui.titleField, "Press");

    // Clicking an empty square moves the selection away; reselecting the panel must reload its
    // title and border from the cell.
    Ui.click(gui.rootContainer.cells.getCell(10, 10));
    Ui.click(panel.content);
    assertEquals("Client", gui.titleField.getText());
    assertTrue(gui.borderedCheckBox.isSelected());
    Ui.click(button.content);

    assertSame(button, gui.selectedComponent);
    assertEquals("Ok", gui.nameField.getText());
    assertEquals("Press", gui.titleField.getText());
    assertEquals("Press", ((javax.swing.JButton)button.content).getText());
    assertEquals("Client", panel.title);
    assertTrue(panel.bordered);

    // The last edit was the button's title, so one undo empties it.
    Ui.run(() -> gui.undoMenuItem.doClick());
    assertEquals("", button.title);
  }

  @Test
  public void classAndScrollbarBoxesShowWhereTheCellSupportsThem()
  {
    // A list offers the scrollbars box but not the class box.
    Cell list = Ui.draw(gui.listTool, gui.rootContainer, 0, 0, 1, 1);
    assertTrue(gui.scrollbarsCheckBox.isVisible());
    assertFalse(gui.classCheckBox.isVisible());
    Ui.run(() -> gui.scrollbarsCheckBox.doClick());
    assertTrue(list.scrollable);

    Cell panel = Ui.draw(gui.panelToggle, gui.rootContainer, 3, 0, 4, 1);
    assertTrue(gui.classCheckBox.isVisible());
    Ui.run(() -> gui.classCheckBox.doClick());
    assertTrue(panel.classFlag);
    // The class box changes only the cell selected at the time of the click.
    assertFalse(list.classFlag);
  }

  @Test
  public void fillAnchorWeightAndInsetsRelayTheCellOnce()
  {
    Cell label = Ui.draw(gui.labelTool, gui.rootContainer, 2, 2, 3, 2);
    Ui.run(() -> {
      gui.fillVertical.doClick();
      gui.anchorSouthEast.doClick();
      gui.weightY.doClick();
      gui.insetsPanel.topIncrement.doClick();
      gui.insetsPanel.topIncrement.doClick();
      gui.insetsPanel.rightIncrement.doClick();
    });
    GridConstraints s = label.getState();

    // Still one cell: these edits change the label in place.
    assertEquals(1, gui.rootContainer.getCount());
    assertEquals(GridBagConstraints.HORIZONTAL, s.getFill());
    assertEquals(GridBagConstraints.SOUTHEAST, s.getAnchor());
    assertEquals(0, s.getWy());
    // Two top clicks and one right click give Insets(2, 0, 0, 1), in the order top, left, bottom,
    // right.
    assertEquals(new java.awt.Insets(2, 0, 0, 1), s.getInsets());
    // The layout holds the same anchor and insets, so the edits reached the GridBagLayout.
    GridBagConstraints laid = laidOut(label);
    assertEquals(GridBagConstraints.SOUTHEAST, laid.anchor);
    assertEquals(new java.awt.Insets(2, 0, 0, 1), laid.insets);

    // The flag is cleared first so that the typed inset alone must set it again.
    Ui.run(() -> gui.setModified(false));
    // Typing 4 replaces the left inset rather than adding to it.
    type(gui.insetsPanel.leftField, "4");
    assertEquals(4, label.getState().getInsets().left);
    assertTrue(gui.modified);
    assertEquals("Undo Insets", gui.undoMenuItem.getText());
  }

  @Test
  public void dragMovesAndResizesOnlyOntoFreeSquares()
  {
    Cell a = Ui.draw(gui.buttonToggle, gui.rootContainer, 0, 0, 1, 0);
    Cell b = Ui.draw(gui.buttonToggle, gui.rootContainer, 4, 0, 4, 0);
    // The pixel size of one grid square; drag distances are given in whole squares.
    int step = GridCell.size;

    // b starts at column 4, row 0; three squares right and two down give (7, 2).
    Ui.drag(b.content, 3 * step, 2 * step);
    assertEquals(7, b.getState().getX());
    assertEquals(2, b.getState().getY());
    assertEquals("Undo Move", gui.undoMenuItem.getText());

    Ui.drag(b.content, 0, -2 * step);
    Ui.drag(b.content, -7 * step, 0);
    // Back at row 0, seven squares left from column 7 would reach column 0, but a covers columns 0
    // and 1, so b stops at 2.
    assertEquals("the move stops short of the occupied squares", 2, b.getState().getX());
    assertEquals(0, b.getState().getY());

    Ui.click(a.content);
    Ui.drag(a.eastHandle, 2 * step, 0);
    // a covers columns 0 and 1 and b now sits at column 2, so a cannot grow wider than 2.
    assertEquals("the resize stops at the neighbour", 2, a.getState().getDx());
    // One square left and three down from width 2 and height 1 gives width 1 and height 4.
    Ui.drag(a.cornerHandle, -step, 3 * step);
    assertEquals(1, a.getState().getDx());
    assertEquals(4, a.getState().getDy());
    assertEquals("Undo Resize", gui.undoMenuItem.getText());
  }

  @Test
  public void theOutlineSelectsOnClickAndOpensTheCellPopupOnRightClick()
  {
    Cell tabs = Ui.draw(gui.tabbedPaneTool, gui.rootContainer, 0, 0, 5, 5);
    TabPaneComponent pane = (TabPaneComponent)tabs;
    Cell second = pane.getChild(1);
    Cell button = Ui.draw(gui.buttonToggle, gui.rootContainer, 8, 8, 8, 8);

    // Selecting the second tab's node in the tree must switch the tabbed pane to that tab and
    // select its cell.
    Ui.run(() -> gui.outlineTree.setSelectionPath(new TreePath(((CellTreeNode)second.getTreeNode()).getPath())));
    assertSame(second, pane.getChild(pane.tab.getSelectedIndex()));
    assertSame(second, gui.selectedComponent);

    // The root row is expanded so the button's node is shown and getPathBounds returns its
    // rectangle.
    Ui.run(() -> gui.outlineTree.expandRow(0));
    java.awt.Rectangle r = Ui.get(() -> gui.outlineTree.getPathBounds(new TreePath(((CellTreeNode)button.getTreeNode()).getPath())));
    // A right press 2 pixels inside the node's bounds reaches the tree's mouse handler.
    Ui.mouse(gui.outlineTree, java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.InputEvent.BUTTON3_MASK, r.x + 2, r.y + 2);
    assertSame(button, gui.selectedComponent);
    assertTrue(PopupMouseListener.popupMenu.isVisible());
    Ui.run(() -> PopupMouseListener.popupMenu.setVisible(false));
  }
}
