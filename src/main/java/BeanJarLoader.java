import java.awt.Component;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

// ----------------------------------------------------------------------------
// Class: BeanJarLoader
//
// Description: This helper class loads user defined beans into the
// application even if they aren't specified in the classpath. It
// scans for JAR files within the directory specified in the class
// constructor. Every JAR entry whose manifest attribute 'Java-Bean'
// is set to 'True' and whose class is a java.awt.Component is added
// to the list. Methods give the count of loaded beans, the bean
// information by index and the bean names.
public class BeanJarLoader
// ----------------------------------------------------------------------------
{
    // This string is specifying the directory name where to look for the JAR files
    String directory;

    // This vector will contain list of loaded bean informational containers
    Vector beans;

    // The file filter to look up for JAR files only (".jar")
    FilenameFilter jarFilter = new FilenameFilter() {

        // A name must be longer than four characters, so a file called just ".jar" is rejected.
        // The match is case sensitive, so "X.JAR" is skipped.
        public boolean accept(File dir, String name) {
            if (name.length() > 4)
                return (name.substring(name.length() - 4).compareTo(".jar") == 0);
            return false;

        }
    };

    // ------------------------------------------------------------------------
    // Constructor sets up class variables and starts directory scanning and
    // beans loading.
    public BeanJarLoader(String directory) {
        this.directory = directory;
        beans = new Vector();
        scanDirectory();
    }
    // ------------------------------------------------------------------------

    // ------------------------------------------------------------------------
    // Scans the specified directory for JAR files. Makes it if directory doesn't exist.
    private void scanDirectory() {
        File f = new File(directory);
        // A missing directory is created before it is listed.
        if (!f.exists())
            f.mkdirs();
        String[] filenames = f.list(jarFilter);
        for (int i = 0; i < filenames.length; i++) {
            // The path is joined with "/", e.g. "beans" and "a.jar" give "beans/a.jar".
            loadJar(directory + "/" + filenames[i]);
        }
    }
    // ------------------------------------------------------------------------

    // ------------------------------------------------------------------------
    // Loads beans information out of the specified JAR file
    private void loadJar(String filename) {
        File jarFile = null;
        jarFile = new File(filename);
        URL[] classpath = new URL[1];
        try {
            classpath[0] = jarFile.toURL();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Each JAR gets its own class loader, and that loader also becomes the current thread's
        // context class loader. After a scan the context loader is the one for the last JAR
        // listed.
        URLClassLoader classLoader = new URLClassLoader(classpath);
        Thread.currentThread().setContextClassLoader(classLoader);
        try (JarFile jar = new JarFile(filename)) {
            Enumeration entries = jar.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                JarEntry je = (JarEntry) jar.getJarEntry(entry.getName());
                boolean isJavaBean = false;
                // Only entries whose own manifest attributes set Java-Bean to exactly "True" are
                // considered; the match is case sensitive.
                if (je.getAttributes() != null) {
                    String v = je.getAttributes().getValue("Java-Bean");
                    if (v != null && v.compareTo("True") == 0)
                        isJavaBean = true;
                }
                if (isJavaBean) {
                    try {
                        // strip the ".class" suffix from the entry name
                        String className = je.getName().replace('/', '.').replace('\\', '.');
                        if (className.length() > 6)
                            className = className.substring(0, className.length() - 6);
                        BeanEntry bean = new BeanEntry(classLoader.loadClass(className));
                        // Classes that are not Components are loaded but not listed.
                        if (Component.class.isAssignableFrom(bean.beanClass)) {
                            beans.add(bean);
                        }
                    }
                    catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    // ------------------------------------------------------------------------

    // ------------------------------------------------------------------------
    // Returns number of loaded beans
    public int getBeanCount() {
        return beans.size();
    }
    // ------------------------------------------------------------------------

    // ------------------------------------------------------------------------
    // Returns a specific bean information by index
    public BeanEntry getBean(int index) {
        return (BeanEntry) beans.get(index);
    }
    // ------------------------------------------------------------------------

    // ------------------------------------------------------------------------
    // getBeanNames
    // Returns the names of the loaded beans, preceded by "-"
    public String[] getBeanNames() {
        // Slot 0 holds "-", so bean i sits at index i + 1. For example, two beans give {"-",
        // first, second}, and no beans give {"-"}.
        String[] result = new String[getBeanCount() + 1];
        result[0] = "-";
        for (int i = 0; i < this.getBeanCount(); i++)
            result[i + 1] = getBean(i).name;
        return result;
    }
    // ------------------------------------------------------------------------
}
