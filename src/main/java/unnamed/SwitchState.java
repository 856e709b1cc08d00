/*
 * Mutable flag shared between PrefListener's prompt success and its next change check.
 */
package unnamed;

// Set once the user has authenticated to turn the lock off, so that the change goes through.
public final class SwitchState {
    public boolean confirmed;
}
