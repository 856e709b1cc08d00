package unnamed;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public final class AlertDialogBuilder {
    public final u1 params;

    public AlertDialogBuilder(Context context) {
        params = new u1(context);
    }

    public AlertDialog create() {
        return new AlertDialog.Builder(params.context)
                .setMessage(params.message)
                .setPositiveButton(params.positiveButtonText, params.positiveButtonListener)
                .setNegativeButton(params.negativeButtonText, params.negativeButtonListener)
                .setOnCancelListener(params.onCancelListener)
                .create();
    }
}
