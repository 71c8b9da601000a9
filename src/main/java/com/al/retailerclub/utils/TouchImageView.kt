/*
 * Uses its own Matrix as the image matrix. The scale detector multiplies a running zoom that stays
 * between 1 and 4, and one-finger moves translate the matrix only while zoomed in with no pinch
 * under way. onTouchEvent always returns true, so the view takes every gesture.
 */
package com.al.retailerclub.utils

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector

import androidx.appcompat.widget.AppCompatImageView

/**
 * An image that the user zooms with two fingers (1x to 4x, around the fingers) and pans with one.
 */
class TouchImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    private val drawMatrix = Matrix()
    private var scale = 1f
    private var lastX = 0f
    private var lastY = 0f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The detector's factor is cut so that scale stays in range: at scale 3.5, a factor of
            // 2 would reach 7, so the factor becomes 4 / 3.5, about 1.14.
            val factor = (scale * detector.scaleFactor).coerceIn(1f, 4f) / scale
            scale *= factor
            drawMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
            imageMatrix = drawMatrix
            return true
        }
    })

    init {
        // The MATRIX scale type is what makes imageMatrix take effect.
        scaleType = ScaleType.MATRIX
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The finger position is recorded on touch-down so that the first move pans by the
                // distance from it.
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> if (!scaleDetector.isInProgress && scale > 1f) {
                drawMatrix.postTranslate(event.x - lastX, event.y - lastY)
                imageMatrix = drawMatrix
                lastX = event.x
                lastY = event.y
            }
        }
        return true
    }
}
