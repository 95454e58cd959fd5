package cin.jats.engine.parser.nodes.metajats;

/**
 * Integer codes for the logic operators of meta expressions; as in TraverseMetaOperator the static
 * fields are not final.
 */
public class LogicMetaOperator {
    /**
     * These codes are not final; reassigning one changes it for every reader.
     */
    public static int AND_OP=0;
    
    public static int OR_OP=1;
    
    public static int NOT_OP=2;
    
    private int value;
    
    /**
     * The value is not checked against the three codes.
     */
    public LogicMetaOperator(int _value){
        value = _value;
    }
    
    public int getValue() {
        return value;
    }
    
    public void setValue(int _value) {
        value = _value;
    }
    
 
}
