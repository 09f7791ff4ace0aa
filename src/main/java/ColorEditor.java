/*
 * A table cell editor for colour values, made of a hex text field and a ".." button that shows or
 * hides a ColorPickerPanel on the frame's popup layer. The table passes a Color to
 * getTableCellEditorComponent, which writes it into the field as hex text. getCellEditorValue
 * returns that text, not a Color. Each time the popup is shown it is set from the field's current
 * text. Resizing the host frame hides the popup, and stop or cancel is reported to every
 * registered listener.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

public class ColorEditor extends JPanel
  implements ActionListener, TableCellEditor, ComponentListener
{
    JTextField textField;
    JButton button;
    JFrame frame;
    /**
     * Shows whether the popup is on the layered pane, so hidePopup removes it only once.
     */
    boolean popupVisible = false;
    ColorPickerPanel popup;

    /**
     * Listeners registered through addCellEditorListener. A listener added twice is notified
     * twice, and remove drops only its first entry.
     */
    Vector listeners = new Vector();

    public ColorEditor(JFrame frame)
    {
      super();
      this.frame = frame;
      // This editor listens to the frame so that componentResized can hide the popup.
      this.frame.addComponentListener(this);

      GridBagLayout bag = new GridBagLayout();
      GridBagConstraints c = new GridBagConstraints();
      this.setLayout(bag);

      textField = new HexField();
      textField.setBorder(null);
      c.gridx = 0;
      c.gridy = 0;
      c.gridwidth = 1;
      c.gridheight = 1;
      c.fill = GridBagConstraints.BOTH;
      // The text field takes all spare width (weightx 1.0), while the button below uses weightx
      // 0.0 and keeps its preferred width.
      c.weightx = 1.0;
      c.weighty = 1.0;
      c.anchor = GridBagConstraints.NORTH;
      bag.setConstraints(textField, c);
      this.add(textField);

      //add button

      button = new JButton("..");
      button.setBorder(BorderFactory.createRaisedBevelBorder());
      button.addActionListener(this);
      c.gridx = 1;
      c.gridy = 0;
      c.gridwidth = 1;
      c.gridheight = 1;
      c.fill = GridBagConstraints.BOTH;
      c.weightx = 0.0;
      c.weighty = 1.0;
      c.anchor = GridBagConstraints.NORTH;
      bag.setConstraints(button, c);
      this.add(button);

      // The popup is built once here and added to or removed from the layered pane on each toggle.
      popup = new ColorPickerPanel(this);
    }

    // This method is called when the button is pressed
    public void actionPerformed(ActionEvent evt) {
      if(evt.getSource() == button)
        togglePopup();
    }

    void showPopup()
    {
      popupVisible = true;
      // Turns the field's screen position into layered-pane coordinates, one field height lower,
      // so the popup opens just under the field at its preferred size. E.g. field at screen
      // (300,200), pane at (100,50), field height 20 gives a popup at (200,170).
      Rectangle bds = new Rectangle((int)(textField.getLocationOnScreen().getX() - frame.getLayeredPane().getLocationOnScreen().getX()),
              (int)(textField.getLocationOnScreen().getY() - frame.getLayeredPane().getLocationOnScreen().getY() + textField.getSize().getHeight()),
              popup.getPreferredSize().width, popup.getPreferredSize().height);

      // Frame bounds less the insets. Only its width and height are used below, compared against
      // the popup's pane-relative coordinates.
      Rectangle frmR = frame.getBounds();
      frmR.x += frame.getInsets().left;
      frmR.width -= frame.getInsets().left + frame.getInsets().right;
      frmR.y += frame.getInsets().top;
      frmR.height -= frame.getInsets().top + frame.getInsets().bottom;

      if(bds.x + bds.width > frmR.width) // Right corner is off screen
      {
        // Moves the popup left so its right edge meets frmR.width. E.g. x 400 with width 200 and
        // frmR.width 500 becomes x 300.
        bds.x -= ((bds.x + bds.width) - frmR.width);
      }
      if(bds.y + bds.height > frmR.height) // Bottom is off screen
      {
        // Flips the popup above the field by moving it up the field height plus its own height.
        // E.g. y 170, field height 20, popup height 100 gives y 50.
        bds.y -= (textField.getSize().getHeight() + bds.height);
      }

      popup.setBounds(bds);
      frame.getLayeredPane().add(popup, JLayeredPane.POPUP_LAYER);
      popup.requestFocus();
      // Bean.parseColor reads the current hex text so the popup opens on the colour being edited.
      popup.setColor(Bean.parseColor(textField.getText()));
    }
    void hidePopup()
    {
      if(popupVisible)
      {
        frame.getLayeredPane().remove(popup);
        // A repaint is needed so the area the popup covered is redrawn after removal.
        frame.getLayeredPane().repaint();
        popupVisible = false;
      }
    }
    void togglePopup()
    {
      if(popupVisible)
        hidePopup();
      else
        showPopup();
    }

    void setColor(Color newColor)
    {
      textField.setText(Bean.colorToHex(newColor));
    }

    // **************************************************************************************************
    // TableCellEditor implementation

    // Implementing the cell editor
    public Component getTableCellEditorComponent(JTable table, Object value,
                                             boolean isSelected,
                                             int row, int column) {
      // The value is cast to Color, so a value of any other type throws ClassCastException.
      setColor((Color)value);
      return this;
    }
    public void addCellEditorListener(CellEditorListener l)
    {
      listeners.add(l);
    }
    public void cancelCellEditing() {
      for(int i=0; i<listeners.size(); i++)
      {
        ((CellEditorListener)listeners.get(i)).editingCanceled(new ChangeEvent(this));
      }
    }
    public Object getCellEditorValue()
    {
      // Returns the raw field text, which may have been typed by hand, not a parsed Color.
      return textField.getText();
    }
    public boolean isCellEditable(EventObject anEvent) { return true; }
    public void removeCellEditorListener(CellEditorListener l) {
      listeners.remove(l);
    }
    public boolean shouldSelectCell(EventObject anEvent) { return true; }
    public boolean stopCellEditing() {
      for(int i=0; i<listeners.size(); i++)
      {
        ((CellEditorListener)listeners.get(i)).editingStopped(new ChangeEvent(this));
      }
      // Always returns true, so the table can always end editing.
      return true;
    }

    // **************************************************************************************************
    // Component Listener implementation

    public void componentHidden(ComponentEvent e) {
    }
    public void componentMoved(ComponentEvent e) {
    }
    public void componentResized(ComponentEvent e) {
      // The popup's position was computed from the old layout, so a resize of the frame hides it.
      hidePopup();
    }
    public void componentShown(ComponentEvent e) {
    }
}
