package cin.jats.engine.util;

import cin.jats.engine.JatsIO;
import cin.jats.engine.parser.ParseException;
import cin.jats.engine.parser.nodes.DeclarationSet;
import cin.jats.engine.parser.nodes.INode;
import cin.jats.engine.parser.nodes.JConstructorDeclarationSet;
import cin.jats.engine.parser.nodes.JFieldDeclarationSet;
import cin.jats.engine.parser.nodes.JIdentifier;
import cin.jats.engine.parser.nodes.JImportDeclarationSet;
import cin.jats.engine.parser.nodes.JLiteral;
import cin.jats.engine.parser.nodes.JMethodDeclarationSet;
import cin.jats.engine.parser.nodes.JName;
import cin.jats.engine.parser.nodes.JType;
import cin.jats.engine.parser.nodes.JVariableDeclarator;

import java.io.Writer;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Classe com metodos utilitarios para manipulacao de Strings, Vectors e nodos da JaTS,
 * montagem de conjuntos de declaracoes (DeclarationSet) e impressao de conjuntos de
 * unidades de compilacao (CompilationUnitSet).
 */
public abstract class Util {

    /** String usada para formar o nome de variaveis ligadas a comentarios */
    public static final String COMMENT_VAR = "_#COMMENT_VAR";

    /** String usada para formar o nome de variaveis ligadas a comentarios de tipos. */
    public static final String TYPE_COMMENT_VAR = "_#TYPE_COMMENT_VAR";



    /**
     * Checa se os Objetos passados por parametro sao iguais, considerando que ambos podem
     * ser nulos:
     * <ul>
     * <li><code>equals(null, objeto)</code> = <code>false</code>, se <code>objeto</code> nao
     * for <code>null</code>.</li>
     * <li><code>equals(objeto, null)</code> = <code>false</code>, se <code>objeto</code> nao
     * for <code>null</code>.</li>
     * <li><code>equals(objeto1, objeto2)</code> = <code>true</code>, se <code>objeto1</code> e
     * <code>objeto2</code> forem <code>null</code>.</li>
     * </ul>
     * Em todos os outros casos em que ambos os parametros nao sao <code>null</code>, o valor
     * de retorno depende do resultado da chamada <code>objeto1.equals(objeto2)</code>
     * @param objeto1 primeiro Object do teste
     * @param objeto2 segundo Object do teste
     * @return valor logico indicando se os parametros sao iguais, considerando que ambos podem
     * ser nulos e, nesse caso, sao considerados iguais.
     */
    public static boolean equals(Object objeto1, Object objeto2) {
        boolean valor = false;

        if (objeto1 != null && objeto2 != null) {
            valor = objeto1.equals(objeto2);
        } else if (objeto1 == null && objeto2 == null) {
            valor = true;
        }

        return valor;
    }



    /**
     * Checa se a String passada por parametro e' nao-nula e nao vazia
     * @param texto a String a ser checada
     * @return valor logico indicando se a String passada por parametro e' valida
     */
    public static boolean checkString(String texto) {
        boolean valor = false;

        // The test is on the trimmed text, so a string of only blanks is treated like an empty
        // one.
        if (texto != null && !texto.trim().equals("")) {
            valor = true;
        }

        return valor;
    }


    
    /**
     * Exemplo de uso de replaceString.
     */
    public static void main(String[] argumentos) {
        String texto = "gets the #ATTR# attribute";
        String valorSubstituto = "name";
        String valorSubstituido = "#ATTR#";
        String conjunto = "0123456789abcdefghij";
        // Prints "0123456789" and then "abcdefghij", because the end index of substring is
        // exclusive.
        System.out.println("fst = " + conjunto.substring(0,10));
        System.out.println("snd = " + conjunto.substring(10));
        System.out.println("texto = " + texto);
        // Only the first "#ATTR#" is replaced, giving "gets the name attribute".
        String novoTexto = replaceString(valorSubstituido, valorSubstituto, texto);
        System.out.println("novoTexto = " + novoTexto);
    }
    


    /**
     * Substitui a primeira ocorrencia de <code>valorSubstituido</code> em <code>texto</code>
     * por <code>valorSubstituto</code>. Os parametros devem ser nao-nulos e nao vazios.
     * Caso os parametros sejam invalidos ou <code>valorSubstituido</code> nao ocorra em
     * <code>texto</code>, o resultado retornado e' uma String vazia.
     *
     * @param valorSubstituido a String que ira' ser substituida por <code>valorSubstituto</code>
     * @param valorSubstituto a String que sera' colocada em <code>texto</code>
     * no lugar de <code>valorSubstituido</code>
     * @param texto o texto de origem, contendo <code>valorSubstituido</code>
     * @return a String contendo o resultado da operacao
     */
    public static String replaceString(String valorSubstituido,
                                    String valorSubstituto, String texto) {

        // A blank valorSubstituto is refused, so a successful replacement is never empty. The
        // empty result therefore always means invalid input or no match.
        String valor = "";
        int posicao = -2;

        // A blank replacement is rejected, so this method cannot be used to delete text. The
        // length test only skips a search that could not succeed.
        if (checkString(valorSubstituido) && checkString(valorSubstituto) &&
                checkString(texto) && valorSubstituido.length() <= texto.length()) {

            posicao = texto.indexOf(valorSubstituido);

            if (posicao != -1) {
                // Example: in "gets the #ATTR# attribute" the match is at 9 and is 6 long, so the
                // result is "gets the " + "name" + the text from 15 on, " attribute".
                valor = texto.substring(0, posicao) + valorSubstituto + texto.substring(
                        posicao + valorSubstituido.length(), texto.length());
            }

        }

        return valor;
    }


    
    /**
     * Verifica se todos os elementos de uma NodeList possuem o identificador de tipo passado
     * @param lista a lista a ser verificada
     * @param param o identificador de tipo esperado para os elementos da lista
     * @return <code>true</code> se a lista nao for nula e todos os seus elementos tiverem
     * o tipo esperado
     */
    public static boolean verifyNodeList(NodeList lista, int param) {
        // A null list gives false and an empty one gives true. The loop stops at the first element
        // whose type identifier differs.
        boolean valor = false;

        if (lista != null) {
            valor = true;
            JaTSIterator iter = lista.getIterator();

            while (iter.hasNext() && valor) {
                valor = iter.next().getTypeIdentifier() == param;
            }

        }

        return valor;
    }



    /**
     * Transforma uma String passada para seu valor como variavel, tornando seu primeiro
     * caractere minusculo mantendo o resto da String
     * @param texto String que se deseja converter
     * @return nome da variavel
     */
    public static String toVariableName(String texto) {
        String valor = texto;
        char caractere = ' ';
        String parteRestante = "";

        // Only the first character changes, so "NomeCampo" becomes "nomeCampo". The text is not
        // trimmed, so " Nome" stays as it is. Null or blank input comes back unchanged.
        if (checkString(texto)) {
            caractere = texto.charAt(0);
            parteRestante = texto.substring(1, texto.length());
            caractere = Character.toLowerCase(caractere);

            valor = caractere + parteRestante;
        }

        return valor;
    }
    

    
    /**
     * Indica se a String passada por parametro e' um valor de uma variavel, isto e', se ela
     * comeca com o caractere #
     * @param texto a String a ser checada
     * @return valor logico indicando se a String passada e' um nome de variavel
     */
    public static boolean isAVariableName(String texto) {
        boolean valor = false;

        if (checkString(texto)) {
            // No trimming is done, so " #x" is not a variable name.
            valor = texto.startsWith("#");
        }

        return valor;
    }


    
    /**
     * Devolve o logaritmo de um numero na base 2
     * @param valor um valor a calcular log2
     * @return log de valor, na base 2
     */
    public static double log2(double valor) {
        // Change of base: log2(8) is ln 8 / ln 2 = 3, up to floating point rounding. As with
        // Math.log, zero gives negative infinity and negative input gives NaN.
        return Math.log(valor) / Math.log(2.0);
    }


    
    /**
     * Remove comentarios de uma unidade de compilacao. Considera que so existe um tipo de
     * comentarios, que sao de uma linha so', cuja representacao textual comeca com a String
     * <code>//</code> (comentario de Java). O texto e' dividido nos caracteres de quebra de
     * linha e tabulacao, e os trechos restantes sao unidos separados por espacos.
     * 
     * @param unidadeComentada String contendo a unidade com comentarios
     * @return String contendo a mesma unidade de compilacao passada por parametro,
     * mas sem os comentarios
     */
    public static String removeComments(String unidadeComentada) {
        String texto = unidadeComentada;
        StringBuffer buffer = null;
        StringTokenizer token = null;
        String delimitador = "\n\r\t";
        String tok = "";

        // Null or blank input is returned as given.
        if (checkString(unidadeComentada)) {
            buffer = new StringBuffer();
            // Tabs are delimiters too, so one source line can yield several pieces. A run of
            // delimiters produces no empty pieces.
            token = new StringTokenizer(unidadeComentada, delimitador);

            while (token.hasMoreTokens()) {
                tok = token.nextToken();

                if (checkString(tok)) {
                    tok = tok.trim();

                    // Only a piece that starts with "//" is dropped. A comment after code on the
                    // same line stays, and block comments are not recognised.
                    if (!tok.startsWith("//")) {
                        buffer.append(tok);
                    }

                    // The space is added even for a dropped piece. Example: "int a; // x\n//
                    // y\nint b;" becomes "int a; // x  int b;" with two spaces in the middle.
                    buffer.append(" ");
                }

            }

            // retorna descartando os espacos desnecessarios
            texto = buffer.toString().trim();
        }

        return texto;
    }



    /**
     * Retorna um vetor de Strings, contendo todas as linhas contidas na String passada como
     * parametro
     * @param texto a String contendo as linhas a serem contidas no array
     * @return um array de Strings, onde cada posicao contem uma string que estava em uma
     * linha da unidade de compilacao
     */
    public static String[] getLines(String texto) {
        String valor[] = null;
        Vector vector = new Vector();

        StringTokenizer token = null;
        String delimitador = "\n\r\t";
        String tok = "";

        // Null or blank input yields null, not an empty array.
        if (checkString(texto)) {
            // Same delimiters as removeComments: a tab splits a line, and empty lines between
            // consecutive breaks produce no entry. A line of only spaces gives an empty string.
            token = new StringTokenizer(texto, delimitador);
            tok = "";

            while (token.hasMoreTokens()) {
                tok = token.nextToken();

                if (tok != null) {
                    tok = tok.trim();
                }

                vector.addElement(tok);
            }

            valor = (String[]) vector.toArray(new String[vector.size()]);
        }

        return valor;
    }



    /**
     * Verifica se o objeto passado por parametro e' um JIdentifier
     * @param obj o objeto a ser verificado
     * @return valor logico indicando se o objeto e' um JIdentifier
     */
    private static boolean compatibleIdentifier(INode obj) {
        return (obj instanceof JIdentifier);
    }



    /**
     * Verifica se o objeto passado por parametro e' um JName
     * @param obj o objeto a ser verificado
     * @return valor logico indicando se o objeto e' um JName
     */
    private static boolean compatibleName(INode obj) {
        return (obj instanceof JName);
    }



    /**
     * Verifica se o objeto passado por parametro e' um JType que seja variavel ou
     * nao possua dimensoes
     * @param obj o objeto a ser verificado
     * @return valor logico indicando se o objeto e' um JType compativel
     */
    private static boolean compatibleType(INode obj) {
        boolean valor = false;

        if (obj instanceof JType) {
            // A type that is a variable is accepted whatever its dimensions. Any other type must
            // have none.
            valor = obj.isVariable() || (!obj.isVariable() &&
                    (((JType)obj).isDimensionless()));
        }

        return valor;
    }



    /**
     * Verifica se o objeto passado por parametro e' um JVariableDeclarator que seja
     * variavel ou que nao possua inicializador nem dimensoes
     * @param obj o objeto a ser verificado
     * @return valor logico indicando se o objeto e' um JVariableDeclarator compativel
     */
    private static boolean compatibleVariableDeclarator(INode obj) {
        boolean valor = false;

        if (obj instanceof JVariableDeclarator) {
            JVariableDeclarator var = (JVariableDeclarator)obj;

            // A variable declarator is always accepted. Any other needs no initializer and zero
            // dimensions.
            valor = obj.isVariable() || (!obj.isVariable() && var.getInitializer() == null &&
                    var.getDimensions() == 0);
        }

        return valor;
    }



    /**
     * Verifica se os dois nodos sao de tipos compativeis, isto e', se cada um deles e' um
     * JIdentifier, um JName, um JType compativel ou um JVariableDeclarator compativel.
     * @param nodo1 primeiro nodo
     * @param nodo2 segundo nodo
     * @return valor logico indicando se os dois nodos passados como parametro sao de
     * tipos compativeis
     */
    public static boolean compatibleTypes(INode nodo1, INode nodo2) {
        // The two nodes need not be of the same kind, so a JName and a JType are compatible. A
        // null node is an instance of none of the classes, so it gives false.
        boolean valor = false;
        boolean primeiro = false;
        boolean segundo = false;

        // testa o primeiro nodo
        primeiro = compatibleIdentifier(nodo1);
        primeiro = primeiro || compatibleName(nodo1);
        primeiro = primeiro || compatibleType(nodo1);
        primeiro = primeiro || compatibleVariableDeclarator(nodo1);

        // The second node is tested only when the first passes.
        if (primeiro) {
            // testa o segundo nodo se o primeiro e' compativel
            segundo = compatibleIdentifier(nodo2);
            segundo = segundo || compatibleName(nodo2);
            segundo = segundo || compatibleType(nodo2);
            segundo = segundo || compatibleVariableDeclarator(nodo2);

            // caso ambos os objetos possam ter o mesmo tipo
            valor = segundo;
        }

        return valor;
    }



    /**
     * Verifica compatibilidade de tipos primitivos de variaveis: ambos os tipos devem
     * possuir algum dos bits da mascara <code>0x2b</code>.
     * @param tipovar1 tipo do primeiro nodo
     * @param tipovar2 tipo do segundo nodo
     * @return valor logico indicando se os tipos passados por parametro sao compativeis
     */
    public static boolean compatibleVariableTypes(int tipovar1, int tipovar2) {
        // The two values need not share a bit. 1 and 2 are compatible, since 1 & 0x2b = 1 and 2 &
        // 0x2b = 2. 4 never is, since 4 & 0x2b = 0.
        return (((tipovar1 & 0x2b) > 0) &&
                ((tipovar2 & 0x2b) > 0));
    }



    /**
     * Checa se o Map de variaveis (por exemplo, um ExpressionsMap) ja' contem uma variavel
     * cujo nome seja igual ao nome da variavel do nodo passado. As chaves do Map sao da
     * forma <code>nome_var:tipo_var</code>, e somente a parte anterior ao
     * '<code>:</code>' e' comparada.
     * @param variaveis Map de variaveis do metavisitor
     * @param nodo o nodo contendo o valor da variavel que se deseja buscar
     * @return valor logico indicando se o Map contem ou nao o nodo da variavel
     */
    public static boolean containsVar(Map variaveis, INode nodo) {
        boolean valor = false;

        // Only a node that is a variable can match. A null map or node gives false.
        if (variaveis != null && nodo != null && nodo.isVariable()) {

            String nomevar = nodo.getVariableName();

            Iterator iter = variaveis.keySet().iterator();
            String chave = null;

            while (iter.hasNext() && !valor) {
                // Keys must be Strings, otherwise the cast throws ClassCastException.
                chave = (String)iter.next();
                // Keys that do not start with '#' or have no ':' become null here and never match.
                // Example: "#nome:String" is compared as "#nome".
                chave = getVariableName(chave);

                if (nomevar.equals(chave)) {
                    valor = true;
                }

            }

        }

        return valor;
    }



    /**
     * Obtem o nome de uma variavel
     * @param var uma string que representa um nome de variavel, da forma
     * <code>&lt;#valor_var&gt;:&lt;tipo_var&gt;</code>
     * @return o nome da variavel, ou null caso a String nao contenha ':' ou nao
     * exista nada a esquerda do ':'
     */
    private static String getVariableName(String var) {
        String valor = null;

        if (checkString(var) && isAValidVariableName(var)) {

            // The first character is '#', so index cannot be 0 and the test only checks that ':'
            // is present. The first ':' ends the name.
            int index = var.indexOf(':');

            if (index > 0) {
                valor = var.substring(0, index);
            }

        }

        return valor;
    }



    /**
     * Verifica se uma String possivelmente de um nome de variavel e' valido.
     * 
     * @param var a String de nome de variavel a ser verificada.
     * @return um valor logico indicando se a String passada representa um nome
     * de variavel valido, considerando que a mesma deve, obrigatoriamente,
     * comecar com o caractere <code>#</code>
     */
    public static boolean isAValidVariableName(String var) {
        boolean valor = false;

        // checkString runs first, so charAt(0) never sees an empty string. There is no trimming,
        // so " #x" is rejected.
        if (checkString(var) && var.charAt(0) == '#') {
            valor = true;
        }

        return valor;
    }


    
    /**
     * Identifica se um Vector e' uma lista de Strings. Retorna <code>false</code> para
     * Vector's nulos ou que contenham qualquer objeto que nao seja uma String. Para
     * Vector's vazios, retorna <code>true</code>.
     * @param vector o Vector a ser verificado
     * @return valor logico indicando se todos os elementos do Vector passado por parametro
     * sao Strings
     */
    public static boolean isAStringVector(Vector vector) {
        // Starts true so that an empty Vector passes. A null element fails the instanceof test.
        boolean valor = true;

        if (vector != null) {
            Iterator iter = vector.iterator();
            Object obj = null;

            while (iter.hasNext() && valor) {
                obj = iter.next();
                valor = obj instanceof String;
            }

        } else {
            valor = false;
        }

        return valor;
    }

    

    /**
     * Identifica se um array e' valido (se nao e' nulo e possui elementos). Opcionalmente
     * tambem testa se todos os elementos dentro do array sao nao-nulos (se o array for
     * valido).
     * 
     * @param array o array a ser verificado
     * @param testarElementos valor logico indicando se todos os elementos devem ser
     * testados como sendo nao-nulos. Se um array possuir ao menos um de seus elementos
     * sendo nulo, o valor de retorno deste metodo, caso este parametro seja passado como
     * <code>true</code>, sera' <code>false</code>
     * @return valor logico indicando se o array passado por parametro e' valido
     */
    public static boolean isAValidArray(Object[] array, boolean testarElementos) {
        boolean valor = false;

        // An empty array is invalid even when the elements are not tested.
        valor = array != null && array.length > 0;

        if (testarElementos && valor) {
            boolean ret = true;

            for (int i = 0; i < array.length && ret; i++) {
                if (array[i] == null) {
                    ret = false;
                }
            }

            valor = ret;
        }

        return valor;
    }
    


    /**
     * Gera o JFieldDeclarationSet a partir de um vetor de String passadas como parametro.
     * 
     * @param dadosParsing Vector de String contendo o array de declaracoes a serem adicionadas
     * ao JFieldDeclarationSet
     * @return JFieldDeclarationSet contendo o array de declaracoes passado por
     * <code>dadosParsing</code>
     */
    public static JFieldDeclarationSet getFieldDeclarationSet(Vector dadosParsing) {
        JFieldDeclarationSet valor = new JFieldDeclarationSet();

        // A null Vector, or one holding a non-String, yields an empty set rather than an
        // exception.
        if (isAStringVector(dadosParsing)) {
        
            Iterator iter = dadosParsing.iterator();
            String str = null;
            int pos = 0;

            while (iter.hasNext()) {

                try {
                    str = (String)iter.next();
                    // Code 1 is the one getDeclarationSet maps to JFieldDeclarationSet.
                    valor.add(JatsIO.parseString(1, str));

                    // pos counts the strings parsed so far, so on failure it is the zero-based
                    // index of the failing string. If the third string fails, the message says
                    // position 2. The partly filled set is not returned.
                    pos++;
                } catch (ParseException exc) {
                    throw new IllegalArgumentException("Erro de parsing da String na posi\u00e7\u00e3o " +
                            pos + " do Vector passado como par\u00e2metro");
                }

            }

        }

        return valor;
    }

    /**
     * Gera o JMethodDeclarationSet a partir de um vetor de String passadas como parametro.
     * 
     * @param dadosParsing Vector de String contendo o array de declaracoes a serem adicionadas
     * ao JMethodDeclarationSet
     * @return JMethodDeclarationSet contendo o array de declaracoes passado por
     * <code>dadosParsing</code>
     */
    public static JMethodDeclarationSet getMethodDeclarationSet(Vector dadosParsing) {
        JMethodDeclarationSet valor = new JMethodDeclarationSet();

        if (isAStringVector(dadosParsing)) {

            Iterator iter = dadosParsing.iterator();
            String str = null;
            int pos = 0;

            while (iter.hasNext()) {

                try {
                    str = (String)iter.next();
                    // Code 3 is the one getDeclarationSet maps to JMethodDeclarationSet. Failures
                    // are reported as in getFieldDeclarationSet.
                    valor.add(JatsIO.parseString(3, str));

                    pos++;
                } catch (ParseException exc) {
                    throw new IllegalArgumentException("Erro de parsing da String na posi\u00e7\u00e3o " +
                            pos + " do Vector passado como par\u00e2metro");
                }

            }

        }

        return valor;
    }



    /**
     * Gera o JConstructorDeclarationSet a partir de um vetor de String passadas como parametro.
     * 
     * @param dadosParsing Vector de String contendo o array de declaracoes a serem adicionadas
     * ao JConstructorDeclarationSet
     * @return JConstructorDeclarationSet contendo o array de declaracoes passado por
     * <code>dadosParsing</code>
     */
    public static JConstructorDeclarationSet getConstructorDeclarationSet(Vector dadosParsing) {
        JConstructorDeclarationSet valor = new JConstructorDeclarationSet();

        if (isAStringVector(dadosParsing)) {

            Iterator iter = dadosParsing.iterator();
            String str = null;
            int pos = 0;

            while (iter.hasNext()) { 

                try {
                    str = (String)iter.next();
                    // Code 5 is the one getDeclarationSet maps to JConstructorDeclarationSet.
                    // Failures are reported as in getFieldDeclarationSet.
                    valor.add(JatsIO.parseString(5, str));

                    pos++;
                } catch (ParseException exc) {
                    throw new IllegalArgumentException("Erro de parsing da String na posi\u00e7\u00e3o " +
                            pos + " do Vector passado como par\u00e2metro");
                }

            }

        }

        return valor;
    }

    
    
    /**
     * Metodo que devolve o DeclarationSet correto baseando o tipo da Declaracao 
     * recebido como parametro.
     * @param opcao Um valor inteiro representando o tipo da declaracao
     * @return O DeclarationSet correto associado ao tipo passado.
     */
    public static DeclarationSet getDeclarationSet(int opcao) throws IllegalArgumentException {
        DeclarationSet valor = null;
        
        // Codes come in pairs that map to the same set type. Any other code throws, so null is
        // never returned.
        switch(opcao) {
            case 1 :
            case 2 :
                valor = new JFieldDeclarationSet();
                break; 
            case 3 :
            case 4 :
                valor = new JMethodDeclarationSet();
                break;
            case 5 :
            case 6 :
                valor = new JConstructorDeclarationSet();
                break;
            case 16 :
            case 17 :
                valor = new JImportDeclarationSet();
                break;
            default: 
                throw new IllegalArgumentException("Tipo inv\u00e1lido para um "+ 
                        "DeclarationSet: " + opcao);
        }
        
        return valor;
    }
    
    

    /**
     * Imprime todas as compilationUnit de um JaTS CompilationUnitSet em um writer,
     * fechando o writer ao final.
     * 
     * @param compSet conjunto de unidades de compilacao
     * @param saida o Writer que a saida sera' escrita
     * @throws Exception caso o conjunto ou o writer sejam nulos, ou ocorra erro na escrita
     */
    public static void printSet(CompilationUnitSet compSet, Writer saida)
        throws Exception {

        // A null writer is rejected as well as a null set.
        if (compSet != null && saida != null) {
            JatsIO io = JatsIO.getInstance();
            String msg = "";
            int tamanho = compSet.size();

            try {
                for (int i = 0; i < tamanho; i++) {
                    // Each unit is preceded by a header with its zero-based position, for example
                    // "CompilationUnit 0".
                    msg = "CompilationUnit " + i + "\n";
                    saida.write(msg);
                    io.prettyPrint(compSet.getCompilationUnit(i), saida);
                }

                saida.flush();
            } finally {
                // The writer is closed here, also after a failed write, so the caller cannot
                // write to it afterwards.
                saida.close();
            }
        } else {
            throw new IllegalArgumentException("Argumento compSet nulo em " +
                "CompilationUnitSet.printSet");
        }

    }



    /**
     * Gera um nome de variavel de comentario. Se o JName for uma variavel, o resultado
     * e' o nome da variavel seguido de <code>_#COMMENT_VAR</code>; caso contrario, o
     * resultado e' <code>#nome_#COMMENT_VAR</code>, onde <code>nome</code> e' a
     * representacao textual do JName.
     * 
     * @param nome o JName que possivelmente contem a representacao da variavel
     * 
     * @return String com o nome da variavel de comentario correspondente, 
     * ou <code>_#COMMENT_VAR</code> se o JName for nulo
     */
    public static String generateCommentVariable(JName nome) {
        // A null name gives the bare suffix, which lacks the leading '#' and so fails
        // isAValidVariableName.
        String valor = Util.COMMENT_VAR;

        if (nome != null) {
            String nomeValor = null;

            if (nome.isVariable()) {
                nomeValor = nome.getVariableName();
                valor = nomeValor + Util.COMMENT_VAR;
            } else {
                nomeValor = nome.toString();
                // The leading '#' makes the result pass isAValidVariableName. A name printing as
                // "foo" gives "#foo_#COMMENT_VAR".
                valor = '#' + nomeValor + Util.COMMENT_VAR;
            }

        }

        return valor;
    }

    

    /**
     * Gera um nome de variavel de comentario. Se o JIdentifier for uma variavel, o
     * resultado e' o nome da variavel seguido de <code>_#COMMENT_VAR</code>; caso
     * contrario, o resultado e' <code>#valor_#COMMENT_VAR</code>, onde
     * <code>valor</code> e' o valor do JIdentifier.
     * 
     * @param identificador o JIdentifier que possivelmente contem a representacao 
     * da variavel
     * 
     * @return String com o nome da variavel de comentario correspondente, 
     * ou <code>_#COMMENT_VAR</code> se o JIdentifier for nulo
     */
    public static String generateCommentVariable(JIdentifier identificador) {
        String valor = Util.COMMENT_VAR;

        if (identificador != null) {
            String nomeValor = null;

            if (identificador.isVariable()) {
                nomeValor = identificador.getVariableName();
                valor = nomeValor + Util.COMMENT_VAR;
            } else {
                nomeValor = identificador.getValue();
                // A value "x" gives "#x_#COMMENT_VAR".
                valor = '#' + nomeValor + Util.COMMENT_VAR;
            }

        }

        return valor;
    }


    /**
     * Devolve o nome de uma variável representando um JIdentifier que indica o tipo de
     * uma variável. Se o JIdentifier for uma variavel, o resultado e' o nome da variavel
     * seguido de <code>_#TYPE_COMMENT_VAR</code>; caso contrario, o resultado e'
     * <code>#valor_#TYPE_COMMENT_VAR</code>.
     * 
     * @param identificador o JIdentifier que possivelmente contem a representacao 
     * da variavel
     * 
     * @return String com o nome da variavel de comentario correspondente para descrição
     * de tipos, ou <code>_#COMMENT_VAR</code> se o JIdentifier for nulo
     */
    public static String generateTypeCommentVariable(JIdentifier identificador) {
        String valor = Util.COMMENT_VAR;

        if (identificador != null) {
            String nomeValor = null;

            if (identificador.isVariable()) {
                nomeValor = identificador.getVariableName();
                valor = nomeValor + Util.TYPE_COMMENT_VAR;
            } else {
                nomeValor = identificador.getValue();
                // A value "Tipo" gives "#Tipo_#TYPE_COMMENT_VAR".
                valor = '#' + nomeValor + Util.TYPE_COMMENT_VAR;
            }

        }

        return valor;
    }

    
    
    /**
     * Método que devolve o número representado por um Nodo contendo um valor
     * numérico, indicando sua representação correta em Java (através dos
     * objetos Java de classe Number)
     * @param valorNumeral o Nodo contendo o valor numérico inteiro
     * @return o valor correto, como Number, identificando do tipo de valor,
     * dependendo dos dados contidos no Nodo
     */
    public static Number parseIntegralNumber(JLiteral valorNumeral) {
        Number valor = null;
        String numero = "";
        String dadosFormatados = "";
        
        // A null node or a blank value gives null.
        if (valorNumeral != null) {
            numero = valorNumeral.getValue();

            if (checkString(numero)) {
                // The L suffix is stripped because decode does not accept it. decode reads 0x and
                // # as hex and a leading 0 as octal, so "0x1FL" gives Long 31 and "010" gives
                // Integer 8. Underscores in the literal make decode throw NumberFormatException.
                if (numero.endsWith("l") || numero.endsWith("L")) {
                    dadosFormatados = numero.substring(0, numero.length() - 1);
                    valor = Long.decode(dadosFormatados);
                } else {
                    // Without a suffix, a LONG literal still gives a Long.
                    if (valorNumeral.getLiteralType() == JLiteral.LONG) {
                        valor = Long.decode(numero);
                    } else {
                        // Values outside the int range, such as "3000000000", make Integer.decode
                        // throw NumberFormatException. A hex or octal literal may use the top bit,
                        // so "0xFFFFFFFF" gives Integer -1.
                        if (numero.length() > 1 && numero.startsWith("0")) {
                            valor = Integer.valueOf(Long.decode(numero).intValue());
                        } else {
                            valor = Integer.decode(numero);
                        }
                    }

                }

            }

        }

        return valor;
    }
}
