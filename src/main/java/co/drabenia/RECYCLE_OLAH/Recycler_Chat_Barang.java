/*
 * Adapter over a list of chat items that the caller hands in and that is kept by reference, so
 * later changes appear once the caller notifies the adapter. Each bind fills one card: picture
 * (via Picasso, with a placeholder), name, stock, and a mark shown when cek_notif is above zero.
 * Each bind also sets a tap that opens ChatActivity with the item's id and name, which that screen
 * uses as its request field and its title.
 */
package co.drabenia.RECYCLE_OLAH;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.drabenia.AKUN.CHAT.ChatActivity;
import co.drabenia.AKUN.CHAT.SemuaChatActivity;
import co.drabenia.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One row per product chat: its picture, name and stock, marked while it has unread messages. A
 * tap opens that product's chat.
 */
public class Recycler_Chat_Barang extends RecyclerView.Adapter<Recycler_Chat_Barang.ViewHolder> {

    private Context context;
    private ArrayList<SemuaChatActivity.list_chat_barang> list_chat;

    public Recycler_Chat_Barang(Context context, ArrayList<SemuaChatActivity.list_chat_barang> list_chat) {
        this.context = context;
        this.list_chat = list_chat;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.card_chat_barang, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Final so that the click listener captures this row's item. Binding again replaces the
        // listener, so a recycled view opens the row it now shows.
        final SemuaChatActivity.list_chat_barang chat = list_chat.get(position);
        holder.nama_chat_barang.setText(chat.getNama_barang());
        holder.stok_chat_barang.setText("Stok " + chat.getStok());
        // Set both ways on every bind; otherwise a recycled card would keep the previous row's
        // mark.
        holder.notif_chat_barang.setVisibility(chat.getCek_notif() > 0 ? View.VISIBLE : View.GONE);
        // The placeholder shows until the picture arrives. Loading into the same ImageView again
        // lets Picasso drop the request the view had before it was recycled.
        Picasso.with(context).load(chat.getUrl_gambar_barang()).placeholder(R.drawable.progress_image).into(holder.img_chat_barang);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("id_barang", chat.getId_barang());
                intent.putExtra("nama_barang", chat.getNama_barang());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list_chat.size();
    }

    /**
     * Looks the card's views up once, when the holder is created, so binding reuses them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_chat_barang;
        TextView nama_chat_barang, stok_chat_barang, notif_chat_barang;

        ViewHolder(View view) {
            super(view);
            img_chat_barang = view.findViewById(R.id.img_chat_barang);
            nama_chat_barang = view.findViewById(R.id.nama_chat_barang);
            stok_chat_barang = view.findViewById(R.id.stok_chat_barang);
            notif_chat_barang = view.findViewById(R.id.notif_chat_barang);
        }
    }
}
