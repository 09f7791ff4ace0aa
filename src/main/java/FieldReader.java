import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PushbackInputStream;

/**
 * Tokenizer over a file with a one-byte pushback buffer; every path unreads at most one byte
 * before the next read.
 */
class FieldReader extends PushbackInputStream
{
	// stop chars less flexible example: ^a 
	// stop char stop reading even if no space precedes them
	String delimiters;
	String stopChars;
	String endChars;
	String quotes;

	// read until a stop word is found
	public String readWord() throws IOException
	{
	  String result = "";
	  boolean stop = false;
	  boolean quoted = false;
	  int qchar = ' ';
		
	  // available() of 0 is treated as end of input.
	  while (this.available() != 0 && stop == false)
    {
      boolean foundq = false;
      
      // read a character
      int c = this.read();
      
      // if char is quote
      if (quotes.indexOf(c) != -1 && (quoted == false || (quoted == true && c == qchar)))
      {
        // negate the state
        quoted = !quoted;
        qchar = c;
        
        if (quoted == false)
        {
          stop = true;
        }
        else
        {
          // ignore the corresponding char
          foundq = true; 
        }
      }
      
      if (stop == false && foundq == false)
      {
        // check if the next word is a stop word
        if (delimiters.indexOf(c) != -1 && c != ' ' && quoted == false)
        {
          // read a character
          int l = this.read();
          
          // push l back
          if (l != -1)
            this.unread(l);
          
          if (delimiters.indexOf(l) == -1)
          {
            // stop reading data
            stop = true;
          }
        }
        else if (stopChars.indexOf(c) != -1 && quoted == false)
        {
          // push c back
          this.unread(c);

          stop = true;
        }
        else
        {
          // append the char
          result = result + (char)c;
          
          // read next char
          int l = this.read();

          // push l back
          if (l != -1)
            this.unread(l);
          
          // check if c ends a word
          if (endChars.indexOf(l) != -1 && quoted == false)
            stop = true;
        }
      }
    }
    
    return result;
  }

  public FieldReader(File f, String delim, String stop, String lead, String quot) throws IOException
  {
    super(new FileInputStream(f));

    delimiters = delim;
    stopChars = stop;
    // Quotes are included in endChars so an opening quote ends the preceding token.
    endChars = lead + quot;
    quotes = quot;
  }
  
	public String readField() throws IOException
	{
    String result = "";
    boolean stop = false;
    boolean quoted = false;
    int qchar = ' ';
	  
    while (this.available() != 0 && stop == false)
    {
      boolean foundq = false;
      
      // read a character
      int c = this.read();
      
      // if char is quote
      if (quotes.indexOf(c) != -1 && (quoted == false || (quoted == true && c == qchar)))
      {
        // negate the state
        quoted = !quoted;
        qchar = c;
        
        if (quoted == false)
        {
          stop = true;
        }
        else
        {
          // ignore the corresponding char
          foundq = true; 
        }
      }
      
      if (stop == false && foundq == false)
      {
        // check if the next word is a stop word
        if (delimiters.indexOf(c) != -1 && quoted == false)
        {
          // read a character
          int l = this.read();
          
          // push l back
          if (l != -1)
            this.unread(l);
          
          if (delimiters.indexOf(l) == -1)
          {
            // stop reading data
            stop = true;
          }
        }
        else
        {
          // append the char
          result = result + (char)c;
          
          // Unlike readWord, readField keeps the stop char as the last character of the field.
          if (stopChars.indexOf(c) != -1 && quoted == false)
          {
            stop = true;
          }
          else
          {
            // read next char
            int l = this.read();
          
            // push l back
            if (l != -1)
              this.unread(l);
          
            // check if c ends a word
            if (endChars.indexOf(l) != -1 && quoted == false)
              stop = true;
          }
        }
      }
   }
  
   return result;
	}

  public String readLine() throws IOException
  {
    String result = "";
    boolean stop = false;
    
    while (this.available() != 0 && stop == false)
    {
      // read a character
      int c = this.read();
      
      // Stops at CR or LF alone, so for "a\r\nb" successive calls return "a", "" and "b".
      if (c == 0xa || c == 0xd)
      {
        stop = true;
      }
      else
      {
        result = result + (char)c;
      }
    }
    
    return result;
  }
}
