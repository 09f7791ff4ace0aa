/*
 * A layout cell for a JTextField whose key events go to the gui instance, wrapped when built for
 * the builder. A static counter shared by all text-field cells supplies the index and rises with
 * each new cell or copy made without keepName.
 */
import java.awt.Component;

import javax.swing.JTextField;

class TextFieldType extends Cell
{
    static int instanceCount = 0;

    public int getType() {
        return 13;
    }

    public Component createComponent(boolean forBuilder) {
        // Five is the column count, which sets the preferred width, not a limit on input length.
        JTextField t = new JTextField(5);
        t.addKeyListener(gui.getInstance());
        Component comp = t;
        if (forBuilder) {
            comp = wrapComponent(comp);
        }
        return comp;
    }

    public String getSwingClass() {
        return "JTextField";
    }

    public String getBaseName() {
        return "Text";
    }

    public String getPrefix() {
        return "tf";
    }

    public int getIndex() {
        return instanceCount;
    }

    public void setIndex(int count) {
        TextFieldType.instanceCount = count;
    }

    public TextFieldType() {
        super(false);
        instanceCount++;

    }

    /**
     * instanceCount is static and shared by all text fields. Copies made with keepName set are
     * not counted as new instances.
     */
    public TextFieldType(TextFieldType source, TreeNodeCell parent, boolean keepName) {
        super(source, parent, keepName);
        if (!keepName) {
            instanceCount++;
        }
    }

    public boolean isContainer() {
        return false;
    }
}
