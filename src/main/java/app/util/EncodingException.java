package app.util;

/**
 * Thrown when a message cannot be encoded, for example a char the charset cannot encode.
 */
public class EncodingException extends Exception {

    public EncodingException(String message) {
        super(message);
    }
}
