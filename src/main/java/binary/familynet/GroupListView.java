/*
 * Makes a list for an EditGroupListDialog treat clicks in its 20-pixel left margin as picture
 * toggles for the row under the pointer, and gives other clicks normal list handling.
 */
package binary.familynet;

import netscape.application.ListView;
import netscape.application.MouseEvent;

public class GroupListView extends ListView {

    private EditGroupListDialog owner=null;
    
    public GroupListView(int x, int y, int width, int height, EditGroupListDialog owner) {
        super(x,y,width,height);
        this.owner=owner;
    }

    // Override mouseDown(MouseEvent): clicks in the left margin toggle pictures
    public boolean mouseDown(MouseEvent event) {
        if (event.x<20) {
            owner.togglePictures(itemForPoint(event.x,event.y));
        } else {
            super.mouseDown(event);
        }
        // Returns true in both branches, so the click always counts as handled.
        return true;
    }

}
