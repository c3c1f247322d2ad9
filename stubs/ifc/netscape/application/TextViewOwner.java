/*
 * Stand-in for the Netscape IFC interface netscape.application.TextViewOwner,
 * written on java.awt from the program's callers (not from IFC's sources).
 */
package netscape.application;

/**
 * Told by a TextView about editing, text, attribute and selection changes.
 */
public interface TextViewOwner
{
    public void textEditingDidBegin(TextView textView);
    public void textEditingDidEnd(TextView textView);
    public void textWillChange(TextView textView, Range range);
    public void textDidChange(TextView textView, Range range);
    public void attributesWillChange(TextView textView, Range range);
    public void attributesDidChange(TextView textView, Range range);
    public void selectionDidChange(TextView textView);
    public void linkWasSelected(TextView textView, Range range, String url);
}
