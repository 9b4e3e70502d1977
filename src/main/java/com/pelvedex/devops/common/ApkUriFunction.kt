/*
 * Turns an APK file path into a Uri that an installer can open, and adds a read grant to the given
 * intent whenever a content URI is made.
 */
package com.pelvedex.devops.common

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import androidx.core.content.FileProvider

import java.io.File

internal object ApkUriFunction{
    fun getApkUri(context: Context, intent: Intent, path: String): Uri {
        var uri: Uri? = null
        // From API 24, file URIs given to other apps throw FileUriExposedException.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The authority must match a declared FileProvider, or getUriForFile throws
            // IllegalArgumentException.
            uri = FileProvider.getUriForFile(context,"com.pelvedex.devops.fileprovider",File(path))

        }else{
            uri = Uri.fromFile(File(path))
        }
        return uri
    }
}
