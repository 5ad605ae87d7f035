package net.mellalor.util;

import java.util.ArrayList;

public final class StringUtil {

    public static boolean isEmptyOrNull(String str) {
        return str == null || str.isEmpty();
    }

    public static String[] split(String str, char separator) {
        ArrayList<String> parts = new ArrayList<String>();
        int begin = 0;
        for (int pos = str.indexOf(separator); pos >= 0; pos = str.indexOf(separator, begin)) {
            parts.add(str.substring(begin, pos).trim());
            begin = pos + 1;
        }
        parts.add(str.substring(begin).trim());
        return parts.toArray(new String[0]);
    }

    public static String dumpHex(byte[] bytes, boolean upperCase) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static String escape(String str) {
        StringBuilder sb = new StringBuilder(str.length() + 8);
        for (int i = 0; i < str.length(); ++i) {
            char ch = str.charAt(i);
            switch (ch) {
            case '"': sb.append("\\\""); break;
            case '\\': sb.append("\\\\"); break;
            case '\n': sb.append("\\n"); break;
            case '\r': sb.append("\\r"); break;
            case '\t': sb.append("\\t"); break;
            case '\b': sb.append("\\b"); break;
            case '\f': sb.append("\\f"); break;
            default:
                if (ch < 0x20) {
                    sb.append(String.format("\\u%04x", (int) ch));
                } else {
                    sb.append(ch);
                }
            }
        }
        return sb.toString();
    }

    public static String unescape(String str) {
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); ++i) {
            char ch = str.charAt(i);
            if (ch != '\\' || i + 1 >= str.length()) {
                sb.append(ch);
                continue;
            }
            ch = str.charAt(++i);
            switch (ch) {
            case 'n': sb.append('\n'); break;
            case 'r': sb.append('\r'); break;
            case 't': sb.append('\t'); break;
            case 'v': sb.append('\u000b'); break;
            case 'a': sb.append('\u0007'); break;
            case 'b': sb.append('\b'); break;
            case 'f': sb.append('\f'); break;
            case 'u':
                sb.append((char) Integer.parseInt(str.substring(i + 1, i + 5), 16));
                i += 4;
                break;
            default: sb.append(ch);
            }
        }
        return sb.toString();
    }
}
