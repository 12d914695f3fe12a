// A small stand-in for the unavailable gauge library: it draws its background and progress arcs, with only the members the app calls.
package com.progress.progressview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A half-circle gauge. The background arc spans 180°, and the progress arc covers the progress
 * fraction of it. Progress runs 0..1: every caller passes a score out of 5 times 20/100.
 */
class ProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private var progress = 0f
    private val arcBounds = RectF()

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = 10f
        color = Color.LTGRAY
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = 10f
        color = Color.DKGRAY
    }

    /** Values outside 0..1 are clamped. */
    fun setProgress(progress: Float) {
        this.progress = progress.coerceIn(0f, 1f)
        invalidate()
    }

    /** Colours the background arc, not the view. */
    override fun setBackgroundColor(color: Int) {
        backgroundPaint.color = color
        invalidate()
    }

    fun setProgressColor(color: Int) {
        progressPaint.color = color
        invalidate()
    }

    fun setBackgroundWidth(width: Float) {
        backgroundPaint.strokeWidth = width
        invalidate()
    }

    fun setProgressWidth(width: Float) {
        progressPaint.strokeWidth = width
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        // A half circle is half as tall as it is wide, unless the layout fixes the height.
        setMeasuredDimension(w, resolveSize(w / 2, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val stroke = maxOf(backgroundPaint.strokeWidth, progressPaint.strokeWidth)
        val contentWidth = (width - paddingLeft - paddingRight).toFloat()
        val contentHeight = (height - paddingTop - paddingBottom).toFloat()
        // The arc, with its stroke, fits inside the padding in both directions.
        val radius = minOf(contentWidth / 2f - stroke / 2f, contentHeight - stroke)
        if (radius <= 0f) return
        val centerX = paddingLeft + contentWidth / 2f
        val centerY = paddingTop + contentHeight - stroke / 2f
        arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius)

        // 180° is the left end; the arcs run clockwise over the top to the right end.
        canvas.drawArc(arcBounds, 180f, 180f, false, backgroundPaint)
        if (progress > 0f) {
            canvas.drawArc(arcBounds, 180f, 180f * progress, false, progressPaint)
        }
    }
}
