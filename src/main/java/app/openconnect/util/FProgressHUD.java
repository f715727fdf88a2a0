/*
 * Builds a dark box that holds a pie and a label inside a title-less Dialog, with chained setters
 * that callers use before show(). setMaxProgress and setProgress store their numbers on the
 * PieView and invalidate it, so onDraw repaints the wedge. With autoDismiss on, which is the
 * default, reaching the maximum closes the dialog by itself. show and dismiss check isShowing
 * first, so calling either one twice does nothing extra.
 */
package app.openconnect.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A progress HUD: a dialog with a pie that fills as the progress goes from 0 to its maximum,
 * and a label under it.
 */
public class FProgressHUD {

    public enum Style {
        PIE_DETERMINATE
    }

    private final Dialog dialog;
    private final PieView pieView;
    private final TextView labelView;
    private boolean autoDismiss = true;

    private FProgressHUD(Context context) {
        int padding = (int) Utils.dp2px(context.getResources(), 20);
        pieView = new PieView(context);
        int size = (int) Utils.dp2px(context.getResources(), 48);
        labelView = new TextView(context);
        labelView.setTextColor(Color.WHITE);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.sp2px(context.getResources(), 14));

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        box.setPadding(padding, padding, padding, padding);
        // An ARGB value: alpha 0xCC (204 of 255) over dark grey, so the screen shows faintly
        // through.
        box.setBackgroundColor(0xCC333333);
        box.addView(pieView, new LinearLayout.LayoutParams(size, size));
        box.addView(labelView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
    }

    public static FProgressHUD create(Context context) {
        return new FProgressHUD(context);
    }

    /** The pie is the one style there is. */
    public FProgressHUD setStyle(Style style) {
        return this;
    }

    public FProgressHUD setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    public FProgressHUD setLabel(String label) {
        labelView.setText(label);
        return this;
    }

    /**
     * autoDismiss is not checked here, so lowering the maximum below the current progress leaves
     * the dialog open until the next setProgress.
     */
    public void setMaxProgress(int maxProgress) {
        pieView.max = maxProgress;
        pieView.invalidate();
    }

    public void setProgress(int progress) {
        pieView.progress = progress;
        pieView.invalidate();
        // Compares with >=, so overshooting still closes the dialog. For example, with max 100,
        // progress 100 or 120 dismisses and 99 keeps it open. With autoDismiss off, the caller
        // must dismiss.
        if (autoDismiss && progress >= pieView.max) {
            dismiss();
        }
    }

    public void show() {
        if (!isShowing()) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }

    /** The pie: a white ring with the done part filled. */
    private static class PieView extends View {
        int max = 100;
        int progress;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF bounds = new RectF();

        PieView(Context context) {
            super(context);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(Utils.dp2px(context.getResources(), 2));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The stroke is centred on the oval's edge, so insetting by its width keeps the ring
            // from being clipped at the view's bounds.
            float inset = paint.getStrokeWidth();
            bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawOval(bounds, paint);
            paint.setStyle(Paint.Style.FILL);
            // Starts at -90 degrees (12 o'clock) and sweeps clockwise by 360*progress/max, so
            // progress 25 of 100 gives a 90 degree quarter wedge. 360f keeps the division in
            // floating point, a max of 0 or less draws no wedge, and useCenter true closes the arc
            // into a slice.
            canvas.drawArc(bounds, -90, max > 0 ? 360f * progress / max : 0, true, paint);
        }
    }
}
