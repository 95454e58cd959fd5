/*
 * Reusable panel holding a list of file names with Add and Remove buttons. Add opens the shared
 * file chooser filtered to .java and .jats files and appends the chosen files' names. Remove
 * deletes the selected names, and getValues and setValues expose the backing Vector that the list
 * displays.
 */
package cin.jats.tests.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.filechooser.FileFilter;

public class PanelListFiles extends JPanel {

	/**
	 * The Vector the list displays: getValues hands out this object, and every change here is
	 * followed by setListData to redraw the list.
	 */
	Vector values = new Vector();

	JFileChooser fileChooser;

	FileFilter filter;

	BorderLayout borderLayout1 = new BorderLayout();

	JPanel jPanel1 = new JPanel();

	JPanel jPanel2 = new JPanel();

	JScrollPane jScrollPane1 = new JScrollPane();

	JList jListFiles = new JList();

	JButton jButtonRemove = new JButton();

	JButton jButtonAdd = new JButton();

	BorderLayout borderLayout2 = new BorderLayout();

	public PanelListFiles() {
		try {
			jbInit();
			fileChooser = JaTSTesterFrame.fileChooser;
			// Directories are accepted so the chooser can still navigate into folders; the suffix
			// test is case-sensitive, so A.JAVA is hidden.
			filter = new FileFilter() {
				@Override
				public boolean accept(File f) {
					return (f.getName().endsWith(".java")
							|| f.getName().endsWith(".jats") || f
							.isDirectory());
				}

				@Override
				public String getDescription() {
					return "Transformation Files (*.java, *.jats)";
				}
			};
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);

		jButtonRemove.setText("Remove");
		// A narrow margin keeps Remove beside the 81 pixels of Add within the 177 pixels of the
		// panel; with the wider fonts of Linux it would wrap to a second row out of sight.
		jButtonRemove.setMargin(new Insets(2, 4, 2, 4));
		jButtonRemove
				.addActionListener(new java.awt.event.ActionListener() {

					public void actionPerformed(ActionEvent e) {
						jButtonRemove_actionPerformed(e);
					}
				});
		jButtonAdd.setMaximumSize(new Dimension(81, 27));
		jButtonAdd.setMinimumSize(new Dimension(81, 27));
		jButtonAdd.setPreferredSize(new Dimension(81, 27));
		jButtonAdd.setText("Add");
		jButtonAdd.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				jButtonAdd_actionPerformed(e);
			}
		});
		jPanel1.setLayout(borderLayout2);
		this.add(jPanel1, java.awt.BorderLayout.CENTER);
		jPanel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);
		jScrollPane1.getViewport().add(jListFiles, null);
		this.add(jPanel2, java.awt.BorderLayout.SOUTH);
		jPanel2.add(jButtonAdd, null);
		jPanel2.add(jButtonRemove, null);
	}

	void jButtonAdd_actionPerformed(ActionEvent e) {
		fileChooser.setMultiSelectionEnabled(true);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// The filter and multi-selection stay set on the shared chooser after this dialog closes.
		fileChooser.setFileFilter(filter);
		int retval = fileChooser.showOpenDialog(this);
		if (retval == JFileChooser.APPROVE_OPTION) {
			// Fill the list of files
			fillFilesList(fileChooser.getSelectedFiles());

		}
	}

	/**
	 * Stores bare names, not paths, skipping names already present: picking /a/X.java and
	 * /b/X.java adds X.java once. A null or empty array changes nothing.
	 */
	private void fillFilesList(File[] files) {
		if (files != null && files.length > 0) {
			for (int i = 0; i < files.length; i++) {
				if (!values.contains(files[i].getName()))
					values.add(files[i].getName());
			}
			jListFiles.setListData(values);
		}
	}

	void jButtonRemove_actionPerformed(ActionEvent e) {

		if (jListFiles.isSelectionEmpty())
			JOptionPane.showMessageDialog(this,
					"Select a file on the list first", "Warnig",
					JOptionPane.WARNING_MESSAGE);
		else {
			Object f[] = jListFiles.getSelectedValues();
			for (int i = 0; i < f.length; i++) {
				// Vector.remove(Object) drops the first entry equal to each selected name.
				values.remove(f[i]);
			}
			jListFiles.setListData(values);
		}

	}

	public Vector getValues() {
		return values;
	}

	/**
	 * Keeps the given Vector itself, so the caller and this panel share it afterwards.
	 */
	public void setValues(Vector values) {
		this.values = values;
		jListFiles.setListData(this.values);
	}

}
