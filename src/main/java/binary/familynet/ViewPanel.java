package binary.familynet;

import netscape.application.ContainerView;

/**
 * Panel that will contain a bulletin view.
 */
class ViewPanel extends ContainerView {
		
    ViewPanel(int x, int y) {
        super(0,0,x,y);
        this.setBorder(null);
        this.setLayoutManager(new SingleSubviewLayoutManager());
    }

}
