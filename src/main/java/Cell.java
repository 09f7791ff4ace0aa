/*
 * Abstract base for one widget cell of a form builder: it wraps a subclass-built Swing component,
 * surrounds it with drag and resize handles, and writes Java source or XML for itself by appending
 * to gui.generatedSource. The constructors all run init, which names the cell, builds content and
 * wires four mouse handlers that share the enclosing cell's press and drag fields. Those handlers
 * turn pointer motion into whole grid-cell steps and ask the owner's moveChild or resizeChild to
 * apply them; a release records undo code 3 or 4 when the grid state changed. setEditing moves
 * values between the cell and the shared property widgets of gui, and copyOf picks a subclass copy
 * constructor from getType.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public abstract class Cell extends FormPanel
{
    /**
     * Set by the entry constructor and passed on unchanged by the copy constructor.
     */
    BeanEntry beanEntry = null;
    /**
     * Created on first request by getTreeNode and reused after that.
     */
    CellTreeNode treeNode = null;

    /**
     * Attached to both the cell and its content, so a press on either starts a move.
     */
    MoveHandler moveListener;
    HorizontalResizeHandler horizontalListener;
    VerticalResizeHandler verticalListener;
    CornerResizeHandler cornerListener;
    /**
     * The live widget shown in the cell; each emit method compares its properties with a fresh
     * createComponent(false) and writes only those that differ.
     */
    Component content;
    /**
     * Grid placement; handlers copy it on press and compare the copy on release to decide whether
     * to record undo.
     */
    GridConstraints state;

    /**
     * Background captured in init and restored when editing ends, after the yellow selection
     * colour.
     */
    Color baseColor;
    TreeNodeCell owner = null;
    String title = "";
    String name = "";
    boolean bordered;
    boolean classFlag;
    boolean scrollable;
    int gridX;
    int gridY;

    boolean skipSelection = false;
    boolean highlighted = false;
    boolean dragging = false;

    /**
     * Press and drag coordinates are fields of the cell, not of the handlers, so all handlers of
     * one cell share them; pressed in particular is set and cleared by all three resize handlers.
     */
    int pressX;
    int currentX;
    int pressY;
    int currentY;
    boolean pressed = false;
    int anchorX, dragX;
    int anchorY, dragY;

    /**
     * eastHandle and southHandle resize along one axis; rightHandle, bottomHandle and cornerHandle
     * all route to cornerListener and resize both axes.
     */
    JLabel eastHandle;
    JLabel southHandle;
    JLabel rightHandle;
    JLabel bottomHandle;
    JLabel cornerHandle;
    /**
     * Added to both the cell and its content in init.
     */
    PopupMouseListener clickListener = new PopupMouseListener(this);

    public abstract int getType();

    public DefaultMutableTreeNode getTreeNode()
    {
		if (treeNode == null)
		{
			treeNode = new CellTreeNode(this);
		}
		return treeNode;
    }

    /**
     * inBuilder selects the builder's variant of the widget; every call in this class passes false
     * to get the plain component used for generation and comparison.
     */
    public abstract Component createComponent(boolean inBuilder);
    public abstract String getSwingClass();
    public abstract String getBaseName();
    public abstract String getPrefix();
    public abstract int getIndex();
    public abstract void setIndex(int index);

    public void onTextChanged(String title)
    {
    }

    public void onSelect()
    {
    }

    public void onDeselect()
    {
    }

    public boolean isActionable()
    {
	return false;
    }

    public boolean supportsBordered()
    {
	return false;
    }

    public boolean supportsClassFlag()
    {
	return false;
    }

    public boolean hasTitle()
    {
	return true;
    }

    public boolean supportsOptions()
    {
	return false;
    }

    public boolean supportsScroll()
    {
	return false;
    }

    /**
     * While init runs, content is still null, so the fresh component is returned without copying;
     * later calls carry over the current content's properties.
     */
    public Component buildComponent()
    {
	Component component = createComponent(false);
	if (content != null)
	    Bean.copyProperties(content, component);
	return component;
    }

    /**
     * Only a cell that supports scrolling and has scrollable set gets a JScrollPane wrapper, with
     * both scrollbars shown as needed.
     */
    public Component wrapComponent(Component component)
    {
	if (content != null)
	    Bean.copyProperties(content, component);

	if (this.supportsScroll() && this.scrollable == true)
	{
	    return new JScrollPane(component, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	}
	else
	{
	    return component;
	}
    }

    public Cell(boolean form)
    {
	super(form);
	init(form, 1, 1, null);
    }

    public Cell(boolean form, BeanEntry entry)
    {
	super(form);
        this.beanEntry = entry;
	init(form, 1, 1, null);
    }

    public Cell(boolean form, int x, int y)
    {
        super(form);
	init(form, x, y, null);
    }

    /**
     * Copy constructor: init builds a new content and, when keepName is false, a fresh name from
     * getBaseName and getIndex; the source's state, colour, flags, title and content properties
     * are then copied over that fresh setup.
     */
    public Cell(Cell cell, TreeNodeCell owner, boolean keepName)
    {
        super(cell.isContainer());
        this.beanEntry = cell.beanEntry;

	if (keepName)
	    init(cell.bordered, cell.gridX, cell.gridY, cell.name);
	else
	    init(cell.bordered, cell.gridX, cell.gridY, null);


	// Copied rather than shared, so later moves of either cell do not change the other.
	state = new GridConstraints(cell.getState());
	baseColor = new Color(cell.baseColor.getRGB());
	this.owner = owner;

	bordered = cell.bordered;
	classFlag = cell.classFlag;
	scrollable = cell.scrollable;

	// setTitle marks the document modified and records undo code 5; copyOf suspends recording
	// around this constructor.
	if (hasTitle())
	    setTitle(new String(cell.title));

	Bean.copyProperties(cell.content, content);
    }

    /**
     * Maps each type code from getType to the matching subclass copy constructor; a code with no
     * branch reaches the final else, which prints it.
     */
    static public Cell copyOf(Cell cell, TreeNodeCell owner, boolean keepName)
    {
	Cell copy;

	// Undo recording is suspended while the copy is built
	boolean flag = UndoManager.swapSuspended(true);

	if (cell.getType() == 1)
	    copy = new CountedButton((CountedButton)cell, owner, keepName);
	else if (cell.getType() == 2)
	    copy = new CheckBoxElement((CheckBoxElement)cell, owner, keepName);
	else if (cell.getType() == 3)
	    copy = new ComboBoxType((ComboBoxType)cell, owner, keepName);
	else if (cell.getType() == 4)
	    copy = new LabelItem((LabelItem)cell, owner, keepName);
	else if (cell.getType() == 5)
	    copy = new ListElement((ListElement)cell, owner, keepName);
	else if (cell.getType() == 15)
	    copy = new TreeItem((TreeItem)cell, owner, keepName);
	else if (cell.getType() == 6)
	    copy = new GridPanel((GridPanel)cell, owner, keepName);
	else if (cell.getType() == 7)
	    copy = new ProgressBarElement((ProgressBarElement)cell, owner, keepName);
	else if (cell.getType() == 8)
	    copy = new RadioButtonComponent((RadioButtonComponent)cell, owner, keepName);
	else if (cell.getType() == 9)
	    copy = new SliderItem((SliderItem)cell, owner, keepName);
	else if (cell.getType() == 10)
	    copy = new TabPaneComponent((TabPaneComponent)cell, owner, keepName);
	else if (cell.getType() == 16)
	    copy = new SplitPaneItem((SplitPaneItem)cell, owner, keepName);
	else if (cell.getType() == 11)
	    copy = new TableItem((TableItem)cell, owner, keepName);
	else if (cell.getType() == 12)
	    copy = new TextAreaComponent((TextAreaComponent)cell, owner, keepName);
	else if (cell.getType() == 13)
	    copy = new TextFieldType((TextFieldType)cell, owner, keepName);
	else if (cell.getType() == 14)
	    copy = new ToggleButtonItem((ToggleButtonItem)cell, owner, keepName);
	else if (cell.getType() == 17)
	    copy = new CustomItem((CustomItem)cell, owner, keepName);
	else
	{
	    copy = new LabelItem((LabelItem)cell, owner, keepName);
	    System.out.println("Not found type:" + cell.getType());
	}

	// Restores the earlier suspension setting instead of clearing it, so a caller that had already
	// suspended recording keeps it suspended.
	UndoManager.swapSuspended(flag);
	return copy;
    }

    public int getSpan()
    {
	return(1);
    }

    /**
     * The form argument is not read here. Order matters: name must be set before buildComponent,
     * and content must exist before listeners and layout are attached to it.
     */
    public void init(boolean form, int x, int y, String name)
    {
	this.gridX = x;
	this.gridY = y;
	state = new GridConstraints();

	this.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

	this.baseColor = this.getBackground();
	// With no name given, one is generated from the base name and index; for example, a base name
	// of Button and index 3 gives Button3, passed through gui.decapitalize when the code prefix
	// mode is off.
	if (name == null)
	{
	    if (gui.usesCodeVarPrefix())
		this.name = getBaseName() + getIndex();
	    else
		this.name = gui.decapitalize(getBaseName()) + getIndex();
	}
	else
	{
	    // A given name is taken as is, without the capitalisation that setName applies.
	    this.name = new String(name);
	}

	addMouseListener(clickListener);
	moveListener = new MoveHandler(this);
	horizontalListener = new HorizontalResizeHandler(this);
	verticalListener = new VerticalResizeHandler(this);
	cornerListener = new CornerResizeHandler(this);
	addMouseListener(moveListener);
	addMouseMotionListener(moveListener);

	// Runs while content is still null, so buildComponent returns an uncopied fresh component.
	content = buildComponent();

	content.addMouseListener(clickListener);
	content.addMouseListener(moveListener);
	content.addMouseMotionListener(moveListener);

	// A null cursor makes the content inherit its parent's cursor, which the handlers change
	// during a drag.
	content.setCursor(null);

	// The thin edge bars use the grey colour and the corner grip pieces use the orange one.
	Color handleSelected = new Color(250,190,110);
	Color handleBasic = new Color(100,100,100);
	int handleThickness = 2;
	int handleSquare = 7;

	eastHandle = new JLabel("");
	eastHandle.setMinimumSize(new Dimension(handleThickness,10));
	eastHandle.setPreferredSize(new Dimension(handleThickness,10));
	eastHandle.setBackground(handleBasic);
	eastHandle.setOpaque(true);
	eastHandle.addMouseListener(horizontalListener);
	eastHandle.addMouseMotionListener(horizontalListener);
	eastHandle.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
	// Every handle starts hidden; setEditing shows them while the cell is selected.
	eastHandle.setVisible(false);

	southHandle = new JLabel("");
	southHandle.setMinimumSize(new Dimension(10,handleThickness));
	southHandle.setPreferredSize(new Dimension(10,handleThickness));
	southHandle.setBackground(handleBasic);
	southHandle.setOpaque(true);
	southHandle.addMouseListener(verticalListener);
	southHandle.addMouseMotionListener(verticalListener);
	southHandle.setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
	southHandle.setVisible(false);

	rightHandle = new JLabel("");
	rightHandle.setMinimumSize(new Dimension(handleThickness,handleSquare));
	rightHandle.setPreferredSize(new Dimension(handleThickness,handleSquare));
	rightHandle.setBackground(handleSelected);
	rightHandle.setOpaque(true);
	rightHandle.addMouseListener(cornerListener);
	rightHandle.addMouseMotionListener(cornerListener);

	bottomHandle = new JLabel("");
	bottomHandle.setMinimumSize(new Dimension(handleSquare,handleThickness));
	bottomHandle.setPreferredSize(new Dimension(handleSquare,handleThickness));
	bottomHandle.setBackground(handleSelected);
	bottomHandle.setOpaque(true);
	bottomHandle.addMouseListener(cornerListener);
	bottomHandle.addMouseMotionListener(cornerListener);

	cornerHandle = new JLabel("");
	cornerHandle.setMinimumSize(new Dimension(handleThickness,handleThickness));
	cornerHandle.setPreferredSize(new Dimension(handleThickness,handleThickness));
	cornerHandle.setBackground(handleSelected);
	cornerHandle.setOpaque(true);
	cornerHandle.addMouseListener(cornerListener);
	cornerHandle.addMouseMotionListener(cornerListener);

	rightHandle.setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
	bottomHandle.setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
	cornerHandle.setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));

	rightHandle.setVisible(false);
	bottomHandle.setVisible(false);
	cornerHandle.setVisible(false);

	this.addComponent(content, 0, 0, 2, 2, 1, 1);
	this.addComponent(eastHandle, 2, 0, 1, 1, 0, 1);
	this.addComponent(rightHandle, 2, 1, 1, 1, 0, 0);
	this.addComponent(southHandle, 0, 2, 1, 1, 1, 0);
	this.addComponent(bottomHandle, 1, 2, 1, 1, 0, 0);
	this.addComponent(cornerHandle, 2, 2, 1, 1, 0, 0);
    }

    /**
     * enabled true loads this cell's name, title and flags into the shared gui fields; false reads
     * them back through the setters, so the fields must still hold this cell's values when editing
     * ends. A GridPanel owner (type 6) then relays out the cell.
     */
    public void setEditing(boolean enabled)
    {
	if (enabled)
	{
	    this.setBackground(Color.yellow);
	    gui.nameField.setText(name);
	    gui.borderedCheckBox.setVisible(supportsBordered());
	    gui.classCheckBox.setVisible(supportsClassFlag());
	    gui.scrollbarsCheckBox.setVisible(supportsScroll());
	    gui.titleLabel.setVisible(hasTitle());
	    gui.titleField.setVisible(hasTitle());

	    if (hasTitle())
		gui.titleField.setText(title);

	    if (supportsBordered())
		gui.borderedCheckBox.setSelected(bordered);
	    if (supportsClassFlag())
		gui.classCheckBox.setSelected(classFlag);
	    if (supportsScroll())
		gui.scrollbarsCheckBox.setSelected(scrollable);

	    onSelect();
	    getState().updateControls();
	}
	else
	{
	    this.setBackground(baseColor);
	    // setName and setTitle compare with the current values, so an unchanged field records no
	    // undo.
	    this.setName(gui.nameField.getText());
	    if (hasTitle())
		this.setTitle(gui.titleField.getText());
	    if (supportsBordered())
	        this.setBordered(gui.borderedCheckBox.isSelected());
	    if (supportsClassFlag())
	        this.setClassFlag(gui.classCheckBox.isSelected());
	    if (supportsScroll())
	        this.setScrollable(gui.scrollbarsCheckBox.isSelected());
	    onDeselect();

	    TreeNodeCell owner = getOwner();
	    if (owner != null && owner.getType() == 6)
	    {
		GridPanel panel = (GridPanel)owner;
		gui.insetsPanel.clear();
		panel.relayout(this);
		gui.revalidateBuildArea();
	    }
	}

	// Handles follow the selection only while isLocked reports false; this class always returns
	// false.
	if (this.isLocked() == false)
	{
	    eastHandle.setVisible(enabled);
	    southHandle.setVisible(enabled);
	    rightHandle.setVisible(enabled);
	    bottomHandle.setVisible(enabled);
	    cornerHandle.setVisible(enabled);
	}
	if (enabled)
	{
	    gui.addTabMenuItem.setVisible(supportsOptions());
	}

	// The parent is invalidated and validated first so the shown or hidden handles change the
	// cell's size in the layout.
	if (gui.isLayoutEnabled())
	{
	    this.invalidate();
	    if (this.getParent() != null)
	    {
	        this.getParent().invalidate();
	        this.getParent().validate();
	    }
	    this.validate();
	}

	if (enabled)
	{
	    if (hasTitle())
		gui.titleField.requestFocus();
	    else
		gui.nameField.requestFocus();
	    // Keeps the outline tree's selection in step with the cell being edited.
	    gui.outlineTree.setSelectionPath(new TreePath(getTreeNode().getPath()));
	}
    }

    public boolean isLocked()
    {
	return(false);
    }

    public boolean isSelectable()
    {
	return(false);
    }

    /**
     * The number of outline nodes this cell stands for; containers add their children.
     */
    public int countNodes()
    {
	return(1);
    }

    public void compact()
    {
    }

    public GridConstraints getState()
    {
	return state;
    }

    public void setState(GridConstraints state)
    {
	this.state = state;
    }

    /**
     * Undo code 6 marks a rename. In prefix mode both the comparison and the stored value use
     * gui.capitalize(name), so retyping the same name in another case may record nothing.
     */
    public void setName(String name)
    {
	if (gui.usesCodeVarPrefix())
	{
	    if (this.name.compareTo(gui.capitalize(name)) != 0)
	    {
		gui.markModified();
		UndoManager.record(this, 6, this.name, gui.capitalize(name));
		this.name = gui.capitalize(name);
	    }
	}
	else
	{
	    if (this.name.compareTo(name) != 0)
	    {
		gui.markModified();
		UndoManager.record(this, 6, this.name, name);
		this.name = name;
	    }
	}
    }

    /**
     * Undo code 5 marks a title change. title must not be null while the current title is
     * non-null, because compareTo(null) throws NullPointerException. Setting the same text records nothing and does
     * not mark the document modified.
     */
    public void setTitle(String title) 
    {
	if (this.title == null || this.title.compareTo(title) != 0)
	{
	    gui.markModified();
	    UndoManager.record(this, 5, this.title, title);
	    this.title = title;
	    onTextChanged(this.title);
	}
    }

    public void setBordered(boolean bordered) 
    {
	 this.bordered = bordered;
    }

    public void setClassFlag(boolean classFlag) 
    {
	 this.classFlag = classFlag;
    }

    public void setScrollable(boolean scrollable) 
    {
	 this.scrollable = scrollable;
    }

    public String emitDeclaration()
    {
	// Emits one field line of the form type, space, variable name, and returns the variable name
	// to the caller.
	gui.generatedSource += gui.indentString + getSwingClass() + " " + getVarName() + ";\n";
	return getVarName();
    }

    /**
     * gui.importedTypes keeps each import to one line across all cells, and GridPane never gets an
     * import line. Color and Insets are imported only when a differing content property has that
     * type.
     */
    public void emitImports()
    {
	if (gui.importedTypes.contains(getSwingClass()) == false && getSwingClass().compareTo("GridPane") != 0)
	{
	    gui.importedTypes.add(getSwingClass());
	    gui.generatedSource += gui.indentString + "import " + getImportName() + ";\n";
	}

	if (gui.useGridPane == false && gui.importedTypes.contains("BorderFactory") == false)
	{
	    gui.importedTypes.add("BorderFactory");
	    gui.generatedSource += "import javax.swing.BorderFactory;\n";
	}


        if (supportsClassFlag() && classFlag == true)
        {
	    if (gui.importedTypes.contains("ActionEvent") == false)
	    {
		gui.importedTypes.add("ActionEvent");
		gui.generatedSource += "import java.awt.event.ActionEvent;\n";
	    }

	    if (gui.importedTypes.contains("ActionListener") == false)
	    {
		gui.importedTypes.add("ActionListener");
		gui.generatedSource += "import java.awt.event.ActionListener;\n";
	    }
	}

        if (supportsScroll() && scrollable == true)
        {
	    if (gui.importedTypes.contains("JScrollPane") == false)
	    {
		gui.importedTypes.add("JScrollPane");
		gui.generatedSource += "import javax.swing.JScrollPane;\n";
	    }
        }

	PropertyDescriptor [] pd;
	pd = Bean.getDifferingProperties(this.content, createComponent(false));
	boolean colorFlag = false;
	boolean insetFlag = false;
	// Stops scanning as soon as both a Color and an Insets property have been seen, since no more
	// imports can follow.
	for (int i = 0; i < pd.length; i++)
	{
	    if (pd[i].getPropertyType().getName().compareTo("java.awt.Color") == 0)
	    {
		colorFlag = true;
		if (insetFlag == true)
		    break;
	    }
	    if (pd[i].getPropertyType().getName().compareTo("java.awt.Insets") == 0)
	    {
		insetFlag = true;
		if (colorFlag == true)
		    break;
	    }
	}

	if (colorFlag == true && gui.importedTypes.contains("Color") == false)
	{
	    gui.importedTypes.add("Color");
	    gui.generatedSource += "import java.awt.Color;\n";
	}

	if (insetFlag == true && gui.importedTypes.contains("Insets") == false)
	{
	    gui.importedTypes.add("Insets");
	    gui.generatedSource += "import java.awt.Insets;\n";
	}
    }

    public String getImportName()
    {
	return("javax.swing." + getSwingClass());
    }

    /**
     * Writes the constructor call, then the property setters, then an addActionListener line when
     * isActionable is true and gui.sourceLineCount is above 0; it returns the variable name.
     */
    public String emitCreation()
    {
	gui.generatedSource += "\n";

	// Types 3 and 5 get a sample string array built from name rather than getVarName; a cell named
	// List1 gets an array named sList1, passed to the constructor.
	if (getType() == 3 || getType() == 5)
	{
	    gui.generatedSource += gui.indentString + "String []s" + name + " = {\"Chocolate\",\"Ice Cream\",\"Apple Pie\"};\n";
	}
	gui.generatedSource += gui.indentString + getVarName() + " = new " + getSwingClass() + "(";
	if (hasTitle())
	{
	    gui.generatedSource += gui.getSpace() + "\"" + title + "\"" + gui.getSpace();
	}
	if (getType() == 3 || getType() == 5)
	{
	    gui.generatedSource += gui.getSpace() + "s" + name + gui.getSpace();
	}
	gui.generatedSource += ");\n";

	emitProperties(false);

	if (isActionable() == true && gui.sourceLineCount > 0)
	{
	    gui.generatedSource += gui.indentString + getVarName() + ".addActionListener(" + gui.getSpace() + "this" + gui.getSpace() + ");\n";
	}

	return(getVarName());
    }

    /**
     * Writes one setter call per property that differs from a default component. Color becomes new
     * Color from red, green and blue, so alpha is not written; for example 255, 0, 0 becomes new
     * Color(255,0,0) plus any gui.getSpace padding. Insets use Bean.insetsToString, Strings are
     * quoted, other types use their string form.
     */
    public void emitProperties(boolean addPrefix)
    {
	PropertyDescriptor [] pd;
	pd = Bean.getDifferingProperties(this.content, createComponent(false));

	for (int i = 0; i < pd.length; i++)
	{
		Method getter = pd[i].getReadMethod();
		Object [] params = {};
		try
		{
			Object value = getter.invoke(this.content, params);
			if (pd[i].getPropertyType().getName().compareTo("java.awt.Color") == 0)
			{
				Color color = (Color)value;
			        value = "new Color(" + gui.getSpace() + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + gui.getSpace() + ")";
			}
			else if (pd[i].getPropertyType().getName().compareTo("java.awt.Insets") == 0)
			{
				Insets insets = (Insets)value;
			        value = "new Insets(" + gui.getSpace() + Bean.insetsToString(insets) + gui.getSpace() + ")";
			}
			else if (pd[i].getPropertyType().getName().compareTo("java.lang.String") == 0)
			{
				value = "\"" + value + "\"";
			}
			gui.generatedSource += gui.indentString;
			// With addPrefix false each line starts with the variable name and a dot; with true
			// the setter call is written alone.
			if (addPrefix == false)
			    gui.generatedSource +=  getVarName() + '.';
			gui.generatedSource +=  pd[i].getWriteMethod().getName() + "(" + gui.getSpace() + value + gui.getSpace() + ");\n";
		}
		catch (IllegalAccessException eIllegal)
		{
		}
		catch (InvocationTargetException eTarget)
		{
		}
	}
    }

    /**
     * Flags are written as 1 or 0 and only for features the cell supports, followed by the state's
     * XML attributes and the properties as child elements.
     */
    public void emitXml()
    {
	gui.generatedSource += gui.indentString + "<" + getSwingClass().toLowerCase() + " name=\"" + name + "\"";
	if (hasTitle())
	{
	    gui.generatedSource += " title=\"" + title + "\"";
	}
	if (supportsBordered())
	{
	    gui.generatedSource += " bordered=\"" + (bordered ? 1 : 0) + "\"";
	}
	if (supportsClassFlag())
	{
	    gui.generatedSource += " class=\"" + (classFlag ? 1 : 0) + "\"";
	}
	if (supportsScroll())
	{
	    gui.generatedSource += " scrollbars=\"" + (scrollable ? 1 : 0) + "\"";
	}
	gui.generatedSource += " " + getState().toXmlString() + ">\n";

	emitXmlProperties();

	gui.generatedSource += gui.indentString + "</" + getSwingClass().toLowerCase() + ">\n";
    }

    /**
     * Indent is raised before the loop and lowered after it, so property lines sit one level
     * inside the element. Colors become hex through Bean.colorToHex and strings go through
     * Bean.textToXml.
     */
    public void emitXmlProperties()
    {
	gui.increaseIndent();

	PropertyDescriptor [] pd;
	pd = Bean.getDifferingProperties(this.content, createComponent(false));

	for (int i = 0; i < pd.length; i++)
	{
		Method getter = pd[i].getReadMethod();
		Class type = pd[i].getPropertyType();
		Object [] params = {};
		try
		{
			Object value = getter.invoke(this.content, params);
			if (type.getName().compareTo("java.awt.Color") == 0)
			{
				value = Bean.colorToHex((Color)value);
			}
			else if (type.getName().compareTo("java.awt.Insets") == 0)
			{
				value = Bean.insetsToString((Insets)value);
			}
			else if (type.getName().compareTo("java.lang.String") == 0)
			{
				value = Bean.textToXml(String.valueOf(value));
			}
			gui.generatedSource += gui.indentString;
			gui.generatedSource += "<property name=\"" + pd[i].getName() + "\">" + value + "</property>\n";
		}
		catch (IllegalAccessException eIllegal)
		{
			// Unlike emitProperties, a failing getter is printed here; the property is still left
			// out.
			System.out.println(eIllegal);
		}
		catch (InvocationTargetException eTarget)
		{
			System.out.println(eTarget);
		}
	}
	gui.decreaseIndent();
    }

    /**
     * In prefix mode the variable name is getPrefix() followed by name; otherwise it is name
     * alone.
     */
    public String getVarName()
    {
	if (gui.usesCodeVarPrefix() == true)
	{
	    return(getPrefix() + name);
	}
	else
	{
	    return(name);
	}
    }

    /**
     * Writes an empty if-block that tests e.getSource against this cell's variable, with a
     * placeholder comment inside.
     */
    public void emitActionHandler(boolean xmlMode)
    {
	gui.generatedSource += gui.indentString + "if (" + gui.getSpace() + "e.getSource() == " + getVarName() + gui.getSpace() + ") " + gui.getNewLineIndent();
	gui.generatedSource += "{\n";
	gui.generatedSource += gui.indentString + "// Action for " + getVarName() + "\n";
	gui.generatedSource += gui.indentString + "}\n";
    }

    public void onInit()
    {
    }

    public void setGridX(int gridX)
    {
	this.gridX = gridX;
    }

    public void setGridY(int gridY)
    {
	this.gridY = gridY;
    }

    public void setOwner(TreeNodeCell owner)
    {
	this.owner = owner;
    }

    public TreeNodeCell getOwner()
    {
	return(owner);
    }

    public boolean isContainer()
    {
	return(false);
    }

    class MoveHandler implements MouseListener, MouseMotionListener
    {
	Cell item;
	GridConstraints snapshot;

	public MoveHandler(Cell item)
	{
	    this.item = item;
	}

	public void mouseClicked(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	/**
	 * Sets dragging only when the cell is not locked; presses whose source is a GridCell count
	 * only while the pointer tool is selected, while presses on other sources always count.
	 */
	public void mousePressed(MouseEvent e)
	{
		// Presses on grid cells only start a move while the pointer tool is selected
		if (isLocked() == false && (((e.getSource() instanceof GridCell) == false) || gui.pointerToggle.isSelected()))
	    {
	    	dragging = true;
		// Copy of the placement at press time; release compares with it to decide whether a move
		// happened.
		snapshot = new GridConstraints(item.getState());

		pressX = (int)e.getPoint().getX();
		pressY = (int)e.getPoint().getY();

		item.getOwner().setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		item.content.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
	    }
	}

	public void mouseReleased(MouseEvent e)
	{
	    if (isLocked() == false)
	    {
		if (dragging == true)
		{
		    dragging = false;
		    // Undo code 3 marks a move and stores the old and new placements as separate copies.
		    if (item.getState().compareTo(snapshot) != 0)
		    {
			UndoManager.record(item, 3, snapshot, new GridConstraints(item.getState()));
		    }

		    item.getOwner().setCursor(null);
		    item.content.setCursor(null);
		}
	    }
	}

	/**
	 * A step is counted only after the pointer is at least one GridCell.size from the press point;
	 * integer division truncates, so with size 10 and pressX 5, currentX 27 gives dx 2 and
	 * currentX -7 gives dx -1.
	 */
	public void mouseDragged(MouseEvent e)
	{
	    int dx, dy;

	    if (dragging)
	    {
		currentX = (int)e.getPoint().getX();
		currentY = (int)e.getPoint().getY();

		dx = 0;
		dy = 0;
		if (currentX >= pressX + GridCell.size)
		{
		    dx = (currentX - pressX) / GridCell.size;
		}
		if (currentX <= pressX - GridCell.size)
		{
		    dx = (currentX - pressX) / GridCell.size;
		}
		if (currentY >= pressY + GridCell.size)
		{
		    dy = (currentY - pressY) / GridCell.size;
		}
		if (currentY <= pressY - GridCell.size)
		{
		    dy = (currentY - pressY) / GridCell.size;
		}

		boolean dmove = false;
		// A diagonal step is tried first as one move; if the owner refuses it, each axis is tried
		// on its own below.
		if (dx != 0 && dy != 0)
		{
		   if (item.getOwner().moveChild(item, dx, dy) == true)
		   {
			currentX = pressX;
			currentY = pressY;
			dmove = true;
		   }
		}

		if (dmove == false)
		{
		        if (dx != 0)
		        {
				if (item.getOwner().moveChild(item, dx, 0) == true)
			    		currentX = pressX;
		        }
		        if (dy != 0)
		        {
				if (item.getOwner().moveChild(item, 0, dy) == true)
			    		currentY = pressY;
		        }
		}
	    }
	}

	public void mouseMoved(MouseEvent e)
	{
	}
    }

    class HorizontalResizeHandler implements MouseListener, MouseMotionListener
    {
	Cell item;
	GridConstraints snapshot;

	public HorizontalResizeHandler(Cell item)
	{
	    this.item = item;
	}

	public void mouseClicked(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	/**
	 * The handle's press point is the anchor for later drags; the shared pressed flag gates
	 * mouseDragged.
	 */
	public void mousePressed(MouseEvent e)
	{
	    pressed = true;
	    snapshot = new GridConstraints(item.getState());

	    anchorX = (int)e.getPoint().getX();
	    item.getOwner().setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
	    item.content.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
	}

	public void mouseReleased(MouseEvent e)
	{
	    pressed = false;
	    if (item.getState().compareTo(snapshot) != 0)
	    {
		// Undo code 4 marks a resize, recorded by all three resize handlers only when the
		// placement changed.
		UndoManager.record(item, 4, snapshot, new GridConstraints(item.getState()));
	    }

	    item.getOwner().setCursor(null);
	    item.content.setCursor(null);
	}

	/**
	 * Uses the same one-cell threshold and truncating division as the move handler; with size 10
	 * and anchorX 0, dragX 25 asks for 2 more columns.
	 */
	public void mouseDragged(MouseEvent e)
	{
	    int dx;

	    if (pressed)
	    {
		dragX = (int)e.getPoint().getX();
		dx = 0;
		if (dragX >= anchorX + GridCell.size)
		{
		    dx = (dragX - anchorX) / GridCell.size;
		}
		if (dragX <= anchorX - GridCell.size)
		{
		    dx = (dragX - anchorX) / GridCell.size;
		}

		// The horizontal handle passes only a column delta to the owner's resizeChild. The row
		// delta is always 0.
		if (dx != 0)
		    if (item.getOwner().resizeChild(item, dx, 0) == true)
			dragX = anchorX;
	    }
	}

	public void mouseMoved(MouseEvent e)
	{
	}
    }

    class VerticalResizeHandler implements MouseListener, MouseMotionListener
    {
	Cell item;
	GridConstraints snapshot;

	public VerticalResizeHandler(Cell item)
	{
	    this.item = item;
	}

	public void mouseClicked(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	public void mousePressed(MouseEvent e)
	{
	    pressed = true;
	    snapshot = new GridConstraints(item.getState());

	    anchorY = (int)e.getPoint().getY();
	    item.getOwner().setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
	    item.content.setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
	}

	public void mouseReleased(MouseEvent e)
	{
	    pressed = false;
	    if (item.getState().compareTo(snapshot) != 0)
	    {
		UndoManager.record(item, 4, snapshot, new GridConstraints(item.getState()));
	    }

	    item.getOwner().setCursor(null);
	    item.content.setCursor(null);
	}

	/**
	 * Row-only resize: a column delta of 0 is always passed to resizeChild.
	 */
	public void mouseDragged(MouseEvent e)
	{
	    int dy;

	    if (pressed)
	    {
		dragY = (int)e.getPoint().getY();
		dy = 0;
		if (dragY >= anchorY + GridCell.size)
		{
		    dy = (dragY - anchorY) / GridCell.size;
		}
		if (dragY <= anchorY - GridCell.size)
		{
		    dy = (dragY - anchorY) / GridCell.size;
		}

		if (dy != 0)
		{
		    if (item.getOwner().resizeChild(item, 0, dy) == true)
			dragY = anchorY;
		}
	    }
	}

	public void mouseMoved(MouseEvent e)
	{
	}
    }

    class CornerResizeHandler implements MouseListener, MouseMotionListener
    {
	Cell item;
	GridConstraints snapshot;

	public CornerResizeHandler(Cell item)
	{
	    this.item = item;
	}

	public void mouseClicked(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	public void mousePressed(MouseEvent e)
	{
	    pressed = true;
	    snapshot = new GridConstraints(item.getState());

	    anchorX = (int)e.getPoint().getX();
	    anchorY = (int)e.getPoint().getY();
	    item.getOwner().setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
	    item.content.setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
	}

	public void mouseReleased(MouseEvent e)
	{
	    pressed = false;
	    if (item.getState().compareTo(snapshot) != 0)
	    {
		UndoManager.record(item, 4, snapshot, new GridConstraints(item.getState()));
	    }

	    item.getOwner().setCursor(null);
	    item.content.setCursor(null);
	}

	/**
	 * Both deltas are found from one event but applied by two separate resizeChild calls, so the
	 * owner may accept one axis and refuse the other.
	 */
	public void mouseDragged(MouseEvent e)
	{
	    int dx, dy;

	    if (pressed)
	    {
		dragX = (int)e.getPoint().getX();
		dragY = (int)e.getPoint().getY();

		dx = 0;
		dy = 0;
		if (dragX >= anchorX + GridCell.size)
		{
		    dx = (dragX - anchorX) / GridCell.size;
		}
		if (dragX <= anchorX - GridCell.size)
		{
		    dx = (dragX - anchorX) / GridCell.size;
		}

		if (dragY >= anchorY + GridCell.size)
		{
		    dy = (dragY - anchorY) / GridCell.size;
		}
		if (dragY <= anchorY - GridCell.size)
		{
		    dy = (dragY - anchorY) / GridCell.size;
		}

		if (dx != 0)
		{
		    if (item.getOwner().resizeChild(item, dx, 0) == true)
			dragX = anchorX;
		}

		if (dy != 0)
		{
		    if (item.getOwner().resizeChild(item, 0, dy) == true)
			dragY = anchorY;
		}
	    }
	}

	public void mouseMoved(MouseEvent e)
	{
	}
    }

}
