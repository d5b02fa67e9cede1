/*
 * Stand-in for the maker's string helpers, which can't be had: hands on to commons-lang3.
 */
package pt.bratevex.utils.common;

public class StringUtils {

	public static boolean isNotBlank(String str) {
		return org.apache.commons.lang3.StringUtils.isNotBlank(str);
	}
}
