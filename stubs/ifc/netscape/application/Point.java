/*
 * Stand-in for the Netscape IFC class netscape.application.Point,
 * written for PeoplePost: only what the program uses.
 */
package netscape.application;

/**
 * A pair of public integer coordinates.
 */
public class Point {

    public int x, y;

    public Point() {
    }

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void moveTo(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public boolean equals(Object other) {
        return other instanceof Point && ((Point) other).x == x && ((Point) other).y == y;
    }

    public int hashCode() {
        return x * 31 + y;
    }

    public String toString() {
        return "Point(" + x + ", " + y + ")";
    }
}
