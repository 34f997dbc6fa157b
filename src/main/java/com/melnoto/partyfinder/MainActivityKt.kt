package com.melnoto.partyfinder

import androidx.navigation.ui.AppBarConfiguration

/**
 * These five tabs are top-level, so none shows an Up arrow. A failed Up falls back to false.
 */
val appBarConfiguration = AppBarConfiguration.Builder(
    setOf(
        R.id.navigation_home, R.id.navigation_explore, R.id.navigation_search, R.id.navigation_notifications, R.id.navigation_more
    )
).setOpenableLayout(null)
    .setFallbackOnNavigateUpListener { false }
    .build()
