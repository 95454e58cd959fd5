package cin.jats.engine.parser.nodes;

/**
 * An interface member has one signature and a member type.
 * 
 * @see Signature
 */
public interface InterfaceMember {
	/**
	 * The signature and the member type together describe one member.
	 */
	public Signature getSignature();

	public JType getMemberType();	
}
