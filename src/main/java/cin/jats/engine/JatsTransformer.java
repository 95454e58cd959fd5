package cin.jats.engine;

import cin.jats.engine.parser.nodes.INode;
import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.util.TransformationState;
import cin.jats.engine.visitors.TransformationVisitor;

/**
 * <p>Title: JatsTransformer</p>
 *
 * <p>Description: Applies the micro transformations of a TransformationState
 * to every node of a tree, in place</p>
 */
public class JatsTransformer {

  private TransformationVisitor transformer;

  public JatsTransformer() {
    // One visitor serves every transform call on this instance; the per call data travels in
    // state.
    transformer = new TransformationVisitor();
  }

  /**
   * Applies the transformations of <CODE>state</CODE> to the children of every
   * source node of the tree rooted at <CODE>root</CODE>. The tree is changed in
   * place; the root itself is not replaced.
   * @param root the tree to be transformed
   * @param state the transformations and the shared ResultSet
   * @throws InconsistentNodeException InconsistentNodeException
   * @throws ExecutionException ExecutionException
   * @return the root of the transformed tree
   */
  public INode transform(INode root, TransformationState state)
      throws InconsistentNodeException, ExecutionException {
    if (root == null || state == null) {
      throw new IllegalArgumentException("root ou state sao null");
    }
    // Only nodes below the root can be swapped, so the returned root is always the argument.
    root.accept(transformer, state);
    return root;
  }
}
