/*
 * Central error reporting. Each err variant prints a timestamp and stack trace to standard error,
 * then throws an OceanError. The info variants print the same way but return. The err methods are
 * declared to return Error so callers can write throw Err.err(...) where the compiler needs the
 * path to end; they never actually return.
 */
package ocean.common;

import java.util.Date;

public class Err {
  
    /**
     * Throws e itself; the Error return type only lets callers place the call after throw.
     */
    private static Error handle(OceanError e) {
      System.err.println("Ocean Err "+(new Date()));
      e.printStackTrace();
      throw e;
    }
  
    public static Error err(String msg) {
      OceanError e = new OceanError("Ocean Error: "+msg);
      throw handle(e);
    }
    
    public static Error err(Throwable e) {
      throw handle(new OceanError(e));
    }

    public static Error err(String msg, Throwable e) {
      throw handle(new OceanError("Ocean Error: "+msg, e));
    }
    
    public static Error errM(Object o) {
      throw err("Match not exhaustive for: "+o);
    }
  
    /**
     * Throws when the condition is true, the opposite of ensure, which throws when it is false.
     */
    public static void errB(boolean errCondition) {
      if (errCondition) {
        err("Condition not satisfied");
      }
    }
  
    public static void errN(Object objOrNull) {
      if (objOrNull == null) {
        err("Null pointer");
      }
    }

    /**
     * Checks the arguments in order, so the first null found ends the call.
     */
    public static void errN(Object obj1OrNull, Object obj2OrNull) {
      if (obj1OrNull == null) {
        err("Null pointer");
      }
      if (obj2OrNull == null) {
        err("Null pointer");
      }
    }
    
    public static void errN(Object obj1OrNull, Object obj2OrNull, Object obj3OrNull) {
      if (obj1OrNull == null) {
        err("Null pointer");
      }
      if (obj2OrNull == null) {
        err("Null pointer");
      }
      if (obj3OrNull == null) {
        err("Null pointer");
      }
    }

    public static void ensure(boolean condition) {
      if (!condition) {
        err("ensure");
      }
    }

    public static Error err() {
      return err("Ocean Error");
    }
    
    public static void info(String msg) {
      System.err.println("Ocean Err info "+(new Date()));
      OceanError ex = new OceanError(msg);
      ex.printStackTrace();
    }
    
    public static void info(Throwable e) {
      info(e, "info");
    }
    
    /**
     * Prints a fresh trace showing where info was called, then the trace of e.
     */
    public static void info(Throwable e, String msg) {
      info(msg);
      e.printStackTrace();
    }
    
    public static void infoB(boolean errCond) {
      if (errCond) {
        info("Condition not satisfied");
      }
    }
  
    public static void infoN(Object objOrNull) {
      if (objOrNull == null) {
        info("Null pointer");
      }
    }
  
}
