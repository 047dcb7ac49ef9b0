package com.wellafen.neighbor.chat;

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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.wellafen.neighbor.AppController;
import com.wellafen.neighbor.R;
import com.wellafen.neighbor.adapter.FevListAdapter;
import com.wellafen.neighbor.global.GlobalFunctions;
import com.wellafen.neighbor.global.GlobalVariables;
import com.wellafen.neighbor.services.model.Messages;
import com.wellafen.neighbor.services.model.ProfileModel;

import java.util.ArrayList;

/**
 * Lists the messages of one group path that this user starred. SpecificChatActivity keeps a star
 * per viewer as the child "star_<profile id>" = "1" on each message under
 * "<group path>/messages"; this screen listens there and keeps the starred ones.
 */
public class FavouriteChatActivity extends AppCompatActivity {

    public static final String TAG = "FavouriteChatActivity";
    public static final String BUNDLE_BUILDING_PATH = "BundleBuildingPath";

    private static Activity activity;
    Context context;
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;
    View mainView;

    private Toolbar toolbar;
    private TextView toolbar_title;
    private ImageView toolbar_icon;

    RecyclerView rv_favourite_chat;
    TextView tv_no_favourite;
    LinearLayoutManager linearLayoutManager;
    FevListAdapter fevListAdapter;
    ArrayList<Messages> messagesArrayList = new ArrayList<>();

    String BUILDING_ID = null;
    String profile_id = null;
    DatabaseReference messagesReference;
    ValueEventListener messagesListener;

    /**
     * buildingPath is the Firebase group path that SpecificChatActivity reads its messages from.
     */
    public static Intent newInstance(Activity activity, String buildingPath) {
        Intent intent = new Intent(activity, FavouriteChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_BUILDING_PATH, buildingPath);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_chat);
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
        mainView = toolbar;

        rv_favourite_chat = findViewById(R.id.rv_favourite_chat);
        tv_no_favourite = findViewById(R.id.tv_no_favourite);

        if (getIntent().hasExtra(BUNDLE_BUILDING_PATH)) {
            BUILDING_ID = getIntent().getStringExtra(BUNDLE_BUILDING_PATH);
        } else {
            BUILDING_ID = null;
        }

        // Stars are kept per viewer, under the stored profile's id.
        ProfileModel profile = GlobalFunctions.getProfile(activity);
        if (profile != null && profile.getId() != null) {
            profile_id = profile.getId();
        }

        initRecyclerview();

        setSupportActionBar(toolbar);
        toolbar_title.setText(R.string.starred_messages);

        getFavouriteList();
    }

    private void initRecyclerview() {
        linearLayoutManager = new LinearLayoutManager(activity);
        rv_favourite_chat.setLayoutManager(linearLayoutManager);
        rv_favourite_chat.setHasFixedSize(true);
        fevListAdapter = new FevListAdapter(activity, messagesArrayList);
        rv_favourite_chat.setAdapter(fevListAdapter);
    }

    /**
     * Without a group path or a stored profile nothing can be starred, so the empty view shows.
     * Otherwise the listener stays registered until onDestroy, and the list follows stars set or
     * cleared in the chat meanwhile.
     */
    private void getFavouriteList() {
        if (!GlobalFunctions.isNotNullValue(BUILDING_ID) || profile_id == null) {
            showFavouriteList();
            return;
        }
        messagesReference = FirebaseDatabase.getInstance().getReference().child(BUILDING_ID).child("messages");
        messagesListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Rebuilt from the snapshot on every change, in push-key (time) order.
                messagesArrayList.clear();
                for (DataSnapshot messageSnapshot : snapshot.getChildren()) {
                    String star = messageSnapshot.child("star_" + profile_id).getValue(String.class);
                    if (GlobalFunctions.isNotNullValue(star) && star.equalsIgnoreCase("1")) {
                        Messages messages = messageSnapshot.getValue(Messages.class);
                        if (messages != null) {
                            messages.setStar(star);
                            messagesArrayList.add(messages);
                        }
                    }
                }
                showFavouriteList();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Log.d(TAG, "Error : " + error.getMessage());
            }
        };
        messagesReference.addValueEventListener(messagesListener);
    }

    private void showFavouriteList() {
        if (fevListAdapter != null) {
            fevListAdapter.notifyDataSetChanged();
        }
        if (messagesArrayList.size() > 0) {
            rv_favourite_chat.setVisibility(View.VISIBLE);
            tv_no_favourite.setVisibility(View.GONE);
        } else {
            rv_favourite_chat.setVisibility(View.GONE);
            tv_no_favourite.setVisibility(View.VISIBLE);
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
        // The listener would otherwise keep filling this screen's list after it is gone.
        if (messagesReference != null && messagesListener != null) {
            messagesReference.removeEventListener(messagesListener);
        }
        if (activity != null) {
            activity = null;
        }
        super.onDestroy();
    }
}
