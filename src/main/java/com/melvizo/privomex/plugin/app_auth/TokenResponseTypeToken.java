package com.melvizo.privomex.plugin.app_auth;

import b9.a_2;

/**
 * Its getType() result is passed as the response type of the login request.
 */
public final class TokenResponseTypeToken extends a_2<ROPCLoginResponse> {
}
