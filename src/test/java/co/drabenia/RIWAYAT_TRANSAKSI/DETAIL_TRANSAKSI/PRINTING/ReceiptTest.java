/*
 * Tests receipt printing from DetailTransaksiActivity. The Cetak struk button opens a price dialog
 * with one row per product. Applying it builds DataPrinting and a DialogPrintStruk, which renders
 * the receipt as an image and opens it in ImageViewerActivity. setPrices must run before print,
 * since print clicks apply in the latest dialog and reads the screen that setPrices stored. Native
 * graphics mode makes the saved bitmap hold real drawn pixels.
 */
package co.drabenia.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.PRINTING;

import static co.drabenia.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import co.drabenia.AKUN.CHAT.ImageViewerActivity;
import co.drabenia.R;
import co.drabenia.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.DetailTransaksiActivity;
import co.drabenia.StandIn;

import id.costum.EditTextCurrency;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReceiptTest {

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Set by setPrices and read by print, which waits for this activity to start the image viewer.
     */
    private DetailTransaksiActivity screen;

    /**
     * Opens the transaction screen and its "Cetak struk": the price rows.
     */
    private LinearLayout setPrices(String nomor_pembayaran) throws Exception {
        Intent intent = new Intent().putExtra("nomor_pembayaran", nomor_pembayaran);
        screen = Robolectric.buildActivity(DetailTransaksiActivity.class, intent).setup().get();
        // The enabled button is taken as the sign that the transaction details have arrived from
        // the server.
        waitFor(() -> screen.findViewById(R.id.btn_cetak_struk).isEnabled());
        screen.findViewById(R.id.btn_cetak_struk).performClick();
        return ShadowDialog.getLatestDialog().findViewById(R.id.linier_list_struk);
    }

    /**
     * Applies the prices and waits for the receipt to open in the image viewer.
     */
    private DialogPrintStruk print() throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.terapkan_set_harga_struk).performClick();
        DialogPrintStruk printing = (DialogPrintStruk) ShadowDialog.getLatestDialog();
        // Rendering ends with the viewer being started, so the test waits for that intent. peek
        // leaves it queued for the tests to read.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return printing;
    }

    private static EditTextCurrency price(LinearLayout rows, int row) {
        return rows.getChildAt(row).findViewById(R.id.edit_struk_print);
    }

    @Test
    public void setPricesShowsEachProductWithItsPricePlusItsProfit() throws Exception {
        LinearLayout rows = setPrices("INV1001");
        assertEquals(2, rows.getChildCount());
        // Each row starts at the product's total_harga plus its keuntungan_reseller, so the first
        // row is 150000 + 5000 = 155000.
        assertEquals(150000 + 5000, price(rows, 0).getCleanIntValue());
        assertEquals(185000 + 7500, price(rows, 1).getCleanIntValue());
    }

    @Test
    public void applyDropsUncheckedProductsAndHandsTheEditedPriceOn() throws Exception {
        LinearLayout rows = setPrices("INV1001");
        // The digits of "Rp120.000" make 120000, the new price of product 0. Unchecking row 1
        // drops that product from the receipt.
        price(rows, 0).setText("Rp120.000");
        ((CheckBox) rows.getChildAt(1).findViewById(R.id.check_edit_print)).setChecked(false);
        DataPrinting receipt = print().dataPrinting;
        assertEquals(1, receipt.getObjectDataTransaksis().size());
        assertEquals(Integer.valueOf(120000), receipt.getObjectDataTransaksis().get(0).getHarga_produk());
        assertEquals("Rp120.000", receipt.getTotal_produk());
        assertEquals("Rp125.123", receipt.getTotal_bayar());
        assertEquals("-Rp5.000", receipt.getVoucher());
    }

    @Test
    public void twoProductsPrintAsTheStandardReceiptImage() throws Exception {
        setPrices("INV1001");
        // position_selected is the chosen template index: 1 for this two-product transaction, and
        // 2 and 4 for the single-product transactions below.
        assertEquals(1, print().position_selected);
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("INV#INV1001", viewer.getStringExtra("title"));
        assertTrue(viewer.getBooleanExtra("isstruk", false));
        Bitmap receipt = BitmapFactory.decodeFile(viewer.getStringExtra("url"));
        assertEquals(1080, receipt.getWidth());
        int dark = 0;
        // Counts dark pixels on every second row and column, a quarter of the image, to show that
        // text was drawn; a blank image would stay under the threshold of 1000.
        for (int y = 0; y < receipt.getHeight(); y += 2) {
            for (int x = 0; x < receipt.getWidth(); x += 2) {
                if (Color.luminance(receipt.getPixel(x, y)) < 0.3f) {
                    dark++;
                }
            }
        }
        assertTrue(dark > 1000);
    }

    @Test
    public void aFailedImageDownloadClosesTheProgressDialog() throws Exception {
        // The first element of template 0 now names an image the server lacks, so ShopServer
        // answers that download with 404.
        standIn.server.data.getJSONArray("templates").getJSONObject(0).getJSONArray("elemen").getJSONObject(0)
                .put("text", "").put("judul", "http://127.0.0.1:8700/hilang.png");
        setPrices("INV1001");
        ShadowDialog.getLatestDialog().findViewById(R.id.terapkan_set_harga_struk).performClick();
        DialogPrintStruk printing = (DialogPrintStruk) ShadowDialog.getLatestDialog();
        // The failed download must dismiss the progress dialog without starting the viewer.
        waitFor(() -> !printing.isShowing());
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }

    @Test
    public void singlePlnAndVoucherProductsPickTheirTemplates() throws Exception {
        setPrices("INV1002");
        assertEquals(2, print().position_selected);
        assertTrue(shadowOf(screen).getNextStartedActivity().getStringExtra("url").endsWith(".jpg"));
        setPrices("INV1003");
        assertEquals(4, print().position_selected);
        assertTrue(shadowOf(screen).getNextStartedActivity().getStringExtra("url").endsWith(".jpg"));
    }
}
