/*
 * A popup panel with four labelled number inputs (top, left, bottom, right), each limited to
 * 0–999, that feeds every value change straight back to its InsetsEditor as a new Insets.
 * setInsets loads the inputs from an Insets. The same object listens for focus and keys on the
 * panel and on each input's text field. Enter, or focus leaving the chooser for anything but the
 * owner's button, asks the owner to hide the popup.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

//-----------------------------------------------------------------------------

class InsetsChooser extends JPanel implements ChangeListener,
  FocusListener, KeyListener
//-----------------------------------------------------------------------------
{
  /**
   * The popup of an InsetsEditor: one number input for each side. Every change is pushed to the
   * owner, and the owner's popup is closed through it.
   */
  JSpinner topSpinner, leftSpinner, bottomSpinner, rightSpinner;
  /**
   * Receives each change through setInsets and owns both the popup that hidePopup closes and the
   * button that focusLost lets focus move to.
   */
  InsetsEditor owner;

  //---------------------------------------------------------------------------

  public InsetsChooser(InsetsEditor initOwner)
  //------------------------------------------
  {
    setBorder(new LineBorder(Color.black));
    // Four rows of label and input; each addSpinner call adds its label and then its input, so the
    // order of the four calls fixes the rows from top to bottom.
    setLayout(new GridLayout(4, 2, 2, 2));

    owner = initOwner;
    // Listening on the panel itself as well as on the text fields lets Enter and focus loss be
    // caught wherever focus sits inside the chooser.
    addFocusListener(this);
    addKeyListener(this);

    topSpinner    = addSpinner("Top");
    leftSpinner   = addSpinner("Left");
    bottomSpinner = addSpinner("Bottom");
    rightSpinner  = addSpinner("Right");
  } // InsetsChooser constructor

  //---------------------------------------------------------------------------

  JSpinner addSpinner(String caption)
  //---------------------------------
  {
    // Start 0, minimum 0, maximum 999, step 1; the model holds Integer values, which stateChanged
    // casts.
    JSpinner spinner = new JSpinner(new SpinnerNumberModel(0, 0, 999, 1));
    // Keys and focus go to the editor's text field rather than to the JSpinner, so the listeners
    // are added there; the cast relies on the spinner using its default editor.
    Component field = ((JSpinner.DefaultEditor)spinner.getEditor()).getTextField();

    field.addFocusListener(this);
    field.addKeyListener(this);
    // Each arrow click or committed edit fires stateChanged, which reports all four sides
    // together.
    spinner.addChangeListener(this);

    add(new JLabel(caption));
    add(spinner);

    return spinner;
  } // addSpinner

  //---------------------------------------------------------------------------

  public void setInsets(Insets insets)
  //----------------------------------
  {
    // A null value is ignored and the current values stay.
    if (insets != null)
    {
      // A setValue that changes a value fires stateChanged, so the owner is called once per
      // changed side: going from (0,0,0,0) to (1,2,3,4) makes four calls, the first with
      // (1,0,0,0).
      topSpinner.setValue(new Integer(insets.top));
      leftSpinner.setValue(new Integer(insets.left));
      bottomSpinner.setValue(new Integer(insets.bottom));
      rightSpinner.setValue(new Integer(insets.right));
    } // if ...
  } // setInsets

  //---------------------------------------------------------------------------

  public void stateChanged(ChangeEvent e)
  //-------------------------------------
  {
    // Insets takes its arguments in the order top, left, bottom, right, which is not the order the
    // inputs sit on screen.
    owner.setInsets(new Insets(((Integer)topSpinner.getValue()).intValue(),
      ((Integer)leftSpinner.getValue()).intValue(),
      ((Integer)bottomSpinner.getValue()).intValue(),
      ((Integer)rightSpinner.getValue()).intValue()));
  } // stateChanged

  //---------------------------------------------------------------------------

  public void focusGained(FocusEvent e)
  //-----------------------------------
  {

  } // focusGained

  //---------------------------------------------------------------------------

  public void focusLost(FocusEvent e)
  //---------------------------------
  {
    // Focus moving inside the chooser or to the owner's button leaves the popup open.
    Component target = e.getOppositeComponent();

    // A null opposite component means focus left for another window or for nothing; that also
    // hides the popup.
    if (target != owner.button && 
      (target == null || !SwingUtilities.isDescendingFrom(target, this)))
       owner.hidePopup();
  } // focusLost

  //---------------------------------------------------------------------------

  public void keyPressed(KeyEvent e)
  //--------------------------------
  {
    // Enter in any input, or on the panel, closes the popup.
    if (e.getKeyCode() == KeyEvent.VK_ENTER)
    {
      owner.hidePopup();
    }
  } // keyPressed

  //---------------------------------------------------------------------------

  public void keyReleased(KeyEvent e)
  //---------------------------------
  {

  } // keyReleased

  //---------------------------------------------------------------------------

  public void keyTyped(KeyEvent e)
  //------------------------------
  {

  } // keyTyped

} // InsetsChooser
