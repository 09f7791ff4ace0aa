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

    public Component createComponent(boolean preview) {
        JComboBox cmb = new JComboBox(items);

        // Only the non-preview box gets padding, 20 px on the left and 2 px elsewhere. The preview
        // box is wrapped without it.
        if (!preview)
            cmb.setBorder(new EmptyBorder(2, 20, 2, 2));

        Component comp = cmb;
        if (preview) {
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

    public void setValue(int count) {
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
     * As with the other types, only copies without storeLink raise the shared instanceCount. Both
     * constructors set popupEnabled to true.
     */
    public ComboBoxType(ComboBoxType parent, TreeNodeCell pp, boolean storeLink) {
        super(parent, pp, storeLink);
        if (!storeLink) {
            instanceCount++;
        }
        popupEnabled = true;
    }
}
