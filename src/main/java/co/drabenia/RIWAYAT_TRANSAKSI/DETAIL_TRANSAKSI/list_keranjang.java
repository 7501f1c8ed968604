/*
 * One cart parsed with optX defaults: ongkir 0 and resi "" when absent. It also builds one
 * list_produk for each entry in "produk".
 */
package co.drabenia.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One cart of a transaction: its shipping cost, its resi and its products.
 */
public class list_keranjang {
    private int ongkir;
    private String resi;
    private ArrayList<list_produk> produkArrayList = new ArrayList<>();

    public list_keranjang(JSONObject keranjang) {
        ongkir = keranjang.optInt("ongkir");
        resi = keranjang.optString("resi");
        // When "produk" is absent or not an array, the guard in the loop leaves the product list
        // empty rather than throwing.
        JSONArray produk = keranjang.optJSONArray("produk");
        for (int i = 0; produk != null && i < produk.length(); i++) {
            produkArrayList.add(new list_produk(produk.optJSONObject(i)));
        }
    }

    public int getOngkir() {
        return ongkir;
    }

    public String getResi() {
        return resi;
    }

    public ArrayList<list_produk> getProdukArrayList() {
        return produkArrayList;
    }
}
