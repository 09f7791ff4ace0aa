/*
 * Shows a tabbed options window that loads the current settings from static fields of gui into
 * radio buttons, check boxes and text fields, and writes them back when Ok or Apply is pressed.
 * The constructor builds the Look&Feel, Comments, Source and UI tabs plus an Ok/Cancel/Apply row,
 * places the frame beside its owner and shows it. saveSettings reads every control, limits or
 * validates the numeric ones, updates the gui fields, re-applies the look and feel only when it
 * changed, and then stores each value through Config. The static instance field keeps one options
 * frame at a time: building a new one disposes the previous one, and Ok, Cancel or closing the
 * window clears it.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Options Frame.
 */
public class OptionsFrame extends JFrame implements ActionListener, WindowListener
{
    /**
     * Shared by all frames of this class; it holds the frame currently open, or null once that
     * frame has been closed through Ok, Cancel or the window's close button.
     */
    static OptionsFrame instance = null;

    Color backgroundColor = new Color(0xE6, 0xE6, 0xDC);

    int defaultLevel = 1;
    /**
     * Only used to place this frame beside the window that opened it.
     */
    JFrame owner = null;

    FormPanel mainPanel;

    JTabbedPane tabbedPane;

    // ----------------------------------------Look&Feel
    FormPanel lookFeelPanel;
    JRadioButton javaRadio;
    JRadioButton systemRadio;
    JRadioButton windowsRadio;
    JRadioButton macRadio;
    JRadioButton metalRadio;
    JRadioButton motifRadio;
    /**
     * Makes the six look-and-feel radios mutually exclusive, so at most one is selected when
     * saveSettings reads them.
     */
    ButtonGroup lookFeelGroup;
    /**
     * Does the same for the None, Simple and Java comment radios.
     */
    ButtonGroup commentGroup;

    // ----------------------------------------Comments
    FormPanel commentsPanel;
    JRadioButton noneRadio;
    JRadioButton simpleRadio;
    JLabel javaCommentLabel;
    JRadioButton javaCommentRadio;
    JLabel authorLabel;

    // ----------------------------------------Source
    JPanel sourcePanel;
    JCheckBox extraSpacesCheck;
    JLabel functionLabel;
    JCheckBox newLineCheck;
    JLabel ifLabel;
    JLabel tabSizeLabel;
    JTextField tabSizeField;
    JCheckBox varPrefixCheck;

    // ----------------------------------------UI
    JPanel uiPanel;
    JCheckBox selectToolCheck;
    NumericTextField buildWidthField;
    NumericTextField buildHeightField;

    FormPanel buttonPanel;
    JButton okButton;
    JButton cancelButton;
    JButton applyButton;

    /**
     * Constructor. Initialize all.
     */
    public OptionsFrame(Component owner)
    {
        super("jvider - Options");

        // set Frame attributes
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        // With DO_NOTHING_ON_CLOSE set above, the title-bar close button has no effect of its own;
        // only windowClosing below disposes the frame, and it does so without saving.
        addWindowListener(this);

        // close old frame
        if (instance != null)
            instance.dispose();
        // The previous frame is disposed before this one is registered, so two options frames are
        // never open at once and edits in the old one are dropped unsaved.
        instance = this;

        // The owner must be a JFrame or null; any other Component makes this cast throw
        // ClassCastException.
        this.owner = (JFrame) owner;

        // set ICON
        setIconImage(Resources.loadIcon("img/icon.png").getImage());

        // -------------------------------------------------------- build GUI
        setVisible(false);

        this.mainPanel = new FormPanel();

        // tabbed pane
        this.tabbedPane = new JTabbedPane();

        this.lookFeelGroup = new ButtonGroup();
        this.commentGroup = new ButtonGroup();

        // Look and Feel Panel
        {
            FormPanel panel = this.lookFeelPanel = new FormPanel();

            // Java Radio
            JRadioButton button = this.javaRadio = new JRadioButton("Java");
            this.lookFeelGroup.add(button);
            // Each radio is selected by comparing gui.lookAndFeel with its own code: System 0,
            // Java 1, Windows 2, Mac 3, Metal 4, Motif 5. A value outside 0 to 5 leaves no radio
            // selected, which saveSettings then stores as 0.
            if (gui.lookAndFeel == 1)
                button.setSelected(true);

            panel.addComponent(button, 2, 0, 8, 1, 0, 0);

            // System Radio
            button = this.systemRadio = new JRadioButton("System");
            this.lookFeelGroup.add(button);
            if (gui.lookAndFeel == 0)
                button.setSelected(true);

            panel.addComponent(button, 2, 1, 8, 1, 0, 0);

            // Windows Radio
            button = this.windowsRadio = new JRadioButton("Windows");
            this.lookFeelGroup.add(button);
            if (gui.lookAndFeel == 2)
                button.setSelected(true);

            panel.addComponent(button, 2, 2, 8, 1, 0, 0);

            // Mac Radio
            button = this.macRadio = new JRadioButton("Mac");
            this.lookFeelGroup.add(button);
            if (gui.lookAndFeel == 3)
                button.setSelected(true);

            panel.addComponent(button, 2, 3, 8, 1, 0, 0);

            // Metal Radio
            button = this.metalRadio = new JRadioButton("Metal");
            this.lookFeelGroup.add(button);
            if (gui.lookAndFeel == 4)
                button.setSelected(true);

            panel.addComponent(button, 2, 4, 8, 1, 0, 0);

            // Motif Radio
            button = this.motifRadio = new JRadioButton("Motif");
            this.lookFeelGroup.add(button);
            if (gui.lookAndFeel == 5)
                button.setSelected(true);

            panel.addComponent(button, 2, 5, 8, 1, 0, 0);

            this.tabbedPane.addTab("Look&Feel", panel);
        }

        // Comments Panel
        {
            FormPanel panel = this.commentsPanel = new FormPanel();

            // none radio
            JRadioButton button = this.noneRadio = new JRadioButton("None");
            // Comment style codes are None 0, Simple 1 and Java 2; as with the look and feel, an
            // unknown value leaves all three radios clear.
            if (gui.commentStyle == 0)
                button.setSelected(true);

            this.commentGroup.add(button);

            this.commentsPanel.addComponent(button, 0, 0, 2, 1, 0, 0);

            // simple radio
            button = this.simpleRadio = new JRadioButton("Simple");
            if (gui.commentStyle == 1)
                button.setSelected(true);

            this.commentGroup.add(button);

            this.commentsPanel.addComponent(button, 0, 1, 2, 1, 0, 0);

            // simple comment sample
            JLabel label = this.javaCommentLabel = new JLabel(
                    "<html><body>//======================================<br>" +
                            "class MyClass<br>" +
                            "{<br>" +
                            "&nbsp;&nbsp;&nbsp;//-----------------------------------------<br>" +
                            "&nbsp;&nbsp;&nbsp;public MyClass()<br>" +
                            "&nbsp;&nbsp;&nbsp;{<br>" +
                            "&nbsp;&nbsp;&nbsp;} // MyClass()<br>" +
                            "} // classMyClass" +
                            "</body></html>"
            );
            // A JLabel is not opaque by default, so without this the white background set on the
            // next line would never be painted behind the sample text.
            label.setOpaque(true);
            label.setBackground(Color.white);
            // The sample label sits directly under the Simple radio and shows the style it
            // selects.
            this.commentsPanel.addComponent(label, 0, 2, 2, 1, 0, 0);

            // java comment radio
            button = this.javaCommentRadio = new JRadioButton("Java");
            if (gui.commentStyle == 2)
                button.setSelected(true);

            this.commentGroup.add(button);

            this.commentsPanel.addComponent(button, 0, 3, 2, 1, 0, 0);

            // author comment
            label = this.authorLabel = new JLabel(
                    "<html><body>/**<br>" +
                            "&nbsp;* @author Administrator<br>" +
                            "&nbsp;*/ </body></html>"
            );
            label.setOpaque(true);
            label.setBackground(Color.white);
            // Shows the style that the Java radio above it selects.
            this.commentsPanel.addComponent(label, 0, 4, 2, 1, 0, 0);

            this.tabbedPane.addTab("Comments", panel);
        }

        // Source panel
        {
            JPanel panel = this.sourcePanel = new JPanel();

            // One GridBagConstraints object is reused for every component in this tab;
            // GridBagLayout.setConstraints stores a copy, so each block resets all fields before
            // its add and later changes to c do not move earlier components.
            GridBagLayout gridbag = new GridBagLayout();
            GridBagConstraints c = new GridBagConstraints();

            panel.setLayout(gridbag);

            JCheckBox extraSpaceCheck = this.extraSpacesCheck = new JCheckBox("Use Extra Spaces at ()");
            // Settings are stored as ints, and any nonzero value counts as checked.
            if (gui.sourceExtraSpace != 0)
                extraSpaceCheck.setSelected(true);

            c.gridx = 0;
            c.gridy = 0;
            c.gridwidth = 2;
            c.gridheight = 1;
            c.fill = GridBagConstraints.BOTH;
            c.weightx = 0.0;
            c.weighty = 0.0;
            c.anchor = GridBagConstraints.NORTH;

            gridbag.setConstraints(extraSpaceCheck, c);

            panel.add(extraSpaceCheck);

            // Illustrates both spacing styles that the check box above switches between.
            JLabel label = this.functionLabel = new JLabel(
                    "<html><body>function( param );<br>" +
                            "<i><b>or</b></i><br>" +
                            "function(param);" +
                            "</body></html>"
            );
            label.setOpaque(true);
            label.setBackground(Color.white);
            c.gridx = 0;
            c.gridy = 1;
            c.gridwidth = 2;
            c.gridheight = 1;
            c.fill = GridBagConstraints.BOTH;
            c.weightx = 0.0;
            c.weighty = 0.0;
            c.anchor = GridBagConstraints.NORTH;

            gridbag.setConstraints(label, c);

            panel.add(label);

            JCheckBox newLineCheck = this.newLineCheck = new JCheckBox("Start { from new line");
            if (gui.sourceNewLine != 0)
                newLineCheck.setSelected(true);

            c.gridx = 0;
            c.gridy = 2;
            c.gridwidth = 2;
            c.gridheight = 1;
            c.fill = GridBagConstraints.BOTH;
            c.weightx = 0.0;
            c.weighty = 0.0;
            c.anchor = GridBagConstraints.NORTH;

            gridbag.setConstraints(newLineCheck, c);

            panel.add(newLineCheck);

            // Illustrates both brace placements that the new-line check box switches between.
            label = this.ifLabel = new JLabel(
                    "<html><body>if (...)<br>" +
                            "{<br>" +
                            "}<br>" +
                            "<i><b>or</b></i><br>" +
                            "if (...) {<br>" +
                            "}</body></html>"
            );
            label.setOpaque(true);
            label.setBackground(Color.white);
            c.gridx = 0;
            c.gridy = 3;
            c.gridwidth = 2;
            c.gridheight = 1;
            c.fill = GridBagConstraints.BOTH;
            c.weightx = 0.0;
            c.weighty = 0.0;
            c.anchor = GridBagConstraints.NORTH;

            gridbag.setConstraints(label, c);

            panel.add(label);

            // tab size label
            this.tabSizeLabel = new JLabel("Tab Size: ");
            c.gridx = 0;
            c.gridy = 4;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.fill = GridBagConstraints.BOTH;
            c.weightx = 0.0;
            c.weighty = 0.0;
            c.anchor = GridBagConstraints.NORTH;

            gridbag.setConstraints(this.tabSizeLabel, c);

            panel.add(this.tabSizeLabel);

            // tab size field
            this.tabSizeField = new JTextField(8);
            // The tab size is edited as free text. saveSettings parses it with Integer.parseInt
            // and keeps the current size when that fails.
            this.tabSizeField.setText("" + gui.tabSize);

            // Column 1 puts the field to the right of the Tab Size label in column 0 of the same
            // row.
            c.gridx = 1;
            c.gridy = 4;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.fill = GridBagConstraints.BOTH;
            c.weightx = 0.0;
            c.weighty = 0.0;
            c.anchor = GridBagConstraints.NORTH;

            gridbag.setConstraints(this.tabSizeField, c);

            panel.add(this.tabSizeField);

            this.varPrefixCheck = new JCheckBox("Use Variable Prefixing");

            // The initial state comes from gui.usesCodeVarPrefix(), while saveSettings writes
            // gui.codeVarPrefix directly as 1 or 0.
            if (gui.usesCodeVarPrefix())
                this.varPrefixCheck.setSelected(true);

            c.gridx = 0;
            c.gridy = 5;
            c.gridwidth = 2;
            c.gridheight = 1;
            c.fill = GridBagConstraints.BOTH;
            c.weightx = 0.0;
            c.weighty = 0.0;
            c.anchor = GridBagConstraints.NORTH;

            gridbag.setConstraints(this.varPrefixCheck, c);

            panel.add(this.varPrefixCheck);

            this.tabbedPane.addTab("Source", panel);
        }

        // UI　panel
        {
            JPanel panel = new JPanel();
            this.uiPanel = panel;

            GridBagLayout gridbag = new GridBagLayout();
            GridBagConstraints c = new GridBagConstraints();

            panel.setLayout(gridbag);

            // Select Tool Checkbox
            JCheckBox selectToolCheck = this.selectToolCheck = new JCheckBox("Go to Select Tool after inserting the component");
            if (gui.selectTool != 0)
                selectToolCheck.setSelected(true);

            c.gridx = 0;
            c.gridy = 0;
            c.gridwidth = 4;
            c.gridheight = 1;
            // NONE keeps the check box at its natural size; weightx 1.0 lets its four-column cell
            // take the tab's spare width.
            c.fill = GridBagConstraints.NONE;
            c.weightx = 1.0;
            c.weighty = 0.0;
            c.anchor = GridBagConstraints.NORTH;

            gridbag.setConstraints(selectToolCheck, c);

            panel.add(selectToolCheck);

            // Initial Build Area size Label
            JLabel label = new JLabel("Initial Build Area size X:");
            c.gridx = 0;
            c.gridy = 1;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.fill = GridBagConstraints.NONE;
            c.weightx = 0.0;
            c.weighty = 1.0;
            c.anchor = GridBagConstraints.NORTH;
            // These insets stay on c for the rest of this tab, so the width field, the Y label and
            // the height field below also get a 10-pixel left gap.
            c.insets = new Insets(0, 10, 0, 0);

            gridbag.setConstraints(label, c);

            panel.add(label);

            // Initial Build Area Width Field
            this.buildWidthField = new NumericTextField();
            this.buildWidthField.setIntValue(gui.buildAreaInitX);
            // The field keeps its natural preferred height while its preferred width is forced to
            // 50 pixels.
            Dimension dim = this.buildWidthField.getPreferredSize();
            dim.width = 50;
            this.buildWidthField.setPreferredSize(dim);

            c.gridx = 1;
            c.gridy = 1;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.fill = GridBagConstraints.NONE;
            c.weightx = 1.0;
            c.weighty = 1.0;
            c.anchor = GridBagConstraints.NORTHWEST;

            gridbag.setConstraints(this.buildWidthField, c);

            panel.add(this.buildWidthField);

            // Label Y:
            label = new JLabel(", Y:");
            c.gridx = 2;
            c.gridy = 1;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.fill = GridBagConstraints.NONE;
            c.weightx = 0.0;
            c.weighty = 1.0;
            c.anchor = GridBagConstraints.NORTH;

            gridbag.setConstraints(label, c);

            panel.add(label);

            // Initial Build Area Height Field
            this.buildHeightField = new NumericTextField();
            this.buildHeightField.setIntValue(gui.buildAreaInitY);
            // The same Dimension object is passed here, so the height field gets the same 50-pixel
            // width and the width field's height.
            this.buildHeightField.setPreferredSize(dim);

            c.gridx = 3;
            c.gridy = 1;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.fill = GridBagConstraints.NONE;
            c.weightx = 1.0;
            c.weighty = 1.0;
            c.anchor = GridBagConstraints.NORTHWEST;

            gridbag.setConstraints(this.buildHeightField, c);

            panel.add(this.buildHeightField);

            this.tabbedPane.addTab("UI", panel);
        }

        // The tabs occupy the first row of the main panel, and the button row is added below them.
        this.mainPanel.addComponent(this.tabbedPane, 0, 0, 2, 1, 1, 1);

        // buttons sub panel
        {
            FormPanel panel = this.buttonPanel = new FormPanel();

            // ok button
            this.okButton = new JButton("Ok");
            this.okButton.addActionListener(this);
            panel.addComponent(this.okButton, 0, 0, 1, 2);

            // cancel button
            this.cancelButton = new JButton("Cancel");
            this.cancelButton.addActionListener(this);
            panel.addComponent(this.cancelButton, 1, 0, 1, 2);

            // apply button
            this.applyButton = new JButton("Apply");
            this.applyButton.addActionListener(this);
            panel.addComponent(this.applyButton, 2, 0, 1, 2);

            // add to main panel
            this.mainPanel.addComponent(this.buttonPanel, 0, 1, 2, 1);
        }

        setContentPane(this.mainPanel);

        // pack sizes the frame to its contents before its position is computed from the frame.
        pack();

        // Setup  Location
        Point loc = gui.computeBesideLocation(this, this.owner);
        // The computed point holds doubles; they are truncated to whole pixels for setLocation.
        setLocation((int) loc.getX(), (int) loc.getY());

        // show form
        setVisible(true);
        show();
    } // OptionsFrame()

    /**
     * GUI interface.
     */
    public void actionPerformed(ActionEvent e)
    {
        // Buttons are told apart by comparing the event source with the stored button references.
        if (e.getSource() == this.okButton)
        {
            // Ok saves before disposing, then clears instance so that a later constructor finds no
            // frame to dispose.
            saveSettings();
            dispose();
            instance = null;
        }
        else if (e.getSource() == this.cancelButton)
        {
            // Cancel only closes; values already stored by an earlier Apply stay in effect.
            dispose();
            instance = null;
        }
        else if (e.getSource() == applyButton)
        {
            // Apply stores everything but leaves the frame open, so it can be pressed several
            // times.
            saveSettings();
        }
    } // actionPerformed

    /**
     * Save the opttions.
     */
    public void saveSettings()
    {
        // The old code is captured before the radios are read, so the look and feel is only
        // re-applied when the selection has actually changed.
        int prevLookAndFeel = gui.lookAndFeel;

        // The System radio is never tested directly: it, and the case where no radio is selected,
        // both fall through to code 0.
        if (javaRadio.isSelected())
            gui.lookAndFeel = 1;
        else if (windowsRadio.isSelected())
            gui.lookAndFeel = 2;
        else if (macRadio.isSelected())
            gui.lookAndFeel = 3;
        else if (metalRadio.isSelected())
            gui.lookAndFeel = 4;
        else if (motifRadio.isSelected())
            gui.lookAndFeel = 5;
        else
            gui.lookAndFeel = 0;

        // Simple and the no-selection case both end up as style 1.
        if (javaCommentRadio.isSelected())
            gui.commentStyle = 2;
        else if (noneRadio.isSelected())
            gui.commentStyle = 0;
        else
            gui.commentStyle = 1;

        if (extraSpacesCheck.isSelected())
            gui.sourceExtraSpace = 1;
        else
            gui.sourceExtraSpace = 0;

        if (varPrefixCheck.isSelected())
            gui.codeVarPrefix = 1;
        else
            gui.codeVarPrefix = 0;

        if (newLineCheck.isSelected())
            gui.sourceNewLine = 1;
        else
            gui.sourceNewLine = 0;

        if (selectToolCheck.isSelected())
            gui.selectTool = 1;
        else
            gui.selectTool = 0;

        // Both build-area sizes are limited to the range 10 to 50 by rewriting the field text, so
        // the user sees the corrected value; for example 5 becomes 10, 80 becomes 50 and 30 is
        // left alone. The fields are then read again to set gui.
        if (buildWidthField.getIntValue() < 10)
            buildWidthField.setText("10");
        else if (buildWidthField.getIntValue() > 50)
            buildWidthField.setText("50");

        if (buildHeightField.getIntValue() < 10)
            buildHeightField.setText("10");
        else if (buildHeightField.getIntValue() > 50)
            buildHeightField.setText("50");

        // These reads happen after the limiting above, so gui only ever receives the corrected
        // values.
        gui.buildAreaInitX = buildWidthField.getIntValue();
        gui.buildAreaInitY = buildHeightField.getIntValue();

        // Text that does not parse keeps the current tab size, and the field shows it again.
        try
        {
            // Only parsing is checked here; unlike the build-area fields, the tab size gets no
            // range limit.
            gui.tabSize = Integer.parseInt(tabSizeField.getText());
        }
        catch (NumberFormatException e)
        {
            tabSizeField.setText("" + gui.tabSize);
        }

        // Apply Look and Feel
        if (prevLookAndFeel != gui.lookAndFeel)
            gui.applyLookAndFeel();

        // Save Config
        Config.setInt("CommentStyle", gui.commentStyle);
        // All nine keys are written on every save, including values that did not change.
        Config.setInt("LookAndFeel", gui.lookAndFeel);
        Config.setInt("SourceExtraSpace", gui.sourceExtraSpace);
        Config.setInt("SourceNewLine", gui.sourceNewLine);
        Config.setInt("TabSize", gui.tabSize);
        Config.setInt("CodeVarPrefix", gui.codeVarPrefix);
        Config.setInt("SelectTool", gui.selectTool);
        Config.setInt("BuildAreaInitX", gui.buildAreaInitX);
        Config.setInt("BuildAreaInitY", gui.buildAreaInitY);
    } // saveSettings()

    /**
     * Empty handlers like this one exist only because the WindowListener interface requires every
     * method.
     */
    public void windowOpened(WindowEvent e)
    {
    }

    public void windowClosing(WindowEvent e)
    {
        // Clearing instance first means a later constructor will not dispose this frame a second
        // time; the window closes without saving, like Cancel.
        instance = null;
        dispose();
    } // windowClosing

    public void windowClosed(WindowEvent e)
    {
    }

    public void windowIconified(WindowEvent e)
    {
    }

    public void windowDeiconified(WindowEvent e)
    {
    }

    public void windowActivated(WindowEvent e)
    {
    }

    public void windowDeactivated(WindowEvent e)
    {
    }
} // OptionsFrame
