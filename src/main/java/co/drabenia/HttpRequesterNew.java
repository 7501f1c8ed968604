package co.drabenia;

import android.app.Activity;

import java.util.HashMap;

/**
 * OkhttpRequester for a screen. With showProgress, GueUtils' progress dialog shows while the
 * request runs. Whoever opened that dialog, it is dismissed when the answer or the failure
 * arrives, before the listener is called.
 */
public class HttpRequesterNew {

    public HttpRequesterNew(Activity activity, HashMap<String, String> map, int code, AsyncTaskCompleteListener listener) {
        this(activity, map, code, listener, false);
    }

    public HttpRequesterNew(Activity activity, HashMap<String, String> map, int code, final AsyncTaskCompleteListener listener, boolean showProgress) {
        if (showProgress) {
            GueUtils.showSimpleProgressDialog(activity, "Tunggu sebentar...", "Memuat data", false);
        }
        new OkhttpRequester(activity, map, code, new AsyncTaskCompleteListener() {
            @Override
            public void onTaskCompleted(String result, int code) {
                GueUtils.removeSimpleProgressDialog();
                listener.onTaskCompleted(result, code);
            }

            @Override
            public void onTimeOut() {
                GueUtils.removeSimpleProgressDialog();
                listener.onTimeOut();
            }
        });
    }
}
