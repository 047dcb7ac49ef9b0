package com.wellafen.neighbor.chat;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;
import com.wellafen.neighbor.AppTestBase;
import com.wellafen.neighbor.MainActivity;
import com.wellafen.neighbor.R;
import com.wellafen.neighbor.SplashActivity;
import com.wellafen.neighbor.global.GlobalFunctions;
import com.wellafen.neighbor.profile.SpecificUserProfileActivity;
import com.wellafen.neighbor.report_user.ReportUserActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

public class ChatTest extends AppTestBase {

    /**
     * Opens the chat from the home screen's conversation row and waits until the chat screen has
     * been started.
     */
    private static SpecificChatActivity openChat(MainActivity home) {
        home.findViewById(R.id.rl_all_conversation).performClick();
        return next(home, SpecificChatActivity.class);
    }

    /**
     * Only types and taps send; callers wait with idleUntil until the row appears.
     */
    private static void send(SpecificChatActivity chat, String message) {
        ((EditText) chat.findViewById(R.id.message_etv)).setText(message);
        chat.findViewById(R.id.iv_send).performClick();
    }

    /** The texts of the chat's shown rows. */
    private static List<String> rows(SpecificChatActivity chat) {
        return texts(chat.findViewById(R.id.rv_groupChat));
    }

    /**
     * A row has a view holder only once it is laid out, and notNull fails the test if the position
     * is not bound yet.
     */
    private static View row(SpecificChatActivity chat, int position) {
        RecyclerView list = chat.findViewById(R.id.rv_groupChat);
        return notNull(list.findViewHolderForAdapterPosition(position)).itemView;
    }

    /** Ben writes in the building's chat, then Amira signs in and opens it. */
    private SpecificChatActivity amiraOpensBensMessage() {
        // The sender's message is stored before the reader signs in, so the reader finds it
        // already there when the chat opens.
        send(openChat(signInResident("+1", "5550100002")), "Hi from Ben");
        SpecificChatActivity chat = openChat(signInResident("+1", "5550100001"));
        idleUntil("Ben's message", () -> rows(chat).contains("Hi from Ben"));
        return chat;
    }

    /** A long press on a received message opens the sheet; returns it. */
    private static Dialog sheetOf(SpecificChatActivity chat, int position) {
        // The long press goes to the row's received-bubble part, so the position must hold another
        // user's message; the sheet is taken as the latest dialog shown.
        row(chat, position).findViewById(R.id.rl_receiver).performLongClick();
        return notNull(ShadowDialog.getLatestDialog());
    }

    /** A resident signed in before the app's process ended; started again, the app opens the chat as that user. */
    @Test
    public void afterARestartTheSignedInUserChats() throws Exception {
        signInResident("+1", "5550100001");
        // A new process: no activity and no stand-in memory left, the app's storage kept
        GlobalFunctions.closeAllActivities();
        FirebaseDatabase.resetForTests();
        Field auth = FirebaseAuth.class.getDeclaredField("instance");
        auth.setAccessible(true);
        auth.set(null, null);

        // The splash screen has to lead to the home screen, not to the login screen, or next()
        // fails on the class check.
        SpecificChatActivity chat = openChat(next(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class));
        send(chat, "Back again");
        idleUntil("the message", () -> rows(chat).contains("Back again"));
    }

    @Test
    public void sentAndReceivedBubblesUnderADateHeaderAndAStarListedInFavourites() {
        SpecificChatActivity chat = amiraOpensBensMessage();
        // The server's first notice is the push for the sender's message, addressed to user 1.
        JsonObject notice = server.notices().get(0);
        assertEquals("Hi from Ben", notice.getAsJsonObject("body").get("message").getAsString());
        assertEquals("1", notice.getAsJsonArray("recipients").get(0).getAsString());

        // Sending with an empty box sets an error on the field and posts nothing; the count of 2
        // below confirms that no notice was added.
        chat.findViewById(R.id.iv_send).performClick();
        assertEquals(chat.getString(R.string.please_type_something),
                String.valueOf(((EditText) chat.findViewById(R.id.message_etv)).getError()));
        send(chat, "Hello Ben");
        idleUntil("both messages", () -> rows(chat).contains("Hello Ben"));
        assertEquals(2, server.notices().size());

        // Row 0, the earlier received message, carries today's date header; row 1 falls on the
        // same day and hides it.
        View received = row(chat, 0);
        assertEquals(View.VISIBLE, received.findViewById(R.id.date_main_tv).getVisibility());
        assertTrue(texts(received).contains(GlobalFunctions.getDatefromTimestamp(System.currentTimeMillis())));
        assertEquals(View.VISIBLE, received.findViewById(R.id.receive_main_rl).getVisibility());
        assertTrue(texts(received).contains("Ben"));
        View sent = row(chat, 1);
        assertEquals(View.GONE, sent.findViewById(R.id.date_main_tv).getVisibility());
        assertEquals(View.VISIBLE, sent.findViewById(R.id.send_main_rl).getVisibility());
        assertEquals(View.GONE, sent.findViewById(R.id.receive_main_rl).getVisibility());

        // A double tap on her own message, which came in while the chat was open, stars it
        sent.findViewById(R.id.send_ll).performClick();
        sent.findViewById(R.id.send_ll).performClick();
        // The row is looked up again inside the condition because the adapter may rebind it; the
        // received message at row 0 stays without a star.
        idleUntil("the star", () -> row(chat, 1).findViewById(R.id.star_icon_ll).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(chat, 0).findViewById(R.id.star_icon__rcv_ll).getVisibility());

        // The chat menu opens a sheet whose favourite entry starts the favourites screen.
        chat.findViewById(R.id.ic_menu).performClick();
        notNull(ShadowDialog.getLatestDialog()).findViewById(R.id.tv_favorite).performClick();
        FavouriteChatActivity favourites = next(chat, FavouriteChatActivity.class);
        idleUntil("the starred message", () -> texts(favourites.findViewById(R.id.rv_favourite_chat)).contains("Hello Ben"));
        // Only the starred message is listed, not the received one.
        assertFalse(texts(favourites.findViewById(R.id.rv_favourite_chat)).contains("Hi from Ben"));
    }

    @Test
    public void blockingHidesTheSenderAndUnblockingShowsThemAgain() {
        SpecificChatActivity chat = amiraOpensBensMessage();
        // The sheet offers Block because user 2 is not blocked yet.
        Dialog sheet = sheetOf(chat, 0);
        assertTrue(texts(sheet.getWindow().getDecorView()).contains(chat.getString(R.string.block)));
        sheet.findViewById(R.id.block_tv).performClick();
        idleUntil("Ben hidden", () -> !rows(chat).contains("Hi from Ben"));
        // The server holds the block before its reply, with the message, reaches the app
        idleUntil("the message", () -> texts(chat.getWindow().getDecorView()).contains(chat.getString(R.string.blocked_success)));
        // The server records user 1 as blocking user 2.
        assertTrue(server.blockedBy("1").contains("2"));

        // The profile opens straight from its intent with user id 2, without going through the
        // chat.
        SpecificUserProfileActivity ben = Robolectric.buildActivity(SpecificUserProfileActivity.class,
                SpecificUserProfileActivity.newInstance(chat, "2")).setup().get();
        idleUntil("the profile", () -> texts(ben.getWindow().getDecorView()).contains("Ben"));
        ben.findViewById(R.id.ic_menu).performClick();
        Dialog profileSheet = notNull(ShadowDialog.getLatestDialog());
        // The same block_tv entry now reads Unblock, so this click reverses the block.
        assertTrue(texts(profileSheet.getWindow().getDecorView()).contains(chat.getString(R.string.un_block)));
        profileSheet.findViewById(R.id.block_tv).performClick();
        idleUntil("the unblock", () -> server.blockedBy("1").isEmpty());
        // A new chat screen built from the same intent loads the rows again, and the unblocked
        // sender shows once more.
        SpecificChatActivity again = Robolectric.buildActivity(SpecificChatActivity.class, chat.getIntent()).setup().get();
        idleUntil("Ben shown again", () -> rows(again).contains("Hi from Ben"));
    }

    @Test
    public void reportNeedsAReasonAndACommentThenReachesTheServerAndDeleteRemovesTheMessage() {
        SpecificChatActivity chat = amiraOpensBensMessage();
        sheetOf(chat, 0).findViewById(R.id.report_tv).performClick();
        ReportUserActivity report = next(chat, ReportUserActivity.class);
        // Submitting with no reason picked shows the select_reason message and sends nothing.
        report.findViewById(R.id.submit_tv).performClick();
        idleUntil("the reason message", () -> texts(report.getWindow().getDecorView()).contains(report.getString(R.string.select_reason)));

        // The reasons come with the server's reply: until then the dialog opens empty
        Dialog[] opened = new Dialog[1];
        // Each poll opens the picker, lets it bind, and accepts it once it has more than one row;
        // otherwise it dismisses the picker and tries again on the next poll.
        idleUntil("the reasons", () -> {
            report.findViewById(R.id.reason_tv).performClick();
            opened[0] = notNull(ShadowDialog.getLatestDialog());
            shadowOf(getMainLooper()).idle();
            if (((RecyclerView) opened[0].findViewById(R.id.reason_rv)).getChildCount() > 1) return true;
            opened[0].dismiss();
            return false;
        });
        Dialog dialog = opened[0];
        ((RecyclerView) dialog.findViewById(R.id.reason_rv)).getChildAt(1).performClick();
        dialog.findViewById(R.id.ok_tv).performClick();
        assertEquals("Harassment or bullying", text(report, R.id.reason_tv));

        // With a reason but no comment, the comments field gets an error and nothing is sent yet.
        report.findViewById(R.id.submit_tv).performClick();
        EditText comments = report.findViewById(R.id.comments_etv);
        assertEquals(report.getString(R.string.enter_comments), String.valueOf(comments.getError()));
        comments.setText("Keeps posting adverts");
        report.findViewById(R.id.submit_tv).performClick();
        idleUntil("the report", () -> server.reports().size() == 1);
        // The report names the reported user as userID 2, with the chosen reason and the comment.
        JsonObject sent = server.reports().get(0);
        assertEquals("2", sent.get("userID").getAsString());
        assertEquals("Harassment or bullying", sent.get("reason").getAsString());
        assertEquals("Keeps posting adverts", sent.get("comments").getAsString());
        idleUntil("the confirmation", () -> texts(report.getWindow().getDecorView()).contains(report.getString(R.string.request_submitted)));

        // Back in the chat, the same sheet deletes the message
        sheetOf(chat, 0).findViewById(R.id.tv_delete).performClick();
        idleUntil("the message deleted", () -> !rows(chat).contains("Hi from Ben"));
    }

    /** Amira, with Ben blocked and hidden, double taps her own message: the star goes on it. */
    @Test
    public void starAfterABlockLandsOnTheTappedMessage() {
        SpecificChatActivity chat = amiraOpensBensMessage();
        // Blocking hides the only received message, so after the hide the reader's own message
        // becomes row 0 of the list.
        sheetOf(chat, 0).findViewById(R.id.block_tv).performClick();
        idleUntil("Ben hidden", () -> !rows(chat).contains("Hi from Ben"));
        send(chat, "Hello");
        idleUntil("her message", () -> rows(chat).contains("Hello"));
        // The double tap goes to position 0 of the filtered list, and the star has to appear on
        // that same row.
        row(chat, 0).findViewById(R.id.send_ll).performClick();
        row(chat, 0).findViewById(R.id.send_ll).performClick();
        idleUntil("the star", () -> row(chat, 0).findViewById(R.id.star_icon_ll).getVisibility() == View.VISIBLE);
    }

    /** Deleting Ben's message leaves Amira's with the same text. */
    @Test
    public void deleteRemovesOnlyThePickedMessage() {
        SpecificChatActivity chat = amiraOpensBensMessage();
        // The reader sends the same text, so text alone cannot tell the two rows apart; the item
        // count and the bubble kind can.
        send(chat, "Hi from Ben");
        RecyclerView list = chat.findViewById(R.id.rv_groupChat);
        idleUntil("both messages", () -> list.getAdapter().getItemCount() == 2);
        sheetOf(chat, 0).findViewById(R.id.tv_delete).performClick();
        idleUntil("Ben's message deleted", () -> list.getAdapter().getItemCount() < 2);
        assertEquals(1, list.getAdapter().getItemCount());
        // The row that is left is a sent bubble, which shows that the received one was the row
        // removed.
        assertEquals(View.VISIBLE, row(chat, 0).findViewById(R.id.send_main_rl).getVisibility());
        assertTrue(rows(chat).contains("Hi from Ben"));
    }

    /** Blocked in the chat and unblocked from his profile, Ben shows again in the chat still open. */
    @Test
    public void unblockingFromTheProfileShowsTheSenderInTheOpenChat() {
        SpecificChatActivity chat = amiraOpensBensMessage();
        sheetOf(chat, 0).findViewById(R.id.block_tv).performClick();
        idleUntil("Ben hidden", () -> !rows(chat).contains("Hi from Ben"));
        SpecificUserProfileActivity ben = Robolectric.buildActivity(SpecificUserProfileActivity.class,
                SpecificUserProfileActivity.newInstance(chat, "2")).setup().get();
        idleUntil("the profile", () -> texts(ben.getWindow().getDecorView()).contains("Ben"));
        ben.findViewById(R.id.ic_menu).performClick();
        notNull(ShadowDialog.getLatestDialog()).findViewById(R.id.block_tv).performClick();
        // The chat that is still open updates without being rebuilt.
        idleUntil("Ben shown again", () -> rows(chat).contains("Hi from Ben"));
    }
}
