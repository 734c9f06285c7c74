/*
 * Declares three boolean checks made against a Disposable; implementations supply the rules.
 */
package unnamed;

public interface RequestValidator {

    boolean matches(Disposable requester);

    boolean accepts(Disposable disposable);

    boolean rejects(Disposable disposable);
}
