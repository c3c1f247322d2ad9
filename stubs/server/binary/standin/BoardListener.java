/*
 * Stand-in for the lost PeoplePost web server: what the board store tells
 * the push side (the session server) when a bulletin changes.
 */
package binary.standin;

public interface BoardListener
{
    /**
     * A bulletin of the group was created (1), changed (2) or deleted (3)
     * by the member; called once for each group it is posted to, after the
     * store changed.
     */
    void bulletinChanged(int groupID, int memberID, int action, BoardBulletin bulletin);
}
