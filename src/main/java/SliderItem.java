import java.awt.Component;

import javax.swing.JSlider;

/**
 * All sliders share one instance counter, exposed through getIndex and setIndex.
 */
class SliderItem extends Cell
{


   public int getType()
    {
        return 9;
    }

    public Component createComponent(boolean edit)
    {
        // The range is 0 to 10, starting at 5.
        Component comp = new JSlider(0, 10, 5);
        // In edit mode the slider is returned through wrapComponent instead of directly.
        if(edit) comp = wrapComponent(comp);
        return comp;
    }

    public String getSwingClass()
    {
        return "JSlider";
    }

    public String getBaseName()
    {
        return "Slider";
    }

    public String getPrefix()
    {
        return "sd";
    }

    static int instances = 0;
    public int getIndex()
    {
        return SliderItem.instances;
    }

    public void setIndex(int inst)
    {
        SliderItem.instances = inst;
    }


    public boolean hasTitle()
    {
        return false;
    }

    /// Never have child items.
    public boolean isContainer()
    {
        return false;
    }

    /// Creates a slider cell and counts the new instance.
    public SliderItem()
    {
        super(false);
        instances++;
    }

    ///  Makes a copy of the source slider; only copies that take a new name are counted.
    public SliderItem(SliderItem source, TreeNodeCell owner, boolean keepName)
    {
        super(source, owner, keepName);
        if(!keepName) instances++;
    }


}
