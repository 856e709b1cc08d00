/*
 * Builds AndroidX alert dialogs from a mutable AlertParams. Callers fill the public fields of
 * params, then create() copies them into an AlertDialog.Builder in one pass, so a field set after
 * create() doesn't reach that dialog. confirm() is the one-call path for yes/no questions.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import my.pelnetro.member.R;

public final class AlertDialogBuilder {
    public final AlertParams params;

    public AlertDialogBuilder(Context context) {
        params = new AlertParams(context);
    }

    /**
     * Every field is copied whether it was set or not. When confirm() leaves the negative listener
     * null, Cancel only closes the dialog.
     */
    public AlertDialog create() {
        return new AlertDialog.Builder(params.context)
                .setMessage(params.message)
                .setPositiveButton(params.positiveButtonText, params.positiveButtonListener)
                .setNegativeButton(params.negativeButtonText, params.negativeButtonListener)
                .setOnCancelListener(params.onCancelListener)
                .create();
    }

    // Shows a question with OK, which goes to the listener, and Cancel.
    public static void confirm(Context context, int message, DialogInterface.OnClickListener listener) {
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        // message is a string resource id, read through getText so that styled text is kept.
        builder.params.message = context.getText(message);
        builder.params.positiveButtonText = context.getText(R.string.ok);
        builder.params.positiveButtonListener = listener;
        builder.params.negativeButtonText = context.getText(R.string.cancel);
        builder.create().show();
    }
}
