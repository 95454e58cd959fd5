/*
 * Builds a Swing window that drives one JaTSTester instance. A .jtp properties file picked through
 * the shared file chooser is loaded into the tester, and the names the tester then reports fill
 * three lists from which the user starts template parsing, template matching or a transformation.
 * The Modes menu swaps the content pane among four views, while the scrolled log area stays at the
 * bottom of each. Handlers report through printMessage or handleExceptions, which both write to
 * one static text area, so output from every view ends up in the same log. Handlers that use the
 * tester first check that a valid property file has been loaded.
 */
package cin.jats.tests.gui;

import cin.jats.engine.parser.ParseException;
import cin.jats.tests.JaTSTester;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

// User Interface implemented for JaTSTester

public class JaTSTesterFrame extends JFrame
{
  //-----------------------------------------------------------------------------
  //                         1 ........... Variables
  //-----------------------------------------------------------------------------
  JaTSTester jaTSTester ;
  /**
   * Absolute path of the last properties file picked in the load dialog. It is static and is
   * reused by the Reload item and by the Transformation Test mode. It stays null until a file is
   * picked; Reload then fails inside FileInputStream, and that error goes to the log.
   */
  static String propertiesFilePath;
  /**
   * Suffix for the next result-set debug file name. It starts at 0 because static int fields
   * default to zero.
   */
  static int rsetDebugFileNumber;
  /**
   * File objects picked with "Add templates...", held without duplicates in the order they were
   * first added. jList1 shows them, and the parse-all and remove buttons work on them.
   */
  Vector parseFiles = new Vector();
  /**
   * Set in the constructor to the JVM's working directory, which then becomes the chooser's
   * starting folder.
   */
  public static String TEMPLATES_PATH;
  /**
   * One chooser shared by the properties loader and the "Add templates..." button. Settings one
   * caller makes stay in place for the other, so each sets the selection mode it needs before
   * showing the dialog.
   */
  public static JFileChooser fileChooser;
  /**
   * Accepts names ending in ".jtp" plus every directory, so folders stay navigable. It is set on
   * the chooser in the constructor and set again before each properties load.
   */
  static FileFilter filter;

  JScrollPane jScrollPaneTxtArea;
  /**
   * Static so that the static printMessage can reach it. This one area serves every view and is
   * also handed to the properties editor panel. It is five rows high, and its width is left to the
   * layout.
   */
  static JTextArea txtAreaOutput = new JTextArea(5,0);
  JPanel panelMain;
  JPanel panelMain2;
  BorderLayout borderLayout1;
  MenuBar menuBarJaTSTester;
  Menu menuFile;
  MenuItem mItemLoadProperties;
  MenuItem mItemReloadProperties;
  Menu menuOutput;
  MenuItem mItemGenerateRsetFile;
  MenuItem mItemExit;
  JLabel lblDirFiles;
  JLabel lblApplyFile;
  JScrollPane jScrollPaneJavaSource;
  JList jListJavaSource;
  JList jListRightTemplates;
  JList jListLeftTemplates;
  JScrollPane jScrollPaneRightTemplates;
  JScrollPane jScrollPaneLeftTemplates;
  JLabel lblLeftTemplates;
  JLabel lblRightTemplates;
  JLabel lblJavaSource;
  JLabel lblPropertiesFile;
  JButton bthClearArea;
  JPanel panelConfButtons;
  TitledBorder titledBorder1;
  JCheckBox chkRightTemplate;
  JCheckBox chkSourceFiles;
  JCheckBox chkLeftTemplate;
  JButton btnParsing;
  JButton btnApply;
  JButton btnMatching;
  GridLayout gridLayout1;
  JList jList1;
  JButton jButton1;
  JButton jButton2;
  JScrollPane jScrollPane1;
  JPanel jPanelActions2;
  TitledBorder titledBorder2;
  JButton jButtonParseAll;
  JPanel jPanelActions;
  TitledBorder titledBorder3;
  GridLayout gridLayout2;
  GridLayout gridLayout3;
  Menu menu1;
  MenuItem menuItemParsingTest;
  MenuItem menuItemGenerationTest;
  MenuItem menuItemEditProp;
  /**
   * The Edit Properties view, shown by menuItemEditProp. It receives the shared log area at the
   * end of jbInit.
   */
  PanelEditProperties panelEditProperties1;
  /**
   * The Meta Program Test view, shown by menuItem1.
   */
  PanelMetaProg panelMetaProg;
  MenuItem menuItem1;
  //-----------------------------------------------------------------------------

  //-----------------------------------------------------------------------------
  //                         3  ............ Main Method
  //-----------------------------------------------------------------------------
  public static void main( String[] args )
  {
    JaTSTesterFrame frame = new JaTSTesterFrame();
    // The size must be set before centerFrame, because centerFrame computes the position from the
    // current size. An 820 by 430 frame holds the absolute bounds used below, whose rightmost
    // panels end at x 789.
    frame.setSize(820,430);
    frame.centerFrame();
    // show() is the older AWT call that makes the frame visible.
    frame.show();
  }
  //-----------------------------------------------------------------------------

  //-----------------------------------------------------------------------------
  //                         4 ............ Constructor
  //-----------------------------------------------------------------------------
  public JaTSTesterFrame()
  {
    TEMPLATES_PATH = System.getProperty("user.dir");
    fileChooser = new JFileChooser(TEMPLATES_PATH);
    // The filter is built once here and kept in a static field so the load handler can put it back
    // on the chooser later.
    filter = new FileFilter(){
      public boolean accept(File f)
      {
        return f.getName().endsWith(".jtp") || f.isDirectory();
      }
      public String getDescription()
      {
        return "JaTSTester Properties (*.jtp)";
      }
    };
    fileChooser.setFileFilter(filter);
    // components are created only after the shared file chooser exists
    jScrollPaneTxtArea = new JScrollPane();
    panelMain = new JPanel() ;
    panelMain2 = new JPanel() ;
    borderLayout1 = new BorderLayout();
    menuBarJaTSTester = new MenuBar();
    menuFile = new Menu();
    mItemLoadProperties = new MenuItem();
    mItemReloadProperties = new MenuItem();
    menuOutput = new Menu();
    mItemGenerateRsetFile = new MenuItem();
    mItemExit = new MenuItem();
    lblDirFiles = new JLabel();
    lblApplyFile = new JLabel();
    jScrollPaneJavaSource = new JScrollPane();
    jListJavaSource = new JList();
    jListRightTemplates = new JList();
    jListLeftTemplates = new JList();
    jScrollPaneRightTemplates = new JScrollPane();
    jScrollPaneLeftTemplates = new JScrollPane();
    lblLeftTemplates = new JLabel();
    lblRightTemplates = new JLabel();
    lblJavaSource = new JLabel();
    lblPropertiesFile = new JLabel();
    bthClearArea = new JButton();
    panelConfButtons = new JPanel();
    chkRightTemplate = new JCheckBox();
    chkSourceFiles = new JCheckBox();
    chkLeftTemplate = new JCheckBox();
    btnParsing = new JButton();
    btnApply = new JButton();
    btnMatching = new JButton();
    gridLayout1 = new GridLayout(3,1);
    jList1 = new JList();
    jButton1 = new JButton();
    jButton2 = new JButton();
    jScrollPane1 = new JScrollPane();
    jPanelActions2 = new JPanel();
    jButtonParseAll = new JButton();
    jPanelActions = new JPanel();
    gridLayout2 = new GridLayout(4,1);
    gridLayout3 = new GridLayout(3,1);
    menu1 = new Menu();
    menuItemParsingTest = new MenuItem();
    menuItemGenerationTest = new MenuItem();
    menuItemEditProp = new MenuItem();
    panelEditProperties1 = new PanelEditProperties();
    panelMetaProg = new PanelMetaProg();
    menuItem1 = new MenuItem();
    // jbInit lays out the components and wires their listeners, and the tester is created only if
    // jbInit returns normally. On any exception the stack trace is printed, the frame is still
    // constructed, and the tester field stays null.
    try
    {
      jbInit();
      jaTSTester = new JaTSTester();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  //-----------------------------------------------------------------------------

  //-----------------------------------------------------------------------------
  //                         5  .......... Initialize Main Frame
  //-----------------------------------------------------------------------------
  private void jbInit() throws Exception {
    titledBorder2 = new TitledBorder("");
    titledBorder3 = new TitledBorder("");
    // panelMain2, the Parsing Test view, uses a null layout, so each child needs explicit pixel
    // bounds. The list sits on the left, and the two buttons stack at x 414 beside it.
    jButton1.setBounds(new Rectangle(414, 38, 141, 29));
    jButton1.setText("Add templates...");
    jButton2.setBounds(new Rectangle(414, 76, 141, 29));
    jButton2.setText("Remove templates");
    panelMain2.setLayout(null);
    jScrollPane1.setBounds(new Rectangle(20, 39, 374, 203));
    // Both action panels use an etched border with a title; each panel's grid layout decides how
    // its buttons share the space.
    jPanelActions2.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Actions :"));
    jPanelActions2.setBounds(new Rectangle(587, 32, 179, 141));
    jPanelActions2.setLayout(gridLayout3);
    jButtonParseAll.setMaximumSize(new Dimension(200, 27));
    jButtonParseAll.setPreferredSize(new Dimension(110, 27));
    jButtonParseAll.setText("Test Parsing");
    jPanelActions.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Actions :"));
    jPanelActions.setBounds(new Rectangle(597, 153, 192, 137));
    jPanelActions.setLayout(gridLayout2);
    menu1.setLabel("Modes");
    menuItemParsingTest.setLabel("Parsing Test");
    menuItemGenerationTest.setLabel("Transformation Test");
    menuItemEditProp.setLabel("Edit Properties File");
    menuItemEditProp.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuItemEditProp_actionPerformed(e);
      }
    });
    // gridLayout2 was built with four rows; this sets it to three, one for each of the three
    // action buttons added to jPanelActions further down.
    gridLayout2.setRows(3);
    menuItem1.setLabel("Meta Program Test");
    menuItem1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuItem1_actionPerformed(e);
      }
    });
    panelMain2.add(jScrollPane1, null);
    panelMain2.add(jButton2);
    panelMain2.add(jButton1);
    panelMain2.add(jPanelActions2, null);
    // jPanelActions2 has a three-row grid but holds only the parse-all button, so that button
    // fills the top row.
    jPanelActions2.add(jButtonParseAll, null);
    // The list is placed in the scroll pane's viewport, so a long list scrolls.
    jScrollPane1.getViewport().add(jList1, null);
    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Configuration :");
    setTitle("JaTSTester");
    // panelMain, the Transformation Test view, also uses absolute positioning.
    panelMain.setLayout(null);
    txtAreaOutput.setEditable(false);
    lblDirFiles.setText("Files Directory : ");
    lblJavaSource.setText("Java Surce Files :");
    lblLeftTemplates.setText("Left Templates :");
    lblRightTemplates.setText("Right Templates :");
    lblPropertiesFile.setText("Properties File :");
    lblApplyFile.setText("Output Directory : ");
    jScrollPaneJavaSource.setAutoscrolls(true);
    jScrollPaneRightTemplates.setAutoscrolls(true);
    jScrollPaneLeftTemplates.setAutoscrolls(true);
    // The three lists sit side by side, each 175 wide with 15-pixel gaps, at x 15, 205 and 395.
    jScrollPaneLeftTemplates.setBounds(new Rectangle(15, 155, 175, 135));
    jScrollPaneJavaSource.setBounds(new Rectangle(205, 155, 175, 135));
    jScrollPaneRightTemplates.setBounds(new Rectangle(395, 155, 175, 135));
    lblPropertiesFile.setBounds(new Rectangle(20, 15, 550, 20));
    lblDirFiles.setBounds(new Rectangle(20, 35, 550, 20));
    lblApplyFile.setBounds(new Rectangle(20, 55, 548, 20));
    lblLeftTemplates.setBounds(new Rectangle(15, 135, 100, 20));
    lblJavaSource.setBounds(new Rectangle(205, 135, 100, 20));
    lblRightTemplates.setBounds(new Rectangle(395, 135, 100, 20));
    bthClearArea.setBounds(new Rectangle(15, 91, 175, 25));
    bthClearArea.setText("Clear Log Area");
    panelConfButtons.setBorder(titledBorder1);
    panelConfButtons.setBounds(new Rectangle(597, 9, 192, 141));
    panelConfButtons.setLayout(gridLayout1);
    chkRightTemplate.setText("Use Right Template Files");
    chkSourceFiles.setText("Use Java Source Files");
    chkLeftTemplate.setText("Use Left Template Files");
    // All three checkboxes start ticked, so Test Template Parsing looks at every list until the
    // user unticks one.
    chkRightTemplate.setSelected(true);
    chkSourceFiles.setSelected(true);
    chkLeftTemplate.setSelected(true);
    btnParsing.setText("Test Template Parsing");
    btnMatching.setText("Test Template Matching");
    // The frame opens on the Transformation Test view. Later mode switches remove these components
    // and add the chosen view back in.
    this.getContentPane().add(jScrollPaneTxtArea, BorderLayout.SOUTH);
    this.getContentPane().add(panelMain, BorderLayout.CENTER);
    panelMain.add(jScrollPaneLeftTemplates, null);
    panelMain.add(jScrollPaneRightTemplates, null);
    panelMain.add(jScrollPaneJavaSource, null);
    jScrollPaneJavaSource.getViewport().add(jListJavaSource, null);
    jScrollPaneRightTemplates.getViewport().add(jListRightTemplates, null);
    jScrollPaneLeftTemplates.getViewport().add(jListLeftTemplates, null);
    jScrollPaneTxtArea.getViewport().add(txtAreaOutput, null);
    panelMain.add(lblRightTemplates, null);
    panelMain.add(lblLeftTemplates, null);
    panelMain.add(lblJavaSource, null);
    panelMain.add(lblDirFiles, null);
    panelMain.add(lblApplyFile, null);
    panelMain.add(lblPropertiesFile, null);
    panelMain.add(panelConfButtons, null);
    panelConfButtons.add(chkLeftTemplate, null);
    panelConfButtons.add(chkSourceFiles, null);
    panelConfButtons.add(chkRightTemplate, null);
    panelMain.add(bthClearArea, null);
    panelMain.add(jPanelActions, null);
    jPanelActions.add(btnParsing, null);
    jPanelActions.add(btnMatching, null);
    jPanelActions.add(btnApply, null);
    jScrollPaneTxtArea.setAutoscrolls(true);
    // Listeners are attached first, then configMenuBar fills the menus. The bar then gets its
    // three menus in the order File, Output Files, Modes.
    createAdapters();
    configMenuBar();
    menuBarJaTSTester.add(menuFile);
    menuBarJaTSTester.add(menuOutput);
    menuBarJaTSTester.add(menu1);
    menu1.add(menuItemParsingTest);
    menu1.add(menuItemGenerationTest);
    menu1.add(menuItemEditProp);
    menu1.add(menuItem1);
    this.setMenuBar(menuBarJaTSTester);
    // The properties editor writes its messages into the same log area as this frame.
    panelEditProperties1.setTextArea(txtAreaOutput);
  }//jbInit
  //-----------------------------------------------------------------------------

  //-----------------------------------------------------------------------------
  //                         6  ......... MenuBar Configuration
  //-----------------------------------------------------------------------------
  private void configMenuBar()
  {
    // Only some labels are set here; the Load and Reload item labels are set in createAdapters.
    menuFile.setLabel("File");
    menuOutput.setLabel("Output Files");
    mItemGenerateRsetFile.setLabel("Generate ResultSet File of last operation");
    mItemExit.setLabel("Exit");
    menuFile.add(mItemLoadProperties);
    menuFile.add(mItemReloadProperties);
    menuFile.addSeparator();
    menuFile.add(mItemExit);
    menuOutput.add(mItemGenerateRsetFile);
  }
  //-----------------------------------------------------------------------------

  //-----------------------------------------------------------------------------
  //                         7  ......... Event handlers creation
  //-----------------------------------------------------------------------------
  private void createAdapters()
  {
    //------------
    addWindowListener( new WindowAdapter()
    {
      // Closing the window ends the whole JVM with status 1 through this_windowClosing, whereas
      // the Exit item only disposes the frame.
      public void windowClosing(WindowEvent e)
      {
        this_windowClosing(e);
      }
    });
    //------------
    btnApply.setText("Test Transformation");
    //------------
    mItemLoadProperties.setLabel("Load Properties File ...");
    // Each anonymous listener only forwards the event to a package-private handler below, so
    // behaviour is changed in those handlers, not in this wiring.
    mItemLoadProperties.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        mItemLoadProperties_actionPerformed(e);
      }
    });
    //------------
    mItemReloadProperties.setLabel("Reload File ...");
    mItemReloadProperties.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        mItemReloadProperties_actionPerformed(e);
      }
    });
    //------------
    mItemGenerateRsetFile.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        mItemGenerateRsetFile_actionPerformed(e);
      }
    });
    //------------
    mItemExit.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        mItemExit_actionPerformed(e);
      }
    });
    //------------
    bthClearArea.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        bthClearArea_actionPerformed(e);
      }
    });
    //------------
    btnParsing.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnParsing_actionPerformed(e);
      }
    });
    //------------
    btnApply.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnApply_actionPerformed(e);
      }
    });
    //------------
    btnMatching.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnMatching_actionPerformed(e);
      }
    });
    // jButton1 adds template files and jButton2 removes them; both belong to the Parsing Test
    // view.
    jButton1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    jButton2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton2_actionPerformed(e);
      }
    });
    jButtonParseAll.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonParseAll_actionPerformed(e);
      }
    });
    menuItemParsingTest.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuItemParsingTest_actionPerformed(e);
      }
    });
    menuItemGenerationTest.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        menuItemGenerationTest_actionPerformed(e);
      }
    });
  }
  //-----------------------------------------------------------------------------

  //-----------------------------------------------------------------------------
  //                         8 ........ Reaction to Menu Pressed Events
  //-----------------------------------------------------------------------------
  void mItemLoadProperties_actionPerformed(ActionEvent e)
  {
    FileInputStream in = null;
    try
    {
      // Add templates may have left the shared chooser in another mode, so the single-file mode
      // and the .jtp filter are set again before the dialog opens.
      fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      fileChooser.setFileFilter(filter);
      int returnVal = fileChooser.showOpenDialog(JaTSTesterFrame.this);
      // Cancel or an error result leaves the current properties untouched.
      if(returnVal == JFileChooser.APPROVE_OPTION)
      {
        String filePath = fileChooser.getSelectedFile().getAbsolutePath();
        if(filePath == null || "".equals(filePath))
          return;
        // The path is stored before the file is read, so if loading fails, Reload retries the same
        // path.
        propertiesFilePath = filePath;
        in = new FileInputStream(filePath);
        // Once the tester has loaded the file, refreshComponentsSettings reads the directories and
        // name lists back into the labels and lists.
        jaTSTester.loadJaTSTesterProperties(in);
        refreshComponentsSettings();
      }
    }
    catch(Exception ex)
    {
      // Any failure, such as a missing file or a load error, is logged. The labels keep their old
      // text because the refresh is skipped.
      handleExceptions(ex);
    }
    finally
    {
      try
      {
        // The stream is closed whether or not loading succeeded, and an error while closing is
        // ignored.
        if(in != null) in.close();
      }
      catch(Exception ex1){}
    }
  }//mItemLoadProperties_actionPerformed
  //--------------------

  //--------------------
  void mItemReloadProperties_actionPerformed(ActionEvent e)
  {
    // Reload reads the stored path again with no dialog, so edits made to the file since it was
    // loaded are picked up.
    FileInputStream in = null;
    try
    {
      in = new FileInputStream(propertiesFilePath);
      jaTSTester.loadJaTSTesterProperties(in);
      refreshComponentsSettings();
    }
    catch(Exception ex)
    {
      handleExceptions(ex);
    }
    finally
    {
      try
      {
        if(in != null) in.close();
      }
      catch(Exception ex1){}
    }
  }
  //--------------------

  //--------------------
  void mItemExit_actionPerformed(ActionEvent e)
  {
    // dispose releases only this frame; the window-closing handler exits the JVM instead.
    this.dispose();
  }
  //-----------------------------------------------------------------------------

  //-----------------------------------------------------------------------------
  //                         9 ........ Reaction to Event Parse
  //-----------------------------------------------------------------------------
  void btnParsing_actionPerformed(ActionEvent e)
  {
    Object[] values;
    // fileName holds the file being parsed when a ParseException escapes, so the catch can name
    // it. It stays "" if the exception is thrown before any file is reached.
    String fileName="";
    // Becomes true only when a ticked list has at least one selected entry; it picks which of the
    // two closing messages is logged.
    boolean any_selected = false;
    try
    {
      // The wait cursor stays on for the whole run and is reset in finally, even when parsing
      // fails.
      setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
      // Without a valid property file nothing is parsed; only the prompt to load one is logged.
      if(jaTSTester.isIsValidPropertyFile())
      {
        // Lists are handled in a fixed order: left templates, then source files, then right
        // templates. An unticked list is skipped even if it has a selection. Example: with left
        // templates A and B selected and B failing, A is parsed, the error names B, and no source
        // or right files are tried.
        if(chkLeftTemplate.isSelected())
        {
          values = jListLeftTemplates.getSelectedValues();
          int ii=0; int len = values.length;
          if(len > 0)
          {
            for(ii=0; ii < len; ii++)
            {
              fileName = (String)values[ii];
              jaTSTester.parseTemplateFile(fileName, false);
            }
            any_selected = true;
          }
        }
        if(chkSourceFiles.isSelected())
        {
          values = jListJavaSource.getSelectedValues();
          int ii=0; int len = values.length;
          if(len > 0)
          {
            for(ii=0; ii < len; ii++)
            {
              fileName = (String)values[ii];
              // Source files go through parseSourceFile, while both template lists use
              // parseTemplateFile.
              jaTSTester.parseSourceFile(fileName, false);
            }
            any_selected = true;
          }
        }
        if(chkRightTemplate.isSelected())
        {
          values = jListRightTemplates.getSelectedValues();
          int ii=0; int len = values.length;
          if(len > 0)
          {
            for(ii=0; ii < len; ii++)
            {
              fileName = (String)values[ii];
              jaTSTester.parseTemplateFile(fileName, false);
            }
            any_selected = true;
          }
        }
        if(!any_selected)
          printMessage("******  Select at list one file to be parsed !  *******", true);
        else printMessage("******  File(s) parsed successfully !  *******", true);
      }
      else
        printMessage("******  Load a valid property file first !  *******", true);
    }
    catch(ParseException ex)
    {
      // ParseException is caught before the general handler, so a parse error logs the file-name
      // line as well as the exception text.
      printMessage("Error parsing the following file : \"" + fileName + "\"", true);
      handleExceptions(ex);
    }
    catch(Exception ex)
    {
      handleExceptions(ex);
    }
    finally
    {
      setCursor(null);
    }
  }//parse
  //--------------------

  //--------------------
  void btnMatching_actionPerformed(ActionEvent e)
  {
    try
    {
      setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
      if(jaTSTester.isIsValidPropertyFile())
      {
        // No list selection is passed here; the tester works from what it has loaded. The success
        // line is printed only if the call returns without throwing.
        jaTSTester.testTemplateMatching(false, false);
        printMessage("..............  Matching Successful !! ...............", false);
      }
      else
        printMessage("******  Load a valid property file first !  *******", true);
    }
    catch(Exception ex)
    {
      handleExceptions(ex);
    }
    finally
    {
      setCursor(null);
    }
  }//match
  //--------------------

  //--------------------
  void btnApply_actionPerformed(ActionEvent e)
  {
    try
    {
      setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
      if(jaTSTester.isIsValidPropertyFile())
      {
        // Same pattern as matching. The output directory in the message is read back from the
        // tester after the run.
        jaTSTester.testEngineApply(false, false);
        printMessage("..............  Apply Successful !! ...............", false);
        printMessage("Files were created in the following directory: "
          + jaTSTester.getOutputDirectory(), false);
      }
      else
        printMessage("******  Load a valid property file first !  *******", true);
    }
    catch(Exception ex)
    {
      handleExceptions(ex);
    }
    finally
    {
      setCursor(null);
    }
  }//apply
  //--------------------

  //--------------------
  void mItemGenerateRsetFile_actionPerformed(ActionEvent e)
  {
    try
    {
      // The tester's result-set text is written to a numbered file in its files directory.
      if(jaTSTester.isIsValidPropertyFile())
      {
        String toBePrinted = jaTSTester.resultSetDebugString();
        // The path joins the files directory and the name with the platform's separator, and the
        // counter makes each name new within one run: rsetDebug0.txt, then rsetDebug1.txt and so on.
        // The counter is static, starts at 0 and is not saved, so a new run writes over the earlier
        // files.
        String fileName = jaTSTester.getFilesDirectory()+File.separator+"rsetDebug"+rsetDebugFileNumber+".txt";
        jaTSTester.writeStringToFile(fileName, toBePrinted);
        // The counter advances only after the write returns, so a failed write reuses the same
        // number next time.
        rsetDebugFileNumber++;
        printMessage(" The following debug file was created : " + fileName, false);
      }
      else
        printMessage("******  Load a valid property file first !  *******", true);
    }
    catch(Exception ex)
    {
      handleExceptions(ex);
    }
  }//generatersetfile
  //--------------------

  //-----------------------------------------------------------------------------
  //                         10 ........... Reset Components data
  //-----------------------------------------------------------------------------
  private void refreshComponentsSettings()
  {
    // The labels are rebuilt from the tester's current settings on every call, so repeated
    // refreshes do not pile up text.
    lblDirFiles.setText("Files Directory : " + jaTSTester.getFilesDirectory());
    lblApplyFile.setText("Output Directory : " + jaTSTester.getOutputDirectory());
    // Only the part after the last separator is shown. For "/work/demo/a.jtp", lastIndexOf gives
    // 10 and the substring starts at 11, giving "a.jtp". With no separator, -1 + 1 = 0 keeps the
    // whole string. propertiesFilePath must be non-null, and each caller sets or checks it first.
    lblPropertiesFile.setText("Properties File : " +
      propertiesFilePath.substring(propertiesFilePath.lastIndexOf(File.separator)+1, propertiesFilePath.length()));
    fillElementsList();
    printMessage("Properties refreshed ......", false);
  }
  //-----------------------------------------------------------------------------

  //-----------------------------------------------------------------------------
  //                         11 ............ Fill data on List Boxes
  //-----------------------------------------------------------------------------
  private void fillElementsList()
  {
    // Each list is first set to an empty array and then to the tester's names, so the new names
    // replace the earlier entries instead of being added to them.
    Object[] arg = new Object[0];
    jListLeftTemplates.setListData(arg);
    jListJavaSource.setListData(arg);
    jListRightTemplates.setListData(arg);
    jListLeftTemplates.setListData(jaTSTester.getTemplateLeftNames());
    jListJavaSource.setListData(jaTSTester.getSourceNames());
    jListRightTemplates.setListData(jaTSTester.getTemplateRightNames());
  }
  //-----------------------------------------------------------------------------

  //-----------------------------------------------------------------------------
  //                         12 .............. Layout Methods
  //-----------------------------------------------------------------------------
  public void centerFrame()
  {
    // Example: a 1280 by 800 screen and an 820 by 430 frame give location ((1280-820)/2,
    // (800-430)/2) = (230, 185).
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension window = getSize();
    // An oversized dimension is clamped to the screen so the offset cannot go negative. The frame
    // is not resized here, so such a window starts at 0 on that axis.
    if(window.height > screen.height)
      window.height = screen.height;
    if(window.width > screen.width)
      window.width = screen.width;
    setLocation((screen.width - window.width)/2, (screen.height - window.height)/2);
  }
  //-----------------------------------------------------------------------------

  //-----------------------------------------------------------------------------
  //                         13 ............ Exceptions Handler
  //-----------------------------------------------------------------------------
  private void handleExceptions(Throwable ex)
  {
    // The exception's toString, its class name and message, is added to the log by rewriting the
    // whole text. The stack trace goes to standard error.
    String prev_text = txtAreaOutput.getText();
    // The red caret marks that an error was logged; the text itself keeps its normal colour.
    txtAreaOutput.setCaretColor(Color.red);
    txtAreaOutput.setText(prev_text + ex.toString() + "\n");
    ex.printStackTrace();
  }
  //-----------------------------------------------------------------------------

  //-----------------------------------------------------------------------------
  //                         14 ............. Message Handler
  //-----------------------------------------------------------------------------
  protected static void printMessage(String message, boolean isError)
  {
    // Static, so it can be called without a frame instance. The flag picks a red or black caret,
    // and each message gets its own line.
    if(isError)
      txtAreaOutput.setCaretColor(Color.red);
    else
      txtAreaOutput.setCaretColor(Color.black);
    txtAreaOutput.append(message + "\n");
  }
  //-----------------------------------------------------------------------------

  //-----------------------------------------------------------------------------
  //                         15 ......... Clear Text Area Handler
  //-----------------------------------------------------------------------------
  void bthClearArea_actionPerformed(ActionEvent e)
  {
    // Clears only the log; lists, labels and loaded properties stay as they are.
    txtAreaOutput.setText("");
  }
  //-----------------------------------------------------------------------------

  //-----------------------------------------------------------------------------
  //                         16 ......... Window Closing Handler
  //-----------------------------------------------------------------------------
  void this_windowClosing(WindowEvent e)
  {
    // Every close of the window exits with status 1.
    System.exit(1);
  }
  //-----------------------------------------------------------------------------

  void jButton1_actionPerformed(ActionEvent e)
  {
    // Enables picking many files in one dialog.
    fileChooser.setMultiSelectionEnabled(true);
    fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    int returnVal = fileChooser.showOpenDialog(JaTSTesterFrame.this);
    if (returnVal == JFileChooser.APPROVE_OPTION)
    {
       // Files already in parseFiles are skipped. File equality compares path names, so the same
       // file picked twice is kept once.
       File[] files = fileChooser.getSelectedFiles();
       int len = files.length;
       for (int i=0; i < len; i++)
        if(!parseFiles.contains(files[i]))
          parseFiles.add(files[i]);
       // The list is redrawn from the whole vector after each add.
       jList1.setListData(parseFiles);
    }
  }

  void jButtonParseAll_actionPerformed(ActionEvent e)
  {
    Object[] values = null;
    // With no selection, every entry in jList1 is parsed; otherwise only the selected entries are.
    // Example: three entries and none selected give values of length 3, in list order.
    if(jList1.isSelectionEmpty())
    {
      values = new Object[jList1.getModel().getSize()];
      for (int x=0; x < values.length; x++) {
        values[x] = jList1.getModel().getElementAt(x);
      }
    }
    else
      values = jList1.getSelectedValues();
    // i is declared before the try so that the catch can read it and print values[i].
    int i = 0;
    try
    {
      for (i=0; i < values.length; i++)
        jaTSTester.parseTemplateFile("" + values[i], false);
      printMessage("******  File(s) parsed successfully !  *******", true);
    }
    catch (java.lang.Exception ex)
    {
      // Like Test Template Parsing, the first file that fails stops the run and is named.
      printMessage("Error parsing the following file : \"" + values[i] + "\"", true);
      handleExceptions(ex);
    }
  }

  void jButton2_actionPerformed(ActionEvent e)
  {
    Object[] values = jList1.getSelectedValues();
    // Nothing happens when no entry is selected.
    if (values != null && values.length > 0)
    {
      // Vector.remove(Object) drops the first equal element. Since jButton1 never adds duplicates,
      // one removal per selected file takes it out of the list.
      for (int i=0; i < values.length; i++)
        parseFiles.remove(values[i]);
       jList1.setListData(parseFiles);
    }
  }

  void menuItemParsingTest_actionPerformed(ActionEvent e)
  {
    // Each mode switch removes all content, puts the chosen view in CENTER and puts the shared log
    // scroll pane back in SOUTH, so the log and its text survive every switch.
    this.getContentPane().removeAll();
    this.getContentPane().add(panelMain2, BorderLayout.CENTER);
    this.getContentPane().add(jScrollPaneTxtArea, BorderLayout.SOUTH);
    this.getContentPane().repaint();
    // The frame is repainted and shown so the swapped view appears.
    this.repaint();
    setVisible(true);
  }

  void menuItemGenerationTest_actionPerformed(ActionEvent e)
  {
    this.getContentPane().removeAll();
    this.getContentPane().add(panelMain, BorderLayout.CENTER);
    this.getContentPane().add(jScrollPaneTxtArea, BorderLayout.SOUTH);
    // If a properties file was loaded earlier, this view reloads it so the lists match the file's
    // current contents. A load failure here is reported in a dialog, not in the log.
    if ((propertiesFilePath != null) && (propertiesFilePath.length() > 0))
    {
      FileInputStream in = null;
      try
      {
        in = new FileInputStream(propertiesFilePath);
        jaTSTester.loadJaTSTesterProperties(in);
      }
      catch (java.lang.Exception ex)
      {
        ex.printStackTrace();
        JOptionPane.showMessageDialog (this, "Could not open properties file", "Error", JOptionPane.ERROR_MESSAGE);
      }
      finally
      {
        try
        {
          if(in != null) in.close();
        }
        catch(Exception ex1){}
      }
      // The refresh runs after finally whether or not the reload worked, and shows whatever the
      // tester holds at that point.
      refreshComponentsSettings();
    }
    this.repaint();
    setVisible(true);
  }

  void menuItemEditProp_actionPerformed(ActionEvent e)
  {
    // The Edit Properties view follows the same swap, with the log kept at the bottom.
    this.getContentPane().removeAll();
    this.getContentPane().add(panelEditProperties1, BorderLayout.CENTER);
    this.getContentPane().add(jScrollPaneTxtArea, BorderLayout.SOUTH);
    this.repaint();
    setVisible(true);
  }

  void menuItem1_actionPerformed(ActionEvent e)
  {
    // The Meta Program Test view follows the same swap, with the log kept at the bottom.
    this.getContentPane().removeAll();
    this.getContentPane().add(panelMetaProg, BorderLayout.CENTER);
    this.getContentPane().add(jScrollPaneTxtArea, BorderLayout.SOUTH);
    this.repaint();
    setVisible(true);
  }
}
