package binary.session;

// This interface should be implemented by anyone who wishes to RMI with the PushSender
public interface PushReceiver {
	// This port is used for RMI calls to the clients
	public static final int PUSH_RECEIVER_PORT = 4098;
}
