package app.condition;

import com.melvizo.privomex.domain.session.Session;
import com.melvizo.privomex.model.AppServiceResponse;
import com.melvizo.privomex.model.configuration.StepLink;
import com.melvizo.privomex.model.configuration.StepResultProperty;

import app.template.TemplateResolver;
import upload.UploadableResult;

/**
 * Decides whether a conditional link applies: the stored answer of the link's property step
 * (through the property's item and value, as a template key reaches into an answer, "answer"
 * being the answer itself) must equal the link's value, whose {placeholders} are filled in from
 * the session first.
 */
public final class LinkEvaluator {
    public final TemplateResolver templateResolver;
    public final AppServiceResponse response;

    public LinkEvaluator(TemplateResolver templateResolver, AppServiceResponse response) {
        this.templateResolver = templateResolver;
        this.response = response;
    }

    public boolean matches(StepLink.ConditionalLink link, Session session, TemplateResolver resolver) {
        StepResultProperty property = link.getProperty();
        UploadableResult component = session.getResults().get(property.getStepId());
        if (property.getItemId() != null && component != null) {
            component = component.getComponent(property.getItemId());
        }
        if (!"answer".equals(property.getValue()) && component != null) {
            component = component.getComponent(property.getValue());
        }
        String actual = component != null ? component.getResultValue() : null;
        String expected = resolver.resolveString(link.getValue(), session);
        return actual != null && actual.equals(expected);
    }
}
