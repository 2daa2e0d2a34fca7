package ui.label;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Draws a rounded rectangle of fixed pixel size with a border, and two text labels centered in its
 * left and right halves.
 */
public final class RoundedLabelDrawable extends Drawable {

    private final String leftText;
    private final String rightText;
    private final int height;
    private final int width;
    private final int cornerRadius;
    private final int strokeWidth;
    private final int textSize;
    private final int fillColor;
    private final int strokeColor;
    private final int textColor;

    private final Paint textPaint;

    private boolean labelsHidden;

    /**
     * @param leftText     the text drawn centered in the left half
     * @param rightText    the text drawn centered in the right half
     * @param textSize     the text size in pixels
     * @param width        the width of the rounded rectangle in pixels
     * @param height       the height of the rounded rectangle in pixels
     * @param borderWidth  the border thickness in pixels
     * @param cornerRadius the corner radius in pixels
     * @param fillColor    the fill color of the rounded rectangle, including alpha
     * @param textColor    the text color
     * @param strokeColor  the border color
     */
    public RoundedLabelDrawable(String leftText, String rightText, int textSize, int width, int height, int borderWidth, int cornerRadius, int fillColor, int textColor, int strokeColor){
        this.leftText = leftText;
        this.textColor = textColor;
        this.textSize = textSize;

        // createTextPaint reads textColor and textSize, so both must be assigned before this call.
        this.textPaint = createTextPaint();

        this.rightText = rightText;
        this.height = height;
        this.width = width;
        this.cornerRadius = cornerRadius;
        this.fillColor = fillColor;

        this.strokeColor = strokeColor;
        this.strokeWidth = borderWidth;

        this.labelsHidden = false;

    }

    private Paint createFillPaint(){

        Paint fillPaint = new Paint();

        fillPaint.setColor(this.fillColor);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setTextAlign(Paint.Align.CENTER);

        return fillPaint;
    }

    private Paint createTextPaint(){

        Paint textPaint = new Paint();
        textPaint.setColor(this.textColor);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(this.textSize);

        return textPaint;
    }

    public void setLabelsHidden(boolean shouldHide){
        this.labelsHidden = shouldHide;
        invalidateSelf();
    }

    @Override
    public void draw( Canvas canvas ){

        Rect textBounds = new Rect();

        //the basic rectangular area. the rounded corners are drawn in this.

        RectF mainRectF = new RectF(0, 0, this.width, this.height);

        // Only the right label is measured, and its height sets the baseline for both labels. Both
        // texts must be non-null, since draw calls length() on them.
        textPaint.getTextBounds(rightText, 0, rightText.length(), textBounds);

        canvas.drawRoundRect(mainRectF, this.cornerRadius, this.cornerRadius, this.createFillPaint());

        //draw the border. the rounded corners will also hit this

        Paint strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(this.strokeColor);
        strokePaint.setStrokeWidth(this.strokeWidth);

        canvas.drawRoundRect(mainRectF, this.cornerRadius, this.cornerRadius, strokePaint);

        // When hidden, the shape and border are still drawn and only the labels are skipped.
        if(this.labelsHidden){
            return;
        }

        // The y value is the text baseline. Adding half the text height centers the glyphs
        // vertically: a clip height of 40 and a text height of 12 give a baseline of 26.
        int yPosition = (canvas.getClipBounds().height() / 2) + (textBounds.height() / 2);
        // With center alignment the labels sit at the quarter points: a clip width of 200 gives x
        // values of 50 and 150.
        int leftXPosition = canvas.getClipBounds().width() / 4;
        int rightXPosition = leftXPosition * 3;

        canvas.drawText(leftText,  0, leftText.length(), leftXPosition, yPosition, textPaint);
        canvas.drawText(rightText, 0, rightText.length(), rightXPosition, yPosition, textPaint);

        canvas.save();
    }

    @Override public void setAlpha( int alpha ){}

    @Override public void setColorFilter( ColorFilter cf ){}

    /**
     * The fill color may carry alpha, so the drawable is reported as translucent.
     */
    @Override public int getOpacity(){
        return PixelFormat.TRANSLUCENT;
    }

}
