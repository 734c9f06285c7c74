/*
 * Five constants with no fields or methods. Any behaviour tied to them belongs to the code that
 * checks them.
 */
package unnamed;

public enum OverflowStrategy {
    MISSING,
    ERROR,
    BUFFER,
    DROP,
    LATEST
}
