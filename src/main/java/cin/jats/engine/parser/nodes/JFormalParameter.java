/*
 * Models a formal parameter as a tree node that holds a modifier list limited to the
 * formal-parameter mask, a type, an identifier and a dimension count. The setters guard these
 * fields. The match, accept, process and equals methods all work on the same three children:
 * modifiers, type and identifier. match compares them with another parameter unless this node
 * binds as a variable; accept visits them before the node itself; and process runs executable
 * children and writes their results back through the setters. A node built with the no-argument
 * constructor has a null type and identifier until the setters are called.
 */
package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

public class JFormalParameter extends JExpression {
   
   // mask of the modifiers a formal parameter may carry
   private JModifierList modifiers =
      new JModifierList(JModifierList.FORMAL_PARAMETER_MODIFIERS);

   private JType type = null;

   private JIdentifier identifier = null;

   /**
    * Defaults to 0, and setDimensions keeps it non-negative.
    */
   private int dimensions;

   /**
    * Leaves type and identifier null; match calls type.match, so the type must be set before
    * matching.
    */
   public JFormalParameter() {
      super();
      this.setTypeIdentifier(14);
   }
   
   /**
    * Every argument goes through its setter, so a null type or identifier, or a modifier list that
    * is null or built with another mask, throws IllegalArgumentException.
    */
   public JFormalParameter(
      JModifierList modifiers,
      JType type,
      JIdentifier identifier)
      throws IllegalArgumentException {
      super();
      this.setModifiers(modifiers);
      this.setType(type);
      this.setIdentifier(identifier);
      this.setTypeIdentifier(14);
   }

   public JModifierList getModifiers() {
       
      return modifiers;
   }
  
   public JType getType() {
       
      return type;
   }
   
   public JIdentifier getIdentifier() {
       
      return identifier;
   }

   public int getDimensions() {
       
      return dimensions;
   }

   public void addModifier(String modifier)
      throws IllegalArgumentException {

      this.modifiers.addModifier(modifier);
   }

   /**
    * Adds to the current list instead of replacing it; only a positive value is accepted, so 0 or
    * a negative value throws.
    */
   public void setModifiers(int modifier)
      throws IllegalArgumentException {

      if (modifier > 0) {
         modifiers.addModifier(modifier);
      } else {
         throw new IllegalArgumentException("Modificador nulo"); 
      }
   }

   public void setModifiers(JModifierList modifiers)
      throws IllegalArgumentException {

      if (modifiers != null) {
         // Accepts a list only when its allowed-modifier mask is exactly the formal-parameter
         // mask, so a list built for another construct is rejected rather than swapped in.
         if (modifiers.getPossibleModifiers()
            == JModifierList.FORMAL_PARAMETER_MODIFIERS) {
            this.modifiers = modifiers;
         } else {
            throw new IllegalArgumentException("Modificador invalido");
         }
      } else {
         throw new IllegalArgumentException("Modificador nulo");
      }
   }

   public void setType(JType type) throws IllegalArgumentException {

      if (type != null) {
         this.type = type;
      } else {
         throw new IllegalArgumentException("Tipo nulo");
      }
   }

   public void setIdentifier(JIdentifier id) throws IllegalArgumentException {

      if (id != null) {
         this.identifier = id;
      } else {
         throw new IllegalArgumentException("Identificador nulo");
      }
   }

   /**
    * Clamps instead of throwing: setDimensions(-2) stores 0 and setDimensions(3) stores 3.
    */
   public void setDimensions(int dimensions) {

      if (dimensions >= 0) {
         this.dimensions = dimensions;
      } else {
         this.dimensions = 0;
      }
   }

   public void match(INode arg, ResultSet resultSet)
      throws
         IllegalArgumentException,
         InconsistentNodeException,
         NodesNotMatchedException {

      // Unlike JIdentifier.match, a null argument here is an illegal argument, not a failed match.
      if ((arg == null) || (resultSet == null)) {
         throw new IllegalArgumentException(
            "JFormalParameter ou ResultSet nulo");
      } else if (arg instanceof JFormalParameter) {
         // When matchesAsAVariable returns false, the nodes are compared child by child in the
         // order modifiers, type, identifier; the first child that fails throws and stops the
         // rest.
         if (!this.matchesAsAVariable(arg, resultSet, 14)) {	
        	 JFormalParameter node = (JFormalParameter) arg;
        	 if (modifiers != null) {
        		 this.modifiers.match(node.modifiers, resultSet);
        	 }
        	 this.type.match(node.type, resultSet);
        	 if (identifier != null) {
        		 this.identifier.match(node.identifier, resultSet);
        	 }
         }
      } else {
         throw new NodesNotMatchedException(" Nodes have different types ",this,arg);
      }
   }

	public Object accept(IVisitor v, Object arg) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		Object result = null;
		// Only a source node visits its children, in the order identifier, type, modifiers, and
		// their results are dropped; every node then visits its executable declaration and finally
		// itself, and the result of that last visit is returned.
		if (this.isASourceNode()) {
			if (this.identifier != null) {
				this.identifier.accept(v, arg);
			}
			if (this.type != null) {
				this.type.accept(v, arg);
			}
			if (this.modifiers != null) {
				this.modifiers.accept(v, arg);
			}
		}
		invokeAcceptOnExecutableDeclaration(v, arg);
		return v.visit(this, arg);
	}
	
	public Object process(Object arg) throws ExecutionException,
			InconsistentNodeException, IllegalArgumentException {
		Object result = this;
		// An executable node is replaced by whatever processExecutableNode returns; otherwise the
		// node itself is returned after its executable children are run and written back.
		if (isExecutable()) {
			result = processExecutableNode(arg);
		} else {
			JModifierList jModifierList = getModifiers();
			if (jModifierList != null) {
				Object modifierListExecutedObject = processNode(jModifierList, arg);
				if (jModifierList.isExecutable()) {
					// An executable modifier list must produce another JModifierList; anything
					// else aborts with ExecutionException.
					if (!(modifierListExecutedObject instanceof JModifierList)) {
						throw new ExecutionException(this);
					}
					// This call sits outside any try, so a list with another mask escapes as
					// IllegalArgumentException rather than ExecutionException.
					setModifiers((JModifierList) modifierListExecutedObject);
				}
			}
	
			JType jType = getType();
			if (jType != null) {
				Object typeExecutedObject = processNode(jType, arg);
				if (jType.isExecutable()) {
					try {
						// Any exception from unwrapType, or from setType on a null result, is
						// rewrapped as ExecutionException carrying this node.
						setType(JType.unwrapType(typeExecutedObject));
					} catch (Exception e) {
						throw new ExecutionException(e.getMessage(), this);
					}
				}
			}
	
			JIdentifier jIdentifier = getIdentifier();
			if (jIdentifier != null) {
				Object identifierExecutedObject = processNode(jIdentifier, arg);
				if (jIdentifier.isExecutable()) {
					try {
						// The processed result is turned back into an identifier the same way,
						// with failures rewrapped as ExecutionException.
						setIdentifier(JIdentifier.unwrapIdentifier(identifierExecutedObject));
					} catch (Exception e) {
						throw new ExecutionException(e.getMessage(), this);
					}
					
				}
			}
		}
		return result;
	}

	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof JFormalParameter) {
			JFormalParameter other = (JFormalParameter) obj;
	
			// Variable or executable nodes compare through compareJaTSNode; plain source nodes
			// compare modifiers, type and identifier.
			if (this.isVariable() || this.isExecutable()) {
				result = this.compareJaTSNode(other);
			} else {
				result = AbstractNode.equals(modifiers, other.modifiers)
						&& AbstractNode.equals(type, other.type)
						&& AbstractNode.equals(identifier, other.identifier);
	
			}
		}
		return result;
	}
}
