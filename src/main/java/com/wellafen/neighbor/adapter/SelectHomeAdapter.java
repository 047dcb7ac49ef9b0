package com.wellafen.neighbor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wellafen.neighbor.R;
import com.wellafen.neighbor.adapter.adapter_interface.OnHomeClickInvoke;
import com.wellafen.neighbor.global.GlobalFunctions;
import com.wellafen.neighbor.global.GlobalVariables;
import com.wellafen.neighbor.services.model.BuildingModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists buildings to pick a home from. At most one row shows the selected icon, and tapping a row
 * reports its position and building.
 */
public class SelectHomeAdapter extends RecyclerView.Adapter<SelectHomeAdapter.ViewHolder> implements SectionIndexer, Comparable {
    public static final String TAG = "SelectHomeAdapter";
    private List<BuildingModel> list;
    private final Activity activity;
    private List<BuildingModel> searchList;
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;
    OnHomeClickInvoke onHomeClickInvoke;
    private ArrayList<Integer> mSectionPositions;
    /**
     * -1 means no row is selected. The value is a position in searchList, the list as first given,
     * so the selected building keeps the selected icon, and no other row takes it, when the list
     * is filtered.
     */
    int selectedPos = -1;

    public SelectHomeAdapter(Activity activity, List<BuildingModel> items, OnHomeClickInvoke onHomeClickInvoke) {
        this.activity = activity;
        this.list = items;
        this.onHomeClickInvoke = onHomeClickInvoke;
        // Copy of the items as first given. filterList replaces list but never touches this copy.
        searchList = new ArrayList<>(items);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_select_home_adapter, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        BuildingModel buildingModel = list.get(position);

        // Both branches set visibility because holders are recycled. Without the GONE branch, a
        // row with no name would keep the previous row's text.
        if (GlobalFunctions.isNotNullValue(buildingModel.getBuilding_name())) {
            holder.tv_apartment_name.setText(buildingModel.getBuilding_name());
            holder.tv_apartment_name.setVisibility(View.VISIBLE);
        } else {
            holder.tv_apartment_name.setVisibility(View.GONE);
        }

        if (GlobalFunctions.isNotNullValue(buildingModel.getStreet())) {
            holder.tv_building_address.setText(buildingModel.getStreet());
            holder.tv_building_address.setVisibility(View.VISIBLE);
        } else {
            holder.tv_building_address.setVisibility(View.GONE);
        }

        // Each branch sets an icon so a recycled holder never keeps the selected icon from another
        // row.
        if (selectedPos != -1 && searchList.get(selectedPos) == buildingModel) {
            holder.ic_profile.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_selected_home));
        } else {
            holder.ic_profile.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_home_circle));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time. The full refresh redraws the
                // previously selected row with the plain icon before the callback runs.
                selectedPos = searchList.indexOf(buildingModel);
                notifyDataSetChanged();
                onHomeClickInvoke.OnItemClickInvoke(position, buildingModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView ic_profile;
        TextView tv_apartment_name, tv_building_address;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_apartment_name = itemView.findViewById(R.id.tv_apartment_name);
            tv_building_address = itemView.findViewById(R.id.tv_building_address);
            ic_profile = itemView.findViewById(R.id.ic_profile);
        }
    }

    /**
     * Shows the given list in place of the current one and redraws all rows. selectedPos, a
     * position in searchList, is left unchanged.
     */
    public void filterList(ArrayList<BuildingModel> filterdNames) {
        this.list = filterdNames;
        notifyDataSetChanged();
    }


    /**
     * Sections follow list order and are not sorted. For example, names "elm", "Oak", "oak court"
     * give sections ["E", "O"] and mSectionPositions [0, 1].
     */
    @Override
    public Object[] getSections() {
        // One section per distinct upper-cased first letter of the building names
        List<String> sections = new ArrayList<>();
        mSectionPositions = new ArrayList<>();
        for (int i = 0, size = list.size(); i < size; i++) {
            // A building with no name has no first letter, so it starts no section.
            if (!GlobalFunctions.isNotNullValue(list.get(i).getBuilding_name())) {
                continue;
            }
            String section = String.valueOf(list.get(i).getBuilding_name().charAt(0)).toUpperCase();
            if (!sections.contains(section)) {

                sections.add(section);
                mSectionPositions.add(i);
            }
        }
        return sections.toArray(new String[0]);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public int compareTo(Object o) {
        return 0;
    }
}
