package links;

import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

/**
 * Makes the web addresses, e-mail addresses and phone numbers in a text view's text tappable.
 */
public final class LinkMovementMethodEx {

    private LinkMovementMethodEx() {
    }

    public static void apply(TextView textView) {
        Linkify.addLinks(textView, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
