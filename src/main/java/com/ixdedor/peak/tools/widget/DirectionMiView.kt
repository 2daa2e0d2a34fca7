package com.ixdedor.peak.tools.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.ixdedor.peak.R
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * The compass dial: a ring of ticks with N, E, S and W, turned so that N points north, a fixed
 * pointer at the top for the heading, and the heading in degrees in the middle.
 */
class DirectionMiView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** The heading shown, in degrees 0..360. */
    var degree = 0f
        private set

    private val density = resources.displayMetrics.density
    private val tickPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }
    private val letterPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 20 * density
        isFakeBoldText = true
    }
    private val numberPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textAlign = Paint.Align.CENTER
        textSize = 44 * density
    }
    private val pointerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.main_color)
        style = Paint.Style.FILL
    }
    private val pointerPath = Path()

    /** Turns the dial to [degree] and shows it. */
    fun setNumber(degree: Float) {
        this.degree = degree
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        val radius = min(cx, cy) - 16 * density
        if (radius <= 0) return

        // The dial turns against the heading, so its N stays on north.
        canvas.save()
        canvas.rotate(-degree, cx, cy)
        for (i in 0 until 360 step 3) {
            val major = i % 30 == 0
            tickPaint.color = if (i == 0) Color.RED else Color.BLACK
            tickPaint.strokeWidth = (if (major) 2 else 1) * density
            val length = (if (major) 12 else 6) * density
            canvas.drawLine(cx, cy - radius, cx, cy - radius + length, tickPaint)
            canvas.rotate(3f, cx, cy)
        }
        listOf("N", "E", "S", "W").forEachIndexed { index, label ->
            canvas.save()
            canvas.rotate(index * 90f, cx, cy)
            letterPaint.color = if (index == 0) Color.RED else Color.BLACK
            canvas.drawText(label, cx, cy - radius + 16 * density + letterPaint.textSize, letterPaint)
            canvas.restore()
        }
        canvas.restore()

        // The pointer stays at the top: the heading is the dial's mark under it.
        val top = cy - radius
        pointerPath.reset()
        pointerPath.moveTo(cx, top - 2 * density)
        pointerPath.lineTo(cx - 7 * density, top - 14 * density)
        pointerPath.lineTo(cx + 7 * density, top - 14 * density)
        pointerPath.close()
        canvas.drawPath(pointerPath, pointerPaint)

        val text = "${degree.roundToInt() % 360}°"
        val baseline = cy - (numberPaint.ascent() + numberPaint.descent()) / 2
        canvas.drawText(text, cx, baseline, numberPaint)
    }
}
