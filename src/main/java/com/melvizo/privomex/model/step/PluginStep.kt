/*
 * Adds an abstract type string to Step for subclasses to supply.
 */
package com.melvizo.privomex.model.step

abstract class PluginStep : Step() {
    abstract val type: String
}
