/*
 * Lists the items the user has chats about, fetched once in onCreate, and offers a button that
 * opens a chat with the admin. getData sends the user's identifier through OkhttpRequester.
 * onTaskCompleted hides the spinner and passes the raw body to addData, which parses the "data"
 * array into list_chat_barang rows and binds them to a RecyclerView through Recycler_Chat_Barang.
 * When the first element has status "none", the empty-state view is shown instead.
 */
package co.drabenia.AKUN.CHAT;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.drabenia.AsyncTaskCompleteListener;
import co.drabenia.GueUtils;
import co.drabenia.OkhttpRequester;
import co.drabenia.R;
import co.drabenia.RECYCLE_OLAH.Recycler_Chat_Barang;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SemuaChatActivity extends AppCompatActivity implements AsyncTaskCompleteListener {

    private ProgressBar ch;
    private RecyclerView rvView;
    private LinearLayoutManager layoutManager;
    private LinearLayout no_data;

    private Button btn_chatadmin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_semua_chat);

        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ch = findViewById(R.id.ch);
        rvView = findViewById(R.id.rv_chat_barang);
        no_data = findViewById(R.id.chat_barang_nodata);
        btn_chatadmin = findViewById(R.id.btn_chatadmin);

        // The admin chat reuses ChatActivity with the fixed item id "admin" and a fixed display
        // name, so no item lookup is needed.
        btn_chatadmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent chat = new Intent(SemuaChatActivity.this,ChatActivity.class);
                chat.putExtra("id_barang","admin");
                chat.putExtra("nama_barang","Chat ke Admin");
                startActivity(chat);
            }
        });

        getData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void getData(){
        HashMap<String, String> data = new HashMap<>();
        data.put("url", getString(R.string.helpclient)+ "akun/get_chat_barang.php");
        // The identifier joins the width_sign_title string resource and the id from
        // GueUtils.id_user with a colon.
        data.put("nomor_identifikasi", getString(R.string.width_sign_title) + ":" + GueUtils.id_user(this));

        // Constructing the requester starts the request. The body comes back through
        // onTaskCompleted, tagged with code 1.
        new OkhttpRequester(this, data, 1, this);
    }

    /**
     * The code is not checked, because this screen makes only one request. The spinner is hidden
     * before parsing, so it also disappears when the body cannot be parsed.
     */
    @Override
    public void onTaskCompleted(String result, int code) {
        ch.setVisibility(View.GONE);
        addData(result);
    }

    private void addData(String response){
        try {
            ArrayList<list_chat_barang> chat_list = new ArrayList<>();
            JSONObject json = new JSONObject(response);
            json.toString().replace("\\","");
            // A body that is not a JSON object, or one with no "data" array, throws JSONException
            // and ends in the retry toast.
            JSONArray jsonArray = json.getJSONArray("data");
            // An empty array makes getJSONObject(0) throw, so it shows the retry toast rather than
            // the empty view. Any other first element makes every element, including the first, a
            // row.
            if (!jsonArray.getJSONObject(0).optString("status").equals("none")){
                for (int i =0;i<jsonArray.length();i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // optString and optInt return "" and 0 for missing fields, so an incomplete
                    // entry is still added. The constructor takes cek_notif before stok, which is
                    // the reverse of the JSON read order.
                    chat_list.add(new list_chat_barang(jsonObject.optString("nama_barang"),jsonObject.optString("id_barang"),jsonObject.optString("url_gambar_barang"),jsonObject.optInt("cek_notif"),jsonObject.optInt("stok_barang")));
                }
                Recycler_Chat_Barang recycler_chat_barang = new Recycler_Chat_Barang(this,chat_list);
                layoutManager = new LinearLayoutManager(this);
                rvView.setLayoutManager(layoutManager);
                rvView.setHasFixedSize(true);
                rvView.setAdapter(recycler_chat_barang);

            } else {
                // The RecyclerView is never given an adapter on this path, so only the empty view
                // shows.
                no_data.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            Toasty.warning(this,"Silahkan ulangi kembali",Toasty.LENGTH_LONG).show();
        }
    }

    /**
     * Nothing happens on timeout: the spinner stays visible and neither the list nor the empty
     * view appears.
     */
    @Override
    public void onTimeOut() {

    }

    /**
     * Holds one entry of the "data" array with the values addData reads, and the adapter reads
     * them back through the getters. As a non-static inner class, each instance keeps a reference
     * to the activity.
     */
    public class list_chat_barang {
        private String nama_barang,id_barang,url_gambar_barang;
        int stok,cek_notif;

        list_chat_barang(String nama_barang, String id_barang, String url_gambar_barang,int cek_notif, int stok) {
            this.nama_barang = nama_barang;
            this.id_barang = id_barang;
            this.url_gambar_barang = url_gambar_barang;
            this.cek_notif = cek_notif;
            this.stok = stok;
        }

        public String getNama_barang() {
            return nama_barang;
        }

        public void setNama_barang(String nama_barang) {
            this.nama_barang = nama_barang;
        }

        public String getId_barang() {
            return id_barang;
        }

        public void setId_barang(String id_barang) {
            this.id_barang = id_barang;
        }

        public String getUrl_gambar_barang() {
            return url_gambar_barang;
        }

        public void setUrl_gambar_barang(String url_gambar_barang) {
            this.url_gambar_barang = url_gambar_barang;
        }

        public int getStok() {
            return stok;
        }

        public void setStok(int stok) {
            this.stok = stok;
        }

        public int getCek_notif() {
            return cek_notif;
        }

        public void setCek_notif(int cek_notif) {
            this.cek_notif = cek_notif;
        }
    }

}
