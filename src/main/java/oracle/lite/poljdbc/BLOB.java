package oracle.lite.poljdbc;

import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;

/**
 * Implements Oracle's
 * extensions to the JDBC standard API. Objects of this type
 * have associated connection, and can deal with large object
 * values. This is all performed using input and output stream
 * specific to binary large objects ({@link java.io.InputStream} and
 * {@link java.io.OutputStream}).
 * <p>
 * This type of LOB supports methods for writing and retrieving
 * large amounts of data. A {@link #getBinaryOutputStream} method returns
 * an {@link java.io.OutputStream} for writing the data, and a
 * {@link #getBinaryStream} method returns a {@link java.io.InputStream}
 * for reading it. A {@link #putBytes} method writes an array of bytes
 * to the large object at a specified offset, and a {@link #getBytes}
 * method returns a specified number of bytes from it.
 */
public class BLOB extends Datum implements Blob
{
	// Connection that this instance was created on.
	private OracleConnection polconn;

	// Object with implementation logic.
	private LiteJDBCLob imp;

	/**
	 * The output stream is created on first request and then reused; getBinaryStream makes a new
	 * input stream on every call. Both streams wrap the same implementation object.
	 */
	private POLLobOutputStream outStream = null;


	/**
	 * Creates java counterpart of ODBC RAW type for Polite. It
	 * creates BLOB type objects.
	 * @param conn handle to an active connection.
	 * @exception SQLException if database error occures, operation
	 * performed with wrong or unopened connection, or if null connection
	 * value is passed as argument.
	 */
	public BLOB(OracleConnection conn) throws SQLException
	{
		// Validate connection value.
		if (conn != null)
		{
			// Assign argument to field variable.
			this.polconn = conn;

			// Create implementation object.
			this.imp = polconn.impFactory.createBlob(polconn.impConn);
		}
		else
		{
			// Throw exception for null connection.
			POLJDBCErrMsg.throwSQLException(1);
		}
	}

	/**
	 * Creates BLOB type value from an associtated
	 * polite implementation object.
	 * @param conn handle to an active connection.
	 * @param lob implementation lob object.
	 * @exception SQLException if database error occures, operation
	 * performed with wrong or unopened connection, or if null parameter
	 * value is passed as argument.
	 */
	BLOB(OracleConnection conn, LiteJDBCLob lob) throws SQLException
	{
		// Validate given values.
		if (conn == null || lob == null)
			POLJDBCErrMsg.throwSQLException(1);

		// Assign to field variables.
		this.polconn = conn;
		// No implementation object is created here. This BLOB uses the given one itself, so a
		// value written through it is the one this BLOB reads. Both arguments must be non-null.
		this.imp = lob;
	}

	/**
	 * Returns the number of bytes in this <code>BLOB</code>.
	 * @return the length of the <code>BLOB</code> in bytes.
	 * @exception SQLException if database error occurs.
	 */
	public long length() throws SQLException
	{
		// Get size of large object from its implementation.
		return imp.getLobSize();
	}

	/**
	 * Truncates this <code>BLOB</code> object to
	 * be the length specified by the argument.
	 * @param len the length, in bytes, to which this <code>BLOB</code>
	 * object should be truncated.
	 * @exception SQLException if database error occurs.
	 */
	public void trim(long len) throws SQLException
	{
		// Truncate implementation object.
		imp.setLobSize(len);
	}

	/**
	 * Retrieves this <code>BLOB</code> object designaed by it,
	 * as a stream to which data can be written.
	 * @return a binary stream to which data can be placed.
	 * @exception SQLException if database error occurs.
	 */
	public OutputStream getBinaryOutputStream() throws SQLException
	{
		// Create and cache output stream from implementation object.
		if (this.outStream == null)
			this.outStream = new POLLobOutputStream(this.imp);

		// Return cached object.
		return this.outStream;
	}

	/**
	 * Retrieves this <code>BLOB</code> object designated by it,
	 * as a stream from which data can be read.
	 * @return a binary stream from which data can placed.
	 * @exception SQLException if database error occurs.
	 */
	public InputStream getBinaryStream() throws SQLException
	{
		// Create input stream, reading from the beginning on every call.
		return new POLLobInputStream(this.imp);
	}

	/**
	 * Returns a copy of parts of this <code>BLOB</code> object,
	 * starting at the position specified,
	 * <code>pos</code>, and having up to <code>length</code> bytes.
	 * @param pos the offset to the first byte of the
	 * partial <code>BLOB</code> value to be retrieved.
	 * @param length the length in bytes of the partial value to be retrieved.
	 * @return a byte array containing up to <code>length</code> consecutive
	 * bytes copied from this <code>BLOB</code> object, starting with the byte
	 * at position <code>pos</code>, or null if no bytes were read.
	 * @exception SQLException if database error occurs or arguments are invalid.
	 */
	public byte[] getBytes(long pos, int length) throws SQLException
	{
		// Validate parameters.
		if (length < 0 || pos < 1)
			POLJDBCErrMsg.throwSQLException(1);

		// Return empty array if length is zero.
		if (length == 0)
			return new byte[0];

		// Positions are 1-based. The three-argument getBytes passes pos - 1 to the implementation,
		// so pos 1 reads from offset 0. A read count of zero or less gives null; only length 0
		// gives an empty array.
		// Allocate buffer.
		byte[] buffer = new byte[length];

		// Get value using implementation object.
		int validBytes = getBytes(pos, length, buffer);

		// Check for returned value.
		if (validBytes > 0)
		{
			// A short read is trimmed, not returned with trailing zero bytes. Asking for 100 bytes
			// when 40 are read gives a 40-byte array.
			if (validBytes == length)
			{
				// If array is filled completely return it.
				return buffer;
			}
			else
			{
				byte[] shortBuffer = new byte[validBytes];

				// Copy data to the shortBuffer of exact size needed.
				System.arraycopy(buffer, 0, shortBuffer, 0, validBytes);

			   return shortBuffer;
			}
		}
		else
		{
			// Return null for no bytes read.
			return null;
		}
	}

	/**
	 * Reads parts of this <code>BLOB</code> value starting at the position
	 * specified by <code>pos</code> into the given byte array <code>buffer</code>.
	 * <P>At most <code>length</code> bytes are read into <code>buffer</code>.
	 * @param pos the offset to the first byte of the partial BLOB value
	 *      to be read.
	 * @param length the length in bytes of the partial value to be read.
	 * @param buffer Buffer where BLOB data is read to. Should be allocated before the
	 * invocation of this method.
	 * @return Number of bytes read.
	 * @exception SQLException database access error occurs.
	 */
	public int getBytes(long pos,  int length,  byte[] buffer) throws SQLException
	{
		// Validate parameters.
		if (length < 0 || pos < 1 || buffer == null)
			POLJDBCErrMsg.throwSQLException(1);

		// Quick resolve.
		if (length == 0)
			return 0;

		// Use implementation object.
		return imp.getLobVal(pos - 1, length, buffer);
	}

	/**
	 * Get connection instance associated with this LOB.
	 * @return Instance of LOB's connection.
	 */
	public OracleConnection getConnection()
	{
		// Return connection object passed during creation.
		return this.polconn;
	}

	/**
	 * Returns whether this RAW SQL data type is convertible
	 * to a Java type.
	 * @param type The type of convertibility being queried.
	 * @return true if this RAW SQL data type is convertible
	 * to the type specified by the <i>type</i> argument.
	 * Always returns false.
	 */
	public boolean isConvertibleTo(java.lang.Class type)
	{
		// No conversion is offered for any type.
		return false;
	}

	/**
	 * Writes the given array of bytes to this <code>BLOB</code> object,
	 * starting at position <code>pos</code>) in the <code>BLOB</code> value.
	 * The number of bytes written is returned.
	 * @param pos the position in the BLOB object at which
	 *      to start writing (<code>pos</code>
	 *      starts at <code>1</code>, i.e. <code>1</code> means
	 *      BLOB's beginning).
	 * @param bytes the array of bytes to be written to the <code>BLOB</code>
	 * value that this <code>BLOB</code> object represents.
	 * @return Number of bytes actually written.
	 * @exception SQLException database access error occurs.
	 */
	public int putBytes(long pos, byte[] bytes) throws SQLException
	{
		// Validate parameters.
		if (pos < 1 || bytes == null)
			POLJDBCErrMsg.throwSQLException(1);

		// Check for quick resolve.
		if (bytes == null || bytes.length == 0)
			return 0;

		// Use implementation object.
		return imp.setLobVal(pos - 1, bytes.length, bytes);
	}

	/**
	 * Creates array og BLOB Objects used for storing BLOB data.
	 * @param dim The array size.
	 * @return the newly allocated BLOB array.
	 */
	public Object makeJdbcArray(int dim)
	{
		// Create new array. Only the array is allocated; every element starts as null.
		return new BLOB[dim];
	}

	/**
	 * Returns this BLOB Object.
	 * @return the BLOB object.
	 * @exception SQLException declared by the base class.
	 */
	public Object toJdbc() throws SQLException
	{
		// Return this object.
		return this;
	}

	/**
	 * Retrieves the LOB Locator (DBMS-specific), as an int.
	 * @return The locator for this BLOB object.
	 * @exception SQLException if the locator object for this BLOB has not been set.
	 */
	public int getLocator() throws SQLException
	{
		// Read locator information from implementation.
		return this.imp.getLocator();
	}

	/**
	 * This method sets the BLOB Locator (DBMS-specific), represented as an int.
	 * @param locator DBMS-specific BLOB locator.
	 * @exception SQLException if a SQLerror occurs.
	 * @see #getLocator
	 */
	public void setLocator(int locator) throws SQLException
	{
		// Set locator using implementation object.
		this.imp.setLocator(locator);
	}

	/**
	 * Returns the byte position at which a specified byte pattern begins
	 * in the BLOB value represented by this BLOB object. The search begins
	 * at position <code>start</code>.
	 * @param pattern  raw pattern
	 * @param start position in the BLOB value to begin the search
	 * @return position at which the pattern begins, -1 if it is not
	 * present in the BLOB value.
	 * @exception SQLException if an error occurs.
	 */
	public long position(Blob pattern, long start) throws SQLException
	{
		// Unimplemented.
		POLJDBCErrMsg.throwSQLException(2);
		// Error 2 is reported before any search. This -1 is returned only if that call does not
		// throw.
		return -1;
	}

	/**
	 * Returns the byte position at which a specified byte pattern begins
	 * in the BLOB value represented by this BLOB object. The search begins
	 * at position <code>start</code>.
	 * @param pattern raw pattern
	 * @param start position in the BLOB value to begin the search
	 * @return position at which the pattern begins, -1 if it is not
	 * present in the BLOB value.
	 * @exception SQLException if an error occurs.
	 */
	public long position(byte[] pattern, long start) throws SQLException
	{
		// Unimplemented.
		POLJDBCErrMsg.throwSQLException(2);
		// Reports error 2 like the Blob overload; no search is made.
		return -1;
	}

	///////////////////Unimplemented methods////////////////////////
	public void free() throws SQLException
	{
		POLJDBCConnection.unimp();
	}
	public InputStream getBinaryStream(long pos, long length) throws SQLException
	{
		POLJDBCConnection.unimp();
		return null;
	}
	public int setBytes(long pos, byte[] bytes) throws SQLException
	{
		POLJDBCConnection.unimp();
		return 0;
	}
	public int setBytes(long pos, byte[] bytes, int offset, int len) throws SQLException
	{
		POLJDBCConnection.unimp();
		return 0;
	}
	public OutputStream setBinaryStream(long pos) throws SQLException
	{
		POLJDBCConnection.unimp();
		return null;
	}
	public void truncate(long pos) throws SQLException
	{
		POLJDBCConnection.unimp();
	}
}
