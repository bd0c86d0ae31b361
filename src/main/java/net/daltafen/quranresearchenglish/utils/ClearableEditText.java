/*
 * Shows a clear icon, drawn in code, as the right compound drawable while the field holds text,
 * and empties the field when that icon is tapped. Every constructor calls init, which sizes the
 * icon and installs a text watcher that toggles it after each edit. onTouchEvent reads the same
 * right-drawable slot to decide whether a touch belongs to the icon.
 */
package net.daltafen.quranresearchenglish.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText with a small round "x" at its right end. The x is shown only while the field holds
 * text; a tap on it empties the field (listeners then see an empty text).
 */
public class ClearableEditText extends AppCompatEditText {

    private Drawable clearDrawable;

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Converts 20 dp to pixels, e.g. 40 px at density 2.0. Bounds must be set by hand because
        // setCompoundDrawables uses the drawable's existing bounds, and this drawable reports no
        // intrinsic size.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        clearDrawable = new ClearIconDrawable();
        clearDrawable.setBounds(0, 0, size, size);
        setCompoundDrawablePadding((int) (4 * getResources().getDisplayMetrics().density));

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setClearIconVisible(s.length() > 0);
            }
        });
        // The watcher fires only on later edits, so text already set during the super constructor,
        // for example from XML, needs this initial check.
        setClearIconVisible(getText() != null && getText().length() > 0);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable wanted = visible ? clearDrawable : null;
        // Replacing the drawables triggers a relayout, so they are swapped only when visibility
        // actually changes. The left, top and bottom drawables are kept as they are.
        if (drawables[2] != wanted) {
            setCompoundDrawables(drawables[0], drawables[1], wanted, drawables[3]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Slot 2 is the right drawable, and it is null while the field is empty, so touches then
        // go to normal editing.
        Drawable right = getCompoundDrawables()[2];
        if (right != null) {
            // The touch area is the icon plus the right padding, at any height.
            int iconStart = getWidth() - getPaddingRight() - right.getBounds().width();
            // For example, width 300, right padding 16 and icon width 40 give iconStart 244. Every
            // event in that area is consumed, including ACTION_DOWN, so the ACTION_UP arrives here
            // and the cursor does not move.
            if (event.getX() >= iconStart) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // This fires afterTextChanged with empty text, which hides the icon again.
                    setText("");
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Grey circle with a white cross, drawn in code.
     */
    private static class ClearIconDrawable extends Drawable {
        private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ClearIconDrawable() {
            circlePaint.setColor(Color.rgb(150, 150, 150));
            crossPaint.setColor(Color.WHITE);
            crossPaint.setStyle(Paint.Style.STROKE);
            crossPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            float w = getBounds().width();
            float h = getBounds().height();
            float cx = getBounds().left + w / 2f;
            float cy = getBounds().top + h / 2f;
            // For 40 px bounds, r is 20, the stroke is 5 and d is 8, so each stroke of the cross
            // spans 12 to 28 on both axes.
            float r = Math.min(w, h) / 2f;
            canvas.drawCircle(cx, cy, r, circlePaint);
            crossPaint.setStrokeWidth(r / 4f);
            float d = r * 0.4f;
            canvas.drawLine(cx - d, cy - d, cx + d, cy + d, crossPaint);
            canvas.drawLine(cx - d, cy + d, cx + d, cy - d, crossPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            circlePaint.setAlpha(alpha);
            crossPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            circlePaint.setColorFilter(colorFilter);
            crossPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // The anti-aliased circle edge and the transparent corners of its bounds make the
            // result translucent rather than opaque.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
