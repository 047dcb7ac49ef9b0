package com.wellafen.neighbor.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.wellafen.neighbor.AppController;
import com.wellafen.neighbor.R;
import com.wellafen.neighbor.adapter.UserInterestAdapter;
import com.wellafen.neighbor.global.GlobalFunctions;
import com.wellafen.neighbor.global.GlobalVariables;
import com.wellafen.neighbor.services.ServerResponseInterface;
import com.wellafen.neighbor.services.ServicesMethodsManager;
import com.wellafen.neighbor.services.model.ImageUploadPostModel;
import com.wellafen.neighbor.services.model.ImageUploadResponseModel;
import com.wellafen.neighbor.services.model.InterestListModel;
import com.wellafen.neighbor.services.model.InterestModel;
import com.wellafen.neighbor.services.model.InterestSubListModel;
import com.wellafen.neighbor.services.model.InterestSubModel;
import com.wellafen.neighbor.services.model.MediaModel;
import com.wellafen.neighbor.services.model.ProfileModel;
import com.wellafen.neighbor.services.model.StatusModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the stored profile: names, email, about, interests and an optional new photo. A picked
 * photo is uploaded first and its media id goes into the profile; the profile is then sent with
 * editProfile, and the returned profile is stored before the screen closes.
 */
public class EditProfileActivity extends AppCompatActivity {

    public static final String TAG = "EditProfileActivity";
    // Request code for the gallery picker; onActivityResult only reads a picture for this code.
    private static final int PICK_IMAGE_REQUEST = 301;

    private static Activity activity;
    Context context;
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;
    View mainView;

    private Toolbar toolbar;
    private TextView toolbar_title;
    private ImageView toolbar_icon;

    CircleImageView iv_edit_profile_image;
    private TextView tv_change_photo, tv_save_profile;
    private EditText et_first_name, et_last_name, et_email, et_about;
    RecyclerView rv_edit_interest;
    GridLayoutManager gridLayoutManager;
    UserInterestAdapter interestAdapter;
    // The adapter keeps each interest's selection in the model itself ("1" or "0"), so this list
    // is also where the chosen interests are read back when saving.
    List<InterestModel> interestModels = new ArrayList<>();

    ProfileModel profileModel = null;
    ImageUploadPostModel imageUploadPostModel = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        context = this;
        // Static so closeThisActivity can finish this screen; onDestroy clears it.
        activity = this;
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorPrimaryLight));
        }

        toolbar = findViewById(R.id.tool_bar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_icon = toolbar.findViewById(R.id.toolbar_icon);
        toolbar_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Messages from displayMessaage are anchored to the toolbar.
        mainView = toolbar;

        iv_edit_profile_image = findViewById(R.id.iv_edit_profile_image);
        tv_change_photo = findViewById(R.id.tv_change_photo);
        et_first_name = findViewById(R.id.et_first_name);
        et_last_name = findViewById(R.id.et_last_name);
        et_email = findViewById(R.id.et_email);
        et_about = findViewById(R.id.et_about);
        rv_edit_interest = findViewById(R.id.rv_edit_interest);
        tv_save_profile = findViewById(R.id.tv_save_profile);

        // The interests are laid out three per row, as on the profile screen.
        gridLayoutManager = new GridLayoutManager(activity, 3);

        profileModel = GlobalFunctions.getProfile(context);
        // UserInterestAdapter reads the stored profile's interest ids when it binds. A profile
        // without an interest list is stored again with an empty one, which means the same.
        if (profileModel != null && profileModel.getInterestSubListModel() == null) {
            profileModel.setInterestSubListModel(new InterestSubListModel());
            GlobalFunctions.setProfile(context, profileModel);
        }
        setProfile();
        initInterestRecycler();
        getInterestList();

        View.OnClickListener pickImageListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImageFromGallery();
            }
        };
        iv_edit_profile_image.setOnClickListener(pickImageListener);
        tv_change_photo.setOnClickListener(pickImageListener);

        tv_save_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateInput();
            }
        });

        setSupportActionBar(toolbar);
        toolbar_title.setText(R.string.edit_profile_screen_title);
    }

    /**
     * Fills the form from the stored profile. A null stored profile leaves the form empty; a null
     * field leaves its view empty.
     */
    private void setProfile() {
        if (profileModel == null) {
            return;
        }
        if (profileModel.getMediaModel() != null && GlobalFunctions.isNotNullValue(profileModel.getMediaModel().getFullLink())) {
            Picasso.with(activity).load(profileModel.getMediaModel().getFullLink()).placeholder(R.drawable.layout_bg).into(iv_edit_profile_image);
        }
        if (GlobalFunctions.isNotNullValue(profileModel.getFirstName())) {
            et_first_name.setText(profileModel.getFirstName());
        }
        if (GlobalFunctions.isNotNullValue(profileModel.getLastName())) {
            et_last_name.setText(profileModel.getLastName());
        }
        if (GlobalFunctions.isNotNullValue(profileModel.getEmail())) {
            et_email.setText(profileModel.getEmail());
        }
        if (GlobalFunctions.isNotNullValue(profileModel.getAbout())) {
            et_about.setText(profileModel.getAbout());
        }
    }

    private void initInterestRecycler() {
        rv_edit_interest.setLayoutManager(gridLayoutManager);
        // UserInterestAdapter reads the stored profile's interest list on its first binding, so
        // it is only attached when a profile is stored.
        if (profileModel != null) {
            interestAdapter = new UserInterestAdapter(activity, interestModels);
            rv_edit_interest.setAdapter(interestAdapter);
        }
    }

    //==============================================================================================
    // Interest list API
    //==============================================================================================

    private void getInterestList() {
        GlobalFunctions.showProgress(activity, getString(R.string.loading));
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.getInterest(context, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                GlobalFunctions.hideProgress();
                Log.d(TAG, "Response : " + response.toString());
                if (response instanceof InterestListModel) {
                    setInterestList((InterestListModel) response);
                }
            }

            @Override
            public void OnFailureFromServer(String failureResponse) {
                GlobalFunctions.hideProgress();
                GlobalFunctions.displayMessaage(activity, mainView, failureResponse);
                Log.d(TAG, "Failure : " + failureResponse);
            }

            @Override
            public void OnError(String error) {
                GlobalFunctions.hideProgress();
                GlobalFunctions.displayMessaage(activity, mainView, error);
                Log.d(TAG, "Error : " + error);
            }
        }, "Get_Interest");
    }

    /**
     * The list is refilled in place because the adapter holds this same list. Each interest is
     * marked "1" when the profile already has it, "0" otherwise, so the selection read back on
     * save is right even for chips that were never bound.
     */
    private void setInterestList(InterestListModel interestListModel) {
        if (interestListModel == null || interestListModel.getInterestModels() == null) {
            return;
        }
        List<String> profileInterestIds = new ArrayList<>();
        if (profileModel != null && profileModel.getInterestSubListModel() != null) {
            profileInterestIds = profileModel.getInterestSubListModel().getIDs();
        }
        interestModels.clear();
        for (InterestModel interestModel : interestListModel.getInterestModels()) {
            if (GlobalFunctions.idPresentIdFromList(profileInterestIds, interestModel.getId())) {
                interestModel.setSelected("1");
            } else {
                interestModel.setSelected("0");
            }
            interestModels.add(interestModel);
        }
        if (interestAdapter != null) {
            synchronized (interestAdapter) {
                interestAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Turns the chips marked "1" into the profile's interest entries, each carrying the profile's
     * user id, the interest id and the interest itself.
     */
    private InterestSubListModel getSelectedInterests() {
        InterestSubListModel interestSubListModel = new InterestSubListModel();
        List<InterestSubModel> interestSubModels = new ArrayList<>();
        for (InterestModel interestModel : interestModels) {
            if (GlobalFunctions.isNotNullValue(interestModel.getSelected()) && interestModel.getSelected().equalsIgnoreCase("1")) {
                InterestSubModel interestSubModel = new InterestSubModel();
                interestSubModel.setUserID(profileModel.getId());
                interestSubModel.setInterestID(interestModel.getId());
                interestSubModel.setInterestModel(interestModel);
                interestSubModels.add(interestSubModel);
            }
        }
        interestSubListModel.setInterestModels(interestSubModels);
        return interestSubListModel;
    }

    //==============================================================================================
    // Photo
    //==============================================================================================

    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, getString(R.string.edit_profile_pick_image)), PICK_IMAGE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            setPickedImage(data.getData());
        }
    }

    /**
     * Keeps the picked picture for the upload and shows it; the upload itself waits until the
     * profile is saved. A picture that cannot be read keeps the previous one.
     */
    private void setPickedImage(Uri uri) {
        ImageUploadPostModel picked = GlobalFunctions.getPickedImageUpload(activity, mainView, uri, iv_edit_profile_image);
        if (picked != null) {
            imageUploadPostModel = picked;
        }
    }

    //==============================================================================================
    // Save
    //==============================================================================================

    private void validateInput() {
        if (context == null) {
            return;
        }
        String firstName = et_first_name.getText().toString().trim();
        if (firstName.isEmpty()) {
            et_first_name.setError(getString(R.string.edit_profile_first_name_required));
            et_first_name.setFocusableInTouchMode(true);
            et_first_name.requestFocus();
            return;
        }
        if (profileModel == null) {
            profileModel = new ProfileModel();
        }
        profileModel.setFirstName(firstName);
        profileModel.setLastName(et_last_name.getText().toString().trim());
        profileModel.setEmail(et_email.getText().toString().trim());
        profileModel.setAbout(et_about.getText().toString().trim());
        // Before the interest list has arrived no chip can have been chosen, so the profile keeps
        // the interests it had.
        if (interestModels.size() > 0) {
            profileModel.setInterestSubListModel(getSelectedInterests());
        }
        GlobalFunctions.closeKeyboard(activity);

        // With a new picture the profile waits until the upload has given a media id.
        if (imageUploadPostModel != null && imageUploadPostModel.getData() != null) {
            uploadImage(context, imageUploadPostModel);
        } else {
            editProfile(context, profileModel);
        }
    }

    private void uploadImage(Context context, ImageUploadPostModel imageUploadPostModel) {
        GlobalFunctions.showProgress(context, getString(R.string.uploading_image));
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.uploadImage(context, imageUploadPostModel, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                GlobalFunctions.hideProgress();
                Log.d(TAG, "Response : " + response.toString());
                validateImageUploadResponse(response);
            }

            @Override
            public void OnFailureFromServer(String failureResponse) {
                GlobalFunctions.hideProgress();
                GlobalFunctions.displayMessaage(activity, mainView, failureResponse);
                Log.d(TAG, "Failure : " + failureResponse);
            }

            @Override
            public void OnError(String error) {
                GlobalFunctions.hideProgress();
                GlobalFunctions.displayMessaage(activity, mainView, error);
                Log.d(TAG, "Error : " + error);
            }
        }, "UploadImage");
    }

    /**
     * The uploaded id becomes the profile's media id, and the save goes on. A StatusModel reply
     * shows its message and stops there.
     */
    private void validateImageUploadResponse(Object response) {
        if (response instanceof ImageUploadResponseModel) {
            ImageUploadResponseModel uploadResponseModel = (ImageUploadResponseModel) response;
            MediaModel mediaModel = profileModel.getMediaModel();
            if (mediaModel == null) {
                mediaModel = new MediaModel();
            }
            mediaModel.setId(uploadResponseModel.getId());
            mediaModel.setFullLink(uploadResponseModel.getFullLink());
            profileModel.setMediaModel(mediaModel);
            // profileMediaID wins over the media model's id in the request body, so it must name
            // the new picture as well.
            profileModel.setProfileMediaID(uploadResponseModel.getId());
            // The picture is uploaded once; a later retry of the save does not send it again.
            imageUploadPostModel = null;
            editProfile(context, profileModel);
        } else if (response instanceof StatusModel) {
            GlobalFunctions.displayMessaage(activity, mainView, ((StatusModel) response).getMessage());
        }
    }

    private void editProfile(Context context, ProfileModel profileModel) {
        GlobalFunctions.showProgress(context, getString(R.string.edit_profile_saving));
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.editProfile(context, profileModel, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                GlobalFunctions.hideProgress();
                Log.d(TAG, "Response : " + response.toString());
                validateEditProfileResponse(response);
            }

            @Override
            public void OnFailureFromServer(String failureResponse) {
                GlobalFunctions.hideProgress();
                GlobalFunctions.displayMessaage(activity, mainView, failureResponse);
                Log.d(TAG, "Failure : " + failureResponse);
            }

            @Override
            public void OnError(String error) {
                GlobalFunctions.hideProgress();
                GlobalFunctions.displayMessaage(activity, mainView, error);
                Log.d(TAG, "Error : " + error);
            }
        }, "Edit_Profile");
    }

    /**
     * A returned profile is stored, so MyProfileActivity shows it when it resumes, and this screen
     * closes. A StatusModel reply only shows its message.
     */
    private void validateEditProfileResponse(Object response) {
        if (response instanceof ProfileModel) {
            GlobalFunctions.setProfile(context, (ProfileModel) response);
            closeThisActivity();
        } else if (response instanceof StatusModel) {
            GlobalFunctions.displayMessaage(activity, mainView, ((StatusModel) response).getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeThisActivity();
    }

    /**
     * Once onDestroy has cleared the reference, this does nothing.
     */
    public static void closeThisActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (activity != null) {
            activity = null;
        }
        super.onDestroy();
    }
}
