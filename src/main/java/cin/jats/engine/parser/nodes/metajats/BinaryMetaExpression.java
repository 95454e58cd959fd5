/*
 * Combines two meta expressions with a logic operator and evaluates them against the same result
 * set and source object. Evaluation short-circuits the way Java's && and || do.
 */
package cin.jats.engine.parser.nodes.metajats;

import cin.jats.engine.util.ResultSet;

public class BinaryMetaExpression extends MetaExpression {
  private MetaExpression lhs;
  private MetaExpression rhs;
  private LogicMetaOperator operator;
  
  public BinaryMetaExpression() {
  }

  public BinaryMetaExpression(MetaExpression lhs, MetaExpression rhs,
      LogicMetaOperator operator) {
    this.lhs = lhs;
    this.rhs = rhs;
    this.operator = operator;
  }
  
  public MetaExpression getLhs() {
    return lhs;
  }

  public void setLhs(MetaExpression lhs) {
    this.lhs = lhs;
  }

  public LogicMetaOperator getOperator() {
    return operator;
  }

  public void setOperator(LogicMetaOperator operator) {
    this.operator = operator;
  }

  public MetaExpression getRhs() {
    return rhs;
  }

  public void setRhs(MetaExpression rhs) {
    this.rhs = rhs;
  }

	public boolean evaluate(ResultSet rset, Object _source) {
		boolean result = false;
		// The left side is always evaluated first. The right side runs only for AND after a true
		// left, or for OR after a false left. For example, if the left is false and the operator
		// is OR, the result is whatever the right side returns.
		boolean left_result = lhs.evaluate(rset,_source);
		if (left_result) {
			if (operator.getValue() == LogicMetaOperator.AND_OP) {
				result = rhs.evaluate(rset,_source);
			}
			else if (operator.getValue() == LogicMetaOperator.OR_OP) {
				result= true;
			}
		}
		else {
			if (operator.getValue() == LogicMetaOperator.OR_OP) {
				result = rhs.evaluate(rset,_source);
			}
		}
		// Any operator value other than AND_OP or OR_OP leaves the result false.
		return result;
	}
}
