package standin

import androidx.core.content.FileProvider

/**
 * Robolectric keeps androidx FileProvider's path cache (a static map) from one test to the next,
 * while each test gets its own data folder; tests that share files clear it first.
 */
fun clearFileProviderCache() {
    val cache = FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
    (cache.get(null) as MutableMap<*, *>).clear()
}
