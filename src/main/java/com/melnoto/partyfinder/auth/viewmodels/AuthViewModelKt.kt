@file:JvmName("AuthViewModelKt")

package com.melnoto.partyfinder.auth.viewmodels

/**
 * Read permissions requested by handleFacebookLogin when it starts the Facebook login flow.
 */
internal val PERMISSIONS = listOf("public_profile", "email")
