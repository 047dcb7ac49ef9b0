/*
 * Shows a user's interests as read-only chips. Each row shows the name from the item's
 * InterestModel on a grey background with black text, and no click handling is set on the rows.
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
import com.wellafen.neighbor.services.model.InterestSubModel;

import java.util.List;

public class ProfileInterestAdapter extends RecyclerView.Adapter<ProfileInterestAdapter.ViewHolder> {

    public static final String TAG = "ProfileInterestAdapter";
    private final Activity activity;
    private List<InterestSubModel> list;
    OnInterestClickInvoke onInterestClickInvoke;



    /**
     * The list is kept as the caller's reference; the activity supplies the drawables and colours
     * used to style the chips.
     */
    public ProfileInterestAdapter(Activity activity, List<InterestSubModel> list) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.user_interest_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        InterestSubModel mInterestSubModels = list.get(position);

        // The name is written only when isNotNullValue accepts it; otherwise the TextView's
        // current text is left as it is.
        if (GlobalFunctions.isNotNullValue(mInterestSubModels.getInterestModel().getName())) {
            holder.tv_interest.setText(mInterestSubModels.getInterestModel().getName());
        }

        // Every chip gets the same grey background and black text on each bind, so a recycled row
        // never keeps a different style.
        holder.interest_ll.setBackground(activity.getResources().getDrawable(R.drawable.bg_button_interests_grey));
        holder.tv_interest.setTextColor(activity.getResources().getColor(R.color.app_fontBlackColor));


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv_interest;
        LinearLayout interest_ll;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_interest = itemView.findViewById(R.id.tv_interest);
            interest_ll = itemView.findViewById(R.id.interest_ll);
        }
    }
}
