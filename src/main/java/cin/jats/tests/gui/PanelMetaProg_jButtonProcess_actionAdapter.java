/*
 * Forwards each action event from the Process button to PanelMetaProg's processing handler.
 */
package cin.jats.tests.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelMetaProg_jButtonProcess_actionAdapter implements ActionListener {
  PanelMetaProg adaptee;
  PanelMetaProg_jButtonProcess_actionAdapter(PanelMetaProg adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonProcess_actionPerformed(e);
  }
}
