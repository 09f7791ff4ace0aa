/*
 * Checks Config's settings lookup and file history by putting fresh TableReaders into
 * Config.settings and Config.history, then restoring the originals after each test.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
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
  public void aMissingSettingReadsZero()
  {
    Config.settings = new TableReader("./config/settings", 2);
    assertEquals(0, Config.getInt("NoSuchKey"));
  }

  @Test
  public void historyKeepsFiveNewestFirstWithoutRepeatingTheNewest()
  {
    Config.history = new TableReader(new File(dir, "filehist").getPath(), 1);
    for (int i = 1; i <= 6; i++)
      Config.pushHistory("/f" + i + ".jvd");
    // Pushing the newest file again must not add a second entry.
    Config.pushHistory("/f6.jvd");

    // A new reader rereads the file, so the checks see what pushHistory saved to disk.
    Config.history = new TableReader(new File(dir, "filehist").getPath(), 1);
    assertEquals(5, Config.historyCount());
    assertEquals("/f6.jvd", Config.getHistory(0));
    assertEquals("/f2.jvd", Config.getHistory(4));
  }
}
