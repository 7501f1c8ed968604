/*
 * A warning dialog whose title comes from display(). The title travels in the fragment arguments,
 * so onCreateDialog can read it again when the fragment is recreated.
 */
package co.drabenia;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Tells that the top-up amount is under the minimum for this payment.
 */
public class DialogKonfirmasiTopup extends DialogFragment {

    /**
     * Use this rather than a bare show(): onCreateDialog reads "title" from the arguments and
     * would otherwise find none.
     */
    public void display(FragmentManager fragmentManager, String title) {
        Bundle args = new Bundle();
        args.putString("title", title);
        setArguments(args);
        show(fragmentManager, "konfirmasi_topup");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The close button has no listener, so tapping it only dismisses the dialog.
        return new AlertDialog.Builder(requireContext())
                .setTitle(getArguments().getString("title"))
                .setMessage("Jumlah topup kurang dari minimal pembayaran untuk metode ini.")
                .setPositiveButton("Tutup", null)
                .create();
    }
}
