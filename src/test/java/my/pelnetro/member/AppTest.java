/*
 * Robolectric tests that drive MainActivity and SettingsActivity through their WebView clients,
 * preferences and lifecycle, and check what the user would see. Each test calls start(), which
 * stores the controller and activity in fields that the helpers read, then feeds web callbacks or
 * lifecycle steps and runs the main looper with idle() so posted work ends before the asserts.
 * FakePrompt and Recents record biometric prompts and the recents-screenshot setting in static
 * fields. setUp resets the prompt count and installs an empty software keystore, so keys and saved
 * logins from one test never reach the next.
 */
package my.pelnetro.member;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.hardware.biometrics.BiometricPrompt;
import android.net.Uri;
import android.os.*;
import android.util.Pair;
import android.view.View;
import android.webkit.*;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.preference.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.*;
import java.util.concurrent.Executor;

import keystore.SoftKeyStore;
import unnamed.*;

/**
 * Both shadows apply to every test here, so each BiometricPrompt.authenticate call lands in
 * FakePrompt and no real prompt appears.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTest.FakePrompt.class, AppTest.Recents.class})
public class AppTest {
    // DASH and CLAIM are the two pages the activity opens from a link;
    // startOpensOnlyTheTwoKnownPages shows any other link falls back to DASH.
    static final String DASH = "https://member.portal.example/dashboard.php";
    static final String CLAIM = "https://member.portal.example/common/upload_payment_claim.php";
    // Reassigned by every start(), so a test that calls start() again works only on the newest
    // activity.
    ActivityController<MainActivity> controller;
    MainActivity a;

    // The platform prompt, keeping the crypto object that it unlocks, which Robolectric's drops.
    @Implements(BiometricPrompt.class)
    public static class FakePrompt {
        /**
         * Kept so that answer(true) hands back the same CryptoObject the app passed in, letting it
         * use the cipher it asked the prompt to unlock.
         */
        static BiometricPrompt.CryptoObject crypto;
        static BiometricPrompt.AuthenticationCallback callback;
        /**
         * Counts every authenticate call; tests compare it after repeated taps to prove a second
         * tap opened no second prompt.
         */
        static int shown;

        @Implementation
        protected void authenticate(BiometricPrompt.CryptoObject c, CancellationSignal s, Executor e,
                                    BiometricPrompt.AuthenticationCallback cb) {
            crypto = c;
            callback = cb;
            shown++;
        }

        @Implementation
        protected void authenticate(CancellationSignal s, Executor e, BiometricPrompt.AuthenticationCallback cb) {
            // Delegates with a null crypto object, so both overloads are counted and answered
            // alike.
            authenticate(null, s, e, cb);
        }

        /**
         * Call only after a prompt was shown in the same test, since it answers the stored
         * callback. Success builds a result through the hidden constructor with the stored crypto;
         * failure reports error code 10. The final idle lets the app's posted follow-up run.
         */
        static void answer(boolean success) {
            if (success) {
                callback.onAuthenticationSucceeded(ReflectionHelpers.callConstructor(BiometricPrompt.AuthenticationResult.class,
                        ClassParameter.from(BiometricPrompt.CryptoObject.class, crypto), ClassParameter.from(int.class, 2)));
            } else {
                callback.onAuthenticationError(10, "cancelled");
            }
            idle();
        }
    }

    // Keeps the last recents-screenshot setting, which Robolectric drops.
    @Implements(value = ActivityClient.class, isInAndroidSdk = false)
    public static class Recents {
        /**
         * Null until the activity first sets it; setUp does not reset it.
         */
        static Boolean enabled;

        @Implementation
        protected void setRecentsScreenshotEnabled(IBinder token, boolean on) {
            enabled = on;
        }
    }

    @Before
    public void setUp() {
        // Clears every generated key and invalidation mark, so each test starts with no stored
        // key.
        SoftKeyStore.install();
        FakePrompt.shown = 0;
    }

    static void idle() {
        // Runs only tasks already due; delayed work needs idleFor, as the splash test does.
        shadowOf(Looper.getMainLooper()).idle();
    }

    MainActivity start(String link) {
        // A null link gives an ACTION_VIEW intent with no data; setup() takes the activity through
        // create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, link == null ? null : Uri.parse(link)));
        a = controller.setup().get();
        idle();
        return a;
    }

    String loaded() {
        // The last URL passed to loadUrl; onPageStarted does not change it, so after a retry it
        // proves the activity itself reloaded the page.
        return shadowOf(a.b.web).getLastLoadedUrl();
    }

    static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    WebViewClient client() {
        return shadowOf(a.b.web).getWebViewClient();
    }

    WebChromeClient chrome() {
        return shadowOf(a.b.web).getWebChromeClient();
    }

    boolean splashHeld() {
        // dispatchOnPreDraw returns true when a pre-draw listener cancels drawing, which is how a
        // held splash shows; false means it was released.
        return a.findViewById(android.R.id.content).getViewTreeObserver().dispatchOnPreDraw();
    }

    static WebResourceRequest request(String url, boolean mainFrame) {
        // Only the URL and the main-frame flag vary; every request is a GET with a user gesture,
        // is not a redirect and has no headers.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void startOpensOnlyTheTwoKnownPages() {
        // Traced: no link loads DASH, CLAIM loads CLAIM, DASH with "?x=1" loads plain DASH, and a
        // foreign host loads DASH.
        start(null);
        assertEquals(DASH, loaded());
        start(CLAIM);
        assertEquals(CLAIM, loaded());
        start(DASH + "?x=1");
        assertEquals(DASH, loaded());
        start("https://example.org/");
        assertEquals(DASH, loaded());
    }

    @Test
    public void splashHoldsUntil60PercentOfflineOr3Seconds() {
        start(null);
        // Progress 59 still holds the splash and 60 releases it, so the threshold is reached at
        // exactly 60.
        chrome().onProgressChanged(a.b.web, 59);
        assertTrue(splashHeld());
        chrome().onProgressChanged(a.b.web, 60);
        assertFalse(splashHeld());
        // Showing the offline panel releases the splash even with no progress reported.
        start(null).showOffline();
        assertFalse(splashHeld());
        start(null);
        // At 2900 ms the splash still holds; 100 ms more reaches 3000 and releases it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(splashHeld());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(splashHeld());
    }

    @Test
    public void linkWhileRunningLoadsOnlyKnownPages() {
        start(null).showOffline();
        // DASH stays the last load and the offline panel stays up, so the foreign link was not
        // loaded.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/")));
        assertEquals(DASH, loaded());
        assertTrue(shown(a.b.offline));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(CLAIM)));
        assertEquals(CLAIM, loaded());
        assertFalse(shown(a.b.offline));
    }

    @Test
    public void loadingFollowsThePageAndRecreationKeepsState() {
        start(null);
        // onPageStarted marks loading, shows the progress bar and dims the WebView below full
        // alpha; onPageFinished undoes all three.
        client().onPageStarted(a.b.web, CLAIM, null);
        assertTrue(a.loading && shown(a.b.progress) && a.b.web.getAlpha() < 1);
        chrome().onProgressChanged(a.b.web, 30);
        assertEquals(30, a.b.progress.getProgress());
        client().onPageFinished(a.b.web, CLAIM);
        assertFalse(a.loading || shown(a.b.progress) || a.b.web.getAlpha() < 1);
        // Pull-to-refresh yields to the WebView once it leaves the top: scrollY 0 gives false, 40
        // gives true.
        assertFalse(a.b.swipe.canChildScrollUp());
        a.b.web.scrollTo(0, 40);
        assertTrue(a.b.swipe.canChildScrollUp());
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener)
                ReflectionHelpers.getField(a.b.swipe, "mListener")).onRefresh();
        // The refresh listener is private in SwipeRefreshLayout, so it is fetched by reflection;
        // one refresh means exactly one reload.
        assertEquals(1, shadowOf(a.b.web).getReloadInvocations());
        a.locked = true;
        // Recreation passes through saved state; the URL set by onPageStarted and the lock flag
        // both survive.
        controller.recreate();
        assertEquals(CLAIM, controller.get().lastUrl);
        assertTrue(controller.get().locked);
    }

    @Test
    public void mainFrameErrorShowsOfflineAndItsButtonsWork() {
        start(null);
        client().onPageStarted(a.b.web, CLAIM, null);
        // A failed sub-resource (not the main frame) leaves the page as it is.
        client().onReceivedError(a.b.web, request(CLAIM + "x.png", false), null);
        assertFalse(shown(a.b.offline));
        client().onReceivedError(a.b.web, request(CLAIM, true), null);
        // A main-frame error shows the offline panel and clears loading, progress and the refresh
        // spinner.
        assertTrue(shown(a.b.offline) && a.offlineShown);
        assertFalse(a.loading || shown(a.b.progress) || a.b.swipe.isRefreshing());
        // Retry hides the panel and reloads the page that was loading, CLAIM from onPageStarted.
        a.b.retry.performClick();
        assertFalse(shown(a.b.offline));
        assertEquals(CLAIM, loaded());
        a.b.openSettings.performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void outsideLinksOpenInAnotherApp() {
        start(null);
        // false lets the WebView load a known page in place with nothing started; true means the
        // activity opened the outside URL in another app.
        assertFalse(client().shouldOverrideUrlLoading(a.b.web, request(CLAIM, true)));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(client().shouldOverrideUrlLoading(a.b.web, request("https://example.org/", true)));
        assertEquals(Uri.parse("https://example.org/"), shadowOf(a).getNextStartedActivity().getData());
    }

    @Test
    public void backGoesBackInHistoryElseLeaves() {
        start(null);
        // With history, back calls goBack once and the activity stays; without it, back finishes
        // the activity.
        shadowOf(a.b.web).setCanGoBack(true);
        a.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, shadowOf(a.b.web).getGoBackInvocations());
        assertFalse(a.isFinishing());
        shadowOf(a.b.web).setCanGoBack(false);
        a.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void pageDialogsAnswerThePage() {
        start(null);
        // Each JsResult reports to confirmed::add; the final size of two shows only the two
        // confirms reached it, while the cancels are checked through the shadow's wasCancelled.
        List<JsResult> confirmed = new ArrayList<>();
        JsResult alert = new JsResult(confirmed::add);
        chrome().onJsAlert(a.b.web, DASH, "Saved", alert);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Saved", ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        JsResult ok = new JsResult(confirmed::add);
        chrome().onJsConfirm(a.b.web, DASH, "Sure?", ok);
        click(ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of(alert, ok), confirmed);
        JsResult cancel = new JsResult(confirmed::add);
        chrome().onJsConfirm(a.b.web, DASH, "Sure?", cancel);
        // Both the negative button and cancelling the dialog cancel the page's confirm.
        click(ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_NEGATIVE);
        JsResult dismissed = new JsResult(confirmed::add);
        chrome().onJsConfirm(a.b.web, DASH, "Sure?", dismissed);
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertTrue(shadowOf(cancel).wasCancelled() && shadowOf(dismissed).wasCancelled());
        // While locked, page dialogs are cancelled at once and no dialog is shown, as the
        // unchanged count proves.
        a.locked = true;
        int dialogs = ShadowDialog.getShownDialogs().size();
        JsResult blocked = new JsResult(confirmed::add);
        chrome().onJsAlert(a.b.web, DASH, "x", blocked);
        assertTrue(shadowOf(blocked).wasCancelled());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(2, confirmed.size());
    }

    static void click(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    static WebChromeClient.FileChooserParams accepting(String types) {
        return new WebChromeClient.FileChooserParams() {
            // Multiple selection, with the whole accept string given as one element, so splitting
            // it is left to the activity.
            public int getMode() { return MODE_OPEN_MULTIPLE; }
            public String[] getAcceptTypes() { return new String[]{types}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
    }

    @Test
    public void fileChooserHandsPickedFilesToThePage() {
        start(null);
        List<Object> first = new ArrayList<>();
        List<Object> second = new ArrayList<>();
        assertTrue(chrome().onShowFileChooser(a.b.web, first::add, accepting(".pdf, image/png,image/jpeg")));
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("*/*", pick.getType());
        assertArrayEquals(new String[]{"image/png", "image/jpeg"}, pick.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        assertEquals("android.media.action.IMAGE_CAPTURE",
                ((Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getAction());
        // Two clip items arrive as one Uri[] of length 2.
        ClipData clip = ClipData.newRawUri("", Uri.parse("content://files/1"));
        clip.addItem(new ClipData.Item(Uri.parse("content://files/2")));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, picked);
        assertEquals(2, ((Uri[]) first.get(0)).length);
        // Opening a chooser while another waits answers the waiting callback with null; the
        // cancelled result then answers the newer one with null, exactly once.
        chrome().onShowFileChooser(a.b.web, first::add, accepting(""));
        chrome().onShowFileChooser(a.b.web, second::add, accepting(""));
        assertNull(first.get(1));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, second.size());
        assertNull(second.get(0));
    }

    @Test
    public void downloadGoesToDownloadManagerWithTheCookie() {
        start(null);
        // The cookie set for DASH goes with a download from the same host as a Cookie header; the
        // Content-Disposition name gives the destination Download/claim.pdf.
        CookieManager.getInstance().setCookie(DASH, "sid=42");
        shadowOf(a.b.web).getDownloadListener().onDownloadStart("https://member.portal.example/claim.php?id=1", "UA",
                "attachment; filename=\"claim.pdf\"", "application/pdf", 10);
        DownloadManager manager = a.getSystemService(DownloadManager.class);
        assertEquals(1, shadowOf(manager).getRequestCount());
        DownloadManager.Request r = shadowOf(manager).getRequest(0);
        assertTrue(shadowOf(r).getRequestHeaders().contains(Pair.create("Cookie", "sid=42")));
        assertTrue(shadowOf(r).getDestination().toString().endsWith("Download/claim.pdf"));
    }

    // bg_at is overwritten after stop, so the activity sees that time as when it went away; a
    // negative ms puts it in the future.
    void awayFor(long ms) {
        controller.pause().stop();
        prefs().edit().putLong("bg_at", System.currentTimeMillis() - ms).commit();
        controller.start();
        idle();
    }

    SharedPreferences prefs() {
        return prefs(a);
    }

    static SharedPreferences prefs(Context c) {
        // Mode 0 is MODE_PRIVATE; the file name comes from PrefsManager.defaultPrefsName.
        return c.getSharedPreferences(PrefsManager.defaultPrefsName(c), 0);
    }

    @Test
    public void appLockCoversThePageAfter30SecondsAway() {
        start(null);
        // 20 s away is under the limit: no lock, and recents screenshots have been turned off.
        awayFor(20_000);
        assertFalse(a.locked || Recents.enabled);
        awayFor(31_000);
        // 31 s away locks: overlay shown, page hidden, and a prompt opens unasked, which
        // answer(false) then cancels.
        assertTrue(a.locked && shown(a.b.lockOverlay) && !shown(a.b.swipe));
        FakePrompt.answer(false);
        assertTrue(a.locked && !a.biometricPromptShown);
        // Two taps while a prompt is open make only one more, so the count is 2 with the automatic
        // one.
        a.b.unlock.performClick();
        a.b.unlock.performClick();
        idle();
        assertEquals(2, FakePrompt.shown);
        FakePrompt.answer(true);
        assertFalse(a.locked || shown(a.b.lockOverlay));
        // A bg_at 60 s in the future also locks.
        awayFor(-60_000);
        assertTrue(a.locked);
    }

    @Test
    public void appLockNeedsThePreferenceAndAnAuthenticator() {
        start(null);
        // With the preference off, 31 s away never locks.
        prefs().edit().putBoolean("biometric_lock", false).commit();
        awayFor(31_000);
        assertFalse(a.locked);
        prefs().edit().putBoolean("biometric_lock", true).commit();
        // Without an authenticator even a lock already set is lifted on return, no prompt appears
        // and recents screenshots are allowed again.
        noAuthenticator(a);
        a.locked = true;
        awayFor(0);
        assertFalse(a.locked || shown(a.b.lockOverlay));
        assertEquals(0, FakePrompt.shown);
        assertTrue(Recents.enabled);
    }

    static void noAuthenticator(Context c) {
        ((org.robolectric.shadows.ShadowBiometricManager) org.robolectric.shadow.api.Shadow.extract(
                c.getSystemService(android.hardware.biometrics.BiometricManager.class))).setCanAuthenticate(false);
    }

    void page(String answer) {
        // onPageFinished on DASH makes the activity evaluate script, and the test answers that
        // callback. [true,null] shows the login button only when a login is saved; [false, a JSON
        // string holding the typed user name and password] offers to save them.
        client().onPageFinished(a.b.web, DASH);
        shadowOf(a.b.web).getLastEvaluatedJavascriptCallback().onReceiveValue(answer);
        idle();
    }

    void saveLogin() {
        page("[false,\"[\\\"ann\\\",\\\"s3cret\\\"]\"]");
        // Accepting the save dialog opens a prompt, and its success finishes the save.
        click(ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        FakePrompt.answer(true);
    }

    @Test
    public void typedLoginIsSavedEncryptedAndFillsTheSignInForm() {
        start(null);
        page("[true,null]");
        assertFalse(shown(a.b.bioLogin));
        saveLogin();
        assertTrue(a.vault.prefs.contains("blob"));
        // The vault keeps a blob, and the plain password appears in neither the vault's nor the
        // app's preferences.
        assertFalse((a.vault.prefs.getAll() + "" + prefs().getAll()).contains("s3cret"));
        page("[true,null]");
        assertTrue(shown(a.b.bioLogin));
        // The second tap opens no prompt: the count of 2 is the save prompt plus one. Success
        // fills the form with a script ending in ("ann","s3cret").
        a.b.bioLogin.performClick();
        a.b.bioLogin.performClick();
        idle();
        assertEquals(2, FakePrompt.shown);
        FakePrompt.answer(true);
        assertTrue(shadowOf(a.b.web).getLastEvaluatedJavascript().endsWith("(\"ann\",\"s3cret\")"));
        assertFalse(a.loginInProgress);
    }

    @Test
    public void savedLoginErrorPaths() {
        start(null);
        saveLogin();
        a.b.bioLogin.performClick();
        idle();
        // Cancelling the prompt clears loginInProgress.
        FakePrompt.answer(false);
        assertFalse(a.loginInProgress);
        a.locked = true;
        // While locked the login button stays hidden even on the sign-in page.
        page("[true,null]");
        assertFalse(shown(a.b.bioLogin));
        a.locked = false;
        page("[true,null]");
        // After invalidation the next tap deletes the blob, hides the button and shows the
        // invalidated toast.
        SoftKeyStore.invalidate();
        a.b.bioLogin.performClick();
        assertFalse(a.vault.prefs.contains("blob") || shown(a.b.bioLogin));
        assertEquals(a.getString(R.string.login_invalidated_toast), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    static Preference pref(SettingsActivity s, String key) {
        // The preference fragment sits in settingsContainer.
        return ((PreferenceFragmentCompat) s.getSupportFragmentManager()
                .findFragmentById(R.id.settingsContainer)).findPreference(key);
    }

    @Test
    public void settingsTurnTheLockOffOnlyAfterAuthentication() {
        SettingsActivity s = Robolectric.setupActivity(SettingsActivity.class);
        TwoStatePreference lock = (TwoStatePreference) pref(s, "biometric_lock");
        assertEquals("Version 1.0.0", pref(s, "about").getSummary());
        assertEquals(s.getString(R.string.pref_saved_login_none), pref(s, "saved_login").getSummary());
        assertFalse(pref(s, "saved_login").isEnabled());
        // Tapping the checked lock leaves it on until the prompt succeeds; then it is off and
        // stored false. Turning it on again needs no prompt, so the count stays 1.
        lock.performClick();
        idle();
        assertTrue(lock.isChecked());
        FakePrompt.answer(true);
        assertFalse(lock.isChecked() || prefs(s).getBoolean("biometric_lock", true));
        lock.performClick();
        assertTrue(lock.isChecked());
        assertEquals(1, FakePrompt.shown);
        ((View) ReflectionHelpers.getField(s.findViewById(R.id.toolbar), "mNavButtonView")).performClick();
        assertTrue(s.isFinishing());
    }

    @Test
    public void settingsSavedLoginRowAndUnusableLock() {
        Context c = RuntimeEnvironment.getApplication();
        // Writing any blob marks a login as saved; this test never decodes the value.
        new Vault(c).prefs.edit().putString("blob", "x:y").commit();
        SettingsActivity s = Robolectric.setupActivity(SettingsActivity.class);
        Preference saved = pref(s, "saved_login");
        assertTrue(saved.isEnabled());
        assertEquals(s.getString(R.string.pref_saved_login_saved), saved.getSummary());
        // Confirming the delete dialog disables the row and resets its summary.
        saved.performClick();
        click(ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(saved.isEnabled());
        assertEquals(s.getString(R.string.pref_saved_login_none), saved.getSummary());
        noAuthenticator(c);
        // With no authenticator the lock shows off and disabled, yet the stored value stays true,
        // so only the display changes.
        s = Robolectric.setupActivity(SettingsActivity.class);
        TwoStatePreference lock = (TwoStatePreference) pref(s, "biometric_lock");
        assertFalse(lock.isChecked() || lock.isEnabled());
        assertEquals(s.getString(R.string.pref_lock_unavailable), lock.getSummary());
        assertEquals(s.getString(R.string.pref_saved_login_unavailable), pref(s, "saved_login").getSummary());
        assertTrue(prefs(s).getBoolean("biometric_lock", false));
    }

    @Test
    public void viewsComeFromViewInflater() {
        start(null);
        assertTrue(((android.view.ViewGroup) a.b.offline).getChildAt(0) instanceof AppCompatTextView);
        assertTrue(ReflectionHelpers.getField(a.getDelegate(), "mAppCompatViewInflater") instanceof ViewInflater);
        ViewInflater inflater = new ViewInflater();
        // constructorArgs must hold the context and attributes before createView. Names resolve
        // with the given prefix, bare or fully qualified; an unknown name gives null.
        inflater.constructorArgs[0] = a;
        inflater.constructorArgs[1] = Robolectric.buildAttributeSet().build();
        assertTrue(inflater.createView(a, "Space", "android.widget.") instanceof android.widget.Space);
        assertTrue(inflater.createView(a, "Space", null) instanceof android.widget.Space);
        assertTrue(inflater.createView(a, "android.widget.Space", null) instanceof android.widget.Space);
        assertNull(inflater.createView(a, "NoSuchView", null));
    }

    static ValueEdit edit(int action, int end, int start, Object payload) {
        ValueEdit e = new ValueEdit();
        e.action = (byte) action;
        e.end = end;
        e.start = start;
        e.payload = payload;
        return e;
    }

    @Test
    public void valueEditEqualityHashAndText() {
        // For action 8, end 3 and start 4 equal end 4 and start 3 even with payloads "a" and "b",
        // while 3,5 and 5,3 differ and action 4 keeps the order.
        assertEquals(edit(8, 3, 4, "a"), edit(8, 4, 3, "b"));
        assertNotEquals(edit(8, 3, 5, null), edit(8, 5, 3, null));
        assertNotEquals(edit(4, 3, 4, null), edit(4, 4, 3, null));
        assertEquals(edit(1, 2, 3, "p"), edit(1, 2, 3, "p"));
        assertNotEquals(edit(1, 2, 3, "p"), edit(1, 2, 3, null));
        // The hash is 1026, (31+2)*31+3, built from end 2 and start 3 alone.
        assertEquals((31 + 2) * 31 + 3, edit(1, 2, 3, "p").hashCode());
        // Action 2 prints rm and an unknown action prints ??; "s:" shows the end field and "c:"
        // the start field, so end 5, start 6 prints s:5c:6.
        assertTrue(edit(2, 5, 6, "x").toString().endsWith("[rm,s:5c:6,p:x]"));
        assertTrue(edit(3, 0, 0, null).toString().endsWith("[??,s:0c:0,p:null]"));
    }
}
