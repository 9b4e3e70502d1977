package com.pelvedex.devops.common

/**
 * Patterns the sign-up form checks as the user types.
 */
object Validators {
    val emailPattern = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")
    val mobilePattern = Regex("^1[3-9]\\d{9}$")
    /**
     * Six to twenty characters, with at least one letter and one digit.
     */
    val passwordPattern = Regex("^(?=.*[A-Za-z])(?=.*\\d).{6,20}$")
}
