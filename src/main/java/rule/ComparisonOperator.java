package rule;

/**
 * Operator of a conditional navigation rule: JSON "==".
 */
public enum ComparisonOperator {
    EQUAL
}
