/*
 * Decides when a view should start a drag and hands that decision to a callback. attach installs
 * long-click and touch listeners that forward to onLongClick and onTouch. A long click always asks
 * the callback. A touch sequence asks it once the primary mouse button is held and the pointer has
 * moved. The last recorded press or move position is kept for getStartPoint.
 */
package app.support.drag;

import android.graphics.Point;
import android.support.v4.view.MotionEventCompat;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

public class DragStartDetector
{

    public interface DragStartCallback
    {
        boolean onDragStart(View view, DragStartDetector detector);

    }

    private final DragStartCallback callback;

    private final View view;

    /**
     * Set on ACTION_DOWN and moved to the current pointer position when a mouse drag starts.
     */
    private int startX;

    private int startY;

    /**
     * Blocks repeated callback calls during one mouse gesture until ACTION_UP or ACTION_CANCEL
     * clears it.
     */
    private boolean dragging;

    public DragStartDetector(View view, DragStartCallback callback)
    {
        this.view = view;
        this.callback = callback;
    }

    private final View.OnLongClickListener longClickListener = new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View view)
        {
            return DragStartDetector.this.onLongClick(view);
        }
    };

    private final View.OnTouchListener touchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent)
        {
            return DragStartDetector.this.onTouch(view, motionEvent);
        }
    };

    public void attach()
    {
        view.setOnLongClickListener(longClickListener);
        view.setOnTouchListener(touchListener);
    }

    public void detach()
    {
        view.setOnLongClickListener(null);
        view.setOnTouchListener(null);
    }

    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();

        switch (motionEvent.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            {
                startX = x;
                startY = y;
                break;
            }
            case MotionEvent.ACTION_MOVE:
            {
                // a mouse drag with the primary button starts a drag once the pointer moves
                if (MotionEventCompat.isFromSource(motionEvent, InputDevice.SOURCE_MOUSE) &&
                    (motionEvent.getButtonState() & MotionEvent.BUTTON_PRIMARY) != 0)
                {
                    // Example: a press at (10,10) followed by a move event at (10,10) does
                    // nothing, while a move to (12,10) calls the callback.
                    if (!dragging && (startX != x || startY != y))
                    {
                        startX = x;
                        startY = y;
                        // Returns the callback's answer, so a started drag consumes this move
                        // event; if it returns false, later moves ask again.
                        return dragging = callback.onDragStart(view, this);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            {
                this.dragging = false;
                break;
            }
        }

        // Non-drag events are not consumed, so the view's normal click and long-click handling
        // still runs.
        return false;
    }

    public boolean onLongClick(View view)
    {
        return callback.onDragStart(view, this);
    }

    /**
     * Writes into the caller's Point instead of returning a new one.
     */
    public void getStartPoint(Point point)
    {
        point.set(startX, startY);
    }

}
