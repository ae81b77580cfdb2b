// Stand-in for the sticky-headers-recyclerview library (served only for the old support RecyclerView): only the members this app calls.
package com.timehop.stickyheadersrecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Leaves room above the first row of each header group and draws its header there; the header of
 * the top row stays pinned at the top until the next group's header pushes it up.
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {

    private final StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> adapter;
    private final Map<Long, View> headers = new HashMap<>();

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> adapter) {
        this.adapter = adapter;
    }

    /**
     * This stub leaves room only above a row, as for a vertical list that is not reversed, while
     * the library also places headers for horizontal and reversed layouts.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && startsGroup(position)) {
            outRect.top = header(parent, position).getHeight();
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int limit = Integer.MAX_VALUE;
        for (int i = parent.getChildCount() - 1; i > 0; i--) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && startsGroup(position)) {
                View header = header(parent, position);
                limit = child.getTop() - header.getHeight();
                draw(canvas, header, limit);
            }
        }
        View first = parent.getChildAt(0);
        int position = first == null ? RecyclerView.NO_POSITION : parent.getChildAdapterPosition(first);
        if (position != RecyclerView.NO_POSITION) {
            View header = header(parent, position);
            draw(canvas, header, Math.min(Math.max(0, first.getTop() - header.getHeight()), limit - header.getHeight()));
        }
    }

    /**
     * Unlike the library, which gives no header to a row whose getHeaderId is negative, this stub
     * treats every id alike, so negative ids still start groups and draw headers.
     */
    private boolean startsGroup(int position) {
        return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
    }

    private View header(RecyclerView parent, int position) {
        long id = adapter.getHeaderId(position);
        View view = headers.get(id);
        if (view == null) {
            RecyclerView.ViewHolder holder = adapter.onCreateHeaderViewHolder(parent);
            adapter.onBindHeaderViewHolder(holder, position);
            view = holder.itemView;
            headers.put(id, view);
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    private void draw(Canvas canvas, View header, int top) {
        canvas.save();
        canvas.translate(0, top);
        header.draw(canvas);
        canvas.restore();
    }
}
