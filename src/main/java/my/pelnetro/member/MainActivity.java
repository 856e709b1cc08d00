/*
 * Hosts the member portal in one WebView behind an optional app lock. onCreate builds the view
 * binding, sets up the window bars, WebView settings, cookies and listeners. It then either
 * restores the saved WebView state or loads a start URL limited to two allowed pages. onStop
 * records when the app went to the background, and onStart checks that time against a 30-second
 * limit to decide whether to show the lock overlay and prompt; hideLockOverlay reverses this. The
 * locked flag, lastUrl and WebView state go through the saved-instance bundle. A separate
 * saved-login flow reads the vault's "blob" entry and shows a cipher-bound biometric prompt.
 */
package my.pelnetro.member;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.io.File;

import javax.crypto.Cipher;

import unnamed.Api26Web;
import unnamed.AppWebViewClient;
import unnamed.AuthCallback;
import unnamed.BackCallback;
import unnamed.BaseActivity;
import unnamed.BioManager;
import unnamed.BioPrompts;
import unnamed.BrowserBinding;
import unnamed.BrowserChromeClient;
import unnamed.ButtonActions;
import unnamed.DownloadHandler;
import unnamed.InsetsApplier;
import unnamed.LockTimer;
import unnamed.MainCallback;
import unnamed.MainExecutors;
import unnamed.PrefsManager;
import unnamed.Prompt;
import unnamed.PromptCallback;
import unnamed.PromptSpec;
import unnamed.SplashV31;
import unnamed.TaggedRunnable;
import unnamed.Vault;
import unnamed.ViewInsets;
import unnamed.WindowControl;
import unnamed.WindowControl26;
import unnamed.WindowControl30;
import unnamed.WindowControl35;
import unnamed.WindowControlBase;

public final class MainActivity extends BaseActivity {

    /**
     * Built in onCreate, and every other method dereferences it, so they all assume onCreate
     * completed.
     */
    public BrowserBinding b;
    /**
     * Checked for a "blob" entry to decide whether a saved login exists, and asked for the cipher
     * used by the saved-login prompt.
     */
    public Vault vault;
    /**
     * Pending file-chooser callback; onDestroy answers it with null and drops it.
     */
    public ValueCallback fileCallback;
    public File captureFile;

    public final LockTimer backgroundTimer = new LockTimer((byte) 18);
    // Time in the background after which the app locks again.
    private static final long LOCK_AFTER_MS = 30_000L;

    private static final String DEFAULT_URL = "https://member.portal.example/dashboard.php";
    private static final String UPLOAD_CLAIM_URL = "https://member.portal.example/common/upload_payment_claim.php";
    // Last page URL, kept across recreation.
    public String lastUrl = DEFAULT_URL;

    /**
     * True while the lock overlay is up; saved under "locked" and restored in onCreate.
     */
    public boolean locked;
    // Guards against two concurrent unlock prompts.
    public boolean biometricPromptShown;
    public boolean loading;
    public boolean pageLoaded;
    /**
     * Set just before the saved-login prompt is shown; while true, tryBiometricLogin returns at
     * once.
     */
    public boolean loginInProgress;
    public boolean offlineShown;

    // Registered at construction time.
    public final ActivityResultLauncher launcher =
            resultRegistry.register(
                    "activity_rq#" + nextRequestCode.getAndIncrement(),
                    this,
                    new ActivityResultContracts.StartActivityForResult(),
                    new MainCallback(this));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Vault splash;
        // The splash object is installed before super.onCreate, and the SDK 31+ variant is chosen
        // on newer systems.
        if (Build.VERSION.SDK_INT >= 31) {
            splash = new SplashV31(this);
        } else {
            splash = new Vault(this);
        }
        splash.install();
        super.onCreate(savedInstanceState);

        WindowControl.enableEdgeToEdge(getWindow());

        // Each required child is looked up in turn, and missingId is moved ahead of each lookup so
        // it names the first one that failed; e.g. if progress is absent, the nesting stops with
        // missingId equal to R.id.progress.
        View root = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        int missingId = R.id.bioLogin;
        MaterialButton bioLogin = (MaterialButton) WindowControl.findChild(root, R.id.bioLogin);
        if (bioLogin != null) {
            missingId = R.id.lockOverlay;
            LinearLayout lockOverlay = (LinearLayout) WindowControl.findChild(root, R.id.lockOverlay);
            if (lockOverlay != null) {
                missingId = R.id.offline;
                LinearLayout offline = (LinearLayout) WindowControl.findChild(root, R.id.offline);
                if (offline != null) {
                    missingId = R.id.openSettings;
                    MaterialButton openSettings = (MaterialButton) WindowControl.findChild(root, R.id.openSettings);
                    if (openSettings != null) {
                        missingId = R.id.progress;
                        LinearProgressIndicator progress =
                                (LinearProgressIndicator) WindowControl.findChild(root, R.id.progress);
                        if (progress != null) {
                            missingId = R.id.retry;
                            MaterialButton retry = (MaterialButton) WindowControl.findChild(root, R.id.retry);
                            if (retry != null) {
                                FrameLayout rootLayout = (FrameLayout) root;
                                missingId = R.id.swipe;
                                SwipeRefreshLayout swipe = (SwipeRefreshLayout) WindowControl.findChild(root, R.id.swipe);
                                if (swipe != null) {
                                    missingId = R.id.unlock;
                                    MaterialButton unlock = (MaterialButton) WindowControl.findChild(root, R.id.unlock);
                                    if (unlock != null) {
                                        missingId = R.id.web;
                                        WebView web = (WebView) WindowControl.findChild(root, R.id.web);
                                        if (web != null) {
                                            b = new BrowserBinding(bioLogin, lockOverlay, offline, openSettings,
                                                    progress, retry, rootLayout, swipe, unlock, web);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // b stays null when any lookup failed, so the exception message names the missing view.
        if (b == null) {
            String resourceName = root.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        setContentView(b.root);

        Window window = getWindow();
        getWindow().getDecorView();
        int sdk = Build.VERSION.SDK_INT;
        WindowControl controller;
        // Picks the window controller by SDK level: 35+, 30+, 26+, otherwise the base one; e.g.
        // SDK 33 gets WindowControl30.
        if (sdk >= 35) {
            controller = new WindowControl35(window);
        } else if (sdk >= 30) {
            controller = new WindowControl30(window);
        } else if (sdk >= 26) {
            controller = new WindowControl26(window);
        } else {
            controller = new WindowControlBase(window);
        }
        controller.lightStatusBars();
        controller.lightNavigationBars();
        ViewInsets.setListener(b.root, new InsetsApplier((byte) 12));

        splash.keepOnScreenWhile(new MainCallback(this));
        new Handler(Looper.getMainLooper()).postDelayed(new TaggedRunnable(this, (byte) 6), 3000L);

        vault = new Vault((Context) this);

        b.bioLogin.setOnClickListener(new ButtonActions(this, (byte) 1));

        // JavaScript and DOM storage are on for the portal, file and content URL access are off,
        // and mixed content is always blocked.
        WebSettings s = b.web.getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setAllowFileAccess(false);
        s.setAllowContentAccess(false);
        // HTTPS origin -> forbid a mixed-content downgrade.
        s.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        s.setSupportMultipleWindows(false);
        if (Build.VERSION.SDK_INT >= 26) {
            Api26Web.configure(s);
        }
        // Appends a fixed app marker to the default agent string rather than replacing it.
        s.setUserAgentString(s.getUserAgentString() + " MemberPortalApp/1.0.0");

        // First-party cookies are kept, and third-party cookies are refused for this WebView only.
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        cm.setAcceptThirdPartyCookies(b.web, false);

        b.web.setWebViewClient(new AppWebViewClient(this));
        b.web.setWebChromeClient(new BrowserChromeClient(this));
        b.web.setDownloadListener(new DownloadHandler(this));

        b.swipe.setColorSchemeResources(R.color.bhc_navy);
        b.swipe.setOnRefreshListener(new MainCallback(this));
        b.swipe.setOnChildScrollUpCallback(new MainCallback(this));

        b.retry.setOnClickListener(new ButtonActions(this, (byte) 2));
        b.openSettings.setOnClickListener(new ButtonActions(this, (byte) 3));
        b.unlock.setOnClickListener(new ButtonActions(this, (byte) 0));

        getOnBackPressedDispatcher().addCallback(this, new BackCallback(this));

        // A missing key or a first launch both give false.
        locked = savedInstanceState != null ? savedInstanceState.getBoolean("locked", false) : false;

        // On recreation the WebView's own saved history is restored and the method returns before
        // the intent is read, so a link in the launching intent is not loaded in that case.
        if (savedInstanceState != null) {
            String saved = savedInstanceState.getString("last_url");
            if (saved != null) lastUrl = saved;
            b.web.restoreState(savedInstanceState);
            return;
        }

        // Only the two known member pages are opened from a link; anything else starts at the dashboard.
        String startUrl = null;
        Intent intent = getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                startUrl = data.toString();
            }
        }
        // Matching is exact string equality, so e.g. the dashboard URL with "?x=1" appended
        // matches neither page and falls back to DEFAULT_URL.
        if (startUrl == null || (!startUrl.equals(DEFAULT_URL) && !startUrl.equals(UPLOAD_CLAIM_URL))) {
            startUrl = DEFAULT_URL;
        }
        b.web.loadUrl(startUrl);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Uri data = intent.getData();
        String startUrl = data != null ? data.toString() : null;
        // Only the two known member pages are opened from a link.
        if (startUrl == null) return;
        if (!startUrl.equals(DEFAULT_URL) && !startUrl.equals(UPLOAD_CLAIM_URL)) return;
        // Clears any offline panel so the newly loaded page is visible.
        hideOffline();
        b.web.loadUrl(startUrl);
    }

    @Override
    public final void onDestroy() {
        // Release a pending file chooser callback.
        ValueCallback cb = fileCallback;
        if (cb != null) cb.onReceiveValue(null);
        fileCallback = null;

        // Detach and destroy the WebView explicitly.
        WebView wv = b.web;
        wv.stopLoading();
        ViewParent parent = wv.getParent();
        ViewGroup vg = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        if (vg != null) vg.removeView(wv);
        wv.destroy();
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        b.web.saveState(outState);
        outState.putBoolean("locked", locked);
        outState.putString("last_url", lastUrl);
    }

    @Override
    public final void onStart() {
        super.onStart();

        boolean lockEnabled = getSharedPreferences(PrefsManager.defaultPrefsName(this), Context.MODE_PRIVATE)
                .getBoolean("biometric_lock", true)
                && BioManager.from(this).canAuthenticate(Build.VERSION.SDK_INT >= 30 ? 32783 : 33023) == 0;

        // Blank the recents thumbnail whenever the lock is on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and above, the recents thumbnail is disabled exactly when the lock is
            // enabled.
            setRecentsScreenshotEnabled(!lockEnabled);
        }

        if (locked) {
            // Drop the lock when it can no longer be used.
            if (!lockEnabled) hideLockOverlay();
        } else {
            long now = System.currentTimeMillis();
            // A stored -1 means no background time was recorded, and then no timeout lock applies.
            long stored = getSharedPreferences(PrefsManager.defaultPrefsName(this), Context.MODE_PRIVATE).getLong("bg_at", -1L);
            Long bgAt = stored < 0 ? null : Long.valueOf(stored);
            // Lock after the timeout, or when the clock went backwards.
            if (lockEnabled && bgAt != null && (now < bgAt || now - bgAt >= LOCK_AFTER_MS)) {
                locked = true;
            }
        }

        // Covers both a restored lock and a new timeout lock; the prompt's own guard stops a
        // second prompt if onStart runs again.
        if (locked) {
            b.lockOverlay.setVisibility(View.VISIBLE);
            b.web.clearFocus();
            // Hide the page and keep it out of accessibility.
            b.swipe.setVisibility(View.INVISIBLE);
            b.swipe.setImportantForAccessibility(SwipeRefreshLayout.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            showBiometricPrompt();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Written on every stop, so the next onStart measures from the most recent time the screen
        // left the foreground.
        getSharedPreferences(PrefsManager.defaultPrefsName(this), Context.MODE_PRIVATE).edit().putLong("bg_at", System.currentTimeMillis()).apply();
        // Writes cookies to storage so the session survives the process being killed.
        CookieManager.getInstance().flush();
    }

    // Offers the biometric login when a saved login exists.
    public final void tryBiometricLogin() {
        // Nothing happens while a saved-login prompt is running, while the app lock is up, or when
        // no login is saved.
        if (loginInProgress || locked) return;
        if (!((SharedPreferences) vault.prefs).contains("blob")) return;
        Cipher cipher;
        // A null cipher just returns. A permanently invalidated key wipes the saved login, hides
        // the button and shows a toast. Any other exception returns silently.
        try {
            cipher = vault.cipher();
            if (cipher == null) return;
        } catch (Exception e) {
            if (e instanceof KeyPermanentlyInvalidatedException) {
                vault.clear();
                updateBioLoginButton(false);
                Toast.makeText(this, R.string.login_invalidated_toast, Toast.LENGTH_LONG).show();
            }
            return;
        }
        // Set before the prompt so repeated taps cannot open a second one.
        loginInProgress = true;
        String prompt = getString(R.string.bio_login_prompt);
        BioPrompts.showCipherPrompt(this, cipher, prompt, new MainCallback(this), new PromptCallback(this, (byte) 0));
    }

    public final void hideOffline() {
        // Only hides the panel; offlineShown keeps its value.
        b.offline.setVisibility(View.GONE);
    }

    public final void showOffline() {
        // Stops the loading flag, progress bar and swipe spinner, and restores full WebView
        // opacity before showing the panel.
        loading = false;
        b.progress.setVisibility(View.GONE);
        b.swipe.setRefreshing(false);
        b.web.setAlpha(1.0F);
        b.offline.setVisibility(View.VISIBLE);
        offlineShown = true;
    }

    // ---------------- App lock (biometric/device-credential) ----------------
    public final void showBiometricPrompt() {
        // The flag is set before the prompt is built, so a second call, e.g. from another onStart,
        // returns early.
        if (biometricPromptShown) return;
        biometricPromptShown = true;
        PromptCallback onSuccess = new PromptCallback(this, (byte) 1);
        PromptCallback onError = new PromptCallback(this, (byte) 2);
        PromptSpec spec = new PromptSpec();
        spec.title = getString(R.string.unlock_prompt_title);
        spec.subtitle = getString(R.string.unlock_prompt_subtitle);
        // Uses the same authenticator value as onStart's availability check, so the prompt matches
        // what was checked.
        spec.authenticators = Build.VERSION.SDK_INT >= 30 ? 32783 : 33023;
        PromptSpec info = spec.build();
        AuthCallback callback = new AuthCallback(onSuccess, onError);
        new Prompt(this, MainExecutors.of(this), callback).authenticate(info, null);
    }

    public final void hideLockOverlay() {
        // Undoes onStart's locking step: clears the flag, hides the overlay, and makes the page
        // visible and accessible again.
        locked = false;
        b.lockOverlay.setVisibility(View.GONE);
        b.swipe.setVisibility(View.VISIBLE);
        b.swipe.setImportantForAccessibility(SwipeRefreshLayout.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
    }

    // The button shows only when asked, a login is saved and the app is unlocked.
    public final void updateBioLoginButton(boolean show) {
        View button = b.bioLogin;
        int visibility;
        // e.g. show is true with a saved login but the app locked, so the result is GONE.
        if (show && ((SharedPreferences) vault.prefs).contains("blob") && !locked) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        button.setVisibility(visibility);
    }

}
