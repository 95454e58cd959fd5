/*
 * Modal dialog for entering or editing one UserJaTSVariable as a name, a type picked from a combo
 * box and a free-text value. A caller builds it, optionally with an existing variable to prefill
 * the fields, then calls showDialog. That call blocks until OK or Cancel disposes the window, and
 * it returns APPROVE_OPTION only after OK. On OK the fields are read into a new variable that
 * getVariable then returns; after Cancel getVariable still returns the one given to the
 * constructor, or null.
 */
package cin.jats.tests.gui;

import cin.jats.tests.util.UserJaTSVariable;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class DialogEditVar extends JDialog {
	/**
	 * Stays 0 unless OK is pressed; Cancel and closing the window both leave it at 0.
	 */
	private int option = 0;
	private UserJaTSVariable variable;

	public final static int APPROVE_OPTION = 1;

	JPanel jPanel1 = new JPanel();
	JLabel jLabel1 = new JLabel();
	JLabel jLabel2 = new JLabel();
	JScrollPane jScrollPane1 = new JScrollPane();
	JTextArea jTextAreaVarValue = new JTextArea();
	JTextField jTextFieldVarName = new JTextField();
	JComboBox jComboBoxVarType = new JComboBox();

	JLabel jLabel3 = new JLabel();
	JButton jButtonOK = new JButton();
	JButton jButtonCancel = new JButton();

	/**
	 * Chains to the no-argument constructor first so the combo box already holds the types;
	 * setSelectedItem on an uneditable JComboBox leaves the selection unchanged when the type
	 * string is not among the items.
	 */
	public DialogEditVar(UserJaTSVariable var) {
		this();
		this.variable = var;

		jTextFieldVarName.setText(var.getJaTSVariableName());
		jComboBoxVarType.setSelectedItem(var.getJatsTypeString());
		jTextAreaVarValue.setText(var.getJaTSVariableValue());
	}

	public DialogEditVar() {
		try {
			jbInit();
            Iterator it = UserJaTSVariable.getAllJatsTypes().iterator();
            while (it.hasNext()) {
                jComboBoxVarType.addItem(it.next());
            } 
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	private void jbInit() throws Exception {
		jPanel1.setLayout(null);
		jLabel1.setText("Variable Name:");
		jLabel1.setBounds(new Rectangle(20, 16, 92, 27));
		jLabel2.setText("VariableType:");
		jLabel2.setBounds(new Rectangle(20, 48, 88, 25));
		jScrollPane1.setBounds(new Rectangle(23, 103, 315, 106));
		jTextFieldVarName.setBounds(new Rectangle(117, 20, 214, 22));
		jComboBoxVarType.setBounds(new Rectangle(116, 50, 214, 22));
		jLabel3.setText("Value:");
		jLabel3.setBounds(new Rectangle(22, 79, 108, 16));
		jButtonOK.setBounds(new Rectangle(71, 221, 87, 23));
		jButtonOK.setText("OK");
		jButtonOK
				.addActionListener(new java.awt.event.ActionListener() {

					public void actionPerformed(ActionEvent e) {
						jButtonOK_actionPerformed(e);
					}
				});
		jButtonCancel.setBounds(new Rectangle(195, 221, 87, 23));
		jButtonCancel.setToolTipText("");
		jButtonCancel.setText("Cancel");
		jButtonCancel
				.addActionListener(new java.awt.event.ActionListener() {

					public void actionPerformed(ActionEvent e) {
						jButtonCancel_actionPerformed(e);
					}
				});
		this.getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);
		jPanel1.add(jLabel1, null);
		jPanel1.add(jTextFieldVarName, null);
		jPanel1.add(jLabel2, null);
		jPanel1.add(jComboBoxVarType, null);
		jPanel1.add(jLabel3, null);
		jPanel1.add(jScrollPane1, null);
		jPanel1.add(jButtonCancel, null);
		jPanel1.add(jButtonOK, null);
		jScrollPane1.getViewport().add(jTextAreaVarValue, null);
		// Modal, so show() in showDialog does not return until dispose runs in the OK or Cancel
		// handler, which is what lets showDialog return the chosen option.
		this.setModal(true);
	}

	public static void main(String[] args) {
		DialogEditVar dlg = new DialogEditVar();
		// The size showDialog gives, so that the fields and buttons placed up to x 338 show.
		dlg.setSize(380, 300);
		dlg.show();

	}

	void jButtonOK_actionPerformed(ActionEvent e) {

		// Builds a new object rather than updating the one passed in, so the caller must read the
		// result from getVariable.
		variable = new UserJaTSVariable(jComboBoxVarType.getSelectedItem()
				.toString(), jTextFieldVarName.getText(), jTextAreaVarValue
				.getText());
		option = APPROVE_OPTION;
		this.dispose();
	}

	public UserJaTSVariable getVariable() {
		return variable;
	}

	void jButtonCancel_actionPerformed(ActionEvent e) {
		this.dispose();
	}

	public int showDialog() {
		
		
		this.setBounds(200,200,380,300);
		super.show();
		return option;
	}

}
