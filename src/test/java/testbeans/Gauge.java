package testbeans;

import javax.swing.JLabel;

/** A small bean for the tests: Ui packs it into a jar in beans/ before the program starts. */
public class Gauge extends JLabel
{
  public Gauge()
  {
    super("gauge");
  }
}
