/*
 * Adapts a LiteJDBCResultSet to java.sql.ResultSet. Each typed getter calls get() with a
 * java.sql.Types code, and get() calls getVal and keeps the wasNull flag up to date. Label-based
 * getters first turn the name into an index with findColumn and then call the index-based getter.
 * Moving the cursor goes to fetch or to extendedFetch, depending on the owning statement's
 * result-set type. That type is read again on every call, as are the concurrency and cursor name.
 * The methods from updateBytes to the end only call POLJDBCConnection.unimp().
 */
package oracle.lite.poljdbc;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Map;

/**
 * JDBC ResultSet over impRs. Each statement has one, handed back by every execute; close() ends
 * the rows of the last execution only. A scroll-insensitive set moves with extendedFetch.
 */
public class OracleResultSet implements ResultSet
{
  /** Statement of this result set. */
  private OracleStatement stmt;

  /** Actual implementation of the result set. */
  private LiteJDBCResultSet impRs;

  /** Whether the last value read was SQL NULL. */
  private boolean wasNull = false;

  // ODBC fetch orientations
  private static final int FETCH_NEXT = 1, FETCH_FIRST = 2, FETCH_LAST = 3, FETCH_PRIOR = 4,
    FETCH_ABSOLUTE = 5, FETCH_RELATIVE = 6;

  /**
   * Builds impRs through the connection's factory from stmt.impStmt, so stmt.conn and stmt.impStmt
   * must already be set when the statement creates its result set. The statement is kept for its
   * type, concurrency and cursor name, and to wrap LOBs with its connection.
   */
  OracleResultSet(OracleStatement stmt) throws SQLException
  {
    this.stmt = stmt;
    impRs = stmt.conn.impFactory.createResultSet(stmt.impStmt);
  }

  /**
   * Value of a column as the given java.sql.Types code, or null for SQL NULL.
   */
  private Object get(int columnIndex, int type) throws SQLException
  {
    try
    {
      // Reset before every read so that a NULL seen in an earlier column does not show up in
      // wasNull() for this one; if getVal fails with any other SQLException the flag stays false.
      wasNull = false;
      return impRs.getVal(columnIndex, type);
    }
    catch(POLJDBCNullException e)
    {
      // SQL NULL arrives as a POLJDBCNullException rather than as a null return value, so it is
      // turned into a null result here and recorded for wasNull().
      wasNull = true;
      return null;
    }
  }

  private boolean scroll(int orientation, int offset) throws SQLException
  {
    // The type is read from the statement on every call, not cached. A forward-only set is passed
    // to POLJDBCErrMsg with error 8 before any extendedFetch call is made.
    if(stmt.getResultSetType() == TYPE_FORWARD_ONLY)
      POLJDBCErrMsg.throwSQLException(8);
    // Orientation and offset are the ODBC values from the constants above. Callers pass offset 0
    // for NEXT, FIRST, LAST and PRIOR, where only the orientation matters.
    return impRs.extendedFetch(orientation, offset);
  }

  public boolean next() throws SQLException
  {
    // Forward-only sets use the plain fetch. Any other type goes through extendedFetch with
    // FETCH_NEXT, so next() and the scroll methods share one way of positioning the cursor.
    if(stmt.getResultSetType() == TYPE_FORWARD_ONLY)
      return impRs.fetch();
    return impRs.extendedFetch(FETCH_NEXT, 0);
  }

  public void close() throws SQLException
  {
    // Closes only impRs. The owning statement stays open, and wasNull keeps its last value.
    impRs.close();
  }

  public boolean wasNull() throws SQLException
  {
    // Reflects only the most recent get or stream call; next(), the scroll methods and close()
    // leave it unchanged.
    return wasNull;
  }

  public String getString(int columnIndex) throws SQLException
  {
    // The cast relies on getVal returning a String for VARCHAR; SQL NULL gives null here and sets
    // wasNull.
    return (String)get(columnIndex, Types.VARCHAR);
  }

  public boolean getBoolean(int columnIndex) throws SQLException
  {
    // SQL NULL reads as false, as JDBC asks of primitive getters; only wasNull() tells it apart
    // from a stored false.
    Object val = get(columnIndex, Types.BIT);
    return val != null && ((Boolean)val).booleanValue();
  }

  public byte getByte(int columnIndex) throws SQLException
  {
    Object val = get(columnIndex, Types.TINYINT);
    // NULL maps to 0, and the cast requires getVal to return a Byte for TINYINT. getShort through
    // getDouble follow the same pattern, each with its own wrapper class and Types code.
    return val == null ? 0 : ((Byte)val).byteValue();
  }

  public short getShort(int columnIndex) throws SQLException
  {
    Object val = get(columnIndex, Types.SMALLINT);
    return val == null ? 0 : ((Short)val).shortValue();
  }

  public int getInt(int columnIndex) throws SQLException
  {
    Object val = get(columnIndex, Types.INTEGER);
    return val == null ? 0 : ((Integer)val).intValue();
  }

  public long getLong(int columnIndex) throws SQLException
  {
    Object val = get(columnIndex, Types.BIGINT);
    return val == null ? 0 : ((Long)val).longValue();
  }

  public float getFloat(int columnIndex) throws SQLException
  {
    Object val = get(columnIndex, Types.REAL);
    return val == null ? 0 : ((Float)val).floatValue();
  }

  public double getDouble(int columnIndex) throws SQLException
  {
    Object val = get(columnIndex, Types.DOUBLE);
    return val == null ? 0 : ((Double)val).doubleValue();
  }

  public BigDecimal getBigDecimal(int columnIndex) throws SQLException
  {
    // Unlike the primitive numeric getters, which give 0, this returns null for SQL NULL.
    return (BigDecimal)get(columnIndex, Types.NUMERIC);
  }

  public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException
  {
    BigDecimal val = getBigDecimal(columnIndex);
    // ROUND_HALF_UP rounds ties away from zero: 2.345 with scale 2 gives 2.35 and 1.5 with scale 0
    // gives 2. A larger scale pads with zeros, so 2.5 with scale 3 gives 2.500. NULL stays null.
    return val == null ? null : val.setScale(scale, BigDecimal.ROUND_HALF_UP);
  }

  public byte[] getBytes(int columnIndex) throws SQLException
  {
    return (byte[])get(columnIndex, Types.VARBINARY);
  }

  public Date getDate(int columnIndex) throws SQLException
  {
    // Date, Time and Timestamp come back as whatever getVal builds for their type code, cast
    // directly; no Calendar adjustment happens here.
    return (Date)get(columnIndex, Types.DATE);
  }

  public Time getTime(int columnIndex) throws SQLException
  {
    return (Time)get(columnIndex, Types.TIME);
  }

  public Timestamp getTimestamp(int columnIndex) throws SQLException
  {
    return (Timestamp)get(columnIndex, Types.TIMESTAMP);
  }

  /**
   * The column's value through the Java type of its SQL type.
   */
  public Object getObject(int columnIndex) throws SQLException
  {
    // The type code is column attribute 2, cast to Integer, and is passed unchanged as the
    // requested type. The Java class of the result is therefore whatever getVal produces for that
    // code, and NULL sets wasNull as in the typed getters.
    int type = ((Integer)impRs.getColAttribute((short)2, columnIndex)).intValue();
    return get(columnIndex, type);
  }

  public Blob getBlob(int columnIndex) throws SQLException
  {
    Object val = get(columnIndex, Types.BLOB);
    // A new BLOB wrapper is built on each call around the LiteJDBCLob that getVal returns, bound
    // to the statement's connection; SQL NULL gives null and sets wasNull.
    return val == null ? null : new BLOB(stmt.conn, (LiteJDBCLob)val);
  }

  public Clob getClob(int columnIndex) throws SQLException
  {
    Object val = get(columnIndex, Types.CLOB);
    // Same as getBlob, but with a CLOB wrapper around the LiteJDBCLob.
    return val == null ? null : new CLOB(stmt.conn, (LiteJDBCLob)val);
  }

  // Stream types of createPartialInputStream: 0 ASCII, 1 Unicode, 2 binary. null for SQL NULL.
  private InputStream stream(int columnIndex, int type) throws SQLException
  {
    try
    {
      // Works like get(): it resets wasNull, then lets the connection's factory build a stream
      // over impRs for this column of the current row. NULL again arrives as POLJDBCNullException.
      wasNull = false;
      return stmt.conn.impFactory.createPartialInputStream(impRs, columnIndex, (short)type);
    }
    catch(POLJDBCNullException e)
    {
      wasNull = true;
      return null;
    }
  }

  public InputStream getAsciiStream(int columnIndex) throws SQLException
  {
    return stream(columnIndex, 0);
  }

  public InputStream getUnicodeStream(int columnIndex) throws SQLException
  {
    return stream(columnIndex, 1);
  }

  public InputStream getBinaryStream(int columnIndex) throws SQLException
  {
    return stream(columnIndex, 2);
  }

  public String getString(String columnLabel) throws SQLException
  {
    // Every label-based getter runs findColumn on each call, which is a linear scan of the column
    // names, and then calls the index getter. Reading 3 columns by name from a 10-column set
    // compares up to 30 names per row.
    return getString(findColumn(columnLabel));
  }

  public boolean getBoolean(String columnLabel) throws SQLException
  {
    return getBoolean(findColumn(columnLabel));
  }

  public byte getByte(String columnLabel) throws SQLException
  {
    return getByte(findColumn(columnLabel));
  }

  public short getShort(String columnLabel) throws SQLException
  {
    return getShort(findColumn(columnLabel));
  }

  public int getInt(String columnLabel) throws SQLException
  {
    return getInt(findColumn(columnLabel));
  }

  public long getLong(String columnLabel) throws SQLException
  {
    return getLong(findColumn(columnLabel));
  }

  public float getFloat(String columnLabel) throws SQLException
  {
    return getFloat(findColumn(columnLabel));
  }

  public double getDouble(String columnLabel) throws SQLException
  {
    return getDouble(findColumn(columnLabel));
  }

  public BigDecimal getBigDecimal(String columnLabel) throws SQLException
  {
    return getBigDecimal(findColumn(columnLabel));
  }

  public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException
  {
    return getBigDecimal(findColumn(columnLabel), scale);
  }

  public byte[] getBytes(String columnLabel) throws SQLException
  {
    return getBytes(findColumn(columnLabel));
  }

  public Date getDate(String columnLabel) throws SQLException
  {
    return getDate(findColumn(columnLabel));
  }

  public Time getTime(String columnLabel) throws SQLException
  {
    return getTime(findColumn(columnLabel));
  }

  public Timestamp getTimestamp(String columnLabel) throws SQLException
  {
    return getTimestamp(findColumn(columnLabel));
  }

  public Object getObject(String columnLabel) throws SQLException
  {
    return getObject(findColumn(columnLabel));
  }

  public Blob getBlob(String columnLabel) throws SQLException
  {
    return getBlob(findColumn(columnLabel));
  }

  public Clob getClob(String columnLabel) throws SQLException
  {
    return getClob(findColumn(columnLabel));
  }

  public InputStream getAsciiStream(String columnLabel) throws SQLException
  {
    return getAsciiStream(findColumn(columnLabel));
  }

  public InputStream getUnicodeStream(String columnLabel) throws SQLException
  {
    return getUnicodeStream(findColumn(columnLabel));
  }

  public InputStream getBinaryStream(String columnLabel) throws SQLException
  {
    return getBinaryStream(findColumn(columnLabel));
  }

  /**
   * Index of the first column with this name, in any case; error 4 when there is none.
   */
  public int findColumn(String columnLabel) throws SQLException
  {
    // With zero columns the loop is skipped and control goes straight to the error call.
    int count = impRs.getColumnCount();
    // Columns are 1-based. Each name is column attribute 1, compared with equalsIgnoreCase. With
    // columns ID and Name, findColumn("name") returns 2, and when two columns share a name the
    // lower index wins. A null columnLabel throws NullPointerException, because equalsIgnoreCase
    // is called on it.
    for(int i = 1; i <= count; i++)
      if(columnLabel.equalsIgnoreCase((String)impRs.getColAttribute((short)1, i)))
        return i;
    // Error 4 carries the label that was not found.
    POLJDBCErrMsg.throwSQLException(4, columnLabel);
    return 0;
  }

  public SQLWarning getWarnings() throws SQLException
  {
    // Warnings come from impRs, not from the statement; clearWarnings likewise clears them there.
    return impRs.getWarnings();
  }

  public void clearWarnings() throws SQLException
  {
    impRs.clearWarnings();
  }

  public String getCursorName() throws SQLException
  {
    // The cursor name belongs to the statement; the result set only forwards the request.
    return stmt.getCursorName();
  }

  public ResultSetMetaData getMetaData() throws SQLException
  {
    // A new metadata object is made on each call, reading from the same impRs this result set
    // uses.
    return new POLJDBCResultSetMetaData(impRs);
  }

  public Statement getStatement() throws SQLException
  {
    return stmt;
  }

  public int getType() throws SQLException
  {
    // Type and concurrency are not stored here; they are read from the statement each time, the
    // same value that next() and scroll() test.
    return stmt.getResultSetType();
  }

  public int getConcurrency() throws SQLException
  {
    return stmt.getResultSetConcurrency();
  }

  public void beforeFirst() throws SQLException
  {
    // In ODBC, absolute position 0 places the cursor before the first row; the boolean result is
    // dropped.
    scroll(FETCH_ABSOLUTE, 0);
  }

  public void afterLast() throws SQLException
  {
    // Moves to the last row and, only if one exists, fetches once more to step past it. On an
    // empty set no second fetch is made. Neither result is returned to the caller.
    if(scroll(FETCH_LAST, 0))
      impRs.extendedFetch(FETCH_NEXT, 0);
  }

  public boolean first() throws SQLException
  {
    // Like last() and previous(), returns extendedFetch's result, so false means no row is under
    // the cursor after the move.
    return scroll(FETCH_FIRST, 0);
  }

  public boolean last() throws SQLException
  {
    return scroll(FETCH_LAST, 0);
  }

  public boolean absolute(int row) throws SQLException
  {
    // row and rows are passed straight to extendedFetch as the ODBC offset; how negative or
    // out-of-range values land is left to impRs.
    return scroll(FETCH_ABSOLUTE, row);
  }

  public boolean relative(int rows) throws SQLException
  {
    return scroll(FETCH_RELATIVE, rows);
  }

  public boolean previous() throws SQLException
  {
    return scroll(FETCH_PRIOR, 0);
  }

  ///////////////////Unimplemented methods////////////////////////
  public void updateBytes(int columnIndex, byte[] bytes) throws SQLException
  {
    // From here to the end of the class, every method only calls POLJDBCConnection.unimp(), and
    // those with a result then return null, false or 0. None of them reads impRs, moves the cursor
    // or touches wasNull.
    POLJDBCConnection.unimp();
  }
  public void updateBytes(String columnLabel, byte[] bytes) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public Object getObject(String columnLabel, Map map) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public Object getObject(String columnLabel, Class type) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public Object getObject(int columnIndex, Map map) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public Object getObject(int columnIndex, Class type) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public Ref getRef(String columnLabel) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public Ref getRef(int columnIndex) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public Array getArray(int columnIndex) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public Array getArray(String columnLabel) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  /**
   * The Calendar forms of getTimestamp, getTime and getDate do not fall back to the Calendar-free
   * getters above; only those read a column value.
   */
  public Timestamp getTimestamp(String columnLabel, Calendar calendar) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public Timestamp getTimestamp(int columnIndex, Calendar calendar) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public Time getTime(String columnLabel, Calendar calendar) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public Time getTime(int columnIndex, Calendar calendar) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public void updateTime(int columnIndex, Time time) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateTime(String columnLabel, Time time) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public Date getDate(String columnLabel, Calendar calendar) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public Date getDate(int columnIndex, Calendar calendar) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public URL getURL(int columnIndex) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public URL getURL(String columnLabel) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public Reader getCharacterStream(int columnIndex) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public Reader getCharacterStream(String columnLabel) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  /**
   * The class keeps no row counter or position flag, only impRs and wasNull, so the position
   * queries have nothing of their own to consult.
   */
  public boolean isBeforeFirst() throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public boolean isAfterLast() throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public boolean isFirst() throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public boolean isLast() throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public int getRow() throws SQLException
  {
    POLJDBCConnection.unimp();
    return 0;
  }
  /**
   * Fetch direction and size are not stored anywhere; next() always asks for the following row.
   */
  public void setFetchDirection(int direction) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public int getFetchDirection() throws SQLException
  {
    POLJDBCConnection.unimp();
    return 0;
  }
  public void setFetchSize(int rows) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public int getFetchSize() throws SQLException
  {
    POLJDBCConnection.unimp();
    return 0;
  }
  public boolean rowUpdated() throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public boolean rowInserted() throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public boolean rowDeleted() throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  /**
   * No method in this class writes through impRs; every update and row-change method has the same
   * single-call body.
   */
  public void updateNull(int columnIndex) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateNull(String columnLabel) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateBoolean(int columnIndex, boolean flag) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateBoolean(String columnLabel, boolean flag) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateByte(int columnIndex, byte b) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateByte(String columnLabel, byte b) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateShort(int columnIndex, short s) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateShort(String columnLabel, short s) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateInt(int columnIndex, int x) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateInt(String columnLabel, int x) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateLong(String columnLabel, long x) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateLong(int columnIndex, long x) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateFloat(int columnIndex, float f) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateFloat(String columnLabel, float f) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateDouble(int columnIndex, double d) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateDouble(String columnLabel, double d) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateBigDecimal(String columnLabel, BigDecimal bigDecimal) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateBigDecimal(int columnIndex, BigDecimal bigDecimal) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateString(String columnLabel, String x) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateString(int columnIndex, String x) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateDate(String columnLabel, Date date) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateDate(int columnIndex, Date date) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateTimestamp(String columnLabel, Timestamp timestamp) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateTimestamp(int columnIndex, Timestamp timestamp) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateAsciiStream(String columnLabel, InputStream inputStream, long length) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateAsciiStream(int columnIndex, InputStream inputStream, int length) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateAsciiStream(int columnIndex, InputStream inputStream, long length) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateAsciiStream(int columnIndex, InputStream inputStream) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateAsciiStream(String columnLabel, InputStream inputStream) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateAsciiStream(String columnLabel, InputStream inputStream, int length) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateBinaryStream(int columnIndex, InputStream inputStream, long length) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateBinaryStream(String columnLabel, InputStream inputStream, int length) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateBinaryStream(int columnIndex, InputStream inputStream, int length) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateBinaryStream(String columnLabel, InputStream inputStream) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateBinaryStream(String columnLabel, InputStream inputStream, long length) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateBinaryStream(int columnIndex, InputStream inputStream) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateCharacterStream(int columnIndex, Reader reader, long length) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateCharacterStream(int columnIndex, Reader reader) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateCharacterStream(String columnLabel, Reader reader, int length) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateCharacterStream(int columnIndex, Reader reader, int length) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateObject(int columnIndex, Object x) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateObject(String columnLabel, Object x) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void insertRow() throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateRow() throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void deleteRow() throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void refreshRow() throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void cancelRowUpdates() throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void moveToInsertRow() throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void moveToCurrentRow() throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateRef(int columnIndex, Ref ref) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateRef(String columnLabel, Ref ref) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateBlob(String columnLabel, Blob blob) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateBlob(int columnIndex, Blob blob) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateClob(String columnLabel, Clob clob) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateClob(int columnIndex, Clob clob) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateClob(int columnIndex, Reader reader, long length) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateClob(int columnIndex, Reader reader) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateClob(String columnLabel, Reader reader) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateClob(String columnLabel, Reader reader, long length) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateArray(int columnIndex, Array array) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateArray(String columnLabel, Array array) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public RowId getRowId(String columnLabel) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public RowId getRowId(int columnIndex) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public void updateRowId(int columnIndex, RowId rowId) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateRowId(String columnLabel, RowId rowId) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public int getHoldability() throws SQLException
  {
    POLJDBCConnection.unimp();
    return 0;
  }
  /**
   * close() sets no flag, so this object holds no closed state of its own.
   */
  public boolean isClosed() throws SQLException
  {
    POLJDBCConnection.unimp();
    return false;
  }
  public void updateNString(String columnLabel, String x) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateNString(int columnIndex, String x) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateNClob(String columnLabel, Reader reader) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateNClob(int columnIndex, Reader reader) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateNClob(int columnIndex, NClob nClob) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateNClob(String columnLabel, NClob nClob) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  /**
   * getNClob and getNString do not reuse the CLOB and VARCHAR paths used by getClob and getString.
   */
  public NClob getNClob(int columnIndex) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public NClob getNClob(String columnLabel) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public SQLXML getSQLXML(String columnLabel) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public SQLXML getSQLXML(int columnIndex) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public void updateSQLXML(String columnLabel, SQLXML xml) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateSQLXML(int columnIndex, SQLXML xml) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public String getNString(String columnLabel) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public String getNString(int columnIndex) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public Reader getNCharacterStream(int columnIndex) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public Reader getNCharacterStream(String columnLabel) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public void updateNCharacterStream(int columnIndex, Reader reader) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void updateNCharacterStream(int columnIndex, Reader reader, long length) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  /**
   * unwrap and isWrapperFor never look at the type they are given.
   */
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
