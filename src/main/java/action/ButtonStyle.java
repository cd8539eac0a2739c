package action;

/**
 * Look of a display-step button: JSON "primary", "outline" or "danger".
 */
public enum ButtonStyle {
    PRIMARY,
    OUTLINE,
    DANGER
}
