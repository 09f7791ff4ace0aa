import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Drives the running program in the tests: starts it once through gui.main (with the settings and
 * the recent-file list on copies in a temporary folder), runs code on the event thread, answers the
 * modal dialogs it opens and sends mouse events to its cells.
 */
class Ui
{
  static File dir;

  static synchronized void start() throws Exception
  {
    if (gui.frame != null)
      return;
    dir = Files.createTempDirectory("designer").toFile();
    File settings = new File(dir, "settings");
    Files.copy(new File("config/settings").toPath(), settings.toPath());
    Config.settings = new TableReader(settings.getPath(), 2);
    Config.history = new TableReader(new File(dir, "filehist").getPath(), 1);
    // A bean jar lies in beans/ while the program starts, as a user would put one there.
    File jar = new File("beans/test-gauge.jar");
    jar.getParentFile().mkdirs();
    Manifest manifest = new Manifest();
    manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
    Attributes bean = new Attributes();
    bean.putValue("Java-Bean", "True");
    manifest.getEntries().put("testbeans/Gauge.class", bean);
    try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest))
    {
      out.putNextEntry(new JarEntry("testbeans/Gauge.class"));
      out.write(Files.readAllBytes(new File("target/test-classes/testbeans/Gauge.class").toPath()));
    }
    // A release's version can be as short as "21".
    String version = System.getProperty("java.version");
    System.setProperty("java.version", "21");
    try
    {
      run(() -> gui.main(new String[0]));
    }
    finally
    {
      System.setProperty("java.version", version);
      jar.delete();
    }
  }

  /** A new, unmodified form with the pointer tool chosen. */
  static void fresh() throws Exception
  {
    start();
    run(() -> {
      gui.setModified(false);
      gui.newMenuItem.doClick();
      gui.pointerToggle.setSelected(true);
    });
  }

  static void run(Runnable r)
  {
    get(() -> { r.run(); return null; });
  }

  static <T> T get(Callable<T> c)
  {
    AtomicReference<T> result = new AtomicReference<>();
    AtomicReference<Throwable> error = new AtomicReference<>();
    try
    {
      SwingUtilities.invokeAndWait(() -> {
        try { result.set(c.call()); } catch (Throwable t) { error.set(t); }
      });
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
    if (error.get() != null)
      throw new RuntimeException(error.get());
    return result.get();
  }

  /**
   * Runs the action on the event thread and hands each modal dialog it opens, in turn, to the next
   * handler. Returns the texts of the dialogs handled.
   */
  @SafeVarargs
  static List<String> withDialogs(Runnable action, Consumer<JDialog>... handlers) throws Exception
  {
    List<String> seen = new ArrayList<>();
    List<Window> handled = new ArrayList<>();
    AtomicReference<Throwable> error = new AtomicReference<>();
    Thread t = new Thread(() -> run(() -> {
      try { action.run(); } catch (Throwable e) { error.set(e); }
    }));
    t.start();
    long end = System.currentTimeMillis() + 20000;
    int next = 0;
    while ((t.isAlive() || next < handlers.length) && System.currentTimeMillis() < end)
    {
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing() && ((JDialog)w).isModal() && !handled.contains(w)
          && next < handlers.length)
        {
          handled.add(w);
          JDialog d = (JDialog)w;
          seen.add(texts(d));
          Consumer<JDialog> h = handlers[next++];
          run(() -> h.accept(d));
        }
      Thread.sleep(50);
    }
    t.join(1000);
    run(() -> { });
    if (t.isAlive() || next < handlers.length)
      throw new AssertionError("the action did not end as expected; dialogs seen: " + seen);
    if (error.get() != null)
      throw new RuntimeException(error.get());
    return seen;
  }

  static Consumer<JDialog> press(String buttonText)
  {
    return d -> button(d, buttonText).doClick();
  }

  static AbstractButton button(Container c, String text)
  {
    for (Component k : c.getComponents())
    {
      if (k instanceof AbstractButton && text.equals(((AbstractButton)k).getText()))
        return (AbstractButton)k;
      if (k instanceof Container)
      {
        AbstractButton b = button((Container)k, text);
        if (b != null)
          return b;
      }
    }
    return null;
  }

  static <T extends Component> T find(Container c, Class<T> type)
  {
    for (Component k : c.getComponents())
    {
      if (type.isInstance(k))
        return type.cast(k);
      if (k instanceof Container)
      {
        T f = find((Container)k, type);
        if (f != null)
          return f;
      }
    }
    return null;
  }

  static String texts(Container c)
  {
    StringBuilder b = new StringBuilder();
    for (Component k : c.getComponents())
    {
      if (k instanceof javax.swing.JLabel)
        b.append(((javax.swing.JLabel)k).getText()).append('\n');
      if (k instanceof javax.swing.text.JTextComponent)
        b.append(((javax.swing.text.JTextComponent)k).getText()).append('\n');
      if (k instanceof Container)
        b.append(texts((Container)k));
    }
    return b.toString();
  }

  static void mouse(Component c, int id, int modifiers, int x, int y)
  {
    int button = (modifiers & InputEvent.BUTTON3_MASK) != 0 ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
    run(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), modifiers, x, y, 1,
      false, button)));
  }

  /** The showing window the program opened with a title ending so, or null. */
  static IconFrame window(String titleEnd)
  {
    for (java.awt.Frame f : java.awt.Frame.getFrames())
      if (f instanceof IconFrame && f.isShowing() && f.getTitle().endsWith(titleEnd))
        return (IconFrame)f;
    return null;
  }

  /** The form as its XML layout, to compare forms. */
  static String xml()
  {
    return get(() -> {
      gui.generatedSource = "";
      gui.rootContainer.emitXml();
      return gui.generatedSource;
    });
  }

  /** Opens a header strip's menu with the platform's popup trigger. */
  static void popupTrigger(Component c)
  {
    run(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
      InputEvent.BUTTON3_MASK, 2, 2, 1, true, MouseEvent.BUTTON3)));
  }

  /** A left press and release on a component, as a click. */
  static void click(Component c)
  {
    mouse(c, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_MASK, 2, 2);
    mouse(c, MouseEvent.MOUSE_RELEASED, InputEvent.BUTTON1_MASK, 2, 2);
  }

  /** A right press on a component, which opens a cell's popup menu. */
  static void rightClick(Component c)
  {
    mouse(c, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON3_MASK, 2, 2);
  }

  /**
   * Draws with the given palette tool over the squares (x1, y1) to (x2, y2) of a panel, as a drag
   * from the first square to the last; returns the new cell.
   */
  static Cell draw(AbstractButton tool, GridPanel panel, int x1, int y1, int x2, int y2)
  {
    run(() -> tool.doClick());
    Component from = panel.cells.getCell(x1, y1);
    Component to = panel.cells.getCell(x2, y2);
    mouse(from, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_MASK, 2, 2);
    mouse(from, MouseEvent.MOUSE_EXITED, InputEvent.BUTTON1_MASK, 20, 2);
    mouse(to, MouseEvent.MOUSE_ENTERED, InputEvent.BUTTON1_MASK, 2, 2);
    mouse(from, MouseEvent.MOUSE_RELEASED, InputEvent.BUTTON1_MASK, 2, 2);
    run(() -> gui.pointerToggle.doClick());
    return gui.selectedComponent;
  }

  /** Drags a component by the given pixel offsets, through its press, drag and release. */
  static void drag(Component c, int dx, int dy)
  {
    mouse(c, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_MASK, 1, 1);
    mouse(c, MouseEvent.MOUSE_DRAGGED, InputEvent.BUTTON1_MASK, 1 + dx, 1 + dy);
    mouse(c, MouseEvent.MOUSE_RELEASED, InputEvent.BUTTON1_MASK, 1 + dx, 1 + dy);
  }
}
