package binary.familynet;

import binary.exceptions.Debug;

import netscape.application.Rect;

/**
 * Builds the fixed page templates for the bulletin editor. Each getLayoutN method creates items at
 * hard-coded positions, adds them to the owner's current Page, adds a matching editor to the given
 * PageView, and sizes that view to 499x415.
 */
public class TemplateLayout
{
   
   /**
    * Supplies the current page and is passed to every item editor created here.
    */
   BulletinEditor owner;
   
	TemplateLayout(BulletinEditor owner)
	{
      this.owner = owner;
	}
   
	/**
	 * Two images on the left, text top right, a comment bottom right, and the title. Items are
	 * appended to whatever the current page already holds; nothing is removed first, so applying a
	 * template twice doubles every item. The owner must have a current page, or the first
	 * addMediaItem throws NullPointerException.
	 */
	public void getLayout1Template(PageView page)
	{
		// get a reference to the current page from the bulletin editor
		Page templatePage = owner.getCurrentPage();
      
		// create an image mediaItem @ position 14,39 of size 230,170
		MediaItem mItem = new MediaItem(MediaItem.IMAGE_MEDIA, new Rect(14, 39, 230, 170));
		// This is the two-column grid most layouts use. The columns start at x 14 and 263 and are
		// 230 wide, which leaves a 19 px gutter (14 + 230 = 244) and ends at 493 inside the 499
		// page width. The rows start at y 39 and 235 and are 170 tall, so they end at 209 and 405.
		ItemEditor imgEd = new ImageItemEditor(owner, mItem);
      
		// add picture mediaItem to the page
		templatePage.addMediaItem(mItem);
      
		// add component the page view
		page.addEditor(imgEd);
      
		// set its editable
		imgEd.setEditable(true);
      
		// create an image mediaItem @ position 14,235 of size 230,170
		mItem = new MediaItem(MediaItem.IMAGE_MEDIA, new Rect(14, 235, 230, 170));
		imgEd = new ImageItemEditor(owner, mItem);
      
		// add picture mediaItem to the page
		templatePage.addMediaItem(mItem);
      
		// add component the page view
		page.addEditor(imgEd);
      
		// set its editable
		imgEd.setEditable(true);
      
		// create new text-item mediaItem
		mItem = new MediaItem(MediaItem.TEXT_MEDIA, new Rect(263, 39, 230, 170));
		// Text items take the page's font, colours and size as they are when the template is
		// applied, so they follow the page defaults of that moment.
		mItem.setTextFont(templatePage.getPageFont());
		mItem.setForecolor(templatePage.getPageForeColor());
		mItem.setBackcolor(templatePage.getPageBackColor());
		mItem.setTextSize(templatePage.getPageTextSize());
      
		// create corresponding textItemEditor
		TextItemEditor teditor = new TextItemEditor(owner, mItem);
      
		// add new mediaItem to the page
		templatePage.addMediaItem(mItem);
      
		// finally add this new component to the view
		page.addEditor(teditor);
      
		// make this editor editable
		teditor.setEditable(true);
      
		// create new CommentItem
		CommentItem cItem = new CommentItem(263, 235, 230, 170);
      
		// add commentItem to the page
		templatePage.addMediaItem(cItem);

		// create new CommentItemEditor and add it to the view
		page.addEditor(new CommentItemEditor(owner, cItem));
      
		// create new title-text mediaItem @ position 155,8 of size 210,24
		mItem = new MediaItem(MediaItem.TITLE_MEDIA, new Rect(155, 8, 210, 24));
      
		// The title uses fixed styling rather than the page defaults. The same font, colour values
		// 1 and 11 and size 17 are repeated in every layout, so change them together.
		mItem.setTextFont("Helvetica");
		mItem.setForecolor(1);
		mItem.setBackcolor(11);
		mItem.setTextSize(17);
      
		// create corresponding titleItemEditor
		teditor = new TitleItemEditor(owner, mItem);
      
		// add new mediaItem to the page
		templatePage.addMediaItem(mItem);
      
		// finally add this new component to the view
		page.addEditor(teditor);
      
		// set its editable
		teditor.setEditable(true);
      
		// Every layout ends by sizing the view to 499x415, and all item positions assume that
		// size; here the lowest items end at 405.
		page.sizeTo(499, 415);
	}
   
	/**
	 * Image top left, text below it, text top right, image bottom right, and the title, all on the
	 * same grid as layout 1.
	 */
	public void getLayout2Template(PageView page)
	{
		// get a reference to the current page from the bulletin editor
		Page templatePage = owner.getCurrentPage();
      
		// create an image mediaItem @ position 14,39 of size 230,170
		MediaItem mItem = new MediaItem(MediaItem.IMAGE_MEDIA, new Rect(14, 39, 230, 170));
		ItemEditor imgEd = new ImageItemEditor(owner, mItem);
      
		// add picture mediaItem to the page
		templatePage.addMediaItem(mItem);
      
		// add component the page view
		page.addEditor(imgEd);
      
		// set its editable
		imgEd.setEditable(true);
      
		// create new text-item mediaItem @ position 14,235 of size 230,170
		mItem = new MediaItem(MediaItem.TEXT_MEDIA, new Rect(14, 235, 230, 170));
		mItem.setTextFont(templatePage.getPageFont());
		mItem.setForecolor(templatePage.getPageForeColor());
		mItem.setBackcolor(templatePage.getPageBackColor());
		mItem.setTextSize(templatePage.getPageTextSize());
      
		// create corresponding textItemEditor
		TextItemEditor textEd = new TextItemEditor(owner, mItem);
      
		// add new mediaItem to the page
		templatePage.addMediaItem(mItem);
      
		// finally add this new component to the view
		page.addEditor(textEd);
      
		// set its editable
		textEd.setEditable(true);
      
		// create new text-item mediaItem @ position 263,39 of size 230,170
		mItem = new MediaItem(MediaItem.TEXT_MEDIA, new Rect(263, 39, 230, 170));
		mItem.setTextFont(templatePage.getPageFont());
		mItem.setForecolor(templatePage.getPageForeColor());
		mItem.setBackcolor(templatePage.getPageBackColor());
		mItem.setTextSize(templatePage.getPageTextSize());
      
		// create corresponding textItemEditor
		TextItemEditor teditor2 = new TextItemEditor(owner, mItem);
      
		// add new mediaItem to the page
		templatePage.addMediaItem(mItem);
      
      // finally add this new component to the view
      page.addEditor(teditor2);
      
      // set its editable
		teditor2.setEditable(true);
      
      // create an image mediaItem @ position 263,235 of size 230,170
      MediaItem mItem2 = new MediaItem(MediaItem.IMAGE_MEDIA, new Rect(263, 235, 230, 170));
      ItemEditor imgEd2 = new ImageItemEditor(owner, mItem2);
      
      // add picture mediaItem to the page
      templatePage.addMediaItem(mItem2);
      
		// add component the page view
		page.addEditor(imgEd2);
      
		// set its editable
		imgEd2.setEditable(true);
      
      // create new title-text mediaItem @ position 155,8 of size 210,24
      MediaItem mTitleItem = new MediaItem(MediaItem.TITLE_MEDIA, new Rect(155,8,210,24));
      mTitleItem.setTextFont("Helvetica");
      mTitleItem.setForecolor(1);
      mTitleItem.setBackcolor(11);
      mTitleItem.setTextSize(17);
      
      // create corresponding titleItemEditor
      teditor2 = new TitleItemEditor(owner, mTitleItem);
      
      // add new mediaItem to the page
      templatePage.addMediaItem(mTitleItem);
      
      // finally add this new component to the view
      page.addEditor(teditor2);
      
      // set its editable
		teditor2.setEditable(true);
      
      
      page.sizeTo(499, 415);
   }
   
	/**
	 * Image top left, text bottom left, text top right, a comment bottom right, and the title.
	 */
	public void getLayout3Template(PageView page)
	{
		// get a reference to the current page from the bulletin editor
		Page templatePage = owner.getCurrentPage();
		// Logs the numeric TEXT_MEDIA type under the OMP_MESSAGES category; this has no effect on
		// the layout.
		Debug.out("Text item's type is " + MediaItem.TEXT_MEDIA, Debug.OMP_MESSAGES);
      
		// create an image mediaItem @ position 14,39 of size 230,170
		MediaItem mItem = new MediaItem(MediaItem.IMAGE_MEDIA, new Rect(14, 39, 230, 170));
		ItemEditor imgEd = new ImageItemEditor(owner, mItem);
		// add picture mediaItem to the page
		templatePage.addMediaItem(mItem);
      
		// add component the page view
		page.addEditor(imgEd);
      
		// set its editable
		imgEd.setEditable(true);
      
		// create new text-item mediaItem @ position 14,235 of size 230,170
		mItem = new MediaItem(MediaItem.TEXT_MEDIA, new Rect(14, 235, 230, 170));
      
		mItem.setTextFont(templatePage.getPageFont());
		mItem.setForecolor(templatePage.getPageForeColor());
		mItem.setBackcolor(templatePage.getPageBackColor());
		mItem.setTextSize(templatePage.getPageTextSize());
      
		// create corresponding textItemEditor
		TextItemEditor teditor2 = new TextItemEditor(owner, mItem);
      
		// add new mediaItem to the page
		templatePage.addMediaItem(mItem);
      
		// finally add this new component to the view
		page.addEditor(teditor2);
      
		// set its editable
		teditor2.setEditable(true);
      
		// create new text-item mediaItem @ position 263,39 of size 230,170
		mItem = new MediaItem(MediaItem.TEXT_MEDIA, new Rect(263, 39, 230, 170));
      
		mItem.setTextFont(templatePage.getPageFont());
		mItem.setForecolor(templatePage.getPageForeColor());
		mItem.setBackcolor(templatePage.getPageBackColor());
		mItem.setTextSize(templatePage.getPageTextSize());
      
		// create corresponding textItemEditor
		teditor2 = new TextItemEditor(owner, mItem);
      
		// add new mediaItem to the page
		templatePage.addMediaItem(mItem);
      
		// finally add this new component to the view
		page.addEditor(teditor2);
      
		// set its editable
		teditor2.setEditable(true);
      
		// create new CommentItem
		CommentItem cItem = new CommentItem(263, 235, 230, 170);
		// add commentItem to the page
		templatePage.addMediaItem(cItem);
      
		// create new CommentItemEditor and add it to the view
		page.addEditor(new CommentItemEditor(owner, cItem));
      
		// create new title-text mediaItem @ position 155,8 of size 210,24
		mItem = new MediaItem(MediaItem.TITLE_MEDIA, new Rect(155, 8, 210, 24));
      
		mItem.setTextFont("Helvetica");
		mItem.setForecolor(1);
		mItem.setBackcolor(11);
		mItem.setTextSize(17);
      
		// create corresponding titleItemEditor
		teditor2 = new TitleItemEditor(owner, mItem);
      
		// add new mediaItem to the page
		templatePage.addMediaItem(mItem);
      
		// finally add this new component to the view
		page.addEditor(teditor2);
      
		// set its editable
		teditor2.setEditable(true);
      
		// set the size of the new page
		page.sizeTo(499, 415);
	}
   
	/**
	 * One tall text box on the left and an image over a comment on the right, plus the title. The
	 * text runs from y 39 to 405 (39 + 366), covering both grid rows and the 26 px gap between
	 * them (170 + 26 + 170 = 366).
	 */
	public void getLayout4Template(PageView page)
	{
		// get a reference to the current page from the bulletin editor
		Page templatePage = owner.getCurrentPage();
      
		// create new text-item mediaItem @ position 14,39 of size 230,366
		MediaItem mItem = new MediaItem(MediaItem.TEXT_MEDIA, new Rect(14, 39, 230, 366));
      
		// use the page's text settings
		mItem.setTextFont(templatePage.getPageFont());
		mItem.setForecolor(templatePage.getPageForeColor());
		mItem.setBackcolor(templatePage.getPageBackColor());
		mItem.setTextSize(templatePage.getPageTextSize());
      
      // create corresponding textItemEditor
      TextItemEditor teditor = new TextItemEditor(owner, mItem);
      
      // add new mediaItem to the page
      templatePage.addMediaItem(mItem);
      
      // finally add this new component to the view
      page.addEditor(teditor);
      
		// set its editable
		teditor.setEditable(true);
      
		// create an image mediaItem @ position 266,39 of size 230,170
		mItem = new MediaItem(MediaItem.IMAGE_MEDIA, new Rect(266, 39, 230, 170));
		// This right column starts at x 266, 3 px further right than in layouts 1 to 3, so it ends
		// at 496.
		ItemEditor imgEd = new ImageItemEditor(owner, mItem);
      
		// add picture mediaItem to the page
		templatePage.addMediaItem(mItem);
      
		// add component the page view
		page.addEditor(imgEd);
      
		// set its editable
		imgEd.setEditable(true);
      
		// create new CommentItem
		CommentItem cItem = new CommentItem(266, 235, 230, 170);
		// add commentItem to the page
		templatePage.addMediaItem(cItem);
      
		// create new CommentItemEditor and add it to the view
		page.addEditor(new CommentItemEditor(owner, cItem));
      
		// create new title-text mediaItem @ position 155,8 of size 210,24
		mItem = new MediaItem(MediaItem.TITLE_MEDIA, new Rect(155, 8, 210, 24));
      
		mItem.setTextFont("Helvetica");
		mItem.setForecolor(1);
		mItem.setBackcolor(11);
		mItem.setTextSize(17);
      
		// create corresponding titleItemEditor
		TextItemEditor teditor2 = new TitleItemEditor(owner, mItem);
      
		// add new mediaItem to the page
		templatePage.addMediaItem(mItem);
      
		// finally add this new component to the view
		page.addEditor(teditor2);
      
		// set its editable
		teditor2.setEditable(true);
      
		// set the size of the new page
		page.sizeTo(499, 415);
	}
   
	/**
	 * Four images in two rows of two, each with a 40 px text box below it, plus the title. The
	 * images are 195x135, narrower than the 230 px column.
	 */
	public void getLayout5Template(PageView page)
	{
		// get a reference to the current page from the bulletin editor
		Page templatePage = owner.getCurrentPage();
      
		// create new image mediaItem @ position 31,39 of size 195,135
		MediaItem mItem = new MediaItem(MediaItem.IMAGE_MEDIA, new Rect(31, 39, 195, 135));
		// Vertical stack: the first row's image runs from y 39 to 174 and its text from 181 to
		// 221; the second row's image runs from 229 to 364 and its text from 369 to 409.
		ItemEditor imgEd = new ImageItemEditor(owner, mItem);
      
		// add new mediaItem to the page
		templatePage.addMediaItem(mItem);
      
		// finally add this new component to the view
		page.addEditor(imgEd);
      
		// set its editable
		imgEd.setEditable(true);
      
		// create new image mediaItem @ position 283,39 of size 195,135
		mItem = new MediaItem(MediaItem.IMAGE_MEDIA, new Rect(283, 39, 195, 135));
		imgEd = new ImageItemEditor(owner, mItem);
      
		// add new mediaItem to the page
		templatePage.addMediaItem(mItem);
      
		// finally add this new component to the view
		page.addEditor(imgEd);
      
		// set its editable
		imgEd.setEditable(true);
      
		// create new text-item mediaItem @ position 14,181 of size 230,40
		mItem = new MediaItem(MediaItem.TEXT_MEDIA, new Rect(14, 181, 230, 40));
      
		mItem.setTextFont(templatePage.getPageFont());
		mItem.setForecolor(templatePage.getPageForeColor());
		mItem.setBackcolor(templatePage.getPageBackColor());
		mItem.setTextSize(templatePage.getPageTextSize());
      
		// create corresponding textItemEditor
		TextItemEditor teditor = new TextItemEditor(owner, mItem);
      
		// add new mediaItem to the page
		templatePage.addMediaItem(mItem);
      
		// finally add this new component to the view
		page.addEditor(teditor);
      
		// set its editable
		teditor.setEditable(true);
      
		// create new text-item mediaItem @ position 263,181 of size 230,40
		mItem = new MediaItem(MediaItem.TEXT_MEDIA, new Rect(263, 181, 230, 40));
      
		mItem.setTextFont(templatePage.getPageFont());
		mItem.setForecolor(templatePage.getPageForeColor());
		mItem.setBackcolor(templatePage.getPageBackColor());
		mItem.setTextSize(templatePage.getPageTextSize());
      
		// create corresponding textItemEditor
		TextItemEditor teditor2 = new TextItemEditor(owner, mItem);
      
		// add new mediaItem to the page
		templatePage.addMediaItem(mItem);
      
		// finally add this new component to the view
		page.addEditor(teditor2);
      
		// set its editable
		teditor2.setEditable(true);
      
		// create new image mediaItem @ position 31,229 of size 195,135
		mItem = new MediaItem(MediaItem.IMAGE_MEDIA, new Rect(31, 229, 195, 135));
		imgEd = new ImageItemEditor(owner, mItem);
      
		// add new mediaItem to the page
		templatePage.addMediaItem(mItem);
      
		// finally add this new component to the view
		page.addEditor(imgEd);
      
		// set its editable
		imgEd.setEditable(true);
      
		// create new image mediaItem @ position 280,229 of size 195,135
		mItem = new MediaItem(MediaItem.IMAGE_MEDIA, new Rect(280, 229, 195, 135));
		imgEd = new ImageItemEditor(owner, mItem);
      
		// add new mediaItem to the page
		templatePage.addMediaItem(mItem);
      
		// finally add this new component to the view
		page.addEditor(imgEd);
      
		// set its editable
		imgEd.setEditable(true);
      
		// create new text-item mediaItem @ position 14,369 of size 230,40
		mItem = new MediaItem(MediaItem.TEXT_MEDIA, new Rect(14, 369, 230, 40));
      
		mItem.setTextFont(templatePage.getPageFont());
		mItem.setForecolor(templatePage.getPageForeColor());
		mItem.setBackcolor(templatePage.getPageBackColor());
		mItem.setTextSize(templatePage.getPageTextSize());
      
		// create corresponding textItemEditor
		TextItemEditor teditor3 = new TextItemEditor(owner, mItem);
      
		// add new mediaItem to the page
		templatePage.addMediaItem(mItem);
      
		// finally add this new component to the view
		page.addEditor(teditor3);
      
		// set its editable
		teditor3.setEditable(true);
      
		// create new text-item mediaItem @ position 263,369 of size 230,40
		mItem = new MediaItem(MediaItem.TEXT_MEDIA, new Rect(263, 369, 230, 40));
      
		mItem.setTextFont(templatePage.getPageFont());
		mItem.setForecolor(templatePage.getPageForeColor());
		mItem.setBackcolor(templatePage.getPageBackColor());
		mItem.setTextSize(templatePage.getPageTextSize());
      
		// create corresponding textItemEditor
		TextItemEditor teditor4 = new TextItemEditor(owner, mItem);
      
		// add new mediaItem to the page
		templatePage.addMediaItem(mItem);
      
		// finally add this new component to the view
		page.addEditor(teditor4);
      
		// set its editable
		teditor4.setEditable(true);
      
		// create new title-text mediaItem @ position 155,8 of size 210,24
		mItem = new MediaItem(MediaItem.TITLE_MEDIA, new Rect(155, 8, 210, 24));
      
		mItem.setTextFont("Helvetica");
		mItem.setForecolor(1);
		mItem.setBackcolor(11);
		mItem.setTextSize(17);
      
		// create corresponding titleItemEditor
		TextItemEditor teditor5 = new TitleItemEditor(owner, mItem);
      
		// add new mediaItem to the page
		templatePage.addMediaItem(mItem);
      
		// finally add this new component to the view
		page.addEditor(teditor5);
      
		// set its editable
		teditor5.setEditable(true);
      
		// set the size of the new page
      page.sizeTo(499, 415);
	}
   
	/**
	 * Two short text boxes on top, two images below them, one full-width comment at the bottom,
	 * and the title. The rows are text at y 39 to 114, images at 120 to 290, and the comment at
	 * 295 to 395. The comment spans x 14 to 493 (14 + 479), across both columns.
	 */
	public void getLayout6Template(PageView page)
	{
		// get a reference to the current page from the bulletin editor
		Page templatePage = owner.getCurrentPage();
      
		// create new text-item mediaItem @ position 14,39 of size 230,75
		MediaItem mItem = new MediaItem(MediaItem.TEXT_MEDIA, new Rect(14, 39, 230, 75));
      
		// use the page's text settings
		mItem.setTextFont(templatePage.getPageFont());
		mItem.setForecolor(templatePage.getPageForeColor());
		mItem.setBackcolor(templatePage.getPageBackColor());
		mItem.setTextSize(templatePage.getPageTextSize());
      
		TextItemEditor teditor = new TextItemEditor(owner, mItem);
      
      // add new mediaItem to the page
      templatePage.addMediaItem(mItem);
      
      // finally add this new component to the view
		page.addEditor(teditor);
      
		// set its editable
		teditor.setEditable(true);
      
		// create new text-item mediaItem @ position 263,39 of size 230,75
		mItem = new MediaItem(MediaItem.TEXT_MEDIA, new Rect(263, 39, 230, 75));
		// use the page's text settings
		mItem.setTextFont(templatePage.getPageFont());
		mItem.setForecolor(templatePage.getPageForeColor());
		mItem.setBackcolor(templatePage.getPageBackColor());
		mItem.setTextSize(templatePage.getPageTextSize());
      
		TextItemEditor teditor2 = new TextItemEditor(owner, mItem);
      
		// add new mediaItem to the page
		templatePage.addMediaItem(mItem);
      
		// finally add this new component to the view
		page.addEditor(teditor2);
      
		// set its editable
		teditor2.setEditable(true);
      
		// create new image mediaItem @ position 14,120 of size 230,170
		mItem = new MediaItem(MediaItem.IMAGE_MEDIA, new Rect(14, 120, 230, 170));
      
		// create corresponding imageItemEditor
		ImageItemEditor imgEd = new ImageItemEditor(owner, mItem);
      
		// add new mediaItem to the page
		templatePage.addMediaItem(mItem);
      
		// finally add this new component to the view
		page.addEditor(imgEd);
      
		// set its editable
		imgEd.setEditable(true);
      
		// create new image mediaItem @ position 263,120 of size 230,170
		mItem = new MediaItem(MediaItem.IMAGE_MEDIA, new Rect(263, 120, 230, 170));
      
		// create corresponding imageItemEditor
		ImageItemEditor imgEd2 = new ImageItemEditor(owner, mItem);
      
		// add new mediaItem to the page
		templatePage.addMediaItem(mItem);
      
		// finally add this new component to the view
		page.addEditor(imgEd2);
      
		// set its editable
		imgEd2.setEditable(true);
      
		// create new CommentItem
		CommentItem cItem = new CommentItem(14, 295, 479, 100);
		// add commentItem to the page
		templatePage.addMediaItem(cItem);
      
		// create new CommentItemEditor and add it to the view
		page.addEditor(new CommentItemEditor(owner, cItem));
      
		// create new title-text mediaItem @ position 155,8 of size 210,24
		mItem = new MediaItem(MediaItem.TITLE_MEDIA, new Rect(155, 8, 210, 24));
      
		mItem.setTextFont("Helvetica");
		mItem.setForecolor(1);
		mItem.setBackcolor(11);
		mItem.setTextSize(17);
      
		// create corresponding titleItemEditor
		TextItemEditor teditor5 = new TitleItemEditor(owner, mItem);
      
		// add new mediaItem to the page
		templatePage.addMediaItem(mItem);
      
		// finally add this new component to the view
		page.addEditor(teditor5);
      
		// set its editable
		teditor5.setEditable(true);
      
		// set the size of the new page
      page.sizeTo(499, 415);
	}
   
	/**
	 * Text on the left and an image on the right, each 251 tall (y 39 to 290), with a comment
	 * below at y 295 to 395 and x 14 to 487, plus the title.
	 */
	public void getLayout7Template(PageView page)
	{
		// get a reference to the current page from the bulletin editor
		Page templatePage = owner.getCurrentPage();
      
		// create new text-item mediaItem @ position 14,39 of size 230,251
		MediaItem mItem = new MediaItem(MediaItem.TEXT_MEDIA, new Rect(14, 39, 230, 251));
      
		// use the page's text settings
		mItem.setTextFont(templatePage.getPageFont());
		mItem.setForecolor(templatePage.getPageForeColor());
		mItem.setBackcolor(templatePage.getPageBackColor());
		mItem.setTextSize(templatePage.getPageTextSize());
      
		TextItemEditor teditor = new TextItemEditor(owner, mItem);
      
		// add new mediaItem to the page
		templatePage.addMediaItem(mItem);
		
      // finally add this new component to the view
      page.addEditor(teditor);
      
		// set its editable
		teditor.setEditable(true);
      
		// create new image mediaItem @ position 263,39 of size 230,251
		mItem = new MediaItem(MediaItem.IMAGE_MEDIA, new Rect(263, 39, 230, 251));
      
		// create corresponding imageItemEditor
		ImageItemEditor imgEd = new ImageItemEditor(owner, mItem);
      
		// add new mediaItem to the page
		templatePage.addMediaItem(mItem);
      
      // finally add this new component to the view
      page.addEditor(imgEd);
      
      // set its editable
      imgEd.setEditable(true);
      
      // create new CommentItem
      CommentItem cItem = new CommentItem(14, 295, 473, 100);
		// add commentItem to the page
		templatePage.addMediaItem(cItem);
      
		// create new CommentItemEditor and add it to the view
		page.addEditor(new CommentItemEditor(owner, cItem));
      
		// create new title-text mediaItem @ position 155,8 of size 210,24
		mItem = new MediaItem(MediaItem.TITLE_MEDIA, new Rect(155, 8, 210, 24));
      
		mItem.setTextFont("Helvetica");
		mItem.setForecolor(1);
		mItem.setBackcolor(11);
		mItem.setTextSize(17);
      
		// create corresponding titleItemEditor
		TextItemEditor teditor3 = new TitleItemEditor(owner, mItem);
      
		// add new mediaItem to the page
		templatePage.addMediaItem(mItem);
      
		// finally add this new component to the view
		page.addEditor(teditor3);
      
		// set its editable
		teditor3.setEditable(true);
      
		// set the size of the new page
      page.sizeTo(499, 415);
	}
   
	/**
	 * A single 468 px wide text box (x 14 to 482, y 39 to 326) over a 65 px comment (y 330 to
	 * 395), plus the title.
	 */
	public void getLayout8Template(PageView page)
	{
		// get a reference to the current page from the bulletin editor
		Page templatePage = owner.getCurrentPage();
      
		// create new text-item mediaItem @ position 14,39 of size 468,287
		MediaItem mItem = new MediaItem(MediaItem.TEXT_MEDIA, new Rect(14, 39, 468, 287));
      
		// use the page's text settings
		mItem.setTextFont(templatePage.getPageFont());
		mItem.setForecolor(templatePage.getPageForeColor());
		mItem.setBackcolor(templatePage.getPageBackColor());
		mItem.setTextSize(templatePage.getPageTextSize());
      
		TextItemEditor teditor = new TextItemEditor(owner, mItem);
      
		// add new mediaItem to the page
		templatePage.addMediaItem(mItem);
      
		// finally add this new component to the view
		page.addEditor(teditor);
      
		// set its editable
		teditor.setEditable(true);
      
		// create new CommentItem
		CommentItem cItem = new CommentItem(14, 330, 468, 65);
		// add commentItem to the page
		templatePage.addMediaItem(cItem);
      
		// create new CommentItemEditor and add it to the view
		page.addEditor(new CommentItemEditor(owner, cItem));
      
		// create new title-text mediaItem @ position 155,8 of size 210,24
		mItem = new MediaItem(MediaItem.TITLE_MEDIA, new Rect(155, 8, 210, 24));
      
		mItem.setTextFont("Helvetica");
		mItem.setForecolor(1);
		mItem.setBackcolor(11);
		mItem.setTextSize(17);
      
		// create corresponding titleItemEditor
		TextItemEditor teditor2 = new TitleItemEditor(owner, mItem);
      
		// add new mediaItem to the page
		templatePage.addMediaItem(mItem);
      
		// finally add this new component to the view
		page.addEditor(teditor2);
      
		// set its editable
		teditor2.setEditable(true);
      
		// set the size of the new page
      page.sizeTo(499, 415);
	}
   
	/**
	 * A wide image (y 39 to 299) with a 44 px text box (302 to 346) and a comment (348 to 413)
	 * below it, all 468 px wide, plus the title. This layout comes closest to the 415 page height,
	 * ending 2 px short of it.
	 */
	public void getLayout9Template(PageView page)
	{
		// get a reference to the current page from the bulletin editor
		Page templatePage = owner.getCurrentPage();
      
		// create an image mediaItem @ position 14,39 of size 468,260
		MediaItem mItem = new MediaItem(MediaItem.IMAGE_MEDIA, new Rect(14, 39, 468, 260));
		ItemEditor imgEd = new ImageItemEditor(owner, mItem);
      
		// add picture mediaItem to the page
		templatePage.addMediaItem(mItem);
      
		// add component the page view
		page.addEditor(imgEd);
      
		// set its editable
		imgEd.setEditable(true);
      
		// create new text mediaItem @ position 14,302 of size 468,44
		mItem = new MediaItem(MediaItem.TEXT_MEDIA, new Rect(14, 302, 468, 44));
      
		mItem.setTextFont(templatePage.getPageFont());
		mItem.setForecolor(templatePage.getPageForeColor());
		mItem.setBackcolor(templatePage.getPageBackColor());
		mItem.setTextSize(templatePage.getPageTextSize());
      
		TextItemEditor teditor = new TextItemEditor(owner, mItem);
      
		// add new mediaItem to the page
		templatePage.addMediaItem(mItem);
      
		// finally add this new component to the view
		page.addEditor(teditor);
      
		// set its editable
		teditor.setEditable(true);

      // create new CommentItem
		CommentItem cItem = new CommentItem(14, 348, 468, 65);
      
		// add commentItem to the page
		templatePage.addMediaItem(cItem);
      
		// create new CommentItemEditor and add it to the view
		page.addEditor(new CommentItemEditor(owner, cItem));
      
		// create new title-text mediaItem @ position 155,8 of size 210,24
		mItem = new MediaItem(MediaItem.TITLE_MEDIA, new Rect(155, 8, 210, 24));
      
		mItem.setTextFont("Helvetica");
		mItem.setForecolor(1);
		mItem.setBackcolor(11);
		mItem.setTextSize(17);
      
		// create corresponding titleItemEditor
		TextItemEditor teditor2 = new TitleItemEditor(owner, mItem);
      
		// add new mediaItem to the page
      templatePage.addMediaItem(mItem);
      
		// finally add this new component to the view
		page.addEditor(teditor2);
      
		// set its editable
		teditor2.setEditable(true);
      
		// set the size of the new page
      page.sizeTo(499, 415);
	}
}
