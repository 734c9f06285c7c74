/*
 * A three-valued enum; the shown code attaches no behaviour to its constants.
 */
package unnamed;

public enum EmitPolicy {
    IMMEDIATE,
    BOUNDARY,
    END
}
