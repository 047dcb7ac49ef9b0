/*
 * Drives the sign-up flow through real activities under Robolectric, starting from a phone number
 * and code. Each test reaches the register screen through register(), and listedHomes() submits it
 * and waits for the four-building list. namedUsersHomes() fills both names first, so those tests
 * skip the form checks. The tests check the photo upload, the user body and the stored profile
 * after joining. They also cover the message when no building is picked, the map request for an
 * unlisted building, and which row keeps the selected icon under a search filter.
 */
package com.wellafen.neighbor.registration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.wellafen.neighbor.AppTestBase;
import com.wellafen.neighbor.MainActivity;
import com.wellafen.neighbor.R;
import com.wellafen.neighbor.global.GlobalFunctions;
import com.wellafen.neighbor.home.ConfirmAddressActivity;
import com.wellafen.neighbor.home.SelectHomeActivity;
import com.wellafen.neighbor.map.SearchBuildingOnMapActivity;
import com.wellafen.neighbor.services.model.AddressModel;
import com.wellafen.neighbor.services.model.BuildingModel;
import com.wellafen.neighbor.services.model.ProfileModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.Locale;

/** A new number signs up: names and photo, a building to join, and a request for a missing one. */
public class RegistrationTest extends AppTestBase {

    /**
     * The content resolver serves these bytes for the picked image, and the upload test decodes
     * the Base64 body back to this text.
     */
    private static final byte[] PHOTO = "a picked photo".getBytes();

    private RegisterActivity register() {
        return next(typeNumberAndCode("+1", "5550100077"), RegisterActivity.class);
    }

    private static SelectHomeActivity listedHomes(RegisterActivity register) {
        // Clicking next is what validates the form; only a valid one moves on to
        // SelectHomeActivity.
        register.findViewById(R.id.tv_next).performClick();
        SelectHomeActivity home = next(register, SelectHomeActivity.class);
        // The rows appear only after the buildings arrive, so one idle is not enough: the test
        // waits until the adapter holds all four, because later steps pick rows by position.
        idleUntil("the buildings", () -> ((RecyclerView) home.findViewById(R.id.rv_building)).getAdapter().getItemCount() == 4);
        return home;
    }

    /** Signs up with both names and no photo, and waits for the listed buildings. */
    private SelectHomeActivity namedUsersHomes() {
        RegisterActivity register = register();
        set(register, R.id.et_first_name, "Dana");
        set(register, R.id.et_last_name, "Okafor");
        return listedHomes(register);
    }

    private static void set(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void newUserRegistersWithPhotoAndFilteredBuilding() {
        RegisterActivity register = register();
        // With an empty first name, next must put the first-name error on the field and start no
        // activity.
        register.findViewById(R.id.tv_next).performClick();
        assertEquals(register.getString(R.string.register_enter_first_name),
                ((EditText) register.findViewById(R.id.et_first_name)).getError().toString());
        assertNull(shadowOf(register).peekNextStartedActivity());

        set(register, R.id.et_first_name, "Dana");
        set(register, R.id.et_last_name, "Okafor");
        set(register, R.id.et_email, "dana@example.com");
        register.findViewById(R.id.tv_add_photo).performClick();
        // Add photo opens the gallery for a result, and the test answers that request itself
        // instead of running a gallery.
        Intent gallery = startedForResult(register).intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        Uri photo = Uri.parse("content://media/external/images/7");
        // The stream is registered before the result is delivered, so it is there whenever the
        // activity opens the URI.
        shadowOf(register.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(PHOTO));
        shadowOf(register).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));

        SelectHomeActivity home = listedHomes(register);
        set(home, R.id.tv_search_home, "OW");
        // Advancing the main looper 50 ms runs the filter's posted work before the rows are
        // counted.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView list = home.findViewById(R.id.rv_building);
        // The query "OW" leaves two rows; the second, Willow Heights at 221 Lake Drive, is sent
        // below as building 4.
        assertEquals(2, list.getChildCount());
        assertEquals("[Willow Heights, 221 Lake Drive]", texts(list.getChildAt(1)).toString());
        list.getChildAt(1).performClick();
        home.findViewById(R.id.join_group_cardview).performClick();
        next(home, MainActivity.class);

        // The photo goes up as its own request; Base64 flag 0 (DEFAULT) must decode its data back
        // to the picked bytes.
        JsonObject upload = notNull(server.lastBody("/upload"));
        assertEquals("a picked photo", new String(Base64.decode(upload.get("data").getAsString(), 0)));
        JsonObject sent = notNull(server.lastBody("/user/"));
        assertEquals("4", sent.getAsJsonArray("userBuildingsList").get(0).getAsJsonObject().get("buildingID").getAsString());
        // The profile kept on the device after joining must carry the typed first name and the
        // joined building.
        ProfileModel stored = GlobalFunctions.getProfile(home);
        assertEquals("Dana", stored.getFirstName());
        // the server takes only the id of an upload it holds
        assertEquals(notNull(sent.get("profileMediaID")).getAsString(), stored.getProfileMediaID());
        BuildingModel building = stored.getBuildingListModel().getBuildingModels().get(0);
        assertEquals("Willow Heights", building.getBuildingSubModel().getBuildingName());
    }

    @Test
    public void joinWithoutBuildingShowsMessage() {
        SelectHomeActivity home = namedUsersHomes();
        home.findViewById(R.id.join_group_cardview).performClick();
        shadowOf(getMainLooper()).idle();
        // The text comes from select_atleast_one_service, and the server having no /user/ body
        // shows the join stopped before any request.
        assertShown(home, home.getString(R.string.select_atleast_one_service));
        assertNull(server.lastBody("/user/"));
    }

    /** "Send a request": the place dragged to on the map goes to the server with the typed building name. */
    @Test
    public void sendRequestSendsDraggedPlaceWithBuildingName() {
        SelectHomeActivity home = namedUsersHomes();
        home.findViewById(R.id.tv_send_request).performClick();
        ShadowActivity.IntentForResult request = startedForResult(home);
        // The picker is started for a result with request code 225, and this request's intent
        // carries the result back to the home screen at the end.
        assertEquals(225, request.requestCode);
        // Robolectric records the started intent but does not launch it, so the test builds the
        // picker from that intent itself.
        SearchBuildingOnMapActivity picker = Robolectric.buildActivity(SearchBuildingOnMapActivity.class, request.intent).setup().get();
        shadowOf(getMainLooper()).idle();

        View map = ((FrameLayout) picker.findViewById(R.id.map_container)).getChildAt(0);
        long down = SystemClock.uptimeMillis();
        // The drag runs from (100,100) to (60,140): 40 px left and 40 px down. The map content
        // follows the finger, so the camera target moves east and north. Both coordinates grow by
        // 40 pixels' worth of degrees, which the positive check below relies on.
        map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, 60, 140, 0));
        // Idling 300 ms between move and up runs any delayed work the picker posts for the camera
        // move before the finger lifts.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        map.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 60, 140, 0));
        picker.findViewById(R.id.tv_confirm_place).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        AddressModel picked = (AddressModel) result.getSerializableExtra("BundleSearchPlaceOnMapActivityAddressModel");
        assertTrue(picked.getLatitude() > 0 && picked.getLongitude() > 0);
        // The returned address must be the coordinates with six decimals, and Locale.US keeps the
        // decimal separator a dot; the same text must also show on the picker.
        String place = String.format(Locale.US, "%.6f, %.6f", picked.getLatitude(), picked.getLongitude());
        assertEquals(place, picked.getAddress());
        assertShown(picker, place);
        // Robolectric does not pass a finished activity's result back, so it is handed to the home
        // screen by hand.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, result);

        ConfirmAddressActivity confirm = next(picker, ConfirmAddressActivity.class);
        assertEquals(place, text(confirm, R.id.et_building_address));
        set(confirm, R.id.et_building_name, "Harbour View");
        confirm.findViewById(R.id.tv_send_building_request).performClick();
        // The confirm screen finishes once the request is done, so the test waits on isFinishing
        // before reading what the server holds.
        idleUntil("the request", confirm::isFinishing);
        JsonObject held = server.buildingRequests().get(0);
        assertEquals("Harbour View", held.get("buildingName").getAsString());
        assertEquals(place, held.get("address").getAsString());
        // A delta of 0 means the coordinates reach the server exactly as picked, not rounded like
        // the address text.
        assertEquals(picked.getLatitude(), held.get("latitude").getAsDouble(), 0);
        assertEquals(picked.getLongitude(), held.get("longitude").getAsDouble(), 0);
    }

    /** Palm Residences picked, then a filter that hides it: no other building takes its selected icon, and it keeps it when shown again. */
    @Test
    public void filterLeavesTheSelectedIconOnThePickedBuilding() {
        SelectHomeActivity home = namedUsersHomes();
        RecyclerView list = home.findViewById(R.id.rv_building);
        // In the full list, row 1 is the building that gets picked, Palm Residences.
        list.getChildAt(1).performClick();
        // "OW" hides Palm Residences, and the empty query brings all four rows back. In both
        // passes the row showing Palm Residences, and only that row, must show ic_selected_home.
        for (String query : new String[]{"OW", ""}) {
            set(home, R.id.tv_search_home, query);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            for (int i = 0; i < list.getChildCount(); i++) {
                boolean picked = texts(list.getChildAt(i)).contains("Palm Residences");
                Drawable icon = ((ImageView) list.getChildAt(i).findViewById(R.id.ic_profile)).getDrawable();
                // Drawables are compared by constant state because each getDrawable call returns a
                // new object.
                assertEquals(home.getDrawable(picked ? R.drawable.ic_selected_home : R.drawable.ic_home_circle).getConstantState(), icon.getConstantState());
            }
        }
    }
}
