/*
 * IOException subtype with a numeric status; the two-argument form also passes the message to
 * IOException, and the no-argument form leaves the status 0.
 */
package binary.fsi;

import java.io.IOException;

public class NotSupportedException extends IOException
{
	private int fStatus;
	private String fMessage;

	public NotSupportedException()
	{
		fStatus = 0;
		fMessage = "";
	}

	public NotSupportedException(String message, int status)
	{
		super(message);
		fStatus = status;
		fMessage = message;
	}


	public int getStatus()
	{ return fStatus; }


	public static void logDebugging(Exception e)
	{ e.printStackTrace(); }

}
