/*
 * Runs a visual Swing form designer. The single window builds menus, toolbars, an outline tree and
 * a scrollable build area that holds a root GridPanel of cells, plus panels for the selected
 * cell's name, flags, fill, anchor, weight and insets. Nearly all state is static and shared with
 * the cell classes: the selected cell, the root container, and the generatedSource buffer with its
 * indentString, which the root's emit methods and the write helpers here append to. Each kind of
 * event reaches one handler, which dispatches on the event source, records undoable edits through
 * UndoManager and re-lays out the grid. Layouts are saved as XML through emitXml and loaded by
 * newDocument followed by XmlLayoutParser; exports write Java classes built from the same emit
 * calls.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashSet;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class gui extends JFrame implements ActionListener, MouseListener, WindowListener, KeyListener, TreeSelectionListener, FocusListener, ChangeListener
{
	//-----------------------------------------------------------
	// Global definition of all Swing objects such as
	// buttons, tree details, menu items, panels, etc.
	//-----------------------------------------------------------
	static boolean registered = false;
	/**
	 * Node limit while registered is false, compared against rootContainer.countNodes() by View
	 * Source and the three exports. With 10, a layout of 11 nodes is refused and one of 10 passes.
	 */
	static int maxUnregisteredComponents = 10;
	/**
	 * The licensee fields stay empty unless checkLicense accepts a code, which fills all five in
	 * one step.
	 */
	static String licensee = "";
	static String licenseFirstName = "";
	static String licenseLastName = "";
	static String licenseType = "";
	static String licenseExtra = "";

	/**
	 * Created in main from the "beans" directory before the window is built. The constructor reads
	 * its bean names into beanCombo, so it must be set before gui() runs.
	 */
	static BeanJarLoader beanContext;

	/**
	 * When false, revalidateBuildArea skips the invalidate and validate pass and only restores
	 * keyboard focus.
	 */
	static boolean layoutEnabled = true;
	/**
	 * The one window, stored as the first step of the constructor. isApplet, setModified and
	 * applyLookAndFeel all dereference it, so they may only run after that assignment.
	 */
	static gui frame = null;
	/**
	 * Replaced by an empty set before each source generation, so nothing recorded by one run
	 * carries into the next.
	 */
	static HashSet importedTypes = new HashSet();
	/**
	 * Dirty flag. Change it through setModified so the " *" title marker stays in step with it.
	 */
	static boolean modified = false;
	/**
	 * Reset to zero before View Source generates code.
	 */
	static int sourceLineCount = 0;
	static JLabel unregisteredLabel;
	static JButton propertiesButton;
	// Configuration settings
	static int commentStyle = 1;
	/**
	 * Nonzero makes getSpace return one space, used inside generated parentheses, e.g. "main(
	 * String args[] )" instead of "main(String args[])". This field and the settings below it are
	 * overwritten from Config in the constructor.
	 */
	static int sourceExtraSpace = 1;
	/**
	 * Nonzero makes getNewLineIndent put each generated opening brace on its own indented line;
	 * zero keeps the brace at the end of the header line.
	 */
	static int sourceNewLine = 1;
	/**
	 * Number of spaces each increaseIndent adds to indentString and each decreaseIndent removes.
	 */
	static int tabSize = 3;
	/**
	 * Nonzero makes usesCodeVarPrefix return true.
	 */
	static int codeVarPrefix = 1;
	static int selectTool = 0;
	/**
	 * Column and row count of every new root GridPanel. The constructor writes 20 into Config when
	 * the keys are missing, so Config.getInt always finds them.
	 */
	static int buildAreaInitX = 20;
	static int buildAreaInitY = 20;
	/**
	 * Chooses the look and feel in both applyLookAndFeel and lookAndFeelSource: 1 cross-platform,
	 * 2 Windows, 3 Mac, 4 Metal, 5 Motif, and any other value the system default.
	 */
	static int lookAndFeel = 0;
	/**
	 * Shows treeModel, whose root is rootContainer's tree node. newDocument and setRootContainer
	 * move the outline to a new root.
	 */
	static JTree outlineTree;
	static DefaultTreeModel treeModel;
	/**
	 * Grid cell under the last popup. Paste reads its column and row, so it must be set before a
	 * paste event arrives.
	 */
	static GridCell popupGridCell = null;
	static boolean stopDragging = false;
	static boolean useGridPane = false;
	/**
	 * Starts as Ctrl and is replaced in the constructor by the toolkit's menu shortcut mask, so
	 * the accelerators and the copy and cut keys in keyPressed follow the platform.
	 */
	int shortcutMask = InputEvent.CTRL_MASK;
	static InsetsPanel insetsPanel;
	/**
	 * Holds indentLevel spaces. Only increaseIndent and decreaseIndent change this pair.
	 */
	static String indentString = "";
	static int indentLevel = 0;
	/**
	 * The cell being edited. setSelectedComponent ignores null, so once set it never returns to
	 * null; the delete, copy and paste branches rely on that after their null check.
	 */
	static Cell selectedComponent = null;
	/**
	 * Holds a detached copy made by copySelected. Each paste places this instance and stores a
	 * fresh copy, so the same object never enters the tree twice.
	 */
	static Cell clipboardComponent = null;
	/**
	 * Shared output buffer. Saving fills it with XML, while View Source and the exports fill it
	 * with Java text; each starts from a reset value.
	 */
	static String generatedSource = "";
	static JButton deleteButton;
	/**
	 * The flag check boxes mirror the selected cell. A click on any of them syncs all three flags
	 * in actionPerformed.
	 */
	static JCheckBox borderedCheckBox, classCheckBox, scrollbarsCheckBox;
	/**
	 * The name and title fields are written back to the selected cell on focus loss, on Enter, and
	 * before any save, test or export.
	 */
	static JTextField titleField;
	static JLabel titleLabel;
	static JTextField nameField;
	/**
	 * All tool toggles sit in toolGroup, so exactly one tool is chosen at a time; pointerToggle
	 * starts selected.
	 */
	static JToggleButton pointerToggle,
		panelToggle,
		buttonToggle,
		toggleButtonTool,
		checkBoxTool,
		radioButtonTool,
		textFieldTool,
		textAreaTool,
		labelTool,
		tabbedPaneTool,
		splitPaneTool,
		tableTool,
		comboBoxTool,
		progressBarTool,
		sliderTool,
		listTool,
		treeTool,
		beanTool;
	static JComboBox beanCombo;
	static ButtonGroup toolGroup;
	static JMenuItem openMenuItem;
	static JMenuItem saveMenuItem;
	static JMenuItem saveAsMenuItem;
	static JMenuItem sample1MenuItem;
	static JMenuItem sample2MenuItem;
	static JMenuItem sample3MenuItem;
	static JMenuItem sample4MenuItem;
	static JMenuItem exitMenuItem;
	static JMenuItem newMenuItem;
	static JButton newButton;
	static JButton openButton;
	static JButton saveButton;
	static JButton undoButton;
	static JButton redoButton;
	static JButton testButton;
	static JButton viewSourceButton;
	static JButton deleteToolButton;
	static JButton copyButton;
	static JButton cutButton;
	/**
	 * Five fixed menu slots. The first Config.historyCount() are visible and show the history; the
	 * rest are hidden and reused later by updateRecentFiles.
	 */
	static JMenuItem[] recentItems = new JMenuItem[5];
	static JMenuItem optionsMenuItem;
	static JMenuItem viewSourceMenuItem;
	static JMenuItem saveAsFrameMenuItem;
	static JMenuItem saveAsDialogMenuItem;
	static JMenuItem saveAsAppletMenuItem;
	static JMenuItem testMenuItem;
	static JMenuItem normalizeAllMenuItem;
	static JMenuItem normalizeMenuItem;
	static JMenuItem addTabMenuItem;
	static JMenuItem deleteMenuItem;
	static JMenuItem undoMenuItem;
	static JMenuItem redoMenuItem;
	static JMenuItem copyMenuItem;
	static JMenuItem cutMenuItem;
	static JMenuItem tutorialMenuItem;
	static JMenuItem contentsMenuItem;
	static JMenuItem registrationMenuItem;
	static JMenuItem aboutMenuItem;
	static JMenuItem reportBugMenuItem;
	/**
	 * The root of the designed form. Whenever it is replaced, the new root gets nested = true and
	 * is added to buildArea at cell (1,1).
	 */
	static GridPanel rootContainer;
	static FormPanel buildArea;
	static FormPanel editorPanel;
	static JScrollPane buildAreaScroll;
	/**
	 * The fill, anchor, weight and inset controls act only when the selected cell's owner is a
	 * GridPanel. The anchor toggles share one ButtonGroup, while the fill and weight toggles can
	 * be combined.
	 */
	static JToggleButton fillVertical;
	static JToggleButton fillHorizontal;
	static JToggleButton anchorNorth,
		anchorSouth,
		anchorWest,
		anchorEast,
		anchorCenter,
		anchorNorthWest,
		anchorNorthEast,
		anchorSouthWest,
		anchorSouthEast;
	static JToggleButton weightX;
	static JToggleButton weightY;
	/**
	 * File of the open layout, or null while untitled. saveFile asks for a name only when this is
	 * null.
	 */
	static File currentFile = null;
	static JButton leftButton;
	static JButton rightButton;
	static JButton upButton;
	static JButton downButton;
	static Color buildAreaColor = new Color(230, 230, 220);

	/**
	 * Same as setModified(true); called before edits so the title gains its " *" marker.
	 */
	static void markModified()
	{
		setModified(true);
	}

	/**
	 * Rebuilds the string from scratch rather than appending. With tabSize 3, a level of 3 becomes
	 * 6 and indentString becomes six spaces.
	 */
	public static void increaseIndent()
	{
		indentLevel = indentLevel + tabSize;
		char[] a = new char[indentLevel];
		for (int i = 0; i < indentLevel; i++)
		{
			a[i] = ' ';
		}
		indentString = new String(a);
	}

	/**
	 * Lowers the level by tabSize and cuts indentString to it, so 6 going to 3 keeps three spaces.
	 * A negative result, or one longer than the current string, resets both to zero and "".
	 */
	public static void decreaseIndent()
	{
		indentLevel = indentLevel - tabSize;
		if ((indentLevel < 0) || (indentString.length() < indentLevel))
		{
			indentLevel = 0;
			indentString = "";
		}
		else
		{
			indentString = indentString.substring(0, indentLevel);
		}
	}

	/**
	 * True only when the class of the window returned by getInstance() is JApplet or a subclass of
	 * it. A throwaway JApplet is created just to obtain that class, and frame must already be set.
	 */
	public static boolean isApplet()
	{
		return (new JApplet().getClass().isAssignableFrom(gui.getInstance().getClass()));
	}

	/**
	 * Keeps the title suffix in step with the flag. Setting true on "A" gives "A *" and a second
	 * true leaves it; setting false gives back "A".
	 */
	static void setModified(boolean modified)
	{
		gui.modified = modified;
		String s = frame.getTitle();
		if (gui.modified)
		{
			// An empty title also gets the marker. A title already ending in '*' is left alone, so
			// repeated edits do not stack markers.
			if (s.length() == 0 || s.charAt(s.length() - 1) != '*')
			{
				frame.setTitle(s + " *");
			}
		}
		else
		{
			// Only an exact trailing " *" is removed. A title ending in '*' with no space before
			// it stays unchanged.
			if (s.length() > 1 && (s.substring(s.length() - 2).compareTo(" *") == 0))
			{
				frame.setTitle(s.substring(0, s.length() - 2));
			}
		}
	}

	/**
	 * Before reporting the dirty flag, copies the name and title fields into the selected cell.
	 * Text typed but not yet committed therefore reaches the cell before the caller decides
	 * whether to save.
	 */
	static boolean hasChanges()
	{
		if (selectedComponent != null)
		{
			selectedComponent.setName(nameField.getText());
			selectedComponent.setTitle(titleField.getText());
		}

		return modified;
	}

	/**
	 * Re-lays out the editor after a structural change. The focus owner is captured first and
	 * asked for focus again at the end, because the layout pass and the hide and show of
	 * editorPanel can move focus away from a field being typed in.
	 */
	public static void revalidateBuildArea()
	{
		Component comp = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		if (gui.isLayoutEnabled())
		{
			// Invalidates from the editor down, then validates from the root grid outward, so the
			// scroll pane picks up the grid's new size.
			editorPanel.invalidate();
			rootContainer.invalidate();
			buildAreaScroll.invalidate();
			rootContainer.validate();
			buildAreaScroll.validate();
			editorPanel.validate();
			// Hiding and showing editorPanel forces a full repaint of the reworked layout.
			editorPanel.setVisible(false);
			editorPanel.setVisible(true);
		}
		if (comp != null)
		{
			comp.requestFocus();
		}
	}

	/**
	 * Upper-cases only the first character: "name" gives "Name", "x" gives "X", null gives null
	 * and "" gives a new empty string.
	 */
	public static String capitalize(String s)
	{
		String s1 = "";
		if (s == null)
		{
			return null;
		}
		else if (s.length() > 1)
		{
			s1 = s.substring(0, 1);
			s = s.substring(1);
			return s1.toUpperCase() + s;
		}
		else if (s.length() == 1)
		{
			return s.toUpperCase();
		}
		else
		{
			return new String(s);
		}
	}

	/**
	 * Lower-cases only the first character: "Name" gives "name", "X" gives "x", null gives null
	 * and "" gives a new empty string.
	 */
	public static String decapitalize(String s)
	{
		String s1 = "";
		if (s == null)
		{
			return null;
		}
		else if (s.length() > 1)
		{
			s1 = s.substring(0, 1);
			s = s.substring(1);
			return s1.toLowerCase() + s;
		}
		else if (s.length() == 1)
		{
			return s.toLowerCase();
		}
		else
		{
			return new String(s);
		}
	}

	public static boolean isRegistered()
	{
		return registered;
	}

	/**
	 * Sets registered from config/license, a text file whose first non-empty line is the user name
	 * and whose second is the license code. CR and LF both split lines, so blank lines are
	 * skipped. In applet mode no file is read and the copy counts as unregistered.
	 */
	public static void loadLicense()
	{
		if (!isApplet())
		{
			File licenseFile = new File("config/license");
			if (licenseFile.exists())
			{
				String user = "";
				String code = "";
				String[] params = new String[2];
				try
				{
					FileInputStream inputFile = new FileInputStream(licenseFile);
					// The whole file is taken in a single read of available() bytes.
					int m = inputFile.available();
					byte[] b = new byte[m];
					inputFile.read(b, 0, m);
					StringTokenizer st = new StringTokenizer(new String(b), "\r\n");
					for (int i = 0; st.hasMoreTokens(); i++)
					{
						params[i] = st.nextToken();
					}
				}
				catch (FileNotFoundException e)
				{
				}
				catch (IOException e)
				{
				}
				registered = checkLicense(params[0], params[1]);
			}
		}
		else
		{
			registered = false;
		}
	}

	/**
	 * Hides the unregistered banner. unregisteredLabel is created only outside applet mode, so
	 * this runs only where the banner exists.
	 */
	public static void markRegistered()
	{
		registered = true;
		unregisteredLabel.setVisible(false);
	}

	/**
	 * Folds the characters into one int. At even positions the running sum is shifted left by 2
	 * and at odd positions right by 2, and terms built from the position are added. The absolute
	 * value is then spelled in decimal, and each digit is interleaved with a character derived
	 * from the digit at the mirrored position.
	 */
	static String computeHash(final String dead)
	{
		int hash = 0;
		int c;
		for (int i = 0; i < dead.length(); i++)
		{
			c = dead.charAt(i);
			c += hash;
			if (i % 2 == 0)
			{
				hash = (c << 2) + (i * i) + i + ((i + 1) * i);
			}
			else
			{
				hash = (c >> 2) + (i * i * i) + i + (i * i);
			}
		}

		// Step two works on the ASCII digits of the absolute value, so the result is twice as long
		// as that decimal number.
		byte[] initBytes = String.valueOf(Math.abs(hash)).getBytes();
		byte[] hashBytes = new byte[initBytes.length * 2];
		for (int i = 0; i < initBytes.length; i++)
		{
			hashBytes[i * 2] = initBytes[i];
			char[] pattern = new char[1];
			pattern[0] = (char) initBytes[initBytes.length - i - 1];
			// "7" followed by the mirrored digit parses to a number from 70 to 79, stored as the
			// character with that code. The digits "123" become '1', code 73, '2', code 72, '3',
			// code 71.
			hashBytes[i * 2 + 1] = (byte) (char) Integer.parseInt("7" + new String(pattern));
		}
		return new String(hashBytes);
	}

	/**
	 * Splits on '-' into exactly ten slots, leaving unfilled ones as "" and ignoring tokens past
	 * the tenth. "A-B-C" gives A, B, C and seven empty strings.
	 */
	static String[] splitLicense(String baseLicense)
	{
		StringTokenizer st = new StringTokenizer(baseLicense, "-");
		String[] tokens = {"", "", "", "", "", "", "", "", "", ""};
		int i = 0;
		while (st.hasMoreTokens() && i < 10)
		{
			tokens[i++] = st.nextToken();
		}
		return tokens;
	}

	/**
	 * Accepts a code of dash-separated fields whose third field equals computeHash of a fixed
	 * prefix, the first two fields, the user name, and the fourth and fifth fields. On a match it
	 * fills the licensee fields and returns true; otherwise it changes nothing and returns false.
	 */
	public static boolean checkLicense(String username, String licenseString)
	{
		String[] token = splitLicense(licenseString);

		String gen = computeHash("173191" + token[0] + token[1] + username + token[3] + token[4]);

		if (token.length > 4 && token[2].compareTo(gen) == 0)
		{
			// The fourth field is the seat count: "1" reads as a single license, and "5" reads as
			// "5 Licenses".
			if (token[3].compareTo("1") == 0)
			{
				licenseType = "Single License";
			}
			else
			{
				licenseType = token[3] + " Li" + "censes";
			}
			// The licensee is the user name from the license file, and the first and last names
			// come from the code's first two fields.
			licensee = username;
			licenseFirstName = token[0];
			licenseLastName = token[1];
			licenseExtra = token[4];
			return true;
		}
		return false;
	}

	/**
	 * Starts the application. It sets macOS runtime properties, loads the bean jars, stops on a
	 * Java version below the check, shows a splash while the window is built, and then hides the
	 * splash.
	 */
	public static void main(String[] args)
	{
		// These properties are read by the macOS Java runtime: no grow box, menus in the screen
		// menu bar, and the brushed-metal window look.
		System.setProperty("com.apple.hwaccelnogrowbox", "true");
		System.setProperty("apple.laf.useScreenMenuBar", "true");
		System.setProperty("apple.awt.brushMetalLook", "true");
		beanContext = new BeanJarLoader("beans");

		String version = System.getProperty("java.version");
		// Reads at most the first three characters of the version: "1.3.1" gives 1.3 and stops,
		// while "1.4.2" gives 1.4 and "21" gives 21, and both continue.
		if (Double.parseDouble(version.substring(0, Math.min(3, version.length()))) < 1.35)
		{
			System.out.println("Java version " + version + " detected. Version 1.4 or higher is required.");
			return;
		}

		// Looks up JFrame.setUndecorated by reflection, so a splash is built only on runtimes that
		// have that method. Without it, nonDecorated turns false and the window opens with no
		// splash.
		Class[] argsClass = new Class[]{Boolean.TYPE};
		boolean nonDecorated = true;
		ImageIcon icon = null;
		Object o = null;
		JFrame splashFrame = null;
		try
		{
			JFrame.class.getMethod("setUndecorated", argsClass);
		}
		catch (NoSuchMethodException e)
		{
			nonDecorated = false;
		}
		if (nonDecorated)
		{
			icon = Resources.loadIcon("img/splashscreen.png");
			JLabel splashLabel = new JLabel(icon);
			splashFrame = new JFrame();
			// Only an image with a real size gets a borderless frame. A missing image leaves a
			// small decorated empty frame at the computed spot.
			if (icon.getIconWidth() > 0 && icon.getIconHeight() > 0)
			{
				splashFrame.setUndecorated(true);
			}
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension labelSize = new Dimension(icon.getIconWidth(), icon.getIconHeight());
			// Centres the splash on the screen. On a 1280x1024 screen, a 400x300 image goes to
			// (440, 362).
			splashFrame.setLocation(screenSize.width / 2 - labelSize.width / 2, screenSize.height / 2 - labelSize.height / 2);
			splashLabel.setOpaque(false);
			splashFrame.getContentPane().add(splashLabel);
			splashFrame.pack();
			splashFrame.setVisible(true);
		}
		// The constructor builds and shows the main window; the splash stays up until it returns.
		new gui();
		// The splash is hidden under the same image-size condition that made it borderless.
		if (nonDecorated && icon.getIconWidth() > 0 && icon.getIconHeight() > 0)
		{
			splashFrame.setVisible(false);
		}
	}

	public static gui getInstance()
	{
		return frame;
	}

	/**
	 * Moves editing to c. The previous cell leaves editing mode, c enters it, and an open Bean
	 * properties window is retargeted. A null argument is ignored. Passing the already selected
	 * cell runs setEditing(false) and then setEditing(true) on that same cell.
	 */
	public static void setSelectedComponent(Cell c)
	{
		if (c != null)
		{
			if (gui.selectedComponent != null)
			{
				gui.selectedComponent.setEditing(false);
			}
			gui.selectedComponent = c;
			c.setEditing(true);
			if (Bean.instance != null)
			{
				Bean.instance.setTarget(c);
			}
		}
	}

	static boolean isLayoutEnabled()
	{
		return layoutEnabled;
	}

	static void setLayoutEnabled(boolean b)
	{
		gui.layoutEnabled = b;
	}

	/**
	 * Installs the look and feel chosen by lookAndFeel, then refreshes the whole window. A look
	 * and feel that cannot be loaded is skipped without a message, leaving the current one in
	 * place.
	 */
	static void applyLookAndFeel()
	{
		try
		{
			switch (lookAndFeel)
			{
				case 1:
					UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());

					break;
				case 2:
					UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");

					break;
				case 3:
					UIManager.setLookAndFeel("javax.swing.plaf.mac.MacLookAndFeel");

					break;
				case 4:
					UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");

					break;
				case 5:
					UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");

					break;
				default:
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			}
		}
		catch (ClassNotFoundException e)
		{
		}
		catch (InstantiationException e)
		{
		}
		catch (IllegalAccessException e)
		{
		}
		catch (UnsupportedLookAndFeelException e)
		{
		}
		// Needs frame set, because the component tree of getInstance() is the one refreshed.
		SwingUtilities.updateComponentTreeUI(gui.getInstance());
	}

	/**
	 * Returns the one Java statement that installs the same look and feel as applyLookAndFeel; the
	 * frame and dialog exports put it in the generated main(). The two switches must map the same
	 * numbers to the same classes.
	 */
	static String lookAndFeelSource()
	{
		String s = "";
		String s1;
		switch (lookAndFeel)
		{
			case 1:
				s1 = "UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());";

				break;
			case 2:
				s1 = "UIManager.setLookAndFeel(\"com.sun.java.swing.plaf.windows.WindowsLookAndFeel\");";

				break;
			case 3:
				s1 = "UIManager.setLookAndFeel(\"javax.swing.plaf.mac.MacLookAndFeel\");";

				break;
			case 4:
				s1 = "UIManager.setLookAndFeel(\"javax.swing.plaf.metal.MetalLookAndFeel\");";

				break;
			case 5:
				s1 = "UIManager.setLookAndFeel(\"com.sun.java.swing.plaf.motif.MotifLookAndFeel\");";

				break;
			default:
				s1 = "UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());";
		}
		return s1;
	}

	/**
	 * Builds and shows the editor in a fixed order. frame is stored first because the helpers
	 * called below read it. Configuration is loaded, and the look and feel is applied before any
	 * component exists. The license is checked before the banner is created. Then menus, toolbars,
	 * panels and the outline are assembled, packed and shown, and finally the root grid is
	 * selected.
	 */
	public gui()
	{
		// The initial title is the untitled form that setDocumentTitle produces for null or "".
		super("jvider - [untitled.jvd]");
		frame = this;
		this.setIconImage(Resources.loadIcon("img/icon.png").getImage());
		this.addWindowListener(this);
		// Closing is left to windowClosing, which can cancel it after the save prompt.
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		// Settings come from Config before any component is built, so the look and feel and the
		// generator options are in place from the start.
		commentStyle = Config.getInt("CommentStyle");
		lookAndFeel = Config.getInt("LookAndFeel");
		sourceExtraSpace = Config.getInt("SourceExtraSpace");
		sourceNewLine = Config.getInt("SourceNewLine");
		tabSize = Config.getInt("TabSize");
		codeVarPrefix = Config.getInt("CodeVarPrefix");
		selectTool = Config.getInt("SelectTool");
		// Defaults are written into Config first, so the getInt calls below always find the keys.
		if (!Config.hasSetting("BuildAreaInitX"))
		{
			Config.addEntry(new PairRecord("BuildAreaInitX", "20"));
		}
		if (!Config.hasSetting("BuildAreaInitY"))
		{
			Config.addEntry(new PairRecord("BuildAreaInitY", "20"));
		}
		buildAreaInitX = Config.getInt("BuildAreaInitX");
		buildAreaInitY = Config.getInt("BuildAreaInitY");

		// Done before any accelerator is built, so every shortcut uses the platform key, such as
		// Command on macOS.
		shortcutMask = (Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
		this.setVisible(false);

		// -----------------------------------
		// BUILD GUI ==============================
		// -----------------------------------

		applyLookAndFeel();
		// Runs before the banner is built, since the banner starts hidden when registered is
		// already true.
		loadLicense();
		// ./userdata is the default folder of the open and save choosers; it is created when
		// missing.
		File uFile = new File("./userdata");
		if (!uFile.exists())
		{
			uFile.mkdir();
		}

		// -----------------------------------
		// MENU ==============================
		// -----------------------------------
		JMenuBar bar = new JMenuBar();
		this.setJMenuBar(bar);

		// File menu
		JMenu file = new JMenu("File");
		file.setMnemonic(KeyEvent.VK_F);
		bar.add(file);

		// New item
		if (Resources.fileExists("img/New_menu.png"))
		{
			// Each menu item gets an icon only when its image file exists; otherwise it is built
			// with text alone.
			newMenuItem = new JMenuItem("New", Resources.loadIcon("img/New_menu.png"));
		}
		else
		{
			newMenuItem = new JMenuItem("New");
		}
		newMenuItem.setMnemonic(KeyEvent.VK_N);
		newMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, shortcutMask));
		newMenuItem.addActionListener(this);
		file.add(newMenuItem);

		// Open item
		file.addSeparator();
		if (Resources.fileExists("img/Open_menu.png"))
		{
			openMenuItem = new JMenuItem("Open..", Resources.loadIcon("img/Open_menu.png"));
		}
		else
		{
			openMenuItem = new JMenuItem("Open..");
		}
		openMenuItem.setMnemonic(KeyEvent.VK_O);
		openMenuItem.addActionListener(this);
		// In applet mode, every item that needs file access or its own window is disabled.
		if (isApplet())
		{
			openMenuItem.setEnabled(false);
		}
		file.add(openMenuItem);
		JMenu samplesMenu;
		if (Resources.fileExists("img/Samples_menu.png"))
		{
			samplesMenu = new JMenu("Samples");
			samplesMenu.setIcon(Resources.loadIcon("img/Samples_menu.png"));
		}
		else
		{
			samplesMenu = new JMenu("Samples");
		}
		samplesMenu.setMnemonic(KeyEvent.VK_M);
		file.add(samplesMenu);
		sample1MenuItem = new JMenuItem("Sample 1", KeyEvent.VK_1);
		sample1MenuItem.addActionListener(this);
		samplesMenu.add(sample1MenuItem);
		sample2MenuItem = new JMenuItem("Sample 2", KeyEvent.VK_2);
		sample2MenuItem.addActionListener(this);
		samplesMenu.add(sample2MenuItem);
		sample3MenuItem = new JMenuItem("Sample 3", KeyEvent.VK_3);
		sample3MenuItem.addActionListener(this);
		samplesMenu.add(sample3MenuItem);
		sample4MenuItem = new JMenuItem("Sample 4", KeyEvent.VK_4);
		sample4MenuItem.addActionListener(this);
		samplesMenu.add(sample4MenuItem);
		file.addSeparator();

		// Save item
		if (Resources.fileExists("img/Save_menu.png"))
		{
			saveMenuItem = new JMenuItem("Save", Resources.loadIcon("img/Save_menu.png"));
		}
		else
		{
			saveMenuItem = new JMenuItem("Save");
		}
		saveMenuItem.setMnemonic(KeyEvent.VK_S);
		saveMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, shortcutMask));
		saveMenuItem.addActionListener(this);
		if (isApplet())
		{
			saveMenuItem.setEnabled(false);
		}
		file.add(saveMenuItem);
		if (Resources.fileExists("img/Save_as_menu.png"))
		{
			saveAsMenuItem = new JMenuItem("Save as..", Resources.loadIcon("img/Save_as_menu.png"));
		}
		else
		{
			saveAsMenuItem = new JMenuItem("Save as..");
		}
		saveAsMenuItem.setMnemonic(KeyEvent.VK_A);
		saveAsMenuItem.addActionListener(this);
		if (isApplet())
		{
			saveAsMenuItem.setEnabled(false);
		}
		file.add(saveAsMenuItem);
		JMenu exportMenu;
		if (Resources.fileExists("img/Export_menu.png"))
		{
			exportMenu = new JMenu("Export Source Code");
			exportMenu.setIcon(Resources.loadIcon("img/Export_menu.png"));
		}
		else
		{
			exportMenu = new JMenu("Export Source Code");
		}
		exportMenu.setMnemonic(KeyEvent.VK_X);
		file.add(exportMenu);
		if (Resources.fileExists("img/Save_as_Frame_menu.png"))
		{
			saveAsFrameMenuItem = new JMenuItem("Save as Frame..", Resources.loadIcon("img/Save_as_Frame_menu.png"));
		}
		else
		{
			saveAsFrameMenuItem = new JMenuItem("Save as Frame..");
		}
		saveAsFrameMenuItem.setMnemonic(KeyEvent.VK_F);
		saveAsFrameMenuItem.addActionListener(this);
		if (isApplet())
		{
			saveAsFrameMenuItem.setEnabled(false);
		}
		exportMenu.add(saveAsFrameMenuItem);
		if (Resources.fileExists("img/Save_as_Dialog_menu.png"))
		{
			saveAsDialogMenuItem = new JMenuItem("Save as Dialog..", Resources.loadIcon("img/Save_as_Dialog_menu.png"));
		}
		else
		{
			saveAsDialogMenuItem = new JMenuItem("Save as Dialog..");
		}
		saveAsDialogMenuItem.setMnemonic(KeyEvent.VK_D);
		saveAsDialogMenuItem.addActionListener(this);
		if (isApplet())
		{
			saveAsDialogMenuItem.setEnabled(false);
		}
		exportMenu.add(saveAsDialogMenuItem);
		if (Resources.fileExists("img/Save_as_Applet_menu.png"))
		{
			saveAsAppletMenuItem = new JMenuItem("Save as Applet..", Resources.loadIcon("img/Save_as_Applet_menu.png"));
		}
		else
		{
			saveAsAppletMenuItem = new JMenuItem("Save as Applet..");
		}
		saveAsAppletMenuItem.setMnemonic(KeyEvent.VK_A);
		saveAsAppletMenuItem.addActionListener(this);
		if (isApplet())
		{
			saveAsAppletMenuItem.setEnabled(false);
		}
		exportMenu.add(saveAsAppletMenuItem);
		file.add(new JSeparator());

		// Recent files
		for (int i = 0; i < Config.historyCount(); i++)
		{
			// Assumes at most five history entries, the size of recentItems. Long entries show a
			// short name, with the full path as the tooltip.
			recentItems[i] = new JMenuItem(Config.getShortHistory(i));
			if (Config.isLongHistory(i))
			{
				recentItems[i].setToolTipText(Config.getHistory(i));
			}
			else
			{
				recentItems[i].setToolTipText(null);
			}
			recentItems[i].addActionListener(this);
			recentItems[i].setVisible(true);
			file.add(recentItems[i]);
		}
		// Hidden placeholders fill the remaining slots, so updateRecentFiles can show any of the
		// five later without rebuilding the menu.
		for (int i = Config.historyCount(); i < 5; i++)
		{
			recentItems[i] = new JMenuItem("");
			recentItems[i].addActionListener(this);
			recentItems[i].setVisible(false);
			file.add(recentItems[i]);
		}
		file.add(new JSeparator());

		// exit item
		if (Resources.fileExists("img/Exit_menu.png"))
		{
			exitMenuItem = new JMenuItem("Exit", Resources.loadIcon("img/Exit_menu.png"));
		}
		else
		{
			exitMenuItem = new JMenuItem("Exit");
		}
		exitMenuItem.setMnemonic(KeyEvent.VK_E);
		exitMenuItem.addActionListener(this);
		if (isApplet())
		{
			exitMenuItem.setEnabled(false);
		}
		file.add(exitMenuItem);

		// Edit menu
		JMenu edit = new JMenu("Edit");
		edit.setMnemonic(KeyEvent.VK_E);
		bar.add(edit);

		undoMenuItem = new JMenuItem("Undo", Resources.loadIcon("img/Undo_menu.png"));
		undoMenuItem.setMnemonic(KeyEvent.VK_U);
		undoMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, shortcutMask));
		undoMenuItem.addActionListener(this);
		edit.add(undoMenuItem);

		redoMenuItem = new JMenuItem("Redo", Resources.loadIcon("img/Redo_menu.png"));
		redoMenuItem.setMnemonic(KeyEvent.VK_R);
		redoMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, shortcutMask));
		redoMenuItem.addActionListener(this);
		edit.add(redoMenuItem);
		edit.addSeparator();
		// Undo and redo start disabled, and UndoManager enables them.
		undoMenuItem.setEnabled(false);
		redoMenuItem.setEnabled(false);

		// Created hidden. The popup's add-tab entry reaches the same branch in actionPerformed.
		addTabMenuItem = new JMenuItem("Add Tab", KeyEvent.VK_A);
		addTabMenuItem.addActionListener(this);
		edit.add(addTabMenuItem);
		addTabMenuItem.setVisible(false);

		if (Resources.fileExists("img/Normalize_menu.png"))
		{
			normalizeMenuItem = new JMenuItem("Normalize", Resources.loadIcon("img/Normalize_menu.png"));
		}
		else
		{
			normalizeMenuItem = new JMenuItem("Normalize");
		}
		normalizeMenuItem.setMnemonic(KeyEvent.VK_N);
		normalizeMenuItem.addActionListener(this);
		edit.add(normalizeMenuItem);

		deleteMenuItem = new JMenuItem("Delete", Resources.loadIcon("img/Delete_menu.png"));
		deleteMenuItem.setMnemonic(KeyEvent.VK_D);
		deleteMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, shortcutMask));
		deleteMenuItem.addActionListener(this);
		edit.add(deleteMenuItem);

		copyMenuItem = new JMenuItem("Copy", Resources.loadIcon("img/Copy_menu.png"));
		copyMenuItem.setMnemonic(KeyEvent.VK_C);
		copyMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, shortcutMask));
		copyMenuItem.addActionListener(this);
		edit.add(copyMenuItem);

		cutMenuItem = new JMenuItem("Cut", Resources.loadIcon("img/Cut_menu.png"));
		cutMenuItem.setMnemonic(KeyEvent.VK_T);
		cutMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, shortcutMask));
		cutMenuItem.addActionListener(this);
		edit.add(cutMenuItem);

		// Operations menu
		JMenu ops = new JMenu("Operations");
		ops.setMnemonic(KeyEvent.VK_O);
		bar.add(ops);
		if (Resources.fileExists("img/Test_menu.png"))
		{
			testMenuItem = new JMenuItem("Test", Resources.loadIcon("img/Test_menu.png"));
		}
		else
		{
			testMenuItem = new JMenuItem("Test");
		}
		testMenuItem.setMnemonic(KeyEvent.VK_T);
		testMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, shortcutMask));
		testMenuItem.addActionListener(this);
		ops.add(testMenuItem);

		if (Resources.fileExists("img/View_Source_Code_menu.png"))
		{
			viewSourceMenuItem = new JMenuItem("View Source Code", Resources.loadIcon("img/View_Source_Code_menu.png"));
		}
		else
		{
			viewSourceMenuItem = new JMenuItem("View Source Code");
		}
		viewSourceMenuItem.setMnemonic(KeyEvent.VK_V);
		viewSourceMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_J, shortcutMask));
		viewSourceMenuItem.addActionListener(this);
		ops.add(viewSourceMenuItem);

		if (Resources.fileExists("img/Normalize_All_menu.png"))
		{
			normalizeAllMenuItem = new JMenuItem("Normalize All", Resources.loadIcon("img/Normalize_All_menu.png"));
		}
		else
		{
			normalizeAllMenuItem = new JMenuItem("Normalize All");
		}
		normalizeAllMenuItem.setMnemonic(KeyEvent.VK_N);
		normalizeAllMenuItem.addActionListener(this);
		ops.add(normalizeAllMenuItem);

// Options menu
		JMenu options = new JMenu("Options");
		options.setMnemonic(KeyEvent.VK_T);
		bar.add(options);
		if (Resources.fileExists("img/Options_menu.png"))
		{
			optionsMenuItem = new JMenuItem("Options", Resources.loadIcon("img/Options_menu.png"));
		}
		else
		{
			optionsMenuItem = new JMenuItem("Options");
		}
		optionsMenuItem.setMnemonic(KeyEvent.VK_T);
		if (isApplet())
		{
			optionsMenuItem.setEnabled(false);
		}
		optionsMenuItem.addActionListener(this);
		options.add(optionsMenuItem);

// Help menu
		JMenu help = new JMenu("Help");
		help.setMnemonic(KeyEvent.VK_H);
		bar.add(help);
		if (Resources.fileExists("img/Tutorial_menu.png"))
		{
			tutorialMenuItem = new JMenuItem("Tutorial", Resources.loadIcon("img/Tutorial_menu.png"));
		}
		else
		{
			tutorialMenuItem = new JMenuItem("Tutorial");
		}
		tutorialMenuItem.setMnemonic(KeyEvent.VK_T);
		tutorialMenuItem.addActionListener(this);
		if (isApplet())
		{
			tutorialMenuItem.setEnabled(false);
		}
		help.add(tutorialMenuItem);
		if (Resources.fileExists("img/Contents_menu.png"))
		{
			contentsMenuItem = new JMenuItem("Contents", Resources.loadIcon("img/Contents_menu.png"));
		}
		else
		{
			contentsMenuItem = new JMenuItem("Contents");
		}
		contentsMenuItem.setMnemonic(KeyEvent.VK_C);
		contentsMenuItem.addActionListener(this);
		if (isApplet())
		{
			contentsMenuItem.setEnabled(false);
		}
		help.add(contentsMenuItem);
		help.add(new JSeparator());
		if (Resources.fileExists("img/Report_Bug_menu.png"))
		{
			reportBugMenuItem = new JMenuItem("Report Bug", Resources.loadIcon("img/Report_Bug_menu.png"));
		}
		else
		{
			reportBugMenuItem = new JMenuItem("Report Bug");
		}
		reportBugMenuItem.setMnemonic(KeyEvent.VK_B);
		reportBugMenuItem.addActionListener(this);
		if (isApplet())
		{
			reportBugMenuItem.setEnabled(false);
		}
		help.add(reportBugMenuItem);
		help.add(new JSeparator());
		if (Resources.fileExists("img/Registration_menu.png"))
		{
			registrationMenuItem = new JMenuItem("Registration", Resources.loadIcon("img/Registration_menu.png"));
		}
		else
		{
			registrationMenuItem = new JMenuItem("Registration");
		}
		registrationMenuItem.setMnemonic(KeyEvent.VK_R);
		if (isApplet())
		{
			registrationMenuItem.setEnabled(false);
		}
		registrationMenuItem.addActionListener(this);
		help.add(registrationMenuItem);
		if (Resources.fileExists("img/About_menu.png"))
		{
			aboutMenuItem = new JMenuItem("About", Resources.loadIcon("img/About_menu.png"));
		}
		else
		{
			aboutMenuItem = new JMenuItem("About");
		}
		aboutMenuItem.setMnemonic(KeyEvent.VK_A);
		aboutMenuItem.addActionListener(this);
		if (isApplet())
		{
			aboutMenuItem.setEnabled(false);
		}
		help.add(aboutMenuItem);
		bar.add(new JLabel());

		// -----------------------------------
		// # LAYOUT PANELS ==============================
		// -----------------------------------
		JPanel appPanel = new JPanel(); // -- container for all
		// The content pane stacks the action toolbar at NORTH above the body. The body holds the
		// component toolbar at NORTH and the editor panel in the centre.
		appPanel.setLayout(new BorderLayout());
		JPanel body = new JPanel();
		body.setLayout(new BorderLayout());
		appPanel.add(body, BorderLayout.CENTER);
		this.setContentPane(appPanel);
		// editorPanel's grid holds the banner in row 0, the split pane in column 0 across rows 1
		// to 4, and the Element, Location and Insert Cells panels in rows 1, 2 and 3 of column 1.
		editorPanel = new FormPanel(); // editor layout
		body.add(editorPanel, BorderLayout.CENTER);

		// -----------------------------------
		// # BUTTON BAR ==============================
		// -----------------------------------

		JToolBar buttonBar = new JToolBar("Actions");
		// The toolbar buttons reuse the menu images and report to actionPerformed, where each
		// shares a branch with its menu item.
		newButton = new JButton(Resources.loadIcon("img/New_menu.png"));
		newButton.setToolTipText("New");
		buttonBar.add(newButton);
		newButton.addActionListener(this);
		openButton = new JButton(Resources.loadIcon("img/Open_menu.png"));
		openButton.setToolTipText("Open");
		buttonBar.add(openButton);
		openButton.addActionListener(this);
		saveButton = new JButton(Resources.loadIcon("img/Save_menu.png"));
		saveButton.setToolTipText("Save");
		buttonBar.add(saveButton);
		saveButton.addActionListener(this);
		buttonBar.addSeparator();
		copyButton = new JButton(Resources.loadIcon("img/Copy_menu.png"));
		copyButton.setToolTipText("Copy");
		buttonBar.add(copyButton);
		copyButton.addActionListener(this);
		cutButton = new JButton(Resources.loadIcon("img/Cut_menu.png"));
		cutButton.setToolTipText("Cut");
		buttonBar.add(cutButton);
		cutButton.addActionListener(this);
		deleteToolButton = new JButton(Resources.loadIcon("img/Delete_menu.png"));
		deleteToolButton.setToolTipText("Delete");
		buttonBar.add(deleteToolButton);
		deleteToolButton.addActionListener(this);
		buttonBar.addSeparator();
		undoButton = new JButton(Resources.loadIcon("img/Undo_menu.png"));
		undoButton.setToolTipText("Undo");
		undoButton.setEnabled(false);
		buttonBar.add(undoButton);
		undoButton.addActionListener(this);
		redoButton = new JButton(Resources.loadIcon("img/Redo_menu.png"));
		redoButton.setToolTipText("Redo");
		redoButton.setEnabled(false);
		buttonBar.add(redoButton);
		redoButton.addActionListener(this);
		buttonBar.addSeparator();
		testButton = new JButton(Resources.loadIcon("img/Test_menu.png"));
		testButton.setToolTipText("Test");
		buttonBar.add(testButton);
		testButton.addActionListener(this);
		viewSourceButton = new JButton(Resources.loadIcon("img/View_Source_Code_menu.png"));
		viewSourceButton.setToolTipText("View Source Code");
		buttonBar.add(viewSourceButton);
		viewSourceButton.addActionListener(this);
		appPanel.add(buttonBar, BorderLayout.NORTH);
		// The first root grid, buildAreaInitX columns by buildAreaInitY rows. nested = true is set
		// on every root.
		rootContainer = new GridPanel(true, buildAreaInitX, buildAreaInitY);
		rootContainer.nested = true;

		// -----------------------------------
		// # ELEMENT PROPERTIES PANEL ==============================
		// -----------------------------------

		FormPanel properties = new FormPanel("Element");
		// Row 0 of the Element panel holds this button, which opens the Bean properties window for
		// the selected cell.
		propertiesButton = new JButton(Resources.loadIcon("img/bean.png"));
		propertiesButton.setToolTipText("Properties");
		propertiesButton.setMargin(new Insets(0, 0, 0, 0));
		propertiesButton.addActionListener(this);
		propertiesButton.setDefaultCapable(false);
		properties.addComponent(
			propertiesButton,
			0,
			0,
			1,
			1,
			1,
			0,
			GridBagConstraints.NONE,
			GridBagConstraints.WEST);
		properties.addLabel("Name", 0, 1);
		// The name and title fields report key presses and focus loss to this window, which writes
		// their text into the selected cell.
		nameField = new IdentifierField();
		nameField.addKeyListener(this);
		nameField.addFocusListener(this);
		properties.addComponent(nameField, 1, 1);
		titleLabel = new JLabel("Title");
		properties.addComponent(titleLabel, 0, 2);
		titleField = new CharFilterTextField("<>\"/\\");
		titleField.addKeyListener(this);
		titleField.addFocusListener(this);
		properties.addComponent(titleField, 1, 2);
		classCheckBox = new JCheckBox("Class");
		classCheckBox.addActionListener(this);
		properties.addComponent(classCheckBox, 0, 3, 2, 1);
		borderedCheckBox = new JCheckBox("Bordered");
		borderedCheckBox.addActionListener(this);
		properties.addComponent(borderedCheckBox, 0, 4, 2, 1);
		scrollbarsCheckBox = new JCheckBox("Scrollbars");
		scrollbarsCheckBox.addActionListener(this);
		properties.addComponent(scrollbarsCheckBox, 0, 5, 2, 1);
		deleteButton = new JButton("Delete");
		deleteButton.addActionListener(this);
		properties.addComponent(
			deleteButton,
			0,
			6,
			2,
			1,
			1,
			1,
			GridBagConstraints.HORIZONTAL);

		// -----------------------------------
		// # LOCATION AND SIZE PANEL ==============================
		// -----------------------------------
		ButtonGroup alignGroup = new ButtonGroup();
		// One ButtonGroup, built just above, keeps a single anchor toggle selected. The fill and
		// weight toggles are not grouped, so H and V, or X and Y, can both be on.
		FormPanel locationSize = new FormPanel("Location");
		// Fill buttons
		FormPanel fillPanel = new FormPanel("Fill");
		fillHorizontal = new JToggleButton("H");
		fillHorizontal.addActionListener(this);
		fillPanel.addComponent(fillHorizontal, 0, 0, 1, 1);
		fillVertical = new JToggleButton("V");
		fillVertical.addActionListener(this);
		fillPanel.addComponent(fillVertical, 1, 0, 1, 1);
		// The Location panel stacks Weight in row 0, Fill in row 1, Anchor in row 2 and Insets in
		// row 3.
		locationSize.addComponent(fillPanel, 0, 1, 1, 1);
		// Anchor buttons
		FormPanel alignPanel = new FormPanel("Anchor");
		// The anchor toggles form a 3x3 compass: N at (1,0), W at (0,1), C at (1,1), E at (2,1), S
		// at (1,2), with the diagonals at the corners.
		anchorNorth = new JToggleButton("N");
		anchorNorth.addActionListener(this);
		alignGroup.add(anchorNorth);
		alignPanel.addComponent(anchorNorth, 1, 0, 1, 1);
		anchorSouth = new JToggleButton("S");
		anchorSouth.addActionListener(this);
		alignGroup.add(anchorSouth);
		alignPanel.addComponent(anchorSouth, 1, 2, 1, 1);
		anchorWest = new JToggleButton("W");
		anchorWest.addActionListener(this);
		alignGroup.add(anchorWest);
		alignPanel.addComponent(anchorWest, 0, 1, 1, 1);
		anchorEast = new JToggleButton("E");
		anchorEast.addActionListener(this);
		alignGroup.add(anchorEast);
		alignPanel.addComponent(anchorEast, 2, 1, 1, 1);
		anchorCenter = new JToggleButton("C");
		anchorCenter.addActionListener(this);
		alignGroup.add(anchorCenter);
		alignPanel.addComponent(anchorCenter, 1, 1, 1, 1);
		// Anchor diagonal buttons
		anchorNorthWest = new JToggleButton("NW");
		anchorNorthWest.addActionListener(this);
		alignGroup.add(anchorNorthWest);
		alignPanel.addComponent(anchorNorthWest, 0, 0, 1, 1);
		anchorNorthEast = new JToggleButton("NE");
		anchorNorthEast.addActionListener(this);
		alignGroup.add(anchorNorthEast);
		alignPanel.addComponent(anchorNorthEast, 2, 0, 1, 1);
		anchorSouthWest = new JToggleButton("SW");
		anchorSouthWest.addActionListener(this);
		alignGroup.add(anchorSouthWest);
		alignPanel.addComponent(anchorSouthWest, 0, 2, 1, 1);
		anchorSouthEast = new JToggleButton("SE");
		anchorSouthEast.addActionListener(this);
		alignGroup.add(anchorSouthEast);
		alignPanel.addComponent(anchorSouthEast, 2, 2, 1, 1);
		locationSize.addComponent(alignPanel, 0, 2, 1, 1);
		// Weight buttons
		FormPanel weightPanel = new FormPanel("Weight");
		weightX = new JToggleButton("X");
		weightX.addActionListener(this);
		weightPanel.addComponent(weightX, 0, 0, 1, 1);
		weightY = new JToggleButton("Y");
		weightY.addActionListener(this);
		weightPanel.addComponent(weightY, 1, 0, 1, 1);
		locationSize.addComponent(weightPanel, 0, 0, 1, 1);
		// Inset buttons
		insetsPanel = new InsetsPanel();
		locationSize.addComponent(insetsPanel, 0, 3, 1, 1);

		//----------------------------------
		// Component selection
		//----------------------------------
		JToolBar components = new JToolBar("Components");
		// Each tool shows its image when the file exists and falls back to text otherwise.
		if (Resources.fileExists("img/pointer.png"))
		{
			pointerToggle = new JToggleButton(Resources.loadIcon("img/pointer.png"));
			pointerToggle.setToolTipText("Select Tool");
		}
		else
		{
			pointerToggle = new JToggleButton("pointer");
		}
		pointerToggle.setSelected(true);
		// Only one tool can be active at a time; pointerToggle is preselected.
		toolGroup = new ButtonGroup();
		toolGroup.add(pointerToggle);
		components.add(pointerToggle);
		if (Resources.fileExists("img/JPanel.png"))
		{
			panelToggle = new JToggleButton(Resources.loadIcon("img/JPanel.png"));
			panelToggle.setToolTipText("JPanel");
		}
		else
		{
			panelToggle = new JToggleButton("JPanel");
		}
		toolGroup.add(panelToggle);
		components.add(panelToggle);
		if (Resources.fileExists("img/JButton.png"))
		{
			buttonToggle = new JToggleButton(Resources.loadIcon("img/JButton.png"));
			buttonToggle.setToolTipText("JButton");
		}
		else
		{
			buttonToggle = new JToggleButton("JButton");
		}
		toolGroup.add(buttonToggle);
		components.add(buttonToggle);
		if (Resources.fileExists("img/JToggleButton.png"))
		{
			toggleButtonTool = new JToggleButton(Resources.loadIcon("img/JToggleButton.png"));
			toggleButtonTool.setToolTipText("JToggleButton");
		}
		else
		{
			toggleButtonTool = new JToggleButton("JToggleButton");
		}
		toolGroup.add(toggleButtonTool);
		components.add(toggleButtonTool);
		if (Resources.fileExists("img/JCheckBox.png"))
		{
			checkBoxTool = new JToggleButton(Resources.loadIcon("img/JCheckBox.png"));
			checkBoxTool.setToolTipText("JCheckBox");
		}
		else
		{
			checkBoxTool = new JToggleButton("JCheckBox");
		}
		toolGroup.add(checkBoxTool);
		components.add(checkBoxTool);
		if (Resources.fileExists("img/JRadioButton.png"))
		{
			radioButtonTool = new JToggleButton(Resources.loadIcon("img/JRadioButton.png"));
			radioButtonTool.setToolTipText("JRadioButton");
		}
		else
		{
			radioButtonTool = new JToggleButton("JRadioButton");
		}
		toolGroup.add(radioButtonTool);
		components.add(radioButtonTool);
		if (Resources.fileExists("img/JTextField.png"))
		{
			textFieldTool = new JToggleButton(Resources.loadIcon("img/JTextField.png"));
			textFieldTool.setToolTipText("JTextField");
		}
		else
		{
			textFieldTool = new JToggleButton("JTextField");
		}
		toolGroup.add(textFieldTool);
		components.add(textFieldTool);
		if (Resources.fileExists("img/JTextArea.png"))
		{
			textAreaTool = new JToggleButton(Resources.loadIcon("img/JTextArea.png"));
			textAreaTool.setToolTipText("JTextArea");
		}
		else
		{
			textAreaTool = new JToggleButton("JTextArea");
		}
		toolGroup.add(textAreaTool);
		components.add(textAreaTool);
		if (Resources.fileExists("img/JLabel.png"))
		{
			labelTool = new JToggleButton(Resources.loadIcon("img/JLabel.png"));
			labelTool.setToolTipText("JLabel");
		}
		else
		{
			labelTool = new JToggleButton("JLabel");
		}
		toolGroup.add(labelTool);
		components.add(labelTool);
		if (Resources.fileExists("img/JTable.png"))
		{
			tableTool = new JToggleButton(Resources.loadIcon("img/JTable.png"));
			tableTool.setToolTipText("JTable");
		}
		else
		{
			tableTool = new JToggleButton("JTable");
		}
		toolGroup.add(tableTool);
		components.add(tableTool);
		if (Resources.fileExists("img/JComboBox.png"))
		{
			comboBoxTool = new JToggleButton(Resources.loadIcon("img/JComboBox.png"));
			comboBoxTool.setToolTipText("JComboBox");
		}
		else
		{
			comboBoxTool = new JToggleButton("JComboBox");
		}
		toolGroup.add(comboBoxTool);
		components.add(comboBoxTool);
		if (Resources.fileExists("img/JList.png"))
		{
			listTool = new JToggleButton(Resources.loadIcon("img/JList.png"));
			listTool.setToolTipText("JList");
		}
		else
		{
			listTool = new JToggleButton("JList");
		}
		toolGroup.add(listTool);
		components.add(listTool);
		if (Resources.fileExists("img/JTree.png"))
		{
			treeTool = new JToggleButton(Resources.loadIcon("img/JTree.png"));
			treeTool.setToolTipText("JTree");
		}
		else
		{
			treeTool = new JToggleButton("JTree");
		}
		toolGroup.add(treeTool);
		components.add(treeTool);
		if (Resources.fileExists("img/JTabbedPane.png"))
		{
			tabbedPaneTool = new JToggleButton(Resources.loadIcon("img/JTabbedPane.png"));
			tabbedPaneTool.setToolTipText("JTabbedPane");
		}
		else
		{
			tabbedPaneTool = new JToggleButton("JTabbedPane");
		}
		toolGroup.add(tabbedPaneTool);
		components.add(tabbedPaneTool);
		if (Resources.fileExists("img/JSplitPane.png"))
		{
			splitPaneTool = new JToggleButton(Resources.loadIcon("img/JSplitPane.png"));
			splitPaneTool.setToolTipText("JSplitPane");
		}
		else
		{
			splitPaneTool = new JToggleButton("JSplitPane");
		}
		toolGroup.add(splitPaneTool);
		components.add(splitPaneTool);
		if (Resources.fileExists("img/JProgressBar.png"))
		{
			progressBarTool = new JToggleButton(Resources.loadIcon("img/JProgressBar.png"));
			progressBarTool.setToolTipText("JProgressBar");
		}
		else
		{
			progressBarTool = new JToggleButton("JProgressBar");
		}
		toolGroup.add(progressBarTool);
		components.add(progressBarTool);
		if (Resources.fileExists("img/JSlider.png"))
		{
			sliderTool = new JToggleButton(Resources.loadIcon("img/JSlider.png"));
			sliderTool.setToolTipText("JSlider");
		}
		else
		{
			sliderTool = new JToggleButton("JSlider");
		}
		toolGroup.add(sliderTool);
		components.add(sliderTool);

		//----------------------------------
		// Custom bean components
		//----------------------------------
		FormPanel beanPanel = new FormPanel(false);
		if (Resources.fileExists("img/JBean.png"))
		{
			beanTool = new JToggleButton(Resources.loadIcon("img/JBean.png"));
			beanTool.setToolTipText("Custom JavaBean");
		}
		else
		{
			beanTool = new JToggleButton("Custom JavaBean");
		}
		// A change listener rather than an action listener, so beanCombo is disabled again when
		// another tool in the group takes the selection.
		beanTool.addChangeListener(this);
		toolGroup.add(beanTool);
		components.add(beanTool);
		// Lists the bean names found by beanContext in main; the combo stays disabled until the
		// bean tool is chosen.
		beanCombo = new JComboBox(beanContext.getBeanNames());
		beanCombo.setEnabled(false);
		beanPanel.addComponent(beanCombo, 0, 0, 1, 1, 1, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
		components.add(beanPanel);

		// Insert cells
		FormPanel insertPanel = new FormPanel("Insert Cells");
		// The four arrow buttons insert a row or column next to the selected cell; their branches
		// are at the end of actionPerformed.
		upButton = new JButton(Resources.loadIcon("img/up.png"));
		upButton.addActionListener(this);
		insertPanel.addComponent(upButton, 1, 0);
		leftButton = new JButton(Resources.loadIcon("img/left.png"));
		leftButton.addActionListener(this);
		insertPanel.addComponent(leftButton, 0, 1);
		rightButton = new JButton(Resources.loadIcon("img/right.png"));
		rightButton.addActionListener(this);
		insertPanel.addComponent(rightButton, 2, 1);
		downButton = new JButton(Resources.loadIcon("img/down.png"));
		downButton.addActionListener(this);
		insertPanel.addComponent(downButton, 1, 2);

		//----------------------------------
		// BUILD AREA
		//----------------------------------
		body.add(components, BorderLayout.NORTH);
		// buildArea wraps the root grid at cell (1,1) and scrolls in both directions as needed.
		buildArea = new FormPanel();
		buildAreaScroll = new JScrollPane(buildArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		buildAreaScroll.setBorder(BorderFactory.createTitledBorder(new LineBorder(Color.black), "Build Area"));
		// Scroll bars speed up
		buildAreaScroll.getVerticalScrollBar()
			.setUnitIncrement(buildAreaScroll.getVerticalScrollBar().getUnitIncrement() * 10);
		// Like the vertical bar above, this bar's unit step becomes ten times its default, so the
		// arrows and wheel move the build area faster.
		buildAreaScroll.getHorizontalScrollBar()
			.setUnitIncrement(buildAreaScroll.getHorizontalScrollBar().getUnitIncrement() * 10);
		// A press that reaches the build area itself selects the root grid through mousePressed.
		buildArea.addMouseListener(this);
		buildArea.addComponent(rootContainer, 1, 1, 1, 1, 0, 0);
		if (!isApplet())
		{
			// The banner exists only outside applet mode; clicking it goes through mouseClicked.
			unregisteredLabel =
				new JLabel(
					"<html><body>Unregistered version. To register online go to <u>www.formdesigner.example</u></body></html>.",
					JLabel.CENTER);
			unregisteredLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			unregisteredLabel.setFont(unregisteredLabel.getFont().deriveFont(Font.BOLD));
			unregisteredLabel.addMouseListener(this);
			unregisteredLabel.setForeground(new Color(255, 60, 0));
			if (isRegistered())
			{
				unregisteredLabel.setVisible(false);
			}
			editorPanel.addComponent(unregisteredLabel, 0, 0, 2, 1);
		}

		//----------------------------------
		// OUTLINE / CELL TREE
		//----------------------------------
		treeModel = new DefaultTreeModel(rootContainer.getTreeNode(), true);
		// The model built just above passes true for asksAllowsChildren, so a node counts as a
		// leaf only when it disallows children, not merely when it has none.
		outlineTree = new JTree(treeModel);
		ToolTipManager.sharedInstance().registerComponent(outlineTree);
		TreeMouseHandler treeMouseHandler = new TreeMouseHandler();
		outlineTree.addMouseListener(treeMouseHandler);
		outlineTree.setCellRenderer(new TreeCellRenderer());
		outlineTree.addTreeSelectionListener(this);
		JScrollPane treeScroller = new JScrollPane(outlineTree);
		treeScroller.setBorder(BorderFactory.createTitledBorder(new LineBorder(Color.black), "Outline"));

		// Outline on the left and build area on the right, in a split the user can drag.
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeScroller, buildAreaScroll);
		splitPane.setBorder(null);
		editorPanel.addComponent(splitPane, 0, 1, 1, 4, 1, 1);
		editorPanel.addComponent(properties, 1, 1, 1, 1, 0, 1);
		editorPanel.addComponent(locationSize, 1, 2, 1, 1, 0, 0);
		editorPanel.addComponent(insertPanel, 1, 3, 1, 1, 0, 0);
		this.pack();
		Dimension size = this.getPreferredSize();
		// Widens the packed size by a tenth and keeps the height. A preferred width of 900 gives
		// 990.
		this.setSize(new Dimension((int) (size.getWidth() * 1.1), (int) size.getHeight()));
		this.setVisible(true);
		if (!isApplet())
		{
			// Outside applet mode, the tutorial opens at start.
			new HelpWindow(this, "help/tutorial/", "Tutorial", true, true, 500, 650);
		}
		// Starts with the root grid selected, so the property panels show it.
		setSelectedComponent(rootContainer);
	}

	/**
	 * Pushes s onto the Config history and refreshes all five slots from it. The first
	 * historyCount() slots show the short name, with the full path as the tooltip only for long
	 * entries, and the remaining slots are hidden.
	 */
	public static void updateRecentFiles(String s)
	{
		Config.pushHistory(s);
		int i;
		for (i = 0; i < Config.historyCount(); i++)
		{
			recentItems[i].setText(Config.getShortHistory(i));
			if (Config.isLongHistory(i))
			{
				recentItems[i].setToolTipText(Config.getHistory(i));
			}
			else
			{
				recentItems[i].setToolTipText(null);
			}
			recentItems[i].setVisible(true);
		}
		for (i = Config.historyCount(); i < 5; i++)
		{
			recentItems[i].setVisible(false);
		}
	}

	/**
	 * Compares by identity against the five slots, so only the exact menu item objects match.
	 */
	public static boolean isRecentFileItem(Object o)
	{
		for (int i = 0; i < 5; i++)
		{
			if (recentItems[i] == o)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the slot of o, from 0 to 4, which also indexes Config.getHistory; returns -1 when o
	 * is not a slot.
	 */
	public static int recentFileIndex(Object o)
	{
		for (int i = 0; i < 5; i++)
		{
			if (recentItems[i] == o)
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Removes the selected cell from its owner, asking first when it is a non-empty container. The
	 * root has no owner and is never removed. With cutting true, the cell is copied to the
	 * clipboard before it is detached. Any answer other than Yes leaves the document untouched and
	 * unmarked. Requires a selected cell.
	 */
	public void deleteSelected(boolean cutting)
	{
		TreeNodeCell p = gui.selectedComponent.getOwner();
		if (p != null)
		{
			// Only containers with children need confirmation; a leaf or an empty container is
			// removed at once.
			if (gui.selectedComponent.isContainer() && ((TreeNodeCell) gui.selectedComponent).getCount() > 0)
			{
				String message;
				if (cutting)
				{
					message = "Do you really want to cut the container with all it's contents?";
				}
				else
				{
					message = "Do you really want to delete the container with all it's contents?";
				}
				if (JOptionPane.showConfirmDialog(this, message, "Confirmation...", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
				{
					gui.markModified();
					if (cutting)
					{
						copySelected(true);
					}
					Cell c = gui.selectedComponent;
					// detach returns the position the cell held. That position is recorded so undo
					// can put the cell back in the same place.
					int index = p.detach(c);
					// The removal goes to UndoManager.record with action code 2, along with the
					// cell's index in its parent.
					UndoManager.record(p, 2, c, new Integer(index));
				}
			}
			else
			{
				gui.markModified();
				if (cutting)
				{
					copySelected(true);
				}
				Cell c = gui.selectedComponent;
				int index = p.detach(c);
				UndoManager.record(p, 2, c, new Integer(index));
			}
		}
	}

	/**
	 * Stores a detached copy of the selected cell in clipboardComponent, passing cutting unchanged
	 * to Cell.copyOf. The clipboard holds one cell at a time, so each copy replaces the previous
	 * one.
	 */
	public void copySelected(boolean cutting)
	{
		Cell c = gui.selectedComponent;
		// Cell.copyOf may move the selection, so the cell selected on entry is restored afterwards.
		clipboardComponent = Cell.copyOf(gui.selectedComponent, gui.selectedComponent.getOwner(), cutting);
		setSelectedComponent(c);
	}

	/**
	 * Dispatches on the event source through one else-if chain, so order matters. Branches that
	 * act on a cell also require selectedComponent non-null. The final branch catches every
	 * remaining source and marks the document modified, so a new control needs its own branch
	 * above it. PopupMouseListener.menuItems is used as: 0 delete, 1 insert left, 2 insert above,
	 * 3 insert right, 4 insert below, 5 normalize, 6 add tab, 7 cut, 8 paste, 9 copy.
	 */
	public void actionPerformed(ActionEvent e)
	{
		// A click on any of the three check boxes syncs all three flags. An undo entry is recorded
		// only for a flag that really changes: code 8 for class, 7 for bordered and 9 for
		// scrollbars, each with its old and new value.
		if ((e.getSource() == classCheckBox || e.getSource() == borderedCheckBox || e.getSource() == scrollbarsCheckBox) && gui.selectedComponent != null)
		{
			gui.markModified();
			if (gui.selectedComponent.classFlag != classCheckBox.isSelected())
			{
				UndoManager.record(
					gui.selectedComponent,
					8,
					new Boolean(gui.selectedComponent.classFlag),
					new Boolean(classCheckBox.isSelected()));
				gui.selectedComponent.setClassFlag(classCheckBox.isSelected());
			}
			if (gui.selectedComponent.bordered != borderedCheckBox.isSelected())
			{
				UndoManager.record(
					gui.selectedComponent,
					7,
					new Boolean(gui.selectedComponent.bordered),
					new Boolean(borderedCheckBox.isSelected()));
				gui.selectedComponent.setBordered(borderedCheckBox.isSelected());
			}
			if (gui.selectedComponent.scrollable != scrollbarsCheckBox.isSelected())
			{
				UndoManager.record(
					gui.selectedComponent,
					9,
					new Boolean(gui.selectedComponent.scrollable),
					new Boolean(scrollbarsCheckBox.isSelected()));
				gui.selectedComponent.setScrollable(scrollbarsCheckBox.isSelected());
			}
		}
		else if ((e.getSource() == deleteButton
			|| e.getSource() == PopupMouseListener.menuItems[0]
			|| e.getSource() == deleteMenuItem
			|| e.getSource() == deleteToolButton
			|| e.getSource() == PopupMouseListener.menuItems[7]
			|| e.getSource() == cutMenuItem
			|| e.getSource() == cutButton) && gui.selectedComponent != null)
		{
			// Delete and cut share deleteSelected; the cut sources pass true so the cell is copied
			// first.
			deleteSelected(
				e.getSource() == PopupMouseListener.menuItems[7]
					|| e.getSource() == cutMenuItem
					|| e.getSource() == cutButton);
		}
		else if ((e.getSource() == PopupMouseListener.menuItems[9]
			|| e.getSource() == copyMenuItem
			|| e.getSource() == copyButton) && gui.selectedComponent != null)
		{
			copySelected(false);
		}
		else if (e.getSource() == propertiesButton && gui.selectedComponent != null)
		{
			// Opens a Bean properties window on the cell; later selections retarget it through
			// Bean.instance.
			new Bean(gui.selectedComponent);
		}
		else if (e.getSource() == undoMenuItem || e.getSource() == undoButton)
		{
			UndoManager.undo();
		}
		else if (e.getSource() == redoMenuItem || e.getSource() == redoButton)
		{
			UndoManager.redo();
		}
		else if (e.getSource() == PopupMouseListener.menuItems[8] && gui.selectedComponent != null)
		{
			// Paste needs the selection to be a GridPanel, or the cast throws. popupGridCell must hold
			// the target row and column from the popup. A fresh copy of the clipboard is taken
			// before placing, because the placed cell joins the tree and must not be pasted a
			// second time. The copy then becomes the new clipboard.
			GridPanel p = (GridPanel) gui.selectedComponent;
			Cell a = gui.selectedComponent;
			// Cell.copyOf can change the selection, so the selection saved in a is restored before
			// placing.
			Cell x = Cell.copyOf(clipboardComponent, clipboardComponent.getOwner(), false);
			gui.setSelectedComponent(a);
			p.placeComponent(clipboardComponent, popupGridCell.column, popupGridCell.row);
			gui.revalidateBuildArea();
			clipboardComponent = x;
		}
		else if ((e.getSource() == PopupMouseListener.menuItems[6]
			|| e.getSource() == addTabMenuItem) && gui.selectedComponent != null)
		{
			Cell target = gui.selectedComponent;
			// Type 10 is a TabPaneComponent; other cells ignore Add Tab.
			if (target.getType() == 10)
			{
				gui.markModified();
				// The new tab gets a grid sized by the tab pane's own gridX and gridY.
				GridPanel p = new GridPanel(true, ((TabPaneComponent) target).gridX, ((TabPaneComponent) target).gridY);
				// The title is set with undo suspended, so it is not recorded on its own; addChild
				// runs after undo resumes.
				UndoManager.swapSuspended(true);
				p.setTitle("new");
				UndoManager.swapSuspended(false);
				((TabPaneComponent) target).addChild(p);
			}
		}
		else if (e.getSource() == viewSourceMenuItem || e.getSource() == viewSourceButton)
		{
			// Counts every node of the layout. With 12 nodes against the limit of 10, the error is
			// shown and nothing is generated.
			int componentCount = rootContainer.countNodes();
			if (!gui.isRegistered() && componentCount > gui.maxUnregisteredComponents)
			{
				JOptionPane.showMessageDialog(
					this,
					"<html><body>"
						+ "<br>"
						+ "Maximim number of components for unregistered version exceeded"
						+ " ("
						+ componentCount
						+ " > "
						+ gui.maxUnregisteredComponents
						+ ")."
						+ "<br>"
						+ "Remove some components and try again.<br>"
						+ "For re"
						+ "gistration information see <b><i>Help->Re"
						+ "gistration</b></i>.</body></html>",
					"Unregistered Version",
					JOptionPane.ERROR_MESSAGE);
			}
			else
			{
				// Uncommitted name and title text is written into the cell first, so the generated
				// code uses it.
				if (gui.selectedComponent != null)
				{
					gui.selectedComponent.setName(nameField.getText());
					gui.selectedComponent.setTitle(titleField.getText());
				}
				// Generation restarts from empty state. emitImports, emitDeclaration and
				// emitCreation then append the imports, the field declarations and the creation
				// code to generatedSource, in that order.
				generatedSource = "";
				importedTypes = new HashSet();
				sourceLineCount = 0;
				rootContainer.emitImports();
				rootContainer.emitDeclaration();
				rootContainer.emitCreation();
				IconFrame sourceWindow = new IconFrame("jvider JAVA Source");
				sourceWindow.setContentPane(new ScrollableEditorPane(generatedSource, 40, 40, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED));
				sourceWindow.pack();
				// The source window opens beside the main window, on whichever side of the screen
				// has more room.
				Point p = computeBesideLocation(sourceWindow, this);
				sourceWindow.setLocation((int) p.getX(), (int) p.getY());
				sourceWindow.show();
			}
		}
		else if (e.getSource() == testMenuItem || e.getSource() == testButton)
		{
			if (gui.selectedComponent != null)
			{
				gui.selectedComponent.setName(nameField.getText());
				gui.selectedComponent.setTitle(titleField.getText());
			}
			IconFrame pwin = new IconFrame("Test");
			FormPanel previewPanel = new FormPanel();
			pwin.setContentPane(previewPanel);
			// createComponent(true) builds Swing components from the cell tree for a live preview
			// in its own window.
			previewPanel.addComponent(rootContainer.createComponent(true), 1, 1, 1, 1, 1, 1);
			pwin.pack();
			Point p = computeBesideLocation(pwin, this);
			pwin.setLocation((int) p.getX(), (int) p.getY());
			pwin.show();
		}
		else if (e.getSource() == normalizeAllMenuItem)
		{
			markModified();
			// Normalizes a copy of the root: the copy is compacted, recorded under code 14 with
			// the old and new roots, and swapped in through setRootContainer.
			Cell cellCopy = Cell.copyOf(rootContainer, null, true);
			cellCopy.compact();
			UndoManager.record(null, 14, rootContainer, cellCopy);
			setRootContainer((GridPanel) cellCopy);
		}
		else if ((e.getSource() == PopupMouseListener.menuItems[5] || e.getSource() == normalizeMenuItem) && gui.selectedComponent != null)
		{
			markModified();
			// A nested cell's compacted copy replaces it at the same index in its owner. The root
			// has no owner, so it goes through setRootContainer instead.
			if (gui.selectedComponent != rootContainer)
			{
				TreeNodeCell parent = gui.selectedComponent.getOwner();
				Cell cellCopy = Cell.copyOf(gui.selectedComponent, parent, true);
				cellCopy.compact();
				// The swap is recorded with code 14 before the tree is changed. The insert and
				// remove that follow run with undo suspended, so they add no entries of their own.
				UndoManager.record(parent, 14, gui.selectedComponent, cellCopy);
				UndoManager.swapSuspended(true);
				parent.insert(cellCopy, parent.detach(gui.selectedComponent));
				parent.relayout(cellCopy);
				UndoManager.swapSuspended(false);
				// The copy becomes the selection, since the old cell has left the tree.
				gui.setSelectedComponent(cellCopy);
			}
			else
			{
				Cell cellCopy = Cell.copyOf(rootContainer, null, true);
				cellCopy.compact();
				UndoManager.record(null, 14, rootContainer, cellCopy);
				setRootContainer((GridPanel) cellCopy);
			}
		}
		else if (e.getSource() == tutorialMenuItem)
		{
			new HelpWindow(this, "help/tutorial/", "Tutorial", true, false, 500, 650);
		}
		else if (e.getSource() == optionsMenuItem)
		{
			new OptionsFrame(this);
		}
		else if (e.getSource() == contentsMenuItem)
		{
			new HelpWindow(this, "help/contents/", "Contents", false, false, 500, 650);
		}
		else if (e.getSource() == registrationMenuItem)
		{
			new RegistrationDialog(this);
		}
		else if (e.getSource() == aboutMenuItem)
		{
			new HelpWindow(this, "help/about/", "About", false, false, 350, 570);
		}
		else if (e.getSource() == reportBugMenuItem)
		{
			new HelpWindow(this, "help/reportbug/", "Report Bug", false, false, 350, 450);
		}
		else if (e.getSource() == newMenuItem || e.getSource() == newButton)
		{
			// This save prompt recurs for the samples, Open, the recent files and window closing.
			// Yes proceeds only if saveFile succeeds, No proceeds without saving, and Cancel or
			// closing the dialog stops. In applet mode, New skips the prompt.
			boolean saveFile = true;
			if (hasChanges() && !isApplet())
			{
				saveFile = false;
				int response = JOptionPane.showConfirmDialog(this, "Do you want to save changes?", "File not saved...", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
				if (response == JOptionPane.YES_OPTION || response == JOptionPane.NO_OPTION)
				{
					if (response == JOptionPane.YES_OPTION)
					{
						saveFile = this.saveFile(currentFile);
					}
					else // no
					{
						saveFile = true;
					}
				}
			}
			if (saveFile)
			{
				// Clearing currentFile makes the next Save ask for a name.
				currentFile = null;
				setDocumentTitle("");
				newDocument();
				setSelectedComponent(rootContainer);
				revalidateBuildArea();
				// The dirty flag is reset last, after newDocument and the selection, so the
				// freshly loaded document counts as unmodified.
				setModified(false);
			}
		}
		else if (e.getSource() == sample1MenuItem)
		{
			boolean proceed = true;
			if (hasChanges() && !isApplet())
			{
				proceed = false;
				int response = JOptionPane.showConfirmDialog(this, "Do you want to save changes?", "File not saved...", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
				if (response == JOptionPane.YES_OPTION || response == JOptionPane.NO_OPTION)
				{
					if (response == JOptionPane.YES_OPTION)
					{
						proceed = this.saveFile(currentFile);
					}
					else // no
					{
						proceed = true;
					}
				}
			}
			if (proceed)
			{
				String filePath;
				// Outside applet mode, the sample is parsed from samples/. currentFile points
				// there, so a later Save writes back to the sample file.
				if (!isApplet())
				{
					filePath = "samples/sample1.jvd";
					currentFile = new File(filePath);
					setDocumentTitle(currentFile.getName());
					newDocument();
					try
					{
						XmlLayoutParser parser = new XmlLayoutParser(filePath);
						// A parse failure is printed and leaves the document untitled, so a later
						// Save asks for a file.
						parser.parse();
					}
					catch (IOException exception)
					{
						System.out.println(exception.getMessage());
						currentFile = null;
						setDocumentTitle(null);
					}
				}
				else
				{
					// In applet mode there is no file access, so the sample is rebuilt in code.
					// addWithConstraints takes x, y, width, height, weight x, weight y, fill and
					// anchor, then insets. 11 and 17 are the GridBagConstraints codes for
					// NORTHWEST and WEST.
					newDocument();
					CountedButton but0 = new CountedButton();
					but0.setName("But0");
					but0.setTitle("Yes");
					// Each cell gets its constraints first and only then is attached to its
					// container with addChild.
					rootContainer.addWithConstraints(but0, 1, 3, 7, 3, 1, 0, 1, 11, new Insets(0, 0, 0, 0));
					rootContainer.addChild(but0);
				}
				setSelectedComponent(rootContainer);
				revalidateBuildArea();
				setModified(false);
			}
		}
		else if (e.getSource() == sample2MenuItem)
		{
			boolean proceed = true;
			if (hasChanges() && !isApplet())
			{
				proceed = false;
				int response = JOptionPane.showConfirmDialog(this, "Do you want to save changes?", "File not saved...", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
				if (response == JOptionPane.YES_OPTION || response == JOptionPane.NO_OPTION)
				{
					if (response == JOptionPane.YES_OPTION)
					{
						proceed = this.saveFile(currentFile);
					}
					else // no
					{
						proceed = true;
					}
				}
			}
			if (proceed)
			{
				String filePath;
				if (!isApplet())
				{
					filePath = "samples/sample2.jvd";
					currentFile = new File(filePath);
					setDocumentTitle(currentFile.getName());
					newDocument();
					try
					{
						XmlLayoutParser parser = new XmlLayoutParser(filePath);
						parser.parse();
					}
					catch (IOException exception)
					{
						System.out.println(exception.getMessage());
						currentFile = null;
						setDocumentTitle(null);
					}
				}
				else
				{
					newDocument();
					// Sample 2 in applet mode: a bordered 9x4 panel holding two labels and two
					// text fields, above an Accept button.
					GridPanel panel2 = new GridPanel(false, 9, 4);
					panel2.setName("Panel2");
					panel2.setTitle("Client Info");
					panel2.setBordered(true);
					rootContainer.addWithConstraints(panel2, 2, 2, 11, 6, 1, 0, 1, 11, new Insets(0, 0, 0, 0));
					rootContainer.addChild(panel2);
					LabelItem label1 = new LabelItem();
					label1.setName("Label1");
					label1.setTitle("Name");
					panel2.addWithConstraints(label1, 0, 0, 4, 1, 0, 0, 0, 17, new Insets(0, 0, 0, 0));
					panel2.addChild(label1);
					LabelItem label2 = new LabelItem();
					label2.setName("Label2");
					label2.setTitle("Last Name");
					panel2.addWithConstraints(label2, 0, 1, 4, 1, 0, 0, 0, 17, new Insets(0, 0, 0, 0));
					panel2.addChild(label2);
					TextFieldType field3 = new TextFieldType();
					field3.setName("Field3");
					panel2.addWithConstraints(field3, 4, 0, 5, 1, 1, 0, 1, 11, new Insets(0, 0, 0, 0));
					panel2.addChild(field3);
					TextFieldType field4 = new TextFieldType();
					field4.setName("Field4");
					panel2.addWithConstraints(field4, 4, 1, 5, 1, 1, 0, 1, 11, new Insets(0, 0, 0, 0));
					panel2.addChild(field4);
					CountedButton but1 = new CountedButton();
					but1.setName("But1");
					but1.setTitle("Accept");
					rootContainer.addWithConstraints(but1, 2, 8, 11, 2, 1, 0, 1, 11, new Insets(0, 0, 0, 0));
					rootContainer.addChild(but1);
				}
				setSelectedComponent(rootContainer);
				revalidateBuildArea();
				setModified(false);
			}
		}
		else if (e.getSource() == sample3MenuItem)
		{
			boolean proceed = true;
			if (hasChanges() && !isApplet())
			{
				proceed = false;
				int response = JOptionPane.showConfirmDialog(this, "Do you want to save changes?", "File not saved...", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
				if (response == JOptionPane.YES_OPTION || response == JOptionPane.NO_OPTION)
				{
					if (response == JOptionPane.YES_OPTION)
					{
						proceed = this.saveFile(currentFile);
					}
					else // no
					{
						proceed = true;
					}
				}
			}
			if (proceed)
			{
				String filePath;
				if (!isApplet())
				{
					filePath = "samples/sample3.jvd";
					currentFile = new File(filePath);
					setDocumentTitle(currentFile.getName());
					newDocument();
					try
					{
						XmlLayoutParser parser = new XmlLayoutParser(filePath);
						parser.parse();
					}
					catch (IOException exception)
					{
						System.out.println(exception.getMessage());
						currentFile = null;
						setDocumentTitle(null);
					}
				}
				else
				{
					newDocument();
					CountedButton but1 = new CountedButton();
					but1.setName("But1");
					but1.setTitle("Cancel");
					rootContainer.addWithConstraints(but1, 8, 12, 3, 2, 1, 0, 1, 11, new Insets(0, 0, 0, 0));
					rootContainer.addChild(but1);
					CountedButton but2 = new CountedButton();
					but2.setName("But2");
					but2.setTitle("Apply");
					rootContainer.addWithConstraints(but2, 11, 12, 3, 2, 1, 0, 1, 11, new Insets(0, 0, 0, 0));
					rootContainer.addChild(but2);
					GridPanel panel1 = new GridPanel(false, 11, 9);
					panel1.setName("Panel1");
					panel1.setTitle("Client Info");
					panel1.setBordered(false);
					rootContainer.addWithConstraints(panel1, 3, 3, 11, 9, 1, 1, 1, 11, new Insets(0, 0, 0, 0));
					rootContainer.addChild(panel1);
					// Sample 3 in applet mode: OK, Cancel and Apply buttons below a panel that
					// holds a tab pane whose content is the 4x13 grid panel8.
					TabPaneComponent tpane1 = new TabPaneComponent(11, 9);
					tpane1.setName("TabbedPane1");
					tpane1.setTitle("Client");
					panel1.addWithConstraints(tpane1, 0, 0, 11, 9, 1, 1, 1, 11, new Insets(0, 0, 0, 0));
					panel1.addChild(tpane1);
					GridPanel panel8 = new GridPanel(true, 4, 13);
					panel8.setName("Panel8");
					panel8.setTitle("Client");
					panel8.setBordered(false);
					// panel8 is added twice. Each check below removes the first tab while more
					// than one exists, so with up to three tabs the pane is left with one.
					tpane1.addChild(panel8);
					tpane1.addChild(panel8);
					if (tpane1.tab.getTabCount() > 1)
					{
						tpane1.detach((Cell) tpane1.tab.getComponentAt(0));
					}
					if (tpane1.tab.getTabCount() > 1)
					{
						tpane1.detach((Cell) tpane1.tab.getComponentAt(0));
					}
					LabelItem label33 = new LabelItem();
					label33.setName("Label33");
					label33.setTitle("");
					panel8.addWithConstraints(label33, 1, 12, 2, 1, 1, 0, 1, 11, new Insets(0, 0, 0, 0));
					panel8.addChild(label33);
					LabelItem label34 = new LabelItem();
					label34.setName("Label34");
					label34.setTitle("Name :");
					// Anchor 18 is GridBagConstraints.NORTHWEST.
					panel8.addWithConstraints(label34, 1, 0, 1, 1, 1, 0, 1, 18, new Insets(0, 0, 0, 0));
					panel8.addChild(label34);
					LabelItem label35 = new LabelItem();
					label35.setName("Label35");
					label35.setTitle("Last Name :");
					panel8.addWithConstraints(label35, 1, 1, 1, 1, 1, 0, 1, 18, new Insets(0, 0, 0, 0));
					panel8.addChild(label35);
					LabelItem label36 = new LabelItem();
					label36.setName("Label36");
					label36.setTitle("Company :");
					panel8.addWithConstraints(label36, 1, 2, 1, 1, 1, 0, 1, 18, new Insets(0, 0, 0, 0));
					panel8.addChild(label36);
					TextFieldType text9 = new TextFieldType();
					text9.setName("Text9");
					panel8.addWithConstraints(text9, 2, 0, 1, 1, 1, 0, 1, 18, new Insets(0, 0, 0, 0));
					panel8.addChild(text9);
					TextFieldType text10 = new TextFieldType();
					text10.setName("Text10");
					panel8.addWithConstraints(text10, 2, 1, 1, 1, 1, 0, 1, 18, new Insets(0, 0, 0, 0));
					panel8.addChild(text10);
					TextFieldType text11 = new TextFieldType();
					text11.setName("Text11");
					panel8.addWithConstraints(text11, 2, 2, 1, 1, 1, 0, 1, 18, new Insets(0, 0, 0, 0));
					panel8.addChild(text11);
					LabelItem label38 = new LabelItem();
					label38.setName("Label38");
					label38.setTitle("");
					panel8.addWithConstraints(label38, 1, 11, 2, 1, 1, 1, 1, 11, new Insets(0, 0, 0, 0));
					panel8.addChild(label38);
					LabelItem label40 = new LabelItem();
					label40.setName("Label40");
					label40.setTitle("Trusted :");
					panel8.addWithConstraints(label40, 1, 4, 1, 1, 1, 0, 1, 11, new Insets(0, 0, 0, 0));
					panel8.addChild(label40);
					CheckBoxElement box0 = new CheckBoxElement();
					box0.setName("Box0");
					panel8.addWithConstraints(box0, 2, 4, 1, 1, 1, 0, 1, 11, new Insets(0, 0, 0, 0));
					panel8.addChild(box0);
					LabelItem label31 = new LabelItem();
					label31.setName("Label31");
					label31.setTitle("");
					panel8.addWithConstraints(label31, 0, 0, 1, 13, 1, 1, 1, 11, new Insets(0, 0, 0, 0));
					panel8.addChild(label31);
					LabelItem label32 = new LabelItem();
					label32.setName("Label32");
					label32.setTitle("");
					panel8.addWithConstraints(label32, 3, 0, 1, 13, 1, 1, 1, 11, new Insets(0, 0, 0, 0));
					panel8.addChild(label32);
					LabelItem label17 = new LabelItem();
					label17.setName("Label17");
					label17.setTitle("Comments :");
					panel8.addWithConstraints(label17, 1, 9, 2, 1, 1, 0, 1, 11, new Insets(0, 0, 0, 0));
					panel8.addChild(label17);
					TextAreaComponent area0 = new TextAreaComponent();
					area0.setName("Area0");
					panel8.addWithConstraints(area0, 1, 10, 2, 1, 1, 1, 1, 11, new Insets(0, 0, 0, 0));
					panel8.addChild(area0);
					LabelItem label19 = new LabelItem();
					label19.setName("Label19");
					label19.setTitle("Credit card :");
					panel8.addWithConstraints(label19, 1, 5, 1, 1, 1, 0, 1, 11, new Insets(0, 0, 0, 0));
					panel8.addChild(label19);
					RadioButtonComponent radioButton14 = new RadioButtonComponent();
					radioButton14.setName("RdBut14");
					radioButton14.setTitle("Visa");
					panel8.addWithConstraints(radioButton14, 2, 5, 1, 1, 1, 0, 1, 11, new Insets(0, 0, 0, 0));
					panel8.addChild(radioButton14);
					RadioButtonComponent radioButton15 = new RadioButtonComponent();
					radioButton15.setName("RdBut15");
					radioButton15.setTitle("Mastercard");
					panel8.addWithConstraints(radioButton15, 2, 6, 1, 1, 1, 0, 1, 11, new Insets(0, 0, 0, 0));
					panel8.addChild(radioButton15);
					LabelItem label20 = new LabelItem();
					label20.setName("Label20");
					label20.setTitle("");
					panel8.addWithConstraints(label20, 1, 6, 1, 1, 1, 0, 1, 11, new Insets(0, 0, 0, 0));
					panel8.addChild(label20);
					LabelItem label22 = new LabelItem();
					label22.setName("Label22");
					label22.setTitle("Country :");
					panel8.addWithConstraints(label22, 1, 3, 1, 1, 1, 0, 1, 11, new Insets(0, 0, 0, 0));
					panel8.addChild(label22);
					ComboBoxType combo1 = new ComboBoxType();
					combo1.setName("Combo1");
					panel8.addWithConstraints(combo1, 2, 3, 1, 1, 1, 0, 1, 11, new Insets(0, 0, 0, 0));
					panel8.addChild(combo1);
					LabelItem label23 = new LabelItem();
					label23.setName("Label23");
					label23.setTitle("Orders :");
					panel8.addWithConstraints(label23, 1, 7, 1, 1, 1, 0, 1, 11, new Insets(0, 0, 0, 0));
					panel8.addChild(label23);
					TableItem table1 = new TableItem();
					table1.setName("Table1");
					panel8.addWithConstraints(table1, 1, 8, 2, 1, 1, 0, 1, 11, new Insets(0, 0, 0, 0));
					panel8.addChild(table1);
					LabelItem label24 = new LabelItem();
					label24.setName("Label24");
					label24.setTitle("");
					panel8.addWithConstraints(label24, 2, 7, 1, 1, 1, 0, 1, 11, new Insets(0, 0, 0, 0));
					panel8.addChild(label24);
					CountedButton but3 = new CountedButton();
					but3.setName("But3");
					but3.setTitle("Ok");
					rootContainer.addWithConstraints(but3, 3, 12, 5, 2, 1, 0, 1, 11, new Insets(0, 0, 0, 0));
					rootContainer.addChild(but3);
				}
				setSelectedComponent(rootContainer);
				revalidateBuildArea();
				setModified(false);
			}
		}
		else if (e.getSource() == sample4MenuItem)
		{
			boolean proceed = true;
			if (hasChanges() && !isApplet())
			{
				proceed = false;
				int response = JOptionPane.showConfirmDialog(this, "Do you want to save changes?", "File not saved...", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
				if (response == JOptionPane.YES_OPTION || response == JOptionPane.NO_OPTION)
				{
					if (response == JOptionPane.YES_OPTION)
					{
						proceed = this.saveFile(currentFile);
					}
					else // no
					{
						proceed = true;
					}
				}
			}
			if (proceed)
			{
				String filePath;
				// Sample 4 has no built-in applet version. In applet mode the current document is
				// kept and only marked unmodified.
				if (!isApplet())
				{
					filePath = "samples/sample4.jvd";
					currentFile = new File(filePath);
					setDocumentTitle(currentFile.getName());
					newDocument();
					try
					{
						XmlLayoutParser parser = new XmlLayoutParser(filePath);
						parser.parse();
					}
					catch (IOException exception)
					{
						System.out.println(exception.getMessage());
						currentFile = null;
						setDocumentTitle(null);
					}
				}
				setSelectedComponent(rootContainer);
				revalidateBuildArea();
				setModified(false);
			}
		}
		else if (isRecentFileItem(e.getSource()))
		{
			boolean proceed = true;
			// Unlike New and the samples, this prompt also appears in applet mode.
			if (hasChanges())
			{
				proceed = false;
				int response = JOptionPane.showConfirmDialog(this, "Do you want to save changes?", "File not saved...", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
				if (response == JOptionPane.YES_OPTION || response == JOptionPane.NO_OPTION)
				{
					if (response == JOptionPane.YES_OPTION)
					{
						proceed = this.saveFile(currentFile);
					}
					else // no
					{
						proceed = true;
					}
				}
			}
			if (proceed)
			{
				// The slot index of the clicked item selects the matching history entry.
				String filePath = Config.getHistory(recentFileIndex(e.getSource()));
				currentFile = new File(filePath);
				setDocumentTitle(currentFile.getName());
				newDocument();
				try
				{
					XmlLayoutParser parser = new XmlLayoutParser(filePath);
					parser.parse();
				}
				catch (IOException exception)
				{
					System.out.println(exception.getMessage());
					currentFile = null;
					setDocumentTitle(null);
				}
				setSelectedComponent(rootContainer);
				revalidateBuildArea();
				setModified(false);
			}
		}
		else if (e.getSource() == openMenuItem || e.getSource() == openButton)
		{
			boolean proceed = true;
			if (hasChanges())
			{
				proceed = false;
				int response = JOptionPane.showConfirmDialog(this, "Do you want to save changes?", "File not saved...", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
				if (response == JOptionPane.YES_OPTION || response == JOptionPane.NO_OPTION)
				{
					if (response == JOptionPane.YES_OPTION)
					{
						proceed = this.saveFile(currentFile);
					}
					else // no
					{
						proceed = true;
					}
				}
			}
			if (proceed)
			{
				JFileChooser chooser = new JFileChooser();
				ExtensionFilter filter = new ExtensionFilter(".jvd");
				// The chooser opens in ./userdata for an untitled document and at the current file
				// otherwise.
				if (currentFile == null)
				{
					chooser.setCurrentDirectory(new File("./userdata"));
				}
				else
				{
					chooser.setCurrentDirectory(currentFile);
				}
				chooser.setFileFilter(filter);
				if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
				{
					currentFile = chooser.getSelectedFile();
					setDocumentTitle(currentFile.getName());
					String filePath = currentFile.getAbsolutePath();
					newDocument();
					try
					{
						XmlLayoutParser parser = new XmlLayoutParser(filePath);
						parser.parse();
					}
					catch (IOException exception)
					{
						System.out.println(exception.getMessage());
						currentFile = null;
						setDocumentTitle(null);
					}
					setSelectedComponent(rootContainer);
					revalidateBuildArea();
					setModified(false);
				}
			}
		}
		else if (e.getSource() == saveMenuItem || e.getSource() == saveButton)
		{
			this.saveFile(currentFile);
		}
		else if (e.getSource() == saveAsMenuItem)
		{
			// currentFile is cleared so saveFile asks for a name. On cancel or a write error the
			// old file is restored, so the document stays attached to it.
			File cf = currentFile;
			currentFile = null;
			if (!this.saveFile(cf))
			{
				currentFile = cf;
			}
		}
		else if (e.getSource() == saveAsAppletMenuItem)
		{
			// The three exports share one shape: the limit check, committing the fields, a .java
			// chooser with an overwrite prompt, then generation and writing. The class name is the
			// file name without ".java", so "Form.java" gives class Form.
			int componentCount = rootContainer.countNodes();
			if (!gui.isRegistered() && componentCount > gui.maxUnregisteredComponents)
			{
				JOptionPane.showMessageDialog(
					this,
					"<html><body>"
						+ "<b>The code is not saved!</b><br>"
						+ "Maximim number of components for unregistered version exceeded"
						+ " ("
						+ componentCount
						+ " > "
						+ gui.maxUnregisteredComponents
						+ ")."
						+ "<br>"
						+ "Remove some components and try again.<br>"
						+ "For re"
						+ "gistration information see <b><i>Help->Re"
						+ "gistration</b></i>.</body></html>",
					"Unregistered Version",
					JOptionPane.ERROR_MESSAGE);
			}
			else
			{
				if (gui.selectedComponent != null)
				{
					gui.selectedComponent.setName(nameField.getText());
					gui.selectedComponent.setTitle(titleField.getText());
				}
				JFileChooser chooser = new JFileChooser();
				ExtensionFilter filter = new ExtensionFilter(".java");
				File file = null;
				if (currentFile != null)
				{
					chooser.setCurrentDirectory(currentFile);
				}
				else
				{
					chooser.setCurrentDirectory(new File("./userdata"));
				}
				chooser.setFileFilter(filter);
				if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
				{
					file = chooser.getSelectedFile();
					// If the file name doesn't already have a suffix append .java suffix.
					String fname = file.getName();
					// Names shorter than five characters always get the suffix, so "Form" becomes
					// "Form.java". The overwrite check then runs on the final name.
					if (fname.length() < 5 || ((fname.substring(fname.length() - 5)).compareTo(".java") != 0))
					{
						file = new File(file.getAbsolutePath() + ".java");
					}
					if (file.exists())
					{
						if (JOptionPane.showConfirmDialog(this, "<html><body>File already exists. Overwrite?<br>" + file.getAbsolutePath() + "</body></html>", "File already exists...", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION)
						{
							file = null;
						}
					}
				}
				if (file != null)
				{
					String className = file.getName();
					// Every name reaching here ends in ".java", so removing five characters leaves
					// the class name.
					if (className.length() > 5)
					{
						className = className.substring(0, className.length() - 5);
					}
					generatedSource = "";
					if (!gui.isRegistered())
					{
						generatedSource += "//======================================================"
							+ "\n"
							+ "// Source code generated by jvider v1.6 UNREGISTERED version."
							+ "\n" + "// http://www.formdesigner.example/" + "\n"
							+ "//======================================================" + "\n";
					}
					importedTypes = new HashSet();
					rootContainer.emitImports();
					// The JApplet import is appended after the layout's own imports.
					generatedSource += "import javax.swing.JApplet;\n";
					writeClassHeaderComment(className);
					// #Class header ============================================
					generatedSource += "public class " + className + " extends JApplet " + gui.getNewLineIndent();
					generatedSource += "{" + "\n";
					// Each export declares a static field named "the" plus the class name, holding
					// the instance that main() creates, e.g. "static Form theForm;".
					generatedSource += "static " + className + " the" + className + ";" + "\n";
					rootContainer.emitDeclaration();
					// #main() method ===================================
					writeMethodComment("main");
					generatedSource += "public static void main(" + gui.getSpace() + "String args[]" + gui.getSpace() + ") " + gui.getNewLineIndent();
					generatedSource += "{" + "\n";
					// Every increaseIndent here has a matching decreaseIndent. Without that
					// balance, the following lines would inherit the extra spaces.
					gui.increaseIndent();
					generatedSource += gui.indentString + "the" + className + " = new " + className + "();" + "\n";
					gui.decreaseIndent();
					generatedSource += gui.indentString + "}" + "\n" + "\n";
					//constructor====================================
					writeMethodComment(className);
					generatedSource += gui.indentString + "public " + className + "() " + gui.getNewLineIndent();
					generatedSource += "{" + "\n";
					gui.increaseIndent();
					generatedSource += gui.indentString + "super();" + "\n";
					// emitCreation appends the creation code and returns the expression naming the
					// root component. That expression is wrapped in a JScrollPane when the root is
					// scrollable, then used as the content pane.
					String rootComponentCode = rootContainer.emitCreation();
					if (rootContainer.supportsScroll() && rootContainer.scrollable)
					{
						generatedSource +=
							gui.indentString
								+ "JScrollPane scp"
								+ rootContainer.name
								+ " = new JScrollPane("
								+ gui.getSpace()
								+ rootComponentCode
								+ gui.getSpace()
								+ ");"
								+ "\n";
						// The scroll pane variable is "scp" followed by the root's name.
						rootComponentCode = "scp" + rootContainer.name;
					}
					generatedSource += "\n";
					generatedSource +=
						gui.indentString
							+ "setContentPane("
							+ gui.getSpace()
							+ rootComponentCode
							+ gui.getSpace()
							+ ");"
							+ "\n";
					gui.decreaseIndent();
					// The end markers from writeMethodEnd and writeClassEnd land on the same line
					// as the closing brace.
					generatedSource += gui.indentString + "} ";
					writeMethodEnd(className);
					generatedSource += "\n";
					generatedSource += gui.indentString + "} ";
					writeClassEnd(className);
					generatedSource += "\n";
					// Writing data to file
					try
					{
						// The Java file is written first. A failure is shown, and the HTML page
						// below is still written.
						try (FileWriter fileWriter = new FileWriter(file))
						{
							// A failure to write the Java file is shown to the user; the HTML page
							// is still attempted afterwards.
							fileWriter.write(generatedSource);
						}
					}
					catch (IOException ioe)
					{
						JOptionPane.showMessageDialog(this, "Error saving Applet:" + ioe.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
					}
					//======================================================
					String htmlSource = "";
					// The page embeds the applet's class at 600x600 and is written beside the
					// .java file.
					htmlSource += "<html>" + "\n";
					htmlSource += "  <head>" + "\n";
					htmlSource += "    <title>TITLE</title>" + "\n";
					htmlSource += "  </head>" + "\n";
					htmlSource += "  <body>" + "\n";
					htmlSource += "      <applet code=\"" + className + ".class\" width=\"600\" height=\"600\">\n";
					htmlSource +=
						"        alt=\""
							+ "Your browser understands the &lt;APPLET&gt; tag but isn't running the applet, "
							+ "for some reason."
							+ "\"\n";
					htmlSource +=
						"        Your browser is completely ignoring the &lt;APPLET&gt; tag!" + "\n";
					htmlSource += "      </applet>" + "\n";
					htmlSource += "  </body>" + "\n";
					htmlSource += "</html>" + "\n";
					try
					{
						String htmlName = file.getName();
						// Drops the last five characters of the Java file name, so "Form.java"
						// gives "Form.html".
						if (htmlName.length() > 4)
						{
							htmlName = htmlName.substring(0, htmlName.length() - 5);
						}
						File htmlFile = new File(file.getParentFile(), htmlName + ".html");
						// An existing page is replaced only after a Yes; any other answer skips
						// the page and keeps the Java file already written.
						if (htmlFile.exists())
						{
							if (JOptionPane.showConfirmDialog(this, "<html><body>File already exists. Overwrite?<br>" + htmlFile.getAbsolutePath() + "</body></html>", "File already exists...", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION)
							{
								htmlFile = null;
							}
						}
						if (htmlFile != null)
						{
							try (FileWriter fileWriter = new FileWriter(htmlFile))
							{
								fileWriter.write(htmlSource);
							}
						}
					}
					catch (IOException ioe)
					{
						JOptionPane.showMessageDialog(this, "Error saving Applet:" + ioe.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		}
		else if (e.getSource() == saveAsFrameMenuItem)
		{
			int componentCount = rootContainer.countNodes();
			if (!gui.isRegistered() && componentCount > gui.maxUnregisteredComponents)
			{
				JOptionPane.showMessageDialog(
					this,
					"<html><body>"
						+ "<b>The code is not saved!</b><br>"
						+ "Maximim number of components for unregistered version exceeded"
						+ " ("
						+ componentCount
						+ " > "
						+ gui.maxUnregisteredComponents
						+ ")."
						+ "<br>"
						+ "Remove some components and try again.<br>"
						+ "For re"
						+ "gistration information see <b><i>Help->Re"
						+ "gistration</b></i>.</body></html>",
					"Unregistered Version",
					JOptionPane.ERROR_MESSAGE);
			}
			else
			{
				if (gui.selectedComponent != null)
				{
					gui.selectedComponent.setName(nameField.getText());
					gui.selectedComponent.setTitle(titleField.getText());
				}
				JFileChooser chooser = new JFileChooser();
				ExtensionFilter filter = new ExtensionFilter(".java");
				File file = null;
				if (currentFile != null)
				{
					chooser.setCurrentDirectory(currentFile);
				}
				else
				{
					chooser.setCurrentDirectory(new File("./userdata"));
				}
				chooser.setFileFilter(filter);
				if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
				{
					file = chooser.getSelectedFile();
					// If the file name doesn't already have a suffix append .java suffix.
					String fname = file.getName();
					if (fname.length() < 5 || ((fname.substring(fname.length() - 5)).compareTo(".java") != 0))
					{
						file = new File(file.getAbsolutePath() + ".java");
					}
					if (file.exists())
					{
						if (JOptionPane.showConfirmDialog(this, "<html><body>File already exists. Overwrite?<br>" + file.getAbsolutePath() + "</body></html>", "File already exists...", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION)
						{
							file = null;
						}
					}
				}
				if (file != null)
				{
					String className = file.getName();
					if (className.length() > 5)
					{
						className = className.substring(0, className.length() - 5);
					}
					generatedSource = "";
					// Unregistered exports begin with a banner comment.
					if (!gui.isRegistered())
					{
						generatedSource += "//======================================================"
							+ "\n"
							+ "// Source code generated by jvider v1.6 UNREGISTERED version."
							+ "\n" + "// http://www.formdesigner.example/" + "\n"
							+ "//======================================================" + "\n";
					}
					importedTypes = new HashSet();
					// The JFrame and look-and-feel imports are written before emitImports, so they
					// come first in the file.
					generatedSource += "import javax.swing.JFrame;\n";
					generatedSource += "import javax.swing.UIManager;\n";
					generatedSource += "import javax.swing.UnsupportedLookAndFeelException;\n";
					rootContainer.emitImports();
					writeClassHeaderComment(className);
					// #Class header ============================================
					generatedSource += "public class " + className + " extends JFrame " + gui.getNewLineIndent();
					generatedSource += "{" + "\n";
					generatedSource += "static " + className + " the" + className + ";" + "\n";
					rootContainer.emitDeclaration();
					// #main() method ===================================
					writeMethodComment("main");
					generatedSource += "public static void main(" + gui.getSpace() + "String args[]" + gui.getSpace() + ") " + gui.getNewLineIndent();
					generatedSource += "{" + "\n";
					gui.increaseIndent();
					// The generated main() first installs the configured look and feel inside a
					// try with four empty catch blocks, then creates the instance.
					generatedSource += gui.indentString + "try " + gui.getNewLineIndent();
					generatedSource += "{" + "\n";
					gui.increaseIndent();
					generatedSource += gui.indentString + lookAndFeelSource() + "\n";
					gui.decreaseIndent();
					generatedSource += gui.indentString + "}" + "\n";
					generatedSource += gui.indentString + "catch (" + gui.getSpace() + "ClassNotFoundException e" + gui.getSpace() + ") " + gui.getNewLineIndent();
					generatedSource += "{" + "\n";
					generatedSource += gui.indentString + "}" + "\n";
					generatedSource += gui.indentString + "catch (" + gui.getSpace() + "InstantiationException e" + gui.getSpace() + ") " + gui.getNewLineIndent();
					generatedSource += "{" + "\n";
					generatedSource += gui.indentString + "}" + "\n";
					generatedSource += gui.indentString + "catch (" + gui.getSpace() + "IllegalAccessException e" + gui.getSpace() + ") " + gui.getNewLineIndent();
					generatedSource += "{" + "\n";
					generatedSource += gui.indentString + "}" + "\n";
					generatedSource += gui.indentString + "catch (" + gui.getSpace() + "UnsupportedLookAndFeelException e" + gui.getSpace() + ") " + gui.getNewLineIndent();
					generatedSource += "{" + "\n";
					generatedSource += gui.indentString + "}" + "\n";
					generatedSource += gui.indentString + "the" + className + " = new " + className + "();" + "\n";
					gui.decreaseIndent();
					generatedSource += gui.indentString + "} ";
					writeMethodEnd("main");
					generatedSource += "\n" + "\n";
					//constructor====================================
					writeMethodComment(className);
					generatedSource += gui.indentString + "public " + className + "() " + gui.getNewLineIndent();
					generatedSource += "{" + "\n";
					gui.increaseIndent();
					// The generated frame's title is the placeholder "TITLE".
					generatedSource += gui.indentString + "super(" + gui.getSpace() + "\"TITLE\"" + gui.getSpace() + ");" + "\n";
					String rootComponentCode = rootContainer.emitCreation();
					generatedSource += "\n";
					// Generated frames end the program when closed, while generated dialogs only
					// dispose of themselves.
					generatedSource +=
						gui.indentString
							+ "setDefaultCloseOperation("
							+ gui.getSpace()
							+ "EXIT_ON_CLOSE"
							+ gui.getSpace()
							+ ");"
							+ "\n" + "\n";
					if (rootContainer.supportsScroll() && rootContainer.scrollable)
					{
						generatedSource +=
							gui.indentString
								+ "JScrollPane scp"
								+ rootContainer.name
								+ " = new JScrollPane("
								+ gui.getSpace()
								+ rootComponentCode
								+ gui.getSpace()
								+ ");"
								+ "\n";
						rootComponentCode = "scp" + rootContainer.name;
					}
					generatedSource +=
						gui.indentString
							+ "setContentPane("
							+ gui.getSpace()
							+ rootComponentCode
							+ gui.getSpace()
							+ ");"
							+ "\n";
					// The generated constructor ends with pack() and show(), so creating the
					// instance displays the window at its preferred size.
					generatedSource += gui.indentString + "pack();" + "\n";
					generatedSource += gui.indentString + "show();" + "\n";
					gui.decreaseIndent();
					generatedSource += gui.indentString + "} ";
					writeMethodEnd(className);
					generatedSource += "\n";
					generatedSource += gui.indentString + "} ";
					writeClassEnd(className);
					generatedSource += "\n";
					// Writing data to file
					try
					{
						try (FileWriter fileWriter = new FileWriter(file))
						{
							fileWriter.write(generatedSource);
						}
					}
					catch (IOException ioe)
					{
						JOptionPane.showMessageDialog(this, "Error saving Frame:" + ioe.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		}
		else if (e.getSource() == saveAsDialogMenuItem)
		{
			int componentCount = rootContainer.countNodes();
			if (!gui.isRegistered() && componentCount > gui.maxUnregisteredComponents)
			{
				JOptionPane.showMessageDialog(
					this,
					"<html><body>"
						+ "<b>The code is not saved!</b><br>"
						+ "Maximim number of components for unregistered version exceeded"
						+ " ("
						+ componentCount
						+ " > "
						+ gui.maxUnregisteredComponents
						+ ")."
						+ "<br>"
						+ "Remove some components and try again.<br>"
						+ "For re"
						+ "gistration information see <b><i>Help->Re"
						+ "gistration</b></i>.</body></html>",
					"Unregistered Version",
					JOptionPane.ERROR_MESSAGE);
			}
			else
			{
				if (gui.selectedComponent != null)
				{
					gui.selectedComponent.setName(nameField.getText());
					gui.selectedComponent.setTitle(titleField.getText());
				}
				JFileChooser chooser = new JFileChooser();
				ExtensionFilter filter = new ExtensionFilter(".java");
				File file = null;
				if (currentFile != null)
				{
					chooser.setCurrentDirectory(currentFile);
				}
				else
				{
					chooser.setCurrentDirectory(new File("./userdata"));
				}
				chooser.setFileFilter(filter);
				if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
				{
					file = chooser.getSelectedFile();
					// If the file name doesn't already have a suffix append .java suffix.
					String fname = file.getName();
					if (fname.length() < 5 || ((fname.substring(fname.length() - 5)).compareTo(".java") != 0))
					{
						file = new File(file.getAbsolutePath() + ".java");
					}
					if (file.exists())
					{
						if (JOptionPane.showConfirmDialog(this, "<html><body>File already exists. Overwrite?<br>" + file.getAbsolutePath() + "</body></html>", "File already exists...", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION)
						{
							file = null;
						}
					}
				}
				if (file != null)
				{
					String className = file.getName();
					if (className.length() > 5)
					{
						className = className.substring(0, className.length() - 5);
					}
					generatedSource = "";
					if (!gui.isRegistered())
					{
						generatedSource += "//======================================================"
							+ "\n"
							+ "// Source code generated by jvider v1.6 UNREGISTERED version."
							+ "\n" + "// http://www.formdesigner.example/" + "\n"
							+ "//======================================================" + "\n";
					}
					importedTypes = new HashSet();
					generatedSource += "import javax.swing.JDialog;\n";
					generatedSource += "import javax.swing.UIManager;\n";
					generatedSource += "import javax.swing.UnsupportedLookAndFeelException;\n";
					rootContainer.emitImports();
					writeClassHeaderComment(className);
					// #Class header ============================================
					generatedSource += "public class " + className + " extends JDialog " + gui.getNewLineIndent();
					generatedSource += "{" + "\n";
					generatedSource += "static " + className + " the" + className + ";" + "\n";
					rootContainer.emitDeclaration();
					// #main() method ===================================
					writeMethodComment("main");
					generatedSource += "public static void main(" + gui.getSpace() + "String args[]" + gui.getSpace() + ") " + gui.getNewLineIndent();
					generatedSource += "{" + "\n";
					gui.increaseIndent();
					generatedSource += gui.indentString + "try " + gui.getNewLineIndent();
					generatedSource += "{" + "\n";
					gui.increaseIndent();
					generatedSource += gui.indentString + lookAndFeelSource() + "\n";
					gui.decreaseIndent();
					generatedSource += gui.indentString + "}" + "\n";
					generatedSource += gui.indentString + "catch (" + gui.getSpace() + "ClassNotFoundException e" + gui.getSpace() + ") " + gui.getNewLineIndent();
					generatedSource += "{" + "\n";
					generatedSource += gui.indentString + "}" + "\n";
					generatedSource += gui.indentString + "catch (" + gui.getSpace() + "InstantiationException e" + gui.getSpace() + ") " + gui.getNewLineIndent();
					generatedSource += "{" + "\n";
					generatedSource += gui.indentString + "}" + "\n";
					generatedSource += gui.indentString + "catch (" + gui.getSpace() + "IllegalAccessException e" + gui.getSpace() + ") " + gui.getNewLineIndent();
					generatedSource += "{" + "\n";
					generatedSource += gui.indentString + "}" + "\n";
					generatedSource += gui.indentString + "catch (" + gui.getSpace() + "UnsupportedLookAndFeelException e" + gui.getSpace() + ") " + gui.getNewLineIndent();
					generatedSource += "{" + "\n";
					generatedSource += gui.indentString + "}" + "\n";
					generatedSource += gui.indentString + "the" + className + " = new " + className + "();" + "\n";
					gui.decreaseIndent();
					generatedSource += gui.indentString + "} ";
					writeMethodEnd("main");
					generatedSource += "\n" + "\n";
					//constructor====================================
					writeMethodComment(className);
					generatedSource += gui.indentString + "public " + className + "() " + gui.getNewLineIndent();
					generatedSource += "{" + "\n";
					gui.increaseIndent();
					//Superclass properties
					generatedSource += gui.indentString + "super();" + "\n";
					// The owner, title and modal constructor call is written as a comment beside
					// the no-argument call.
					generatedSource += gui.indentString + "//super(" + gui.getSpace() + "OWNER," + gui.getSpace() + "\"TITLE\"," + gui.getSpace() + "MODAL" + gui.getSpace() + ");" + "\n";
					String rootComponentCode = rootContainer.emitCreation();
					generatedSource += "\n";
					generatedSource +=
						gui.indentString
							+ "setDefaultCloseOperation("
							+ gui.getSpace()
							+ "DISPOSE_ON_CLOSE"
							+ gui.getSpace()
							+ ");"
							+ "\n" + "\n";
					if (rootContainer.supportsScroll() && rootContainer.scrollable)
					{
						generatedSource +=
							gui.indentString
								+ "JScrollPane scp"
								+ rootContainer.name
								+ " = new JScrollPane("
								+ gui.getSpace()
								+ rootComponentCode
								+ gui.getSpace()
								+ ");"
								+ "\n";
						rootComponentCode = "scp" + rootContainer.name;
					}
					generatedSource +=
						gui.indentString
							+ "setContentPane("
							+ gui.getSpace()
							+ rootComponentCode
							+ gui.getSpace()
							+ ");"
							+ "\n";
					generatedSource += gui.indentString + "pack();" + "\n";
					generatedSource += gui.indentString + "show();" + "\n";
					gui.decreaseIndent();
					generatedSource += gui.indentString + "} ";
					writeMethodEnd(className);
					generatedSource += "\n";
					generatedSource += gui.indentString + "} ";
					writeClassEnd(className);
					generatedSource += "\n";
					// Writing data to file
					try
					{
						try (FileWriter fileWriter = new FileWriter(file))
						{
							fileWriter.write(generatedSource);
						}
					}
					catch (IOException ioe)
					{
						JOptionPane.showMessageDialog(this, "Error saving Frame:" + ioe.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		}
		else if (e.getSource() == exitMenuItem)
		{
			// Posting WINDOW_CLOSING sends Exit through windowClosing, so it gets the same save
			// prompt and can be cancelled.
			Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		}
		else if (selectedComponent != null)
		{
			// The sources left here are the layout controls. The document is marked modified even
			// when no value changes.
			gui.markModified();
			TreeNodeCell p = gui.selectedComponent.getOwner();
			// layout changes only apply to cells inside a grid panel
			if (p != null && p.getType() == 6)
			{
				// Type 6 is a GridPanel, the only owner whose constraints these controls edit.
				GridPanel grid = (GridPanel) p;
				if (e.getSource() == fillVertical || e.getSource() == fillHorizontal)
				{
					int fill;
					// Both toggles give BOTH, V alone gives VERTICAL, H alone gives HORIZONTAL,
					// and neither gives NONE.
					if (fillVertical.isSelected() && fillHorizontal.isSelected())
					{
						fill = GridBagConstraints.BOTH;
					}
					else if (fillVertical.isSelected())
					{
						fill = GridBagConstraints.VERTICAL;
					}
					else if (fillHorizontal.isSelected())
					{
						fill = GridBagConstraints.HORIZONTAL;
					}
					else
					{
						fill = GridBagConstraints.NONE;
					}
					GridConstraints c = selectedComponent.getState();
					// Undo code 12 records the old and new fill only on a real change; the
					// constraints are rewritten and the grid relaid out either way.
					if (fill != c.getFill())
					{
						UndoManager.record(
							selectedComponent,
							12,
							new Integer(c.getFill()),
							new Integer(fill));
					}
					c.setAll(
						c.getX(),
						c.getY(),
						c.getDx(),
						c.getDy(),
						c.getWx(),
						c.getWy(),
						fill,
						c.getAnchor(),
						c.getInsets());
					// remove is called even when the value did not change, so the grid re-reads the
					// constraints just set on the cell.
					grid.relayout(selectedComponent);
					revalidateBuildArea();
				}
				else if (e.getSource() == anchorNorth
					|| e.getSource() == anchorSouth
					|| e.getSource() == anchorWest
					|| e.getSource() == anchorEast
					|| e.getSource() == anchorCenter
					|| e.getSource() == anchorNorthWest
					|| e.getSource() == anchorNorthEast
					|| e.getSource() == anchorSouthWest
					|| e.getSource() == anchorSouthEast)
				{
					int anchor;
					// The ButtonGroup leaves at most one toggle on. When none is on, or when N is,
					// the anchor is NORTH.
					if (anchorSouth.isSelected())
					{
						anchor = GridBagConstraints.SOUTH;
					}
					else if (anchorWest.isSelected())
					{
						anchor = GridBagConstraints.WEST;
					}
					else if (anchorEast.isSelected())
					{
						anchor = GridBagConstraints.EAST;
					}
					else if (anchorCenter.isSelected())
					{
						anchor = GridBagConstraints.CENTER;
					}
					else if (anchorNorthWest.isSelected())
					{
						anchor = GridBagConstraints.NORTHWEST;
					}
					else if (anchorNorthEast.isSelected())
					{
						anchor = GridBagConstraints.NORTHEAST;
					}
					else if (anchorSouthWest.isSelected())
					{
						anchor = GridBagConstraints.SOUTHWEST;
					}
					else if (anchorSouthEast.isSelected())
					{
						anchor = GridBagConstraints.SOUTHEAST;
					}
					else
					{
						anchor = GridBagConstraints.NORTH;
					}
					GridConstraints c = selectedComponent.getState();
					// Undo code 13 records the old and new anchor only when they differ.
					if (anchor != c.getAnchor())
					{
						UndoManager.record(
							selectedComponent,
							13,
							new Integer(c.getAnchor()),
							new Integer(anchor));
					}
					c.setAll(
						c.getX(),
						c.getY(),
						c.getDx(),
						c.getDy(),
						c.getWx(),
						c.getWy(),
						c.getFill(),
						anchor,
						c.getInsets());
					grid.relayout(selectedComponent);
					revalidateBuildArea();
				}
				else if (e.getSource() == weightX || e.getSource() == weightY)
				{
					// Weights are only 0 or 1; X on with Y off gives 1 and 0. Undo codes 10 and 11
					// record each changed weight separately.
					int wx = 0;
					int wy = 0;
					if (weightX.isSelected())
					{
						wx = 1;
					}
					if (weightY.isSelected())
					{
						wy = 1;
					}
					GridConstraints c = selectedComponent.getState();
					if (wx != c.getWx())
					{
						UndoManager.record(
							selectedComponent,
							10,
							new Integer(c.getWx()),
							new Integer(wx));
					}
					if (wy != c.getWy())
					{
						UndoManager.record(
							selectedComponent,
							11,
							new Integer(c.getWy()),
							new Integer(wy));
					}
					c.setAll(
						c.getX(),
						c.getY(),
						c.getDx(),
						c.getDy(),
						wx,
						wy,
						c.getFill(),
						c.getAnchor(),
						c.getInsets());
					grid.relayout(selectedComponent);
					revalidateBuildArea();
				}
				else if (e.getSource() == leftButton || e.getSource() == PopupMouseListener.menuItems[1])
				{
					// Insert left adds a column at the cell's own x, which pushes the cell right.
					// Undo code 16 records that index.
					UndoManager.record(grid, 16, new Integer(selectedComponent.getState().getX()), null);
					grid.appendColumn(selectedComponent.getState().getX());
					grid.invalidate();
					revalidateBuildArea();
				}
				else if (e.getSource() == rightButton || e.getSource() == PopupMouseListener.menuItems[3])
				{
					// Insert right adds a column just past the cell's span. With x 2 and width 3
					// the column goes in at 5, while code 17 records 4, the cell's last column.
					UndoManager.record(grid, 17, new Integer(selectedComponent.getState().getX() + selectedComponent.getState().getDx() - 1), null);
					grid.appendColumn(selectedComponent.getState().getX() + selectedComponent.getState().getDx());
					grid.invalidate();
					revalidateBuildArea();
				}
				else if (e.getSource() == upButton || e.getSource() == PopupMouseListener.menuItems[2])
				{
					// Insert above adds a row at the cell's y, recorded under code 20.
					UndoManager.record(grid, 20, new Integer(selectedComponent.getState().getY()), null);
					grid.appendRow(selectedComponent.getState().getY());
					grid.invalidate();
					revalidateBuildArea();
				}
				else if (e.getSource() == downButton || e.getSource() == PopupMouseListener.menuItems[4])
				{
					// Insert below adds a row at y plus height and records the cell's last row
					// under code 21. With y 1 and height 2, the row goes in at 3 and 2 is
					// recorded.
					UndoManager.record(grid, 21, new Integer(selectedComponent.getState().getY() + selectedComponent.getState().getDy() - 1), null);
					grid.appendRow(selectedComponent.getState().getY() + selectedComponent.getState().getDy());
					grid.invalidate();
					revalidateBuildArea();
				}
			}
		}
	}

	/**
	 * Swaps in a new root. The old one leaves buildArea; the new one is marked nested, placed at
	 * (1,1), becomes the outline's root and the selection, and the build area is re-laid out.
	 */
	public static void setRootContainer(GridPanel newRootContainer)
	{
		buildArea.remove(rootContainer);
		rootContainer = newRootContainer;
		rootContainer.nested = true;
		buildArea.addComponent(rootContainer, 1, 1, 1, 1, 0, 0);
		treeModel.setRoot(rootContainer.getTreeNode());
		setSelectedComponent(rootContainer);
		revalidateBuildArea();
	}

	/**
	 * Writes the layout as XML and returns true only when the file was written. The parameter only
	 * picks the chooser's starting folder. The static gui.currentFile decides whether to prompt,
	 * so Save As clears that field before calling. A failed write shows an error and keeps the
	 * dirty flag.
	 */
	public boolean saveFile(File currentFile)
	{
		if (selectedComponent != null)
		{
			selectedComponent.setName(nameField.getText());
			selectedComponent.setTitle(titleField.getText());
		}
		rootContainer.countNodes();
		// The XML header is written first and emitXml appends the tree, reusing generatedSource as
		// the buffer.
		generatedSource = "<?xml version=\"1.0\"?>\n";
		rootContainer.emitXml();
		if (gui.currentFile == null)
		{
			JFileChooser chooser = new JFileChooser();
			ExtensionFilter filter = new ExtensionFilter(".jvd");
			if (currentFile != null)
			{
				chooser.setCurrentDirectory(currentFile);
			}
			else
			{
				chooser.setCurrentDirectory(new File("./userdata"));
			}
			chooser.setFileFilter(filter);
			if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
			{
				gui.currentFile = chooser.getSelectedFile();
				// Adds ".jvd" when the name is shorter than five characters or its last four are not
				// ".jvd", e.g. "form" becomes "form.jvd". This happens before the overwrite check
				// below, so that check sees the name that is written.
				if (gui.currentFile.getName().length() < 5 || ((gui.currentFile.getName().substring(gui.currentFile.getName().length() - 4)).compareTo(".jvd") != 0))
				{
					gui.currentFile = new File(gui.currentFile.getAbsolutePath() + ".jvd");
				}
				// Declining the overwrite leaves gui.currentFile null, so nothing is written and
				// false is returned.
				if (gui.currentFile.exists())
				{
					if (JOptionPane.showConfirmDialog(this, "<html><body>File already exists. Overwrite?<br>" + gui.currentFile.getAbsolutePath() + "</body></html>", "File already exists...", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION)
					{
						gui.currentFile = null;
					}
				}
			}
		}
		if (gui.currentFile != null)
		{
			try
			{
				try (FileWriter fileWriter = new FileWriter(gui.currentFile))
				{
					fileWriter.write(generatedSource);
				}
				// On success the flag and title are reset, and the absolute path becomes the
				// newest recent file.
				setModified(false);
				// setDocumentTitle replaces the whole title, so any " *" marker is dropped as
				// well.
				setDocumentTitle(gui.currentFile.getName());
				updateRecentFiles(gui.currentFile.getAbsolutePath());
			}
			catch (IOException ioe)
			{
				JOptionPane.showMessageDialog(
					this,
					"Error saving file " + gui.currentFile.getName() + "\n" + ioe.getMessage(),
					"Error",
					JOptionPane.ERROR_MESSAGE);
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Replaces the document with an empty root grid. Undo is suspended for the whole reset and its
	 * history is cleared, so none of these steps can be undone. The per-type counters are zeroed
	 * so generated names restart, and every property control returns to its default.
	 */
	void newDocument()
	{
		UndoManager.swapSuspended(true);
		buildArea.remove(rootContainer);
		// reset the per-type counters used for generated component names
		CountedButton.instanceCount = 0;
		ToggleButtonItem.count = 0;
		CheckBoxElement.count = 0;
		ComboBoxType.instanceCount = 0;
		ProgressBarElement.count = 0;
		SliderItem.instances = 0;
		ListElement.count = 0;
		TreeItem.count = 0;
		LabelItem.count = 0;
		GridPanel.instanceCount = 0;
		TableItem.count = 0;
		TextAreaComponent.instanceCount = 0;
		TextFieldType.instanceCount = 0;
		CustomItem.count = 0;
		// The new root uses the configured initial size and is placed like every root, at (1,1)
		// with nested set.
		rootContainer = new GridPanel(true, buildAreaInitX, buildAreaInitY);
		rootContainer.nested = true;
		buildArea.addComponent(rootContainer, 1, 1, 1, 1, 0, 0);
		// A fresh model rather than setRoot, with asksAllowsChildren true as in the constructor.
		treeModel = new DefaultTreeModel(rootContainer.getTreeNode(), true);
		outlineTree.setModel(treeModel);
		borderedCheckBox.setSelected(false);
		classCheckBox.setSelected(false);
		scrollbarsCheckBox.setSelected(false);
		titleField.setText("");
		nameField.setText("");
		fillVertical.setSelected(false);
		fillHorizontal.setSelected(false);
		anchorNorth.setSelected(false);
		anchorSouth.setSelected(false);
		anchorWest.setSelected(false);
		anchorEast.setSelected(false);
		anchorCenter.setSelected(false);
		anchorNorthWest.setSelected(false);
		anchorNorthEast.setSelected(false);
		anchorSouthWest.setSelected(false);
		anchorSouthEast.setSelected(false);
		weightX.setSelected(false);
		weightY.setSelected(false);
		insetsPanel.clear();
		// Clearing happens while still suspended, and selection and layout follow, so the new
		// document opens with an empty history.
		UndoManager.clear();
		setSelectedComponent(rootContainer);
		revalidateBuildArea();
		UndoManager.swapSuspended(false);
	}

	/**
	 * Registered on buildArea in the constructor. Any press it receives selects the root grid.
	 */
	public void mousePressed(MouseEvent e)
	{
		setSelectedComponent(rootContainer);
	}

	/**
	 * Places win next to co on the side with more free screen, then clamps it onto the screen.
	 * With a screen 1280 wide and co at x 100 and 600 wide, the left space is 100 and the right
	 * 580, so x = 700. A 700-wide window would then end at 1400, so x becomes 580. y starts at
	 * co's top and is clamped the same way.
	 */
	public static Point computeBesideLocation(Window win, Component co)
	{
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension winSize = win.getSize();
		Dimension componentSize = co.getSize();
		Point componentPos = co.getLocation();
		int x, y;
		if (componentPos.getX() < (screenSize.getWidth() - (componentPos.getX() + componentSize.getWidth()))) // more free space to the right of the component
		{
			x = (int) (componentPos.getX() + componentSize.getWidth());
			y = (int) componentPos.getY();
		}
		else
		{
			x = (int) (componentPos.getX() - winSize.getWidth());
			y = (int) componentPos.getY();
		}
		if (x + winSize.getWidth() > screenSize.getWidth())
		{
			x = (int) (screenSize.getWidth() - winSize.getWidth());
		}
		if (x < 0)
		{
			x = 0;
		}
		if (y + winSize.getHeight() > screenSize.getHeight())
		{
			y = (int) (screenSize.getHeight() - winSize.getHeight());
		}
		if (y < 0)
		{
			y = 0;
		}
		Point winPos = new Point(x, y);
		return winPos;
	}

	/**
	 * Centres win over co, then clamps it onto the screen. With co at (100,100) sized 800x600 and
	 * win sized 400x300, the result is (300,250).
	 */
	public static Point computeCenteredLocation(Window win, Component co)
	{
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension winSize = win.getSize();
		Dimension componentSize = co.getSize();
		Point componentPos = co.getLocation();
		int x, y;
		x = (int) ((componentPos.getX() + (componentSize.getWidth() / 2)) - (winSize.getWidth() / 2));
		y = (int) ((componentPos.getY() + (componentSize.getHeight() / 2)) - (winSize.getHeight() / 2));
		if (x + winSize.getWidth() > screenSize.getWidth())
		{
			x = (int) (screenSize.getWidth() - winSize.getWidth());
		}
		if (x < 0)
		{
			x = 0;
		}
		if (y + winSize.getHeight() > screenSize.getHeight())
		{
			y = (int) (screenSize.getHeight() - winSize.getHeight());
		}
		if (y < 0)
		{
			y = 0;
		}
		Point winPos = new Point(x, y);
		return winPos;
	}

	public void mouseReleased(MouseEvent e)
	{
	}

	/**
	 * A click on the unregistered banner opens the purchase page in the browser; a failure to
	 * launch is ignored.
	 */
	public void mouseClicked(MouseEvent e)
	{
		if (e.getSource() == unregisteredLabel)
		{
			try
			{
				BrowserLauncher.openURL("http://www.formdesigner.example/purchase.html?R=j1");
			}
			catch (IOException ex)
			{
			}
		}
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	public void windowActivated(WindowEvent e)
	{
	}

	public void windowClosed(WindowEvent e)
	{
	}

	/**
	 * Handles every close request, since the default close operation does nothing. It ends the
	 * whole program once the save prompt allows it; in applet mode it exits without asking.
	 */
	public void windowClosing(WindowEvent e)
	{
		boolean proceed = true;
		if (hasChanges() && !isApplet())
		{
			proceed = false;
			int response = JOptionPane.showConfirmDialog(this, "Do you want to save changes?", "File not saved...", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
			if (response == JOptionPane.YES_OPTION || response == JOptionPane.NO_OPTION)
			{
				if (response == JOptionPane.YES_OPTION)
				{
					proceed = this.saveFile(currentFile);
				}
				else // no
				{
					proceed = true;
				}
			}
		}
		if (proceed)
		{
			System.exit(0);
		}
	}

	public void windowDeactivated(WindowEvent e)
	{
	}

	public void windowDeiconified(WindowEvent e)
	{
	}

	public void windowIconified(WindowEvent e)
	{
	}

	public void windowOpened(WindowEvent e)
	{
	}

	public void keyTyped(KeyEvent e)
	{
	}

	/**
	 * Enter in an inset field applies the four insets and re-lays out the grid when the cell sits
	 * in a GridPanel. Enter in the name or title field reselects the cell. The shortcut with X or
	 * C on a text field with no selected text cuts or copies the cell itself; with text selected,
	 * the field handles the key.
	 */
	public void keyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			if (e.getSource() == insetsPanel.topField
				|| e.getSource() == insetsPanel.leftField
				|| e.getSource() == insetsPanel.bottomField
				|| e.getSource() == insetsPanel.rightField)
			{
				if (selectedComponent != null)
				{
					TreeNodeCell p = gui.selectedComponent.getOwner();
					if (p != null && p.getType() == 6)
					{
						GridPanel grid = (GridPanel) p;
						insetsPanel.applyInsets();
						grid.relayout(selectedComponent);
						revalidateBuildArea();
					}
				}
			}
			else
			{
				// Reselecting runs setEditing(false) and then setEditing(true) on the same cell,
				// and retargets the Bean window.
				setSelectedComponent(selectedComponent);
			}
		}
		else if (e.getKeyCode() == KeyEvent.VK_X && (e.getModifiers() == shortcutMask) && e.getSource() instanceof JTextComponent)
		{
			// The modifiers must equal shortcutMask exactly, so holding Shift as well does not
			// match.
			JTextComponent jtc = (JTextComponent) e.getSource();
			if (jtc.getSelectedText() == null || jtc.getSelectedText().length() == 0)
			{
				// deleteSelected reads selectedComponent directly, so this path relies on a cell
				// being selected.
				deleteSelected(true);
			}
		}
		else if (e.getKeyCode() == KeyEvent.VK_C && (e.getModifiers() == shortcutMask) && e.getSource() instanceof JTextComponent)
		{
			JTextComponent jtc = (JTextComponent) e.getSource();
			if (jtc.getSelectedText() == null || jtc.getSelectedText().length() == 0)
			{
				copySelected(false);
			}
		}
	}

	public void keyReleased(KeyEvent e)
	{
	}

	/**
	 * Returns one space when sourceExtraSpace is on and "" otherwise, so "(" + getSpace() + "x" +
	 * getSpace() + ")" yields "( x )" or "(x)".
	 */
	public static String getSpace()
	{
		if (sourceExtraSpace != 0)
		{
			return " ";
		}
		return "";
	}

	public static boolean usesCodeVarPrefix()
	{
		return codeVarPrefix != 0;
	}

	/**
	 * With sourceNewLine on, a header ending in "main() " is followed by a newline and the current
	 * indent before "{". With it off, the brace stays on the header line.
	 */
	public static String getNewLineIndent()
	{
		if (sourceNewLine != 0)
		{
			return "\n" + gui.indentString;
		}
		return "";
	}

	/**
	 * Disables the layout controls when b is true and enables them when false. component true also
	 * covers delete and cut, so a caller can lock layout alone, or layout and removal together.
	 */
	public static void setEditingEnabled(boolean b, boolean component)
	{
		if (component)
		{
			deleteButton.setEnabled(!b);
			deleteMenuItem.setEnabled(!b);
			deleteToolButton.setEnabled(!b);
			cutMenuItem.setEnabled(!b);
			cutButton.setEnabled(!b);
		}
		fillVertical.setEnabled(!b);
		fillHorizontal.setEnabled(!b);
		anchorNorth.setEnabled(!b);
		anchorSouth.setEnabled(!b);
		anchorWest.setEnabled(!b);
		anchorEast.setEnabled(!b);
		anchorCenter.setEnabled(!b);
		anchorNorthWest.setEnabled(!b);
		anchorNorthEast.setEnabled(!b);
		anchorSouthWest.setEnabled(!b);
		anchorSouthEast.setEnabled(!b);
		weightX.setEnabled(!b);
		weightY.setEnabled(!b);
		leftButton.setEnabled(!b);
		rightButton.setEnabled(!b);
		upButton.setEnabled(!b);
		downButton.setEnabled(!b);
		insetsPanel.topIncrement.setEnabled(!b);
		insetsPanel.topDecrement.setEnabled(!b);
		insetsPanel.leftIncrement.setEnabled(!b);
		insetsPanel.leftDecrement.setEnabled(!b);
		insetsPanel.bottomIncrement.setEnabled(!b);
		insetsPanel.bottomDecrement.setEnabled(!b);
		insetsPanel.rightIncrement.setEnabled(!b);
		insetsPanel.rightDecrement.setEnabled(!b);
		insetsPanel.topField.setEnabled(!b);
		insetsPanel.leftField.setEnabled(!b);
		insetsPanel.bottomField.setEnabled(!b);
		insetsPanel.rightField.setEnabled(!b);
	}

	/**
	 * Builds the window title around s; null or "" shows the untitled name. Any " *" marker is
	 * lost along with the old title.
	 */
	public void setDocumentTitle(String s)
	{
		if (s != null && s.length() > 0)
		{
			setTitle("jvider - [" + s + "]");
		}
		else
		{
			setTitle("jvider - [untitled.jvd]");
		}
	}

	/**
	 * Appends the comment placed above a generated class. commentStyle 1 gives a rule cut to 80
	 * minus indentLevel characters so the indented line fits 80 columns; an indent of 3 keeps 77.
	 * Style 2 gives a Javadoc block stamped with the current date, and any other style adds
	 * nothing.
	 */
	public static void writeClassHeaderComment(String s)
	{
		if (commentStyle == 1) // Decorated
		{
			generatedSource +=
				indentString
					+ "//=============================================================================="
					.substring(0, 80 - indentLevel)
					+ "\n";
		}
		else if (commentStyle == 2) // Javadoc style
		{
			generatedSource += indentString + "/**\n";
			generatedSource += indentString + " * @author  Administrator\n";
			generatedSource += indentString + " * @created " + CalendarDate.now().formatDate() + "\n";
			generatedSource += indentString + " */\n";
		}
	}

	/**
	 * Uses the same styles as the other comment writers; the Javadoc form names s as the
	 * constructed object.
	 */
	public static void writeConstructorComment(String s)
	{
		if (commentStyle == 1) // Decorated
		{
			generatedSource +=
				indentString
					+ "//------------------------------------------------------------------------------"
					.substring(0, 80 - indentLevel)
					+ "\n";
		}
		else if (commentStyle == 2) // Javadoc style
		{
			generatedSource += indentString + "/**\n";
			generatedSource += indentString + " *Constructor for the " + s + " object\n";
			generatedSource += indentString + " */\n";
		}
	}

	/**
	 * Style 1 appends a dashed rule cut like the class header, style 2 an empty Javadoc block, and
	 * other styles nothing.
	 */
	public static void writeMethodComment(String s)
	{
		if (commentStyle == 1) // Decorated
		{
			generatedSource +=
				indentString
					+ "//------------------------------------------------------------------------------"
					.substring(0, 80 - indentLevel)
					+ "\n";
		}
		else if (commentStyle == 2) // Javadoc style
		{
			generatedSource += indentString + "/**\n";
			generatedSource += indentString + " */\n";
		}
	}

	/**
	 * Appended right after a closing "} ", so the marker shares that line, e.g. "} // end main()".
	 * Only style 1 writes it.
	 */
	public static void writeMethodEnd(String s)
	{
		if (commentStyle == 1) // Decorated
		{
			generatedSource += "// end " + s + "()";
		}
	}

	/**
	 * Works like writeMethodEnd and gives lines such as "} // end class Form".
	 */
	public static void writeClassEnd(String s)
	{
		if (commentStyle == 1) // Decorated
		{
			generatedSource += "// end class " + s;
		}
	}

	/**
	 * Follows a click in the outline. A cell inside a tab pane that is not on the visible tab is
	 * reached by switching the tab; any other cell is selected directly. Clicking the cell already
	 * selected, or clearing the tree selection, does nothing.
	 */
	public void valueChanged(TreeSelectionEvent e)
	{
		TreePath path = e.getNewLeadSelectionPath();
		if (path != null)
		{
			CellTreeNode w = (CellTreeNode) path.getLastPathComponent();
			if (selectedComponent != w.cell)
			{
				// Brings every enclosing tab pane above the owner to the right tab first.
				expandTreeTo(w.cell);
				TreeNodeCell parent = w.cell.getOwner();
				if (parent != null && parent.getType() == 10)
				{
					TabPaneComponent pane = (TabPaneComponent) parent;
					if (pane.getChild(pane.tab.getSelectedIndex()) != w.cell)
					{
						// This branch switches the visible tab without calling
						// setSelectedComponent.
						pane.tab.setSelectedComponent(w.cell);
					}
					else
					{
						gui.setSelectedComponent(w.cell);
					}
				}
				else
				{
					gui.setSelectedComponent(w.cell);
				}
			}
		}
	}

	/**
	 * Walks up from c's owner to the root and, in each tab pane on the way, selects the tab that
	 * contains the path. The pane that directly owns c is skipped, because the walk starts one
	 * level up; valueChanged handles that pane itself.
	 */
	public void expandTreeTo(Cell c)
	{
		Cell child = c;
		TreeNodeCell parent = c.getOwner();
		if (parent != null)
		{
			child = parent;
			parent = parent.getOwner();
		}
		while (parent != null)
		{
			if (parent.getType() == 10)
			{
				TabPaneComponent pane = (TabPaneComponent) parent;
				if (pane.getChild(pane.tab.getSelectedIndex()) != child)
				{
					pane.tab.setSelectedComponent(child);
				}
			}
			child = parent;
			parent = parent.getOwner();
		}
	}

	public void focusGained(FocusEvent e)
	{
	}

	/**
	 * Commits the field that lost focus. The name is always written and the title only when the
	 * cell has one. The insets go through applyInsets with a re-layout when the cell's owner is a
	 * GridPanel.
	 */
	public void focusLost(FocusEvent e)
	{
		if (e.getSource() == nameField)
		{
			if (selectedComponent != null)
			{
				selectedComponent.setName(nameField.getText());
			}
		}
		else if (e.getSource() == titleField)
		{
			if (selectedComponent != null)
			{
				if (gui.selectedComponent.hasTitle())
				{
					selectedComponent.setTitle(titleField.getText());
				}
			}
		}
		else if (e.getSource() == insetsPanel.topField
			|| e.getSource() == insetsPanel.leftField
			|| e.getSource() == insetsPanel.bottomField
			|| e.getSource() == insetsPanel.rightField)
		{
			if (selectedComponent != null)
			{
				TreeNodeCell p = gui.selectedComponent.getOwner();
				if (p != null && p.getType() == 6)
				{
					GridPanel grid = (GridPanel) p;
					insetsPanel.applyInsets();
					grid.relayout(selectedComponent);
					revalidateBuildArea();
				}
			}
		}
	}

	/**
	 * Keeps beanCombo usable only while the bean tool is selected.
	 */
	public void stateChanged(ChangeEvent e)
	{
		if (e.getSource() == beanTool)
		{
			beanCombo.setEnabled(beanTool.isSelected());
		}
	}

	/**
	 * Edits the selected cell's insets with four numeric fields laid out as a cross, each with +
	 * and - buttons. Focus and key events from the fields go to the outer window's handlers, while
	 * button clicks come to this class. Both paths end in applyInsets and a relayout of the owning
	 * GridPanel.
	 */
	class InsetsPanel extends JPanel implements ActionListener
	{
		JTextField topField, leftField, bottomField, rightField;
		JButton leftIncrement, leftDecrement, topIncrement, topDecrement;
		JButton bottomIncrement, bottomDecrement, rightIncrement, rightDecrement;
		private final gui owner;

		public InsetsPanel()
		{
			super();
			owner = gui.this;
			setBorder(
				BorderFactory.createTitledBorder(
					BorderFactory.createMatteBorder(1, 1, 1, 1, Color.darkGray),
					"Insets"));
			GridBagLayout gbLayout = new GridBagLayout();
			GridBagConstraints gbConstraints = new GridBagConstraints();
			this.setLayout(gbLayout);
			topField = new NumericTextField();
			topField.setText("0");
			// Registered on gui.frame, so the outer window must exist before this panel. That
			// holds because the panel is built inside the outer constructor, after frame is set.
			topField.addFocusListener(gui.frame);
			topField.addKeyListener(gui.frame);
			// One Dimension, 30 pixels wide, is shared as the preferred size of all four fields.
			Dimension d = topField.getPreferredSize();
			d.width = 30;
			topField.setPreferredSize(d);
			// The fields sit at top (2,0), left (0,2), bottom (2,4) and right (4,2), each two rows
			// tall. The + and - buttons are stacked in the column just right of each field.
			gbConstraints.gridx = 2;
			gbConstraints.gridy = 0;
			gbConstraints.gridwidth = 1;
			gbConstraints.gridheight = 2;
			gbConstraints.fill = GridBagConstraints.BOTH;
			gbConstraints.weightx = 1;
			gbConstraints.weighty = 0;
			gbConstraints.anchor = GridBagConstraints.NORTH;
			gbLayout.setConstraints(topField, gbConstraints);
			this.add(topField);
			leftField = new NumericTextField();
			leftField.setText("0");
			leftField.addFocusListener(gui.frame);
			leftField.addKeyListener(gui.frame);
			leftField.setPreferredSize(d);
			gbConstraints.gridx = 0;
			gbConstraints.gridy = 2;
			gbConstraints.gridwidth = 1;
			gbConstraints.gridheight = 2;
			gbConstraints.fill = GridBagConstraints.BOTH;
			gbConstraints.weightx = 1;
			gbConstraints.weighty = 0;
			gbConstraints.anchor = GridBagConstraints.NORTH;
			gbLayout.setConstraints(leftField, gbConstraints);
			this.add(leftField);
			bottomField = new NumericTextField();
			bottomField.setText("0");
			bottomField.addFocusListener(gui.frame);
			bottomField.addKeyListener(gui.frame);
			bottomField.setPreferredSize(d);
			gbConstraints.gridx = 2;
			gbConstraints.gridy = 4;
			gbConstraints.gridwidth = 1;
			gbConstraints.gridheight = 2;
			gbConstraints.fill = GridBagConstraints.BOTH;
			gbConstraints.weightx = 1;
			gbConstraints.weighty = 0;
			gbConstraints.anchor = GridBagConstraints.NORTH;
			gbLayout.setConstraints(bottomField, gbConstraints);
			this.add(bottomField);
			rightField = new NumericTextField();
			rightField.setText("0");
			rightField.addFocusListener(gui.frame);
			rightField.addKeyListener(gui.frame);
			rightField.setPreferredSize(d);
			gbConstraints.gridx = 4;
			gbConstraints.gridy = 2;
			gbConstraints.gridwidth = 1;
			gbConstraints.gridheight = 2;
			gbConstraints.fill = GridBagConstraints.BOTH;
			gbConstraints.weightx = 1;
			gbConstraints.weighty = 0;
			gbConstraints.anchor = GridBagConstraints.NORTH;
			gbLayout.setConstraints(rightField, gbConstraints);
			this.add(rightField);
			leftIncrement = new JButton("+");
			leftIncrement.setMargin(new Insets(0, 0, 0, 0));
			leftIncrement.setPreferredSize(new Dimension(12, 12));
			leftIncrement.setBorder(new LineBorder(Color.darkGray));
			leftIncrement.addActionListener(this);
			gbConstraints.gridx = 1;
			gbConstraints.gridy = 2;
			gbConstraints.gridwidth = 1;
			gbConstraints.gridheight = 1;
			gbConstraints.fill = GridBagConstraints.NONE;
			gbConstraints.weightx = 0;
			gbConstraints.weighty = 0;
			gbConstraints.anchor = GridBagConstraints.NORTH;
			gbLayout.setConstraints(leftIncrement, gbConstraints);
			this.add(leftIncrement);
			leftDecrement = new JButton("-");
			leftDecrement.setMargin(new Insets(0, 0, 0, 0));
			leftDecrement.setPreferredSize(new Dimension(12, 12));
			leftDecrement.setBorder(new LineBorder(Color.darkGray));
			leftDecrement.addActionListener(this);
			gbConstraints.gridx = 1;
			gbConstraints.gridy = 3;
			gbConstraints.gridwidth = 1;
			gbConstraints.gridheight = 1;
			gbConstraints.fill = GridBagConstraints.BOTH;
			gbConstraints.weightx = 0;
			gbConstraints.weighty = 0;
			gbConstraints.anchor = GridBagConstraints.NORTH;
			gbLayout.setConstraints(leftDecrement, gbConstraints);
			this.add(leftDecrement);
			topIncrement = new JButton("+");
			topIncrement.setMargin(new Insets(0, 0, 0, 0));
			topIncrement.setPreferredSize(new Dimension(12, 12));
			topIncrement.setBorder(new LineBorder(Color.darkGray));
			topIncrement.addActionListener(this);
			gbConstraints.gridx = 3;
			gbConstraints.gridy = 0;
			gbConstraints.gridwidth = 1;
			gbConstraints.gridheight = 1;
			gbConstraints.fill = GridBagConstraints.BOTH;
			gbConstraints.weightx = 0;
			gbConstraints.weighty = 0;
			gbConstraints.anchor = GridBagConstraints.NORTH;
			gbLayout.setConstraints(topIncrement, gbConstraints);
			this.add(topIncrement);
			topDecrement = new JButton("-");
			topDecrement.setMargin(new Insets(0, 0, 0, 0));
			topDecrement.setPreferredSize(new Dimension(12, 12));
			topDecrement.setBorder(new LineBorder(Color.darkGray));
			topDecrement.addActionListener(this);
			gbConstraints.gridx = 3;
			gbConstraints.gridy = 1;
			gbConstraints.gridwidth = 1;
			gbConstraints.gridheight = 1;
			gbConstraints.fill = GridBagConstraints.BOTH;
			gbConstraints.weightx = 0;
			gbConstraints.weighty = 0;
			gbConstraints.anchor = GridBagConstraints.NORTH;
			gbLayout.setConstraints(topDecrement, gbConstraints);
			this.add(topDecrement);
			bottomIncrement = new JButton("+");
			bottomIncrement.setMargin(new Insets(0, 0, 0, 0));
			bottomIncrement.setPreferredSize(new Dimension(12, 12));
			bottomIncrement.setBorder(new LineBorder(Color.darkGray));
			bottomIncrement.addActionListener(this);
			gbConstraints.gridx = 3;
			gbConstraints.gridy = 4;
			gbConstraints.gridwidth = 1;
			gbConstraints.gridheight = 1;
			gbConstraints.fill = GridBagConstraints.BOTH;
			gbConstraints.weightx = 0;
			gbConstraints.weighty = 0;
			gbConstraints.anchor = GridBagConstraints.NORTH;
			gbLayout.setConstraints(bottomIncrement, gbConstraints);
			this.add(bottomIncrement);
			bottomDecrement = new JButton("-");
			bottomDecrement.setMargin(new Insets(0, 0, 0, 0));
			bottomDecrement.setPreferredSize(new Dimension(12, 12));
			bottomDecrement.setBorder(new LineBorder(Color.darkGray));
			bottomDecrement.addActionListener(this);
			gbConstraints.gridx = 3;
			gbConstraints.gridy = 5;
			gbConstraints.gridwidth = 1;
			gbConstraints.gridheight = 1;
			gbConstraints.fill = GridBagConstraints.BOTH;
			gbConstraints.weightx = 0;
			gbConstraints.weighty = 0;
			gbConstraints.anchor = GridBagConstraints.NORTH;
			gbLayout.setConstraints(bottomDecrement, gbConstraints);
			this.add(bottomDecrement);
			rightIncrement = new JButton("+");
			rightIncrement.setMargin(new Insets(0, 0, 0, 0));
			rightIncrement.setPreferredSize(new Dimension(12, 12));
			rightIncrement.setBorder(new LineBorder(Color.darkGray));
			rightIncrement.addActionListener(this);
			gbConstraints.gridx = 5;
			gbConstraints.gridy = 2;
			gbConstraints.gridwidth = 1;
			gbConstraints.gridheight = 1;
			gbConstraints.fill = GridBagConstraints.BOTH;
			gbConstraints.weightx = 0;
			gbConstraints.weighty = 0;
			gbConstraints.anchor = GridBagConstraints.NORTH;
			gbLayout.setConstraints(rightIncrement, gbConstraints);
			this.add(rightIncrement);
			rightDecrement = new JButton("-");
			rightDecrement.setMargin(new Insets(0, 0, 0, 0));
			rightDecrement.setPreferredSize(new Dimension(12, 12));
			rightDecrement.setBorder(new LineBorder(Color.darkGray));
			rightDecrement.addActionListener(this);
			gbConstraints.gridx = 5;
			gbConstraints.gridy = 3;
			gbConstraints.gridwidth = 1;
			gbConstraints.gridheight = 1;
			gbConstraints.fill = GridBagConstraints.BOTH;
			gbConstraints.weightx = 0;
			gbConstraints.weighty = 0;
			gbConstraints.anchor = GridBagConstraints.NORTH;
			gbLayout.setConstraints(rightDecrement, gbConstraints);
			this.add(rightDecrement);
		}

		/**
		 * Adds one to the number in the field, so "4" becomes "5". Text that is not a number
		 * counts as -1, so the field becomes "0".
		 */
		void increment(JTextField textField)
		{
			String s = textField.getText();
			int i;
			try
			{
				i = Integer.parseInt(s);
			}
			catch (NumberFormatException ex)
			{
				i = -1;
			}
			textField.setText(String.valueOf(i + 1));
		}

		/**
		 * Subtracts one without going below zero: "3" gives "2" and "0" stays "0". Text that is
		 * not a number counts as 1 and gives "0".
		 */
		void decrement(JTextField textField)
		{
			String s = textField.getText();
			int i;
			try
			{
				i = Integer.parseInt(s);
			}
			catch (NumberFormatException ex)
			{
				i = 1;
			}
			i--;
			if (i < 0)
			{
				i = 0;
			}
			textField.setText(String.valueOf(i));
		}

		/**
		 * Reads the four fields in top, left, bottom, right order. Only when they differ from the
		 * current insets does it mark the document modified, record undo code 24 with separate
		 * Insets copies of the old and new values, and store the new insets. Integer.parseInt
		 * throws on text that is not a whole number. Callers re-lay out the grid afterwards.
		 */
		void applyInsets()
		{
			GridConstraints c = selectedComponent.getState();
			Insets rawInsets =
				new Insets(
					Integer.parseInt(topField.getText()),
					Integer.parseInt(leftField.getText()),
					Integer.parseInt(bottomField.getText()),
					Integer.parseInt(rightField.getText()));
			Insets oldInsets = c.getInsets();
			if (!rawInsets.equals(oldInsets))
			{
				gui.markModified();
				UndoManager.record(
					selectedComponent,
					24,
					new Insets(oldInsets.top, oldInsets.left, oldInsets.bottom, oldInsets.right),
					new Insets(rawInsets.top, rawInsets.left, rawInsets.bottom, rawInsets.right));
				c.setAll(
					c.getX(),
					c.getY(),
					c.getDx(),
					c.getDy(),
					c.getWx(),
					c.getWy(),
					c.getFill(),
					c.getAnchor(),
					rawInsets);
			}
		}

		/**
		 * Resets all four fields to "0"; the cell's insets are not changed.
		 */
		void clear()
		{
			topField.setText("0");
			leftField.setText("0");
			bottomField.setText("0");
			rightField.setText("0");
		}

		/**
		 * Ignores the click unless a cell is selected and its owner is a GridPanel. Otherwise it
		 * adjusts the field behind the button, applies the insets and re-lays out the grid. The
		 * document is marked modified even when a decrement leaves a zero unchanged.
		 */
		public void actionPerformed(ActionEvent e)
		{
			if (selectedComponent != null)
			{
				TreeNodeCell p = gui.selectedComponent.getOwner();
				if (p == null || p.getType() != 6)
				{
					return;
				}
				GridPanel grid = (GridPanel) p;
				gui.markModified();
				if (e.getSource() == leftIncrement)
				{
					increment(leftField);
					applyInsets();
				}
				else if (e.getSource() == leftDecrement)
				{
					decrement(leftField);
					applyInsets();
				}
				else if (e.getSource() == topIncrement)
				{
					increment(topField);
					applyInsets();
				}
				else if (e.getSource() == topDecrement)
				{
					decrement(topField);
					applyInsets();
				}
				else if (e.getSource() == bottomIncrement)
				{
					increment(bottomField);
					applyInsets();
				}
				else if (e.getSource() == bottomDecrement)
				{
					decrement(bottomField);
					applyInsets();
				}
				else if (e.getSource() == rightIncrement)
				{
					increment(rightField);
					applyInsets();
				}
				else if (e.getSource() == rightDecrement)
				{
					decrement(rightField);
					applyInsets();
				}
				grid.relayout(selectedComponent);
				gui.revalidateBuildArea();
			}
		}
	}
}
