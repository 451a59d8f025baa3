// Stand-in for daimajia's SwipeLayout (com.daimajia.swipe:library, not served): a plain FrameLayout
// whose last child (the surface) follows a finger drag away from an edge that has a bottom view
// (addDrag), revealing that view. Released past half the reveal range (or flung that way) it
// snaps open, else back closed; the SwipeListener hears start-open, update, release, open/close.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class SwipeLayout extends FrameLayout {

    public enum DragEdge {Left, Top, Right, Bottom}

    public enum ShowMode {LayDown, PullOut}

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private enum Status {Close, Middle, Open}

    private final Map<DragEdge, View> dragViews = new EnumMap<>(DragEdge.class);
    private final Map<DragEdge, Boolean> enabled = new EnumMap<>(DragEdge.class);
    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private final int minFlingVelocity;
    private ShowMode showMode = ShowMode.PullOut;
    private Status status = Status.Close;
    private DragEdge currentEdge;
    private float downX, downY;
    private boolean dragging;
    private int offset;
    private VelocityTracker velocityTracker;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 8;
        for (DragEdge edge : DragEdge.values()) enabled.put(edge, true);
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
    }

    public void addDrag(DragEdge dragEdge, View child) {
        dragViews.put(dragEdge, child);
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void setLeftSwipeEnabled(boolean enable) {
        enabled.put(DragEdge.Left, enable);
    }

    public void setRightSwipeEnabled(boolean enable) {
        enabled.put(DragEdge.Right, enable);
    }

    public void setTopSwipeEnabled(boolean enable) {
        enabled.put(DragEdge.Top, enable);
    }

    public void setBottomSwipeEnabled(boolean enable) {
        enabled.put(DragEdge.Bottom, enable);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        return true;
    }

    private void handleTouch(MotionEvent ev) {
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!dragging) {
                    currentEdge = edgeFor(dx, dy);
                    if (currentEdge == null) break;
                    dragging = true;
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                boolean vertical = currentEdge == DragEdge.Top || currentEdge == DragEdge.Bottom;
                moveTo(clamp(Math.round(vertical ? dy : dx)));
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    release(velocityTracker.getXVelocity(), velocityTracker.getYVelocity());
                }
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
    }

    /** The edge whose bottom view a drag by (dx, dy) reveals: the surface moves away from it. */
    private DragEdge edgeFor(float dx, float dy) {
        DragEdge edge = null;
        if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
            edge = dy < 0 ? DragEdge.Bottom : DragEdge.Top;
        } else if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            edge = dx > 0 ? DragEdge.Left : DragEdge.Right;
        }
        if (edge == null || !dragViews.containsKey(edge) || !enabled.get(edge)) return null;
        return edge;
    }

    /** Signed offset of the surface: Bottom and Right open towards negative values. */
    private int clamp(int value) {
        int range = range();
        if (currentEdge == DragEdge.Bottom || currentEdge == DragEdge.Right) {
            return Math.max(-range, Math.min(0, value));
        }
        return Math.min(range, Math.max(0, value));
    }

    /** How far the surface moves to fully reveal the bottom view. */
    private int range() {
        View bottom = dragViews.get(currentEdge);
        boolean vertical = currentEdge == DragEdge.Top || currentEdge == DragEdge.Bottom;
        int size = bottom == null ? 0 : (vertical ? bottom.getHeight() : bottom.getWidth());
        if (size == 0) size = vertical ? getHeight() : getWidth();
        return Math.max(size, touchSlop + 1);
    }

    private void moveTo(int newOffset) {
        Status before = status;
        offset = newOffset;
        boolean vertical = currentEdge == DragEdge.Top || currentEdge == DragEdge.Bottom;
        View surface = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
        if (surface != null) {
            surface.setTranslationX(vertical ? 0 : offset);
            surface.setTranslationY(vertical ? offset : 0);
        }
        View bottom = dragViews.get(currentEdge);
        if (bottom != null && bottom != surface && showMode == ShowMode.PullOut) {
            int hidden = offset == 0 ? 0 : (offset < 0 ? range() + offset : offset - range());
            bottom.setTranslationX(vertical ? 0 : hidden);
            bottom.setTranslationY(vertical ? hidden : 0);
        }
        status = offset == 0 ? Status.Close : (Math.abs(offset) >= range() ? Status.Open : Status.Middle);
        for (SwipeListener listener : new ArrayList<>(listeners)) {
            if (before == Status.Close && status != Status.Close) listener.onStartOpen(this);
            if (before == Status.Open && status != Status.Open) listener.onStartClose(this);
            listener.onUpdate(this, vertical ? 0 : offset, vertical ? offset : 0);
            if (status == Status.Open && before != Status.Open) listener.onOpen(this);
            if (status == Status.Close && before != Status.Close) listener.onClose(this);
        }
    }

    private void release(float xvel, float yvel) {
        for (SwipeListener listener : new ArrayList<>(listeners)) listener.onHandRelease(this, xvel, yvel);
        boolean vertical = currentEdge == DragEdge.Top || currentEdge == DragEdge.Bottom;
        float velocity = vertical ? yvel : xvel;
        int openSign = (currentEdge == DragEdge.Bottom || currentEdge == DragEdge.Right) ? -1 : 1;
        boolean open = Math.abs(offset) * 2 >= range() || velocity * openSign > minFlingVelocity;
        if (open && offset * openSign >= 0 && (offset != 0 || velocity * openSign > minFlingVelocity)) {
            moveTo(openSign * range());
        } else {
            moveTo(0);
        }
    }
}
