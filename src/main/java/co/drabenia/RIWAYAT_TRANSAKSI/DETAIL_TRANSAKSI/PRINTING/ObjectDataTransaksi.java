/*
 * Holds one product line for a printed receipt: its name, its quantity as text and its price, plus
 * an optional note, resi, varian and AutoDetectPrint reference set afterwards. The note and resi
 * getters replace missing values with a dash, so a receipt never prints them blank.
 */
package co.drabenia.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.PRINTING;

public class ObjectDataTransaksi {
  String nama_produk, jumlah_produk, note, resi, varian;
  Integer harga_produk;
  AutoDetectPrint autoDetectPrint;

  public AutoDetectPrint getAutoDetectPrint() {
    return autoDetectPrint;
  }

  public void setAutoDetectPrint(AutoDetectPrint autoDetectPrint) {
    this.autoDetectPrint = autoDetectPrint;
  }

  public ObjectDataTransaksi(String nama_produk, String jumlah_produk, Integer harga_produk) {
    this.nama_produk = nama_produk;
    this.jumlah_produk = jumlah_produk;
    this.harga_produk = harga_produk;
  }

  public String getNama_produk() {
    return nama_produk;
  }

  public String getJumlah_produk() {
    return jumlah_produk;
  }

  public Integer getHarga_produk() {
    return harga_produk;
  }


  /**
   * A null value, the literal text "null" and the empty string all come back as "-". getResi
   * applies the same rule.
   */
  public String getNote() {
    if (note == null || note.equals("null") || note.equals("")) {
      return "-";
    } else return note;
  }

  public void setNote(String note) {
    this.note = note;
  }

  public String getResi() {
    if (resi == null || resi.equals("null") || resi.equals("")) {
      return "-";
    } else return resi;
  }

  public void setResi(String resi) {
    this.resi = resi;
  }

  public String getVarian() {
    return varian;
  }

  public void setVarian(String varian) {
    this.varian = varian;
  }
}
