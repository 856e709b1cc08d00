package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public final class v2 extends AppCompatEditText {
    public v2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
