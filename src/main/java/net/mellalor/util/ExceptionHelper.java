/*
 * Renders a throwable's full stack trace as a string by printing it into a StringWriter.
 */
package net.mellalor.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ExceptionHelper {

    /**
     * A null ex throws inside the try and yields "Exception is null". The Throwable overload below
     * behaves the same and is chosen when the static type is not Exception.
     */
    public static String getStackTrace(Exception ex) {
        try {
            final StringWriter sw = new StringWriter();
            final PrintWriter pw = new PrintWriter(sw);
            ex.printStackTrace(pw);
            pw.close();
            return sw.toString();
        }
        catch (Exception e) {
            return (ex != null) ? ex.getMessage() : "Exception is null";
        }
    }
    public static String getStackTrace(Throwable ex) {
        try {
            final StringWriter sw = new StringWriter();
            final PrintWriter pw = new PrintWriter(sw);
            ex.printStackTrace(pw);
            pw.close();
            return sw.toString();
        }
        catch (Exception e) {
            return (ex != null) ? ex.getMessage() : "Exception is null";
        }
    }
}
