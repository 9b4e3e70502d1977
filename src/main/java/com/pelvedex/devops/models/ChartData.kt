package com.pelvedex.devops.models

/**
 * One point of a graph series.
 */
data class ChartData(
    val value: Double = 0.0,
    val time: String = ""
)
