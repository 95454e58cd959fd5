package tests;

import java.io.File;
import java.io.FileFilter;

/**
 * Filtra um arquivo de acordo com a extensão: .jats
 * 
 *
 */
public class JaTSFilesFilter implements FileFilter { 
			
		//###########################################################

		public boolean accept(File file) {			
			// Only the file name is checked, so a directory named with .jats is also accepted.
			return file.getName().endsWith(".jats") ;
		}
	}
