/*
 * Mutable record of an area with an IP string and a country.
 */
package com.pelvedex.devops

data class ResolvingData(
    var area: String,
    var ip: String,
    var country: String
)
