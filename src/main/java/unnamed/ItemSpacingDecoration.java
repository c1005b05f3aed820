/*
 * RecyclerView decoration that gives every item the same four insets; they are set through
 * setSpacing and read on each layout pass.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives every item the same spacing on its four sides.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * All four offsets start at 0, so items have no spacing until setSpacing is called.
     */
    private int left;
    private int top;
    private int right;
    private int bottom;

    public void setSpacing(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every position gets the same Rect, so the gap between neighbours is one item's bottom
        // plus the next one's top, e.g. 8 + 8 = 16 px.
        outRect.set(left, top, right, bottom);
    }
}
