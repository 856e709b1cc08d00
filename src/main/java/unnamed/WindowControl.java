/*
 * Sets system bars light through a per-SDK subclass that the caller picks, and offers shared
 * static helpers for edge-to-edge layout and child lookup. Every subclass works on the one Window
 * passed at construction.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.view.WindowCompat;

// Light system bars, one subclass per SDK tier.
public abstract class WindowControl {
    public final Window window;

    protected WindowControl(Window window) {
        this.window = window;
    }

    public abstract void lightStatusBars();

    public abstract void lightNavigationBars();

    // The content is laid out behind transparent system bars.
    public static void enableEdgeToEdge(Window window) {
        // With decor fitting off, the app must apply system-bar insets itself, for example through
        // ViewInsets.setListener.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }

    // The first view with the given ID among the root's children, or null.
    public static View findChild(View root, int id) {
        // The root itself is never matched; only its children's subtrees are searched, in index
        // order, and a plain View yields null.
        if (!(root instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) return found;
        }
        return null;
    }

    // Sets a View.SYSTEM_UI_FLAG_* bit on the decor view.
    protected final void addUiFlag(int flag) {
        View decor = window.getDecorView();
        // The flag is ORed into the current value, so earlier flags stay set and nothing here ever
        // clears one.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | flag);
    }
}
