/*
 * Keeps one shared manager that limits how many DBConnect requests run at once, queues the rest
 * first in, first out, and starts more whenever one finishes.
 */
package binary.DBConnect;

import java.util.Vector;

public class ConnectionManager {

  private static int MAX_CONNECTIONS = 30;
  private static ConnectionManager cm;

  private Vector pendingConnections = new Vector();
  private Vector activeConnections = new Vector();

  private ConnectionManager()
  {
  }

  public static ConnectionManager connectionManager()
  {
    if (cm == null) {
      cm = new ConnectionManager();
    }
    return cm;
  }

  public void requestConnection(DBConnect conn)
  {
    conn.setConnectionManager(this);
    pendingConnections.addElement(conn);
    openConnections();
  }

  private synchronized void openConnections()
  {
    int openDiff;
    DBConnect tempConn;

    System.out.println("\u00a5ConnectionManager: opening connections, pending = " +
            String.valueOf(pendingConnections.size()) + ", active = " + String.valueOf(activeConnections.size()));

    // These are the free slots out of 30; with 30 active this is 0, and nothing starts until
    // connectionDone frees one.
    openDiff = MAX_CONNECTIONS - activeConnections.size();
    while ( (openDiff > 0) && (pendingConnections.size() > 0) ) {
      tempConn = (DBConnect)pendingConnections.firstElement();
      pendingConnections.removeElementAt(0);
      // A connection whose sendMessage returns false has already left the pending queue and is not
      // retried.
      if (tempConn.sendMessage()) {
        activeConnections.addElement(tempConn);
        openDiff--;
      }
    }
  }

  void connectionDone(DBConnect conn)
  {
    try {
      // indexOf gives -1 for a connection not in the list, so the removal throws and is ignored,
      // and pending connections are still tried.
      activeConnections.removeElementAt(activeConnections.indexOf(conn));
    }
    catch (ArrayIndexOutOfBoundsException e) {
    }
    openConnections();
  }


}
