/*
 * Checks the state right after startup, and that cancelling the save prompt on quit keeps both the
 * window and the modified flag.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.util.List;

import org.junit.Test;

public class StartTest
{
  @Test
  public void theMainWindowOpensWithAnEmptyRootGridAndTheSplashHidden() throws Exception
  {
    Ui.fresh();

    assertTrue(gui.frame.isShowing());
    assertTrue(gui.frame.getTitle().endsWith(" - [untitled.jvd]"));
    String menus = "";
    // Null entries, which a menu bar returns for slots that do not hold a menu, are skipped.
    for (int i = 0; i < gui.frame.getJMenuBar().getMenuCount(); i++)
      if (gui.frame.getJMenuBar().getMenu(i) != null)
        menus += gui.frame.getJMenuBar().getMenu(i).getText() + " ";
    assertEquals("File Edit Operations Options Help ", menus);
    assertEquals(20, gui.rootContainer.gridX);
    assertEquals(20, gui.rootContainer.gridY);
    assertEquals(gui.rootContainer, ((CellTreeNode)gui.treeModel.getRoot()).cell);
    assertTrue(new java.io.File("userdata").isDirectory());
    // Every frame other than the main one must be hidden, which covers the splash.
    for (Frame f : Frame.getFrames())
      assertTrue(f == gui.frame || !f.isShowing());
  }

  @Test
  public void quitOnAModifiedFormAsksToSaveAndCancelKeepsTheWindow() throws Exception
  {
    Ui.fresh();
    Ui.draw(gui.buttonToggle, gui.rootContainer, 1, 1, 1, 1);

    // The exit item posts the closing event; the prompt comes when the event is handled.
    List<String> asked = Ui.withDialogs(() -> gui.exitMenuItem.doClick(), Ui.press("Cancel"));

    assertTrue(asked.get(0).contains("Do you want to save changes?"));
    assertTrue(gui.frame.isShowing());
    // Cancel drops the quit, so the unsaved changes stay marked.
    assertTrue(gui.modified);
  }
}
