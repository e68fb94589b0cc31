package com.meltarix.portal.helper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.GregorianCalendar;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Base64;

import timber.log.Timber;

public class Utility {
    /**
     * Matches names made only of atom characters and whitespace. Anything else is quoted by
     * quoteAtoms.
     */
    private static final Pattern ATOM = Pattern.compile(
            "^(?:[a-zA-Z0-9!#$%&'*+\\-/=?^_`{|}~]|\\s)+$");
    /**
     * Holds the cached midnight used by isDateToday. Starting at 0 forces a calculation on the
     * first call.
     */
    private static long todayStart = 0;

    private Utility() {
    }

    /**
     * Returns true if the given array contains the given object.
     */
    public static boolean arrayContains(Object[] a, Object o) {
        // Throws if the array or any element in it is null.
        for (Object element : a) {
            if (element.equals(o)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns char-separated list of objects as string.
     */
    public static String combine(Object[] parts, char separator) {
        // A null array gives null, an empty array gives "". For example, {a,b} with ',' gives
        // "a,b".
        if (parts == null) {
            return null;
        }
        if (parts.length == 0) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        result.append(parts[0]);
        for (int i = 1; i < parts.length; i++) {
            result.append(separator);
            result.append(parts[i]);
        }
        return result.toString();
    }

    public static String base64Decode(String base64) {
        if (base64 == null) {
            return null;
        }

        Base64 base64a = new Base64();
        return new String(base64a.decode(base64.getBytes(Charsets.UTF_8)), Charsets.UTF_8);
    }

    public static String base64Encode(String decoded) {
        if (decoded == null) {
            return null;
        }
        final Base64 base64 = new Base64();
        final byte[] encoded = base64.encode(decoded.getBytes(Charsets.UTF_8));
        return new String(encoded, Charsets.UTF_8);
    }

    public static String quoteAtoms(String name) {
        // Throws if name is null.
        if (ATOM.matcher(name).matches()) {
            return name;
        } else {
            return quoteString(name);
        }
    }

    /**
     * Surrounding quotes are removed and the rest is wrapped in one pair. For example, "\"ab\""
     * gives "\"ab\"", and null gives "".
     */
    protected static String quoteString(String message) {
        StringBuilder quoted = new StringBuilder();
        if (message != null) {

            //Strip leading and trailing "s
            String stripped = removeTrailingChars(message, "\"");
            stripped = removeBeginningChars(stripped, "\"");


            quoted.append('"');
            quoted.append(stripped);
            quoted.append('"');

            // a single-character input gets an extra quote appended
            if (message.length() == 1) {
                quoted.append("\"");
            }

        }
        return quoted.toString();
    }

    /**
     * Removes the filterWord at the end of text.
     *
     * @param text       The text some word should be removed from.
     * @param filterWord The word to remove from text.
     * @return The text with removed word at end.
     */
    private static String removeTrailingChars(String text, String filterWord) {
        // The recursion goes one level deeper for each trailing quote.
        String res = text;
        if (res.endsWith(filterWord)) {
            // prepare for next round of character stripping
            res = res.substring(0, res.length() - 1);
            res = removeTrailingChars(res, filterWord);
        }
        return res;
    }

    /**
     * Removes the filterWord at the beginning of text.
     *
     * @param text       The text some word should be removed from.
     * @param filterWord The word to remove from text.
     * @return The text with filterword removed from its beginning.
     */
    private static String removeBeginningChars(String text, String filterWord) {
        String res = text;
        if (res.startsWith(filterWord)) {
            // prepare for next round of character stripping
            res = res.substring(1, res.length());
            res = removeBeginningChars(res, filterWord);
        }
        return res;
    }

    /**
     * Works on bytes, so percent escapes of multi-byte UTF-8 sequences decode correctly. Hex
     * digits are expected to be 0-9 or A-F. The output never grows, so the result is written back
     * into the same array.
     */
    public static String fastUrlDecode(String s) {
        try {
            byte[] bytes = s.getBytes("UTF-8");
            int c;
            int u = 0;
            for (int i = 0, max = bytes.length; i < max; i++) {
                c = bytes[i];
                if (c == '%') {
                    // The subtraction maps '0'-'9' to 0-9 and 'A'-'F' to 10-15. For example, "%41"
                    // gives 0x41. A '%' in the last two bytes throws
                    // ArrayIndexOutOfBoundsException.
                    c = bytes[++i] - 48;
                    if (c > 9) {
                        c -= 7;
                    }
                    int x = bytes[++i] - 48;
                    if (x > 9) {
                        x -= 7;
                    }
                    c = (c << 4) | x;
                } else if (c == '+') {
                    c = ' ';
                }
                bytes[u++] = (byte) c;
            }
            return new String(bytes, 0, u, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Timber.e(e, "Encoding not supported - returning null");
            return null;
        }
    }

    /**
     * Checks whether the provided timestamp lies within today.
     *
     * @return True, if Date is today.
     */
    public static boolean isDateToday(long _date) {
        // Midnight is recalculated only when more than 24 hours have passed since the cached
        // value. Milliseconds are not reset, so the start can lie up to 999 ms after midnight.
        long now = System.currentTimeMillis();
        // explicitly check for new-day by setting the time of today to be
        // zero and checking until next morning 00:00:00
        if (now - todayStart > 86400000L) {
            GregorianCalendar d = new GregorianCalendar();
            d.set(java.util.Calendar.HOUR_OF_DAY, 0);
            d.set(java.util.Calendar.MINUTE, 0);
            d.set(java.util.Calendar.SECOND, 0);
            todayStart = d.getTimeInMillis();
        }
        // Both bounds are exclusive, so the exact start instant does not count as today.
        return (_date > todayStart && _date < (todayStart + 86400000L));
    }

    /**
     * Touches a file.
     *
     * @param dir
     *            base directory for file
     * @param name
     *            filename
     */
    public static void touchFile(File dir, String name) {
        // Creates the file if it is missing, otherwise updates its modification time. Failures are
        // only logged.
        File file = new File(dir, name);
        try {
            if (!file.exists()) {
                boolean created = file.createNewFile();
                Timber.v("Create New File: %s", created);
            } else {
                boolean modified = file.setLastModified(System.currentTimeMillis());
                Timber.v("Set LastModified: %s", modified);
            }
        } catch (Exception e) {
            Timber.d(e, "Unable to touch file: %s", file.getAbsolutePath());
        }
    }
}
