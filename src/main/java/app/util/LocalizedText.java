package app.util;

import app.container.AppDependencies;

import com.melvizo.privomex.model.AppServiceResponse;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

/**
 * The app's own text helpers: a currency format and a configuration text as a step shows it.
 */
public final class LocalizedText {

    private LocalizedText() {
    }

    /**
     * The currency format of the display locale for the currency code, with at most the given
     * number of fraction digits and none required.
     */
    public static NumberFormat currencyFormat(String currencyCode, int maxFractionDigits) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault(Locale.Category.DISPLAY));
        format.setCurrency(Currency.getInstance(currencyCode));
        format.setMinimumFractionDigits(0);
        format.setMaximumFractionDigits(maxFractionDigits);
        return format;
    }

    /**
     * The text translated into the current locale, with its {session} placeholders filled in.
     */
    public static String translateAndResolve(String text, AppDependencies services, AppServiceResponse appServiceResponse) {
        return services.componentResolver.resolveString(services.localization.translate(text), appServiceResponse.getSession());
    }
}
