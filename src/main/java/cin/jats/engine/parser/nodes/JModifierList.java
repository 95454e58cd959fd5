package cin.jats.engine.parser.nodes;

import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;
import cin.jats.engine.visitors.IVisitor;

import java.lang.reflect.Modifier;

/**
 * The modifiers of a declaration, kept as java.lang.reflect.Modifier bits. Each list is built for
 * one kind of declaration and refuses any modifier outside that kind's mask.
 */
public class JModifierList extends AbstractNode {

	// masks of the modifiers each kind of declaration may carry
	public static final int FIELD_MODIFIERS = Modifier.PUBLIC | Modifier.PROTECTED
			| Modifier.PRIVATE | Modifier.STATIC | Modifier.FINAL | Modifier.TRANSIENT
			| Modifier.VOLATILE; // 223

	public static final int CLASS_MODIFIERS = Modifier.PUBLIC | Modifier.PROTECTED
			| Modifier.PRIVATE | Modifier.ABSTRACT | Modifier.STATIC | Modifier.FINAL
			| Modifier.STRICT; // 3103

	public static final int INTERFACE_MODIFIERS = Modifier.PUBLIC | Modifier.PROTECTED
			| Modifier.PRIVATE | Modifier.ABSTRACT | Modifier.STATIC | Modifier.STRICT; // 3087

	/**
	 * Worked sum of the bits: 1+2+4+8+16+32+256+1024+2048 = 3391.
	 */
	public static final int METHOD_MODIFIERS = Modifier.PUBLIC | Modifier.PROTECTED
			| Modifier.PRIVATE | Modifier.ABSTRACT | Modifier.STATIC | Modifier.FINAL
			| Modifier.SYNCHRONIZED | Modifier.NATIVE | Modifier.STRICT; // 3391

	public static final int CONSTRUCTOR_MODIFIERS = Modifier.PUBLIC | Modifier.PROTECTED
			| Modifier.PRIVATE; // 7

	/**
	 * Only final is allowed, so e.g. addModifier("static") on such a list throws.
	 */
	public static final int LOCAL_VARIABLE_MODIFIERS = Modifier.FINAL; // 16

	/**
	 * final plus three bits above the java.lang.reflect.Modifier range that no Java keyword sets.
	 */
	public static final int FORMAL_PARAMETER_MODIFIERS = 7340048;

	/**
	 * Every Java modifier; the mask of a list built without one.
	 */
	public static final int ALL_MODIFIERS = CLASS_MODIFIERS | METHOD_MODIFIERS
			| FIELD_MODIFIERS; // 3583

	// keywords in the order they are printed
	private static final String[] KEYWORDS = { "public", "protected", "private", "abstract",
			"static", "final", "transient", "volatile", "synchronized", "native", "strictfp" };

	/**
	 * Must stay index-aligned with KEYWORDS: addModifier(String) and toString both pair BITS[i]
	 * with KEYWORDS[i], and this order is also the print order.
	 */
	private static final int[] BITS = { Modifier.PUBLIC, Modifier.PROTECTED, Modifier.PRIVATE,
			Modifier.ABSTRACT, Modifier.STATIC, Modifier.FINAL, Modifier.TRANSIENT,
			Modifier.VOLATILE, Modifier.SYNCHRONIZED, Modifier.NATIVE, Modifier.STRICT };

	private int modifiers;

	private int possibleModifiers;

	public JModifierList() {
		// Built with ALL_MODIFIERS, so any Java modifier is accepted.
		this(ALL_MODIFIERS);
	}

	public JModifierList(int possibleModifiers) {
		super();
		this.modifiers = 0;
		this.possibleModifiers = possibleModifiers;
		setTypeIdentifier(8);
	}

	/**
	 * Adds the modifier written as the given keyword, e.g. "static".
	 */
	public void addModifier(String modifier) throws IllegalArgumentException {
		// Zero marks an unknown keyword; a null or misspelled keyword finds no match and throws
		// below.
		int bit = 0;
		for (int i = 0; i < KEYWORDS.length; i++) {
			if (KEYWORDS[i].equals(modifier)) {
				bit = BITS[i];
			}
		}
		if (bit == 0) {
			throw new IllegalArgumentException("Modificador desconhecido: " + modifier);
		}
		// The keyword form is still checked against this list's mask.
		addModifier(bit);
	}

	/**
	 * Adds the given modifier bits; a bit outside the possible modifiers is refused.
	 */
	public void addModifier(int modifier) throws IllegalArgumentException {
		// Every given bit must be allowed, else nothing is added. E.g. with CONSTRUCTOR_MODIFIERS
		// (7), STATIC (8) gives 8 & ~7 = 8 and is refused. Adding 0 or a bit already present
		// changes nothing.
		if ((modifier & ~possibleModifiers) != 0) {
			throw new IllegalArgumentException("Modificador invalido");
		}
		modifiers |= modifier;
	}

	public boolean hasModifier(int modifier) {
		// True when any of the given bits is set, not all of them; hasAccessModifier relies on
		// this.
		return (modifiers & modifier) != 0;
	}

	public boolean hasNoModifiers() {
		return modifiers == 0;
	}

	public boolean hasAccessModifier() {
		return hasModifier(Modifier.PUBLIC | Modifier.PROTECTED | Modifier.PRIVATE);
	}

	public int getModifiers() {
		return modifiers;
	}

	public int getPossibleModifiers() {
		return possibleModifiers;
	}

	/**
	 * The keywords separated by blanks, e.g. "public static final"; "" without modifiers. The
	 * printer uses this text for source nodes.
	 */
	public String toString() {
		String result = "";
		if (isASourceNode()) {
			StringBuffer buffer = new StringBuffer();
			// Printed in BITS order, not insertion order: adding "static" then "public" prints
			// "public static".
			for (int i = 0; i < BITS.length; i++) {
				if (hasModifier(BITS[i])) {
					if (buffer.length() > 0) {
						buffer.append(" ");
					}
					buffer.append(KEYWORDS[i]);
				}
			}
			result = buffer.toString();
		} else if (isVariable()) {
			result = printVariable();
		} else if (isExecutable()) {
			result = printExecutableDeclaration();
		} else if (isOrDeclaration()) {
			result = printOrDeclaration();
		}
		return result;
	}

	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof JModifierList) {
			JModifierList other = (JModifierList) obj;
			if (isASourceNode()) {
				// Only the modifier bits are compared; the possible-modifier mask is not.
				result = (modifiers == other.modifiers);
			} else {
				result = compareJaTSNode(other);
			}
		}
		return result;
	}

	public Object accept(IVisitor v, Object arg) throws InconsistentNodeException,
			IllegalArgumentException, ExecutionException {
		invokeAcceptOnExecutableDeclaration(v, arg);
		return v.visit(this, arg);
	}

	/**
	 * Two source lists match when they hold exactly the same modifiers.
	 */
	public void match(INode arg, ResultSet resultSet) throws IllegalArgumentException,
			InconsistentNodeException, NodesNotMatchedException {
		if (arg == null) {
			throw new NodesNotMatchedException(" Node received is null ", this, arg);
		}
		if (!(arg instanceof JModifierList)) {
			throw new NodesNotMatchedException(" Nodes have different types ", this, arg);
		}
		if (!matchesAsAVariable(arg, resultSet, 0)) {
			// Exact equality: a pattern holding only public does not match "public static".
			if (modifiers != ((JModifierList) arg).modifiers) {
				throw new NodesNotMatchedException("Modifiers couldn't be matched (" + this
						+ ", " + arg + ")", this, arg);
			}
		}
	}

	public Object process(Object arg) throws ExecutionException, InconsistentNodeException,
			IllegalArgumentException {
		Object result = this;
		if (isExecutable()) {
			result = processExecutableNode(arg);
		}
		return result;
	}
}
