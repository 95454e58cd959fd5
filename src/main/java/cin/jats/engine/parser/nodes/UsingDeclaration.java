/*
 * Holds two private fields, a namespace name and an alias, with no accessors.
 */
package cin.jats.engine.parser.nodes;

public class UsingDeclaration {

    private JName namespaceName;
    private JIdentifier alias;
}
