/*
 * Forwards each action event from the JaTS Home Dir Change button to PanelMetaProg's handler for
 * it.
 */
package cin.jats.tests.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelMetaProg_jButtonChangeJatsDir_actionAdapter implements ActionListener {
  PanelMetaProg adaptee;
  PanelMetaProg_jButtonChangeJatsDir_actionAdapter(PanelMetaProg adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonChangeJatsDir_actionPerformed(e);
  }
}
