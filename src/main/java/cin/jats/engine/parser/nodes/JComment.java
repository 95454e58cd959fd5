package cin.jats.engine.parser.nodes;

/**
 * The comment text written before a declaration or a statement, kept as it stands in the
 * source.
 */
public class JComment {

    /**
     * The text is stored as given, so toString returns exactly what was read, and printing
     * reproduces the comment unchanged.
     */
    private String text;

    public JComment(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public String toString() {
        return text;
    }
}
