/*
 * Builds views during layout inflation. Five create methods return AppCompat versions of text
 * views, buttons, edit texts, check boxes and radio buttons, and createView loads any other view
 * class by name through reflection. Constructors found that way are kept in a static cache that
 * all instances share. A successful lookup is reused on later calls with the same name.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

import java.lang.reflect.Constructor;

import my.pelnetro.member.R;

public class ViewInflater extends androidx.appcompat.app.AppCompatViewInflater {
    public static final String[] CLASS_PREFIXES = {"android.widget.", "android.view.", "android.webkit."};
    public static final lr CONSTRUCTOR_CACHE = new lr(0);
    /**
     * Views are created through their (Context, AttributeSet) constructor, the form used when
     * inflating from XML.
     */
    public static final Class[] CONSTRUCTOR_SIGNATURE = {Context.class, AttributeSet.class};
    public static final int[] ON_CLICK_ATTRS = {android.R.attr.onClick};
    public static final int[] ACCESSIBILITY_HEADING_ATTRS = {android.R.attr.accessibilityHeading};
    public static final int[] ACCESSIBILITY_PANE_TITLE_ATTRS = {android.R.attr.accessibilityPaneTitle};
    public static final int[] SCREEN_READER_FOCUSABLE_ATTRS = {android.R.attr.screenReaderFocusable};
    public final Object[] constructorArgs = new Object[2];

    public AppCompatTextView createTextView(Context context, AttributeSet attributeSet) {
        return new AppCompatTextView(context, attributeSet);
    }

    public AppCompatButton createButton(Context context, AttributeSet attributeSet) {
        // Passes the buttonStyle theme attribute as the default style, so themed button styling
        // applies when the layout sets none.
        return new AppCompatButton(context, attributeSet, R.attr.buttonStyle);
    }

    public AppCompatEditText createEditText(Context context, AttributeSet attributeSet) {
        return new AppCompatEditText(context, attributeSet);
    }

    public AppCompatCheckBox createCheckBox(Context context, AttributeSet attributeSet) {
        return new AppCompatCheckBox(context, attributeSet);
    }

    public AppCompatRadioButton createRadioButton(Context context, AttributeSet attributeSet) {
        return new AppCompatRadioButton(context, attributeSet);
    }

    // Loads the view class (optionally prefixed) reflectively, caching its constructor by name.
    public final View createView(Context context, String name, String prefix) {
        lr cache = CONSTRUCTOR_CACHE;
        Constructor constructor = (Constructor) cache.get(name);
        try {
            if (constructor == null) {
                // Class.forName with initialize false loads the class without running static
                // initialisers; asSubclass makes a non-View class fail here rather than at
                // construction.
                constructor = Class.forName(prefix != null ? prefix.concat(name) : name, false, context.getClassLoader())
                        .asSubclass(View.class).getConstructor(CONSTRUCTOR_SIGNATURE);
                cache.put(name, constructor);
            }
            constructor.setAccessible(true);
            return (View) constructor.newInstance(this.constructorArgs);
        } catch (Exception e) {
            return null;
        }
    }
}
