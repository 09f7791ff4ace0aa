import java.awt.Component;

import javax.swing.JTextField;

/**
 * Cell type for a JTextField, reported with label "Text" and code "tf".
 */
class TextFieldType extends Cell
{
    static int instanceCount = 0;

    public int getType() {
        return 13;
    }

    public Component createComponent(boolean preview) {
        JTextField t = new JTextField(5);
        // Keys typed in the field also reach the main window's key listener.
        t.addKeyListener(gui.getInstance());
        Component comp = t;
        if (preview) {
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

    public void setValue(int count) {
        TextFieldType.instanceCount = count;
    }

    public TextFieldType() {
        super(false);
        instanceCount++;

    }

    /**
     * instanceCount is static and shared by all text fields. Copies made with storeLink set are
     * not counted as new instances.
     */
    public TextFieldType(TextFieldType parent, TreeNodeCell pp, boolean storeLink) {
        super(parent, pp, storeLink);
        if (!storeLink) {
            instanceCount++;
        }
    }

    public boolean isContainer() {
        return false;
    }
}
