package com.pelvedex.devops.models

/**
 * A health check's settings, as the edit form loads them.
 */
data class HealthCheck(
    val name: String? = null,
    val target_path: String? = null,
    val expect_http_code: Int = 200,
    val expect_string: String? = null,
    val max_wait: Int = 10,
    val rule: String? = "exact_match",
    val is_https: Boolean = true,
    val render: Boolean = false
) {
    companion object {
        /**
         * Shared holder of the check being edited. Defaults are 200, 10, exact_match, HTTPS on and
         * rendering off.
         */
        var current = HealthCheck()
    }
}
