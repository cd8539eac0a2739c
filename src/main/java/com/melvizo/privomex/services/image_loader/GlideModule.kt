package com.melvizo.privomex.services.image_loader

import com.bumptech.glide.module.AppGlideModule

/**
 * Adds nothing of its own; all behavior comes from AppGlideModule.
 */
class GlideModule : AppGlideModule()
