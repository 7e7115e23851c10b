/*
 * A RecyclerView that reports a tap on the list as a whole. It remembers where a press began and,
 * on release, calls the tap listener unless the finger moved farther than the system touch slop.
 * Every event still goes on to RecyclerView, so scrolling works as usual.
 */
package com.market.moringsaynew.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class TouchRec extends RecyclerView {

    /**
     * downX doubles as the tap flag: -1 means no tap is pending.
     */
    public float downX = -1;
    public float downY = -1;
    public int touchSlop;
    public OnTouchClickListener touchCallback;

    public TouchRec(Context context) {
        this(context, null);
    }

    public TouchRec(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchRec(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_UP:
                float moveX = e.getX() - downX;
                if (Math.abs(moveX) > touchSlop) {
                    downX = -1;
                }

                float moveY = e.getY() - downY;
                if (Math.abs(moveY) > touchSlop) {
                    // A vertical move also clears downX, because downX is the only value checked
                    // below.
                    downX = -1;
                }
                //**判断是否点击
                if (downX != -1) {
                    if (touchCallback != null) {
                        touchCallback.onTap();
                    }
                }
                break;

            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                break;
        }

        return super.onTouchEvent(e);
    }

    public void setOnTouchClickListener(OnTouchClickListener listener) {
        touchCallback = listener;
    }

    public interface OnTouchClickListener {
        void onTap();
    }
}
