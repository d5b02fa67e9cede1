/*
 * Checks that processString turns markup characters, the slash and accented letters into entity
 * references.
 */
package util.html;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SpecialCharsTest {

	@Test
	public void processStringEscapesMarkupAndAccents() {
		assertEquals("&lt;a href=&quot;x&#47;y&quot;&gt;Jos&eacute; &amp; &Aacute;vila&lt;&#47;a&gt;",
				SpecialChars.processString("<a href=\"x/y\">José & Ávila</a>"));
	}
}
