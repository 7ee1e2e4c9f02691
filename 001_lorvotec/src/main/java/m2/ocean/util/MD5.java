/*
 * Wraps an MD5 digest as a value object and computes it for a file. A single shared Algorithm
 * holds a prototype MessageDigest, and each file digest works on a reset clone of it. The file is
 * streamed in 64 KiB chunks by ScmUtils.copy into an OutputStream adapter that feeds the clone.
 * The resulting MD5 compares by digest bytes and prints as lowercase hex.
 */
package m2.ocean.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import m2.ocean.common.Err;
import m2.ocean.common.ScmUtils;

public class MD5 {
    private final byte[] digest;

    /**
     * The array is kept as given, not copied.
     */
    public MD5(byte[] digest) {
        this.digest = digest;
    }

    public String toString() {
        char[] hex = new char[2 * digest.length];
        for(int i = 0; i < digest.length; ++i) {
            // Turns the signed byte into 0..255 so each byte yields exactly two hex digits; for
            // example -1 gives "ff".
            int z = digest[i] >= 0 ? digest[i] : digest[i] + 256;
            hex[2*i    ] = Character.forDigit(z >> 4, 16);
            hex[2*i + 1] = Character.forDigit(z & 0xF, 16);
        }
        return new String(hex);
    }

    public boolean equals(Object obj) {
        return (obj instanceof MD5) && MessageDigest.isEqual(digest, ((MD5)obj).digest);
    }

    /**
     * Built from the same bytes that equals compares, so equal digests always share a hash.
     */
    public int hashCode() {
        int hash = 997;
        for(int i = 0, L = digest.length; i < L; ++i) {
            hash = hash * 17 + digest[i];
        }
        return hash;
    }

    private static class Algorithm {
        /**
         * Fetched once. A failure to find MD5 is wrapped by Err.err while Algorithm is being
         * constructed.
         */
        private final MessageDigest md5 = getMD5Instance();

        private MessageDigest getMD5Instance() {
            try {
                return MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                throw Err.err(e);
            }
        }

        /**
         * Cloning gives each call its own digest state, so the prototype is never updated.
         */
        private MessageDigest getMD5() {
            try {
                MessageDigest md = (MessageDigest) md5.clone();
                md.reset();
                return md;
            } catch (CloneNotSupportedException e) {
                throw Err.err(e);
            }
        }

        /**
         * Forwards every write into the digest, so any stream copier can feed it.
         */
        private static class MDOutputStream extends OutputStream {
            private final MessageDigest md;

            public MDOutputStream(MessageDigest md) {
                this.md = md;
            }

            public void write(byte[] b, int off, int len) {
                md.update(b, off, len);
            }

            public void write(byte[] b) {
                md.update(b);
            }

            public void write(int b) {
                md.update((byte)b);
            }
        }

        public MD5 calcDigest(File file) throws IOException {
            FileInputStream in = new FileInputStream(file);

            MessageDigest md = getMD5();
            ScmUtils.copy(in, new MDOutputStream(md), 65536);
            in.close();

            // digest() completes the hash and returns its 16 bytes.
            return new MD5(md.digest());
        }
    }

    private static Algorithm algorithm = new Algorithm();

    public static MD5 getMD5(File file) throws IOException {
        return algorithm.calcDigest(file);
    }
}
