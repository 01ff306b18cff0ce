package oracle.lite.poljdbc;

import java.sql.SQLException;

/**
 * A connection of the driver, made by POLJDBCDriver.connect.
 */
public class OracleConnection extends POLJDBCConnection
{
  OracleConnection(String connectStr) throws SQLException
  {
    super(connectStr);
  }
}
