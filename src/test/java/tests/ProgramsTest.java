/*
 * Runs the main methods of several command-line programs on files written to a JUnit temporary
 * folder, then checks what they print and the files they write. Most programs run in this JVM,
 * with out capturing System.out and dropping System.err around the call. Calls that end in
 * System.exit, or that depend on the working directory, go through child instead, which starts a
 * new JVM in a given directory with this JVM's class path. SOURCE is the input class, and RIGHT
 * adds a getter for each field it matches; assertGetters checks those getters in the programs'
 * output.
 */
package tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import cin.jats.engine.JatsIO;
import cin.jats.engine.ParserFactory;
import cin.jats.engine.parser.ParseException;
import cin.jats.engine.parser.nodes.Pattern;
import cin.jats.engine.parser.nodes.WrapperNode;
import cin.jats.engine.util.Util;

/** Runs the main of each command-line program on files written here. */
public class ProgramsTest {

    /**
     * The transfer method writes other.balance directly, which gives encapsulateFieldTest a field
     * access to rewrite. The Date field needs its import, and assertGetters checks that the import
     * is kept.
     */
    static final String SOURCE = "package bank;\n\nimport java.util.Date;\n\n"
        + "public class Account {\n    private int balance;\n    private Date opened;\n\n"
        + "    public void transfer(Account other, int amount) {\n"
        + "        other.balance = other.balance + amount;\n    }\n}\n";
    /**
     * Shared opening of both templates, so LEFT and RIGHT match the same package, imports, class,
     * fields and methods.
     */
    static final String HEAD = "package #P;\nImportDeclarationSet:#is;\npublic class #C {\n"
        + "    FieldDeclarationSet:#fs;\n    MethodDeclarationSet:#ms;\n";
    static final String LEFT = HEAD + "}\n";
    /**
     * Adds one getter per matched field; for SOURCE this yields getBalance returning balance and
     * getOpened returning a Date.
     */
    static final String RIGHT = HEAD + "    forall #f in #fs {\n"
        + "        public #<#f.getType()># #<#f.getDefaultQueryMethod()>#() {\n"
        + "            return #<#f.getName(0)>#;\n        }\n    }\n}\n";
    /**
     * Fixed Windows-style name that the older directory program writes to. Where backslash is not
     * a path separator, the whole string is one file name relative to the working directory.
     */
    static final String OLD_FIXED = "C:\\Documents and Settings\\Administrator\\My Documents"
        + "\\TestesCoder\\generateCaTS\\visitors\\ReplacementVisitor.java";
    /**
     * Expected output ends each printed line with the platform separator.
     */
    static final String NL = System.getProperty("line.separator");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Lets a lambda that throws checked exceptions be passed to out.
     */
    interface Main {
        void run() throws Exception;
    }

    /** A program starts in a fresh JVM, where JatsIO reads with the template parser. */
    @Before
    public void freshParser() {
        // The shared instance from getInstance may still hold a parser type set by an earlier
        // test, so each test starts from the template parser.
        JatsIO.getInstance().changeParserType(ParserFactory.JATS_PARSER);
    }

    /**
     * Creates parent folders so nested names such as a/Account.java work. It overwrites an
     * existing file, which the tests use to swap in broken content.
     */
    File write(File dir, String name, String text) throws Exception {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    /** What the program prints on System.out; its stack traces on System.err are dropped. */
    String out(Main main) throws Exception {
        // Both streams are restored in the finally block even when main throws; generateJaTSTest
        // relies on this when it expects a ParseException.
        PrintStream old = System.out;
        PrintStream oldErr = System.err;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true, "UTF-8"));
        System.setErr(new PrintStream(new ByteArrayOutputStream()));
        try {
            main.run();
        } finally {
            System.setOut(old);
            System.setErr(oldErr);
        }
        return bytes.toString("UTF-8");
    }

    /** Runs a program in a child JVM in dir; returns its exit status and what it printed. */
    String child(File dir, String... args) throws Exception {
        // The command is this JVM's java binary with -cp set to the current class path, followed
        // by args, whose first element is the main class name.
        String[] cmd = new String[args.length + 3];
        cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        cmd[1] = "-cp";
        cmd[2] = System.getProperty("java.class.path");
        System.arraycopy(args, 0, cmd, 3, args.length);
        // With stderr merged into stdout, the returned text holds both streams.
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = p.getInputStream();
        // Reads to end of stream before waitFor, so the child cannot stall on a full output pipe.
        for (int b = in.read(); b != -1; b = in.read()) {
            bytes.write(b);
        }
        // Returns the status, a colon, then the output. A System.exit(-1) reads as 255 on hosts
        // that report exit status modulo 256.
        return p.waitFor() + ":" + bytes.toString("UTF-8");
    }

    /**
     * Each check passes the whole text as its message, so a failure shows the output.
     */
    void assertGetters(String text) {
        assertTrue(text, text.contains("public int getBalance() {"));
        assertTrue(text, text.contains("return balance;"));
        assertTrue(text, text.contains("public Date getOpened() {"));
        assertTrue(text, text.contains("import java.util.Date;"));
    }

    @Test
    public void generateJaTSTest() throws Exception {
        final File dir = tmp.getRoot();
        final String[] args = {write(dir, "left.jats", LEFT).getPath(),
            write(dir, "Account.java", SOURCE).getPath(), write(dir, "right.jats", RIGHT).getPath(),
            new File(dir, "out.java").getPath()};
        // The success check looks only for this marker in the printed text.
        assertTrue(out(() -> GenerateJaTSTest.main(args)).contains("Saida  0"));
        assertGetters(read(new File(args[3])));

        // Two arguments instead of four make main print only its usage line.
        assertEquals("Uso GenerateJaTSTest <left> <middle> <right> <output>" + NL,
            out(() -> GenerateJaTSTest.main(new String[] {"a", "b"})));
        // A broken middle file makes main throw the parser's exception straight out through out.
        write(dir, "Account.java", "public class {");
        try {
            out(() -> GenerateJaTSTest.main(args));
            fail();
        } catch (ParseException expected) {
            // no message of its own: main throws the parser's exception
        }
    }

    @Test
    public void encapsulateFieldTest() throws Exception {
        final File in = write(tmp.getRoot(), "Account.java", SOURCE);
        final File result = new File(tmp.getRoot(), "out.java");
        assertEquals("Transformação realizada com sucesso!" + NL,
            out(() -> EncapsulateFieldTest.main(new String[] {in.getPath(), result.getPath()})));
        String text = read(result);
        // The direct field write in transfer must come back as getter and setter calls.
        assertTrue(text, text.contains("other.setBalance(other.getBalance() + amount);"));

        // too few arguments: the usage line and System.exit(-1)
        assertEquals("255:Usage: EncapsulateFieldTest <inputFile> <outputFile>" + NL,
            child(tmp.getRoot(), "tests.EncapsulateFieldTest", in.getPath()));
    }

    @Test
    public void directoryApplyTest() throws Exception {
        File dir = tmp.newFolder("src");
        File account = write(dir, "a/Account.java", SOURCE);
        // A copy under util must come back unchanged.
        File skipped = write(dir, "util/Account.java", SOURCE);
        // Also broken, yet it must stay as written; only Bad.java's parse message is asserted.
        File exception = write(dir, "AException.java", "class {");
        write(dir, "Bad.java", "class {");
        final String[] args = {dir.getPath(), write(dir, "left.jats", LEFT).getPath(),
            write(dir, "right.jats", RIGHT).getPath()};
        String printed = out(() -> DirectoryApplyTest.main(args));
        assertTrue(printed, printed.contains("Erro ao fazer o parsing do arquivo Bad.java"));
        assertGetters(read(account));
        assertEquals(SOURCE, read(skipped));
        assertEquals("class {", read(exception));

        assertEquals("Uso: DirectoryApplyTest <inputDir> <left> <right> " + NL,
            out(() -> DirectoryApplyTest.main(new String[] {"a", "b"})));
        // a missing directory is reported like a missing template
        assertTrue(out(() -> DirectoryApplyTest.main(new String[] {
            new File(dir, "missing").getPath(), args[1], args[2]})).contains("Erro de I/O"));
        // A broken left template gives the parsing message instead of the I/O one.
        write(dir, "left.jats", "class {");
        assertTrue(out(() -> DirectoryApplyTest.main(args)).contains("Erro de parsing"));
    }

    @Test
    public void directoryApplyTestOld() throws Exception {
        File dir = tmp.getRoot();
        write(dir, "in/Account.java", SOURCE);
        // The result is read from this fixed path, not from the input, which must stay unchanged.
        File fixed = write(dir, OLD_FIXED, SOURCE);
        String left = write(dir, "left.jats", LEFT).getPath();
        // The child starts in dir, so the relative "in" and the fixed output name resolve there.
        // The same left template serves as both left1 and left2.
        assertTrue(child(dir, "tests.DirectoryApplyTestOld", "in", left, left,
            write(dir, "right.jats", RIGHT).getPath()).startsWith("0:"));
        assertGetters(read(fixed));
        assertEquals(SOURCE, read(new File(dir, "in/Account.java")));

        assertEquals("Uso: DirectoryApplyTestOld <inputDir> <left1> <left2> <right> " + NL,
            out(() -> DirectoryApplyTestOld.main(new String[] {"a", "b", "c"})));
        // A missing input directory is reported as an I/O error.
        final String[] missing = {new File(dir, "missing").getPath(), left, left, left};
        assertTrue(out(() -> DirectoryApplyTestOld.main(missing)).contains("Erro de I/O"));
    }

    @Test
    public void cloningTest() throws Exception {
        File in = write(tmp.getRoot(), "Account.java", SOURCE);
        // Prefilled with "old", so the later checks show the file was overwritten.
        File result = write(tmp.getRoot(), "out.java", "old");
        // Called directly rather than through out, so what it prints is not checked here.
        CloningTest.main(new String[] {in.getPath(), result.getPath()});
        String text = read(result);
        assertTrue(text, text.contains("public class Account {"));
        assertTrue(text, text.contains("other.balance = other.balance + amount;"));
        assertEquals("Usage: CloningTest <source> <output>" + NL,
            out(() -> CloningTest.main(new String[0])));
    }

    @Test
    public void applyTest() throws Exception {
        // With no arguments the program prints nothing.
        assertEquals("", out(() -> ApplyTest.main(new String[0])));
        // an instance field holding a node is read from the object and walked
        final WrapperNode wrapper = new WrapperNode();
        wrapper.setNode(new Pattern());
        assertEquals("", out(() -> ApplyTest.teste(wrapper)));
    }

    @Test
    public void fileTest() throws Exception {
        final File dir = tmp.getRoot();
        // There is no space between "getAbsolutePath()" and the path.
        assertEquals("File is a directory : true" + NL + "File.getName() " + dir.getName() + NL
            + "File.getAbsolutePath()" + dir.getAbsolutePath() + NL,
            out(() -> FileTest.main(new String[] {dir.getPath()})));
        // The usage text carries its own \n in addition to the line separator that println adds.
        assertEquals("Uso java FileTest < file>  or \n  java FileTest <dir> " + NL,
            out(() -> FileTest.main(new String[0])));
    }

    @Test
    public void utilMain() throws Exception {
        // The last line shows #ATTR# in the sample text replaced by name.
        assertEquals("fst = 0123456789" + NL + "snd = abcdefghij" + NL
            + "texto = gets the #ATTR# attribute" + NL + "novoTexto = gets the name attribute" + NL,
            out(() -> Util.main(new String[0])));
    }
}
