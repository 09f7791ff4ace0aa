import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.border.EmptyBorder;

/**
 * Cell type for a JComboBox, always filled with the same three sample items.
 */
class ComboBoxType extends Cell {
    static int instanceCount = 0;
    public boolean popupEnabled = false;
    static String[] items = {"Chocolate", "Ice Cream", "Apple Pie"};

    public int getType() {
        return 3;
    }

    public Component createComponent(boolean forBuilder) {
        JComboBox cmb = new JComboBox(items);

        // Only the box built outside the builder gets padding, 20 px on the left and 2 px
        // elsewhere. The builder's box is wrapped without it.
        if (!forBuilder)
            cmb.setBorder(new EmptyBorder(2, 20, 2, 2));

        Component comp = cmb;
        if (forBuilder) {
            comp = wrapComponent(comp);
        }
        return comp;
    }

    public String getSwingClass() {
        return "JComboBox";
    }

    public String getBaseName() {
        return "Combo";
    }

    public String getPrefix() {
        return "cmb";
    }

    public int getIndex() {
        return instanceCount;
    }

    public void setIndex(int count) {
        ComboBoxType.instanceCount = count;
    }

    public boolean hasTitle() {
        return false;
    }

    public boolean isContainer() {
        return false;
    }

    public ComboBoxType() {
        super(false);
        instanceCount++;
        popupEnabled = true;
    }

    /**
     * As with the other types, only copies without keepName raise the shared instanceCount. Both
     * constructors set popupEnabled to true.
     */
    public ComboBoxType(ComboBoxType source, TreeNodeCell parent, boolean keepName) {
        super(source, parent, keepName);
        if (!keepName) {
            instanceCount++;
        }
        popupEnabled = true;
    }
}
