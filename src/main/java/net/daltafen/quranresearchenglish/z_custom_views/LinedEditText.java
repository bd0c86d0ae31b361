package net.daltafen.quranresearchenglish.z_custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Notes editor drawn like a ruled notebook page: a thin line under every text line. Below the
 * last line of text the rules go on down to the bottom of the view, so an empty note is ruled
 * too.
 */
public class LinedEditText extends AppCompatEditText {

    private Rect lineBounds;
    private Paint linePaint;

    public LinedEditText(Context context) {
        super(context);
        init();
    }

    public LinedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LinedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        lineBounds = new Rect();
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        // Light grey, so the rules stay behind the text in any theme colour.
        linePaint.setColor(Color.argb(90, 120, 120, 120));
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int lineHeight = getLineHeight();
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        // The canvas is translated by the scroll, so the lines are drawn over the whole text
        // height plus the visible part below it.
        int bottomLimit = Math.max(getHeight(), getLayout() == null ? 0 : getLayout().getHeight()
                + getPaddingTop() + getPaddingBottom()) + getScrollY();

        int baseline = 0;
        int count = getLineCount();
        for (int i = 0; i < count; i++) {
            baseline = getLineBounds(i, lineBounds);
            float y = baseline + 1 + getPaint().descent() / 2f;
            canvas.drawLine(left, y, right, y, linePaint);
        }

        // Rules below the text go on one line height apart. With no layout yet the first rule
        // sits one line under the top padding.
        float y = count == 0 ? getPaddingTop() + lineHeight
                : baseline + lineHeight + 1 + getPaint().descent() / 2f;
        while (lineHeight > 0 && y < bottomLimit) {
            canvas.drawLine(left, y, right, y, linePaint);
            y += lineHeight;
        }

        super.onDraw(canvas);
    }
}
