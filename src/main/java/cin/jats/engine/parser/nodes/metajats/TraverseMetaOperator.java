/*
 * Integer codes 0 to 8 name the kinds of tree step. TraverseMetaExpression acts only on
 * DIRECT_CHILD_OP, CHILD_OP and DEC_OP.
 */
package cin.jats.engine.parser.nodes.metajats;

public class TraverseMetaOperator {
    public static int DIRECT_PARENT_OP=0;
    
    public static int PARENT_OP=1;
    
    public static int DIRECT_CHILD_OP=2;
    
    public static int CHILD_OP=3;
    
    public static int DIRECT_PRED_OP=4;
    
    public static int PRED_OP=5;
    
    public static int DIRECT_SUCC_OP=6;
    
    public static int SUCC_OP=7;
    
    public static int DEC_OP=8;
    
    private int value;
    
    /**
     * The value is stored without checking that it lies in the 0 to 8 range.
     */
    public TraverseMetaOperator(int _value){
        value = _value;
    }
    
    public int getValue() {
        return value;
    }
    
    public void setValue(int _value) {
        value = _value;
    }
    
 
}
