/*
 * Stand-in for the Netscape IFC interface netscape.application.Window.
 */
package netscape.application;

/**
 * What InternalWindow and ExternalWindow have in common.
 */
public interface Window extends Target {

    public static final int BLANK_TYPE = 0;
    public static final int TITLE_TYPE = 1;

    public void show();

    public void hide();

    public boolean isVisible();

    public void setTitle(String title);

    public String title();

    public void setOwner(WindowOwner owner);

    public WindowOwner owner();
}
