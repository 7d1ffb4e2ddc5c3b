package valsadex.BasicHandleRelated.common.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips a folder of the phone into one file, its entries named by their path inside the folder; a
 * folder that does not exist gives an empty zip.
 */
public class WiFiZipUtil {

	public static void zipFolder(String srcFolder, String destZipPath) throws IOException {
		File folder = new File(srcFolder);
		File zipFile = new File(destZipPath);
		zipFile.getParentFile().mkdirs();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
			addToZip(out, folder, "");
		}
	}

	private static void addToZip(ZipOutputStream out, File folder, String prefix) throws IOException {
		File[] children = folder.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				addToZip(out, child, prefix + child.getName() + "/");
			} else {
				out.putNextEntry(new ZipEntry(prefix + child.getName()));
				Files.copy(child.toPath(), out);
				out.closeEntry();
			}
		}
	}
}
