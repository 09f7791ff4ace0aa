import java.awt.Component;

import javax.swing.JButton;

class CountedButton extends Cell {
    /**
     * Shared by every CountedButton: the plain constructor and copies that take a new name add
     * one, while copies that keep the name leave it unchanged.
     */
    static int instanceCount = 0;
    public int getType() { return 1; }
    public Component createComponent(boolean designTime) {
        Component comp = new JButton(title);
        if (designTime) {
            comp = wrapComponent(comp);
        }
        return comp;
    }
    
    public String     getSwingClass() { return "JButton"; }
    public String     getBaseName() { return "But"; }
    public String     getPrefix() { return "bt";}

    public int getIndex() { return instanceCount; }
    public void setIndex(int newCount) { instanceCount = newCount; }
    /**
     * The component field must hold a JButton here, or the cast throws ClassCastException.
     */
    public void onTextChanged(String text) { ((JButton)content).setText(text); }

    public boolean isActionable() { return true; }
    public CountedButton() { 
        super(false);
        instanceCount++;
    }
    
    public CountedButton(CountedButton other, TreeNodeCell treeNode, boolean keepName) {
        super(other, treeNode, keepName);
        // A copy that keeps the name does not count as a new button, so only a renamed copy raises
        // the shared count.
        if (!keepName) {
            instanceCount++;
        }
    }
}
