/*
 * A JFrame with the application icon. Creating one disposes whatever frame is held in current, so
 * at most one such frame is open at once. Its own windowClosing replaces the default close action:
 * it disposes the frame and clears current.
 */
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;

class IconFrame extends JFrame
  implements WindowListener
{
  static JFrame current = null;

  public IconFrame(String title)
  {
    super(title);
    setIconImage(Resources.loadIcon("img/icon.png").getImage());

    if(current != null) current.dispose();
    current = this;

    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    addWindowListener(this);
  }

  public void windowOpened(WindowEvent event) {}
  public void windowClosing(WindowEvent event) {
    dispose();
    current = null;
  }
  public void windowClosed(WindowEvent event) {}
  public void windowIconified(WindowEvent event) {}
  public void windowDeiconified(WindowEvent event) {}
  public void windowActivated(WindowEvent event) {}
  public void windowDeactivated(WindowEvent event) {}
}
