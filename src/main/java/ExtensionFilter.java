/*
 * File chooser filter that accepts every directory and any file whose name ends with the given
 * extension, compared case-sensitively. Its description is the extension after a star.
 */
import java.io.File;

import javax.swing.filechooser.FileFilter;

class ExtensionFilter extends FileFilter
{
  String extension = "";
  public ExtensionFilter(String ext)
  {
    super();
    this.extension = ext;
  }

  public boolean accept(File f)
  {
    if(f.isDirectory()) return true;
    String fileName = f.getName();
    if(fileName.length() < extension.length()) return false;
    if(fileName.substring(fileName.length() - extension.length()).compareTo(extension) == 0)
        return true;
    else return false;
  }
  public String getDescription()
  {
    return "*" + extension;
  }
}
