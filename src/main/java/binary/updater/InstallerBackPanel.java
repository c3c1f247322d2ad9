/*
 * Builds a borderless 320 by 305 panel at the origin whose image is a bitmap loaded from the
 * installer resources; InstallDialog uses it as the backdrop and as the parent of its progress
 * bar.
 */
package binary.updater;

import netscape.application.Bitmap;
import netscape.application.ContainerView;

class InstallerBackPanel extends ContainerView {

    private int panelX = 0;
    private int panelY = 0;
    private int panelWidth = 0;
    private int panelHeight = 0;
    private Bitmap backgroundImage;

    InstallerBackPanel () {
        super();
        panelWidth = 320;
        panelHeight = 305;
        backgroundImage = Bitmap.bitmapNamed("/installer/PPsplash01.gif", true);
        setImage(backgroundImage);
        setBounds(panelX,panelY,panelWidth,panelHeight);
        setBorder(null);
    }
}
