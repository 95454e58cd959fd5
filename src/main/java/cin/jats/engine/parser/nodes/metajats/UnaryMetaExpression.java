/*
 * Wraps a single meta expression operand.
 */
package cin.jats.engine.parser.nodes.metajats;

import cin.jats.engine.util.ResultSet;

public class UnaryMetaExpression extends MetaExpression {
  private MetaExpression operand;
  private LogicMetaOperator operator;
  
  public UnaryMetaExpression() {
  }

  public UnaryMetaExpression(MetaExpression operand)
  {
    this.operand=operand;
  }
  
  public MetaExpression getOperand() {
    return operand;
  }

  public void setOperand(MetaExpression operand) {
    this.operand = operand;
  }

	/**
	 * Returns false for any result set and source, without evaluating the operand.
	 */
	public boolean evaluate(ResultSet rset, Object _source) {
    return false;
	}
}
