// Stand-in for header-decor's StickyHeaderDecoration: an ItemDecoration that reserves room above each
// group's first item and draws the group's header there; the top group's header sticks to the top.
package ca.barrenechea.widget.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private final StickyHeaderAdapter<RecyclerView.ViewHolder> adapter;
    private final Map<Long, RecyclerView.ViewHolder> headers = new HashMap<>();

    @SuppressWarnings("unchecked")
    public StickyHeaderDecoration(StickyHeaderAdapter<?> adapter) {
        this.adapter = (StickyHeaderAdapter<RecyclerView.ViewHolder>) adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && startsGroup(position)) {
            outRect.top = header(parent, position).getMeasuredHeight();
        } else {
            outRect.top = 0;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        boolean first = true;
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) continue;
            if (!first && !startsGroup(position)) continue;
            View header = header(parent, position);
            float top = child.getY() - header.getMeasuredHeight();
            if (first) top = stickyTop(parent, i, header, top);
            first = false;
            c.save();
            c.translate(parent.getPaddingLeft(), top);
            header.draw(c);
            c.restore();
        }
    }

    /** The top group's header stays at the top edge, but no lower than the next group's header. */
    private float stickyTop(RecyclerView parent, int index, View header, float top) {
        top = Math.max(parent.getPaddingTop(), top);
        int position = parent.getChildAdapterPosition(parent.getChildAt(index));
        long id = adapter.getHeaderId(position);
        for (int i = index + 1; i < parent.getChildCount(); i++) {
            View next = parent.getChildAt(i);
            int nextPosition = parent.getChildAdapterPosition(next);
            if (nextPosition == RecyclerView.NO_POSITION) continue;
            if (adapter.getHeaderId(nextPosition) == id) continue;
            float nextTop = next.getY() - header(parent, nextPosition).getMeasuredHeight();
            return Math.min(top, nextTop - header.getMeasuredHeight());
        }
        return top;
    }

    private boolean startsGroup(int position) {
        return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
    }

    /** The group's header view, made and bound once per header id, measured to the list's width. */
    private View header(RecyclerView parent, int position) {
        long id = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headers.get(id);
        // Each header is made and bound once per header id and then kept. The library's
        // StickyHeaderDecoration has a clearHeaderCache method that empties this cache, but this
        // stub has no equivalent.
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            adapter.onBindHeaderViewHolder(holder, position);
            headers.put(id, holder);
        }
        View view = holder.itemView;
        int width = listWidth(parent);
        if (view.isLayoutRequested() || view.getMeasuredWidth() != width) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            int height = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
            int widthSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = ViewGroup.getChildMeasureSpec(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0, height);
            view.measure(widthSpec, heightSpec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        return view;
    }

    /** Width inside the list's padding; during the first layout it comes from the layout manager. */
    private static int listWidth(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        int width = parent.getWidth() > 0 ? parent.getWidth() : lm != null ? lm.getWidth() : 0;
        return Math.max(0, width - parent.getPaddingLeft() - parent.getPaddingRight());
    }
}
