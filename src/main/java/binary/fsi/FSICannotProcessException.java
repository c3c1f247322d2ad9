/*
 * Checked IOException subtype carrying a numeric status; the no-argument form leaves the status 0
 * and the message empty.
 */
package binary.fsi;

import java.io.IOException;

public class FSICannotProcessException extends IOException
{
	private int fStatus;
	private String fMessage;

	public FSICannotProcessException()
	{
		fStatus = 0;
		fMessage = "";
	}

	public FSICannotProcessException(String message, int status)
	{
		fStatus = status;
		fMessage = message;
	}


	public int getStatus()
	{ return fStatus; }


	public static void logDebugging(Exception e)
	{ e.printStackTrace(); }

}
