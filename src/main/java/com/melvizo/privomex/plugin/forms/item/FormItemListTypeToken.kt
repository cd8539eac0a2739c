/*
 * Subclassing TypeToken captures List<FormItem> for Gson at runtime.
 */
package com.melvizo.privomex.plugin.forms.item

import com.google.gson.reflect.TypeToken

import com.melvizo.privomex.plugin.forms.model.FormItem

internal class FormItemListTypeToken : TypeToken<List<FormItem>>() {

}
