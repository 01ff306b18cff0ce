/*
 * Runs one scripted session on a single connection from DriverManager, taking the data source,
 * user and password from the first three arguments or their defaults. Each step builds on the ones
 * before it. The items table is dropped and recreated, then filled and read forwards and
 * backwards. It is then changed inside a rolled-back transaction and extended through a prepared
 * statement. A SQL function call and a LOB round trip follow.
 */
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;
import oracle.lite.poljdbc.BLOB;
import oracle.lite.poljdbc.CLOB;
import oracle.lite.poljdbc.OracleConnection;

/**
 * The JDBC driver, one short step a part: java Jdbc.java [DATA_SOURCE USER PASSWORD]
 */
public class Jdbc
{
    /**
     * Columns 1, 3 and 4 are read by position and name by label; a SQL NULL date comes back as
     * null and prints as "null", as for row 11 below.
     */
    static void print(ResultSet rs) throws Exception
    {
	System.out.println("  " + rs.getInt(1) + " " + rs.getString("name") + " " + rs.getBigDecimal(3) + " " + rs.getDate(4));
    }

    public static void main(String[] args) throws Exception
    {
	String dsn = args.length > 0 ? args[0] : "POLITE";
	Connection conn = DriverManager.getConnection("jdbc:polite:" + dsn, args.length > 1 ? args[1] : "polite",
						      args.length > 2 ? args[2] : "polite");

	DatabaseMetaData md = conn.getMetaData();
	System.out.println("data source: " + md.getDatabaseProductName() + " " + md.getDatabaseProductVersion()
	    + ", " + md.getURL() + ", user " + md.getUserName());

	Statement stmt = conn.createStatement();
	stmt.executeUpdate("drop table if exists items");
	stmt.executeUpdate("create table items (id int primary key, name varchar(40), price numeric(10, 2), added date)");
	// Both rows go in with one statement, so n is 2.
	int n = stmt.executeUpdate("insert into items values (1, 'pen', 1.50, date '2026-01-02'), (2, 'ink', 7.25, date '2026-03-04')");
	System.out.println("inserted " + n + " rows");
	ResultSet rs = stmt.executeQuery("select id, name, price, added from items order by id");
	ResultSetMetaData rsmd = rs.getMetaData();
	System.out.println("columns: " + rsmd.getColumnName(1) + ", " + rsmd.getColumnName(2) + ", "
	    + rsmd.getColumnName(3) + ", " + rsmd.getColumnName(4));
	while (rs.next())
	    print(rs);

	Statement scroll = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
	rs = scroll.executeQuery("select id, name, price, added from items order by id");
	System.out.println("backwards:");
	// last() is false on an empty result, so nothing prints; otherwise previous() walks down to id
	// 1 and then returns false.
	for (boolean on = rs.last(); on; on = rs.previous())
	    print(rs);

	// With auto-commit off, the insert of id 3 stays in an open transaction, so the rollback
	// discards it and the count below reads 2.
	conn.setAutoCommit(false);
	stmt.executeUpdate("insert into items values (3, 'cap', 0.10, null)");
	conn.rollback();
	conn.setAutoCommit(true);
	rs = stmt.executeQuery("select count(*) from items");
	rs.next();
	System.out.println("after rollback: " + rs.getInt(1) + " rows");

	PreparedStatement ins = conn.prepareStatement("insert into items values (?, ?, ?, ?)");
	for (int i = 10; i < 13; i++) {
	    ins.setInt(1, i);
	    ins.setString(2, "item" + i);
	    ins.setBigDecimal(3, new BigDecimal(i + ".99"));
	    // Row 11 gets a SQL NULL date; the other rows get a date whose day is i, and every row
	    // gets price i.99, e.g. 10.99.
	    if (i == 11)
		ins.setNull(4, Types.DATE);
	    else
		ins.setDate(4, java.sql.Date.valueOf("2026-05-" + i));
	    ins.executeUpdate();
	}
	PreparedStatement query = conn.prepareStatement("select id, name, price, added from items where id >= ? order by id");
	query.setInt(1, 10);
	rs = query.executeQuery();
	System.out.println("prepared:");
	while (rs.next())
	    print(rs);

	stmt.executeUpdate("create or replace function addone(a int, out b int) as 'select a + 1' language sql");
	CallableStatement call = conn.prepareCall("{call addone(?, ?)}");
	call.setInt(1, 41);
	// The OUT parameter is registered before execute; with 41 in, getInt(2) reads 42 from the
	// function's a + 1.
	call.registerOutParameter(2, Types.INTEGER);
	call.execute();
	System.out.println("addone(41) = " + call.getInt(2));

	stmt.executeUpdate("drop table if exists docs");
	stmt.executeUpdate("create table docs (id int, data bytea, body text)");
	// Both casts need the connection from DriverManager to be an OracleConnection, or they throw
	// ClassCastException.
	BLOB blob = new BLOB((OracleConnection) conn);
	blob.putBytes(1, new byte[] { 1, 2, 3, (byte) 0xff });
	CLOB clob = new CLOB((OracleConnection) conn);
	clob.putString(0, "a large text");
	PreparedStatement doc = conn.prepareStatement("insert into docs values (?, ?, ?)");
	doc.setInt(1, 1);
	doc.setBlob(2, blob);
	doc.setClob(3, clob);
	doc.executeUpdate();
	rs = stmt.executeQuery("select data, body from docs");
	rs.next();
	Blob b = rs.getBlob(1);
	Clob c = rs.getClob(2);
	// Java bytes are signed, so 0xff prints as -1, giving [1, 2, 3, -1].
	System.out.println("blob " + b.length() + " bytes: " + java.util.Arrays.toString(b.getBytes(1, (int) b.length()))
	    + ", clob: " + c.getSubString(0, (int) c.length()));
	conn.close();
    }
}
