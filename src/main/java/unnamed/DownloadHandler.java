/*
 * Starts WebView downloads through the system DownloadManager, which runs them outside the app and
 * reports progress in a notification. The app only builds the request and shows a toast.
 */
package unnamed;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.widget.Toast;

import my.pelnetro.member.MainActivity;
import my.pelnetro.member.R;

// Hands a download to the system's DownloadManager, with the page's cookies and user agent.
public final class DownloadHandler implements DownloadListener {
    public final MainActivity activity;

    public DownloadHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long length) {
        // The name comes from the Content-Disposition header, falling back to the URL and MIME
        // type. It serves as both the notification title and the file name in Downloads.
        String name = URLUtil.guessFileName(url, contentDisposition, mimeType);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setMimeType(mimeType)
                .addRequestHeader("User-Agent", userAgent)
                .setTitle(name)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        // The WebView's cookies for this URL carry the page's session, so a download behind a
        // login is fetched as the same user. Without cookies, no Cookie header is sent.
        String cookie = CookieManager.getInstance().getCookie(url);
        if (cookie != null) request.addRequestHeader("Cookie", cookie);
        ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        // Shown once the download is queued; completion is reported only by the notification.
        Toast.makeText(activity, R.string.download_started, Toast.LENGTH_SHORT).show();
    }
}
