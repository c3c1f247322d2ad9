/*
 * Stand-in for the Netscape IFC interface netscape.application.TextFilter,
 * written on java.awt from the program's callers (not from IFC's sources).
 */
package netscape.application;

import netscape.util.Vector;

/**
 * Asked by a TextView about every key event before it is applied;
 * returning false drops the key.
 */
public interface TextFilter
{
    public boolean acceptsEvent(Object textObject, KeyEvent event, Vector events);
}
