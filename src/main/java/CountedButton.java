import java.awt.Component;

import javax.swing.JButton;

class CountedButton extends Cell {
    /**
     * Shared by every CountedButton: the plain constructor and non-clone copies add one, while
     * clones leave it unchanged.
     */
    static int instanceCount = 0;
    public int getLevel() { return 1; }
    public Component createComponent(boolean designTime) {
        Component content = new JButton(caption);
        if (designTime) {
            content = wrapForDesign(content);
        }
        return content;
    }
    
    public String     getTypeName() { return "JButton"; }
    public String     getShortName() { return "But"; }
    public String     getAbbreviation() { return "bt";}

    public int getInstanceCount() { return instanceCount; }
    public void setInstanceCount(int newCount) { instanceCount = newCount; }
    /**
     * The component field must hold a JButton here, or the cast throws ClassCastException.
     */
    public void setText2(String text) { ((JButton)component).setText(text); }

    public boolean isReady() { return true; }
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
