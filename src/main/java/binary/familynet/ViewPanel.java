package binary.familynet;

import netscape.application.ContainerView;

/**
 * Panel that will contain a bulletin view.
 */
class ViewPanel extends ContainerView {
		
    /**
     * The panel draws no border, and SingleSubviewLayoutManager lays out its content.
     */
    ViewPanel(int width, int height) {
        super(0,0,width,height);
        this.setBorder(null);
        this.setLayoutManager(new SingleSubviewLayoutManager());
    }

}
