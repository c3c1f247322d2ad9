/*
 * Edits a media item's text in a TextView that is either restored from archived bytes in the
 * item's data or built fresh from the item's text, font, size and color fields. With no data and
 * no text, an editable editor shows a placeholder picture instead. The standard constructor wraps
 * the view in a scroll group, and the other form adds it directly. activate() creates an empty
 * view on demand, focuses it and marks the item dirty. saveData() archives the view back into the
 * item. As the view's owner and filter, the editor forwards editing-start to its owner and admits
 * keys only while editable.
 */
package binary.familynet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import netscape.application.Application;
import netscape.application.Color;
import netscape.application.Font;
import netscape.application.Graphics;
import netscape.application.KeyEvent;
import netscape.application.Picture;
import netscape.application.Range;
import netscape.application.Rect;
import netscape.application.ScrollBar;
import netscape.application.Target;
import netscape.application.TextFilter;
import netscape.application.TextItemScrollGroup;
import netscape.application.TextParagraphFormat;
import netscape.application.TextView;
import netscape.application.TextViewOwner;
import netscape.util.Archiver;
import netscape.util.CodingException;
import netscape.util.Unarchiver;
import netscape.util.Vector;

public class TextItemEditor extends ItemEditor implements TextViewOwner, TextFilter
{
    protected TextItemScrollGroup scrollingPanel;
    protected TextView textview;
	protected boolean transparent;
   
    public TextItemEditor(Target target, MediaItem item)
    {
        // Passes standard=true, so the text view sits inside a scroll group.
        this(target, item, true);
    }

    public TextItemEditor(Target target, MediaItem item, boolean standard)
    {
        super(target, item.getBoundingRect(), item);
        scrollingPanel = null;
        textview = null;
        Rect bounds = item.getBoundingRect();
        // The scroll group must exist before createTextField runs, because the margin, default
        // text color and placement of the view all depend on whether it is non-null.
        if(standard)
            createScrollingPanel(bounds);
        byte data[] = item.getData();
		// Loading resets the dirty flag, and only activate() sets it again.
		item.setDirty(false);
        // Empty data means there is no archived view, so the item's plain text is used instead. If
        // that is empty too, the placeholder appears only when the editor is editable.
        if(data.length == 0)
        {
            String text = item.getTextData();
            if(text.length() > 0)
                createTextField(text);
            else
            if(getEditable())
                setClickImage();
        } else
        {
            try
            {
                // Archived bytes take precedence over the text field. If reading fails, textview
                // stays null and the placeholder is shown even when not editable.
                createTextField(data);
            }
            catch(CodingException e)
            {
                e.printStackTrace();
                setClickImage();
            }           
        }
    }

	protected void setClickImage() {
		setImage(Picture.pictureFromImage(((MainApp) Application.application()).getLoader().getImage("images/Bulletin Editor/Media Items/addtextbox.gif")));
	}

	protected void createScrollingPanel(Rect bounds) {
		scrollingPanel = new TextItemScrollGroup(1, 1, bounds.width - 4, bounds.height - 5, 1);
		scrollingPanel.setVertScrollBarDisplay(2);
		scrollingPanel.setHorizScrollBarDisplay(0);
		scrollingPanel.setBorder(null);
	}

    private void createTextField(byte data[]) throws CodingException
    {
        try
        {
            // An IOException is swallowed here, which leaves textview null with nothing added to
            // the editor.
            textview = (TextView) Unarchiver.readObject(
                new ByteArrayInputStream(data));
            putTextViewIntoEditor(getMediaItem());
        }
        catch(IOException ignored) { }
    }

    protected void createTextField(String text)
    {
        MediaItem item = getMediaItem();
        setImage(null);
        // The view is inset 3 px on every side of the editor. A 200x100 editor gives a view at
        // (3,3) that is 194x94.
        textview = new TextView(3, 3, bounds().width - 6, bounds().height - 6);
        // Uses the stored flag, so a setTransparent call made before the view exists still takes
        // effect.
        textview.setTransparent(transparent);
        TextParagraphFormat pf = (TextParagraphFormat)textview.defaultAttributes().get("ParagraphFormatKey");
        pf.setLeftMargin(5);
        // The right margin is 15 inside a scroll group and 6 without one. The left margin is 5 in
        // both cases.
        if(scrollingPanel != null)
            pf.setRightMargin(15);
        else
            pf.setRightMargin(6);
        textview.addDefaultAttribute("ParagraphFormatKey", pf);
        // An index above -1 selects a palette color. Otherwise the text is black in a scroll group
        // and blue without one.
        if(item.foreColorIndex > -1)
            textview.setTextColor(MediaItem.getColorByIndex(item.foreColorIndex));
        else
        if(scrollingPanel != null)
            textview.setTextColor(Color.black);
        else
            textview.setTextColor(Color.blue);
        // Unset fields fall back to Helvetica and size 12. For example, textFont "Times" with
        // textSize -1 gives Times plain 12, and a null font with size 18 gives Helvetica 18.
        if(item.textFont != null)
        {
            if(item.textSize > -1)
                textview.setFont(Font.fontNamed(item.textFont, Font.PLAIN, item.textSize));
            else
                textview.setFont(Font.fontNamed(item.textFont, Font.PLAIN, 12));
        } else
        if(item.textSize > -1)
            textview.setFont(Font.fontNamed("Helvetica", Font.PLAIN, item.textSize));
        else
            textview.setFont(Font.fontNamed("Helvetica", Font.PLAIN, 12));
        textview.setString(text);
        putTextViewIntoEditor(item);
    }

    private void putTextViewIntoEditor(MediaItem item)
    {
        // Registering as owner and filter routes editing callbacks and acceptsEvent calls to this
        // editor.
        textview.setOwner(this);
        textview.setFilter(this);
        // One color goes to the scroll group, the text view and the editor itself so the layers
        // match. It is the palette color for an index above -1, otherwise white.
        if(item.backColorIndex > -1)
        {
            if(scrollingPanel != null)
                scrollingPanel.setBackgroundColor(MediaItem.getColorByIndex(item.backColorIndex));
            textview.setBackgroundColor(MediaItem.getColorByIndex(item.backColorIndex));
			super.setBackgroundColor(MediaItem.getColorByIndex(item.backColorIndex));
        } else
        {
            if(scrollingPanel != null)
                scrollingPanel.setBackgroundColor(Color.white);
            textview.setBackgroundColor(Color.white);
			super.setBackgroundColor(Color.white);
        }
        if(scrollingPanel != null)
        {
            scrollingPanel.setContentView(textview);
            addSubview(scrollingPanel);
        } else
        {
            addSubview(textview);
        }
    }

    /**
     * Turning editing on with no view shows the placeholder. Turning it off leaves any placeholder
     * in place.
     */
    public void setEditable(boolean editable)
    {
        super.setEditable(editable);
        if(getEditable() && textview == null)
            setClickImage();
    }

    protected void activate()
    {
        // Creates an empty view lazily, focuses it and puts the caret at the end. For "hello" the
        // selection is the empty range 5..5. The item is marked dirty on activation even if
        // nothing is typed.
        if(getEditable()) {
			if (textview == null)
				createTextField("");
            textview.setEditable(true);
            textview.setFocusedView();
			int end = textview.string().length();
			textview.selectRange(Range.rangeFromIndices(end, end));
			super.getMediaItem().setDirty(true);
        } else
        {
			// When not editable, only focus is dropped, and only if a view exists.
			if(textview != null)
				textview.stopFocus();
        }
    }

    /**
     * Stores the flag for views created later, removes borders, and pushes the setting to any
     * existing text view and to the scroll group's scroll view.
     */
    public void setTransparent(boolean transparent)
    {
        this.transparent = transparent;
		setBorder(null);
		if (textview != null)
			textview.setTransparent(transparent);
		if (scrollingPanel != null) {
			scrollingPanel.scrollView().setTransparent(transparent);
			scrollingPanel.setBorder(null);
		}
    }

    public boolean isTransparent()
    {
        return transparent;
    }

    public void drawViewBackground(Graphics g)
    {
        if(!isTransparent())
            super.drawViewBackground(g);
    }

    public void saveData()
    {
		// Does nothing without a view. Owner and filter are detached only for the archiving, so
		// the view is written without this editor attached, and then reattached.
		if (textview != null) {
			textview.setOwner(null);
			textview.setFilter(null);
			try {
				ByteArrayOutputStream bs = new ByteArrayOutputStream();
				Archiver.writeObject(bs, textview);
				getMediaItem().setData(bs.toByteArray());
			}
			catch (IOException e) {}
			catch (CodingException ex) {
				ex.printStackTrace();
				getMediaItem().setData(new byte[0]);
			}
			textview.setOwner(this);
			textview.setFilter(this);
		}
    }

	public String getText() {
		return textview == null ? "" : textview.string();	
	}

    public void linkWasSelected(TextView textview, Range range, String string)
    {
    }

    public void textDidChange(TextView textview, Range range)
    {
    }

    public void textWillChange(TextView textview, Range range)
    {
    }

    public void attributesDidChange(TextView textview, Range range)
    {
    }

    public void attributesWillChange(TextView textview, Range range)
    {
    }

    public void selectionDidChange(TextView textview)
    {
    }

    public void textEditingDidEnd(TextView textview)
    {
    }

    public void textEditingDidBegin(TextView textview)
    {
        // The start of text editing is reported to the owner as a click on this editor.
        getOwner().performCommand("ItemEditor Clicked", this);
    }

    public ScrollBar getScrollBar()
    {
        // Requires the scroll group, which only the standard constructor creates.
        return scrollingPanel.getScrollBar();
    }

	public boolean acceptsEvent(Object item, KeyEvent event, Vector vector) {
		// Every key is accepted while editable and every key is refused otherwise.
		if (getEditable())
			return true;
		else
			return false;
	}
}
