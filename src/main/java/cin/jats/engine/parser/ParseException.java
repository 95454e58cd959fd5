package cin.jats.engine.parser;

/**
 * Common base of the parse exceptions of the Java and the template parsers.
 */
public class ParseException extends Exception {

    /**
     * Without a message, getMessage returns null for this exception.
     */
    public ParseException() {
        super();
    }

    public ParseException(String message) {
        super(message);
    }
}
