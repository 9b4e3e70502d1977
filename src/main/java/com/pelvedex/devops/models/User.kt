/*
 * Holds the signed-in account; `current` is one replaceable shared instance whose mutable UserData
 * other screens edit in place.
 */
package com.pelvedex.devops.models

/**
 * The signed-in account, as users/get_self returns it.
 */
data class User(
    val id: String? = null,
    val mobile: String? = null,
    val email: String? = null,
    val username: String? = null,
    val data: UserData = UserData()
) {
    companion object {
        var current = User()
    }
}

data class UserData(
    var push_disabled: Boolean = false,
    var webhook: String? = null
)
