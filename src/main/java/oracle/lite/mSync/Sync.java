package oracle.lite.mSync;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class provides synchronization methods.
 **/
public class Sync
{
	SyncOption opt;	
	/**
	 * To keep values of username.
	 **/
	String user;

	/**
	 * To keep values of password.
	 **/
	String password;

	/**
	 * To keep values of sync parameter.
	 **/
	String syncP;

	String transportP;

	/**
	 * To keep values of transport driver.
	 **/
	String transportD;

	/**
	 * To keep values of url.
	 **/
	String url;

	/**
	 * To keep values of proxy.
	 **/
	String proxy;

	short useProxy;

	short proxyPort;

	short resetTran = 0;

	short resetSync = 0;

	short secure = 0; // 0 - not secure , 1 - CAST5 encrypted , 2 using SSL

	short pushOnly = 0;  // 0 - default , 1 - push changes only

	short syncApps = 1; // 0 - applications not synchronized , 1 - synchronize application by default

	short syncDirection = 0; // 0 - both send and receive changes , 1 - only send changes , 2 - only receive changes

	short syncNewPublication = 1; // 0 - no new publications and no changes to current publication ,
	// 1 - send and receive reuest for new publications/subscriptions

	String tableFlag = null;  // setting default flag for tables in a publication

	short fullrefresh = 0;

	String cookie;

	short clientDBMode = 0;

	static 
	{
		System.loadLibrary("msync_java");
	}

	int syncEnv;
	String tmp;
	String tmp1;

	String pub;
	String table;
	String flag;

	Vector progressListener = new Vector(10);

	native String msync(String user, 
                            String password,
                            String url,
                            String proxy,
                            String cookie,
			                String flagT);
	/**
	 * Get Error Message
	 **/
	native String getErrorMessage();
	/**
	 * setCancel(): Calling setCancel cancels the sync process
	 **/
	native void setCancel();


	/** 
	 * Constructor.
	 * With SyncOption , the sync user input the url ,userID ,user password ,proxy url(Option)
	 * then call function save save them. And then call function doSync to do sync
	 */
	public Sync(SyncOption opt)
	{
		this.opt = opt;
	}

	public void doSync() throws SyncException
	{
		// Options are read again from opt on every call. Flags set by earlier calls keep their
		// values; tableFlag is built anew.
		user = opt.getUser();
		password = opt.getPassword();
		syncP = opt.getSyncParam();
		transportD = opt.getTransportDriver();
		transportP = opt.getTransportParam();
		tableFlag = null;

		// Splitting on ";=[.]" flattens both "key=value" and "tableFlag=[P.T.flag]". A keyword
		// takes its values from the tokens that follow it.
		if (syncP != null &&  syncP != "" )
		{
			StringTokenizer tokens = new StringTokenizer(syncP,";=[.]");
			while ( tokens.hasMoreTokens()) 
			{
				tmp = tokens.nextToken();
				if ( tmp.equalsIgnoreCase("reset") ) {
					resetSync = 1;
				} else if (tmp.equalsIgnoreCase("security")) {
					if (tokens.hasMoreTokens()) {
						tmp1 = tokens.nextToken();
					} else { secure = 0; tmp1 = ""; }
					if  ( tmp1.equals("SSL")) { secure = 2; }
					else if ( tmp1.equals("CAST5")) { secure = 1; }
					else { secure = 0; }
				} else if (tmp.equalsIgnoreCase("pushonly")) {
					pushOnly = 1;
				} else if (tmp.equalsIgnoreCase("noapps")) {
					syncApps = 0;
				} else if (tmp.equalsIgnoreCase("syncDirection")) {
					if (tokens.hasMoreTokens())
					{
						tmp1 = tokens.nextToken();
					} else tmp1 = "";
					if ( tmp1.equals("SendOnly")) syncDirection = 1;
					else if ( tmp1.equals("ReceiveOnly")) syncDirection = 2;
					else syncDirection = 0;
				} else if (tmp.equalsIgnoreCase("noNewPubs")) {
					syncNewPublication = 0;
				} else if (tmp.equalsIgnoreCase("tableFlag")) {
					if (tokens.hasMoreTokens())
					{
						pub = tokens.nextToken();
						// tableFlag builds up ';'-terminated tokens across all tableFlag entries.
						// For example, "tableFlag=[P.T.enable]" gives "P;T;enable;".
						if(tableFlag == null ) tableFlag = pub + ';';
						else tableFlag = tableFlag + pub + ';';
					}
					if (tokens.hasMoreTokens())
					{
						table = tokens.nextToken();
						// An enable or disable right after the publication means no table was
						// given. An empty field is inserted, giving "P;;enable;", and parsing
						// moves on to the next keyword.
						if ("enable".equalsIgnoreCase(table) || "disable".equalsIgnoreCase(table)) {
							tableFlag = tableFlag + ';';
							tableFlag = tableFlag + table + ';';
							continue;
						} else {
							tableFlag = tableFlag + table + ';';
						}
					}
					if (tokens.hasMoreTokens())
					{
						flag = tokens.nextToken();
						tableFlag = tableFlag + flag + ';';
					}
				} else if (tmp.equalsIgnoreCase("fullrefresh")) {
					fullrefresh = 1;
				} else if (tmp.equalsIgnoreCase("clientDBMode")) {
					if (tokens.hasMoreTokens())
					{
						tmp1 = tokens.nextToken();
					} else tmp1 = "";
					if ( tmp1.equals("EMBEDDED")) clientDBMode = 0;
					else if ( tmp1.equals("CLIENT")) clientDBMode = 1;
				}
			}
			// A trailing '\0' ends the built string before it goes to the native msync.
			if(tableFlag != null) tableFlag = tableFlag + '\0';
		}
		
		// Only the HTTP driver is handled. For any other driver, nothing is sent and the method
		// returns without error.
		if ( transportD.equalsIgnoreCase("HTTP") )
		{
			StringTokenizer tokens = new StringTokenizer(transportP,";=");
			boolean proxyPortSet = false;
			while ( tokens.hasMoreTokens()) 
			{
				tmp = tokens.nextToken();

				if (tmp.equalsIgnoreCase("reset")) {
					resetTran = 1;
				} 
				else if (tmp.equalsIgnoreCase("server")) 
				{
					if (tokens.hasMoreTokens())
						url = tokens.nextToken();
					else url ="\0";
				} 
				else if (tmp.equalsIgnoreCase("proxy"))
				{
					if (tokens.hasMoreTokens())
					{ 
						proxy = tokens.nextToken();
						useProxy = 1;
						// Naming a proxy sets the port to 80 until a later proxyPort entry
						// replaces it.
						proxyPort = 80;
					}
					else 
					{
						proxy ="\0";
						useProxy = 0;
					}
				}
				else if (tmp.equalsIgnoreCase("proxyPort")) {
					if (tokens.hasMoreTokens())
					{ 
						// A port above 32767 is kept in the short's 16 bits; a non-numeric port
						// throws NumberFormatException.
						proxyPort = (short) Integer.parseInt(tokens.nextToken());
						proxyPortSet = true;
					}

				} else if (tmp.equalsIgnoreCase("cookie")) {
					if (tokens.hasMoreTokens()) {
						cookie = tokens.nextToken();
					} else {
						cookie ="\0";
					}
				}
				if (useProxy == 1 && !proxyPortSet)
					proxyPort =80;
			}

			// A missing user, password or server raises SyncException.
			if ( (user==null) || user.equals("") || (password == null) || password.equals("") || (url == null) || url.equals("") )
			{
				System.out.println("Please enter user option!");
				throw new SyncException(-1, "Please enter user option!");
			}

			String s = msync(user, password, url, proxy, cookie, tableFlag);
			if (s != null)
			{
				System.out.println("Sync failed "+s);
				String Exception_Message = s+" ";

				Exception_Message = Exception_Message + getErrorMessage();

				// The native result is expected to start with a numeric code before ':'. For
				// example, "1001: ..." gives code 1001, and a non-numeric prefix gives -1.
				String str = s.substring(0,s.indexOf(":")); 

				short rc = 0;
				try {
					 rc = Short.parseShort(str);
				} catch (NumberFormatException nfe) {
					rc = -1;
				}
				throw new SyncException(rc, Exception_Message);
			}
			else
			{
				System.out.println("Sync success");
			}
	    	}
	}

	public SyncProgressListener add(SyncProgressListener progL)
	{
		progressListener.addElement(progL);
		return progL;
	}

	public void doProgress(int i , int percent)
	{
		// Listeners are called from the most recently added back to the first.
		for (int k = progressListener.size(); k != 0; k--) {
			SyncProgressListener progL = (SyncProgressListener)progressListener.elementAt(k-1);
			progL.progress(i,percent);
		}
	}

	/** 
	 * abort(): Calling abort stop sync action
	 */
	public void abort()
	{
		setCancel();
	}
}
