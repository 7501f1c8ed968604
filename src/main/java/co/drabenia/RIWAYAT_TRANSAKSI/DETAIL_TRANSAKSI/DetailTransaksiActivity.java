/*
 * Loads one transaction by POSTing its payment number to detail_transaksi.php behind a progress
 * dialog. onTaskCompleted keeps the answer in detail, lists each product line with its quantity
 * and rupiah total, and enables the print button. The button only works on that kept answer: each
 * tap builds a fresh TransaksiClass from it and passes that to DialogSetHargaPrint. When the
 * prices are set, the dialog calls onEditPrintFinish, which adds up the totals and hands a
 * DataPrinting to DialogPrintStruk. The button is enabled only after detail has been stored.
 */
package co.drabenia.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import co.drabenia.AsyncTaskCompleteListener;
import co.drabenia.GueUtils;
import co.drabenia.HttpRequesterNew;
import co.drabenia.R;
import co.drabenia.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.PRINTING.DataPrinting;
import co.drabenia.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.PRINTING.DialogPrintStruk;
import co.drabenia.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.PRINTING.DialogSetHargaPrint;
import co.drabenia.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.PRINTING.ObjectDataTransaksi;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The detail of the transaction with the "nomor_pembayaran" extra, and its receipt: "Cetak struk"
 * sets the receipt's prices, then prints it.
 */
public class DetailTransaksiActivity extends AppCompatActivity implements AsyncTaskCompleteListener, OnEditPrintFinish {

    private TextView txt_detail_transaksi;
    private Button btn_cetak_struk;
    /**
     * The answer of detail_transaksi.php. Each print starts from it, since setting the prices
     * changes the TransaksiClass that it is handed.
     */
    private JSONObject detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_transaksi);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Detail Transaksi");

        txt_detail_transaksi = findViewById(R.id.txt_detail_transaksi);
        btn_cetak_struk = findViewById(R.id.btn_cetak_struk);
        // A new TransaksiClass is built on every tap, so prices edited for an earlier print never
        // carry over. The transaction is given to the dialog before show(), and setViewEdit is
        // called after it.
        btn_cetak_struk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogSetHargaPrint dialogSetHargaPrint = new DialogSetHargaPrint(DetailTransaksiActivity.this);
                dialogSetHargaPrint.setTransaksiClass(new TransaksiClass(detail));
                dialogSetHargaPrint.show();
                dialogSetHargaPrint.setViewEdit();
                dialogSetHargaPrint.setOnEditPrintFinish(DetailTransaksiActivity.this);
            }
        });

        HashMap<String, String> data = new HashMap<>();
        data.put("url", getString(R.string.endpoint) + "riwayat_transaksi/detail_transaksi.php");
        data.put("nomor_pembayaran", getIntent().getStringExtra("nomor_pembayaran"));
        // The true flag keeps the progress dialog up until the answer or the failure arrives.
        new HttpRequesterNew(this, data, 1, this, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTaskCompleted(String result, int code) {
        // False covers both an answer that is not JSON and a "status" other than "ok"; the button
        // then stays as it was.
        if (!GueUtils.cekStatusRespon(result)) {
            Toasty.warning(this, "Transaksi tidak ditemukan", Toasty.LENGTH_LONG).show();
            return;
        }
        try {
            // This cannot fail, since cekStatusRespon has already parsed the same string; the
            // catch exists only for the checked exception.
            detail = new JSONObject(result);
        } catch (JSONException e) {
            return;
        }
        TransaksiClass transaksiClass = new TransaksiClass(detail);
        // The header is "#" plus the payment number, then the date on the next line.
        StringBuilder teks = new StringBuilder("#" + transaksiClass.getNomor_pembayaran() + "\n" + transaksiClass.getTanggal_transaksi());
        for (list_keranjang keranjang : transaksiClass.getList_keranjang()) {
            for (list_produk produk : keranjang.getProdukArrayList()) {
                // One line per product across all carts; for example, quantity 2, name "Kopi" and
                // total 55000 give "2 x Kopi  Rp55.000".
                teks.append("\n").append(produk.getJumlah()).append(" x ").append(produk.getNama_barang())
                        .append("  ").append(GueUtils.getAngkaHarga(String.valueOf(produk.getTotal_harga())));
            }
        }
        txt_detail_transaksi.setText(teks);
        btn_cetak_struk.setEnabled(true);
    }

    /**
     * HttpRequesterNew has already closed the progress dialog; nothing else happens, and the print
     * button stays disabled.
     */
    @Override
    public void onTimeOut() {

    }

    /**
     * Prints the receipt of the transaction as its prices were set, with its totals worked out
     * again from them.
     */
    @Override
    public void onEditPrintFinish(TransaksiClass transaksiClass) {
        DataPrinting dataPrinting = new DataPrinting(transaksiClass.getNomor_pembayaran());
        ArrayList<ObjectDataTransaksi> objectDataTransaksis = new ArrayList<>();
        // Shipping is added once per cart, and product totals once per product. The sums are int,
        // so they are limited to int range.
        int total_produk = 0, total_ongkir = 0;
        for (list_keranjang keranjang : transaksiClass.getList_keranjang()) {
            total_ongkir += keranjang.getOngkir();
            for (list_produk produk : keranjang.getProdukArrayList()) {
                total_produk += produk.getTotal_harga();
                ObjectDataTransaksi objectDataTransaksi = new ObjectDataTransaksi(produk.getNama_barang(), String.valueOf(produk.getJumlah()), produk.getTotal_harga());
                objectDataTransaksi.setNote(produk.getCatatan());
                objectDataTransaksi.setVarian(produk.getVarian());
                // Each product row carries its own cart's resi, so products from the same cart
                // repeat it.
                objectDataTransaksi.setResi(keranjang.getResi());
                objectDataTransaksis.add(objectDataTransaksi);
            }
        }
        dataPrinting.setObjectDataTransaksis(objectDataTransaksis);
        dataPrinting.setTanggal_transaksi(transaksiClass.getTanggal_transaksi());
        dataPrinting.setText_membership(transaksiClass.getText_membership());
        dataPrinting.setTotal_produk(GueUtils.getAngkaHarga(String.valueOf(total_produk)));
        dataPrinting.setTotal_ongkir(GueUtils.getAngkaHarga(String.valueOf(total_ongkir)));
        dataPrinting.setKode_unik(GueUtils.getAngkaHarga(String.valueOf(transaksiClass.getKode_unik())));
        // The voucher is shown as a deduction: 5000 gives "-Rp5.000".
        dataPrinting.setVoucher("-" + GueUtils.getAngkaHarga(String.valueOf(transaksiClass.getVoucher())));
        // Example: carts with shipping of 10000 and 15000, products totalling 55000 and 20000,
        // kode_unik 123 and voucher 5000 give 95123, shown as "Rp95.123".
        dataPrinting.setTotal_bayar(GueUtils.getAngkaHarga(String.valueOf(total_produk + total_ongkir + transaksiClass.getKode_unik() - transaksiClass.getVoucher())));

        DialogPrintStruk dialogPrintStruk = new DialogPrintStruk(this);
        // Order: the data is set first, then the dialog is shown, then printing starts.
        dialogPrintStruk.setDataPrinting(this, dataPrinting);
        dialogPrintStruk.show();
        dialogPrintStruk.startPrinting();
    }
}
