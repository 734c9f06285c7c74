/*
 * A checked exception that carries an integer error code, optionally with a cause.
 */
package unnamed;

public class ErrorCodeException extends Exception {
    public int errorCode;

    public ErrorCodeException(int code) {
        this.errorCode = code;
    }

    public ErrorCodeException(int code, Throwable throwable) {
        super(throwable);
        this.errorCode = code;
    }
}
