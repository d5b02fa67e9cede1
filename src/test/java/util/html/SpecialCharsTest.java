package util.html;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SpecialCharsTest {

	@Test
	public void processStringEscapesMarkupAndAccents() {
		assertEquals("&lt;a href=&quot;x&frasl;y&quot;&gt;Jos&eacute; &amp; &Aacute;vila&lt;&frasl;a&gt;",
				SpecialChars.processString("<a href=\"x/y\">José & Ávila</a>"));
	}
}
