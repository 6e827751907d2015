package live.dots.utils.extensions

import com.google.android.gms.maps.model.Polygon

/**
 * A delivery zone: a [strokeColor] outline over a [fillColor] area.
 */
fun Polygon.stylePolygon(strokeColor: Int, fillColor: Int) {
    this.strokeColor = strokeColor
    this.fillColor = fillColor
    strokeWidth = 4f
}

@JvmName("stylePolygonOf")
fun stylePolygon(polygon: Polygon, strokeColor: Int, fillColor: Int) = polygon.stylePolygon(strokeColor, fillColor)
