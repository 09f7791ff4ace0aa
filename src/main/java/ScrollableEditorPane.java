import javax.swing.JScrollPane;

//------------------------------------------------------------------------------

class ScrollableEditorPane extends JScrollPane
//-------------------------------------------
{
  WrappedTextArea  editor;

  //---------------------------------------------------------------------------

  public ScrollableEditorPane(String caption, int cols, int rows,
    int scrollBarsFlags, int policyFlags)
  //----------------------------------------------------------------------
  {
    // JScrollPane takes the vertical policy first and the horizontal second; the editor's flag is
    // true exactly when horizontal scrolling is never allowed.
    super(scrollBarsFlags, policyFlags);

    editor = new WrappedTextArea(caption, cols, rows,
      policyFlags == JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

    super.setViewportView(editor);
  } // ScrollableEditorPane

} // ScrollableEditorPane
