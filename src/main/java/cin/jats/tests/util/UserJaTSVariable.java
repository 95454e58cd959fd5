package cin.jats.tests.util;

import java.util.Collection;
import java.util.Vector;

/** 
 * Esta classe reprenta uma vaiável JaTS disponibilizada para o usuário. 
 * Ou seja, são variável que estäo correspondem a padrões que os usuários 
 * podem acessar.
 * 
 *
 */
public class UserJaTSVariable {

	//######################################
	// Constantes
	//######################################
	public static final String NAME = "NAME"; 
	/**
	 * These names are the only strings the String constructor accepts; each one is turned into a
	 * numeric code there.
	 */
	public static final String STRING_LITERAL = "STRING_LITERAL"; 
	public static final String BOOLEAN_LITERAL = "BOOLEAN_LITERAL";	
	public static final String INTEGER_LITERAL = "INTEGER_LITERAL";	
	public static final String IDENTIFIER = "IDENTIFIER";
	public static final String PACKAGE_DECLARATION = "PACKAGE_DECLARATION";	
	public static final String METHOD_DECLARATION = "METHOD_DECLARATION";	
	public static final String FIELD_DECLARATION = "FIELD_DECLARATION";	
	public static final String PARAMETER_LIST = "PARAMETER_LIST";
	public static final String STATEMENT_LIST = "STATEMENT_LIST";	
		
	//#####################################################
	// Código JaTS que essa variável está guardando
	//#####################################################
	private int jaTSType;

	//#####################################################
	// Nome da variável
	//#####################################################
	private String jaTSVariableName;
	
	//#####################################################
	// valor da variável 
	//#####################################################
	private String jaTSVariableValue;

	/**
	 * @param jatsType Representa o tipo JaTS
	 * @param jaTSVariableName Representa o nome da variável que será usado
	 * na regras
	 * @param jaTSVariableValue Equivale ao valor da variável JaTS, usado na linguagem java
	 */
	public UserJaTSVariable(String jatsType, String jaTSVariableName,
			String jaTSVariableValue) {
		
		// A null type name is rejected here; the exception message says "variable name" even
		// though it is the type name that was checked.
		if (jatsType == null)
			throw new IllegalArgumentException("null variable name");
		
		// converte o nome do tipo para o código numérico do tipo JaTS
		if (jatsType.equals(NAME))
			this.jaTSType = 9;
		else 
			if (jatsType.equals(STRING_LITERAL))
				this.jaTSType = 16;
			else 
				if (jatsType.equals(BOOLEAN_LITERAL))
					this.jaTSType = 32;
				else 
					if (jatsType.equals(INTEGER_LITERAL))
						this.jaTSType = 22;
					else 
						if (jatsType.equals(IDENTIFIER))
							this.jaTSType = 13;
						else 
							if (jatsType.equals(PACKAGE_DECLARATION))
								this.jaTSType = 18;
							else 
								if (jatsType.equals(METHOD_DECLARATION))
									this.jaTSType = 3;
								else 
									if (jatsType.equals(FIELD_DECLARATION))
										this.jaTSType = 1;
									else 
										if (jatsType.equals(PARAMETER_LIST))
											this.jaTSType = 15;
										else 
											if (jatsType.equals(STATEMENT_LIST))
												this.jaTSType = 58;
											else
												throw new IllegalArgumentException("Unknown JaTS Type: " + jatsType);				
		
		// The name and value are stored as given, with no null check.
		this.jaTSVariableName = jaTSVariableName;	
		this.jaTSVariableValue = jaTSVariableValue;	
	}
	//#####################################################
	// Construtors
	//#####################################################
	public UserJaTSVariable(int jaTSType, String jaTSVariableName,
			String jaTSVariableValue) {
		
		// This constructor takes the numeric code directly and checks nothing, so any int is
		// accepted.
		this.jaTSVariableName  = jaTSVariableName;
		this.jaTSVariableValue = jaTSVariableValue;
		this.jaTSType = jaTSType;
	}
	
	//#########################################################
	public String getJatsTypeString () {
		
		// If the code matches none of the branches below, an empty string is returned.
		String typeString = "";
		
		if (jaTSType == 9)
			typeString = NAME;
		else 
			if (jaTSType == 16)
				typeString = STRING_LITERAL;
			else 
				if (jaTSType == 32)
					typeString = BOOLEAN_LITERAL;
				else 
					if (jaTSType == 13)
						typeString = IDENTIFIER;
					else 
						if (jaTSType == 18)
							typeString = PACKAGE_DECLARATION;
						else 
							if (jaTSType == 3)
								typeString = METHOD_DECLARATION;
							else 
								if (jaTSType == 1)
									typeString = FIELD_DECLARATION;
								else 
									if (jaTSType == 15)
										typeString = PARAMETER_LIST;
									else 
										if (jaTSType == 58)
											typeString = STATEMENT_LIST;
										else
											if (jaTSType == 22)
												typeString = INTEGER_LITERAL;
		return typeString;
	}
	
	/**
	 * Returns a new Vector on each call, in this order, so callers can change it without affecting
	 * each other.
	 */
	public static Collection getAllJatsTypes () {
		
		Vector types  = new Vector();
		types.addElement(NAME);
		types.addElement(STRING_LITERAL);
		types.addElement(BOOLEAN_LITERAL);
		types.addElement(INTEGER_LITERAL);
		types.addElement(IDENTIFIER);
		types.addElement(PACKAGE_DECLARATION);
		types.addElement(METHOD_DECLARATION);
		types.addElement(FIELD_DECLARATION);
		types.addElement(PARAMETER_LIST);
		types.addElement(STATEMENT_LIST);
		return types;
	}
	
	/**
	 * 
	 * @return Retorna o tipo JaTS que a variável representa
	 */
	public int getJaTSType() {
		return jaTSType;
	}

	/**
	 * @return Retorna o nome da uma variável JaTS.
	 */
	public String getJaTSVariableName() {
		return jaTSVariableName;
	}

	/**
	 * @return Retorna o valor da uma variável JaTS.
	 */
	public String getJaTSVariableValue() {
		return jaTSVariableValue;
	}


	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString () {
		// Shows the numeric code, not the type name.
		return this.jaTSVariableName  + " : " + jaTSType;
	}
	//###############################################################
	public boolean equals (Object o) {
		
		if (!(o instanceof UserJaTSVariable))
			return false;
		
		boolean result = false;
		// Only the type code and the name are compared, so two variables with different values
		// count as equal.
		if (this.getJaTSType() == ((UserJaTSVariable)o).getJaTSType() &&
		    this.getJaTSVariableName().equals(((UserJaTSVariable)o).getJaTSVariableName())){
			result = true;
		}
		return result;
	}
}
