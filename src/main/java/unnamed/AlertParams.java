/*
 * Plain holder of what one alert dialog shows and does: only context is fixed, and the rest stay
 * null until a caller sets them before AlertDialogBuilder.create() reads them.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

// AlertDialogBuilder's parameters.
public final class AlertParams {
    public final Context context;
    public CharSequence message;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
    public DialogInterface.OnCancelListener onCancelListener;

    public AlertParams(Context context) {
        this.context = context;
    }
}
