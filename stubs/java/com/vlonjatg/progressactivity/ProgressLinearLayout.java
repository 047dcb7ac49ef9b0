// Stand-in for the ProgressActivity library: a LinearLayout that switches between its own children
// (the content) and an empty state (image, title and description) that it builds in code.
package com.vlonjatg.progressactivity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Has only the content and empty states, and the show methods take no list of child ids to leave
 * alone, unlike the ProgressActivity library, which also has loading and error states and skip-id
 * variants.
 */
public class ProgressLinearLayout extends LinearLayout {

    private LinearLayout emptyView;
    private ImageView emptyImage;
    private TextView emptyTitle;
    private TextView emptyDescription;
    /** content children hidden by the empty state, with the visibility they had */
    private final Map<View, Integer> hiddenContent = new HashMap<>();

    public ProgressLinearLayout(Context context) {
        super(context);
    }

    public ProgressLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showContent() {
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
        for (Map.Entry<View, Integer> entry : hiddenContent.entrySet()) {
            entry.getKey().setVisibility(entry.getValue());
        }
        hiddenContent.clear();
    }

    public void showEmpty(Drawable image, String title, String description) {
        if (emptyView == null) {
            buildEmptyView();
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != emptyView && !hiddenContent.containsKey(child)) {
                hiddenContent.put(child, child.getVisibility());
                child.setVisibility(GONE);
            }
        }
        emptyImage.setImageDrawable(image);
        emptyTitle.setText(title);
        emptyDescription.setText(description);
        emptyView.setVisibility(VISIBLE);
    }

    public boolean isContent() {
        return emptyView == null || emptyView.getVisibility() != VISIBLE;
    }

    public boolean isEmpty() {
        return !isContent();
    }

    /**
     * Sizes and text sizes are fixed in code here, while the library's empty state can be styled
     * through layout attributes.
     */
    private void buildEmptyView() {
        Context context = getContext();
        int padding = dp(24);
        emptyView = new LinearLayout(context);
        emptyView.setOrientation(VERTICAL);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setPadding(padding, padding, padding, padding);

        emptyImage = new ImageView(context);
        emptyView.addView(emptyImage, new LayoutParams(dp(96), dp(96)));

        emptyTitle = new TextView(context);
        emptyTitle.setGravity(Gravity.CENTER);
        emptyTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        emptyTitle.setPadding(0, dp(16), 0, dp(4));
        emptyView.addView(emptyTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        emptyDescription = new TextView(context);
        emptyDescription.setGravity(Gravity.CENTER);
        emptyDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        emptyView.addView(emptyDescription, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
