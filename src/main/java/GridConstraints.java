import java.awt.GridBagConstraints;
import java.awt.Insets;

// ----------------------------------------------------------------------------
// Class: GridConstraints
//
// Description: This utility class holds the grid bag constraint values
// of a layout cell: position, span, weights, fill, anchor and insets.
//

class GridConstraints implements Comparable {
    int x;                // X position
    int y;                // Y  position
    int dx;               // Number of columns an instance occupy
    int dy;               // Number of rows an instance occupy
    int wx;               // Weight for X dimension
    int wy;               // Weight for Y dimension
    int fill;             // Specifies how instance should fill area if it is too small
    int anchor;           // Specifies where instance should be placed
    Insets insets;        // Padding for instance

    // ------------------------------------------------------------------------
    // Copy constructor
    public GridConstraints(GridConstraints c) {
        this.x = c.x;
        this.y = c.y;
        this.dx = c.dx;
        this.dy = c.dy;
        this.wx = c.wx;
        this.wy = c.wy;
        this.fill = c.fill;
        this.anchor = c.anchor;
        // The Insets are copied so the two constraints never share one mutable object.
        this.insets = new Insets(c.insets.top, c.insets.left, c.insets.bottom, c.insets.right);
    }
    // ------------------------------------------------------------------------

    //------------------------------------------------------------------------
    // Returns the constraints as XML attribute text, like this:
    //
    // x="1" y="1" dx="1" dy="1" wx="0" wy="0" fill="0" anchor="10" insets="..."
    public String toXmlString() {
        return "x=\"" + x + "\"" +
                " y=\"" + y + "\"" +
                " dx=\"" + dx + "\"" +
                " dy=\"" + dy + "\"" +
                " wx=\"" + wx + "\"" +
                " wy=\"" + wy + "\"" +
                " fill=\"" + fill + "\"" +
                " anchor=\"" + anchor + "\"" +
                " insets=\"" + Bean.insetsToString(insets) + "\"";
    }
    //------------------------------------------------------------------------

    // ------------------------------------------------------------------------
    // Constructor sets up the insets instance
    public GridConstraints() {
        // All other fields start at 0, so a new instance matches none of the anchor buttons.
        this.insets = new Insets(0, 0, 0, 0);
    }
    // ------------------------------------------------------------------------

    // ------------------------------------------------------------------------
    // updateControls
    // Reflects the settings of these constraints in the interface elements.
    void updateControls() {
        // BOTH selects both fill boxes. A fill value outside BOTH, VERTICAL and HORIZONTAL leaves
        // both clear.
        gui.fillVertical.setSelected(fill == GridBagConstraints.BOTH || fill == GridBagConstraints.VERTICAL);
        gui.fillHorizontal.setSelected(fill == GridBagConstraints.BOTH || fill == GridBagConstraints.HORIZONTAL);
        gui.anchorNorth.setSelected(anchor == GridBagConstraints.NORTH);
        gui.anchorSouth.setSelected(anchor == GridBagConstraints.SOUTH);
        gui.anchorWest.setSelected(anchor == GridBagConstraints.WEST);
        gui.anchorEast.setSelected(anchor == GridBagConstraints.EAST);
        gui.anchorCenter.setSelected(anchor == GridBagConstraints.CENTER);
        gui.anchorNorthWest.setSelected(anchor == GridBagConstraints.NORTHWEST);
        gui.anchorNorthEast.setSelected(anchor == GridBagConstraints.NORTHEAST);
        gui.anchorSouthWest.setSelected(anchor == GridBagConstraints.SOUTHWEST);
        gui.anchorSouthEast.setSelected(anchor == GridBagConstraints.SOUTHEAST);
        // Weights show only as on or off, so wx 3 and wx 1 look the same.
        gui.weightX.setSelected(wx != 0);
        gui.weightY.setSelected(wy != 0);
        gui.insetsPanel.topField.setText(String.valueOf(insets.top));
        gui.insetsPanel.leftField.setText(String.valueOf(insets.left));
        gui.insetsPanel.bottomField.setText(String.valueOf(insets.bottom));
        gui.insetsPanel.rightField.setText(String.valueOf(insets.right));
    }
    // ------------------------------------------------------------------------

    // ------------------------------------------------------------------------
    // setAll
    // Sets up all parameters that make up this object
    public void setAll(int x, int y, int dx, int dy, int wx, int wy, int fill, int anchor, Insets insets) {
        this.x = x;
        this.y = y;
        this.dx = dx;
        this.dy = dy;
        this.wx = wx;
        this.wy = wy;
        this.fill = fill;
        this.anchor = anchor;
        // The Insets are copied here too, so later changes to the argument do not reach these
        // constraints.
        this.insets = new Insets(insets.top, insets.left, insets.bottom, insets.right);
    }
    // ------------------------------------------------------------------------

    // ------------------------------------------------------------------------
    // setPosition
    // Updates only the position parameters
    public void setPosition(int x, int y, int dx, int dy) {
        // Weights, fill, anchor and insets are left unchanged.
        this.x = x;
        this.y = y;
        this.dx = dx;
        this.dy = dy;
    }
    // ------------------------------------------------------------------------

    // ------------------------------------------------------------------------
    // The following is the list of getters for the parameters
    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getDx() {
        return dx;
    }

    public int getDy() {
        return dy;
    }

    public int getWx() {
        return wx;
    }

    public int getWy() {
        return wy;
    }

    public int getFill() {
        return fill;
    }

    public int getAnchor() {
        return anchor;
    }

    /**
     * Returns the held Insets itself, so changing the result changes these constraints.
     */
    public Insets getInsets() {
        return insets;
    }
    // ------------------------------------------------------------------------

    //------------------------------------------------------------------------
    // Returns parameter's dump
    public String toString() {
        // The labels run together with no separators, e.g. "X:1Y:2DX:1...".
        return "X:" + x +
                "Y:" + y +
                "DX:" + dx +
                "DY:" + dy +
                "WX:" + wx +
                "WY:" + wy +
                "F:" + fill +
                "A:" + anchor +
                "Insets:" + Bean.insetsToString(insets);
    }
    //------------------------------------------------------------------------

    //------------------------------------------------------------------------
    // Compares the parameters of two objects: 0 if all are equal, else 1
    public int compareTo(Object obj) {
        // Answers only equal or not: any difference gives 1 and the result is never negative, so
        // it imposes no order. An argument of another type throws ClassCastException.
        if (x != ((GridConstraints) obj).x ||
                y != ((GridConstraints) obj).y ||
                dx != ((GridConstraints) obj).dx ||
                dy != ((GridConstraints) obj).dy ||
                wx != ((GridConstraints) obj).wx ||
                wy != ((GridConstraints) obj).wy ||
                fill != ((GridConstraints) obj).fill ||
                anchor != ((GridConstraints) obj).anchor ||
                insets.top != ((GridConstraints) obj).insets.top ||
                insets.left != ((GridConstraints) obj).insets.left ||
                insets.bottom != ((GridConstraints) obj).insets.bottom ||
                insets.right != ((GridConstraints) obj).insets.right)
            return 1;
        else
            return 0;

    }
    //------------------------------------------------------------------------

}
