package oracle.lite.poljdbc;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.sql.Clob;
import java.sql.SQLException;

/**
 * Implements Oracle's extension for CLOB related methods.
 * Objects of this type are Polite data types representing CLOBs.
 */

public class CLOB extends Datum implements Clob
{
	// Connection associated with this instance.
	private OracleConnection polconn;

	// Object with implementation logic.
	private LiteJDBCLob imp;

	// Caches for streams.
	private POLLobOutputStream outStream = null;


	/**
	 * Creates java counterpart of CLOB type for Polite.
	 * @param conn handle to an active connection.
	 * @exception SQLException if database error occures, operation
	 * performed with wrong or unopened connection, or if null connection
	 * object is passed as parameter value.
	 */
	public CLOB(OracleConnection conn) throws SQLException
	{
		// Validate parameter.
		if (conn != null)
		{
			// Assign to field variables.
			this.polconn = conn;

			// Create implementation object.
			this.imp = polconn.impFactory.createClob(this.polconn.impConn);
		}
		else
		{
			// Throw prepared exception.
			POLJDBCErrMsg.throwSQLException(1);
		}
	}

	/**
	 * Create CLOB instance from an associated polite implementation
	 * lob object.
	 * @param conn connection to database.
	 * @param implLob polite implementation object.
	 * @exception SQLException if database error occurs, if connection is
	 * invalid, or if null is passed as parameter value.
	 */
	CLOB(OracleConnection conn, LiteJDBCLob implLob) throws SQLException
	{
		// Validate parameters.
		if (conn == null || implLob == null)
			POLJDBCErrMsg.throwSQLException(1);

		// Assign to field variables.
		this.polconn = conn;
		// No implementation object is created here. This CLOB uses the given one itself. Both
		// arguments must be non-null.
		this.imp = implLob;
	}

	/**
	 * Returns the number of characters in this <code>CLOB</code>.
	 * @return the length of the <code>CLOB</code> in bytes.
	 * @exception SQLException if database error occurs.
	 */
	public long length() throws SQLException
	{
		// Read size from associated implementation object.
		return this.imp.getLobSize();
	}

	/**
	 * Truncates this <code>CLOB</code> object to
	 * be the length specified by the argument.
	 * @param len the length, in bytes, to which this <code>CLOB</code>
	 * object should be truncated.
	 * @exception SQLException if database error occurs.
	 */
	public void trim(long len) throws SQLException
	{
		// Truncate value in implementation object.
		this.imp.setLobSize(len);
	}

	/**
	 * Returns a copy of the specified substring in this
	 * <code>CLOB</code> object with using the default conversion scheme.
	 * The substring begins at position <code>pos</code>
	 * and has up to <code>length</code> consecutive
	 * characters.
	 * @param pos the first character of the substring to be extracted.
	 * The first character is at position 0.
	 * @param length the number of consecutive characters to be copied
	 * @return a <code>String</code> that is the specified substring
	 * in this <code>CLOB</code> object.
	 * @exception SQLException if database error occurs.
	 */
	public String getSubString(long pos, int length) throws SQLException
	{
		// Validate parameters.
		if (length < 0 || pos < 0)
			POLJDBCErrMsg.throwSQLException(1);

		// Create empty string, returned when nothing is read.
		String subString = new String();

		// Check if length is zero.
		if (length == 0)
		{
			// Return empty String.
			return subString;
		}
		else
		{
			// Temporary buffer.
			byte[] buffer = new byte[length];

			// Get lob value using implementation object.
			int validBytes = this.imp.getLobVal(pos, length, buffer);

			// Check for valid read.
			if (validBytes > 0)
			{
				// Create new String object.
				subString = new String(buffer, 0, validBytes);
			}

			// Unlike BLOB, positions here are 0-based and passed to the implementation unchanged.
			// Bytes are decoded with the platform default charset. An empty string, not null, is
			// returned when nothing is read.
			return subString;
		}

	}

	/**
	 * Retrieves the <code>CLOB</code> designated by this <code>CLOB</code>
	 * object as a stream.
	 * @return a stream containing the <code>CLOB</code> data.
	 * @exception SQLException if database error occurs.
	 */
	public Reader getCharacterStream() throws SQLException
	{
		// Create and return character stream of this object.
		return new POLClobReader(this);
	}

	/**
	 * Retrieves the <code>CLOB</code> designated by
	 * this <code>CLOB</code> object as a stream.
	 * @return a stream containing the <code>CLOB</code> data.
	 * @exception SQLException if database error occurs.
	 */
	public InputStream getAsciiStream() throws SQLException
	{
		// Create an return ascii stream of this object: a new stream, reading from the beginning,
		// on every call, as getAsciiOutputStream, getCharacterStream and getCharacterOutputStream
		// also build.
		return new POLLobInputStream(this.imp);
	}

	/**
	 * Determines the character position at which the specified substring
	 * <code>searchStr</code> appears in the <code>CLOB</code> object.  The
	 * search begins at position <code>start</code>.
	 * @param searchStr the substring for which to search
	 * @param start the position at which to begin searching the
	 *      <code>CLOB</code> object.  The first position is 1.
	 * @return the position at which the substring appears, else <code>-1</code>.
	 * @exception SQLException if database error occurs.
	 */
	public long position(String searchStr, long start) throws SQLException
	{
		// Unimplemented.
		POLJDBCErrMsg.throwSQLException(2);
		// Error 2 is reported before any search. This -1 is returned only if that call does not
		// throw.
		return -1;
	}

	/**
	 * Determines the character position at which the specified substring
	 * <code>searchstr</code> appears in the <code>CLOB</code> object.  The
	 * search begins at position <code>start</code>.
	 * @param searchStr the substring for which to search
	 * @param start the position at which to begin searching the
	 *      <code>CLOB</code> object.  The first position is 1.
	 * @return the position at which the substring appears, else <code>-1</code>.
	 * @exception SQLException if database error occurs.
	 */
	public long position(Clob searchStr, long start) throws SQLException
	{
		// Unimplemented.
		POLJDBCErrMsg.throwSQLException(2);
		// Reports error 2 like the String overload; no search is made.
		return -1;
	}


	////////////////////// Oracle's extensions methods ///////////////////////


	/**
	 * Retrieves parts of this <code>CLOB</code> object starting at the position specified
	 * by <code>pos</code>, into the given array <code>chars</code>.  At most <code>length</code>
	 * characters are read into the array.
	 * @param pos the offset to the first character of the partial value to be read.
	 * @param length the number of characters to be read.
	 * @param chars the array into which the read characters will be placed.
	 * @return The total number of characters read.
	 * @exception SQLException database access error occurs.
	 */
	public int getChars(long pos, int length, char[] chars)
			throws SQLException
	{
		// Validate parameters.
		if (length < 0 || pos < 0 || chars == null)
			POLJDBCErrMsg.throwSQLException(1);

		// Check for length equal to zero.
		if (length == 0)
			return 0;

		// Temporary buffer.
		byte[] buffer = new byte[length];

		// Get lob value using implementation object.
		int validBytes = this.imp.getLobVal(pos, length, buffer);

		// Get char data from temporary buffer.
		String str = new String(buffer, 0, Math.max(validBytes, 0));
		str.getChars(0, str.length(), chars, 0);

		// The bytes read are decoded with the default charset and the count of decoded chars is
		// returned; nothing read (-1 past the end) gives 0. With a single-byte default charset, 5
		// bytes read give 5 chars.
		return str.length();
	}

	/**
	 * Retrieves parts of this <code>CLOB</code> object starting at the position specified
	 * by <code>pos</code>.  At most <code>length</code> characters are read.
	 * @param pos the offset to the first character of the partial value to be read.
	 * @param length the number of characters to be read.
	 * @return An array of characters containing the bytes read from CLOB or null
	 * if now data was read.
	 * @exception SQLException database access error occurs.
	 */
	public char[] getChars(long pos, int length)
			throws SQLException
	{
		// Validate parameters.
		if (length < 0 || pos < 0)
			POLJDBCErrMsg.throwSQLException(1);

		// Check for quick resolve.
		if (length == 0)
			return new char[0];

		// Delegates to the three-argument getChars, so pos is 0-based and the same charset rules
		// apply.
		// Allocate buffer.
		char[] buffer = new char[length];

		// Get value using implementation object.
		int validChars = getChars(pos, length, buffer);

		// Check for returned value.
		if (validChars > 0)
		{
			// Short reads are trimmed: asking for 10 chars when 4 come back yields a 4-char array.
			// A count of zero or less yields null.
			if (validChars == length)
			{
				// If array is filled completely return it.
				return buffer;
			}
			else
			{
				char[] shortBuffer = new char[validChars];

				// Copy data to the shortBuffer of exact size needed.
				System.arraycopy(buffer, 0, shortBuffer, 0, validChars);

			   	return shortBuffer;
			}
		}
		else
		{
			// Return null for no characters read.
			return null;
		}
	}

	/**
	 * Retrieves the <code>CLOB</code> designated by this <code>CLOB</code>
	 * object as a character stream.
	 * @return a stream containing the <code>CLOB</code> data.
	 * @exception SQLException if database error occurs.
	 */
	public Writer getCharacterOutputStream() throws SQLException
	{
		// Create and return character stream of this object.
		return new POLClobWriter(this);
	}

	/**
	 * Retrieves the <code>CLOB</code> designated by
	 * this <code>CLOB</code> object as a stream.
	 * @return a stream containing the <code>CLOB</code> data.
	 * @exception SQLException if database error occurs.
	 */
	public OutputStream getAsciiOutputStream() throws SQLException
	{
		// Create an return ascii stream of this object.
		return new POLLobOutputStream(this.imp);
	}

	/** Get connection instance associated with this CLOB.
	 * @return Connection object.
	 */
	public OracleConnection getConnection()
	{
		// Return connection object passed during construction.
		return this.polconn;
	}

	/**
	 * Writes the given array of characters to
	 * this <code>CLOB</code> object, starting at position <code>pos</code>. The number
	 * of bytes written is returned.
	 * @param pos the position in the CLOB object at which to start writing
	 * @param chars the array of characters to be written.
	 * @return Number of characters actually written.
	 * @exception SQLException database access error occurs.
	 */
	public int putChars(long pos, char[] chars) throws SQLException
	{
		// Validate parameters.
		if (pos < 0)
			POLJDBCErrMsg.throwSQLException(1);

		// Check for quick resolve.
		if (chars == null || chars.length < 0)
			return 0;

		// Get byte data from char array.
		byte[] buffer = new String(chars).getBytes();

		// Use implementation object; all the encoded bytes are written.
		return this.imp.setLobVal(pos, buffer.length, buffer);
	}

	/**
	 * Writes the given Java <code>String</code> to this <code>CLOB</code> object,
	 * starting at position <code>pos</code>. The string is written using the
	 * default character set of the platform of this instance.
	 * The number of bytes written is returned.
	 * @param pos the position in the CLOB object at which to start writing
	 * @param str the string to be written to the <code>CLOB</code> object.
	 * @return Number of characters actually written.
	 * @exception SQLException database access error occurs.
	 */
	public int putString(long pos, String str) throws SQLException
	{
		// Validate parameters.
		if (pos < 0)
			POLJDBCErrMsg.throwSQLException(1);

		// Check for quick resolve.
		if (str == null || str.length() == 0)
			return 0;

		// Use putChars with array data.
		return putChars(pos, str.toCharArray());
	}


	////////////////////// Internal use methods ///////////////////////////////


	/**
	 * Creates Object which is JDBC representation of CLOB data type
	 * @return CLOB object.
	 * @throws SQLException.
	 */
	public Object toJdbc() throws SQLException
	{
		// Return this object.
		return this;
	}

	/**
	 * Retrieves the LOB Locator (DBMS-specific), as an int.
	 * @return The locator for this CLOB object.
	 * @exception SQLException if the locator object for this CLOB has not been set.
	 */
	public int getLocator() throws SQLException
	{
		// Read locator from implementation object.
		return this.imp.getLocator();
	}

	/**
	 * This method sets the CLOB Locator (DBMS-specific), represented as an int.
	 * @param locator DBMS-specific CLOB locator.
	 * @exception SQLException if a SQLerror occurs.
	 * @see #getLocator
	 */
	public void setLocator(int locator) throws SQLException
	{
		// Set locator in implementation object.
		this.imp.setLocator(locator);
	}

	/**
	 * Returns whether this SQL data type is convertible
	 * to a Java type.
	 * @param type The type of convertibility being queried.
	 * @return Always false.
	 */
	public boolean isConvertibleTo(java.lang.Class type)
	{
		// No conversion is offered for any type.
		return false;
	}

	/**
	 * Creates array of Polite SQL values of CLOB type.
	 * @param size the size of the array to be created
	 * @return the newly allocated CLOB array .
	 */
	public Object makeJdbcArray(int size)
	{
		// Create and return new array. Only the array is allocated; every element starts as null.
		return new CLOB[size];
	}

	///////////////////Unimplemented methods////////////////////////
	public void free() throws SQLException
	{
		POLJDBCConnection.unimp();
	}
	public Reader getCharacterStream(long pos, long length) throws SQLException
	{
		POLJDBCConnection.unimp();
		return null;
	}
	public int setString(long pos, String str) throws SQLException
	{
		POLJDBCConnection.unimp();
		return 0;
	}
	public int setString(long pos, String str, int offset, int len) throws SQLException
	{
		POLJDBCConnection.unimp();
		return 0;
	}
	public OutputStream setAsciiStream(long pos) throws SQLException
	{
		POLJDBCConnection.unimp();
		return null;
	}
	public Writer setCharacterStream(long pos) throws SQLException
	{
		POLJDBCConnection.unimp();
		return null;
	}
	public void truncate(long pos) throws SQLException
	{
		POLJDBCConnection.unimp();
	}
}
