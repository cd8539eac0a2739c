/*
 * Carries the login screen's outcome back to the step that launched it. The login screen calls
 * LoginResultSender.returnAuthentication, which sets result code 1002 with the token under
 * AUTH_TOKEN. parseResult turns that code into a TokenResult, and any other code, such as a
 * cancel, into the shared NoTokenResult. Sender and parser must agree on both the code and the
 * extra key.
 */
package com.melvizo.privomex.plugin.app_auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.melvizo.privomex.model.authentication.AuthenticationInformation;

import java.util.Objects;

/*
    It discriminates an explicit result with authentication token or no token received from
    LoginActivity.
 */
public final class LoginResultContract extends ActivityResultContract {

    public static final class LoginResultSender {

        public final void returnAuthentication(Activity caller, AuthenticationInformation accessToken) {
            Intent returnIntent = new Intent("android.intent.action.ANSWER");
            returnIntent.putExtra("AUTH_TOKEN", accessToken);
            // 1002 is the only code parseResult reads as a token result, so the plain RESULT_OK
            // code would arrive as no token.
            caller.setResult(1002, returnIntent);
        }
    }

    public static final LoginResultSender sender = new LoginResultSender();

    @Override
    public final Intent createIntent(Context context, Object input) {
        // The input is passed straight through, so callers must launch with a ready-built Intent;
        // anything else fails the cast.
        return (Intent) input;
    }

    @Override
    public final Object parseResult(int resultCode, Intent intent) {
        // A TokenResult can still hold a null token when the intent or its AUTH_TOKEN extra is
        // missing.
        return resultCode == 1002 ?
                (LoginResult)(new LoginResult.TokenResult(intent != null ? (AuthenticationInformation)intent.getParcelableExtra("AUTH_TOKEN") : null))
                : LoginResult.NoTokenResult.INSTANCE;
    }

    public abstract static class LoginResult {
        public static final class TokenResult extends LoginResult {
            public final AuthenticationInformation token;

            public TokenResult(AuthenticationInformation token) {
                super();
                this.token = token;
            }

            @Override
            public final boolean equals(Object other) {
                if (this == other) {
                    return true;
                } else if (!(other instanceof TokenResult)) {
                    return false;
                } else {
                    TokenResult otherResult = (TokenResult)other;
                    return Objects.equals(this.token, otherResult.token);
                }
            }

            @Override
            public final int hashCode() {
                return this.token == null ? 0 : this.token.hashCode();
            }

            @Override
            public final String toString() {
                return "TokenResult(token=" + this.token + ')';
            }
        }

        /**
         * NoTokenResult has no equals override, so results are told apart with instanceof rather
         * than by comparison.
         */
        public static final class NoTokenResult extends LoginResult {
            public static final NoTokenResult INSTANCE = new NoTokenResult();

            public NoTokenResult() {
                super();
            }
        }

        public LoginResult() {
        }

    }
}
