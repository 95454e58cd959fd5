/*
 * Forwards each action event from the Run button to PanelMetaProg's run handler.
 */
package cin.jats.tests.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelMetaProg_jButtonRun_actionAdapter implements ActionListener {
  PanelMetaProg adaptee;
  PanelMetaProg_jButtonRun_actionAdapter(PanelMetaProg adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonRun_actionPerformed(e);
  }
}
