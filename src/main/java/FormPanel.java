/*
 * Lays out a Swing panel on a GridBagLayout whose border is fixed at construction: a dark-gray
 * frame showing the given title, a light-gray untitled frame, or none. Every constructor runs
 * init, which creates the layout and one GridBagConstraints shared by all later additions. Each
 * addComponent overload rewrites that object's position, span, weights, fill, anchor and insets
 * before applying it, so settings never carry over between calls. Overloads taking seven or fewer
 * values reach the nine-argument form, directly or through one another.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 *  Panel laying out its components with a GridBagLayout,
 *  optionally surrounded by a titled border.
 */
class FormPanel extends JPanel
{

     private GridBagLayout        layout = null;
     /**
      * GridBagLayout.setConstraints keeps its own copy, so reusing this object does not disturb
      * components already placed.
      */
     private GridBagConstraints   constraints = null;
     protected String borderTitle = null;

     protected boolean hasBorder = true;

     public FormPanel()
     {
          super();
          init(null, false);
     }

     public FormPanel(boolean bordered)
     {
          super();
          this.hasBorder = bordered;
          init(null, this.hasBorder);
     }

     public FormPanel(String title)
     {
          super();
          // A null title throws NullPointerException here, before init runs.
          this.borderTitle = new String(title);
          this.hasBorder = true;
          init(this.borderTitle, this.hasBorder);
     }

     /**
      * A non-null title wins over b, even an empty one; without a title, b chooses between a
      * light-gray frame and removing the border with null.
      */
     public void init(String title, boolean b)
     {
          layout = new GridBagLayout();
          constraints = new GridBagConstraints();

          setLayout(layout);

          TitledBorder tb;

          if(title != null){
              tb = BorderFactory.createTitledBorder(
                           BorderFactory.createMatteBorder(1,1,1,1,Color.darkGray), title);
              tb.setTitleColor(Color.black);
              setBorder(tb);
          }else{
             if(b){
                tb = BorderFactory.createTitledBorder(
                           BorderFactory.createMatteBorder(1,1,1,1,Color.lightGray), "");
                 tb.setTitleColor(Color.black);
                 setBorder(tb);
             }else{
                 tb = null;
                 setBorder(tb);
             }
          }
    }

    public void addComponent(Component component,
                                int row, int column,
                                int numRows, int numColumns,
                                int weightX, int weightY, int fill, int anchor,
                                Insets insets)
    {
        // row sets gridx and column sets gridy, numRows the width and numColumns the height; e.g.
        // row=2, column=0 puts the component in the third column of the first row.
        constraints.gridx = row;
        constraints.gridy = column;
        constraints.gridwidth = numRows;
        constraints.gridheight = numColumns;
        constraints.fill = fill;
        constraints.weightx = weightX;
        constraints.weighty = weightY;
        constraints.anchor = anchor;
        constraints.insets = insets;

        layout.setConstraints(component, constraints);
        add(component);
    }

    public void addComponent(Component comp,
                             int x, int y,
                             int w, int h,
                             int wx, int wy,
                             int fill, int anchor)
    {
        constraints.gridx = x;
        constraints.gridy = y;
        constraints.gridwidth = w;
        constraints.gridheight = h;
        constraints.fill = fill;
        constraints.weightx = wx;
        constraints.weighty = wy;
        constraints.anchor = anchor;
        // Zero insets overwrite any left by the overload that takes insets.
        constraints.insets = new Insets(0,0,0,0);

        layout.setConstraints(comp, constraints);
        add(comp);
    }

    /**
     * Behaves like the nine-argument form except that the anchor is always NORTH.
     */
    public void addComponent(Component comp,
                             int x, int y,
                             int w, int h,
                             int wx, int wy,
                             int fill)
     {
          constraints.gridx = x;
          constraints.gridy = y;
          constraints.gridwidth = w;
          constraints.gridheight = h;
          constraints.fill = fill;
          constraints.weightx = wx;
          constraints.weighty = wy;
          constraints.anchor = GridBagConstraints.NORTH;
          constraints.insets = new Insets(0,0,0,0);

          layout.setConstraints(comp, constraints);
          add(comp);
     }

     public void addComponent(Component comp, int x, int y, int w, int h, int wx, int wy)
     {
          addComponent(comp, x, y, w, h, wx, wy, GridBagConstraints.BOTH, GridBagConstraints.NORTH);
     }

     public void addComponent(Component comp, int x, int y, int w, int h)
     {
          // Weight 1 across and 0 down means spare width is shared among such components while
          // spare height goes to none of them.
          addComponent(comp, x, y, w, h, 1, 0, GridBagConstraints.BOTH, GridBagConstraints.NORTH);
     }

     public void addComponent(Component comp, int x, int y)
     {
          // E.g. addComponent(c, 0, 1) fills one cell at column 0, row 1 with weights 1 and 0,
          // BOTH fill and NORTH anchor.
          addComponent(comp, x, y, 1, 1, 1, 0);
     }

     public void addLabel(String text, int x, int y)
     {
          addComponent(new JLabel(text), x, y, 1, 1);
     }
}
