/*
 * Shows a dialog that lists every product of every cart in a transaction as a row with its name, a
 * checkbox and an editable price, then writes the choices back into that transaction. The caller
 * sets the transaction and shows the dialog so onCreate binds the views. It then calls setViewEdit
 * to build the rows. On apply, the products are walked in the same order the rows were built.
 * Checked products take the edited price as their total, unchecked ones are removed from their
 * cart, and the changed transaction goes to the OnEditPrintFinish callback.
 */
package co.drabenia.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.PRINTING;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import co.drabenia.R;
import co.drabenia.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.OnEditPrintFinish;
import co.drabenia.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.TransaksiClass;
import co.drabenia.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.list_keranjang;
import co.drabenia.RIWAYAT_TRANSAKSI.DETAIL_TRANSAKSI.list_produk;

import es.dmoral.toasty.Toasty;

import id.costum.EditTextCurrency;

import java.util.ArrayList;

public class DialogSetHargaPrint extends Dialog {
  LinearLayout linier_list_struk;
  Button terapkan_set_harga_struk, batal_edit_struk;
  View inflatedView;
  TransaksiClass transaksiClass;
  OnEditPrintFinish onEditPrintFinish;
  /**
   * Parallel to checked_data: both lists get one entry per product row, in cart order then product
   * order, so the same position in each list belongs to the same row.
   */
  ArrayList<EditTextCurrency> daftar_harga;
  public void setOnEditPrintFinish (OnEditPrintFinish onEditPrintFinish){this.onEditPrintFinish=onEditPrintFinish;}

  ArrayList<CheckBox> checked_data;

  public DialogSetHargaPrint(@NonNull Context context) {


    super(context);
    // This has to run before setContentView, because Android requires window features to be
    // requested first.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    inflatedView = getLayoutInflater().inflate(R.layout.dialog_edit_struk, null);
    setContentView(inflatedView);
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);


    // These lookups happen only here, so linier_list_struk stays null until the dialog has been
    // shown, and setViewEdit needs it.
    linier_list_struk = inflatedView.findViewById(R.id.linier_list_struk);
    terapkan_set_harga_struk = inflatedView.findViewById(R.id.terapkan_set_harga_struk);
    batal_edit_struk = inflatedView.findViewById(R.id.batal_edit_struk);

    setAction();

  }

  private void setAction() {
    batal_edit_struk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
      }
    });

    terapkan_set_harga_struk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // If no rows have been built, apply does nothing and the dialog stays open.
        if (daftar_harga != null && daftar_harga.size() > 0) {
          if (checked_data != null && checked_data.size() > 0) {
            try {
              for (int i = 0; i < transaksiClass.getList_keranjang().size(); i++) {
                ArrayList<list_produk> produkHapus = new ArrayList<>();
                for (int j = 0; j < transaksiClass.getList_keranjang().get(i).getProdukArrayList().size(); j++) {

                    // This always reads position 0 because the two removals below drop each
                    // consumed row. With carts of 2 and 1 products, the third product meets the
                    // third row at the head of both lists.
                    if (checked_data.get( 0).isChecked()) {
                      transaksiClass.getList_keranjang().get(i).getProdukArrayList().get(j).setTotal_harga(daftar_harga.get( 0).getCleanIntValue());
                    }else{
                      // Unchecked products are gathered here and removed after the inner loop, so
                      // the removal does not shift j during the walk.
                      produkHapus.add(transaksiClass.getList_keranjang().get(i).getProdukArrayList().get(j));
                    }
                  daftar_harga.remove( 0);
                  checked_data.remove( 0);

                }
                if(produkHapus.size()>0){
                  transaksiClass.getList_keranjang().get(i).getProdukArrayList().removeAll(produkHapus);
                }
              }
              onEditPrintFinish.onEditPrintFinish(transaksiClass);
              dismiss();
            } catch (Exception e) {
              // Any exception, such as a missing callback or a failing price read, shows its
              // message and closes the dialog. Prices already set and products already removed
              // stay changed in transaksiClass.
              Toasty.error(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
              dismiss();
            }

          }
        }
      }
    });
  }


  public void setTransaksiClass(TransaksiClass transaksiClass) {
    this.transaksiClass = transaksiClass;
  }

  public void setViewEdit() {
    daftar_harga = new ArrayList<>();
    checked_data = new ArrayList<>();
    for (list_keranjang keranjang : transaksiClass.getList_keranjang()) {
      for (list_produk produk : keranjang.getProdukArrayList()) {
        View view = getLayoutInflater().inflate(R.layout.card_setprint, null);
        TextView txt_edit_struk_print = view.findViewById(R.id.txt_edit_struk_print);
        EditTextCurrency edit_struk_print = view.findViewById(R.id.edit_struk_print);
        CheckBox check_edit_print = view.findViewById(R.id.check_edit_print);
        checked_data.add(check_edit_print);
        // Names longer than 50 characters keep their first 49 characters and gain "...", so a
        // 60-character name shows as 52 characters.
        if (produk.getNama_barang().length() > 50) txt_edit_struk_print.setText(produk.getNama_barang().substring(0, 49) + "...");
        else txt_edit_struk_print.setText(produk.getNama_barang());

        // The prefilled value adds the product's own reseller profit to its total. For example,
        // 50000 + 5000 shows 55000. On apply, this edited sum replaces total_harga.
        edit_struk_print.setText(String.valueOf(produk.getTotal_harga().intValue() + produk.getKeuntungan_reseller().intValue()));
        daftar_harga.add(edit_struk_print);
        linier_list_struk.addView(view);
      }
    }
  }
}
