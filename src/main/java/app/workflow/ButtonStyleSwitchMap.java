package app.workflow;

import action.ButtonStyle;

/**
 * Button theme style by ButtonStyle for WorkflowViewFactory.createButton: 1 and 2 the filled
 * button (primary, danger), 3 the outlined one.
 */
public final class ButtonStyleSwitchMap {
    public static final int[] buttonStyleCases = new int[ButtonStyle.values().length];

    static {
        buttonStyleCases[ButtonStyle.PRIMARY.ordinal()] = 1;
        buttonStyleCases[ButtonStyle.DANGER.ordinal()] = 2;
        buttonStyleCases[ButtonStyle.OUTLINE.ordinal()] = 3;
    }

    private ButtonStyleSwitchMap() {
    }
}
