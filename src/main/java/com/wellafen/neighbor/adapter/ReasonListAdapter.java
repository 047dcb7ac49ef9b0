/*
 * Lists report reasons as a single-choice list in which the chosen row's title is coloured
 * ColorSecondary and the other rows transparent_light. The selection starts from selectedId, a
 * reason id passed in by the caller, and moves to a row position once the user taps. A tap clears
 * selectedId, stores the position, redraws every row and hands the chosen ChatReportModel to the
 * OnReasonClickInvoke listener.
 */
package com.wellafen.neighbor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wellafen.neighbor.R;
import com.wellafen.neighbor.adapter.adapter_interface.OnReasonClickInvoke;
import com.wellafen.neighbor.global.GlobalFunctions;
import com.wellafen.neighbor.services.model.ChatReportModel;

import java.util.List;

public class ReasonListAdapter extends RecyclerView.Adapter {
    Context context;
    List<ChatReportModel> list;
    /**
     * Position of the tapped row, with -1 meaning none; it decides the highlight only while
     * selectedId is empty.
     */
    int selectedPos = -1;
    OnReasonClickInvoke listener;
    /**
     * Reason id chosen before the list opened; while it is set it takes priority over selectedPos
     * and is matched against each item's id, ignoring case.
     */
    String selectedId = null;
    public ReasonListAdapter(Context context, List<ChatReportModel> list, String selectedId,OnReasonClickInvoke listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        this.selectedId = selectedId;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_list_repost,parent,false);
        return new ReceiverViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            ChatReportModel chatReportModel = list.get(position);
            ReceiverViewHolder receiverViewHolder = (ReceiverViewHolder) holder;
        if(GlobalFunctions.isNotNullValue(selectedId)){
            // getId() is called on every item while a preselected id is set, so each item needs a
            // non-null id in that case.
            if(chatReportModel.getId().equalsIgnoreCase(selectedId)){
                receiverViewHolder.title_tv.setTextColor(context.getResources().getColor(R.color.ColorSecondary));
            }else{
                receiverViewHolder.title_tv.setTextColor(context.getResources().getColor(R.color.transparent_light));
            }
        }else{
            if(selectedPos == position){
                receiverViewHolder.title_tv.setTextColor(context.getResources().getColor(R.color.ColorSecondary));
            }else{
                receiverViewHolder.title_tv.setTextColor(context.getResources().getColor(R.color.transparent_light));
            }
        }

        if(GlobalFunctions.isNotNullValue(chatReportModel.getName())){
            receiverViewHolder.title_tv.setText(chatReportModel.getName());
        }
       // The listener keeps the position from bind time. Calling notifyDataSetChanged rebinds
       // every row, so the old highlight clears and the new one shows: after a tap on row 2, row 2
       // turns ColorSecondary and all the others transparent_light, even if another row was
       // preselected.
       holder.itemView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
              selectedId = null;
              selectedPos = position;
              notifyDataSetChanged();
                  listener.OnItemClickInvoke(chatReportModel);
           }
       });
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    class ReceiverViewHolder extends RecyclerView.ViewHolder{
        TextView title_tv;
        public ReceiverViewHolder(@NonNull View itemView) {
            super(itemView);
            title_tv = itemView.findViewById(R.id.title_tv);
        }
    }
}
