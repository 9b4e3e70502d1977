package com.pelvedex.devops.models

/**
 * A monitored site as the service lists it.
 */
data class Site(
    val id: String? = null,
    val domain: String? = null,
    val favicon: String? = null,
    val data: SiteData = SiteData()
)

/**
 * score and ranking are nullable, so a missing value stays distinct from 0.
 */
data class SiteData(
    val status: Int = 0,
    val score: Int? = null,
    val health_check_status: Int = 0,
    val ssl_status: Int = 0,
    val ranking: Int? = null
)
