/*
 * Shows help pages in a window with Close, Main, previous and next buttons, keeping at most one
 * such window open through the static current field. The constructor builds the button row and the
 * scroll pane, then calls showPage, which reads the table file for the current page number and
 * fills a fresh panel with one component per row. showPage also enables the navigation buttons
 * only when the neighbouring page files exist. actionPerformed changes pageNumber and calls
 * showPage again, follows links recorded in the links table, or creates and deletes the "auto"
 * marker file that controls opening on startup.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

/** Help window showing pages read from .hlp files in a scrollable
 * panel, with buttons to move between the pages.
 */
public class HelpWindow extends JFrame
  implements ActionListener, WindowListener {

  /** The currently open help window. It is disposed when another one
   * is created.
   */
  static HelpWindow current = null;
  
  JButton mainButton;
  JButton nextButton;
  JButton prevButton;
  /**
   * Replaced by a new panel on every showPage call.
   */
  FormPanel pagePanel = new FormPanel();
  JScrollPane scrollPane;
  FormPanel contentPanel;
  JCheckBox showOnStartup;
  JButton closeButton;
  Color buttonColor = new Color(230, 230, 220);
  /**
   * One-based; page n is read from basePath + n + ".hlp".
   */
  int pageNumber = 1;
  /**
   * Prepended to file names by plain concatenation, so a directory prefix needs its trailing
   * separator.
   */
  String basePath;
  boolean autoShow = false;
  boolean withCheckbox = false;
   
  Component parentComponent = null;
  /**
   * Each row pairs a link button with its target: an Integer page number or a String web address.
   * There is room for 60 links per page, and linkCount is reset on every page.
   */
  Object[][] links = new Object[60][2];
  int linkCount = 0;

  /** Class constructor. Sets up the layout and displays the 
   * dialog.
   *@param p Component from which to derive the location of this dialog.
   *@param bp Path prefix of the help files.
   *@param t Title
   *@param chkb True if the Show On Startup checkbox is required.
   *@param ats True if the dialog is opened automatically on startup.
   *@param w Width of the content.
   *@param h Height of the content.
   */
  public HelpWindow(Component p, String bp, String t, boolean chkb, boolean ats,
                    int w, int h) {
    super("jvider " + t);
    // Closing is handled in windowClosing instead, so current is cleared whenever the window is
    // closed from its title bar.
    this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(this);
    // Opening a new help window disposes the one already shown.
    if (current != null) 
      current.dispose();
    current = this;
    
    this.basePath = bp;
    parentComponent = p;
    
    autoShow = ats;
    withCheckbox = chkb;
    
      //refuse to open in auto mode if there is no 'auto' file
      if ((autoShow)
          && (!gui.isApplet())
          && (!new File(basePath + "auto").exists())) {
          // Returns before any component is created, so the object handed back has no panels or
          // buttons.
          this.dispose();
          return;
        }
      

    //Set the form's icon
    setIconImage(Resources.loadIcon("img/icon.png").getImage());
    
    // Kept hidden while it is built; it is shown at the end of the constructor.
    setVisible(false);
  
  
    contentPanel = new FormPanel();
    setContentPane(contentPanel);

    FormPanel formPanel = new FormPanel();
    showOnStartup = new JCheckBox("Show on next startup");
    showOnStartup.addActionListener(this);
    formPanel.addComponent(showOnStartup, 0, 0, 1, 1, 0, 0);
    // The checkbox mirrors the "auto" marker file; in applet mode it stays unchecked.
    if (withCheckbox) {
      //in non-applet mode, check the state of the checkbox 
      //according to the existence of the file "auto"
      if (!gui.isApplet())
        showOnStartup.setSelected(new File(basePath + "auto").exists());
    }
    else {
      showOnStartup.setVisible(false);
    }
    closeButton = new JButton("Close");
    closeButton.addActionListener(this);
    closeButton.setBackground(buttonColor);
    formPanel.addComponent(closeButton, 1, 0, 1, 1, 1, 0, 0, GridBagConstraints.WEST);

    mainButton = new JButton("Main");
    mainButton.addActionListener(this);
    mainButton.setBackground(buttonColor);
    formPanel.addComponent(mainButton, 2, 0, 1, 1, 0, 0);

    prevButton = new JButton("<<");
    prevButton.addActionListener(this);
    prevButton.setBackground(buttonColor);
    formPanel.addComponent(prevButton, 3, 0, 1, 1, 0, 0);

    nextButton = new JButton(">>");
    nextButton.addActionListener(this);
    nextButton.setBackground(buttonColor);
    formPanel.addComponent(nextButton, 4, 0, 1, 1, 0, 0);

    contentPanel.addComponent(formPanel, 0, 1, 1, 1, 1, 0, 1, GridBagConstraints.EAST);

    pageNumber = 1;

    pagePanel.setBackground(Color.white);
    scrollPane = new JScrollPane(pagePanel, javax.swing
      .ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, javax.swing
        .ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    // Both scroll bars move ten times their default unit per step.
    scrollPane.getVerticalScrollBar().setUnitIncrement( // for scrolling
      scrollPane.getVerticalScrollBar().getUnitIncrement() * 10);
    scrollPane.getHorizontalScrollBar().setUnitIncrement(scrollPane
      .getHorizontalScrollBar().getUnitIncrement() * 10);

    //add scrollpane to the form above the row of buttons.
    contentPanel.addComponent(scrollPane, 0, 0, 1, 1, 1, 1);

    // Must run after scrollPane and all navigation buttons exist, because showPage uses them.
    showPage();

    Dimension pauseWindowPrefSize = new
      Dimension(w, h);
    // Preferred, minimum and maximum are all set to w by h so that pack sizes the frame around
    // exactly that content.
    contentPanel.setPreferredSize(pauseWindowPrefSize);
    contentPanel.setMinimumSize(pauseWindowPrefSize);
    contentPanel.setMaximumSize(pauseWindowPrefSize);
    //should pack in order to get stuff laid out according to the 
    //size set
    pack();
    Point location = gui.computeBesideLocation(this, parentComponent);
    
    setLocation((int)location.getX(), (int)location.getY());
    setVisible(true);
    show();
  }
  

  /**
   * Does nothing in applet mode, leaving the page and buttons unchanged.
   */
  public void showPage() {
    if (!gui.isApplet()) {
      // Resetting the count stops buttons from the previous page being matched in actionPerformed.
      linkCount = 0;
      String fn = basePath + pageNumber + ".hlp"; //calculate file name
      // Columns 0 to 5 are integers passed to addComponent, 6 is the fill code, 7 the anchor code,
      // 8 the text or file name, 9 the row type and 10 the link target.
      TableReader t = new TableReader(fn, 11); //11 columns per row
      pagePanel = new FormPanel(); //clear panel
      pagePanel.setBackground(Color.white);
      //page panel collects all components for one page, hence only one
      //formpanel is needed
      for (int i = 0; i < t.rowCount(); i++) {
        //compute fill and anchor codes for the gridbagcontraints
        int fill = GridBagConstraints.BOTH;
        // Fill BOTH and anchor NORTH remain in force when a row has an unrecognised code.
        int anchor = GridBagConstraints.NORTH;
        // Codes N, B, V and H map to no fill, both directions, vertical and horizontal.
        if (t.getString(i, 6).compareTo("N") == 0)
          fill = GridBagConstraints.NONE;
        else if (t.getString(i, 6).compareTo("B") == 0)
          fill = GridBagConstraints.BOTH;
        else if (t.getString(i, 6).compareTo("V") == 0)
          fill = GridBagConstraints.VERTICAL;
        else if (t.getString(i, 6).compareTo("H") == 0)
          fill = GridBagConstraints.HORIZONTAL;
        // Codes are compass points, with C standing for centre.
        if (t.getString(i, 7).compareTo("NW") == 0)
          anchor = GridBagConstraints.NORTHWEST;
        else if (t.getString(i, 7).compareTo("N") == 0)
          anchor = GridBagConstraints.NORTH;
        else if (t.getString(i, 7).compareTo("NE") == 0)
          anchor = GridBagConstraints.NORTHEAST;
        else if (t.getString(i, 7).compareTo("W") == 0)
          anchor = GridBagConstraints.WEST;
        else if (t.getString(i, 7).compareTo("C") == 0)
          anchor = GridBagConstraints.CENTER;
        else if (t.getString(i, 7).compareTo("E") == 0)
          anchor = GridBagConstraints.EAST;
        else if (t.getString(i, 7).compareTo("SW") == 0)
          anchor = GridBagConstraints.SOUTHWEST;
        else if (t.getString(i, 7).compareTo("S") == 0)
          anchor = GridBagConstraints.SOUTH;
        else if (t.getString(i, 7).compareTo("SE") == 0)
          anchor = GridBagConstraints.SOUTHEAST;    
        
        // For a "png" row, an image named by column 8 is loaded from basePath + name + ".png".
        if (t.getString(i, 9).compareTo("png") == 0) {
          pagePanel.addComponent(
            new JLabel(Resources.loadIcon(basePath + t.getString(i, 8) +
              "." + t.getString(i, 9))), 
            t.getInt(i, 0), t.getInt(i, 1), t.getInt(i, 2), t.getInt(i, 3), 
            t.getInt(i, 4), t.getInt(i, 5), fill, anchor);
        }
        else if (t.getString(i, 9).compareTo("TEXT") == 0) {
          // For a "TEXT" row, column 8 is the label text itself.
          pagePanel.addComponent(
            new JLabel(t.getString(i, 8)), 
            t.getInt(i, 0), t.getInt(i, 1), t.getInt(i, 2), t.getInt(i, 3), 
            t.getInt(i, 4), t.getInt(i, 5), fill, anchor);
        }
        else if (t.getString(i, 9).compareTo("LINK") == 0) {
          // Page links are underlined HTML buttons. Column 10 is parsed by new Integer, so it must
          // hold a whole number.
          JButton link = new JButton("<html><body><u>" + t.getString(i, 8) +
            "</u></body></html>");
          link.setBorderPainted(false);
          link.addActionListener(this);
          link.setBackground(null);
          link.setCursor(Cursor.getPredefinedCursor(
            Cursor.HAND_CURSOR));
          links[linkCount][0] = link;
          links[linkCount][1] = new Integer(t.getString(i, 10));
          linkCount++;
          pagePanel.addComponent(link,
            t.getInt(i, 0), t.getInt(i, 1), t.getInt(i, 2), t.getInt(i, 3), 
            t.getInt(i, 4), t.getInt(i, 5), fill, anchor);
        }
        else if (t.getString(i, 9).compareTo("HTTPLINK") == 0) {
          // Web links store column 10 as a String, which actionPerformed passes to the browser.
          JButton link = new JButton("<html><body><u>" + t.getString(i, 8) +
          "</u></body></html>");
          link.setBorderPainted(false);
          link.setFocusPainted(false); //necessary to avoid rectangle around link
          link.addActionListener(this);
          link.setBackground(null);
          link.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
          links[linkCount][0] = link;
          links[linkCount][1] = t.getString(i, 10);
          linkCount++;
          pagePanel.addComponent(link,
            t.getInt(i, 0), t.getInt(i, 1), t.getInt(i, 2), t.getInt(i, 3), 
            t.getInt(i, 4), t.getInt(i, 5), fill, anchor);
        }
        else if (t.getString(i, 9).compareTo("REGINFO") == 0) {
          // Shows the license details held by gui, or a fixed notice when it reports no
          // registration.
          JLabel rl = null;
          if (gui.isRegistered()) {
            rl = new JLabel("<html><body>Registered to: <b>"+gui.licensee+" - "+gui.licenseFirstName+" "+gui.licenseLastName+"</b><br>"+"License type: <b>"+gui.licenseType+"</b><br>"+"Registration date: <b>"+gui.licenseExtra+"</b><br>"+"</body></html>");
          } else {
            rl = new JLabel("<html><body><b>Unregistered Version"+"</b>"+"</body></html>");
          }
          pagePanel.addComponent(rl,
            t.getInt(i, 0), t.getInt(i, 1), t.getInt(i, 2), t.getInt(i, 3), 
            t.getInt(i, 4), t.getInt(i, 5), fill, anchor);
        }
        else if (t.getString(i, 9).compareTo("VERINFO") == 0) {
          JLabel rl = new JLabel("<html><body><b>v1.6&nbsp;&nbsp;&nbsp;  " + 
            "</b></body></html>");
          pagePanel.addComponent(rl,
            t.getInt(i, 0), t.getInt(i, 1), t.getInt(i, 2), t.getInt(i, 3), 
            t.getInt(i, 4), t.getInt(i, 5), fill, anchor);
        }
        //put arbitrary text content
        else {
          // Any other type names a file whose contents become the label text; for example, columns
          // "intro" and "html" read basePath + "intro.html".
          File f = new File(basePath + t.getString(i, 8) + "." +
            t.getString(i, 9));
          // File.length returns 0 for a missing file, so in that case the label is empty after the
          // error has been logged.
          char[] cbuf = new char[(int)f.length()];
          try (FileReader fr = new FileReader(basePath + t.getString(i, 8) + "." +
              t.getString(i, 9))) {
            fr.read(cbuf);
          }
          catch (FileNotFoundException e) {
            Log.printError("File not found:", e);
          }
          catch (IOException e) {
            Log.printError("IOException:", e);
          }
          String text = new String(cbuf);
          pagePanel.addComponent(
            new JLabel(text), 
            t.getInt(i, 0), t.getInt(i, 1), t.getInt(i, 2), t.getInt(i, 3), 
            t.getInt(i, 4), t.getInt(i, 5), fill, anchor);          
        }
      }
      // The fresh panel has to be installed as the viewport's view, because the scroll pane still
      // shows the old one.
      scrollPane.setViewportView(pagePanel);
      contentPanel.invalidate();
      pagePanel.invalidate();
      contentPanel.validate();
      
      //check if next page exists 
      File f = new File(basePath + (pageNumber + 1) + ".hlp");
      // For example, on page 1 next checks "2.hlp" and previous checks "0.hlp".
      nextButton.setEnabled(f.exists());
      //check if prev page exists
      f = new File(basePath + (pageNumber - 1) + ".hlp");
      prevButton.setEnabled(f.exists());
      //check if our main page (1.hlp) exists
      f = new File(basePath + 1 + ".hlp");
      // Main is disabled while page 1 is already shown.
      mainButton.setEnabled(f.exists() && (pageNumber != 1));
    }  
  }
  
  /**
   * Dispatches on the event source: the four buttons and the checkbox first, then the link buttons
   * of the current page.
   */
  public void actionPerformed(ActionEvent evt){
    if (evt.getSource() == mainButton) {
      pageNumber = 1;
      showPage();
    }
    else if (evt.getSource() == nextButton) {
      // There is no bounds check here; the button is clickable only if showPage found the
      // neighbouring file.
      pageNumber++;
      showPage();
    }
    else if (evt.getSource() == prevButton) {
      pageNumber--;
      showPage();
    }
    else if (evt.getSource() == closeButton) {
      // The static reference is cleared so that the next window has no disposed window to close.
      dispose();
      //no help window is open any more.
      current = null;
    }
    else if (evt.getSource() == showOnStartup) {
      // The mere existence of the "auto" file is what lets the constructor open in auto mode.
      if (showOnStartup.isSelected()) {
        File f = new File(basePath + "auto");
        try {
          if (!f.exists())
            f.createNewFile();
        }
        catch (IOException e) {
        }
      }
      else {
        File f = new File(basePath + "auto");
        if (f.exists())
          f.delete();
      }
    }
    else {
      // Looks up the clicked button among the current page's links.
      for (int i = 0; i < linkCount; i++) {
        if (links[i][0] == evt.getSource()) {
          //an Integer target is a page number, anything else a web address
          if (links[i][1].getClass().isAssignableFrom(Integer.class))
            {
              pageNumber = ((Integer)links[i][1]).intValue();
              showPage();
            }
          else {
            try {
              // The stored target is treated as a web address and handed to BrowserLauncher;
              // failures are shown in an error dialog.
              BrowserLauncher.openURL((String)links[i][1]);
            }
            catch (IOException e) {
              JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
          }
        }
      }
    }
  }
      
  public void windowOpened(WindowEvent evt) {
  }

  /**
   * Because of DO_NOTHING_ON_CLOSE, this is the only path that closes the window from its title
   * bar.
   */
  public void windowClosing(WindowEvent evt) {
    current = null;
    dispose();
  }

  public void windowClosed(WindowEvent evt) {
  }

  public void windowIconified(WindowEvent evt) {
  }

  public void windowDeiconified(WindowEvent evt) {
  }

  public void windowActivated(WindowEvent evt) {
  }

  public void windowDeactivated(WindowEvent evt) {
  }

}
