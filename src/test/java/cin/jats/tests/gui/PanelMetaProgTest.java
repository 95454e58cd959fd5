package cin.jats.tests.gui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Clicks Run and Process and Run of the Meta Program Test screen. */
public class PanelMetaProgTest {

    @Test
    public void runAndProcessAndRunWithAnEmptyFieldReportAnError() {
        PanelMetaProg panel = new PanelMetaProg();
        // The output area is a shared static, so it is cleared first and the assertion sees only
        // these two clicks.
        JaTSTesterFrame.txtAreaOutput.setText("");

        panel.jButtonRun_actionPerformed(null);
        panel.jButtonProcRun_actionPerformed(null);
        // Run prints the error line once; Process and Run prints "Processing..." and then the same
        // error.
        assertEquals("******  Execution error!  *******\n>> Processing...\n******  Execution error!  *******\n",
                JaTSTesterFrame.txtAreaOutput.getText());
    }
}
