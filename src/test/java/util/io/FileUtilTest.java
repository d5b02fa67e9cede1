/*
 * Checks which paths FileUtil.deleteFile refuses, how getTempDir picks its folder from
 * configuration, and that loadFile returns a file's whole text. Each test works in a fresh
 * temporary folder.
 */
package util.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * getTempDir's configuration is read under the folder this property names. Clearing the
	 * property stops one test's setting from reaching later tests.
	 */
	@After
	public void clearConfigurationsDir() {
		System.clearProperty("configurations.dir");
	}

	static void write(File f, String text) throws IOException {
		f.getParentFile().mkdirs();
		try (FileWriter out = new FileWriter(f)) {
			out.write(text);
		}
	}

	/**
	 * The test passes only when deleteFile throws IllegalArgumentException. Any other exception,
	 * or the AssertionError from fail, escapes the catch and fails the test.
	 */
	static void assertDeleteRefused(String path) {
		try {
			FileUtil.deleteFile(path);
			fail("deleted " + path);
		} catch (IllegalArgumentException e) {
		}
	}

	@Test
	public void deleteFileDeletesFilesAndEmptyFoldersOnly() throws IOException {
		File file = tmp.newFile("a.txt");
		File empty = tmp.newFolder("empty");
		File full = tmp.newFolder("full");
		new File(full, "b.txt").createNewFile();

		FileUtil.deleteFile(file.getPath());
		FileUtil.deleteFile(empty.getPath());
		assertFalse(file.exists());
		assertFalse(empty.exists());
		// Both a path that no longer exists and a folder with content in it are refused instead of
		// being ignored.
		assertDeleteRefused(file.getPath());
		assertDeleteRefused(full.getPath());
	}

	@Test
	public void getTempDirReadsTheConfiguration() throws IOException {
		System.setProperty("configurations.dir", tmp.getRoot().getPath());
		String jvmTmp = System.getProperty("java.io.tmpdir");
		// getTempDir ends its result with exactly one separator.
		String jvmTmpDir = jvmTmp.endsWith(File.separator) ? jvmTmp : jvmTmp + File.separator;
		assertEquals(jvmTmpDir, FileUtil.getTempDir());

		File config = new File(tmp.getRoot(), "netpa/Config/General.properties");
		// With no configuration file, and again with the #DefaultValue# marker, getTempDir falls
		// back to the JVM temp folder. A real path gets a separator appended.
		write(config, "TempDir=#DefaultValue#\n");
		assertEquals(jvmTmpDir, FileUtil.getTempDir());

		String set = new File(tmp.getRoot(), "work").getPath();
		write(config, "TempDir=" + set + "\n");
		assertEquals(set + File.separator, FileUtil.getTempDir());
	}

	@Test
	public void loadFileReadsAFileLongerThanItsBuffer() throws IOException {
		StringBuilder text = new StringBuilder();
		// Builds 1090 characters of text: the numbers 0 to 299, one on each line.
		for (int i = 0; i < 300; i++) {
			text.append(i).append('\n');
		}
		File f = tmp.newFile("long.txt");
		write(f, text.toString());
		assertEquals(text.toString(), FileUtil.loadFile(f));
	}
}
