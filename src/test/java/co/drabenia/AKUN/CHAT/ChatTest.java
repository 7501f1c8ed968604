/*
 * Drives the chat list and a single conversation through Robolectric against the shop server that
 * the StandIn rule runs on port 8700, signing in a different user per test so each sees its own
 * data. Each test builds SemuaChatActivity, polls the main looper with waitFor until the server's
 * answer shows, and then checks the rows, the empty view, the admin button or the error toast.
 * assertConversation follows a started intent into ChatActivity and checks its title and its last
 * message.
 */
package co.drabenia.AKUN.CHAT;

import static co.drabenia.StandIn.signIn;
import static co.drabenia.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.drabenia.R;
import co.drabenia.StandIn;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void userWithTwoChatsSeesTwoRowsAndATapOpensThatChat() throws Exception {
        signIn("101");
        SemuaChatActivity list = Robolectric.buildActivity(SemuaChatActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_chat_barang);
        // The rows come from a server answer that arrives on another thread, so the test polls
        // until an adapter exists before counting rows.
        waitFor(() -> rv.getAdapter() != null);
        assertEquals(2, rv.getAdapter().getItemCount());
        // A RecyclerView creates no view holders until it is measured and laid out, so without
        // these two calls findViewHolderForAdapterPosition would return null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        View row = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Celana Jeans Biru", ((TextView) row.findViewById(R.id.nama_chat_barang)).getText().toString());
        // ShopServer gives each row a cek_notif count of the messages whose dibaca flag is false.
        // Row 1 has none, so its badge is hidden, while row 0 has at least one.
        assertEquals(View.GONE, row.findViewById(R.id.notif_chat_barang).getVisibility());
        assertEquals(View.VISIBLE, rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.notif_chat_barang).getVisibility());

        // Robolectric records the started intent instead of launching it, so the test reads it
        // back and builds the conversation from it.
        row.performClick();
        Intent chat = shadowOf(list).getNextStartedActivity();
        assertEquals("B2", chat.getStringExtra("id_barang"));
        assertEquals("Celana Jeans Biru", chat.getStringExtra("nama_barang"));
        assertConversation(chat, "Celana Jeans Biru", "Toko", "Iya kak, stretch.");
    }

    @Test
    public void userWithNoChatsSeesTheEmptyView() throws Exception {
        signIn("102");
        SemuaChatActivity list = Robolectric.buildActivity(SemuaChatActivity.class).setup().get();
        waitFor(() -> list.findViewById(R.id.chat_barang_nodata).getVisibility() == View.VISIBLE);
    }

    @Test
    public void adminButtonOpensTheAdminConversation() throws Exception {
        signIn("103");
        SemuaChatActivity list = Robolectric.buildActivity(SemuaChatActivity.class).setup().get();
        // ShopServer leaves the user's admin key out of the chat list, but chat() still serves it
        // when id_barang is admin.
        list.findViewById(R.id.btn_chatadmin).performClick();
        Intent chat = shadowOf(list).getNextStartedActivity();
        assertEquals("admin", chat.getStringExtra("id_barang"));
        assertConversation(chat, "Chat ke Admin", "Admin", "Lewat menu Saldo, pilih Top Up.");
    }

    @Test
    public void badAnswerGivesTheRetryToast() throws Exception {
        // ShopServer.user treats an empty part after the colon of nomor_identifikasi as no user
        // and answers with an error status. The test expects that answer to end in the retry
        // toast.
        signIn("");
        Robolectric.buildActivity(SemuaChatActivity.class).setup();
        waitFor(() -> "Silahkan ulangi kembali".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void assertConversation(Intent intent, String title, String writer, String lastMessage) throws Exception {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        assertEquals(title, chat.getSupportActionBar().getTitle());
        ListView messages = chat.findViewById(R.id.list_chat);
        waitFor(() -> messages.getAdapter() != null);
        // The server returns one row per stored message with only pengirim and pesan, so 2 means
        // exactly two messages, and item 1 is the last.
        assertEquals(2, messages.getAdapter().getCount());
        Map<?, ?> last = (Map<?, ?>) messages.getAdapter().getItem(1);
        assertEquals(writer, last.get("pengirim"));
        assertEquals(lastMessage, last.get("pesan"));
    }
}
