/*
 * Covers the options dialog, the help pages, registration and the unregistered banner, each driven
 * from its menu item or button on the event thread. Options are applied through OptionsFrame and
 * read back from the test's own copy of the settings file. The finally block puts the earlier
 * values back because later tests rely on a 20-square grid. output captures what an action prints,
 * for actions that report to standard output rather than in a dialog.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

public class SettingsHelpTest
{
  @Before
  public void setUp() throws Exception
  {
    Ui.fresh();
  }

  /** Prints what the action writes to standard output. */
  static String output(Runnable action)
  {
    PrintStream old = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Autoflush makes each println reach the buffer before the buffer is read.
    System.setOut(new PrintStream(out, true));
    try
    {
      Ui.run(action);
    }
    finally
    {
      // This is restored in finally so that a failing action does not leave later output captured.
      System.setOut(old);
    }
    return out.toString();
  }

  static void setOptions(String tabSize, int width)
  {
    Ui.run(() -> {
      gui.optionsMenuItem.doClick();
      OptionsFrame o = OptionsFrame.instance;
      assertEquals(4, o.tabbedPane.getTabCount());
      o.tabSizeField.setText(tabSize);
      o.buildWidthField.setText(String.valueOf(width));
      o.okButton.doClick();
    });
  }

  @Test
  public void optionsOkWritesTheSettingsAndTheNextOutputFollowsThem() throws Exception
  {
    try
    {
      setOptions("6", 12);
      String settings = new String(Files.readAllBytes(new File(Ui.dir, "settings").toPath()));
      // The settings file stores each entry as name^value^.
      assertTrue(settings.contains("TabSize^6^"));
      assertTrue(settings.contains("BuildAreaInitX^12^"));
      assertEquals(null, OptionsFrame.instance);
      // An empty tab size is not applied, so the previous 6 stays.
      setOptions("", 12);
      assertEquals(6, gui.tabSize);
      assertEquals(null, OptionsFrame.instance);

      Ui.run(() -> gui.newMenuItem.doClick());
      // A new form takes its width from the option just set.
      assertEquals(12, gui.rootContainer.gridX);
      Ui.draw(gui.buttonToggle, gui.rootContainer, 0, 0, 0, 0);
      Ui.draw(gui.panelToggle, gui.rootContainer, 2, 2, 4, 4);
      Ui.run(() -> gui.classCheckBox.doClick());
      Ui.run(() -> gui.viewSourceMenuItem.doClick());
      IconFrame window = Ui.window("Source");
      String shown = Ui.find(window, javax.swing.JTextArea.class).getText();
      window.dispose();
      // The source window shows line breaks as '|'.
      assertTrue(shown, shown.contains("|      public Panel1()"));
    }
    finally
    {
      // The width 20 matches the default grid width that StartTest asserts.
      setOptions("3", 20);
    }
  }

  /** The page reads without scrolling sideways. */
  static boolean fitsItsWidth(HelpWindow help)
  {
    // This is read on the event thread, since scroll bar visibility is Swing state.
    return Ui.get(() -> !help.scrollPane.getHorizontalScrollBar().isVisible());
  }

  @Test
  public void helpPagesShowTheirRowsAndPageThroughTheTutorial() throws Exception
  {
    Ui.run(() -> gui.tutorialMenuItem.doClick());
    HelpWindow help = HelpWindow.current;
    assertNotNull(help);
    assertTrue(Ui.texts(help.pagePanel).contains("1. Pick a component"));
    assertTrue(fitsItsWidth(help));
    assertTrue(help.nextButton.isEnabled());
    // The first page has no previous page; after one Next the tutorial is on its last page.
    assertFalse(help.prevButton.isEnabled());

    Ui.run(() -> help.nextButton.doClick());
    assertTrue(Ui.texts(help.pagePanel).contains("Operations &gt; Test"));
    assertTrue(fitsItsWidth(help));
    assertFalse(help.nextButton.isEnabled());
    Ui.run(() -> Ui.button(help.pagePanel, "<html><body><u>Back to the start</u></body></html>").doClick());
    assertEquals(1, help.pageNumber);

    // The path is relative to the working folder. The file's presence marks the tutorial to show
    // on startup, and the second click removes it again.
    File auto = new File("help/tutorial/auto");
    Ui.run(() -> help.showOnStartup.doClick());
    assertTrue(auto.exists());
    Ui.run(() -> help.showOnStartup.doClick());
    assertFalse(auto.exists());
    Ui.run(() -> help.closeButton.doClick());

    Ui.run(() -> gui.aboutMenuItem.doClick());
    assertTrue(Ui.texts(HelpWindow.current.pagePanel).contains("Unregistered Version"));
    // The home page link is not opened here, and the failure is reported in a dialog, which OK
    // closes.
    List<String> said = Ui.withDialogs(() -> Ui.button(HelpWindow.current.pagePanel,
      "<html><body><u>Home page</u></body></html>").doClick(), Ui.press("OK"));
    assertTrue(said.get(0), said.get(0).contains("Can't open http://www.formdesigner.example/"));
    Ui.run(() -> gui.contentsMenuItem.doClick());
    assertTrue(Ui.texts(HelpWindow.current.pagePanel).contains("The File menu creates"));
    assertTrue(fitsItsWidth(HelpWindow.current));
    Ui.run(() -> gui.reportBugMenuItem.doClick());
    assertTrue(Ui.texts(HelpWindow.current.pagePanel).contains("Report a bug"));
    assertTrue(fitsItsWidth(HelpWindow.current));
    Ui.run(() -> HelpWindow.current.closeButton.doClick());
  }

  @Test
  public void aWrongKeyIsRefusedAndNothingIsWritten() throws Exception
  {
    Ui.run(() -> gui.registrationMenuItem.doClick());
    // The dialog is found among the showing windows.
    RegistrationDialog dialog = null;
    for (Window w : Window.getWindows())
      if (w instanceof RegistrationDialog && w.isShowing())
        dialog = (RegistrationDialog)w;
    assertNotNull(dialog);
    RegistrationDialog.KeyEntryPanel panel = (RegistrationDialog.KeyEntryPanel)dialog.panel;
    Ui.run(() -> { panel.nameField.setText("Someone"); panel.keyField.setText("A-B-123-1-x"); });

    List<String> said = Ui.withDialogs(() -> panel.okButton.doClick(), Ui.press("OK"));
    assertTrue(said.get(0).contains("The License Key is not valid"));
    // A refused key leaves the program unregistered, writes no license file and keeps the banner.
    assertFalse(gui.isRegistered());
    assertFalse(new File("config/license").exists());
    assertTrue(gui.unregisteredLabel.isVisible());

    // The site button prints the purchase address to standard output.
    String out = output(() -> panel.siteButton.doClick());
    assertTrue(out, out.contains("http://www.vendor.example/purchase.html"));
    Ui.run(() -> panel.cancelButton.doClick());
  }

  @Test
  public void theBannerHandsThePurchaseAddressOnAndTheProgramStaysUp()
  {
    // A single click at (2, 2) is sent straight to the label. The failed open is printed rather
    // than shown in a dialog, and the main frame stays up.
    String out = output(() -> gui.unregisteredLabel.dispatchEvent(new java.awt.event.MouseEvent(
      gui.unregisteredLabel, java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 1, false)));
    assertTrue(out, out.contains("Can't open http://www.formdesigner.example/purchase.html"));
    assertTrue(gui.frame.isShowing());
  }
}
