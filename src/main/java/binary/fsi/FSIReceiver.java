package binary.fsi;

/**
 * Notify can arrive on a worker thread, as it does from CacheItemLoader. msgID echoes the caller's
 * request ID, and cache loads send their own status text instead of these constants.
 */
public interface FSIReceiver {

    // These statics are used in the notification field, they are used to
    // indicate the current status of the data
    public static String ERROR = "error"; // This message is sent with any notification that indicates an error
    public static String DATA_START = "begin data loading";  // this is the first message, indicates a data transfer has started
    public static String DATA_PROGRESS = "data loading progress";  // this is a followup message to indicate a currently loading data transfer is in progress
    public static String DATA_LOADING = "data loading";  // this is a followup message to indicate a currently loading data transfer is in progress
    public static String DATA_COMPLETE = "data complete";             // this is the final message, indicates that data is finished loading
	
    public void Notify(int msgID, String statusNote, Object data);
    public boolean isReceptive();
}
