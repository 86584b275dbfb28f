/*
 * Opens a zip archive at a fixed local path and prints the name of each entry, one per line.
 */
package test;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Zip {

	public static void main(String[] args) throws IOException {
		
		ZipFile zipFile = new ZipFile("/home/sampleuser/다운로드/고추잠자리.zip");
		Enumeration<? extends ZipEntry> enu = zipFile.entries();
		
		while (enu.hasMoreElements()) {
			System.out.println(enu.nextElement().getName());
		}
	}

}
