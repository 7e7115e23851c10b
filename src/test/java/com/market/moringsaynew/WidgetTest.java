/*
 * Tests two custom widgets outside any activity. Arcs is drawn on a recording Canvas to check its
 * fill colour and its curve's bounds at two sizes. TouchRec receives synthetic down and up pairs
 * to check that it reports a tap only when the movement stays within its touchSlop.
 */
package com.market.moringsaynew;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.market.moringsaynew.widget.Arcs;
import com.market.moringsaynew.widget.TouchRec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void arcsFillsCurveInBrandColour() {
        Arcs arcs = new Arcs(context);
        arcs.layout(0, 0, 200, 100);
        List<Integer> colours = new ArrayList<>();
        RectF bounds = new RectF();
        // This Canvas draws nothing. It keeps the paint colour of every drawPath call and
        // overwrites bounds each time, so bounds ends with the last path.
        Canvas canvas = new Canvas() {
            @Override
            public void drawPath(Path path, Paint paint) {
                path.computeBounds(bounds, true);
                colours.add(paint.getColor());
            }
        };
        arcs.draw(canvas);
        // Drawn again at a smaller size, only the new curve is drawn.
        arcs.layout(0, 0, 100, 50);
        arcs.draw(canvas);
        // One drawPath per draw, both in the same colour.
        assertEquals(List.of(0xFF0F9AD9, 0xFF0F9AD9), colours);
        // For the 100 by 50 view the path spans the width and twice the height: 0, 0 to 100, 100.
        assertEquals(new RectF(0, 0, 100, 100), bounds);
    }

    /**
     * The tap counter is an instance field, so it starts at zero in each test.
     */
    int taps;

    void gesture(TouchRec rec, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        rec.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // The up event lands dx, dy away from the down event, 50 ms later.
        rec.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50 + dx, 50 + dy, 0));
    }

    @Test
    public void touchRecReportsTapNotDrag() {
        TouchRec rec = new TouchRec(context);
        rec.setLayoutManager(new LinearLayoutManager(context));
        rec.layout(0, 0, 300, 300);
        rec.setOnTouchClickListener(() -> taps++);
        // A move one pixel beyond the slop in any direction must count as a drag, while no
        // movement counts as a tap.
        int slop = rec.touchSlop;
        gesture(rec, 0, 0);
        assertEquals(1, taps);
        gesture(rec, slop + 1, 0);
        gesture(rec, -slop - 1, 0);
        gesture(rec, 0, slop + 1);
        assertEquals(1, taps);
        gesture(rec, 0, 0);
        assertEquals(2, taps);
    }
}
