package com.pelvedex.devops.models

/**
 * The good offered for purchase, from sessions/login_state.
 */
data class GoodData(
    var title: String? = null,
    var price: Int? = 0,
    var goodid: String? = null
) {
    companion object {
        /**
         * One shared instance. It is a val, so its fields change in place.
         */
        val current = GoodData()
    }
}
