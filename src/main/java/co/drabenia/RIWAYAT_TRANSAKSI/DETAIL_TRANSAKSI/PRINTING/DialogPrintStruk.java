/*
 * Turns a transaction into a receipt image and opens it in an image viewer, with this progress
 * dialog showing each step's message. Callers call setDataPrinting and then startPrinting. The
 * chain then runs through callbacks: the icon request (key 1) leads to the template request (key
 * 2). The template reply is parsed into list_setting, and each transaction is tagged with a
 * detected product type. step1Detect picks a template index, step2DownloadImage fetches that
 * template's images in the background, and step3BuildImage draws the receipt, saves it as a JPEG
 * in the external cache and starts ImageViewerActivity. The steps pass state through fields rather
 * than arguments, and each failure path shown ends in dismiss().
 */
package co.drabenia.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.PRINTING;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.webkit.URLUtil;

import co.drabenia.AKUN.CHAT.ImageViewerActivity;
import co.drabenia.AsyncTaskCompleteListener;
import co.drabenia.GueUtils;
import co.drabenia.HttpRequesterNew;
import co.drabenia.R;
import co.drabenia.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.DRAWRECEIPT.ReceiptBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import static co.drabenia.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.PRINTING.TemplateTipe.BARIS_BARU;
import static co.drabenia.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.PRINTING.TemplateTipe.GAMBAR;
import static co.drabenia.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.PRINTING.TemplateTipe.GARIS_DATAR;
import static co.drabenia.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.PRINTING.TemplateTipe.JUDUL_DAN_TEKS;
import static co.drabenia.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.PRINTING.TemplateTipe.QR_CODE;
import static co.drabenia.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.PRINTING.TemplateTipe.TEKS_BEBAS;
import static co.drabenia.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.PRINTING.TemplateTipe.TRANSAKSI;

/**
 * Acts as both the visible progress dialog and the listener that receives the two HTTP replies;
 * the same instance drives the whole chain, so its fields must not be reused across concurrent
 * prints.
 */
public class DialogPrintStruk extends ProgressDialog implements AsyncTaskCompleteListener {
    /**
     * Set by setDataPrinting; used for string resources, the cache directory and starting the
     * viewer, so it must be set before startPrinting.
     */
    Activity activity;
    DataPrinting dataPrinting;
    /**
     * Index 0 always holds the "Auto detect" placeholder, so real templates start at index 1 and
     * position_selected indexes straight into this list.
     */
    ArrayList<StrukTemplateFinal> list_setting;
    /**
     * Chosen by step1Detect as 1 to 4, then read by step2DownloadImage and step3BuildImage, which
     * must see the same template.
     */
    int position_selected;
    /**
     * Filled from the icon reply; a GAMBAR entry whose text is exactly "icon" downloads from this
     * URL instead of its own judul.
     */
    String url_icon = null;
    /**
     * Holds one bitmap per GAMBAR or QR_CODE entry, in template order; step3BuildImage consumes
     * them in that same order through img_position.
     */
    ArrayList<Bitmap> list_of_bitmaps;

    public DialogPrintStruk(Context context) {
        super(context);
    }

    @Override
    public void onTaskCompleted(String response, int key) {
        switch (key) {
            case 1: {
                try {
                    JSONObject obj = new JSONObject(response);
                    // Without a "url" field the template is never requested and the dialog is
                    // dismissed.
                    if (obj.has("url")) {
                        url_icon = obj.optString("url");
                        getTemplate();
                    } else {
                        dismiss();
                    }
                } catch (Exception e) {
                    dismiss();
                }
            }
            break;
            case 2: {
                try {
                    // Rebuilt on every template reply so the placeholder is always at index 0 and
                    // olahData appends the parsed templates after it.
                    list_setting = new ArrayList<>();
                    list_setting.add(new StrukTemplateFinal("Auto detect"));
                    olahData(response);
                    // Index 0 is the "Auto detect" placeholder, so more than four entries means
                    // templates 1 to 4 exist for step1Detect to pick. With fewer, the chain stops
                    // here and the dialog is dismissed.
                    if (list_setting.size() > 4) {
                        for(int i = 0; i<dataPrinting.getObjectDataTransaksis().size(); i++){
                            // Names are upper-cased first because getTipeAutoDetect matches
                            // upper-case keywords; for example, "Token pln 20rb" becomes "TOKEN
                            // PLN 20RB" and is tagged PLN.
                            dataPrinting.getObjectDataTransaksis().get(i).setAutoDetectPrint(getTipeAutoDetect(dataPrinting.getObjectDataTransaksis().get(i).getNama_produk().toUpperCase()));

                        }
                        step1Detect();
                    } else {
                        dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismiss();
                }
            }
        }
    }

    // template index: 1 standard, 2 PLN, 3 pulsa, 4 voucher
    private void step1Detect(){
        // Only a single-item order uses its detected type; for example, one item tagged PULSA
        // selects template 3.
        if(dataPrinting.getObjectDataTransaksis().size() == 1){
            switch (dataPrinting.getObjectDataTransaksis().get(0).getAutoDetectPrint()){
                case PLN:{
                    position_selected = 2;
                }
                break;
                case PULSA:{
                    position_selected = 3;
                }
                break;
                case VOUCHER:{
                    position_selected = 4;
                }
                break;
                case STANDART:{
                    position_selected = 1;
                }
                break;
                default: {
                    position_selected = 1;
                }
            }
        }else{
            // Multi-item orders are forced back to STANDART and template 1, overwriting the tags
            // set in onTaskCompleted.
            for(int i = 0; i<dataPrinting.getObjectDataTransaksis().size(); i++){
                dataPrinting.getObjectDataTransaksis().get(i).setAutoDetectPrint(AutoDetectPrint.STANDART);
            }
            position_selected = 1;
        }
        step2DownloadImage();
    }

    /**
     * Splits a long value into two display parts, trying "/" first, then "=", then spaces; the
     * first two split only at the first occurrence. Example with spaces: "1234 5678 9012 3456
     * 7890" splits with limit 4 into "1234", "5678", "9012" and "3456 7890", which are joined as
     * "1234 5678" and "9012 3456 7890". Returns null when none of the separators is present; the
     * caller then prints the text whole.
     */
    private String[] getTeksSplit(String asli){
        String[] hasil = null;
        if(asli.contains("/")){
            hasil = asli.split("/", 2);
        }else if(asli.contains("=")){
            hasil = asli.split("=",2);
        }else if(asli.contains(" ")){
            String[] hold = asli.split(" ",4);
            if(hold.length == 4){
                hasil = new String[2];
                hasil[0] = hold[0]+" "+hold[1];
                hasil[1] = hold[2]+" "+hold[3];
            }else if(hold.length == 3){
                hasil = new String[2];
                hasil[0] = hold[0]+" "+hold[1];
                hasil[1] = hold[2];
            }else if(hold.length == 2){
                hasil = hold;
            }
        }
        return hasil;
    }

    /**
     * Walks the selected template's entries in order, and each entry type appends its own block to
     * the ReceiptBuilder. The result is written to a file and shown in the viewer.
     */
    private void step3BuildImage(){
        setMessage("Memproses gambar...");
        TemplateStruk tempStruk;
        ReceiptBuilder mReceiptBuilder = new ReceiptBuilder(1080);
        mReceiptBuilder.setMargin(60, 50);
        try {
            mReceiptBuilder.setColor(Color.BLACK);
            // Advances once per image entry, so entry order must match the order
            // step2DownloadImage used when building the URL list.
            int img_position = 0;
            for (int i = 0; i < list_setting.get(position_selected).getTemplateStruks().size(); i++) {
                tempStruk = list_setting.get(position_selected).getTemplateStruks().get(i);
                // Text size is reset to 50 at the start of every entry, so an 80 from a "big"
                // TEKS_BEBAS entry does not carry into the next entry.
                mReceiptBuilder.setTextSize(50);
                if (tempStruk.getTipe_struk() == GAMBAR || tempStruk.getTipe_struk() == QR_CODE) {
                    // Images are centred, then alignment goes back to LEFT so the next entry
                    // starts left-aligned.
                    mReceiptBuilder.setAlign(Paint.Align.CENTER);
                    mReceiptBuilder.addImage(list_of_bitmaps.get(img_position));
                    mReceiptBuilder.setAlign(Paint.Align.LEFT);
                    mReceiptBuilder.addBlankSpace(10);
                    img_position++;
                } else if (tempStruk.getTipe_struk() == TEKS_BEBAS) {
                    mReceiptBuilder.setAlign(getAlignment(tempStruk.getAlignments()));
                    // Only the exact value "big" enlarges the text; any other font_size stays at
                    // 50.
                    if(tempStruk.getFont_size().equals("big")){
                        mReceiptBuilder.setTextSize(80);
                    }
                    mReceiptBuilder.addText(tempStruk.getText());
                    mReceiptBuilder.setAlign(Paint.Align.LEFT);
                } else if (tempStruk.getTipe_struk() == BARIS_BARU) {
                    mReceiptBuilder.addParagraph();
                } else if (tempStruk.getTipe_struk() == TRANSAKSI) {
                    mReceiptBuilder.addBlankSpace(5);
                    mReceiptBuilder.addLine();
                    mReceiptBuilder.addParagraph();
                    for (ObjectDataTransaksi item : dataPrinting.getObjectDataTransaksis()) {
                        String nama_produk = "";
                        // Long product names are cut to 25 characters plus "...", so a
                        // 30-character name prints as 28 characters.
                        if (item.getNama_produk().length() > 25) {
                            nama_produk = item.getNama_produk().substring(0, 25) + "...";
                        } else {
                            nama_produk = item.getNama_produk();
                        }

                        mReceiptBuilder.setAlign(Paint.Align.LEFT);

                        // The quantity prefix is added only when the quantity string is not
                        // exactly "1", for example "2 x Kopi Susu".
                        if (item.getJumlah_produk().equals("1")) {
                            mReceiptBuilder.addText(nama_produk, false);
                        } else {
                            mReceiptBuilder.addText(item.getJumlah_produk() + " x " + nama_produk, false);
                        }

                        mReceiptBuilder.setAlign(Paint.Align.RIGHT);
                        mReceiptBuilder.addText(GueUtils.getAngkaHarga(String.valueOf(item.getHarga_produk())));


                        mReceiptBuilder.setAlign(Paint.Align.LEFT);
                        // Empty notes and notes equal to "-" are skipped; notes of 32 or more
                        // characters are drawn at size 35, then the size goes back to 50.
                        if (!item.getNote().equals("") && !item.getNote().equals("-")) {
                            mReceiptBuilder.addParagraph();
                            if (item.getNote().length() < 32) {
                                mReceiptBuilder.addText("  + Note : " + item.getNote());
                            } else {
                                mReceiptBuilder.setTextSize(35);
                                mReceiptBuilder.addText("  + Note : " + item.getNote());
                                mReceiptBuilder.setTextSize(50);
                            }
                        }

                        if (!item.getVarian().equals("") && !item.getVarian().equals("-")) {
                            mReceiptBuilder.addParagraph();
                            if (item.getVarian().length() < 32) {
                                mReceiptBuilder.addText("  + Varian : " + item.getVarian());
                            } else {
                                // Long variants are drawn at size 38. If they hold several
                                // newline-separated lines, a heading is printed and then each line
                                // on its own paragraph; otherwise the variant prints inline.
                                mReceiptBuilder.setTextSize(38);

                                try {
                                    String[] varian = item.getVarian().split("\n");
                                    if (varian.length > 1) {
                                        mReceiptBuilder.addText(" + Varian : ", true);
                                        for (String v : varian) {
                                            mReceiptBuilder.addText(v);
                                            mReceiptBuilder.addParagraph();
                                        }
                                    } else {
                                        mReceiptBuilder.addText("  + Varian : " + item.getVarian());
                                    }
                                } catch (java.util.regex.PatternSyntaxException ignored) {

                                }


                                mReceiptBuilder.setTextSize(50);
                            }
                        }


                        // The serial (resi) line appears for every item in a multi-item order, and
                        // for a single item only if it was tagged STANDART. Single PLN, PULSA or
                        // VOUCHER items skip it in this block, and it is also skipped when empty
                        // or "-".
                        if((dataPrinting.getObjectDataTransaksis().size() > 1 || item.getAutoDetectPrint() == AutoDetectPrint.STANDART) && !item.getResi().equals("") && !item.getResi().equals("-")){
                            mReceiptBuilder.addParagraph();
                            mReceiptBuilder.addText("  + SN : "+item.getResi());
                        }
                        mReceiptBuilder.addParagraph();
                    }
                    mReceiptBuilder.addLine();
                    mReceiptBuilder.addParagraph();
                    mReceiptBuilder.addBlankSpace(10);
                    mReceiptBuilder.setAlign(Paint.Align.CENTER);
                    mReceiptBuilder.addText("    Sub total : ", false);
                    mReceiptBuilder.setAlign(Paint.Align.RIGHT);
                    mReceiptBuilder.addText(dataPrinting.getTotal_produk());
                    mReceiptBuilder.setAlign(Paint.Align.LEFT);
                    // Skipping is decided by comparing preformatted strings: shipping and
                    // unique-code rows are dropped only when the text is exactly "Rp0".
                    if (!dataPrinting.getTotal_ongkir().equals("Rp0")) {
                        mReceiptBuilder.addParagraph();
                        mReceiptBuilder.setAlign(Paint.Align.CENTER);
                        mReceiptBuilder.addText("    Total Ongkir : ", false);
                        mReceiptBuilder.setAlign(Paint.Align.RIGHT);
                        mReceiptBuilder.addText(dataPrinting.getTotal_ongkir());
                        mReceiptBuilder.setAlign(Paint.Align.LEFT);
                    }
                    if (!dataPrinting.getKode_unik().equals("Rp0")) {
                        mReceiptBuilder.addParagraph();
                        mReceiptBuilder.setAlign(Paint.Align.CENTER);
                        mReceiptBuilder.addText("    Kode Unik : ", false);
                        mReceiptBuilder.setAlign(Paint.Align.RIGHT);
                        mReceiptBuilder.addText(dataPrinting.getKode_unik());
                        mReceiptBuilder.setAlign(Paint.Align.LEFT);
                    }

                    // Membership text may hold several newline-separated lines; each one is drawn
                    // right-aligned on its own paragraph after the left "Membership : " label.
                    if (!dataPrinting.getText_membership().equals("")) {
                        mReceiptBuilder.addParagraph();
                        mReceiptBuilder.setAlign(Paint.Align.LEFT);
                        mReceiptBuilder.addText("Membership : ", false);
                        mReceiptBuilder.setAlign(Paint.Align.RIGHT);

                        try {
                            String[] membership = dataPrinting.getText_membership().split("\n");
                            for (String m : membership) {
                                mReceiptBuilder.addText(m);
                                mReceiptBuilder.setAlign(Paint.Align.RIGHT);
                                mReceiptBuilder.addParagraph();
                            }
                        } catch (java.util.regex.PatternSyntaxException ignored) {

                        }

                    }

                    // The voucher row is dropped only when the text is exactly "-Rp0", because the
                    // voucher is formatted as a negative amount.
                    if (!dataPrinting.getVoucher().equals("-Rp0")) {
                        mReceiptBuilder.addParagraph();
                        mReceiptBuilder.setAlign(Paint.Align.CENTER);
                        mReceiptBuilder.addText("    Voucher : ", false);
                        mReceiptBuilder.setAlign(Paint.Align.RIGHT);
                        mReceiptBuilder.addText(dataPrinting.getVoucher());
                        mReceiptBuilder.setAlign(Paint.Align.LEFT);
                    }

                    mReceiptBuilder.addParagraph();
                    mReceiptBuilder.addBlankSpace(5);
                    mReceiptBuilder.addLine();
                    mReceiptBuilder.addParagraph();
                    mReceiptBuilder.setAlign(Paint.Align.CENTER);
                    mReceiptBuilder.addText("Total : ", false);
                    mReceiptBuilder.setAlign(Paint.Align.RIGHT);
                    mReceiptBuilder.addText(dataPrinting.getTotal_bayar());
                    mReceiptBuilder.addParagraph();
                    mReceiptBuilder.addBlankSpace(5);
                    mReceiptBuilder.addLine();
                    mReceiptBuilder.setAlign(Paint.Align.LEFT);


                } else if (tempStruk.getTipe_struk() == JUDUL_DAN_TEKS) {
                    mReceiptBuilder.setAlign(Paint.Align.LEFT);
                    mReceiptBuilder.addText(tempStruk.getJudul(), false);
                    mReceiptBuilder.setAlign(Paint.Align.RIGHT);
                    // Chooses the right-hand value from the entry's opsi number through
                    // getOpsiText, falling back to the entry's own text.
                    String textSelected = getOpsiText(tempStruk.getText(), tempStruk.getPilihan_opsi());
                    // Only opsi 3 (resi) values longer than 20 characters that are not network
                    // URLs are split over two lines; for example, a 24-character token "1234 5678
                    // 9012 3456 7890" prints as "1234 5678" and "9012 3456 7890".
                    if (tempStruk.getPilihan_opsi() == 3 && textSelected.length() > 20 && !URLUtil.isNetworkUrl(textSelected)) {

                        String[] array_part = getTeksSplit(textSelected);
                        if (array_part != null && array_part.length == 2) {
                            mReceiptBuilder.addText(array_part[0]);
                            mReceiptBuilder.addParagraph();
                            mReceiptBuilder.addText(array_part[1]);
                        } else {
                            mReceiptBuilder.addText(textSelected);
                        }
                    } else {
                        mReceiptBuilder.addText(textSelected);
                    }
                    mReceiptBuilder.setAlign(Paint.Align.LEFT);
                } else if (tempStruk.getTipe_struk() == GARIS_DATAR) {
                    // Draws a divider with 5 units of blank space above and below it.
                    mReceiptBuilder.addBlankSpace(5);
                    mReceiptBuilder.addLine();
                    mReceiptBuilder.addBlankSpace(5);
                }
            }
            try {
                File cacheDir = activity.getExternalCacheDir();
                if (!cacheDir.exists()) {
                    cacheDir.mkdir();
                }

                // A random number names the file, so each print writes a new JPEG rather than
                // overwriting an earlier one; quality 100 keeps the printed text sharp.
                File file = new File(cacheDir, GueUtils.randomNumber()+".jpg");
                FileOutputStream out = new FileOutputStream(file);
                Bitmap receipt = mReceiptBuilder.build();
                receipt.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                // The bitmaps are no longer needed once the receipt is written, so they are
                // released before the viewer opens.
                list_of_bitmaps.clear();
                // The viewer receives the file path under "url", an invoice title "INV#" plus the
                // payment number, and the "isstruk" flag set to true.
                Intent intent = new Intent(activity, ImageViewerActivity.class);
                intent.putExtra("url", file.getPath());
                intent.putExtra("title", "INV#"+dataPrinting.getNomor_pembayaran());
                intent.putExtra("isstruk", true);
                activity.startActivity(intent);


            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached after a save, and also after a file error, in which case no viewer is
            // opened; either way the dialog closes.
            dismiss();

        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Only the exact values "left" and "right" are recognised; anything else, including "center"
     * and unknown values, centres the text.
     */
    private Paint.Align getAlignment(String alignment){
        if(alignment.equals("left")){
            return Paint.Align.LEFT;
        }else if(alignment.equals("right")){
            return Paint.Align.RIGHT;
        }else{
            return Paint.Align.CENTER;
        }
    }

    /**
     * Collects one download URL per GAMBAR or QR_CODE entry of the selected template, in template
     * order, then starts DownloadFilesTask. A GAMBAR entry uses url_icon when its text is "icon";
     * otherwise its judul is the image URL.
     */
    private void step2DownloadImage(){
        list_of_bitmaps = new ArrayList<>();
        list_of_bitmaps.clear();
        ArrayList<String> url_img = new ArrayList<>();
        for(TemplateStruk t: list_setting.get(position_selected).getTemplateStruks()){
            if(activity != null && t.getTipe_struk() == GAMBAR){
                url_img.add(t.getText().equals("icon") ? url_icon : t.getJudul());
            }else if(activity != null && t.getTipe_struk() == QR_CODE){
                // A QR code is fetched as an image from the QR service at 210x210, encoding the
                // text from getOpsiText, URL-encoded so that "#" and spaces reach the service.
                url_img.add(activity.getString(R.string.url_qr_code)+"?size=210x210&data="+URLEncoder.encode(getOpsiText(t.getText(), t.getPilihan_opsi())));
            }
        }
        // The download runs off the main thread; the chain continues in onPostExecute or ends in
        // onCancelled.
        new DownloadFilesTask().execute(url_img);
    }

    /**
     * Must be called before startPrinting, because every later step reads both fields.
     */
    public void setDataPrinting(Activity activity, DataPrinting dataPrinting){
        this.activity = activity;
        this.dataPrinting = dataPrinting;
    }

    /**
     * Entry point of the chain: it sends the icon request, and the reply arrives in
     * onTaskCompleted with key 1.
     */
    public void startPrinting(){
        setMessage("Mendownload icon...");
        HashMap<String, String> dataPost = new HashMap<>();
        // HttpRequesterNew takes the target address from the "url" entry of the map, built here
        // from the endpoint resource plus the icon path.
        dataPost.put("url", activity.getString(R.string.endpoint)+"riwayat_transaksi/get_icon.php");
        new HttpRequesterNew(activity, dataPost, 1, this);

    }

    /**
     * Called only after the icon reply has set url_icon; its reply arrives in onTaskCompleted with
     * key 2.
     */
    public void getTemplate(){
        setMessage("Mendownload template struk...");
        HashMap<String, String> dataPost = new HashMap<>();
        dataPost.put("url", activity.getString(R.string.url_template_struk));
        new HttpRequesterNew(activity, dataPost, 2, this);
    }

    @Override
    public void onTimeOut() {

    }

    /**
     * Expects a reply with status "ok" and a "data" array of objects carrying nama_template,
     * data_template (itself a JSON array in a string, parsed by parseObject) and id_template. Each
     * template is appended after the placeholder. On any other status, or a parse error, nothing
     * more is added, but entries appended before the error stay.
     */
    private boolean olahData(String responce){
        try{
            JSONObject mainObj = new JSONObject(responce);
            if(mainObj.optString("status").equals("ok")){
                if(mainObj.has("data")){
                    JSONArray dataArr = mainObj.getJSONArray("data");
                    for(int i = 0; i<dataArr.length(); i++){
                        JSONObject dataObject = dataArr.getJSONObject(i);
                        list_setting.add(new StrukTemplateFinal(
                                dataObject.optString("nama_template"),
                                parseObject(dataObject.optString("data_template")),
                                dataObject.optString("id_template", null)
                        ));
                    }
                    // The caller ignores this result and checks the list size itself.
                    return list_setting.size() > 3;
                }
            }

            return false;
        }catch(Exception e){

        }
        return false;
    }

    /**
     * Builds one TemplateStruk per array element. Text, judul, opsi and style fields are copied
     * only when present, so a missing key leaves that TemplateStruk's own default in place.
     * Returns null if the string is not a valid JSON array of objects.
     */
    private ArrayList<TemplateStruk> parseObject(String object){
        try {
            ArrayList<TemplateStruk> hasil = new ArrayList<>();
            JSONArray arr = new JSONArray(object);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject mydata = arr.getJSONObject(i);
                TemplateStruk opsi = new TemplateStruk(getTemplateTipebyString(mydata.optString("tipe")));
                if (mydata.has("text")) {
                    opsi.setText(mydata.optString("text"));
                }
                if (mydata.has("judul")) {
                    opsi.setJudul(mydata.optString("judul"));
                }

                if (mydata.has("opsi")) {
                    opsi.setPilihan_opsi(mydata.optInt("opsi"));
                }
                // Style is read only when it is a JSON object; a string or array style is ignored.
                if (mydata.has("style") && mydata.get("style") instanceof JSONObject) {
                    JSONObject styleObj = mydata.getJSONObject("style");
                    opsi.setBold(styleObj.optBoolean("bold", false));
                    opsi.setUnderline(styleObj.optBoolean("underline", false));

                    if (styleObj.has("alignment")) {
                        opsi.setAlignments(styleObj.optString("alignment"));
                    }

                    if (styleObj.has("font_size")) {
                        opsi.setFont_size(styleObj.optString("font_size"));
                    }
                }
                hasil.add(opsi);
            }
            return hasil;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Matching is exact and case-sensitive; any unrecognised tipe, including lower-case names,
     * falls back to TEKS_BEBAS.
     */
    private TemplateTipe getTemplateTipebyString(String tipe){
        switch (tipe){
            case "GAMBAR":{
                return GAMBAR;
            }
            case "QR_CODE":{
                return QR_CODE;
            }
            case "TEKS_BEBAS":{
                return TEKS_BEBAS;
            }
            case "BARIS_BARU":{
                return BARIS_BARU;
            }
            case "JUDUL_DAN_TEKS":{
                return JUDUL_DAN_TEKS;
            }
            case "TRANSAKSI": {
                return  TRANSAKSI;
            }
            case "GARIS_DATAR" :{
                return GARIS_DATAR;
            }
            default: {
                return TEKS_BEBAS;
            }
        }
    }

    /**
     * Maps an opsi number to the text to print: 0 a short link built from the payment number, 1
     * "#" plus the payment number, 2 the notes, 3 the resi numbers, 4 the transaction date. Any
     * other number uses the entry's own text, or "-" when it is null. For multi-item orders,
     * options 2 and 3 number each item; for example, resi "A1" and "B2" give "(1)A1. (2)B2. ".
     */
    private String getOpsiText(String teks, int pilihan){
        switch (pilihan){
            case 0 :{
                return "https://shortlink.example/b/"+dataPrinting.getNomor_pembayaran();
            }
            case 1: {
                return "#"+dataPrinting.getNomor_pembayaran();
            }
            case 2: {
                if (dataPrinting.getObjectDataTransaksis().size() > 1) {
                    String hold = "";
                    int counter = 1;
                    for (ObjectDataTransaksi x : dataPrinting.getObjectDataTransaksis()) {
                        hold = hold + "("+counter+")"+ x.getNote() + ". ";
                        counter++;
                    }

                    return hold;
                } else {
                    return dataPrinting.getObjectDataTransaksis().get(0).getNote();
                }
            }
            case 3: {
                if (dataPrinting.getObjectDataTransaksis().size() > 1) {
                    String hold = "";
                    int counter = 1;
                    for (ObjectDataTransaksi x : dataPrinting.getObjectDataTransaksis()) {
                        hold = hold + "("+counter+")"+x.getResi() + ". ";
                        counter++;
                    }
                    return hold;
                } else {
                    return dataPrinting.getObjectDataTransaksis().get(0).getResi();
                }
            }
            case 4: {
                return dataPrinting.getTanggal_transaksi();
            }
            default: {
                return teks == null ? "-" : teks;
            }
        }
    }

    /**
     * Expects upper-case input and returns the first group that matches, checked in the order PLN,
     * PULSA, VOUCHER. The tests are substring checks, so "VOUCHER XL 10GB" matches "XL" and
     * returns PULSA before the voucher keywords are tested. A name with no keyword is STANDART.
     */
    private AutoDetectPrint getTipeAutoDetect(String nama_produk){

        if(nama_produk.contains("PLN") || nama_produk.contains("LISTRIK")){
            return AutoDetectPrint.PLN;
        }else if(nama_produk.contains("PULSA") || nama_produk.contains("TELKOMSEL") ||  nama_produk.contains("XL") || nama_produk.contains("THREE")|| nama_produk.contains("INDOSAT")   || nama_produk.contains("PAKET DATA") || nama_produk.contains("TSEL") || nama_produk.contains("TRI") || nama_produk.contains("AXIS") || nama_produk.contains("INTERNET")){
            return AutoDetectPrint.PULSA;
        }else if(nama_produk.contains("VOUCHER") || nama_produk.contains("GAME") || nama_produk.contains("FREE FIRE") ||  nama_produk.contains("MOBILE LEGEND")  || nama_produk.contains("STEAM") || nama_produk.contains("MONEY")|| nama_produk.contains("TOPUP")|| nama_produk.contains("HIGGS")|| nama_produk.contains("ARENA")|| nama_produk.contains("UNIPIN") || nama_produk.contains("PUBG")){
            return AutoDetectPrint.VOUCHER;
        }else{
            return AutoDetectPrint.STANDART;
        }
    }

    /**
     * Downloads each URL in turn on a background thread and decodes it into a Bitmap appended to
     * list_of_bitmaps.
     */
    private class DownloadFilesTask extends AsyncTask<ArrayList<String>, String, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setMessage("Mendownload gambar...");
        }

        @Override
        protected Boolean doInBackground(ArrayList<String>... arrayLists) {
            for (int i = 0; i < arrayLists[0].size(); i++) {
                Bitmap bmp = null;
                HttpURLConnection urlConnection = null;
                InputStream in = null;
                try {

                    URL url = new URL(arrayLists[0].get(i));
                    urlConnection = (HttpURLConnection) url.openConnection();
                    in = urlConnection.getInputStream();
                    bmp = BitmapFactory.decodeStream(in);

                } catch (Throwable e) {
                    // Once cancelled, AsyncTask calls onCancelled instead of onPostExecute, so one
                    // failed download stops step3BuildImage from running and the dialog is
                    // dismissed. The loop still goes on through the remaining URLs.
                    if (!isCancelled()) {
                        cancel(true);
                    }
                } finally {
                    // The connection and stream are released even after a failure; errors while
                    // closing are ignored.
                    try {
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                        if (in != null) {
                            in.close();
                        }

                    } catch (Exception e) {

                    }
                }
                // A bitmap slot is added for every URL, null when the download threw, so bitmap i
                // always lines up with URL i.
                list_of_bitmaps.add(bmp);
            }
            // list_of_bitmaps starts empty in step2DownloadImage and gets one entry per loop pass,
            // so this compares one entry per URL.
            if (list_of_bitmaps.size() == arrayLists[0].size()) {
                return true;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // A true result continues the chain into drawing; an exception thrown there closes the
            // dialog.
            if(aBoolean){
                try {
                    step3BuildImage();
                } catch (Exception e) {
                    dismiss();
                }
            }

        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            dismiss();
        }
    }
}
