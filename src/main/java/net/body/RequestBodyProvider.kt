package net.body


/**
 * A request body that makes its own bytes (the form-encoded token requests of the app_auth
 * plug-in): a CustomBody, so the request mapper sends those bytes with their content type.
 */
interface RequestBodyProvider : CustomBody
