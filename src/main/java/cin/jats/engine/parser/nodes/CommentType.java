/*
 * Integer codes for comment kinds, zero meaning no comment.
 */
package cin.jats.engine.parser.nodes;

public interface CommentType {
				
	public final int NONE 		 				= 0;		
	public final int JAVADOC     				= 1;
	public final int SINGLE_LINE 				= 2;
	public final int MULTI_LINE 					= 4;	
	
	
}
