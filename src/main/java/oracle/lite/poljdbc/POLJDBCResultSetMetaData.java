/*
 * Answers each ResultSetMetaData question by asking the backing result set for one column
 * attribute and casting the Object it returns; the numbers passed are the ODBC 2 column attribute
 * codes, from 1 for the name to 18 for the label. A cast fails with ClassCastException if
 * getColAttribute returns a different wrapper than the helper expects, so each code must stay
 * paired with the helper of its type.
 */
package oracle.lite.poljdbc;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Column descriptions of a result set, read through getColAttribute with the ODBC column
 * attribute codes.
 */
class POLJDBCResultSetMetaData implements ResultSetMetaData
{
  private LiteJDBCResultSet impRs;

  POLJDBCResultSetMetaData(LiteJDBCResultSet impRs)
  {
    this.impRs = impRs;
  }

  /**
   * str, num and bool narrow the code to the short that getColAttribute takes; num and bool also
   * unbox, so a null reply there fails with NullPointerException.
   */
  private String str(int fieldId, int column) throws SQLException
  {
    return (String)impRs.getColAttribute((short)fieldId, column);
  }

  private int num(int fieldId, int column) throws SQLException
  {
    return ((Integer)impRs.getColAttribute((short)fieldId, column)).intValue();
  }

  private boolean bool(int fieldId, int column) throws SQLException
  {
    return ((Boolean)impRs.getColAttribute((short)fieldId, column)).booleanValue();
  }

  public int getColumnCount() throws SQLException
  {
    return impRs.getColumnCount();
  }

  public String getColumnName(int column) throws SQLException
  {
    return str(1, column);
  }

  public int getColumnType(int column) throws SQLException
  {
    return num(2, column);
  }

  public int getPrecision(int column) throws SQLException
  {
    return num(4, column);
  }

  public int getScale(int column) throws SQLException
  {
    return num(5, column);
  }

  public int getColumnDisplaySize(int column) throws SQLException
  {
    return num(6, column);
  }

  public int isNullable(int column) throws SQLException
  {
    return num(7, column);
  }

  /**
   * Code 8 asks whether the column is unsigned, so the answer is negated.
   */
  public boolean isSigned(int column) throws SQLException
  {
    return !bool(8, column);
  }

  public boolean isCurrency(int column) throws SQLException
  {
    return bool(9, column);
  }

  public boolean isWritable(int column) throws SQLException
  {
    return bool(10, column);
  }

  /**
   * Read-only is the negation of the same updatable attribute that isWritable reads, so the two
   * always disagree.
   */
  public boolean isReadOnly(int column) throws SQLException
  {
    return !bool(10, column);
  }

  public boolean isAutoIncrement(int column) throws SQLException
  {
    return bool(11, column);
  }

  public boolean isCaseSensitive(int column) throws SQLException
  {
    return bool(12, column);
  }

  /**
   * Code 13 is numeric; only a zero reply means the column cannot be used in a WHERE clause.
   */
  public boolean isSearchable(int column) throws SQLException
  {
    return num(13, column) != 0;
  }

  public String getColumnTypeName(int column) throws SQLException
  {
    return str(14, column);
  }

  public String getTableName(int column) throws SQLException
  {
    return str(15, column);
  }

  public String getSchemaName(int column) throws SQLException
  {
    return str(16, column);
  }

  public String getCatalogName(int column) throws SQLException
  {
    return str(17, column);
  }

  public String getColumnLabel(int column) throws SQLException
  {
    return str(18, column);
  }

  ///////////////////Unimplemented methods////////////////////////
  public boolean isDefinitelyWritable(int index) throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public String getColumnClassName(int index) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public Object unwrap(Class type) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public boolean isWrapperFor(Class type) throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
}
