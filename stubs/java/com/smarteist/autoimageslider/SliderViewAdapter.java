// Stand-in for the auto image slider library: the adapter that makes and binds a SliderView's pages.
package com.smarteist.autoimageslider;

import android.view.View;
import android.view.ViewGroup;

public abstract class SliderViewAdapter<VH extends SliderViewAdapter.ViewHolder> {

    private SliderView sliderView;

    public abstract int getCount();

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(VH viewHolder, int position);

    /** Shows the current page again from the adapter's data. */
    public void notifyDataSetChanged() {
        if (sliderView != null) {
            sliderView.onDataSetChanged();
        }
    }

    void attach(SliderView sliderView) {
        this.sliderView = sliderView;
    }

    /** Makes a view holder for the page and binds it. */
    View createPage(ViewGroup parent, int position) {
        VH viewHolder = onCreateViewHolder(parent);
        onBindViewHolder(viewHolder, position);
        return viewHolder.itemView;
    }

    public static class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
