/*
 * Declares four plain enum constants with no fields, constructors or methods.
 */
package co.drabenia.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.PRINTING;

public enum AutoDetectPrint {

    PLN, PULSA, VOUCHER, STANDART
}
