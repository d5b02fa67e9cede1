/*
 * Escapes text for HTML one char at a time, replacing each char that has an entry in a fixed table
 * with its entity and copying every other char unchanged. The table is filled once in the static
 * initializer and only read afterwards; processString walks the input and hands each char to
 * covertChar, which does the lookup.
 */
package util.html;

import java.util.HashMap;

public class SpecialChars {
	
	/**
	 * Keys are one-char strings rather than Characters, so covertChar turns its char into a String
	 * before each lookup. The map is private and written only during class initialization, so it
	 * is never modified once callers can reach it.
	 */
	private static HashMap<String,String> charCodes = new HashMap<String, String>(); 
	
	static{
		charCodes.put("\u0091", "&lsquo;");   						
		charCodes.put("\u0092", "&rsquo;");   						
		charCodes.put("\u0082", "&sbquo;");   						
		charCodes.put("\u0093", "&ldquo;");   						
		charCodes.put("\u0094", "&rdquo;");   						
		charCodes.put("\u0084", "&bdquo;");   						
		charCodes.put("\u0086", "&dagger;");     					
		charCodes.put("\u0087", "&Dagger;");     					
		charCodes.put("\u0089", "&permil;");     					
		charCodes.put("\u008b", "&lsaquo;");   						
		charCodes.put("\u009b", "&rsaquo;"); 						
		// Markup-significant chars are escaped so the output can sit in element text and in
		// double-quoted attributes; the slash gets a numeric reference, so "a</b" becomes
		// "a&lt;&#47;b".
		charCodes.put("\""    , "&quot;");							
		// Each input char is looked up only once, so an entity already in the text is escaped
		// again. For example, "&lt;" becomes "&amp;lt;".
		charCodes.put("&"     , "&amp;");							
		charCodes.put("/"     , "&#47;");							
		charCodes.put("<"     , "&lt;");							           
		charCodes.put(">"     , "&gt;");							
		charCodes.put("\u0096", "&ndash;");  						
		charCodes.put("\u0097", "&mdash;");  						
		charCodes.put("\u00A1", "&iexcl;");     					
		charCodes.put("\u00A2", "&cent;");   						
		charCodes.put("\u00A3", "&pound;");     					
		charCodes.put("\u00A4", "&curren;");         				
		charCodes.put("\u00A5", "&yen;");     						
		charCodes.put("\u00A6", "&brvbar;");    					
		charCodes.put("\u00A7", "&sect;");       					
		charCodes.put("\u00A8", "&uml;"); 							
		charCodes.put("\u00A9", "&copy;");   						
		charCodes.put("\u00AA", "&ordf;");     						
		charCodes.put("\u00AB", "&laquo;");   						
		charCodes.put("\u00AC", "&not;");       					
		charCodes.put("\u00AD", "&shy;");     						
		charCodes.put("\u00AE", "&reg;");  							
		charCodes.put("\u00B0", "&deg;"); 							
		charCodes.put("\u00B1", "&plusmn;");         				
		charCodes.put("\u00B2", "&sup2;");         					
		charCodes.put("\u00B3", "&sup3;");         					
		charCodes.put("\u00B4", "&acute;");         				
		charCodes.put("\u00B5", "&micro;");      					
		charCodes.put("\u00B6", "&para;");       					
		charCodes.put("\u00B7", "&middot;");        				
		charCodes.put("\u00B8", "&cedil;");      					
		charCodes.put("\u00B9", "&sup1;");        					
		charCodes.put("\u00BA", "&ordm;");     						
		charCodes.put("\u00BB", "&raquo;");       					
		charCodes.put("\u00BC", "&frac14;");     					
		charCodes.put("\u00BD", "&frac12;");     					
		charCodes.put("\u00BE", "&frac34;");     					
		charCodes.put("\u00BF", "&iquest;");     					
		charCodes.put("\u00C0", "&Agrave;");       					
		charCodes.put("\u00C1", "&Aacute;");     					
		charCodes.put("\u00C2", "&Acirc;");       					
		charCodes.put("\u00C3", "&Atilde;");     					
		charCodes.put("\u00C4", "&Auml;");     						
		charCodes.put("\u00C5", "&Aring;");       					
		charCodes.put("\u00C6", "&AElig;");      					
		charCodes.put("\u00C7", "&Ccedil;");         				
		charCodes.put("\u00C8", "&Egrave;");     					
		charCodes.put("\u00C9", "&Eacute;");     					
		charCodes.put("\u00CA", "&Ecirc;");        					
		charCodes.put("\u00CB", "&Euml;");         					
		charCodes.put("\u00CC", "&Igrave;");     					
		charCodes.put("\u00CD", "&Iacute;");     					
		charCodes.put("\u00CE", "&Icirc;");       					
		charCodes.put("\u00CF", "&Iuml;");         					
		charCodes.put("\u00D0", "&ETH;");      						
		charCodes.put("\u00D1", "&Ntilde;");      					
		charCodes.put("\u00D2", "&Ograve;");     					
		charCodes.put("\u00D3", "&Oacute;");     					
		charCodes.put("\u00D4", "&Ocirc;");       					
		charCodes.put("\u00D5", "&Otilde;");       					
		charCodes.put("\u00D6", "&Ouml;");       					
		charCodes.put("\u00D7", "&times;");       					
		charCodes.put("\u00D8", "&Oslash;");         				
		charCodes.put("\u00D9", "&Ugrave;");      					
		charCodes.put("\u00DA", "&Uacute;");     					
		charCodes.put("\u00DB", "&Ucirc;");        					
		charCodes.put("\u00DC", "&Uuml;");         					
		charCodes.put("\u00DD", "&Yacute;");     					
		charCodes.put("\u00DE", "&THORN;");      					
		charCodes.put("\u00DF", "&szlig;");       					
		charCodes.put("\u00E0", "&agrave;");       					
		charCodes.put("\u00E1", "&aacute;");     					
		charCodes.put("\u00E2", "&acirc;");       					
		charCodes.put("\u00E3", "&atilde;");     					
		charCodes.put("\u00E4", "&auml;");     						
		charCodes.put("\u00E5", "&aring;");        					
		charCodes.put("\u00E6", "&aelig;");       					
		charCodes.put("\u00E7", "&ccedil;");     					
		charCodes.put("\u00E8", "&egrave;");     					
		charCodes.put("\u00E9", "&eacute;");      					
		charCodes.put("\u00EA", "&ecirc;");      					
		charCodes.put("\u00EB", "&euml;");       					
		charCodes.put("\u00EC", "&igrave;");      					
		charCodes.put("\u00ED", "&iacute;");     					
		charCodes.put("\u00EE", "&icirc;");       					
		charCodes.put("\u00EF", "&iuml;");         					
		charCodes.put("\u00F0", "&eth;");     						
		charCodes.put("\u00F1", "&ntilde;");     					
		charCodes.put("\u00F2", "&ograve;");     					
		charCodes.put("\u00F3", "&oacute;");     					
		charCodes.put("\u00F4", "&ocirc;");        					
		charCodes.put("\u00F5", "&otilde;");        				
		charCodes.put("\u00F6", "&ouml;");       					
		charCodes.put("\u00F7", "&divide;");         				
		charCodes.put("\u00F8", "&oslash;");        				
		charCodes.put("\u00F9", "&ugrave;");        				
		charCodes.put("\u00FA", "&uacute;");      					
		charCodes.put("\u00FB", "&ucirc;");      					
		charCodes.put("\u00FC", "&uuml;");       					
		charCodes.put("\u00FD", "&yacute;");      					
		charCodes.put("\u00FE", "&thorn;");       					
		charCodes.put("\u00FF", "&yuml;");   						
	}
	
	/**
	 * Builds the key as a one-char String, and a miss returns the char itself as a String: 'é'
	 * gives "&eacute;" and 'x' gives "x". A surrogate half matches no key, so chars beyond U+FFFF
	 * come through unchanged.
	 */
	public static String covertChar(char charToConvert){
		String res = charCodes.get(""+charToConvert);
		return res==null?charToConvert+"":res;
	}
	
	/**
	 * Concatenates covertChar over every char in order, so the output is never shorter than the
	 * input: "R&D" gives "R&amp;D" and an empty input gives "". A null input throws
	 * NullPointerException at the length call.
	 */
	public static String processString(String strToProcess){
		StringBuffer res = new StringBuffer();
		for(int i=0;i<strToProcess.length();i++)
			res.append(covertChar(strToProcess.charAt(i)));
		
		return res.toString();
	}

	
}
