/*
 * Scroll pane whose viewport shows a WrappedTextArea built from the given caption, rows and
 * columns, using the given scrollbar policies.
 */
import javax.swing.JScrollPane;

//------------------------------------------------------------------------------

class ScrollableEditorPane extends JScrollPane
//-------------------------------------------
{
  WrappedTextArea  editor;

  //---------------------------------------------------------------------------

  public ScrollableEditorPane(String caption, int rows, int cols,
    int verticalPolicy, int horizontalPolicy)
  //----------------------------------------------------------------------
  {
    // The editor's flag is true exactly when horizontal scrolling is never allowed.
    super(verticalPolicy, horizontalPolicy);

    editor = new WrappedTextArea(caption, rows, cols,
      horizontalPolicy == JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

    // Installs the editor as the scrolled view; the field keeps it reachable.
    super.setViewportView(editor);
  } // ScrollableEditorPane

} // ScrollableEditorPane
