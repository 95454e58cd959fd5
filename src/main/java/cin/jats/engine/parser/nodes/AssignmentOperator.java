package cin.jats.engine.parser.nodes;

/**
 * This interface holds the definition of all kind of Assignment expressions
 * admiting in Java language Each kind of assignment type has a number associated
 * with this is usefull in order to compute fast switch and cases
 *
 */
public interface AssignmentOperator {

    /**
     * Each operator takes its own bit, so several can be combined in one int mask. For example,
     * PLUS_ASSIGN | MINUS_ASSIGN = 2 + 4 = 6.
     */
    public static final int ASSIGN                = 1;

    public static final int PLUS_ASSIGN           = 1 << 1;

    public static final int MINUS_ASSIGN          = 1 << 2;

    public static final int TIMES_ASSIGN          = 1 << 3;

    public static final int DIVIDE_ASSIGN         = 1 << 4;

    public static final int LSHIFT_ASSIGN         = 1 << 5;

    public static final int RSIGNED_SHIFT_ASSIGN  = 1 << 6;

    public static final int RUNSIGNED_SHIFT_ASSIGN= 1 << 7;

    public static final int REM_ASSIGN            = 1 << 8;

    public static final int AND_ASSIGN            = 1 << 9;

    public static final int OR_ASSIGN             = 1 << 10;

    /**
     * The highest bit used is 1 << 11 = 2048, so all twelve operators fit in an int.
     */
    public static final int XOR_ASSIGN            = 1 << 11;

}
