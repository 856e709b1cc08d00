/*
 * Handles a WebView's JavaScript alert and confirm dialogs, its load progress and its file-chooser
 * requests on behalf of one MainActivity. Both dialog handlers first ask isBlocked and cancel the
 * script's result when blocked; otherwise they build a dialog whose listeners are handed the
 * JsResult. Progress updates feed the binding's progress view and may set the activity's
 * pageLoaded flag. The file chooser shares the activity's fileCallback and captureFile fields,
 * turns the page's accept types into a GET_CONTENT chooser with an optional camera capture, and
 * starts it through the activity's launcher.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import my.pelnetro.member.MainActivity;
import my.pelnetro.member.R;

public final class BrowserChromeClient extends WebChromeClient {
    public final MainActivity activity;

    public BrowserChromeClient(MainActivity activity) {
        this.activity = activity;
    }

    // JS dialogs are suppressed while locked or once the hosting activity is finishing.
    public final boolean isBlocked(WebView webView) {
        // A locked activity always blocks; when unlocked, only a WebView context that is a
        // finishing Activity blocks, so a non-Activity context is never blocked.
        if (!this.activity.locked) {
            Activity activity;
            Context context = webView.getContext();
            if (context instanceof Activity) {
                activity = (Activity) context;
            } else {
                activity = null;
            }
            if (activity == null || !activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        // Each getClass() call dereferences an argument, so a null argument throws
        // NullPointerException before any dialog work.
        webView.getClass();
        url.getClass();
        message.getClass();
        jsResult.getClass();
        // Cancelling lets the waiting script resume, and returning true keeps WebView from showing
        // its own dialog.
        if (isBlocked(webView)) {
            jsResult.cancel();
            return true;
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(webView.getContext());
        AlertParams params = builder.params;
        params.message = message;
        // Every listener of this dialog is handed the same JsResult.
        JsResultClickListener clickListener = new JsResultClickListener(jsResult, (byte) 0);
        params.positiveButtonText = params.context.getText(R.string.ok);
        params.positiveButtonListener = clickListener;
        params.onCancelListener = new JsResultCancelListener(jsResult, (byte) 0);
        builder.create().show();
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        webView.getClass();
        url.getClass();
        message.getClass();
        jsResult.getClass();
        if (isBlocked(webView)) {
            jsResult.cancel();
            return true;
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(webView.getContext());
        AlertParams params = builder.params;
        params.message = message;
        // Confirm wires a positive and a negative button, each with its own listener tag, plus a
        // cancel listener, all sharing jsResult.
        JsResultClickListener clickListener = new JsResultClickListener(jsResult, (byte) 1);
        params.positiveButtonText = params.context.getText(R.string.ok);
        params.positiveButtonListener = clickListener;
        JsResultClickListener clickListener2 = new JsResultClickListener(jsResult, (byte) 2);
        params.negativeButtonText = params.context.getText(R.string.cancel);
        params.negativeButtonListener = clickListener2;
        params.onCancelListener = new JsResultCancelListener(jsResult, (byte) 1);
        builder.create().show();
        return true;
    }

    @Override
    public final void onProgressChanged(WebView webView, int i) {
        webView.getClass();
        BrowserBinding browserBinding = this.activity.b;
        // b must be set before progress arrives; a null value always ends in an exception, since
        // throw null follows throwUninitialized.
        if (browserBinding == null) {
            IntrinsicsKt.throwUninitialized("b");
            throw null;
        }
        browserBinding.progress.setProgressCompat(i, true);
        // pageLoaded is never cleared: 59 leaves it as it was, and 60 or more sets it (as does the
        // splash's 3 s limit).
        if (i >= 60) {
            this.activity.pageLoaded = true;
        }
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        List<String> parts;
        boolean launched = false;
        webView.getClass();
        valueCallback.getClass();
        fileChooserParams.getClass();
        MainActivity mainActivity = this.activity;
        mainActivity.getClass();
        // A still-pending request is answered with null before being replaced, so the page's
        // earlier file input is not left waiting.
        if (mainActivity.fileCallback != null) {
            ValueCallback previousCallback = mainActivity.fileCallback;
            if (previousCallback != null) {
                previousCallback.onReceiveValue(null);
            }
        }
        mainActivity.fileCallback = valueCallback;
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        acceptTypes.getClass();
        ArrayList acceptList = new ArrayList();
        // Accept types may hold several comma-separated entries.
        for (String acceptType : acceptTypes) {
            acceptType.getClass();
            // Splits on ","; for example "image/png, image/jpeg" gives "image/png" and "
            // image/jpeg", and ",a" gives an empty first piece.
            String separator = String.valueOf(new char[]{','}[0]);
            int index = StringUtilsKt.indexOf(acceptType, separator, 0);
            if (index != -1) {
                ArrayList pieces = new ArrayList(10);
                int start = 0;
                do {
                    pieces.add(acceptType.subSequence(start, index).toString());
                    start = separator.length() + index;
                    index = StringUtilsKt.indexOf(acceptType, separator, start);
                } while (index != -1);
                // The text after the last comma is added after the loop, so n commas always give n
                // + 1 pieces.
                pieces.add(acceptType.subSequence(start, acceptType.length()).toString());
                parts = pieces;
            } else {
                parts = Collections.singletonList(acceptType.toString());
                parts.getClass();
            }
            acceptList.addAll(parts);
        }
        ArrayList trimmed = new ArrayList(CollectionUtilsKt.sizeOrDefault(acceptList));
        for (Object acceptItem : acceptList) {
            trimmed.add(StringUtilsKt.trim((String) acceptItem).toString());
        }
        ArrayList trimmedTypes = trimmed;
        ArrayList mimeTypes = new ArrayList();
        for (Object item : trimmedTypes) {
            // Only entries containing '/' survive, which drops extensions such as ".pdf" and empty
            // strings; an accept list of just "" leaves types empty.
            if (StringUtilsKt.contains((String) item, '/')) {
                mimeTypes.add(item);
            }
        }
        List<String> types = mimeTypes;
        Intent baseIntent = new Intent("android.intent.action.GET_CONTENT").addCategory("android.intent.category.OPENABLE").setType(types.size() == 1 ? types.get(0) : "*/*");
        boolean offerCamera = true;
        boolean allowMultiple = fileChooserParams.getMode() == 1;
        Intent intent = baseIntent.putExtra("android.intent.extra.ALLOW_MULTIPLE", allowMultiple);
        intent.getClass();
        if (types.size() > 1) {
            intent.putExtra("android.intent.extra.MIME_TYPES", (String[]) types.toArray(new String[0]));
        }
        ArrayList initialIntents = new ArrayList();
        List<String> typeList = types;
        // A camera capture is offered when no types are given or an image type is accepted.
        if (!typeList.isEmpty()) {
            offerCamera = false;
            if (!typeList.isEmpty()) {
                for (String mimeType : typeList) {
                    mimeType.getClass();
                    if (mimeType.startsWith("image/") || mimeType.equals("*/*")) {
                        offerCamera = true;
                        break;
                    }
                }
            }
        }
        if (offerCamera) {
            try {
                // FileProvider throws if no provider matches this authority and path; that error
                // and any file error land in the catch, which drops captureFile and leaves the
                // camera option out.
                File file = new File(mainActivity.getCacheDir(), "camera");
                file.mkdirs();
                File photoFile = File.createTempFile("photo_", ".jpg", file);
                mainActivity.captureFile = photoFile;
                Uri uri = FileProvider.getUriForFile(mainActivity, mainActivity.getPackageName() + ".files", photoFile);
                initialIntents.add(new Intent("android.media.action.IMAGE_CAPTURE").putExtra("output", uri).addFlags(3));
            } catch (Exception e) {
                mainActivity.captureFile = null;
            }
        }
        // The camera intent, when built, is offered beside the picker as an initial intent; an
        // empty array leaves only the picker.
        Intent chooser = Intent.createChooser(intent, mainActivity.getString(R.string.choose_file)).putExtra("android.intent.extra.INITIAL_INTENTS", (Parcelable[]) initialIntents.toArray(new Intent[0]));
        chooser.getClass();
        // Returns true only after a successful launch; on failure the callback is cleared and
        // answered with null at once.
        try {
            mainActivity.launcher.launch(chooser);
            launched = true;
        } catch (Exception e) {
            mainActivity.fileCallback = null;
            valueCallback.onReceiveValue(null);
        }
        return launched;
    }
}
