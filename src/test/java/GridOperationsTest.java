/*
 * Tests grid editing on a fresh form with a 20 by 20 grid: columns and rows inserted, split and
 * deleted from the arrow buttons, the cell popup and the header popups. It also covers
 * normalizing, adding tabs, copy, cut, paste and delete. roundTrip checks that each kind of action
 * undoes and redoes back to the exact Ui.xml text of the form.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class GridOperationsTest
{
  @Before
  public void setUp() throws Exception
  {
    Ui.fresh();
  }

  static void menu(javax.swing.AbstractButton item)
  {
    // Clicks on the event thread through Ui.run.
    Ui.run(() -> item.doClick());
  }

  @Test
  public void insertCellsPushesTheCellFromArrowsPopupAndHeaders()
  {
    Cell b = Ui.draw(gui.buttonToggle, gui.rootContainer, 2, 2, 3, 2);

    // A column inserted left of the selected cell moves it from x 2 to 3 and grows the grid from
    // 20 to 21 columns.
    menu(gui.leftButton);
    assertEquals(3, b.getState().getX());
    assertEquals(21, gui.rootContainer.gridX);
    // A column inserted to the right leaves x at 3 and the width at 2.
    menu(gui.rightButton);
    assertEquals(3, b.getState().getX());
    assertEquals(2, b.getState().getDx());
    menu(gui.upButton);
    assertEquals(3, b.getState().getY());

    Ui.rightClick(b.content);
    // The cell popup's fifth item adds a row that leaves y at 3 while the grid grows to 22 rows.
    menu(PopupMouseListener.menuItems[4]);
    assertEquals(3, b.getState().getY());
    assertEquals(22, gui.rootContainer.gridY);
    Ui.run(() -> PopupMouseListener.popupMenu.setVisible(false));

    ColumnPopupLabel column = (ColumnPopupLabel)gui.rootContainer.columnHeaders.getLabel(3);
    Ui.popupTrigger(column);
    menu(column.menuItems[1]);
    // Column 3 is b's start, so inserting there pushes b from 3 to 4.
    assertEquals("Insert Left at the cell's column pushes it", 4, b.getState().getX());
    RowMenuLabel row = (RowMenuLabel)gui.rootContainer.rowHeaders.getLabel(0);
    Ui.popupTrigger(row);
    // Row header 0 inserts a row that pushes b from row 3 to 4.
    menu(row.menuItems[2]);
    assertEquals(4, b.getState().getY());
    assertEquals("Undo Insert Row R", gui.undoMenuItem.getText());
  }

  @Test
  public void splitWidensTheCellAndDeleteTakesOnlyEmptyLines()
  {
    Cell b = Ui.draw(gui.buttonToggle, gui.rootContainer, 2, 2, 3, 3);
    ColumnPopupLabel column = (ColumnPopupLabel)gui.rootContainer.columnHeaders.getLabel(3);
    Ui.popupTrigger(column);
    // Splitting column 3, inside b's span 2–3, widens b from 2 to 3 and the grid to 21 columns.
    menu(column.menuItems[0]);
    assertEquals(3, b.getState().getDx());
    assertEquals(21, gui.rootContainer.gridX);

    ColumnPopupLabel start = (ColumnPopupLabel)gui.rootContainer.columnHeaders.getLabel(2);
    Ui.popupTrigger(start);
    // Delete is disabled on column 2 because b occupies it.
    assertFalse(start.menuItems[3].isEnabled());
    Ui.run(() -> start.popupMenu.setVisible(false));

    RowMenuLabel row = (RowMenuLabel)gui.rootContainer.rowHeaders.getLabel(2);
    Ui.popupTrigger(row);
    // Splitting row 2 stretches b from 2 to 3 rows.
    menu(row.menuItems[0]);
    assertEquals(3, b.getState().getDy());

    RowMenuLabel empty = (RowMenuLabel)gui.rootContainer.rowHeaders.getLabel(0);
    Ui.popupTrigger(empty);
    assertTrue(empty.menuItems[3].isEnabled());
    // Row 0 is empty, so deleting it shrinks the grid to 20 rows and moves b up from row 2 to 1
    // with its height 3 kept.
    menu(empty.menuItems[3]);
    assertEquals(20, gui.rootContainer.gridY);
    Cell copy = gui.rootContainer.getChild(0);
    assertEquals(1, copy.getState().getY());
    assertEquals(3, copy.getState().getDy());
  }

  @Test
  public void normalizeRemovesEmptyGridLinesAndKeepsEachCellOnce()
  {
    Cell panel = Ui.draw(gui.panelToggle, gui.rootContainer, 0, 0, 7, 7);
    Cell inner = Ui.draw(gui.labelTool, (GridPanel)panel, 3, 3, 4, 3);
    Ui.click(panel.content);
    // The 8 by 8 panel holds only a label at row 3, columns 3–4; removing empty lines leaves a 1
    // by 1 grid, and the two columns merge into one.
    menu(gui.normalizeMenuItem);

    GridPanel normalized = (GridPanel)gui.rootContainer.getChild(0);
    assertEquals(1, gui.rootContainer.getCount());
    assertEquals(1, normalized.getCount());
    assertEquals(1, normalized.gridX);
    assertEquals(1, normalized.gridY);
    assertEquals(inner.name, normalized.getChild(0).name);
    assertEquals(0, normalized.getChild(0).getState().getX());
    assertEquals(1, normalized.getChild(0).getState().getDx());
    assertEquals(1, gui.treeModel.getChildCount(gui.rootContainer.getTreeNode()));

    // Normalize All also normalizes the root, leaving one column.
    menu(gui.normalizeAllMenuItem);
    assertEquals(1, gui.rootContainer.gridX);
    assertEquals(1, gui.rootContainer.getCount());
  }

  @Test
  public void addTabFromThePopupAndFromTheEditMenu()
  {
    TabPaneComponent tabs = (TabPaneComponent)Ui.draw(gui.tabbedPaneTool, gui.rootContainer, 0, 0, 5, 5);
    // A new tabbed pane starts with two tabs.
    assertEquals(2, tabs.getCount());
    assertTrue(gui.addTabMenuItem.isVisible());

    // A right-click beside the tabs, not on one, opens the pane's popup.
    Ui.mouse(tabs, java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.InputEvent.BUTTON3_MASK,
      tabs.getWidth() - 10, 6);
    assertTrue(PopupMouseListener.popupMenu.isVisible());
    // The seventh popup item adds a third tab.
    menu(PopupMouseListener.menuItems[6]);
    Ui.run(() -> PopupMouseListener.popupMenu.setVisible(false));
    Ui.mouse(tabs, java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.InputEvent.BUTTON1_MASK,
      tabs.getWidth() - 10, 6);
    assertSame(tabs, gui.selectedComponent);
    assertTrue(gui.addTabMenuItem.isVisible());
    // The Edit menu adds a fourth tab, titled "new"; countNodes is 5, the pane plus its four tabs.
    menu(gui.addTabMenuItem);

    assertEquals(4, tabs.getCount());
    assertEquals("new", tabs.tab.getTitleAt(3));
    assertEquals(5, tabs.countNodes());

    Ui.draw(gui.buttonToggle, gui.rootContainer, 8, 8, 8, 8);
    // Add Tab is hidden once the selection is not a tabbed pane.
    assertFalse(gui.addTabMenuItem.isVisible());
  }

  @Test
  public void deleteCopyCutAndPasteOntoAnEmptySquare() throws Exception
  {
    Cell b = Ui.draw(gui.buttonToggle, gui.rootContainer, 0, 0, 1, 0);
    menu(gui.copyMenuItem);
    Ui.rightClick(gui.rootContainer.cells.getCell(5, 5));
    // On an empty square the popup offers Paste.
    assertTrue(PopupMouseListener.menuItems[8].isVisible());
    menu(PopupMouseListener.menuItems[8]);
    Ui.run(() -> PopupMouseListener.popupMenu.setVisible(false));

    assertEquals(2, gui.rootContainer.getCount());
    Cell pasted = gui.rootContainer.getChild(1);
    assertNotSame(b, pasted);
    // The copy lands on the clicked square as a new cell that keeps b's width of 2.
    assertEquals(5, pasted.getState().getX());
    assertEquals(5, pasted.getState().getY());
    assertEquals(2, pasted.getState().getDx());

    Ui.click(b.content);
    menu(gui.cutMenuItem);
    assertEquals(1, gui.rootContainer.getCount());
    Ui.rightClick(gui.rootContainer.cells.getCell(0, 9));
    menu(PopupMouseListener.menuItems[8]);
    Ui.run(() -> PopupMouseListener.popupMenu.setVisible(false));
    // A cut cell is pasted back under its old name.
    assertEquals(b.name, gui.rootContainer.getChild(1).name);

    Cell panel = Ui.draw(gui.panelToggle, gui.rootContainer, 10, 10, 14, 14);
    Ui.draw(gui.labelTool, (GridPanel)panel, 1, 1, 1, 1);
    Ui.click(panel.content);
    List<String> asked = Ui.withDialogs(() -> gui.deleteMenuItem.doClick(), Ui.press("No"));
    // A container that holds cells asks before being deleted; No keeps it in place.
    assertTrue(asked.get(0).contains("delete the container"));
    assertSame(gui.rootContainer, panel.getOwner());
    Ui.withDialogs(() -> gui.deleteMenuItem.doClick(), Ui.press("Yes"));
    // The panel goes together with its label, leaving the two pasted buttons.
    assertEquals(2, gui.rootContainer.getCount());
    assertEquals(2, gui.treeModel.getChildCount(gui.rootContainer.getTreeNode()));
  }

  void roundTrip(String label, Runnable action)
  {
    // action must change the form and be recorded under label; undo must restore the exact text
    // from before, and redo the exact text from after.
    String before = Ui.xml();
    action.run();
    String after = Ui.xml();
    assertFalse(label, before.equals(after));
    assertEquals("Undo " + label, gui.undoMenuItem.getText());
    menu(gui.undoMenuItem);
    assertEquals(label, before, Ui.xml());
    assertEquals("Redo " + label, gui.redoMenuItem.getText());
    menu(gui.redoMenuItem);
    assertEquals(label, after, Ui.xml());
  }

  @Test
  public void undoAndRedoRestoreTheFormForEachActionKind()
  {
    Cell panel = Ui.draw(gui.panelToggle, gui.rootContainer, 0, 0, 9, 9);
    GridPanel grid = (GridPanel)panel;
    Cell b = Ui.draw(gui.buttonToggle, grid, 2, 2, 3, 2);
    String start = Ui.xml();
    // Undoing the draw empties the panel, and redoing it restores the identical form.
    menu(gui.undoMenuItem);
    assertEquals(0, grid.getCount());
    menu(gui.redoMenuItem);
    assertEquals(start, Ui.xml());
    b = grid.getChild(0);
    Cell button = b;

    roundTrip("Move", () -> Ui.drag(button.content, GridCell.size, GridCell.size));
    String moved = Ui.xml();
    roundTrip("Resize", () -> Ui.drag(button.southHandle, 0, GridCell.size));
    menu(gui.undoMenuItem);
    menu(gui.undoMenuItem);
    menu(gui.redoMenuItem);
    // Two undos remove the resize and the move; one redo brings back only the move, which must
    // match the text saved right after it.
    assertEquals("a redone move keeps its own place after later edits", moved, Ui.xml());
    menu(gui.redoMenuItem);
    // Selecting the button again commits the typed title.
    roundTrip("Title", () -> Ui.run(() -> { gui.titleField.setText("Go"); gui.setSelectedComponent(button); }));
    roundTrip("Name", () -> Ui.run(() -> { gui.nameField.setText("Start"); gui.setSelectedComponent(button); }));
    roundTrip("WeightX", () -> menu(gui.weightX));
    roundTrip("Fill", () -> menu(gui.fillHorizontal));
    roundTrip("Anchor", () -> menu(gui.anchorWest));
    roundTrip("Insets", () -> menu(gui.insetsPanel.leftIncrement));
    roundTrip("Insert Col L", () -> menu(gui.leftButton));
    roundTrip("Insert Row R", () -> menu(gui.downButton));
    // The button is selected again so Delete removes it.
    Ui.click(button.content);
    roundTrip("Delete", () -> menu(gui.deleteMenuItem));
    // The panel is selected for the border, class, scrollbars and normalize round trips.
    Ui.click(panel.content);
    roundTrip("Bordered", () -> menu(gui.borderedCheckBox));
    roundTrip("Class", () -> menu(gui.classCheckBox));
    roundTrip("ScrollBars", () -> menu(gui.scrollbarsCheckBox));
    roundTrip("Normalize", () -> menu(gui.normalizeMenuItem));

    ColumnPopupLabel column = (ColumnPopupLabel)gui.rootContainer.columnHeaders.getLabel(12);
    // The header popup is opened once, and its items serve both column round trips.
    Ui.popupTrigger(column);
    roundTrip("Split Col", () -> menu(column.menuItems[0]));
    roundTrip("Delete Col", () -> menu(column.menuItems[3]));
    RowMenuLabel row = (RowMenuLabel)gui.rootContainer.rowHeaders.getLabel(12);
    Ui.popupTrigger(row);
    roundTrip("Split Row", () -> menu(row.menuItems[0]));
    roundTrip("Insert Row L", () -> menu(row.menuItems[1]));
    roundTrip("Delete Row", () -> menu(row.menuItems[3]));
  }
}
