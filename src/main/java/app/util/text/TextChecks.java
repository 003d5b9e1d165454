package app.util.text;

/**
 * Null-safe text checks. The text helpers of the other packages (TextChecks, StringUtils2,
 * StringHelper) are this class under their names.
 */
public class TextChecks {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmptyText(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isBlank(CharSequence text) {
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                if (!Character.isWhitespace(text.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static String toSafeString(Object value) {
        return value == null ? "" : value.toString();
    }

    public static String trim(String text) {
        return text == null ? null : text.trim();
    }

    public static String lowerCase(String text) {
        return text == null ? null : text.toLowerCase();
    }

    public static boolean areEqual(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.length() != b.length()) {
            return false;
        }
        return a.toString().equals(b.toString());
    }

    public static boolean isEqual(CharSequence a, CharSequence b) {
        return areEqual(a, b);
    }

    public static boolean isSameText(CharSequence a, CharSequence b) {
        return areEqual(a, b);
    }

    public static boolean contentEquals(CharSequence a, CharSequence b) {
        return areEqual(a, b);
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return areEqual(a, b);
    }

    public static boolean areEqualIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return areEqualIgnoreCase(a, b);
    }

    public static boolean contains(CharSequence text, CharSequence part) {
        return text != null && part != null && text.toString().contains(part);
    }

    public static boolean containsAny(CharSequence text, CharSequence... parts) {
        if (parts != null) {
            for (CharSequence part : parts) {
                if (contains(text, part)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean startsWith(CharSequence text, CharSequence prefix) {
        return text != null && prefix != null && text.toString().startsWith(prefix.toString());
    }

    public static boolean startsWithPrefix(CharSequence text, CharSequence prefix) {
        return startsWith(text, prefix);
    }

    public static boolean startsWithAny(CharSequence text, CharSequence... prefixes) {
        if (prefixes != null) {
            for (CharSequence prefix : prefixes) {
                if (startsWith(text, prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean endsWith(CharSequence text, CharSequence suffix) {
        return text != null && suffix != null && text.toString().endsWith(suffix.toString());
    }

    public static boolean endsWithAny(CharSequence text, CharSequence... suffixes) {
        if (suffixes != null) {
            for (CharSequence suffix : suffixes) {
                if (endsWith(text, suffix)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Splits at each of the separator's characters; empty pieces are dropped.
     */
    public static String[] split(String text, String separatorChars) {
        if (text == null) {
            return null;
        }
        java.util.List<String> parts = new java.util.ArrayList<>();
        StringBuilder current = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (separatorChars != null && separatorChars.indexOf(c) >= 0) {
                if (current.length() > 0) {
                    parts.add(current.toString());
                    current.setLength(0);
                }
            } else {
                current.append(c);
            }
        }
        if (current.length() > 0) {
            parts.add(current.toString());
        }
        return parts.toArray(new String[0]);
    }

    /**
     * The text before the first separator, or the whole text when there is none.
     */
    public static String substringBefore(String text, String separator) {
        if (isEmpty(text) || separator == null) {
            return text;
        }
        int index = text.indexOf(separator);
        return index < 0 ? text : text.substring(0, index);
    }
}
