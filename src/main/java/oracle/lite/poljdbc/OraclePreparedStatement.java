/*
 * JDBC PreparedStatement over a LiteJDBCPrepStmt implementation object. Each constructor prepares
 * the statement once and sizes three per-parameter arrays from the count it reports. Value setters
 * check the 1-based index and bind at once. Stream setters only register the stream; executeInt
 * sends its bytes while the implementation asks for parameter data. Every execute variant clears
 * warnings and closes the current result before running.
 */
package oracle.lite.poljdbc;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;

/**
 * JDBC PreparedStatement. Values are bound through LiteJDBCPrepStmt.setVal with the object code
 * 36865 + the index of their class in valClasses; streams are sent while the statement executes.
 */
public class OraclePreparedStatement extends OracleStatement implements PreparedStatement
{
  /** Number of parameters of the statement. */
  protected int numParams;

  /** Stream parameters, with their kind (0 ASCII, 1 Unicode, 2 binary) and length. */
  private InputStream[] streams;
  /**
   * Indexed by parameter number minus one, like streams; each length is the most bytes executeInt
   * reads for that parameter.
   */
  private int[] streamTypes;
  private int[] streamLengths;

  /**
   * Order matters: a value's index here gives its object code, and valTypes at the same index
   * gives its default SQL type. For example, an Integer is index 4, code 36869, type INTEGER. Null
   * also yields index 0, so it gets the String code 36865.
   */
  static final Class[] valClasses = { String.class, Boolean.class, Byte.class, Short.class,
    Integer.class, Long.class, Float.class, Double.class, BigDecimal.class, byte[].class,
    Date.class, Time.class, Timestamp.class, BLOB.class, CLOB.class };

  static final int[] valTypes = { Types.VARCHAR, Types.BIT, Types.TINYINT, Types.SMALLINT,
    Types.INTEGER, Types.BIGINT, Types.REAL, Types.DOUBLE, Types.NUMERIC, Types.VARBINARY,
    Types.DATE, Types.TIME, Types.TIMESTAMP, Types.BLOB, Types.CLOB };

  OraclePreparedStatement(OracleConnection conn, LiteJDBCPrepStmt impStmt) throws SQLException
  {
    super(conn, impStmt);
    prepare();
  }

  OraclePreparedStatement(OracleConnection conn, LiteJDBCPrepStmt impStmt, int rsType, int rsConcur) throws SQLException
  {
    super(conn, impStmt, rsType, rsConcur);
    prepare();
  }

  OraclePreparedStatement(OracleConnection conn, String sql) throws SQLException
  {
    this(conn, conn.impFactory.createPreparedStatement(conn.impConn, sql));
  }

  OraclePreparedStatement(OracleConnection conn, String sql, int rsType, int rsConcur) throws SQLException
  {
    this(conn, conn.impFactory.createPreparedStatement(conn.impConn, sql), rsType, rsConcur);
  }

  private void prepare() throws SQLException
  {
    int[] types = ((LiteJDBCPrepStmt)impStmt).prepare();
    // A null array means no parameters; the arrays then have length 0 and every index fails
    // checkParamIndex.
    numParams = (types == null) ? 0 : types.length;
    streams = new InputStream[numParams];
    streamTypes = new int[numParams];
    streamLengths = new int[numParams];
  }

  void checkParamIndex(int paramIdx) throws SQLException
  {
    // With 4 parameters, indexes 1 to 4 pass, and 0 and 5 give error 6.
    if(paramIdx < 1 || paramIdx > numParams)
      POLJDBCErrMsg.throwSQLException(6);
  }

  void checkSQLType(int sqlType) throws SQLException
  {
    for(int i = 0; i < valTypes.length; i++)
      if(valTypes[i] == sqlType)
        return;
    // Accepted types are those in valTypes plus CHAR, LONGVARCHAR, FLOAT, DECIMAL, BINARY and
    // LONGVARBINARY; Types.ARRAY, for one, gives error 7.
    if(sqlType != Types.CHAR && sqlType != Types.LONGVARCHAR && sqlType != Types.FLOAT &&
       sqlType != Types.DECIMAL && sqlType != Types.BINARY && sqlType != Types.LONGVARBINARY)
      POLJDBCErrMsg.throwSQLException(7);
  }

  /**
   * Binds val, or SQL NULL when it is null, as the given SQL type.
   */
  void bind(int paramIdx, int sqlType, Object val) throws SQLException
  {
    checkParamIndex(paramIdx);
    // The class is checked before the slot is touched, so an unsupported value throws error 3 and
    // leaves the stream entry unchanged.
    int i = valIndex(val);
    // The value replaces any stream registered earlier for this parameter.
    streams[paramIdx-1] = null;
    ((LiteJDBCPrepStmt)impStmt).setVal(paramIdx, 36865 + i, sqlType, 0, val);
  }

  /**
   * Index of the value's class in valClasses, 0 for null; error 3 for any other class.
   */
  static int valIndex(Object val) throws SQLException
  {
    int i = 0;
    // isInstance is tried in order, so subclasses match too; a Long passes String through Integer
    // and stops at 5. Reaching 15 raises error 3, as for a java.util.Date or a Blob that is not a
    // BLOB.
    while(val != null && !valClasses[i].isInstance(val))
      if(++i == valClasses.length)
        POLJDBCErrMsg.throwSQLException(3);
    return i;
  }

  /**
   * Executes the statement; when it asks for data, sends each stream parameter that it names.
   */
  void executeInt() throws SQLException
  {
    LiteJDBCPrepStmt imp = (LiteJDBCPrepStmt)impStmt;
    // false means no stream data is wanted, so nothing is sent.
    if(!imp.execute())
      return;
    boolean[] isNull = new boolean[1];
    int paramIdx;
    // Each positive result is the 1-based index of a parameter wanting data; 0 or less ends the
    // exchange.
    while((paramIdx = imp.paramData(isNull)) > 0)
    {
      byte[] buf = new byte[4096];
      // left counts the bytes the declared length still allows; kept is 1 while a Unicode byte is
      // carried over, else 0.
      int left = streamLengths[paramIdx-1], kept = 0;
      try
      {
        while(left > 0)
        {
          // Reading at offset kept leaves the carried byte in front, and the limit never exceeds
          // the buffer or the declared length.
          int n = streams[paramIdx-1].read(buf, kept, Math.min(buf.length - kept, left));
          // A stream that ends or returns 0 early stops the copy, so fewer bytes than declared are
          // sent.
          if(n <= 0)
            break;
          left -= n;
          if(streamTypes[paramIdx-1] == 1)
          {
            // A character is two bytes: an odd byte goes to the front of the next chunk.
            n += kept;
            // Example: 4095 bytes read with kept 0 give n 4095 and kept 1. The first 4094 bytes go
            // out as 2047 characters, and byte 4094 moves to buf[0] for the next read at offset 1.
            // With even n, the next read at offset 0 overwrites buf[0].
            kept = n % 2;
            imp.setRTStreamVal(new String(buf, 0, n - kept, "UTF-16BE"));
            buf[0] = buf[n - 1];
          }
          else
            imp.setRTStreamVal((short)streamTypes[paramIdx-1], buf, n);
        }
      }
      catch(IOException e)
      {
        POLJDBCErrMsg.throwSQLException(1, e.getMessage());
      }
    }
  }

  public ResultSet executeQuery() throws SQLException
  {
    clearWarnings();
    closeResultSet();
    executeInt();
    return result;
  }

  public int executeUpdate() throws SQLException
  {
    clearWarnings();
    closeResultSet();
    executeInt();
    int rowCount = impStmt.rowCount();
    // A negative count such as -1 is returned as 0.
    return rowCount < 0 ? 0 : rowCount;
  }

  public boolean execute() throws SQLException
  {
    clearWarnings();
    closeResultSet();
    executeInt();
    // True when the result has columns, as for a query; a statement without columns gives false.
    return result.getMetaData().getColumnCount() > 0;
  }

  public void clearParameters() throws SQLException
  {
    ((LiteJDBCPrepStmt)impStmt).reset(false);
    // reset(false) handles the implementation side; here only the stream slots are cleared, and
    // types and lengths stay until a stream setter overwrites them.
    for(int i = 0; i < numParams; i++)
      streams[i] = null;
  }

  public ResultSetMetaData getMetaData() throws SQLException
  {
    return result.getMetaData();
  }

  public void setNull(int paramIdx, int sqlType) throws SQLException
  {
    // Unlike bind, sqlType is not checked against the supported types, and it is narrowed to
    // short.
    checkParamIndex(paramIdx);
    ((LiteJDBCPrepStmt)impStmt).setNull(paramIdx, (short)sqlType);
  }

  public void setBoolean(int paramIdx, boolean x) throws SQLException
  {
    bind(paramIdx, Types.BIT, new Boolean(x));
  }

  public void setByte(int paramIdx, byte x) throws SQLException
  {
    bind(paramIdx, Types.TINYINT, new Byte(x));
  }

  public void setShort(int paramIdx, short x) throws SQLException
  {
    bind(paramIdx, Types.SMALLINT, new Short(x));
  }

  public void setInt(int paramIdx, int x) throws SQLException
  {
    bind(paramIdx, Types.INTEGER, new Integer(x));
  }

  public void setLong(int paramIdx, long x) throws SQLException
  {
    bind(paramIdx, Types.BIGINT, new Long(x));
  }

  public void setFloat(int paramIdx, float x) throws SQLException
  {
    bind(paramIdx, Types.REAL, new Float(x));
  }

  public void setDouble(int paramIdx, double x) throws SQLException
  {
    bind(paramIdx, Types.DOUBLE, new Double(x));
  }

  public void setBigDecimal(int paramIdx, BigDecimal x) throws SQLException
  {
    // A null BigDecimal gets index 0, so it binds SQL NULL as NUMERIC with code 36865.
    bind(paramIdx, Types.NUMERIC, x);
  }

  public void setString(int paramIdx, String x) throws SQLException
  {
    bind(paramIdx, Types.VARCHAR, x);
  }

  public void setBytes(int paramIdx, byte[] x) throws SQLException
  {
    bind(paramIdx, Types.VARBINARY, x);
  }

  public void setDate(int paramIdx, Date x) throws SQLException
  {
    bind(paramIdx, Types.DATE, x);
  }

  public void setTime(int paramIdx, Time x) throws SQLException
  {
    bind(paramIdx, Types.TIME, x);
  }

  public void setTimestamp(int paramIdx, Timestamp x) throws SQLException
  {
    bind(paramIdx, Types.TIMESTAMP, x);
  }

  public void setBlob(int paramIdx, Blob x) throws SQLException
  {
    // Only this driver's BLOB class is in valClasses, so another Blob implementation gives error
    // 3; setClob works the same way with CLOB.
    bind(paramIdx, Types.BLOB, x);
  }

  public void setClob(int paramIdx, Clob x) throws SQLException
  {
    bind(paramIdx, Types.CLOB, x);
  }

  /**
   * Binds the value by its class; a null value binds SQL NULL as VARCHAR.
   */
  public void setObject(int paramIdx, Object x) throws SQLException
  {
    bind(paramIdx, valTypes[valIndex(x)], x);
  }

  public void setObject(int paramIdx, Object x, int targetSqlType) throws SQLException
  {
    // The value's class must still be in valClasses; an Integer with Types.DECIMAL binds code
    // 36869 as DECIMAL.
    checkSQLType(targetSqlType);
    bind(paramIdx, targetSqlType, x);
  }

  public void setObject(int paramIdx, Object x, int targetSqlType, int scale) throws SQLException
  {
    // scale is dropped, so the call is the same as without it.
    setObject(paramIdx, x, targetSqlType);
  }

  private void setStream(int paramIdx, InputStream x, int length, int type, int sqlType) throws SQLException
  {
    checkParamIndex(paramIdx);
    ((LiteJDBCPrepStmt)impStmt).bindStreamParam(paramIdx, (short)1, (short)sqlType, length);
    // Nothing is read from x here; executeInt reads up to length bytes when the statement asks for
    // this parameter, so x must stay readable until then.
    streams[paramIdx-1] = x;
    streamTypes[paramIdx-1] = type;
    streamLengths[paramIdx-1] = length;
  }

  public void setAsciiStream(int paramIdx, InputStream x, int length) throws SQLException
  {
    setStream(paramIdx, x, length, 0, Types.LONGVARCHAR);
  }

  public void setUnicodeStream(int paramIdx, InputStream x, int length) throws SQLException
  {
    // length counts bytes, two per character, since executeInt decodes the bytes in pairs as
    // UTF-16BE.
    setStream(paramIdx, x, length, 1, Types.LONGVARCHAR);
  }

  public void setBinaryStream(int paramIdx, InputStream x, int length) throws SQLException
  {
    setStream(paramIdx, x, length, 2, Types.LONGVARBINARY);
  }

  ///////////////////Unimplemented methods////////////////////////
  public void setURL(int parameterIndex, URL url) throws SQLException
  {
    // Every method from here down only calls POLJDBCConnection.unimp.
    POLJDBCConnection.unimp();
  }
  public void setArray(int parameterIndex, Array array) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setTime(int parameterIndex, Time time, Calendar calendar) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setDate(int parameterIndex, Date date, Calendar calendar) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setTimestamp(int parameterIndex, Timestamp timestamp, Calendar calendar) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setAsciiStream(int parameterIndex, InputStream inputStream) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setAsciiStream(int parameterIndex, InputStream inputStream, long length) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setBinaryStream(int parameterIndex, InputStream inputStream) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setBinaryStream(int parameterIndex, InputStream inputStream, long length) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void addBatch() throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setRef(int parameterIndex, Ref ref) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setClob(int parameterIndex, Reader reader, long length) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setClob(int parameterIndex, Reader reader) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public ParameterMetaData getParameterMetaData() throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public void setRowId(int parameterIndex, RowId rowId) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setNString(int parameterIndex, String x) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setNCharacterStream(int parameterIndex, Reader reader) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setNCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setNClob(int parameterIndex, Reader reader) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setNClob(int parameterIndex, NClob nClob) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setSQLXML(int parameterIndex, SQLXML xml) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
}
