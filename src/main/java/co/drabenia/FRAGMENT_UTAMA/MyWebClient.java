package co.drabenia.FRAGMENT_UTAMA;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;
import android.webkit.WebViewClient;

/**
 * WebView client of the app's web pages: web addresses load in the WebView, any other link is
 * handed to an app.
 */
public class MyWebClient extends WebViewClient {

    private Activity activity;

    public MyWebClient(Activity activity) {
        this.activity = activity;
    }

    /**
     * False for an http or https address, which the WebView loads; any other link (tel:, mailto:,
     * intent: ...) is opened with ACTION_VIEW, and true tells that it was handled.
     */
    public boolean newWebsite(Uri uri) {
        if (URLUtil.isNetworkUrl(uri.toString())) {
            return false;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        return true;
    }
}
