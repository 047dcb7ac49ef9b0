/*
 * Shows interests as toggle chips whose look comes from each InterestModel's selected flag. A flag
 * of "1" draws grey with dark text, and any other value, or null, draws white with light hint
 * text. Until the first tap, every bind rebuilds the flag from the interest IDs in the profile
 * read at construction, so the list opens with the saved choice. A tap flips that model's flag and
 * redraws all rows. After that, binding only reads the flags, so callers can read the choice back
 * from the models in the list they passed in.
 */
package com.wellafen.neighbor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wellafen.neighbor.R;
import com.wellafen.neighbor.adapter.adapter_interface.OnInterestClickInvoke;
import com.wellafen.neighbor.global.GlobalFunctions;
import com.wellafen.neighbor.services.model.InterestModel;
import com.wellafen.neighbor.services.model.ProfileModel;

import java.util.List;

public class UserInterestAdapter extends RecyclerView.Adapter<UserInterestAdapter.ViewHolder> {
    public static final String TAG = "UserInterestAdapter";
    private List<InterestModel> list;
    private final Activity activity;
    OnInterestClickInvoke onInterestClickInvoke;
    ProfileModel profileModel;
    /**
     * Shared by all rows: true until any row is tapped, and after that no bind reads the profile
     * again.
     */
    boolean isFirstTime = true;

    public UserInterestAdapter(Activity activity, List<InterestModel> items) {
        this.activity = activity;
        this.list = items;
        // Read once here, so later profile changes are not seen by this adapter.
        profileModel = GlobalFunctions.getProfile(activity);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_interest_adapter, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final InterestModel model = list.get(position);

        // Without a name the text is left unchanged, so a reused row keeps whatever text it last
        // showed.
        if (GlobalFunctions.isNotNullValue(model.getName())) {
            holder.tv_interest.setText(model.getName());
        }


        if (isFirstTime) {
            // Initial selection comes from the interests saved in the user's profile
            if (GlobalFunctions.idPresentIdFromList(profileModel.getInterestSubListModel().getIDs(), model.getId())) {
                holder.interest_ll.setBackground(activity.getResources().getDrawable(R.drawable.bg_button_interests_grey));
                holder.tv_interest.setTextColor(activity.getResources().getColor(R.color.app_fontBlackColor));
                model.setSelected("1");
            } else {
                holder.interest_ll.setBackground(activity.getResources().getDrawable(R.drawable.bg_button_interests_white));
                holder.tv_interest.setTextColor(activity.getResources().getColor(R.color.app_fontColor_hint_light));
                model.setSelected("0");
            }
        } else {
            // A row that was not bound before the first tap never got a flag from the profile, so
            // it shows as unselected unless its model already holds "1".
            if (GlobalFunctions.isNotNullValue(model.getSelected()) && model.getSelected().equalsIgnoreCase("1")) {
                holder.interest_ll.setBackground(activity.getResources().getDrawable(R.drawable.bg_button_interests_grey));
                holder.tv_interest.setTextColor(activity.getResources().getColor(R.color.app_fontBlackColor));
            } else {
                holder.interest_ll.setBackground(activity.getResources().getDrawable(R.drawable.bg_button_interests_white));
                holder.tv_interest.setTextColor(activity.getResources().getColor(R.color.app_fontColor_hint_light));
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before the toggle so the full redraw below reads the flags instead of
                // resetting them from the profile.
                isFirstTime = false;
                if (GlobalFunctions.isNotNullValue(model.getSelected()) && model.getSelected().equalsIgnoreCase("1")) {
                    model.setSelected("0");
                } else {
                    model.setSelected("1");
                }

                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout interest_ll;
        TextView tv_interest;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_interest = itemView.findViewById(R.id.tv_interest);
            interest_ll = itemView.findViewById(R.id.interest_ll);
        }
    }

}
