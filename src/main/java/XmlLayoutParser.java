/*
 * Builds the editor's cell tree from a tag-based layout file. parse reads tokens and sends opening
 * tags to startElement, name=value pairs to setAttribute, text after a tag to setPropertyValue,
 * closing tags to endElement and '/>' to endComponent. The shared fields carry the walk. container
 * is the parent that receives new cells, and result is the cell that attributes apply to. depth
 * counts container nesting, and propertyName and propertyValue hold a pending property. The first
 * element must be a jpanel, since only that sets container to the GUI root.
 */
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.io.File;
import java.io.IOException;

//-----------------------------------------------------------------------------

public class XmlLayoutParser
//-----------------------------------------------------------------------------
{
  /**
   * Opened on the file in the constructor and closed by parse in every case.
   */
  FieldReader tokenizer;

  /**
   * Incremented by each jpanel, jtabbedpane or jsplitpane start and decremented by their ends; its
   * parity picks the flag for new nested panels.
   */
  int         depth          = 0;
  TreeNodeCell container  = null;
  Cell        result = null;

  /**
   * propertyName is non-null only between a property start tag and its end; it switches
   * setAttribute and setPropertyValue into property mode.
   */
  String      propertyName   = null, propertyValue = null;

  //---------------------------------------------------------------------------

  public XmlLayoutParser(String fileName)
    throws IOException
  //--------------------------------------
  {
    tokenizer = new FieldReader(new File(fileName), " \n\r", "<>=/", "/><=",
      "\"'");
  } // XmlLayoutParser

  //---------------------------------------------------------------------------

  public void startElement(String elementName)
  //------------------------------------------
  {
    String name = elementName.trim();

    if (name.compareTo("jpanel") == 0)
    {
      // The first panel reuses the GUI root rather than creating a cell, so the file's outer panel
      // becomes the root.
      if (container == null)
      {
        container = gui.rootContainer;
        result    = container;
      } // if ...
      else
      {
        // Nested panels alternate the flag by depth: at depth 1 the new panel gets false, at depth
        // 2 true, and so on.
        result    = new GridPanel(depth % 2 == 0, 5, 5);

        // Container elements are attached and then become the parent for everything up to their
        // end tag.
        container.addChild(result);
        container = (TreeNodeCell)result;
      } // if ...

      depth++;
    } // if ...
    else
    if (name.compareTo("jtabbedpane") == 0)
    {
      result    = new TabPaneComponent(5, 5);

      container.addChild(result);
      container = (TreeNodeCell)result;
      depth++;
    } // if ...
    else
    if (name.compareTo("jsplitpane") == 0)
    {
      result    = new SplitPaneItem(5, 5);

      container.addChild(result);
      container = (TreeNodeCell)result;
      depth++;
    } // if ...
    else
    if (name.compareTo("jbutton") == 0)
    {
      // Leaf components are attached but do not replace container, so their attributes go to
      // result while siblings still go to the same parent.
      result    = new CountedButton();
      container.addChild(result);
    } // if ...
    else
    if (name.compareTo("jtogglebutton") == 0)
    {
      result = new ToggleButtonItem();
      container.addChild(result);
    } // if ...
    else
    if (name.compareTo("jcheckbox") == 0)
    {
      result = new CheckBoxElement();
      container.addChild(result);
    } // if ...
    else
    if (name.compareTo("jtextfield") == 0)
    {
      result = new TextFieldType();
      container.addChild(result);
    } // if ...
    else
    if (name.compareTo("jtextarea") == 0)
    {
      result = new TextAreaComponent();
      container.addChild(result);
    } // if ...
    else
    if (name.compareTo("jlabel") == 0)
    {
      result = new LabelItem();
      container.addChild(result);
    } // if ...
    else
    if (name.compareTo("jtable") == 0)
    {
      result = new TableItem();
      container.addChild(result);
    } // if ...
    else
    if (name.compareTo("jcombobox") == 0)
    {
      result = new ComboBoxType();
      container.addChild(result);
    } // if ...
    else
    if (name.compareTo("jlist") == 0)
    {
      result = new ListElement();
      container.addChild(result);
    } // if ...
    else
    if (name.compareTo("jtree") == 0)
    {
      result = new TreeItem();
      container.addChild(result);
    } // if ...
    else
    if (name.compareTo("jslider") == 0)
    {
      result = new SliderItem();
      container.addChild(result);
    } // if ...
    else
    if (name.compareTo("jprogressbar") == 0)
    {
      result = new ProgressBarElement();
      container.addChild(result);
    } // if ...
    else
    if (name.compareTo("jradiobutton") == 0)
    {
      result = new RadioButtonComponent();
      container.addChild(result);
    } // if ...
    else
    if (name.compareTo("property") == 0)
    {
      // Property mode keeps result on the enclosing component, so the property is applied to it.
      propertyName = "";
    } // if ...
    else
    {
      // Unknown start tags leave container and result unchanged, so their attributes go to the
      // previous result.
      System.out.println("Unknown element type:" + name);
    } // if ...
  } //  startElement

  //---------------------------------------------------------------------------

  public void endElement(String elementName)
  //----------------------------------------
  {
    if (elementName.compareTo("jpanel") == 0)
    {
      // Closing a nested panel climbs to its owner, relayouts that owner and makes it the current
      // result.
      if (container != gui.rootContainer)
      {
        container = container.getOwner();
        container.relayout(result);
        result    = container;

      } // if ...
      else
      {
        // Closing the root panel leaves container on the root and selects it.
        gui.setSelectedComponent(container);
      } // if ...

      depth--;
    } // if ...
    else
    if (elementName.compareTo("jtabbedpane") == 0)
    {
      // Up to two tabs are detached from the front, each only if the pane still has a tab; the
      // component at index 0 is cast to Cell.
      if (((TabPaneComponent)container).tab
        .getTabCount() > 0)
        ((TabPaneComponent)container).detach((Cell)
          ((TabPaneComponent) container).tab.
          getComponentAt(0));

      if (((TabPaneComponent)container).tab
        .getTabCount() > 0)
        ((TabPaneComponent)container).detach((Cell)
          ((TabPaneComponent) container).tab.
          getComponentAt(0));

      // As with panels, control then returns to the pane's owner.
      container = container.getOwner();
      container.relayout(result);
      result    = container;

      depth--;
    } // if ...
    else
    if (elementName.compareTo("jsplitpane") == 0)
    {
      container = container.getOwner();
      container.relayout(result);
      result    = container;

      depth--;
    } // if ...
    else
    if ((elementName.compareTo("jbutton") == 0)
      || (elementName.compareTo("jtogglebutton") == 0)
      || (elementName.compareTo("jcheckbox") == 0)
      || (elementName.compareTo("jtextfield") == 0)
      || (elementName.compareTo("jtextarea") == 0)
      || (elementName.compareTo("jlabel") == 0)
      || (elementName.compareTo("jtable") == 0)
      || (elementName.compareTo("jcombobox") == 0)
      || (elementName.compareTo("jlist") == 0)
      || (elementName.compareTo("jtree") == 0)
      || (elementName.compareTo("jslider") == 0)
      || (elementName.compareTo("jprogressbar") == 0)
      || (elementName.compareTo("jradiobutton") == 0))
    {
      // A leaf end relayouts the current container with the leaf and steps result up to the leaf's
      // owner.
      container.relayout(result);
      result = result.getOwner();
    } // if ...
    else
    if (elementName.compareTo("property") == 0)
    {
      // Applies the collected name and text to result's content, then leaves property mode by
      // clearing both.
      Bean.setPropertyFromString(result.content, propertyName,
        propertyValue);

      propertyName  = null;
      propertyValue = null;
    } // if ...
    else
    {
      System.out.println("Unknown element type (END):" + elementName);
    } // if ...
  } // endElement

  //---------------------------------------------------------------------------

  public void endComponent()
  //------------------------
  {
    // Handles a tag closed with '/>' the same way as a leaf end tag.
    container.relayout(result);
    result = result.getOwner();
  } // endComponent

  //---------------------------------------------------------------------------

  public void setAttribute(String attrName, String attrValue)
  //---------------------------------------------------------
  {
    // In property mode only the name attribute counts; anything else is dropped without a message.
    if (propertyName != null)
    {
      if (attrName.compareTo("name") == 0)
        propertyName  = attrValue;
    } // if ...
    else
    {
      // Unparsable numbers fall back to defaults: x, y and wy to 0, dx, dy and wx to 1, fill to
      // BOTH and anchor to NORTH.
      if (attrName.compareTo("x") == 0)
      {
        try
        {
          result.getState().x = Integer.valueOf(attrValue);
        } // try
        catch (NumberFormatException e)
        {
          result.getState().x = 0;
        } // catch
      } // if ...
      else
      if (attrName.compareTo("y") == 0)
      {
        try
        {
          result.getState().y = Integer.valueOf(attrValue);
        } // try
        catch (NumberFormatException e)
        {
          result.getState().y = 0;
        } // catch
      } // if ...
      else
      if (attrName.compareTo("dx") == 0)
      {
        try
        {
          result.getState().dx = Integer.valueOf(attrValue);
        } // try
        catch (NumberFormatException e)
        {
          result.getState().dx = 1;
        } // catch
      } // if ...
      else
      if (attrName.compareTo("dy") == 0)
      {
        try
        {
          result.getState().dy = Integer.valueOf(attrValue);
        } // try
        catch (NumberFormatException e)
        {
          result.getState().dy = 1;
        } // catch
      } // if ...
      else
      if (attrName.compareTo("wx") == 0)
      {
        try
        {
          result.getState().wx = Integer.valueOf(attrValue);
        } // try
        catch (NumberFormatException e)
        {
          result.getState().wx = 1;
        } // catch
      } // if ...
      else
      if (attrName.compareTo("wy") == 0)
      {
        try
        {
          result.getState().wy = Integer.valueOf(attrValue);
        } // try
        catch (NumberFormatException e)
        {
          result.getState().wy = 0;
        } // catch
      } // if ...
      else
      if (attrName.compareTo("fill") == 0)
      {
        try
        {
          result.getState().fill = Integer.valueOf(attrValue);
        } // try
        catch (NumberFormatException e)
        {
          result.getState().fill = GridBagConstraints.BOTH;
        } // catch
      } // if ...
      else
      if (attrName.compareTo("anchor") == 0)
      {
        try
        {
          result.getState().anchor = Integer.valueOf(attrValue);
        } // try
        catch (NumberFormatException e)
        {
          result.getState().anchor = GridBagConstraints.NORTH;
        } // catch
      } // if ...
      else
      if (attrName.compareTo("name") == 0)
      {
        // A name made of the base name plus a number moves the type's naming index past it. For a
        // check box with base "Box" and index 3, loading "Box7" sets the index to 8, "Box2" leaves
        // it at 3 and "BoxA" is ignored. The name is set in every case.
        String prefix = result.getBaseName();

        if (attrValue.length() > prefix.length()
          && attrValue.substring(0, prefix.length()).compareTo(prefix) == 0)
          try
          {
            int suffix = Integer.parseInt(attrValue.substring(prefix.length()));

            if (suffix >= result.getIndex())
              result.setIndex(suffix + 1);
          } // try
          catch (NumberFormatException e)
          { } // catch

        result.setName(attrValue);
      } // if ...
      else
      if (attrName.compareTo("title") == 0)
        result.setTitle(attrValue);
      else
      if (attrName.compareTo("bordered") == 0)
        try
        {
          // Flags are read as integers: any nonzero value is true, and 0 or non-numeric text is
          // false.
          result.setBordered(Integer.valueOf(attrValue).intValue() != 0);
        } // try
        catch (NumberFormatException e)
        { result.setBordered(false); } // catch
      else
      if (attrName.compareTo("class") == 0)
        try
        {
          result.setClassFlag(Integer.valueOf(attrValue).intValue() != 0);
        } // try
        catch (NumberFormatException e)
        { result.setClassFlag(false); } // catch
      else
      if (attrName.compareTo("scrollbars") == 0)
        try
        {
          result.setScrollable(Integer.valueOf(attrValue).intValue() != 0);
        } // try
        catch (NumberFormatException e)
        { result.setScrollable(false); } // catch
      else
      if (attrName.compareTo("maxx") == 0)
        try
        {
          // Grid size defaults to 5 when the value is not a number.
          result.setGridX(Integer.valueOf(attrValue).intValue());
        } // try
        catch (NumberFormatException e)
        { result.setGridX(5); } // catch
      else
      if (attrName.compareTo("maxy") == 0)
        try
        {
          result.setGridY(Integer.valueOf(attrValue).intValue());
        } // try
        catch (NumberFormatException e)
        { result.setGridY(5); } // catch
      else
      if (attrName.compareTo("insets") == 0)
      {
        result.getState().insets = Bean.parseInsets(attrValue);
      } // if ...
      else
      {
        // Unknown attributes are reported on standard output and otherwise ignored.
        System.out.println("Unknown attribute:" + attrName + " (="
          + attrValue + ")");
      } // if ...
    } // if ...
  } // setAttribute

  //---------------------------------------------------------------------------

  public void setPropertyValue(String attrValue)
  //--------------------------------------------
  {
    // Text outside property mode, such as text after a component tag, is ignored.
    if (propertyName != null)
      propertyValue = Bean.parseXmlText(attrValue);
  } // setPropertyValue

  //---------------------------------------------------------------------------

  public void onComment(String attrValue)
  //--------------------------------------
  {

  } // onComment

  //---------------------------------------------------------------------------

  public void parse()
    throws IOException
  //----------------------------------
  {
    String token, attrName = "", attrValue = "";
    Cursor prevCursor;

    // The wait cursor and disabled layout last for the whole parse; both are restored at the end,
    // also after a read error, and the file is closed.
    prevCursor = gui.frame.getCursor();
    gui.frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    gui.setLayoutEnabled(false);
    gui.selectedComponent = null;

    try
    {
      // The first line is consumed before the loop, so it is never read as an element.
      tokenizer.readLine();

      while (tokenizer.available() != 0)
      {
        token = tokenizer.readField();

        // Tokens before a '<' are skipped.
        if (token.compareTo("<") == 0)
        {
          token = tokenizer.readField();

          // '<' followed by '/' is an end tag, and the next field is its name.
          if (token.compareTo("/") == 0)
            endElement(tokenizer.readField());
          else
            {
              // Otherwise the token is the element name, and fields are read until the tag closes
              // with '>' or '/>'.
              startElement(token);

              while (true)
              {
                token = tokenizer.readField();

                // Empty tokens are skipped; at the end of the file the tag is left open.
                if (token.length() == 0)
                {
                  if (tokenizer.available() == 0)
                    break;
                  continue;
                } // if ...

                if ((token.compareTo(">") != 0) && (token.compareTo("/") != 0))
                {
                  attrName  = token;
                  token     = tokenizer.readField();

                  // A name must be followed by '='; otherwise it and the next token are passed to
                  // onComment, which discards the message.
                  if (token.compareTo("=") == 0)
                  {
                    attrValue = tokenizer.readField();
                    setAttribute(attrName, attrValue);
                  } // if ...
                  else
                  {
                    onComment("Wrong attribute." + attrName + "." + token + "."
                      + attrValue);
                  } // if ...

                  continue;
                } // if ...

                if ((token.compareTo(">") == 0) || (token.compareTo("/") == 0))
                {
                  if (token.compareTo("/") == 0)
                  {
                    token = tokenizer.readField();

                    // Only '/>' ends a component; '/' followed by anything else is reported as
                    // wrong and endComponent is not called.
                    if (token.compareTo(">") != 0)
                      onComment("Wrong " + token);
                    else
                      endComponent();

                    break;
                  } // if ...

                  // After '>' one word is read with readWord and, if non-empty, offered as a
                  // property value.
                  token = tokenizer.readWord();

                  if (token.length() > 0)
                    setPropertyValue(token);

                  break;
                } // if ...
              } // while ...
            } // if ...
        } // if ...
      } // while ...

      // The undo history is cleared only after a complete read; a read error skips this but still
      // reaches the finally block.
      UndoManager.clear();
    } // try
    finally
    {
      tokenizer.close();
      gui.setLayoutEnabled(true);
      gui.frame.setCursor(prevCursor);
    } // finally
  } // parse

} // XmlLayoutParser
