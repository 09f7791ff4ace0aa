import javax.swing.JTextArea;

class WrappedTextArea extends JTextArea
/**
 *  Text area that knows how to set and return the text
 *  with line separators replaced.
 */
{

	public WrappedTextArea(String text, int rows, int columns, boolean wrap)
    {
		super(text, rows, columns);
        setLineWrap(wrap);
        setWrapStyleWord(true);
	}

    /**
     * Newlines are read out as '|' and written back as newlines. Any '|' passed to setText
     * therefore returns as a line break.
     */
    public String getText()
    {
        return(super.getText().replace('\n', '|'));
    }

    public void setText(String text)
    {
        // A null text throws here.
        super.setText(text.replace('|', '\n'));
    }


}
