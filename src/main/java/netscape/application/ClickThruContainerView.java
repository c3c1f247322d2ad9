package netscape.application;

/**
 * A ContainerView that lets mouse clicks through: a click on the container
 * itself goes to the view under it, while its subviews still take their own.
 * Used for backgrounds and pictures laid over clickable views.
 */
public class ClickThruContainerView extends ContainerView {

    public ClickThruContainerView() {
        super();
    }

    public ClickThruContainerView(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    public View viewForMouse(int x, int y) {
        View view = super.viewForMouse(x, y);
        if (view == this) {
            return null;
        }
        return view;
    }
}
