package binary.fsi;

import netscape.application.Picture;

/**
 * The registry calls setRegistry on services and features before handing them out.
 */
public interface FSILoadable {
    public String getName();
    public Picture getButtonUpPicture();
    public Picture getButtonDownPicture();

    /**
     * Called to tell the object what registry it is a part of
     */
    public void setRegistry(ServiceRegistry registry);
}
