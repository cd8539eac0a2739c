/*
 * Turns text typed into an amount field into currency-formatted text for the given currency code.
 * formatCurrency first checks whether the trimmed input is only the currency symbol. Otherwise it
 * parses the amount with parseAmount, formats it with LocalizedText.currencyFormat and keeps any
 * trailing point and zeros from the input. The constructor fixes the display locale, a blank
 * result for a lone symbol and Integer.MAX_VALUE fraction digits.
 */
package app.forms;

import app.util.LocalizedText;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class CurrencyFormatter {

    public final String currencyCode;
    /**
     * The constructor sets this to true, so an input that is only the currency symbol formats to
     * an empty string.
     */
    public final boolean blankWhenSymbol;
    public final int fractionDigits;
    public final Locale locale;

    public final String formatCurrency(String input) {
        String code = this.currencyCode;
        Intrinsics.checkNotNullExpressionValue(Locale.getDefault(Locale.Category.DISPLAY), "getDefault(Locale.Category.DISPLAY)");
        Intrinsics.checkNotNullParameter(code, "currencyCode");
        NumberFormat numberFormat = LocalizedText.currencyFormat(code, Integer.MAX_VALUE);

        String money = null;
        DecimalFormat df;
        if (numberFormat instanceof DecimalFormat) {
            df = (DecimalFormat) numberFormat;
        } else {
            df = null;
        }

        DecimalFormatSymbols decimalFormatSymbols;
        String currencySymbol;
        // The symbol comes from the DecimalFormat's symbols when it can, otherwise from the
        // format's Currency. If both give null, the comparison below is false, because a trimmed
        // string is never null.
        if (df == null || (decimalFormatSymbols = df.getDecimalFormatSymbols()) == null
                || (currencySymbol = decimalFormatSymbols.getCurrencySymbol()) == null) {
            Currency currency = numberFormat.getCurrency();
            currencySymbol = currency == null ? null : currency.getSymbol();
        }

        boolean equals = Intrinsics.areEqual(StringsKt.trim(input).toString(), currencySymbol);

        if(equals) {
            return this.blankWhenSymbol ? "" : input;
        }

        // Input that neither parser accepts leaves money null, so the method returns null and
        // callers keep their own text.
        Double amount = this.parseAmount(input);
        if(amount != null) {
            double value = amount;
            String formatted = LocalizedText.currencyFormat(this.currencyCode, this.fractionDigits).format(value);
            Intrinsics.checkNotNullExpressionValue(formatted, "getFormatter(\n        cu\u2026locale\n    ).format(this)");
            // Re-append a trailing decimal point and zeros from the input, which formatting drops.
            Pattern pattern = Pattern.compile("(\\.[0]*)$");
            Intrinsics.checkNotNullExpressionValue(pattern, "compile(pattern)");
            Matcher matcher = pattern.matcher(input);
            Intrinsics.checkNotNullExpressionValue(matcher, "nativePattern.matcher(input)");

            Matcher matchResult;
            if (!matcher.find(0)) {
                matchResult = null;
            } else {
                matchResult = matcher;
            }
            // For input "12.0" the match is ".0" and is appended, while "12.50" has no match,
            // because the suffix must be a point followed only by zeros.
            if (matchResult != null) {
                money = matchResult.group();
                Intrinsics.checkNotNullExpressionValue(money, "matchResult.group()");
            }

            money = formatted + (money != null ? money : "");
        }

        return money;
    }

    /**
     * Tries StringsKt.toDoubleOrNull first, then the currency format's own parser. Any parse
     * exception, or a null result, gives null.
     */
    public final Double parseAmount(String input) {
        // Plain numerals such as "12.5" succeed here, while text with grouping separators or a
        // currency symbol falls through to the locale-aware parser below.
        Double num = StringsKt.toDoubleOrNull(input);
        if (num == null) {
            try {
                Number number = LocalizedText.currencyFormat(this.currencyCode, Integer.MAX_VALUE).parse(input);
                if (number != null) {
                    return number.doubleValue();
                }
            } catch (Exception e) {
                // Unparseable input yields null.
            }
            num = null;
        }

        return num;
    }

    public CurrencyFormatter(String currencyCode) {
        Locale displayLocale = Locale.getDefault(Locale.Category.DISPLAY);
        Intrinsics.checkNotNullExpressionValue(displayLocale, "getDefault(Locale.Category.DISPLAY)");
        this.currencyCode = currencyCode;
        this.blankWhenSymbol = true;
        this.fractionDigits = Integer.MAX_VALUE;
        this.locale = displayLocale;
    }
}
