/*
 * Maps each platform to an icon drawable; the exhaustive when needs a branch for every new
 * constant.
 */
package io.privomex.plugin.golfireland.data.model

import io.privomex.plugin.golfireland.R

internal fun GridPlatform.getImageResource() = when (this) {
    GridPlatform.TikTok -> R.drawable.tiktok_icon_black_circle
    GridPlatform.Youtube -> R.drawable.yt_icon_mono_dark
}
