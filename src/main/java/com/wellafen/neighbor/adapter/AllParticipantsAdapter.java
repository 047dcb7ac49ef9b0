/*
 * Shows participants in a RecyclerView, one row per ParticipantModel, with a name, an optional
 * status line and a round profile picture loaded through Picasso. Tapping a row starts the profile
 * screen for that participant's id. The adapter reads the caller's list directly for both
 * getItemCount and onBindViewHolder, so the two always see the same contents.
 */
package com.wellafen.neighbor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wellafen.neighbor.R;
import com.wellafen.neighbor.global.GlobalFunctions;
import com.wellafen.neighbor.profile.SpecificUserProfileActivity;
import com.wellafen.neighbor.services.model.ParticipantModel;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AllParticipantsAdapter extends RecyclerView.Adapter<AllParticipantsAdapter.ViewHolder> {

    public static final String TAG = "AllParticipantsAdapter";
    String user_id = null;
    /**
     * Stored as passed, not copied, so after changing this list the caller must notify the adapter
     * before rows match it again.
     */
    private List<ParticipantModel> list;
    /**
     * Serves as Picasso's context and as the launcher of the profile screen from row clicks.
     */
    private final Activity activity;

    public AllParticipantsAdapter(Activity activity, List<ParticipantModel> list) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false applies the parent's layout params while
        // leaving attachment to RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_all_participant_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull  ViewHolder holder, int position) {

        // Declared final so the click listener below can capture it; each bind sets a fresh
        // listener, so a recycled row opens the participant it now shows.
        final ParticipantModel model = list.get(position);
         // The name is shown only when both parts are present, joined by one space: "Ann" and "Lee"
         // give "Ann Lee". Otherwise it is cleared, so a recycled row drops the earlier name.
         if (GlobalFunctions.isNotNullValue(model.getFirstName()) && GlobalFunctions.isNotNullValue(model.getLastName())) {
            holder.tv_user_name.setText(model.getFirstName() + " " + model.getLastName());
        } else {
            holder.tv_user_name.setText("");
        }

        if (GlobalFunctions.isNotNullValue(model.getUserStatus())) {
            holder.tv_status.setText(model.getUserStatus());
            holder.tv_status.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a row without a status takes no space; the VISIBLE
            // call above undoes this when the row is reused.
            holder.tv_status.setVisibility(View.GONE);
        }


        // The placeholder stays in the view until the download finishes. With no image, a recycled
        // row drops the earlier participant's download and picture for the placeholder.
        if (GlobalFunctions.isNotNullValue(model.getProfileImage())) {

            //image
            Picasso.with(activity)
                    .load(model.getProfileImage())
                    .placeholder(R.drawable.layout_bg)
                    .into(holder.ic_profile);

        } else {
            Picasso.with(activity).cancelRequest(holder.ic_profile);
            holder.ic_profile.setImageResource(R.drawable.layout_bg);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is read from the model captured at bind time, when the row is tapped.
                Intent intent = SpecificUserProfileActivity.newInstance(activity, model.getId());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Views are looked up once per holder here and reused on every later bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_user_name, tv_status;
        CircleImageView ic_profile;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_user_name = itemView.findViewById(R.id.tv_user_name);
            tv_status = itemView.findViewById(R.id.tv_status);
            ic_profile = itemView.findViewById(R.id.ic_profile);
        }
    }
}
