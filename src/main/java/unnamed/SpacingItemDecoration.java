package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adds startSpacing before the first item and endSpacing after the last, along the axis given by
 * orientation. Middle items get no offset.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int startSpacing;
    private int endSpacing;
    private int orientation;

    public SpacingItemDecoration(int orientation) {
        this.orientation = orientation;
    }

    public SpacingItemDecoration(int orientation, int spacing) {
        this(orientation);
        setSpacing(spacing, spacing);
    }

    public void setSpacing(int startSpacing, int endSpacing) {
        this.startSpacing = startSpacing;
        this.endSpacing = endSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        int top = 0;
        int left = 0;
        int right = 0;
        int bottom = 0;

        // Orientation values other than HORIZONTAL or VERTICAL leave all four offsets at zero.
        switch (orientation) {
            case LinearLayoutManager.HORIZONTAL:
                if (position == 0) {
                    left = startSpacing;
                } else if (position == state.getItemCount() - 1) {
                    right = endSpacing;
                }
                break;
            case LinearLayoutManager.VERTICAL:
                // Because of the else-if, a list with a single item gets only the start spacing.
                if (position == 0) {
                    top = startSpacing;
                } else if (position == state.getItemCount() - 1) {
                    bottom = endSpacing;
                }
                break;
        }

        outRect.set(left, top, right, bottom);
    }
}
