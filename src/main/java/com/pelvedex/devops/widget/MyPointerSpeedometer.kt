package com.pelvedex.devops.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.github.a.a.a.a.PointerIndicator
import com.github.a.a.b_2

/** The score gauge of the main screen (`score_view`): a gauge that draws its pointer with the indicator given to [setMyIndicator]. */
class MyPointerSpeedometer(context: Context, attrs: AttributeSet? = null) : b_2(context, attrs) {
    private var myIndicator: PointerIndicator? = null

    fun setMyIndicator(indicator: PointerIndicator) {
        myIndicator = indicator
        invalidate()
    }

    override fun drawPointer(canvas: Canvas, cx: Float, cy: Float, degree: Float, size: Float) {
        val indicator = myIndicator ?: return super.drawPointer(canvas, cx, cy, degree, size)
        indicator.draw(canvas, cx, cy, degree, speedometerColor)
    }
}
