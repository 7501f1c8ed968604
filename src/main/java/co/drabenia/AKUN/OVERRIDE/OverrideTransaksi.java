/*
 * The transaction variant of the override screen. When the intent carries "nomor_pembayaran", it
 * posts that number to the override transaction endpoint with code 1. Without the extra, no
 * request is made and the WebView stays empty. The base class shows the returned page. A status of
 * "amount_to_low" also opens Transaksi_Dibuat for the same number with "dari" set to "detail".
 */
package co.drabenia.AKUN.OVERRIDE;

import android.content.Intent;
import android.os.Bundle;

import co.drabenia.HttpRequesterNew;
import co.drabenia.KONFIRMASI.Transaksi_Dibuat;
import co.drabenia.R;

import java.util.HashMap;

import org.json.JSONObject;

public class OverrideTransaksi extends OverrideActivity {

    String nomor_pembayaran;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getStringExtra("nomor_pembayaran") != null) {
            nomor_pembayaran = getIntent().getStringExtra("nomor_pembayaran");
            HashMap<String,String> data = new HashMap<>();
            data.put("nomor_pembayaran", nomor_pembayaran);
            data.put("url", getString(R.string.endpoint) + "transaksi/override_transaksi.php");
            new HttpRequesterNew(this,data,1,this,true);
        }
    }

    @Override
    public void onTaskCompleted(String result, int code) {
        // The base class renders a status-only body as HTML before the status check below.
        super.onTaskCompleted(result, code);
        if (code == 1) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("status")){
                    if (jsonObject.optString("status").equals("amount_to_low")){
                        Intent intent = new Intent(OverrideTransaksi.this,Transaksi_Dibuat.class);
                        intent.putExtra("nomor_pembayaran",nomor_pembayaran);
                        intent.putExtra("dari","detail");
                        // This screen is not finished, so it stays below Transaksi_Dibuat in the
                        // back stack.
                        startActivity(intent);
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
