/*
 * Abstract base for statement nodes: it sets type identifier 26 on construction, which a subclass
 * may overwrite afterwards, and stores a statement kind and an optional comment. It declares
 * bit-flag kind constants that validType tests. getSignature as defined here always throws,
 * because statements carry no signature.
 */
package cin.jats.engine.parser.nodes;

public abstract class JStatement extends JExpression implements Commentable {

    //Control Statements
    public static final int IF = 1;
    /**
     * The kind constants are distinct powers of two, so several can share one int and be tested
     * with bitwise and.
     */
    public static final int SWITCH = 2;
    public static final int FOR = 4;
    public static final int FOREACH = 32;

    //Expression Statements
    public static final int STATEMENT_EXPRESSION = 64;

    //Jump Statements
    public static final int BREAK = 512;
    public static final int CONTINUE = 1024;

    //Exceptional Statements
    public static final int TRY = 2048;

    //Block Statement
    public static final int BLOCK = 4096;

    private int statementType;
    private JComment comment;

    protected JStatement() {
        // Runs before every subclass constructor body; JStatementList later replaces this value
        // with 58.
        setTypeIdentifier(26);
    }

    public int getStatementType() {
        return (statementType);
    }

    public void setStatementType(int newStatementType) {
        this.statementType = newStatementType;
    }

    public boolean validType(int typ) {
        // True when typ has any of the IF, SWITCH, FOR, STATEMENT_EXPRESSION, BREAK, CONTINUE or
        // TRY bits set; for example 68 (FOR | STATEMENT_EXPRESSION) gives true, while 0 gives
        // false.
        return (typ & IF) > 0 || (typ & SWITCH) > 0 || (typ & FOR) > 0
                || (typ & STATEMENT_EXPRESSION) > 0
                        || (typ & BREAK) > 0 || (typ & CONTINUE) > 0
                        || (typ & TRY) > 0;
    }

    public boolean hasComment() {
        return (comment != null);
    }

    public JComment getComment() {
        return (comment);
    }

    public void setComment(JComment comment) {
        // Null is ignored, so an existing comment cannot be cleared through this setter.
        if (comment != null) {
            this.comment = comment;
        }
    }

    public void setComment(String text) {
        // Null or empty text is ignored; any other text is wrapped in a new JComment that replaces
        // the current one.
        if ((text != null) && (text.length() > 0)) {
            this.comment = new JComment(text);
        }
    }

    public Signature getSignature() {
        throw new UnsupportedOperationException("not available for statements");
    }

}
