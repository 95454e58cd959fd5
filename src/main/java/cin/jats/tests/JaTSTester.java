package cin.jats.tests;

import cin.jats.engine.JatsEngine;
import cin.jats.engine.JatsIO;
import cin.jats.engine.ParserFactory;
import cin.jats.engine.parser.nodes.ICompilationUnit;
import cin.jats.engine.parser.nodes.INode;
import cin.jats.engine.parser.nodes.JLiteral;
import cin.jats.engine.parser.nodes.JaTSNode;
import cin.jats.engine.util.NodeList;
import cin.jats.engine.util.ResultSet;
import cin.jats.tests.gui.JaTSTesterFrame;
import cin.jats.tests.util.UserJaTSVariable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

/**
 * This class is offered to the application user as a shared instance and it
 * is responsible for interacting with the JaTS Engine.
 * <p>
 * The transformation properties hold left templates, right templates and
 * source files, each with a given prefix plus a number (counter); user data
 * with a given prefix plus a number (counter) each one; and variables for the
 * transformation file directory, the apply output directory and the jar file
 * names.
 * <p>
 * A shared instance is available through {@link #getInstance()}.
 */
public class JaTSTester {

	/*
	 * Constants.
	 */
	private static final String TEMPLATE_L_ITEM = "templateLeft.";

	private static final String TEMPLATE_R_ITEM = "templateRight.";

	private static final String SOURCE_ITEM = "source.";

	private static final String FILES_DIRECTORY = "filesDirectory";

	private static final String WIZARD_JAR_NAME = "wizardJarName";

	private static final String SOURCE_JAR_NAME = "sourceJarName";

	private static final String APPLY_OUTPUT_DIR = "applyOutputDir";

	private static final String USER_INPUT = "userInput.";

	private static final String JATS_VARIABLE = "jatsVariable.";

	private static final String JATS_TYPE = "jatsType.";

	private static final String JATS_VALUE = "value.";

	private static JaTSTester instance;

	/*
	 * Data.
	 */

	private JatsIO jatsIo;

	private JatsEngine engine;

	private ResultSet resultSet;

	/**
	 * The names of the Java source files of the transformation.
	 */
	private Vector sourceNames;

	/**
	 * The names of the Templates Left pattern files.
	 */
	private Vector templateLeftNames;

	/**
	 * The names of the Templates Right pattern files.
	 */
	private Vector templateRightNames;

	/**
	 * This Vector holds all the user defined variables for a transformation.
	 * They consist of a name, a type and a value for that name.
	 */
	private Vector userVariables;

	/*
	 * Property Data
	 */

	private String wizardJarFileName;

	private String sourceJarFileName;

	private String outputDirectory;

	private String filesDirectory;

	/*
	 * Property Data End.
	 */

	/**
	 * This boolean is made true by this class when a properties file is
	 * loaded succesfully.
	 */
	private boolean isValidPropertyFile = false;

	/*
	 * Methods.
	 */

	/**
	 * Constructor
	 */
	public JaTSTester() {
		this.jatsIo = JatsIO.getInstance();

		this.engine = JatsEngine.getInstance();

		this.resultSet = new ResultSet();

		// here goes all the pertinent data
		this.sourceNames = new Vector();
		this.templateLeftNames = new Vector();
		this.templateRightNames = new Vector();

		this.userVariables = new Vector();

		// init empty strings.
		this.outputDirectory = "";
		this.filesDirectory = "";
	}

	/**
	 * Returns a reference to this instance or creates one if one is not
	 * already.
	 */
	public static JaTSTester getInstance() {
		// The instance is created lazily without synchronisation, so the first call should come
		// from one thread; the constructor stays public and can make further instances.
		if (instance == null) {
			instance = new JaTSTester();
		}
		return instance;
	}

	/**
	 * This method takes, if useGivenReader is false, a filename to a
	 * <code>Pattern(JaTS, not java)</code> file, parses it and gives back the
	 * corresponding JaTS Metamodel. If useGivenReader is true no file is
	 * opened and the pattern parser is called without a reader.
	 * <p>
	 * 
	 * @param fileNameOrReader
	 *            the file name for the <code>Pattern(JaTS, not java)</code>
	 *            file, relative to the files directory.
	 * @param useGivenReader
	 *            tells if no file must be opened.
	 */
	public INode parseTemplateFile(String fileNameOrReader, boolean useGivenReader)
			throws Exception {

		Reader patternReader = null;
		try {
			/*
			 * The JatsIO instance that has the control for both parsers and
			 * provides the interfaces the this Tool (JaTS Tester) wants.
			 */
			JatsIO jatsIo = JatsIO.getInstance();
			if (useGivenReader == false) {
				/*
				 * With the given fileName get its reader and send to JatsIO
				 * parsePattern.
				 */
				if (filesDirectory.equals(".")) {
					filesDirectory = JaTSTesterFrame.fileChooser
							.getSelectedFile().getParentFile().getAbsolutePath();
				}

				// Relative names are joined to the files directory, e.g. "tpl" + separator +
				// "A.jats" becomes "tpl/A.jats" on Unix.
				String filepath = filesDirectory + File.separator
						+ fileNameOrReader;

				patternReader = new FileReader(filepath);
			}

			/*
			 * set the parser to the pattern parser.
			 */
			jatsIo.changeParserType(ParserFactory.JATS_PARSER);

		    /*
		     * now call the pattern parse methods with the used reader and get
		     * the JaTS Pattern.
		     */
			return jatsIo.parsePatternFile(patternReader);
			// end of try block

		} finally {
			/*
			 * close the reader.
			 */
			if (patternReader != null)
				patternReader.close();
		}// end of finally block.
	}

	/**
	 * This method takes, if isReader is false, a fileName to a
	 * <code>Java source</code> file, parses it and gives back the
	 * corresponding JaTS Compilation Unit. If isReader is true no file is
	 * opened and the source parser is called without a reader.
	 * <p>
	 * 
	 * @param fileNameOrReaderName
	 *            the fileName for the <code>Source</code> file, relative to
	 *            the files directory.
	 * @param isReader
	 *            tells if no file must be opened.
	 */
	public ICompilationUnit parseSourceFile(String fileNameOrReaderName, boolean isReader)
			throws Exception {
		Reader sourceReader = null;
		try {
			/*
			 * The JatsIO instance that has the control for both parsers and
			 * provides the interfaces the this Tool (JaTS Tester) wants.
			 */
			JatsIO jatsIo = JatsIO.getInstance();

			if (isReader == false) {
				/*
				 * With the given fileName get its reader and send to JatsIO
				 * parse.
				 */
				if (filesDirectory.equals(".")) {
					filesDirectory = JaTSTesterFrame.fileChooser
							.getSelectedFile().getParentFile().getAbsolutePath();
				}

				String filepath = filesDirectory + File.separator
						+ fileNameOrReaderName;

				sourceReader = new FileReader(filepath);
			}

			/*
			 * set the parser to the source parser.
			 */
			jatsIo.changeParserType(ParserFactory.JAVA_PARSER);

			/*
			 * now call the source parse method with the used reader and get
			 * the compilation unit.
			 */
			return jatsIo.parse(sourceReader);
		} finally {
			/*
			 * close the reader.
			 */
			if (sourceReader != null)
				sourceReader.close();
		}// end of finally block.
	}

	/**
	 * This method takes the template left file names and the sources files
	 * names and asks the engine if they match or not.
	 * <p>
	 * A Unit Test like behaviour for the engine when just match functionality
	 * is needed. The matching result is kept in the result set.
	 * <p>
	 * 
	 * @param sourceFIlesAreReaders
	 *            tells if the sources files are files or readers
	 * @param templatesFilesAreReaders
	 *            tells if the TEMPLATES _LEFT_FILE files are files or readers
	 */
	public void testTemplateMatching(boolean sourceFIlesAreReaders,
			boolean templatesFilesAreReaders) throws Exception {
		if (this.isValidPropertyFile == false)
			throw new IllegalArgumentException("Invalid properties file.");

		/*
		 * Reset the result set since a new running flow will be processed.
		 */
		this.resultSet.reset();

		/*
		 * Here the source files are parsed and used as a set of candidates.
		 */
		NodeList sourceCompilationUnitsSet = generateCompilationUnitSet(
				this.sourceNames, sourceFIlesAreReaders, true);

		/*
		 * Here the left templates are parsed.
		 */
		NodeList templatesSet = generateCompilationUnitSet(
				this.templateLeftNames, templatesFilesAreReaders, false);

		/*
		 * now the engine.match functionality is called with the sources set,
		 * the corresponding templates set, and the ResultSet to be filled.
		 */
		this.engine.match(templatesSet, sourceCompilationUnitsSet, resultSet);
	}

	/**
	 * This method parses the source files and the left and right templates,
	 * puts the user defined variables into the result set, asks the engine to
	 * apply the transformation and writes each resulting node into the output
	 * directory as <code>name_out.java</code>.
	 * <p>
	 * 
	 * @param sourceFilesAreReaders
	 *            tells if the sources files are files or readers.
	 * @param templateLeftFilesAreReaders
	 *            tells if the _LEFT or _RIGHT Templates files are files or
	 *            readers.
	 */
	public void testEngineApply(boolean sourceFilesAreReaders,
			boolean templateLeftFilesAreReaders) throws Exception {
		if (this.isValidPropertyFile == false)
			throw new IllegalArgumentException("Invalid properties file.");

		/*
		 * Reset the result set since a new running flow will be processed.
		 */
		this.resultSet.reset();

		/*
		 * Here the source files are parsed and used as a set of candidates.
		 */
		NodeList sourceCompilationUnitsSet = generateCompilationUnitSet(
				this.sourceNames, sourceFilesAreReaders, true);

		/*
		 * Here the left and right templates are parsed.
		 */
		NodeList templatesSetLeft = generateCompilationUnitSet(
				this.templateLeftNames, templateLeftFilesAreReaders, false);

		// The right templates reuse the left flag, so both template sets are either files or
		// readers together.
		NodeList templatesSetRight = generateCompilationUnitSet(
				this.templateRightNames, templateLeftFilesAreReaders, false);

		// The user variables have to enter the result set after the reset and before apply, or the
		// engine would not see them.
		this.putUserJaTSVariablesInResultSet();

		/*
		 * now the engine applies the transformation on the sources set with
		 * the templatesLeft and templatesRight sets and the ResultSet.
		 */
		NodeList appliedSources = engine.apply(templatesSetLeft,
				sourceCompilationUnitsSet, templatesSetRight, resultSet);

		/*
		 * If the applied sources set is not null pretty print each node into
		 * its corresponding file.
		 */
		if (appliedSources != null) {

			int len = appliedSources.size();

			INode currentNode = null;

			String fileName = null;

			for (int i = 0; i < len; i++) {

				currentNode = appliedSources
						.elementAt(i);

				if (currentNode == null)
					continue;

				fileName = "";

				if (currentNode instanceof ICompilationUnit
						&& ((ICompilationUnit) currentNode).size() > 0) {
					ICompilationUnit jCompilationUnit = (ICompilationUnit) currentNode;
					// Only the first type declaration names the output file; a unit with no type
					// declaration is named by its class, like any other node.
					fileName += jCompilationUnit.getTypeDeclaration(0).getName();
				} else
					fileName += currentNode.getClass();

				/*
				 * add the `outputDirectory' + fileName + '_out.java'
				 */
				if (outputDirectory.equals(".")) {
					outputDirectory = JaTSTesterFrame.fileChooser
							.getSelectedFile().getParentFile().getAbsolutePath();
				}

				// The slash is written literally here, unlike File.separator used for input paths.
				fileName = outputDirectory + "/" + fileName;

				fileName += "_out.java";

				// An existing file of the same name is overwritten, and two results with equal
				// names write over each other.
				FileWriter writer = new FileWriter(fileName);
				try {
					/*
					 * use pretty printer to write generated Java source into the
					 * file with fileName+'_out.java' at the output directory.
					 */
					jatsIo.prettyPrint(currentNode, writer);

					/*
					 * flush and close this writer.
					 */
					writer.flush();
				} finally {
					// close the writer, also when printing fails
					writer.close();
				}
			}
		}
	}

	/**
	 * This method creates an initial properties file for the JaTS Tester with
	 * empty <code>filesDirectory</code>, <code>applyOutputDir</code>,
	 * <code>wizardJarName</code> and <code>sourceJarName</code> entries.
	 * 
	 * @param fileName -
	 *            name of the generated properties file.
	 * @throws RuntimeException
	 *             when the file cannot be created or written.
	 */
	public static void createJaTSTesterPropertiesFile(String fileName) {
		/*
		 * The properties are created with empty values.
		 */
		Properties properties = new Properties();

		properties.put("filesDirectory", "");
		properties.put("applyOutputDir", "");
		properties.put("wizardJarName", "");
		properties.put("sourceJarName", "");

		FileOutputStream fileOutputStream = null;
		try {
			/*
			 * the fileName filePath.
			 */
			fileOutputStream = new FileOutputStream(fileName);
			try {
				properties.store(fileOutputStream, "teste");

				// wrap up
				fileOutputStream.flush();
			} finally {
				// close streams, also when store throws.
				fileOutputStream.close();
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Here the property set is saved into the given stream.
	 * <p>
	 * Keys:
	 * <p>
	 * filesDirectory, applyOutputDir, wizardJarName, sourceJarName<br>
	 * templateLeft.[0...n] - FOR EACH LEFT TEMPLATE<br>
	 * templateRight.[0...n] - FOR EACH RIGHT TEMPLATE<br>
	 * source.[0...n] - FOR EACH SOURCE FILE<br>
	 * userInput.jatsVariable.[0...n] - JaTS VARIABLE NAME<br>
	 * userInput.jatsType.[0...n] - JaTS VARIABLE TYPE<br>
	 * userInput.value.[0...n] - USER KEYED VALUE FOR THE VARIABLE<br>
	 * 
	 * @param outStream -
	 *            the stream the properties are written to.
	 * @throws RuntimeException
	 *             when the properties cannot be written to the stream.
	 */
	public void saveJaTSTesterPropertiesFile(OutputStream outStream) {
		/*
		 * The properties are created and all the data is added.
		 */
		Properties properties = new Properties();

		properties.put(FILES_DIRECTORY, this.filesDirectory);
		properties.put(APPLY_OUTPUT_DIR, this.outputDirectory);
		// The prefix makes an unset jar name stored as the text "null" and not throw, since
		// Properties rejects null values.
		properties.put(WIZARD_JAR_NAME, "" + this.wizardJarFileName);
		properties.put(SOURCE_JAR_NAME, "" + this.sourceJarFileName);

		/*
		 * First the templateLeft and templateRight names are added to the
		 * properties and after that the userInput.
		 */
		// lefts
		for (int i = 0; i < this.templateLeftNames.size(); i++) {
			// Names are stored from index 0 in Vector order, so saving and loading keep the order
			// only for fewer than ten entries of one kind.
			properties.put(TEMPLATE_L_ITEM + i, this.templateLeftNames
					.elementAt(i));
		}

		// rights
		for (int i = 0; i < this.templateRightNames.size(); i++) {
			properties.put(TEMPLATE_R_ITEM + i, this.templateRightNames
					.elementAt(i));
		}

		// sources
		for (int i = 0; i < this.sourceNames.size(); i++) {
			properties.put(SOURCE_ITEM + i, this.sourceNames.elementAt(i));
		}

		// user variables: jats name - jats type - user value.
		for (int i = 0; i < this.userVariables.size(); i++) {
			// jatsVar name
			properties.put(USER_INPUT + JATS_VARIABLE + i,
					((UserJaTSVariable) this.userVariables.elementAt(i))
							.getJaTSVariableName());

			// jats type
			properties.put(USER_INPUT + JATS_TYPE + i,
					((UserJaTSVariable) this.userVariables.elementAt(i))
							.getJatsTypeString());

			// jats value
			properties.put(USER_INPUT + JATS_VALUE + i,
					((UserJaTSVariable) this.userVariables.elementAt(i))
							.getJaTSVariableValue());
		}// end for.

		/*
		 * Here we store the properties
		 */
		try {
			// The stream is not closed here; the caller owns it.
			properties.store(outStream, "Arquivo de descricao de transformacao");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}// end of try catch.
	}

	/**
	 * This is called by the tool when a given transformation file is passed
	 * in.
	 * <p>
	 * The transformation file holds what is to be tested in the JaTS Engine:
	 * the source names, the left and right template names, the directories,
	 * the jar names and the user variables.
	 * <p>
	 * 
	 * @param transfFileInputStream -
	 *            the stream of the transformation properties; it is closed
	 *            after a successful load.
	 */
	public void loadJaTSTesterProperties(InputStream transfFileInputStream)
			throws IllegalArgumentException, IOException {

		Properties properties = new Properties();
		Properties usersDatas = new Properties();

		// Every key that is not recognised below is ignored, and the four plain keys are read
		// later by name; absent directories become empty, absent jar names leave their fields null.
		properties.load(transfFileInputStream);

		/*
		 * First, the keys of the left templates, right templates and sources
		 * are collected.
		 */
		Vector templateLeftKeys = new Vector();
		Vector templateRightKeys = new Vector();
		Vector jsrcKeys = new Vector();

		Enumeration keys = properties.propertyNames();

		String currentKey = null;

		/*
		 * Each key is sorted by its prefix.
		 */
		while (keys.hasMoreElements()) {
			currentKey = (String) keys.nextElement();
			if (currentKey.startsWith(TEMPLATE_L_ITEM)) {
				templateLeftKeys.add(currentKey);
			} else if (currentKey.startsWith(TEMPLATE_R_ITEM)) {
				templateRightKeys.add(currentKey);
			} else if (currentKey.startsWith(SOURCE_ITEM)) {
				jsrcKeys.add(currentKey);
			} else if (currentKey.startsWith(USER_INPUT)) {
				usersDatas.setProperty(currentKey, properties
						.getProperty(currentKey));
			}
		}// end while.

		// it must have the same number of left templates and java source files
		if (jsrcKeys.size() != templateLeftKeys.size()) {
			this.isValidPropertyFile = false;
			throw new IllegalArgumentException(
					"Invalid properties file, number of Left"
							+ " Templates not the same of Java Source Files.");
		}

		/*
		 * sort the keys
		 */
		Collections.sort(templateLeftKeys);

		Collections.sort(templateRightKeys);

		Collections.sort(jsrcKeys);

		/*
		 * load source names, templates Left and Rigths names and
		 * userProperties.
		 */
		this.sourceNames = new Vector();
		this.templateLeftNames = new Vector();
		this.templateRightNames = new Vector();
		this.userVariables = new Vector();

		int size = jsrcKeys.size();
		/*
		 * Now that we have the template left, right and source keys and the
		 * user data we can populate our internal data.
		 */
		// sources
		for (int i = 0; i < size; i++) {
			this.sourceNames.add(properties
					.getProperty((String) jsrcKeys.elementAt(i)));
		}

		// left templ
		size = templateLeftKeys.size();
		for (int i = 0; i < size; i++) {
			this.templateLeftNames.add(properties
					.getProperty((String) templateLeftKeys.elementAt(i)));
		}

		// right templ
		size = templateRightKeys.size();
		for (int i = 0; i < size; i++) {
			this.templateRightNames.add(properties
					.getProperty((String) templateRightKeys.elementAt(i)));
		}

		// set the directory values
		this.filesDirectory = properties.getProperty(FILES_DIRECTORY, "");
		this.wizardJarFileName = properties.getProperty(WIZARD_JAR_NAME);
		this.sourceJarFileName = properties.getProperty(SOURCE_JAR_NAME);
		this.outputDirectory = properties.getProperty(APPLY_OUTPUT_DIR, "");

		loadUserJaTSVariables(usersDatas);

		/*
		 * the properties were loaded, so they are valid now.
		 */
		this.isValidPropertyFile = true;

		// close the stream
		transfFileInputStream.close();
	}

	/**
	 * This method loads the user variables from the given properties and adds
	 * them to the user variables vector. Each UserJaTSVariable has a name, a
	 * type and a value.
	 * <p>
	 * 
	 * @param properties
	 *            - the user data properties.
	 */
	private void loadUserJaTSVariables(Properties properties) {
		/*
		 * Here the variables names the user chose for the transformation, its
		 * types and values are fetched from the given Properties and are added
		 * to the vector.
		 */
		String uVarName = "", uValue = "", uType = "";

		/*
		 * Each user variable is stored as three properties (name, type and
		 * value).
		 */
		int userPropertSize = properties.size() / 3;

		for (int i = 0; i < userPropertSize; i++) {// the counter is needed!

			// jats name
			uVarName = properties.getProperty(USER_INPUT + JATS_VARIABLE + i);
			// A counter with no name property is skipped; a missing type or value still makes a
			// variable, with that part null.
			if (uVarName != null) {

				// jats value
				uValue = properties.getProperty(USER_INPUT + JATS_VALUE + i);

				// jats type
				uType = properties.getProperty(USER_INPUT + JATS_TYPE + i);

				UserJaTSVariable userVar = new UserJaTSVariable(uType, uVarName,
						uValue);

				this.userVariables.add(userVar);
			}// end if the name is not null.
		}// end for all the user properties.
	}// end of loadUserJaTSVariables.

	/**
	 * Put the user defined variables that are already in the userVariables
	 * Vector into the engine's ResultSet, so they are used when applying.
	 * <p>
	 * 
	 */
	private void putUserJaTSVariablesInResultSet() {
		/*
		 * Put each user variable into the result set according to its JaTS
		 * type.
		 */
		UserJaTSVariable userVariable = null;

		for (Enumeration keys = this.userVariables.elements(); keys
				.hasMoreElements();) {
			userVariable = (UserJaTSVariable) keys.nextElement();
			// Types 22 (an integer literal) and 32 put the raw value under a literal key, type 16
			// wraps the value in a literal of the same type, and all other types are put by name
			// together with their type number.
			switch (userVariable.getJaTSType()) {
			case 22: {
				// the variable is a literal of this type mapped to the user value
				JLiteral literalVar = new JLiteral();
				literalVar.setVariableName(userVariable.getJaTSVariableName());
				literalVar.setLiteralType(JLiteral.INTEGER);
				resultSet.put(literalVar, userVariable.getJaTSVariableValue());
				break;
			}
			case 9: {
				resultSet.put(userVariable.getJaTSVariableName(), userVariable
						.getJaTSVariableValue(), 9);
				break;
			}
			case 13: {
				resultSet.put(userVariable.getJaTSVariableName(), userVariable
						.getJaTSVariableValue(), 13);
				break;
			}
			// the variable is mapped to a literal of the same type holding the
			// user value.
			case 16: {
				JLiteral literalVar = new JLiteral();
				// create variables special properties
				literalVar.setVariableName(userVariable.getJaTSVariableName());
				literalVar.setLiteralType(JLiteral.STRING);

				JLiteral literalValue = new JLiteral();
				literalValue.setLiteralType(JLiteral.STRING);
				literalValue.setLiteralValue(userVariable
						.getJaTSVariableValue());

				resultSet.put(literalVar, literalValue);
				break;
			}
			case 32: {
				// the variable is a literal of this type mapped to the user value
				JLiteral literalVar = new JLiteral();
				literalVar.setVariableName(userVariable.getJaTSVariableName());
				literalVar.setLiteralType(JLiteral.BOOLEAN);
				resultSet.put(literalVar, userVariable.getJaTSVariableValue());
				break;
			}
			default: {
				/*
				 * we just put the variable names and its values as is.
				 */
				resultSet.put(userVariable.getJaTSVariableName(), userVariable
						.getJaTSVariableValue(), userVariable.getJaTSType());
			}
			}// end of switch.
		}// end of for all user defined variables.
	}// end of putUserJaTSVariablesInResultSet.

	/**
	 * Generates a NodeList which will contain the parsed node of each
	 * given file name.
	 * <p>
	 * 
	 * @param fileNameSet -
	 *            the file names to parse.
	 * @param isReader -
	 *            tells if the fileNameSet is a set of readers or not.
	 * @param isSourceFile -
	 *            tells if the names are Java source files or templates.
	 * @return NodeList with the parsed nodes.
	 */
	private NodeList generateCompilationUnitSet(Vector fileNameSet,
			boolean isReader, boolean isSourceFile) throws Exception {
		NodeList resultingSet = new NodeList();

		INode jCompilationUnit;

		for (int i = 0; i < fileNameSet.size(); i++) {

			/*
			 * a source file is parsed with the source parser, a template with
			 * the pattern parser.
			 */
			if (isSourceFile)
				jCompilationUnit = parseSourceFile(
						(String) fileNameSet.elementAt(i), isReader);
			else
				jCompilationUnit = parseTemplateFile(
						(String) fileNameSet.elementAt(i), isReader);

			// add this compilation unit to the set
			resultingSet.addElement(jCompilationUnit);
		}// end for each source name.
		return resultingSet;
	}

	/**
	 * Used to reset the ResultSet after a transformation match test run.
	 */
	public void resetResultSet() {
		this.resultSet.reset();
	}

	/**
	 * This method builds a string with the variables of the result set and
	 * their values.
	 * <p>
	 * Useful while testing the JaTS Engine for 'debugging'.
	 * <p>
	 * 
	 * @return The string form of the result set.
	 */
	public String resultSetDebugString() throws Exception {
		// The counter only numbers the output lines; the order is whatever the result set iterator
		// gives.
		Iterator values = this.resultSet.getVariables();

		int i = 0;
		JaTSNode currentNode = null;
		StringBuffer susbstrings = new StringBuffer();

		// extract datas
		while (values.hasNext()) {
			currentNode = (JaTSNode) values.next();
			susbstrings.append(i + " - " + currentNode + " ==>");
			susbstrings.append(resultSet.get(currentNode)+"\n\n");
			i++;
		}

		return susbstrings.toString();
	}

	/**
	 * This method writes to a file the content of a given string.
	 * <p>
	 * 
	 * @param path -
	 *            the path of the file which will hold the string contents.
	 * @param content -
	 *            the content of the file.
	 */
	public void writeStringToFile(String path, String content) {
		PrintWriter writer;
		try {
			// The writer is only closed when it was opened, and write errors are not reported by
			// PrintWriter.
			writer = new PrintWriter(new FileOutputStream(path));

			writer.write(content);
			writer.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Used by the GUI or tester when testing.
	 */
	public String getOutputDirectory() {
		return outputDirectory;
	}

	/**
	 * Used by the GUI or tester when testing.
	 */
	public void setOutputDirectory(String outputDirectory) {
		this.outputDirectory = outputDirectory;
	}

	/**
	 * Used by the GUI or tester when testing.
	 */
	public String getFilesDirectory() {
		return this.filesDirectory;
	}

	/**
	 * Used by the GUI or tester when testing.
	 */
	public String getSourceJarFileName() {
		return this.sourceJarFileName;
	}

	/**
	 * Used by the GUI or tester when testing.
	 */
	public Vector getSourceNames() {
		// The live vectors are returned and stored without a copy, so changes by the GUI act
		// directly on this instance.
		return this.sourceNames;
	}

	/**
	 * Used by the GUI or tester when testing.
	 */
	public Vector getTemplateLeftNames() {
		return this.templateLeftNames;
	}

	/**
	 * Used by the GUI or tester when testing.
	 */
	public Vector getTemplateRightNames() {
		return this.templateRightNames;
	}

	/**
	 * Used by the GUI or tester when testing.
	 */
	public String getWizardJarFileName() {
		return this.wizardJarFileName;
	}

	/**
	 * Used by the GUI or tester when testing.
	 */
	public boolean isIsValidPropertyFile() {
		return this.isValidPropertyFile;
	}

	/**
	 * Used by the GUI or tester when testing.
	 */
	public void setTemplateLeftNames(Vector templateLeftNames) {
		this.templateLeftNames = templateLeftNames;
	}

	/**
	 * Used by the GUI or tester when testing.
	 */
	public void setTemplateRightNames(Vector templateRightNames) {
		this.templateRightNames = templateRightNames;
	}

	/**
	 * Used by the GUI or tester when testing.
	 */
	public void setSourceNames(Vector sourceNames) {
		this.sourceNames = sourceNames;
	}

	/**
	 * Used by the GUI or tester when testing.
	 */
	public void setUserVariables(Vector userVariables) {
		this.userVariables = userVariables;
	}

	/**
	 * Used by the GUI or tester when testing.
	 */
	public Vector getUserVariables() {
		return this.userVariables;
	}

	/**
	 * Used by the GUI or tester when testing.
	 */
	public void setFilesDirectory(String filesDirectory) {
		this.filesDirectory = filesDirectory;
	}

	/**
	 * Used by the GUI or tester when testing.
	 */
	public void setWizardJarFileName(String wJarFileName) {
		this.wizardJarFileName = wJarFileName;
	}

	/**
	 * Used by the GUI or tester when testing.
	 */
	public void setSourceJarFileName(String sJarFileName) {
		this.sourceJarFileName = sJarFileName;
	}
}// end of class JaTSTester
