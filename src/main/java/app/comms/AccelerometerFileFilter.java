/*
 * Accepts only regular files whose name starts with "accelerometer" and rejects directories and
 * anything that is not a plain file.
 */
package app.comms;

import java.io.File;
import java.io.FileFilter;

public final class AccelerometerFileFilter implements FileFilter {
	@Override
	public final boolean accept(File pathname) {
		if (!pathname.isFile() || pathname.isDirectory()) {
			return false;
		}

		return pathname.getName().startsWith("accelerometer");
	}
}
