/*
 * Declares lookups of objects and strings by name, an iterator over entries, and JSON rendering.
 */
package net.mellalor.util;

public interface NameValueSet {

    NameValueIterator getIterator();

    Object getObject(String name);

    String getString(String name);

    String toJson();
}
