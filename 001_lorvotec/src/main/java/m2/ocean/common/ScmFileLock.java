/*
 * Holds an exclusive lock on a file as a marker: tryLock creates the file and returns null if the
 * lock is held elsewhere, and release unlocks, closes and deletes it. IOExceptions become
 * unchecked errors via Err.
 */
package m2.ocean.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;

public class ScmFileLock {
	private final File file;
	private final FileOutputStream f;
	private final FileLock lock;
	
	public ScmFileLock(File file, FileOutputStream f, FileLock lock) {
		this.file = file;
		this.f = f;
		this.lock = lock;
	}
	
	public void release() {
		try {
			lock.release();
			f.close();
			file.delete();
		} catch (IOException e) {
			throw Err.err(e);
		}		
	}

	public static ScmFileLock tryLock(File file) {
		try {
			FileOutputStream f = new FileOutputStream(file);
			FileLock lock = f.getChannel().tryLock();
			if (lock == null) {
				f.close();
				return null;
			}
			file.deleteOnExit();
			return new ScmFileLock(file, f, lock);
		} catch (IOException e) {
			throw Err.err(e);
		}				
	}
}
