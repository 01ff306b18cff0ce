package oracle.lite.poljdbc;

import java.sql.SQLException;

/**
 * Thrown by the native getters for an SQL NULL; the getters catch it and report wasNull.
 */
class POLJDBCNullException extends SQLException
{
  POLJDBCNullException(String msg)
  {
    super(msg);
  }
}
