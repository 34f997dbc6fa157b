// Stand-in for header-decor's DividerDecoration: an ItemDecoration that leaves a gap below every
// item but the last and fills it with a coloured line, inset by the left and right paddings.
package ca.barrenechea.widget.recyclerview.decoration;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final int height;
    private final int leftPadding;
    private final int rightPadding;
    private final Paint paint = new Paint();

    private DividerDecoration(int height, int leftPadding, int rightPadding, int color) {
        this.height = height;
        this.leftPadding = leftPadding;
        this.rightPadding = rightPadding;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(parent, view) ? height : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + leftPadding;
        int right = parent.getWidth() - parent.getPaddingRight() - rightPadding;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent, child)) continue;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            float top = child.getBottom() + lp.bottomMargin + child.getTranslationY();
            c.drawRect(left, top, right, top + height, paint);
        }
    }

    private static boolean hasDivider(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        return position != RecyclerView.NO_POSITION && adapter != null
                && position < adapter.getItemCount() - 1;
    }

    public static class Builder {
        private final Resources resources;
        private final Context context;
        private int height = 1;
        private int leftPadding;
        private int rightPadding;
        private int color = 0x1f000000;

        public Builder(Context context) {
            this.context = context;
            this.resources = context.getResources();
        }

        /** Height in pixels. */
        public Builder setHeight(float pixels) {
            height = (int) Math.ceil(pixels);
            return this;
        }

        /** Height from a dimension resource. */
        public Builder setHeight(int resource) {
            height = resources.getDimensionPixelSize(resource);
            return this;
        }

        /** Left inset from a dimension resource. */
        public Builder setLeftPadding(int resource) {
            leftPadding = resources.getDimensionPixelSize(resource);
            return this;
        }

        /** Right inset from a dimension resource. */
        public Builder setRightPadding(int resource) {
            rightPadding = resources.getDimensionPixelSize(resource);
            return this;
        }

        public Builder setColorResource(int resource) {
            color = ContextCompat.getColor(context, resource);
            return this;
        }

        public DividerDecoration build() {
            return new DividerDecoration(height, leftPadding, rightPadding, color);
        }
    }
}
