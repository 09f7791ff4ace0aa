import java.io.IOException;

/**
 * Stand-in for the browser launcher the program calls: a small replacement with the one call its
 * callers use. It hands the URL on to BrowserLauncher2 (edu.stanford.ejalbert) and turns that
 * library's checked exceptions into the IOException the callers catch.
 */
class BrowserLauncher
{
  static void openURL(String url) throws IOException
  {
    try
    {
      edu.stanford.ejalbert.BrowserLauncher.openURL(url);
    }
    catch (Exception e)
    {
      // Most callers ignore the failure, so it is logged here.
      Log.printError("Can't open " + url + ": ", e);
      throw new IOException("Can't open " + url, e);
    }
  }
}
