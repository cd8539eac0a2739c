/*
 * Fills {...} placeholders in a string with answers from a session. A placeholder may list
 * alternatives separated by ||, each a dot path whose first segment names a component found by
 * SessionComponentFinder and whose later segments walk into child components. The first path that
 * reaches a component supplies its result value. Failing that, the first alternative without a dot
 * is used as literal text; otherwise the result is empty text or, on request, a
 * BrokenUrlException.
 */
package app.template;

import upload.UploadableResult;
import com.melvizo.privomex.model.exception.BrokenUrlException;

import com.melvizo.privomex.domain.session.Session;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.text.StringsKt;

public final class TemplateResolver {


    /**
     * Uses no URL encoding, and unresolved placeholders become empty text instead of throwing.
     */
    public String resolveString(String str, Session session) {
        return resolveString(str, session, false, false);
    }

    // Get text values from session and replace in string
    public String resolveString(String str, Session session, boolean urlEncode, boolean throwError) {
        List<String> results = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        // Collects each {...} span, braces included, left to right. An unclosed { ends the scan,
        // and a { inside a span stays as text, so "a{b{c}" yields the single key "{b{c}".
        int currentIndex = str.indexOf('{');
        while (currentIndex >= 0) {
            int end = str.indexOf('}', currentIndex + 1);
            if (end < 0) break;
            String keyName = str.substring(currentIndex, end + 1);
            keys.add(keyName);
            currentIndex = str.indexOf('{', end + 1);
        }

        // Without placeholders the input is returned unchanged.
        if (keys.isEmpty()) {
            return str;
        }

        for (String key : keys) {
            // For "{ user.name || Guest }" this gives the paths [user, name] and [Guest] after
            // trimming; blank alternatives, as in "{a||}", are dropped.
            String keyTxt = StringsKt.removeSuffix(StringsKt.removePrefix(key, "{"), "}");
            List<String> testKeys = StringsKt.split(keyTxt, new String[]{"||"}, false, 0);
            List<List<String>> testKeys2;
            if (testKeys.isEmpty()) {
                testKeys2 = key.length() > 0
                        ? Collections.singletonList(StringsKt.split(key, new String[]{"."}, false, 0))
                        : Collections.<List<String>>emptyList();
            } else {
                List<String> trimmedKeys = new ArrayList<>(testKeys.size());
                for (String it : testKeys) {
                    trimmedKeys.add(StringsKt.trim((CharSequence) it).toString());
                }
                testKeys2 = new ArrayList<>();
                for (String trim : trimmedKeys) {
                    List<String> path = trim.length() == 0 ? null : StringsKt.split(trim, new String[]{"."}, false, 0);
                    if (path != null) {
                        testKeys2.add(path);
                    }
                }
            }

            // The first key path that resolves to a component is used
            UploadableResult component = null;
            for (List<String> testKey : testKeys2) {
                // Each later segment descends through getComponent, except "answer", which stays
                // on the current component, so "q1.answer" resolves like "q1".
                component = testKey.isEmpty() ? null : SessionComponentFinder.findComponent(session, testKey.get(0));
                if (component != null && testKey.size() != 1) {
                    int n = testKey.size();
                    for (int level = 1; level < n; level++) {
                        String key2 = testKey.get(level);
                        component = component != null ? ("answer".equals(key2) ? component : component.getComponent(key2)) : null;
                    }
                }
                // Stops at the first alternative whose whole path resolved; a null at any level
                // moves on to the next alternative.
                if (component != null) {
                    break;
                }
            }
            String textAnswer = component != null ? component.getResultValue() : null;

            // The alternatives are parsed again the same way, and the first single-segment one
            // becomes literal text: an unresolved user.name in "{user.name || Guest}" gives
            // "Guest", while in "{title || Guest}" it gives "title".
            if (textAnswer == null) {
                List<String> testKeys3 = StringsKt.split(StringsKt.removeSuffix(StringsKt.removePrefix(key, "{"), "}"), new String[]{"||"}, false, 0);
                List<List<String>> testKeys4;
                if (testKeys3.isEmpty()) {
                    testKeys4 = key.length() > 0
                            ? Collections.singletonList(StringsKt.split(key, new String[]{"."}, false, 0))
                            : Collections.<List<String>>emptyList();
                } else {
                    List<String> trimmedKeys = new ArrayList<>(testKeys3.size());
                    for (String it : testKeys3) {
                        trimmedKeys.add(StringsKt.trim((CharSequence) it).toString());
                    }
                    testKeys4 = new ArrayList<>();
                    for (String trim : trimmedKeys) {
                        List<String> path = trim.length() == 0 ? null : StringsKt.split(trim, new String[]{"."}, false, 0);
                        if (path != null) {
                            testKeys4.add(path);
                        }
                    }
                }

                List<List<String>> ignoreKeys = new ArrayList<>();
                for (List<String> obj : testKeys4) {
                    if (obj.size() == 1) {
                        ignoreKeys.add(obj);
                    }
                }
                for (List<String> componentId : ignoreKeys) {
                    textAnswer = componentId.get(0);
                    if (textAnswer != null) {
                        break;
                    }
                }
            }

            if (textAnswer != null && urlEncode && !textAnswer.startsWith("file://")) {
                try {
                    textAnswer = URLEncoder.encode(textAnswer, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    throw rethrow(e);
                }
            }
            // Null here means neither a component result nor a literal alternative was found.
            if (textAnswer == null && throwError) {
                throw rethrow(new BrokenUrlException());
            }
            if (textAnswer == null) {
                textAnswer = "";
            }
            results.add(textAnswer);
        }

        // results is index-aligned with keys. String.replace swaps every occurrence, so a repeated
        // placeholder is filled on its first pass and later passes for it find nothing.
        String replacedString = str;
        int idx = 0;
        for (String keyName : keys) {
            String ans = results.get(idx);
            replacedString = replacedString.replace(keyName, ans);
            idx++;
        }
        return replacedString;
    }

    /**
     * resolveString under the name the models call; a null text stays null.
     */
    public String resolve(String str, Session session) {
        return str == null ? null : resolveString(str, session);
    }

    /**
     * A null str returns null with no lookup and no exception.
     */
    public String resolve(String str, Session session, boolean urlEncode) {
        return str == null ? null : resolveString(str, session, urlEncode, false);
    }

    public String resolve(String str, Session session, boolean urlEncode, boolean throwError) {
        return str == null ? null : resolveString(str, session, urlEncode, throwError);
    }

    // Throws the given exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at call sites, so checked exceptions escape without a
        // throws clause; the return type lets callers write throw rethrow(e) so the compiler sees
        // that path end.
        throw (T) thrown;
    }

}
