package unnamed;

import android.view.View;

public class ViewUtils {
    /** The view's height, measured first when it has not been laid out yet. */
    public static int getViewHeight(View view) {
        if (view.getHeight() > 0) {
            return view.getHeight();
        }
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredHeight();
    }
}
