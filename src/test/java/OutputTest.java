/*
 * Checks the code that the form generators produce. Each test starts on a new form, draws cells
 * with simulated drags, drives one menu item and inspects the result. Exported Java files are
 * checked for their header and compiled in process with the system compiler, and previews are read
 * from the source or test window. The last test shows that an eleven-node form is refused before
 * any window or file chooser opens.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.tools.ToolProvider;

import org.junit.Before;
import org.junit.Test;

public class OutputTest
{
  @Before
  public void setUp() throws Exception
  {
    // The program is started only once, and this resets it to an empty, unmodified form with the
    // pointer tool chosen.
    Ui.fresh();
  }

  /** Exports through the menu item into a new folder and returns the written file. */
  static File export(JMenuItem item, String className) throws Exception
  {
    // A new folder for each export keeps the frame and dialog exports of one form, and their class
    // files, apart.
    File folder = Files.createTempDirectory(Ui.dir.toPath(), "export").toFile();
    Ui.withDialogs(() -> item.doClick(), FormFilesTest.choose(new File(folder, className)));
    // The chooser is given the bare class name, so this relies on the export adding the .java
    // suffix.
    return new File(folder, className + ".java");
  }

  static void assertCompiles(File source)
  {
    ByteArrayOutputStream err = new ByteArrayOutputStream();
    // Compiler messages go to err. Having target/test-classes on the class path lets generated
    // code resolve test classes such as the bean, and -d puts the class files beside the source.
    int rc = ToolProvider.getSystemJavaCompiler().run(null, null, err, "-nowarn",
      "-cp", "target/test-classes", "-d", source.getParent(), source.getPath());
    // The captured messages become the failure text, and a return code of zero means the compile
    // succeeded.
    assertEquals(err.toString(), 0, rc);
  }

  /** Root, nine leaf cells: ten nodes. */
  static void buildFirstForm()
  {
    javax.swing.AbstractButton[] tools = {gui.buttonToggle, gui.toggleButtonTool,
      gui.checkBoxTool, gui.radioButtonTool, gui.textFieldTool, gui.textAreaTool, gui.labelTool,
      gui.tableTool, gui.comboBoxTool};
    for (int i = 0; i < tools.length; i++)
    {
      // Cell i covers columns 2i to 2i+1 of row 0, so the ninth tool (i = 8) ends at column 17,
      // inside the default 20-column grid.
      Ui.draw(tools[i], gui.rootContainer, 2 * i, 0, 2 * i + 1, 1);
      EditingTest.type(gui.titleField, "T" + i);
    }
    // These act on the selected cell, which after the loop is the last one drawn, the combo box.
    Ui.run(() -> gui.scrollbarsCheckBox.doClick());
    Ui.run(() -> gui.selectedComponent.content.setBackground(new java.awt.Color(9, 8, 7)));
  }

  /** Root, a class panel holding a list and a tree, a progress bar, a slider, a split pane, a bean. */
  static void buildSecondForm()
  {
    GridPanel panel = (GridPanel)Ui.draw(gui.panelToggle, gui.rootContainer, 0, 0, 5, 5);
    Ui.run(() -> gui.classCheckBox.doClick());
    Ui.draw(gui.listTool, panel, 0, 0, 1, 1);
    Ui.run(() -> gui.scrollbarsCheckBox.doClick());
    Ui.draw(gui.treeTool, panel, 2, 2, 3, 3);
    Ui.draw(gui.progressBarTool, gui.rootContainer, 7, 0, 9, 0);
    Ui.draw(gui.sliderTool, gui.rootContainer, 7, 2, 9, 2);
    Ui.draw(gui.splitPaneTool, gui.rootContainer, 0, 7, 5, 12);
    // The bean choice must be made before drawing, since the draw only clicks the tool and does
    // not pick from the combo.
    Ui.run(() -> { gui.beanTool.doClick(); gui.beanCombo.setSelectedIndex(1); });
    Ui.draw(gui.beanTool, gui.rootContainer, 7, 7, 9, 7);
  }

  @Test
  public void theExportsWriteClassesThatCompileForEveryCellType() throws Exception
  {
    buildFirstForm();
    File frame = export(gui.saveAsFrameMenuItem, "FirstForm");
    String code = new String(Files.readAllBytes(frame.toPath()));
    assertTrue(code.startsWith("//====="));
    assertTrue(code.contains("UNREGISTERED"));
    assertTrue(code.contains("public class FirstForm extends JFrame"));
    assertCompiles(frame);
    assertCompiles(export(gui.saveAsDialogMenuItem, "FirstDialog"));

    Ui.fresh();
    buildSecondForm();
    assertEquals(10, gui.rootContainer.countNodes());
    File applet = export(gui.saveAsAppletMenuItem, "SecondForm");
    assertTrue(new File(applet.getParentFile(), "SecondForm.html").exists());
    assertCompiles(applet);

    Ui.fresh();
    Ui.draw(gui.tabbedPaneTool, gui.rootContainer, 0, 0, 5, 5);
    // On a fresh form the tabbed pane is the root's first child, and its first child is the grid
    // of the first tab.
    Ui.draw(gui.buttonToggle, (GridPanel)((TabPaneComponent)gui.rootContainer.getChild(0)).getChild(0), 1, 1, 1, 1);
    assertCompiles(export(gui.saveAsDialogMenuItem, "ThirdForm"));
  }

  @Test
  public void viewSourceShowsTheDeclarations() throws Exception
  {
    buildFirstForm();
    Ui.run(() -> gui.viewSourceMenuItem.doClick());
    IconFrame window = Ui.window("Source");
    assertNotNull(window);
    String shown = Ui.find(window, javax.swing.JTextArea.class).getText();
    for (int i = 0; i < gui.rootContainer.getCount(); i++)
    {
      Cell c = gui.rootContainer.getChild(i);
      assertTrue(shown.contains(c.getSwingClass() + " " + c.getVarName() + ";"));
    }
    assertTrue(shown.contains("new JTable"));
    window.dispose();
  }

  @Test
  public void testOpensALiveWindowBuiltFromTheForm() throws Exception
  {
    Ui.draw(gui.buttonToggle, gui.rootContainer, 0, 0, 1, 0);
    EditingTest.type(gui.titleField, "Live");
    Ui.draw(gui.tabbedPaneTool, gui.rootContainer, 0, 2, 4, 6);
    Ui.run(() -> gui.testMenuItem.doClick());

    IconFrame window = Ui.window("Test");
    assertNotNull(window);
    JButton button = Ui.find(window, JButton.class);
    assertEquals("Live", button.getText());
    assertEquals(2, Ui.find(window, JTabbedPane.class).getTabCount());
    window.dispose();
  }

  @Test
  public void anElevenNodeFormIsRefusedWhileUnregistered() throws Exception
  {
    for (int i = 0; i < 10; i++)
      Ui.draw(gui.labelTool, gui.rootContainer, i, 0, i, 0);
    assertEquals(11, gui.rootContainer.countNodes());
    // Counting frames shows that the refusal opens no source window.
    int frames = Frame.getFrames().length;

    List<String> said = Ui.withDialogs(() -> gui.viewSourceMenuItem.doClick(), Ui.press("OK"));
    assertTrue(said.get(0).contains("Maximim number of components"));
    assertEquals(frames, Frame.getFrames().length);

    // The refusal is the only dialog: no file chooser follows it.
    said = Ui.withDialogs(() -> gui.saveAsFrameMenuItem.doClick(), Ui.press("OK"));
    // With one handler given, a second modal dialog such as a file chooser would leave the action
    // blocked and withDialogs would fail; the count of one confirms that no later dialog was seen.
    assertEquals(1, said.size());
    assertTrue(said.get(0).contains("The code is not saved!"));
    assertFalse(gui.isRegistered());
  }
}
