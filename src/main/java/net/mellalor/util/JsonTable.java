/*
 * Holds a JSON container that keeps positional elements in a growable array and named members in a
 * chained hash table, both inside one node. Named members are added, replaced and removed through
 * a single private insert routine; a null value there means "remove". Positional elements are
 * appended, inserted or shifted in the array part. Every structural change bumps a shared version
 * counter, which the entry, key, value and name/value iterators check so that they fail fast when
 * the table changes under them. A character-by-character parser in the string constructor builds
 * nested tables, and toJson writes them back out.
 */
package net.mellalor.util;

import java.util.AbstractCollection;
import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.Spliterator;
import java.util.Stack;

/**
 * Serves both as a Map over the named members and as an indexed list; size() counts both parts,
 * while the Map views (entrySet, keySet) see only the named part and values() walks the array
 * first, then the table.
 */
public class JsonTable extends JsonNode implements Map<String, JsonNode>, Cloneable, NameValueSet {
    /**
     * Backing array for positional elements; only slots below mArrSize are live, and the capacity
     * can be larger.
     */
    private JsonNode[] mArray = null;
    /**
     * Count of live positional elements in mArray.
     */
    private int mArrSize = 0;
    /**
     * Bucket array of the hash part, allocated lazily on the first non-null insert unless a
     * constructor or putAll sizes it first.
     */
    private Node[] mTable = null;
    /**
     * Number of named members across all chains; insert grows the table once this reaches the
     * bucket count, keeping at most one node per bucket on average.
     */
    private int mTbSize = 0;
    /**
     * Map views are created once on first request and reused; they read the live fields, so they
     * always reflect the current contents.
     */
    private transient Set<Map.Entry<String, JsonNode>> mEntrySet;
    private transient Set<String> mKeySet;
    /**
     * Structural modification counter; iterators copy it when created and throw
     * ConcurrentModificationException on mismatch.
     */
    private int mVersion = 0;
    private transient Collection<JsonNode> mValues;

    /**
     * One named member and a link in its bucket chain; hashCode caches the masked key hash so
     * lookups and rehashing avoid recomputing String.hashCode.
     */
    private class Node implements Map.Entry<String, JsonNode> {
        @Override
        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (obj instanceof Map.Entry) {
                Map.Entry<String, JsonNode> e = (Map.Entry<String, JsonNode>)obj;
                // Keys match when they are the same reference or equal; a null on either side only
                // matches null.
                if (this.name != e.getKey() && (this.name == null || !this.name.equals(e.getKey()))) {
                    return false;
                }
                if (this.value != e.getValue() && (this.value == null || !this.value.equals(e.getValue()))) {
                    return false;
                }
                return true;
            }
            return false;
        }

        @Override
        public final String getKey() {
            return name;
        }

        @Override
        public final JsonNode getValue() {
            return value;
        }

        /**
         * Follows the Map.Entry contract, key hash XOR value hash, so nodes compare and hash like
         * entries from other maps.
         */
        @Override
        public final int hashCode() {
            int h1 = name == null ? 0 : name.hashCode();
            int h2 = value == null ? 0 : value.hashCode();
            return h1 ^ h2;
        }

        @Override
        public final JsonNode setValue(JsonNode value) {
            JsonNode oldValue = this.value;
            this.value = value;
            return oldValue;
        }

        @Override
        public final String toString() {
            return this.name + "=" + this.value;
        }

        /**
         * Masked key hash, always non-negative, used to pick the bucket.
         */
        int hashCode;
        public String name;
        Node next;
        JsonNode value;
    }

    /**
     * Yields the Node objects themselves, so setValue on a returned entry writes through to the
     * table.
     */
    final class EntryIterator extends HashIterator implements Iterator<Map.Entry<String, JsonNode>> {
        @Override
        public final Map.Entry<String, JsonNode> next() {
            return nextNode();
        }
    }

    /**
     * Live entry view over the named part only; clear here empties just the hash part and leaves
     * positional elements intact.
     */
    final class EntrySet extends AbstractSet<Map.Entry<String, JsonNode>> {
        @Override
        public final void clear() {
            clearTable();
        }

        @Override
        public final boolean contains(Object o) {
            if (!(o instanceof Map.Entry)) {
                return false;
            }
            Map.Entry<?, ?> e = (Map.Entry<?, ?>)o;
            Object key = e.getKey();
            Object value = e.getValue();
            // A null value can never be stored, so an entry with a null value is never contained;
            // non-String keys cannot be present either.
            if (value == null || !(key instanceof String)) {
                return false;
            }
            return value.equals(findValue((String)key));
        }

        @Override
        public final Iterator<Map.Entry<String, JsonNode>> iterator() {
            return new EntryIterator();
        }

        /**
         * Removes only when both key and value match, by delegating to the two-argument Map
         * remove.
         */
        @Override
        public final boolean remove(Object o) {
            if (!(o instanceof Map.Entry)) {
                return false;
            }
            Map.Entry<?, ?> e = (Map.Entry<?, ?>)o;
            return JsonTable.this.remove(e.getKey(), e.getValue());
        }

        /**
         * Counts only named members, unlike JsonTable.size().
         */
        @Override
        public final int size() {
            return mTbSize;
        }

        @Override
        public final Spliterator<Map.Entry<String, JsonNode>> spliterator() {
            return super.spliterator();
        }
    }

    /**
     * Walks the buckets in index order and each chain from head to tail; next always holds the
     * node to return next, and index is the next bucket still to scan.
     */
    abstract class HashIterator {
        public final boolean hasNext() {
            return next != null;
        }

        /**
         * Returns the pending node and then advances next, first along the chain, then to the
         * first non-empty bucket after index.
         */
        final Node nextNode() {
            if (mVersion != version) {
                throw new ConcurrentModificationException();
            }
            Node node = next;
            if (node == null) {
                throw new NoSuchElementException();
            }
            current = node;
            next = current.next;
            // Bucket scanning resumes from index, so each bucket is visited at most once per pass.
            if (next == null && mTbSize > 0) {
                Node[] tbs = mTable;
                while (index < tbs.length) {
                    next = tbs[index++];
                    if (next != null) {
                        break;
                    }
                }
            }
            return current;
        }

        /**
         * Removes the last returned node through the outer remove(String), then takes on the new
         * version so that this iterator keeps working; a second call without next throws
         * IllegalStateException.
         */
        public final void remove() {
            Node node = current;
            if (node == null) {
                throw new IllegalStateException();
            }
            if (mVersion != version) {
                throw new ConcurrentModificationException();
            }
            current = null;
            // The successor was captured in next before removal, so unlinking current does not
            // break the walk.
            JsonTable.this.remove(node.name);
            version = mVersion;
        }

        Node current;
        int index = 0;
        Node next = null;
        int version;
        /**
         * Positions next on the first node of the first non-empty bucket; with an empty table,
         * next stays null and hasNext is false at once.
         */
        HashIterator() {
            version = mVersion;
            if (mTbSize > 0) {
                Node[] tbs = JsonTable.this.mTable;
                while (index < tbs.length) {
                    next = tbs[index++];
                    if (next != null) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Same traversal as EntryIterator but returns only the key of each node.
     */
    final class KeyIterator extends HashIterator implements Iterator<String> {
        @Override
        public final String next() {
            return nextNode().name;
        }
    }

    /**
     * Live key view over the named part; clear empties only the hash part.
     */
    final class KeySet extends AbstractSet<String> {
        @Override
        public final void clear() {
            clearTable();
        }

        @Override
        public final boolean contains(Object o) {
            return containsKey(o);
        }

        @Override
        public final Iterator<String> iterator() {
            return new KeyIterator();
        }

        /**
         * The argument is cast to String, so only String keys are accepted; a null key reaches
         * remove(String), which throws IllegalArgumentException.
         */
        @Override
        public final boolean remove(Object key) {
            return JsonTable.this.remove((String)key) != null;
        }

        @Override
        public final int size() {
            return mTbSize;
        }

        @Override
        public final Spliterator<String> spliterator() {
            return super.spliterator();
        }
    }

    /**
     * Out-of-range indices, including negative ones, give null instead of throwing.
     */
    private JsonNode findValue(int idx) {
        if (idx >= 0 && idx < mArrSize) {
            return mArray[idx];
        }
        return null;
    }

    /**
     * Hashes the name the same way insert does, then walks the single chain for that bucket,
     * comparing the cached hash before calling equals.
     */
    private JsonNode findValue(String name) {
        if (name == null || mTable == null) {
            return null;
        }
        // Clearing the sign bit keeps the modulo non-negative; for example a hash of -5 becomes
        // 2147483643, which lands in bucket 4 of a 7-bucket table.
        int hashCode = name.hashCode() & Integer.MAX_VALUE;
        Node[] table = mTable;
        Node node = table[hashCode % table.length];
        while (node != null) {
            if (node.hashCode == hashCode && (name == node.name || name.equals(node.name))) {
                return node.value;
            }
            node = node.next;
        }
        return null;
    }

    /**
     * Adds, replaces or removes a named member. If the key is found, addThrow makes the call
     * throw, a null value unlinks the node, and any other value overwrites it; the previous value
     * is returned. A missing key with a non-null value appends a new node at the head of its
     * bucket, and the call returns null.
     */
    private JsonNode insert(String name, JsonNode value, boolean addThrow) {
        if (name == null) {
            throw new IllegalArgumentException("name is null");
        }
        // A null value needs no table, since there is nothing to remove, so the table is only
        // allocated when there is something to store.
        if (mTable == null) {
            if (value == null) {
                return null;
            }
            mTbSize = 0;
            mTable = new Node[HashHelpers.GetMinPrime()];
        }
        int hashCode = name.hashCode() & Integer.MAX_VALUE;
        Node[] tb = mTable;
        int hash = hashCode % tb.length;
        Node bk = tb[hash];
        Node bpre = bk;
        while (bk != null) {
            if (bk.hashCode == hashCode && (name == bk.name || name.equals(bk.name))) {
                if (addThrow) {
                    throw new IllegalArgumentException("Argument_AddingDuplicate");
                }
                JsonNode oldvalue = bk.value;
                // bpre equals bk only when the match is the bucket head, which must then be
                // unlinked from the bucket slot itself rather than from a predecessor.
                if (value == null) {
                    if (bpre == bk) {
                        mTable[hash] = bk.next;
                    } else {
                        bpre.next = bk.next;
                    }
                    --mTbSize;
                } else {
                    bk.value = value;
                }
                ++mVersion;
                return oldvalue;
            }
            bpre = bk;
            bk = bk.next;
        }
        if (value != null) {
            // Grows before linking once the member count reaches the bucket count, so a new 7th
            // member in a 7-bucket table triggers a resize first.
            if (mTbSize >= mTable.length) {
                resizeTable();
                // The bucket index depends on table length, so it has to be recomputed after a
                // resize.
                hash = hashCode % mTable.length;
            }
            Node node = new Node();
            node.hashCode = hashCode;
            node.name = name;
            // New nodes go to the front of the chain, so iteration order within a bucket is most
            // recent first.
            node.next = mTable[hash];
            node.value = value;
            mTable[hash] = node;
            ++mTbSize;
            ++mVersion;
        }
        return null;
    }

    /**
     * Ensures capacity for at least minLen elements: a fresh array gets max(minLen, 4) slots, and
     * an existing one doubles, capped at 2146435071, but is never smaller than minLen; for example
     * 4 slots and minLen 5 give 8.
     */
    private void resizeArray(int minLen) {
        if (mArray == null) {
            mArray = new JsonNode[Math.max(minLen, 4)];
        } else if (mArray.length < minLen) {
            // Doubling in long arithmetic avoids int overflow before the cap is applied.
            long doubleLen = (long)mArray.length * 2;
            if (doubleLen > 2146435071L) {
                doubleLen = 2146435071L;
            }
            long newLen = doubleLen < minLen ? minLen : doubleLen;
            JsonNode[] newArray = new JsonNode[(int)newLen];
            if (mArrSize > 0) {
                System.arraycopy(mArray, 0, newArray, 0, mArrSize);
            }
            mArray = newArray;
        }
    }

    /**
     * Lets HashHelpers.ExpandPrime pick the next bucket count from the current member count.
     */
    private void resizeTable() {
        resizeTable(HashHelpers.ExpandPrime(mTbSize));
    }

    /**
     * Relinks the existing nodes into a new bucket array of exactly newSize, reusing each node
     * without copying; chains come out in reversed order because each node is pushed onto the head
     * of its new bucket.
     */
    private void resizeTable(int newSize) {
        Node[] newtb = new Node[newSize];
        if (mTable != null) {
            for (int i = 0; i < mTable.length; ++i) {
                Node bk = mTable[i];
                while (bk != null) {
                    Node nbk = bk.next;
                    // The cached masked hash lets nodes move without calling String.hashCode
                    // again.
                    int index = bk.hashCode % newSize;
                    bk.next = newtb[index];
                    newtb[index] = bk;
                    bk = nbk;
                }
            }
        }
        mTable = newtb;
    }

    @Override
    public JsonNode Clone() {
        return Clone(false);
    }

    /**
     * Deep copy: each array element and each named value is copied through its own Clone, and the
     * bucket layout and chain order are kept because the bucket count is reused. With cleanVal,
     * every copied named value has value(null) called on it; array elements are copied as they
     * are.
     */
    public JsonTable Clone(boolean cleanVal) {
        JsonTable table = new JsonTable();
        if (mArrSize > 0) {
            // The copy keeps the source capacity, not just the live count.
            table.mArray = new JsonNode[mArray.length];
            for (int i = 0; i < mArrSize; ++i) {
                table.mArray[i] = mArray[i].Clone();
            }
            table.mArrSize = mArrSize;
        }
        if (mTbSize > 0) {
            // Copies each chain in order, appending after bpre so the copy matches the source's
            // chain order.
            Node[] newnodes = new Node[mTable.length];
            for (int i = 0; i < mTable.length; ++i) {
                Node node = mTable[i];
                Node bk = mTable[i];
                Node bpre = null;
                while (bk != null) {
                    node = new Node();
                    node.hashCode = bk.hashCode;
                    node.name = bk.name;
                    node.value = bk.value.Clone();
                    if (cleanVal) {
                        node.value.value(null);
                    }
                    if (bpre == null) {
                        newnodes[i] = node;
                    } else {
                        bpre.next = node;
                    }
                    bpre = node;
                    bk = bk.next;
                }
            }
            table.mTable = newnodes;
            table.mTbSize = mTbSize;
        }
        return table;
    }

    /**
     * Appends an element to the array part; a JsonNode is stored as it is, and any other object is
     * wrapped in a JsonValue built from its toString, while null is ignored.
     */
    public <T> void add(T value) {
        if (value == null) {
            return;
        }
        JsonNode node = null;
        if (value instanceof JsonNode) {
            node = (JsonNode)value;
        } else {
            node = new JsonValue(value.toString());
        }
        add(node);
    }

    /**
     * Appends a string element using the two-argument JsonValue form with true, the same form the
     * parser uses for quoted text.
     */
    public void add(String value) {
        if (value == null) {
            return;
        }
        JsonValue node = new JsonValue(value, true);
        add(node);
    }

    /**
     * Adds a named member and throws IllegalArgumentException if the name is already present; null
     * values are ignored and not treated as removal.
     */
    public <T> void add(String name, T value) {
        if (value == null) {
            return;
        }
        JsonNode node = null;
        if (value instanceof JsonNode) {
            node = (JsonNode)value;
        } else {
            // The flag passed to JsonValue is true only for String values, so numbers and other
            // objects are wrapped in the one-argument style.
            node = new JsonValue(value.toString(), value instanceof String);
        }
        insert(name, node, true);
    }

    public void add(String name, String value) {
        if (value == null) {
            return;
        }
        insert(name, new JsonValue(value, true), true);
    }

    public void add(String name, JsonNode node) {
        if (node == null) {
            return;
        }
        insert(name, node, true);
    }

    /**
     * Appends at the end of the array part and grows it as needed; a null node is ignored.
     */
    public void add(JsonNode node) {
        if (node == null) {
            return;
        }
        if (mArray == null || mArrSize >= mArray.length) {
            resizeArray(mArrSize + 1);
        }
        mArray[mArrSize++] = node;
        ++mVersion;
    }

    public int arraySize() {
        return mArrSize;
    }

    /**
     * Nested tables are rendered as JSON text; any other node gives its value() string. Missing
     * indices give null.
     */
    public String asString(int idx) {
        String val = null;
        JsonNode node = findValue(idx);
        if (node == null) {
            return null;
        }
        if (node instanceof JsonTable) {
            val = ((JsonTable)node).toJson();
        } else {
            val = node.value();
        }
        return val;
    }

    public String asString(String name) {
        String val = null;
        JsonNode node = findValue(name);
        if (node == null) {
            return null;
        }
        if (node instanceof JsonTable) {
            val = ((JsonTable)node).toJson();
        } else {
            val = node.value();
        }
        return val;
    }

    /**
     * Empties both parts; the array slots are nulled so the removed nodes are not kept reachable.
     */
    @Override
    public void clear() {
        if (mArrSize > 0) {
            Arrays.fill(mArray, null);
            mArrSize = 0;
            ++mVersion;
        }
        if (mTbSize > 0) {
            Arrays.fill(mTable, null);
            mTbSize = 0;
            if (mArrSize <= 0) {
                ++mVersion;
            }
        }
    }

    /**
     * Empties only the hash part and keeps positional elements; the Map views clear through this
     * method.
     */
    public void clearTable() {
        if (mTbSize > 0) {
            Arrays.fill(mTable, null);
            mTbSize = 0;
            if (mArrSize <= 0) {
                ++mVersion;
            }
        }
    }

    /**
     * Absent keys and stored values cannot be told apart by null, because insert never stores a
     * null value.
     */
    @Override
    public boolean containsKey(Object key) {
        return key instanceof String && findValue((String)key) != null;
    }

    public boolean containsKey(String key) {
        return findValue(key) != null;
    }

    /**
     * Matches a candidate against array elements and named values by identity, by equals, or by
     * equality with the node's value() string, so a plain String can match a wrapped scalar.
     */
    @Override
    public boolean containsValue(Object value) {
        if (value == null) {
            return false;
        }
        if (mArrSize > 0) {
            for (int i = 0; i < mArrSize; ++i) {
                if (value == mArray[i] || value.equals(mArray[i])) {
                    return true;
                }
                // Compares the raw string as well, so containsValue("x") is true for an element
                // whose value() is "x".
                if (value.equals(mArray[i].value())) {
                    return true;
                }
            }
        }
        if (mTbSize > 0) {
            for (int i = 0; i < mTable.length; ++i) {
                Node bk = mTable[i];
                while (bk != null) {
                    if (value == bk.value) {
                        return true;
                    }
                    else if (value.equals(bk.value)) {
                        return true;
                    }
                    else if (value.equals(bk.value.value())) {
                        return true;
                    }
                    bk = bk.next;
                }
            }
        }
        return false;
    }

    /**
     * Created lazily and cached in mEntrySet, so repeated calls return the same view.
     */
    @Override
    public Set<Map.Entry<String, JsonNode>> entrySet() {
        if (mEntrySet == null) {
            mEntrySet = new EntrySet();
        }
        return mEntrySet;
    }

    @Override
    public JsonNode get(int idx) {
        return findValue(idx);
    }

    /**
     * Non-String keys yield null, since only String keys can be stored.
     */
    @SuppressWarnings("unlikely-arg-type")
    @Override
    public JsonNode get(Object key) {
        return key instanceof String ? findValue((String)key) : null;
    }

    @Override
    public JsonNode get(String name) {
        return findValue(name);
    }

    /**
     * Missing elements read as false; the getDouble, getFloat, getInt and getLong accessors
     * likewise read missing elements as 0.
     */
    public boolean getBool(int idx) {
        JsonNode node = findValue(idx);
        return node != null && node.boolValue();
    }

    public boolean getBool(String name) {
        JsonNode node = findValue(name);
        return node != null && node.boolValue();
    }

    public double getDouble(int idx) {
        JsonNode node = findValue(idx);
        return node == null ? 0 : node.doubleValue();
    }

    public double getDouble(String name) {
        JsonNode node = findValue(name);
        return node == null ? 0 : node.doubleValue();
    }

    public float getFloat(int idx) {
        JsonNode node = findValue(idx);
        return node == null ? 0 : node.floatValue();
    }

    public float getFloat(String name) {
        JsonNode node = findValue(name);
        return node == null ? 0 : node.floatValue();
    }

    public int getInt(int idx) {
        JsonNode node = findValue(idx);
        return node == null ? 0 : node.intValue();
    }

    public int getInt(String name) {
        JsonNode node = findValue(name);
        return node == null ? 0 : node.intValue();
    }

    /**
     * Returns a cursor over the named part only, which starts before the first member; next() must
     * return true before the getters are used. getName requires a current node, while getObject
     * and getString return null when there is none.
     */
    @Override
    public NameValueIterator getIterator() {
        return new NameValueIterator() {
            private int version;
            private int curIndex = 0;
            private Node curNode = null;
            {
                version = mVersion;
            }
            @Override
            public String getName() {
                return curNode.name;
            }
            @Override
            public Object getObject() {
                return curNode == null ? null : curNode.value.objectValue();
            }
            @Override
            public String getString() {
                return curNode == null ? null : curNode.value.value();
            }
            @Override
            public boolean next() {
                if (mVersion != version) {
                    throw new ConcurrentModificationException();
                }
                if (curNode != null) {
                    curNode = curNode.next;
                    if (curNode != null) {
                        return true;
                    }
                }
                // With no named members, it stops before touching mTable, which may be null.
                if (mTbSize < 1) {
                    return false;
                }
                Node[] tbs = mTable;
                while (curIndex < tbs.length) {
                    curNode = tbs[curIndex++];
                    if (curNode != null) {
                        break;
                    }
                }
                return curNode != null;
            }
            // Restarts the walk and takes on the current version, so a cursor can be reused after
            // the table has been modified.
            @Override
            public void reset() {
                version = mVersion;
                curIndex = 0;
                curNode = null;
            }
        };
    }

    public long getLong(int idx) {
        JsonNode node = findValue(idx);
        return node == null ? 0 : node.longValue();
    }

    public long getLong(String name) {
        JsonNode node = findValue(name);
        return node == null ? 0 : node.longValue();
    }

    @Override
    public Object getObject(String name) {
        JsonNode node = findValue(name);
        return node == null ? null : node.objectValue();
    }

    public String getString(int idx) {
        String val = null;
        JsonNode node = findValue(idx);
        if (node == null) {
            return null;
        }
        val = node.value();
        return val;
    }

    @Override
    public String getString(String name) {
        String val = null;
        JsonNode node = findValue(name);
        if (node == null) {
            return null;
        }
        val = node.value();
        return val;
    }

    /**
     * Returns the element only when it is a nested JsonTable; scalars and missing indices both
     * give null.
     */
    public JsonTable getTable(int idx) {
        JsonNode node = findValue(idx);
        if (node == null) {
            return null;
        }
        return node instanceof JsonTable ? (JsonTable)node : null;
    }

    public JsonTable getTable(String name) {
        JsonNode node = findValue(name);
        if (node == null) {
            return null;
        }
        return node instanceof JsonTable ? (JsonTable)node : null;
    }

    @Override
    public boolean hasChild() {
        return mArrSize > 0 || mTbSize > 0;
    }

    /**
     * Inserts before position idx, shifting later elements right; idx may equal mArrSize to
     * append. Out-of-range indices and null values are ignored and give null.
     */
    public JsonNode insert(int idx, JsonNode value) {
        if (idx < 0 || idx > mArrSize) {
            return null;
        }
        if (value == null) {
            return null;
        }
        if (mArray == null || mArrSize >= mArray.length) {
            resizeArray(mArrSize + 1);
        }
        // Reads the slot before the shift, so the result is whatever previously sat at idx.
        JsonNode oldval = mArray[idx];
        if (idx < mArrSize) {
            System.arraycopy(mArray, idx, mArray, idx + 1, mArrSize - idx);
        }
        mArray[idx] = value;
        ++mArrSize;
        ++mVersion;
        return oldval;
    }

    @Override
    public boolean isEmpty() {
        return mArrSize <=0 && mTbSize <= 0;
    }

    @Override
    public Set<String> keySet() {
        if (mKeySet == null) {
            mKeySet = new KeySet();
        }
        return mKeySet;
    }

    /**
     * Folds another table into this one. Its array part replaces this one's only when it holds
     * more elements, as a shallow copy of the array; its named members overwrite or add to this
     * table's members by name. The node values themselves are shared, not cloned.
     */
    public void merge(JsonTable node) {
        if (node == null || node.size() < 1) {
            return;
        }
        if (node.mArrSize > mArrSize) {
            mArrSize = node.mArrSize;
            mArray = node.mArray.clone();
        }
        if (node.mTbSize > 0) {
            for (int i = 0; i < node.mTable.length; ++i) {
                Node node2 = node.mTable[i];
                while (node2 != null) {
                    // Uses replace mode, so duplicate names take the other table's value instead
                    // of throwing.
                    insert(node2.name, node2.value, false);
                    node2 = node2.next;
                }
            }
        }
    }

    @Override
    public Object objectValue() {
        return this;
    }

    @Override
    public JsonNode put(String key, JsonNode value) {
        return insert(key, value, false);
    }

    /**
     * Pre-sizes the table to the incoming count so the inserts that follow trigger fewer resizes;
     * a null value in m removes that key through insert.
     */
    @Override
    public void putAll(Map<? extends String, ? extends JsonNode> m) {
        int size = m.size();
        if (size > 0) {
            // With no table yet, the bucket count is exactly m.size() rather than a value from
            // HashHelpers.
            if (mTable == null) {
                resizeTable(size);
            } else if (mTbSize + size > mTable.length) {
                resizeTable(mTbSize + size);
            }
            for (Map.Entry<? extends String, ? extends JsonNode> e : m.entrySet()) {
                insert(e.getKey(), e.getValue(), false);
            }
        }
    }

    /**
     * Removes every occurrence of the node, matched by identity or equals, from both parts and
     * returns how many were removed. The array is compacted in one pass: for [a,x,b,x] with x, b
     * moves to slot 1 and the size drops to 2.
     */
    public int remove(JsonNode value) {
        if (value == null) {
            return 0;
        }
        int rmav = 0;
        if (mArrSize > 0) {
            for (int i = 0; i < mArrSize; ++i) {
                if (value == mArray[i] || value.equals(mArray[i])) {
                    mArray[i] = null;
                    ++rmav;
                } else if (rmav > 0) {
                    mArray[i - rmav] = mArray[i];
                }
            }
            mArrSize -= rmav;
        }
        if (mTbSize > 0) {
            for (int i = 0; i < mTable.length; ++i) {
                Node bk = mTable[i];
                Node bpre = bk;
                while (bk != null) {
                    if (value == bk.value || value.equals(bk.value)) {
                        ++rmav;
                        --mTbSize;
                        // After removing a bucket head, bpre is set to the new head so that it
                        // stays equal to bk for the next iteration's head check.
                        if (bpre == bk) {
                            mTable[i] = bk.next;
                            bpre = bk.next;
                        } else {
                            bpre.next = bk.next;
                        }
                    } else {
                        bpre = bk;
                    }
                    bk = bk.next;
                }
            }
        }
        if (rmav > 0) {
            ++mVersion;
        }
        return rmav;
    }

    /**
     * Removes and returns the element at idx, shifting later ones left; the freed last slot is
     * nulled, and invalid indices give null.
     */
    public JsonNode remove(int idx) {
        JsonNode ret = null;
        if (mArrSize <= 0 || idx < 0 || idx >= mArrSize) {
            return null;
        }
        mArrSize--;
        for (ret = mArray[idx]; idx < mArrSize; ++idx) {
            mArray[idx] = mArray[idx + 1];
        }
        mArray[mArrSize] = null;
        ++mVersion;
        return ret;
    }

    @SuppressWarnings("unlikely-arg-type")
    @Override
    public JsonNode remove(Object key) {
        return key instanceof String ? remove((String)key) : null;
    }

    /**
     * Unlinks the named member and returns its value, or null if absent; a null name throws, as it
     * does in insert.
     */
    public JsonNode remove(String name) {
        if (name == null) {
            throw new IllegalArgumentException("name is null");
        }
        if (mTable == null) {
            return null;
        }
        int hashCode = name.hashCode() & Integer.MAX_VALUE;
        Node[] tb = mTable;
        int hash = hashCode % tb.length;
        Node bk = tb[hash];
        Node bpre = bk;
        while (bk != null) {
            if (bk.hashCode == hashCode && (name == bk.name || name.equals(bk.name))) {
                ++mVersion;
                --mTbSize;
                if (bpre == bk) {
                    mTable[hash] = bk.next;
                } else {
                    bpre.next = bk.next;
                }
                return bk.value;
            }
            bpre = bk;
            bk = bk.next;
        }
        return null;
    }

    @SuppressWarnings("unlikely-arg-type")
    @Override
    public boolean remove(Object key, Object value) {
        if (!(key instanceof String)) {
            return false;
        }
        if (value == null) {
            return false;
        }
        Object val = get((String)key);
        if (value.equals(val)) {
            return remove(key) != null;
        }
        return false;
    }

    /**
     * Overwrites an existing slot only; it cannot grow the array, and it does not bump mVersion.
     */
    @Override
    public void set(int idx, JsonNode node) {
        if (idx < 0 || idx >= mArrSize) {
            throw new IndexOutOfBoundsException();
        }
        mArray[idx] = node;
    }

    /**
     * Adds or replaces a named member, wrapping non-node values as add does; a null value is
     * ignored rather than removing the key.
     */
    public <T> void set(String name, T value) {
        if (value == null) {
            return;
        }
        JsonNode node = null;
        if (value instanceof JsonNode) {
            node = (JsonNode)value;
        } else {
            node = new JsonValue(value.toString(), value instanceof String);
        }
        insert(name, node, false);
    }

    /**
     * Passes the node straight to insert, so a null node removes the member.
     */
    @Override
    public void set(String name, JsonNode node) {
        insert(name, node, false);
    }

    /**
     * Counts positional and named children together.
     */
    @Override
    public int size() {
        return mArrSize + mTbSize;
    }

    public int tableSize() {
        return mTbSize;
    }

    /**
     * Writes every entry with a leading comma, then overwrites the first comma with the opening
     * bracket and appends the closing one. With any named member the whole output is wrapped in
     * braces, with array elements first; otherwise it is a bracketed list, for example "[1,2]" if
     * the elements render as 1 and 2.
     */
    @Override
    public void toJson(StringBuilder sb) {
        // Remembers where this table's output starts so the first comma can be replaced
        // afterwards.
        int pos = sb.length();
        if (mArrSize > 0) {
            for (int i = 0; i < mArrSize; ++i) {
                sb.append(',');
                mArray[i].toJson(sb);
            }
        }
        if (mTbSize > 0) {
            for (int i = 0; i < mTable.length; ++i) {
                Node bk = mTable[i];
                while (bk != null) {
                    sb.append(',');
                    sb.append('"');
                    sb.append(StringUtil.escape(bk.name));
                    sb.append('"');
                    sb.append(':');
                    bk.value.toJson(sb);
                    bk = bk.next;
                }
            }
            if (sb.length() > pos) {
                sb.setCharAt(pos, '{');
                sb.append('}');
            }
        } else {
            if (sb.length() > pos) {
                sb.setCharAt(pos, '[');
                sb.append(']');
            } else {
                // A table with no content of either kind is written as an empty object.
                sb.append("{}");
            }
        }
    }

    /**
     * Cached live view over both parts; its size and isEmpty count array elements as well as named
     * members.
     */
    @Override
    public Collection<JsonNode> values() {
        if (mValues == null) {
            mValues = new AbstractCollection<JsonNode>() {
                @Override
                public void clear() {
                    JsonTable.this.clear();
                }
                @Override
                public boolean contains(Object v) {
                    return containsValue(v);
                }
                @Override
                public boolean isEmpty() {
                    return JsonTable.this.isEmpty();
                }
                @Override
                public Iterator<JsonNode> iterator() {
                    // Yields array elements first by index, then named values in bucket order;
                    // arrCur tracks an array position so remove() can delete it by index.
                    return new Iterator<JsonNode>() {
                        int version = mVersion;
                        Node current = null;
                        Node next;
                        // if the last returned element came from the array, arrCur is its index,
                        // otherwise arrCur is -1 (as invalid)
                        int arrCur = -1;
                        int arrIdx = 0;
                        int tbIdx;
                        {
                            // Positions next on the first table node up front, so hasNext can
                            // check both parts without extra scanning.
                            if (mTbSize > 0) {
                                for (Node[] tbs = mTable; tbIdx < tbs.length; ) {
                                    next = tbs[tbIdx++];
                                    if (next != null) {
                                        break;
                                    }
                                }
                            }
                        }
                        @Override
                        public boolean hasNext() {
                            // Reads the live mArrSize, so removals through this iterator keep the
                            // array bounds correct.
                            return arrIdx < mArrSize || next != null;
                        }
                        @Override
                        public JsonNode next() {
                            if (mVersion != version) {
                                throw new ConcurrentModificationException();
                            }
                            // The array part is used up before any table node is returned.
                            if (arrIdx < mArrSize) {
                                arrCur = arrIdx;
                                return mArray[arrIdx++];
                            }
                            arrCur = -1;
                            Node node = next;
                            if (node != null) {
                                current = node;
                            } else {
                                throw new NoSuchElementException();
                            }
                            next = current.next;
                            if (next == null && mTbSize > 0) {
                                Node[] tbs = mTable;
                                while (tbIdx < tbs.length) {
                                    next = tbs[tbIdx++];
                                    if (next != null) {
                                        break;
                                    }
                                }
                            }
                            return current.value;
                        }
                        @Override
                        public void remove() {
                            if (mVersion != version) {
                                throw new ConcurrentModificationException();
                            }
                            // The last element came from the array: it is removed by index, and
                            // arrIdx steps back because the elements after it have shifted left by
                            // one.
                            if (arrCur >= 0 && arrCur < mArrSize) {
                                int idx = arrCur;
                                arrCur = -1;
                                JsonTable.this.remove(idx);
                                // Without this step the element that slid into the removed slot
                                // would be skipped.
                                --arrIdx;
                                version = mVersion;
                                return;
                            }
                            Node node = current;
                            if (node != null) {
                                current = null;
                            } else {
                                throw new IllegalStateException();
                            }
                            JsonTable.this.remove(node.name);
                            version = mVersion;
                        }
                    };
                }
                @Override
                public int size() {
                    return JsonTable.this.size();
                }
            };
        }
        return mValues;
    }

    public JsonTable() {
        this(0, 0);
    }

    /**
     * Pre-allocates either part when the given size is positive; the bucket count comes from
     * HashHelpers.GetPrime, not the raw size.
     */
    public JsonTable(int arraySize, int tableSize) {
        mTbSize = 0;
        mArrSize = 0;
        if (arraySize > 0) {
            mArray = new JsonNode[arraySize];
        }
        if (tableSize > 0) {
            mTable = new Node[HashHelpers.GetPrime(tableSize)];
        }
    }

    /**
     * Parses JSON-like text in a single pass, with a stack of open containers. Quoted strings
     * become pending values, ':' turns the pending text into a name, and ',' or a closing bracket
     * stores the pending value in the current container, named or positional. The first opening
     * bracket fills this table itself; nested brackets create child tables. Null or empty input
     * leaves the table empty.
     */
    public JsonTable(String json) {
        super();
        if (json == null) {
            return;
        }
        int len = json.length();
        if (len < 1) {
            return;
        }
        // The NUL character marks "not inside a quoted string"; quote holds the opening quote
        // character otherwise.
        final char tagQuote = '\0';
        boolean isEsc = false;
        // Cleared after a closing bracket so the comma that follows does not store a second, empty
        // value; that comma sets it again.
        boolean addSymbol = true;
        // Set once any recognised escape letter follows a backslash, so StringUtil.unescape runs
        // only on strings that need it.
        boolean maybeUnEsc = false;
        JsonTable curObj = null;
        Stack<JsonTable> curObjStack = new Stack<JsonTable>();
        String name = null, value = null;
        char quote = tagQuote;
        int begPos = 0;
        for (int i = 0; i < len; ++i) {
            char ch = json.charAt(i);
            // Whitespace is skipped everywhere, but quoted text and bare values are cut with
            // substring from begPos, so spaces inside them are kept; bare values are trimmed
            // afterwards.
            if (Character.isWhitespace(ch)) {
                if (isEsc) {
                    isEsc = false;
                }
                continue;
            }
            // Inside a string only escapes and the matching quote matter; brackets, commas and
            // colons are treated as text.
            if (quote != tagQuote) {
                // inside a quoted string
                if (isEsc) {
                    if (!maybeUnEsc) {
                        // The character after a backslash is skipped, so an escaped quote does not
                        // end the string.
                        maybeUnEsc = "\\\"'nrutvabf".indexOf(ch) >= 0;
                    }
                    isEsc = false;
                    continue;
                }
                if (ch == '\\') {
                    isEsc = true;
                    continue;
                }
                // Only the quote character that opened the string can close it, so "it's" inside
                // double quotes stays intact.
                if (ch == quote) {
                    // end string
                    value = json.substring(begPos, i);
                    if (maybeUnEsc) {
                        value = StringUtil.unescape(value);
                    }
                    begPos = i + 1;
                    quote = tagQuote;
                }
                continue;
            }
            // Outside strings, only quotes, colons, commas and brackets change state; other
            // characters are collected as bare text between begPos and the next delimiter.
            switch (ch) {
            case '\'':
            case '"':
                quote = ch;
                begPos = i + 1;
                break;
            case ':':
                // end key
                if (!addSymbol || name != null) {
                    break;
                }
                // A quoted key was already captured in value; otherwise the bare text before the
                // colon, trimmed, becomes the name.
                if (value == null) {
                    if (begPos < i) {
                        name = json.substring(begPos, i).trim();
                    } else {
                        name = null;
                    }
                } else {
                    name = value;
                }
                begPos = i + 1;
                value = null;
                break;
            // Stores the pending item: a quoted string, then bare text, then a name with no text
            // at all, which is stored as an empty JsonValue; without a name the item is appended
            // to the array part.
            case ',':
                // end value
                if (addSymbol) {
                    // Text that appears before any opening bracket is stored in this table itself.
                    if (curObj == null) {
                        curObj = this;
                    }
                    if (value != null) {
                        if (name == null) {
                            curObj.add(new JsonValue(value, true));
                        } else {
                            curObj.insert(name, new JsonValue(value, true), false);
                        }
                    }
                    else if (begPos < i) {
                        String s = json.substring(begPos, i).trim();
                        if (name == null) {
                            curObj.add(new JsonValue(s));
                        } else {
                            curObj.insert(name, new JsonValue(s), false);
                        }
                    }
                    else if (name != null) {
                        curObj.insert(name, new JsonValue(null), false);
                    }
                } else {
                    addSymbol = true;
                }
                begPos = i + 1;
                name = value = null;
                break;
            // The outermost bracket fills this table; each inner one creates a child table,
            // attached under the pending name or appended, and becomes current after the parent is
            // pushed.
            case '[':
            case '{':
                // object begin
                if (curObj == null) {
                    curObj = this;
                } else {
                    curObjStack.push(curObj);
                    JsonTable node = new JsonTable();
                    if (name == null) {
                        curObj.add(node);
                    } else {
                        curObj.insert(name, node, false);
                    }
                    curObj = node;
                }
                begPos = i + 1;
                name = value = null;
                break;
            // Flushes the last pending item, just as a comma would, before closing the container.
            case ']':
            case '}':
                // object end
                if (addSymbol) {
                    if (value != null) {
                        if (name == null) {
                            curObj.add(new JsonValue(value, true));
                        } else {
                            curObj.insert(name, new JsonValue(value, true), false);
                        }
                    }
                    else if (begPos < i) {
                        String s = json.substring(begPos, i).trim();
                        if (name == null) {
                            curObj.add(new JsonValue(s));
                        } else {
                            curObj.insert(name, new JsonValue(s), false);
                        }
                    }
                    else if (name != null) {
                        curObj.insert(name, new JsonValue(null), false);
                    }
                }
                begPos = i + 1;
                // Returns to the parent container; after the outermost bracket closes, curObj
                // becomes null, and any text that follows goes to this table again.
                if (!curObjStack.isEmpty()) {
                    curObj = curObjStack.pop();
                } else {
                    curObj = null;
                }
                name = value = null;
                // Marks that the container's value is complete so the following comma adds
                // nothing.
                addSymbol = false;
                break;
            }
        }
    }
}
