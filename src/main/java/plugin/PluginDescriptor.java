/*
 * Describes one plug-in step kind by a type string and the step class it accepts. createUIStep
 * returns the descriptor itself when the descriptor also implements AnswerStep. Otherwise it
 * throws MissingStepUiMappingException naming the step's Kotlin class.
 */
package plugin;

import com.melvizo.privomex.model.step.PluginStep;

import com.melvizo.privomex.model.exception.MissingStepUiMappingException;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import app.workflow.step.AnswerStep;

public abstract class PluginDescriptor<T extends PluginStep> {

    public final String type;
    public final Class<? extends T> pluginClass;

    public PluginDescriptor(String type, Class<? extends T> classT) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(classT, "classT");
        this.type = type;
        this.pluginClass = classT;
    }

    public final Class<? extends T> getClassT() {
        return this.pluginClass;
    }

    /**
     * This method is not final, so subclasses can supply their own UI step. The default succeeds
     * only for descriptors that are themselves an AnswerStep.
     */
    public AnswerStep createUIStep(T step) throws MissingStepUiMappingException {
        Intrinsics.checkNotNullParameter(step, "step");
        if (this instanceof AnswerStep) {
            return (AnswerStep) this;
        }
        throw new MissingStepUiMappingException("Couldn't find an UI representation for plugin step: " + Reflection.getOrCreateKotlinClass(step.getClass()));
    }

    public final String getType() {
        return this.type;
    }
}
