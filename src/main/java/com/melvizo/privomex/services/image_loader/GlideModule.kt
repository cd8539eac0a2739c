package com.melvizo.privomex.services.image_loader

import imageloading.BaseImageModule

/**
 * Adds nothing of its own; all behavior comes from BaseImageModule.
 */
class GlideModule : BaseImageModule()
