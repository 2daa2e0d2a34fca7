package mapoverlay

import android.view.MotionEvent
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Overlay

/**
 * Keeps a drag on the map for the map: while a finger is down, the parents (the tab's pager) may
 * not take the touch over. Consumes nothing, so the map still pans and zooms.
 */
class MapTouchOverlay(private val mapView: MapView) : Overlay() {
    override fun onTouchEvent(event: MotionEvent, mapView: MapView): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE ->
                this.mapView.parent?.requestDisallowInterceptTouchEvent(true)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                this.mapView.parent?.requestDisallowInterceptTouchEvent(false)
        }
        return false
    }
}
