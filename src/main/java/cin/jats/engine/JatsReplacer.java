package cin.jats.engine;

import cin.jats.engine.parser.nodes.INode;
import cin.jats.engine.parser.nodes.WrapperNode;
import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.ReplacementVisitor;

/**
 * <p>Title: JatsReplacer</p>
 *
 * <p>Description: Fills a copy of the right side of a transformation with the
 * values bound by the matching</p>
 */
class JatsReplacer {

  JatsReplacer() {
  }

  /**
   * Replaces, in place, every variable of <CODE>copy</CODE> bound in the
   * ResultSet by a copy of its value. The root node itself is not replaced:
   * the caller keeps its own reference to it.
   * @param copy the tree to be filled
   * @param results the bindings of the matching
   * @throws InconsistentNodeException InconsistentNodeException
   * @throws IllegalArgumentException if copy or results is null
   * @throws ExecutionException ExecutionException
   */
  void replace(INode copy, ResultSet results) throws InconsistentNodeException,
      IllegalArgumentException, ExecutionException {
    if (copy == null || results == null) {
      throw new IllegalArgumentException("copy ou results sao null");
    }
    // A new visitor per call, bound to this ResultSet only.
    ReplacementVisitor replacementVisitor = new ReplacementVisitor(results);
    // The wrapper lets the visitor see the root as a child, as IterativeDeclaration does.
    WrapperNode wn = new WrapperNode();
    wn.setNode(copy);
    // wn is discarded after the visit, so if the root itself is a bound variable its replacement
    // is not kept and copy stays as it was.
    wn.accept(replacementVisitor, null);
  }
}
