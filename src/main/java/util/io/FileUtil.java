/*
 * Deletes a file or an empty directory after checking it, works out a temporary directory path
 * from configuration or the JVM default, and reads a whole file as text.
 */
package util.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;

import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;
import pt.bratevex.utils.config.IConfigurations;

public class FileUtil {

	/**
	 * Every failed check, and a false result from File.delete, surfaces as an
	 * IllegalArgumentException stating the reason instead of a silent false.
	 */
	public static void deleteFile(String fullFilePath) {

		File f = new File(fullFilePath);
		if (!f.exists()) {
			throw new IllegalArgumentException("Delete: no such file or directory: " + fullFilePath);
		}

		if (!f.canWrite()) {
			throw new IllegalArgumentException("Delete: write protected: " + fullFilePath);
		}

		// If it is a directory, make sure it is empty
		if (f.isDirectory()) {
			String[] files = f.list();
			if (files.length > 0) {
				throw new IllegalArgumentException("Delete: directory not empty: " + fullFilePath);
			}
		}

		// Attempt to delete it
		boolean success = f.delete();

		if (!success) {
			throw new IllegalArgumentException("Delete: deletion failed");
		}
	}

	public static String getTempDir() {
		String tmpDir = "";
		try{
			IConfigurations configs = (IConfigurations) DIFIoCRegistry.getRegistry().getImplementation(IConfigurations.class);
			Properties propsSIGES = configs.readConfiguration("netpa", "Config/General");
			tmpDir = propsSIGES.getProperty("TempDir");
			// The "#DefaultValue#" marker counts as unset, as does a blank value or a
			// ConfigurationException, and the method then falls back to java.io.tmpdir.
			if("#DefaultValue#".equals(tmpDir)){
				tmpDir = "";
			}
		}catch(ConfigurationException e){
			e.printStackTrace();
		}
		
		String dir = "";
		if(StringUtils.isNotBlank(tmpDir)) dir = tmpDir;
		else dir = System.getProperty("java.io.tmpdir");
		
		// Guarantees exactly one trailing separator so callers can append a file name: "/tmp"
		// becomes "/tmp/" and "/tmp/" stays as it is.
		if(dir.endsWith(File.separator)) return dir;
		else return dir + File.separator;
	}
	
	public static String loadFile(File _f) throws FileNotFoundException, IOException{
		
		// FileReader decodes with the platform default charset; the reader is closed in finally
		// even when a read fails.
		FileReader in = new FileReader(_f);
		StringBuffer scriptBuf = new StringBuffer();
		char[] buf = new char[1024];
		int len = 0;
		try {
			while ((len = in.read(buf, 0, 1024)) != -1) {
				scriptBuf.append(buf, 0, len);
			}
		} finally {
			in.close();
		}

		return scriptBuf.toString();
	}
}
