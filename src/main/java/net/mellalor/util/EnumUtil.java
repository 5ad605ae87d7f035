/*
 * Picks an enum constant by its position in a values array. One overload clamps out-of-range
 * indexes and the other substitutes a default.
 */
package net.mellalor.util;

public final class EnumUtil {

    /**
     * Clamps rather than failing: -1 gives the first constant and an index past the end gives the
     * last. Only a null or empty array gives null.
     */
    public static <T extends Enum<T>> T getEnumByIndex(T[] values, int index) {
        T obj = null;
        if (values != null && values.length >= 1) {
            if (index >= 0) {
                if (index >= values.length) {
                    index = values.length - 1;
                }
            }
            else {
                index = 0;
            }
            obj = values[index];
        }
        return obj;
    }
    /**
     * Any out-of-range index or a null array gives defaultValue.
     */
    public static <T extends Enum<T>> T getEnumByIndex(T[] values, int index, T defaultValue) {
        T obj = null;
        if (values != null && index >= 0 && index < values.length) {
            obj = values[index];
        }
        else {
            obj = defaultValue;
        }
        return obj;
    }
}
