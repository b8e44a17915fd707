package cn.com.welvinor.mvideotracker.base64;

/**
 * <p>Thrown when an encoder has encountered a failure condition during an encode.</p>
 */
public class EncoderException extends Exception {

    /**
     * Declares the Serial Version Uid.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructs a new exception with <code>null</code> as its detail message. The cause is not initialized, and may
     * subsequently be initialized by a call to {@link #initCause}.
     */
    public EncoderException() {
        // Checked exception, so encoding callers must handle or declare it rather than letting it
        // escape unchecked.
        super();
    }

    /**
     * Constructs a new exception with the specified detail message. The cause is not initialized, and may subsequently
     * be initialized by a call to {@link #initCause}.
     *
     * @param message
     *            a useful message relating to the encoder specific error
     */
    public EncoderException(final String message) {
        // Only the message is set; the cause may still be attached once through initCause, and a
        // second attempt throws.
        super(message);
    }

    /**
     * Constructs a new exception with the specified detail message and cause.
     *
     * <p>
     * Note that the detail message associated with <code>cause</code> is <i>not</i> automatically incorporated into
     * this exception's detail message.
     * </p>
     *
     * @param message
     *            The detail message (which is saved for later retrieval by the {@link #getMessage()} method)
     * @param cause
     *            The cause (which is saved for later retrieval by the {@link #getCause()} method). A <code>null</code>
     *            value is permitted, and indicates that the cause is nonexistent or unknown.
     */
    public EncoderException(final String message, final Throwable cause) {
        // Prefer this when rethrowing a lower-level failure, so both a readable message and the
        // original trace survive.
        super(message, cause);
    }

    /**
     * Constructs a new exception with the specified cause and a detail message of
     * <code>(cause == null ? null : cause.toString())</code> (which typically contains the class and detail message of
     * <code>cause</code>). This constructor is useful for exceptions that are little more than wrappers for other
     * throwables.
     *
     * @param cause
     *            The cause (which is saved for later retrieval by the {@link #getCause()} method). A <code>null</code>
     *            value is permitted, and indicates that the cause is nonexistent or unknown.
     */
    public EncoderException(final Throwable cause) {
        // The message is copied from cause.toString(), so a null cause leaves getMessage returning
        // null.
        super(cause);
    }
}
