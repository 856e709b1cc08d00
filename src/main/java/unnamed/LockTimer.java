/*
 * Holds a byte tag fixed at construction, with no behavior of its own.
 */
package unnamed;

public final class LockTimer {
    public final byte tag;

    public LockTimer(byte tag) {
        this.tag = tag;
    }
}
