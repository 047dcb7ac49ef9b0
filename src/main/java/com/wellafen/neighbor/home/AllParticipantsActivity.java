/*
 * Shows a building's participants in a RecyclerView under a toolbar with a back icon. onCreate
 * sets the static activity reference first, binds an empty list to the adapter, then starts one
 * fetch whose callback fills the same participantModels list and swaps the list and empty-text
 * visibility. The progress dialog opened before the request is closed by whichever of the three
 * callbacks runs. The static reference is shared by closeThisActivity and onDestroy, so other code
 * can finish this screen while it is alive.
 */
package com.wellafen.neighbor.home;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellafen.neighbor.AppController;
import com.wellafen.neighbor.R;
import com.wellafen.neighbor.adapter.AllParticipantsAdapter;
import com.wellafen.neighbor.global.GlobalFunctions;
import com.wellafen.neighbor.global.GlobalVariables;
import com.wellafen.neighbor.services.ServerResponseInterface;
import com.wellafen.neighbor.services.ServicesMethodsManager;
import com.wellafen.neighbor.services.model.ParticipantListModel;
import com.wellafen.neighbor.services.model.ParticipantModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the users of the building from getParticipantList. AllParticipantsAdapter opens a user's
 * profile on tap.
 */
public class AllParticipantsActivity extends AppCompatActivity {

    public static final String TAG = "AllParticipantsActivity";

    Context context;
    private static Activity activity;
    View mainView;
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;

    private Toolbar toolbar;
    private TextView toolbar_title;
    private ImageView toolbar_icon;

    RecyclerView rv_participants;
    TextView tv_no_participants;
    LinearLayoutManager participantList_linear;
    AllParticipantsAdapter participantsAdapter;
    /**
     * The single backing list for the adapter; it starts empty, so the screen shows no rows until
     * the reply arrives.
     */
    List<ParticipantModel> participantModels = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_participants);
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

        rv_participants = findViewById(R.id.rv_participants);
        tv_no_participants = findViewById(R.id.tv_no_participants);
        // Needs activity to be assigned already, which happens a few lines above;
        // initParticipantList also hands activity to the adapter.
        participantList_linear = new LinearLayoutManager(activity);
        initParticipantList();

        // The request starts before the action bar is set up; its reply arrives through a callback
        // after onCreate has finished.
        getParticipantList();

        //Set ToolBar to Activity
        setSupportActionBar(toolbar);
        // Only valid after setSupportActionBar; hiding the built-in title leaves toolbar_title as
        // the one shown, filled on the next line.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title.setText(R.string.participants_title);
    }

    /**
     * The adapter holds participantModels itself, so setParticipantList refills that same list and
     * notifies it.
     */
    private void initParticipantList() {
        rv_participants.setLayoutManager(participantList_linear);
        participantsAdapter = new AllParticipantsAdapter(activity, participantModels);
        rv_participants.setAdapter(participantsAdapter);
    }

    //==============================================================================================
    // Participant List API
    //==============================================================================================

    private void getParticipantList() {
        // Every callback below hides this dialog first, so it closes on success, failure and error
        // alike.
        GlobalFunctions.showProgress(activity, getString(R.string.loading));
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.getParticipantList(context, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object responseObj) {
                GlobalFunctions.hideProgress();
                Log.d(TAG, "Response : " + responseObj.toString());
                // A reply of any other type is dropped without a message, leaving the list and the
                // empty text as they were.
                if (responseObj instanceof ParticipantListModel) {
                    setParticipantList((ParticipantListModel) responseObj);
                }
            }

            @Override
            public void OnFailureFromServer(String error) {
                GlobalFunctions.hideProgress();
                // The server's failure text is shown as is, anchored to the toolbar.
                GlobalFunctions.displayMessaage(activity, mainView, error);
                Log.d(TAG, "Failure : " + error);
            }

            @Override
            public void OnError(String databaseError) {
                GlobalFunctions.hideProgress();
                GlobalFunctions.displayMessaage(activity, mainView, databaseError);
                Log.d(TAG, "Error : " + databaseError);
            }
        }, "GetParticipantList");
    }

    /**
     * An empty list shows the "no participants" text in place of the list.
     */
    private void setParticipantList(ParticipantListModel participantListModel) {
        // Clearing first makes a repeated fetch replace the rows instead of appending to them; a
        // null list from the reply counts as empty.
        participantModels.clear();
        if (participantListModel.getParticipantModels() != null) {
            participantModels.addAll(participantListModel.getParticipantModels());
        }
        // The adapter is built again over this screen's refilled list.
        initParticipantList();
        // For example, three participants show the list and hide the text, while zero, or a null
        // list, hides the list and shows the text.
        if (participantModels.size() > 0) {
            rv_participants.setVisibility(View.VISIBLE);
            tv_no_participants.setVisibility(View.GONE);
        } else {
            rv_participants.setVisibility(View.GONE);
            tv_no_participants.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeThisActivity();
    }

    /**
     * Static so code outside this screen can close it; it does nothing when no instance has set
     * the reference, or after onDestroy has cleared it.
     */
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
