package cn.privevan.kllrs.http;

/**
 * An error reply from the server (a non-zero code with its message), or a failed request
 * (code -1 with a message for the user).
 */
public class ServerException extends RuntimeException {
    /**
     * ResponseProcess builds this only with a non-zero code; 0 means success there.
     */
    private final int code;

    public ServerException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
