/*
 * Tests saving and opening form files, the sample forms, the recent-file list and the save prompts
 * through the menu items. Each dialog a menu action opens is answered by the Ui.withDialogs
 * handler given for it, in the order the dialogs appear. A form's Ui.xml text from before a save
 * is compared with the text after it is reopened.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

import org.junit.Before;
import org.junit.Test;

public class FormFilesTest
{
  @Before
  public void setUp() throws Exception
  {
    Ui.fresh();
  }

  static Consumer<JDialog> choose(File f)
  {
    // Picks f in the dialog's file chooser and approves it, as the approve button would.
    return d -> {
      JFileChooser chooser = Ui.find(d, JFileChooser.class);
      chooser.setSelectedFile(f);
      chooser.approveSelection();
    };
  }

  /** A form holding every cell type the layout file stores, with titles, flags and a colour. */
  static void buildEveryCellType()
  {
    GridPanel root = gui.rootContainer;
    // A drawn cell becomes selected, so the title and class box below apply to this panel.
    GridPanel panel = (GridPanel)Ui.draw(gui.panelToggle, root, 0, 0, 5, 5);
    EditingTest.type(gui.titleField, "Inner");
    Ui.run(() -> gui.classCheckBox.doClick());
    Ui.draw(gui.buttonToggle, panel, 1, 1, 2, 1);
    EditingTest.type(gui.titleField, "Go");
    Ui.run(() -> ((javax.swing.JButton)gui.selectedComponent.content).setBackground(new Color(1, 2, 3)));
    // Quotes, angle brackets, a slash and an entity in the tooltip check that the file gives back
    // the exact text.
    Ui.run(() -> ((javax.swing.JButton)gui.selectedComponent.content).setToolTipText("Don't <a/b=c> \"&#60;"));
    javax.swing.AbstractButton[] tools = {gui.toggleButtonTool, gui.checkBoxTool,
      gui.radioButtonTool, gui.textFieldTool, gui.textAreaTool, gui.labelTool, gui.tableTool,
      gui.comboBoxTool, gui.listTool, gui.treeTool, gui.progressBarTool, gui.sliderTool};
    for (int i = 0; i < tools.length; i++)
      Ui.draw(tools[i], root, 7 + i % 6, 2 * (i / 6), 7 + i % 6, 2 * (i / 6));
    Ui.run(() -> gui.scrollbarsCheckBox.doClick());
    Ui.draw(gui.tabbedPaneTool, root, 0, 8, 5, 13);
    Ui.draw(gui.splitPaneTool, root, 7, 8, 12, 13);
    // A click on an empty square of the root selects the root, so "Form" becomes the form's title.
    Ui.click(root.cells.getCell(19, 19));
    EditingTest.type(gui.titleField, "Form");
  }

  @Test
  public void saveThenOpenRebuildsTheFormCellByCell() throws Exception
  {
    buildEveryCellType();
    String saved = Ui.xml();
    File file = new File(Ui.dir, "every");

    // The name is given without an extension, and ".jvd" is added to the written file's name.
    Ui.withDialogs(() -> gui.saveAsMenuItem.doClick(), choose(file));
    File written = new File(Ui.dir, "every.jvd");
    assertTrue(written.exists());
    assertFalse(gui.modified);
    assertTrue(gui.frame.getTitle().endsWith("[every.jvd]"));

    // The save cleared the modified flag, so New asks nothing here.
    Ui.run(() -> gui.newMenuItem.doClick());
    assertEquals(0, gui.rootContainer.getCount());
    Ui.withDialogs(() -> gui.openMenuItem.doClick(), choose(written));

    assertEquals(saved, Ui.xml());
    GridPanel panel = (GridPanel)gui.rootContainer.getChild(0);
    assertEquals("Inner", panel.title);
    assertTrue(panel.bordered);
    assertTrue(panel.classFlag);
    assertEquals(new Color(1, 2, 3), panel.getChild(0).content.getBackground());
    assertEquals("Don't <a/b=c> \"&#60;", ((javax.swing.JButton)panel.getChild(0).content).getToolTipText());
    assertEquals("Form", gui.rootContainer.title);
    assertEquals("Form", gui.titleField.getText());
    assertSame(gui.rootContainer, gui.selectedComponent);
    // 15 outline children: the panel, the twelve drawn tools, the tabbed pane and the split pane.
    assertEquals(15, gui.treeModel.getChildCount(gui.rootContainer.getTreeNode()));

    Ui.draw(gui.buttonToggle, gui.rootContainer, 19, 0, 19, 0);
    // The second dialog asks whether to overwrite; answering No leaves the form unsaved and still
    // modified.
    List<String> asked = Ui.withDialogs(() -> gui.saveAsMenuItem.doClick(), choose(file), Ui.press("No"));
    assertTrue(asked.get(1).contains("File already exists. Overwrite?"));
    assertTrue(gui.modified);

    // A file cut off inside its first tag, as a save on a full disk leaves it, opens empty.
    File cut = new File(Ui.dir, "cut.jvd");
    // Keeps only the first 100 bytes of the saved file.
    Files.write(cut.toPath(), Arrays.copyOf(Files.readAllBytes(written.toPath()), 100));
    // The first dialog asks whether to save the changed form (No), and the second is the file
    // chooser.
    Ui.withDialogs(() -> gui.openMenuItem.doClick(), Ui.press("No"), choose(cut));
    assertEquals(0, gui.rootContainer.getCount());
  }

  @Test
  public void eachSampleLoadsItsForm() throws Exception
  {
    Ui.run(() -> gui.sample1MenuItem.doClick());
    assertEquals(1, gui.rootContainer.getCount());
    assertEquals("Yes", gui.rootContainer.getChild(0).title);

    Ui.run(() -> gui.sample2MenuItem.doClick());
    GridPanel info = (GridPanel)gui.rootContainer.getChild(0);
    assertEquals("Client Info", info.title);
    assertTrue(info.bordered);
    assertEquals(4, info.getCount());
    assertEquals("Accept", gui.rootContainer.getChild(1).title);

    Ui.run(() -> gui.sample3MenuItem.doClick());
    TabPaneComponent tabs = (TabPaneComponent)((GridPanel)gui.rootContainer.getChild(2)).getChild(0);
    assertEquals(1, tabs.getCount());
    assertEquals("Client", tabs.tab.getTitleAt(0));
    assertEquals(23, ((GridPanel)tabs.getChild(0)).getCount());

    Ui.run(() -> gui.sample4MenuItem.doClick());
    assertEquals(6, gui.rootContainer.getCount());
    assertSame(SplitPaneItem.class, gui.rootContainer.getChild(5).getClass());
    assertFalse(gui.modified);
    // A sample loads as an unmodified form named after its sample file.
    assertTrue(gui.frame.getTitle().endsWith("[sample4.jvd]"));
  }

  @Test
  public void savesGoToTheRecentListNewestFirstAndAClickReopens() throws Exception
  {
    File first = new File(Ui.dir, "first.jvd");
    File second = new File(Ui.dir, "second.jvd");
    Ui.draw(gui.buttonToggle, gui.rootContainer, 0, 0, 0, 0);
    Ui.withDialogs(() -> gui.saveMenuItem.doClick(), choose(first));
    Ui.draw(gui.labelTool, gui.rootContainer, 2, 2, 2, 2);
    Ui.withDialogs(() -> gui.saveAsMenuItem.doClick(), choose(second));

    // The history keeps absolute paths, newest first.
    assertEquals(second.getAbsolutePath(), Config.getHistory(0));
    assertEquals(first.getAbsolutePath(), Config.getHistory(1));
    assertEquals(first.getAbsolutePath(), gui.recentItems[1].getText());
    assertTrue(gui.recentItems[1].isVisible());

    Ui.run(() -> gui.recentItems[1].doClick());
    assertEquals(1, gui.rootContainer.getCount());
    assertSame(CountedButton.class, gui.rootContainer.getChild(0).getClass());

    second.delete();
    // Choosing a recent file that no longer exists leaves no current file and an untitled frame
    // title.
    Ui.run(() -> gui.recentItems[0].doClick());
    assertEquals(null, gui.currentFile);
    assertTrue(gui.frame.getTitle().endsWith("[untitled.jvd]"));
  }

  @Test
  public void newAsksToSaveAModifiedFormAndCancelKeepsIt() throws Exception
  {
    Ui.draw(gui.buttonToggle, gui.rootContainer, 0, 0, 0, 0);
    // Cancel at the save prompt stops New and keeps the form.
    List<String> asked = Ui.withDialogs(() -> gui.newMenuItem.doClick(), Ui.press("Cancel"));
    assertTrue(asked.get(0).contains("Do you want to save changes?"));
    assertEquals(1, gui.rootContainer.getCount());

    Ui.withDialogs(() -> gui.newMenuItem.doClick(), Ui.press("No"));
    assertEquals(0, gui.rootContainer.getCount());
    // A new form gets 20 columns again, and the undo history is cleared.
    assertEquals(20, gui.rootContainer.gridX);
    assertFalse(gui.undoMenuItem.isEnabled());
  }
}
