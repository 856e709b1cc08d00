package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.lang.reflect.Constructor;

import my.pelnetro.member.R;

public class ViewInflater extends androidx.appcompat.app.AppCompatViewInflater {
    public static final String[] CLASS_PREFIXES = {"android.widget.", "android.view.", "android.webkit."};
    /**
     * Shared by all instances and keyed by name alone, so a later call with another prefix reuses
     * the first constructor cached for that name.
     */
    public static final lr CONSTRUCTOR_CACHE = new lr(0);
    public static final Class[] CONSTRUCTOR_SIGNATURE = {Context.class, AttributeSet.class};
    public static final int[] ON_CLICK_ATTRS = {android.R.attr.onClick};
    public static final int[] ACCESSIBILITY_HEADING_ATTRS = {android.R.attr.accessibilityHeading};
    public static final int[] ACCESSIBILITY_PANE_TITLE_ATTRS = {android.R.attr.accessibilityPaneTitle};
    public static final int[] SCREEN_READER_FOCUSABLE_ATTRS = {android.R.attr.screenReaderFocusable};
    /**
     * Passed to the constructor unchanged, so both slots must hold the Context and AttributeSet
     * before createView runs.
     */
    public final Object[] constructorArgs = new Object[2];

    public s2 createTextView(Context context, AttributeSet attributeSet) {
        return new s2(context, attributeSet);
    }

    public t2 createButton(Context context, AttributeSet attributeSet) {
        return new t2(context, attributeSet, R.attr.buttonStyle);
    }

    public v2 createEditText(Context context, AttributeSet attributeSet) {
        return new v2(context, attributeSet);
    }

    public f4 createCheckBox(Context context, AttributeSet attributeSet) {
        return new f4(context, attributeSet);
    }

    public g5 createRadioButton(Context context, AttributeSet attributeSet) {
        return new g5(context, attributeSet);
    }

    // Loads the view class (optionally prefixed) reflectively, caching its constructor by name.
    public final View createView(Context context, String name, String prefix) {
        lr cache = CONSTRUCTOR_CACHE;
        Constructor constructor = (Constructor) cache.get(name);
        try {
            if (constructor == null) {
                // Passing false loads the class without initializing it. Initialization then
                // happens when the constructor first runs.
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
