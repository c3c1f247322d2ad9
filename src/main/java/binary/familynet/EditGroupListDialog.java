/*
 * Modal dialog for viewing and editing the list of groups, opened from a ChooseGroupDialog. The
 * constructor lays out a tiled background, two fixed image panels, OK, create and remove buttons
 * and a scrolling list, fills the list through updateList and then shows itself modally.
 * updateList reloads group names from the group directory, sorts them case-insensitively, rebuilds
 * the list items and selects a group. Each item carries an image marking whether it is the
 * directory's default group; togglePictures moves that mark and records the new default, while OK
 * hands the current group back to the owner before hiding.
 */
package binary.familynet;

import binary.fsi.JarLoader;

import netscape.application.Application;
import netscape.application.Bitmap;
import netscape.application.Color;
import netscape.application.ContainerView;
import netscape.application.Image;
import netscape.application.ListItem;
import netscape.application.ListView;
import netscape.application.Picture;
import netscape.application.Rect;
import netscape.application.ScrollGroup;
import netscape.application.Target;
import netscape.application.View;
import netscape.util.Vector;

class EditGroupListDialog extends UIDialog implements Target{
    private Bitmap backgroundImage;
    ContainerView theBackground;
    ContainerView theBackground1;
    ContainerView theBackground2;
    private FourStateButton okButton;
    private FourStateButton createButton;
    private FourStateButton removeButton;
    /**
     * Sorted group names backing groupList, rebuilt by updateList.
     */
    private Vector groupVector;
    private ListView groupList;
    private ScrollGroup theScrollGroup;
    private GroupDirectory theGroupDirectory;
    private ChooseGroupDialog owner;
       
    EditGroupListDialog(ChooseGroupDialog parent){
        super("Edit Group List",100, 100, 426, 268);
        owner = parent;
        center();
        
		MainApp app = ((MainApp)Application.application());
        JarLoader jarLoader = app.getLoader();
        theGroupDirectory = app.getGroupDirectory();
        
        //create the background image
		theBackground = new ContainerView(0,0,426,248);
        backgroundImage = Picture.pictureFromImage(jarLoader.getImage("images/Main Screen/Desktop tiles/browntile.gif"));
        theBackground.setImage(backgroundImage);
        theBackground.setImageDisplayStyle(Image.TILED);
        theBackground.setBorder(null);
        
        backgroundImage = Picture.pictureFromImage(jarLoader.getImage("images/Edit Group List/editgrouplist.gif"));
        theBackground1 = new ContainerView(10,5,backgroundImage.width(),backgroundImage.height());
        theBackground1.setImage(backgroundImage);
        theBackground1.setBorder(null);
        
        backgroundImage = Picture.pictureFromImage(jarLoader.getImage("images/Edit Group List/editgrouplist2.gif"));
        theBackground2 = new ContainerView(10,172,backgroundImage.width(),backgroundImage.height());
        theBackground2.setImage(backgroundImage);
        theBackground2.setBorder(null);
        
		// create the ok button
		Bitmap enabledImage = Picture.pictureFromImage(jarLoader.getImage("images/Buttons/okE.gif"));
		Picture altImage = Picture.pictureFromImage(jarLoader.getImage("images/Buttons/okS.gif"));
		Picture disabledImage = Picture.pictureFromImage(jarLoader.getImage("images/Buttons/okD.gif"));
		Picture rolloverImage = Picture.pictureFromImage(jarLoader.getImage("images/Buttons/okR.gif"));
		okButton = new FourStateButton(365, 206, enabledImage.width(), enabledImage.height());
		okButton.setTarget(this);
		okButton.setCommand("ok");
		okButton.setImage(enabledImage);
        okButton.setAltImage(altImage);
		okButton.setDisabledImage(disabledImage);
		okButton.setRolloverImage(rolloverImage);
		okButton.setTransparent(true);
		// create the create button
		enabledImage = Picture.pictureFromImage(jarLoader.getImage("images/Buttons/createE.gif"));
		altImage = Picture.pictureFromImage(jarLoader.getImage("images/Buttons/createS.gif"));
		rolloverImage =  Picture.pictureFromImage(jarLoader.getImage("images/Buttons/createR.gif"));
		disabledImage = Picture.pictureFromImage(jarLoader.getImage("images/Buttons/createD.gif"));
		createButton = new FourStateButton(127,206, enabledImage.width(), enabledImage.height());
        createButton.setTarget(this);
        createButton.setCommand("create");
        createButton.setImage(enabledImage);
        createButton.setAltImage(altImage);
        createButton.setRolloverImage(rolloverImage);
        createButton.setDisabledImage(disabledImage); 	
		createButton.setTransparent(true);
		// create the remove button
		enabledImage = Picture.pictureFromImage(jarLoader.getImage("images/Buttons/removeE.gif"));
		altImage = Picture.pictureFromImage(jarLoader.getImage("images/Buttons/removeS.gif"));
		rolloverImage =  Picture.pictureFromImage(jarLoader.getImage("images/Buttons/removeR.gif"));
		disabledImage = Picture.pictureFromImage(jarLoader.getImage("images/Buttons/removeD.gif"));
		removeButton = new FourStateButton(210,203, enabledImage.width(), enabledImage.height());
        removeButton.setTarget(this);
        removeButton.setCommand("remove");
        removeButton.setImage(enabledImage);
        removeButton.setAltImage(altImage);
        removeButton.setRolloverImage(rolloverImage);
        removeButton.setDisabledImage(disabledImage); 
		removeButton.setTransparent(true);

        
        //configure the scrollable list of groups
        groupList = new GroupListView(12,77,397,300,this);
        groupList.setTarget(this);
        groupList.setVertResizeInstruction(View.BOTTOM_MARGIN_CAN_CHANGE);
        groupList.setHorizResizeInstruction(View.WIDTH_CAN_CHANGE);
        // Fills the list before display, selecting the directory's current group.
        updateList(theGroupDirectory.getCurrentGroupID());
        theScrollGroup = new ScrollGroup(12,77,397,90);
        theScrollGroup.setHasVertScrollBar(true);
        theScrollGroup.setContentView(groupList);
        
        //add everything to the theBackground
        theBackground.addSubview(theBackground1);
        theBackground.addSubview(theBackground2);
        theBackground.addSubview(okButton);
        theBackground.addSubview(createButton);
        theBackground.addSubview(removeButton);
        theBackground.addSubview(theScrollGroup);
        addSubview(theBackground);
        
        // Showing modally comes last so the dialog is fully built before it appears.
        showModally();
    }
    
    public void performCommand(String name, Object object){
        if (name.equals("ok")){
            // The owner's list is refreshed with the current group before this dialog closes.
            owner.updateList(theGroupDirectory.getCurrentGroupID());
            hide();
        } else if (name.equals("create")){
            new CreateGroupDialog(this,theGroupDirectory.getCurrentMemberID());
        } else if (name.equals("remove")){
            // Remove does nothing unless a group is selected; the delete dialog gets the group's
            // title and the current member.
            ListItem selectedItem = groupList.selectedItem();
            if (selectedItem != null)
                new DeleteGroupDialog(this, selectedItem.title(), theGroupDirectory.getCurrentMemberID());
        } else if (name.equals("GroupList")){
            // clicks in the list need no action here
        }
        
    }

    public void updateList(int groupID){
        // Order matters: names must be sorted before items are built, and items must exist before
        // one can be selected.
        groupVector = theGroupDirectory.getGroupNameList();
        sortGroupNameVector();
        buildList();
        selectItemInList(groupID);
    }
    
    /**
     * Gives the clicked item the uncheck image that marks the default group, puts the check image
     * on every other item, redraws the image column and then makes that group the directory's
     * default.
     */
    public void togglePictures(ListItem selectedItem){
		JarLoader loader = ((MainApp)Application.application()).getLoader();
        for (int x = 0; x < groupList.count(); x++){
            if (groupList.itemAt(x) == selectedItem){
                //mark the chosen group
                Picture picture = Picture.pictureFromImage(loader.getImage("images/Edit Group List/uncheck.gif"));
                groupList.itemAt(x).setImage(picture);
                groupList.itemAt(x).setSelectedImage(picture);
            } else {
                //unmark the other groups
                Picture picture = Picture.pictureFromImage(loader.getImage("images/Edit Group List/check.gif"));
                groupList.itemAt(x).setImage(picture);
                groupList.itemAt(x).setSelectedImage(picture);
            }
        }
        // Repaints only a 20-pixel-wide strip at the list's left edge, where the item images are
        // drawn.
        draw(new Rect(12,89,20,90));
        //now set the default to that chosen
        int selectedGroupID = theGroupDirectory.getGroupID(selectedItem.title());
        theGroupDirectory.setDefaultGroupID(selectedGroupID);
    }
    
    private void selectItemInList(int groupID){
        //highlight the given group, or the first one if it is not listed
        boolean foundSelection = false;
        String selectedGroup = theGroupDirectory.getGroupName(groupID);
        for (int x = 0; x < groupList.count(); x++){
            if (selectedGroup.equals(groupList.itemAt(x).title())){
                foundSelection = true;
                groupList.selectItemAt(x);
            }
        }
        if ((foundSelection == false) && (groupList.count() > 0)){
            groupList.selectItemAt(0);  
        } 
    }
    
    
    /**
     * Selection sort: each pass finds the name that is smallest by upper-cased comparison in the
     * remaining copy, removes it and appends it to the emptied groupVector, so beta, Alpha, gamma
     * comes out Alpha, beta, gamma. Because the comparison is strict, the first of two names equal
     * apart from case wins a pass, and duplicates are each kept since removeElement drops one
     * occurrence at a time. Cost grows with the square of the count.
     */
    private void sortGroupNameVector() {
        Vector tempvector = (Vector) groupVector.clone();
        String smallestname = "";
        String tempname = "";
        // The empty case is settled up front because firstElement would throw on an empty vector.
        boolean done = tempvector.size() == 0;
        
        groupVector.removeAllElements();
        
        while (done == false){
            smallestname = (String) tempvector.firstElement();
            for (int x=0; x< tempvector.size();x++) {
                tempname = (String) tempvector.elementAt(x);
                if (smallestname.toUpperCase().compareTo(tempname.toUpperCase()) > 0){
                    smallestname = tempname;
                }
            }
            tempvector.removeElement(smallestname);
            groupVector.addElement(smallestname);
            if (tempvector.size() == 0){
                done = true;
            }
        }
    }
    
    
    private void buildList() {
        JarLoader loader = ((MainApp)Application.application()).getLoader();
        groupList.removeAllItems();
        for (int i=0; i < groupVector.size();i++) {
            ListItem listItem = new ListItem();
            listItem.setTitle((String) groupVector.elementAt(i));
            // Every item sends GroupList, which performCommand ignores.
            listItem.setCommand("GroupList");
            
            //mark the default group
            Picture picture;
            // The default group is the one drawn with uncheck.gif and every other group gets
            // check.gif; the same image is used selected or not, so selection does not change the
            // mark.
            if (theGroupDirectory.getGroupID((String) groupVector.elementAt(i)) == theGroupDirectory.getDefaultGroupID()){
                picture = Picture.pictureFromImage(loader.getImage("images/Edit Group List/uncheck.gif"));
            } else {
                picture = Picture.pictureFromImage(loader.getImage("images/Edit Group List/check.gif"));
            }
            listItem.setImage(picture);
            listItem.setSelectedImage(picture);
            
            //change background color of selection
            listItem.setSelectedColor(Color.white);
            
            groupList.addItem(listItem);
        }
        // Sizing the list to its items' height gives the scroll group the right extent to scroll.
        groupList.sizeTo(397,groupList.minSize().height);
        draw(new Rect(12,74, 397, 90));
    }
    
    
}
