/*
 * Pop-up RGB chooser with three 0–255 sliders, captions, numeric labels and a titled sample
 * swatch, laid out in a four-column grid. Slider changes flow through stateChanged into the red,
 * green and blue fields and then into updateSample. updateSample repaints the swatch, refreshes
 * the labels and pushes the color to the owning ColorEditor. setColor goes the other way: it loads
 * a color into the fields and moves the sliders. The panel holds keyboard focus and closes the
 * owner's popup when Enter is pressed or focus leaves for anything but the owner's button.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

//-----------------------------------------------------------------------------

class ColorPickerPanel extends JPanel implements ChangeListener,
  FocusListener, KeyListener
//-----------------------------------------------------------------------------
{
  /**
   * Column 0 holds the captions, column 1 the value labels, column 2 the sliders and column 3 the
   * sample panel spanning all rows. Rows 0, 1 and 2 are red, green and blue.
   */
  JSlider  redSlider,   greenSlider,   blueSlider;
  JLabel   redValueLabel, greenValueLabel, blueValueLabel;
  JPanel   samplePanel;
  JLabel   swatch; 
  JLabel   redCaption, greenCaption, blueCaption;
  
  /**
   * Current channel values, kept in 0–255 by the slider ranges and the Color getters; the panel
   * starts at mid grey 128, 128, 128.
   */
  int      redValue    = 128,
           greenValue  = 128,
           blueValue   = 128;
           
  ColorEditor owner;

  //---------------------------------------------------------------------------

  public ColorPickerPanel(ColorEditor initOwner)
  //-------------------------------------------
  {
    setBorder(new LineBorder(Color.black));

    owner = initOwner;
    // The panel listens to its own focus and key events. The sliders are non-focusable, so
    // dragging them does not move focus away, which would fire focusLost and hide the popup.
    addFocusListener(this);
    addKeyListener(this);

    // Set layout.

    GridBagLayout gridbag     = new GridBagLayout();
    GridBagConstraints c      = new GridBagConstraints();

    setLayout(gridbag);

    //
    // Red slider.
    //
    redSlider = new JSlider();
    redSlider.setFocusable(false);
    redSlider.setMinimum(0); redSlider.setMaximum(255);
    // The value is set before the listener is attached, so construction fires no stateChanged.
    redSlider.setValue(redValue);
    redSlider.addChangeListener(this);
    c.gridx = 2; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1;
    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1.0; c.weighty = 0.0;
    c.anchor = GridBagConstraints.NORTH;
    gridbag.setConstraints(redSlider, c);
    add(redSlider);

    //
    // Green slider.
    //
    greenSlider = new JSlider();
    greenSlider.setFocusable(false);
    greenSlider.setMinimum(0); greenSlider.setMaximum(255);
    greenSlider.setValue(greenValue);
    greenSlider.addChangeListener(this);
    c.gridx = 2; c.gridy = 1; c.gridwidth = 1; c.gridheight = 1;
    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1.0; c.weighty = 0.0;
    c.anchor = GridBagConstraints.NORTH;
    gridbag.setConstraints(greenSlider, c);
    add(greenSlider);

    //
    // Blue slider.
    //
    blueSlider = new JSlider();
    blueSlider.setFocusable(false);
    blueSlider.setMinimum(0); blueSlider.setMaximum(255);
    blueSlider.setValue(blueValue);
		blueSlider.addChangeListener(this);
    c.gridx = 2; c.gridy = 2; c.gridwidth = 1; c.gridheight = 1;
    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1.0; c.weighty = 0.0;
    c.anchor = GridBagConstraints.NORTH;
    gridbag.setConstraints(blueSlider, c);
    add(blueSlider);
    
    // Sliders get half their natural preferred width, for example 200 becomes 100, and the same
    // size is applied to all three.
    Dimension size = redSlider.getPreferredSize();
    size.width /= 2;
    redSlider.setPreferredSize(size);
    greenSlider.setPreferredSize(size);
    blueSlider.setPreferredSize(size);

    //
    // Red value label.
    //
    redValueLabel = new JLabel();
    // Each value label asks for 25 by 10 pixels and takes a vertical weight of 1.0, unlike the
    // sliders' 0.0.
    redValueLabel.setPreferredSize(new Dimension(25, 10));
    c.gridx = 1; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1;
    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1.0; c.weighty = 1.0;
    c.anchor = GridBagConstraints.NORTH;
    gridbag.setConstraints(redValueLabel, c);
    add(redValueLabel);

    //
    // Green value label.
    //
    greenValueLabel = new JLabel();
    greenValueLabel.setPreferredSize(new Dimension(25, 10));
    c.gridx = 1; c.gridy = 1; c.gridwidth = 1; c.gridheight = 1;
    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1.0; c.weighty = 1.0;
    c.anchor = GridBagConstraints.NORTH;
    gridbag.setConstraints(greenValueLabel, c);
    add(greenValueLabel);

    //
    // Blue value label.
    //
    blueValueLabel = new JLabel();
    blueValueLabel.setPreferredSize(new Dimension(25, 10));
    c.gridx = 1; c.gridy = 2; c.gridwidth = 1; c.gridheight = 1;
    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1.0; c.weighty = 1.0;
    c.anchor = GridBagConstraints.NORTH;
    gridbag.setConstraints(blueValueLabel, c);
    add(blueValueLabel);

    //
    // Sample Panel.
    //
    samplePanel = new JPanel();
    samplePanel.setBorder
      (BorderFactory.createTitledBorder("Sample"));

    GridBagLayout sampleLayout  = new GridBagLayout();
    GridBagConstraints sampleC  = new GridBagConstraints();
    samplePanel.setLayout(sampleLayout);

    swatch = new JLabel();
    swatch.setPreferredSize(new Dimension(55, 45));
    // Opaque is required for the label's background, which is the only thing showing the sample,
    // to be painted.
    swatch.setOpaque(true);
    
    sampleC.gridx = 0; sampleC.gridy = 0; sampleC.gridwidth = 1;
    sampleC.gridheight = 1;
    sampleC.fill = GridBagConstraints.BOTH;
    sampleC.weightx = 1.0; sampleC.weighty = 1.0;
    sampleC.anchor = GridBagConstraints.NORTH;
    sampleLayout.setConstraints(swatch, sampleC);
    samplePanel.add(swatch);
    
    // gridheight 3 makes the sample span the red, green and blue rows in column 3.
    c.gridx = 3; c.gridy = 0; c.gridwidth = 1; c.gridheight = 3;
    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1.0; c.weighty = 0.0;
    c.anchor = GridBagConstraints.NORTH;
    gridbag.setConstraints(samplePanel, c);
    add(samplePanel);

    //
    // Red caption.
    //
    redCaption = new JLabel("R:");
    c.gridx = 0; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1;
    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1.0; c.weighty = 1.0;
    c.anchor = GridBagConstraints.NORTH;
    gridbag.setConstraints(redCaption, c);
    add(redCaption);

    //
    // Green caption.
    //
    greenCaption = new JLabel("G:");
    c.gridx = 0; c.gridy = 1; c.gridwidth = 1; c.gridheight = 1;
    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1.0; c.weighty = 1.0;
    c.anchor = GridBagConstraints.NORTH;
    gridbag.setConstraints(greenCaption, c);
    add(greenCaption);

    //
    // Blue caption.
    //
    blueCaption = new JLabel("B:");
    c.gridx = 0; c.gridy = 2; c.gridwidth = 1; c.gridheight = 1;
    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1.0; c.weighty = 1.0;
    c.anchor = GridBagConstraints.NORTH;
    gridbag.setConstraints(blueCaption, c);
    add(blueCaption);

    // Runs once the swatch exists, so the initial grey is shown and passed to the owner.
    updateSample();
  } // ColorPickerPanel constructor

  //---------------------------------------------------------------------------

  public void stateChanged(ChangeEvent e)
  //-------------------------------------
  {
    // Only the field for the slider that fired is updated; an event from any other source still
    // refreshes the sample.
    if      (e.getSource() == redSlider)   redValue = redSlider.getValue();
    else if (e.getSource() == greenSlider) greenValue = greenSlider.getValue();
    else if (e.getSource() == blueSlider)  blueValue  = blueSlider.getValue();
    
    updateSample();
  } // stateChanged

  //---------------------------------------------------------------------------

  public void setColor(Color initColor)
  //-----------------------------------
  {
    // A null color is ignored and the current values stay.
    if (initColor != null)
    {
      redValue   = initColor.getRed();
      greenValue = initColor.getGreen();
      blueValue  = initColor.getBlue();
      
      syncSliders();
    } // if ...
  } // setColor

  //---------------------------------------------------------------------------

  void syncSliders()
  //----------------
  {
    // The swatch check makes this a no-op until construction has finished. Each slider setValue
    // that changes the value fires stateChanged, which calls updateSample again, so the owner may
    // receive the same color several times.
    if (swatch != null)
    {
      updateSample();
      
      redSlider.setValue(redValue);
      greenSlider.setValue(greenValue);
      blueSlider.setValue(blueValue);
    } // if ...
  } // syncSliders

  //---------------------------------------------------------------------------

  void updateSample()
  //-----------------
  {
    if (swatch != null)
    {
      // Built from the three fields; for example red 255 with green and blue 0 gives pure red on
      // the swatch and labels 255, 0, 0.
      Color displayColor = new Color(redValue, greenValue, blueValue);
      swatch.setBackground(displayColor);
  
      redValueLabel.setText(redValue     + "");
      greenValueLabel.setText(greenValue + "");
      blueValueLabel.setText(blueValue   + "");
      
      // Every sample refresh, including those caused by setColor, is reported back to the owner.
      owner.setColor(displayColor);
    } // if ...
  } // updateSample

  //---------------------------------------------------------------------------

  public void focusGained(FocusEvent e)
  //-----------------------------------
  {

  } // focusGained

  //---------------------------------------------------------------------------

  public void focusLost(FocusEvent e)
  //---------------------------------
  {
    // Moving focus to the owner's button keeps the popup open; focus going anywhere else, or to no
    // component, hides it.
    if (e.getOppositeComponent() != owner.button)
       owner.hidePopup();
  } // focusLost

  //---------------------------------------------------------------------------

  public void keyPressed(KeyEvent e)
  //--------------------------------
  {
    // Enter closes the popup; the chosen color is already with the owner because every change was
    // pushed as it happened.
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

} // ColorPickerPanel
