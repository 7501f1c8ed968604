package co.drabenia.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI;

/**
 * Receives the transaction once DialogSetHargaPrint has applied the receipt's prices.
 */
public interface OnEditPrintFinish {

    void onEditPrintFinish(TransaksiClass transaksiClass);
}
