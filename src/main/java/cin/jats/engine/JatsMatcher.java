package cin.jats.engine;

import cin.jats.engine.parser.nodes.INode;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;

/**
 * <p>Title: JatsMatcher</p>
 *
 * <p>Description: Matches a pattern (left side of a transformation) against a
 * program, recording the bindings of the pattern variables in a ResultSet</p>
 */
class JatsMatcher {

  JatsMatcher() {
  }

  /**
   * Matches the pattern against the program. The pattern is the receiver of
   * the match, so its variables are bound to the program nodes.
   * @param pattern the pattern node
   * @param program the node to be matched
   * @param results stores the bindings of the matching
   * @throws IllegalArgumentException if the pattern or the ResultSet is null
   * @throws InconsistentNodeException InconsistentNodeException
   * @throws NodesNotMatchedException if the program does not match the pattern
   */
  void match(INode pattern, INode program, ResultSet results)
      throws IllegalArgumentException, InconsistentNodeException,
      NodesNotMatchedException {
    // program is not checked: a null program is passed on to the pattern's match.
    if (pattern == null || results == null) {
      throw new IllegalArgumentException("pattern ou results sao null");
    }
    // The receiver is the pattern, so swapping the arguments would match the program as if it were
    // the pattern.
    pattern.match(program, results);
  }
}
