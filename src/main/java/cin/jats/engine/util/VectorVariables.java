package cin.jats.engine.util;

import cin.jats.engine.parser.nodes.INode;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Classe de vector customizado para variáveis.<br>
 * 
 * Esta classe vai conter somente elementos do tipo INode.
 */
public class VectorVariables implements Cloneable {

    /** Contem os elementos da classe (somente dados do tipo INode). */
    private Vector elements;

    /**
     * Construtor padrão<br>
     * <pre><code>
     *          --> this != null
     * </code></pre>
     */
    public VectorVariables() {
        this.elements = new Vector();
    }

    /**
     * Construtor
     * 
     * @param capacidadeInicial
     *            o tamanho que a lista tera' no princípio
     * 
     * <pre><code>
     *          post: --> this != null
     * </code></pre>
     */
    public VectorVariables(int capacidadeInicial) {
        this.elements = new Vector(capacidadeInicial);
    }

    /**
     * Construtor<br>
     * 
     * @param elements 
     *          Um vector de INode.
     * @throws IllegalArgumentException
     *          Se <code> elements </code> eh nulo ou se ele nao possui 
     *          somente nodos.
     *          
     * <pre><code>
     *          pre: --> elements != null && 
     *               --> elements eh um vetor contendo somente nodos
     *          post: --> this != null
     * </code></pre>
     */
    protected VectorVariables(Vector elements)
            throws IllegalArgumentException {
        if (elements == null) {
            throw new IllegalArgumentException();
        } else {
            for (int i = 0; i < elements.size(); i++) {
                // A null element is not an INode, so it is rejected too.
                if (!(elements.elementAt(i) instanceof INode)) {
                    throw new IllegalArgumentException();
                }
            }
        }

        // The given Vector is kept, not copied. Later changes made by the caller show up here and
        // can bypass the INode check.
        this.elements = elements;
    }

    /**
     * Adiciona um elemento ao final do vetor
     * 
     * @param nodo
     *          O objeto a ser acrescentado.
     * 
     * @throws IllegalArgumentException
     *          Se <code> nodo </code> eh nulo
     * 
     * <pre><code>
     *          pre: --> nodo != null
     *          post: --> adiciona um elemento no final do vetor
     * </code></pre>
     */
    public void addElement(INode nodo) throws IllegalArgumentException {
        if (nodo == null) {
            throw new IllegalArgumentException();
        }
        this.elements.addElement(nodo);
    }

    /**
     * Adiciona todos os elementos de um Vetor do tipo VectorVariables a um
     * vetor de mesma classe, de forma que eles sejam os ultimos elementos do
     * vetor.<br>
     * OBS: Nao eh feita analise sobre a duplicidade de elementos.
     * 
     * pre: --> lista != null, 
     * post: --> Os elementos de lista serao os ultimos 
     *           elementos do vetor de elementos atual
     *
     * @param lista
     *          O Vetor contendo os elementos a serem adicionados.
     *
     * @throws IllegalArgumentException
     *          Se <code> lista </code> eh nulo.
     */
    public void addAll(VectorVariables lista) throws IllegalArgumentException {
        if (lista != null) {
            // The nodes themselves are shared with lista, not copied.
            this.elements.addAll(lista.elements);
        } else {
            throw new IllegalArgumentException("A Lista passada eh nula");
        }
    }

    /**
     * Retorna o indice da primeira ocorrencia do objeto passado por parâmetro.
     * @param nodo
     *          O objeto a ser buscado no vetor.
     *
     * @return O indice do nodo passado por parametro, se for encontrado no
     *         vetor, caso contrario retorna -1.
     */
    public int indexOf(INode nodo) {
        // Matches by INode.equals, unlike contains, which compares variable names.
        return this.elements.indexOf(nodo);
    }

    /**
     * Retorna a capacidade atual do vetor.
     *
     * <pre><code>
     * pre: --> this != null
     * post: --> retorna a capacidade do vetor.
     * </code></pre>
     *
     * @return A capacidade atual do vetor.
     */
    public int capacity() {
        return this.elements.capacity();
    }

    /**
     * Retorna um clone do objeto atual.
     * 
     * <pre><code>
     * pre: --> this != null
     * post: --> retorna um clone do objeto atual.
     * </code></pre>
     * 
     * @return Um clone do objeto atual.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {

        Object clone = null;

        try {
            // Vector.clone copies the list but not the nodes, which stay shared. The constructor
            // rechecks every element, so a null left by setSize turns into
            // CloneNotSupportedException.
            clone = new VectorVariables((Vector) this.elements.clone());
        } catch (IllegalArgumentException iae) {
            throw new CloneNotSupportedException();
        }

        return clone;
    }

    /**
     * Retorna o elemento do indice especificado.<br>
     * 
     * <code>this.elements.elementAt </code> lança o
     * <code>ArrayIndexOutOfBoundsException</code> no caso em que
     * 
     * <pre><code>index < 0 || index >= this.size() </code></pre>
     *
     * @param index
     *          O indice do objeto a ser devolvido.
     *
     * @return INode O objeto com o indice especificado do vetor.
     * 
     * @throws java.lang.ArrayIndexOutOfBoundsException
     *          Se <code> index </code> esta fora dos limites do vetor.
     */
    public INode elementAt(int index) {
        // The cast throws ClassCastException if a non-INode got in through getElements. Slots
        // padded by setSize return null.
        return (INode)this.elements.elementAt(index);
    }

    /**
     * Insere um elemento na posicao especificada do Vector, fazendo com que os
     * elementos no indice e qualquer outro elemento subsequente sejam movidos
     * para a direita.<br>
     *
     * @param nodo
     *          Um INode a ser inserido no vetor.
     * @param index
     *          A posicao na qual <code> nodo </code> sera' inserido.
     *
     * @throws IllegalArgumentException
     *          Se <code> nodo </code> eh nulo ou <code>index</code> e' negativo
     * @throws ArrayIndexOutOfBoundsException
     *          Se <code>index</code> for maior que o tamanho da lista
     *  
     * @see java.util.Vector#insertElementAt(java.lang.Object, int)
     */
    public void insertElementAt(INode nodo, int index)
            throws IllegalArgumentException {
        if (nodo == null || index < 0) {
            throw new IllegalArgumentException();
        }
        // An index equal to size appends. A larger one makes Vector throw
        // ArrayIndexOutOfBoundsException.
        this.elements.insertElementAt(nodo, index);
    }

    /**
     * Testa se o vetor esta vazio.
     * 
     * @return boolean Um valor logico indicando se o vetor esta vazio.
     */
    public boolean isEmpty() {
        return this.elements.isEmpty();
    }

    /**
     * Retorna um iterador sobre o vetor de elementos.
     * 
     * @return Um iterador sobre o vetor de elementos.
     */
    public Iterator iterator() {
        return this.elements.iterator();
    }

    /**
     * Retorna um JaTSIterator sobre este vetor.
     * 
     * @return JaTSIterator sobre este vetor.
     */
    public JaTSIterator getIterator() {
        return new JaTSIterator(this.elements.iterator());
    }

    /**
     * Verifica se o vetor de variaveis contem uma variavel com o mesmo nome
     * da variavel especificada.
     * 
     * @param nodo
     *          A variavel a ser verificada.
     *
     * @return Um valor logico indicando se o vetor de variaveis contem o nodo
     *         especificado.
     */
    public boolean contains(INode nodo) {
        boolean contem = false;
        JaTSIterator iterator = this.getIterator();
        INode aux = null;
        String var = null;

        // A null node throws NullPointerException here. A node that is not a variable never
        // matches, even if an equal node is stored.
        if (nodo.isVariable()) {
            // caso o valor do conteudo seja uma variavel valida
            var = nodo.getVariableName();

            // compara o nome da variavel com o de cada elemento
            while (iterator.hasNext() && !contem) {
                aux = iterator.next();

                // Null slots, such as those added by setSize, are skipped.
                if (aux != null) {
                    String valor = aux.getVariableName();

                    // If nodo's variable name is null, nothing matches.
                    if ((var != null) && (var.equals(valor))) {
                        contem = true;
                    }
                }
            }
        }

        return contem;
    }

    /**
     * Remove o nodo do indice passado de um vetor.
     * 
     * @throws IllegalArgumentException
     *          Se <code>index</code> é negativo
     * 
     * @param index
     *          O índice que será removido do vetor.
     */
    public void removeElementAt(int index) throws IllegalArgumentException {
        if (index < 0) {
            throw new IllegalArgumentException();
        }
        
        // An index at or beyond size makes Vector throw ArrayIndexOutOfBoundsException.
        this.elements.removeElementAt(index);
    }

    /**
     * Estabelece o componente em um índice especificado como uma dada variavel.
     *
     * @param nodo
     *            o componente de INodeType.
     * @param index
     *            o índice no qual o componente será inserido.
     *
     * @throws IllegalArgumentException
     *          Se <code>nodo</code> eh nulo ou <code>index</code> esta fora
     *          do intervalo de 0 ao tamanho da lista
     */
    public void setElementAt(INode nodo, int index)
            throws IllegalArgumentException {
        if (nodo == null || index < 0 || index >= this.size()) {
            throw new IllegalArgumentException();
        }
        this.elements.setElementAt(nodo, index);
    }

    /**
     * Retorna o número de componentes deste vetor.
     *
     * @return O número de componentes deste vetor.
     */
    public int size() {
        return this.elements.size();
    }

    /**
     * Altera o tamanho deste vetor.
     * 
     * @param tamanho
     *          O novo tamanho do vetor.
     */
    public void setSize(int tamanho) {
        // Growing pads with null, which addElement never allows. Such slots make clone throw, and
        // make equals throw NullPointerException when the null is in this vector.
        this.elements.setSize(tamanho);
    }

    /**
     * Retorna a colecao interna com os componentes deste vetor.
     *
     * @return A colecao com os componentes deste vetor.
     */
    public Collection getElements() {
        // This is the internal Vector itself, so changes made through it skip the INode and null
        // checks.
        return this.elements;
    }
    
    /** 
     * Verifica se dois objetos do tipo <code>VectorVariables</code> possuem
     * o mesmo tamanho e, em cada posicao, elementos iguais de acordo com o
     * metodo <code>equals()</code> da classe <code>INode</code>.
     * @param obj
     *          o objeto a ser comparado
     * @return valor logico indicando se os vetores sao iguais
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        
        boolean igual = false;
        boolean diff = false;
        
        // Order matters: the same nodes in another order are not equal.
        if (obj instanceof VectorVariables) {
            VectorVariables auxVector = (VectorVariables) obj;
            
            // entra caso os vetores possuam o mesmo tamanho
            if (this.size() == auxVector.size()) {
                int tamanho = this.size();
                
                for (int i = 0; i < tamanho && !diff; i++) {
                    // A null slot in this vector throws NullPointerException here.
                    if (!this.elementAt(i).equals(auxVector.elementAt(i))) {
                        diff = true;
                    }
                }
                
                if (!diff) {
                    igual = true;
                }
            }
        }
        
        return igual;
    }

    /**
     * Equal vectors hold equal nodes in the same order, so their hash codes are the same.
     */
    @Override
    public int hashCode() {
        return this.elements.hashCode();
    }
    
}
