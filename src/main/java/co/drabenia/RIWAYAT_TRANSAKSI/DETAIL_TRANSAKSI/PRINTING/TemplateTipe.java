/*
 * Lists the seven kinds of block that a receipt template can contain.
 */
package co.drabenia.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.PRINTING;

public enum TemplateTipe {
    TEKS_BEBAS, JUDUL_DAN_TEKS, GAMBAR, QR_CODE,TRANSAKSI,GARIS_DATAR,BARIS_BARU
}
