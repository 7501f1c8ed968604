package co.drabenia;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Starts at once a form POST of the map's fields (all but "url") to the map's "url", off the main
 * thread. The answer's body, whatever its HTTP status, goes to onTaskCompleted with the given
 * code; a failure with no answer calls onTimeOut. Both run on the main thread.
 */
public class OkhttpRequester {

    private static final OkHttpClient client = new OkHttpClient();

    public OkhttpRequester(Context context, HashMap<String, String> map, final int code, final AsyncTaskCompleteListener listener) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> field : map.entrySet()) {
            if (!field.getKey().equals("url")) {
                body.add(field.getKey(), field.getValue());
            }
        }
        Request request = new Request.Builder().url(map.get("url")).post(body.build()).build();
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTimeOut();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTaskCompleted(result, code);
                    }
                });
            }
        });
    }
}
