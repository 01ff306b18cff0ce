/*
 * Maps the driver's message numbers to text and builds the exceptions and warnings that carry
 * them, so the number a caller reads from getErrorCode is also the index into msgs.
 */
package oracle.lite.poljdbc;

import java.sql.SQLException;
import java.sql.SQLWarning;

/**
 * The driver's own errors and warnings; the error code is the message number.
 */
class POLJDBCErrMsg
{
  static final String[] msgs = {
    null,
    "Invalid argument",                                          // 1
    "Unimplemented method",                                      // 2
    "Unsupported type or option",                                // 3
    "Invalid column name",                                       // 4
    "Conversion error",                                          // 5
    "Invalid parameter index",                                   // 6
    "Invalid SQL type",                                          // 7
    "Not allowed on a forward-only result set",                  // 8
    "NUMERIC and DECIMAL output parameters need a scale",        // 9
    null, null, null, null, null,
    "Option value changed",                                      // 15
    null,
    "Connection is closed",                                      // 17
  };

  static String message(int code)
  {
    // Zero, negative, out-of-range and null-slot codes fall back to a generic text, so message(10)
    // gives "Error 10" while message(17) gives the closed-connection text.
    return (code > 0 && code < msgs.length && msgs[code] != null) ? msgs[code] : "Error " + code;
  }

  static void throwSQLException(int code) throws SQLException
  {
    // Every driver error gets the general SQLState S1000; only the code tells them apart.
    throw new SQLException(message(code), "S1000", code);
  }

  static void throwSQLException(int code, String detail) throws SQLException
  {
    throw new SQLException(message(code) + ": " + detail, "S1000", code);
  }

  static SQLWarning newSQLWarning(int code)
  {
    return new SQLWarning(message(code), "01S02", code);
  }
}
