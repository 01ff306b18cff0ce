package oracle.lite.mSync;

/**
 * This class describe what the sync exception is.
 **/

public class SyncException extends Exception
{
 
	/**
	 * Both fields stay 0 and null with the no-argument constructor. Sync passes -1 when the native
	 * error text has no numeric code.
	 */
	int errCode;
	String errMessage;

	public SyncException()
	{
		super();
	}

	public SyncException(int code, String msg)
	{
		super(msg);
		errCode = code;
		errMessage = msg;
	}

	/**
	 * This method returns the error code.
	 **/
	public int getErrorCode()
	{
		return errCode;
	}

	/**
	 * This method returns String value of error message.
	 **/
	public String getErrorMessage()
	{
		return errMessage;
	}
}
