package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public final class g5 extends AppCompatRadioButton {
    public g5(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
