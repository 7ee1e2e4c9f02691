/*
 * Compares files or streams byte by byte and copies one file to another, relying on ScmUtils for
 * exact reads, copying and closing.
 */
package m2.ocean.util;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import m2.ocean.common.ScmUtils;

public class FileUtils {
    /**
     * Reads whatever chunk in1 yields, then demands exactly that many bytes from in2, so differing
     * chunk sizes between the streams do not matter. buf_size must be positive, because a read
     * into an empty array returns 0 and the loop would never end. Neither stream is closed here.
     */
    public static boolean equalContents(InputStream in1, InputStream in2, int buf_size) throws IOException {
        byte[] buf1 = new byte[buf_size];
        byte[] buf2 = null;

        while(true) {
            int nread = in1.read(buf1);
            if(nread == -1) {
                // in1 is exhausted, so the contents match only if in2 has nothing left.
                return in2.read() == -1;
            }

            try {
                buf2 = ScmUtils.readExactly(in2, nread);
            } catch (EOFException e) {
                return false;
            }

            for(int i = 0; i < nread; ++i) {
                if(buf1[i] != buf2[i]) return false;
            }
        }
    }

    public static boolean equalContents(File f1, File f2) throws IOException {
        // Files of different lengths cannot match, so the streams are not opened.
        if(f1.length() != f2.length()) {
            return false;
        }

        FileInputStream in1 = null;
        FileInputStream in2 = null;

        try {
            in1 = new FileInputStream(f1);
            in2 = new FileInputStream(f2);

            return equalContents(in1, in2, 65536);
        } finally {
            ScmUtils.closeStream(in1);
            ScmUtils.closeStream(in2);
        }
    }

    public static void copyFile(File file, File dest) throws IOException {
        FileOutputStream out = null;
        FileInputStream in = null;

        try {
            in = new FileInputStream(file);
            // FileOutputStream creates or truncates dest.
            out = new FileOutputStream(dest);

            ScmUtils.copy(in, out, 65536);
        } finally {
            ScmUtils.closeStream(in);
            ScmUtils.closeStream(out);
        }
    }
}
