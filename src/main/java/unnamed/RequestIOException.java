package unnamed;

import java.io.IOException;

/**
 * Final IOException that carries only a message, with no cause constructor.
 */
public final class RequestIOException extends IOException {
    private static final long serialVersionUID = 1L;

    public RequestIOException(String message) {
        super(message);
    }
}
