/*
 * Captures the ROPCLoginResponse type so Gson can deserialize login responses.
 */
package com.melvizo.privomex.plugin.app_auth;

import com.google.gson.reflect.TypeToken;

public final class TokenResponseTypeToken extends TypeToken<ROPCLoginResponse> {
}
