/*
 * Draws a filled downward arc in one fixed color across the top of the view, recomputed from the
 * view's size on every draw.
 */
package com.market.moringsaynew.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.market.moringsaynew.R;

public class Arcs extends View {
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Path path = new Path();

    public Arcs(Context context) {
        super(context);
        initPaint(context);
    }

    public Arcs(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public Arcs(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint(context);
    }

    public final void initPaint(Context context) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(ContextCompat.getColor(context,R.color._0f9ad9));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Each draw starts the curve anew, for the view's current size.
        path.reset();
        path.moveTo(0, 0);
        // The control point sits at twice the height, so the lowest point of the curve, at the
        // middle, reaches exactly the bottom edge; for a 200×50 view that point is (100,50).
        // Filling closes the path along the top edge.
        path.quadTo(getWidth() / 2f, getHeight() * 2, getWidth(), 0);

        canvas.drawPath(path,paint);
    }
}
