/*
 * Leaf JSON node holding a string plus a flag that tells toJson how to write it. When the flag is
 * set the text is quoted and escaped; otherwise it is written raw, as for a number or a literal.
 */
package net.mellalor.util;

public final class JsonValue extends JsonNode {

    private String mVal;
    private boolean mIsStr;

    /**
     * Defaults to raw output: new JsonValue("12") writes 12, while new JsonValue("12", true)
     * writes "12".
     */
    public JsonValue(final String val) {
        mVal =val;
        mIsStr = false;
    }

    public JsonValue(final String val, final boolean isStr) {
        mVal = val;
        mIsStr = isStr;
    }

    @Override
    public JsonNode Clone() {
        return new JsonValue(mVal, mIsStr);
    }

    public void isStr(final boolean b) {
        mIsStr = b;
    }

    @Override
    public boolean isStr() {
        return mIsStr;
    }

    @Override
    public void toJson(StringBuilder sb) {
        if (mVal == null) {
            return;
        }

        if (mIsStr) {
            sb.append('"');
            // Escaping goes through StringUtil.escape between the quotes.
            sb.append(StringUtil.escape(mVal));
            sb.append('"');
        }
        else {
            sb.append(mVal);
        }
    }

    @Override
    public String value() {
        return mVal;
    }

    @Override
    public void value(final String val) {
        mVal = val;
    }
    
}
