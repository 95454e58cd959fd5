/*
 * Checked exception describing a failed match between two nodes, with an optional occurrence
 * number and shared message constants for common causes.
 */
package cin.jats.engine.parser.nodes.exceptions;

import cin.jats.engine.parser.nodes.INode;
import cin.jats.engine.parser.nodes.JaTSNode;

public class NodesNotMatchedException extends Exception {

    private INode firstNode;
    private INode secondNode;
    /**
     * Left at zero by every constructor that does not take it.
     */
    private int occurrence; //Numero de ordem da ocorrencia que estava intentando casar

    public static final String NODES_IS_NULL_MSG = " Node received is null ";
    public static final String NODES_HAVE_DIFFERENT_TYPES_MSG = " Nodes have different types ";
    public static final String NODES_HAVE_DIFFERENT_SIZES_MSG = " Nodes have different sizes ";
    public static final String NODES_ARE_INCOMPATIBLE_MSG = " Nodes are incompatible ";

    public static final String INCONSISTENT_NODE = "Node is inconsistent";

    public NodesNotMatchedException() {
        firstNode = null;
        secondNode = null;
        occurrence = 0;
    }

    public NodesNotMatchedException(INode firstNode, INode secondNode) {
        this.firstNode = firstNode;
        this.secondNode = secondNode;
    }

    public NodesNotMatchedException(INode firstNode, INode secondNode, int occurrence) {
        this.firstNode = firstNode;
        this.secondNode = secondNode;
        this.occurrence = occurrence;
    }

    public NodesNotMatchedException(String message) {
        super(message);
        firstNode = null;
        secondNode = null;
    }


    public NodesNotMatchedException(String message, INode firstNode, INode secondNode) {
        super(message);
        this.firstNode = firstNode;
        this.secondNode = secondNode;
    }

    public INode getFirstNode() {
        return firstNode;
    }

    public int getOccurrence() {
        return occurrence;
    }

    public INode getSecondNode() {
        return secondNode;
    }

    /**
     * With both nodes present, reports each node's class and text plus the first node's line,
     * which requires the first node to be a JaTSNode; otherwise it prints both nodes, possibly as
     * null. A null parent message is concatenated as the text "null".
     */
    public String getMessage() {
        String message = "";
        try {
            if (firstNode != null && secondNode != null) {
                message = super.getMessage();
                message += "\nNODE 1: \n" + firstNode.getClass().getName() + ": " + firstNode +
                        " \nAt line: " + ((JaTSNode) firstNode).getLine();
                message += " \nNODE 2: \n" + secondNode.getClass().getName() + ": " + secondNode;
            } else {
                message = super.getMessage();
                message += "\nNODE 1: \n" + firstNode + "\nNODE 2: \n" + secondNode;
            }


        } catch (Exception ex) {
            // A failure such as the cast is swallowed: its class name goes to standard output, and
            // the message built so far, at least the parent message, is returned.
            System.out.println("Excecao " + ex.getClass().getName());
        }
        return message;
    }
}
