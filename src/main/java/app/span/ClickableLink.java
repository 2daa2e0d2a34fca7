/*
 * Draws a clickable text span in a fixed colour at 14 dp with no underline, and passes clicks to
 * an optional listener.
 */
package app.span;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import top.lormeren.R;

public final class ClickableLink extends ClickableSpan {

    private final View.OnClickListener clickListener;
    private final int color;

    public ClickableLink(Context context, View.OnClickListener clickListener) {
        // Defaults to the app's black colour resource.
        this(clickListener, ContextCompat.getColor(context, R.color.black));
    }

    public ClickableLink(View.OnClickListener clickListener, @ColorInt int color) {
        this.clickListener = clickListener;
        this.color = color;
    }

    public static int dpToPx(float dp) {
        // Uses the system display density. Adding 0.5 before truncation rounds positive values to
        // the nearest pixel: 14 dp at density 2.75 gives 38.5 + 0.5 = 39 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onClick(@NonNull View widget) {
        // A null listener makes clicks do nothing.
        if (clickListener != null) {
            clickListener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setTextSize(dpToPx(14));
        ds.setUnderlineText(false);
    }
}
