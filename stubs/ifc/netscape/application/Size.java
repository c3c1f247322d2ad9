/*
 * Stand-in for the Netscape IFC class netscape.application.Size,
 * written for PeoplePost: only what the program uses.
 */
package netscape.application;

/**
 * A public integer width and height.
 */
public class Size {

    public int width, height;

    public Size() {
    }

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void sizeTo(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public String toString() {
        return "Size(" + width + ", " + height + ")";
    }
}
