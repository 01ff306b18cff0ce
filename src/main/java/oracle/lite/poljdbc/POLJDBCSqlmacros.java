package oracle.lite.poljdbc;

import java.sql.Types;

/**
 * Type codes shared with ODBC.
 */
class POLJDBCSqlmacros
{
  /**
   * The ODBC SQL type of a java.sql.Types code. They are the same numbers (with the ODBC 3 date
   * and time types), but for the large objects: BLOB is LONGVARBINARY and CLOB LONGVARCHAR.
   */
  static int jSQLType2ODBCSQLType(int type)
  {
    if (type == Types.BLOB)
      return Types.LONGVARBINARY;
    if (type == Types.CLOB)
      return Types.LONGVARCHAR;
    return type;
  }
}
