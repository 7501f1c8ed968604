/*
 * Builds its content in code, as one padded TextView with no layout file, showing a fixed message
 * around the payment number received as an extra.
 */
package co.drabenia.KONFIRMASI;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows that the transaction with the "nomor_pembayaran" extra was made and awaits payment.
 */
public class Transaksi_Dibuat extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Transaksi Dibuat");
        TextView info = new TextView(this);
        info.setPadding(40, 40, 40, 40);
        // When the extra is absent, getStringExtra gives null, and the text reads "Transaksi #null
        // ...".
        info.setText("Transaksi #" + getIntent().getStringExtra("nomor_pembayaran") + " telah dibuat dan menunggu pembayaran.");
        setContentView(info);
    }
}
