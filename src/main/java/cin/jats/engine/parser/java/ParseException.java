package cin.jats.engine.parser.java;

public class ParseException extends cin.jats.engine.parser.ParseException {

	/**
	 * This constructor is used by the method "generateParseException" in the
	 * generated parser. Calling this constructor generates a new generic
	 * exception object that has details of the current token and sequences of
	 * expected tokens according to the grammar - use
	 * getMessage() method to find out what happened and where.
	 */
	public ParseException(Token currentTokenVal,
			int[][] expectedTokenSequencesVal, String[] tokenImageVal) {
		// The message stays empty here. Because specialConstructor is true, getMessage builds the
		// text from the tokens instead.
		super("");
		specialConstructor = true;
		currentToken = currentTokenVal;
		expectedTokenSequences = expectedTokenSequencesVal;
		tokenImage = tokenImageVal;
	}

	/**
	 * The following constructors are for use you you want to throw a
	 * ParseException.
	 */
	public ParseException() {
		super();
		specialConstructor = false;
	}

	public ParseException(String message) {
		super(message);
		specialConstructor = false;
	}

	// This is the last token that has been consumed successfully. If this object
	// has been created due to a parse error, the token following this token
	// will (therefore) be the first error token.
	public Token currentToken;

	// Each entry in this array is an array of integers. Each array of integers
	// represents a sequence of tokens (by their ordinal values) that is expected
	// at this point of the parse.
	public int[][] expectedTokenSequences;

	// This is a reference to the "tokenImage" array of the generated parser
	//	within which the parse error occurred. This array is defined in the
	// generated ...Constants interface.
	public String[] tokenImage;

	// This variable determines which constructor was used to create this
	// object and thereby affects the semantics of the "getMessage" method
	// (see below).
	protected boolean specialConstructor;

	/**
	 * This method has the standard behavior when this object has been created
	 * using the standard constructors.  Otherwise, it uses "currentToken" and
	 * "expectedTokenSequences" to generate a parse error message and returns it.
	 * If this object has been created due to a parse error, and you do not
	 * catch it (it gets thrown from the parser), then this method is called
	 * during the printing of the final stack trace, and hence the correct
	 * error message gets displayed.
	 */
	public String getMessage() {
		if (!specialConstructor) {
			return super.getMessage();
		}
		// Requires currentToken to have a next token and every expected sequence to be non-empty,
		// since the last entry of each is read below.
		String expected = "";
		int maxSize = 0;
		for (int i = 0; i < expectedTokenSequences.length; i++) {
			if (maxSize < expectedTokenSequences[i].length) {
				maxSize = expectedTokenSequences[i].length;
			}
			for (int j = 0; j < expectedTokenSequences[i].length; j++) {
				expected += tokenImage[expectedTokenSequences[i][j]] + " ";
			}
			// A sequence that does not end in token kind 0 (end of input) may continue, so "..."
			// is appended.
			if (expectedTokenSequences[i][expectedTokenSequences[i].length - 1] != 0) {
				expected += "...";
			}
			expected += eol + "    ";
		}
		String retval = "Encountered \"";
		Token tok = currentToken.next;
		// Echoes up to as many tokens as the longest expected sequence and stops at end of input.
		// With maxSize 2 it shows the error token and the one after it.
		for (int i = 0; i < maxSize; i++) {
			if (i != 0) {
				retval += " ";
			}
			if (tok.kind == 0) {
				retval += tokenImage[0];
				break;
			}
			retval += add_escapes(tok.image);
			tok = tok.next;
		}
		// The position reported is that of the first error token, the one after the last consumed
		// token.
		retval += "\" at line " + currentToken.next.beginLine + ", column "
		+ currentToken.next.beginColumn;
		retval += "." + eol;
		if (expectedTokenSequences.length == 1) {
			retval += "Was expecting:" + eol + "    ";
		} else {
			retval += "Was expecting one of:" + eol + "    ";
		}
		retval += expected;
		return retval;
	}

	/**
	 * The end of line string for this machine.
	 */
	protected String eol = System.getProperty("line.separator", "\n");

	/**
	 * Used to convert raw characters to their escaped version when these raw
	 * version cannot be used as part of an ASCII string literal.
	 */
	protected String add_escapes(String str) {
		StringBuffer retval = new StringBuffer();
		char ch;
		for (int i = 0; i < str.length(); i++) {
			switch (str.charAt(i)) {
			// NUL characters are dropped rather than escaped.
			case 0:
				continue;
			case '\b':
				retval.append("\\b");
				continue;
			case '\t':
				retval.append("\\t");
				continue;
			case '\n':
				retval.append("\\n");
				continue;
			case '\f':
				retval.append("\\f");
				continue;
			case '\r':
				retval.append("\\r");
				continue;
			case '\"':
				retval.append("\\\"");
				continue;
			case '\'':
				retval.append("\\\'");
				continue;
			case '\\':
				retval.append("\\\\");
				continue;
			default:
				if ((ch = str.charAt(i)) < 0x20 || ch > 0x7e) {
					String s = "0000" + Integer.toString(ch, 16);
					retval.append("\\u"
							+ s.substring(s.length() - 4, s.length()));
				} else {
					retval.append(ch);
				}
				continue;
			}
		}
		return retval.toString();
	}

}
