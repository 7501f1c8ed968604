/*
 * Hosts a WebView for pages supplied by the server and is the base of OverrideTopUpActivity and
 * OverrideTransaksi. It sends no request itself. Subclasses send a request with code 1 and forward
 * the response here. A JSON object with an https "url" is loaded, or, for one payment-page prefix,
 * loaded after a choice dialog; any other body is rendered as HTML. OverrideWebview sets
 * isFinishPage from page URLs, and once it is set, back and up restart the Dashboard instead of
 * walking WebView history.
 */
package co.drabenia.AKUN.OVERRIDE;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import co.drabenia.AsyncTaskCompleteListener;
import co.drabenia.Dashboard;
import co.drabenia.GueUtils;
import co.drabenia.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class OverrideActivity extends AppCompatActivity implements AsyncTaskCompleteListener {

    protected WebView webview;
    /**
     * OverrideWebview sets this when a URL carries the finish-page query parameter. While it is
     * true, back and up ignore WebView history.
     */
    protected boolean isFinishPage = false;

    public void setFinishPage(boolean finishPage) {
        isFinishPage = finishPage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kostum_page);

        getSupportActionBar().setElevation(0);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        webview = findViewById(R.id.page_webview);
        ProgressBar progressBar = findViewById(R.id.progressKostum);

        WebSettings webSettings = webview.getSettings();
        webSettings.setBuiltInZoomControls(false);
        // JavaScript and DOM storage are turned on for the hosted pages. File URLs may not read
        // other file or cross-origin content.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);

        webview.setWebChromeClient(new WebChromeClient());
        // OverrideWebview receives the progress bar and the WebView so it can dim the page while
        // loading and set the title when loading ends.
        webview.setWebViewClient(new OverrideWebview(this,progressBar,webview));

    }

    @Override
    public void onTaskCompleted(String result, int code) {
        // Only code 1 is handled here. Subclasses call super and then handle their own codes.
        if (code == 1) {
            boolean isBerhasil = false;
            try {
                // The top-level type is checked first, so a JSON array or a bare value skips
                // object parsing and goes to HTML rendering.
                Object json = new JSONTokener(result).nextValue();
                if (json instanceof JSONObject) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("url")) {
                        // A "url" that is not https counts as failure, so the whole response goes
                        // to the HTML path. An object without "url" is treated the same way.
                        if (URLUtil.isHttpsUrl(jsonObject.optString("url"))){
                            if (jsonObject.optString("url").startsWith("https://app.midtrans.com/snap/v2/vtweb")) {
                                confirmMidtransGopay(jsonObject.optString("url"));
                            } else {
                                webview.loadUrl(jsonObject.optString("url"));
                            }
                            // This is set in the dialog case too. There the page loads only after
                            // the user picks an option.
                            isBerhasil = true;
                        }
                    }
                }
            } catch (JSONException ignored){}

            if (!isBerhasil){
                // The page is built by GueUtils.getHtmlReplacer from the raw response and loaded
                // with no base URL.
                webview.loadDataWithBaseURL(null,GueUtils.getHtmlReplacer(result,OverrideActivity.this),"text/html","UTF-8",null);
            }
        }
    }

    /**
     * Option 0 loads the URL unchanged. Option 1 first switches the WebView to a desktop browser
     * user agent, and that agent stays in place for every later load. The dialog cannot be
     * cancelled, so one option must be chosen.
     */
    private void confirmMidtransGopay(String url){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Pilih Pembayaran");
        alert.setItems(new String[]{"Bayar di aplikasi Gojek","Gunakan QRIS"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == 1){
                    webview.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 10.0; WOW64; rv:70.0) Gecko/20100101 Firefox/70.0");
                }
                webview.loadUrl(url);
            }
        });
        alert.setCancelable(false);
        alert.show();
    }

    @Override
    public void onTimeOut() {

    }

    /**
     * Before the finish page, back walks WebView history and closes the screen when history is
     * empty. At the finish page, Dashboard starts with CLEAR_TASK and NEW_TASK, which removes this
     * screen and everything below it from the task.
     */
    @Override
    public void onBackPressed() {
        if (webview.canGoBack() && !isFinishPage) {
            webview.goBack();
        } else {
            if (isFinishPage){
                Intent i = new Intent(this, Dashboard.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            } else {
                finish();
            }
        }
    }

    /**
     * The up button follows the same rule as onBackPressed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home){
            if (webview.canGoBack() && !isFinishPage) {
                webview.goBack();
            } else {
                if (isFinishPage){
                    Intent i = new Intent(this, Dashboard.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    finish();
                } else {
                    finish();
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
