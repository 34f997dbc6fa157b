/*
 * Holds sign-up form fields, where the ID number and password may be null.
 */
package com.melnoto.partyfinder.auth.pojos

data class SignUpParameters(
    val name: String,
    val lastName: String,
    val idNumber: String?,
    val noId: Boolean,
    val email: String,
    val password: String?
)
