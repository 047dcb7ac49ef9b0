/*
 * Shows the home screen for the user's building: on each resume it reads the stored profile, fills
 * in the first building's name and area, fetches ad banners and app-update flags from the server,
 * and keeps live Firebase Realtime Database listeners on three message nodes so each channel row
 * shows its latest message, time and count. Tapping a row reads that channel's node once, takes
 * the last message key and opens the chat screen with it. The id prefix and raw building id set in
 * setBuildingName are shared by the click handlers, the listeners and onPause. onCreateView must
 * bind the views and lists before onResume starts any of this loading.
 */
package com.wellafen.neighbor.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.wellafen.neighbor.AppController;
import com.wellafen.neighbor.R;
import com.wellafen.neighbor.adapter.SliderAdapterExample;
import com.wellafen.neighbor.chat.SpecificChatActivity;
import com.wellafen.neighbor.global.GlobalFunctions;
import com.wellafen.neighbor.global.GlobalVariables;
import com.wellafen.neighbor.services.ServerResponseInterface;
import com.wellafen.neighbor.services.ServicesMethodsManager;
import com.wellafen.neighbor.services.model.AddsListModel;
import com.wellafen.neighbor.services.model.AddsModel;
import com.wellafen.neighbor.services.model.BuildingModel;
import com.wellafen.neighbor.services.model.BuildingSubModel;
import com.wellafen.neighbor.services.model.Messages;
import com.wellafen.neighbor.services.model.ProfileModel;
import com.wellafen.neighbor.view.AlertDialog;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment placed by the host activity; the view fields below are null until onCreateView runs,
 * and every callback in the class writes into them.
 */
public class HomeFragment extends Fragment {

    public static final String TAG = "HomeFragment";

    /**
     * Row views for the three channels, bound in onCreateView and written only by the matching
     * listener callback: message_* for channel 1, help_* for 2, family_* for 3.
     */
    private TextView message_header_tv, message_time_tv, help_message_tv, help_message_time_tv,
            family_message_tv, family_message_time_tv, family_message_count_tv;
    Activity activity;
    Context context;
    String status = "1";
    /**
     * Set by getKeys to the last message key it finds and passed to the chat screen; it stays null
     * when the node holds no messages.
     */
    private String keys = null;
    private String firstName = null;
    private TextView tv_building_name, tv_building_address, help_message_count_tv, message_count_tv;

    private FirebaseAuth firebaseAuth;
    FirebaseDatabase firebaseDatabase;
    private FirebaseStorage firebaseStorage;
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;

    View mainView;
    RelativeLayout rl_family_main, help_rl, rl_all_conversation;
    ArrayList<Messages> messagesArrayList;
    ArrayList<Messages> helpArrayList;
    ArrayList<Messages> familyArrayList;
    SliderView sliderView;
    SliderAdapterExample adapter;

    int id = 0;
    /**
     * Path prefix for the three channel nodes; setBuildingName sets it to "BUILDING_ID_" plus the
     * building id, and callers append "_1", "_2" or "_3". For id 42 the help node is
     * "BUILDING_ID_42_2"; if no id is ever set, the same append gives "BUILDING_ID__2".
     */
    String BUILDING_ID = "BUILDING_ID_";
    /**
     * Raw building id, null until a profile supplies one; getAds and the row click handlers use
     * it.
     */
    String BuildingId = null;

    /**
     * The adapter holds this same list, so setBanners refills it in place rather than replacing
     * it.
     */
    List<AddsModel> addsModels = new ArrayList<>();
    // The three channel listeners that onResume attaches; onPause removes them.
    ValueEventListener allListener, helpListener, familyListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.home_fragment, container, false);

        activity = getActivity();
        context = getActivity();

        setHasOptionsMenu(true);
        firebaseAuth = FirebaseAuth.getInstance();
        firebaseStorage = FirebaseStorage.getInstance();
        firebaseDatabase = FirebaseDatabase.getInstance();
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();


        rl_family_main = view.findViewById(R.id.rl_family_main);
        tv_building_name = view.findViewById(R.id.tv_building_name);
        tv_building_address = view.findViewById(R.id.tv_building_address);
        message_time_tv = view.findViewById(R.id.message_time_tv);
        help_message_time_tv = view.findViewById(R.id.help_message_time_tv);
        help_message_count_tv = view.findViewById(R.id.help_message_count_tv);
        family_message_count_tv = view.findViewById(R.id.family_message_count_tv);
        family_message_time_tv = view.findViewById(R.id.family_message_time_tv);

        message_count_tv = view.findViewById(R.id.message_count_tv);
        message_header_tv = view.findViewById(R.id.message_header_tv);
        help_message_tv = view.findViewById(R.id.help_message_tv);
        family_message_tv = view.findViewById(R.id.family_message_tv);
        rl_all_conversation = view.findViewById(R.id.rl_all_conversation);
        help_rl = view.findViewById(R.id.help_rl);

        sliderView = view.findViewById(R.id.imageSlider);

        // Anchor view handed to the GlobalFunctions message helpers when showing server errors and
        // the update notice.
        mainView = tv_building_name;
        messagesArrayList = new ArrayList<>();
        helpArrayList = new ArrayList<>();
        familyArrayList = new ArrayList<>();
        messagesArrayList.clear();
        helpArrayList.clear();
        familyArrayList.clear();

        // Each handler reads BUILDING_ID and BuildingId when tapped, so it uses whatever
        // setBuildingName last stored; the third argument is the channel number passed through to
        // the chat screen.
        rl_all_conversation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getKeys(BuildingId, BUILDING_ID + "_1", "1");
            }
        });

        help_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getKeys(BuildingId, BUILDING_ID + "_2", "2");
            }
        });

        rl_family_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getKeys(BuildingId, BUILDING_ID + "_3", "3");
            }
        });
        return view;
    }

    /**
     * Calling Service API
     */
    private void getAds(String buildingId) {
        // The request is asynchronous; the callback gets the response as a plain Object, and both
        // the failure and error paths show the text anchored on mainView and log it.
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.getAdds(context, buildingId, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object responseData) {
                Log.d(TAG, "Response : " + responseData.toString());
                // The cast assumes getAdds delivers an AddsListModel on success; any other type
                // would throw ClassCastException here.
                AddsListModel model = (AddsListModel) responseData;
                // The update check runs first, so a forced-update dialog can appear before the
                // banners are set.
                checkUpdateStatus(model);    // check update status
                setBanners(model);
            }

            @Override
            public void OnFailureFromServer(String message) {
                GlobalFunctions.displayMessaage(context, mainView, message);
                Log.d(TAG, "Failure : " + message);
            }

            @Override
            public void OnError(String errorMessage) {
                GlobalFunctions.displayMessaage(context, mainView, errorMessage);
                Log.d(TAG, "Error : " + errorMessage);
            }
        }, "GetAds");
    }

    /**
     * Refills the shared list from the response, then refreshes any existing adapter. When the
     * list is not empty, initAdsList builds a fresh adapter. For example, three ads give a list of
     * 3 and a new slider adapter, while zero ads leave only the old adapter notified of an empty
     * list.
     */
    private void setBanners(AddsListModel model) {
        if (model != null) {
            if (addsModels != null) {
                addsModels.clear();
                addsModels.addAll(model.getAddsModels());
                if (adapter != null) {
                    synchronized (adapter) {
                        adapter.notifyDataSetChanged();
                    }
                }
                if (addsModels.size() > 0)
                    initAdsList();
            }
        }
    }

    /**
     * check update status (on force update show a blocking popup, on simple update show an informing message)
     */
    private void checkUpdateStatus(AddsListModel model) {
        // Each flag counts only when it equals "1", ignoring case; null or any other value is
        // skipped. Both checks are independent, so a response can show the blocking dialog and the
        // bottom notice together.
        if (model != null) {
            if (model.getForceAndroidUpdate() != null) {
                if (model.getForceAndroidUpdate().equalsIgnoreCase("1"))
                    showForceUpdatePopup();
            }

            if (model.getAndroidUpdate() != null) {
                if (model.getAndroidUpdate().equalsIgnoreCase("1")) {
                    // Uses the activity field for the string lookup, so this needs the fragment to
                    // still hold its activity when the response arrives.
                    GlobalFunctions.displayMessageBottom(activity, mainView, activity.getString(R.string.new_version_available_text));
                }
            }
        }
    }

    /**
     * show force update popup
     */
    private void showForceUpdatePopup() {
        // The dialog cannot be cancelled, so OK is the only way out. It dismisses the dialog and
        // opens the store page through a market: URI built from the playstore_ID string resource.
        final AlertDialog alertDialog = new AlertDialog(activity);
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.drawable.app_icon);
        alertDialog.setTitle(getString(R.string.app_name));
        alertDialog.setMessage(getResources().getString(R.string.update_app_text));
        alertDialog.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getString(R.string.playstore_ID))));
            }
        });

        alertDialog.show();

    }

    /**
     * Creates a new adapter over the shared addsModels list each time it is called, attaches it to
     * the slider and starts the automatic cycling with the indicator colours and delay set here.
     */
    private void initAdsList() {
        adapter = new SliderAdapterExample(activity, addsModels);
        sliderView.setSliderAdapter(adapter);
        sliderView.setIndicatorAnimation(IndicatorAnimationType.COLOR); //set indicator animation
        sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        sliderView.setAutoCycleDirection(2);
        sliderView.setIndicatorSelectedColor(Color.WHITE);
        sliderView.setIndicatorUnselectedColor(Color.GRAY);
        sliderView.setScrollTimeInSec(3); //set scroll delay in seconds
        sliderView.setAutoCycle(true);
        sliderView.startAutoCycle();
    }


    /**
     * Reads the whole channel node once, not a live listener, and walks two levels: each child of
     * the node, then that child's "messages" children. keys ends as the last key in snapshot
     * order. For example, a node whose "messages" child holds keys a and b gives "b". A cancelled
     * read runs the empty onCancelled, so no chat screen opens.
     */
    private void getKeys(String building_id, String databasenamePath, String query) {
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        firebaseDatabase.getReference().child(databasenamePath).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // remembers the key of the last message found
                HomeFragment.this.keys = null;
                for (DataSnapshot snapshot1 : snapshot.getChildren()) {
                    for (DataSnapshot snapshot2 : snapshot1.child("messages").getChildren()) {
                        HomeFragment.this.keys = snapshot2.getKey();
                    }
                }

                // The callback runs after the read completes, so it starts the activity through
                // the fragment with the captured building id, path and channel number.
                startActivity(SpecificChatActivity.newInstance(context, keys, building_id, databasenamePath, query));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }

    /**
     * Uses only the first building in the profile's list. The listener attachments at the end run
     * whenever the building list model exists, even if the list is empty or the building has no
     * id; in that case they use the current BUILDING_ID.
     */
    private void setBuildingName(ProfileModel profileModel) {
        if (profileModel.getBuildingListModel() != null) {
            if (profileModel.getBuildingListModel().getBuildingModels() != null) {
                if (profileModel.getBuildingListModel().getBuildingModels().size() > 0) {
                    BuildingModel model = profileModel.getBuildingListModel().getBuildingModels().get(0);
                    BuildingSubModel submodel = model.getBuildingSubModel();
                    if (submodel != null) {
                        if (GlobalFunctions.isNotNullValue(submodel.getBuildingName())) {
                            tv_building_name.setText(submodel.getBuildingName());
                        }

                        if (GlobalFunctions.isNotNullValue(submodel.getArea())) {
                            tv_building_address.setText(submodel.getArea());
                        }

                        if (GlobalFunctions.isNotNullValue(submodel.getId())) {
                            // Both fields are set before getAds and the listener paths below,
                            // which depend on them; id "42" gives prefix "BUILDING_ID_42".
                            BUILDING_ID = "BUILDING_ID_" + submodel.getId();
                            BuildingId = submodel.getId();
                            getAds(BuildingId);
                        }
                    }
                }
            }
            // These run on every onResume through setBuildingName, and onPause removes the three
            // listeners from the same paths, so each visible session holds one set of listeners.
            getAllConverLastMessage(BUILDING_ID + "_1");
            getHelpLastMessage(BUILDING_ID + "_2");
            getFamilyLastMessage(BUILDING_ID + "_3");
        }

    }

    /**
     * addValueEventListener calls onDataChange once with the current data and again on each
     * change. The list is rebuilt from scratch each time, so the count shown equals the node's
     * current child count, and the last entry is the last child in snapshot order.
     */
    private void getAllConverLastMessage(String databasenamePath) {
        allListener = firebaseDatabase.getReference().child(databasenamePath).child("messages").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                messagesArrayList.clear();
                for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                    Messages messages = dataSnapshot.getValue(Messages.class);
                    messagesArrayList.add(messages);
                }

                if (messagesArrayList.size() > 0) {
                    // Builds "first name: message" from the last entry, so a message with first
                    // name F and text T shows "F: T"; a null field is printed as "null" by string
                    // concatenation.
                    String header = "" + messagesArrayList.get(messagesArrayList.size() - 1).getFirstName() + ": " + messagesArrayList.get(messagesArrayList.size() - 1).getMessage();
                    message_header_tv.setText(header);
                    message_time_tv.setText(messagesArrayList.get(messagesArrayList.size() - 1).getCurrenttime());
                    message_count_tv.setText("" + messagesArrayList.size());
                    message_time_tv.setVisibility(View.VISIBLE);
                } else {
                    message_header_tv.setText("No message");
                    message_count_tv.setText("" + messagesArrayList.size());
                    // With no messages the time view gets a placeholder but is made INVISIBLE, so
                    // it keeps its layout space while showing nothing.
                    message_time_tv.setText("00:00 AM");
                    message_time_tv.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Log.d(TAG, "Error : " + error.getMessage());
            }
        });
    }


    /**
     * Works like getAllConverLastMessage but for the "_2" node and the help row views; its hidden
     * placeholder time is "00:00 PM".
     */
    private void getHelpLastMessage(String databasenamePath) {
        helpListener = firebaseDatabase.getReference().child(databasenamePath).child("messages").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                helpArrayList.clear();
                for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                    Messages messages = dataSnapshot.getValue(Messages.class);
                    helpArrayList.add(messages);
                }

                if (helpArrayList.size() > 0) {
                    String header = "" + helpArrayList.get(helpArrayList.size() - 1).getFirstName() + ": " + helpArrayList.get(helpArrayList.size() - 1).getMessage();
                    help_message_tv.setText(header);
                    help_message_time_tv.setText(helpArrayList.get(helpArrayList.size() - 1).getCurrenttime());
                    help_message_count_tv.setText("" + helpArrayList.size());
                    help_message_time_tv.setVisibility(View.VISIBLE);
                } else {
                    help_message_tv.setText("No message");
                    help_message_count_tv.setText("" + helpArrayList.size());
                    help_message_time_tv.setText("00:00 PM");
                    help_message_time_tv.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Log.d(TAG, "Error : " + error.getMessage());
            }
        });
    }


    /**
     * Works like getAllConverLastMessage but for the "_3" node and the family row views, with the
     * same empty-list handling.
     */
    private void getFamilyLastMessage(String databasenamePath) {
        familyListener = firebaseDatabase.getReference().child(databasenamePath).child("messages").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                familyArrayList.clear();
                for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                    Messages messages = dataSnapshot.getValue(Messages.class);
                    familyArrayList.add(messages);
                }

                if (familyArrayList.size() > 0) {
                    String header = "" + familyArrayList.get(familyArrayList.size() - 1).getFirstName() + ": " + familyArrayList.get(familyArrayList.size() - 1).getMessage();
                    family_message_tv.setText(header);
                    family_message_time_tv.setText(familyArrayList.get(familyArrayList.size() - 1).getCurrenttime());
                    family_message_count_tv.setText("" + familyArrayList.size());
                    family_message_time_tv.setVisibility(View.VISIBLE);
                } else {
                    family_message_tv.setText("No message");
                    family_message_count_tv.setText("" + familyArrayList.size());
                    family_message_time_tv.setText("00:00 PM");
                    family_message_time_tv.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Log.d(TAG, "Error : " + error.getMessage());
            }
        });
    }

    /**
     * The cast assumes an AppCompatActivity host that has a support action bar. The profile is
     * reloaded on every resume, so a building change saved elsewhere shows up here, and the
     * listeners detached in onPause are attached again.
     */
    @Override
    public void onResume() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        ProfileModel profile = GlobalFunctions.getProfile(activity);
        if (profile != null) {
            setBuildingName(profile);
        }
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * The removal paths are rebuilt from the current BUILDING_ID, so they match the paths used
     * when setBuildingName attached the listeners. Only allListener is checked, because
     * setBuildingName assigns all three listener fields in the same block.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (allListener != null) {
            firebaseDatabase.getReference().child(BUILDING_ID + "_1").child("messages").removeEventListener(allListener);
            firebaseDatabase.getReference().child(BUILDING_ID + "_2").child("messages").removeEventListener(helpListener);
            firebaseDatabase.getReference().child(BUILDING_ID + "_3").child("messages").removeEventListener(familyListener);
        }
        // The lookup uses TAG, so this only has an effect when the fragment was added with the tag
        // "HomeFragment".
        if (getFragmentManager().findFragmentByTag(TAG) != null) {
            //if the fragment exists, sets its Retain Instance to true
            getFragmentManager().findFragmentByTag(TAG).setRetainInstance(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
