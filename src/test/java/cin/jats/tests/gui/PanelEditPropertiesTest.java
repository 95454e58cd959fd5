package cin.jats.tests.gui;

import static org.junit.Assert.assertEquals;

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

    /** A chooser that picks the given file, as the user would in the dialog (no display here). */
    static JFileChooser picking(final File f) {
        return new JFileChooser() {
            public void setDragEnabled(boolean b) {
            }

            public int showOpenDialog(Component parent) {
                return APPROVE_OPTION;
            }

            public File getSelectedFile() {
                return f;
            }
        };
    }

    @Test
    public void editShowsTheLoadedOutputDirectoryAndSaveKeepsIt() throws Exception {
        File jtp = tmp.newFile("edit.jtp");
        Files.write(jtp.toPath(), "filesDirectory=x\napplyOutputDir=/some/out\ntemplateLeft.0=l.jats\nsource.0=A.java\n".getBytes("UTF-8"));
        File fresh = new File(tmp.newFolder("elsewhere"), "fresh");
        PanelEditProperties panel = new PanelEditProperties();

        panel.fileChooser = picking(fresh);
        panel.jButtonNewFile_actionPerformed(null);
        assertEquals(fresh.getParent(), panel.jTextFieldOutputDir.getText());

        panel.fileChooser = picking(jtp);
        panel.jButtonEdit_actionPerformed(null);
        assertEquals("/some/out", panel.jTextFieldOutputDir.getText());

        panel.jButtonSave_actionPerformed(null);
        Properties saved = new Properties();
        saved.load(new FileInputStream(jtp));
        assertEquals("/some/out", saved.getProperty("applyOutputDir"));
        assertEquals("A.java", saved.getProperty("source.0"));
    }
}
