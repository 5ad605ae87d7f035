/*
 * Turns strings into values of a requested Java type and parses ints and longs from loose input.
 * Where the code catches errors it falls back to defaults instead of failing. convert is a chain
 * of type checks tried in order, and the numeric helpers wrap the standard parse methods in
 * try/catch. No state is shared between methods.
 */
package net.mellalor.util;

import java.time.LocalDate;

public final class Convert {

    /**
     * Returns s unchanged for String, so null stays null. Each primitive shares one branch with
     * its wrapper, and the result comes back boxed.
     */
    public static Object convert(String s, Class<?> cls) {
        if (cls == String.class) {
            return s;
        }
        if (cls == char[].class) {
            return s != null ? s.toCharArray() : null;
        }
        // Boolean.parseBoolean yields true only for "true" in any case, so null or "yes" give
        // false.
        if (cls == boolean.class || cls == Boolean.class) {
            return Boolean.parseBoolean(s);
        }
        if (cls == int.class || cls == Integer.class) {
            // Null, empty or the text "null" in any case give 0. Any other text that does not
            // parse throws NumberFormatException, because nothing here catches it.
            return (s != null && !s.isEmpty() && !"null".equalsIgnoreCase(s)) ? Integer.parseInt(s) : 0;
        }
        if (cls == long.class || cls == Long.class) {
            // The 0 fallback is promoted to long here, so the result is always a Long. In the same
            // way the short, byte and char branches box as Short, Byte and Character, and empty
            // input for char gives '\0'.
            return (s != null && !s.isEmpty() && !"null".equalsIgnoreCase(s)) ? Long.parseLong(s) : 0;
        }
        if (cls == short.class || cls == Short.class) {
            return (s != null && !s.isEmpty() && !"null".equalsIgnoreCase(s)) ? Short.parseShort(s) : 0;
        }
        if (cls == float.class || cls == Float.class) {
            return (s != null && !s.isEmpty() && !"null".equalsIgnoreCase(s)) ? Float.parseFloat(s) : 0f;
        }
        if (cls == double.class || cls == Double.class) {
            return (s != null && !s.isEmpty() && !"null".equalsIgnoreCase(s)) ? Double.parseDouble(s) : 0;
        }
        if (cls == byte.class || cls == Byte.class) {
            return (s != null && !s.isEmpty() && !"null".equalsIgnoreCase(s)) ? Byte.parseByte(s) : 0;
        }
        if (cls == char.class || cls == Character.class) {
            // Only the first character is kept, so "abc" gives 'a'.
            return (s != null && !s.isEmpty() && !"null".equalsIgnoreCase(s)) ? s.charAt(0) : 0;
        }
        // LocalDate.parse expects ISO-8601 year-month-day text, and an enum name must match a
        // constant exactly or Enum.valueOf throws. Blank input and any other target type give
        // null.
        if (s != null && !s.isEmpty() && !"null".equalsIgnoreCase(s)) {
            if (cls == LocalDate.class) {
                return LocalDate.parse(s);
            }
            if (cls.isEnum()) {
                return Enum.valueOf((Class<Enum>)cls, s);
            }
        }
        return null;
    }

    /**
     * Clamps to the int range instead of dropping high bits. 3000000000L gives Integer.MAX_VALUE,
     * and anything below -2147483648 gives 0x80000000, which as an int is Integer.MIN_VALUE.
     */
    public static int longToInt(long n) {
        if (n > 0x7fffffff) {
            return 0x7fffffff;
        }
        if (n < -0x80000000) {
            return 0x80000000;
        }
        return (int)n;
    }

    public static int parseInt(Object val) {
        try {
            // Strings are parsed and other objects are cast to Integer, so a Long, null or
            // malformed text all land in the catch and give 0.
            return (val instanceof String) ? Integer.parseInt((String)val) : ((Integer)val).intValue();
        }
        catch (Exception e) {
            return 0;
        }
    }
    public static int parseInt(Object val, int defaultVal) {
        try {
            return (val instanceof String) ? Integer.parseInt((String)val) : ((Integer)val).intValue();
        }
        catch (Exception e) {
            return defaultVal;
        }
    }
    public static int parseInt(String val) {
        try {
            return Integer.parseInt(val);
        }
        catch (Exception e) {
            return 0;
        }
    }
    public static int parseInt(String val, int defaultVal) {
        try {
            return Integer.parseInt(val);
        }
        catch (Exception e) {
            return defaultVal;
        }
    }
    /**
     * Only a String or a Long succeeds; an Integer fails the cast and yields the fallback.
     */
    public static long parseLong(Object val) {
        try {
            return (val instanceof String) ? Long.parseLong((String)val) : ((Long)val).longValue();
        }
        catch (Exception e) {
            return 0L;
        }
    }
    public static long parseLong(Object val, long defaultVal) {
        try {
            return (val instanceof String) ? Long.parseLong((String)val) : ((Long)val).longValue();
        }
        catch (Exception e) {
            return defaultVal;
        }
    }
    public static long parseLong(String val) {
        try {
            return Long.parseLong(val);
        }
        catch (Exception e) {
            return 0L;
        }
    }
    public static long parseLong(String val, long defaultVal) {
        try {
            return Long.parseLong(val);
        }
        catch (Exception e) {
            return defaultVal;
        }
    }
}
