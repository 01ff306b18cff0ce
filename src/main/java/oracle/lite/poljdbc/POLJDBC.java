/*
 * Static helpers that convert an already fetched value into the Java type a getter returns. Every
 * numeric converter goes through toNumber, which keeps a Number as it is, maps Boolean to 1 or 0,
 * and otherwise parses the trimmed text as a BigDecimal. The date and time converters take any
 * java.util.Date by its milliseconds and otherwise parse text with the java.sql valueOf formats.
 * toBytes, toBlob and toClob accept only values already of their type. Parse and type failures go
 * to POLJDBCErrMsg as error 5.
 */
package oracle.lite.poljdbc;

import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Conversions of a fetched value to the Java type of a getter; type is the java.sql.Types code
 * that the value was fetched with.
 */
class POLJDBC
{
  static String toString(Object val, int type)
  {
    return val.toString();
  }

  static Number toNumber(Object val, int type) throws SQLException
  {
    if (val instanceof Number)
      return (Number) val;
    if (val instanceof Boolean)
      return new Integer(((Boolean) val).booleanValue() ? 1 : 0);
    try
    {
      // Trimming lets padded text parse: " 42.50 " becomes 42.50, while "abc" fails and its
      // NumberFormatException message goes with error 5.
      return new BigDecimal(val.toString().trim());
    }
    catch (NumberFormatException e)
    {
      POLJDBCErrMsg.throwSQLException(5, e.getMessage());
      return null;
    }
  }

  static boolean toBoolean(Object val, int type) throws SQLException
  {
    if (val instanceof Boolean)
      return ((Boolean) val).booleanValue();
    // Any nonzero number is true: "-3" gives true and "0.0" gives false.
    return toNumber(val, type).doubleValue() != 0;
  }

  static byte toByte(Object val, int type) throws SQLException
  {
    // Narrowing keeps only the low-order bits and truncates fractions, so 300 becomes 44 as a byte
    // and 1.9 becomes 1 through intValue.
    return toNumber(val, type).byteValue();
  }

  static short toShort(Object val, int type) throws SQLException
  {
    return toNumber(val, type).shortValue();
  }

  static int toInt(Object val, int type) throws SQLException
  {
    return toNumber(val, type).intValue();
  }

  static long toLong(Object val, int type) throws SQLException
  {
    return toNumber(val, type).longValue();
  }

  static float toFloat(Object val, int type) throws SQLException
  {
    return toNumber(val, type).floatValue();
  }

  static double toDouble(Object val, int type) throws SQLException
  {
    return toNumber(val, type).doubleValue();
  }

  static BigDecimal toBigDecimal(Object val, int type) throws SQLException
  {
    Number n = toNumber(val, type);
    // Other numbers go through toString, so Double 0.1 becomes 0.1 rather than its exact binary
    // expansion.
    return (n instanceof BigDecimal) ? (BigDecimal) n : new BigDecimal(n.toString());
  }

  static byte[] toBytes(Object val, int type) throws SQLException
  {
    if (!(val instanceof byte[]))
      POLJDBCErrMsg.throwSQLException(5);
    return (byte[]) val;
  }

  static Date toDate(Object val, int type) throws SQLException
  {
    if (val instanceof java.util.Date)
      return new Date(((java.util.Date) val).getTime());
    try
    {
      return Date.valueOf(val.toString().trim());
    }
    catch (IllegalArgumentException e)
    {
      POLJDBCErrMsg.throwSQLException(5, e.getMessage());
      return null;
    }
  }

  static Time toTime(Object val, int type) throws SQLException
  {
    if (val instanceof java.util.Date)
      return new Time(((java.util.Date) val).getTime());
    try
    {
      return Time.valueOf(val.toString().trim());
    }
    catch (IllegalArgumentException e)
    {
      POLJDBCErrMsg.throwSQLException(5, e.getMessage());
      return null;
    }
  }

  static Timestamp toTimestamp(Object val, int type) throws SQLException
  {
    // Checked before java.util.Date because Timestamp is a subclass of it, and rebuilding from
    // milliseconds would drop nanoseconds below one millisecond.
    if (val instanceof Timestamp)
      return (Timestamp) val;
    if (val instanceof java.util.Date)
      return new Timestamp(((java.util.Date) val).getTime());
    try
    {
      return Timestamp.valueOf(val.toString().trim());
    }
    catch (IllegalArgumentException e)
    {
      POLJDBCErrMsg.throwSQLException(5, e.getMessage());
      return null;
    }
  }

  static Blob toBlob(Object val, int type) throws SQLException
  {
    if (!(val instanceof Blob))
      POLJDBCErrMsg.throwSQLException(5);
    return (Blob) val;
  }

  static Clob toClob(Object val, int type) throws SQLException
  {
    if (!(val instanceof Clob))
      POLJDBCErrMsg.throwSQLException(5);
    return (Clob) val;
  }
}
