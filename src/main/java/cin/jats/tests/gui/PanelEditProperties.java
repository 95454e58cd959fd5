/*
 * Panel for creating, opening and saving a JaTS tester property file (.jtp) that names an output
 * directory, two jar files, lists of source and template files and user variables. New File and
 * Edit File load a file into the JaTSTester singleton and copy its settings into the text fields
 * and the list panels. Save File reads those widgets back into a fresh JaTSTester and writes them
 * to the path shown in the bold label. Unmatched Variables parses the left and right templates,
 * reports variables found only on the right and offers to add them to the variable list.
 */
package cin.jats.tests.gui;

import cin.jats.engine.parser.ParseException;
import cin.jats.engine.parser.nodes.ICompilationUnit;
import cin.jats.engine.parser.nodes.JCompilationUnit;
import cin.jats.engine.parser.nodes.JLiteral;
import cin.jats.engine.parser.nodes.JaTSNode;
import cin.jats.engine.util.NodeList;
import cin.jats.tests.JaTSTester;
import cin.jats.tests.util.UserJaTSVariable;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class PanelEditProperties extends JPanel {
	/**
	 * The chooser shared through JaTSTesterFrame, so the selection mode, filter and
	 * multi-selection set here or by the PanelListFiles instances carry over between dialogs; each
	 * handler sets the mode it needs before showing it.
	 */
	JFileChooser fileChooser;

	JLabel jLabelFileName = new JLabel();

	JLabel jLabelOutputDir = new JLabel();

	JTextField jTextFieldOutputDir = new JTextField();

	JLabel jLabelJarTempl = new JLabel();

	JTextField jTextFieldJarTempl = new JTextField();

	JLabel jLabelJarSouces = new JLabel();

	JTextField jTextFieldJarSources = new JTextField();

	PanelListFiles panelListFilesLeft = new PanelListFiles();

	PanelListFiles panelListFilesSource = new PanelListFiles();

	PanelListFiles panelListFilesRight = new PanelListFiles();

	PanelListVar panelListVar1 = new PanelListVar();

	JPanel jPanel1 = new JPanel();

	TitledBorder titledBorder1;

	GridLayout gridLayout1 = new GridLayout();

	JButton jButtonNewFile = new JButton();

	JButton jButtonEdit = new JButton();

	JButton jButtonSave = new JButton();

	/**
	 * Holds the path of the open property file; Save reads its target from this label, and empty
	 * text means no file has been created or opened yet.
	 */
	JLabel jLabelPropFileName = new JLabel();

	JButton jButtonDots = new JButton();

	JButton jButtonUnmatched = new JButton();

	JLabel jLabel1 = new JLabel();

	JLabel jLabel2 = new JLabel();

	JLabel jLabel3 = new JLabel();
	/**
	 * A placeholder that is not added to any container; messages become visible only once
	 * setTextArea replaces it with a displayed area.
	 */
	JTextArea textArea = new JTextArea();

	public PanelEditProperties() {
		try {
			jbInit();
			fileChooser = JaTSTesterFrame.fileChooser;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		titledBorder1 = new TitledBorder("");
		jLabelFileName.setText("File name:");
		jLabelFileName.setBounds(new Rectangle(15, 8, 70, 25));
		this.setLayout(null);
		jLabelOutputDir.setToolTipText("");
		jLabelOutputDir.setText("Output:");
		jLabelOutputDir.setBounds(new Rectangle(15, 38, 87, 25));
		jTextFieldOutputDir.setBounds(new Rectangle(129, 39, 368, 21));
		jLabelJarTempl.setText("Jar file (templates):");
		jLabelJarTempl.setBounds(new Rectangle(15, 69, 115, 25));
		jTextFieldJarTempl.setBounds(new Rectangle(129, 70, 368, 21));
		jLabelJarSouces.setText("Jar file (sources):");
		jLabelJarSouces.setBounds(new Rectangle(15, 98, 111, 25));
		jTextFieldJarSources.setBounds(new Rectangle(129, 99, 368, 21));
		panelListFilesLeft.setBounds(new Rectangle(14, 153, 177, 143));
		panelListFilesSource.setBounds(new Rectangle(199, 153, 177, 143));
		panelListFilesRight.setBounds(new Rectangle(385, 153, 177, 143));
		panelListVar1
				.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		panelListVar1.setBounds(new Rectangle(572, 152, 225, 148));
		jPanel1.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(
				Color.white, new Color(148, 145, 140)), "Actions :"));
		jPanel1.setBounds(new Rectangle(570, 30, 227, 113));
		jPanel1.setLayout(gridLayout1);
		gridLayout1.setColumns(1);
		gridLayout1.setRows(4);
		jButtonNewFile.setText("New File...");
		jButtonNewFile
				.addActionListener(new java.awt.event.ActionListener() {

					public void actionPerformed(ActionEvent e) {
						jButtonNewFile_actionPerformed(e);
					}
				});
		jButtonEdit.setText("Edit File...");
		jButtonEdit.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				jButtonEdit_actionPerformed(e);
			}
		});
		jButtonSave.setText("Save File");
		jButtonSave.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				jButtonSave_actionPerformed(e);
			}
		});
		jLabelPropFileName.setFont(new Font("Dialog", 1, 13));
		jLabelPropFileName.setHorizontalTextPosition(SwingConstants.RIGHT);
		jLabelPropFileName.setBounds(new Rectangle(129, 12, 649, 21));
		jButtonDots.setBounds(new Rectangle(507, 38, 54, 21));
		jButtonDots.setFont(new Font("Dialog", 1, 15));
		jButtonDots.setText(". . .");
		jButtonDots.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				jButtonDots_actionPerformed(e);
			}
		});
		jButtonUnmatched.setText("Unmatched Variables");
		jButtonUnmatched
				.addActionListener(new java.awt.event.ActionListener() {

					public void actionPerformed(ActionEvent e) {
						jButtonUnmatched_actionPerformed(e);
					}
				});
		jLabel1.setText("Source Patterns:");
		jLabel1.setBounds(new Rectangle(14, 137, 93, 16));
		jLabel2.setBounds(new Rectangle(199, 138, 93, 16));
		jLabel2.setText("Source Files:");
		jLabel3.setBounds(new Rectangle(385, 137, 102, 16));
		jLabel3.setText("Target Patterns:");
		jPanel1.add(jButtonNewFile, null);
		jPanel1.add(jButtonEdit, null);
		jPanel1.add(jButtonSave, null);
		jPanel1.add(jButtonUnmatched, null);
		this.add(jButtonDots, null);
		this.add(jLabelFileName, null);
		this.add(jLabelPropFileName, null);
		this.add(jTextFieldJarTempl, null);
		this.add(jTextFieldOutputDir, null);
		this.add(jLabelOutputDir, null);
		this.add(jLabelJarTempl, null);
		this.add(jLabelJarSouces, null);
		this.add(jTextFieldJarSources, null);
		this.add(panelListFilesLeft, null);
		this.add(panelListFilesSource, null);
		this.add(panelListFilesRight, null);
		this.add(panelListVar1, null);
		this.add(jLabel1, null);
		this.add(jLabel3, null);
		this.add(jLabel2, null);
		this.add(jPanel1, null);
	}

	/**
	 * Creates a property file with default settings at the picked path and loads it for editing.
	 * It then points the output directory at the folder holding the picked file, replacing the
	 * output value that the load copied in.
	 */
	void jButtonNewFile_actionPerformed(ActionEvent e) {
		fileChooser.setDragEnabled(true);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

		int retval = fileChooser.showOpenDialog(this);
		if (retval == JFileChooser.APPROVE_OPTION) {

			File f = fileChooser.getSelectedFile();
			String propertyFile = f.getAbsolutePath();
			// The folder is taken from the picked file, not this name, so "C:\p\demo" becomes
			// "C:\p\demo.jtp" in the same folder.
			if (!propertyFile.endsWith(".jtp"))
				propertyFile += ".jtp";

			// Create a property file (empty) with default configuration
			try {
				// Only RuntimeException is caught here; on failure nothing is loaded and the panel
				// keeps its previous contents.
				JaTSTester.createJaTSTesterPropertiesFile(propertyFile);
			} catch (RuntimeException e1) {
				printMessage("Error writing the following file : \"" + propertyFile + "\" " + e1, true);
				return;
			}

			openPropertiesFileToEdit(propertyFile);
			// Runs even when openPropertiesFileToEdit reported a load failure, since that method
			// returns no status.
			jTextFieldOutputDir.setText(f.getParentFile().getAbsolutePath());

		}
	}

	/**
	 * Loads the file into the JaTSTester singleton, then copies its lists into the panels. A load
	 * failure goes to the text area and leaves the frame's path, the label and the panels as they
	 * were.
	 */
	private void openPropertiesFileToEdit(String propertyFileName) {
		// The singleton keeps the loaded settings, which Unmatched Variables later checks through
		// isIsValidPropertyFile.
		JaTSTester tester = JaTSTester.getInstance();

		FileInputStream in = null;
		try {
			in = new FileInputStream(propertyFileName);
			tester.loadJaTSTesterProperties(in);
		} catch (Exception e1) {
			e1.printStackTrace();
			printMessage("Error loading the following file : \"" + propertyFileName + "\" " + e1, true);
			return;
		} finally {
			try {
				// Closing happens in finally so the stream is released after a failed load too; a
				// failure to close is ignored.
				if (in != null) in.close();
			} catch (Exception e2) {
			}
		}
		// Update the main frame with the property file to edit;
		JaTSTesterFrame.propertiesFilePath = propertyFileName;
		jLabelPropFileName.setText(propertyFileName);

		// PanelListFiles keeps the Vector it is given without copying, so later Add and Remove in
		// these panels act on the object each getter returned.
		panelListFilesLeft.setValues(tester.getTemplateLeftNames());
		panelListFilesRight.setValues(tester.getTemplateRightNames());
		panelListFilesSource.setValues(tester.getSourceNames());
		panelListVar1.setVariables(tester.getUserVariables());

		jTextFieldJarSources.setText(tester.getSourceJarFileName());
		jTextFieldJarTempl.setText(tester.getWizardJarFileName());
		jTextFieldOutputDir.setText(tester.getOutputDirectory());

	}

	void jButtonEdit_actionPerformed(ActionEvent e) {
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		int retval = fileChooser.showOpenDialog(this);
		if (retval == JFileChooser.APPROVE_OPTION) {
			File f = fileChooser.getSelectedFile();
			openPropertiesFileToEdit(f.getAbsolutePath());

		}

	}

	/**
	 * Writes the widget contents, not the singleton's state, to the file named in the label, so
	 * edits made since loading are saved.
	 */
	void jButtonSave_actionPerformed(ActionEvent e) {
		String propFile = jLabelPropFileName.getText();
		FileOutputStream fos = null;
		if (propFile.length() == 0) {
			printMessage("******  Create or open a property file first !  *******", true);
			return;
		}
		try {
			// A file opened through Edit without the suffix is saved under its name plus .jtp,
			// leaving the opened file untouched.
			if (!propFile.endsWith(".jtp"))
				propFile += ".jtp";
			// Opening the stream creates or empties the file before any setting is gathered.
			fos = new FileOutputStream(propFile);

		} catch (Exception e1) {
			e1.printStackTrace();
			printMessage("Error writing the following file : \"" + propFile + "\" " + e1, true);
			return;
		}
		// A fresh tester rather than the singleton, so saving does not change what the singleton
		// has loaded.
		JaTSTester tester = new JaTSTester();

		// The files directory is the path up to the last separator: "/p/demo.jtp" gives "/p".
		tester.setFilesDirectory(propFile.substring(0, propFile
				.lastIndexOf(File.separator)));
		tester.setOutputDirectory(jTextFieldOutputDir.getText());
		tester.setWizardJarFileName(jTextFieldJarTempl.getText());
		tester.setSourceJarFileName(jTextFieldJarSources.getText());

		tester.setSourceNames(panelListFilesSource.getValues());
		tester.setTemplateLeftNames(panelListFilesLeft.getValues());
		tester.setTemplateRightNames(panelListFilesRight.getValues());

		tester.setUserVariables(panelListVar1.getVariables());
		tester.saveJaTSTesterPropertiesFile(fos);

	}

	/**
	 * Only fills the Output field; nothing is written until Save File.
	 */
	void jButtonDots_actionPerformed(ActionEvent e) {
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		int retval = fileChooser.showOpenDialog(this);
		if (retval == JFileChooser.APPROVE_OPTION) {

			File f = fileChooser.getSelectedFile();
			jTextFieldOutputDir.setText(f.getAbsolutePath());
		}

	}

	/**
	 * Reports the variables that occur in the right (target) templates but in no left (source)
	 * template, then offers to add them as user variables with an empty value. The file lists are
	 * read from the panels, so unsaved Add or Remove changes count, while the validity check and
	 * the parsing go through the singleton.
	 */
	void jButtonUnmatched_actionPerformed(ActionEvent e) {
		// Holds the name of the template being parsed, so the ParseException message names the
		// file whose parse threw.
		String fileName = "";
		ICompilationUnit left[] = new ICompilationUnit[0];
		ICompilationUnit rigth[] = new ICompilationUnit[0];
		try {
			 // The finally block resets the cursor on every path, including the early returns.
			 this.setCursor(new Cursor(Cursor.WAIT_CURSOR)); 
			if (JaTSTester.getInstance().isIsValidPropertyFile()) {
				int size = panelListFilesLeft.getValues().size();
				// An empty list leaves the zero-length array from above, so the loops further down
				// simply skip that side.
				if (size > 0) {
					left = new JCompilationUnit[size];
					for (int i = 0; i < size; i++) {
						fileName = panelListFilesLeft.getValues().elementAt(i).toString();
						left[i] = (ICompilationUnit) JaTSTester.getInstance().parseTemplateFile(fileName, false);

					}
				}
				size = panelListFilesRight.getValues().size();
				if (size > 0) {
					rigth = new JCompilationUnit[size];
					for (int i = 0; i < size; i++) {
						fileName = panelListFilesRight.getValues().elementAt(i).toString();
						rigth[i] = (ICompilationUnit) JaTSTester.getInstance().parseTemplateFile(fileName, false);

					}
				}
				
			} else {
				printMessage("******  Load a valid property file first !  *******", true);
				return;
			}

			Vector leftElements = new Vector();
			Vector rigthElements = new Vector();
			Vector missing = new Vector();

			
			for (int i = 0; i < left.length; i++) {
						
				// Each unit's table is a Vector of NodeList; all their elements are flattened into
				// one Vector per side.
				Vector tree = left[i].getTable().getTable();
				for (int j = 0; j < tree.size(); j++) {
					leftElements.addAll(((NodeList)tree.elementAt(j)).getElements());
				}
		}	
			for (int i = 0; i < rigth.length; i++) {
					
				Vector tree = rigth[i].getTable().getTable();
				for (int j = 0; j < tree.size(); j++) {
					rigthElements.addAll(((NodeList)tree.elementAt(j)).getElements());
				}
		}	
			
			// Membership uses contains and so equals: with X on the left and X, Y on the right,
			// only Y is missing; a node repeated on the right is added once for each occurrence.
			for (JaTSNode node:(Vector<JaTSNode>)rigthElements) {
				if(leftElements.contains(node));
				else missing.addElement(node);
			}
				
			Vector missingVars = new Vector();

			printMessage(
					"\n***********  Variaveis que constam apenas no lado direito *********\n",
					false);

			for (int i = 0; i < missing.size(); i++) {
				// Only variable nodes are reported and offered; other unmatched nodes are dropped.
				if (((JaTSNode) missing.elementAt(i)).isVariable()) {
					missingVars.add(missing.elementAt(i));
					printMessage(((JaTSNode) missing.elementAt(i)).toString(),
							false);
				}
			}

			// Offers to add the missing variable to the user variable list
			if (missingVars.size() > 0) {

				if (JOptionPane
						.showConfirmDialog(this,
								"Add variables to the variables list?", "Add...",
								JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					// The returned Vector is extended and passed back to setVariables so the panel
					// shows the new entries.
					Vector userVariables = panelListVar1.getVariables();

					for (int i = 0; i < missingVars.size(); i++) {
						JaTSNode missingVar = (JaTSNode) missingVars
								.elementAt(i);
						int varType = missingVar.getVariableType();
						// Literal variables take the type of their literal
						if (varType == 22)
							varType = ((JLiteral) missingVar).getLiteralType();
						// Added variables get an empty value, to be filled in later through the
						// variable list; Save cannot store a null one.
						UserJaTSVariable variable = new UserJaTSVariable(
								varType, missingVar.getVariableName(), "");
						userVariables.addElement(variable);
					}
					panelListVar1.setVariables(userVariables);

				}
			}

		} catch (ParseException e1) {
			printMessage("Error parsing the following file : \"" + fileName
					+ "\"", true);
			e1.printStackTrace();
			return;
		} catch (Exception e1) {
			// Other failures only print a stack trace to the console; the text area gets no
			// message.
			e1.printStackTrace();
			return;
		}
		 finally { this.setCursor(null); }
	}

	public void setTextArea(JTextArea tArea) {
		this.textArea = tArea;
	}

	/**
	 * Appends the message and a newline to the existing text; the error flag only sets the caret
	 * colour, so the text itself keeps one colour.
	 */
	private void printMessage(String message, boolean error) {
		String string = textArea.getText();
		if (error)
			textArea.setCaretColor(Color.red);
		else
			textArea.setCaretColor(Color.black);
		textArea.setText(string + message + "\n");
	}

}
