/*
 * Displays chat messages in a RecyclerView using one row type, filling each row with the message
 * text, its time string, the sender's first name and a date derived from the message timestamp.
 * The adapter is raw-typed, so binding casts each holder back to ReceiverViewHolder. The caller's
 * list is used as passed, not copied.
 */
package com.wellafen.neighbor.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wellafen.neighbor.R;
import com.wellafen.neighbor.global.GlobalFunctions;
import com.wellafen.neighbor.services.model.Messages;

import java.util.ArrayList;

public class FevListAdapter extends RecyclerView.Adapter {
    ArrayList<Messages> messagesArrayList;
    Context context;

    public FevListAdapter(Context context, ArrayList<Messages> messagesArrayList) {
        this.context = context;
        this.messagesArrayList = messagesArrayList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Only this holder type is ever created, which is what lets onBindViewHolder cast without
        // checking.
        View view = LayoutInflater.from(context).inflate(R.layout.fev_chat_layout_adapter, parent, false);
        return new FevListAdapter.ReceiverViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        Messages messages = messagesArrayList.get(position);
        // Adding a second row type would need getItemViewType and a branch here, or this cast
        // throws ClassCastException.
        ReceiverViewHolder holder1 = (ReceiverViewHolder) holder;
        holder1.tv_receiver_message.setText(messages.getMessage());
        holder1.tv_timestamp.setText(messages.getCurrenttime());
        holder1.tv_username.setText(messages.getFirstName());
        // The date text comes from GlobalFunctions converting the message's timestamp; the next
        // line logs the same value under tag date111.
        holder1.date_tv.setText(GlobalFunctions.getDatefromFirebaseTimestamp(messages.getTimestamp()));
        Log.d("date111",""+GlobalFunctions.getDatefromFirebaseTimestamp(messages.getTimestamp()));
    }

    @Override
    public int getItemCount() {
        return messagesArrayList.size();
    }

    /**
     * Finds its four text views once so binds only set text.
     */
    class ReceiverViewHolder extends RecyclerView.ViewHolder {

        TextView tv_receiver_message, tv_timestamp, tv_username,date_tv;

        public ReceiverViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_receiver_message = itemView.findViewById(R.id.tv_receiver_message);
            tv_timestamp = itemView.findViewById(R.id.tv_timestamp);
            tv_username = itemView.findViewById(R.id.tv_username);
            date_tv = itemView.findViewById(R.id.date_tv);

        }
    }

}
