import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 *    Loads icon resources and checks for the existence of files.
 */
public class Resources {
  static URL lastUrl = null;
  
  public static ImageIcon loadIcon(String fileName) {
    // The argument is used as a file path, not as a class path resource.
    return new ImageIcon(fileName);
  }
  
  public static boolean fileExists(String fileName) {
    File f = new File(fileName);
    return f.exists();
  }
}
