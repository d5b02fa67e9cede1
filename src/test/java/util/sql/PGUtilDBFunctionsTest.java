/*
 * Checks PGUtilDBFunctions on a live PostgreSQL server, reached through a JBoss managed
 * connection. It covers writing and reading blobs kept as large objects referenced by OID columns,
 * and the removal of large objects that no row still refers to. It also covers the
 * accent-insensitive conditions, SQL arrays, and error text passed back unchanged. Temporary
 * tables end with the session, so the tests need no cleanup.
 */
package util.sql;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashMap;

import org.jboss.resource.adapter.jdbc.local.LocalManagedConnectionFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs on the PostgreSQL server that PG_URL names (bash .ci/run starts one), through a connection
 * that JBoss wraps as the application server does.
 */
public class PGUtilDBFunctionsTest {

	private static Connection con;
	private final UtilDBFunctions db = PGUtilDBFunctions.getInstance();

	@BeforeClass
	public static void connect() throws Exception {
		String url = System.getenv("PG_URL");
		// When the variable is unset, setup fails, and with it every test in the class.
		assertNotNull("PG_URL names the test server; bash .ci/run starts one", url);
		LocalManagedConnectionFactory factory = new LocalManagedConnectionFactory();
		factory.setDriverClass("org.postgresql.Driver");
		factory.setConnectionURL(url);
		factory.setUserName("postgres");
		// Both nulls passed to createManagedConnection and getConnection mean no security subject
		// and no request info. The code under test gets the wrapped connection, not the driver's
		// own.
		con = (Connection) factory.createManagedConnection(null, null).getConnection(null, null);
		Statement st = con.createStatement();
		// TEMP tables belong to this session alone. DATA holds a large-object OID, and it starts
		// null in every row.
		st.execute("CREATE TEMP TABLE DOC (ID INTEGER, KIND VARCHAR(10), DATA OID)");
		st.execute("INSERT INTO DOC VALUES (1, 'A', NULL), (1, 'B', NULL), (2, 'A', NULL)");
		st.execute("CREATE TEMP TABLE PERSON (NAME VARCHAR(50))");
		st.execute("INSERT INTO PERSON VALUES ('José Ávila'), ('Ana Sousa')");
		st.close();
	}

	@AfterClass
	public static void close() throws SQLException {
		con.close();
	}

	@Test
	public void putBlobByIDThenGetBlobByID() throws SQLException {
		byte[] one = { 1, 2, 3 };
		byte[] two = { 4, 5 };
		// Writes and reads back first by one key column, then by a map of two. The row with ID 1
		// and KIND A keeps its null OID, so reading it gives null.
		db.putBlobByID(con, "DOC", "ID", "2", "DATA", one);
		assertArrayEquals(one, db.getBlobByID(con, "DOC", "ID", "2", "DATA"));

		HashMap<String, String> key = new HashMap<String, String>();
		key.put("ID", "1");
		key.put("KIND", "B");
		db.putBlobByID(con, "DOC", key, "DATA", two);
		assertArrayEquals(two, db.getBlobByID(con, "DOC", key, "DATA"));
		key.put("KIND", "A");
		assertNull(db.getBlobByID(con, "DOC", key, "DATA"));
		assertNull(db.getBlobByID(con, "DOC", "ID", "3", "DATA"));
	}

	@Test
	public void putBlobByIDUnlinksTheLargeObjectsThatNoRowHolds() throws SQLException {
		Statement st = con.createStatement();
		st.execute("CREATE TEMP TABLE PAGE (ID INTEGER, KIND VARCHAR(10), DATA OID)");
		st.execute("INSERT INTO PAGE VALUES (1, 'A', NULL), (1, 'B', NULL)");
		// This gives both PAGE rows a blob. The count taken afterwards is the baseline that the
		// later writes are measured against.
		db.putBlobByID(con, "PAGE", "ID", "1", "DATA", new byte[] { 1 });
		long objects = largeObjects(st);
		HashMap<String, String> key = new HashMap<String, String>();
		key.put("ID", "1");
		key.put("KIND", "B");
		db.putBlobByID(con, "PAGE", key, "DATA", new byte[] { 2 });
		assertEquals(objects + 1, largeObjects(st));
		key.put("KIND", "A");
		db.putBlobByID(con, "PAGE", key, "DATA", new byte[] { 3 });
		db.putBlobByID(con, "PAGE", "ID", "3", "DATA", new byte[] { 4 });
		// With a baseline of n, the write for B leaves n+1. The writes for A and for the absent ID
		// 3 must still leave n+1, with no objects left behind.
		assertEquals(objects + 1, largeObjects(st));
		// B's blob survives the later writes to the other row and to the missing ID.
		assertArrayEquals(new byte[] { 2 }, db.getBlobByID(con, "PAGE", "KIND", "B", "DATA"));
		st.close();
	}

	private static long largeObjects(Statement st) throws SQLException {
		// This catalog has one row for each large object in the database, so the count follows
		// every creation and unlink.
		ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM pg_largeobject_metadata");
		rs.next();
		return rs.getLong(1);
	}

	@Test
	public void ignoreAcentsQueriesFindAccentedRows() throws SQLException {
		// These expect the same rows as the Oracle conditions, through the shared names helper.
		assertEquals(Arrays.asList("José Ávila"), OracleUtilDBFunctionsTest.names(con, db.ignoreAcentsQuery("NAME"), "avila"));
		assertEquals(Arrays.asList("José Ávila"), OracleUtilDBFunctionsTest.names(con, db.startsWithIgnoreAcentsQuery("NAME"), "jose"));
		assertEquals(Arrays.asList(), OracleUtilDBFunctionsTest.names(con, db.startsWithIgnoreAcentsQuery("NAME"), "avila"));
	}

	@Test
	public void getInputArrayHoldsTheElements() throws SQLException {
		String[] elements = { "a", "b" };
		// The "varchar" type name gives an array whose getArray returns the same strings in the
		// same order.
		assertArrayEquals(elements, (Object[]) db.getInputArray(con, "varchar", elements).getArray());
	}

	@Test
	public void getErrorMessageGivesTheMessageAsItIs() {
		// Unlike the Oracle form, the message comes back whole, prefix included.
		assertEquals("ERROR: duplicate key", db.getErrorMessage("ERROR: duplicate key"));
	}
}
