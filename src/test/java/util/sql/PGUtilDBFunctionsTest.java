package util.sql;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.sql.Connection;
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
		assertNotNull("PG_URL names the test server; bash .ci/run starts one", url);
		LocalManagedConnectionFactory factory = new LocalManagedConnectionFactory();
		factory.setDriverClass("org.postgresql.Driver");
		factory.setConnectionURL(url);
		factory.setUserName("postgres");
		con = (Connection) factory.createManagedConnection(null, null).getConnection(null, null);
		Statement st = con.createStatement();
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
	public void ignoreAcentsQueriesFindAccentedRows() throws SQLException {
		assertEquals(Arrays.asList("José Ávila"), OracleUtilDBFunctionsTest.names(con, db.ignoreAcentsQuery("NAME"), "avila"));
		assertEquals(Arrays.asList("José Ávila"), OracleUtilDBFunctionsTest.names(con, db.startsWithIgnoreAcentsQuery("NAME"), "jose"));
		assertEquals(Arrays.asList(), OracleUtilDBFunctionsTest.names(con, db.startsWithIgnoreAcentsQuery("NAME"), "avila"));
	}

	@Test
	public void getInputArrayHoldsTheElements() throws SQLException {
		String[] elements = { "a", "b" };
		assertArrayEquals(elements, (Object[]) db.getInputArray(con, "varchar", elements).getArray());
	}

	@Test
	public void getErrorMessageGivesTheMessageAsItIs() {
		assertEquals("ERROR: duplicate key", db.getErrorMessage("ERROR: duplicate key"));
	}
}
