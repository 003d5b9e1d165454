package com.lannonex.assassin.util;

/**
 * <p>Operations on {@link CharSequence}.</p>
 *
 * @see CharSequence
 *
 */
public class CharSequenceUtils {

    /**
     * <p>Returns a subsequence of a (possible &nbsp;<code>null</code>)
     * sequence of characters.</p>
     *
     * @param seq the sequence to get the subsequence
     * from, may be null
     * @param beginIndex  the String index to start the substring from
     * @return the requested sequence of characters,
     * or <code>null</code> if <code>null</code> String input
     */
    public  static CharSequence subSequenceOrNull(CharSequence seq, int beginIndex) {
        // beginIndex is not checked, so an index past the length throws from subSequence.
        return seq == null ? null : seq.subSequence(beginIndex, seq.length());
    }

    private static final int NOT_FOUND = -1;
    
    static int lastIndexOfChar(CharSequence cs, int searchChar, int start) {
        if (cs instanceof String) {
        	return ((String)cs).lastIndexOf(searchChar, start);
        } else {
        	final int sz = cs.length();
        	// String.lastIndexOf also returns -1 for a negative start, and a start past the end is
        	// clamped to the last index, so both branches behave alike.
        	if (start < 0) {
        		return NOT_FOUND;
        	}
        	if (start >= sz) {
        		start = sz - 1;
        	}
        	for (int i = start; i >= 0; --i) {
        		if (cs.charAt(i) == searchChar) {
        			return i;
        		}
        	}
        	return NOT_FOUND;
        }
    }
    
    static int indexOfChar(CharSequence cs, int searchChar, int start) {
        if (cs instanceof String) {
            return ((String) cs).indexOf(searchChar, start);
        } else {
            final int sz = cs.length();
            // A negative start is treated as 0, matching String.indexOf. A start past the end
            // finds nothing.
            if (start < 0) {
                start = 0;
            }
            for (int i = start; i < sz; i++) {
                if (cs.charAt(i) == searchChar) {
                    return i;
                }
            }
            return NOT_FOUND;
        }
    }
    
    static int lastIndexOfString(CharSequence cs, CharSequence searchChar, int start) {
    	return cs.toString().lastIndexOf(searchChar.toString(), start);
    }
    
    static int indexOfString(CharSequence cs, CharSequence searchChar, int start) {
    	return cs.toString().indexOf(searchChar.toString(), start);
    }
    
    /**
     * Converts the given source to an array of char.
     * 
     * @param source the <code>CharSequence</code> to be converted
     * @return the resulting array of char
     */
    static char[] toCharArray2(CharSequence source) {
        if (source instanceof String) {
            return ((String) source).toCharArray();
        } else {
            final int len = source.length();
            final char[] array = new char[source.length()];
            for (int i = 0; i < len; i++) {
                array[i] = source.charAt(i);
            }
            return array;
        }
    }

    /**
     * Despite their names, length is the offset into substring and start is the number of chars
     * compared, following String.regionMatches' order. The fallback branch does no bounds check,
     * so out-of-range arguments throw instead of returning false.
     */
    static boolean regionMatches2(CharSequence cs, boolean ignoreCase, int thisStart, CharSequence substring, int length, int start) {
    	 if (cs instanceof String && substring instanceof String) {
    		 return ((String)cs).regionMatches(ignoreCase, thisStart, (String)substring, length, start);
    	 } else {
    		 int index1 = thisStart;
    		 int index2 = length;
    		 int tmpLen = start;

    		 while (tmpLen-- > 0) {
    			 char c1 = cs.charAt(index1++);
    			 char c2 = substring.charAt(index2++);

    			 if (c1 == c2) {
    				 continue;
    			 }

    			 if (!ignoreCase) {
    				 return false;
    			 }

    			 // The same check as in String.regionMatches():
    			 if (Character.toUpperCase(c1) != Character.toUpperCase(c2)
    					 && Character.toLowerCase(c1) != Character.toLowerCase(c2)) {
    				 return false;
    			 }
    		 }

    		 return true;
    	 }
     }
}
