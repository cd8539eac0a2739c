/*
 * Declares a single operation that returns an AnswerStep copy carrying the given title.
 */
package app.workflow.step;

public interface TitledCopyable {

    public app.workflow.step.AnswerStep copyWithNewTitle(String title);

}
