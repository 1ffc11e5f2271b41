package app.iab.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/** An element that draws progress (percent) as a bar across its width. */
public class ProgressElementView extends View {
    public float progress;
    private final Paint paint = new Paint();

    public ProgressElementView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // progress runs 0 to 100: 50 on a 200 px wide view fills 0 to 100 px.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
