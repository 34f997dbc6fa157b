package com.melnoto.partyfinder.auth.ui.intro

import com.willowtreeapps.signinwithapplebutton.SignInWithAppleConfiguration

/**
 * Service ID, redirect URI and requested scopes for the Apple sign-in button.
 */
internal val APPLE_CONFIGURATION = SignInWithAppleConfiguration(
  "YOUR_APPLE_SERVICE_ID",
  "https://www.host.example/apps/apple/login",
  "name email"
)
