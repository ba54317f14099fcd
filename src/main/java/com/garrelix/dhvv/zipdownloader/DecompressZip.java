package com.garrelix.dhvv.zipdownloader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts every entry of a zip file below a location, making the folders it needs.
 */
public class DecompressZip {
	private final String zipFile;
	private final String location;

	public DecompressZip(String zipFile, String location) {
		this.zipFile = zipFile;
		this.location = location;
	}

	/** Throws RuntimeException when the zip cannot be read or a file cannot be written. */
	public void unzip() {
		byte[] buffer = new byte[8192];
		try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile))) {
			ZipEntry entry;
			while ((entry = zin.getNextEntry()) != null) {
				File file = new File(location, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
					int count;
					while ((count = zin.read(buffer)) != -1) {
						out.write(buffer, 0, count);
					}
				}
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
