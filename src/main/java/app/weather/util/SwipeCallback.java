/*
 * Connects ItemTouchHelper to a small Listener for reordering RecyclerView rows by vertical drag.
 * Long-press drag is off, so the caller must start each drag. During a drag, onMove records the
 * first source position and the latest target position and forwards each step. clearView then
 * reports both to onDragEnded and resets them. Swipe callbacks forward to onItemSwiped and fade
 * the row, but the movement flags enable no swipe direction.
 */
package app.weather.util;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

public class SwipeCallback extends ItemTouchHelper.Callback {
    public interface Listener {
        void onItemSwiped(int position);

        /**
         * Called as the user drags to reorder items.
         */
        void onItemMoved(@NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to);

        /**
         * Called when the drag ends, with the first and last positions
         * of the dragged item.
         */
        void onDragEnded(int fromPosition, int toPosition);
    }


    private final Listener listener;
    /**
     * -1 means no onMove has been seen since the last clearView reset.
     */
    private int dragFromPosition = -1;
    private int dragToPosition = -1;

    public SwipeCallback(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Drag up/down only; swiping is disabled
        return ItemTouchHelper.Callback.makeMovementFlags(3, 0);
    }

    @Override
    public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                     @NonNull RecyclerView.ViewHolder target) {
        // Only allow reordering within the same view type
        return viewHolder.getItemViewType() == target.getItemViewType();
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView,
                     @NonNull RecyclerView.ViewHolder source,
                     @NonNull RecyclerView.ViewHolder target) {
        // Only the first move of a drag sets the start. A row dragged from 2 to 5 through 3 and 4
        // ends with from = 2 and to = 5.
        if (dragFromPosition == -1) {
            dragFromPosition = source.getAdapterPosition();
        }
        dragToPosition = target.getAdapterPosition();
        listener.onItemMoved(source, target);
        // Returning true makes ItemTouchHelper treat the move as done, so the listener must update
        // the adapter to match.
        return true;
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // If onMove() never ran since the last reset, this reports (-1, -1).
        listener.onDragEnded(dragFromPosition, dragToPosition);
        dragFromPosition = -1;
        dragToPosition = -1;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        listener.onItemSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                          @NonNull RecyclerView.ViewHolder viewHolder,
                          float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // 1 is the swipe action state
        if (actionState == 1) {
            // Fades the row as it slides. With a width of 1000 and dX = -250, alpha is 0.75, and
            // at a full-width swipe it reaches 0.
            float alpha = 1.0f - Math.abs(dX) / recyclerView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
