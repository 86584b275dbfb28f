/*
 * Stand-in for the in-house framework's jex.util.FileUtil (not available): file, folder and zip
 * work on java.io and java.util.zip.
 */
package jex.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class FileUtil {

	/**
	 * dir 아래에서 ext 중 하나로 끝나는 파일을 찾는다. ext 가 null 이면 모든 파일. dir 이 없으면 null.
	 */
	public static File[] getFiles(File dir, boolean recursive, String[] ext) {
		if (dir == null || !dir.isDirectory()) return null;
		List<File> result = new ArrayList<File>();
		collect(dir, recursive, ext, result);
		return result.toArray(new File[result.size()]);
	}

	public static File[] getFiles(String dir, boolean recursive, String[] ext) {
		return dir == null ? null : getFiles(new File(dir), recursive, ext);
	}

	private static void collect(File dir, boolean recursive, String[] ext, List<File> result) {
		File[] files = dir.listFiles();
		if (files == null) return;
		java.util.Arrays.sort(files);
		for (File file : files) {
			if (file.isDirectory()) {
				if (recursive) collect(file, recursive, ext, result);
			} else if (ext == null || endsWith(file.getName(), ext)) {
				result.add(file);
			}
		}
	}

	private static boolean endsWith(String name, String[] ext) {
		for (String s : ext) {
			if (name.toLowerCase().endsWith(s.toLowerCase())) return true;
		}
		return false;
	}

	public static File createTempDirectory(String prefix, String suffix, File parent) throws IOException {
		if (parent != null) {
			parent.mkdirs();
			return Files.createTempDirectory(parent.toPath(), prefix + StringUtil.null2void(suffix)).toFile();
		}
		return Files.createTempDirectory(prefix + StringUtil.null2void(suffix)).toFile();
	}

	/**
	 * 파일 또는 폴더 전체를 지운다.
	 */
	public static boolean delete(File file) {
		if (file == null || !file.exists()) return false;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) delete(f);
		}
		return file.delete();
	}

	/**
	 * 파일 하나 또는 폴더 전체를 복사한다. 대상의 상위 폴더는 만든다.
	 */
	public static void copy(File source, File dest) throws IOException {
		if (source.isDirectory()) {
			dest.mkdirs();
			File[] files = source.listFiles();
			if (files == null) return;
			for (File f : files) copy(f, new File(dest, f.getName()));
		} else {
			if (dest.getParentFile() != null) dest.getParentFile().mkdirs();
			Files.copy(source.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/**
	 * include 가 true 이면 ext 로 끝나는 파일만, false 이면 ext 로 끝나지 않는 파일만 복사한다.
	 */
	public static void copyDirectory(File source, File dest, boolean include, String[] ext) throws IOException {
		File[] files = source.listFiles();
		if (files == null) return;
		for (File f : files) {
			if (f.isDirectory()) {
				copyDirectory(f, new File(dest, f.getName()), include, ext);
			} else if (ext == null || endsWith(f.getName(), ext) == include) {
				copy(f, new File(dest, f.getName()));
			}
		}
	}

	/**
	 * source 에도 있는 target 의 파일을 같은 상대경로로 dest 에 복사한다. (source 배포로 덮어쓸 파일의 백업)
	 */
	public static void backup(File source, File target, File dest, boolean flag) throws IOException {
		File[] files = source.listFiles();
		if (files == null) return;
		for (File f : files) {
			File fileTarget = new File(target, f.getName());
			if (f.isDirectory()) {
				backup(f, fileTarget, new File(dest, f.getName()), flag);
			} else if (fileTarget.isFile()) {
				copy(fileTarget, new File(dest, f.getName()));
			}
		}
	}

	/**
	 * 각 파일(폴더)을 그 상위 폴더 기준의 상대경로로 zip 에 담는다.
	 */
	public static File makeZipFile(File zip, File[] files) throws IOException {
		if (zip.getParentFile() != null) zip.getParentFile().mkdirs();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		try {
			if (files != null) {
				for (File f : files) addZipEntry(out, f, f.getName());
			}
		} finally {
			out.close();
		}
		return zip;
	}

	private static void addZipEntry(ZipOutputStream out, File file, String name) throws IOException {
		if (file.isDirectory()) {
			out.putNextEntry(new ZipEntry(name + "/"));
			out.closeEntry();
			File[] files = file.listFiles();
			if (files == null) return;
			for (File f : files) addZipEntry(out, f, name + "/" + f.getName());
			return;
		}
		out.putNextEntry(new ZipEntry(name));
		InputStream in = new FileInputStream(file);
		try {
			JexUtil.copyStream(in, out, -1);
		} finally {
			in.close();
		}
		out.closeEntry();
	}

	public static void unZipFile(File zip, File dir) throws IOException {
		dir.mkdirs();
		String strRoot = dir.getCanonicalPath() + File.separator;
		ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
		try {
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File file = new File(dir, entry.getName());
				if (!(file.getCanonicalPath() + File.separator).startsWith(strRoot)) {
					throw new IOException("Invalid zip entry : " + entry.getName());
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				try {
					JexUtil.copyStream(in, out, -1);
				} finally {
					out.close();
				}
			}
		} finally {
			in.close();
		}
	}

	/**
	 * 파일의 수정시간을 지금으로 바꾼다. 없으면 빈 파일을 만든다.
	 */
	public static void touch(String path) throws IOException {
		File file = new File(path);
		if (!file.exists()) {
			if (file.getParentFile() != null) file.getParentFile().mkdirs();
			file.createNewFile();
		}
		file.setLastModified(System.currentTimeMillis());
	}
}
