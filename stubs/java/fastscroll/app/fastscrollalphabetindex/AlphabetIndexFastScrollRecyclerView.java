// Stand-in for the alphabet-index fast-scroll library: a plain RecyclerView that keeps the index
// bar settings the screens give it. No index bar is drawn.
package fastscroll.app.fastscrollalphabetindex;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class AlphabetIndexFastScrollRecyclerView extends RecyclerView {

    private int indexTextSize;
    private int indexBarTextColor;
    private int indexBarColor;
    private String indexBarHighLateTextColor;
    private boolean indexBarHighLateTextVisibility;
    private float indexBarTransparentValue;

    public AlphabetIndexFastScrollRecyclerView(Context context) {
        super(context);
    }

    public AlphabetIndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphabetIndexFastScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIndexTextSize(int size) {
        this.indexTextSize = size;
    }

    /** As the screens pass it: a colour resource id. */
    public void setIndexBarTextColor(int color) {
        this.indexBarTextColor = color;
    }

    /** As the screens pass it: a colour resource id. */
    public void setIndexBarColor(int color) {
        this.indexBarColor = color;
    }

    /** A colour string such as "#FF4081". */
    public void setIndexbarHighLateTextColor(String color) {
        this.indexBarHighLateTextColor = color;
    }

    public void setIndexBarHighLateTextVisibility(boolean visible) {
        this.indexBarHighLateTextVisibility = visible;
    }

    public void setIndexBarTransparentValue(float value) {
        this.indexBarTransparentValue = value;
    }
}
