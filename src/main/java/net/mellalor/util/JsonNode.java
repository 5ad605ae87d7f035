/*
 * Base of a JSON tree whose leaves hold their text in value(). The typed getters parse that text
 * and fall back to zero or false instead of throwing, and objectValue infers a Java type from it.
 * Child access returns null and each mutator throws UnsupportedOperationException unless a
 * subclass overrides it. toJson writes the raw text.
 */
package net.mellalor.util;

public abstract class JsonNode {

    public abstract JsonNode Clone();
    
    /**
     * Only "true", in any case, gives true.
     */
    public boolean boolValue() {
        final String v = value();
        return (v != null && !v.isEmpty()) ? Boolean.parseBoolean(v) : false;
    }
    /**
     * Null, empty or unparsable text gives 0. intValue, floatValue and longValue follow the same
     * rule.
     */
    public double doubleValue() {
        final String v = value();
        if (v != null && !v.isEmpty()) {
            try {
                return Double.parseDouble(v);
            }
            catch (Exception e) {
            }
        }
        return 0.00;
    }
    public float floatValue() {
        final String v = value();
        if (v != null && !v.isEmpty()) {
            try {
                return Float.parseFloat(v);
            }
            catch (Exception e) {
            }
        }
        return 0f;
    }
    
    public JsonNode get(int index) {
        return null;
    }
    
    public JsonNode get(String key) {
        return null;
    }
    
    public boolean hasChild() {
        return false;
    }
    public int intValue() {
        final String v = value();
        if (v != null && !v.isEmpty()) {
            try {
                return Integer.parseInt(v);
            }
            catch (Exception e) {
            }
        }
        return 0;
    }
    
    public boolean isStr() {
        return false;
    }
    public long longValue() {
        final String v = value();
        if (v != null && !v.isEmpty()) {
            try {
                return Long.parseLong(v);
            }
            catch (Exception e) {
            }
        }
        return 0L;
    }
    
    /**
     * Checks run in order. A node without text returns itself only if it is a JsonTable, and a
     * string node returns its text untouched, so a quoted "true" stays a String. After that, the
     * null, false and true literals match in any case.
     */
    public Object objectValue() {
        final String v = value();
        if (v == null) {
            return (this instanceof JsonTable) ? this : null;
        }
        if (isStr()) {
            return v;
        }
        if ("null".equalsIgnoreCase(v)) {
            return null;
        }
        if ("false".equalsIgnoreCase(v)) {
            return Boolean.FALSE;
        }
        if ("true".equalsIgnoreCase(v)) {
            return Boolean.TRUE;
        }
        try {
            // Text without a dot is tried as a long and narrowed when it fits: "42" gives Integer
            // 42 and "3000000000" gives a Long. "1e5" fails as a long and falls through to Double
            // 100000.0. Unparsable text gives null.
            if (v.indexOf('.') < 0) {
                try {
                    final long n = Long.parseLong(v);
                    return (n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE) ? Integer.valueOf((int)n) : n;
                }
                catch (NumberFormatException e) {
                }
            }
            return Double.parseDouble(v);
        }
        catch (Exception e) {
        }
        return null;
    }

    public void set(int index, final JsonNode newValue) {
        throw new UnsupportedOperationException();
    }
    
    public void set(String key, final JsonNode newValue) {
        throw new UnsupportedOperationException();
    }
    
    public String toJson() {
        StringBuilder sb = new StringBuilder(256);
        toJson(sb);
        return sb.toString();
    }
    
    /**
     * Writes nothing for a null value, so a valueless node adds no text.
     */
    public void toJson(StringBuilder sb) {
        final String v = value();
        if (v == null) {
            return;
        }
        sb.append(v);
    }

    @Override
    public String toString() {
        return toJson();
    }

    public String value() {
        return null;
    }

    public void value(String v) {
        throw new UnsupportedOperationException();
    }

}
