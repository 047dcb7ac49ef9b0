/*
 * Calls ServicesMethodsManager methods directly, with no screen, and checks which
 * ServerResponseInterface callback each reply reaches. call() stores whatever the first callback
 * passes, marking failures and errors with a text prefix, and idles the looper until something
 * arrives. deliver() then requires a given model type. Before the signed-in calls, signInAmira()
 * stores a guest token and then a sign-in token in shared preferences. Without a stored token the
 * participant list fails, as the second test shows.
 */
package com.wellafen.neighbor.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.wellafen.neighbor.AppTestBase;
import com.wellafen.neighbor.R;
import com.wellafen.neighbor.global.GlobalFunctions;
import com.wellafen.neighbor.global.GlobalVariables;
import com.wellafen.neighbor.services.model.BuildingModel;
import com.wellafen.neighbor.services.model.InterestListModel;
import com.wellafen.neighbor.services.model.LoginModel;
import com.wellafen.neighbor.services.model.ParticipantListModel;
import com.wellafen.neighbor.services.model.PushNotificationModel;
import com.wellafen.neighbor.services.model.StatusMainModel;
import com.wellafen.neighbor.services.model.StatusModel;
import com.wellafen.neighbor.services.model.TokenResponseModel;
import com.wellafen.neighbor.services.model.registration.OtpModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/** The REST calls that no screen makes, and how parseResponse routes their replies. */
public class ServicesMethodsManagerTest extends AppTestBase {

    private final Context app = RuntimeEnvironment.getApplication();
    private final ServicesMethodsManager api = new ServicesMethodsManager();

    /** What the call delivered: the model, or "failure: ..." / "error: ..." with the text. */
    private static Object call(Consumer<ServerResponseInterface> request) {
        // Null means no callback has run yet, and the wait below keeps idling until one stores a
        // value.
        AtomicReference<Object> got = new AtomicReference<>();
        request.accept(new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object result) {
                got.set(result);
            }

            @Override
            public void OnFailureFromServer(String result) {
                // The prefixes keep failure text, error text and models apart, so one equals check
                // tells which callback ran.
                got.set("failure: " + result);
            }

            @Override
            public void OnError(String result) {
                got.set("error: " + result);
            }
        });
        idleUntil("the reply", () -> got.get() != null);
        return got.get();
    }

    private static <T> T deliver(Class<T> type, Consumer<ServerResponseInterface> request) {
        Object got = call(request);
        // On a mismatch the message names the expected type and what came instead, e.g. "expected
        // a StatusModel, got failure: ...".
        assertTrue("expected a " + type.getSimpleName() + ", got " + got, type.isInstance(got));
        return type.cast(got);
    }

    private void storeToken(TokenResponseModel reply) {
        // Each stored reply replaces the token before it, so the last sign-in's token is the one
        // later calls carry.
        GlobalFunctions.setSharedPreferenceString(app, GlobalVariables.SHARED_PREFERENCE_TOKEN, reply.getToken());
    }

    /** Guest token, then Amira's sign-in. A token reply passes the StatusModel tried first. */
    private LoginModel signInAmira() {
        LoginModel amira = new LoginModel();
        amira.setCountryCode("+1");
        amira.setMobile_number("5550100001");
        // initToken gets the guest token first; loginUser then replaces it with Amira's, with
        // "fcm-1" passed along.
        storeToken(deliver(TokenResponseModel.class, cb -> api.initToken(app, amira, cb, "InitToken")));
        storeToken(deliver(TokenResponseModel.class, cb -> api.loginUser(app, amira, "fcm-1", cb, "LoginUser")));
        return amira;
    }

    @Test
    public void callsNoScreenMakesComeBackAsTheirModels() {
        LoginModel amira = signInAmira();
        assertTrue(deliver(StatusModel.class, cb -> api.checkMobileNumber(app, amira, cb, "CheckMobile")).isStatus());
        OtpModel otp = new OtpModel();
        otp.setPhone("+15550100001");
        assertTrue(deliver(StatusModel.class, cb -> api.sendOtp(app, otp, cb, "SendOtp")).isStatus());
        // showOtp returns the code for the number in its status message, and the code must be
        // exactly six digits.
        String code = deliver(StatusModel.class, cb -> api.showOtp(app, "+15550100001", cb, "ShowOtp")).getMessage();
        assertTrue(code, code.matches("\\d{6}"));

        PushNotificationModel push = new PushNotificationModel();
        push.setMessage("fcm-2");
        assertTrue(deliver(StatusModel.class, cb -> api.sendFirebaseToken(app, push, cb, "SendFirebaseToken")).isStatus());
        // After the push token is sent, the server holds a notice of kind "token".
        assertEquals("token", server.notices().get(0).get("kind").getAsString());
        BuildingModel building = new BuildingModel();
        building.setBuilding_name("Elm House");
        building.setStreet("5 Elm Road");
        assertTrue(deliver(StatusModel.class, cb -> api.insertAddress(app, building, cb, "InsertAddress")).isStatus());
        // insertAddress ends up as a building request under the building name given.
        assertEquals("Elm House", server.buildingRequests().get(0).get("buildingName").getAsString());

        // The interest list must come back with six entries.
        assertEquals(6, deliver(InterestListModel.class, cb -> api.getInterest(app, cb, "GetInterest")).getInterestModels().size());
        // Amira's neighbour in building 1 is Ben
        assertEquals("Ben", deliver(ParticipantListModel.class, cb -> api.getParticipantList(app, cb, "Participants"))
                .getParticipantModels().get(0).getFirstName());
        assertEquals("Ben", deliver(ParticipantListModel.class, cb -> api.getBuildingUserList(app, "1", cb, "BuildingUsers"))
                .getParticipantModels().get(0).getFirstName());
        assertTrue(deliver(StatusMainModel.class, cb -> api.getStatusUpdate(app, "2", "A7", cb, "StatusUpdate")).isStatus());
        assertTrue(deliver(StatusMainModel.class, cb -> api.updateAvailableStatus(app, "0", cb, "Available")).isStatus());
        assertTrue(deliver(StatusMainModel.class, cb -> api.updateLatLong(app, "25.2", "55.3", cb, "LatLong")).isStatus());
    }

    /** HTTP errors go to OnFailureFromServer, a body that no candidate model reads to OnError. */
    @Test
    public void failuresAndUnreadableRepliesTakeTheirOwnCallbacks() {
        // No token is stored yet, so the server answers with an HTTP error, and its text reaches
        // OnFailureFromServer.
        assertEquals("failure: Sign in first: the request has no token",
                call(cb -> api.getParticipantList(app, cb, "Participants")));
        signInAmira();
        // Building 4 has no user 4: the reply is a user list, which neither ProfileModel nor StatusModel reads
        assertEquals("error: " + app.getString(R.string.ErrorResponseData),
                call(cb -> api.getSpecificUserProfile(app, "4", cb, "UserProfile")));
    }
}
