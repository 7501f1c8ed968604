/*
 * Describes one block of a receipt template. A block has a TemplateTipe kind, optional text and
 * title, and formatting settings. Any setting left unset keeps its default: left alignment, normal
 * font size, no bold, no underline and pilihan_opsi of 3. Every setting can be replaced through
 * its setter after construction.
 */
package co.drabenia.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.PRINTING;

public class TemplateStruk {
    private TemplateTipe tipe_struk;
    private String text;
    /**
     * Alignment and font size are stored as free strings. The setters store any value unchecked,
     * so readers must cope with values other than these defaults.
     */
    private String alignments = "left";
    private String font_size = "normal";
    private boolean bold = false;
    private boolean underline = false;
    /**
     * Every block starts with 3 here unless setPilihan_opsi replaces it.
     */
    private Integer pilihan_opsi = 3;
    private String judul;


    public TemplateStruk(TemplateTipe tipe_struk, String text) {
        this.tipe_struk = tipe_struk;
        this.text = text;
    }

    /**
     * For blocks without text, this constructor leaves text and judul null.
     */
    public TemplateStruk(TemplateTipe tipe_struk) {
        this.tipe_struk = tipe_struk;
    }

    public TemplateTipe getTipe_struk() {
        return tipe_struk;
    }

    /**
     * Returns the enum constant's name, for example "GARIS_DATAR". It throws NullPointerException
     * if tipe_struk was set to null.
     */
    public String getNamaTipeStruk() {
        return tipe_struk.toString();
    }

    public void setTipe_struk(TemplateTipe tipe_struk) {
        this.tipe_struk = tipe_struk;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAlignments() {
        return alignments;
    }

    public void setAlignments(String alignments) {
        this.alignments = alignments;
    }

    public String getFont_size() {
        return font_size;
    }

    public void setFont_size(String font_size) {
        this.font_size = font_size;
    }

    public boolean getBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean getUnderline() {
        return underline;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public Integer getPilihan_opsi() {
        return pilihan_opsi;
    }

    public void setPilihan_opsi(Integer pilihan_opsi) {
        this.pilihan_opsi = pilihan_opsi;
    }

    public String getJudul() {
        return judul;
    }

    public void setJudul(String judul) {
        this.judul = judul;
    }
}
