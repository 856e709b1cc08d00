package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public final class s2 extends AppCompatTextView {
    public s2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
