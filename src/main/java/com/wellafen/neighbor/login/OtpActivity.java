/*
 * Verifies a phone number with a one-time code, then logs the user into the app's own backend and
 * routes them onward. onCreate reads the phone data from the launch intent, asks Firebase phone
 * auth to send a code and starts a 60-second resend countdown. The code is either auto-filled by
 * the auth callbacks or typed, and the text watcher submits it once six characters are present. A
 * successful Firebase sign-in starts a chain of server calls: guest token, login with the number
 * and country code, profile fetch, then registration or the main screen. OTP_ATTEMPT_COUNT,
 * verificationId and the static activity reference are shared across these callbacks, and
 * onCodeSent must set verificationId before a typed code can be checked.
 */
package com.wellafen.neighbor.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;
import com.google.firebase.appcheck.FirebaseAppCheck;
import com.google.firebase.appcheck.safetynet.SafetyNetAppCheckProviderFactory;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.FirebaseDatabase;
import com.wellafen.neighbor.AppController;
import com.wellafen.neighbor.MainActivity;
import com.wellafen.neighbor.R;
import com.wellafen.neighbor.global.GlobalFunctions;
import com.wellafen.neighbor.global.GlobalVariables;
import com.wellafen.neighbor.registration.RegisterActivity;
import com.wellafen.neighbor.services.ServerResponseInterface;
import com.wellafen.neighbor.services.ServicesMethodsManager;
import com.wellafen.neighbor.services.model.LoginModel;
import com.wellafen.neighbor.services.model.ProfileModel;
import com.wellafen.neighbor.services.model.RegisterFirebase;
import com.wellafen.neighbor.services.model.RegisterModel;
import com.wellafen.neighbor.services.model.StatusModel;
import com.wellafen.neighbor.services.model.TokenResponseModel;
import com.wellafen.neighbor.services.model.registration.OtpModel;
import com.wellafen.neighbor.view.AlertDialog;
import com.mukesh.OtpView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class OtpActivity extends AppCompatActivity{

    /**
     * Intent extra keys; newInstance writes the login model, phone number, country code and
     * number-without-code keys, and onCreate reads back exactly those four.
     */
    public static final String BUNDLE_OTP_ACTIVITY_REGISTER_MODEL = "BundleOtpActivityRegisterModel";
    public static final String BUNDLE_OTP_ACTIVITY_LOGIN_MODEL = "BundleOtpActivityLoginModel";
    public static final String BUNDLE_OTP_ACTIVITY_PHN_NUMBER = "BundleOtpActivityPhoneNumber";
    public static final String BUNDLE_OTP_ACTIVITY_PAGE_TYPE = "BundleOtpActivityPageType";
    public static final String BUNDLE_OTP_ACTIVITY_COUNTRY_CODE = "BundleOtpActivityCountryCode";
    public static final String BUNDLE_OTP_ACTIVITY_MOBILE_NUMBER_WITHOUT_CCODE = "BundleOtpActivityMobileNoWithoutCountryCode";

    public static final String BUNDLE_KEY_OTP_ACTIVITY_MOBILE_NUMBER = "BundleKeyOtpActivityMobileNumber";
    public static final String BUNDLE_KEY_OTP_ACTIVITY_COUNTRY_CODE = "BundleKeyOtpActivityCountryCode";

    /**
     * Countdown tick length in milliseconds, so the timer label refreshes once per second.
     */
    private static final int RESEND_OTP_TIME_INTERVAL = 1000;
    /**
     * Total resend lock in milliseconds (60 s), the same span as the 60-second timeout given to
     * Firebase in sendVerificationCode.
     */
    private static final int RESEND_OTP_TOTAL_TIME_OUT = 60000;
    /**
     * Once OTP_ATTEMPT_COUNT reaches this value (6), validateInput, the resend button and
     * validateInitTokenOutputForLogin show the max-attempt dialog instead of continuing, and its
     * OK button closes the screen.
     */
    private static final int OTP_MAX_ATTEMPT_COUNT = 6;
    Context context;
    /**
     * Static so the static closeThisActivity can finish the current screen from a dialog callback;
     * set in onCreate and nulled in onDestroy.
     */
    private static Activity activity;
    View mainView;
    private TextView next_tv, mobile_number_tv, otp_timer_tv, resend_tv, edit_tv;
    private TextView login_with_password_tv;
    /**
     * Firebase user id: read once in onCreate, where getUid gives null if nobody is signed in, and
     * refreshed after a successful sign-in before it is stored next to the server id in
     * RegisterFirebase.
     */
    String userId;
    /**
     * Counts failed code checks (credential errors and failed sign-ins) and successful server-side
     * OTP sends; Firebase resends do not raise it.
     */
    private int OTP_ATTEMPT_COUNT = 0;
    private OtpView otpView;

    private FirebaseAuth mAuth;
    /**
     * Set by onCodeSent and paired with the typed code in verifyCode; if getCredential throws
     * while it is unset, verifyCode's catch counts a failed attempt and shows the invalid-code
     * dialog.
     */
    private String verificationId;

    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;
    FirebaseDatabase firebaseDatabase;
    /**
     * Root node in the Realtime Database under which checkNewUserOrRegisteredUser writes one
     * "user_<id>" child per backend user.
     */
    String USER_LIST = "Users";

    RegisterModel registerModel = null;
    LoginModel loginModel = null;
    ProfileModel profileModel = null;
    /**
     * The number handed to Firebase phone auth and shown on screen; onCreate replaces the empty
     * default with null when the extra is absent.
     */
    String phoneNumber = "";
    String pageType = null;
    String forgotPassword = "";
    /**
     * Used only by the server OTP path: validateInitTokenOutputForSendOtp skips sending while it
     * is null, and showOtp passes it to the server as it is.
     */
    String mobileNumber = null;
    /**
     * This number and country_code, not the intent's loginModel, are what
     * validateInitTokenOutputForLogin puts into the backend login request.
     */
    String mobileNumberWithoutCCode = null;
    String country_code = null;
    /**
     * Holds the latest countdown so onBackPressed and onDestroy can cancel it; each
     * startCountDownTimer call replaces the reference.
     */
    CountDownTimer countDownTimer;
    String token = null;

    LinearLayout ln_resend_otp;
    private View resend_view;

    public static final String TAG = "OtpActivity";

    /**
     * Builds the launch intent with the four extras onCreate looks for; callers should use it so
     * the keys match.
     */
    public static Intent newInstance(Context context, LoginModel loginModel,
                                     String phoneNumber, String country_code, String mobileNumberWithoutCCode){
        Intent intent = new Intent(context, OtpActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_OTP_ACTIVITY_LOGIN_MODEL, loginModel);
        bundle.putString(BUNDLE_OTP_ACTIVITY_PHN_NUMBER, phoneNumber);
        bundle.putString(BUNDLE_OTP_ACTIVITY_COUNTRY_CODE, country_code);
        bundle.putString(BUNDLE_OTP_ACTIVITY_MOBILE_NUMBER_WITHOUT_CCODE, mobileNumberWithoutCCode);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.verify_otp_activity);
        this.context = this;
        this.activity = this;
        // Firebase must be initialised before FirebaseAuth and FirebaseDatabase instances are
        // taken on the next lines.
        FirebaseApp.initializeApp(this.activity);
        mAuth = FirebaseAuth.getInstance();
        firebaseDatabase = FirebaseDatabase.getInstance();
        userId = FirebaseAuth.getInstance().getUid();

        this.globalFunctions = AppController.getInstance().getGlobalFunctions();
        this.globalVariables = AppController.getInstance().getGlobalVariables();

        // setStatusBarColor exists only from API 21, hence the version guard; older devices keep
        // the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorPrimaryLight));
        }

        FirebaseApp.initializeApp(context);
        FirebaseAppCheck firebaseAppCheck = FirebaseAppCheck.getInstance();
        // Installs the SafetyNet App Check provider before any phone verification is requested
        // below, so later Firebase calls from this screen go out with App Check in place.
        firebaseAppCheck.installAppCheckProviderFactory(SafetyNetAppCheckProviderFactory.getInstance());

        this.otpView = findViewById(R.id.otp_view);
        this.edit_tv = findViewById(R.id.tv_edit);
        this.mobile_number_tv = findViewById(R.id.mobile_number_tv);
        this.otp_timer_tv = findViewById(R.id.otp_timer_tv);
        this.resend_tv = findViewById(R.id.resend_code_tv);
        // The OTP view doubles as the anchor view for displayMessaage calls throughout the class.
        this.mainView = otpView;

        // Each extra falls back to null when it is missing, and the later steps test for null
        // instead of an empty string.
        if (getIntent().hasExtra(BUNDLE_OTP_ACTIVITY_LOGIN_MODEL)) {
            this.loginModel = (LoginModel) getIntent().getSerializableExtra(BUNDLE_OTP_ACTIVITY_LOGIN_MODEL);
        }else{
            this.loginModel = null;
        }

        if (getIntent().hasExtra(BUNDLE_OTP_ACTIVITY_PHN_NUMBER)) {
            this.phoneNumber = getIntent().getStringExtra(BUNDLE_OTP_ACTIVITY_PHN_NUMBER);
        }else{
            this.phoneNumber = null;
        }

        if (getIntent().hasExtra(BUNDLE_OTP_ACTIVITY_COUNTRY_CODE)) {
            this.country_code = getIntent().getStringExtra(BUNDLE_OTP_ACTIVITY_COUNTRY_CODE);
        }else{
            this.country_code = null;
        }

        if (getIntent().hasExtra(BUNDLE_OTP_ACTIVITY_MOBILE_NUMBER_WITHOUT_CCODE)) {
            this.mobileNumberWithoutCCode = getIntent().getStringExtra(BUNDLE_OTP_ACTIVITY_MOBILE_NUMBER_WITHOUT_CCODE);
        }else{
            this.mobileNumberWithoutCCode = null;
        }

        // A code is requested and the resend lock started only when a number was passed; with no
        // number, pressing resend goes straight to the max-attempt dialog.
        if(this.phoneNumber != null){
            sendVerificationCode(this.phoneNumber);
            startCountDownTimer();
        }

        if(this.phoneNumber != null){
            this.mobile_number_tv.setText(this.phoneNumber);
        }

        this.otpView.requestFocus();

        otpView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Fires for six or more characters, whether typed or set by the auth callback or
                // validateInitTokenOutputForSendOtp; clearing the view with setText("") never
                // reaches it, so a failed code is not resubmitted.
                if(otpView.getText().toString().trim().length() >= 6){
                    // Close keyboard action
                    globalFunctions.closeKeyboard(activity);
                    validateInput();
                }

            }
        });

        this.resend_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resend needs a number and fewer than six attempts; during the countdown the
                // button is also disabled by onTick. A resend restarts the 60-second lock but
                // leaves the attempt count unchanged.
                if(phoneNumber != null && OTP_ATTEMPT_COUNT < OTP_MAX_ATTEMPT_COUNT){
                    sendVerificationCode(phoneNumber);
                    startCountDownTimer();
                }else{
                    openMaxAttemptOtpDialog(context, true);
                }

            }
        });

        this.edit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finish this activity and go back
                onBackPressed();
            }
        });

    }

    /**
     * Re-reads and trims the view text, rejects codes shorter than six characters with an inline
     * error, and otherwise verifies the code only while attempts remain below the limit.
     */
    private void validateInput(){

        String otp_code = this.otpView.getText().toString().trim();
        if (otp_code.isEmpty() || otp_code.length() < 6) {
            this.otpView.setError(getString(R.string.please_enter_valid_otp));
            this.otpView.requestFocus();
        }else{
            // Call verification OTP based on attemptCount
            if(OTP_ATTEMPT_COUNT < OTP_MAX_ATTEMPT_COUNT) {
                // The progress shown here is hidden by signInWithCredential's completion listener
                // or by the catch in verifyCode.
                GlobalFunctions.showProgress(context, activity.getString(R.string.loading));
                verifyCode(otp_code);
            }
            else
                openMaxAttemptOtpDialog(context, true);
        }

    }

    /**
     * With isMaxAttempt true the dialog shows the max-attempt message and its OK button finishes
     * the screen; with false it shows the invalid-code message and the user stays to retry. It is
     * not cancelable, so OK is the only way out.
     */
    private void openMaxAttemptOtpDialog(Context context, boolean isMaxAttempt){
        AlertDialog alertDialog = new AlertDialog(context);
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.drawable.app_icon);
        alertDialog.setTitle(getString(R.string.app_name));
        if(isMaxAttempt)
            alertDialog.setMessage(getString(R.string.otp_max_attempt));
        else
            alertDialog.setMessage(getString(R.string.invalid_otp) + "! "
                                    + getString(R.string.please_enter_valid_otp));

        alertDialog.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Close this activity when the dialog is opened because of max attempt for otp
                if(isMaxAttempt)
                    closeThisActivity();
            }
        });

        alertDialog.show();
    }



    /**
     * Shows a progress indicator that each of the three callbacks in mCallBack hides, then starts
     * Firebase phone verification with a 60-second timeout bound to this activity.
     */
    private void sendVerificationCode(String phone){
        GlobalFunctions.showProgress(activity, this.context.getString(R.string.sending_otp));
        PhoneAuthOptions options = PhoneAuthOptions.newBuilder(mAuth)
                                    .setPhoneNumber(phone)
                                    .setTimeout(60L, TimeUnit.SECONDS)
                                    .setActivity(this)
                                    .setCallbacks(mCallBack)
                                    .build();
        PhoneAuthProvider.verifyPhoneNumber(options);
    }

    private  PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallBack =
            new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

                // Keeps the verification id that verifyCode needs to build a credential from a
                // typed code.
                @Override
                public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                    super.onCodeSent(s, forceResendingToken);
                    GlobalFunctions.hideProgress();
                    verificationId = s;
                }

                // Called when Firebase verifies without typing: an auto-retrieved SMS code goes
                // into the OTP view so the usual validateInput path runs and counts attempts; with
                // no code the credential is signed in directly.
                @Override
                public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {

                    String code = phoneAuthCredential.getSmsCode();
                    GlobalFunctions.hideProgress();
                    if(code != null){
                        // The text watcher verifies the code once it is set
                        otpView.setText(code);
                    }else{
                        signInWithCredential(phoneAuthCredential);
                    }
                }

                // Only reports the error message; the attempt count is untouched and the resend
                // countdown keeps running.
                @Override
                public void onVerificationFailed(FirebaseException e) {
                    GlobalFunctions.hideProgress();
                    Toast.makeText(OtpActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();

                }
            };

    /**
     * Builds a credential from verificationId and the code and signs in; an exception while
     * building it counts as one failed attempt and shows the invalid-code dialog, while a rejected
     * sign-in is counted in signInWithCredential.
     */
    private void verifyCode(String code){
        try {
            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
            signInWithCredential(credential);
        }catch (Exception e){
            GlobalFunctions.hideProgress();
            OTP_ATTEMPT_COUNT++;
            openMaxAttemptOtpDialog(context, false);
        }
    }

    /**
     * On success, refreshes userId to the signed-in Firebase user and starts the backend login
     * chain; on failure, counts an attempt and clears the code. For example, after six rejected
     * codes the count is 6 and the next submission opens the max-attempt dialog.
     */
    private void signInWithCredential(PhoneAuthCredential credential){
        mAuth.signInWithCredential(credential).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                GlobalFunctions.hideProgress();
                if(task != null){
                    if(task.isSuccessful()){

                        userId = mAuth.getUid();
                        checkInitTokenAndLoginUser(context);

                    }else{
                        OTP_ATTEMPT_COUNT++;
                        otpView.setText("");
                    }
                }
            }
        });

    }


    /**
     * Requests a guest token from the server; a successful reply goes to
     * validateInitTokenOutputForLogin, and failures or errors are shown on mainView.
     */
    private void checkInitTokenAndLoginUser(Context context){
        GlobalFunctions.showProgress(this.activity, getString(R.string.loading));
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.getGuestUserCreation(context, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object result) {
                globalFunctions.hideProgress();
                Log.d(TAG, "Response  : " + result.toString());
                validateInitTokenOutputForLogin(result);
            }

            @Override
            public void OnFailureFromServer(String result) {
                globalFunctions.hideProgress();
                globalFunctions.displayMessaage(activity, mainView, result);
                Log.d(TAG, "Failure : " + result);
            }

            @Override
            public void OnError(String result) {
                globalFunctions.hideProgress();
                globalFunctions.displayMessaage(activity, mainView, result);
                Log.d(TAG, "Error : " + result);
            }
        }, "GetGuestUserCreation");
    }


    /**
     * Saves the guest token under SHARED_PREFERENCE_TOKEN before logging in, then rechecks the
     * attempt limit. A reply of any type other than TokenResponseModel is ignored, and a missing
     * token opens the try-again popup, which closes the app's task.
     */
    private void validateInitTokenOutputForLogin(Object result) {

        if(result instanceof TokenResponseModel){
            TokenResponseModel tokenResponseModel = (TokenResponseModel) result;
            if(tokenResponseModel != null && tokenResponseModel.getToken() != null){
                this.globalFunctions.setSharedPreferenceString(this.context,
                        this.globalVariables.SHARED_PREFERENCE_TOKEN, tokenResponseModel.getToken());
                if(OTP_ATTEMPT_COUNT < OTP_MAX_ATTEMPT_COUNT){
                    LoginModel loginModel = new LoginModel();
                    loginModel.setMobile_number(this.mobileNumberWithoutCCode);
                    loginModel.setCountryCode(this.country_code);
                    loginUser(this.context, loginModel, tokenResponseModel.getToken());
                }else{
                    openMaxAttemptOtpDialog(this.context, true);
                }
            }else{
                showTryAgainPopup(this.activity.getString(R.string.something_went_wrong_text));
            }
        }
    }


    /**
     * Logs in with the token passed in explicitly; failures and errors are shown only as short
     * toasts, and success continues in validateLoginOutput.
     */
    private void loginUser(Context context, LoginModel loginModel, String token){
        GlobalFunctions.showProgress(this.activity, getString(R.string.loading));
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.loginUser(context, loginModel, token,
                new ServerResponseInterface() {
                    @Override
                    public void OnSuccessFromServer(Object result) {
                        globalFunctions.hideProgress();
                        Log.d(TAG, "Response Index: " + result.toString());
                        validateLoginOutput(result);
                    }

                    @Override
                    public void OnFailureFromServer(String result) {
                        globalFunctions.hideProgress();
                        Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "Failure : " + result);
                    }

                    @Override
                    public void OnError(String result) {
                        globalFunctions.hideProgress();
                        Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "Error : " + result);
                    }
                }, "LoginUser");
    }


    /**
     * A StatusModel reply shows its message only when the status is false and stops there. Any
     * other reply is cast to TokenResponseModel, its token, if present, overwrites the guest
     * token, and the profile is fetched whether or not a token came back.
     */
    private void validateLoginOutput(Object result) {
        if(result instanceof StatusModel){
            StatusModel statusModel = (StatusModel) result;
            if(statusModel != null){
                if(!statusModel.isStatus()){
                    this.globalFunctions.displayMessaage(activity, this.mainView, statusModel.getMessage());
                }
            }
        }else{
            TokenResponseModel tokenResponseModel = (TokenResponseModel) result;
            if(tokenResponseModel != null){
                if(GlobalFunctions.isNotNullValue(tokenResponseModel.getToken())){
                    this.globalFunctions.setSharedPreferenceString(this.context,
                            this.globalVariables.SHARED_PREFERENCE_TOKEN, tokenResponseModel.getToken());
                }
            }
            getProfile();
        }
    }


    /**
     * Stores the fetched profile through setProfile so that checkNewUserOrRegisteredUser can read
     * it back; a reply that is not a ProfileModel only hides the progress indicator.
     */
    private void getProfile(){
        GlobalFunctions.showProgress(activity, getString(R.string.loading));
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.getProfile(this.context,
                new ServerResponseInterface() {
                    @Override
                    public void OnSuccessFromServer(Object result) {
                        Log.d(TAG, "Response : " + result.toString());
                        globalFunctions.hideProgress();
                        if(result instanceof ProfileModel){
                            ProfileModel profileModel = (ProfileModel) result;
                            globalFunctions.setProfile(context, profileModel);
                            checkNewUserOrRegisteredUser();
                        }

                    }

                    @Override
                    public void OnFailureFromServer(String result) {
                        globalFunctions.hideProgress();
                        globalFunctions.displayMessaage(context, mainView, result);
                        Log.d(TAG, "Failure : " + result);
                    }

                    @Override
                    public void OnError(String result) {
                        globalFunctions.hideProgress();
                        globalFunctions.displayMessaage(context, mainView, result);
                        Log.d(TAG, "Error : " + result);
                    }
                }, "Get_Profile");
    }


    /**
     * Routes from the stored profile: an onboarding step of "signup" (any letter case) opens
     * registration, and any other step records the user in the Realtime Database and opens the
     * main screen. A null profile or step does nothing. The server id must be numeric text, since
     * Integer.parseInt throws NumberFormatException otherwise.
     */
    private void checkNewUserOrRegisteredUser(){

        ProfileModel profileModel = GlobalFunctions.getProfile(context);
        if(profileModel != null){
            if(profileModel.getOnboardingStep() != null){
                String onboardingStep = profileModel.getOnboardingStep();
                if(onboardingStep.equalsIgnoreCase("signup")){
                    startActivity(RegisterActivity.newInstance(activity, profileModel));
                }else{
                    String id = profileModel.getId();
                    int user_id = Integer.parseInt(id);
                    this.firebaseDatabase = FirebaseDatabase.getInstance();
                    RegisterFirebase registerFirebase = new RegisterFirebase(user_id, userId);
                    // Writes the server id and Firebase user id to Users/user_<id> (id "42" gives
                    // Users/user_42), replacing any value already there; the completion listener
                    // is empty, so navigation does not wait for the write.
                    this.firebaseDatabase.getReference().child(USER_LIST)
                            .child("user_" + user_id).setValue(registerFirebase)
                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {

                                }
                            });
                    // Navigate to main activity
                    startActivity(new Intent(this, MainActivity.class));
                }
            }
        }

    }

    /* Send OTP through the server */
    private void checkInitTokenAndSendOtpToMobileNumber(Context context){
        // Get Token from server
            getGuestUserCreationForSendOtp(context);

    }

    /**
     * Same guest-token request as checkInitTokenAndLoginUser, but a successful reply goes to
     * validateInitTokenOutputForSendOtp instead.
     */
    private void getGuestUserCreationForSendOtp(Context context){
        GlobalFunctions.showProgress(this.activity, getString(R.string.loading));
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.getGuestUserCreation(context, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object result) {
                globalFunctions.hideProgress();
                Log.d(TAG, "Response : " + result.toString());
                validateInitTokenOutputForSendOtp(result);
            }

            @Override
            public void OnFailureFromServer(String result) {
                globalFunctions.hideProgress();
                globalFunctions.displayMessaage(activity, mainView, result);
                Log.d(TAG, "Failure : " + result);
            }

            @Override
            public void OnError(String result) {
                globalFunctions.hideProgress();
                globalFunctions.displayMessaage(activity, mainView, result);
                Log.d(TAG, "Error : " + result);
            }
        }, "GetGuestUserCreation");
    }

    /**
     * Stores the token and asks the server to send a code to mobileNumber; with a null
     * mobileNumber the token is saved and nothing is sent, and a missing token opens the try-again
     * popup.
     */
    private void validateInitTokenOutputForSendOtp(Object result) {

        if(result instanceof TokenResponseModel){
            TokenResponseModel tokenResponseModel = (TokenResponseModel) result;
            if(tokenResponseModel != null && tokenResponseModel.getToken() != null){
                this.globalFunctions.setSharedPreferenceString(this.context,
                        this.globalVariables.SHARED_PREFERENCE_TOKEN, tokenResponseModel.getToken());
                if(this.mobileNumber != null){
                    // Send otp
                    OtpModel otpModel = new OtpModel();
                    otpModel.setPhone(this.mobileNumber);
                    sendOtp(this.context, otpModel);
                }
            }else{
                showTryAgainPopup(this.activity.getString(R.string.something_went_wrong_text));
            }
        }
    }

    /**
     * OK calls finishAffinity, which closes this activity and the ones below it in the same task,
     * not just this screen.
     */
    private void showTryAgainPopup(String message){
        AlertDialog alertDialog = new AlertDialog(context);
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.drawable.app_icon);
        alertDialog.setTitle(getString(R.string.app_name));
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                finishAffinity();
            }
        });
        alertDialog.show();
    }



    /**
     * Server-side send under the "Send_Otp" tag; the result is handled by validateSendOtpOutput.
     */
    private void sendOtp(Context context, OtpModel otpModel){
        GlobalFunctions.showProgress(context, this.activity.getString(R.string.sending_otp));
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.sendOtp(context, otpModel, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object result) {
                globalFunctions.hideProgress();
                Log.d(TAG, "Response : " + result.toString());
                validateSendOtpOutput(result);

            }

            @Override
            public void OnFailureFromServer(String result) {
                globalFunctions.hideProgress();
                globalFunctions.displayMessaage(activity, mainView, result);
                Log.d(TAG, "Failure : " + result);
            }

            @Override
            public void OnError(String result) {
                globalFunctions.hideProgress();
                globalFunctions.displayMessaage(activity, mainView, result);
                Log.d(TAG, "Error : " + result);
            }
        }, "Send_Otp");
    }


    /**
     * The server's message is shown and the code field cleared whatever the status. Only a true
     * status restarts the countdown and counts an attempt, so on this path each send uses up one
     * of the six tries.
     */
    private void validateSendOtpOutput(Object result) {
        if(result instanceof StatusModel){
            StatusModel statusModel = (StatusModel) result;
            if(statusModel != null){
                this.globalFunctions.displayMessaage(activity, this.mainView, statusModel.getMessage());
                otpView.setText("");
                if(statusModel.isStatus()) {
                    startCountDownTimer();
                    OTP_ATTEMPT_COUNT++;
                }
            }
        }
    }

    /**
     * Asks the server for the code sent to mobileNumber; validateShowOtpOutput puts it into the
     * OTP view.
     */
    private void showOtp(){
        GlobalFunctions.showProgress(activity, "Getting otp...");
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.showOtp(this.context, this.mobileNumber,
                new ServerResponseInterface() {
                    @Override
                    public void OnSuccessFromServer(Object result) {
                        Log.d(TAG, "Response : " + result.toString());
                        globalFunctions.hideProgress();
                        validateShowOtpOutput(result);
                    }

                    @Override
                    public void OnFailureFromServer(String result) {
                        globalFunctions.hideProgress();
                        globalFunctions.displayMessaage(context, mainView, result);
                        Log.d(TAG, "Failure : " + result);
                    }

                    @Override
                    public void OnError(String result) {
                        globalFunctions.hideProgress();
                        globalFunctions.displayMessaage(context, mainView, result);
                        Log.d(TAG, "Error : " + result);
                    }
                }, "ShowOtp");
    }

    /**
     * Putting the returned message into the OTP view sets off the text watcher, so a six-character
     * message is submitted just like a typed code.
     */
    private void validateShowOtpOutput(Object result) {
        if(result instanceof StatusModel){
            StatusModel statusModel = (StatusModel) result;
            if(statusModel != null){
                if(statusModel.getMessage() != null){
                    otpView.setText(statusModel.getMessage());
                }
            }
        }
    }

    /**
     * Starts a 60-second countdown that ticks once per second, keeps resend disabled on each tick
     * and enables it again in onFinish.
     */
    private void startCountDownTimer() {
        countDownTimer = new CountDownTimer(RESEND_OTP_TOTAL_TIME_OUT, RESEND_OTP_TIME_INTERVAL) {

            public void onTick(long millisUntilFinished) {
                resend_tv.setEnabled(false);
                resend_tv.setClickable(false);
                if (getApplicationContext() != null) {
                    // Minutes and seconds are each taken modulo 60: 45000 ms left gives "00 : 45
                    // seconds", and the full 60000 ms gives "01 : 00 seconds", shown after the
                    // R.string.in text.
                    String str_time = String.format(Locale.getDefault(), "%02d : %02d seconds",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);
                    otp_timer_tv.setText(getString(R.string.in) + " " + str_time);
                }
            }

            public void onFinish() {
                otp_timer_tv.setText("");
                resend_tv.setEnabled(true);
                resend_tv.setClickable(true);
            }

        };
        countDownTimer.start();
    }

    /**
     * Cancels the countdown so onFinish does not update views after the screen is gone, then
     * finishes through closeThisActivity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(countDownTimer != null)
            countDownTimer.cancel();
        closeThisActivity();
    }

    /**
     * Finishes the instance stored in onCreate; once onDestroy has nulled the reference it does
     * nothing.
     */
    public static void closeThisActivity(){
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Drops the static reference and stops the countdown before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (activity != null) {
            activity = null;
        }

        if(countDownTimer != null)
            countDownTimer.cancel();

        super.onDestroy();
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

}
