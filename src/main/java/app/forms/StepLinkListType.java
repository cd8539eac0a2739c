/*
 * Gson TypeToken capturing List<? extends StepLink> for reading a list of step links.
 */
package app.forms;

import com.melvizo.privomex.model.configuration.StepLink;

import java.util.List;

import com.google.gson.reflect.TypeToken;

public final class StepLinkListType extends TypeToken<List<? extends StepLink>> {
}
