package app.weather.util;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.i_2;

public class SwipeCallback extends i_2.e_2 {
    public interface Listener {
        void onItemSwiped(int position);

        /**
         * Called as the user drags to reorder items.
         */
        void onItemMoved(@NonNull RecyclerView.F_2 from, @NonNull RecyclerView.F_2 to);

        /**
         * Called when the drag ends, with the first and last positions
         * of the dragged item.
         */
        void onDragEnded(int fromPosition, int toPosition);
    }


    private final Listener listener;
    /**
     * -1 means no drag is in progress. Both positions are reset after every drag ends.
     */
    private int dragFromPosition = -1;
    private int dragToPosition = -1;

    public SwipeCallback(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean r() {
        return false;
    }

    @Override
    public int k(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.F_2 viewHolder) {
        // Drag up/down only; swiping is disabled
        return i_2.e_2.t(3, 0);
    }

    @Override
    public boolean a(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.F_2 viewHolder,
                     @NonNull RecyclerView.F_2 target) {
        // Only allow reordering within the same view type
        return viewHolder.n() == target.n();
    }

    @Override
    public boolean y(@NonNull RecyclerView recyclerView,
                     @NonNull RecyclerView.F_2 source,
                     @NonNull RecyclerView.F_2 target) {
        // Only the first source position is kept, so a drag that hops 2→3→4 reports (2, 4) to
        // onDragEnded.
        if (dragFromPosition == -1) {
            dragFromPosition = source.k();
        }
        dragToPosition = target.k();
        // The listener is told of every hop, and the move is always accepted.
        listener.onItemMoved(source, target);
        return true;
    }

    @Override
    public void c(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.F_2 viewHolder) {
        super.c(recyclerView, viewHolder);
        // If y() never ran since the last reset, this reports (-1, -1).
        listener.onDragEnded(dragFromPosition, dragToPosition);
        dragFromPosition = -1;
        dragToPosition = -1;
    }

    @Override
    public void B(@NonNull RecyclerView.F_2 viewHolder, int direction) {
        listener.onItemSwiped(viewHolder.k());
    }

    @Override
    public void u(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                          @NonNull RecyclerView.F_2 viewHolder,
                          float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // 1 is the swipe action state
        if (actionState == 1) {
            // Fades as the row moves sideways. With dX = -270 and width 1080, alpha is 0.75; it
            // reaches 0 at full width.
            float alpha = 1.0f - Math.abs(dX) / recyclerView.getWidth();
            viewHolder.g.setAlpha(alpha);
        }
        super.u(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
