/*
 * Shows another user's profile, fetched from the server by the user id carried in the launching
 * intent, and lets the signed-in user block, unblock or report that user from a bottom-sheet menu.
 * onCreate binds the views, reads the id, attaches a Firebase listener to the signed-in user's
 * blocked-list node and then requests the profile; the server callback fills the text views and
 * the interest grid. The menu picks block or unblock by checking the cached blocked list, and each
 * action both calls the server and adds or removes the matching Firebase entry. Static fields keep
 * the toolbar and the current activity so the static title and close helpers can reach them, and
 * onDestroy clears that reference and detaches the listener.
 */
package com.wellafen.neighbor.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.wellafen.neighbor.AppController;
import com.wellafen.neighbor.R;
import com.wellafen.neighbor.adapter.ProfileInterestAdapter;
import com.wellafen.neighbor.global.GlobalFunctions;
import com.wellafen.neighbor.global.GlobalVariables;
import com.wellafen.neighbor.report_user.ReportUserActivity;
import com.wellafen.neighbor.services.ServerResponseInterface;
import com.wellafen.neighbor.services.ServicesMethodsManager;
import com.wellafen.neighbor.services.model.BlockedMessages;
import com.wellafen.neighbor.services.model.ChatReportModel;
import com.wellafen.neighbor.services.model.ChatReportPostModel;
import com.wellafen.neighbor.services.model.InterestSubListModel;
import com.wellafen.neighbor.services.model.InterestSubModel;
import com.wellafen.neighbor.services.model.Messages;
import com.wellafen.neighbor.services.model.ProfileModel;
import com.squareup.picasso.Picasso;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Expects to be started through newInstance so the viewed user's id is in the extras; the
 * signed-in user's own id comes from the stored profile instead.
 */
public class SpecificUserProfileActivity extends AppCompatActivity {

    public static final String TAG = "SpecUserProfileActivity";
    /**
     * Set in onCreate and cleared in onDestroy; closeThisActivity and the progress and server
     * helpers use it, and with a single static slot the instance that ran onCreate most recently
     * wins.
     */
    private static Activity activity;
    /**
     * These static toolbar fields are read by the static restoreToolbar, which does nothing while
     * actionBar is still null.
     */
    static ActionBar actionBar;
    static Toolbar toolbar;
    static TextView toolbar_title;
    static int titleResourseID;
    static int mResourceID;
    static String mTitle;
    /**
     * Anchor view handed to displayMessaage for on-screen messages; onCreate points it at the
     * toolbar.
     */
    View mainView;
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;
    Context context;
    private ImageView toolbar_icon;
    private TextView tv_building_name;
    private TextView tv_building_address;
    private ImageView ic_menu;
    private TextView tv_logout;
    private TextView tv_user_fullName;
    private TextView tv_user_status;
    private TextView gender_tv;
    private TextView first_name_tv;
    private TextView last_name_tv;
    private TextView email_id_tv;
    private TextView mobile_no_tv;
    LinearLayout ln_edit_profile;
    LinearLayout ln_change_group;
    CircleImageView iv_profile;
    ProgressLinearLayout details_progressActivity;
    LinearLayout change_group_ll;
    LinearLayout interest_ll;
    RecyclerView rv_interest;
    LinearLayout gender_ll;
    GridLayoutManager gridLayoutManager;
    ProfileInterestAdapter interestAdapter;
    /**
     * Shared by reference with the adapter, so setUserInterest refills it in place rather than
     * replacing it.
     */
    List<InterestSubModel> interestModels = new ArrayList<>();

    /**
     * The id is stored under BUNDLE_USER_ID, the key onCreate reads back; without it userId stays
     * null.
     */
    public static Intent newInstance(Activity mActivity, String userID) {
        Intent intent = new Intent(mActivity, SpecificUserProfileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_USER_ID, userID);
        intent.putExtras(bundle);
        return intent;
    }

    public static final String BUNDLE_USER_ID = "BundleUserId";
    String userId = null;
    /**
     * Root node of the block lists; entries live under Blocked_lists/user_<signed-in id>.
     */
    String BLOCKED_LIST = "Blocked_lists";
    /**
     * Local mirror of the signed-in user's block node, rewritten by the listener in onCreate and
     * read when the menu opens.
     */
    ArrayList<BlockedMessages> blockedMessagesList;
    /**
     * Stays null when no stored profile or id exists, and Java string concatenation then turns the
     * Firebase key into "user_null".
     */
    String profile_id = null;
    /**
     * Snapshot taken each time the menu opens and passed to OnBlockClicked, so it reflects the
     * list at that moment.
     */
    boolean isBlocked = false;
    FirebaseDatabase firebaseDatabase;
    DatabaseReference dbRef;
    /**
     * Kept so onDestroy can detach exactly this listener from dbRef.
     */
    ValueEventListener blockListListener;


    /**
     * Views are bound before getProfile runs because its callbacks write into them; the action bar
     * is set last so restoreToolbar has a non-null actionBar afterwards.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);

        context = this;
        activity = this;

        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();

        /* For Lollipop and above */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Drawing system bar backgrounds and clearing the translucent flag are both required
            // for setStatusBarColor to take effect.
            Window window = getWindow();
            //add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorPrimaryLight));
        }

        firebaseDatabase = FirebaseDatabase.getInstance();
        toolbar = findViewById(R.id.tool_bar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_icon = toolbar.findViewById(R.id.toolbar_icon);
        ic_menu = toolbar.findViewById(R.id.ic_menu);
        // The menu icon is shown here because it opens the block/report sheet for the viewed user.
        ic_menu.setVisibility(View.VISIBLE);
        toolbar_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ic_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBottomSheetDialog(context);

            }
        });
        /*Set Main View*/
        mainView = toolbar;
        /*Extract Value from Bundle*/
        if (getIntent().hasExtra(BUNDLE_USER_ID)) {
            // This id drives the server request and every menu action; when the extra is missing
            // it stays null.
            userId = getIntent().getStringExtra(BUNDLE_USER_ID);
        } else {
            userId = null;
        }
        ln_edit_profile = findViewById(R.id.ln_edit_profile);
        ln_change_group = findViewById(R.id.ln_change_group);
        gender_ll = findViewById(R.id.gender_ll);
        /*Get All IDs here*/
        iv_profile = findViewById(R.id.iv_profile);
        tv_user_fullName = findViewById(R.id.tv_user_fullName);
        tv_user_status = findViewById(R.id.tv_user_status);
        first_name_tv = findViewById(R.id.first_name_tv);
        last_name_tv = findViewById(R.id.last_name_tv);
        email_id_tv = findViewById(R.id.email_id_tv);
        mobile_no_tv = findViewById(R.id.mobile_no_tv);
        gender_tv = findViewById(R.id.gender_tv);
        tv_building_name = findViewById(R.id.tv_building_name);
        tv_building_address = findViewById(R.id.tv_building_address);
        tv_logout = findViewById(R.id.tv_logout);
        change_group_ll = findViewById(R.id.change_group_ll);
        interest_ll = findViewById(R.id.interest_ll);
        // Edit and change-group controls are hidden since this screen only views and moderates
        // another user.
        change_group_ll.setVisibility(View.GONE);
        ln_edit_profile.setVisibility(View.GONE);
        rv_interest = findViewById(R.id.rv_interest);
        // Three columns, so for example 7 interests lay out as rows of 3, 3 and 1.
        gridLayoutManager = new GridLayoutManager(activity, 3);
        blockedMessagesList = new ArrayList<>();
        // The signed-in user's stored profile; only its id is used, to key the Firebase block
        // node.
        ProfileModel profileModel = GlobalFunctions.getProfile(activity);

        if (profileModel != null && profileModel != null) {
            if (profileModel.getId() != null) {
                profile_id = profileModel.getId();
            }
        }
        // For example profile_id "42" gives Blocked_lists/user_42, the same path OnBlockClicked
        // writes to and deletes from.
        dbRef = firebaseDatabase.getReference().child(BLOCKED_LIST).child("user_" + profile_id);
        // A persistent listener, so blockedMessagesList tracks every change to the node, including
        // blocks made while this screen is open, until onDestroy removes it. The list is cleared
        // before refilling so entries removed remotely disappear too.
        blockListListener = dbRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                blockedMessagesList.clear();
                // Each child is one pushed block entry, deserialized into a BlockedMessages
                // object.
                for (DataSnapshot messageSnapShat : snapshot.getChildren()) {
                    BlockedMessages messages = messageSnapShat.getValue(BlockedMessages.class);
                    blockedMessagesList.add(messages);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // On cancellation the list keeps whatever it last held; only a message is shown.
                GlobalFunctions.displayMessaage(context, mainView, error.getMessage());
            }

        });
        // The adapter is attached over the empty interestModels list now and gets its items when
        // the profile reply arrives.
        getProfile();
        initInterestRecycler();

        setSupportActionBar(toolbar);
        // Stored statically so restoreToolbar can tell the toolbar is ready.
        actionBar = getSupportActionBar();
        setTitle("");
    }

    /**
     * The label and isBlocked are decided when the sheet opens; before the listener's first
     * delivery the list is empty, so Block is shown.
     */
    private void showBottomSheetDialog(Context context) {
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(R.layout.chat_action_popup);
        TextView tv_delete = dialog.findViewById(R.id.tv_delete);
        TextView block_tv = dialog.findViewById(R.id.block_tv);
        TextView report_tv = dialog.findViewById(R.id.report_tv);
        TextView tv_dismiss = dialog.findViewById(R.id.tv_dismiss);
        Log.d("userId00", "==" + userId);
        // If the list holds an entry for userId, say 17, the sheet offers Unblock and
        // OnBlockClicked later takes the unblock branch.
        if (GlobalFunctions.isIdPresentInList(blockedMessagesList, userId)) {
            block_tv.setText(context.getString(R.string.un_block));
            isBlocked = true;
        } else {
            block_tv.setText(context.getString(R.string.block));
            isBlocked = false;
        }
        tv_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Uses the isBlocked value captured when this sheet opened, then closes the sheet.
        block_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnBlockClicked(userId, isBlocked);
                dialog.dismiss();
            }
        });
        report_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the report screen also closes the sheet.
                OnReportClicked(userId);
                dialog.dismiss();
            }
        });
        dialog.show();

    }


    /**
     * Runs at startup and again once interests arrive; each run builds a fresh adapter over the
     * shared interestModels list.
     */
    private void initInterestRecycler() {
        rv_interest.setLayoutManager(gridLayoutManager);
        // Tells the RecyclerView its own size does not depend on the adapter contents, so item
        // changes skip a relayout of the list itself.
        rv_interest.setHasFixedSize(true);
        gridLayoutManager.onSaveInstanceState();

        interestAdapter = new ProfileInterestAdapter(activity, interestModels);
        rv_interest.setAdapter(interestAdapter);

    }

    /**
     * Shows a progress dialog and asks the server for userId's profile; each of the three
     * callbacks hides the progress first.
     */
    private void getProfile() {
        globalFunctions.showProgress(context, getString(R.string.getting_profile));
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.getSpecificUserProfile(context, userId, new ServerResponseInterface() {
            @Override
            @SuppressLint("LongLogTag")
            public void OnSuccessFromServer(Object object) {
                globalFunctions.hideProgress();
                Log.d(TAG, "Response : " + object.toString());
                // Replies of any other type are only logged and leave the screen unchanged.
                if (object instanceof ProfileModel) {
                    ProfileModel profileModel = (ProfileModel) object;
                    setProfile(profileModel);
                    // Interests arrive embedded in the profile reply rather than through a
                    // separate request.
                    InterestSubListModel interestSubListModel = profileModel.getInterestSubListModel();
                    setUserInterest(interestSubListModel);
                }
            }

            @SuppressLint("LongLogTag")
            @Override
            public void OnFailureFromServer(String responseMsg) {
                globalFunctions.hideProgress();
                globalFunctions.displayMessaage(context, mainView, responseMsg);
                Log.d(TAG, "Failure : " + responseMsg);
            }

            @SuppressLint("LongLogTag")
            @Override
            public void OnError(String errorMsg) {
                globalFunctions.hideProgress();
                globalFunctions.displayMessaage(context, mainView, errorMsg);
                Log.d(TAG, "Error : " + errorMsg);
            }
        }, "Get Profile");
    }

    /**
     * A null sub-list model leaves the grid and section untouched; otherwise the shared list is
     * cleared and refilled.
     */
    private void setUserInterest(InterestSubListModel interestSubListModel) {
        if (interestSubListModel != null && interestModels != null) {
            interestModels.clear();
            interestModels.addAll(interestSubListModel.getInterestModels());

            if (interestAdapter != null) {
                synchronized (interestAdapter) {
                    interestAdapter.notifyDataSetChanged();
                }
            }
            // For example 0 interests hides the whole section, while 4 rebuilds the recycler to
            // show them.
            if (interestModels.size() > 0) {
                initInterestRecycler();

            } else {
                interest_ll.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each view is written only when its value passes isNotNullValue, so absent fields keep the
     * layout's default text.
     */
    @SuppressLint("LongLogTag")
    private void setProfile(ProfileModel profileModel) {
        if (profileModel != null) {
            try {

                /*Set User Image*/
                if (profileModel.getMediaModel() != null
                        && globalFunctions.isNotNullValue(profileModel.getMediaModel().getFullLink())) {
                    Picasso.with(activity).load(profileModel.getMediaModel().getFullLink())
                            .placeholder(R.drawable.layout_bg)
                            .into(iv_profile);
                }

                /*Set Full Name*/
                if (globalFunctions.isNotNullValue(profileModel.getFirstName())
                        && globalFunctions.isNotNullValue(profileModel.getLastName())) {
                    String firstName = profileModel.getFirstName();
                    String lastName = profileModel.getLastName();
                    String fullName = firstName + " " + lastName;
                    tv_user_fullName.setText(fullName);
                }
                if (globalFunctions.isNotNullValue(profileModel.getFirstName()))
                    first_name_tv.setText(profileModel.getFirstName());

                if (globalFunctions.isNotNullValue(profileModel.getLastName()))
                    last_name_tv.setText(profileModel.getLastName());
                if (globalFunctions.isNotNullValue(profileModel.getEmail())) {
                    email_id_tv.setText(profileModel.getEmail());
                }
                if (globalFunctions.isNotNullValue(profileModel.getPhone())) {
                    mobile_no_tv.setText(profileModel.getPhone());
                }
                /*Set User Status*/
                if (globalFunctions.isNotNullValue(profileModel.getAbout())) {
                    tv_user_status.setText(profileModel.getAbout());
                }
                // Gender id "1" shows male and any other value that passes both checks, such as
                // "2", shows female; otherwise the gender row is hidden.
                if (globalFunctions.isNotNullValue(profileModel.getGender_id()) &&
                        globalFunctions.isNotZeroValue(profileModel.getGender_id())) {
                    if (profileModel.getGender_id().equalsIgnoreCase("1")) {
                        gender_tv.setText(getString(R.string.male));
                    } else {
                        gender_tv.setText(getString(R.string.female));
                    }
                } else {
                    gender_ll.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                // Any exception stops filling the remaining fields, while views already set keep
                // their values.
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * userId must parse as an int, since both branches call Integer.parseInt on it. Unblock asks
     * the server and deletes matching Firebase entries; block asks the server and pushes a new
     * entry. The Firebase change does not wait for the server reply, and the persistent listener
     * then refreshes blockedMessagesList.
     */
    public void OnBlockClicked(String userId, boolean isBlock) {
        ChatReportPostModel chatReportPostModel = new ChatReportPostModel();
        if (isBlock) {
            chatReportPostModel.setToUserId(userId);
            submitUnBlockUser(activity, chatReportPostModel);
            int block_id = Integer.parseInt(userId);
            // Matches children whose block_id equals the numeric id, so entries must store
            // block_id as a number to be found.
            Query removeQuery = FirebaseDatabase.getInstance().getReference().child(BLOCKED_LIST)
                    .child("user_" + profile_id).orderByChild("block_id").equalTo(block_id);
            // A single read, so no listener stays attached after the deletion.
            removeQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Every match is removed, so duplicate block entries for the same user all go
                    // in one unblock.
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        snapshot.getRef().removeValue();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    GlobalFunctions.displayMessaage(context, mainView, databaseError.getMessage());
                }
            });
        } else {
            chatReportPostModel.setBlockUserId(userId);
            submitBlockUser(activity, chatReportPostModel);
            /*Block User in firebase*/
            firebaseDatabase = FirebaseDatabase.getInstance();
            BlockedMessages messages = new BlockedMessages(Integer.parseInt(userId));
            // push creates a new unique child each time, so blocking the same user twice leaves
            // two entries.
            final DatabaseReference reference = firebaseDatabase.getReference().child(BLOCKED_LIST)
                    .child("user_" + profile_id)
                    .push();
            reference.setValue(messages).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                }
            });
        }
    }

    public void OnReportClicked(String userId) {
        Messages messages = new Messages();
        // Only the user id is set on the Messages object handed to the report screen.
        messages.setUser_id(Integer.parseInt(userId));
        startActivity(ReportUserActivity.newInstance(context, messages));

    }

    /*Submit Block User to server*/
    private void submitBlockUser(Context context, ChatReportPostModel model) {
        // Progress is hidden on all three outcomes; only a ChatReportModel reply shows the success
        // message, and failures or errors are logged without a message.
        GlobalFunctions.showProgress(activity, activity.getString(R.string.loading));
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.submitBlockUser(context, model, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object object) {
                Log.d(TAG, "Response : " + object.toString());
                GlobalFunctions.hideProgress();
                if (object instanceof ChatReportModel) {
                    ChatReportModel chatReportModel = (ChatReportModel) object;
                    boolean isSuccess = GlobalFunctions.isNotNullValue(chatReportModel.getId());
                    GlobalFunctions.displayMessaage(context, mainView, context.getString(R.string.blocked_success));
                }
            }

            @Override
            public void OnFailureFromServer(String responseMsg) {
                GlobalFunctions.hideProgress();
                Log.d(TAG, "Failure : " + responseMsg);
            }

            @Override
            public void OnError(String errorMsg) {
                GlobalFunctions.hideProgress();
                Log.d(TAG, "Error : " + errorMsg);
            }
        }, "SEND_REPORT");

    }

    /*Submit UNBlock User to server*/
    private void submitUnBlockUser(Context context, ChatReportPostModel model) {
        // Mirrors submitBlockUser with the unblock request and unblocked-success text; failures
        // and errors are only logged.
        GlobalFunctions.showProgress(activity, activity.getString(R.string.loading));
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.submitUnBlockUser(context, model, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object object) {
                Log.d(TAG, "Response : " + object.toString());
                GlobalFunctions.hideProgress();
                if (object instanceof ChatReportModel) {
                    ChatReportModel chatReportModel = (ChatReportModel) object;
                    boolean isSuccess = GlobalFunctions.isNotNullValue(chatReportModel.getId());
                    GlobalFunctions.displayMessaage(context, mainView, context.getString(R.string.unblocked_success));
                }
            }

            @Override
            public void OnFailureFromServer(String responseMsg) {
                GlobalFunctions.hideProgress();
                Log.d(TAG, "Failure : " + responseMsg);
            }

            @Override
            public void OnError(String errorMsg) {
                GlobalFunctions.hideProgress();
                Log.d(TAG, "Error : " + errorMsg);
            }
        }, "SEND_REPORT");

    }


    @Override
    public void onStop() {
        // Only delegates to the superclass.
        super.onStop();
    }

    /**
     * Stores the title and background id, with a zero id stored as 0, then applies them at once
     * through restoreToolbar.
     */
    public static void setTitle(String mTitle, int titleResourseID, int mResourceID) {
        SpecificUserProfileActivity.mTitle = mTitle;
        if (mResourceID != 0) {
            SpecificUserProfileActivity.mResourceID = mResourceID;
        } else {
            SpecificUserProfileActivity.mResourceID = 0;
        }
        if (titleResourseID != 0) {
            SpecificUserProfileActivity.titleResourseID = titleResourseID;
        } else {
            SpecificUserProfileActivity.titleResourseID = 0;
        }
        restoreToolbar();

    }

    @SuppressLint("LongLogTag")
    private static void restoreToolbar() {
        Log.d(TAG, "Restore Tool Bar");
        if (actionBar != null) {
            Log.d(TAG, "Restore Action Bar not Null");
            Log.d(TAG, "Title : " + mTitle);
            toolbar_title.setText(mTitle);
            if (SpecificUserProfileActivity.mResourceID != 0) {
                toolbar.setBackgroundResource(SpecificUserProfileActivity.mResourceID);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, closeThisActivity finishes the instance held in the
        // static field.
        super.onBackPressed();
        closeThisActivity();
    }

    /**
     * Does nothing once onDestroy has cleared the static reference.
     */
    public static void closeThisActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the static reference keeps static helpers from reaching this destroyed
        // instance.
        if (activity != null) {
            activity = null;
        }
        // Detaching stops Firebase from updating this activity's list after it is gone; dbRef is
        // always set in onCreate, so it is non-null here.
        dbRef.removeEventListener(blockListListener);
        super.onDestroy();
    }
}
