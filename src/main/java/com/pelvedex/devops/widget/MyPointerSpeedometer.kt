package com.pelvedex.devops.widget

import android.content.Context
import android.util.AttributeSet
import com.github.a.a.a.a.PointerIndicator
import com.github.a.a.b_2

/** The score gauge of the main screen (`score_view`). */
class MyPointerSpeedometer(context: Context, attrs: AttributeSet? = null) : b_2(context, attrs) {
    /**
     * Passes the PointerIndicator straight to setIndicator, for callers that hold a
     * MyPointerSpeedometer.
     */
    fun setMyIndicator(indicator: PointerIndicator) = setIndicator(indicator)
}
