package cin.jats.engine;

import cin.jats.engine.parser.ParseException;
import cin.jats.engine.parser.nodes.ICompilationUnit;
import cin.jats.engine.parser.nodes.INode;
import cin.jats.engine.parser.nodes.JCompilationUnit;
import cin.jats.engine.parser.nodes.JFieldDeclaration;
import cin.jats.engine.parser.nodes.JMethodDeclaration;
import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.transformation.MicroTransformation;
import cin.jats.engine.util.CompilationUnitSet;
import cin.jats.engine.util.ResultSet;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * <p>Title: JaTSFacade represents the only entry point for the JaTS engine
 * </p>
 * <p>Description: Any action on JaTS engine shall be performed by calling these methods</p>
 */
public class JaTSFacade {

  /**
   * Lazily created singleton. The null check in getInstance is not synchronized, so two threads
   * racing on the first call can each build a separate facade.
   */
  private static JaTSFacade instance=null;
  /**
   * Both helpers are fetched when the single facade is constructed, so every facade call shares
   * one engine and one IO object.
   */
  private JatsEngine engine = JatsEngine.getInstance();
  private JatsIO jatsio = JatsIO.getInstance();

  public static JaTSFacade getInstance()
  {
    if(instance==null)
      instance = new JaTSFacade();
    return instance;
  }

  private JaTSFacade()
  {
  }



  /**
 * Initializes the pretty printing engine
 *
 * @param prop Properties the properties of the pretty printing engine
 */
public void initPrettyPrinter(Properties prop) {
    // A null argument is ignored here, while setPrettyPrinterProperties rejects null with an
    // exception.
    if(prop!=null)
        jatsio.setPrettyPrinterProperties(prop);
  }
  /**
   * Validates the Properties of the PrettyPrinterEngine; they are not stored
   * @param prop Properties
   */
  public void setPrettyPrinterProperties(Properties prop) {
    // This method only checks its argument. Nothing is stored, so later formatting still uses
    // whatever initPrettyPrinter last set.
    if(prop==null)
      throw new IllegalArgumentException();
  }


  /**
   * Always returns null
   * @return Properties
   */
  public Properties getPrettyPrinterProperties() {
    return null;
  }

  /**
   * Parses the content of an InputStream containing Java code,
   * returning a reference to the root compilationUnit node in case of success
   * @param is InputStream
   * @throws ParseException
   * @return ICompilationUnit
   */
 public ICompilationUnit parse(InputStream is) throws ParseException {
    return jatsio.parse(is);
  }

  /**
   * Applies one microtransformation to a node. The source of tx is the pattern to match and its
   * target is the replacement. A null tx or rs fails before any matching; node itself is not
   * checked here.
   */
  public INode apply(MicroTransformation tx, INode node, ResultSet rs)
      throws ExecutionException, InconsistentNodeException,
      IllegalArgumentException, NodesNotMatchedException {
    INode output = null;
    if(tx!=null && rs!=null) {
      INode pattern = tx.getSource();
      INode replacementPattern = tx.getTarget();
      // The engine clones the target before replacing, so tx's own target tree is left unchanged
      // and can be applied again.
      output = engine.apply(pattern, node, replacementPattern, rs);
    }
    else {
      throw new IllegalArgumentException("Invalid arguments");
    }
    return output;
  }

  /**
 *  Matches a set of JaTS compilation units including pattern variables against a set of source programs,
 * storing the results into <CODE>result</CODE>.
 *
 * @param left CompilationUnitSet
 * @param right CompilationUnitSet
 * @param result ResultSet
 * @throws InconsistentNodeException
 * @throws NodesNotMatchedException
 */
public void match(CompilationUnitSet left, CompilationUnitSet right, ResultSet result)
      throws NodesNotMatchedException, InconsistentNodeException  {
  // The arguments are swapped on purpose. The engine's set match takes the pattern set first, and
  // here the pattern set is passed as right and the source set as left.
  engine.match(right, left, result);
  }

  /**
 * Matches two INodes.  <CODE>ResultSet</CODE> object
 * stores all the results of the match operation.
 *
 * @param left INode
 * @param right INode
 * @param result ResultSet
 * @throws InconsistentNodeException
 * @throws NodesNotMatchedException
 */
public void match(INode left, INode right, ResultSet result)
			throws InconsistentNodeException, NodesNotMatchedException {
		// Nodes of different type identifiers are rejected before the engine runs, without
		// touching result. A null left or right fails here with a NullPointerException.
		if(left.getTypeIdentifier()!=right.getTypeIdentifier())
			throw new NodesNotMatchedException(" Nodes have different types ", left,
        right);
		engine.match(left, right, result);
	}

	/**
	 *  For a given <CODE>int</CODE> type and a <CODE>String</CODE> object, returns
	 * the corresponding JATS Node.
	 * @param tp int
	 * @param nodeTxt String
	 * @throws ParseException
	 * @throws IllegalArgumentException
	 * @return Object
	 */
	public Object getNode(int tp, String nodeTxt) throws ParseException {
		Object retNode = null;
		if (nodeTxt != null) {
			// tp selects which grammar node nodeTxt is parsed as. The result is returned as a
			// plain Object, so callers must cast it.
			retNode = JatsIO.parseString(tp, nodeTxt);
		}
		else {
			throw new IllegalArgumentException("object cannot be parsed");
		}
		return retNode;
	}

	/**
	 *  Adds a declaration to the given ResultSet.
	 * @param name String
	 * @param tp String
	 * @param declType int
	 * @param result ResultSet
	 */
	public void addDeclaration(String name, String tp, int declType, ResultSet result) {
		result.addDeclaration(name, tp, declType);
	}


	/**
	 *  Returns an array with all Method declarations inside a given
	 * Compilation unit.
	 * @param is InputStream
	 * @throws ParseException
	 * @throws IllegalArgumentException
	 * @return JMethodDeclaration[]
	 */
	public JMethodDeclaration[] getMethods(InputStream is) throws ParseException {
		JCompilationUnit cu = null;
		InputStreamReader isr = null;
    JMethodDeclaration[] ret = null;
		if (is != null) {
			isr = new InputStreamReader(is);
			// The cast assumes the parser always returns a JCompilationUnit. The stream is wrapped
			// with the platform default charset.
			cu = (JCompilationUnit) jatsio.parse(isr);
			// false excludes methods of classes nested inside methods; only top-level methods are
			// returned.
			ret = jatsio.getMethods(cu, false);
		}
		else {
			throw new IllegalArgumentException();
		}
		return ret;
	}



    /**
	 *  Returns an array with all Field  declarations inside a given
	 * Compilation unit.
	 * @param is InputStream
	 * @throws ParseException
	 * @throws IllegalArgumentException
	 * @return JFieldDeclaration[]
	 */
	public JFieldDeclaration[] getFields(InputStream is) throws ParseException {
		JCompilationUnit cu = null;
		InputStreamReader isr = null;
    JFieldDeclaration[] ret = null;
		if (is != null) {
			isr = new InputStreamReader(is);
			cu = (JCompilationUnit) jatsio.parse(isr);
			// false excludes fields of classes nested inside methods, as for getMethods.
			ret = jatsio.getFields(cu, false);
		}
		else {
			throw new IllegalArgumentException();
		}
		return ret;
	}

	/**
   * remove the assigned value of the node in the ResultSet, if  exists, otherwise does nothing;
   * @param node INode
   * @param result ResultSet
   */
  public void removeResult(INode node, ResultSet result){
    // Has no effect if the node has no stored value.
    result.remove(node);
  }
}
