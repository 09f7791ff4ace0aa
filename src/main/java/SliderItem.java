import java.awt.Component;

import javax.swing.JSlider;

/**
 * All sliders share one instance counter, exposed through getCount and setCount.
 */
class SliderItem extends Cell
{


   public int getTypeId()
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

    public String getClassName()
    {
        return "JSlider";
    }

    public String getDisplayName()
    {
        return "Slider";
    }

    public String getShortCode()
    {
        return "sd";
    }

    static int instances = 0;
    public int getCount()
    {
        return SliderItem.instances;
    }

    public void setCount(int inst)
    {
        SliderItem.instances = inst;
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

    ///  Makes a copy of the source slider; only non-duplicate copies are counted.
    public SliderItem(SliderItem source, TreeNodeCell owner, boolean duplicate)
    {
        super(source, owner, duplicate);
        if(!duplicate) instances++;
    }


}
