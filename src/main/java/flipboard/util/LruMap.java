/*
 * Access-ordered map (the true argument) that drops its least recently used entry once its size
 * exceeds AndroidUtil.maxCacheEntries. The constructor capacity only sizes the table.
 */
package flipboard.util;

import java.util.LinkedHashMap;
import java.util.Map;

final class LruMap extends LinkedHashMap {
    LruMap(int capacity) {
        super(capacity, 0.75F, true);
    }

    @Override
    protected final boolean removeEldestEntry(Map.Entry eldest) {
        if (AndroidUtil.maxCacheEntries < this.size()) {
            return true;
        } else {
            return false;
        }
    }
}
