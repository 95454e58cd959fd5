/*
 * Clicks the New File, Edit File, Save File, output-folder, Add and unmatched-variables buttons of
 * PanelEditProperties by calling their handlers directly. The panel's file choosers are replaced
 * by picking(), which approves without showing a dialog. Edit loads a .jtp, Save writes back the
 * fields shown on screen, and New File creates a .jtp whose parent becomes the output folder. A
 * .jtp that fails to load or save adds an error to the text area and leaves the current file and
 * JaTSTesterFrame.propertiesFilePath unchanged.
 */
package cin.jats.tests.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;

import javax.swing.JFileChooser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Clicks New File..., Edit File... and Save File of the Edit Properties screen. */
public class PanelEditPropertiesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A chooser that picks the given file, as the user would in the dialog (no display here); in
     * directories-only mode the user can pick only its folder.
     */
    static JFileChooser picking(final File f) {
        // showOpenDialog returns APPROVE_OPTION without opening a window, so the handlers go
        // straight on to getSelectedFile.
        return new JFileChooser() {
            public void setDragEnabled(boolean b) {
            }

            public int showOpenDialog(Component parent) {
                return APPROVE_OPTION;
            }

            public File getSelectedFile() {
                // In directories-only mode the chooser returns the file's folder, so a test can
                // tell which mode a handler left it in.
                return isFileSelectionEnabled() ? f : f.getParentFile();
            }

            public File[] getSelectedFiles() {
                return new File[] {getSelectedFile()};
            }
        };
    }

    @Test
    public void editShowsTheLoadedOutputDirectoryAndSaveKeepsIt() throws Exception {
        File jtp = tmp.newFile("edit.jtp");
        // Gives an output folder and a source but no files to write back for jars, so Save must
        // add the two jar keys from the text fields.
        Files.write(jtp.toPath(), "filesDirectory=x\napplyOutputDir=/some/out\ntemplateLeft.0=l.jats\nsource.0=A.java\n".getBytes("UTF-8"));
        File fresh = new File(tmp.newFolder("elsewhere"), "fresh");
        PanelEditProperties panel = new PanelEditProperties();

        panel.fileChooser = picking(fresh);
        panel.jButtonNewFile_actionPerformed(null);
        // New File puts the chosen file's folder into the output-folder field.
        assertEquals(fresh.getParent(), panel.jTextFieldOutputDir.getText());

        panel.fileChooser = picking(jtp);
        panel.jButtonEdit_actionPerformed(null);
        // Edit replaces that value with applyOutputDir from the loaded file.
        assertEquals("/some/out", panel.jTextFieldOutputDir.getText());

        panel.jTextFieldJarTempl.setText("t.jar");
        panel.jTextFieldJarSources.setText("s.jar");
        // The saved file must keep the loaded output folder and source and add the jar names as
        // wizardJarName and sourceJarName.
        panel.jButtonSave_actionPerformed(null);
        Properties saved = new Properties();
        saved.load(new FileInputStream(jtp));
        assertEquals("/some/out", saved.getProperty("applyOutputDir"));
        assertEquals("A.java", saved.getProperty("source.0"));
        assertEquals("t.jar", saved.getProperty("wizardJarName"));
        assertEquals("s.jar", saved.getProperty("sourceJarName"));
    }

    @Test
    public void afterTheOutputDirectoryButtonNewFileAndAddPickFilesAgain() throws Exception {
        File fresh = new File(tmp.newFolder("new"), "fresh");
        PanelEditProperties panel = new PanelEditProperties();
        // Both the panel and the left file list share one chooser, so a mode set by one button is
        // seen by the others.
        panel.fileChooser = panel.panelListFilesLeft.fileChooser = picking(fresh);

        // The output-folder button picks a folder; the New File after it must still pick the file
        // itself, as its name plus .jtp in the label shows.
        panel.jButtonDots_actionPerformed(null);
        panel.jButtonNewFile_actionPerformed(null);
        assertEquals(fresh.getPath() + ".jtp", panel.jLabelPropFileName.getText());

        panel.jButtonDots_actionPerformed(null);
        // Add in the left list must likewise pick the file itself, not its folder.
        panel.panelListFilesLeft.jButtonAdd_actionPerformed(null);
        assertEquals("[fresh]", panel.panelListFilesLeft.getValues().toString());
    }

    @Test
    public void aFileThatFailsToLoadOrToSaveIsReportedAndChangesNothing() throws Exception {
        File jtp = tmp.newFile("good.jtp");
        Files.write(jtp.toPath(), "filesDirectory=x\n".getBytes("UTF-8"));
        File bad = tmp.newFile("bad.jtp");
        // This file lacks filesDirectory, and the test expects loading it to fail.
        Files.write(bad.toPath(), "templateLeft.0=l.jats\n".getBytes("UTF-8"));
        PanelEditProperties panel = new PanelEditProperties();

        // With no file open, Save reports the message and must not create a file named .jtp in the
        // working directory.
        panel.jButtonSave_actionPerformed(null);
        assertTrue(panel.textArea.getText().contains("Create or open a property file first"));
        assertFalse(new File(".jtp").exists());

        panel.fileChooser = picking(jtp);
        panel.jButtonEdit_actionPerformed(null);
        panel.fileChooser = picking(bad);
        panel.jButtonEdit_actionPerformed(null);
        // After the failed load, both the label and the frame's static path still point at the
        // file loaded before.
        assertEquals(jtp.getPath(), panel.jLabelPropFileName.getText());
        assertEquals(jtp.getPath(), JaTSTesterFrame.propertiesFilePath);
        assertTrue(panel.textArea.getText().contains("Error loading the following file : \"" + bad));

        // A folder named dir.jtp cannot be written as a file, so Save reports a write error.
        panel.jLabelPropFileName.setText(tmp.newFolder("dir.jtp").getPath());
        panel.jButtonSave_actionPerformed(null);
        assertTrue(panel.textArea.getText().contains("Error writing the following file"));

        File nowhere = new File(tmp.getRoot(), "missing/fresh");
        panel.fileChooser = picking(nowhere);
        // The folder missing does not exist, so creating fresh.jtp fails and the current
        // properties path keeps its old value.
        panel.jButtonNewFile_actionPerformed(null);
        assertTrue(panel.textArea.getText().contains("Error writing the following file : \"" + nowhere + ".jtp"));
        assertEquals(jtp.getPath(), JaTSTesterFrame.propertiesFilePath);
    }

    @Test
    public void unmatchedVariablesWithNoTemplatesReportsNone() throws Exception {
        File jtp = tmp.newFile("empty.jtp");
        Files.write(jtp.toPath(), "filesDirectory=x\n".getBytes("UTF-8"));
        PanelEditProperties panel = new PanelEditProperties();
        panel.fileChooser = picking(jtp);
        panel.jButtonEdit_actionPerformed(null);

        // The file names no templates, and the report must still print the heading for variables
        // found only on the right side.
        panel.jButtonUnmatched_actionPerformed(null);
        assertTrue(panel.textArea.getText().contains("Variaveis que constam apenas no lado direito"));
    }
}
