/*
 * Provides callable-statement support on top of the prepared-statement layer: the constructors
 * build the underlying statement through the connection's factory, and every typed call goes
 * through the inherited impStmt cast to LiteJDBCCallableStmt. Three parallel per-parameter arrays
 * track the registered output type, the last bound input type and the type code used to fetch and
 * convert values. registerOutParameter must run before any getter on that index, because each
 * getter refuses an index whose output slot is still UNBOUND. Setters and registration check each
 * other through checkSQLTypeCompatibility, and getters report SQL NULL through the shared wasNull
 * flag. The by-name accessors, and several index-based ones, route to POLJDBCConnection.unimp().
 */
package oracle.lite.poljdbc;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Map;
import java.net.URL;
import java.sql.NClob;
import java.sql.RowId;
import java.sql.SQLXML;

/**
 * The three int arrays are parallel and indexed by paramIdx-1, because JDBC parameter indexes
 * start at 1 while the arrays start at 0, so parameter 1 lives in slot 0. Every typed getter casts
 * the inherited impStmt to LiteJDBCCallableStmt, so the object that
 * conn.impFactory.createCallableStatement returns in the constructors must be of that type.
 */
class POLJDBCCallableStatement extends OraclePreparedStatement implements CallableStatement
{

  /**
   * Seed value for each inputCType slot, held until a register or set call on that index writes a
   * java.sql.Types code there; unlike UNBOUND it is visible to the rest of the package.
   */
  static final  short DEFAULT_TYPE = -100;
  /**
   * Marker in inputSQLType and outputSQLType meaning no type has been recorded for that slot yet;
   * getters treat an UNBOUND output slot as a parameter that is not an output, and
   * checkSQLTypeCompatibility skips its family check when the opposite slot holds it.
   */
  private static final  short UNBOUND  = -101; //Value not set
  /**
   * Type code passed both to impStmt.getVal and to the POLJDBC converters when an output is read;
   * every successful register or set call on an index overwrites it, so it reflects whichever of
   * the two ran last.
   */
  private int[] inputCType;
  /**
   * SQL type of the last input bound on each index; only checkSQLTypeCompatibility reads it, and
   * only when an output parameter is being registered.
   */
  private int[] inputSQLType;
  /**
   * Type given to registerOutParameter for each index; getters demand an exact or family match
   * against it, and input setters are checked against it before binding.
   */
  private int[] outputSQLType;


  /**
   * Cleared before each getter fetches and set when the fetch raises POLJDBCNullException; it
   * keeps its value until the next getter, so wasNull() always describes the most recent read, and
   * it is false before any read.
   */
  boolean wasNull = false;

  /**
   * Hands the factory-built statement to the superclass, then sizes the arrays from numParams
   * after the super call has returned; every slot starts with no input or output type and
   * DEFAULT_TYPE as its value type.
   */
  POLJDBCCallableStatement(OracleConnection conn, String sql)
    throws SQLException
  {
    super(conn, conn.
      impFactory.createCallableStatement(conn.impConn, sql));
    
    // With zero placeholders the arrays are not allocated and stay null.
    if(numParams > 0)
    {
      inputCType = new int [numParams];
      inputSQLType = new int [numParams];
      outputSQLType = new int [numParams];
      
      for(int i=0; i < numParams; i++)
      {
        inputSQLType[i] = UNBOUND;
        outputSQLType[i] = UNBOUND; 
        inputCType[i] = DEFAULT_TYPE;
      }
    }
  }

  /**
   * Same setup as the two-argument constructor, also forwarding the result-set type and
   * concurrency to the superclass; the slot initialisation here must stay in step with that
   * constructor.
   */
  POLJDBCCallableStatement(OracleConnection conn, String sql, int type, int concurrency)
    throws SQLException
  {
    super(conn,
          conn.impFactory.createCallableStatement(
              conn.impConn, sql), type, concurrency);
    
    if(numParams > 0)
    {
      inputCType = new int [numParams];
      inputSQLType = new int [numParams];
      outputSQLType = new int [numParams];
      
      for(int i=0; i < numParams; i++)
      {
        inputSQLType[i] = UNBOUND;
        outputSQLType[i] = UNBOUND; 
        inputCType[i] = DEFAULT_TYPE;
      }
    }
  }

  /**
   * Warnings and any open result set are cleared before execution through executeInt, and the
   * count executeInt produces is not used: the method returns 0 whenever it completes without
   * throwing.
   */
  public int executeUpdate()
    throws SQLException
  {
    clearWarnings();
    closeResultSet();
    executeInt();
    return 0;
  }

  /**
   * The order of checks matters: index and type are validated first, NUMERIC and DECIMAL are
   * refused with error 9 because they need the scale overload, the type must fit any input already
   * bound, and only then is the out parameter bound on impStmt with scale 0. The two slots are
   * written last, so a failure at any earlier step leaves them unchanged.
   */
  public void registerOutParameter(int paramIdx, int sqlType)
    throws SQLException
  {
    checkParamIndex(paramIdx);
    checkSQLType(sqlType); 
    if(sqlType == Types.NUMERIC || sqlType == Types.DECIMAL)
      POLJDBCErrMsg.throwSQLException(9);
    // Passing true compares against the input side; for example, setString (CHAR) followed by
    // registering VARCHAR passes because both are in the character family, while setString
    // followed by registering INTEGER throws.
    checkSQLTypeCompatibility(paramIdx, sqlType, true);
    ((LiteJDBCCallableStmt)impStmt).bindOutParam(paramIdx, sqlType, 0);
    outputSQLType[paramIdx-1] = sqlType;
    // Writing inputCType makes later getters fetch the value as the registered type, unless a set
    // call on the same index runs afterwards and overwrites it.
    inputCType[paramIdx-1] = sqlType;
  }

  /**
   * Accepts only NUMERIC or DECIMAL and forwards the scale to bindOutParam; a negative scale
   * raises error 1 before the type test. For example, (2, Types.DECIMAL, 2) registers parameter 2,
   * while (2, Types.INTEGER, 0) throws the plain SQLException.
   */
  public void registerOutParameter(int paramIdx, int sqlType, int scale)
    throws SQLException
  {
    checkParamIndex(paramIdx);
    checkSQLType(sqlType);
    if(scale < 0)
      POLJDBCErrMsg.throwSQLException(1);
    
    if( ! ( sqlType == Types.NUMERIC || sqlType == Types.DECIMAL ) )
      throw new SQLException("Only register NUMERIC, or DECIMAL SQL type parameter");
    
    checkSQLTypeCompatibility(paramIdx, sqlType, true);

    ((LiteJDBCCallableStmt)impStmt).bindOutParam(paramIdx,sqlType,scale);
    outputSQLType[paramIdx-1] = sqlType;
    inputCType[paramIdx-1] = sqlType;
  }

  /**
   * Reports the null flag of the latest getter on any parameter, not of a particular index.
   */
  public boolean wasNull()
    throws SQLException
  {
    return wasNull;
  }

////////////////////////// Get methods////////////////////////////

  public String getString(int paramIdx)
    throws SQLException
  {
    // Each typed getter follows the same sequence: validate the index before touching the arrays,
    // reject an index never registered as output, then require the registered output type to
    // belong to the getter's family, here CHAR, VARCHAR or LONGVARCHAR.
    checkParamIndex(paramIdx);
    if(outputSQLType[paramIdx-1] == UNBOUND)
      throw new SQLException("Not an output parameter");
    
    if(outputSQLType[paramIdx-1] != Types.CHAR   && 
       outputSQLType[paramIdx-1] != Types.VARCHAR && 
       outputSQLType[paramIdx-1] != Types.LONGVARCHAR)
      throw new SQLException("Cant invoke getString on non-CHAR SQL type output parameter.");

    try
    {
      // Resetting before the fetch means a successful read clears a null flag left by an earlier
      // getter.
      wasNull = false;
      // The raw value is fetched with inputCType rather than outputSQLType, and the same code is
      // handed to POLJDBC.toString so the converter interprets the raw object the way it was
      // fetched.
      return POLJDBC.toString(((LiteJDBCCallableStmt)impStmt).
                                  getVal(paramIdx, inputCType[paramIdx-1]), 
                                                    inputCType[paramIdx-1]);
    }
    catch(POLJDBCNullException e)
    {
      // SQL NULL arrives as POLJDBCNullException from the fetch or the conversion inside the try;
      // it becomes a null return with the flag set.
      wasNull = true;
      return null;
    }
  }

  /**
   * Only an output registered as BIT is accepted; a NULL comes back as false, so callers must
   * check wasNull() to tell it apart from a real false.
   */
  public boolean getBoolean(int paramIdx)
    throws SQLException
  {
    checkParamIndex(paramIdx);
    if(outputSQLType[paramIdx-1] == UNBOUND)
      throw new SQLException("Not an output parameter");
    if(outputSQLType[paramIdx-1] != Types.BIT)
      throw new SQLException("Cant invoke getBoolean on non BIT SQL type output parameter.");
    try
    {
      wasNull = false;
      return POLJDBC.toBoolean(((LiteJDBCCallableStmt)impStmt).
                                  getVal(paramIdx, inputCType[paramIdx-1]), 
                                                    inputCType[paramIdx-1]);
    }
    catch(POLJDBCNullException e)
    {
      wasNull = true;
      return false;
    }
  }

  /**
   * Requires an exact TINYINT registration; an output registered as SMALLINT or INTEGER cannot be
   * read through getByte, since there is no widening or narrowing between these types.
   */
  public byte getByte(int paramIdx)
    throws SQLException
  {
    checkParamIndex(paramIdx);
    if(outputSQLType[paramIdx-1] == UNBOUND)
      throw new SQLException("Not an output parameter");
    if(outputSQLType[paramIdx-1] != Types.TINYINT)
      throw new SQLException("Cant invoke getByte on non TINYINT SQL type output parameter.");

    try
    {
      wasNull = false;
      return POLJDBC.toByte(((LiteJDBCCallableStmt)impStmt).
                                  getVal(paramIdx, inputCType[paramIdx-1]), 
                                                    inputCType[paramIdx-1]);
    }
    catch(POLJDBCNullException e)
    {
      wasNull = true;
      return 0;
    }
  }

  /**
   * Requires SMALLINT exactly; a NULL comes back as 0 with wasNull set.
   */
  public short getShort(int paramIdx)
    throws SQLException
  {
    checkParamIndex(paramIdx);
    if(outputSQLType[paramIdx-1] == UNBOUND)
      throw new SQLException("Not an output parameter");
    if(outputSQLType[paramIdx-1] != Types.SMALLINT)
      throw new SQLException("Cant invoke getShort on non SMALLINT SQL type output parameter.");
    try
    {
      wasNull = false;
      return POLJDBC.toShort(((LiteJDBCCallableStmt)impStmt).
                                  getVal(paramIdx, inputCType[paramIdx-1]), 
                                                    inputCType[paramIdx-1]);
    }
    catch(POLJDBCNullException e)
    {
      wasNull = true;
      return (short)0;
    }
  }

  /**
   * Requires INTEGER exactly, so an output registered as BIGINT has to be read with getLong
   * instead.
   */
  public int getInt(int paramIdx)
    throws SQLException
  {
    checkParamIndex(paramIdx);
    if(outputSQLType[paramIdx-1] == UNBOUND)
      throw new SQLException("Not an output parameter");
    if(outputSQLType[paramIdx-1] != Types.INTEGER)
      throw new SQLException("Cant invoke getInt on non INTEGER SQL type output parameter.");
    try
    {
      wasNull = false;
      return POLJDBC.toInt(((LiteJDBCCallableStmt)impStmt).
                                  getVal(paramIdx, inputCType[paramIdx-1]), 
                                                    inputCType[paramIdx-1]);
    }
    catch(POLJDBCNullException e)
    {
      wasNull = true;
      return 0;
    }
  }

  /**
   * Requires BIGINT exactly; a NULL comes back as 0L with wasNull set.
   */
  public long getLong(int paramIdx)
    throws SQLException
  {
    checkParamIndex(paramIdx);
    if(outputSQLType[paramIdx-1] == UNBOUND)
      throw new SQLException("Not an output parameter");
    if(outputSQLType[paramIdx-1] != Types.BIGINT)
      throw new SQLException("Cant invoke getLong on non BIGINT SQL type output parameter.");

    try
    {
      wasNull = false;
      return POLJDBC.toLong(((LiteJDBCCallableStmt)impStmt).
                                  getVal(paramIdx, inputCType[paramIdx-1]), 
                                                    inputCType[paramIdx-1]);
    }
    catch(POLJDBCNullException e)
    {
      wasNull = true;
      return 0L;
    }
  }

  /**
   * Only REAL is accepted, so outputs registered as DOUBLE or FLOAT are rejected here.
   */
  public float getFloat(int paramIdx)
    throws SQLException
  {
    checkParamIndex(paramIdx);
    if(outputSQLType[paramIdx-1] == UNBOUND)
      throw new SQLException("Not an output parameter");
    if(outputSQLType[paramIdx-1] != Types.REAL)
      throw new SQLException("Cant invoke getFloat on non REAL SQL type output parameter.");

    try
    {
      wasNull = false;
      return POLJDBC.toFloat(((LiteJDBCCallableStmt)impStmt).
                                  getVal(paramIdx, inputCType[paramIdx-1]), 
                                                    inputCType[paramIdx-1]);
    }
    catch(POLJDBCNullException e)
    {
      wasNull = true;
      return 0.0F;
    }
  }

  /**
   * Only DOUBLE is accepted; Types.FLOAT and Types.REAL registrations are rejected.
   */
  public double getDouble(int paramIdx)
    throws SQLException
  {
    checkParamIndex(paramIdx);
    if(outputSQLType[paramIdx-1] == UNBOUND)
      throw new SQLException("Not an output parameter");
    if(outputSQLType[paramIdx-1] != Types.DOUBLE)
      throw new SQLException("Cant invoke getDouble on non DOUBLE SQL type output parameter.");

    try
    {
      wasNull = false;
      return POLJDBC.toDouble(((LiteJDBCCallableStmt)impStmt).
                                  getVal(paramIdx, inputCType[paramIdx-1]), 
                                                    inputCType[paramIdx-1]);
    }
    catch(POLJDBCNullException e)
    {
      wasNull = true;
      return 0.0D;
    }
  }

  /**
   * Accepts either NUMERIC or DECIMAL, so the two decimal types are interchangeable on the read
   * side, unlike the exact-match numeric getters above.
   */
  public BigDecimal getBigDecimal(int paramIdx, int scale)
    throws SQLException
  {
    checkParamIndex(paramIdx);
    if(outputSQLType[paramIdx-1] == UNBOUND)
      throw new SQLException("Not an output parameter");
    if(outputSQLType[paramIdx-1] != Types.NUMERIC &&
       outputSQLType[paramIdx-1] != Types.DECIMAL)
      throw new SQLException("Cant invoke getBigDecimal on " +
  		           "non NUMERIC and non DECIMAL SQL type output parameter.");

    try
    {
      wasNull = false;
      Object val = ((LiteJDBCCallableStmt)impStmt).
                              getVal(paramIdx, inputCType[paramIdx-1]);
      // Rescales with ROUND_HALF_UP, which rounds ties away from zero: at scale 2, 2.345 becomes
      // 2.35, 2.344 becomes 2.34 and -2.345 becomes -2.35; at scale 0, 7.5 becomes 8. A NULL never
      // reaches this line because the exception leaves the try first.
      return POLJDBC.toBigDecimal(val, inputCType[paramIdx-1]).setScale(scale, BigDecimal.ROUND_HALF_UP);
    }
    catch(POLJDBCNullException e)
    {
      wasNull = true;
      return null;
    }
  }

  /**
   * Accepts the three binary types, so BINARY, VARBINARY and LONGVARBINARY registrations can all
   * be read as a byte array.
   */
  public byte[] getBytes(int paramIdx)
    throws SQLException
  {
    checkParamIndex(paramIdx);
     
    if(outputSQLType[paramIdx-1] == UNBOUND)
      throw new SQLException("Not an output parameter");
    if(outputSQLType[paramIdx-1] != Types.BINARY   &&
       outputSQLType[paramIdx-1] != Types.VARBINARY &&
       outputSQLType[paramIdx-1] != Types.LONGVARBINARY)
      throw new SQLException("Cant invoke getBytes on non BINARY and non VARBINARY SQL type output parameter.");

    try
    {
      wasNull = false;
      return POLJDBC.toBytes(((LiteJDBCCallableStmt)impStmt).
                                  getVal(paramIdx, inputCType[paramIdx-1]), 
                                                    inputCType[paramIdx-1]);
    }
    catch(POLJDBCNullException e)
    {
      wasNull = true;
      return null;
    }
  }

  /**
   * Only DATE is accepted; an output registered as TIMESTAMP must be read with getTimestamp.
   */
  public Date getDate(int paramIdx)
    throws SQLException
  {
    checkParamIndex(paramIdx);
    if(outputSQLType[paramIdx-1] == UNBOUND)
      throw new SQLException("Not an output parameter");
    if(outputSQLType[paramIdx-1] != Types.DATE)
      throw new SQLException("Cant invoke getDate on non DATE SQL type output parameter.");

    try
    {
      wasNull = false;
      return POLJDBC.toDate(((LiteJDBCCallableStmt)impStmt).
                                  getVal(paramIdx, inputCType[paramIdx-1]), 
                                                    inputCType[paramIdx-1]);
    }
    catch(POLJDBCNullException e)
    {
      wasNull = true;
      return null;
    }
  }

  /**
   * Only TIME is accepted; a NULL returns null with wasNull set.
   */
  public Time getTime(int paramIdx)
    throws SQLException
  {
    checkParamIndex(paramIdx);
    if(outputSQLType[paramIdx-1] == UNBOUND)
      throw new SQLException("Not an output parameter");
    if(outputSQLType[paramIdx-1] != Types.TIME)
      throw new SQLException("Cant invoke getTime on non TIME SQL type output parameter.");

    try
    {
      wasNull = false;
      return POLJDBC.toTime(((LiteJDBCCallableStmt)impStmt).
                                  getVal(paramIdx, inputCType[paramIdx-1]), 
                                                    inputCType[paramIdx-1]);
    }
    catch(POLJDBCNullException e)
    {
      wasNull = true;
      return null;
    }
  }

  /**
   * Only TIMESTAMP is accepted; a DATE registration is rejected here.
   */
  public Timestamp getTimestamp(int paramIdx)
    throws SQLException
  {
    checkParamIndex(paramIdx);
    if(outputSQLType[paramIdx-1] == UNBOUND)
      throw new SQLException("Not an output parameter");
    if(outputSQLType[paramIdx-1] != Types.TIMESTAMP)
      throw new SQLException("Cant invoke getTimestamp on non TIMESTAMP SQL type output parameter.");
    try
    {
      wasNull = false;
      return POLJDBC.toTimestamp(((LiteJDBCCallableStmt)impStmt).
                                  getVal(paramIdx, inputCType[paramIdx-1]), 
                                                    inputCType[paramIdx-1]);
    }
    catch(POLJDBCNullException e)
    {
      wasNull = true;
      return null;
    }
  }

  /**
   * Apart from requiring a registration, no type is checked, and getVal receives outputSQLType
   * instead of inputCType. The object returned therefore follows the registered type even if a
   * later set call changed inputCType, and it is passed back without any POLJDBC conversion.
   */
  public Object getObject(int paramIdx)
    throws SQLException
  {
    checkParamIndex(paramIdx);
    if(outputSQLType[paramIdx-1] == UNBOUND)
      throw new SQLException("Not an output parameter");
    try
    {
      wasNull = false;
      return ((LiteJDBCCallableStmt)impStmt).getVal(paramIdx, 
                                                    outputSQLType[paramIdx-1]);
    }
    catch(POLJDBCNullException e)
    {
      wasNull = true;
      return null;
    }
  }

  /**
   * The type is validated and checked against any registered output before super.setNull runs;
   * both slots take targetSQLType only after the superclass has bound the null, so a rejected call
   * leaves them as they were.
   */
  public void setNull(int paramIdx, int targetSQLType)
    throws SQLException
  {
    checkSQLType(targetSQLType);
    checkSQLTypeCompatibility(paramIdx, targetSQLType, false);
    super.setNull(paramIdx,targetSQLType);
    inputCType[paramIdx-1] = targetSQLType;
    inputSQLType[paramIdx-1] = targetSQLType;
  }

  /**
   * In the setters, inputSQLType is written before the check; the check reads the output array, so
   * this write does not affect it, but the slot keeps BIT even if the check or the bind throws.
   * inputCType changes only after both succeed.
   */
  public void setBoolean(int paramIdx, boolean bval)
    throws SQLException
  {
    inputSQLType[paramIdx-1] = Types.BIT;
    checkSQLTypeCompatibility(paramIdx, inputSQLType[paramIdx-1], false);
    super.setBoolean(paramIdx,bval);
    inputCType[paramIdx-1] = Types.BIT;
  }

  /**
   * Records TINYINT; an output registered in one of the three families (decimal, character or
   * binary) rejects it.
   */
  public void setByte(int paramIdx, byte bval)
    throws SQLException
  {
    inputSQLType[paramIdx-1]= Types.TINYINT;
    checkSQLTypeCompatibility(paramIdx, inputSQLType[paramIdx-1], false);
    super.setByte(paramIdx,bval);
    inputCType[paramIdx-1]= Types.TINYINT;
  }

  /**
   * Records SMALLINT, following the same order as setBoolean.
   */
  public void setShort(int paramIdx, short sval)
    throws SQLException
  {
    inputSQLType[paramIdx-1] = Types.SMALLINT;
    checkSQLTypeCompatibility(paramIdx, inputSQLType[paramIdx-1], false);
    super.setShort(paramIdx,sval);
    inputCType[paramIdx-1] = Types.SMALLINT;
  }

  /**
   * Records INTEGER; for example, after registering DECIMAL the check throws, because INTEGER is
   * outside the decimal family.
   */
  public void setInt(int paramIdx, int ival) 
    throws SQLException 
  {
    inputSQLType[paramIdx-1] = Types.INTEGER;
    checkSQLTypeCompatibility(paramIdx, inputSQLType[paramIdx-1], false);
    super.setInt(paramIdx,ival);
    inputCType[paramIdx-1] = Types.INTEGER;
  }

  /**
   * Records BIGINT, following the same order as setBoolean.
   */
  public void setLong(int paramIdx, long lval)
    throws SQLException
  {
    inputSQLType[paramIdx-1] = Types.BIGINT;
    checkSQLTypeCompatibility(paramIdx, inputSQLType[paramIdx-1], false);
    super.setLong(paramIdx,lval);
    inputCType[paramIdx-1] = Types.BIGINT;
  }

  /**
   * Records REAL, whereas setObject records a Float value as DOUBLE.
   */
  public void setFloat(int paramIdx, float fval)
    throws SQLException
  {
    inputSQLType[paramIdx-1] = Types.REAL;
    checkSQLTypeCompatibility(paramIdx, inputSQLType[paramIdx-1], false);
    super.setFloat(paramIdx,fval);
    inputCType[paramIdx-1] = Types.REAL;

  }

  /**
   * Records DOUBLE; no family contains it, so the check passes unless the output is registered in
   * one of the three families.
   */
  public void setDouble(int paramIdx, double dval)
    throws SQLException
  {
    inputSQLType[paramIdx-1] = Types.DOUBLE;
    checkSQLTypeCompatibility(paramIdx, inputSQLType[paramIdx-1], false);
    super.setDouble(paramIdx,dval);
    inputCType[paramIdx-1] = Types.DOUBLE;
  }

  /**
   * Records DECIMAL, which passes against an output registered as NUMERIC or DECIMAL and fails
   * against character or binary registrations.
   */
  public void setBigDecimal(int paramIdx, BigDecimal bgval)
    throws SQLException
  {
    inputSQLType[paramIdx-1] = Types.DECIMAL;
    checkSQLTypeCompatibility(paramIdx, inputSQLType[paramIdx-1], false);
    super.setBigDecimal(paramIdx,bgval);
    inputCType[paramIdx-1] = Types.DECIMAL;
  }

  /**
   * Recorded as CHAR, so an output registered as VARCHAR or LONGVARCHAR still accepts the value
   * through the character family.
   */
  public void setString(int paramIdx, String sval)
    throws SQLException
  {
    inputSQLType[paramIdx-1] = Types.CHAR;
    checkSQLTypeCompatibility(paramIdx, inputSQLType[paramIdx-1], false);
    super.setString(paramIdx,sval);
    inputCType[paramIdx-1] = Types.CHAR;

  }

  /**
   * Recorded as BINARY, which matches any of the three binary output registrations.
   */
  public void setBytes(int paramIdx, byte[] bval)
    throws SQLException
  {
    inputSQLType[paramIdx-1] = Types.BINARY;
    checkSQLTypeCompatibility(paramIdx, inputSQLType[paramIdx-1], false);
    super.setBytes(paramIdx,bval);
    inputCType[paramIdx-1] = Types.BINARY;
  }

  /**
   * DATE belongs to no family, so even an output registered as TIMESTAMP accepts it; only a
   * decimal, character or binary registration rejects it.
   */
  public void setDate(int paramIdx, Date dval)
    throws SQLException
  {
    inputSQLType[paramIdx-1] = Types.DATE;
    checkSQLTypeCompatibility(paramIdx, inputSQLType[paramIdx-1], false);
    super.setDate(paramIdx,dval);
    inputCType[paramIdx-1] = Types.DATE;
  }

  /**
   * Records TIME, following the same order as setDate.
   */
  public void setTime(int paramIdx, Time tval)
    throws SQLException
  {
    inputSQLType[paramIdx-1] = Types.TIME;
    checkSQLTypeCompatibility(paramIdx, inputSQLType[paramIdx-1], false);
    super.setTime(paramIdx,tval);
    inputCType[paramIdx-1] = Types.TIME;
  }

  /**
   * Records TIMESTAMP, following the same order as setDate.
   */
  public void setTimestamp(int paramIdx, Timestamp tval)
    throws SQLException
  {
    inputSQLType[paramIdx-1] = Types.TIMESTAMP;
    checkSQLTypeCompatibility(paramIdx, inputSQLType[paramIdx-1], false);
    super.setTimestamp(paramIdx,tval);
    inputCType[paramIdx-1] = Types.TIMESTAMP;
  }

  /**
   * Treated as CHAR like setString, so it fits character-family outputs; size is forwarded
   * unchanged to the superclass.
   */
  public void setAsciiStream(int paramIdx, InputStream aval, int size)
    throws SQLException
  {
    inputSQLType[paramIdx-1] = Types.CHAR;
    checkSQLTypeCompatibility(paramIdx, inputSQLType[paramIdx-1], false);
    super.setAsciiStream(paramIdx,aval,size);
    inputCType[paramIdx-1] = Types.CHAR;
  }

  /**
   * Also recorded as CHAR, so the check behaves exactly as for setAsciiStream.
   */
  public void setUnicodeStream(int paramIdx, InputStream uval, int size)
    throws SQLException
  {
    inputSQLType[paramIdx-1] = Types.CHAR;
    checkSQLTypeCompatibility(paramIdx, inputSQLType[paramIdx-1], false);
    super.setUnicodeStream(paramIdx,uval,size);
    inputCType[paramIdx-1] = Types.CHAR;
  }

  /**
   * Recorded as BINARY, the same as setBytes.
   */
  public void setBinaryStream(int paramIdx, InputStream bval, int size)
    throws SQLException
  {
    inputSQLType[paramIdx-1] = Types.BINARY;
    checkSQLTypeCompatibility(paramIdx, inputSQLType[paramIdx-1], false);
    super.setBinaryStream(paramIdx,bval,size);
    inputCType[paramIdx-1] = Types.BINARY;
  }

  /**
   * The compatibility check uses targetSQLType, not the class of val, and the value is bound
   * through super before any slot changes. inputSQLType takes the target type, while inputCType
   * comes from the Java class. For example, an Integer 5 with Types.VARCHAR leaves inputSQLType
   * VARCHAR and inputCType INTEGER.
   */
  public void setObject(int paramIdx, Object val, int targetSQLType, int scale)
    throws SQLException
  {
    checkSQLType(targetSQLType);
    checkSQLTypeCompatibility(paramIdx, targetSQLType, false);
    super.setObject(paramIdx,val,targetSQLType,scale);
    inputSQLType[paramIdx-1] = targetSQLType;
    // A null val leaves inputCType at its previous value, which is DEFAULT_TYPE if the index was
    // never set or registered.
    if(val != null)
    { 
      // Float maps to DOUBLE here. An unrecognised class throws only after the superclass has
      // bound the value and inputSQLType has been updated.
      if(val instanceof Boolean)
        inputCType[paramIdx-1] = Types.BIT;
      else if(val instanceof Byte)
        inputCType[paramIdx-1] = Types.TINYINT;
      else if(val instanceof Short)
        inputCType[paramIdx-1] = Types.SMALLINT;
      else if(val instanceof Integer)
        inputCType[paramIdx-1] = Types.INTEGER;
      else if(val instanceof Long)
        inputCType[paramIdx-1] = Types.BIGINT;
      else if(val instanceof Float)
        inputCType[paramIdx-1] = Types.DOUBLE;
      else if(val instanceof Double)
        inputCType[paramIdx-1] = Types.DOUBLE;
      else if(val instanceof BigDecimal)
        inputCType[paramIdx-1] = Types.DECIMAL;
      else if(val instanceof Date)
        inputCType[paramIdx-1] = Types.DATE;
      else if(val instanceof Time)
        inputCType[paramIdx-1] = Types.TIME;
      else if(val instanceof Timestamp)
        inputCType[paramIdx-1] = Types.TIMESTAMP;
        else if(val instanceof byte[])
          inputCType[paramIdx-1] = Types.BINARY;
      else if(val instanceof String)
        inputCType[paramIdx-1] = Types.CHAR;
        else if(val instanceof Blob)
          inputCType[paramIdx-1] = Types.BLOB;
        else if(val instanceof Clob)
          inputCType[paramIdx-1] = Types.CLOB;
      else
        throw new SQLException("Invalid argument");
    }
  }

  /**
   * The type is derived from the Java class alone. A null val matches no instanceof test and
   * throws Unhandled object before anything is bound. byte[] maps to VARBINARY and String to
   * VARCHAR, where the four-argument form uses BINARY and CHAR, but these fall in the same
   * families, so the compatibility outcome is unchanged.
   */
  public void setObject(int paramIdx, Object val)
    throws SQLException
  { 
    int type;
    if(val instanceof Boolean)
      type = Types.BIT;
    else if(val instanceof Byte)
      type = Types.TINYINT;
    else if(val instanceof Short)
      type = Types.SMALLINT;
    else if(val instanceof Integer)
      type = Types.INTEGER;
    else if(val instanceof Long)
      type = Types.BIGINT;
    else if(val instanceof Float)
      type = Types.DOUBLE;
    else if(val instanceof Double)
      type = Types.DOUBLE;
    else if(val instanceof BigDecimal)
      type = Types.DECIMAL;
    else if(val instanceof Date)
      type = Types.DATE;
    else if(val instanceof Time)
      type = Types.TIME;
    else if(val instanceof Timestamp)
      type = Types.TIMESTAMP;
    else if(val instanceof byte[])
      type = Types.VARBINARY;
    else if(val instanceof String)
      type = Types.VARCHAR;
    else if(val instanceof Blob)
      type = Types.BLOB;
    else if(val instanceof Clob)
      type = Types.CLOB;
    else 
      throw new SQLException("Unhandled object");
    // Checking before super.setObject means a value rejected for its type never reaches the
    // superclass, and both slots take the derived type only after the bind succeeds.
    checkSQLTypeCompatibility(paramIdx, type, false);
    super.setObject(paramIdx,val);
    inputCType[paramIdx-1] = type;
    inputSQLType[paramIdx-1] = type;
  }

  // Registering an output parameter is checked against the type bound as input,
  // and binding an input value is checked against the registered output type.
  private void checkSQLTypeCompatibility(int paramIdx, int sqlType, boolean outputParam)
    throws SQLException
  {
    // The index is validated here, so callers that reach this method with a bad index fail before
    // sqlTypeArr is read.
    checkParamIndex(paramIdx);

    boolean compatible = true;
    int[] sqlTypeArr = null;
    if(outputParam)
      sqlTypeArr = inputSQLType;
    else
    sqlTypeArr = outputSQLType;

    int setType = sqlTypeArr[paramIdx-1];
    // A mismatch is raised only when the opposite slot has a type, differs from sqlType, and
    // belongs to the decimal, character or binary family while sqlType falls outside it. For
    // example, output VARCHAR with setString (CHAR) passes; output DECIMAL with setInt throws;
    // output INTEGER with setString passes, since INTEGER is in no family.
    if((setType != UNBOUND)  &&
       (setType != sqlType)   &&
       (   ((setType == Types.NUMERIC || setType == Types.DECIMAL) && 
          (sqlType == Types.NUMERIC  || sqlType == Types.DECIMAL) == false) ||
           ((setType == Types.CHAR    || setType == Types.VARCHAR || 
         setType == Types.LONGVARCHAR) && 
        (sqlType == Types.CHAR      || sqlType == Types.VARCHAR || 
     sqlType == Types.LONGVARCHAR) == false)    ||
           ((setType == Types.BINARY  || setType == Types.VARBINARY || 
           setType == Types.LONGVARBINARY) &&
           (sqlType == Types.BINARY   || sqlType == Types.VARBINARY || 
          sqlType == Types.LONGVARBINARY) == false) )
       )
      compatible = false;
    
    if(compatible == false)
      throw new SQLException("Input and Output Parameter' SQLType are not the same");    
  } 

   /**
    * Records BLOB; the check fails only if the output was registered in one of the three families.
    */
   public void setBlob(int paramIdx, Blob bval) throws SQLException {
     inputSQLType[paramIdx-1] = Types.BLOB;
     checkSQLTypeCompatibility(paramIdx, inputSQLType[paramIdx-1], false);
     super.setBlob(paramIdx,bval);
     inputCType[paramIdx-1] = Types.BLOB;
   }

   /**
    * Requires a BLOB registration and converts the fetched object with POLJDBC.toBlob; a NULL
    * returns null with wasNull set.
    */
   public Blob getBlob(int paramIdx) throws SQLException {
     checkParamIndex(paramIdx);
     if(outputSQLType[paramIdx-1] == UNBOUND)
       throw new SQLException("Not an output parameter");
     if(outputSQLType[paramIdx-1] != Types.BLOB)
       throw new SQLException("Cant invoke getBlob on non BLOB SQL type output parameter.");
     try
     {
       wasNull = false;
       return POLJDBC.toBlob(((LiteJDBCCallableStmt)impStmt).
                                   getVal(paramIdx, inputCType[paramIdx-1]), 
                                                     inputCType[paramIdx-1]);
     }
     catch(POLJDBCNullException e)
     {
       wasNull = true;
       return null;
     }     
   }
   

   /**
    * Records CLOB under the same rule as setBlob.
    */
   public void setClob(int paramIdx, Clob cval) throws SQLException {
     inputSQLType[paramIdx-1] = Types.CLOB;
     checkSQLTypeCompatibility(paramIdx, inputSQLType[paramIdx-1], false);
     super.setClob(paramIdx,cval);
     inputCType[paramIdx-1] = Types.CLOB;
   }
  
   /**
    * Requires a CLOB registration and converts the fetched object with POLJDBC.toClob, handling
    * NULL in the same way as getBlob.
    */
   public Clob getClob(int paramIdx) throws SQLException {
       checkParamIndex(paramIdx);
       if(outputSQLType[paramIdx-1] == UNBOUND)
         throw new SQLException("Not an output parameter");
       if(outputSQLType[paramIdx-1] != Types.CLOB)
         throw new SQLException("Cant invoke getClob on non CLOB SQL type output parameter.");
       try
       {
         wasNull = false;
         return POLJDBC.toClob(((LiteJDBCCallableStmt)impStmt).
                                     getVal(paramIdx, inputCType[paramIdx-1]), 
                                                       inputCType[paramIdx-1]);
       }
       catch(POLJDBCNullException e)
       {
         wasNull = true;
         return null;
       }    
   }
  ///////////////////Unimplemented methods////////////////////////
  public boolean getBoolean(String parameterName) throws SQLException
  {
    // Each method in this block calls POLJDBCConnection.unimp() and then returns a zero, false or
    // null default; what unimp does decides whether a caller ever receives that default.
    POLJDBCConnection.unimp();
    return false;
  }
  public byte getByte(String parameterName) throws SQLException
  {
    POLJDBCConnection.unimp();
    return 0;
  }
  public short getShort(String parameterName) throws SQLException
  {
    POLJDBCConnection.unimp();
    return 0;
  }
  public int getInt(String parameterName) throws SQLException
  {
    POLJDBCConnection.unimp();
    return 0;
  }
  public long getLong(String parameterName) throws SQLException
  {
    POLJDBCConnection.unimp();
    return 0;
  }
  public float getFloat(String parameterName) throws SQLException
  {
    POLJDBCConnection.unimp();
    return 0;
  }
  public double getDouble(String parameterName) throws SQLException
  {
    POLJDBCConnection.unimp();
    return 0;
  }
  public byte[] getBytes(String parameterName) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public void setBoolean(String parameterName, boolean flag) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setByte(String parameterName, byte b) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setShort(String parameterName, short s) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setInt(String parameterName, int x) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setLong(String parameterName, long x) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setFloat(String parameterName, float f) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setDouble(String parameterName, double d) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  /**
   * Index-based variants here also go through unimp, so getObject(int) above is the only object
   * getter that returns an output value.
   */
  public Object getObject(int parameterIndex, Class type) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public Object getObject(String parameterName, Class type) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public Object getObject(String parameterName) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public Object getObject(String parameterName, Map map) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public Ref getRef(String parameterName) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public Array getArray(String parameterName) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public void setURL(String parameterName, URL url) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public Timestamp getTimestamp(String parameterName) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public Timestamp getTimestamp(String parameterName, Calendar calendar) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public String getString(String parameterName) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public BigDecimal getBigDecimal(String parameterName) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public Time getTime(String parameterName, Calendar calendar) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public Time getTime(String parameterName) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public void setTime(String parameterName, Time time, Calendar calendar) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setTime(String parameterName, Time time) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setDate(String parameterName, Date date) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setDate(String parameterName, Date date, Calendar calendar) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public Date getDate(String parameterName) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public Date getDate(String parameterName, Calendar calendar) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  /**
   * getURL by index routes to unimp, like the by-name form.
   */
  public URL getURL(int parameterIndex) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public URL getURL(String parameterName) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void registerOutParameter(String parameterName, int sqlType) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public Blob getBlob(String parameterName) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public Clob getClob(String parameterName) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public void setNull(String parameterName, int sqlType, String typeName) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setNull(String parameterName, int sqlType) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setBigDecimal(String parameterName, BigDecimal bigDecimal) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setString(String parameterName, String x) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setBytes(String parameterName, byte[] bytes) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setTimestamp(String parameterName, Timestamp timestamp, Calendar calendar) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setTimestamp(String parameterName, Timestamp timestamp) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setAsciiStream(String parameterName, InputStream inputStream, long length) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setAsciiStream(String parameterName, InputStream inputStream) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setAsciiStream(String parameterName, InputStream inputStream, int length) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setBinaryStream(String parameterName, InputStream inputStream, int length) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setBinaryStream(String parameterName, InputStream inputStream) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setBinaryStream(String parameterName, InputStream inputStream, long length) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setObject(String parameterName, Object x) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setObject(String parameterName, Object x, int targetSqlType) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setObject(String parameterName, Object x, int targetSqlType, int scale) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setCharacterStream(String parameterName, Reader reader) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setCharacterStream(String parameterName, Reader reader, long length) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setCharacterStream(String parameterName, Reader reader, int length) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  /**
   * The RowId accessors, by index and by name, route to unimp.
   */
  public RowId getRowId(int parameterIndex) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public RowId getRowId(String parameterName) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public void setRowId(String parameterName, RowId rowId) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setNString(String parameterName, String x) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setNCharacterStream(String parameterName, Reader reader) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setNCharacterStream(String parameterName, Reader reader, long length) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setNClob(String parameterName, Reader reader) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setNClob(String parameterName, NClob nClob) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setNClob(String parameterName, Reader reader, long length) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setClob(String parameterName, Reader reader) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setClob(String parameterName, Reader reader, long length) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setClob(String parameterName, Clob clob) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setBlob(String parameterName, InputStream inputStream) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setBlob(String parameterName, InputStream inputStream, long length) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public void setBlob(String parameterName, Blob blob) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public NClob getNClob(String parameterName) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public NClob getNClob(int parameterIndex) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public void setSQLXML(String parameterName, SQLXML xml) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  public SQLXML getSQLXML(String parameterName) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public SQLXML getSQLXML(int parameterIndex) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public String getNString(String parameterName) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public String getNString(int parameterIndex) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public Reader getNCharacterStream(int parameterIndex) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public Reader getNCharacterStream(String parameterName) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public Reader getCharacterStream(String parameterName) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public Reader getCharacterStream(int parameterIndex) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  public Object getObject(int parameterIndex, Map map) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
  /**
   * Registering an output with a type name routes to unimp, so only the two index-based
   * registerOutParameter overloads bind outputs.
   */
  public void registerOutParameter(int parameterIndex, int sqlType, String typeName) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
  /**
   * A typed null by index also routes to unimp; setNull(int, int) is the form that binds a null.
   */
  public void setNull(int paramIndex, int sqlType, String typeName) throws SQLException
  {
    POLJDBCConnection.unimp();
  }
   /**
    * Array access by index routes to unimp, the same as the by-name getArray.
    */
   public Array getArray(int i) throws SQLException
   {
    POLJDBCConnection.unimp();
    return null;
   }
   public void setArray(int i, Array x) throws SQLException
   {
    POLJDBCConnection.unimp();
   }
   public Timestamp getTimestamp(int i, Calendar cal) throws SQLException
   {
    POLJDBCConnection.unimp();
    return null;
   }
   public void setRef(int i, Ref x) throws SQLException
   {
    POLJDBCConnection.unimp();
   }
   /**
    * Batching on this statement goes through unimp as well.
    */
   public void addBatch() throws SQLException
   {
    POLJDBCConnection.unimp();
   }
   /**
    * The single-argument getBigDecimal routes to unimp; the two-argument form above is the one
    * that reads decimal outputs.
    */
   public BigDecimal getBigDecimal(int parameterIndex) throws SQLException
   {
    POLJDBCConnection.unimp();
    return null;
   }
   /**
    * Character streams by index route to unimp; setAsciiStream and setUnicodeStream bind character
    * data from streams.
    */
   public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException
   {
    POLJDBCConnection.unimp();
  }
   public Ref getRef(int parameterIndex) throws SQLException
   {
    POLJDBCConnection.unimp();
    return null;
   }
  /**
   * The Calendar variants of getDate, getTime and getTimestamp route to unimp; the forms without a
   * Calendar read outputs.
   */
  public Date getDate(int parameterIndex, Calendar cal) throws SQLException
  {
    POLJDBCConnection.unimp();
    return null;
  }
   /**
    * Statement metadata is routed to unimp as well and returns null afterwards.
    */
   public ResultSetMetaData getMetaData() throws SQLException
   {
    POLJDBCConnection.unimp();
    return null;
   }
   public Time getTime(int parameterIndex, Calendar cal) throws SQLException
   {
    POLJDBCConnection.unimp();
    return null;
   }
}
