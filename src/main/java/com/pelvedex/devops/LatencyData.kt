/*
 * Mutable record of an area's integer loss and latency, with its country flag and area name.
 */
package com.pelvedex.devops

data class LatencyData(
    var area: String,
    var loss: Int,
    var latency: Int,
    var countryFlag: String,
    var areaName: String
)
