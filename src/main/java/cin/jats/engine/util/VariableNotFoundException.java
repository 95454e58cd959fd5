/*
 * Checked exception, built with or without a detail message, that adds no state of its own to
 * Exception.
 */
package cin.jats.engine.util;

public class VariableNotFoundException extends Exception {

    public VariableNotFoundException() {
        super();
    }
    
    public VariableNotFoundException(String mensagem) {
        super(mensagem);
    }
    
} // VariableNotFoundException
