/*
 * Lets the user pick a meta program file and a class path entry, then processes the program, runs
 * it, or does both in turn through one Processor. The outcome is reported through
 * JaTSTesterFrame.printMessage. The buttons reach the package-private handlers through the
 * separate adapter classes. Process passes the JVM's class path and the meta program path. Run
 * builds its class path from the JaTS Home Dir field plus the meta program's folder, so it depends
 * on output from an earlier Process of the same path. Each handler catches its failures, prints
 * the stack trace and posts an error message instead of throwing.
 */
package cin.jats.tests.gui;

import cin.jats.engine.parser.ParseException;
import cin.jats.engine.processor.Processor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.filechooser.FileFilter;

public class PanelMetaProg extends JPanel {
	
	/**
	 * One processor shared by Process, Run and Process and Run.
	 */
	Processor metaJatsProcessor;
	/**
	 * The chooser is the one held by JaTSTesterFrame, so its mode and filter carry over between
	 * uses; each handler sets the mode it needs before opening it.
	 */
	JFileChooser fileChooser;
	FileFilter filter;


	JTextField jTextFieldMetaProg = new JTextField();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	JButton jButtonLoad = new JButton();
	JPanel jPanel2 = new JPanel();
	JButton jButtonProcess = new JButton();
	JButton jButtonRun = new JButton();
	JButton jButtonProcRun = new JButton();
	GridLayout gridLayout1 = new GridLayout(3,1);
	JPanel jPanel3 = new JPanel();
	JPanel jPanel4 = new JPanel();
	private JLabel jLabelJatsIntallDir;
	private JPanel jPanelspace2;
	private JPanel jPanelspace1;
	private JButton jButtonJatsIntallDir;
	private JTextField jTextFieldJatsInstallDir;
	private JPanel jPanelJatsInstallDir;
	private JPanel jPanelMetaProg;
	JPanel jPanel5 = new JPanel();
	JLabel jLabelMetaProg = new JLabel();

	public PanelMetaProg() {
		try {
			jbInit();
			// These follow jbInit in the same try, so they are set only if the layout was built
			// without an exception.
			this.metaJatsProcessor = new Processor();
			this.fileChooser = JaTSTesterFrame.fileChooser;
			this.filter = new FileFilter() {
				// Shows names ending in .jats, matched case-sensitively, plus directories so the
				// user can browse into them.
				public boolean accept(File f) {
					return f.getName().endsWith(".jats") ||
						f.isDirectory();
				}

				public String getDescription() { return "MetaJaTS Programs (*.jats)"; }
			};
			// The field starts out holding the JVM's class path, which Run places in front of the
			// program's folder.
			this.jTextFieldJatsInstallDir.setText(System.getProperty("java.class.path"));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		
		jTextFieldMetaProg.setPreferredSize(new Dimension(314, 21));
		jTextFieldMetaProg.setText("");
		this.setLayout(borderLayout1);
		jButtonLoad.setPreferredSize(new Dimension(147, 21));
		jButtonLoad.setText("Load Meta Program");
		jButtonLoad.addActionListener(new cin.jats.tests.gui.PanelMetaProg_jButtonLoad_actionAdapter(this));
		jButtonProcess.setPreferredSize(new Dimension(117, 25));
		jButtonProcess.setText("Process");
		jButtonProcess.addActionListener(new cin.jats.tests.gui.PanelMetaProg_jButtonProcess_actionAdapter(this));
		jButtonRun.setPreferredSize(new Dimension(117, 25));
		jButtonRun.setText("Run");
		jButtonRun.addActionListener(new cin.jats.tests.gui.PanelMetaProg_jButtonRun_actionAdapter(this));
		jButtonProcRun.setText("Process and Run");
		jButtonProcRun.addActionListener(new cin.jats.tests.gui.PanelMetaProg_jButtonProcRun_actionAdapter(this));
		// Three rows, one per action button, with each button inside its own flow panel so it
		// keeps its preferred size instead of filling the cell.
		jPanel2.setLayout(gridLayout1);
		gridLayout1.setColumns(1);
		gridLayout1.setRows(3);
		jLabelMetaProg.setText("Meta Program:");
		// Four rows from the top: an empty spacer, the meta program row, the JaTS Home Dir row and
		// another spacer.
		GridLayout gridLayout2 = new GridLayout(4,1);
		gridLayout2.setRows(4);
		jPanel1.setLayout(gridLayout2);
		this.add(jPanel1, BorderLayout.NORTH);
	      jPanel1.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
	      this.jPanelspace1 = new JPanel();
	      jPanel1.add(this.jPanelspace1);
	      
	      this.jPanelMetaProg = new JPanel();
	      FlowLayout jPanelMetaProgLayout = new FlowLayout();
	      jPanelMetaProgLayout.setAlignment(FlowLayout.LEFT);
	      jPanelMetaProg.setLayout(jPanelMetaProgLayout);
	      jPanel1.add(jPanelMetaProg);
	      jPanelMetaProg.add(jLabelMetaProg);
	      jPanelMetaProg.add(jTextFieldMetaProg);
	      jPanelMetaProg.add(jButtonLoad);
	      
	      this.jPanelJatsInstallDir = new JPanel();
			jPanel1.add(jPanelJatsInstallDir);
			FlowLayout jPanelJatsIntallDirLayout = new FlowLayout();
			jPanelJatsIntallDirLayout.setAlignment(FlowLayout.LEFT);
			jPanelJatsInstallDir.setLayout(jPanelJatsIntallDirLayout);
			jLabelJatsIntallDir = new JLabel();
			jPanelJatsInstallDir.add(jLabelJatsIntallDir);
			jLabelJatsIntallDir.setText("JaTS Home Dir:");
			jTextFieldJatsInstallDir = new JTextField();
			jPanelJatsInstallDir.add(jTextFieldJatsInstallDir);
			jTextFieldJatsInstallDir.setPreferredSize(new Dimension(312, 20));
			jButtonJatsIntallDir = new JButton();
			jPanelJatsInstallDir.add(jButtonJatsIntallDir);
			jButtonJatsIntallDir.setText("Change...");
			jButtonJatsIntallDir.setPreferredSize(new Dimension(146, 21));
			jPanelspace2 = new JPanel();
			jPanel1.add(jPanelspace2);
	      jButtonJatsIntallDir.addActionListener(new cin.jats.tests.gui.PanelMetaProg_jButtonChangeJatsDir_actionAdapter(this));
		this.add(jPanel2, BorderLayout.CENTER);
	      jPanel2.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		FlowLayout flowLayout1 = new FlowLayout();
		jPanel5.setLayout(flowLayout1);
		jPanel2.add(jPanel5, null);
		jPanel5.add(jButtonProcess);
		jPanel2.add(jPanel4, null);
		jPanel2.add(jPanel3);
		jPanel4.add(jButtonRun, null);
		jPanel3.add(jButtonProcRun, null);
	}
	
	void jButtonLoad_actionPerformed(ActionEvent e) {
		// Only plain files, shown through the .jats filter; cancelling leaves the field as it was.
		this.fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		this.fileChooser.setFileFilter(this.filter);
		if(this.fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			String mPPath = this.fileChooser.getSelectedFile().getAbsolutePath();
			if(mPPath != null && !"".equals(mPPath)) {
				this.jTextFieldMetaProg.setText(mPPath);
			}
		}
	}
	
	void jButtonProcess_actionPerformed(ActionEvent e) {
		String classPath = System.getProperty("java.class.path");
		String loc = this.jTextFieldMetaProg.getText();
		
		try {
			// The path goes to the Processor as typed, relative or absolute, together with the
			// running JVM's own class path.
			this.metaJatsProcessor.processProgram(classPath, loc);
			JaTSTesterFrame.printMessage("******  SUCCESS!  *******", false);
			// The output directory is the folder of the meta program, also for a bare name.
			JaTSTesterFrame.printMessage("Files were generated in:" + new File(loc).getAbsoluteFile().getParent(), false);
		}
		catch(IllegalArgumentException iae) {
			// IllegalArgumentException must be caught before its superclass RuntimeException,
			// which is why it can have its own message.
			iae.printStackTrace();
			JaTSTesterFrame.printMessage("******  Invalid argument!  *******", true);
		}
		catch(ParseException pe) {
			pe.printStackTrace();
			JaTSTesterFrame.printMessage("******  Error while parsing files  *******", true);
		}
		catch(IOException ioe) {
			ioe.printStackTrace();
			JaTSTesterFrame.printMessage("******  Execution error!  *******", true);
		}
		catch(RuntimeException rte) {
			rte.printStackTrace();
			JaTSTesterFrame.printMessage("******  Execution error!  *******", true);
		}
		catch(InterruptedException e2) {
			e2.printStackTrace();
			e2.printStackTrace();
			JaTSTesterFrame.printMessage("******  Abnormal process interruption!  *******", true);
		}
	}
	
	void jButtonRun_actionPerformed(ActionEvent e) {
		
		String loc = this.jTextFieldMetaProg.getText();
		// The folder of the meta program, where Process writes the class; for a bare name the
		// working directory, as Process reads it there.
		String dirName = new File(loc).getAbsoluteFile().getParent();
		
		try {
			// Example on Unix: field /opt/jats and program /work/demo.jats give the class path
			// /opt/jats:/work; Windows joins with ; instead.
			this.metaJatsProcessor.runProgram(
					this.jTextFieldJatsInstallDir.getText() + File.pathSeparator + dirName);
			JaTSTesterFrame.printMessage("******  SUCCESS!  *******", false);
			JaTSTesterFrame.printMessage("Files were generated in:" + dirName, false);
		}
		catch(IOException ioe) {
			ioe.printStackTrace();
			JaTSTesterFrame.printMessage("******  Execution error!  *******", true);
		}
		catch(InterruptedException e2) {
			e2.printStackTrace();
			JaTSTesterFrame.printMessage("******  Abnormal process interruption!  *******", true);
		}
		catch(RuntimeException re) {
			// Run catches no ParseException; an IllegalArgumentException lands here and is
			// reported as an execution error.
			re.printStackTrace();
			JaTSTesterFrame.printMessage("******  Execution error!  *******", true);
		}
	}
	
	void jButtonProcRun_actionPerformed(ActionEvent e) {
		String classPath = System.getProperty("java.class.path");
		String loc = this.jTextFieldMetaProg.getText();
		// Computed before the try; an empty field gives the parent of the working directory, since
		// new File("") resolves to the working directory itself.
		String dirName = new File(loc).getAbsoluteFile().getParent();
		
		
		try {
			JaTSTesterFrame.printMessage(">> Processing...", false);
			// runProgram is reached only if processProgram returns normally; any failure here
			// skips the run and reports the processing error.
			this.metaJatsProcessor.processProgram(classPath, loc);
			JaTSTesterFrame.printMessage("******  Succefuly processed!  *******", false);
			JaTSTesterFrame.printMessage(">> Runing...", false);
			this.metaJatsProcessor.runProgram(
					this.jTextFieldJatsInstallDir.getText() + File.pathSeparator + dirName);
			JaTSTesterFrame.printMessage("******  SUCCESS!  *******", false);
			JaTSTesterFrame.printMessage(">> Files were generated in:" + dirName, false);
		}
		catch(IllegalArgumentException iae) {
			iae.printStackTrace();
			JaTSTesterFrame.printMessage("******  Invalid argument!  *******", true);
		}
		catch(ParseException pe) {
			pe.printStackTrace();
			JaTSTesterFrame.printMessage("******  Error while parsing files  *******", true);
		}
		catch(IOException ioe) {
			ioe.printStackTrace();
			JaTSTesterFrame.printMessage("******  Execution error!  *******", true);
		}
		catch(InterruptedException e2) {
			e2.printStackTrace();
			JaTSTesterFrame.printMessage("******  Abnormal process interruption!  *******", true);
		}
		catch(RuntimeException re) {
			re.printStackTrace();
			JaTSTesterFrame.printMessage("******  Execution error!  *******", true);
		}
	}
	
	public void jButtonChangeJatsDir_actionPerformed(ActionEvent e) {
		// Switches the shared chooser to folders; the .jats filter that Load may have left also
		// accepts directories, so folders stay visible.
		this.fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if(this.fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			String mPPath = this.fileChooser.getSelectedFile().getAbsolutePath();
			if(mPPath != null && !"".equals(mPPath)) {
				// The chosen folder replaces the whole field, including the class path it started
				// with.
				this.jTextFieldJatsInstallDir.setText(mPPath);
			}
		}
	}
}
