/*
 * Throws the error for a late-initialized property that is read before it was set, naming the
 * property.
 */
package unnamed;

public final class IntrinsicsKt {
    private IntrinsicsKt() {
    }

    public static void throwUninitialized(String name) {
        throw new IllegalStateException("lateinit property " + name + " has not been initialized");
    }
}
