package cn.com.welvinor.mvideotracker.base64;

/**
 * <p>Thrown when a decoder has encountered a failure condition during a decode.</p>
 */
public class DecoderException extends Exception {

    /**
     * Declares the Serial Version Uid.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructs a new exception with <code>null</code> as its detail message. The cause is not initialized, and may
     * subsequently be initialized by a call to {@link #initCause}.
     */
    public DecoderException() {
        // Checked exception, so every caller of a decoder has to catch it or declare it.
        super();
    }

    /**
     * Constructs a new exception with the specified detail message. The cause is not initialized, and may subsequently
     * be initialized by a call to {@link #initCause}.
     *
     * @param message
     *            a useful message relating to the decoder specific exception
     */
    public DecoderException(final String message) {
        // The cause stays unset here and can be attached once later; a second initCause call
        // throws IllegalStateException.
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
    public DecoderException(final String message, final Throwable cause) {
        // Use this form when wrapping a lower-level failure, so the original stack trace stays
        // reachable through getCause.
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
    public DecoderException(final Throwable cause) {
        // With a null cause both the message and the cause end up null, so getMessage returns
        // null.
        super(cause);
    }

}
