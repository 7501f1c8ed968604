/*
 * Holds the values of one transaction as mutable strings plus a list of ObjectDataTransaksi items,
 * filled in through setters after construction. The payment number is the only value the
 * constructor takes, and the getters return whatever was last set, or null for anything never set.
 */
package co.drabenia.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.PRINTING;

import java.util.ArrayList;

public class DataPrinting {

    /**
     * All eight fields are package-private text; amounts such as total_bayar are kept as given and
     * never parsed or validated here.
     */
    String tanggal_transaksi, text_membership, total_bayar, total_produk, total_ongkir,voucher,
            kode_unik,nomor_pembayaran;

    public String getVoucher() {
        return voucher;
    }

    public void setVoucher(String voucher) {
        this.voucher = voucher;
    }

    ArrayList<ObjectDataTransaksi> objectDataTransaksis;

    /**
     * The payment number has no setter, so outside this package it is fixed once the object is
     * built.
     */
    public DataPrinting(String nomor_pembayaran) {
        this.nomor_pembayaran = nomor_pembayaran;
    }

    public String getNomor_pembayaran() {
        return nomor_pembayaran;
    }


    public String getTanggal_transaksi() {
        return tanggal_transaksi;
    }

    public void setTanggal_transaksi(String tanggal_transaksi) {
        this.tanggal_transaksi = tanggal_transaksi;
    }

    public String getText_membership() {
        return text_membership;
    }

    public void setText_membership(String text_membership) {
        this.text_membership = text_membership;
    }

    public String getTotal_bayar() {
        return total_bayar;
    }

    public void setTotal_bayar(String total_bayar) {
        this.total_bayar = total_bayar;
    }

    public String getTotal_produk() {
        return total_produk;
    }

    public void setTotal_produk(String total_produk) {
        this.total_produk = total_produk;
    }

    public String getTotal_ongkir() {
        return total_ongkir;
    }

    public void setTotal_ongkir(String total_ongkir) {
        this.total_ongkir = total_ongkir;
    }

    public String getKode_unik() {
        return kode_unik;
    }

    public void setKode_unik(String kode_unik) {
        this.kode_unik = kode_unik;
    }

    public ArrayList<ObjectDataTransaksi> getObjectDataTransaksis() {
        return objectDataTransaksis;
    }

    /**
     * Keeps a reference to the caller's list, not a copy, so later changes to it show through the
     * getter.
     */
    public void setObjectDataTransaksis(ArrayList<ObjectDataTransaksi> objectDataTransaksis) {
        this.objectDataTransaksis = objectDataTransaksis;
    }
}
