package cin.jats.engine.parser.jats;

/**
 * ParseException that also records the line where the parsing error was detected.
 */
public class JParseException extends ParseException
{
	private int errorLine;
	
	/**
	 * This constructor is used by methods in the generated parser to create the
	 * appropriate type of ParseException object.
	 */
	public JParseException(Token currentTokenVal,
			int[][] expectedTokenSequencesVal, String[] tokenImageVal, int line)
	{
		// The line is kept apart from the token positions that the inherited message already
		// reports.
		super(currentTokenVal, expectedTokenSequencesVal, tokenImageVal);
		errorLine = line;
	}

	/**
	 * Maps a javacc ParseException into a JParseException.
	 */
	public JParseException(ParseException pe, int line)
	{
		// The message of pe is kept; with a null pe, specialConstructor stays false, so getMessage
		// falls back to the plain message.
		super(pe != null ? pe.getMessage() : null);
		if(pe != null) {
			this.expectedTokenSequences = pe.expectedTokenSequences;
			this.currentToken = pe.currentToken;
			this.tokenImage = pe.tokenImage;
			this.specialConstructor = pe.specialConstructor;
		}
		errorLine = line;
	}
	
	/**
	 * This constructor never sets errorLine, so it stays 0 unless setErrorLine is called.
	 */
	public JParseException(String msg, ParseException pe){
		super(msg);
		if(pe != null) {
			this.expectedTokenSequences = pe.expectedTokenSequences;
			this.currentToken = pe.currentToken;
			this.tokenImage = pe.tokenImage;
			this.specialConstructor = pe.specialConstructor;
		}
	}

	public int getErrorLine() {
		return errorLine;
	}

	public void setErrorLine(int errorLine) {
		this.errorLine = errorLine;
	}
	
	/**
	 * Prefixes the parse error message with the line where the error was detected.
	 */
	@Override
	public String getMessage() {
		String msg = "";
		msg = "Parsing error detected at line: " + errorLine + "\n";
		return msg + super.getMessage();
	}
	
}
