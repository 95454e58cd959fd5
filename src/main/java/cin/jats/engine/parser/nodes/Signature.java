/*
 * Declares no members, so implementing it only adds this type.
 */
package cin.jats.engine.parser.nodes;

public interface Signature 
  { 
	
}
