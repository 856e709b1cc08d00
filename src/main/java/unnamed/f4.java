package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public final class f4 extends AppCompatCheckBox {
    public f4(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
