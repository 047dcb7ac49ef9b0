/*
 * Covers the signed-in resident's own profile, editing it, logging out, other residents' profiles,
 * the participants list and moving to another building. Each test drives Robolectric activities
 * and checks the inherited server object, the stored session and the views. openProfile signs a
 * resident in, opens the profile from home's menu and keeps home in fields; fromMenu signs the
 * first resident in and opens a menu screen; row waits for a list row showing a text and hands it
 * back for a click or a check. Results for screens started for a result are delivered by hand with
 * receiveResult.
 */
package com.wellafen.neighbor.profile;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;
import com.wellafen.neighbor.AppTestBase;
import com.wellafen.neighbor.MainActivity;
import com.wellafen.neighbor.R;
import com.wellafen.neighbor.SplashActivity;
import com.wellafen.neighbor.background_service.RefreshTokenService;
import com.wellafen.neighbor.global.GlobalFunctions;
import com.wellafen.neighbor.global.GlobalVariables;
import com.wellafen.neighbor.home.AllParticipantsActivity;
import com.wellafen.neighbor.home.ConfirmAddressActivity;
import com.wellafen.neighbor.map.SearchPlaceOnMapActivity;
import com.wellafen.neighbor.report_user.ReportUserActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.Permission;
import java.time.Duration;

/** My profile, editing it, logout, other users' profiles and changing building. */
public class ProfileTest extends AppTestBase {

    /**
     * home is set only by openProfile, while main is set by both openProfile and fromMenu, so
     * tests that start with fromMenu must not use home.
     */
    private ActivityController<MainActivity> home;
    private MainActivity main;

    private ActivityController<MyProfileActivity> openProfile() {
        return openProfile("5550100001", "Amira Haddad");
    }

    private ActivityController<MyProfileActivity> openProfile(String number, String fullName) {
        home = nextController(typeNumberAndCode("+1", number), MainActivity.class);
        main = home.get();
        // Robolectric records the intent from the menu instead of opening the screen; the profile
        // is then built from that intent and taken through create, start and resume by setup.
        shadowOf(main).clickMenuItem(R.id.action_my_profile);
        ActivityController<MyProfileActivity> profile = Robolectric.buildActivity(MyProfileActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        // The wait ends once the full name from the server fills the header, which callers rely on
        // before reading other fields.
        idleUntil("the profile", () -> text(profile.get(), R.id.tv_user_fullName).equals(fullName));
        return profile;
    }

    private <T extends Activity> T fromMenu(int item, Class<T> screen) {
        main = signInResident("+1", "5550100001");
        shadowOf(main).clickMenuItem(item);
        return next(main, screen);
    }

    /** The row of a list whose texts hold the given one. */
    private static View row(Activity activity, int list, String shown) {
        RecyclerView recycler = activity.findViewById(list);
        View[] found = new View[1];
        // Only rows laid out as children of the list are searched; when several match, the last
        // one wins because later matches overwrite found[0]. The array lets the condition set the
        // value the method returns after the wait.
        idleUntil(shown, () -> {
            for (int i = 0; i < recycler.getChildCount(); i++) {
                if (texts(recycler.getChildAt(i)).contains(shown)) found[0] = recycler.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Change group from the profile: the picked place leads on to the change of building, which home shows. */
    @Test
    public void profileShowsServerProfileAndChangeGroupMovesToAnotherBuilding() {
        MyProfileActivity profile = openProfile().get();
        for (String shown : new String[]{"Amira", "Haddad", "amira@example.com", "5550100001", "Female",
                "Plant lover on the third floor", "Cedar Court", "Marina"}) {
            assertShown(profile, shown);
        }
        // These rows are looked up only to prove both interests are listed.
        row(profile, R.id.rv_interest, "Gardening");
        row(profile, R.id.rv_interest, "Cycling");

        profile.findViewById(R.id.ln_change_group).performClick();
        // The continue button in the dialog starts the place picker for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.continue_tv).performClick();
        Intent pick = startedForResult(profile).intent;
        SearchPlaceOnMapActivity picker = Robolectric.buildActivity(SearchPlaceOnMapActivity.class, pick).setup().get();
        picker.findViewById(R.id.tv_confirm_place).performClick();
        // Robolectric does not pass a result between two activities built apart, so the picker's
        // result code and intent are handed to the profile by hand, against the same request
        // intent.
        shadowOf(profile).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(text(picker, R.id.tv_place_address), profile.profileModel.getAddress());

        // Once the result is in, the profile goes on to the change screen, where a building row is
        // clicked and the change confirmed.
        ChangeGroupActivity change = next(profile, ChangeGroupActivity.class);
        row(change, R.id.rv_building, "Palm Residences").performClick();
        change.findViewById(R.id.change_group_cardview).performClick();
        idleUntil("the change", change::isFinishing);
        // The server now lists building "2" first for user 1, and the profile stored on the device
        // names the new building too.
        assertEquals("2", server.profile("1").getAsJsonArray("userBuildingsList").get(0)
                .getAsJsonObject().get("buildingID").getAsString());
        assertEquals("Palm Residences", GlobalFunctions.getProfile(change).getBuildingListModel()
                .getBuildingModels().get(0).getBuildingSubModel().getBuildingName());
        // After a pause and resume of home, its header must show the new building.
        home.pause().resume();
        assertEquals("Palm Residences", text(main, R.id.tv_building_name));
    }

    /** Chen, with no interests yet, edits the last name, picks two interests and a photo. */
    @Test
    public void editStoresLastNameInterestsAndPhotoAndProfileShowsThem() {
        ActivityController<MyProfileActivity> profile = openProfile("5550100003", "Chen Li");
        View interests = profile.get().findViewById(R.id.interest_ll);
        // With no interests the section is GONE; the same view object is read again after the
        // save, where it must be VISIBLE.
        assertEquals(View.GONE, interests.getVisibility());
        profile.get().findViewById(R.id.ln_edit_profile).performClick();
        EditProfileActivity edit = next(profile.get(), EditProfileActivity.class);
        View pets = row(edit, R.id.rv_edit_interest, "Pets");
        View music = row(edit, R.id.rv_edit_interest, "Music");
        Uri photo = Uri.parse("content://media/photo/1");
        // The resolver hands back the seven bytes of "picture" for that uri, so the photo can be
        // read without a real file.
        shadowOf(edit.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream("picture".getBytes()));
        edit.findViewById(R.id.tv_change_photo).performClick();
        Intent pick = startedForResult(edit).intent;
        // The pick result is delivered by hand with RESULT_OK and the uri as its data.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        EditText firstName = edit.findViewById(R.id.et_first_name);
        // An empty first name must stop the save and put the required-name error on that field.
        firstName.setText("");
        edit.findViewById(R.id.tv_save_profile).performClick();
        assertEquals(edit.getString(R.string.edit_profile_first_name_required), firstName.getError().toString());

        firstName.setText("Chen");
        ((EditText) edit.findViewById(R.id.et_last_name)).setText("Nour");
        // The two rows found earlier are clicked to pick both interests; the server then holds
        // exactly two.
        pets.performClick();
        music.performClick();
        edit.findViewById(R.id.tv_save_profile).performClick();
        idleUntil("the save", edit::isFinishing);
        JsonObject held = server.profile("3");
        assertEquals("Nour", held.get("lastName").getAsString());
        assertEquals(2, held.getAsJsonArray("userInterestList").size());
        // The photo link in the locally stored profile must equal the one the server saved under
        // media.
        assertEquals(held.getAsJsonObject("media").get("fullLink").getAsString(),
                GlobalFunctions.getProfile(edit).getMediaModel().getFullLink());

        profile.pause().resume();
        // Resuming the profile reloads it, so the header shows the new last name and the interest
        // section appears.
        idleUntil("the new name", () -> text(profile.get(), R.id.tv_user_fullName).equals("Chen Nour"));
        assertEquals(View.VISIBLE, interests.getVisibility());
        row(profile.get(), R.id.rv_interest, "Pets");
        row(profile.get(), R.id.rv_interest, "Music");
    }

    /** Stands in for the end of the process, so that the test sees what happened before it. */
    private static class ExitRefused extends SecurityException { }

    /**
     * Logout ends in a call to exit the JVM, so this test installs a SecurityManager whose
     * checkExit throws ExitRefused; that call then unwinds into the test instead of stopping the
     * JVM. The removal warning is suppressed because the SecurityManager API is deprecated for
     * removal.
     */
    @Test
    @SuppressWarnings("removal")
    public void logoutSignsOutClearsSessionAndStartsSplash() {
        MyProfileActivity profile = openProfile().get();
        profile.findViewById(R.id.tv_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_positive).performClick();
        System.setSecurityManager(new SecurityManager() {
            // checkPermission allows every other check, including the one setSecurityManager(null)
            // makes below, so only exits are refused.
            @Override public void checkPermission(Permission permission) { }

            @Override public void checkExit(int status) { throw new ExitRefused(); }
        });
        try {
            // The condition never holds, so the wait can end as expected only through ExitRefused;
            // a normal return reaches fail, and any other exception fails the test too.
            idleUntil("System.exit", () -> false);
            fail("no exit");
        } catch (ExitRefused expected) {
        } finally {
            // The manager is removed in finally so later tests in the same JVM run without it.
            System.setSecurityManager(null);
        }
        // After the exit: no token, no stored profile, no Firebase user, the refresh service
        // stopped, home finishing and the splash screen started.
        assertNull(GlobalFunctions.getSharedPreferenceString(profile, GlobalVariables.SHARED_PREFERENCE_TOKEN));
        assertNull(GlobalFunctions.getProfile(profile));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(RefreshTokenService.class.getName(),
                shadowOf(profile.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void participantsOpenBenWhoIsBlockedThenUnblocked() {
        AllParticipantsActivity list = fromMenu(R.id.action_participants, AllParticipantsActivity.class);
        row(list, R.id.rv_participants, "Ben Carter").performClick();
        SpecificUserProfileActivity ben = next(list, SpecificUserProfileActivity.class);
        idleUntil("Ben", () -> text(ben, R.id.tv_user_fullName).equals("Ben Carter"));
        row(ben, R.id.rv_interest, "Cooking");

        // The first pass expects the label "Block" and waits until user 1's blocked list holds
        // "2"; the second expects "Unblock" and waits until it no longer does. Each pass opens the
        // sheet afresh, so each label comes from a new dialog.
        for (String label : new String[]{"Block", "Unblock"}) {
            TextView block = sheet(ben).findViewById(R.id.block_tv);
            assertEquals(label, block.getText().toString());
            block.performClick();
            idleUntil(label, () -> server.blockedBy("1").contains("2") == label.equals("Block"));
        }
        // After one block and one unblock the sheet reads "Block" again, and its report item opens
        // the report screen.
        Dialog sheet = sheet(ben);
        assertEquals("Block", ((TextView) sheet.findViewById(R.id.block_tv)).getText().toString());
        sheet.findViewById(R.id.report_tv).performClick();
        next(ben, ReportUserActivity.class);
    }

    /**
     * Clicking the menu icon is expected to show the sheet as a dialog, and the latest dialog
     * Robolectric recorded is taken to be it.
     */
    private static Dialog sheet(Activity profile) {
        profile.findViewById(R.id.ic_menu).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void changeBuildingStoresItAndHomeShowsIt() {
        ChangeGroupActivity change = fromMenu(R.id.action_change_group, ChangeGroupActivity.class);
        // Confirming with no building picked shows the message, looked for anywhere in the
        // window's view tree.
        change.findViewById(R.id.change_group_cardview).performClick();
        idleUntil("the message", () -> texts(change.getWindow().getDecorView()).contains("Please select a building first."));

        ((EditText) change.findViewById(R.id.tv_search_home)).setText("sky");
        RecyclerView buildings = change.findViewById(R.id.rv_building);
        // Typing "sky" into search must narrow the list to a single laid-out row.
        idleUntil("the filter", () -> buildings.getChildCount() == 1);
        row(change, R.id.rv_building, "Skyline Tower").performClick();
        change.findViewById(R.id.change_group_cardview).performClick();
        idleUntil("the change", change::isFinishing);
        // The server now lists building "3" first for user 1.
        assertEquals("3", server.profile("1").getAsJsonArray("userBuildingsList").get(0)
                .getAsJsonObject().get("buildingID").getAsString());

        // The app started again opens the home screen of the stored session
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The header of that home must show the building chosen above, so the choice was stored
        // and not only shown.
        MainActivity home = next(splash, MainActivity.class);
        idleUntil("the home", () -> text(home, R.id.tv_building_name).equals("Skyline Tower"));
    }

    @Test
    public void newBuildingRequestReachesServer() {
        ChangeGroupActivity change = fromMenu(R.id.action_change_group, ChangeGroupActivity.class);
        change.findViewById(R.id.tv_send_request).performClick();
        ConfirmAddressActivity confirm = next(change, ConfirmAddressActivity.class);
        EditText name = confirm.findViewById(R.id.et_building_name);
        confirm.findViewById(R.id.tv_send_building_request).performClick();
        assertEquals(confirm.getString(R.string.confirm_address_building_name_required), name.getError().toString());

        name.setText("Harbour View");
        ((EditText) confirm.findViewById(R.id.et_building_address)).setText("3 Quay Street");
        confirm.findViewById(R.id.tv_send_building_request).performClick();
        idleUntil("the request", confirm::isFinishing);
        // The first building request the server holds carries the typed name, and the toast thanks
        // the user by that name.
        assertEquals("Harbour View", server.buildingRequests().get(0).get("buildingName").getAsString());
        assertEquals("Thank you: we will add Harbour View once it is checked", ShadowToast.getTextOfLatestToast());
    }

    /** Ben's row, scrolled away and used again for a neighbour with no photo and no last name, keeps neither his photo nor his name. */
    @Test
    public void aRecycledParticipantRowDropsTheEarlierNameAndPhoto() {
        ActivityController<MyProfileActivity> profile = openProfile("5550100002", "Ben Carter");
        profile.get().findViewById(R.id.ln_edit_profile).performClick();
        EditProfileActivity edit = next(profile.get(), EditProfileActivity.class);
        // A real 4 × 4 ARGB PNG is compressed into memory and served for the photo uri, so the
        // saved photo is a decodable image.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri photo = Uri.parse("content://media/photo/2");
        shadowOf(edit.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        edit.findViewById(R.id.tv_change_photo).performClick();
        shadowOf(edit).receiveResult(startedForResult(edit).intent, Activity.RESULT_OK, new Intent().setData(photo));
        edit.findViewById(R.id.tv_save_profile).performClick();
        idleUntil("the save", edit::isFinishing);
        // Twelve residents join building "1" with no last name, numbered 5550100310 to 5550100321
        // (i = 0 gives "55501003" + "10"), so the list is long enough to scroll.
        for (int i = 0; i < 12; i++) {
            server.addUser("+1", "55501003" + (10 + i), "Neighbour" + i, null, "1");
        }

        AllParticipantsActivity participants = fromMenu(R.id.action_participants, AllParticipantsActivity.class);
        RecyclerView list = participants.findViewById(R.id.rv_participants);
        // The ViewHolder is kept so the same row view can be followed after it is reused.
        RecyclerView.ViewHolder ben = list.getChildViewHolder(row(participants, R.id.rv_participants, "Ben Carter"));
        // Picasso's drawable in place of the placeholder bitmap once the photo has come (Picasso
        // hands its results over in batches, after a delay on the looper clock)
        idleUntil("Ben's photo", () -> {
            // Each check moves the looper clock 250 ms so a pending batch gets its turn.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
            return ((ImageView) ben.itemView.findViewById(R.id.ic_profile)).getDrawable().getClass() != BitmapDrawable.class;
        });
        // Eight scrolls of one row height each, with the looper idled after every one, move the
        // holder out and let the list bind it to another resident.
        for (int i = 0; i < 8; i++) {
            list.scrollBy(0, ben.itemView.getHeight());
            shadowOf(getMainLooper()).idle();
        }
        // A holder at a position past 0 and still attached to the list has been bound to another
        // row, so the earlier name must be gone and the drawable back to the placeholder class.
        assertTrue(ben.getLayoutPosition() > 0 && ben.itemView.getParent() == list);
        assertFalse(texts(ben.itemView).contains("Ben Carter"));
        assertEquals(BitmapDrawable.class, ((ImageView) ben.itemView.findViewById(R.id.ic_profile)).getDrawable().getClass());
    }

    /** A second participants screen, opened after Dana joined, leaves the first with its own rows. */
    @Test
    public void aSecondParticipantsScreenLeavesTheFirstItsRows() {
        AllParticipantsActivity first = fromMenu(R.id.action_participants, AllParticipantsActivity.class);
        row(first, R.id.rv_participants, "Ben Carter");
        // A user joins after the first list has loaded, and a second participants screen opened
        // from the same home must show the new row.
        server.addUser("+1", "5550100350", "Dana", "Reyes", "1");
        shadowOf(main).clickMenuItem(R.id.action_participants);
        row(next(main, AllParticipantsActivity.class), R.id.rv_participants, "Dana Reyes");

        // The first list lays its rows out again
        RecyclerView list = first.findViewById(R.id.rv_participants);
        // After a new layout pass the first list must still hold exactly its one row, name and
        // status, with none of the second screen's rows.
        list.requestLayout();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("[Ben Carter, Available]", texts(list).toString());
    }

    /** Ben's profile and a report, each left before the reply: no crash; a left profile stops following the block list. */
    @Test
    public void leavingProfileOrReportBeforeTheReply() {
        AllParticipantsActivity list = fromMenu(R.id.action_participants, AllParticipantsActivity.class);
        row(list, R.id.rv_participants, "Ben Carter").performClick();
        // Peeking leaves the intent in the queue for nextController and keeps a copy to reopen the
        // same profile once the first is destroyed.
        Intent toBen = shadowOf(list).peekNextStartedActivity();
        ActivityController<SpecificUserProfileActivity> left = nextController(list, SpecificUserProfileActivity.class);
        idleUntil("Ben", () -> text(left.get(), R.id.tv_user_fullName).equals("Ben Carter"));
        // The first profile is torn down only after its data has arrived.
        left.pause().stop().destroy();
        ActivityController<SpecificUserProfileActivity> ben = Robolectric.buildActivity(SpecificUserProfileActivity.class, toBen).setup();
        idleUntil("Ben", () -> text(ben.get(), R.id.tv_user_fullName).equals("Ben Carter"));
        sheet(ben.get()).findViewById(R.id.report_tv).performClick();
        ActivityController<ReportUserActivity> report = nextController(ben.get(), ReportUserActivity.class);
        // Blocking is started from the sheet and the screen is left at once; the block must still
        // reach the server.
        sheet(ben.get()).findViewById(R.id.block_tv).performClick();
        leaveBeforeReply(ben);
        assertTrue(server.blockedBy("1").contains("2"));
        // The destroyed profile's blocked-messages list stays empty, so it took no block list
        // updates after it was gone.
        assertTrue(left.get().blockedMessagesList.isEmpty());

        // Each try opens the reason picker, idles the looper, closes the dialog and clicks its
        // first reason row; it succeeds only when a row exists and its click has a listener to
        // run.
        idleUntil("the reasons", () -> {
            report.get().findViewById(R.id.reason_tv).performClick();
            RecyclerView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.reason_rv);
            shadowOf(getMainLooper()).idle();
            ShadowDialog.getLatestDialog().dismiss();
            return reasons.getChildCount() > 0 && reasons.getChildAt(0).performClick();
        });
        ((EditText) report.get().findViewById(R.id.comments_etv)).setText("Keeps posting adverts");
        report.get().findViewById(R.id.submit_tv).performClick();
        // The report screen is left while its request is out, and the server still records exactly
        // one report.
        leaveBeforeReply(report);
        assertEquals(1, server.reports().size());
    }

    /** Closes the screen while its request is out, then lets the reply come. */
    private static void leaveBeforeReply(ActivityController<?> screen) {
        // Call right after the click that sends a request: the latest dialog is taken to be its
        // progress dialog, and the wait after the teardown ends once that dialog stops showing.
        Dialog progress = ShadowDialog.getLatestDialog();
        screen.pause().stop().destroy();
        idleUntil("the reply", () -> !progress.isShowing());
    }
}
