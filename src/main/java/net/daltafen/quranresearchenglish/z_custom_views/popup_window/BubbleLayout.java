package net.daltafen.quranresearchenglish.z_custom_views.popup_window;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Speech-bubble frame: a rounded rectangle with a border and a triangle (arrow) on its top edge
 * pointing up at what the bubble belongs to. The children sit inside the frame, under the arrow.
 * Used as the root of the bubble layouts and shown through BubblePopupHelper.
 */
public class BubbleLayout extends FrameLayout {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path bubblePath = new Path();
    private final RectF bodyRect = new RectF();

    private float arrowWidth, arrowHeight, cornerRadius, strokeWidth;
    /**
     * Distance in pixels from the left edge of the bubble to the left end of the arrow's base.
     */
    private float arrowPosition;

    public BubbleLayout(Context context) {
        super(context);
        init();
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BubbleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        arrowWidth = 16 * density;
        arrowHeight = 10 * density;
        cornerRadius = 8 * density;
        strokeWidth = Math.max(1f, 1.5f * density);
        arrowPosition = 12 * density;

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.rgb(253, 253, 250));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setColor(Color.rgb(96, 125, 139));

        // The frame is drawn by this view, behind the children.
        setWillNotDraw(false);

        // The padding from the layout is kept; the frame and the arrow are added to it, so the
        // children never cover the border or the arrow.
        int inset = (int) Math.ceil(strokeWidth + cornerRadius / 2);
        setPadding(getPaddingLeft() + inset, getPaddingTop() + inset + (int) Math.ceil(arrowHeight),
                getPaddingRight() + inset, getPaddingBottom() + inset);
    }

    /**
     * Moves the arrow to the given distance (pixels) from the left edge. The arrow is kept on the
     * straight part of the top edge, so large values stop at the right corner.
     */
    public void setArrowPosition(float arrowPosition) {
        this.arrowPosition = arrowPosition;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = strokeWidth / 2;
        float width = getWidth();
        float height = getHeight();
        bodyRect.set(half, arrowHeight + half, width - half, height - half);

        float minX = bodyRect.left + cornerRadius;
        float maxX = bodyRect.right - cornerRadius - arrowWidth;
        float arrowLeft = Math.max(minX, Math.min(arrowPosition, maxX));

        bubblePath.reset();
        if (maxX >= minX) {
            // Body with the arrow cut into its top edge, drawn as one outline so the border
            // does not cross the arrow's base.
            float r = cornerRadius;
            bubblePath.moveTo(bodyRect.left + r, bodyRect.top);
            bubblePath.lineTo(arrowLeft, bodyRect.top);
            bubblePath.lineTo(arrowLeft + arrowWidth / 2, half);
            bubblePath.lineTo(arrowLeft + arrowWidth, bodyRect.top);
            bubblePath.lineTo(bodyRect.right - r, bodyRect.top);
            bubblePath.quadTo(bodyRect.right, bodyRect.top, bodyRect.right, bodyRect.top + r);
            bubblePath.lineTo(bodyRect.right, bodyRect.bottom - r);
            bubblePath.quadTo(bodyRect.right, bodyRect.bottom, bodyRect.right - r, bodyRect.bottom);
            bubblePath.lineTo(bodyRect.left + r, bodyRect.bottom);
            bubblePath.quadTo(bodyRect.left, bodyRect.bottom, bodyRect.left, bodyRect.bottom - r);
            bubblePath.lineTo(bodyRect.left, bodyRect.top + r);
            bubblePath.quadTo(bodyRect.left, bodyRect.top, bodyRect.left + r, bodyRect.top);
            bubblePath.close();
        } else {
            // Too narrow for an arrow: only the rounded body.
            bubblePath.addRoundRect(bodyRect, cornerRadius, cornerRadius, Path.Direction.CW);
        }

        canvas.drawPath(bubblePath, fillPaint);
        canvas.drawPath(bubblePath, borderPaint);
        super.onDraw(canvas);
    }
}
