package oracle.lite.poljdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The JDBC driver of URLs jdbc:polite:<data source name>; it registers itself with the
 * DriverManager when loaded.
 */
public class POLJDBCDriver implements java.sql.Driver
{
  /** Version of the driver; it also names the native library. */
  public static final String version = "40";

  static final String prefix = "jdbc:polite:";

  static
  {
    try
    {
      DriverManager.registerDriver(new POLJDBCDriver());
    }
    catch (SQLException e)
    {
    }
  }

  /**
   * Connects with the connect string DSN=<name>;UID=<user>;PWD=<password>; other URLs give null.
   */
  public Connection connect(String url, Properties info) throws SQLException
  {
    if (!acceptsURL(url))
      return null;
    String connectStr = "DSN=" + url.substring(prefix.length());
    if (info != null && info.getProperty("user") != null)
      connectStr += ";UID=" + info.getProperty("user");
    if (info != null && info.getProperty("password") != null)
      connectStr += ";PWD=" + info.getProperty("password");
    return new OracleConnection(connectStr);
  }

  public boolean acceptsURL(String url)
  {
    return url != null && url.startsWith(prefix);
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
  {
    return new DriverPropertyInfo[0];
  }

  public int getMajorVersion()
  {
    return version.charAt(0) - '0';
  }

  public int getMinorVersion()
  {
    return version.charAt(1) - '0';
  }

  public boolean jdbcCompliant()
  {
    return false;
  }

  public Logger getParentLogger() throws SQLFeatureNotSupportedException
  {
    throw new SQLFeatureNotSupportedException();
  }
}
