import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ConfigTest
{
  File dir;
  TableReader settings, history;

  @Before
  public void setUp() throws Exception
  {
    dir = Files.createTempDirectory("config").toFile();
    settings = Config.settings;
    history = Config.history;
  }

  @After
  public void tearDown()
  {
    Config.settings = settings;
    Config.history = history;
  }

  @Test
  public void readsTheShippedSettings()
  {
    Config.settings = new TableReader("./config/settings", 2);
    assertEquals(3, Config.getInt("TabSize"));
    assertEquals(20, Config.getInt("BuildAreaInitX"));
    assertEquals(0, Config.getInt("NoSuchKey"));
  }

  @Test
  public void aSetValueIsReadBackFromTheFile() throws Exception
  {
    File copy = new File(dir, "sub/settings");
    Config.settings = new TableReader(copy.getPath(), 2);
    Config.setInt("TabSize", 5);
    Config.setInt("TabSize", 7);
    Config.setInt("CommentStyle", 2);

    Config.settings = new TableReader(copy.getPath(), 2);
    assertEquals(7, Config.getInt("TabSize"));
    assertEquals(2, Config.getInt("CommentStyle"));
    assertEquals(2, Config.settings.rowCount());
  }

  @Test
  public void historyKeepsFiveNewestFirstWithoutRepeatingTheNewest()
  {
    Config.history = new TableReader(new File(dir, "filehist").getPath(), 1);
    for (int i = 1; i <= 6; i++)
      Config.pushHistory("/f" + i + ".jvd");
    Config.pushHistory("/f6.jvd");

    Config.history = new TableReader(new File(dir, "filehist").getPath(), 1);
    assertEquals(5, Config.historyCount());
    assertEquals("/f6.jvd", Config.getHistory(0));
    assertEquals("/f2.jvd", Config.getHistory(4));
  }

  @Test
  public void aTableFileEndingInANewlineIsReadWhole() throws Exception
  {
    File f = new File(dir, "1.hlp");
    FileWriter out = new FileWriter(f);
    out.write("0^0^1^1^1^0^B^NW^Some text^TEXT^^\n1^2^1^1^0^0^N^C^Next^LINK^2^\n");
    out.close();

    TableReader t = new TableReader(f.getPath(), 11);
    assertEquals(2, t.getRowCount());
    assertEquals("Some text", t.getString(0, 8));
    assertEquals("", t.getString(0, 10));
    assertEquals(2, t.getInt(1, 10));
  }
}
