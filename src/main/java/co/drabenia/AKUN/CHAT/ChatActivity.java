/*
 * Sends one POST for the signed-in user's messages about the product named in the intent, then
 * fills a two-line list with each sender and text, or shows the empty-chat view when the server
 * reports no messages. onCreate starts the request, and the answer comes back to onTaskCompleted
 * on the main thread, which is the only place the list is filled. A timeout leaves the screen as
 * it is.
 */
package co.drabenia.AKUN.CHAT;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import co.drabenia.AsyncTaskCompleteListener;
import co.drabenia.GueUtils;
import co.drabenia.OkhttpRequester;
import co.drabenia.R;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's conversation about one product, selected by the "id_barang" extra; "admin"
 * selects the conversation with the shop's admin. Each message shows who wrote it and its text.
 */
public class ChatActivity extends AppCompatActivity implements AsyncTaskCompleteListener {

    private ListView list_chat;
    private TextView chat_kosong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("nama_barang"));

        list_chat = findViewById(R.id.list_chat);
        chat_kosong = findViewById(R.id.chat_kosong);

        HashMap<String, String> data = new HashMap<>();
        data.put("url", getString(R.string.helpclient) + "akun/get_chat.php");
        // Joins a string resource and the stored user id with a colon; with no one signed in,
        // id_user gives "", so the value ends right after the colon.
        data.put("nomor_identifikasi", getString(R.string.width_sign_title) + ":" + GueUtils.id_user(this));
        // Passed on as received, so "admin" reaches the server unchanged.
        data.put("id_barang", getIntent().getStringExtra("id_barang"));
        new OkhttpRequester(this, data, 1, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Closes this screen, so the up arrow returns to the one that opened it.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTaskCompleted(String result, int code) {
        try {
            // Expects an object shaped like {"data":[...]}; an answer that is not JSON, or has no
            // "data" array, throws and ends in the warning toast.
            JSONArray jsonArray = new JSONObject(result).getJSONArray("data");
            // Only the first entry is checked for the "none" marker. An empty array makes
            // getJSONObject(0) throw, which also ends in the warning toast.
            if (jsonArray.getJSONObject(0).optString("status").equals("none")) {
                chat_kosong.setVisibility(View.VISIBLE);
                return;
            }
            ArrayList<HashMap<String, String>> pesan = new ArrayList<>();
            // Every entry becomes one row; optString turns a missing field into "".
            for (int i = 0; i < jsonArray.length(); i++) {
                HashMap<String, String> row = new HashMap<>();
                row.put("pengirim", jsonArray.getJSONObject(i).optString("pengirim"));
                row.put("pesan", jsonArray.getJSONObject(i).optString("pesan"));
                pesan.add(row);
            }
            // The keys map in order to the two text views, so text1 holds the sender and text2 the
            // message.
            list_chat.setAdapter(new SimpleAdapter(this, pesan, android.R.layout.simple_list_item_2,
                    new String[]{"pengirim", "pesan"}, new int[]{android.R.id.text1, android.R.id.text2}));
        } catch (JSONException e) {
            Toasty.warning(this, "Silahkan ulangi kembali", Toasty.LENGTH_LONG).show();
        }
    }

    @Override
    public void onTimeOut() {

    }
}
