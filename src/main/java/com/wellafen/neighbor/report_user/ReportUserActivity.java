/*
 * Shows a screen where the user picks a report reason and writes a comment about the sender of a
 * chat message, then posts both to the server. onCreate reads the optional Messages extra, wires
 * the views and at once fetches the reason list into chatReportList. Tapping reason_tv opens a
 * dialog listing those reasons, and a tap on a row calls back OnItemClickInvoke, which stores the
 * choice and shows its name. Tapping submit_tv runs validateInput, which needs a reason and a
 * non-blank comment before submitReport sends them behind a progress indicator. The activity
 * instance and the toolbar state sit in static fields so that static helpers can reach them.
 */
package com.wellafen.neighbor.report_user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellafen.neighbor.AppController;
import com.wellafen.neighbor.R;
import com.wellafen.neighbor.adapter.ReasonListAdapter;
import com.wellafen.neighbor.adapter.adapter_interface.OnReasonClickInvoke;
import com.wellafen.neighbor.global.GlobalFunctions;
import com.wellafen.neighbor.global.GlobalVariables;
import com.wellafen.neighbor.services.ServerResponseInterface;
import com.wellafen.neighbor.services.ServicesMethodsManager;
import com.wellafen.neighbor.services.model.ChatReportListModel;
import com.wellafen.neighbor.services.model.ChatReportModel;
import com.wellafen.neighbor.services.model.ChatReportPostModel;
import com.wellafen.neighbor.services.model.Messages;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnReasonClickInvoke so the reason adapter can report the tapped row back to this
 * activity.
 */
public class ReportUserActivity extends AppCompatActivity implements OnReasonClickInvoke {
    //region Constants
    public static final String TAG = "ReportUserActivity";
    /**
     * Key under which newInstance stores the Messages object and onCreate reads it back.
     */
    public static final String BUNDLE_MESSAGE_MODEL = "BundleMessageModel";

    //endregion

    //region Variables
    Context context;
    /**
     * Static so closeThisActivity and submitReport's progress call can reach the running instance;
     * it is set in onCreate and cleared in onDestroy.
     */
    private static Activity activity;
    public static EditText comments_etv;
    public static TextView reason_tv, submit_tv;
    GlobalVariables globalVariables;
    GlobalFunctions globalFunctions;
    LayoutInflater layoutInflater;
    View mainView;
    /**
     * Filled only by the success callback of getReportList, so it stays empty until that response
     * arrives, and stays empty if the request fails.
     */
    List<ChatReportModel> chatReportList = new ArrayList<>();
    /**
     * Set only in OnItemClickInvoke, together with isReasonSelected. validateInput therefore
     * reads it only after a reason has been tapped.
     */
    ChatReportModel selectedChatReportModel = null;
    /**
     * Id of the last tapped reason, handed to each new ReasonListAdapter built in
     * openReasonDialog.
     */
    String selectedId = null;
    boolean isReasonSelected = false;
    /**
     * Message whose sender is being reported; null when the intent carried no extra, and then no
     * user id is put on the report.
     */
    Messages messages = null;
    //endregion

    //region Toolbar Variables
    //Tool Bar
    static Toolbar toolbar;
    private ImageView toolbar_icon;
    static ActionBar actionBar;
    static TextView toolbar_title;
    static String mTitle;
    /**
     * Zero in either resource field means none was given; restoreToolbar applies mResourceID only
     * when it is non-zero.
     */
    static int mResourceID, titleResourseID;
    //endregion

    //region Initialize
    public static Intent newInstance(Context context, Messages messages) {
        Intent intent = new Intent(context, ReportUserActivity.class);
        Bundle bundle = new Bundle();
        // Stored as a Serializable so onCreate can read it back with getSerializableExtra under
        // the same key.
        bundle.putSerializable(BUNDLE_MESSAGE_MODEL, messages);
        intent.putExtras(bundle);
        return intent;
    }
    //endregion

    //region View Events
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_user_activity);
        context = ReportUserActivity.this;
        activity = ReportUserActivity.this;
        layoutInflater = activity.getLayoutInflater();

        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();

        // The status bar calls need Lollipop or later, so older devices keep their default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(ReportUserActivity.this, R.color.ColorPrimaryLight));
        }


        // Without the extra, messages stays null and validateInput sends the report without a user
        // id.
        if (getIntent().hasExtra(BUNDLE_MESSAGE_MODEL)) {
            messages = (Messages) getIntent().getSerializableExtra(BUNDLE_MESSAGE_MODEL);
        } else {
            messages = null;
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

        comments_etv = findViewById(R.id.comments_etv);
        reason_tv = findViewById(R.id.reason_tv);

        submit_tv = findViewById(R.id.submit_tv);
        // The toolbar is the view passed to displayMessaage for every message this screen shows.
        mainView = toolbar;

        reason_tv.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onClick(View v) {
                openReasonDialog(chatReportList);

            }
        });

        submit_tv.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onClick(View v) {
                validateInput();
            }
        });

        // setSupportActionBar must run before setTitle, because restoreToolbar does nothing while
        // actionBar is null.
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        setTitle(getString(R.string.report), 0, 0);

        // Started without waiting; the results land in chatReportList through the callback in
        // getReportList.
        getReportList(context, "0");

    }

    @Override
    public void onStop() {
        super.onStop();
    }
    //endregion

    //region Toolbar Functions

    public static void setTitle(String title, int titleResourseid, int ResourceId) {
        mTitle = title;
        if (ResourceId != 0) {
            mResourceID = ResourceId;
        } else mResourceID = 0;
        if (titleResourseid != 0) {
            titleResourseID = titleResourseid;
        } else titleResourseID = 0;
        restoreToolbar();
    }

    @SuppressLint("LongLogTag")
    private static void restoreToolbar() {
        Log.d(TAG, "Restore Tool Bar");
        if (actionBar != null) {
            Log.d(TAG, "Restore Action Bar not Null");
            Log.d(TAG, "Title : " + mTitle);
            toolbar_title.setText(mTitle);
            if (mResourceID != 0) {
                toolbar.setBackgroundResource(mResourceID);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //endregion

    //region Override Functions

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeThisActivity();
    }

    /**
     * Static so it can be called without an instance; it does nothing once onDestroy has cleared
     * activity.
     */
    public static void closeThisActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the static reference so the destroyed instance is no longer reachable from the
        // static helpers.
        if (activity != null)
            activity = null;
        super.onDestroy();
    }
    //endregion

    //region Server Request

    // Method to get Report Reason List
    private void getReportList(Context context, String id) {
        // The id "0" and the trailing tag string are passed through unchanged to
        // ServicesMethodsManager.getReportList.
        new ServicesMethodsManager().getReportList(context, id, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                Log.d(TAG, "Response : " + response.toString());
                if (response instanceof ChatReportListModel) {
                    ChatReportListModel chatReportListModel = (ChatReportListModel) response;
                    // A response with a null list leaves the previous contents intact; otherwise
                    // the old entries are replaced, not appended to.
                    if (chatReportListModel != null && chatReportListModel.getChatReportList() != null) {
                        chatReportList.clear();
                        chatReportList.addAll(chatReportListModel.getChatReportList());
                    }
                }
            }

            @Override
            public void OnFailureFromServer(String failureString) {
                // Failures and errors are only logged, so after a failed first fetch the reason
                // dialog has nothing to list.
                Log.d(TAG, "Failure : " + failureString);

            }

            @Override
            public void OnError(String error) {
                Log.d(TAG, "Error : " + error);

            }
        }, "Send_Push_Notification_ID");
    }
    //endregion

    //region Server Request
    private void submitReport(Context context, ChatReportPostModel chatReportPostModel) {
        // The progress indicator is hidden in each of the three callbacks, so every outcome closes
        // it.
        GlobalFunctions.showProgress(activity,
                activity.getString(R.string.loading));
        new ServicesMethodsManager()
                .submitReport(context, chatReportPostModel, new ServerResponseInterface() {
                    @Override
                    public void OnSuccessFromServer(Object response) {
                        Log.d(TAG, "Response : " + response.toString());
                        GlobalFunctions.hideProgress();
                        if (response instanceof ChatReportModel) {
                            ChatReportModel chatReportModel = (ChatReportModel) response;
                            // The comment box is cleared only when the returned model carries an
                            // id; the chosen reason stays selected, so another comment can be sent
                            // under it.
                            if (GlobalFunctions.isNotNullValue(chatReportModel.getId())) {
                                comments_etv.setText("");
                            }

                            // Shown for any ChatReportModel response, with or without an id. A
                            // success of any other type hides the progress and shows nothing.
                            GlobalFunctions.displayMessaage(context, mainView, context.getString(R.string.request_submitted));
                        }
                    }

                    @Override
                    public void OnFailureFromServer(String failureString) {
                        GlobalFunctions.hideProgress();
                        // The server's failure text is shown to the user as it comes.
                        GlobalFunctions.displayMessaage(context, mainView, failureString);
                        Log.d(TAG, "Failure : " + failureString);
                    }

                    @Override
                    public void OnError(String error) {
                        GlobalFunctions.hideProgress();
                        GlobalFunctions.displayMessaage(context, mainView, error);
                        Log.d(TAG, "Error : " + error);

                    }
                }, "SEND_REPORT");
    }


    //endregion

    //region Functions
    //Method to Open Reason Dialog
    private void openReasonDialog(List<ChatReportModel> chatReportList) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        // A fresh dialog view and adapter are built on each tap of reason_tv.
        final View view = layoutInflater.inflate(R.layout.block_user_dialog, null, false);
        alertDialogBuilder.setView(view);
        alertDialogBuilder.setCancelable(true);
        final AlertDialog dialog = alertDialogBuilder.create();
        TextView ok_tv = view.findViewById(R.id.ok_tv);
        TextView cancel_tv = view.findViewById(R.id.cancel_tv);
        RecyclerView reason_rv = view.findViewById(R.id.reason_rv);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);

        // Passing this activity routes reason taps to OnItemClickInvoke. selectedId is handed
        // over on every opening of the dialog.
        ReasonListAdapter reasonListAdapter = new ReasonListAdapter(activity, chatReportList, selectedId, ReportUserActivity.this);
        reason_rv.setLayoutManager(linearLayoutManager);
        reason_rv.setAdapter(reasonListAdapter);
        synchronized (reasonListAdapter) {
            reasonListAdapter.notifyDataSetChanged();
        }

        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Both buttons only close the dialog: OnItemClickInvoke has already applied the choice
        // when a row was tapped.
        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    // Method to Validate Input
    private void validateInput() {
        // The checks run in a fixed order: reason first, then comment. Example: with a reason
        // picked and a comment of three spaces, trim gives an empty string, so the field shows an
        // error and takes focus instead of submitting.
        if (comments_etv != null) {

            String comments = comments_etv.getText().toString().trim();
            if (!isReasonSelected) {
                GlobalFunctions.displayMessaage(ReportUserActivity.activity, mainView, getString(R.string.select_reason));
            } else if (comments.isEmpty()) {
                comments_etv.setError(getString(R.string.enter_comments));
                comments_etv.setFocusableInTouchMode(true);
                comments_etv.requestFocus();
            } else {

                ChatReportPostModel chatReportPostModel = new ChatReportPostModel();
                chatReportPostModel.setComments(comments);
                chatReportPostModel.setReportId(selectedChatReportModel.getId());
                if (messages != null) {
                    // Prefixing an empty string turns the user id into its text form, whatever
                    // type getUser_id returns.
                    chatReportPostModel.setUserId("" + messages.getUser_id());
                }
                submitReport(activity, chatReportPostModel);

            }
        }
    }
    //endregion

    @Override
    public void OnItemClickInvoke(ChatReportModel model) {
        selectedChatReportModel = model;
        isReasonSelected = true;
        selectedId = model.getId();
        reason_tv.setText(model.getName());
    }
}
