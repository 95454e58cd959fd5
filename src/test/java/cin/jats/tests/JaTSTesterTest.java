/*
 * Drives JaTSTester through the steps of the test and properties screens. A .jtp properties file
 * is loaded, templates and sources are parsed, matched and applied, the result goes to the output
 * folder, and the properties are saved and loaded again. The project helper builds a temporary
 * folder from the examples and a .jtp that names them, using a folder for relative paths, an
 * output folder and one user variable. Further tests cover a .jtp with absolute paths, a
 * field-declaration user variable, write failures that must be reported and must close their
 * streams, and refusal of a missing properties file or a broken template.
 */
package cin.jats.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import cin.jats.engine.parser.ParseException;
import cin.jats.engine.parser.nodes.ICompilationUnit;
import cin.jats.tests.util.UserJaTSVariable;

/** Drives JaTSTester as the Transformation Test and Edit Properties screens do. */
public class JaTSTesterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes the text as UTF-8, replacing any file of that name, and returns the file so callers
     * can chain it.
     */
    File write(File dir, String name, String text) throws Exception {
        File f = new File(dir, name);
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    /** The example templates and source in a folder, with a .jtp naming them and a user variable. */
    File project(File dir) throws Exception {
        for (String name : new String[] { "left.jats", "right.jats", "Account.java" }) {
            Files.copy(Paths.get("examples", name), new File(dir, name).toPath());
        }
        new File(dir, "out").mkdir();
        // Backslashes are doubled because the properties format treats a backslash as an escape,
        // which would corrupt Windows paths.
        return write(dir, "getters.jtp", "filesDirectory=" + dir.getAbsolutePath().replace("\\", "\\\\")
            + "\napplyOutputDir=" + new File(dir, "out").getAbsolutePath().replace("\\", "\\\\")
            + "\ntemplateLeft.0=left.jats\nsource.0=Account.java\ntemplateRight.0=right.jats\n"
            + "userInput.jatsVariable.0=#greeting\nuserInput.jatsType.0=STRING_LITERAL\nuserInput.value.0=hi\n");
    }

    @Test
    public void loadParseMatchApplySaveAndLoadAgain() throws Exception {
        File dir = tmp.newFolder("p");
        File jtp = project(dir);
        JaTSTester tester = new JaTSTester();
        tester.loadJaTSTesterProperties(new FileInputStream(jtp));
        // A valid file is required before the parse, match and apply steps below.
        assertTrue(tester.isIsValidPropertyFile());
        assertEquals("[left.jats]", "" + tester.getTemplateLeftNames());
        assertEquals("[Account.java]", "" + tester.getSourceNames());
        assertEquals("[right.jats]", "" + tester.getTemplateRightNames());

        // Test Template Parsing: the names are relative to the files directory
        assertTrue(tester.parseTemplateFile("left.jats", false) instanceof ICompilationUnit);
        assertEquals("Account", "" + tester.parseSourceFile("Account.java", false).getTypeDeclaration(0).getName());
        tester.parseTemplateFile("right.jats", false);

        // Test Template Matching, then the ResultSet file of the frame
        tester.testTemplateMatching(false, false);
        String debug = tester.resultSetDebugString();
        assertTrue(debug, debug.indexOf("#C ==>Account") >= 0);
        File rset = new File(tester.getFilesDirectory() + File.separator + "rsetDebug0.txt");
        tester.writeStringToFile(rset.getPath(), debug);
        assertEquals(debug, read(rset));

        // Test Transformation writes <Type>_out.java into the output directory
        tester.testEngineApply(false, false);
        String out = read(new File(dir, "out/Account_out.java"));
        assertTrue(out, out.indexOf("public int getBalance() {") > 0);
        assertTrue(out, out.indexOf("public Date getOpened() {") > 0);
        assertTrue(out, out.indexOf("public class Account {") > 0);
        // The user variable declared as STRING_LITERAL is added to the bindings as a literal
        // variable with its value.
        assertTrue(tester.resultSetDebugString().indexOf("Literal:#greeting ==>hi") >= 0);

        // Save File, then load again: the same lists, directories and variables
        File saved = new File(dir, "saved.jtp");
        FileOutputStream fos = new FileOutputStream(saved);
        tester.saveJaTSTesterPropertiesFile(fos);
        fos.close();
        JaTSTester again = new JaTSTester();
        again.loadJaTSTesterProperties(new FileInputStream(saved));
        assertEquals(tester.getTemplateLeftNames(), again.getTemplateLeftNames());
        assertEquals(tester.getSourceNames(), again.getSourceNames());
        assertEquals(tester.getTemplateRightNames(), again.getTemplateRightNames());
        // The saved file keeps the absolute files directory that the first load read.
        assertEquals(dir.getAbsolutePath(), again.getFilesDirectory());
        assertEquals(tester.getOutputDirectory(), again.getOutputDirectory());
        assertEquals(1, again.getUserVariables().size());
        UserJaTSVariable v = (UserJaTSVariable) again.getUserVariables().elementAt(0);
        assertEquals("#greeting STRING_LITERAL hi",
            v.getJaTSVariableName() + " " + v.getJatsTypeString() + " " + v.getJaTSVariableValue());
        // a second load replaces the variables of the first
        again.loadJaTSTesterProperties(new FileInputStream(saved));
        // Still one variable after a second load, so loading replaces the variable list instead of
        // appending to it.
        assertEquals(1, again.getUserVariables().size());
    }

    @Test
    public void theExampleTransformationGivesTheGetters() throws Exception {
        JaTSTester tester = new JaTSTester();
        tester.loadJaTSTesterProperties(new FileInputStream("examples/getters.jtp"));
        // The shipped example uses a relative files directory; the output folder is redirected to
        // the temporary folder so nothing is written under examples.
        assertEquals("examples", tester.getFilesDirectory());
        tester.setOutputDirectory(tmp.getRoot().getAbsolutePath());
        tester.testEngineApply(false, false);
        String out = read(new File(tmp.getRoot(), "Account_out.java"));
        assertTrue(out, out.indexOf("return balance;") > 0);
        // No # may remain, so every meta-variable in the right template was filled.
        assertFalse(out, out.indexOf("#") >= 0);
    }

    @Test
    public void aFileWithoutDirectoriesAndAResultWithoutATypeAreApplied() throws Exception {
        File dir = tmp.newFolder("nodirs");
        project(dir);
        File right = write(dir, "package.jats", "package #P;\n\nImportDeclarationSet:#is;\n");
        JaTSTester tester = new JaTSTester();
        // This .jtp has neither filesDirectory nor applyOutputDir; every file is given by absolute
        // path.
        tester.loadJaTSTesterProperties(new FileInputStream(write(dir, "abs.jtp", "templateLeft.0="
            + new File(dir, "left.jats") + "\nsource.0=" + new File(dir, "Account.java") + "\ntemplateRight.0=" + right)));
        tester.testTemplateMatching(false, false);
        tester.setOutputDirectory(new File(dir, "out").getPath());
        // The right template holds only a package and imports and declares no type, yet exactly
        // one output file must appear, starting with the package bound from the source.
        tester.testEngineApply(false, false);
        File[] out = new File(dir, "out").listFiles();
        assertEquals(1, out.length);
        assertTrue(read(out[0]).trim().startsWith("package bank;"));
    }

    @Test
    public void aFieldDeclarationVariableIsNoIntegerLiteral() throws Exception {
        File dir = tmp.newFolder("field");
        // Turns the user variable into #q of type FIELD_DECLARATION with the value int q;, which
        // must bind as a field declaration.
        String jtp = read(project(dir)).replace("#greeting", "#q").replace("STRING_LITERAL", "FIELD_DECLARATION")
            .replace("value.0=hi", "value.0=int q;");
        JaTSTester tester = new JaTSTester();
        tester.loadJaTSTesterProperties(new FileInputStream(write(dir, "field.jtp", jtp)));
        tester.testEngineApply(false, false);
        assertTrue(tester.resultSetDebugString().indexOf("FieldDeclaration:#q ==>int q;") >= 0);
    }

    /** The open files of this process where /proc lists them, else 0. */
    int openFiles() {
        // Counts the entries of /proc/self/fd where it exists; elsewhere both counts are 0 and the
        // comparison below passes trivially.
        String[] fds = new File("/proc/self/fd").list();
        return fds == null ? 0 : fds.length;
    }

    @Test
    public void aPropertiesFileThatCannotBeWrittenIsReportedAndClosed() throws Exception {
        try {
            // The parent folder no does not exist, so creating the file fails with a
            // RuntimeException.
            JaTSTester.createJaTSTesterPropertiesFile(new File(tmp.getRoot(), "no/new.jtp").getPath());
            fail();
        } catch (RuntimeException expected) {
        }
        // Writes to /dev/full fail, and an unchanged open-file count afterwards shows the stream
        // was closed despite the failure.
        if (new File("/dev/full").exists()) {
            int open = openFiles();
            try {
                JaTSTester.createJaTSTesterPropertiesFile("/dev/full");
                fail();
            } catch (RuntimeException expected) {
            }
            assertEquals(open, openFiles());
        }
        // Saving to an already closed stream must fail with a RuntimeException.
        FileOutputStream closed = new FileOutputStream(new File(tmp.getRoot(), "saved.jtp"));
        closed.close();
        try {
            new JaTSTester().saveJaTSTesterPropertiesFile(closed);
            fail();
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void noPropertiesFileOrABadTemplateIsRefused() throws Exception {
        JaTSTester tester = new JaTSTester();
        try {
            // No properties file has been loaded yet, so apply is refused with that exact message.
            tester.testEngineApply(false, false);
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("Invalid properties file.", expected.getMessage());
        }
        File dir = tmp.newFolder("bad");
        // The initializer has no expression, which the template parser must reject with a
        // ParseException.
        write(dir, "bad.jats", "public class #C {\n    int x = ;\n}\n");
        tester.setFilesDirectory(dir.getAbsolutePath());
        try {
            tester.parseTemplateFile("bad.jats", false);
            fail();
        } catch (ParseException expected) {
        }
    }
}
