package co.drabenia;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers shared by the app's screens.
 */
public class GueUtils {

    private static ProgressDialog progressDialog;
    /**
     * Picasso holds its Targets weakly, so each one is kept here until Picasso has called it.
     */
    private static final Set<Target> targets = new HashSet<>();

    /**
     * True when both storage permissions are granted; otherwise asks for both and returns false.
     */
    public static boolean cekPermission(Activity activity) {
        String[] izin = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String permission : izin) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, izin, 1);
                return false;
            }
        }
        return true;
    }

    public static int randomNumber() {
        return new Random().nextInt(Integer.MAX_VALUE);
    }

    /**
     * A Target that writes the loaded image as JPEG into the public Pictures folder under fileName.
     */
    public static Target getTarget(final String fileName, final Context context) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                targets.remove(this);
                File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                folder.mkdirs();
                try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    Toasty.success(context, "Gambar disimpan di " + folder.getName(), Toasty.LENGTH_LONG).show();
                } catch (IOException e) {
                    Toasty.error(context, "Gambar gagal disimpan", Toasty.LENGTH_LONG).show();
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                targets.remove(this);
                Toasty.error(context, "Gambar gagal diunduh", Toasty.LENGTH_LONG).show();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        targets.add(target);
        return target;
    }

    /**
     * The signed-in user's id, kept by sign-in as "id_user" in the "settings" preferences.
     */
    public static String id_user(Context context) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("id_user", "");
    }

    /**
     * A whole page comes back as it is; anything else goes into the body of a minimal mobile page.
     */
    public static String getHtmlReplacer(String text, Context context) {
        if (text.toLowerCase().contains("<html")) {
            return text;
        }
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head><body>"
                + text + "</body></html>";
    }

    public static String getNamaSaldo(Context context) {
        return context.getString(R.string.nama_saldo);
    }

    /**
     * True when the answer is JSON whose "status" is "ok".
     */
    public static boolean cekStatusRespon(String result) {
        try {
            return new JSONObject(result).optString("status").equals("ok");
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Shows a progress dialog in place of the one shown before, if any.
     */
    public static void showSimpleProgressDialog(Context context, String title, String message, boolean cancelable) {
        removeSimpleProgressDialog();
        progressDialog = ProgressDialog.show(context, title, message, true, cancelable);
    }

    public static void removeSimpleProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * Rupiah text of a whole number: "55000" gives "Rp55.000", "-5000" gives "-Rp5.000".
     */
    public static String getAngkaHarga(String number) {
        long angka = Long.parseLong(number);
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator('.');
        return (angka < 0 ? "-Rp" : "Rp") + new DecimalFormat("#,##0", symbols).format(Math.abs(angka));
    }
}
