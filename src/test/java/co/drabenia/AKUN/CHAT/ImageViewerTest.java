/*
 * Checks ImageViewerActivity, which takes an image address, a title and the isstruk and download
 * flags as extras. Local files and remote images are shown under the title. The save menu and the
 * download flag write the image to the public Pictures folder as the title plus .jpg. A failed
 * load or a refused storage permission ends in a toast. Remote images come from the server that
 * the StandIn rule runs on port 8700.
 */
package co.drabenia.AKUN.CHAT;

import static co.drabenia.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.ImageView;

import co.drabenia.R;
import co.drabenia.StandIn;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {

    /**
     * The download test expects this order in the activity's own request, with the write
     * permission at index 1.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String ICON = "http://127.0.0.1:8700/icon.png";

    @Rule
    public StandIn standIn = new StandIn();

    private static ImageViewerActivity open(String url, String title, boolean isstruk, boolean download) {
        Intent intent = new Intent().putExtra("url", url).putExtra("title", title).putExtra("isstruk", isstruk).putExtra("download", download);
        return Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
    }

    private static File saved(String title) {
        // This is where the tests expect a saved image, named after the title, so "Ikon Toko"
        // gives "Ikon Toko.jpg" in Pictures.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), title + ".jpg");
    }

    @Test
    public void localReceiptFileShowsAndSetsTheTitle() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "struk.png");
        // A receipt is opened from a local path rather than a URL, so the test first puts a real
        // PNG from the server's data folder into the cache folder.
        Files.copy(Paths.get("stubs/standin/data/icon.png"), file.toPath());
        ImageViewerActivity viewer = open(file.getPath(), "INV#INV1001", true, false);
        waitFor(() -> "INV#INV1001".equals(viewer.getSupportActionBar().getTitle()));
        assertNotNull(((ImageView) viewer.findViewById(R.id.viewimage)).getDrawable());
    }

    @Test
    public void remoteImageShowsAndSavesAsItsTitle() throws Exception {
        // Granting storage before opening lets the menu save go ahead without any permission
        // result being delivered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ImageViewerActivity viewer = open(ICON, "Ikon Toko", false, false);
        waitFor(() -> "Ikon Toko".equals(viewer.getSupportActionBar().getTitle()));
        shadowOf(viewer).clickMenuItem(R.id.save_gambar);
        // length() is 0 while the file does not exist, so this waits until bytes have actually
        // been written.
        waitFor(() -> saved("Ikon Toko").length() > 0);
    }

    @Test
    public void missingRemoteImageToastsAndCloses() throws Exception {
        // ShopServer answers 404 for a file it does not have, which the viewer must turn into a
        // toast and then finish.
        ImageViewerActivity viewer = open("http://127.0.0.1:8700/tidak_ada.png", "Tidak Ada", false, false);
        waitFor(viewer::isFinishing);
        assertEquals("Gambar tidak dapat dibuka", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadAsksForStorageAndSavesOnceGranted() throws Exception {
        ImageViewerActivity viewer = open(ICON, "Unduhan", false, true);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(viewer).getLastRequestedPermission().requestedPermissions[1]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Robolectric does not deliver the permission result on its own, so the test grants the
        // permissions and then calls the callback itself with request code 1.
        viewer.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor(() -> saved("Unduhan").length() > 0);
    }

    @Test
    public void deniedStorageGivesTheWarning() {
        ImageViewerActivity viewer = open(ICON, "Ditolak", false, true);
        // One denied permission is enough for the warning even with the other granted. No waitFor
        // is used, so the toast must appear inside the callback itself.
        viewer.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("Izin aplikasi diperlukan", ShadowToast.getTextOfLatestToast());
        assertFalse(saved("Ditolak").exists());
    }
}
