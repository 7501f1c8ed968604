/*
 * Reads one detail_transaksi.php answer using optX calls, so a missing field becomes "" or 0
 * instead of throwing. It builds one list_keranjang for each entry in "keranjang". The getter
 * returns the list itself, so callers read and change the same carts.
 */
package co.drabenia.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A transaction as detail_transaksi.php gives it, with its carts.
 */
public class TransaksiClass {
    private String nomor_pembayaran, tanggal_transaksi, text_membership;
    private int kode_unik, voucher;
    private ArrayList<list_keranjang> list_keranjang = new ArrayList<>();

    public TransaksiClass(JSONObject transaksi) {
        nomor_pembayaran = transaksi.optString("nomor_pembayaran");
        tanggal_transaksi = transaksi.optString("tanggal_transaksi");
        text_membership = transaksi.optString("text_membership");
        // optInt also accepts a number sent as a string; an absent or non-numeric value gives 0.
        kode_unik = transaksi.optInt("kode_unik");
        voucher = transaksi.optInt("voucher");
        // A missing or non-array "keranjang" gives null, and the loop guard then leaves the list
        // empty.
        JSONArray keranjang = transaksi.optJSONArray("keranjang");
        for (int i = 0; keranjang != null && i < keranjang.length(); i++) {
            list_keranjang.add(new list_keranjang(keranjang.optJSONObject(i)));
        }
    }

    public String getNomor_pembayaran() {
        return nomor_pembayaran;
    }

    public String getTanggal_transaksi() {
        return tanggal_transaksi;
    }

    public String getText_membership() {
        return text_membership;
    }

    public int getKode_unik() {
        return kode_unik;
    }

    public int getVoucher() {
        return voucher;
    }

    public ArrayList<list_keranjang> getList_keranjang() {
        return list_keranjang;
    }
}
