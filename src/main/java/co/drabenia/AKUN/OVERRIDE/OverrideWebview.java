/*
 * A WebView client for OverrideActivity that routes each navigation. URLs with the finish-page
 * marker update the activity's flag, the listed wallet links open as external intents, and
 * MyWebClient.newWebsite may take others. Everything else loads in place: the page is dimmed and a
 * progress bar shows, and onPageFinished reverses this and sets the title.
 */
package co.drabenia.AKUN.OVERRIDE;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import co.drabenia.FRAGMENT_UTAMA.MyWebClient;

import es.dmoral.toasty.Toasty;

public class OverrideWebview extends MyWebClient {

    OverrideActivity activity;
    ProgressBar progressKostum;
    WebView webview;

    public OverrideWebview(OverrideActivity activity, ProgressBar progressKostum, WebView webview) {
        super(activity);
        this.activity = activity;
        this.progressKostum = progressKostum;
        this.webview = webview;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        try {
            Uri uri = Uri.parse(url);
            // Any value other than "true" clears the flag. These URLs skip the external-app checks
            // and load in the WebView. Only a hierarchical URI has a query: on tel: or mailto:,
            // getQueryParameter would throw.
            if (uri != null && uri.isHierarchical() && uri.getQueryParameter("bukaolshop_finish_page") != null) {
                activity.setFinishPage(uri.getQueryParameter("bukaolshop_finish_page").equals("true"));
            } else {
                // Matching is by substring anywhere in the URL, so one of these strings inside a
                // query also opens an external app.
                if (url.contains("gojek://") || url.contains("//gojek.link") || url.contains("shopeeid://") || url.contains("//wsa.wallet.airpay.co.id")){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    activity.startActivity(intent);
                    return true;
                }

                // When MyWebClient.newWebsite returns true, the URL is not loaded here.
                if (super.newWebsite(uri)){
                    return true;
                }
            }
        }catch (Exception e){
            Toasty.error(activity,e.getMessage(),Toasty.LENGTH_LONG).show();
        }

        showProgress();
        return false;
    }

    /**
     * Skips all UI updates once the activity is finishing or destroyed, since the page-finished
     * callback can arrive after the screen is closing. Otherwise it restores full opacity and sets
     * the action-bar title to the page title.
     */
    private void hideProgress(WebView view){
        if (progressKostum != null && webview != null) {
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()){
                progressKostum.setVisibility(View.GONE);
                webview.setAlpha(1);
                activity.getSupportActionBar().setTitle(view.getTitle());
            }
        }
    }

    /**
     * Runs for every URL the WebView loads itself. The page drops to half opacity until
     * onPageFinished.
     */
    public void showProgress(){
        if (progressKostum != null && webview != null){
            progressKostum.setVisibility(View.VISIBLE);
            webview.setAlpha(0.5f);
        }
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        hideProgress(view);
    }

}
