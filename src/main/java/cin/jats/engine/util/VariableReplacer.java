package cin.jats.engine.util;

import java.util.Iterator;
import java.util.Map;

/**
 * Classe para substituição de Strings "templates" e tags (variáveis cujos valores
 * são, no caso, Strings), usadas em vários contextos.
 * 
 */

public class VariableReplacer {

    /**
     * Substitui as variáveis de uma String "template" pelos seus valores no mapa.
     * Para cada chave do mapa, todas as ocorrências da chave completa são
     * substituídas pelo valor associado. Caso a chave completa não ocorra na
     * String e possua o caractere '<code>:</code>', são substituídas as
     * ocorrências do nome da variável (a parte anterior ao '<code>:</code>').
     * 
     * @param expressoes o mapa de expressoes
     * @param string String com a expressão "template"
     * 
     * @return String contendo a expressão com os valores substituídos
     * @throws IllegalArgumentException caso a String seja nula ou vazia
     */
    public static String substituirTagsString(Map expressoes, String string) {
        
        int i = 0;
        String mapVal = string;
        String variavel = string;
        
        // The string is checked first. With a valid string, a null map throws NullPointerException
        // at the key loop.
        if (Util.checkString(string)) {
            
            // Keys are applied in the map's iteration order, each on the text produced by the ones
            // before. A value that contains a later key therefore gets replaced too.
            Iterator iter = expressoes.keySet().iterator();
            String var = null;
            String nome = null;
    
            // para cada tag da String dos dados de entrada
            while (iter.hasNext()) {
                var = (String) iter.next();
                nome = null;
    
                // separa o nome da variavel do seu tipo, se houver
                i = var.indexOf(':');
    
                // A key with no ':', or one starting with ':', has no name part, so only the full
                // key is searched.
                if (i > 0) {
                    nome = var.substring(0, i);
                }
    
                // procura a primeira ocorrencia da chave completa
                i = variavel.indexOf(var);
    
                // caso ache a ocorrencia desta, substitui todas
                if (i >= 0) {
                    // The search resumes where the inserted value starts, so values must not
                    // contain their own key. A null value is appended as the text "null".
                    while (i >= 0) {
                        // Values must be Strings, otherwise the cast throws ClassCastException.
                        mapVal = (String) expressoes.get(var);
                        variavel = replaceVariable(variavel, i, mapVal, var);
                        i = variavel.indexOf(var, i);
                    }
                    // The name part is tried only when the full key occurs nowhere in the text.
                    continue;
                }
                
                // caso a chave completa nao ocorra, procura apenas o nome da variavel
                if (nome != null) {
                    // The name part also matches inside longer text, so "#a" from "#a:T" is
                    // replaced inside "#ab" as well. Example: "#x:String" mapped to "foo" turns
                    // "get#x()" into "getfoo()".
                    i = variavel.indexOf(nome);
    
                    // caso a variável esteja sendo usada
                    while (i >= 0) {
                        mapVal = (String) expressoes.get(var);
                        variavel = replaceVariable(variavel, i, mapVal, nome);
                        i = variavel.indexOf(nome, i);
                    }
    
                }
                
            }
        } else {
            throw new IllegalArgumentException("Argumentos nulos");
        }
    
        // retorna a expressao alterada
        return variavel;
    }
    
    
    
    /**
     * Substitui as variáveis de uma String "template" pelos seus valores no mapa.
     * Para cada chave do mapa, todas as ocorrências da chave completa são
     * substituídas pelo valor associado. Caso a chave completa não ocorra na
     * String e possua o caractere '<code>:</code>', são substituídas as
     * ocorrências do nome da variável (a parte anterior ao '<code>:</code>').
     * 
     * @param expressoes o mapa de expressoes
     * @param string String com a expressão "template"
     * 
     * @return String contendo a expressão com os valores substituídos
     * @throws IllegalArgumentException caso a String seja nula ou vazia
     */
    public static String substituirTagsString(ExpressionsMap expressoes,
            String string) {
        
        int i = 0;
        String mapVal = string;
        String variavel = string;
        
        if (Util.checkString(string)) {
            
            // Same steps and rules as the Map version, with keys and values read through
            // ExpressionsMap.
            Iterator iter = expressoes.getKeys();
            String var = null;
            String nome = null;
    
            // para cada tag da String dos dados de entrada
            while (iter.hasNext()) {
                var = (String) iter.next();
                nome = null;
    
                // separa o nome da variavel do seu tipo, se houver
                i = var.indexOf(':');
    
                if (i > 0) {
                    nome = var.substring(0, i);
                }

                // procura a primeira ocorrencia da chave completa
                i = variavel.indexOf(var);
    
                // caso ache a ocorrencia desta, substitui todas
                if (i >= 0) {
                    while (i >= 0) {
                        mapVal = (String) expressoes.get(var);
                        variavel = replaceVariable(variavel, i, mapVal, var);
                        i = variavel.indexOf(var, i);
                    }
                    continue;
                }
                
                // caso a chave completa nao ocorra, procura apenas o nome da variavel
                if (nome != null) {
                    i = variavel.indexOf(nome);
    
                    // caso a variável esteja sendo usada
                    while (i >= 0) {
                        mapVal = (String) expressoes.get(var);
                        variavel = replaceVariable(variavel, i, mapVal, nome);
                        i = variavel.indexOf(nome, i);
                    }
    
                }
                
            }
        } else {
            throw new IllegalArgumentException("Argumentos nulos");
        }
    
        // retorna a expressao alterada
        return variavel;
    }
    
    
    
    /**
     * Substitui a variavel encontrada na posicao indicada pelo valor passado
     * 
     * @param string String com a expressao a ser alterada
     * @param pos posicao com a ocorrencia no texto
     * @param mapVal valor a ser substituido
     * @param var variavel a ser encontrada
     * @return a string apos a alteracao
     */
    private static String replaceVariable(String string,  int pos, 
                                          String mapVal, String var) {
        
        StringBuffer str = new StringBuffer();
        
        // pos must be where var starts in string. The var.length() characters there are replaced
        // by mapVal.
        str.append(string.substring(0, pos));
        str.append(mapVal);
        str.append(string.substring(
                pos + var.length(), string.length()));

        return str.toString();
    }
    
    
} // classe VariableReplacer
