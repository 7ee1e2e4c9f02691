/*
 * Redirects System.out and System.err so each console write also goes to a file under .scmlogs in
 * the user's home, or in a given folder. It also hands out extra per-prefix log files in a
 * subfolder named after that session's file. init and initWithDir create the single static Log
 * only while none exists, and close restores the original console streams. Console println lines
 * are prefixed with a time, the gap since the previous line, a thread tag and the calling class
 * and method; the extra files get only the time and caller.
 */
package m2.ocean.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.DateFormat;
import java.util.Date;

public class Syslog
{
    private static Log log;

    /**
     * One console-log session: the file stream, the folder and name it was created under, and the
     * two tee streams installed as System.err and System.out.
     */
    private static class Log
    {
        private final String dir;
        private final String name;
        private final PrintStream log;
        private final PrintStreamPair err;
        private final PrintStreamPair out;

        private Log(PrintStream log, String dir, String name)
        {
            this.log = log;
            this.dir = dir;
            this.name = name;
            err = new PrintStreamPair(log, System.err);
            out = new PrintStreamPair(log, System.out);
            // From here every console write reaches both the file and the original console; close
            // swaps the saved originals back in.
            System.setErr(err);
            System.setOut(out);
        }

        public void close()
        {
            System.setErr(err.getSecond());
            System.setOut(out.getSecond());
            System.err.println("Console logging stopped");
        }

        /**
         * Creates prefix_<date>.txt inside a subfolder named after this session's console file, so
         * every extra log of a run sits together. It returns null when the file cannot be made.
         */
        public PrintStream tryCreateLog(String prefix)
        {
            final String d = dir + File.separator + name;
            final String n = prefix + "_" + ScmUtils.getCurrentDateDebug();
            final NamePStream nf = tryCreatePStream(d, n, ".txt");
            if (nf == null)
                return null;
            return new LogPrintStream(nf.ps);
        }

        private static class NamePStream
        {
            public final String name;
            public final PrintStream ps;

            public NamePStream(String name, PrintStream ps)
            {
                this.name = name;
                this.ps = ps;
            }
        }

        /**
         * mkdir creates only the last folder level, so the parent must already exist; if the path
         * is still not a directory afterwards, null is returned.
         */
        private static NamePStream tryCreatePStream(String dir, String name, String ext)
        {
            final File dirF = new File(dir);
            if (!dirF.exists())
                dirF.mkdir();
            if (!dirF.isDirectory())
            {
                System.err.println("cannot find directory " + dirF.getAbsolutePath());
                return null;
            }
            File f = null;
            String n;
            try
            {
                // createNewFile returns false when the name is taken, so this tries name, name_1,
                // name_2 and so on until one is created. An IOException ends the search with null.
                for (int i = 0; ; i++)
                {
                    n = name + (i == 0 ? "" : ("_" + i));
                    f = new File(dir + File.separator + n + ext);
                    if (f.createNewFile())
                        break;
                }
            }
            catch (IOException e)
            {
                Err.info(e, "cannot create file " + (f == null ? "" : f.getAbsolutePath()));
                return null;
            }
            FileOutputStream os;
            final boolean autoFlush = true;
            try
            {
                // Opened in append mode on the file just created, which is empty.
                os = new FileOutputStream(f, true);
            }
            catch (IOException e)
            {
                Err.info("cannot create FileOutputStream " + f.getAbsolutePath());
                return null;
            }
            // Auto-flush sends each println straight to the file, so the log survives an abrupt
            // exit.
            final PrintStream ps = new PrintStream(os, autoFlush);
            return new NamePStream(n, ps);
        }

        public static Log tryCreate()
        {
            String userHome = System.getProperty("user.home");
            System.err.println("Syslog: user home '" + userHome + "'");
            // A missing user.home, or one ending in a backslash, falls back to java.io.tmpdir.
            if (userHome == null || userHome.endsWith("\\"))
                userHome = System.getProperty("java.io.tmpdir");
            return tryCreate(userHome);
        }

        public static Log tryCreate(String userDataDir)
        {
            System.err.println("Syslog: user data dir '" + userDataDir + "'");
            final String dir = userDataDir + File.separator + ".scmlogs";
            final NamePStream nf = tryCreatePStream(dir, ScmUtils.getCurrentDateDebug(), ".txt");
            if (nf == null)
            {
                Err.info("Cannot create log file!");
                return null;
            }
            nf.ps.println("*** System console log started " + DateFormat.getDateTimeInstance().format(new Date()));
            System.err.println("Logging console to file " + dir + File.separator + nf.name + ".txt");
            // The session name kept here is the file name without ".txt", and tryCreateLog later
            // uses it as the subfolder name.
            return new Log(nf.ps, dir, nf.name);
        }
    }


    /**
     * Sends every print and println overload through three hooks, turning the argument into a
     * String first. The ByteArrayOutputStream passed to super just satisfies the PrintStream
     * constructor; subclasses override write, flush and close to forward to their own streams.
     */
    private static abstract class PrintStreamExt extends PrintStream
    {
        protected PrintStreamExt()
        {
            super(new ByteArrayOutputStream());
        }

        protected abstract void myprint(String s);

        protected abstract void myprintln(String s);

        protected abstract void myprintln();

        public void print(boolean b)
        {
            myprint("" + b);
        }

        public void print(char c)
        {
            myprint("" + c);
        }

        public void print(char[] s)
        {
            myprint(new String(s));
        }

        public void print(double d)
        {
            myprint("" + d);
        }

        public void print(float f)
        {
            myprint("" + f);
        }

        public void print(int i)
        {
            myprint("" + i);
        }

        public void print(Object obj)
        {
            myprint("" + obj);
        }

        public void print(String s)
        {
            myprint(s);
        }

        public void print(long l)
        {
            myprint("" + l);
        }

        public void println()
        {
            myprintln();
        }

        public void println(boolean x)
        {
            myprintln("" + x);
        }

        public void println(char x)
        {
            myprintln("" + x);
        }

        public void println(char[] x)
        {
            myprintln(new String(x));
        }

        public void println(double x)
        {
            myprintln("" + x);
        }

        public void println(float x)
        {
            myprintln("" + x);
        }

        public void println(int x)
        {
            myprintln("" + x);
        }

        public void println(Object x)
        {
            myprintln("" + x);
        }

        public void println(String x)
        {
            myprintln(x);
        }

        public void println(long x)
        {
            myprintln("" + x);
        }
    }

    /**
     * A tee stream: every call is forwarded to ps1 (the log file) and then to ps2 (the original
     * console stream), under this object's monitor so lines from different threads do not
     * interleave.
     */
    private static class PrintStreamPair extends PrintStreamExt
    {
        private static final String SPACES = "                                   ";
        final PrintStream ps1;
        final PrintStream ps2;

        PrintStreamPair(PrintStream ps1, PrintStream ps2)
        {
            this.ps1 = ps1;
            this.ps2 = ps2;
        }

        PrintStream getFirst()
        {
            return this.ps1;
        }

        PrintStream getSecond()
        {
            return this.ps2;
        }

        private boolean error = false;
        private long lastTick;

        {
            // The first interval shown is measured from when the pair was built.
            lastTick = System.currentTimeMillis();
        }

        public synchronized boolean checkError()
        {
            // Because of the non-short-circuit &, this is true only when setError was called and
            // both targets also report an error.
            return error & ps1.checkError() & ps2.checkError();
        }

        public synchronized void close()
        {
            ps1.close();
            ps2.close();
        }

        public synchronized void flush()
        {
            ps1.flush();
            ps2.flush();
        }

        public synchronized int hashCode()
        {
            return ps1.hashCode() ^ ps2.hashCode();
        }

        private static String shortName(String fullName)
        {
            return fullName.substring(1 + fullName.lastIndexOf('.'));
        }

        private String getTime()
        {
            return ScmUtils.getCurrentDateDebug();
        }

        private String getTrace()
        {
            // Frame 0 is this method, 1 is myprintln, 2 is the println overload, so frame 3 is the
            // code that called println. Any extra call level in between would tag the wrong
            // caller.
            final StackTraceElement st = new Exception().getStackTrace()[3];
            String className = st.getClassName();
            // Calls coming from JDK and library code get no caller tag. For m2 and lorvotec classes
            // only the simple class name is kept.
            if (className.startsWith("java") || className.startsWith("org") || className.startsWith("sun"))
                return "";
            else if (className.startsWith("m2") || className.startsWith("lorvotec"))
                className = shortName(className);
            return "[" + className + "." + st.getMethodName() + "()] \t";
        }

        private String getThreadName()
        {
            // The tag is the thread's hashCode modulo 10000 in braces; it can be negative, and
            // different threads can share a tag.
            return "{" + Thread.currentThread().hashCode() % 10000 + "}";
        }

        protected synchronized void myprint(String s)
        {
            ps1.print(s);
            ps2.print(s);
        }

        protected synchronized void myprintln(String s)
        {
            // Only println lines get the prefix; print output goes through untagged. A line looks
            // like: <date> "250ms" padded to 5, "{1234}" padded to 6, "[Foo.bar()]" plus a tab,
            // then the text.
            final String ts = getTime() + " " + pad(getTimeSinceLastLog(), 5) + " " + pad(getThreadName(), 6) + " " + getTrace() + s;
            ps1.println(ts);
            ps2.println(ts);
        }

        /**
         * Each call resets lastTick, so the value is the gap since the previous prefixed line. For
         * example 250 gives "250ms", 12345 gives "12,3s" (whole seconds, then tenths), and 250000
         * gives "250s".
         */
        private String getTimeSinceLastLog()
        {
            final long tick = System.currentTimeMillis();
            final long time = tick - lastTick;
            lastTick = tick;
            if (time < 1000)
                return time + "ms";
            else if (time < 100000)
                return (time / 1000) + "," + (time / 100 % 10) + "s";
            else
                return (time / 1000) + "s";
        }

        private static String pad(String s, int len)
        {
            // Right-pads with spaces, so "12ms" padded to 5 becomes "12ms ". Longer strings are
            // returned as they are, and a gap wider than SPACES (35 characters) would throw.
            return s.length() < len ? s + SPACES.substring(0, len - s.length()) : s;
        }

        protected synchronized void myprintln()
        {
            ps1.println();
            ps2.println();
        }

        protected synchronized void setError()
        {
            error = true;
        }

        public synchronized void write(byte buf[], int off, int len)
        {
            ps1.write(buf, off, len);
            ps2.write(buf, off, len);
        }

        public synchronized void write(int b)
        {
            ps1.write(b);
            ps2.write(b);
        }
    }

    /**
     * Wraps one extra log file. println lines get the time and caller only, with no interval or
     * thread tag. Unlike the console tee, only class names starting with "m2" are shortened.
     */
    private static class LogPrintStream extends PrintStreamExt
    {
        private final PrintStream ps;

        public LogPrintStream(PrintStream ps)
        {
            this.ps = ps;
        }

        private boolean error = false;

        public synchronized boolean checkError()
        {
            return error & ps.checkError();
        }

        public synchronized void close()
        {
            ps.close();
        }

        public synchronized void flush()
        {
            ps.flush();
        }

        public synchronized int hashCode()
        {
            return ps.hashCode() ^ 0x92423f12;
        }

        private static String shortName(String fullName)
        {
            return fullName.substring(1 + fullName.lastIndexOf('.'));
        }

        private String getTime()
        {
            return ScmUtils.getCurrentDateDebug();
        }

        private String getTrace()
        {
            // Same frame arithmetic as the console tee: index 3 is the caller of println.
            final StackTraceElement st = new Exception().getStackTrace()[3];
            String className = st.getClassName();
            if (className.startsWith("java") || className.startsWith("org") || className.startsWith("sun"))
                return "";
            else if (className.startsWith("m2"))
                className = shortName(className);
            return "[" + className + "." + st.getMethodName() + "()] \t";
        }

        protected synchronized void myprint(String s)
        {
            ps.print(s);
        }

        protected synchronized void myprintln(String s)
        {
            final String ts = getTime() + " " + getTrace() + s;
            ps.println(ts);
        }

        protected synchronized void myprintln()
        {
            ps.println();
        }

        protected synchronized void setError()
        {
            error = true;
        }

        public synchronized void write(byte buf[], int off, int len)
        {
            ps.write(buf, off, len);
        }

        public synchronized void write(int b)
        {
            ps.write(b);
        }
    }

    /**
     * With no active session this returns a stream that discards everything. It can also return
     * null when tryCreateLog fails to make the file.
     */
    public synchronized static PrintStream createLog(String prefix)
    {
        if (Syslog.log == null)
        {
            Err.info("no log");
            return new PrintStream(new OutputStream()
            {
                public void write(int b) throws IOException
                {
                }
            });
        }
        return Syslog.log.tryCreateLog(prefix);
    }


    public synchronized static void init()
    {
        if (log != null)
            return;
        log = Log.tryCreate();
    }

    public synchronized static void initWithDir(String userDataDir)
    {
        if (log != null)
            return;
        log = Log.tryCreate(userDataDir);
    }

    public static void init(String version)
    {
        init();
        if (log == null)
            return;
        // Both streams are tees at this point, so the file receives the version line twice and
        // each console receives it once.
        System.out.println("Application version: " + version);
        System.err.println("Application version: " + version);
    }

    public static void init(String version, String userDataDir)
    {
        initWithDir(userDataDir);
        if (log == null)
            return;
        System.out.println("Application version: " + version);
        System.err.println("Application version: " + version);
    }

    /**
     * Restores the console streams and forgets the session; it does not close the file stream.
     */
    public synchronized static void close()
    {
        if (log == null)
            return;
        log.close();
        log = null;
    }

    /**
     * Letters and digits pass through; every other byte becomes two lowercase hex digits in angle
     * brackets. For example 'A' and 0x20 give "A<20>", and 0xFF gives "<ff>".
     */
    public static String bytes2str(byte[] buf, int off, int len)
    {
        final StringBuffer sb = new StringBuffer();
        for (int i = off; i < off + len; i++)
        {
            final int b = buf[i]&0xff;
            if ((b>='A' && b<='Z')||(b>='a' && b<='z') || (b>='0' && b<='9'))
                sb.append((char)b);
            else
            {
                sb.append('<');
                sb.append(Integer.toHexString(b/16));
                sb.append(Integer.toHexString(b%16));
                sb.append('>');
            }
        }
        return sb.toString();
    }

}
