/*
 * Shows the editable JavaBean properties of one cell's content in a two-column Property/Value
 * table and writes edits back through each property's setter. It also offers static helpers that
 * introspect, compare, copy and set bean properties by reflection. getEditableProperties decides
 * which properties exist: readable, writable, unconstrained, not hidden, not named label, text or
 * selectedIndex, and of type boolean, int, float, double, String, Color or Insets. The array it
 * returns is held in the properties field, which the table model and the per-cell editor and
 * renderer lookups all index by row. Colors and insets go to and from text through
 * colorToHex/parseColor and insetsToString/parseInsets, and at most one window is tracked in the
 * static instance.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.LineBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * The frame is its own WindowListener so that closing runs windowClosing, which clears the static
 * instance before disposing; the other listener methods do nothing.
 */
public class Bean extends JFrame implements  WindowListener {
    /**
     * Only installs the platform's system look and feel; each failure is caught and leaves the
     * default one in place, and no window is opened here.
     */
    public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (ClassNotFoundException e) {
        } catch (InstantiationException e2) {
        } catch (IllegalAccessException e3) {
        } catch (UnsupportedLookAndFeelException e4) {}
    }

    // Utility function that returns a string representation of the
    // insets object.  Of the form "top,left,bottom,right"
    public static String insetsToString(Insets i) {
        // The leading empty string makes the plus signs join text rather than add ints; Insets(1,
        // 2, 3, 4) gives "1,2,3,4", which parseInsets reads back into equal insets.
        return   "" + i.top + "," + i.left + "," + i.bottom + "," + i.right;
    }

    /**
     * Builds "#rrggbb" with two lowercase hex digits per channel and drops alpha; Color(255, 8, 0)
     * gives "#ff0800". The result is always seven characters long, the only length parseColor
     * accepts.
     */
    public static String colorToHex(Color getcolor) {
        String answer = "#";
        String conversionString = Integer.toHexString(getcolor.getRed());
        // Integer.toHexString gives no leading zero, so 8 comes back as "8"; padding it to "08"
        // keeps the channel two digits wide, and the same step repeats for green and blue.
        if (conversionString.length() == 1) {
            conversionString = "0" + conversionString;
        }
        answer += conversionString;
        conversionString = Integer.toHexString(getcolor.getGreen());
        if (conversionString.length() == 1) {
            conversionString = "0" + conversionString;
        }
        answer += conversionString;
        conversionString = Integer.toHexString(getcolor.getBlue());
        if (conversionString.length() == 1) {
            conversionString = "0" + conversionString;
        }
        answer += conversionString;
        return answer;
    }
    
    
    /**
     * Splits on commas and reads the first four parts as top, left, bottom, right; "1,2,3,4" gives
     * Insets(1, 2, 3, 4). Fewer than four parts, or any part Integer.parseInt rejects (spaces
     * included, since nothing is trimmed), gives null; parts after the fourth are ignored.
     */
    public static Insets parseInsets(String str) {
        String[] numbers = str.split(",");
        if (numbers.length < 4) {
            return null;
        }
        try {
            return new Insets(Integer.parseInt(numbers[0]),
                              Integer.parseInt(numbers[1]),
                              Integer.parseInt(numbers[2]),
                              Integer.parseInt(numbers[3]));
        } catch (NumberFormatException ne) {
            return null;
        }       
    }

    /**
     * Accepts only a seven-character string and reads characters 1-2, 3-4 and 5-6 as red, green
     * and blue in base 16; "#ff0800" gives Color(255, 8, 0). A wrong length or a pair that is not
     * hex gives null instead of an exception.
     */
    public static Color parseColor(String colorCode) {
        Color c = null;
        if (colorCode.length() != 7) {
            return null;
        }
            
        String a = colorCode.substring(1, 3);
        String b = colorCode.substring(3, 5);
        String d = colorCode.substring(5, 7);
        try {
            c = new Color(Integer.parseInt(a, 16),
                          Integer.parseInt(b, 16),
                          Integer.parseInt(d, 16));
        } catch (NumberFormatException e) {
            return  null;
        }
        return c;
    }

    // Characters the layout parser stops or quotes at in a property's text.
    static final String xmlSpecials = "&<>=/\"'";

    // Writes each of xmlSpecials as a character reference, so "Don't" gives "Don&#39;t".
    public static String textToXml(String text) {
        // The replacements run in xmlSpecials order with "&" first, so the ampersands brought in
        // by later character references are not replaced again; "a<b" gives "a&#60;b", not
        // "a&#38;#60;b".
        for (int i = 0; i < xmlSpecials.length(); i++) {
            text = text.replace(xmlSpecials.substring(i, i + 1), "&#" + (int) xmlSpecials.charAt(i) + ";");
        }
        return text;
    }

    // Reverses textToXml. "&" is read back last, so "&#38;#60;" gives "&#60;".
    public static String parseXmlText(String text) {
        for (int i = xmlSpecials.length() - 1; i >= 0; i--) {
            text = text.replace("&#" + (int) xmlSpecials.charAt(i) + ";", xmlSpecials.substring(i, i + 1));
        }
        return text;
    }


    // Returns a list of editable properties that might appear in the
    // property editor.
    public static PropertyDescriptor[] getEditableProperties(Object o) {
        // Introspects the object's class and keeps the descriptors that pass the filter, in the
        // order the BeanInfo lists them. The first loop only counts so the second can fill an
        // array of exactly that size; the two filters must stay identical, or the fill runs past
        // the end or leaves null slots. On IntrospectionException the exception is printed and
        // null is returned.
        PropertyDescriptor[] props = null;
        try {
            BeanInfo bi = Introspector.getBeanInfo(o.getClass());
            props = bi.getPropertyDescriptors();

            // Skip properties whose types the editor cannot handle.
            int count = 0;
            for (int i=0; i<props.length; i++) {
                Class propertyClass = props[i].getPropertyType();
                // A descriptor is dropped when it has no type, is constrained or hidden, lacks a
                // getter or a setter, or carries one of the names isSpecialProperty excludes.
                if ((propertyClass == null) ||
                    (props[i].isConstrained()) ||
                    (props[i].getWriteMethod() == null) ||
                    (props[i].getReadMethod() == null) ||
                    (props[i].isHidden()) || 
                    (isSpecialProperty(props[i].getName()))) {
                    continue;
                }

                String type =  propertyClass.getName();
                // Class.getName gives "boolean", "int" and so on for primitives, so only primitive
                // numbers and booleans qualify; a property typed java.lang.Integer or long is
                // skipped.
                if ((type.compareTo("boolean") == 0) ||
                    (type.compareTo("int") == 0) ||
                    (type.compareTo("float") == 0) ||                    
                    (type.compareTo("double") == 0) ||
                    (type.compareTo("java.lang.String") == 0) ||
                    (type.compareTo("java.awt.Color") == 0) ||
                    (type.compareTo("java.awt.Insets") == 0)) {
                    count++;
                }
            } // Has number of editable properties
            PropertyDescriptor[] editableProps =
                new PropertyDescriptor[count];
            // count is reset to serve as the next free slot in editableProps.
            count = 0;
            for (int i=0; i<props.length; i++) {
                Class propertyClass = props[i].getPropertyType();
                if ((propertyClass == null) ||
                    (props[i].isConstrained()) ||
                    (props[i].getWriteMethod() == null) ||
                    (props[i].getReadMethod() == null) ||
                    (props[i].isHidden()) || 
                    (isSpecialProperty(props[i].getName()))) {
                    continue;
                }
                String type =  propertyClass.getName();
                if ((type.compareTo("boolean") == 0) ||
                    (type.compareTo("int") == 0) ||
                    (type.compareTo("float") == 0) ||
                    (type.compareTo("double") == 0) ||
                    (type.compareTo("java.lang.String") == 0) ||
                    (type.compareTo("java.awt.Color") == 0) ||
                    (type.compareTo("java.awt.Insets") == 0)) {
                    
                    editableProps[count] = props[i];
                    count++;
                }
            } // builds array of editable properties
            return editableProps;
        } catch (IntrospectionException e) {
            System.out.println(e);
            return null;
        }
    }    

    //Returns a list of property descriptors for properties that
    //differ between the  two objects.
    public static PropertyDescriptor[] getDifferingProperties(Object o1,
                                                              Object o2) {
        // Collects, in o1's descriptor order, every property that passes the same filter as
        // getEditableProperties and whose value differs between the two objects. Each read method
        // taken from o1's class is invoked on o2 as well.
        Vector v = new Vector();
        BeanInfo bi1, bi2;
        PropertyDescriptor[] props = null;
        
        try {
            bi1 = Introspector.getBeanInfo(o1.getClass());
            bi2 = Introspector.getBeanInfo(o2.getClass());
            props = bi1.getPropertyDescriptors();
            for (int i=0; i<props.length; i++) {
                Class propertyClass = props[i].getPropertyType();
                if ((propertyClass == null) ||
                    (props[i].isConstrained()) ||
                    (props[i].getWriteMethod() == null) ||
                    (props[i].getReadMethod() == null) ||
                    (props[i].isHidden()) || 
                    (isSpecialProperty(props[i].getName()))) {
                    continue;
                }
                
                String type =  propertyClass.getName();
                // Boxed primitives and Strings are compared as text via toString; a value on one
                // side and null on the other counts as a difference, while two nulls match.
                if ((type.compareTo("boolean") == 0) ||
                    (type.compareTo("int") == 0) ||
                    (type.compareTo("float") == 0) ||                    
                    (type.compareTo("double") == 0) ||
                    (type.compareTo("java.lang.String") == 0)) {
                    
                    Method getter = props[i].getReadMethod();
                    Object[] passedParams = {};
                    Object prop1 = getter.invoke(o1, passedParams);
                    Object prop2 = getter.invoke(o2, passedParams);
                    if (prop1 != null && prop2  != null) {
                        if (prop1.toString().compareTo(prop2.toString())
                            != 0) {
                            v.add(props[i]);
                            continue;
                        }
                    } else if ((prop1 != null && prop2 == null) ||
                               (prop1 == null && prop2 != null)) {
                        v.add(props[i]);
                    }
                } else if (type.compareTo("java.awt.Color") == 0) {
                    Method getter = props[i].getReadMethod();
                    Object[] passedParams = {};
                    Color prop1 = (Color)getter.invoke(o1, passedParams);
                    Color prop2 = (Color)getter.invoke(o2, passedParams);
                    // Colors, and Insets below, are compared with equals; the second clause
                    // catches a null on o1 against a value on o2, and two nulls count as
                    // unchanged.
                    if ((prop1 != null && !prop1.equals(prop2)) ||
                        (prop1 == null && prop2 != null)) {
                        v.add(props[i]);
                    }
                } else if (type.compareTo("java.awt.Insets") == 0) {
                    
                    Method getter = props[i].getReadMethod();
                    Object[] passedParams = {};
                    Insets prop1 = (Insets)getter.invoke(o1, passedParams);
                    Insets prop2 = (Insets)getter.invoke(o2, passedParams);
                    if ((prop1 != null && !prop1.equals(prop2)) ||
                        (prop1 == null && prop2 != null)) {
                        v.add(props[i]);
                    }
                }
            }
        } catch (IntrospectionException e) {
            System.out.println(e);
        } catch (IllegalAccessException e) {
            
        } catch (InvocationTargetException e1) {
            
        }
        // Copies the untyped Vector into a typed array; with no differences the result is an empty
        // array, not null.
        PropertyDescriptor[] result = new PropertyDescriptor[v.size()];
        for (int i=0; i<v.size(); i++) {
            result[i] = (PropertyDescriptor) v.get(i);
        }
        return result;
    }
    

    /**
     * Names are matched exactly and case-sensitively; these three are kept out of the lists
     * getEditableProperties and getDifferingProperties build.
     */
    static boolean isSpecialProperty(String propname) {
        if (propname.compareTo("label") == 0 ||
            propname.compareTo("text") == 0 ||
            propname.compareTo("selectedIndex") == 0) {
            return true;
        }
        return false;
    }
    
    // Copies all the properties from one bean to another: the second
    // object receives the properties of the first one.
    public static void copyProperties(Object o1, Object o2) {
        // Pairs getters and setters by array position, so both objects must yield the same
        // editable properties in the same order, as two instances of one class do; props2 shorter
        // than props1 throws ArrayIndexOutOfBoundsException. Values are handed over as the
        // references the getter returns, so a Color or Insets object ends up shared by both beans.
        // A failing get or set is printed and the loop moves on.
        PropertyDescriptor[] props1 = getEditableProperties(o1);
        PropertyDescriptor[] props2 = getEditableProperties(o2);

        for (int i=0; i<props1.length; i++) {
            Method getter = props1[i].getReadMethod();
            Method setter = props2[i].getWriteMethod();
            Object[] passedParams = {};
            Object[] passedParams2 = {null};

            try {
                Object data = getter.invoke(o1, passedParams);
                passedParams2[0] = data;
                setter.invoke(o2, passedParams2);
            } catch (IllegalAccessException e) {
                System.out.println(e);
            } catch (InvocationTargetException e1) {
                System.out.println(e1);
            }
        }
    }

    // Modifies the properties of a bean by name.
    public static void setPropertyFromString(Object o1, String propname,
                                             String values)  {
        // Looks up the first editable property with exactly this name, converts the text to its
        // type, calls its setter once and stops. Names not in the editable list, such as text or
        // label, are ignored; String properties get the text unchanged.
        PropertyDescriptor[] props = getEditableProperties(o1);
        for (int i=0; i<props.length; i++) {

            if (propname.compareTo(props[i].getName()) != 0) {
                continue;
            }
            
            Method setter = props[i].getWriteMethod();
            Class pType = props[i].getPropertyType();
            Object[] passedParams = new Object[1];
            Object convertedValues = values;
            boolean invokeError = false;
            if (pType != null) {
                if (pType.getName().compareTo("boolean") == 0) {
                    // The Boolean(String) constructor yields true only for "true" in any letter
                    // case, so "yes" or "1" sets false.
                    convertedValues = new Boolean(values);
                } else if (pType.getName().compareTo("java.awt.Color") == 0) {
                    // A malformed colour or insets string yields null, and the setter is then
                    // skipped, leaving the property as it was.
                    convertedValues = parseColor(values);
                    if (convertedValues == null) {
                        invokeError = true;
                    }
                } else if (pType.getName().compareTo("java.awt.Insets") == 0) {
                    convertedValues = parseInsets(values);
                    if (convertedValues == null) {
                        invokeError = true;
                    }
                } else if (pType.getName().compareTo("int") == 0) {
                    // NumberFormatException from these constructors is not caught here and reaches
                    // the caller; "12" gives Integer 12.
                    convertedValues = new Integer(values);
                } else if (pType.getName().compareTo("float") == 0) {
                    convertedValues = new Float(values);
                } else if (pType.getName().compareTo("double") == 0) {
                    convertedValues = new Double(values);
                }
                
            }
            if (invokeError == false) {
                passedParams[0] = convertedValues;
                try {
                    setter.invoke(o1, passedParams);
                } catch (IllegalAccessException e) {
                    System.out.println(e);
                } catch (InvocationTargetException e1) {
                    System.out.println(e1);
                }
            }
            break;         
        }
    }


    /**
     * Calls the named property's setter with value unchanged, so value must already have the
     * property's type, boxed for primitives (an Integer for an int property); a mismatch makes
     * Method.invoke throw IllegalArgumentException, which is not caught here. Unknown or
     * non-editable names do nothing.
     */
    public static void setProperty(Object o1, String propname,
                                   Object value) {
        PropertyDescriptor[] props = getEditableProperties(o1);
        for (int i=0; i<props.length; i++) {

            if (propname.compareTo(props[i].getName()) != 0) {
                continue;
            }
            
            Method setter = props[i].getWriteMethod();
            
            Object[] passedParams = new Object[1];
            passedParams[0] = value;
            try {
                setter.invoke(o1, passedParams);
            } catch (IllegalAccessException e) {
                System.out.println(e);
            } catch (InvocationTargetException e1) {
                System.out.println(e1);
            }
            break;         
        }
    }

    /**
     * The window currently open, or null; the constructor disposes any earlier one, windowClosing
     * clears it, and ColorEditor and InsetsEditor are constructed with it.
     */
    static Bean instance = null;
    /**
     * The cell being edited; properties holds the editable descriptors of target.content, one per
     * table row, and panel hosts the table whose model reads both.
     */
    Cell target;
    PropertyDescriptor[] properties;
    PropertyPanel panel;

    public Bean(Cell target) {
        super("Properties");
        // Closing does nothing by default so that windowClosing, registered on the next line,
        // decides what happens.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(this);
        // Only one properties window is kept: an earlier one is disposed before this one takes its
        // place in instance.
        if (instance != null) {
            instance.dispose();
        }
        instance = this;
        
        this.setIconImage(Resources.loadIcon("img/icon.png").getImage());
            
        // The panel must exist before setTarget, because setTarget notifies panel.model of the new
        // rows.
        panel = new PropertyPanel();
        setTarget(target);
        setContentPane(panel);

        Dimension d = panel.getPreferredSize();
        // Widens the preferred size by 30 percent; the compound assignment truncates back to int,
        // so a width of 305 becomes 396.
        d.width *= 1.3;
        panel.setPreferredSize(d);
        this.pack();
        // Placed at the point gui.computeBesideLocation returns for this packed window and
        // gui.frame.
        Point p = gui.computeBesideLocation(this, gui.frame);
        this.setLocation((int)p.getX(), (int)p.getY());
        this.show();
    }

    /**
     * Re-introspects target.content so the row array matches the new object, and
     * fireTableDataChanged makes the table re-read its row count and every cell, letting an open
     * window switch cells without being rebuilt.
     */
    void setTarget(Cell target) {
        this.target = target;
        properties = getEditableProperties(this.target.content);
        panel.model.fireTableDataChanged();
    }

    public void windowActivated(WindowEvent e) {}
    public void windowClosed(WindowEvent e) {}
    /**
     * Clears instance before disposing, so the next Bean constructor finds no window left to
     * dispose.
     */
    public void windowClosing(WindowEvent e) {
        instance = null;
        this.dispose();
    }
    public void windowDeactivated(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowOpened(WindowEvent e) {}
    
    /**
     * Holds the property table in a scroll pane that fills the panel; its model, editors and
     * renderers all read the enclosing Bean's properties and target fields, so they follow
     * whatever setTarget last loaded.
     */
    class PropertyPanel extends JPanel implements ActionListener
    {
        JTable table;
        AbstractTableModel model;
        BooleanRenderer booleanRenderer;
        ColorRenderer colorRenderer;
        InsetsRenderer insetsRenderer;
        
        public PropertyPanel()
        {
            GridBagLayout    gridBag;
            GridBagConstraints     constraints;
            gridBag = new GridBagLayout();
            constraints = new GridBagConstraints();
            setLayout(gridBag);
            booleanRenderer = new BooleanRenderer();
            colorRenderer = new ColorRenderer();
            insetsRenderer = new InsetsRenderer();

            // Two columns, property name and current value, with one row per entry of properties;
            // a null array shows an empty table.
            model = new AbstractTableModel() {
                    public int getColumnCount() { return 2; }
                    public int getRowCount() {
                        if (properties != null) {
                            return properties.length;
                        }
                        else
                            return 0;
                    }
                    
                    // Column 0 gives the descriptor's name; column 1 calls the getter on
                    // target.content each time it is asked, so a cell shows the value at the
                    // moment it is drawn. A null value comes back as the text "null", and a getter
                    // that throws is printed and gives an empty string.
                    public Object getValueAt(int rowIndex, int columnIndex) {
                        Method getter = properties[rowIndex].getReadMethod();
                        if (columnIndex == 0) {
                            return properties[rowIndex].getName();
                        } else {
                            Object getresult = "";
                            if (getter != null &&
                                getter.getParameterTypes().length == 0)
                                {
                                    Object[] passedParams = {};
                                    try {
                                        getresult = getter.invoke(target.content,
                                                                  passedParams);
                                        if (getresult != null)
                                            return getresult;
                                        else
                                            return "null";
                                    } catch (IllegalAccessException e) {
                                        System.out.println(e);
                                    } catch (InvocationTargetException e1) {
                                        System.out.println(e1);
                                    }
                                }
                            return getresult;
                        }
                    } 

                    public String getColumnName(int column) {
                        if (column == 0) {
                            return  "Property";
                        } else {
                            return "Value";
                        }
                    }

                    public boolean isCellEditable(int rowIndex,
                                                  int columnIndex) {
                        // Only the Value column can be edited; property names stay fixed.
                        if (columnIndex == 1) {
                            return true;
                        }
                        else {
                            return  false;
                        }
                    }
                                 
                    public void setValueAt(Object aValue, int rowIndex,
                                       int columnIndex) { 
                       

                        Method setter = properties[rowIndex].getWriteMethod();
                        Method getter = properties[rowIndex].getReadMethod();
                        // gui.markModified runs on every call, before conversion, so it also runs
                        // for an entry that is then rejected.
                        gui.markModified();
                        if (columnIndex == 0) {
                            // AbstractTableModel's own setValueAt does nothing, so names never
                            // change here.
                            super.setValueAt(aValue, rowIndex, columnIndex);
                        }
                        else {
                            if (setter != null &&
                                setter.getParameterTypes().length == 1) {

                                Object[] passedParams = new Object[1];
                                Object convertedValues = aValue;
                                boolean invokeError = false;
                                Class pType = properties[rowIndex].getPropertyType();
                                // Booleans pass through as given, since the check box editor hands
                                // back a Boolean; Strings also pass unchanged because none of the
                                // branches below match them, and other types are converted from
                                // the editor's text.
                                if (pType != null && 
                                    pType.getName().compareTo("boolean") != 0) {
                                    if (pType.getName().compareTo("java.awt.Color") == 0) {
                                        // A colour must be typed as seven characters such as
                                        // "#00ff00"; any other length or a bad hex pair sets
                                        // invokeError so the setter is skipped.
                                        if (aValue.toString().length() == 7) {
                                            convertedValues = parseColor(aValue.toString());
                                            if (convertedValues == null) {
                                                invokeError = true;
                                            }
                                        } else {
                                            invokeError = true;
                                        }
                                    } else
                                        if (pType.getName().compareTo("java.awt.Insets") == 0) {
                                            convertedValues = parseInsets(aValue.toString());
                                            if (convertedValues == null) {
                                                    invokeError = true;
                                                }
                                        } else
                                            try {
                                                if (pType.getName().compareTo("int") == 0) {
                                                    // Unparsable numbers skip the setter, as a
                                                    // malformed colour does.
                                                    convertedValues = new Integer(aValue.toString());
                                                } else if (pType.getName().compareTo("float") == 0) {
                                                    convertedValues = new Float(aValue.toString());
                                                } else if (pType.getName().compareTo("double") == 0) {
                                                    convertedValues = new Double(aValue.toString());
                                                }
                                            } catch (NumberFormatException e) {
                                                invokeError = true;
                                            }
                                    
                                }
                                // When conversion fails nothing is set and the cell reads the
                                // unchanged value from the getter when redrawn; typing "12a" into
                                // an int row leaves the old number.
                                if (invokeError == false) {
                                    passedParams[0] = convertedValues;
                                    try {
                                        // The old value is read before the setter runs so that
                                        // UndoManager.record gets both the value before and the
                                        // value after, together with the property name.
                                        Object oldValue =
                                            getter.invoke(target.content);
                                        setter.invoke(target.content, passedParams);
                                         // Record the change so it can be undone
                                         UndoManager.record(target, 23,
                                                                     oldValue, convertedValues,
                                                                     properties[rowIndex].getName());

                                    } catch (IllegalAccessException e) {
                                        System.out.println(e);
                                    } catch (InvocationTargetException e1) {
                                        System.out.println(e1);
                                    }
                                }
                            }

                        } 
                    }
                };
            // Picks an editor per Value cell from the row's property type: a check box editor for
            // booleans, ColorEditor or InsetsEditor for colours and insets, and JTable's default
            // editor otherwise. A new editor object is built on every call.
            table = new JTable(model) {
                    public TableCellEditor getCellEditor(int row, int column) {

                        if (column == 1) {

                            Class pType = properties[row].getPropertyType();
                            if (pType != null) {
                                if (pType.getName().compareTo("boolean") == 0) {
                                    final JCheckBox jcb = new JCheckBox();
                                    if (getSelectedRow() != row) {
                                        jcb.setBackground(getBackground());
                                    } else {
                                        jcb.setBackground(getSelectionBackground());
                                    }

                                    // The check box takes the row's plain or selection background
                                    // so it matches the surrounding cell, and it needs two clicks
                                    // to start editing.
                                    DefaultCellEditor dce =
                                        new DefaultCellEditor(jcb);
                                    dce.setClickCountToStart(2);
                                    return dce;
                                }
                                else {
                                    if (pType.getName().compareTo("java.awt.Color") == 0) {
                                        return  new ColorEditor(instance);
                                    }
                                    if (pType.getName().compareTo("java.awt.Insets") == 0) {
                                        return  new InsetsEditor(instance);
                                    }
                                }
                                
                            }
                        }
                        
                        return super.getCellEditor(row, column);
                    } 
                    // Returns the shared renderer for boolean, Color and Insets rows in the Value
                    // column; every other cell uses JTable's default renderer.
                    public TableCellRenderer getCellRenderer(int row, int column) {
                        if (column == 1) {

                            Class pType = properties[row].getPropertyType();
                            if (pType != null) {
                                if (pType.getName().compareTo("boolean") == 0) {
                                    return  booleanRenderer;
                                } else {
                                if (pType.getName().compareTo("java.awt.Color") == 0) {
                                    return   colorRenderer;
                                }
                                else if (pType.getName().compareTo("java.awt.Insets") == 0) {
                                    return insetsRenderer;
                                    }
                                }
                            }
                        }
                        return  super.getCellRenderer(row, column);
                    }
                };
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // The column index given to getCellEditor and getCellRenderer is the view index, so
            // column reordering stays off to keep index 1 on the Value column.
            table.getTableHeader().setReorderingAllowed(false);
            // The Property column asks for 200 pixels, inside a scroll pane that asks for 300 by
            // 450.
            table.getColumn(table.getColumnName(0)).setPreferredWidth(200);
            JScrollPane listScroller = new JScrollPane(table);
            listScroller.setPreferredSize(new Dimension(300, 450));
            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.gridwidth = 1;
            constraints.gridheight = 1;
            // One grid cell filling both directions with weight 1 lets the table grow and shrink
            // with the window.
            constraints.fill = GridBagConstraints.BOTH;
            constraints.weightx = 1;
            constraints.weighty = 1;
            constraints.anchor = GridBagConstraints.NORTH;
            gridBag.setConstraints(listScroller, constraints);
            add(listScroller);                
        }
        
        public void actionPerformed(ActionEvent actionEvent) {
            
        }
        }

    /**
     * Draws Insets values as "top,left,bottom,right" text, one instance for every Insets row; a
     * selected cell is marked only by a border in the table's selection colour.
     */
    class InsetsRenderer extends JLabel implements TableCellRenderer {
        
        public InsetsRenderer() {
            super();
            setOpaque(true);
        }
        
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column) {
            
            if (value instanceof Insets) {
                setText(insetsToString((Insets)value));
            }
            if (! isSelected)
                setBorder(null);
            else
                setBorder(new LineBorder(table.getSelectionBackground()));

            return this;
        }
    }

    /**
     * Shows a colour as the label's fill with no text. setOpaque(true) is needed because a JLabel
     * paints its background only when opaque; selection is shown by a border in the table's
     * selection colour.
     */
    class ColorRenderer extends JLabel implements TableCellRenderer {
        public ColorRenderer() {
            super();
            setOpaque(true);
        }
        
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column) {

            if (value instanceof Color)
                setBackground((Color)value);
            if (! isSelected)
                setBorder(null);
            else
                setBorder(new LineBorder(table.getSelectionBackground()));
            return this;
        }
    }

    /**
     * Draws boolean values as a check box, one instance shared by every boolean row; its
     * background follows the table's plain or selection colour so the box blends into the row, and
     * it is ticked from the Boolean value.
     */
    class BooleanRenderer extends JCheckBox implements TableCellRenderer {
        public BooleanRenderer() {
            super();
        }
        
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column) {

            if (! isSelected) {
                setBackground(table.getBackground());
            }
            else {
                setBackground(table.getSelectionBackground());
            }
            
            if (value instanceof Boolean)
                setSelected(((Boolean)value).booleanValue());
            return this;
        }
    }

}
