/*
 * Forwards each action event from the Load Meta Program button to PanelMetaProg's load handler.
 */
package cin.jats.tests.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelMetaProg_jButtonLoad_actionAdapter implements ActionListener {
  PanelMetaProg adaptee;
  PanelMetaProg_jButtonLoad_actionAdapter(PanelMetaProg adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonLoad_actionPerformed(e);
  }
}
