/*
 * RecyclerView decoration for the filter list. Every row gets a bottom offset of the divider
 * height. onDraw paints a rectangle of that height, in the divider color, into the offset below
 * each laid-out child except the last. Color and height are resolved once from resources at
 * construction.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ccom.exclusivecasino.androidnative.R;

/**
 * Draws a thin line below every filter row except the last.
 */
public class FilterDividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int height;

    public FilterDividerDecoration(Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.filter_divider));
        height = context.getResources().getDimensionPixelSize(R.dimen.filter_divider_height);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Reserves height pixels below every row, so a divider fits without overlapping the next
        // row.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Only children currently laid out are visited; stopping one short leaves the last visible
        // child without a line.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            // The line spans the parent's width minus its horizontal padding, e.g. a child ending
            // at y=120 with height 2 fills y 120 to 122.
            canvas.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + height, paint);
        }
    }
}
