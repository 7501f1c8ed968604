/*
 * The top-up variant of the override screen. On creation it requests the override top-up endpoint
 * with code 1. The base class loads or renders the response, and this class also opens
 * DialogKonfirmasiTopup when the status is "amount_to_low". The cancel menu item, after the user
 * confirms, sends a code 2 request to set_topup, and a successful response clears the local hold
 * flag and closes the screen.
 */
package co.drabenia.AKUN.OVERRIDE;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;

import co.drabenia.DialogKonfirmasiTopup;
import co.drabenia.GueUtils;
import co.drabenia.HttpRequesterNew;
import co.drabenia.R;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;

import org.json.JSONObject;

public class OverrideTopUpActivity extends OverrideActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super sets up the WebView before the request starts, so the response always has a
        // WebView to go into.
        super.onCreate(savedInstanceState);
        HashMap<String,String> data = new HashMap<>();
        data.put("url",getString(R.string.endpoint) + "akun/saldo/override_topup.php");
        new HttpRequesterNew(this,data,1,this,true);
    }

    @Override
    public void onTaskCompleted(String result, int code) {
        // The base class handles the page first. A status-only body has no "url", so it is also
        // rendered as HTML before the dialog opens.
        super.onTaskCompleted(result, code);
        if (code == 1) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("status")){
                    if (jsonObject.optString("status").equals("amount_to_low")){
                        // The dialog title is "Topup " followed by the name from
                        // GueUtils.getNamaSaldo.
                        new DialogKonfirmasiTopup().display(getSupportFragmentManager(), "Topup " + GueUtils.getNamaSaldo(OverrideTopUpActivity.this));
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        } else if (code == 2) {
            // Code 2 is the cancel request. The local "topup_hold" flag is cleared and the screen
            // closes only when the response reports success; otherwise both stay.
            if (GueUtils.cekStatusRespon(result)) {
                SharedPreferences.Editor editor = getSharedPreferences("settings",Context.MODE_PRIVATE).edit();
                editor.putBoolean("topup_hold", false);
                editor.apply();
                Toasty.success(this,"Topup telah dibatalkan",Toasty.LENGTH_LONG).show();
                finish();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_overide,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the cancel item opens the dialog. Home falls through to super, which applies
        // OverrideActivity's back rule.
        if (id == R.id.menu_cancel_override){
            new AlertDialog.Builder(this)
                    .setMessage("Pastikan anda belum melakukan transaksi apapun pada sesi topup ini.\n\nApakah anda yakin ingin membatalkan topup ini?")
                    .setPositiveButton("Batalkan topup", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelOverrideTopup();
                        }
                    })
                    .setNegativeButton("Kembali",null)
                    .setCancelable(false)
                    .show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Request code 2 routes the response to the cancel branch of onTaskCompleted. The progress
     * dialog is shown after the request has started.
     */
    private void cancelOverrideTopup(){
        HashMap<String,String> data = new HashMap<>();
        data.put("url",getString(R.string.endpoint) + "akun/saldo/set_topup.php");
        new HttpRequesterNew(this,data,2,this);
        GueUtils.showSimpleProgressDialog(this,"Tunggu sebentar...","Membatalkan topup",false);
    }

}
