/*
 * Runs a group chat screen backed by Firebase Realtime Database. The launching intent supplies the
 * chat's database path, a raw group id and a page type, and onCreate reads them before any
 * listener is attached. Sending a message writes a Messages record under <path>/messages, then
 * pushes a second copy directly under <path>, and asks the app's server to send a push
 * notification. refreshList attaches two live listeners, one on the user's blocked list and one on
 * the messages. Together they rebuild messagesArrayList without messages from blocked senders and
 * flag the first message of each day. Block and unblock actions call the server and edit the
 * blocked list, which triggers a refilter; toolbar views and the current activity are held in
 * static fields that onDestroy clears.
 */
package com.wellafen.neighbor.chat;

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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.wellafen.neighbor.AppController;
import com.wellafen.neighbor.R;
import com.wellafen.neighbor.adapter.MessagesAdapter;
import com.wellafen.neighbor.adapter.adapter_interface.OnMessageClickInvoke;
import com.wellafen.neighbor.global.GlobalFunctions;
import com.wellafen.neighbor.global.GlobalVariables;
import com.wellafen.neighbor.report_user.ReportUserActivity;
import com.wellafen.neighbor.services.ServerResponseInterface;
import com.wellafen.neighbor.services.ServicesMethodsManager;
import com.wellafen.neighbor.services.model.BlockedMessages;
import com.wellafen.neighbor.services.model.ChatReportModel;
import com.wellafen.neighbor.services.model.ChatReportPostModel;
import com.wellafen.neighbor.services.model.Messages;
import com.wellafen.neighbor.services.model.ProfileModel;
import com.wellafen.neighbor.services.model.PushNotificationModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The adapter receives this activity as its OnMessageClickInvoke and calls back into
 * OnMessageClickInvoke, OnBlockClicked and OnReportClicked.
 */
public class SpecificChatActivity extends AppCompatActivity implements OnMessageClickInvoke {

    /**
     * Static so that closeThisActivity can finish the screen without an instance. It is set in
     * onCreate and cleared in onDestroy, and while set it refers to the most recently created
     * instance.
     */
    private static Activity activity;
    private ImageView ic_menu,toolbar_icon;
    /**
     * These static toolbar references are what the static restoreToolbar works on; onDestroy sets
     * them back to null.
     */
    static Toolbar toolbar;
    static ActionBar actionBar;
    TextView mnameofspecificuser;
    static TextView toolbar_title;
    ImageView mimageviewofspecificuser;
    ImageButton mbackbuttonofspecificchat;
    Toolbar mtoolbarofspecificchat;

    private ImageButton iv_openCamera;
    /**
     * Toolbar state stored by setTitle; a zero in either id means none.
     */
    static String mTitle;
    static int mResourceID;
    static int titleResourseID;
    Context context;
    EditText message_etv;
    ImageButton msendmessagebutton;
    RecyclerView mmessagerecyclerview;
    /**
     * Set in onCreate: the current user's uid, the key extra, and the two uids joined in each
     * order. For example, uids "a" and "b" give senderroom "ab" and recieverroom "ba".
     */
    String msenderuid, mrecieveruid, senderroom, recieverroom;
    FirebaseDatabase firebaseDatabase;
    String mrecievername;
    MessagesAdapter messagesAdapter;
    ArrayList<Messages> messagesArrayList;
    /**
     * The same instance is handed to every MessagesAdapter and refilled in place by the
     * blocked-list listener, so adapters see changes without receiving a new list.
     */
    ArrayList<BlockedMessages> blockedMessagesList;
    // The two listeners that refreshList attaches; the next refreshList or onDestroy removes them.
    ValueEventListener blockedListener, messagesListener;

    /**
     * Root child that holds one blocked list per user, keyed "user_" plus profile_id.
     */
    String BLOCKED_LIST = "Blocked_lists";
    /**
     * Database path of the chat; onCreate replaces it from the intent, or with null if the extra
     * is absent.
     */
    String BUILDING_ID = "BUILDING_ID";
    /**
     * Group id sent to the server when blocking; onCreate replaces this initial value.
     */
    String RAW_BUILDING_ID = "0";
    /**
     * Chooses title and icon ("1", "2" or "3"); onCreate replaces it from the intent.
     */
    String pageType = "1";
    ImageView ic_sendMessage;
    String sendername;

    /**
     * Set true on each send, and to the adapter's value through OnMessageClickInvoke.
     */
    boolean isMessageClick = false;

    /**
     * View that block and unblock result messages are displayed against; onCreate points it at the
     * toolbar.
     */
    View mainView;
    /**
     * Star value written with each new message; the star shown in the list comes from a per-user
     * child instead.
     */
    String star = "0";

    Calendar calendar;
    SimpleDateFormat simpleDateFormat;
    String currenttime;

    LinearLayoutManager linearLayoutManager;
    public static final String BUNDLE_BUILDING_PATH = "BundleUserId";
    public static final String BUNDLE_RAW_BUILDING_ID = "BundleUserIdRaw";
    public static final String BUNDLE_PAGE_TYPE = "BundleUserName";
    public static final String BUNDLE_USERID_KEY = "BundleUserIdKey";
    public static String TAG = "SpecificChatActivity";
    String userId;
    String userToken;
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;

    private ImageView group_icon;
    private String entered_message;
    private boolean isRead = false;
    /**
     * keys is the receiver uid taken from the intent; profile_id comes from the stored profile and
     * is used in blocked-list paths, star child names and the numeric message id.
     */
    String keys = null;
    String firstName = null;
    String profile_id = null;
    String imageUrl = null;
    Intent intent;

    /**
     * Mind the argument order: rawId comes before id, so swapping them sends the raw id as the
     * database path. key goes under BUNDLE_USERID_KEY, id under BUNDLE_BUILDING_PATH, rawId under
     * BUNDLE_RAW_BUILDING_ID and type under BUNDLE_PAGE_TYPE.
     */
    public static Intent newInstance(Context context, String key, String rawId, String id, String type) {
        Intent intent = new Intent(context, SpecificChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_USERID_KEY, key);
        bundle.putString(BUNDLE_BUILDING_PATH, id);
        bundle.putString(BUNDLE_RAW_BUILDING_ID, rawId);
        bundle.putString(BUNDLE_PAGE_TYPE, type);
        intent.putExtras(bundle);
        return intent;
    }

    private FirebaseAuth firebaseAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        // Both fields point at this instance; the static one is also reachable from static
        // methods.
        context = SpecificChatActivity.this;
        activity = SpecificChatActivity.this;
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();
        message_etv = findViewById(R.id.message_etv);
        ic_sendMessage = findViewById(R.id.iv_send);
        blockedMessagesList = new ArrayList<>();
        messagesArrayList = new ArrayList<>();
        mmessagerecyclerview = findViewById(R.id.rv_groupChat);
        iv_openCamera = findViewById(R.id.iv_openCamera);
        linearLayoutManager = new LinearLayoutManager(this);
        firebaseAuth = FirebaseAuth.getInstance();
        firebaseDatabase = FirebaseDatabase.getInstance();
        // userId is used only as the notification's sender id.
        userId = FirebaseAuth.getInstance().getUid();
        calendar = Calendar.getInstance();
        // 12-hour clock with an AM/PM marker in the default locale; for example, 14:05 formats as
        // "02:05 PM".
        simpleDateFormat = new SimpleDateFormat("hh:mm a");
        // Window.setStatusBarColor exists from API 21. It takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and FLAG_TRANSLUCENT_STATUS cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorPrimaryLight));
        }

        toolbar = findViewById(R.id.tool_bar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_icon = toolbar.findViewById(R.id.toolbar_icon);
        ic_menu = toolbar.findViewById(R.id.ic_menu);
        group_icon = toolbar.findViewById(R.id.group_icon);
        toolbar_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ic_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPopupMenu(context);
            }
        });

        mainView = toolbar;
        // Each absent extra leaves its field null, not at the field's initial value.
        if (getIntent().hasExtra(BUNDLE_USERID_KEY)) {
            keys = getIntent().getStringExtra(BUNDLE_USERID_KEY);
        } else {
            keys = null;
        }

        if (getIntent().hasExtra(BUNDLE_BUILDING_PATH)) {
            BUILDING_ID = getIntent().getStringExtra(BUNDLE_BUILDING_PATH);
        } else {
            BUILDING_ID = null;
        }

        if (getIntent().hasExtra(BUNDLE_RAW_BUILDING_ID)) {
            RAW_BUILDING_ID = getIntent().getStringExtra(BUNDLE_RAW_BUILDING_ID);
        } else {
            RAW_BUILDING_ID = null;
        }

        if (getIntent().hasExtra(BUNDLE_PAGE_TYPE)) {
            pageType = getIntent().getStringExtra(BUNDLE_PAGE_TYPE);
        } else {
            pageType = null;
        }

        initRecyclerview();
        // getCurrentUser() returns null when nobody is signed in, so this screen needs a signed-in
        // user.
        msenderuid = firebaseAuth.getCurrentUser().getUid();
        mrecieveruid = keys;
        senderroom = msenderuid + mrecieveruid;
        recieverroom = mrecieveruid + msenderuid;

        // pageType must be non-null here, since equalsIgnoreCase is called on it. Any value other
        // than "1", "2" or "3" keeps the layout's own title and icon.
        if(pageType.equalsIgnoreCase("1")){
            toolbar_title.setText(activity.getString(R.string.all_conversation));
            group_icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_persong_group_green));
        }else if(pageType.equalsIgnoreCase("2")){
            toolbar_title.setText(activity.getString(R.string.help_newer));
            group_icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_group_chat));
        }else if(pageType.equalsIgnoreCase("3")){
            toolbar_title.setText(activity.getString(R.string.family));
            group_icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_group_famile));
        }


        // Both fields stay null without a stored profile. Messages then carry a null first name
        // and id 0, and by string concatenation the paths become "user_null" and "star_null".
        ProfileModel profile = GlobalFunctions.getProfile(activity);
        if (profile != null) {
            if(profile!=null && profile.getFirstName()!=null) {
                this.firstName = profile.getFirstName();
            }
            if (profile!=null && profile.getId()!=null) {
               this.profile_id = profile.getId();
            }
        }

        ic_sendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                entered_message = message_etv.getText().toString();

                // Only an empty string is rejected; text made only of spaces is sent.
                if (entered_message.isEmpty()) {
                    message_etv.setError(getString(R.string.please_type_something));
                    message_etv.setFocusableInTouchMode(true);
                    message_etv.requestFocus();
                } else {
                    isMessageClick = true;
                    Date date = new Date();
                    // A fresh Calendar is taken so that the formatted time is the moment of
                    // sending, not the time of onCreate.
                    calendar = Calendar.getInstance();
                    currenttime = simpleDateFormat.format(calendar.getTime());
                    // profile_id must hold a decimal integer string. parseInt throws
                    // NumberFormatException on anything else; with no stored profile the id is 0.
                    int id = profile_id != null ? Integer.parseInt(profile_id) : 0;

                    // Constructor arguments in order: the text, the current uid, the
                    // epoch-millisecond time, the formatted clock time, the first name, the star
                    // "0" and the numeric profile id.
                    Messages messages = new Messages(entered_message, firebaseAuth.getUid(), date.getTime(),
                            currenttime, firstName,  star, id);
                    firebaseDatabase = FirebaseDatabase.getInstance();
                    // push() makes a new chronologically ordered key, so each message is its own
                    // child and arrives in send order. The nested write runs only after this one
                    // completes, whatever its outcome, and stores the same object directly under
                    // BUILDING_ID.
                    firebaseDatabase.getReference().child(BUILDING_ID).child("messages")
                            .push().setValue(messages).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            firebaseDatabase.getReference().child(BUILDING_ID)
                                    .push().setValue(messages).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {

                                }
                            });
                        }
                    });

                    // The notification request is made straight after the writes are started,
                    // without waiting for them to finish.
                    PushNotificationModel notificationModel = new PushNotificationModel();
                    notificationModel.setDateAdded(String.valueOf(messages.isDateAdded()));
                    notificationModel.setFirstName(firstName);
                    if (userId!=null) {
                        notificationModel.setSenderId(userId);
                    }
                    notificationModel.setType(pageType);
                    notificationModel.setTimestamp(String.valueOf(date.getTime()));
                    notificationModel.setMessage(entered_message);
                    notificationModel.setStar("0");
                    notificationModel.setCurrenttime(currenttime);

                    //sending Notification
                    sendPushNotificationToUser(context, notificationModel);

                    // The text is cleared only on the send path, so a rejected empty message
                    // leaves the error showing.
                    GlobalFunctions.closeKeyboard(activity);
                    message_etv.setText("");
                }
            }
        });
        //ToolBar
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // With both ids zero, restoreToolbar leaves the toolbar background unchanged.
        setTitle(getString(R.string.all_conversation), 0, 0);

        // Called last so the listeners use the final BUILDING_ID and profile_id.
        refreshList();

    }

    /**
     * Sends the request and only logs each outcome; nothing is shown to the user on failure or
     * error.
     */
    private void sendPushNotificationToUser(Context context, PushNotificationModel pushNotificationModel) {
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.sendPushNotificationID(context, pushNotificationModel, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object serverResponse) {
                Log.d(TAG, "Response : " + serverResponse.toString());
            }

            @Override
            public void OnFailureFromServer(String serverResponseMessage) {
                Log.d(TAG, "Failure : " + serverResponseMessage);
            }

            @Override
            public void OnError(String errorMessage) {
                Log.d(TAG, "Error : " + errorMessage);
            }
        }, "Send_Push_Notification_ID");
    }

    /**
     * Marks the first message of each calendar day, in list order. For example, timestamps on days
     * A, A, B, B set the flag on items 0 and 2; the others are left as deserialized. filerList
     * holds the date strings already seen.
     */
    private void setUpDateWiseList() {
        ArrayList<String> filerList = new ArrayList<>();
        filerList.clear();
        for (int i = 0; i < messagesArrayList.size(); i++) {
            if (!filerList.contains(GlobalFunctions.getDatefromTimestamp(messagesArrayList.get(i).getTimestamp()))) {
                filerList.add(GlobalFunctions.getDatefromTimestamp(messagesArrayList.get(i).getTimestamp()));
                messagesArrayList.get(i).setDateAdded(true);
            }
        }
    }

    /**
     * The favourite action opens FavouriteChatActivity for the same BUILDING_ID and then dismisses
     * the sheet; the other action only dismisses it.
     */
    private void openPopupMenu(Context context){
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(R.layout.favorite_chat_popup);
        TextView tv_title = dialog.findViewById(R.id.tv_favorite);
        TextView tv_dismiss = dialog.findViewById(R.id.tv_dismiss);
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FavouriteChatActivity.newInstance(activity, BUILDING_ID));
                startActivity(intent);
                dialog.dismiss();
            }
        });
        tv_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * This first adapter shares the two lists. It is replaced on the RecyclerView by the adapter
     * refreshList creates, as soon as the first message snapshot arrives.
     */
    private void initRecyclerview() {
        mmessagerecyclerview.setLayoutManager(linearLayoutManager);
        mmessagerecyclerview.setHasFixedSize(true);
        linearLayoutManager.onSaveInstanceState();
        messagesAdapter = new MessagesAdapter(activity, messagesArrayList, BUILDING_ID, blockedMessagesList, this);
        mmessagerecyclerview.setAdapter(messagesAdapter);
    }

    /**
     * Notifies whichever adapter messagesAdapter refers to at this point, which after onCreate is
     * the one refreshList created.
     */
    @Override
    public void onStart() {
        super.onStart();
        messagesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
        if (messagesAdapter!=null){
            messagesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A zero for either id stores zero, so a later call with zeros clears earlier ids. Only the
     * background id has a visible effect, through restoreToolbar; the title is stored and logged
     * only.
     */
    public static void setTitle(String title, int titleResourseID, int res) {
        SpecificChatActivity.mTitle = title;
        if (res != 0) {
            SpecificChatActivity.mResourceID = res;
        } else {
            SpecificChatActivity.mResourceID = 0;
        }

        if (titleResourseID != 0) {
            SpecificChatActivity.titleResourseID = titleResourseID;
        } else {
            SpecificChatActivity.titleResourseID = 0;
        }
        restoreToolbar();
    }

    /**
     * Has no visible effect until setSupportActionBar has run in onCreate, or after onDestroy has
     * nulled actionBar.
     */
    @SuppressLint("LongLogTag")
    private static void restoreToolbar() {
        Log.d(TAG, "Restore Tool Bar");
        if (actionBar != null) {
            Log.d(TAG, "Restore Action Bar not Null");
            Log.d(TAG, "Title : " + mTitle);

            if (mResourceID != 0) {
                toolbar.setBackgroundResource(mResourceID);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity; closeThisActivity then finishes whichever instance the
        // static field holds.
        super.onBackPressed();
        closeThisActivity();
    }

    /**
     * Does nothing after onDestroy has cleared the field.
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
        toolbar = null;
        toolbar_title = null;
        actionBar = null;
        removeListeners();
        super.onDestroy();
    }

    @Override
    public void OnMessageClickInvoke(boolean isClicked) {
        this.isMessageClick = isClicked;
    }

    @Override
    public void OnBlockClicked(Messages messages, boolean isBlocked) {
        final ChatReportPostModel chatReportPostModel = new ChatReportPostModel();
        if (isBlocked){
            // The server call and the database edit run independently; neither waits for the
            // other.
            chatReportPostModel.setToUserId(""+messages.getUser_id());
            submitUnBlockUser(activity, chatReportPostModel);
            // Every child of Blocked_lists/user_<profile_id> whose block_id equals the sender's id
            // is removed, so duplicate entries for one user all go. Each removal fires
            // blockedListener, which refilters the messages.
            FirebaseDatabase.getInstance().getReference().child(BLOCKED_LIST)
                    .child("user_"+profile_id).orderByChild("block_id").equalTo(messages.getUser_id())
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            for (DataSnapshot dss : snapshot.getChildren()) {
                                dss.getRef().removeValue();
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                        }
                    });
        }else{
            // The server receives the blocked user's id and the raw group id.
            chatReportPostModel.setBlockUserId(""+messages.getUser_id());
            chatReportPostModel.setGroupID(RAW_BUILDING_ID);
            submitBlockUser(activity, chatReportPostModel);
            firebaseDatabase = FirebaseDatabase.getInstance();
            BlockedMessages blockedMessages = new BlockedMessages(messages.getUser_id()
            );
            // Once the new entry is written, refreshList reattaches both listeners, which rebuilds
            // the list without that sender.
            firebaseDatabase.getReference().child(BLOCKED_LIST)
                    .child("user_"+profile_id).push().
                    setValue(blockedMessages).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    refreshList();
                }
            });
        }
    }

    /** Removes the two listeners that the last refreshList attached, if any. */
    private void removeListeners() {
        // Only messagesListener is checked because refreshList assigns blockedListener first, so
        // both are set whenever it is. Removal works only on the paths used to attach, which holds
        // while profile_id and BUILDING_ID keep their onCreate values.
        if (messagesListener != null) {
            firebaseDatabase.getReference().child(BLOCKED_LIST).child("user_"+profile_id).removeEventListener(blockedListener);
            firebaseDatabase.getReference().child(BUILDING_ID).child("messages").removeEventListener(messagesListener);
        }
    }

    private void refreshList() {
        // Removing first keeps repeated calls from stacking listeners on the same paths.
        removeListeners();
        // This listener stays registered until the next refreshList or onDestroy, and refills
        // blockedMessagesList on every change under Blocked_lists/user_<profile_id>. That list is
        // the same instance the adapter holds.
        blockedListener = firebaseDatabase.getReference().child(BLOCKED_LIST).child("user_"+profile_id).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Cleared before refilling so removed entries disappear. This listener reads
                // messagesListener when it fires, which relies on the assignment below having run
                // by then.
                blockedMessagesList.clear();
                for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                    BlockedMessages blockedMessages = dataSnapshot.getValue(BlockedMessages.class);
                    blockedMessagesList.add(blockedMessages);
                }
                // The messages are filtered again, so a block or unblock shows at once.
                firebaseDatabase.getReference().child(BUILDING_ID).child("messages").addListenerForSingleValueEvent(messagesListener);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.d(TAG, "Error : " + databaseError.getMessage());
            }
        });

        // Another adapter over the same two lists; the RecyclerView gets it only inside the
        // callback, on each data change.
        DatabaseReference databaseReference = firebaseDatabase.getReference().child(BUILDING_ID).child("messages");

        messagesAdapter = new MessagesAdapter(activity, messagesArrayList, BUILDING_ID, blockedMessagesList, this);
        messagesListener = databaseReference
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // Rebuilt from scratch on every change, so the list always mirrors the
                        // full messages node minus blocked senders.
                        messagesArrayList.clear();
                        for (DataSnapshot snapshot1 : snapshot.getChildren()) {
                            Messages messages = snapshot1.getValue(Messages.class);
                            // Each user keeps their own star under "star_<profile_id>" in the
                            // message. When isNotNullValue rejects that value, the star is shown
                            // as "0".
                            String star = snapshot1.child("star_" + profile_id).getValue(String.class);
                            if (GlobalFunctions.isNotNullValue(star)) {
                                messages.setStar(star);
                            } else {
                                messages.setStar("0");
                            }
                            // Compared as strings: the numeric user id is prefixed with "" before
                            // the lookup.
                            if (!GlobalFunctions.isIdPresentInList(blockedMessagesList,""+messages.getUser_id())) {
                                messagesArrayList.add(messages);
                            }
                        }
                        // Date flags are computed on the kept messages only, so a day whose
                        // messages all come from blocked users gets no flag.
                        setUpDateWiseList();
                        // Scrolls to the last index; with an empty list that index is -1.
                        mmessagerecyclerview.scrollToPosition(messagesArrayList.size() - 1);
                        // Setting the adapter on every change makes this refreshList's adapter the
                        // one on screen.
                        mmessagerecyclerview.setAdapter(messagesAdapter);
                        messagesAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        Log.d(TAG, "Error : " + error.getMessage());
                    }
                });
    }

    @Override
    public void OnReportClicked(Messages messages) {
        // Opens the report screen for the message's sender, passing the whole message.
        startActivity(ReportUserActivity.newInstance(context, messages));
    }


    /**
     * The progress dialog is shown before the request and hidden in each of the three callbacks.
     * The success message appears only when the response is a ChatReportModel.
     */
    private void submitBlockUser(Context context, ChatReportPostModel chatReportPostModel) {
        GlobalFunctions.showProgress(activity, activity.getString(R.string.loading));
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.submitBlockUser(context, chatReportPostModel, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                Log.d(TAG, "Response : " + response.toString());
                GlobalFunctions.hideProgress();
                if (response instanceof ChatReportModel) {
                    ChatReportModel reportModel = (ChatReportModel) response;
                    GlobalFunctions.isNotNullValue(reportModel.getId());
                    GlobalFunctions.displayMessaage(activity, mainView, activity.getString(R.string.blocked_success));
                }
            }

            @Override
            public void OnFailureFromServer(String serverResponseMessage) {
                GlobalFunctions.hideProgress();
                Log.d(TAG, "Failure : " + serverResponseMessage);
            }

            @Override
            public void OnError(String errorMessage) {
                GlobalFunctions.hideProgress();
                Log.d(TAG, "Error : " + errorMessage);
            }

        }, "SEND_REPORT");
    }

    /**
     * Mirrors submitBlockUser with the unblocked message; the database side of unblocking is done
     * in OnBlockClicked.
     */
    private void submitUnBlockUser(Context context, ChatReportPostModel chatReportPostModel) {
        GlobalFunctions.showProgress(activity, activity.getString(R.string.loading));
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.submitUnBlockUser(context, chatReportPostModel, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                Log.d(TAG, "Response : " + response.toString());
                GlobalFunctions.hideProgress();
                if (response instanceof ChatReportModel) {
                    ChatReportModel reportModel = (ChatReportModel) response;
                    GlobalFunctions.isNotNullValue(reportModel.getId());
                    GlobalFunctions.displayMessaage(activity, mainView, activity.getString(R.string.unblocked_success));
                }
            }

            @Override
            public void OnFailureFromServer(String serverResponseMessage) {
                GlobalFunctions.hideProgress();
                Log.d(TAG, "Failure : " + serverResponseMessage);
            }

            @Override
            public void OnError(String errorMessage) {
                GlobalFunctions.hideProgress();
                Log.d(TAG, "Error : " + errorMessage);
            }

        }, "SEND_REPORT");
    }
}
