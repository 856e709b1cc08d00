/*
 * A raw-typed SimpleArrayMap whose constructor takes its initial capacity.
 */
package unnamed;

import androidx.collection.SimpleArrayMap;

public final class lr extends SimpleArrayMap {
    public lr(int capacity) {
        super(capacity);
    }
}
