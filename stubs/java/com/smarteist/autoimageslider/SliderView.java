// Stand-in for the auto image slider library: a frame that shows the adapter's current page, with a
// row of dots for the pages, and moves to the next page every scrollTimeInSec seconds while auto
// cycling is on. Auto-cycle direction: 0 backwards, 1 forwards (both wrap around), 2 back and forth.
// Pages are swapped without a transition.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;

/**
 * Only auto-cycling changes the page here; the library's SliderView, built on a ViewPager, also
 * lets the user swipe between pages.
 */
public class SliderView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SliderViewAdapter<?> adapter;
    private int currentPage;
    private int scrollTimeInSec = 2;
    private boolean autoCycle;
    private int autoCycleDirection = 1;
    private boolean movingForward = true;
    private int indicatorSelectedColor = Color.WHITE;
    private int indicatorUnselectedColor = Color.GRAY;
    private IndicatorAnimationType indicatorAnimation = IndicatorAnimationType.COLOR;
    private SliderAnimations transformAnimation = SliderAnimations.SIMPLETRANSFORMATION;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                showPage(nextPage(count));
            }
            scheduleNext();
        }
    };

    public SliderView(Context context) {
        super(context);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSliderAdapter(SliderViewAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        showPage(0);
    }

    public void setIndicatorAnimation(IndicatorAnimationType animation) {
        // Kept but never read: the dots are redrawn in the new colours with no animation, unlike
        // the library, which animates the indicator change.
        this.indicatorAnimation = animation;
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
        this.transformAnimation = animation;
    }

    public void setAutoCycleDirection(int direction) {
        this.autoCycleDirection = direction;
    }

    public void setIndicatorSelectedColor(int color) {
        this.indicatorSelectedColor = color;
        invalidate();
    }

    public void setIndicatorUnselectedColor(int color) {
        this.indicatorUnselectedColor = color;
        invalidate();
    }

    public void setScrollTimeInSec(int seconds) {
        this.scrollTimeInSec = Math.max(1, seconds);
        scheduleNext();
    }

    public void setAutoCycle(boolean autoCycle) {
        this.autoCycle = autoCycle;
        scheduleNext();
    }

    public void startAutoCycle() {
        setAutoCycle(true);
    }

    public void stopAutoCycle() {
        setAutoCycle(false);
    }

    /** The position of the page on show (0 when the adapter is empty). */
    public int getCurrentPagePosition() {
        return currentPage;
    }

    void onDataSetChanged() {
        showPage(currentPage);
    }

    private void showPage(int position) {
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        currentPage = count == 0 ? 0 : Math.max(0, Math.min(position, count - 1));
        if (count > 0) {
            addView(adapter.createPage(this, currentPage), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        invalidate();
    }

    private int nextPage(int count) {
        if (autoCycleDirection == 0) {
            return (currentPage - 1 + count) % count;
        }
        if (autoCycleDirection == 2) {
            if (movingForward && currentPage >= count - 1) movingForward = false;
            else if (!movingForward && currentPage <= 0) movingForward = true;
            return currentPage + (movingForward ? 1 : -1);
        }
        return (currentPage + 1) % count;
    }

    private void scheduleNext() {
        handler.removeCallbacks(advance);
        if (autoCycle && isAttachedToWindow()) {
            handler.postDelayed(advance, scrollTimeInSec * 1000L);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(advance);
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = adapter == null ? 0 : adapter.getCount();
        if (count < 2) return;
        float density = getResources().getDisplayMetrics().density;
        float radius = 3 * density;
        float spacing = 12 * density;
        float startX = (getWidth() - (count - 1) * spacing) / 2f;
        float y = getHeight() - 10 * density;
        for (int i = 0; i < count; i++) {
            dotPaint.setColor(i == currentPage ? indicatorSelectedColor : indicatorUnselectedColor);
            canvas.drawCircle(startX + i * spacing, y, radius, dotPaint);
        }
    }
}
