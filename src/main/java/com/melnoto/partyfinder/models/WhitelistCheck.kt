package com.melnoto.partyfinder.models

import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log

import com.melnoto.partyfinder.BuildConfig

private val WHATSAPP_PACKAGES = listOf("com.whatsapp", "com.whatsapp.w4b")

/**
 * Asks each installed WhatsApp app (its sticker_whitelist_check provider) whether a pack of ours
 * is already added. Blocking; call it off the main thread.
 */
object WhitelistCheck {

    /**
     * True only when at least one WhatsApp app is installed and every installed one has the pack;
     * an app that can't answer counts as not having it.
     */
    @JvmStatic
    fun isWhitelisted(context: Context, identifier: String): Boolean {
        val installed = WHATSAPP_PACKAGES.filter { isInstalled(context.packageManager, it) }
        return installed.isNotEmpty() && installed.all { isWhitelistedIn(context, it, identifier) }
    }

    private fun isInstalled(packageManager: PackageManager, packageName: String): Boolean = try {
        packageManager.getApplicationInfo(packageName, 0).enabled
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    private fun isWhitelistedIn(context: Context, whatsappPackage: String, identifier: String): Boolean {
        val uri = Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
            .authority("$whatsappPackage.provider.sticker_whitelist_check")
            .appendPath("is_whitelisted")
            .appendQueryParameter("authority", BuildConfig.CONTENT_PROVIDER_AUTHORITY)
            .appendQueryParameter("identifier", identifier)
            .build()
        return try {
            context.contentResolver.query(uri, null, null, null, null)?.use {
                it.moveToFirst() && it.getInt(it.getColumnIndexOrThrow("result")) == 1
            } ?: false
        } catch (e: Exception) {
            Log.e("WhitelistCheck", "could not ask $whatsappPackage about $identifier", e)
            false
        }
    }
}
