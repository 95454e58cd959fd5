/*
 * Base class for meta-level statements. Its match does nothing and throws nothing, so any subclass
 * that does not override it accepts every node.
 */
package cin.jats.engine.parser.nodes.metajats;

import cin.jats.engine.parser.nodes.INode;
import cin.jats.engine.parser.nodes.JStatement;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;

public abstract class MetaStatement extends JStatement {

  public MetaStatement() {
  }

  public void match(INode onode, ResultSet rset) throws
          IllegalArgumentException, InconsistentNodeException,
          NodesNotMatchedException {
  }


}
