package util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

	/**
	 * Compiles regex with the given java.util.regex.Pattern flags and returns the group of its
	 * first match in text, or null where nothing matches.
	 */
	public static String subString(String regex, String text, int group, int flags){
		Matcher m = Pattern.compile(regex, flags).matcher(text);
		// Group 0 is the whole match; a group that took no part in the match gives null.
		return m.find() ? m.group(group) : null;
	}
}
