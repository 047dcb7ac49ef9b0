/*
 * Sends the app's requests to its backend and turns each JSON reply into a typed model for a
 * screen's callback. Each public method first stores the caller's ServerResponseInterface, then
 * hands a request model, an endpoint and an optional query string to postData or getData, which
 * build a VolleyServices request. When a reply arrives, parseResponse picks candidate reply models
 * from the request model's class, keeps the first one whose toObject accepts the body, and passes
 * it to OnSuccessFromServer. Transport failures reach OnFailureFromServer, while bodies that no
 * candidate accepts reach OnError.
 */
package com.wellafen.neighbor.services;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wellafen.neighbor.AppController;
import com.wellafen.neighbor.R;
import com.wellafen.neighbor.global.GlobalFunctions;
import com.wellafen.neighbor.global.GlobalVariables;
import com.wellafen.neighbor.services.model.AddressModel;
import com.wellafen.neighbor.services.model.AddsListModel;
import com.wellafen.neighbor.services.model.BuildingListModel;
import com.wellafen.neighbor.services.model.BuildingModel;
import com.wellafen.neighbor.services.model.BuildingSubListModel;
import com.wellafen.neighbor.services.model.ChangePasswordModel;
import com.wellafen.neighbor.services.model.ChatReportListModel;
import com.wellafen.neighbor.services.model.ChatReportModel;
import com.wellafen.neighbor.services.model.ChatReportPostModel;
import com.wellafen.neighbor.services.model.ForgotPasswordModel;
import com.wellafen.neighbor.services.model.HomeIndexModel;
import com.wellafen.neighbor.services.model.HomeListModel;
import com.wellafen.neighbor.services.model.ImageUploadPostModel;
import com.wellafen.neighbor.services.model.ImageUploadResponseModel;
import com.wellafen.neighbor.services.model.IndexModel;
import com.wellafen.neighbor.services.model.InterestListModel;
import com.wellafen.neighbor.services.model.KeyValueListModel;
import com.wellafen.neighbor.services.model.LanguageListModel;
import com.wellafen.neighbor.services.model.LatlongMainModel;
import com.wellafen.neighbor.services.model.LatlongModel;
import com.wellafen.neighbor.services.model.LoginModel;
import com.wellafen.neighbor.services.model.NotificationListModel;
import com.wellafen.neighbor.services.model.ParticipantListModel;
import com.wellafen.neighbor.services.model.ProfileModel;
import com.wellafen.neighbor.services.model.PushNotificationModel;
import com.wellafen.neighbor.services.model.RegisterModel;
import com.wellafen.neighbor.services.model.StatusMainModel;
import com.wellafen.neighbor.services.model.StatusModel;
import com.wellafen.neighbor.services.model.TokenResponseModel;
import com.wellafen.neighbor.services.model.UpdateLanguageModel;
import com.wellafen.neighbor.services.model.registration.OtpModel;

import org.json.JSONObject;

/**
 * Methods are instance methods that share one callback field, so a screen normally creates its own
 * manager and keeps it while its requests are in flight.
 */
public class ServicesMethodsManager {

    /**
     * Log tag used when parseResponse logs the size of each reply body.
     */
    public static final String TAG = "ServicesMethodsMgr";
    /**
     * Set by every public method before its request goes out and read only when a reply or failure
     * fires, not when the request is made, so the callback set last on this instance receives
     * whatever reply arrives next.
     */
    private ServerResponseInterface mUiCallBack;
    GlobalFunctions globalFunctions = AppController.getInstance().getGlobalFunctions();
    GlobalVariables globalVariables = AppController.getInstance().getGlobalVariables();

    /**
     * Must run before postData or getData, because their response handlers call methods on this
     * field and would find it null if no public method had set it yet.
     */
    private void setCallbacks(ServerResponseInterface callBack) {
        this.mUiCallBack = callBack;
    }

    /**
     * POST variant that can persist the session cookie; loginUser is the only caller that passes
     * true, and it sends its query string alongside the body.
     */
    private void postData(final Context context, final Object dataToPost, String url, String query, String tag, final boolean isCookieSave) {
        final VolleyServices request = new VolleyServices(context);
        request.setCallbacks(new VolleyServices.ResposeCallBack() {
            @Override
            public void OnSuccess(JSONObject jsonObjRes) {
                // The cookie is stored before parseResponse runs, so it is already saved by the
                // time the UI callback receives the login result and may start further requests
                // that need it.
                if (isCookieSave)
                    GlobalFunctions.setSharedPreferenceString(context, GlobalVariables.SHARED_PREFERENCE_COOKIE, request.getCookie());
                // The posted model itself is passed on, because parseResponse chooses how to read
                // the reply from the request model's class, not from the reply.
                parseResponse(context, dataToPost, jsonObjRes);
            }

            @Override
            public void OnFailure(int resId) {
                // resId is a string resource id; it is resolved to text here so the UI callback
                // receives a readable message in both failure forms.
                mUiCallBack.OnFailureFromServer(context.getString(resId));
            }

            @Override
            public void OnFailure(String error) {
                // Failures that already carry a message are forwarded unchanged; neither failure
                // path goes through parseResponse, so screens tell transport errors from bad reply
                // bodies by which callback fires.
                mUiCallBack.OnFailureFromServer(error);
            }

        });
        // The model's toString output becomes the whole request body, so each posted model's
        // toString defines what the server receives.
        request.setBody(dataToPost.toString());
        request.makeJsonPostRequest(context, url, query, tag);
    }

    /**
     * POST variant with a query string and no cookie saving; the OTP, token, upload, push, report
     * and block requests go through it with a null query.
     */
    private void postData(final Context context, final Object dataToPost, String url, String query, String tag) {
        final VolleyServices request = new VolleyServices(context);
        request.setCallbacks(new VolleyServices.ResposeCallBack() {
            @Override
            public void OnSuccess(JSONObject jsonObjRes) {
                if (dataToPost instanceof HomeIndexModel) {

                }
                parseResponse(context, dataToPost, jsonObjRes);
            }

            @Override
            public void OnFailure(int resId) {
                mUiCallBack.OnFailureFromServer(context.getString(resId));
            }

            @Override
            public void OnFailure(String error) {
                mUiCallBack.OnFailureFromServer(error);
            }

        });
        request.setBody(dataToPost.toString());
        request.makeJsonPostRequest(context, url, query, tag);
    }

    /**
     * POST variant without a query parameter; the building, register and profile requests use it.
     */
    private void postData(final Context context, final Object dataToPost, String url, String tag) {
        final VolleyServices request = new VolleyServices(context);
        request.setCallbacks(new VolleyServices.ResposeCallBack() {
            @Override
            public void OnSuccess(JSONObject jsonObjRes) {
                if (dataToPost instanceof HomeIndexModel) {

                }
                parseResponse(context, dataToPost, jsonObjRes);
            }

            @Override
            public void OnFailure(int resId) {
                mUiCallBack.OnFailureFromServer(context.getString(resId));
            }

            @Override
            public void OnFailure(String error) {
                mUiCallBack.OnFailureFromServer(error);
            }

        });
        request.setBody(dataToPost.toString());
        // Passes a null query explicitly, so these requests send only the model body.
        request.makeJsonPostRequest(context, url, null, tag);
    }

    /**
     * GET variant; the request model here mostly serves as a type marker that tells parseResponse
     * which reply models to try, and the parameters the server reads travel in the query string.
     */
    private void getData(@NonNull final Context context, @NonNull final Object requestModel, @NonNull String url, @Nullable String query, @Nullable String tag) {
        final VolleyServices request = new VolleyServices(context);
        request.setCallbacks(new VolleyServices.ResposeCallBack() {
            @Override
            public void OnSuccess(JSONObject jsonObjRes) {
                // The body may carry tokens or codes, so only its size is logged
                Log.d("Response", "fields=" + jsonObjRes.length());
                // Same dispatch as the POST variants, so a GET made with, for example, a fresh
                // ParticipantListModel is read through the ParticipantListModel branch.
                parseResponse(context, requestModel, jsonObjRes);
            }

            @Override
            public void OnFailure(int resId) {
                // Mirrors the POST failure handling so every request type reports transport errors
                // the same way.
                mUiCallBack.OnFailureFromServer(context.getString(resId));
            }

            @Override
            public void OnFailure(String error) {
                mUiCallBack.OnFailureFromServer(error);
            }
        });
        request.setBody(requestModel.toString());
        request.makeJsonGETRequest(context, url, query, tag);
    }

    /**
     * Picks the reply parser by testing the request model against each branch in order; within a
     * branch, reply models are tried one after another and the first whose toObject returns true
     * is delivered. If none accepts the body, OnError gets the ErrorResponseData text. A request
     * model matching no branch produces no callback at all, so adding a request type needs a
     * branch here.
     */
    private void parseResponse(Context context, Object requestModel, JSONObject response) {

        Log.d(TAG, "fields=" + response.length());

        // An index request may be answered either with index data or with a profile; IndexModel is
        // tried first, so a body both accept is delivered as IndexModel.
        if (requestModel instanceof IndexModel) {
            IndexModel indexModel = new IndexModel();
            if (indexModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(indexModel);
                return;
            }
            ProfileModel profileModel = new ProfileModel();
            if (profileModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(profileModel);
                return;
            }
            // Reached only after every candidate rejected the body; the UI receives a fixed
            // localized message rather than server text.
            mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
        } else if (requestModel instanceof StatusModel) {
            StatusModel statusModel = new StatusModel();
            if (statusModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(statusModel);
                return;
            }
            mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
        } else if (requestModel instanceof RegisterModel) {
            StatusModel statusModel = new StatusModel();
            if (statusModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(statusModel);
                return;
            }
            ProfileModel profileModel = new ProfileModel();
            if (profileModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(profileModel);
                return;
            }
            mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
        } else if (requestModel instanceof BuildingSubListModel) {
            BuildingSubListModel buildingSubListModel = new BuildingSubListModel();
            if (buildingSubListModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(buildingSubListModel);
                return;
            }
            mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
        } else if (requestModel instanceof BuildingListModel) {
            BuildingListModel buildingListModel = new BuildingListModel();
            if (buildingListModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(buildingListModel);
                return;
            }
            mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
        } else if (requestModel instanceof AddsListModel) {
            AddsListModel addsListModel = new AddsListModel();
            if (addsListModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(addsListModel);
                return;
            }
            mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
        } else if (requestModel instanceof InterestListModel) {
            InterestListModel interestListModel = new InterestListModel();
            if (interestListModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(interestListModel);
                return;
            }
            mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
        } else if (requestModel instanceof ParticipantListModel) {
            ParticipantListModel participantListModel = new ParticipantListModel();
            if (participantListModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(participantListModel);
                return;
            }
            mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
        } else if (requestModel instanceof NotificationListModel) {
            NotificationListModel notificationListModel = new NotificationListModel();
            if (notificationListModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(notificationListModel);
                return;
            }
            mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
        }  else if (requestModel instanceof KeyValueListModel) {
            KeyValueListModel keyValueListModel = new KeyValueListModel();
            if (keyValueListModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(keyValueListModel);
                return;
            }
            mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
        }else if (requestModel instanceof HomeIndexModel) {
            TokenResponseModel tokenResponseModel = new TokenResponseModel();
            if (tokenResponseModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(tokenResponseModel);
                return;
            }
            mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
        }
        else if (requestModel instanceof LoginModel || requestModel instanceof TokenResponseModel) {
            StatusModel statusModel = new StatusModel();
            if (statusModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(statusModel);
                return;
            }
            TokenResponseModel tokenResponseModel = new TokenResponseModel();
            if (tokenResponseModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(tokenResponseModel);
                return;
            }
            mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
        } else if (requestModel instanceof UpdateLanguageModel) {
            StatusModel statusModel = new StatusModel();
            if (statusModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(statusModel);
                return;
            }
            mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
        } else if (requestModel instanceof HomeListModel) {
            HomeListModel homeListModel = new HomeListModel();
            if (homeListModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(homeListModel);
                return;
            }
            mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
        } else if (requestModel instanceof LatlongMainModel) {
            LatlongMainModel latlongMainModel = new LatlongMainModel();
            if (latlongMainModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(latlongMainModel);
                return;
            }
            mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
        } else if (requestModel instanceof LatlongModel) {
            LatlongMainModel latlongMainModel = new LatlongMainModel();
            if (latlongMainModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(latlongMainModel);
                return;
            }
            mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
        } else if (requestModel instanceof OtpModel) {
            StatusModel statusModel = new StatusModel();
            if (statusModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(statusModel);
                return;
            }
            mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
        } else if (requestModel instanceof LanguageListModel) {
            LanguageListModel languageListModel = new LanguageListModel();
            if (languageListModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(languageListModel);
                return;
            }
            mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
        } else if (requestModel instanceof ProfileModel) {
            ProfileModel profileModel = new ProfileModel();
            if (profileModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(profileModel);
                return;
            }
            StatusModel statusModel = new StatusModel();
            if (statusModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(statusModel);
                return;
            }
            mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
        } else if (requestModel instanceof PushNotificationModel) {
            StatusModel statusModel = new StatusModel();
            if (statusModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(statusModel);
                return;
            }
            ProfileModel profileModel = new ProfileModel();
            if (profileModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(profileModel);
                return;
            }
            mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
        } else if (requestModel instanceof ChatReportListModel) {
            ChatReportListModel chatReportListModel = new ChatReportListModel();
            if (chatReportListModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(chatReportListModel);
                return;
            }
            mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
        } else if (requestModel instanceof ChatReportPostModel) {
            ChatReportModel chatReportModel = new ChatReportModel();
            if (chatReportModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(chatReportModel);
                return;
            }
            mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
        } else if (requestModel instanceof ImageUploadPostModel) {
            ImageUploadResponseModel imageUploadResponseModel = new ImageUploadResponseModel();
            if (imageUploadResponseModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(imageUploadResponseModel);
                return;
            }
            StatusModel statusModel = new StatusModel();
            if (statusModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(statusModel);
                return;
            }
            mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
        } else if (requestModel instanceof BuildingModel) {
            StatusModel statusModel = new StatusModel();
            if (statusModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(statusModel);
                return;
            }
            BuildingModel buildingModel = new BuildingModel();
            if (buildingModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(buildingModel);
                return;
            }
            mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
        } else if (requestModel instanceof AddressModel) {
            StatusModel statusModel = new StatusModel();
            if (statusModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(statusModel);
                return;
            }
            AddressModel addressModel = new AddressModel();
            if (addressModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(addressModel);
                return;
            }
            mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
        } else if (requestModel instanceof ChangePasswordModel) {
            StatusMainModel statusModel = new StatusMainModel();
            if (statusModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(statusModel);
                return;
            }
            mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
        } else if (requestModel instanceof ForgotPasswordModel) {
            StatusModel statusModel = new StatusModel();
            if (statusModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(statusModel);
                return;
            }
            mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
        } else if (requestModel instanceof StatusMainModel) {
            StatusMainModel statusModel = new StatusMainModel();
            if (statusModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(statusModel);
                return;
            }
            mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
        } else if (requestModel instanceof IndexModel) {
            IndexModel indexModel = new IndexModel();
            if (indexModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(indexModel);
                return;
            }
            StatusModel statusModel = new StatusModel();
            if (statusModel.toObject(response.toString())) {
                mUiCallBack.OnSuccessFromServer(statusModel);
                return;
            }
            mUiCallBack.OnError(context.getString(R.string.ErrorResponseData));
        }
    }

    public void getwallet(Context context, @NonNull int transType,
                                @NonNull int index, @NonNull int size, ServerResponseInterface mUiCallBack, String tag) {
        setCallbacks(mUiCallBack);
        String query=null;
        query= "type=" + transType;
        if (query != null)
            query += "&index=" + index;
        else
            query = "&index=" + index;
        if (query != null)
            query += "&size=" + size;
        else
            query = "size=" + size;
    }

    /**
     * Signs in with the posted credentials and sends the push token as a query parameter; a token
     * "abc" gives the query "firebaseToken=abc". This is the only request whose session cookie is
     * saved.
     */
    public void loginUser(Context context, LoginModel loginModel, String FbToken, ServerResponseInterface mUiCallBack, String tag) {
        setCallbacks(mUiCallBack);
        postData(context, loginModel, "https://api.community-hub.example/user/sign-in",  "firebaseToken="+FbToken,tag, true);
    }

    /**
     * Posts to the same OTP send endpoint as sendOtp, but with a LoginModel, so the reply goes
     * through the login branch and may come back as either a status or a token set.
     */
    public void checkMobileNumber(Context context, LoginModel loginModel, ServerResponseInterface mUiCallBack, String tag) {
        setCallbacks(mUiCallBack);
        postData(context, loginModel, "https://api.community-hub.example/user/mobile/otp/send", null, tag);
    }

    /**
     * Posts to the same token init endpoint as getGuestUserCreation; the different request model
     * routes the reply through the login branch instead of the guest branch.
     */
    public void initToken(Context context, LoginModel loginModel, ServerResponseInterface mUiCallBack, String tag) {
        setCallbacks(mUiCallBack);
        postData(context, loginModel, "https://api.community-hub.example/user/token/init", null, tag);
    }

    /**
     * Builds the guest request from the device rather than from user input, so callers supply only
     * context, callback and tag.
     */
    public void getGuestUserCreation(Context context, ServerResponseInterface mUiCallBack, String tag) {
        setCallbacks(mUiCallBack);
        HomeIndexModel homeIndexModel=new HomeIndexModel();
        // The unique id and device description are the only fields set on the model, so they are
        // all its toString can send.
        homeIndexModel.setUid(GlobalFunctions.getUniqueID(context));
        homeIndexModel.setSystem_info(GlobalFunctions.getDevice());
        postData(context, homeIndexModel, "https://api.community-hub.example/user/token/init", null, tag);
    }

    /**
     * Sends no query; a fresh StatusModel routes the reply to the status parser.
     */
    public void logout(Context context, ServerResponseInterface mUiCallBack, String tag) {
        setCallbacks(mUiCallBack);
        getData(context, new StatusModel(), "https://api.community-hub.example/user/sign-out", null, tag);
    }

    /**
     * A fresh TokenResponseModel routes the reply through the login branch, which tries a status
     * before a token set.
     */
    public void refreshToken(Context context, ServerResponseInterface mUiCallBack, String tag) {
        setCallbacks(mUiCallBack);
        getData(context, new TokenResponseModel(), "https://api.community-hub.example/user/token/refresh", null, tag);
    }

    /**
     * Fetches the signed-in user's profile with no query, relying on the request itself to
     * identify the user.
     */
    public void getProfile(Context context, ServerResponseInterface mUiCallBack, String tag) {
        setCallbacks(mUiCallBack);
        getData(context, new ProfileModel(), "https://api.community-hub.example/user/", null, tag);
    }

    /**
     * Reuses the building users endpoint with a userid query, for example "userid=17"; the
     * ProfileModel marker makes the reply parse as a single profile.
     */
    public void getSpecificUserProfile(Context context, String userID, ServerResponseInterface mUiCallBack, String tag) {
        setCallbacks(mUiCallBack);
        String query="userid=" + userID;
        getData(context, new ProfileModel(), "https://api.community-hub.example/user/building/users", query, tag);
    }

    /**
     * Lists participants without filters; the reply is parsed as ParticipantListModel.
     */
    public void getParticipantList(Context context, ServerResponseInterface mUiCallBack, String tag) {
        setCallbacks(mUiCallBack);
        getData(context, new ParticipantListModel(), "https://api.community-hub.example/user/list", null, tag);
    }

    /**
     * Builds "status=<status>&order_id=<orderId>", so status "done" and order 42 give
     * "status=done&order_id=42", and expects a StatusMainModel reply.
     */
    public void getStatusUpdate(Context context, String status, String orderId, ServerResponseInterface mUiCallBack, String tag) {
        setCallbacks(mUiCallBack);
        String query=null;
        query= "status=" + status;
        if (query != null)
            query += "&order_id=" + orderId;
        else
            query = "order_id=" + orderId;
        getData(context, new StatusMainModel(), "https://api.community-hub.example/user/update_status.php", query, tag);
    }

    /**
     * Posts a BuildingModel to the building endpoint; the reply is read as a status or as the
     * building record.
     */
    public void insertAddress(Context context, BuildingModel buildingModel, ServerResponseInterface mUiCallBack, String tag) {
        setCallbacks(mUiCallBack);
        postData(context, buildingModel, "https://api.community-hub.example/user/building", tag);
    }

    /**
     * Hits the same endpoint as insertAddress; only the AddressModel request type differs, which
     * switches the reply parser to the address branch.
     */
    public void insertBuildingAddress(Context context, AddressModel buildingModel, ServerResponseInterface mUiCallBack, String tag) {
        setCallbacks(mUiCallBack);
        postData(context, buildingModel, "https://api.community-hub.example/user/building", tag);
    }

    /**
     * Sends the availability flag as the single query parameter, for example "available=1", and
     * expects a StatusMainModel reply.
     */
    public void updateAvailableStatus(Context context, String available, ServerResponseInterface mUiCallBack, String tag) {
        setCallbacks(mUiCallBack);
        String query=null;
        query= "available=" + available;
        getData(context, new StatusMainModel(), "https://api.community-hub.example/user/update_available.php", query, tag);
    }

    /**
     * Posts the registration model to the user endpoint; the reply goes through the register
     * branch, status first.
     */
    public void registerUser(Context context, RegisterModel registerModel, ServerResponseInterface mUiCallBack, String tag) {
        setCallbacks(mUiCallBack);
        postData(context, registerModel, "https://api.community-hub.example/user/", tag);
    }

    /**
     * Shares the user endpoint and ProfileModel request type with changeBuilding, so both get the
     * same profile-then-status reply handling.
     */
    public void editProfile(Context context, ProfileModel profileModel, ServerResponseInterface mUiCallBack, String tag) {
        setCallbacks(mUiCallBack);
        postData(context, profileModel, "https://api.community-hub.example/user/", tag);
    }

    /**
     * Only the caller's model contents distinguish this from editProfile; the endpoint and parsing
     * are identical.
     */
    public void changeBuilding(Context context, ProfileModel profileModel, ServerResponseInterface mUiCallBack, String tag) {
        setCallbacks(mUiCallBack);
        postData(context, profileModel, "https://api.community-hub.example/user/", tag);
    }

    /**
     * The query is always "id=0"; the reply is parsed as BuildingListModel.
     */
    public void getHomeList(Context context, ServerResponseInterface mUiCallBack, String tag) {
        setCallbacks(mUiCallBack);
        String query ="id=0";
        getData(context, new BuildingListModel(), "https://api.community-hub.example/user/building", query, tag);
    }

    /**
     * Fetches the interest list with no query; the reply is parsed as InterestListModel.
     */
    public void getInterest(Context context, ServerResponseInterface mUiCallBack, String tag) {
        setCallbacks(mUiCallBack);
        getData(context, new InterestListModel(), "https://api.community-hub.example/user/master/interest", null, tag);
    }

    /**
     * The building id is sent under the userid key, for example "userid=5", on the same endpoint
     * as getSpecificUserProfile, but the ParticipantListModel marker makes the reply parse as a
     * list.
     */
    public void getBuildingUserList(Context context, String buildingId, ServerResponseInterface mUiCallBack, String tag) {
        setCallbacks(mUiCallBack);
        String query="userid=" + buildingId;
        getData(context, new ParticipantListModel(), "https://api.community-hub.example/user/building/users", query, tag);
    }

    /**
     * Filters adverts by building with a query such as "BuildingID=5"; the key is case-sensitive
     * as written.
     */
    public void getAdds(Context context, String buildingId, ServerResponseInterface mUiCallBack, String tag) {
        setCallbacks(mUiCallBack);
        String query= "BuildingID=" + buildingId;
        getData(context, new AddsListModel(), "https://api.community-hub.example/user/advertisement", query, tag);
    }

    /**
     * The OTP model's toString forms the body; the reply must parse as a StatusModel or the caller
     * gets OnError.
     */
    public void sendOtp(Context context, OtpModel otpModel, ServerResponseInterface mUiCallBack, String tag) {
        setCallbacks(mUiCallBack);
        postData(context, otpModel, "https://api.community-hub.example/user/mobile/otp/send", null, tag);
    }

    /**
     * Requests the OTP for a number through the query, for example "mobile=5550100", and reads the
     * reply as a status.
     */
    public void showOtp(Context context, String mobile, ServerResponseInterface mUiCallBack, String tag) {
        setCallbacks(mUiCallBack);
        String query= "mobile="+mobile;
        getData(context, new StatusModel(), "https://api.community-hub.example/user/mobile/show/otp", query, tag);
    }

    /**
     * The upload model's toString output is the whole upload body sent to the upload endpoint.
     */
    public void uploadImage(Context context, ImageUploadPostModel uploadPostModel, ServerResponseInterface mUiCallBack, String tag) {
        setCallbacks(mUiCallBack);
        postData(context, uploadPostModel, "https://api.community-hub.example/upload", null, tag);
    }

    /**
     * Registers this device's push token; the reply may be a status or a profile.
     */
    public void sendFirebaseToken(Context context, PushNotificationModel pushNotificationModel, ServerResponseInterface mUiCallBack, String tag) {
        setCallbacks(mUiCallBack);
        postData(context, pushNotificationModel, "https://api.community-hub.example/user/push/token", null, tag);
    }

    /**
     * Posts to the building notification endpoint with the same model type as sendFirebaseToken,
     * so both share reply parsing.
     */
    public void sendPushNotificationID(Context context, PushNotificationModel pushNotificationModel, ServerResponseInterface mUiCallBack, String tag) {
        setCallbacks(mUiCallBack);
        postData(context, pushNotificationModel, "https://api.community-hub.example/user/Notification/building/send", null, tag);
    }

    /**
     * Loads report reasons with "id=<reportID>"; the endpoint path is used exactly as spelled.
     */
    public void getReportList(Context context, String reportID, ServerResponseInterface mUiCallBack, String tag) {
        setCallbacks(mUiCallBack);
        String query= "id="+reportID;
        getData(context, new ChatReportListModel(), "https://api.community-hub.example/user/master/reportresason", query, tag);
    }

    /**
     * Posts the report; the reply is parsed as ChatReportModel, not as the posted model.
     */
    public void submitReport(Context context, ChatReportPostModel reportPostModel, ServerResponseInterface mUiCallBack, String tag) {
        setCallbacks(mUiCallBack);
        postData(context, reportPostModel, "https://api.community-hub.example/user/report", null, tag);
    }

    /**
     * Uses the same model and reply parsing as submitReport, differing only in endpoint.
     */
    public void submitBlockUser(Context context, ChatReportPostModel reportPostModel, ServerResponseInterface mUiCallBack, String tag) {
        setCallbacks(mUiCallBack);
        postData(context, reportPostModel, "https://api.community-hub.example/user/report/block", null, tag);
    }

    public void submitUnBlockUser(Context context, ChatReportPostModel reportPostModel, ServerResponseInterface mUiCallBack, String tag) {
        setCallbacks(mUiCallBack);
        // Only the target user id is taken from the caller's model, and it travels in the query,
        // for example "to_userid=9".
        String query="to_userid=" + reportPostModel.getToUserId();
        // A fresh ChatReportPostModel is the request marker, so the reply goes through the report
        // branch and arrives as ChatReportModel.
        getData(context, new ChatReportPostModel(), "https://api.community-hub.example/user/report/unblock", query, tag);
    }

    public void forgotMyPassword(Context context, ForgotPasswordModel forgotPasswordModel, ServerResponseInterface mUiCallBack, String tag) {
        setCallbacks(mUiCallBack);
    }

    /**
     * Builds "latitude=<lat>&longitude=<lng>", so 12.5 and 77.6 give
     * "latitude=12.5&longitude=77.6"; the values are appended as given.
     */
    public void updateLatLong(Context context, String latitude, String longitude, ServerResponseInterface mUiCallBack, String tag) {
        setCallbacks(mUiCallBack);
        String query=null;
        query= "latitude=" + latitude;
        if (query != null)
            query += "&longitude=" + longitude;
        else
            query = "longitude=" + longitude;
        // A fresh StatusMainModel routes the reply to the StatusMainModel branch, like the order
        // status and availability updates.
        getData(context, new StatusMainModel(), "https://api.community-hub.example/user/update_lat_long.php", query, tag);
    }

    public void changePassword(Context context, ChangePasswordModel changePasswordModel, ServerResponseInterface mUiCallBack, String tag) {
        setCallbacks(mUiCallBack);
    }

    public void forgotPassword(Context context, LoginModel loginModel, ServerResponseInterface mUiCallBack, String tag) {
        setCallbacks(mUiCallBack);
        GlobalFunctions.removeSharedPreferenceKey(context,GlobalVariables.SHARED_PREFERENCE_COOKIE);
    }
}
