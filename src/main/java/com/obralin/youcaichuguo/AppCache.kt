/*
 * Reports the total byte size of the internal and external cache folders, both as a Long and as
 * text.
 */
package com.obralin.youcaichuguo

import android.content.Context
import java.io.File
import java.util.Locale

/**
 * The app's cache: the bytes under cacheDir and externalCacheDir, and the same as text.
 */
object AppCache {

    fun getCacheData(context: Context): Map<String, Any> {
        val size = folderSize(context.cacheDir) + folderSize(context.externalCacheDir)
        return mapOf("cacheSize" to size, "cacheSizeText" to sizeText(size))
    }

    /**
     * A null folder, as externalCacheDir is when there is no external storage, counts as 0; walk
     * recurses, and only file lengths are summed.
     */
    private fun folderSize(folder: File?): Long =
        folder?.walk()?.filter { it.isFile }?.sumOf { it.length() } ?: 0L

    // 1024-based units, one decimal: "0B", "512B", "1.5KB", "1.2MB", "2.0GB".
    private fun sizeText(size: Long): String {
        if (size < 1024) return "${size}B"
        val units = arrayOf("KB", "MB", "GB")
        var value = size / 1024.0
        var unit = 0
        // Scaling stops at GB, so 2048 GiB still reads "2048.0GB".
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit])
    }
}
