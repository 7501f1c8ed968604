/*
 * Names a receipt template and holds its ordered list of TemplateStruk blocks and its id. toString
 * returns only the name, so anything that displays this object through toString shows the
 * template's name.
 */
package co.drabenia.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.PRINTING;

import java.util.ArrayList;

public class StrukTemplateFinal {
    String nama_template,id_template;
    ArrayList<TemplateStruk> templateStruks;

    /**
     * This constructor leaves templateStruks and id_template null, so callers must set the blocks
     * before reading them.
     */
    public StrukTemplateFinal(String nama_template) {
        this.nama_template = nama_template;
    }


    public ArrayList<TemplateStruk> getTemplateStruks() {
        return templateStruks;
    }

    public void setTemplateStruks(ArrayList<TemplateStruk> templateStruks) {
        this.templateStruks = templateStruks;
    }

    public String getNama_template() {
        return nama_template;
    }

    public void setNama_template(String nama_template) {
        this.nama_template = nama_template;
    }

    @Override
    public String toString() {
        return nama_template;
    }

    public StrukTemplateFinal(String nama_template, ArrayList<TemplateStruk> templateStruks, String id_template) {
        this.templateStruks = templateStruks;
        this.nama_template = nama_template;
        this.id_template = id_template;
    }

    public String getIdTemplate() {
        return id_template;
    }
}
