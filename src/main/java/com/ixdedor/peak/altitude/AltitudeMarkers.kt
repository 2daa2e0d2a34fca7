package com.ixdedor.peak.altitude

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.Projection
import org.osmdroid.views.overlay.Marker
import top.lormeren.utils.DpUtils

object AltitudeMarkers {

    /**
     * A marker at [geoPoint] that writes [text] (the formatted altitude, also its title) just above
     * its icon, dark on a light halo so it reads on any tile.
     */
    class AltitudeMarker(mapView: MapView, text: String, geoPoint: GeoPoint?) : Marker(mapView) {
        private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = DpUtils.dp2px(mapView.context, 13).toFloat()
            textAlign = Paint.Align.CENTER
            isFakeBoldText = true
        }
        private val gap = DpUtils.dp2px(mapView.context, 4)

        init {
            title = text
            position = geoPoint
        }

        override fun draw(canvas: Canvas, pj: Projection) {
            super.draw(canvas, pj)
            val icon = mIcon ?: return
            if (!isEnabled) return
            // super.draw has just put the point's pixels into mPositionPixels.
            val x = mPositionPixels.x.toFloat()
            val y = mPositionPixels.y - mAnchorV * icon.intrinsicHeight - gap
            textPaint.style = Paint.Style.STROKE
            textPaint.strokeWidth = gap.toFloat()
            textPaint.color = Color.WHITE
            canvas.drawText(title, x, y, textPaint)
            textPaint.style = Paint.Style.FILL
            textPaint.color = Color.BLACK
            canvas.drawText(title, x, y, textPaint)
        }
    }
}
