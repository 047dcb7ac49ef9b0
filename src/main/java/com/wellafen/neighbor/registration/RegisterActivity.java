package com.wellafen.neighbor.registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.wellafen.neighbor.AppController;
import com.wellafen.neighbor.R;
import com.wellafen.neighbor.global.GlobalFunctions;
import com.wellafen.neighbor.global.GlobalVariables;
import com.wellafen.neighbor.home.SelectHomeActivity;
import com.wellafen.neighbor.services.model.ImageUploadPostModel;
import com.wellafen.neighbor.services.model.ProfileModel;
import com.wellafen.neighbor.services.model.RegisterModel;

import de.hdodenhof.circleimageview.CircleImageView;


/**
 * Sign-up form for a new user: first and last name (required), email and an optional photo from
 * the gallery. "Next" stores the RegisterModel for GlobalFunctions.getUserData and opens
 * SelectHomeActivity, which uploads the photo and registers once a building is chosen.
 */
public class RegisterActivity extends AppCompatActivity {

    public static final String TAG = "RegisterActivity";

    public static final String BUNDLE_REGISTER_ACTIVITY_PROFILE_MODEL = "BundleRegisterActivityProfileModel";

    // Request code of the gallery pick
    public static final int PICK_IMAGE_REQUEST = 101;

    Context context;
    private static Activity activity;
    View mainView;
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;

    private Toolbar toolbar;
    private TextView toolbar_title;
    private ImageView toolbar_icon;

    private CircleImageView iv_profile;
    private TextView tv_add_photo, tv_next;
    private EditText et_first_name, et_last_name, et_email;

    ProfileModel profileModel = null;
    /**
     * Stays null while no photo is picked, so SelectHomeActivity registers without an upload.
     */
    ImageUploadPostModel imageUploadPostModel = null;

    /**
     * The profile is the one the OTP screen stored for this new user; its phone and country code
     * go into the registration.
     */
    public static Intent newInstance(Activity activity, ProfileModel profileModel) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_REGISTER_ACTIVITY_PROFILE_MODEL, profileModel);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        context = this;
        // This static reference lets the static closeThisActivity finish this screen. onDestroy
        // clears it.
        activity = this;
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();

        // setStatusBarColor exists from API 21. It takes effect only with system bar backgrounds
        // drawn and the translucent status flag cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorPrimaryLight));
        }

        if (getIntent().hasExtra(BUNDLE_REGISTER_ACTIVITY_PROFILE_MODEL)) {
            profileModel = (ProfileModel) getIntent().getSerializableExtra(BUNDLE_REGISTER_ACTIVITY_PROFILE_MODEL);
        }
        // Without an extra the stored profile serves, as the OTP screen stored it before.
        if (profileModel == null) {
            profileModel = GlobalFunctions.getProfile(context);
        }

        toolbar = findViewById(R.id.tool_bar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_icon = toolbar.findViewById(R.id.toolbar_icon);
        toolbar_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Messages from displayMessaage are anchored to the toolbar view.
        mainView = toolbar;

        iv_profile = findViewById(R.id.iv_profile);
        tv_add_photo = findViewById(R.id.tv_add_photo);
        et_first_name = findViewById(R.id.et_first_name);
        et_last_name = findViewById(R.id.et_last_name);
        et_email = findViewById(R.id.et_email);
        tv_next = findViewById(R.id.tv_next);

        // Names and email the server already knows are filled in.
        if (profileModel != null) {
            if (GlobalFunctions.isNotNullValue(profileModel.getFirstName()))
                et_first_name.setText(profileModel.getFirstName());
            if (GlobalFunctions.isNotNullValue(profileModel.getLastName()))
                et_last_name.setText(profileModel.getLastName());
            if (GlobalFunctions.isNotNullValue(profileModel.getEmail()))
                et_email.setText(profileModel.getEmail());
        }

        View.OnClickListener pickImageListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImageFromGallery();
            }
        };
        iv_profile.setOnClickListener(pickImageListener);
        tv_add_photo.setOnClickListener(pickImageListener);

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateInput();
            }
        });

        //Set ToolBar to Activity
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title.setText(R.string.register_title);
    }

    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    /**
     * Both names are required; the email is sent as typed.
     */
    private void validateInput() {
        String firstName = et_first_name.getText().toString().trim();
        String lastName = et_last_name.getText().toString().trim();
        String email = et_email.getText().toString().trim();

        if (firstName.isEmpty()) {
            et_first_name.setError(getString(R.string.register_enter_first_name));
            et_first_name.requestFocus();
        } else if (lastName.isEmpty()) {
            et_last_name.setError(getString(R.string.register_enter_last_name));
            et_last_name.requestFocus();
        } else {
            GlobalFunctions.closeKeyboard(activity);
            saveUserDataAndSelectHome(firstName, lastName, email);
        }
    }

    /**
     * SelectHomeActivity reads the stored RegisterModel back with getUserData, so it is stored
     * before the screen opens. This screen stays open beneath it.
     */
    private void saveUserDataAndSelectHome(String firstName, String lastName, String email) {
        RegisterModel registerModel = new RegisterModel();
        registerModel.setFirstName(firstName);
        registerModel.setLastName(lastName);
        registerModel.setEmail(email);
        if (profileModel != null) {
            registerModel.setMobileNumber(profileModel.getPhone());
            registerModel.setCountryCode(profileModel.getCountryCode());
        }
        GlobalFunctions.setUserData(context, registerModel);
        startActivity(SelectHomeActivity.newInstance(activity, registerModel, imageUploadPostModel));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK
                && data != null && data.getData() != null) {
            setPickedImage(data.getData());
        }
    }

    /**
     * A picture that cannot be read keeps the previous photo and shows a message.
     */
    private void setPickedImage(Uri uri) {
        ImageUploadPostModel picked = GlobalFunctions.getPickedImageUpload(activity, mainView, uri, iv_profile);
        if (picked != null) {
            imageUploadPostModel = picked;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeThisActivity();
    }

    public static void closeThisActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Dropping the static reference keeps the finished activity from being retained.
     */
    @Override
    protected void onDestroy() {
        if (activity != null) {
            activity = null;
        }
        super.onDestroy();
    }
}
