package oracle.lite.poljdbc;

import java.sql.SQLException;

/**
 * This abstract class defines a set of methods that represent
 * Java counterparts for ODBC data types.
 * It seves as a base of all data counterpart of ODBC data types.
 */
public abstract class Datum
{
	// Buffer field for java data.
	private byte[] data = null;

	/**
	 * Creates Datum object.
	 */
	public Datum()
	{
	}

	/**
	 * Creates Datum object.
	 */
	public Datum(byte[] data)
	{
		// Keeps the given array reference itself, so later changes to the caller's array show
		// here.
		this.data = data;
	}

	/**
	 * Returns whether this SQL data type is convertible
	 * to a Java type.
	 * @param type The type of convertibility being queried.
	 * @return true if this SQL data type is convertible
	 * to the type specified by the <i>type</i> argument.
	 */
	abstract public boolean isConvertibleTo(java.lang.Class type);
	/**
	 * Creates Java object which corresponsds to ODBC SQL
	 * @return Java counterpart for ODBC date
	 */
	abstract public Object toJdbc() throws SQLException;

	/**
	 * Create array of ODBC data objects.
	 */
	abstract public Object makeJdbcArray(int count);

}
