package com.ixdedor.peak.tools.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.ixdedor.peak.R
import kotlin.math.hypot
import kotlin.math.min
import kotlin.math.sin

/**
 * A round spirit level: the bubble sits in the middle when the device lies flat and moves
 * towards the higher side as it tilts.
 */
class LevelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var angleZ = 0.0
    private var angleX = 0.0

    private val density = resources.displayMetrics.density
    private val mainColor = ContextCompat.getColor(context, R.color.main_color)
    private val facePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.mine_bg)
    }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = mainColor
        style = Paint.Style.STROKE
        strokeWidth = 2 * density
    }
    private val bubblePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = mainColor }
    private val crossPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        strokeWidth = density
    }

    /**
     * [z] tilts the bubble left and right, [x] up and down, both in radians. A tilt of 90° takes
     * it to the rim.
     */
    fun setAngles(z: Double, x: Double) {
        angleZ = z
        angleX = x
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        val radius = min(cx, cy) - linePaint.strokeWidth
        if (radius <= 0) return
        val bubbleRadius = radius / 6

        canvas.drawCircle(cx, cy, radius, facePaint)
        canvas.drawCircle(cx, cy, radius, linePaint)
        canvas.drawLine(cx - radius, cy, cx + radius, cy, crossPaint)
        canvas.drawLine(cx, cy - radius, cx, cy + radius, crossPaint)

        val limit = radius - bubbleRadius
        var dx = (sin(angleZ) * limit).toFloat()
        var dy = (sin(angleX) * limit).toFloat()
        val distance = hypot(dx, dy)
        if (distance > limit) {
            dx = dx * limit / distance
            dy = dy * limit / distance
        }
        canvas.drawCircle(cx + dx, cy + dy, bubbleRadius, bubblePaint)
        // The ring the bubble fills when the device is level.
        canvas.drawCircle(cx, cy, bubbleRadius + 2 * density, linePaint)
    }
}
