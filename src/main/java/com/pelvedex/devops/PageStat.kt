/*
 * Immutable record pairing an area and a country with an integer status.
 */
package com.pelvedex.devops

data class PageStat(
    val area: String,
    val status: Int,
    val country: String
)
