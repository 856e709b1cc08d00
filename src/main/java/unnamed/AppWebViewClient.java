/*
 * Drives the browser screen's WebView. A page start and finish toggle MainActivity's loading flag,
 * progress bar and dimming, a failed main frame shows the offline view, and links off the host
 * leave for other apps. After each page finishes, LOGIN_SCRIPT's answer reaches onReceiveValue,
 * which sets the login button and offers to save a kept login. OK leads to onClick, which opens a
 * biometric prompt on a new key, and accept then encrypts pendingLogin into the vault.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.biometric.BiometricPrompt;

import org.json.JSONArray;

import java.util.function.Consumer;

import my.pelnetro.member.MainActivity;
import my.pelnetro.member.R;

/**
 * Page loads and links. On a page with a password field the biometric login button follows the
 * saved login, and a login typed there is kept on submit for the next page to offer saving.
 */
public final class AppWebViewClient extends WebViewClient implements ValueCallback<String>,
        DialogInterface.OnClickListener, Consumer<BiometricPrompt.AuthenticationResult> {
    /**
     * Only HTTPS links to this host stay in the WebView; everything else goes to an outside app.
     */
    private static final String HOST = "member.portal.example";
    // Answers [has a password field, the login kept from the last page's form or null].
    private static final String LOGIN_SCRIPT = "(function(){var s=sessionStorage.getItem('bioLogin');"
            + "sessionStorage.removeItem('bioLogin');var f=document.querySelector('input[type=password]');"
            + "if(f&&f.form&&!f.form.dataset.kept){f.form.dataset.kept=1;f.form.addEventListener('submit',function(){"
            + "if(f.form.dataset.bio)return;var n=f.form.querySelector('input[type=email],input[type=text]');"
            + "sessionStorage.setItem('bioLogin',JSON.stringify([n?n.value:'',f.value]));});}return [!!f,s];})()";

    public final MainActivity activity;
    // The login waiting to be saved: user name and password.
    public String[] pendingLogin;

    public AppWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.loading = true;
        activity.lastUrl = url;
        activity.b.progress.setVisibility(View.VISIBLE);
        // Dimmed until onPageFinished restores full opacity.
        view.setAlpha(0.6F);
        // The button stays hidden until the new page's script answers.
        activity.updateBioLoginButton(false);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.loading = false;
        activity.b.progress.setVisibility(View.GONE);
        activity.b.swipe.setRefreshing(false);
        view.setAlpha(1.0F);
        // Runs after every finished load, so each page reports its own password field; the answer
        // arrives later in onReceiveValue.
        view.evaluateJavascript(LOGIN_SCRIPT, this);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Failed subresources, such as an image, are ignored; only the page itself failing shows
        // the offline view.
        if (request.isForMainFrame()) activity.showOffline();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        // False lets the WebView load the link itself. For example, http on the same host fails
        // the scheme test and goes outside.
        if ("https".equals(uri.getScheme()) && HOST.equals(uri.getHost())) return false;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // No app takes the link: it is dropped.
        }
        // True in both cases, so the WebView never loads an outside link itself.
        return true;
    }

    // The login script's answer.
    @Override
    public void onReceiveValue(String value) {
        try {
            // For example, [true,null] on a login page with nothing kept. The second item, when
            // present, is itself a JSON string holding [user name, password].
            JSONArray answer = new JSONArray(value);
            // optBoolean gives false when the item is missing or isn't a boolean, which hides the
            // button.
            activity.updateBioLoginButton(answer.optBoolean(0));
            // Nothing was kept from the last form, so there is no save offer.
            if (answer.isNull(1)) return;
            JSONArray login = new JSONArray(answer.getString(1));
            pendingLogin = new String[]{login.getString(0), login.getString(1)};
        } catch (Exception e) {
            // A malformed answer ends here without a save offer.
            return;
        }
        // Reached only after pendingLogin has been set.
        AlertDialogBuilder.confirm(activity, R.string.save_login_offer, this);
    }

    // Saving was accepted: a new key is unlocked by a strong biometric before it encrypts.
    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // A cancel or error goes to MainCallback, which only clears loginInProgress; success
            // comes back to accept in this class.
            BioPrompts.showCipherPrompt(activity, activity.vault.newCipher(),
                    activity.getString(R.string.save_login_prompt), new MainCallback(activity), this);
        } catch (Exception e) {
            // Key or prompt setup failed, so the login is dropped without asking again.
            pendingLogin = null;
        }
    }

    @Override
    public void accept(BiometricPrompt.AuthenticationResult result) {
        try {
            // The cipher is the one the prompt unlocked; pendingLogin holds [user name, password].
            activity.vault.save(result.getCryptoObject().getCipher(), pendingLogin[0], pendingLogin[1]);
        } catch (Exception e) {
            // Not saved; the next typed login is offered again.
        }
        // Cleared after success and failure alike.
        pendingLogin = null;
    }
}
