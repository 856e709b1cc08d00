/*
 * Static helper: a Collection gives its size, for example 3 for a list of three, and any other
 * iterable gives a fixed guess.
 */
package unnamed;

import java.util.Collection;

public final class CollectionUtilsKt {
    private CollectionUtilsKt() {
    }

    // A collection's size, or 10 for any other iterable.
    public static int sizeOrDefault(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}
