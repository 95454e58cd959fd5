/*
 * Runs the meta-program Processor against a copy of examples/meta in a temporary folder.
 * processProgram turns a .jats meta-program into a Java class, two pattern files and a compiled
 * class, all written next to the meta file. runProgram then runs that class on a class path that
 * includes the folder. The output file's getters are checked. A second test shows that a syntax
 * error in the meta-program surfaces as a ParseException.
 */
package cin.jats.engine.processor;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import cin.jats.engine.parser.ParseException;

/**
 * Calls the Processor as the Meta Program Test panel does, on a copy of examples/meta.
 */
public class ProcessorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The test's own class path, so the generated program can compile and run against the engine
     * classes.
     */
    private final String classPath = System.getProperty("java.class.path");

    /**
     * Copies into the temporary folder, because the processor writes its outputs next to the meta
     * file.
     */
    private File copy(String name) throws Exception {
        File file = new File(folder.getRoot(), name);
        Files.copy(Paths.get("examples", "meta", name), file.toPath());
        return file;
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(folder.getRoot(), name).toPath()), "UTF-8");
    }

    @Test
    public void processWritesTheClassAndThePatternsAndRunAppliesTheTransformation() throws Exception {
        copy("Account.java");
        File meta = copy("AddGetters.jats");
        Processor processor = new Processor();

        // Must run before runProgram, which needs AddGetters.class in the folder.
        processor.processProgram(classPath, meta.getAbsolutePath());
        assertTrue(read("AddGetters.java").contains("static JaTSFacade engine = JaTSFacade.getInstance();"));
        assertTrue(read("AddGetters.java").contains("Pattern source = jatsio.parsePatternFile(reader);"));
        assertTrue(read("source.jats").startsWith("pattern #source {"));
        assertTrue(read("target.jats").startsWith("pattern #target {"));
        assertTrue(new File(folder.getRoot(), "AddGetters.class").isFile());

        // The folder is appended to the class path so the generated class can be loaded.
        processor.runProgram(classPath + File.pathSeparator + folder.getRoot().getAbsolutePath());
        String result = read("AccountWithGetters.java");
        assertTrue(result, result.contains("public int getNumber()"));
        assertTrue(result, result.contains("return owner;"));
        assertTrue(result, result.contains("public void close()"));
    }

    @Test(expected = ParseException.class)
    public void aSyntaxErrorIsAParseException() throws Exception {
        File meta = folder.newFile("Bad.jats");
        // The parenthesis after transformation t = is never closed, so parsing must fail.
        Files.write(meta.toPath(), "public class Bad { void m() { transformation t = (#a; } }".getBytes("UTF-8"));
        new Processor().processProgram(classPath, meta.getAbsolutePath());
    }
}
