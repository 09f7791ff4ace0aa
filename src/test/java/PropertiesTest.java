/*
 * Exercises the properties window and bean loading. A drawn cell is selected, the Properties
 * button opens Bean.instance, and edits go through the table's own cell editors, so parsing,
 * popups and undo steps run as they do for a user. row and edit locate a property by its name in
 * column 0 and commit text through whatever editor that row supplies.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JSpinner;
import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

public class PropertiesTest
{
  @Before
  public void setUp() throws Exception
  {
    Ui.fresh();
  }

  static int row(JTable table, String property)
  {
    for (int i = 0; i < table.getRowCount(); i++)
      if (property.equals(table.getValueAt(i, 0)))
        return i;
    // Failing here names the missing property instead of going on to edit row -1.
    throw new AssertionError("no property " + property);
  }

  /** Edits a value through the table's own editor for that row, as a user does. */
  static void edit(JTable table, String property, String text)
  {
    Ui.run(() -> {
      int r = row(table, property);
      table.editCellAt(r, 1);
      java.awt.Component editor = table.getEditorComponent();
      // Some rows use a plain text field as their editor, and others use a composite such as the
      // insets editor, whose text field is found inside it.
      javax.swing.JTextField field = editor instanceof javax.swing.JTextField
        ? (javax.swing.JTextField)editor : Ui.find((java.awt.Container)editor, javax.swing.JTextField.class);
      field.setText(text);
      // Stopping the edit is what commits the text to the cell.
      table.getCellEditor().stopCellEditing();
    });
  }

  @Test
  public void thePropertiesWindowEditsTheSelectedCellUndoably()
  {
    Cell b = Ui.draw(gui.buttonToggle, gui.rootContainer, 1, 1, 3, 1);
    assertTrue("the Properties button shows its image", gui.propertiesButton.getWidth() > 16);
    Ui.run(() -> gui.propertiesButton.doClick());
    assertNotNull(Bean.instance);
    assertTrue(Bean.instance.isShowing());
    JTable table = Bean.instance.panel.table;

    edit(table, "background", "#ff0000");
    edit(table, "iconTextGap", "9");
    // This is not a number. The assertions below still expect 9, so a value that fails to parse
    // leaves the old one in place.
    edit(table, "iconTextGap", "nine");
    edit(table, "margin", "1,2,3,4");
    JButton button = (JButton)b.content;
    assertEquals(new Color(255, 0, 0), button.getBackground());
    assertEquals(9, button.getIconTextGap());
    assertEquals(new Insets(1, 2, 3, 4), button.getMargin());
    assertEquals("Undo Set Property", gui.undoMenuItem.getText());
    assertTrue(Ui.xml().contains("<property name=\"background\">#ff0000</property>"));

    // Three edits took effect, so two undos revert margin and iconTextGap and a third reverts
    // background; the failed edit added no undo step.
    Ui.run(() -> { gui.undoMenuItem.doClick(); gui.undoMenuItem.doClick(); });
    assertTrue(button.getIconTextGap() != 9);
    assertTrue(!new Insets(1, 2, 3, 4).equals(button.getMargin()));
    Ui.run(() -> gui.undoMenuItem.doClick());
    assertTrue(!new Color(255, 0, 0).equals(button.getBackground()));
    Ui.run(() -> gui.redoMenuItem.doClick());
    assertEquals(new Color(255, 0, 0), button.getBackground());

    Cell label = Ui.draw(gui.labelTool, gui.rootContainer, 5, 5, 5, 5);
    // Drawing a new cell moves the open window's target to it.
    assertSame(label, Bean.instance.target);
    Ui.run(() -> Bean.instance.windowClosing(null));
  }

  @Test
  public void theColourAndInsetsPickersPushTheirValuesToTheirEditors()
  {
    Ui.draw(gui.buttonToggle, gui.rootContainer, 1, 1, 1, 1);
    Ui.run(() -> gui.propertiesButton.doClick());
    JTable table = Bean.instance.panel.table;

    Ui.run(() -> {
      table.editCellAt(row(table, "margin"), 1);
      InsetsEditor editor = (InsetsEditor)table.getEditorComponent();
      editor.textField.setText("5,6,7,8");
      editor.button.doClick();
      assertTrue(editor.popupVisible);
      // The popup reads the text in Insets order (top, left, bottom, right), so bottom is 7 from
      // 5,6,7,8.
      assertEquals(7, editor.popup.bottomSpinner.getValue());
      editor.popup.bottomSpinner.setValue(11);
      // A spinner change is written back to the text at once.
      assertEquals("5,6,11,8", editor.textField.getText());
      java.awt.Component field = ((JSpinner.DefaultEditor)editor.popup.bottomSpinner.getEditor()).getTextField();
      // Enter in the spinner's own text field closes the popup.
      field.dispatchEvent(new java.awt.event.KeyEvent(field, java.awt.event.KeyEvent.KEY_PRESSED, 0, 0,
        java.awt.event.KeyEvent.VK_ENTER, '\n'));
      assertTrue(!editor.popupVisible);
      editor.stopCellEditing();

      table.editCellAt(row(table, "foreground"), 1);
      ColorEditor colors = (ColorEditor)table.getEditorComponent();
      colors.button.doClick();
      colors.popup.redSlider.setValue(10);
      colors.popup.greenSlider.setValue(20);
      colors.popup.blueSlider.setValue(30);
      colors.stopCellEditing();
    });
    JButton button = (JButton)gui.selectedComponent.content;
    assertEquals(new Insets(5, 6, 11, 8), button.getMargin());
    assertEquals(new Color(10, 20, 30), button.getForeground());
    Ui.run(() -> Bean.instance.windowClosing(null));
  }

  @Test
  public void aBeanJarInBeansIsOfferedAndDrawn()
  {
    // Index 1 holds the bean from the jar that Ui.start placed in beans/. That jar is deleted once
    // startup ends, so the entry was read at startup.
    assertEquals("testbeans.Gauge", gui.beanCombo.getItemAt(1));
    Ui.run(() -> gui.beanTool.doClick());
    assertTrue(gui.beanCombo.isEnabled());
    Ui.run(() -> gui.beanCombo.setSelectedIndex(1));

    Cell c = Ui.draw(gui.beanTool, gui.rootContainer, 2, 2, 4, 2);
    // assertSame on the class rules out a subclass.
    assertSame(CustomItem.class, c.getClass());
    assertEquals("testbeans.Gauge", c.content.getClass().getName());
    assertEquals("Gauge", c.getSwingClass());
    assertTrue(c.name.startsWith("Gauge"));
  }
}
