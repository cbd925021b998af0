/*
 * Draws a divider drawable between RecyclerView items and reserves room for it. In a vertical list
 * each child gets a strip below it spanning the parent's padded width; in a horizontal list the
 * strip sits to the child's right and spans the padded height. getItemOffsets reserves the
 * drawable's intrinsic height at the bottom or right of every item, and onDraw paints into that
 * gap. Each strip can be shortened by the inset at both ends, and drawing can skip the last child.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * These values equal RecyclerView.VERTICAL and RecyclerView.HORIZONTAL, so callers can pass
     * those constants; any other value makes the constructor throw.
     */
    private static final int VERTICAL = 1;
    private static final int HORIZONTAL = 0;

    private final Context context;
    private final Drawable divider;
    private final int dividerInset;
    private int orientation;
    private final Paint paint;
    private boolean skipLast;

    public ListDividerDecoration(Context context, int drawableRes, int orientation, int left) {
        this.context = context;
        this.divider = context.getResources().getDrawable(drawableRes);
        // The left argument becomes an inset applied at both ends of each divider; zero or less
        // draws full-length dividers.
        this.dividerInset = left;
        paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        setOrientation(orientation);
    }

    private void setOrientation(int orientation) {
        if (orientation != VERTICAL && orientation != HORIZONTAL) {
            throw new IllegalArgumentException("orientation exception");
        }
        this.orientation = orientation;
    }

    public void setSkipLastItem(boolean skip) {
        skipLast = skip;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (orientation == VERTICAL) {
            drawHorizontalDividers(c, parent);
        } else {
            drawVerticalDividers(c, parent);
        }
    }

    private void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        // Counts attached child views rather than adapter items, so skipLast drops the divider
        // under the last visible child.
        final int childCount = parent.getChildCount() - (skipLast ? 1 : 0);
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params =
                    (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            // The strip's width also comes from getIntrinsicHeight, which matches the right offset
            // reserved in getItemOffsets.
            final int right = left + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            // Example: a parent 500 high with no padding and an inset of 20 gives a strip from 20
            // to 480.
            if (dividerInset > 0) {
                divider.setBounds(left, top + dividerInset, right, bottom - dividerInset);
            }
            divider.draw(canvas);
        }
    }

    private void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount() - (skipLast ? 1 : 0);
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params =
                    (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider begins just past the child's bottom margin, inside the gap that
            // getItemOffsets reserved.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            if (dividerInset > 0) {
                // Example: a width of 1080 with no padding and an inset of 32 gives a strip from
                // 32 to 1048.
                divider.setBounds(left + dividerInset, top, right - dividerInset, bottom);
            }
            divider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (orientation == VERTICAL) {
            // Every item gets the gap, including the last, even when skipLast stops its divider
            // from being drawn.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicHeight(), 0);
        }
    }

}
