// A wheel of fortune: one slice per LuckyItem, spun to a chosen slice under the top pointer.
package com.example.excitemobilesdk.LuckyWheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.example.excitemobilesdk.LuckyWheel.model.LuckyItem;

import java.util.List;

/**
 * Slice 0 starts centred under the pointer and the others follow clockwise.
 */
public class LuckyWheelView extends View {
    /**
     * Receives the index the spin was started with, not one worked out from the final angle.
     */
    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF wheelBounds = new RectF();
    private final Path pointer = new Path();
    /**
     * Held by reference and read on every onDraw, so edits to the list show at the next
     * invalidate.
     */
    private List<LuckyItem> items;
    private int round = 3;
    /**
     * Current clockwise rotation in degrees. The centre of slice i sits angle + i × sweep degrees
     * clockwise of the pointer.
     */
    private float angle;
    /**
     * Kept so that a new spin is refused while this one is still running.
     */
    private ValueAnimator spin;
    private LuckyRoundItemSelectedListener listener;

    public LuckyWheelView(Context context) {
        super(context);
    }

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<LuckyItem> items) {
        this.items = items;
        invalidate();
    }

    /** Full turns made before stopping. */
    public void setRound(int round) {
        this.round = round;
    }

    /** Read when the spin ends, so it may be set after the spin starts. */
    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Turns clockwise for the set rounds and stops with slice index under the pointer, then tells
     * the listener. Ignored while a spin is running or without data.
     */
    public void startLuckyWheelWithTargetIndex(final int index) {
        if (items == null || items.isEmpty() || (spin != null && spin.isRunning())) return;
        float sweep = 360f / items.size();
        // Reducing the previous angle mod 360 leaves the picture unchanged but keeps the numbers
        // small. A second spin that starts after stopping at 1350 starts from 270.
        float start = angle % 360f;
        // Slice index is under the pointer when angle + index × sweep is a multiple of 360, so the
        // stop angle mod 360 is (360 − index × sweep) mod 360, plus round full turns. For example,
        // 8 slices of 45°, index 2 and 3 rounds give 1080 + 270 = 1350.
        float target = round * 360f + (360f - index * sweep % 360f) % 360f;
        // With round 0 the end can fall below the start; for example, start 300 and target 90
        // become 300 → 450, so the wheel still turns clockwise.
        spin = ValueAnimator.ofFloat(start, target < start ? target + 360f : target);
        spin.setDuration(3000);
        // The decelerating interpolator makes the wheel slow down to a stop on the target.
        spin.setInterpolator(new DecelerateInterpolator());
        spin.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        spin.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs when the animator is cancelled, and index is reported
                // in that case too.
                if (listener != null) listener.LuckyRoundItemSelected(index);
            }
        });
        spin.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items == null || items.isEmpty()) return;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The radius fits the padded area less a 4 px margin. cx and cy are the centre of the
        // whole view, so uneven padding shifts the wheel off the padded area's centre.
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - 4;
        // A view too small for a wheel draws nothing.
        if (radius <= 0) return;
        float sweep = 360f / items.size();
        wheelBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radius / 9f);
        int iconHalf = (int) (radius / 8f);
        for (int i = 0; i < items.size(); i++) {
            LuckyItem item = items.get(i);
            canvas.save();
            // Turn so that slice i is centred at the top.
            canvas.rotate(angle + i * sweep, cx, cy);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(item.color);
            // Android arcs start at 3 o'clock and run clockwise, so a start of −90 − sweep/2
            // centres the wedge on 12 o'clock. The same arc is drawn twice: filled, then outlined.
            canvas.drawArc(wheelBounds, -90 - sweep / 2, sweep, true, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(Color.GRAY);
            canvas.drawArc(wheelBounds, -90 - sweep / 2, sweep, true, paint);
            paint.setStyle(Paint.Style.FILL);
            // Perceived brightness is a weighted RGB sum (299, 587 and 114 per thousand). Pure red
            // gives 76 and gets white text; yellow gives 225 and gets dark grey text.
            int brightness = (Color.red(item.color) * 299 + Color.green(item.color) * 587 + Color.blue(item.color) * 114) / 1000;
            paint.setColor(brightness < 128 ? Color.WHITE : Color.DKGRAY);
            // The text sits 0.78 of the radius above the centre and the icon, radius/4 square, at
            // half the radius; both turn with their slice.
            if (item.text != null) canvas.drawText(item.text, cx, cy - radius * 0.78f, paint);
            if (item.icon != null) {
                int iconY = (int) (cy - radius * 0.5f);
                item.icon.setBounds((int) cx - iconHalf, iconY - iconHalf, (int) cx + iconHalf, iconY + iconHalf);
                item.icon.draw(canvas);
            }
            canvas.restore();
        }
        // The pointer stays at the top while the wheel turns.
        float size = radius / 10f;
        pointer.reset();
        // A triangle with its base 2 px outside the rim and its tip 1.5 × size inside. It is drawn
        // after restore so it does not rotate, and the paint is still FILL from the loop.
        pointer.moveTo(cx - size, cy - radius - 2);
        pointer.lineTo(cx + size, cy - radius - 2);
        pointer.lineTo(cx, cy - radius + size * 1.5f);
        pointer.close();
        paint.setColor(Color.RED);
        canvas.drawPath(pointer, paint);
    }
}
