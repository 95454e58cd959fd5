/*
 * Shows a vector of UserJaTSVariable objects in a scrolling list, with Add, Edit and Remove
 * buttons stacked on its right. Each button handler first changes the `variables` vector and then
 * passes that vector back to the list with setListData, so the vector is the model and the list
 * mirrors it. Add and Edit refuse a variable that Vector.contains already finds, which compares
 * using the variable's equals. getVariables and setVariables expose that same vector to the
 * caller.
 */
package cin.jats.tests.gui;

import cin.jats.tests.util.UserJaTSVariable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PanelListVar extends JPanel {
	
	/**
	 * Holds the variables in display order; every handler refreshes jList1 from it after changing
	 * it.
	 */
	private Vector variables = new Vector();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	JScrollPane jScrollPane1 = new JScrollPane();
	BorderLayout borderLayout2 = new BorderLayout();
	JList jList1 = new JList();
	GridLayout gridLayout1 = new GridLayout();
	JPanel jPanel3 = new JPanel();
	FlowLayout flowLayout1 = new FlowLayout();
	JButton jButtonAdd = new JButton();
	JPanel jPanel4 = new JPanel();
	JPanel jPanel5 = new JPanel();
	JButton jButtonEdit = new JButton();
	JButton jButtonRemove = new JButton();

	public PanelListVar() {
		try {
			jbInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		jPanel1.setLayout(borderLayout2);
		jPanel2.setLayout(gridLayout1);
		// One column of three rows, one cell per button panel, with 10-pixel gaps; the cells are
		// filled Add, Edit, Remove from top to bottom below.
		gridLayout1.setColumns(1);
		gridLayout1.setHgap(10);
		gridLayout1.setRows(3);
		gridLayout1.setVgap(10);
		jPanel3.setLayout(flowLayout1);
		jButtonAdd.setPreferredSize(new Dimension(81, 27));
		jButtonAdd.setText("Add");
		jButtonAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonAdd_actionPerformed(e);
			}
		});
		jButtonEdit.setPreferredSize(new Dimension(81, 27));
		jButtonEdit.setText("Edit");
		jButtonEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonEdit_actionPerformed(e);
			}
		});
		jButtonRemove.setText("Remove");
		jButtonRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonRemove_actionPerformed(e);
			}
		});
		this.add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(jList1, null);
		this.add(jPanel2, BorderLayout.EAST);
		jPanel2.add(jPanel3, null);
		jPanel3.add(jButtonAdd, null);
		jPanel2.add(jPanel5, null);
		jPanel5.add(jButtonEdit, null);
		jPanel2.add(jPanel4, null);
		jPanel4.add(jButtonRemove, null);
	}
	void jButtonAdd_actionPerformed(ActionEvent e) {
		DialogEditVar dial = new DialogEditVar();
		if(dial.showDialog() == DialogEditVar.APPROVE_OPTION) {
				UserJaTSVariable var = dial.getVariable();
			// A variable equal to one already listed is refused, and the list is left as it was.
			if(variables.contains(var)) {
				JOptionPane.showMessageDialog(this, "Variable already exists", "Error", JOptionPane.ERROR_MESSAGE);
			}
			else {
				variables.addElement(var);
				jList1.setListData(variables);
			}
		}
	}
	void jButtonRemove_actionPerformed(ActionEvent e) {
		// Edit and Remove both need a selected row; without one, only a warning is shown.
		if(jList1.isSelectionEmpty())
			JOptionPane.showMessageDialog(this, "Select an element on the list", "Warnig", JOptionPane.WARNING_MESSAGE);
		else {
			UserJaTSVariable old = (UserJaTSVariable)jList1.getSelectedValue();
			// Vector.remove drops the first element equal to the selection; Add and Edit keep
			// equal variables out, so that element is the selected one.
			variables.remove(old);
			jList1.setListData(variables);
		}
	}
	void jButtonEdit_actionPerformed(ActionEvent e) {
		UserJaTSVariable result;
		
		if(jList1.isSelectionEmpty())
			JOptionPane.showMessageDialog(this, "Select an element on the list", "Warnig", JOptionPane.WARNING_MESSAGE);
		else {
			UserJaTSVariable old = (UserJaTSVariable)jList1.getSelectedValue();
			// Copies type, name and value before the dialog opens, so cancelling or a clash can
			// put the variable back as it was.
			UserJaTSVariable original = new UserJaTSVariable(
					old.getJatsTypeString(), old.getJaTSVariableName(), old.getJaTSVariableValue());
			// Taken out before the check below, so an edit that leaves the variable equal to its
			// old self does not clash with itself.
			variables.remove(old);
			DialogEditVar dial = new DialogEditVar(old);
			if(dial.showDialog() == DialogEditVar.APPROVE_OPTION)
				result = dial.getVariable();
			else
				result = original;
			// As in Add, an edit that equals another listed variable is reported and undone.
			if(result != original && variables.contains(result)) {
				JOptionPane.showMessageDialog(this, "Variable already exists", "Error", JOptionPane.ERROR_MESSAGE);
				result = original;
			}
			// The result is appended, so an edited variable moves to the end: editing the first of
			// three rows leaves it third.
			variables.addElement(result);
			jList1.setListData(variables);
		}
	}
	/**
	 * @return a vector of UserJaTSVariable containing varibles edited.
	 */
	public Vector getVariables() {
		// Returns the panel's own vector, not a copy, so later edits in the panel show up in it.
		return variables;
	}

	/**
	 * Sets the list of variables to this variable.
	 * 
	 * @param variables the list of variables to set.
	 */
	public void setVariables(Vector variables) {
		// The panel keeps the caller's vector itself; later Add, Edit and Remove change that same
		// vector.
		this.variables = variables;
		jList1.setListData(this.variables);
	}
}
