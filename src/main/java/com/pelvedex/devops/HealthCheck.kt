/*
 * Immutable record pairing an area and country with an integer duration and area name.
 */
package com.pelvedex.devops

data class HealthCheckData(
    val area: String,
    val country: String,
    val duration: Int,
    val areaName: String,
)
