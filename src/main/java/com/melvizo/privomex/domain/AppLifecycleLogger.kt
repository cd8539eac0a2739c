/*
 * A lifecycle observer that logs through StepLogger, with the context it was built with, on each
 * onStart (entering the foreground) and each onStop (entering the background).
 */
package com.melvizo.privomex.domain

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import logging.StepLogger

internal class AppLifecycleLogger(private val context: Context) : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        StepLogger.instance.log(context, "Application will enter foreground")
    }

    override fun onStop(owner: LifecycleOwner) {
        StepLogger.instance.log(context, "Application will enter background")
    }
}
