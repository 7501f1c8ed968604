/*
 * Holds one product line of a transaction, read once from a JSON object into fields that the
 * getters return; only the total price can be changed afterwards.
 */
package co.drabenia.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI;

import org.json.JSONObject;

/**
 * One product of a cart, as detail_transaksi.php gives it.
 */
public class list_produk {
    private String nama_barang, catatan, varian;
    private int jumlah;
    private Integer total_harga, keuntungan_reseller;

    /**
     * Missing keys do not throw: optString gives an empty string and optInt gives 0, so
     * total_harga and keuntungan_reseller start as non-null Integers, though setTotal_harga can
     * still store null.
     */
    public list_produk(JSONObject produk) {
        nama_barang = produk.optString("nama_barang");
        jumlah = produk.optInt("jumlah");
        total_harga = produk.optInt("total_harga");
        catatan = produk.optString("catatan");
        varian = produk.optString("varian");
        keuntungan_reseller = produk.optInt("keuntungan_reseller");
    }

    public String getNama_barang() {
        return nama_barang;
    }

    public int getJumlah() {
        return jumlah;
    }

    public Integer getTotal_harga() {
        return total_harga;
    }

    public void setTotal_harga(Integer total_harga) {
        this.total_harga = total_harga;
    }

    public String getCatatan() {
        return catatan;
    }

    public String getVarian() {
        return varian;
    }

    public Integer getKeuntungan_reseller() {
        return keuntungan_reseller;
    }
}
