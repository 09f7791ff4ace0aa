import java.awt.Component;

import javax.swing.JButton;

class CountedButton extends Cell {
    /**
     * Shared by every CountedButton: the plain constructor and non-clone copies add one, while
     * clones leave it unchanged.
     */
    static int instanceCount = 0;
    public int getType() { return 1; }
    public Component createComponent(boolean designTime) {
        Component content = new JButton(title2);
        if (designTime) {
            content = wrapComponent(content);
        }
        return content;
    }
    
    public String     getSwingClass() { return "JButton"; }
    public String     getBaseName() { return "But"; }
    public String     getPrefix() { return "bt";}

    public int getIndex() { return instanceCount; }
    public void setValue(int newCount) { instanceCount = newCount; }
    /**
     * The component field must hold a JButton here, or the cast throws ClassCastException.
     */
    public void onTextChanged(String text) { ((JButton)content).setText(text); }

    public boolean isActionable() { return true; }
    public CountedButton() { 
        super(false);
        instanceCount++;
    }
    
    public CountedButton(CountedButton other, TreeNodeCell treeNode, boolean clone) {
        super(other, treeNode, clone);
        // A clone does not count as a new button, so only a real copy raises the shared count.
        if (!clone) {
            instanceCount++;
        }
    }
}
