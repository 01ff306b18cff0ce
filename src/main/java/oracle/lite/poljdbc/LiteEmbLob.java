/*
 * Wraps one native large-object locator bound to an embedded connection and moves bytes between
 * Java arrays and that object through native calls. Every method that reaches native code first
 * re-reads the connection handle and throws error code 17 through POLJDBCErrMsg when it is 0, so
 * no native call gets a zero handle. Reads and writes larger than JNILIMIT bytes are split into
 * full chunks of that size plus one shorter tail. The LOB offset and the array position both
 * advance by the count each native call reports.
 */
package oracle.lite.poljdbc;

import java.io.ByteArrayOutputStream;
import java.sql.SQLException;

class LiteEmbLob implements LiteJDBCLob
{
    private LiteEmbJDBCConnection conn;
    /**
     * Re-read from conn at the start of each operation, so it holds whatever handle the last call
     * saw.
     */
    private int jhdbc = 0;
    /**
     * Native locator of the object; 0 until a constructor sets it, and replaceable through
     * setLocator.
     */
    private int jhlob = 0;
    private final int JNILIMIT = 32767;	// Largest chunk passed to the native calls at once

    private native static int jniCreateBlob (int jhdbc) throws SQLException;
    private native static int jniGetBlobVal (int jhdbc, int lobLocator, long offset, int size, byte[] val) throws SQLException;
    private native static int jniSetBlobVal (int jhdbc, int lobLocator, long offset, int size, byte[] val) throws SQLException;
    private native static long jniGetBlobSize (int jhdbc, int lobLocator) throws SQLException;
    private native static void jniSetBlobSize (int jhdbc, int lobLocator, long size) throws SQLException;

    /**
     * Asks native code for a new blob locator; the handle check comes first so jniCreateBlob never
     * receives a zero handle.
     */
    LiteEmbLob (LiteEmbJDBCConnection c) throws SQLException
    {
	conn = c;
	jhdbc = conn.getConnectionHdl();

	if (jhdbc == 0)
	    POLJDBCErrMsg.throwSQLException(17);

	jhlob = jniCreateBlob(jhdbc);
    }


    /**
     * Wraps a locator that already exists, such as one LiteEmbResultSet.getVal reads from a
     * column; nothing is created natively here.
     */
    LiteEmbLob (LiteEmbJDBCConnection c, int jhl) throws SQLException
    {
	conn = c;
	jhdbc = conn.getConnectionHdl();

	if (jhdbc == 0)
	    POLJDBCErrMsg.throwSQLException(17);

	jhlob = jhl;
    }


    public int getLobVal(long offset, int sizeOfBuffer, byte[] buffer) throws SQLException
    {
	jhdbc = conn.getConnectionHdl();

	if (jhdbc == 0)
	    POLJDBCErrMsg.throwSQLException(17);

	// The request is the smaller of sizeOfBuffer and buffer.length: 70000 over a 100000-byte array
	// requests 70000, while 70000 over a 50000-byte array requests 50000.
	int getGrossSize = (buffer.length > sizeOfBuffer) ? sizeOfBuffer : buffer.length;

	if (getGrossSize <= JNILIMIT)
	    return jniGetBlobVal(jhdbc, jhlob, offset, getGrossSize, buffer);
	else
	{
	    // A 70000-byte request runs the loop twice at 32767 bytes, since 37233 is still above the
	    // limit, leaving 4466 bytes for the tail read below.
	    int currentCount = 0, totalRead = 0;
	    long currentPos = offset;
	    int bufferFill = 0;
	    byte[] tmpBuffer = new byte[JNILIMIT];

	    do
	    {
		currentCount = jniGetBlobVal(jhdbc, jhlob, currentPos, JNILIMIT, tmpBuffer);

		// A -1 from the native read (past the end) returns what earlier chunks read, or -1.
		if (currentCount == -1)
		    return totalRead > 0 ? totalRead : currentCount;

		System.arraycopy(tmpBuffer, 0, buffer, bufferFill, JNILIMIT);

		currentPos += currentCount;
		bufferFill += currentCount;
		totalRead += currentCount;
		getGrossSize -= currentCount;
	    } while (getGrossSize > JNILIMIT);

	    if (getGrossSize > 0)
	    {
		currentCount = jniGetBlobVal(jhdbc, jhlob, currentPos, getGrossSize, tmpBuffer);
		if (currentCount > 0)
		{
		    System.arraycopy(tmpBuffer, 0, buffer, bufferFill, currentCount);
		    totalRead += currentCount;
		}
	    }

	    return totalRead;
	}
    }


    public int setLobVal (long offset, int sizeOfBuffer, byte[] buffer) throws SQLException
    {
	jhdbc = conn.getConnectionHdl();

	if (jhdbc == 0)
	    POLJDBCErrMsg.throwSQLException(17);

	// Same cap as in getLobVal: the smaller of sizeOfBuffer and buffer.length bytes are written,
	// starting at offset.
	int putGrossSize = (buffer.length > sizeOfBuffer) ? sizeOfBuffer : buffer.length;

	if (putGrossSize <= JNILIMIT)
	    return jniSetBlobVal(jhdbc, jhlob, offset, putGrossSize, buffer);
	else
	{
	    int currentCount = 0, totalWritten =0;
	    long currentPos = offset;
	    int bufferFill = 0;
	    // jniSetBlobVal takes no source offset, so each chunk is copied into this stream and
	    // handed over as a fresh array starting at index 0; reset empties it before the next
	    // chunk.
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();

	    do
	    {
		baos.write(buffer, bufferFill, JNILIMIT);

		currentCount = jniSetBlobVal(jhdbc, jhlob, currentPos, JNILIMIT, baos.toByteArray());

		bufferFill += currentCount;
		currentPos += currentCount;
		totalWritten += currentCount;
		putGrossSize -= currentCount;
		baos.reset();
	    } while (putGrossSize > JNILIMIT);

	    if (putGrossSize > 0)
	    {
		baos.write(buffer, bufferFill, putGrossSize);

		currentCount = jniSetBlobVal(jhdbc, jhlob, currentPos, putGrossSize, baos.toByteArray());

		totalWritten += currentCount;
	    }

	    return totalWritten;
	}
    }


    public int getLobSize() throws SQLException
    {
	jhdbc = conn.getConnectionHdl();

	if (jhdbc == 0)
	    POLJDBCErrMsg.throwSQLException(17);

	// The native size is a long and is narrowed to int here.
	return (int) jniGetBlobSize(jhdbc, jhlob);
    }


    public void setLobSize (long newSize) throws SQLException
    {
	jhdbc = conn.getConnectionHdl();

	if (jhdbc == 0)
	    POLJDBCErrMsg.throwSQLException(17);

	jniSetBlobSize(jhdbc, jhlob, newSize);
    }


    /**
     * Needs no connection check, so it returns the locator even when the handle is 0.
     */
    public int getLocator() throws SQLException
    {
	return jhlob;
    }


    public void setLocator (int locator) throws SQLException
    {
	jhlob = locator;
    }
}
