/*
 * Declares name, object and string getters plus a boolean next and a reset, a cursor-style
 * contract.
 */
package net.mellalor.util;

public interface NameValueIterator {

    String getName();

    Object getObject();

    String getString();

    boolean next();

    void reset();
}
