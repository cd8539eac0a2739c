/*
 * Turns a URL extension into an absolute URL by resolving it as a template against a session and
 * cleaning the result. When that gives nothing, it falls back to joining the extension onto the
 * server URL. A second constructor reuses the same two fields, sourceStore and valueStore, to hold
 * parallel lists of number ranges and country codes, which populateCountryRanges fills. Which role
 * an instance plays depends only on the constructor used: resolveUrl casts sourceStore to
 * TemplateResolver, and the range methods cast both fields to List.
 */
package app.workflow;

import android.content.Context;
import android.net.Uri;
import android.util.Patterns;
import android.webkit.URLUtil;

import app.auth.AuthPreferences;
import app.template.TemplateResolver;
import com.melvizo.privomex.domain.session.Session;
import com.melvizo.privomex.model.Server;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import urls.UrlHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Resolves and sanitizes URLs built from a URL extension, a session and an optional server.
 *
 * <p>When created with mode 2 it instead holds a table of barcode prefix ranges and the
 * country codes they map to.</p>
 */
public final class UrlResolver implements UrlHelper {



    /**
     * Resolution order: the resolved extension on its own wins if sanitizeUrl accepts it.
     * Otherwise, when a server is given, the extension is appended to the server URL and sanitized
     * again. Returns null when neither step gives a non-empty URL.
     */
    @Override
    public final String resolveUrl(Server server, String urlExtension, Session session) {
        Intrinsics.checkNotNullParameter(urlExtension, "urlExtension");
        Intrinsics.checkNotNullParameter(session, "session");
        String rawResolve = null;

        try {
            // Any exception from resolving or sanitizing is swallowed, so the server fallback can
            // still run.
            rawResolve = sanitizeUrl(((TemplateResolver)this.sourceStore).resolve(urlExtension, session, false, true));
        } catch (Exception e) {
        }
        // A non-null, non-empty sanitized value is returned as is, e.g. an extension that already
        // resolves to a full web URL.
        if((rawResolve == null || rawResolve.length() == 0 ? 1 : 0) == 0) return rawResolve;
        // Otherwise resolve the extension relative to the server URL
        String serverUrlMerge = null;

        try{
            if(server != null){
                // The extension is resolved again because the first attempt's value was discarded.
                rawResolve = ((TemplateResolver)this.sourceStore).resolve(urlExtension, session, false, true);
                // Example: server URL "S" and resolved text "/a/b" give "S//a/b".
                serverUrlMerge = server.getUrl() + "/" + rawResolve;
                // Collapses the doubled slash after the server URL, so "S//a/b" becomes "S/a/b";
                // doubled slashes elsewhere are left for sanitizeUrl.
                serverUrlMerge = StringsKt.replace(serverUrlMerge, server.getUrl() + "//", server.getUrl() + "/", false);
                serverUrlMerge = sanitizeUrl(serverUrlMerge);
            }
        }catch (Exception e){
            serverUrlMerge = null;
        }
        // A null server, a failure and an empty result all end as null.
        if(serverUrlMerge == null || serverUrlMerge.length() == 0) serverUrlMerge = null;
        return serverUrlMerge;
    }


    /**
     * Returns the input unchanged when it already looks like a web or file URL. Otherwise it
     * rebuilds the URI without empty path segments and with one value per query name, and returns
     * that only if it has a scheme and host and then passes the same check. Every other outcome,
     * including any exception, is null.
     */
    public final String sanitizeUrl(String str) {
        try {
            Uri parse = Uri.parse(str);
            if (parse == null) {
                return null;
            }
            // A string that already passes is returned without rebuilding, keeping its empty
            // segments and repeated query names.
            if (isWebUrl(parse)) {
                return parse.toString();
            }
            Uri.Builder clearQuery = parse.buildUpon().path("");
            Iterable<String> pathSegments = parse.getPathSegments();
            if (pathSegments != null) {
                for (String str2 : pathSegments) {
                    if (!(str2 == null || str2.length() == 0)) {
                        clearQuery.appendPath(str2);
                    }
                }
            }
            Uri build = clearQuery.build();
            Intrinsics.checkNotNullExpressionValue(build, "builder.build()");
            // Clears the query and re-adds each distinct name with getQueryParameter's value,
            // which is its first value decoded; so "?a=1&a=2" becomes "?a=1".
            Uri.Builder clearQuery2 = build.buildUpon().clearQuery();
            Iterable<String> queryParameterNames = build.getQueryParameterNames();
            Intrinsics.checkNotNullExpressionValue(queryParameterNames, "queryParameterNames");
            for (String str3 : queryParameterNames) {
                String queryParameter = build.getQueryParameter(str3);
                if (queryParameter != null) {
                    clearQuery2.appendQueryParameter(str3, queryParameter);
                }
            }
            Uri build2 = clearQuery2.build();
            Intrinsics.checkNotNullExpressionValue(build2, "builder.build()");
            String scheme = build2.getScheme();
            String host = build2.getHost();
            // A rebuilt URI without a scheme or host, such as a bare relative path, is rejected.
            if (scheme == null || scheme.length() == 0 || host == null || host.length() == 0) {
                build2 = null;
            }
            if (build2 == null) {
                return null;
            }
            // The rebuilt form must also pass the web or file URL check; otherwise null.
            if (isWebUrl(build2)) {
                return build2.toString();
            }
            return null;
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * True when the full string matches Android's WEB_URL pattern or is a file URL, so file URLs
     * are accepted alongside web URLs.
     */
    public final boolean isWebUrl(Uri uri) {
        String uri2 = uri.toString();
        Intrinsics.checkNotNullExpressionValue(uri2, "this.toString()");
        return Patterns.WEB_URL.matcher(uri2).matches() || URLUtil.isFileUrl(uri2);
    }

    /**
     * Holds the TemplateResolver for URL resolution, or the list of int range arrays in mode 2.
     */
    public Object sourceStore;
    /**
     * Holds the AuthPreferences for URL resolution, or, in mode 2, the list of country codes,
     * index-aligned with sourceStore.
     */
    public Object valueStore;

    /**
     * Sets up the URL-resolving role; the context is not stored.
     */
    public UrlResolver(TemplateResolver templateResolver, Context context, AuthPreferences authPreferences){
        this.sourceStore = templateResolver;
        this.valueStore = authPreferences;

    }

    /**
     * Only 2 creates the two empty lists; any other value leaves both stores null.
     */
    public UrlResolver(int i) {
        if (i == 2) {
            this.sourceStore = new ArrayList();
            this.valueStore = new ArrayList();
        }
    }

    /**
     * Appends to both lists together, so an array and its country code share an index.
     */
    public final void addCountryRange(int[] codeOrRange, String countryCode) {
        ((List)this.sourceStore).add(codeOrRange);
        ((List)this.valueStore).add(countryCode);
    }

    /**
     * Synchronized and guarded by the emptiness check, so concurrent or repeated calls fill the
     * table once instead of adding duplicates.
     */
    public final synchronized void populateCountryRanges() {
        if (!((List)this.sourceStore).isEmpty()) return;
        // Entries are added in ascending order of their first number. A two-element array such as
        // {30, 39} gives a start and an end; a one-element array such as {380} gives a single
        // code.
        this.addCountryRange(new int[]{0, 19}, "US/CA");
        this.addCountryRange(new int[]{30, 39}, "US");
        this.addCountryRange(new int[]{60, 139}, "US/CA");
        this.addCountryRange(new int[]{300, 379}, "FR");
        this.addCountryRange(new int[]{380}, "BG");
        this.addCountryRange(new int[]{383}, "SI");
        this.addCountryRange(new int[]{385}, "HR");
        this.addCountryRange(new int[]{387}, "BA");
        this.addCountryRange(new int[]{400, 440}, "DE");
        this.addCountryRange(new int[]{450, 459}, "JP");
        this.addCountryRange(new int[]{460, 469}, "RU");
        this.addCountryRange(new int[]{471}, "TW");
        this.addCountryRange(new int[]{474}, "EE");
        this.addCountryRange(new int[]{475}, "LV");
        this.addCountryRange(new int[]{476}, "AZ");
        this.addCountryRange(new int[]{477}, "LT");
        this.addCountryRange(new int[]{478}, "UZ");
        this.addCountryRange(new int[]{479}, "LK");
        this.addCountryRange(new int[]{480}, "PH");
        this.addCountryRange(new int[]{481}, "BY");
        this.addCountryRange(new int[]{482}, "UA");
        this.addCountryRange(new int[]{484}, "MD");
        this.addCountryRange(new int[]{485}, "AM");
        this.addCountryRange(new int[]{486}, "GE");
        this.addCountryRange(new int[]{487}, "KZ");
        this.addCountryRange(new int[]{489}, "HK");
        this.addCountryRange(new int[]{490, 499}, "JP");
        this.addCountryRange(new int[]{500, 509}, "GB");
        this.addCountryRange(new int[]{520}, "GR");
        this.addCountryRange(new int[]{528}, "LB");
        this.addCountryRange(new int[]{529}, "CY");
        this.addCountryRange(new int[]{531}, "MK");
        this.addCountryRange(new int[]{535}, "MT");
        this.addCountryRange(new int[]{539}, "IE");
        this.addCountryRange(new int[]{540, 549}, "BE/LU");
        this.addCountryRange(new int[]{560}, "PT");
        this.addCountryRange(new int[]{569}, "IS");
        this.addCountryRange(new int[]{570, 579}, "DK");
        this.addCountryRange(new int[]{590}, "PL");
        this.addCountryRange(new int[]{594}, "RO");
        this.addCountryRange(new int[]{599}, "HU");
        this.addCountryRange(new int[]{600, 601}, "ZA");
        this.addCountryRange(new int[]{603}, "GH");
        this.addCountryRange(new int[]{608}, "BH");
        this.addCountryRange(new int[]{609}, "MU");
        this.addCountryRange(new int[]{611}, "MA");
        this.addCountryRange(new int[]{613}, "DZ");
        this.addCountryRange(new int[]{616}, "KE");
        this.addCountryRange(new int[]{618}, "CI");
        this.addCountryRange(new int[]{619}, "TN");
        this.addCountryRange(new int[]{621}, "SY");
        this.addCountryRange(new int[]{622}, "EG");
        this.addCountryRange(new int[]{624}, "LY");
        this.addCountryRange(new int[]{625}, "JO");
        this.addCountryRange(new int[]{626}, "IR");
        this.addCountryRange(new int[]{627}, "KW");
        this.addCountryRange(new int[]{628}, "SA");
        this.addCountryRange(new int[]{629}, "AE");
        this.addCountryRange(new int[]{640, 649}, "FI");
        this.addCountryRange(new int[]{690, 695}, "CN");
        this.addCountryRange(new int[]{700, 709}, "NO");
        this.addCountryRange(new int[]{729}, "IL");
        this.addCountryRange(new int[]{730, 739}, "SE");
        this.addCountryRange(new int[]{740}, "GT");
        this.addCountryRange(new int[]{741}, "SV");
        this.addCountryRange(new int[]{742}, "HN");
        this.addCountryRange(new int[]{743}, "NI");
        this.addCountryRange(new int[]{744}, "CR");
        this.addCountryRange(new int[]{745}, "PA");
        this.addCountryRange(new int[]{746}, "DO");
        this.addCountryRange(new int[]{750}, "MX");
        this.addCountryRange(new int[]{754, 755}, "CA");
        this.addCountryRange(new int[]{759}, "VE");
        this.addCountryRange(new int[]{760, 769}, "CH");
        this.addCountryRange(new int[]{770}, "CO");
        this.addCountryRange(new int[]{773}, "UY");
        this.addCountryRange(new int[]{775}, "PE");
        this.addCountryRange(new int[]{777}, "BO");
        this.addCountryRange(new int[]{779}, "AR");
        this.addCountryRange(new int[]{780}, "CL");
        this.addCountryRange(new int[]{784}, "PY");
        this.addCountryRange(new int[]{785}, "PE");
        this.addCountryRange(new int[]{786}, "EC");
        this.addCountryRange(new int[]{789, 790}, "BR");
        this.addCountryRange(new int[]{800, 839}, "IT");
        this.addCountryRange(new int[]{840, 849}, "ES");
        this.addCountryRange(new int[]{850}, "CU");
        this.addCountryRange(new int[]{858}, "SK");
        this.addCountryRange(new int[]{859}, "CZ");
        this.addCountryRange(new int[]{860}, "YU");
        this.addCountryRange(new int[]{865}, "MN");
        this.addCountryRange(new int[]{867}, "KP");
        this.addCountryRange(new int[]{868, 869}, "TR");
        this.addCountryRange(new int[]{870, 879}, "NL");
        this.addCountryRange(new int[]{880}, "KR");
        this.addCountryRange(new int[]{885}, "TH");
        this.addCountryRange(new int[]{888}, "SG");
        this.addCountryRange(new int[]{890}, "IN");
        this.addCountryRange(new int[]{893}, "VN");
        this.addCountryRange(new int[]{896}, "PK");
        this.addCountryRange(new int[]{899}, "ID");
        this.addCountryRange(new int[]{900, 919}, "AT");
        this.addCountryRange(new int[]{930, 939}, "AU");
        this.addCountryRange(new int[]{940, 949}, "NZ");
        this.addCountryRange(new int[]{955}, "MY");
        this.addCountryRange(new int[]{958}, "MO");
    }

}
