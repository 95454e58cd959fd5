package cin.jats.engine;

import cin.jats.engine.parser.nodes.INode;
import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.visitors.CloningVisitor;

/**
 * <p>Title: This class is responsable to return a microtransformation's copy,
 * in order to avoid changes in the original transformation</p>
 *
 * <p>Description: This class returns a clone of a microtransformation that is needed at execution time</p>
 */
public class JatsClonner {

  /**
   * A single visitor is reused for every clone, so one JatsClonner should not be used by two
   * threads at once.
   */
  private CloningVisitor clonner;

  public JatsClonner() {
    clonner = new CloningVisitor();
  }

  /**
   * Clone a given node input
   * @param input an instance of an INode AST
   * @throws InconsistentNodeException InconsistentNodeException
   * @throws IllegalArgumentException IllegalArgumentException
   * @throws ExecutionException ExecutionException
   * @return an INode AST
   */

  public INode clone(INode input) throws InconsistentNodeException,
      IllegalArgumentException, ExecutionException {
    INode _output = null;

    if (input == null) {
      throw new IllegalArgumentException("node ou output sao null");
    }
    // _output is still null here. The clone is built inside the visitor and read back on the next
    // line, so accept must come before getClone.
    input.accept(clonner, _output);
    _output = clonner.getClone();
    return _output;
  }
}
