/*
 * Supplies ad pages to an auto image slider. The slider asks getCount for the number of pages and
 * calls onBindViewHolder to fill each page from the list. Each page shows one AddsModel's name and
 * the image that Picasso loads from the ad's link.
 */
package com.wellafen.neighbor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellafen.neighbor.R;
import com.wellafen.neighbor.global.GlobalFunctions;
import com.wellafen.neighbor.services.model.AddsModel;
import com.smarteist.autoimageslider.SliderViewAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SliderAdapterExample extends SliderViewAdapter<SliderAdapterExample.SliderAdapterVH> {
    public static final String TAG = "SliderAdapterExample";
    /**
     * Kept as given, not copied, so changes the caller makes to this list appear on the next bind,
     * and getCount reads its size.
     */
    private List<AddsModel> list;
    private final Activity activity;

    public SliderAdapterExample(Activity activity, List<AddsModel> items) {
        this.activity = activity;
        this.list = items;
    }


    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_adapter, null);
        return new SliderAdapterVH(view);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {
        final AddsModel addsModel = list.get(position);


        // A null ad or null sub-model leaves the page's text and image as an earlier bind left
        // them.
        if (addsModel != null && addsModel.getAddSubModel() != null) {
            // A name that fails the check is set to blank text, so a reused page drops an earlier
            // ad's name.
            if (GlobalFunctions.isNotNullValue(addsModel.getAddSubModel().getName()))
                viewHolder.tv_item_name.setText(addsModel.getAddSubModel().getName());
            else
                viewHolder.tv_item_name.setText("");

            // The app icon shows until the image loads. No load is started when the link is
            // absent, and the page drops an earlier ad's load and image.
            if (GlobalFunctions.isNotNullValue(addsModel.getAddSubModel().getFullLink()))
                Picasso.with(activity).load(addsModel.getAddSubModel().getFullLink()).placeholder(R.drawable.app_icon).into(viewHolder.iv_item);
            else
                Picasso.with(activity).load((String) null).into(viewHolder.iv_item);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Holds the page's views, looked up once when the page is inflated.
     */
    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        TextView tv_item_name, tv_time;
        ImageView iv_item;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            tv_item_name = itemView.findViewById(R.id.tv_item_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            iv_item = itemView.findViewById(R.id.iv_item);
        }
    }


}
