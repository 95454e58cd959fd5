package cin.jats.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.fail;

import org.junit.Test;

import cin.jats.engine.parser.nodes.ICompilationUnit;
import cin.jats.engine.parser.nodes.INode;
import cin.jats.engine.parser.nodes.JClassDeclaration;
import cin.jats.engine.parser.nodes.JCompilationUnit;
import cin.jats.engine.parser.nodes.JExpression;
import cin.jats.engine.parser.nodes.JFieldDeclaration;
import cin.jats.engine.parser.nodes.JIdentifier;
import cin.jats.engine.parser.nodes.JModifierList;
import cin.jats.engine.parser.nodes.JName;
import cin.jats.engine.parser.nodes.JType;
import cin.jats.engine.parser.nodes.JVariableDeclarator;
import cin.jats.engine.parser.nodes.JVariableDeclaratorSet;
import cin.jats.engine.parser.nodes.TypeBody;
import cin.jats.engine.parser.nodes.exceptions.NodesNotMatchedException;
import cin.jats.engine.util.ResultSet;

public class EngineTest {

    private final JatsIO io = JatsIO.getInstance();

    private JExpression template(String text) throws Exception {
        io.changeParserType(ParserFactory.JATS_PARSER);
        return io.parseExpression(text);
    }

    private JExpression java(String text) throws Exception {
        io.changeParserType(ParserFactory.JAVA_PARSER);
        return io.parseExpression(text);
    }

    @Test
    public void matchingBindsVariablesAndFailsOnADifference() throws Exception {
        ResultSet rs = new ResultSet();
        JatsEngine.getInstance().match(template("#a.#f = #v + 1"), java("o.count = x * 2 + 1"), rs);
        assertEquals("o", rs.get("#a").toString());
        assertEquals("count", rs.get("#f").toString());
        assertEquals("x * 2", rs.get("#v").toString());
        try {
            JatsEngine.getInstance().match(template("#a.#f = #v - 1"), java("o.count = x + 1"), new ResultSet());
            fail();
        } catch (NodesNotMatchedException expected) {
        }
        // a variable bound twice must stand for equal nodes
        try {
            JatsEngine.getInstance().match(template("#a + #a"), java("x + y"), new ResultSet());
            fail();
        } catch (NodesNotMatchedException expected) {
        }
    }

    @Test
    public void aTypedVariableBindsOnlyItsKind() throws Exception {
        ResultSet rs = new ResultSet();
        JatsEngine.getInstance().match(template("Literal:#l + 1"), java("2 + 1"), rs);
        assertEquals("2", rs.get("#l").toString());
        try {
            JatsEngine.getInstance().match(template("Literal:#l + 1"), java("y + 1"), new ResultSet());
            fail();
        } catch (NodesNotMatchedException expected) {
        }
    }

    @Test
    public void aCloneIsEqualAndSharesNothing() throws Exception {
        io.changeParserType(ParserFactory.JAVA_PARSER);
        ICompilationUnit unit = io.parse(JavaParserTest.SOURCE);
        String text = unit.toString();
        JCompilationUnit copy = (JCompilationUnit) new JatsClonner().clone(unit);
        assertEquals(unit, copy);
        assertNotSame(unit.getTypeDeclaration(0), copy.getTypeDeclaration(0));
        copy.getTypeDeclaration(0).getName().setValue("Other");
        ((JClassDeclaration) copy.getTypeDeclaration(0)).getBody().addFieldDeclaration(io.parseField("int added;"));
        assertFalse(unit.equals(copy));
        assertEquals(text, unit.toString());
    }

    @Test
    public void applyingFillsTheReplacement() throws Exception {
        INode result = JatsEngine.getInstance().apply(template("#o.#f = #v"), java("account.total = a + b"),
            template("#o.#<#f.addPrefix(\"set\")>#(#v)"), new ResultSet());
        assertEquals("account.setTotal(a + b)", result.toString());
    }

    @Test
    public void anExecutableDeclarationGivesTheValueOfItsCall() throws Exception {
        io.changeParserType(ParserFactory.JATS_PARSER);
        JName name = io.parseName("#<#f.addPrefix(\"get\")>#");
        ResultSet rs = new ResultSet();
        rs.put(JatsIO.parseVariable("#f", 13), new JIdentifier("count"));
        INode result = (INode) name.process(rs);
        assertEquals("getCount", result.toString());
    }

    @Test
    public void aClassBuiltInCodePrintsAsJava() throws Exception {
        JName intName = new JName();
        intName.addIdentifier(new JIdentifier("int"));
        JType type = new JType();
        type.setTypeName(intName);
        JVariableDeclarator x = new JVariableDeclarator();
        x.setIdentifier(new JIdentifier("x"));
        JVariableDeclaratorSet vars = new JVariableDeclaratorSet();
        vars.add(x);
        JFieldDeclaration field = new JFieldDeclaration(type, vars);
        JModifierList fieldModifiers = new JModifierList(JModifierList.FIELD_MODIFIERS);
        fieldModifiers.addModifier("private");
        field.setModifiers(fieldModifiers);
        TypeBody body = new TypeBody();
        body.addFieldDeclaration(field);
        JClassDeclaration a = new JClassDeclaration();
        JModifierList classModifiers = new JModifierList(JModifierList.CLASS_MODIFIERS);
        classModifiers.addModifier("public");
        a.setModifiers(classModifiers);
        a.setName(new JIdentifier("A"));
        a.setBody(body);
        JCompilationUnit unit = new JCompilationUnit();
        unit.addTypeDeclaration(a);
        assertEquals("public class A {private int x;}", unit.toString().replaceAll("\\s*\n\\s*", ""));
    }
}
