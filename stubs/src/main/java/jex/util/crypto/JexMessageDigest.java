/*
 * Stand-in for the in-house framework's jex.util.crypto.JexMessageDigest (not available), on
 * java.security.MessageDigest.
 */
package jex.util.crypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class JexMessageDigest {

	public enum Algorithm {
		SHA_256("SHA-256");

		private String _strName;

		Algorithm(String name) {
			_strName = name;
		}
	}

	public static String getHashString(Algorithm algorithm, File file) throws IOException {
		try {
			MessageDigest md = MessageDigest.getInstance(algorithm._strName);
			InputStream in = new FileInputStream(file);
			try {
				byte[] buff = new byte[8192];
				int n;
				while ((n = in.read(buff)) != -1) md.update(buff, 0, n);
			} finally {
				in.close();
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest()) sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}
}
