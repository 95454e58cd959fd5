/*
 * Supplies a do-nothing base for the visitor interface: every visit overload returns the very node
 * it was handed, ignores the data argument and does not descend into anything the node holds. A
 * subclass overrides only the overloads for the node kinds it needs, and every other kind passes
 * through as itself, so a caller that stores or substitutes the returned object keeps the original
 * node. Which overload runs is fixed at compile time by the static type of the node argument, so
 * an override takes effect only where callers pass that static type. The class holds no fields, so
 * instances share no state and calls may come in any order.
 */
package cin.jats.engine.visitors;

import cin.jats.engine.parser.nodes.BodyFieldDeclarations;
import cin.jats.engine.parser.nodes.BodyMethodDeclarations;
import cin.jats.engine.parser.nodes.BodyTypeDeclarations;
import cin.jats.engine.parser.nodes.CastExpression;
import cin.jats.engine.parser.nodes.ClassBodyConstructorDeclarations;
import cin.jats.engine.parser.nodes.ClassBodyInitializers;
import cin.jats.engine.parser.nodes.ContextDeclaration;
import cin.jats.engine.parser.nodes.ExploreDeclaration;
import cin.jats.engine.parser.nodes.ImportDeclarations;
import cin.jats.engine.parser.nodes.InstanceOfExpression;
import cin.jats.engine.parser.nodes.IterativeDeclaration;
import cin.jats.engine.parser.nodes.JAllocationExpression;
import cin.jats.engine.parser.nodes.JAnonymousClass;
import cin.jats.engine.parser.nodes.JArrayAccess;
import cin.jats.engine.parser.nodes.JArrayDimsAndInits;
import cin.jats.engine.parser.nodes.JArrayInitializer;
import cin.jats.engine.parser.nodes.JBinaryExpression;
import cin.jats.engine.parser.nodes.JBlock;
import cin.jats.engine.parser.nodes.JCatchClause;
import cin.jats.engine.parser.nodes.JClassDeclaration;
import cin.jats.engine.parser.nodes.JCompilationUnit;
import cin.jats.engine.parser.nodes.JConditionalDeclaration;
import cin.jats.engine.parser.nodes.JConstructorDeclaration;
import cin.jats.engine.parser.nodes.JConstructorDeclarationSet;
import cin.jats.engine.parser.nodes.JExecutableDeclaration;
import cin.jats.engine.parser.nodes.JExpressionList;
import cin.jats.engine.parser.nodes.JFieldAccess;
import cin.jats.engine.parser.nodes.JFieldDeclaration;
import cin.jats.engine.parser.nodes.JFieldDeclarationSet;
import cin.jats.engine.parser.nodes.JForStatement;
import cin.jats.engine.parser.nodes.JFormalParameter;
import cin.jats.engine.parser.nodes.JIdentifier;
import cin.jats.engine.parser.nodes.JIfStatement;
import cin.jats.engine.parser.nodes.JImportDeclaration;
import cin.jats.engine.parser.nodes.JImportDeclarationSet;
import cin.jats.engine.parser.nodes.JInitializer;
import cin.jats.engine.parser.nodes.JInitializerSet;
import cin.jats.engine.parser.nodes.JInterfaceDeclaration;
import cin.jats.engine.parser.nodes.JLiteral;
import cin.jats.engine.parser.nodes.JLocalVariableDeclaration;
import cin.jats.engine.parser.nodes.JMethodDeclaration;
import cin.jats.engine.parser.nodes.JMethodDeclarationSet;
import cin.jats.engine.parser.nodes.JMethodInvocation;
import cin.jats.engine.parser.nodes.JModifierList;
import cin.jats.engine.parser.nodes.JName;
import cin.jats.engine.parser.nodes.JNameList;
import cin.jats.engine.parser.nodes.JNodeString;
import cin.jats.engine.parser.nodes.JPackageDeclaration;
import cin.jats.engine.parser.nodes.JParameterList;
import cin.jats.engine.parser.nodes.JPreconditionDeclaration;
import cin.jats.engine.parser.nodes.JResultStatement;
import cin.jats.engine.parser.nodes.JStatementExpression;
import cin.jats.engine.parser.nodes.JStatementList;
import cin.jats.engine.parser.nodes.JSwitchLabel;
import cin.jats.engine.parser.nodes.JSwitchPair;
import cin.jats.engine.parser.nodes.JSwitchStatement;
import cin.jats.engine.parser.nodes.JSynchronizedStatement;
import cin.jats.engine.parser.nodes.JTernaryExpression;
import cin.jats.engine.parser.nodes.JTryStatement;
import cin.jats.engine.parser.nodes.JType;
import cin.jats.engine.parser.nodes.JUnaryExpression;
import cin.jats.engine.parser.nodes.JVariableDeclarator;
import cin.jats.engine.parser.nodes.JWhileStatement;
import cin.jats.engine.parser.nodes.MapTable;
import cin.jats.engine.parser.nodes.MicroTransformationNode;
import cin.jats.engine.parser.nodes.OrDeclaration;
import cin.jats.engine.parser.nodes.OtherDeclarationsSet;
import cin.jats.engine.parser.nodes.Pattern;
import cin.jats.engine.parser.nodes.PrefixedIdentifier;
import cin.jats.engine.parser.nodes.TypeBody;
import cin.jats.engine.parser.nodes.TypeDeclarationSet;
import cin.jats.engine.parser.nodes.WhereClause;
import cin.jats.engine.parser.nodes.WrapperNode;
import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.metajats.CodeAssignStatement;
import cin.jats.engine.parser.nodes.metajats.ParsingStatement;
import cin.jats.engine.parser.nodes.metajats.RSetEntryStatement;
import cin.jats.engine.parser.nodes.metajats.TransfDeclaration;

/**
 * Provee una implementacion "por defecto" de la interfaz <code>IVisitor</code>.<BR>
 * La idea es que se pueda extender <code>AbstractVisitor</code> y redefinir solo aquellos 
 * metodos visit() que uno este interesado por los tipos especificos de nodos.
 *  
 */
public abstract class AbstractVisitor implements IVisitor {

	/**
	 * @see IVisitor#visit(JAllocationExpression, Object)
	 */
	
	public Object visit(JAllocationExpression node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // Hands back the argument reference itself, not a copy, so changes a caller makes to the
	  // result also change the allocation expression in the tree.
	  return node;
	}

	/**
	 * @see IVisitor#visit(JAnonymousClass, Object)
	 */
	
	public Object visit(JAnonymousClass node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // The data argument is never read, so any context object, including null, gives the same
	  // result for an anonymous class node.
	  return node;
	}

	/**
	 * @see IVisitor#visit(JArrayAccess, Object)
	 */
	
	public Object visit(JArrayAccess node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // A null node comes back as null without being dereferenced, and no exception is raised even
	  // though three are declared.
	  return node;
	}

	/**
	 * @see IVisitor#visit(JArrayDimsAndInits, Object)
	 */
	
	public Object visit(JArrayDimsAndInits node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // None of the declared exceptions is thrown by this body; the throws clause only lets an
	  // override of this overload throw them.
	  return node;
	}

	/**
	 * @see IVisitor#visit(JArrayInitializer, Object)
	 */
	
	public Object visit(JArrayInitializer node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // Nothing inside the array initializer is visited here, so a subclass that needs its parts
	  // must reach them in its own override.
	  return node;
	}

	/**
	 * @see IVisitor#visit(JBinaryExpression, Object)
	 */
	
	public Object visit(JBinaryExpression node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // The result is typed Object, so callers cast it back; with this default, casting the result
	  // of a non-null JBinaryExpression argument to JBinaryExpression always succeeds.
	  return node;
	}

	/**
	 * @see IVisitor#visit(JBlock, Object)
	 */
	
	public Object visit(JBlock node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // The block's contents are not walked by this default, so any traversal of what the block
	  // holds must come from an override or from the caller.
	  return node;
	}

	/**
	 * @see IVisitor#visit(CastExpression, Object)
	 */
	
	public Object visit(CastExpression node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // Because the same reference is returned, a caller can test result == node to detect that no
	  // replacement happened; for a cast expression left to this default that test is always true.
	  return node;
	}

	/**
	 * @see IVisitor#visit(JCatchClause, Object)
	 */
	
	public Object visit(JCatchClause node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // An override may return a different object to stand in for the catch clause; this default
	  // never does.
	  return node;
	}

	/**
	 * @see IVisitor#visit(TypeBody, Object)
	 */
	
	public Object visit(TypeBody node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // A caller that replaces nodes by the returned value leaves the type body in place while
	  // this default is in effect.
	  return node;
	}

	/**
	 * @see IVisitor#visit(JClassDeclaration, Object)
	 */
	
	public Object visit(JClassDeclaration node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // An override in a subclass may narrow this throws clause but cannot add checked exceptions
	  // beyond those listed here.
	  return node;
	}

	/**
	 * @see IVisitor#visit(JCompilationUnit, Object)
	 */
	
	public Object visit(JCompilationUnit node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // Even for a compilation unit no walk starts here; a visitor meant to cover a whole unit
	  // must begin its traversal in its own override.
	  return node;
	}

	/**
	 * @see IVisitor#visit(JConditionalDeclaration, Object)
	 */
	
	public Object visit(JConditionalDeclaration node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // A context built by the caller for a conditional declaration has no effect unless an
	  // override reads the data argument.
	  return node;
	}

	/**
	 * @see IVisitor#visit(JConstructorDeclaration, Object)
	 */
	
	public Object visit(JConstructorDeclaration node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // Leaving this overload alone makes constructor declarations pass through a subclass
	  // untouched while other overloads do their work.
	  return node;
	}
    
    /**
     * @see IVisitor#visit(JConstructorDeclarationSet, Object)
     */
    
    public Object visit(JConstructorDeclarationSet node, Object data) throws InconsistentNodeException,
	    IllegalArgumentException, ExecutionException {
	// The set is returned as a whole and none of its members is handed to any other overload from
	// here.
	return node;
    }
    
    /**
     * @see IVisitor#visit(ClassBodyConstructorDeclarations, Object)
     */
    
    public Object visit(ClassBodyConstructorDeclarations node, Object data) throws InconsistentNodeException,
	    IllegalArgumentException, ExecutionException {
	// Returns the node object unchanged; nothing it holds is visited.
	return node;
    }

	/**
	 * @see IVisitor#visit(JExecutableDeclaration, Object)
	 */
	
	public Object visit(JExecutableDeclaration node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // Overloads are chosen by static type: an argument statically typed as JMethodDeclaration
	  // selects the JMethodDeclaration overload, not this one, so overriding only this method does
	  // not catch such calls.
	  return node;
	}

	/**
	 * @see IVisitor#visit(JExpressionList, Object)
	 */
	
	public Object visit(JExpressionList node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // An expression list is not iterated, so no expression in it reaches the expression
	  // overloads through this method.
	  return node;
	}

	/**
	 * @see IVisitor#visit(JFieldAccess, Object)
	 */
	
	public Object visit(JFieldAccess node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // Returning the field access itself keeps its position in the tree for any caller that
	  // writes the result back.
	  return node;
	}

	/**
	 * @see IVisitor#visit(JFieldDeclaration, Object)
	 */
	
	public Object visit(JFieldDeclaration node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // A subclass that rewrites fields overrides this overload and returns its replacement; the
	  // default result keeps the declaration as it was.
	  return node;
	}
    
    /**
     * @see IVisitor#visit(JFieldDeclarationSet, Object)
     */
    
    public Object visit(JFieldDeclarationSet node, Object data) throws InconsistentNodeException, IllegalArgumentException,
	    ExecutionException {
	// No element of the set is visited, so per-field work placed in the JFieldDeclaration overload
	// is not triggered from here.
	return node;
    }

	/**
	 * @see IVisitor#visit(JForStatement, Object)
	 */
	
	public Object visit(JForStatement node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // The loop's header and body are not visited here.
	  return node;
	}
    
    /**
     * @see IVisitor#visit(BodyFieldDeclarations, Object)
     */
    
    public Object visit(BodyFieldDeclarations node, Object data) throws InconsistentNodeException,
	    IllegalArgumentException, ExecutionException {
	// Passes the node through untouched; the data argument plays no part in the result.
	return node;
    }
    
    /**
     * @see IVisitor#visit(ClassBodyInitializers, Object)
     */
    
    public Object visit(ClassBodyInitializers node, Object data) throws InconsistentNodeException,
	    IllegalArgumentException, ExecutionException {
	// Returns the same node, so a caller comparing by reference sees the initializers as
	// unchanged.
	return node;
    }

	/**
	 * @see IVisitor#visit(JFormalParameter, Object)
	 */
	
	public Object visit(JFormalParameter node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // A formal parameter comes back as given, even when the data argument is null.
	  return node;
	}

	/**
	 * @see IVisitor#visit(JIdentifier, Object)
	 */
	
	public Object visit(JIdentifier node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // Identifier nodes pass through unchanged; an override that renames must return or modify
	  // the node itself.
	  return node;
	}

	/**
	 * @see IVisitor#visit(JIfStatement, Object)
	 */
	
	public Object visit(JIfStatement node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // Neither the condition nor the branches are visited by this default.
	  return node;
	}
    
    /**
     * @see IVisitor#visit(JImportDeclaration, Object)
     */
    
    public Object visit(JImportDeclaration node, Object data) throws InconsistentNodeException, IllegalArgumentException,
	    ExecutionException {
	// The import declaration is returned as is; nothing is resolved or checked here.
	return node;
    }

    /**
     * @see IVisitor#visit(JImportDeclarationSet, Object)
     */
    
    public Object visit(JImportDeclarationSet node, Object data) throws InconsistentNodeException,
	    IllegalArgumentException, ExecutionException {
	// Members of the import set are not handed to the JImportDeclaration overload from here.
	return node;
    }
    
    /**
     * @see IVisitor#visit(ImportDeclarations, Object)
     */
    
    public Object visit(ImportDeclarations node, Object data) throws InconsistentNodeException,
	    IllegalArgumentException, ExecutionException {
	// Returns the node itself, with no traversal of what it holds.
	return node;
    }
    
    /**
     * @see IVisitor#visit(JInitializer, Object)
     */
    
    public Object visit(JInitializer node, Object data) throws InconsistentNodeException,
	    IllegalArgumentException, ExecutionException {
	// Initializer nodes pass through unchanged.
	return node;
    }
    
    /**
     * @see IVisitor#visit(JInitializerSet, Object)
     */
    
    public Object visit(JInitializerSet node, Object data) throws InconsistentNodeException,
	    IllegalArgumentException, ExecutionException {
	// The set is returned whole; its initializers are not visited one by one.
	return node;
    }
    
	/**
	 * @see IVisitor#visit(JInterfaceDeclaration, Object)
	 */
	
	public Object visit(JInterfaceDeclaration node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // As with class declarations, an override may throw only what this throws clause allows, or
	  // unchecked exceptions.
	  return node;
	}

	/**
	 * @see IVisitor#visit(InstanceOfExpression, Object)
	 */
	
	public Object visit(InstanceOfExpression node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // The instanceof expression and its operands are left as they are.
	  return node;
	}

	/**
	 * @see IVisitor#visit(IterativeDeclaration, Object)
	 */
	
	public Object visit(IterativeDeclaration node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // Returns the node unchanged; data is not consulted.
	  return node;
	}

	/**
	 * @see IVisitor#visit(JLiteral, Object)
	 */
	
	public Object visit(JLiteral node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // A literal comes back as the same object, so its value is untouched.
	  return node;
	}

	/**
	 * @see IVisitor#visit(JLocalVariableDeclaration, Object)
	 */
	
	public Object visit(JLocalVariableDeclaration node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // Declarators inside the local variable declaration are not passed to the
	  // JVariableDeclarator overload from here.
	  return node;
	}

	/**
	 * @see IVisitor#visit(JMethodDeclaration, Object)
	 */
	
	public Object visit(JMethodDeclaration node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // Overriding this alone is enough to act on method declarations that callers pass with this
	  // static type.
	  return node;
	}
    
    /**
     * @see IVisitor#visit(JMethodDeclarationSet, Object)
     */
    
    public Object visit(JMethodDeclarationSet node, Object data) throws InconsistentNodeException, IllegalArgumentException,
	    ExecutionException {
	// No method in the set is visited; per-method work must be reached through an override or by
	// the caller.
	return node;
    }
    
    /**
     * @see IVisitor#visit(BodyMethodDeclarations, Object)
     */
    
    public Object visit(BodyMethodDeclarations node, Object data) throws InconsistentNodeException,
	    IllegalArgumentException, ExecutionException {
	// Returns the same node without walking its members.
	return node;
    }
    
    /**
     * @see IVisitor#visit(BodyTypeDeclarations, Object)
     */
    
    public Object visit(BodyTypeDeclarations node, Object data) throws InconsistentNodeException,
	    IllegalArgumentException, ExecutionException {
	// Nested type declarations held by this node are not visited here.
	return node;
    }
    
	/**
	 * @see IVisitor#visit(JMethodInvocation, Object)
	 */
	
	public Object visit(JMethodInvocation node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // Arguments of the invocation are not passed to the JExpressionList overload from here.
	  return node;
	}

	/**
	 * @see IVisitor#visit(JModifierList, Object)
	 */
	
	public Object visit(JModifierList node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // The modifier list is returned unchanged.
	  return node;
	}

	/**
	 * @see IVisitor#visit(JName, Object)
	 */
	
	public Object visit(JName node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // Returns the name node itself; no lookup is done.
	  return node;
	}

    /**
     * @see IVisitor#visit(JNodeString, Object)
     */
    
    public Object visit(JNodeString node, Object data) throws InconsistentNodeException, IllegalArgumentException,
	    ExecutionException {
	// Returns the string node unchanged.
	return node;
    }
    
	/**
	 * @see IVisitor#visit(JNameList, Object)
	 */
	
	public Object visit(JNameList node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // Entries of the name list are not visited individually.
	  return node;
	}
    
    /**
     * @see IVisitor#visit(OtherDeclarationsSet, Object)
     */
    
    public Object visit(OtherDeclarationsSet node, Object data) throws InconsistentNodeException,
	    IllegalArgumentException, ExecutionException {
	// Returns the same node, leaving its members unvisited.
	return node;
    }
    
	/**
	 * @see IVisitor#visit(JPackageDeclaration, Object)
	 */
	
	public Object visit(JPackageDeclaration node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // The package declaration passes through untouched.
	  return node;
	}

	/**
	 * @see IVisitor#visit(JParameterList, Object)
	 */
	
	public Object visit(JParameterList node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // Parameters in the list are not handed to the JFormalParameter overload from here.
	  return node;
	}
	
	/**
	 * @see IVisitor#visit(JPreconditionDeclaration, Object)
	 */
	
	public Object visit(JPreconditionDeclaration node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // A precondition declaration is returned without being evaluated; any checking belongs in an
	  // override.
	  return node;
	}

	/**
	 * @see IVisitor#visit(JResultStatement, Object)
	 */
	
	public Object visit(JResultStatement node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // Returns the statement unchanged.
	  return node;
	}

	/**
	 * @see IVisitor#visit(JSwitchStatement, Object)
	 */
	
	public Object visit(JSwitchStatement node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // Neither the selector nor any case is visited by this default.
	  return node;
	}

	/**
	 * @see IVisitor#visit(JSwitchLabel, Object)
	 */
	
	public Object visit(JSwitchLabel node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // Returns the label unchanged.
	  return node;
	}

    /**
     * @see IVisitor#visit(JSwitchPair, Object)
     */
    
    public Object visit(JSwitchPair node, Object data) throws InconsistentNodeException, IllegalArgumentException,
	    ExecutionException {
	// Returns the pair node itself.
	return node;
    }
    
	/**
	 * @see IVisitor#visit(JTernaryExpression, Object)
	 */
	
	public Object visit(JTernaryExpression node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // None of the three operands is visited here.
	  return node;
	}

	/**
	 * @see IVisitor#visit(JTryStatement, Object)
	 */
	
	public Object visit(JTryStatement node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // The try body, catch clauses and any finally part are not visited by this default.
	  return node;
	}

	/**
	 * @see IVisitor#visit(JType, Object)
	 */
	
	public Object visit(JType node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // Returns the type node as given.
	  return node;
	}
    
    /**
     * @see IVisitor#visit(TypeDeclarationSet, Object)
     */
    
    public Object visit(TypeDeclarationSet node, Object data) throws InconsistentNodeException, IllegalArgumentException,
	    ExecutionException {
	// Types in the set are not handed to the class or interface overloads from here.
	return node;
    }
    
	/**
	 * @see IVisitor#visit(JUnaryExpression, Object)
	 */
	
	public Object visit(JUnaryExpression node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // The operand of the unary expression is not visited.
	  return node;
	}

	/**
	 * @see IVisitor#visit(JVariableDeclarator, Object)
	 */
	
	public Object visit(JVariableDeclarator node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // Any initializer of the declarator is left unvisited.
	  return node;
	}

	/**
	 * @see IVisitor#visit(JWhileStatement, Object)
	 */
	
	public Object visit(JWhileStatement node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // Returns the loop node unchanged.
	  return node;
	}

	/**
	 * @see IVisitor#visit(WrapperNode, Object)
	 */
	
	public Object visit(WrapperNode node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // The wrapped content, if any, is not unwrapped or visited here.
	  return node;
	}

	/**
	 * @see IVisitor#visit(JSynchronizedStatement, Object)
	 */
	
	public Object visit(JSynchronizedStatement node, Object data) throws InconsistentNodeException, ExecutionException {
	  // This throws clause leaves out IllegalArgumentException, which is unchecked, so callers and
	  // overrides are bound exactly as by the other overloads.
	  return node;
	}

	/**
	 * @see IVisitor#visit(JStatementExpression, Object)
	 */
	
	public Object visit(JStatementExpression node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException {
	  // Returns the statement expression itself.
	  return node;
	}

	/**
	 * @see IVisitor#visit(MapTable, Object)
	 */
	
	public Object visit(MapTable node, Object data) throws InconsistentNodeException, IllegalArgumentException, ExecutionException{
	  // Returns the table node unchanged; its entries are not visited.
	  return node;
	}

	/**
	 * @see IVisitor#visit(OrDeclaration, Object)
	 */
	
    public Object visit(OrDeclaration node, Object data) {
	  // With no throws clause here, a subclass override of this overload can throw only unchecked
	  // exceptions.
	  return node;
    }
    
    /**
     * @see IVisitor#visit(ExploreDeclaration, Object)
     */
    
    public Object visit(ExploreDeclaration node, Object data) throws InconsistentNodeException,
    	IllegalArgumentException, ExecutionException {
  	// Returns the node as given, with data unread.
  	return node;
    }
    
  /**
   * @see IVisitor#visit(WhereClause, Object)
   */
  
  public Object visit(WhereClause node, Object data) throws IllegalArgumentException, InconsistentNodeException, ExecutionException {
    // Exceptions listed in a different order constrain overrides just as the other overloads do;
    // order in a throws clause has no effect.
    return node;
  }
  
  /**
   * @see IVisitor#visit(MicroTransformationNode, Object)
   */
  
  public Object visit(MicroTransformationNode node, Object data) throws IllegalArgumentException, InconsistentNodeException, ExecutionException {
    // Returns the same node without visiting its parts.
    return node;
  }
  
  /**
   * @see IVisitor#visit(Pattern, Object)
   */
  
  public Object visit(Pattern node, Object data) throws IllegalArgumentException, InconsistentNodeException, ExecutionException {
    // A pattern node comes back unchanged; no matching is attempted here.
    return node;
  }

  /**
   * @see IVisitor#visit(PrefixedIdentifier, Object)
   */
  
  public Object visit(PrefixedIdentifier node, Object data) throws IllegalArgumentException, InconsistentNodeException, ExecutionException {
    // Returns the identifier node itself.
    return node;
  }
  
  /**
   * @see IVisitor#visit(ContextDeclaration, Object)
   */
  
  public Object visit(ContextDeclaration node, Object data) throws IllegalArgumentException, InconsistentNodeException, ExecutionException {
    // Returns the context declaration unchanged.
    return node;
  }
  
  /**
   * @see IVisitor#visit(JStatementList, Object)
   */
  
  public Object visit(JStatementList node, Object data) throws IllegalArgumentException, InconsistentNodeException, ExecutionException {
    // Statements in the list are not visited by this default.
    return node;
  }
  
  /**
   * @see IVisitor#visit(CodeAssignStatement, Object)
   */
  
  public Object visit(CodeAssignStatement node, Object data) throws IllegalArgumentException, InconsistentNodeException, ExecutionException {
    // Returns the statement as given; nothing is assigned here.
    return node;
  }
  
  /**
   * @see IVisitor#visit(ParsingStatement, Object)
   */
  
  public Object visit(ParsingStatement node, Object data) throws IllegalArgumentException, InconsistentNodeException, ExecutionException {
    // No parsing is done; the node comes back unchanged.
    return node;
  }
  
  /**
   * @see IVisitor#visit(RSetEntryStatement, Object)
   */
  
  public Object visit(RSetEntryStatement node, Object data) throws IllegalArgumentException, InconsistentNodeException, ExecutionException {
    // Returns the node itself, with no entry recorded.
    return node;
  }
  
  /**
   * @see IVisitor#visit(TransfDeclaration, Object)
   */
  
  public Object visit(TransfDeclaration node, Object data) throws IllegalArgumentException, InconsistentNodeException, ExecutionException {
    // Like every overload here, returns its argument untouched, so a subclass that overrides
    // nothing behaves as an identity visitor.
    return node;
  }
    
}
