/*
 * Checks that Dashboard is the launcher activity with its action bar shown, and that each of its
 * four buttons starts the expected screen. The two transaction buttons pass the number typed into
 * edit_nomor_pembayaran as the nomor_pembayaran extra.
 */
package co.drabenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import co.drabenia.AKUN.CHAT.SemuaChatActivity;
import co.drabenia.AKUN.OVERRIDE.OverrideTopUpActivity;
import co.drabenia.AKUN.OVERRIDE.OverrideTransaksi;
import co.drabenia.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.DetailTransaksiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void launcherOpensAndEachButtonStartsItsScreen() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // getLaunchIntentForPackage resolves the launcher entry that the manifest declares for the
        // package, so this proves Dashboard is that entry.
        Intent launcher = dashboard.getPackageManager().getLaunchIntentForPackage("co.drabenia");
        assertEquals(Dashboard.class.getName(), launcher.getComponent().getClassName());
        assertTrue(dashboard.getSupportActionBar().isShowing());

        ((EditText) dashboard.findViewById(R.id.edit_nomor_pembayaran)).setText("INV1001");
        assertStarts(dashboard, R.id.btn_semua_chat, SemuaChatActivity.class, null);
        assertStarts(dashboard, R.id.btn_topup, OverrideTopUpActivity.class, null);
        assertStarts(dashboard, R.id.btn_bayar_transaksi, OverrideTransaksi.class, "INV1001");
        assertStarts(dashboard, R.id.btn_detail_transaksi, DetailTransaksiActivity.class, "INV1001");
    }

    private static void assertStarts(Dashboard dashboard, int button, Class<?> screen, String nomor_pembayaran) {
        dashboard.findViewById(button).performClick();
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Passing null asserts that the button adds no nomor_pembayaran extra, since
        // getStringExtra gives null for a missing key.
        assertEquals(nomor_pembayaran, started.getStringExtra("nomor_pembayaran"));
    }
}
