package oracle.lite.mSync;

import java.util.StringTokenizer;

/**
 * This class provides all sync options. And here the synchronization parameter
 * belongs to API "synchronize(String SyncParam)"
 **/

public class SyncOption
{
	/**
	 * To keep values of username.
	 **/
	String usr;

	/**
	 * To keep values of password.
	 **/
	String pwd;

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

	static
	{
		System.loadLibrary("msync_java");
	}

	String tmp;
	String sec;

	native String saveUserInfo(String user, 
                            String password,
                            String url,
                            String proxy);
    /**
     * Get Error Message
     **/
    native String getErrorMessage();
	/**
	 * @return username
	 */
	native static String getUsr();
	/**
	 * @return password
	 */
	native static String getPasswd();
	/**
	 * @return URL
	 */
	native static String getUrl();
	/**
	 * @return proxy
	 */
	native static String getProxy();
	/**
	 * @return if use Proxy
	 */
	native static short getUseProxy();
	/**
	 * @return Proxy Port
	 */
	native static short getProxyPort();
	/**
	 * @return if useSecure
	 */
	native static short getSecure();

	/**
	 * Default constructor.
	 **/
	public SyncOption() 
	{
		// This form fills the options from the natively stored values rather than leaving them
		// null.
		load();
	}

	/**
	 * Constructor. We recommend this constructor for this class. Then we call
	 * save method to save those options. The user needn't call method getURL etc.
	 **/
	public SyncOption(String usr, 
		String pwd, 
		String syncP, 
		String tranDriver,
		String transportP)
	{
		this.usr = usr;
		this.pwd = pwd;
		this.syncP = syncP;
		this.transportD = tranDriver;
		this.transportP = transportP;
	}

	public void load()
	{
		// useProxy is fetched first; the proxy and its port are read only when it is non-zero.
		usr = getUsr();
		pwd = getPasswd();
		url = getUrl();
		useProxy = getUseProxy();
		if (useProxy != 0) {
			proxy = getProxy();
			proxyPort = getProxyPort();
			// transportP is rebuilt in the same "key=value;" form that save() and Sync parse, for
			// example "server=U;proxy=P;proxyPort=8080".
			transportP = "server="+url+";"+"proxy="+proxy+";"+"proxyPort="+proxyPort;
		} else {
			transportP="server="+url;
		}
		secure = getSecure();
		// Values loaded from storage always describe an HTTP transport.
		transportD="HTTP";
	}

	/** 
	 * This method can save those options. The user needn't call method getURL etc.
	 **/
	public void save() throws  SyncException
	{
		if (syncP != null && syncP != "" )
		{
			// Unlike Sync, only ';' and '=' split here. The loop also stops after the first
			// security entry, so later parameters are not read.
			StringTokenizer tokens = new StringTokenizer(syncP,";=");
			while ( tokens.hasMoreTokens()) 
			{
				tmp = tokens.nextToken();
				if ( tmp.equalsIgnoreCase("reset") ) {
					resetSync = 1;
				} else if (tmp.equalsIgnoreCase("security")) {
					if (tokens.hasMoreTokens()) {
						sec = tokens.nextToken();
					} else { secure = 0; sec = ""; }
					if  ( sec.equals("SSL")) { secure = 2; break; }
					else if ( sec.equals("CAST5")) { secure = 1; break; }
					else { secure = 0; break; }
				}
			}
		}

		// Nothing is saved unless the driver is HTTP.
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
					{
						url = tokens.nextToken();
					} 
					else url ="\0";
				} 
				else if (tmp.equalsIgnoreCase("proxy"))
				{
					if (tokens.hasMoreTokens())
					{ 
						proxy = tokens.nextToken();
						useProxy = 1;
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
						proxyPort = (short) Integer.parseInt(tokens.nextToken());
						proxyPortSet = true;
					}
				}
				// The port is 80 whenever a proxy is set and no proxyPort entry has been seen yet.
				if (useProxy == 1 && !proxyPortSet)
					proxyPort =80;
			}

			// Only user, password, url and proxy reach native storage; proxyPort and secure are
			// parsed but not passed on.
			String s = saveUserInfo(usr, pwd, url, proxy);
			if (s != null) {
				String Exception_Message = getErrorMessage();
				// The native result is read as the code itself. A non-numeric value raises
				// NumberFormatException instead of SyncException.
				short code = Short.parseShort(s)	;
				throw new SyncException(code, Exception_Message);
			}
		}
	}
	public String getUser() { return usr; }
	public String getPassword() { return pwd; }
	public String getSyncParam() { return syncP; }
	public String getTransportDriver() { return transportD; }
	public String getTransportParam() { return transportP; }

	public void setUser(String usr) { this.usr = usr; }
	public void setPassword(String pwd) { this.pwd = pwd; }
	public void setSyncParam(String syncP) { this.syncP = syncP; }
	public void setTransportDriver(String tranDriver) { this.transportD = tranDriver; }
	public void setTransportParam(String transportP) { this.transportP = transportP; }
}
