/*
 * Displays one image, either from a network URL or from a local file path, loaded with Picasso
 * into an ImageView, and lets the user save it. Intent extras drive everything: "url" is the
 * source, "isstruk" marks it as a file path, "title" becomes the action-bar title after a
 * successful load and also the saved file name, and "download" triggers an early permission check.
 * saveImage runs from the save menu item, and runs again from onRequestPermissionsResult once both
 * requested permissions are granted.
 */
package co.drabenia.AKUN.CHAT;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import co.drabenia.GueUtils;
import co.drabenia.R;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import java.io.File;

public class ImageViewerActivity extends AppCompatActivity {

    private String url, title;
    private ImageView viewimage;
    private long downloadID;

    /**
     * When true, url is read as a local file path instead of a network address. It is read once in
     * onCreate, and saveImage reuses it.
     */
    Boolean isStruk = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);

        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Membuka Gambar...");

        viewimage = findViewById(R.id.viewimage);
        url = getIntent().getStringExtra("url");

        if (getIntent().getBooleanExtra("download",false)){
            GueUtils.cekPermission(this);
        }

        isStruk = getIntent().getBooleanExtra("isstruk",false);

        // A missing file loads nothing. No placeholder and no callback follow, so the title keeps
        // its loading text and the screen stays open.
        if (isStruk) {
            File file = new File(url);
            if (file.exists()){
                Picasso.with(this).load(file).placeholder(R.drawable.progress_image).into(viewimage,openCallback());
            }
        } else {
            Picasso.with(this).load(url).placeholder(R.drawable.progress_image).into(viewimage,openCallback());
        }

    }

    /**
     * On success the loading title is replaced by the "title" extra, or by an empty string when
     * the extra is absent. On failure an error toast is shown and the screen closes.
     */
    private Callback openCallback(){
        return new Callback() {
            @Override
            public void onSuccess() {
                getSupportActionBar().setTitle(getIntent().getStringExtra("title") == null ? "" : getIntent().getStringExtra("title"));
            }

            @Override
            public void onError() {
                Toasty.error(ImageViewerActivity.this,"Gambar tidak dapat dibuka",Toasty.LENGTH_LONG).show();
                finish();
            }
        };
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home){
            finish();
        } else if (id == R.id.save_gambar){
            saveImage();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing unless GueUtils.cekPermission returns true; in that case the permission result
     * callback calls back in. The file name is the "title" extra plus ".jpg" (for example "nota"
     * gives "nota.jpg"), or a random number plus ".jpg" when the extra is missing. The image is
     * loaded again by Picasso into the target that GueUtils.getTarget builds for that name.
     */
    private void saveImage(){
        if (GueUtils.cekPermission(ImageViewerActivity.this)){
            title = getIntent().getStringExtra("title") == null ? GueUtils.randomNumber() + ".jpg" : getIntent().getStringExtra("title") + ".jpg";
            if (isStruk) {
                File file = new File(url);
                if (file.exists()) {
                    Picasso.with(ImageViewerActivity.this).load(file).into(GueUtils.getTarget(title,ImageViewerActivity.this));
                }
            } else {
                Picasso.with(ImageViewerActivity.this).load(url).into(GueUtils.getTarget(title,ImageViewerActivity.this));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Both the first and the second result must be granted. A result with a single entry ends
        // in the warning even if that entry is granted. Every request code is handled the same
        // way.
        if (grantResults.length > 1 &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED &&
            grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            saveImage();
        } else {
            Toasty.warning(this,"Izin aplikasi diperlukan",Toasty.LENGTH_LONG).show();
        }
    }

}
