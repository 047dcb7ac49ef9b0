/*
 * Signs residents in under Robolectric and checks the home screen against data held by the
 * inherited server object. One test follows the building header, the ad slider as the looper clock
 * moves, the update notice and popup, and a help-chat message whose count, preview and time come
 * back to home. The other moves the first resident to another building, then checks that a message
 * from a resident still in the old building stays off that home.
 */
package com.wellafen.neighbor.home;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.wellafen.neighbor.AppTestBase;
import com.wellafen.neighbor.MainActivity;
import com.wellafen.neighbor.R;
import com.wellafen.neighbor.chat.SpecificChatActivity;
import com.wellafen.neighbor.profile.ChangeGroupActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class HomeTest extends AppTestBase {

    /** Building, ads that cycle, update notices, and a help-chat message counted on its row. */
    @Test
    public void homeShowsBuildingAdsUpdatesAndChatCounts() {
        // Both update flags are set before sign-in, because the notice and the popup are checked
        // on the first home screen that opens.
        server.setUpdateFlags("1", "1");
        MainActivity home = signInResident("+1", "5550100001");
        idleUntil("the building", () -> text(home, R.id.tv_building_name).equals("Cedar Court"));
        assertEquals("Marina", text(home, R.id.tv_building_address));
        idleUntil("the ads", () -> texts(home.findViewById(R.id.imageSlider)).contains("Rooftop pool reopens"));
        // Three seconds on the main looper clock are enough for the slider to bring up the second
        // ad, whose caption must then be among its texts.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(texts(home.findViewById(R.id.imageSlider)).contains("Farmers' market"));
        assertShown(home, home.getString(R.string.new_version_available_text));
        Dialog popup = notNull(ShadowDialog.getLatestDialog());
        assertTrue(popup.isShowing());
        assertTrue(texts(popup.getWindow().getDecorView()).contains(home.getString(R.string.update_app_text)));
        assertEquals("0", text(home, R.id.help_message_count_tv));
        assertEquals("No message", text(home, R.id.help_message_tv));

        home.findViewById(R.id.help_rl).performClick();
        SpecificChatActivity chat = next(home, SpecificChatActivity.class);
        assertEquals(home.getString(R.string.help_newer), text(chat, R.id.toolbar_title));
        ((EditText) chat.findViewById(R.id.message_etv)).setText("Anyone has a ladder?");
        chat.findViewById(R.id.iv_send).performClick();
        // Home stays the same instance while the chat screen is on top, so these reads check that
        // it updates its help row from behind that screen.
        idleUntil("the count", () -> text(home, R.id.help_message_count_tv).equals("1"));
        assertEquals("Amira: Anyone has a ladder?", text(home, R.id.help_message_tv));
        // The time must be two digits, a colon, two digits and AM or PM, for example "09:41 PM";
        // "21:41" or "9:41 PM" fails.
        assertTrue(text(home, R.id.help_message_time_tv).matches("\\d\\d:\\d\\d [AP]M"));
        assertEquals("0", text(home, R.id.message_count_tv));
        assertEquals("0", text(home, R.id.family_message_count_tv));
    }

    /** After a move to Palm Residences, Ben's message in Cedar Court no longer reaches Amira's home. */
    @Test
    public void afterAMoveHomeShowsOnlyTheNewBuildingsChats() {
        ActivityController<MainActivity> amira = nextController(typeNumberAndCode("+1", "5550100001"), MainActivity.class);
        ChangeGroupActivity change = Robolectric.buildActivity(ChangeGroupActivity.class).setup().get();
        RecyclerView buildings = change.findViewById(R.id.rv_building);
        idleUntil("the buildings", () -> texts(buildings).contains("Palm Residences"));
        for (int i = 0; i < buildings.getChildCount(); i++) {
            if (texts(buildings.getChildAt(i)).contains("Palm Residences")) buildings.getChildAt(i).performClick();
        }
        change.findViewById(R.id.change_group_cardview).performClick();
        idleUntil("the change", change::isFinishing);
        // Pausing and resuming runs home's resume path again before the header is read.
        amira.pause().resume();
        assertEquals("Palm Residences", text(amira.get(), R.id.tv_building_name));

        MainActivity ben = signInResident("+1", "5550100002");
        ben.findViewById(R.id.rl_all_conversation).performClick();
        SpecificChatActivity chat = next(ben, SpecificChatActivity.class);
        ((EditText) chat.findViewById(R.id.message_etv)).setText("Hi from Ben");
        chat.findViewById(R.id.iv_send).performClick();
        idleUntil("Ben's count", () -> text(ben, R.id.message_count_tv).equals("1"));
        // The sender's own count has reached "1" by now, so the first resident's unchanged row
        // shows the message stayed out of the new building's home.
        assertEquals("No message", text(amira.get(), R.id.message_header_tv));
        assertEquals("0", text(amira.get(), R.id.message_count_tv));
    }
}
