package media.storage;

import com.talbevel.app.util.ApplicationUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * File helpers of the whiteboard and recording uploads.
 */
public class FileHelper2 {

	/** Prefixes of the session files that the whiteboard writes into the cache folder. */
	private static final String AUDIO_FILE_PREFIX = "com-example-touchgl-audio";
	private static final String TOUCH_FILE_PREFIX = "com-example-touchgl-touch";

	/**
	 * Copies the latest whiteboard session files (recorded audio and touches) from the cache
	 * folder into the folder destinationPath, which is created if needed.
	 */
	public static void prepareCacheFile(File cacheDir, String destinationPath) throws IOException {
		File destination = new File(destinationPath);
		if (!destination.exists() && !destination.mkdirs()) {
			throw new IOException("Cannot create folder " + destinationPath);
		}
		File audio = latestFile(cacheDir, AUDIO_FILE_PREFIX);
		File touch = latestFile(cacheDir, TOUCH_FILE_PREFIX);
		if (audio != null) {
			copyFile(audio, new File(destination, audio.getName()));
		}
		if (touch != null) {
			copyFile(touch, new File(destination, touch.getName()));
		}
	}

	/**
	 * Paths of the files in folderPath, by name from last to first: the touch file comes before
	 * the audio file, the order in which the uploads read them. Empty when the folder is missing.
	 */
	public static List<String> readFileList(String folderPath) {
		List<String> paths = new ArrayList<String>();
		File[] files = new File(folderPath).listFiles();
		if (files != null) {
			Arrays.sort(files, java.util.Collections.reverseOrder());
			for (File file : files) {
				if (file.isFile()) {
					paths.add(file.getAbsolutePath());
				}
			}
		}
		return paths;
	}

	/**
	 * Deletes a folder with everything in it.
	 */
	public static void deleteDirectory(File directory) {
		if (directory == null || !directory.exists()) {
			return;
		}
		File[] children = directory.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory()) {
					deleteDirectory(child);
				} else {
					child.delete();
				}
			}
		}
		directory.delete();
	}

	/**
	 * The video position as a query-string value: URL-encoded, "" when there is none.
	 */
	public static String formatVideoPosition(String videoPosition) {
		if (videoPosition == null) {
			return "";
		}
		try {
			return URLEncoder.encode(videoPosition.trim(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			ApplicationUtil.loggerInfo(e);
			return videoPosition.trim();
		}
	}

	/**
	 * Size in bytes of the file at filePath; 0 when it is missing.
	 */
	public static int getFileLength(String filePath) {
		if (filePath == null) {
			return 0;
		}
		File file = new File(filePath);
		if (!file.isFile()) {
			return 0;
		}
		return (int) Math.min(file.length(), Integer.MAX_VALUE);
	}

	private static File latestFile(File folder, String prefix) {
		File latest = null;
		File[] files = folder != null ? folder.listFiles() : null;
		if (files != null) {
			for (File file : files) {
				if (file.isFile() && file.getName().startsWith(prefix)
						&& (latest == null || file.lastModified() > latest.lastModified())) {
					latest = file;
				}
			}
		}
		return latest;
	}

	private static void copyFile(File source, File target) throws IOException {
		InputStream input = new FileInputStream(source);
		try {
			OutputStream output = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = input.read(buffer)) != -1) {
					output.write(buffer, 0, read);
				}
			} finally {
				output.close();
			}
		} finally {
			input.close();
		}
	}
}
