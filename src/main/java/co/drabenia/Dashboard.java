/*
 * A launcher screen of four buttons that each start another screen. Two of the buttons also pass
 * the text typed in the payment-number field as the "nomor_pembayaran" extra. The field's text is
 * read at the moment of the tap, so whatever is typed last is what gets sent.
 */
package co.drabenia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import co.drabenia.AKUN.CHAT.SemuaChatActivity;
import co.drabenia.AKUN.OVERRIDE.OverrideTopUpActivity;
import co.drabenia.AKUN.OVERRIDE.OverrideTransaksi;
import co.drabenia.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.DetailTransaksiActivity;

/**
 * The launcher: opens the chats, the top-up payment page, and a payment number's payment page or
 * transaction screen. The payment finish page returns here.
 */
public class Dashboard extends AppCompatActivity {

    private EditText edit_nomor_pembayaran;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        edit_nomor_pembayaran = findViewById(R.id.edit_nomor_pembayaran);

        findViewById(R.id.btn_semua_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Dashboard.this, SemuaChatActivity.class));
            }
        });
        findViewById(R.id.btn_topup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Dashboard.this, OverrideTopUpActivity.class));
            }
        });
        findViewById(R.id.btn_bayar_transaksi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bukaTransaksi(OverrideTransaksi.class);
            }
        });
        findViewById(R.id.btn_detail_transaksi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bukaTransaksi(DetailTransaksiActivity.class);
            }
        });
    }

    /**
     * Both transaction buttons use this helper, so each of their screens receives the extra under
     * the same key.
     */
    private void bukaTransaksi(Class<?> screen) {
        Intent intent = new Intent(this, screen);
        // Passed exactly as typed, without trimming or checks; an empty field sends "".
        intent.putExtra("nomor_pembayaran", edit_nomor_pembayaran.getText().toString());
        startActivity(intent);
    }
}
