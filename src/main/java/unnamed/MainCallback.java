/*
 * One MainActivity reference is shared by several unrelated callbacks that read and write its
 * fields: fileCallback and captureFile for the chooser, pageLoaded and offlineShown for the
 * splash, the WebView for refresh, and loginInProgress for the prompt. The framework each instance
 * is registered with calls the matching method.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.biometric.BiometricPrompt;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import my.pelnetro.member.MainActivity;

// The file chooser's result, the splash condition, pull to refresh, and a failed login prompt.
public final class MainCallback implements ActivityResultCallback<ActivityResult>, BooleanSupplier,
        SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnChildScrollUpCallback,
        Consumer<BiometricPrompt.AuthenticationResult> {
    public final MainActivity activity;

    public MainCallback(MainActivity activity) {
        this.activity = activity;
    }

    // The picked files, else the camera's photo when it was taken, else null for a cancel.
    @Override
    public void onActivityResult(ActivityResult result) {
        ValueCallback callback = activity.fileCallback;
        File photo = activity.captureFile;
        // Cleared before anything else, so a repeat result can't reach the same callback twice and
        // the next chooser starts fresh.
        activity.fileCallback = null;
        activity.captureFile = null;
        // No chooser is waiting, so the result is dropped.
        if (callback == null) return;
        // Stays null unless the result is OK and carries something.
        Uri[] uris = null;
        Intent data = result.getData();
        if (result.getResultCode() == Activity.RESULT_OK) {
            // Several picked files arrive as ClipData, a single one as the intent's data.
            ClipData clip = data != null ? data.getClipData() : null;
            if (clip != null) {
                uris = new Uri[clip.getItemCount()];
                for (int i = 0; i < uris.length; i++) uris[i] = clip.getItemAt(i).getUri();
            } else if (data != null && data.getData() != null) {
                uris = new Uri[]{data.getData()};
            } else if (photo != null && photo.length() > 0) {
                uris = new Uri[]{Uri.fromFile(photo)};
            }
        }
        // The WebView's file callback must be answered exactly once, null included, or the page's
        // file input stops responding.
        callback.onReceiveValue(uris);
    }

    // The splash stays while this is true.
    @Override
    public boolean getAsBoolean() {
        return !activity.pageLoaded && !activity.offlineShown;
    }

    @Override
    public void onRefresh() {
        activity.b.web.reload();
    }

    // A pull refreshes only when the page is at its top.
    @Override
    public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
        // For example, scrolled 40 px down gives true, so the pull scrolls the page instead of
        // refreshing it.
        return activity.b.web.getScrollY() > 0;
    }

    @Override
    public void accept(BiometricPrompt.AuthenticationResult result) {
        // Reached with null from AuthCallback's error path, a cancel among them.
        activity.loginInProgress = false;
    }
}
