/*
 * Draws a half-circle gauge: values from 0 to maxSpeed map to angles from 180 to 360 degrees, the
 * upper half in canvas coordinates. Each setter stores its value and calls invalidate so that
 * onDraw repaints. Ranges only accumulate; none is ever removed.
 */
package com.al.retailerclub.ui.redemption

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A speed gauge: a half circle from 0 to the maximum, its coloured ranges drawn along the arc and a
 * needle at the current value.
 */
class Anim(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private class Range(val from: Double, val to: Double, val color: Int)

    private var maxSpeed = 100.0
    private var speed = 0
    private val ranges = ArrayList<Range>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setMaxSpeed(maxSpeed: Double) {
        this.maxSpeed = maxSpeed
        invalidate()
    }

    fun setSpeed(speed: Int) {
        this.speed = speed
        invalidate()
    }

    fun addColoredRange(from: Double, to: Double, color: Int) {
        ranges.add(Range(from, to, color))
        invalidate()
    }

    /**
     * Clamps first, so 0 lands at 180 degrees (left) and maxSpeed at 360 (right); with the default
     * 100, a value of 50 gives 270, straight up. A maxSpeed of 0 makes the division 0/0, which is
     * NaN.
     */
    private fun angle(value: Double) = 180f + 180f * (value.coerceIn(0.0, maxSpeed) / maxSpeed).toFloat()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The stroke is an eighth of the height, and the radius keeps the arc's outer edge inside
        // half the width and the full height: in a 400 by 200 view, stroke 25, radius 175, centre
        // at y 187.5.
        val stroke = height / 8f
        val radius = minOf(width / 2f, height.toFloat()) - stroke
        val cx = width / 2f
        val cy = height - stroke / 2
        val oval = RectF(cx - radius, cy - radius, cx + radius, cy + radius)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = stroke
        for (range in ranges) {
            paint.color = range.color
            canvas.drawArc(oval, angle(range.from), angle(range.to) - angle(range.from), false, paint)
        }
        // On the canvas y grows downward, so sin is negative between 180 and 360 degrees and the
        // needle points up from the centre.
        val needle = Math.toRadians(angle(speed.toDouble()).toDouble())
        paint.color = Color.DKGRAY
        paint.strokeWidth = stroke / 3
        canvas.drawLine(cx, cy, cx + (radius * Math.cos(needle)).toFloat(), cy + (radius * Math.sin(needle)).toFloat(), paint)
    }
}
