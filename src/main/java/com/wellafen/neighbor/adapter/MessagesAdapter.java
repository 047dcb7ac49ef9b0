/*
 * Binds a building's chat messages to rows that show either an outgoing bubble or an incoming
 * bubble with the sender's name, the time, a date header and a star marker. Each row picks its
 * side by comparing the message's sender id with the signed-in Firebase user. Each bind also
 * starts a one-shot read of the building's "messages" node to rebuild listUid, the database keys
 * of messages from non-blocked senders. A double tap on a bubble uses the row position to pick a
 * key from listUid and flip this user's star flag on that message. A long press on an incoming
 * bubble opens a bottom sheet whose delete action removes the message from the database and whose
 * block and report actions pass it to the OnMessageClickInvoke callback.
 */
package com.wellafen.neighbor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.wellafen.neighbor.R;
import com.wellafen.neighbor.adapter.adapter_interface.OnMessageClickInvoke;
import com.wellafen.neighbor.global.GlobalFunctions;
import com.wellafen.neighbor.services.model.BlockedMessages;
import com.wellafen.neighbor.services.model.Messages;
import com.wellafen.neighbor.services.model.ProfileModel;
import com.wellafen.neighbor.view.AlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MessagesAdapter  extends RecyclerView.Adapter {
    Context context;
    ArrayList<Messages> messagesArrayList;
    ArrayList<BlockedMessages> blockedMessagesList;
    /**
     * Set by getItemViewType to whether the last position it was asked about is an incoming
     * message; binding reads the holder's own view type rather than this field.
     */
    boolean isReceivedType=false;
    boolean isTrue = true;
    private FirebaseAuth firebaseAuth;
    FirebaseDatabase firebaseDatabase;
    DatabaseReference databaseReference;
    String BUILDING_ID = null;
    /**
     * View type codes returned by getItemViewType; both use the same layout, and binding decides
     * which half of it is visible.
     */
    int ITEM_SEND = 1;
    int ITEM_RECEIVE = 2;
    /**
     * Key of the last child seen by the most recent messages read; the double-tap handlers only
     * check that it is set, while the key they write to comes from listUid.
     */
    String uId=null;
    /**
     * Database keys of messages whose senders are not blocked, in snapshot order. Every bind's
     * read clears and refills it, and a double tap indexes it by adapter position, so a tap
     * reaches the right node only while the shown list holds the same non-blocked messages in the
     * same order.
     */
    List<String> listUid=null;
    /**
     * Id of the stored profile, used to build this user's own star field name, star_<id>; left
     * null when no profile or id is stored.
     */
    String proId = null;
    /**
     * Whether the sender of the message in the open bottom sheet was in the blocked list when the
     * sheet opened; it is handed to OnBlockClicked together with the message.
     */
    boolean isBlocked = false;
    OnMessageClickInvoke onMessageClickInvoke;
    /**
     * Both lists are kept as the references the caller passed, so later changes the caller makes
     * to them show up on the next bind. The stored profile is read once here to get proId.
     */
    public MessagesAdapter(Context context, ArrayList<Messages> messagesArrayList, String building_id, ArrayList<BlockedMessages> blockedMessagesList,OnMessageClickInvoke onMessageClickInvoke) {
        this.context = context;
        this.messagesArrayList = messagesArrayList;
        this.blockedMessagesList = blockedMessagesList;
        this.BUILDING_ID = building_id;
        this.listUid = new ArrayList<>();
        this.listUid.clear();
        this.onMessageClickInvoke = onMessageClickInvoke;
        ProfileModel profileModel = GlobalFunctions.getProfile(context);
        if (profileModel != null && GlobalFunctions.isNotNullValue(profileModel.getId())) {
            proId = profileModel.getId();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view= LayoutInflater.from(context).inflate(R.layout.row_chat_list,parent,false);
        return new SenderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        Messages messages = messagesArrayList.get(position);
        // Each bind issues its own one-shot read of the whole messages node. The result arrives
        // later on the listener, so when the row is first shown and tapped, listUid may still hold
        // the previous read's keys, or none at all.
        FirebaseDatabase.getInstance().getReference()
                .child(BUILDING_ID)
                .child("messages")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Cleared before refilling so that reads started by many binds replace the
                        // list instead of appending duplicates to it.
                        listUid.clear();
                        for(DataSnapshot dataSnapshot1: dataSnapshot.getChildren()) {
                            // After the loop, uId holds the key of the snapshot's last child;
                            // elsewhere it only serves as a sign that at least one read has
                            // returned a child.
                            uId = dataSnapshot1.getKey();
                            // Blocked senders' messages are left out as in the shown list, so a
                            // row's position picks its own message's key.
                            if (!GlobalFunctions.isIdPresentInList(blockedMessagesList, "" + dataSnapshot1.getValue(Messages.class).getUser_id())) {
                                listUid.add(uId);
                            }
                        }
                    }
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });
        if(holder.getClass() == SenderViewHolder.class){
            SenderViewHolder viewHolder = (SenderViewHolder) holder;
            // The date header is shown only on messages flagged by isDateAdded and is formatted
            // from the Firebase timestamp; the other rows hide it so a recycled row does not keep
            // an old header.
            if(messages.isDateAdded()){
                viewHolder.date_main_tv.setVisibility(View.VISIBLE);
                viewHolder.date_main_tv.setText(GlobalFunctions.getDatefromFirebaseTimestamp(messages.getTimestamp()));
            }else{
                viewHolder.date_main_tv.setVisibility(View.GONE);
            }
            // The holder's view type is the one getItemViewType gave for this position.
            if(holder.getItemViewType() == ITEM_RECEIVE){
                viewHolder.send_main_rl.setVisibility(View.GONE);
                viewHolder.receive_main_rl.setVisibility(View.VISIBLE);
                viewHolder.tv_receiver_message.setText(messages.getMessage());
                viewHolder.receive_username.setText(messages.getFirstName());
                // A new random opaque colour is picked on every bind, so the same sender's name
                // can change colour when its row is rebound or scrolled back into view.
                Random rnd = new Random();
                int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
                viewHolder.receive_username.setTextColor(color);
                viewHolder.tv_receive_timestamp.setText(messages.getCurrenttime());
                // The star icon shows only when the star field equals "1", ignoring case; a null
                // or any other value hides it.
                if (GlobalFunctions.isNotNullValue(messages.getStar()) && messages.getStar().equalsIgnoreCase("1")) {
                    viewHolder.star_icon__rcv_ll.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.star_icon__rcv_ll.setVisibility(View.GONE);
                }
                // A long press on an incoming bubble opens the action sheet; returning true
                // consumes the press, so the click listener does not also count it as a tap.
                viewHolder.rl_receiver.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        showBottomSheetDialog(context,viewHolder.rl_receiver,messages);
                        return true;
                    }
                });
                // A double tap toggles the star; single taps do nothing. Nothing happens until the
                // messages snapshot has supplied this row's key.
                viewHolder.rl_receiver.setOnClickListener(new DoubleClickListener() {
                    @Override
                    public void onDoubleClick(View v) {
                        // The size check makes the tap do nothing until the read has supplied
                        // enough keys: with 3 keys loaded, a double tap on row 5 is ignored.
                        if (GlobalFunctions.isNotNullValue(uId) && listUid.size()>position) {
                            setStar(listUid.get(position),messages);
                            // The callback is told about the star change as soon as the write has
                            // been started, without waiting for the write to finish.
                            onMessageClickInvoke.OnMessageClickInvoke(false);
                        }
                    }

                    @Override
                    public void onSingleClick(View v) {
                    }
                });
            }else{
                // Outgoing message: the sender's half of the layout is shown, and it has no name
                // label.
                viewHolder.send_main_rl.setVisibility(View.VISIBLE);
                viewHolder.receive_main_rl.setVisibility(View.GONE);
                viewHolder.tv_sender_message.setText(messages.getMessage());
                viewHolder.send_tv_timestamp.setText(messages.getCurrenttime());
                if (GlobalFunctions.isNotNullValue(messages.getStar()) && messages.getStar().equalsIgnoreCase("1")) {
                    viewHolder.star_icon_ll.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.star_icon_ll.setVisibility(View.GONE);
                }
                // Outgoing bubbles consume long presses without doing anything, which also keeps a
                // long press from reaching the tap listener.
                viewHolder.send_ll.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        return true;
                    }
                });
                // The same double-tap star toggle as on incoming bubbles, guarded by the same
                // check on listUid's size.
                viewHolder.send_ll.setOnClickListener(new DoubleClickListener() {
                    @Override
                    public void onDoubleClick(View v) {
                        if (GlobalFunctions.isNotNullValue(uId) && listUid.size()>position) {
                            setStar(listUid.get(position),messages);
                            onMessageClickInvoke.OnMessageClickInvoke(false);
                        }
                    }

                    @Override
                    public void onSingleClick(View v) {
                    }
                });
            }
        }
    }

    /**
     * Flips the star on the message node with key uid: it writes "0" to star_<proId> when the
     * bound Messages object's star is "1" (ignoring case), and "1" otherwise. The current state is
     * read from the object in the list, not from the database, and the write has no completion
     * handling.
     */
    private void setStar(String uid, Messages messages) {
        if(GlobalFunctions.isNotNullValue(messages.getStar()) && messages.getStar().equalsIgnoreCase("1")){
            FirebaseDatabase.getInstance().getReference()
                    .child(BUILDING_ID)
                    .child("messages")
                    .child(uid)
                    .child("star_"+proId)
                    .setValue("0");
        }else{
            FirebaseDatabase.getInstance().getReference()
                    .child(BUILDING_ID)
                    .child("messages")
                    .child(uid)
                    .child("star_"+proId)
                    .setValue("1");
        }

    }

    /**
     * Builds the long-press sheet for an incoming message. The block label and isBlocked are both
     * taken from blockedMessagesList when the sheet opens, so the flag passed to OnBlockClicked
     * matches the label the user saw. Every action closes the sheet after it runs, and the done
     * item only closes it.
     */
    private void showBottomSheetDialog(Context context, LinearLayout rlReceiver, Messages messages) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        bottomSheetDialog.setContentView(R.layout.chat_action_popup);
        TextView deleteTV = bottomSheetDialog.findViewById(R.id.tv_delete);
        TextView blockTV = bottomSheetDialog.findViewById(R.id.block_tv);
        TextView reportTV = bottomSheetDialog.findViewById(R.id.report_tv);
        TextView done_tv = bottomSheetDialog.findViewById(R.id.tv_dismiss);
        // The sender's user id is compared as a string against the ids in the blocked list.
        boolean isBlock = GlobalFunctions.isIdPresentInList(blockedMessagesList, messages.getUser_id() + "");
        if(isBlock){
            blockTV.setText(context.getString(R.string.un_block));
            isBlocked = true;
        }else{
            blockTV.setText(context.getString(R.string.block));
            isBlocked = false;
        }
        deleteTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMessage(messages);
                bottomSheetDialog.dismiss();
            }
        });
        done_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        blockTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMessageClickInvoke.OnBlockClicked(messages, isBlocked);
                bottomSheetDialog.dismiss();
            }
        });
        reportTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMessageClickInvoke.OnReportClicked(messages);
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.show();
    }

    /**
     * Popup menu for a message. The star item's title reflects the current star value. Choosing
     * star flips the value on the local object and saves it through setStarMessage, choosing
     * delete asks for confirmation first, and any other item is consumed without action.
     */
    private void openPopupMenu(Context context, LinearLayout rlReceiver, Messages messages) {

        PopupMenu popupMenu = new PopupMenu(context,rlReceiver);
         popupMenu.getMenuInflater().inflate(R.menu.chat_menu_item, popupMenu.getMenu());
        if(GlobalFunctions.isNotNullValue(messages.getStar()) && messages.getStar().equalsIgnoreCase("1")){
            popupMenu.getMenu().findItem(R.id.star).setTitle(context.getString(R.string.un_star));
        }else{
            popupMenu.getMenu().findItem(R.id.star).setTitle(context.getString(R.string.star));
        }

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.star:
                        if(GlobalFunctions.isNotNullValue(messages.getStar()) && messages.getStar().equalsIgnoreCase("1")){
                            messages.setStar("0");
                        }else{
                            messages.setStar("1");
                        }
                        setStarMessage(context,messages);
                        return true;
                    case R.id.delete:
                        openDeleteAlert(context,messages);
                        return true;
                    default:
                        return true;
                }
            }
        });
        popupMenu.show();
    }

    /**
     * Saves a starred or unstarred message again: it starts the query-based delete of the existing
     * node, pushes the object under a new key in messages, and once that push completes, pushes
     * another copy directly under the building node. The delete only starts a read here, so it
     * runs independently of the pushes.
     */
    private void setStarMessage(Context context, Messages messages) {
        deleteMessage(messages);
        firebaseDatabase = FirebaseDatabase.getInstance();
        firebaseDatabase.getReference().child(BUILDING_ID).child("messages").push()
                .setValue(messages).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {

                        firebaseDatabase.getReference().child(BUILDING_ID)
                                .push()
                                .setValue(messages).addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {

                            }
                        });
                    }
                });



    }

    /**
     * Confirmation dialog that cannot be cancelled from outside, so only its two buttons close it;
     * yes closes it and then deletes the message.
     */
    private void openDeleteAlert(Context context,Messages messages) {
        AlertDialog alertDialog = new AlertDialog(context);
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.drawable.app_icon);
        alertDialog.setTitle(context.getString(R.string.app_name));
        alertDialog.setMessage(context.getResources().getString(R.string.confirm_delete));
        alertDialog.setPositiveButton(context.getString(R.string.yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
               deleteMessage(messages);
            }
        });

        alertDialog.setNegativeButton(context.getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }
    /**
     * Removes the node under messages with this message's text and timestamp. Other messages with
     * the same text stay. A cancelled query is ignored silently.
     */
    private void deleteMessage(Messages messages) {
        // orderByChild with equalTo narrows the read to nodes whose message text matches exactly.
        // The loop then removes every node whose timestamp also matches, so two nodes with
        // identical text and timestamp would both be removed.
        FirebaseDatabase.getInstance().getReference()
                .child(BUILDING_ID)
                .child("messages")
                .orderByChild("message")
                .equalTo(messages.getMessage())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        for (DataSnapshot data : dataSnapshot.getChildren()) {
                            if (data.getValue(Messages.class).getTimestamp() == messages.getTimestamp()) {
                                data.getRef().removeValue();
                            }
                        }
                    }
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });
    }

    /**
     * Outgoing when the signed-in user's uid equals the message's senderId, incoming otherwise,
     * including when senderId is null. A user must be signed in, because getCurrentUser() is used
     * without a null check.
     */
    @Override
    public int getItemViewType(int position) {
       Messages messages = messagesArrayList.get(position);
        if(FirebaseAuth.getInstance().getCurrentUser().getUid().equals(messages.getSenderId())){
            isReceivedType=false;
            return ITEM_SEND;
        }else{
            isReceivedType=true;
            return ITEM_RECEIVE;
        }
    }

    @Override
    public int getItemCount() {
        return messagesArrayList.size();
    }
    /**
     * Tells single taps from double taps by time. A tap within 300 ms of the last single tap
     * counts as a double and resets the timer, so a third quick tap starts over as a single. Each
     * instance keeps its own lastClickTime, and every bind sets a new instance.
     */
    public abstract class DoubleClickListener implements View.OnClickListener {

        private static final long DOUBLE_CLICK_TIME_DELTA = 300;//milliseconds

        long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long clickTime = System.currentTimeMillis();
            if (clickTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA) {
                onDoubleClick(v);
                lastClickTime = 0;
            } else {
                onSingleClick(v);
                lastClickTime = clickTime;
            }
        }

        public abstract void onSingleClick(View v);
        public abstract void onDoubleClick(View v);
    }
    /**
     * One holder serves both directions. It looks up the views of both halves, and binding
     * switches send_main_rl and receive_main_rl between visible and gone.
     */
    class SenderViewHolder extends RecyclerView.ViewHolder{
        //sender
        TextView tv_sender_message,date_main_tv;
        TextView tv_username,tv_timestamp,send_tv_timestamp;
        //receiver
        LinearLayout rl_receiver;
        TextView tv_receiver_message,tv_receive_timestamp;
        TextView receive_username;
        ImageView star_icon_second;
        ImageView star_icon;
        RelativeLayout send_main_rl,receive_main_rl;
        LinearLayout star_icon_ll,send_ll;
        LinearLayout star_icon__rcv_ll;
        public SenderViewHolder(@NonNull View itemView) {
            super(itemView);
            date_main_tv = itemView.findViewById(R.id.date_main_tv);
            tv_sender_message = itemView.findViewById(R.id.tv_sender_message);
            receive_username = itemView.findViewById(R.id.receive_username);
            star_icon = itemView.findViewById(R.id.star_icon);
            star_icon_second = itemView.findViewById(R.id.star_icon_second);
            star_icon_ll = itemView.findViewById(R.id.star_icon_ll);
            star_icon__rcv_ll = itemView.findViewById(R.id.star_icon__rcv_ll);
            send_tv_timestamp = itemView.findViewById(R.id.send_tv_timestamp);
            send_ll = itemView.findViewById(R.id.send_ll);
            rl_receiver = itemView.findViewById(R.id.rl_receiver);
            send_main_rl = itemView.findViewById(R.id.send_main_rl);
            receive_main_rl = itemView.findViewById(R.id.receive_main_rl);
            tv_receiver_message = itemView.findViewById(R.id.tv_receiver_message);
            tv_receive_timestamp = itemView.findViewById(R.id.tv_receive_timestamp);
        }
    }
}
