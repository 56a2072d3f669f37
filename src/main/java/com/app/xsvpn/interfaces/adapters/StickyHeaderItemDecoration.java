/*
 * Draws a copy of the nearest section title over the top of the server list, so the title of the
 * section being scrolled stays in view. On every draw pass it takes the first visible child and
 * walks back through the adapter to the closest item of view type 2. It then creates and binds a
 * fresh holder for that item, and measures, lays out and paints the detached view onto the canvas.
 * Only view type 2 counts as a header.
 */
package com.app.xsvpn.interfaces.adapters;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class StickyHeaderItemDecoration extends RecyclerView.ItemDecoration {

    private final ServersRvAdapter adapter;

    public StickyHeaderItemDecoration(ServersRvAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // Child 0 is the topmost laid-out view; if the list is empty, or that child has no adapter
        // position yet, nothing is drawn.
        View topChild = parent.getChildAt(0);
        if (topChild == null) {
            return;
        }

        int topChildPosition = parent.getChildAdapterPosition(topChild);
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return;
        }

        View currentHeader = getHeaderViewForItem(topChildPosition, parent);
        fixLayoutSize(parent, currentHeader);
        drawHeader(c, currentHeader, topChild);
    }

    private View getHeaderViewForItem(int itemPosition, RecyclerView parent) {
        int headerPosition = findHeaderPositionFromItemPosition(itemPosition);
        // A new holder is inflated and bound on every frame rather than reused.
        RecyclerView.ViewHolder viewHolder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(headerPosition));
        adapter.onBindViewHolder(viewHolder, headerPosition);
        return viewHolder.itemView;
    }

    private int findHeaderPositionFromItemPosition(int itemPosition) {
        // Searches upward from the top item, so with a title at 0, servers at 1 to 4 and a title
        // at 5, item 3 maps to 0 and item 5 maps to itself.
        for (int i = itemPosition; i >= 0; i--) {
            if (adapter.getItemViewType(i) == 2) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    private void drawHeader(Canvas c, View header, View topChild) {
        c.save();
        // The header stays at the top edge while the first child is scrolled up; the offset turns
        // positive only when that child's top sits lower than the header's height.
        c.translate(0, Math.max(0, topChild.getTop() - header.getHeight()));
        header.draw(c);
        c.restore();
    }

    /**
     * The header view is never attached to the list, so without this measure and layout pass it
     * would have zero size and draw nothing.
     */
    private void fixLayoutSize(ViewGroup parent, View view) {

        // Specs for parent (RecyclerView)
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        // An unspecified height lets the header take the height it asks for, while its width is
        // the list's width less the horizontal padding.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        // Specs for children (headers)
        int childWidthSpec = ViewGroup.getChildMeasureSpec(
                widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(),
                view.getLayoutParams().width
        );
        int childHeightSpec = ViewGroup.getChildMeasureSpec(
                heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(),
                view.getLayoutParams().height
        );

        view.measure(childWidthSpec, childHeightSpec);

        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}
