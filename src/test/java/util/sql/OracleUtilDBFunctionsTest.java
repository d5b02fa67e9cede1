package util.sql;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OracleUtilDBFunctionsTest {

	private final UtilDBFunctions db = OracleUtilDBFunctions.getInstance();

	@Test
	public void getErrorMessageGivesTheFirstOracleMessage() {
		assertEquals("value too large for column",
				db.getErrorMessage("ORA-12899: value too large for column\nORA-06512: at line 3"));
		assertEquals(null, db.getErrorMessage("Connection refused"));
	}
}
