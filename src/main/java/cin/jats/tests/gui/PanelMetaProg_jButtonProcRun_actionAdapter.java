/*
 * Forwards each action event from the Process and Run button to PanelMetaProg's combined handler.
 */
package cin.jats.tests.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelMetaProg_jButtonProcRun_actionAdapter implements ActionListener {
  PanelMetaProg adaptee;
  PanelMetaProg_jButtonProcRun_actionAdapter(PanelMetaProg adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonProcRun_actionPerformed(e);
  }
}
