/*
 * Stand-in for the Netscape IFC class netscape.application.Range,
 * written for PeoplePost: only what the program uses.
 */
package netscape.application;

/**
 * A run of indices: public index and length.
 */
public class Range {

    public int index, length;

    public Range() {
    }

    public Range(int index, int length) {
        this.index = index;
        this.length = length;
    }

    /** The range from first up to, not including, last. */
    public static Range rangeFromIndices(int first, int last) {
        return first <= last ? new Range(first, last - first) : new Range(last, first - last);
    }

    public boolean equals(Object other) {
        return other instanceof Range && ((Range) other).index == index && ((Range) other).length == length;
    }

    public int hashCode() {
        return index * 31 + length;
    }

    public String toString() {
        return "Range(" + index + ", " + length + ")";
    }
}
