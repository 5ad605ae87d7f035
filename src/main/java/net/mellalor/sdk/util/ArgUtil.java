/*
 * Converts JSON argument text, or an already parsed JsonTable, into a String array or a HashMap.
 * The string overloads accept only text starting with '[' or '{'. They parse it into a JsonTable
 * and delegate to the table overloads. Null, empty or other text gives null.
 */
package net.mellalor.sdk.util;

import java.util.HashMap;

import net.mellalor.util.JsonTable;
import net.mellalor.util.NameValueIterator;

public final class ArgUtil 
{

	public static String[] argToArr(String str)
	{
		if (null == str || str.isEmpty())
			return null;
		if (!isMultiArg(str))
			return null;
		JsonTable data = new JsonTable(str);
		return argToArr(data);
	}

	public static String[] argToArr(JsonTable obj)
	{
		if (null == obj)
			return null;
		// Every element is read with getString. An array size of 0 gives an empty array, not null.
		String[] arr = new String[obj.arraySize()];
		if (arr.length > 0) {
			for (int i = 0; i < arr.length; ++i) {
				arr[i] = obj.getString(i);
			}
		}
		return arr;
	}

	public static String[] argToArr(JsonTable obj, int from)
	{
		if (null == obj || from < 0)
			return null;
		// Copies elements from index from onward: a size of 5 with from 2 gives 3 items. A from at
		// or past the size gives null.
		int len = obj.arraySize() - from;
		if (len < 1)
			return null;
		String[] arr = new String[len];
		for (int i = 0; i < arr.length; ++i) {
			arr[i] = obj.getString(from + i);
		}
		return arr;
	}

	public static HashMap<String, Object> argToMap(String str)
	{
		if (null == str || str.isEmpty())
			return null;
		if (!isMultiArg(str))
			return null;
		JsonTable data = new JsonTable(str);
		return argToMap(data);
	}

	public static HashMap<String, Object> argToMap(JsonTable obj)
	{
		if (null == obj)
			return null;
		HashMap<String, Object> map = new HashMap<String, Object>(obj.tableSize());
		if (obj.tableSize() > 0) {
			for (NameValueIterator it = obj.getIterator(); it.next();) {
				// Values are kept as the objects getObject returns.
				map.put(it.getName(), it.getObject());
			}
		}
		return map;
	}

	public static HashMap<String, String> argToStringMap(String str)
	{
		if (null == str || str.isEmpty())
			return null;
		if (!isMultiArg(str))
			return null;
		JsonTable data = new JsonTable(str);
		return argToStringMap(data);
	}

	public static HashMap<String, String> argToStringMap(JsonTable obj)
	{
		if (null == obj)
			return null;
		HashMap<String, String> map = new HashMap<String, String>(obj.tableSize());
		if (obj.tableSize() > 0) {
			for (NameValueIterator it = obj.getIterator(); it.next();) {
				// Every value is converted with getString, unlike argToMap.
				map.put(it.getName(), it.getString());
			}
		}
		return map;
	}

	private static boolean isMultiArg(String str)
	{
		// Only the first character is checked, so anything after '[' or '{' goes to the JsonTable
		// parser. Callers reject empty text first, so charAt(0) is always valid.
		return '[' == str.charAt(0) || '{' == str.charAt(0);
	}

}
