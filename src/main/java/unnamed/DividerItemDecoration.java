/*
 * RecyclerView decoration that adds top and bottom spacing to each item and paints the theme's
 * listDivider drawable below the attached children. The spacing and inset fields start at zero.
 * With those defaults, items get no extra offset and dividers span the parent's padded width.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable divider;
    private int insetLeft;
    private int insetRight;
    private int topSpacing;
    private int bottomSpacing;

    public DividerItemDecoration(Context context) {
        // Reads android:listDivider from the context's theme. The TypedArray is recycled right
        // after reading, as the platform requires.
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, topSpacing, 0, bottomSpacing);
    }

    // Draws a divider below every child except the last one
    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + insetLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - insetRight;

        int childCount = parent.getChildCount();
        // Loops over attached children only, so the child left without a divider is the last
        // visible one, not necessarily the last adapter item. With zero or one child nothing is
        // drawn.
        for (int i = 0; i < childCount - 1; ++i) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The divider starts topSpacing below the child's bottom margin edge; e.g. child
            // bottom 200, margin 8 and topSpacing 4 give top 212. The height comes from the
            // drawable.
            int top = child.getBottom() + params.bottomMargin + topSpacing;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }
}
