/*
 * Checks OracleUtilDBFunctions against an in-memory H2 database in Oracle mode. It covers blob
 * lookup by one key column or by a map of columns, the accent-insensitive conditions, and
 * extracting Oracle error text. The tables are created once for the class, and no test writes to
 * them.
 */
package util.sql;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * H2 in Oracle mode stands in for Oracle's server where the code uses plain JDBC.
 */
public class OracleUtilDBFunctionsTest {

	private static Connection con;
	private final UtilDBFunctions db = OracleUtilDBFunctions.getInstance();

	@BeforeClass
	public static void connect() throws SQLException {
		// An in-memory H2 database lasts as long as its connection, so the rows made here stay for
		// every test until close.
		con = DriverManager.getConnection("jdbc:h2:mem:oracle;MODE=Oracle");
		Statement st = con.createStatement();
		st.execute("CREATE TABLE DOC (ID NUMBER, KIND VARCHAR2(10), DATA BLOB)");
		// ID 1 has two rows that differ only by KIND, and one of them has a null blob. So the map
		// lookups depend on both columns.
		st.execute("INSERT INTO DOC VALUES (1, 'A', NULL), (1, 'B', X'0405'), (2, 'A', X'010203')");
		st.execute("CREATE TABLE PERSON (NAME VARCHAR2(50))");
		st.execute("INSERT INTO PERSON VALUES ('José Ávila'), ('Ana Sousa')");
		st.close();
	}

	@AfterClass
	public static void close() throws SQLException {
		con.close();
	}

	/**
	 * The names in PERSON that the condition, with the value bound to its '?', selects.
	 */
	static List<String> names(Connection con, String condition, String value) throws SQLException {
		// The condition is pasted into the SQL text, so it must carry exactly one '?', and value
		// is bound to it.
		PreparedStatement ps = con.prepareStatement("SELECT NAME FROM PERSON WHERE " + condition);
		ps.setString(1, value);
		ResultSet rs = ps.executeQuery();
		List<String> names = new ArrayList<String>();
		while (rs.next()) {
			names.add(rs.getString(1));
		}
		ps.close();
		return names;
	}

	@Test
	public void getBlobByIDReadsTheStoredBytes() throws SQLException {
		assertArrayEquals(new byte[] { 1, 2, 3 }, db.getBlobByID(con, "DOC", "ID", "2", "DATA"));
		// A missing row gives null rather than an error. So does ID 1 with KIND A, whose row
		// exists but holds a null blob.
		assertNull(db.getBlobByID(con, "DOC", "ID", "3", "DATA"));

		HashMap<String, String> key = new HashMap<String, String>();
		key.put("ID", "1");
		key.put("KIND", "B");
		assertArrayEquals(new byte[] { 4, 5 }, db.getBlobByID(con, "DOC", key, "DATA"));
		key.put("KIND", "A");
		assertNull(db.getBlobByID(con, "DOC", key, "DATA"));
	}

	@Test
	public void ignoreAcentsQueriesFindAccentedRows() throws SQLException {
		assertEquals(Arrays.asList("José Ávila"), names(con, db.ignoreAcentsQuery("NAME"), "avila"));
		assertEquals(Arrays.asList("José Ávila"), names(con, db.startsWithIgnoreAcentsQuery("NAME"), "jose"));
		// The starts-with form does not match a word that comes later in the field.
		assertEquals(Arrays.asList(), names(con, db.startsWithIgnoreAcentsQuery("NAME"), "avila"));
	}

	@Test
	public void getErrorMessageGivesTheFirstOracleMessage() {
		// With two ORA- lines, only the first message comes back, without its code. Text that has
		// no ORA- code gives null.
		assertEquals("value too large for column",
				db.getErrorMessage("ORA-12899: value too large for column\nORA-06512: at line 3"));
		assertEquals(null, db.getErrorMessage("Connection refused"));
	}
}
