package binary.session;

// This interface should be implemented by anyone who wishes to RMI with the SessionServer
public interface SessionServer {
	// This port is used for the clients to log in to the SessionServer
	public static final int SESSION_PORT = 4097;
}
