package cin.jats.engine;

import cin.jats.engine.parser.nodes.ICompilationUnit;
import cin.jats.engine.parser.nodes.INode;
import cin.jats.engine.parser.nodes.JCompilationUnit;
import cin.jats.engine.parser.nodes.JPreconditionDeclaration;
import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.CompilationUnitSet;
import cin.jats.engine.util.NodeList;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.util.TransformationState;

/**
 *
 * <p>
 * Title: JatsEngine
 * </p>
 * <p>
 * Description: A engine does all the work of the JaTS API!
 * </p>
 */

public class JatsEngine {

    private JatsMatcher matcher;

    private JatsReplacer replacer;

    private JatsClonner clonner;

  private static JatsEngine instance = null;

	/**
	 *  Getter for the Singleton single static instance.
	 * @return JatsEngine a JatsEngine singleton instance
	 */
	public static JatsEngine getInstance() {
		if (instance == null) {
			instance = new JatsEngine();
		}
		return instance;
	}

    private JatsEngine() {
      matcher = new JatsMatcher();
      replacer = new JatsReplacer();
      clonner = new JatsClonner();
    }

    /**
   * Given a JATS transformation state and a piece of Software
   * represented by an INode in JATS form, applies the first transformation
   * whose source matches the software. The precondition of the first
   * transformation decides whether the result is kept.
   * @param software a program represented by an INode
   * @param mTransformation holds the transformations and the shared ResultSet
   * @return the software itself if its type does not fit the transformation,
   * otherwise the transformed node, or null if the precondition failed
   * @throws NodesNotMatchedException if no rule matches the software
   */
  public INode apply(INode software,TransformationState mTransformation)
      throws IllegalArgumentException, NodesNotMatchedException,
      InconsistentNodeException, ExecutionException {

    // A null software or transformation state is rejected before any lookup.
    if (software == null || mTransformation == null)
      throw new IllegalArgumentException();

    INode result = null,
        item = null,
        ruleDirNode = null,
        copyItem = null;
    ResultSet info;

    // Only transformation 0's type is checked, and only once. Software of another type is returned
    // unchanged, not null, so callers can tell "not applicable" apart from "no rule fired".
    if(!mTransformation.getTransformation(0).getType().isInstance(software)){
        return software;
    }

    for (int i = 0; i < mTransformation.getTransformation().size(); i++) {

              item = mTransformation.getSource(i);
              ruleDirNode = mTransformation.getTarget(i);
              result = null;

              // Each rule starts from a fresh copy of the shared bindings, so a partial match of a
              // failed rule leaves no stale variables for the next rule.
              info = mTransformation.getResultSetClone();

              // The target is cloned before matching so that replacing and processing never change
              // the stored rule.
              copyItem = clonner.clone(ruleDirNode);

              try {
                  matcher.match(item, software, info);
              }
              catch (NodesNotMatchedException ex) {
                  // A rule whose source does not match is skipped, and the next rule is tried; when
                  // the last rule does not match either, its failure is thrown.
                  if (i == mTransformation.getTransformation().size() - 1)
                      throw ex;
                  continue;
              }
              replacer.replace(copyItem, info);
              // A copy of the precondition of transformation 0 is filled and evaluated, even when
              // rule i>0 matched; the stored precondition stays unfilled for the next call.
              JPreconditionDeclaration precondition = mTransformation.getTransformation(0).getPrecondition();
              if (precondition != null) {
                  precondition = (JPreconditionDeclaration) clonner.clone(precondition);
                  replacer.replace(precondition, info);
              }

              if (precondition == null || precondition.evaluate(info)) {
                  // process may return a replacement node, which becomes the result.
                  result = (INode) copyItem.process(info);
              }
              // Only the first matching rule is used. If its precondition fails, the loop still
              // stops and the method returns null.
              break;
        }
        return result;

    }
  /**
   * Matches the pattern against the program and builds the result from a
   * copy of the replacement pattern.
   * @param pattern the left side of the transformation
   * @param program the program to be matched
   * @param replacePattern the right side of the transformation
   * @param info stores all variables used in the matching operation
   * @return the processed copy of the replacement pattern
   */
  public INode apply(INode pattern, INode program, INode replacePattern, ResultSet info)
      throws IllegalArgumentException, NodesNotMatchedException,
      InconsistentNodeException, ExecutionException {

    if (replacePattern == null)
      throw new IllegalArgumentException("Direita da transformacao eh null");

    INode result = null;

    // Cloning first keeps replacePattern reusable across applications. Matching then fills info,
    // which replace needs.
    result = clonner.clone(replacePattern);
    matcher.match(pattern, program, info);
    replacer.replace(result, info);
    // process may return a different node than it was given, so its return value replaces result.
    result = (INode) result.process(info);
    if(result instanceof ICompilationUnit)
    	PrePrettyPrinter.preprocess((ICompilationUnit)result);
    return result;
  }

    /**
     * Matches the pattern compilation unit against the program and builds
     * the result from a copy of the replacement pattern, if its precondition
     * holds before and after processing.
     * @param pattern
     *            the left side of the transformation
     * @param program
     *            the program to be matched
     * @param replacePattern
     *            the right side of the transformation
     * @param info
     *            stores all variables used in the matching operation
     * @return the transformed compilation unit, or null if a precondition failed
     */
    public ICompilationUnit apply(ICompilationUnit pattern,
            ICompilationUnit program, ICompilationUnit replacePattern,
            ResultSet info) throws IllegalArgumentException,
            NodesNotMatchedException, InconsistentNodeException,
            ExecutionException {

        if (replacePattern == null)
            throw new IllegalArgumentException("Direita da transformacao eh null");

        ICompilationUnit result = null;

        // The precondition is checked on the unfilled pattern before matching, and again on the
        // processed result. Either failure yields null.
        if (replacePattern.getPreconditionValue(info)) {
            result = (ICompilationUnit) clonner.clone(replacePattern);
            matcher.match(pattern, program, info);
            replacer.replace(result, info);
            result.process(info);
            PrePrettyPrinter.preprocess(result);
            if(result.getPreconditionValue(info))
                return result;
            else
                return null;
        }
        else{
            return null;
        }
    }

    /**
     * Matches the left pattern set against the right set and builds the
     * results from copies of the target set. Every matching shares the same
     * ResultSet.
     * @param leftPatternSet
     *            the JaTS compilation units to be matched
     * @param rightPatternSet
     *            the source compilation units to be matched
     * @param sourceCodeSet
     *            the right sides of the transformation
     * @param microTransformationResults
     *            stores all variables used in the matching operation
     * @throws ExecutionException
     *             ExecutionException
     * @throws InconsistentNodeException
     *             InconsistentNodeException
     * @throws NodesNotMatchedException
     *             NodesNotMatchedException
     * @return the transformed compilation units whose preconditions hold
     */
    public CompilationUnitSet apply(CompilationUnitSet leftPatternSet,
            CompilationUnitSet rightPatternSet,
            CompilationUnitSet sourceCodeSet, ResultSet microTransformationResults)
            throws IllegalArgumentException, NodesNotMatchedException, InconsistentNodeException,
            ExecutionException {

        if (sourceCodeSet == null)
            throw new IllegalArgumentException("Direita da transformacao eh null");

        ICompilationUnit icu;
        CompilationUnitSet copySet = new CompilationUnitSet();
        CompilationUnitSet resultSet = new CompilationUnitSet();

        for (int i = 0; i < sourceCodeSet.size(); i++) {
            // Only targets whose precondition holds against the incoming bindings are cloned. The
            // rest are dropped before matching runs.
            if(sourceCodeSet.getCompilationUnit(i).getPreconditionValue(microTransformationResults)){
                copySet.addCompilationUnit((ICompilationUnit) clonner.clone(sourceCodeSet.getCompilationUnit(i)));
            }
        }

        // All pairs are matched into one ResultSet, so a variable bound in one compilation unit
        // constrains the others.
        match(leftPatternSet, rightPatternSet, microTransformationResults);

        replace(copySet, microTransformationResults);

        for (int i = 0; i < copySet.size(); i++) {
        	icu = copySet.getCompilationUnit(i);
            // The precondition is checked again after processing, because the bindings and the
            // unit have changed since the first filter.
            icu.process(microTransformationResults);
            if(icu instanceof JCompilationUnit)
            	PrePrettyPrinter.preprocess(icu);

            if(icu.getPreconditionValue(microTransformationResults)){
            	resultSet.addCompilationUnit(icu);
            }
        }
        return resultSet;
    }

    /**
     * Matches the left pattern list against the right list and builds the
     * results from copies of the targets. Every matching shares the same
     * ResultSet. Compilation units are only kept while their preconditions hold.
     * @param leftPatternSet
     *            the JaTS nodes to be matched
     * @param rightPatternSet
     *            the source nodes to be matched
     * @param targets
     *            the right sides of the transformation
     * @param microTransformationResults
     *            stores all variables used in the matching operation
     * @throws ExecutionException
     *             ExecutionException
     * @throws InconsistentNodeException
     *             InconsistentNodeException
     * @throws NodesNotMatchedException
     *             NodesNotMatchedException
     * @return the transformed nodes
     */
    public NodeList apply(NodeList leftPatternSet, NodeList rightPatternSet,
            NodeList targets, ResultSet microTransformationResults)
            throws IllegalArgumentException, NodesNotMatchedException,
            InconsistentNodeException, ExecutionException {

        if (targets == null)
            throw new IllegalArgumentException("Direita da transformacao eh null");

        INode icu;
        NodeList copySet = new NodeList();
        NodeList resultSet = new NodeList();

        for (int i = 0; i < targets.size(); i++) {

                INode aux = targets.elementAt(i);
                // Only compilation units carry preconditions. Other nodes are always copied and
                // always kept.
                if(aux instanceof ICompilationUnit){
                    if(((ICompilationUnit)aux).getPreconditionValue(microTransformationResults)){
                        copySet.addElement(clonner.clone(targets.elementAt(i)));
                    }
                }
                else{
                    copySet.addElement(clonner.clone(targets.elementAt(i)));
                }
        }

        match(leftPatternSet, rightPatternSet, microTransformationResults);

        for (int i = 0; i < copySet.size(); i++) {
            replace(copySet.elementAt(i), microTransformationResults);
        }

        for (int i = 0; i < copySet.size(); i++) {
            icu = copySet.elementAt(i);
            // process may return a replacement node, so the returned node, not the copy, goes into
            // the result.
            icu = (INode) icu.process(microTransformationResults);
            if(icu instanceof JCompilationUnit)
            	PrePrettyPrinter.preprocess((ICompilationUnit)icu);

            if(icu instanceof ICompilationUnit){
                if(((ICompilationUnit)icu).getPreconditionValue(microTransformationResults)){
                    resultSet.addElement(icu);
                }
            }
            else{
                resultSet.addElement(icu);
            }
        }
        return resultSet;
    }


    /**
     * Builds the results from copies of the given compilation units using the
     * values already stored in the ResultSet, without matching.
     * @param sourceCodeSet
     *            the right sides of the transformation
     * @param microTransformationResults
     *            stores all variables used in the replacement
     * @return the transformed compilation units whose preconditions hold
     */
    public CompilationUnitSet apply(CompilationUnitSet sourceCodeSet,
            ResultSet microTransformationResults)
            throws IllegalArgumentException, InconsistentNodeException,
            ExecutionException {

        if (sourceCodeSet == null)
            throw new IllegalArgumentException("Direita da transformacao eh null");

        ICompilationUnit icu;
        CompilationUnitSet copySet = new CompilationUnitSet();
        CompilationUnitSet resultSet = new CompilationUnitSet();

        for (int i = 0; i < sourceCodeSet.size(); i++) {
            if(sourceCodeSet.getCompilationUnit(i).getPreconditionValue(microTransformationResults)){
                copySet.addCompilationUnit((ICompilationUnit) clonner.clone(sourceCodeSet.getCompilationUnit(i)));
            }
        }

        // No matching happens here. The ResultSet must already hold the bindings from an earlier
        // match.
        replace(copySet, microTransformationResults);

        for (int i = 0; i < copySet.size(); i++) {
            icu = copySet.getCompilationUnit(i);
            System.out.println("Cloning");
          icu.process(microTransformationResults);
          // Each JCompilationUnit is pretty-preprocessed before the final precondition check.
          if(icu instanceof JCompilationUnit)
          	PrePrettyPrinter.preprocess(icu);

          if(icu.getPreconditionValue(microTransformationResults)){
          	resultSet.addCompilationUnit(icu);
          }

      }

      return resultSet;
    }

	/**
	 *  Matches two nodes, storing the results in the given ResultSet.
	 * @param source the pattern node
	 * @param model the node to be matched
	 * @param result the ResultSet
	 * @throws NodesNotMatchedException  matching exception
	 * @throws InconsistentNodeException execution exception
	 * @throws IllegalArgumentException exception
	 */
	public void match(INode source, INode model,
						 ResultSet result) throws IllegalArgumentException,
			InconsistentNodeException, NodesNotMatchedException
    {
      matcher.match(source,model,result);
    }

    public void match(ICompilationUnit source, ICompilationUnit model,
            ResultSet result) throws IllegalArgumentException,
            InconsistentNodeException, NodesNotMatchedException {
        matcher.match(source, model, result);
    }

    /**
     *  Given a set of TA program items and a set of program items,
     * match each one of them. Every matching operation
     * shares the same ResultSet.
     * @param transformedSet CompilationUnitSet
     * @param programSet the CompilationUnitSet to be matched
     * @param result ResultSet
     * @throws InconsistentNodeException
     * @throws NodesNotMatchedException
     */
    public void match(CompilationUnitSet transformedSet,
                                    CompilationUnitSet programSet,
                                    ResultSet result) throws
				IllegalArgumentException,
				InconsistentNodeException, NodesNotMatchedException {

			if (transformedSet == null)
				throw new IllegalArgumentException(
						"O conjunto de programas JaTS correspondente ao lado esquerdo da transformação não é válido.");
			if (programSet == null) {
				throw new NodesNotMatchedException(
						"O conjunto de programas fonte em Java não é válido.");
			}
			// Units are paired by position, so both sets must have the same size. For example, 2
			// patterns against 3 sources throws.
			if (transformedSet.size() != programSet.size()) {
				throw new IllegalArgumentException(
						"Os dois conjuntos de programas passados não podem ser casados." +
                        " leftSize " + transformedSet.size() + " != " + programSet.size() + " rightSize");
			}

			for (int i = 0; i < transformedSet.size(); i++) {
				System.out.println("Matching");
        match(transformedSet.getCompilationUnit(i),
              programSet.getCompilationUnit(i),
								result);
			}
		}

        /**
         *  Given a list of TA program items and a list of program items,
         * match each one of them. Every matching operation
         * shares the same ResultSet.
         * @param transformedSet NodeList
         * @param programSet the NodeList to be matched
         * @param result ResultSet
         * @throws InconsistentNodeException
         * @throws NodesNotMatchedException
         */
        public void match(NodeList transformedSet,
                                        NodeList programSet,
                                        ResultSet result) throws
				IllegalArgumentException,
				InconsistentNodeException, NodesNotMatchedException {

            // There is no size or null check. A programSet shorter than transformedSet fails on
            // elementAt, and extra program nodes are silently ignored.
            for (int i = 0; i < transformedSet.size(); i++) {
                System.out.println("Matching");
                match(transformedSet.elementAt(i), programSet.elementAt(i),
                        result);
            }
        }

	/**
   *  Apply RHS of transformation to a node according to the Matching results
   * @param copy INode
   * @param microTransformationResults ResultSet
   * @throws InconsistentNodeException
   * @throws IllegalArgumentException
   * @throws ExecutionException
   */
	public void replace(INode copy, ResultSet microTransformationResults)
			throws InconsistentNodeException, IllegalArgumentException,
			ExecutionException {
    replacer.replace(copy, microTransformationResults);
	}

    public void replace(ICompilationUnit copy,
            ResultSet microTransformationResults)
            throws InconsistentNodeException, IllegalArgumentException,
            ExecutionException {
      replacer.replace(copy, microTransformationResults);
    }

	/**
   *  Apply RHS of transformation to a CompilationUnitSet according to the Matching results
   * @param set CompilationUnitSet
   * @param microTransformationResults ResultSet
   * @throws InconsistentNodeException
   * @throws IllegalArgumentException
   * @throws ExecutionException
   */
	public void replace(CompilationUnitSet set, ResultSet microTransformationResults)
			throws InconsistentNodeException, IllegalArgumentException,
			ExecutionException {
			// Each unit is replaced in place, in order. A null set is rejected, but null bindings
			// are passed on to the replacer unchecked.
			if (set == null) {
				throw new IllegalArgumentException(
						"O conjunto de lados direitos de transformação passado não é válido.");
			}

			for (int i = 0; i < set.size(); i++) {
        replace(set.getCompilationUnit(i),
                microTransformationResults);
			}
	}
}
