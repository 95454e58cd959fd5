package cin.jats.engine.transformation;

import cin.jats.engine.parser.nodes.INode;
import cin.jats.engine.parser.nodes.JPreconditionDeclaration;
import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.util.ResultSet;

/**
 * <p>Title: MicroTransformation</p>
 *
 * <p>Description: A rule of a transformation: the source pattern is matched
 * against a node, and the target, filled with the bindings, replaces it. The
 * type restricts the nodes the rule is tried on; the precondition, if any,
 * decides whether the result is kept</p>
 */
public class MicroTransformation {

  private INode source;

  private INode target;

  /** null means the class of the source */
  private Class type;

  private JPreconditionDeclaration precondition;

  /**
   * type and precondition start null, so the rule applies to the source's class with no condition.
   */
  public MicroTransformation(INode source, INode target) {
    this.source = source;
    this.target = target;
  }

  public INode getSource() {
    return source;
  }

  public INode getTarget() {
    return target;
  }

  /**
   * The class of the nodes this transformation applies to; unless set, the
   * class of its source.
   * @return Class
   */
  public Class getType() {
    Class result = type;
    if (result == null) {
      // Uses the runtime class of the source; with neither type nor source set this throws
      // NullPointerException.
      result = source.getClass();
    }
    return result;
  }

  public void setType(Class type) {
    this.type = type;
  }

  /**
   * @return the precondition, or null if there is none
   */
  public JPreconditionDeclaration getPrecondition() {
    return precondition;
  }

  public void setPrecondition(JPreconditionDeclaration precondition) {
    this.precondition = precondition;
  }

  /**
   * Evaluates the precondition against the bindings of rs.
   * @param rs ResultSet
   * @return true if there is no precondition or if it holds
   * @throws ExecutionException ExecutionException
   * @throws InconsistentNodeException InconsistentNodeException
   */
  public boolean getPreconditionValue(ResultSet rs) throws ExecutionException,
      InconsistentNodeException {
    // With no precondition the result is always kept.
    boolean result = true;
    if (precondition != null) {
      result = precondition.evaluate(rs);
    }
    return result;
  }
}
