/*
 * Exercises the two payment pages, OverrideTopUpActivity and OverrideTransaksi, which ask the
 * server for a payment address and show it in a WebView. Each test edits the StandIn server's data
 * before building an activity, to choose the answer: an address, an amount below minimum_bayar, or
 * no pending top up, which comes back as HTML. Other tests check the cancel menu, which clears the
 * topup_hold preference and the server's topup entry. They also check how the WebViewClient
 * handles finish pages and app links, and what the back key does on a finish page.
 */
package co.drabenia.AKUN.OVERRIDE;

import static co.drabenia.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import co.drabenia.Dashboard;
import co.drabenia.KONFIRMASI.Transaksi_Dibuat;
import co.drabenia.R;
import co.drabenia.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PaymentPageTest {

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Robolectric's shadow of the page's WebView records the last URL and the last HTML data
     * loaded, which is how these tests see what the page showed.
     */
    private static ShadowWebView web(OverrideActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.page_webview));
    }

    @Test
    public void topUpLoadsItsPaymentAddress() throws Exception {
        // override_topup.php answers with the topup entry's url when its jumlah is at least
        // minimum_bayar, so setting url here picks the address the page must load.
        standIn.server.data.getJSONObject("topup").put("url", "https://bayar.drabenia.co/topup/T1");
        OverrideTopUpActivity page = Robolectric.buildActivity(OverrideTopUpActivity.class).setup().get();
        waitFor(() -> "https://bayar.drabenia.co/topup/T1".equals(web(page).getLastLoadedUrl()));
    }

    @Test
    public void snapAddressAsksFirstAndItsSecondChoiceLoadsAsDesktop() throws Exception {
        // This test keeps the url from the data file, which makes the page offer a choice before
        // loading anything.
        String snap = standIn.server.data.getJSONObject("topup").getString("url");
        OverrideTopUpActivity page = Robolectric.buildActivity(OverrideTopUpActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNull(web(page).getLastLoadedUrl());
        // Item 1 is the second choice. It must load the same address with a desktop user agent,
        // which is detected here by the Windows text in the agent string.
        choice.getListView().performItemClick(null, 1, 1);
        assertEquals(snap, web(page).getLastLoadedUrl());
        assertTrue(((WebView) page.findViewById(R.id.page_webview)).getSettings().getUserAgentString().contains("Windows"));
    }

    @Test
    public void topUpUnderTheMinimumShowsTheConfirmation() throws Exception {
        // The test relies on 5000 being below minimum_bayar, which makes the server answer status
        // amount_to_low instead of a url.
        standIn.server.data.getJSONObject("topup").put("jumlah", 5000);
        OverrideTopUpActivity page = Robolectric.buildActivity(OverrideTopUpActivity.class).setup().get();
        // The confirmation is a DialogFragment, so the test waits for it to appear in the fragment
        // manager and then reads its dialog's title.
        waitFor(() -> page.getSupportFragmentManager().getFragments().size() == 1);
        Dialog dialog = ((DialogFragment) page.getSupportFragmentManager().getFragments().get(0)).getDialog();
        assertEquals("Topup Saldo", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void noPendingTopUpRendersTheServersPage() throws Exception {
        // With no topup entry, the server answers with a bare HTML paragraph rather than JSON. The
        // page is expected to wrap it in an html document and load it as data.
        standIn.server.data.remove("topup");
        OverrideTopUpActivity page = Robolectric.buildActivity(OverrideTopUpActivity.class).setup().get();
        waitFor(() -> web(page).getLastLoadDataWithBaseURL() != null);
        String html = web(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html.startsWith("<html>") && html.contains("Tidak ada top up"));
    }

    @Test
    public void cancellingTheTopUpClearsItAndCloses() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the flag is already true when the activity starts; the
        // test later expects it to be false.
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("topup_hold", true).commit();
        standIn.server.data.getJSONObject("topup").put("url", "https://bayar.drabenia.co/topup/T1");
        OverrideTopUpActivity page = Robolectric.buildActivity(OverrideTopUpActivity.class).setup().get();
        waitFor(() -> web(page).getLastLoadedUrl() != null);
        shadowOf(page).clickMenuItem(R.id.menu_cancel_override);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the positive button, the page must finish, clear topup_hold, show the toast, leave
        // no dialog showing, and have the server drop topup; ShopServer's set_topup.php handler
        // removes that key.
        waitFor(page::isFinishing);
        assertFalse(context.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("topup_hold", true));
        assertEquals("Topup telah dibatalkan", ShadowToast.getTextOfLatestToast());
        assertFalse(standIn.server.data.has("topup"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void transactionUnderTheMinimumOpensTransaksiDibuat() throws Exception {
        // INV1005 is expected to total below minimum_bayar. ShopServer.total adds kode_unik, each
        // cart's ongkir and each product's total_harga, then subtracts voucher.
        Intent intent = new Intent().putExtra("nomor_pembayaran", "INV1005");
        OverrideTransaksi page = Robolectric.buildActivity(OverrideTransaksi.class, intent).setup().get();
        // peek leaves the intent queued, so getNextStartedActivity can take it on the next line.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(Transaksi_Dibuat.class.getName(), started.getComponent().getClassName());
        assertEquals("INV1005", started.getStringExtra("nomor_pembayaran"));
        assertEquals("detail", started.getStringExtra("dari"));
    }

    @Test
    public void webClientTracksTheFinishPageAndHandsAppLinksOut() {
        OverrideTransaksi page = Robolectric.buildActivity(OverrideTransaksi.class).setup().get();
        WebView webview = page.findViewById(R.id.page_webview);
        WebViewClient client = shadowOf(webview).getWebViewClient();

        // A URL with bukaolshop_finish_page=true marks the finish page and is still loaded by the
        // WebView, hence false. The view is dimmed to alpha 0.5 until onPageFinished restores 1
        // and hides the progress bar.
        assertFalse(client.shouldOverrideUrlLoading(webview, "https://bayar.drabenia.co/selesai?bukaolshop_finish_page=true"));
        assertTrue(page.isFinishPage);
        assertEquals(0.5f, webview.getAlpha(), 0);
        client.onPageFinished(webview, "https://bayar.drabenia.co/selesai");
        assertEquals(1f, webview.getAlpha(), 0);
        assertEquals(View.GONE, page.findViewById(R.id.progressKostum).getVisibility());
        // The flag follows each URL, so a later false value clears it.
        client.shouldOverrideUrlLoading(webview, "https://bayar.drabenia.co/bayar?bukaolshop_finish_page=false");
        assertFalse(page.isFinishPage);

        // Non-web schemes such as gojek: and tel: are consumed (true) and handed to an ACTION_VIEW
        // intent with the same URI.
        assertTrue(client.shouldOverrideUrlLoading(webview, "gojek://gopay/payment?id=1"));
        assertEquals(Uri.parse("gojek://gopay/payment?id=1"), shadowOf(page).getNextStartedActivity().getData());
        assertTrue(client.shouldOverrideUrlLoading(webview, "tel:0211234567"));
        Intent tel = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tel.getAction());
        assertEquals(Uri.parse("tel:0211234567"), tel.getData());
    }

    @Test
    public void backOnTheFinishPageOpensDashboardOnAClearedTask() {
        OverrideTransaksi page = Robolectric.buildActivity(OverrideTransaksi.class).setup().get();
        // With the finish flag set, back must open Dashboard with CLEAR_TASK and NEW_TASK,
        // removing the payment screens from the task, and must finish this page.
        page.setFinishPage(true);
        page.onBackPressed();
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
        assertTrue(page.isFinishing());
    }
}
