/*
 * ImageView subclass that keeps its bounds fitted to the drawable's aspect ratio in every
 * constructor and redraws itself continuously.
 */
package DayBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class DayBar_2  extends AppCompatImageView {

    public DayBar_2(Context context) {
        super(context);
        setAdjustViewBounds(true);
    }

    public DayBar_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
    }

    public DayBar_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAdjustViewBounds(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        super.onDraw(canvas);
        // postInvalidate inside onDraw asks for another frame on each draw, so the view keeps
        // redrawing for as long as it is shown.
        postInvalidate();
    }

}
