package lorvotec.ui.lorvotecCompLib.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * This is an immutable print request. Only job is required; every other field may be null, meaning
 * "not given". Setters return modified copies.
 */
public class PrinterSettings implements ImmObject{

  //c-tor:
  private PrinterSettings(final String job, final String deviceName, final Long printFromPage, final Long printToPage, final Boolean duplex, final Long copies, final Boolean sortCopies){
    this.job=job;
    this.deviceName=deviceName;
    this.printFromPage=printFromPage;
    this.printToPage=printToPage;
    this.duplex=duplex;
    this.copies=copies;
    this.sortCopies=sortCopies;
  }

  //constant class:
  private static final int TYPE_HASH = 64546365;
  private final String job;
  private final String deviceName;
  private final Long printFromPage;
  private final Long printToPage;
  private final Boolean duplex;
  private final Long copies;
  private final Boolean sortCopies;
  /**
   * This is a cached hash, where 0 means "not computed yet". Line 747 maps a computed 0 to
   * TYPE_HASH so the marker stays unambiguous.
   */
  private int hash = 0;

  /** constant expression that always evaluates to PrinterSettings(job=job, deviceName=deviceName, printFromPage=printFromPage, printToPage=printToPage, duplex=duplex, copies=copies, sortCopies=sortCopies)*/
  public static PrinterSettings create(final String job, final String deviceName, final Long printFromPage, final Long printToPage, final Boolean duplex, final Long copies, final Boolean sortCopies){
    // Job is the only field checked. Because both create() and setJob() reject null, hashCode()
    // can call job.hashCode() without a null test.
    SchemaException.ensure(job!=null);
    return new PrinterSettings(job, deviceName, printFromPage, printToPage, duplex, copies, sortCopies);
  }

  /**
  union variant name: PrinterSettings
  union variant field: job (non-constant field)
  union variant field: deviceName (non-constant field)
  union variant field: printFromPage (non-constant field)
  union variant field: printToPage (non-constant field)
  union variant field: duplex (non-constant field)
  union variant field: copies (non-constant field)
  union variant field: sortCopies (non-constant field)
  */
  public String getJob(){ return this.job; }

  /**
  union variant name: PrinterSettings
  union variant field: job (non-constant field)
  union variant field: deviceName (non-constant field)
  union variant field: printFromPage (non-constant field)
  union variant field: printToPage (non-constant field)
  union variant field: duplex (non-constant field)
  union variant field: copies (non-constant field)
  union variant field: sortCopies (non-constant field)
  */
  public String tryGetDeviceName(){ return this.deviceName; }

  /**
  union variant name: PrinterSettings
  union variant field: job (non-constant field)
  union variant field: deviceName (non-constant field)
  union variant field: printFromPage (non-constant field)
  union variant field: printToPage (non-constant field)
  union variant field: duplex (non-constant field)
  union variant field: copies (non-constant field)
  union variant field: sortCopies (non-constant field)
  */
  public Long tryGetPrintFromPage(){ return this.printFromPage; }

  /**
  union variant name: PrinterSettings
  union variant field: job (non-constant field)
  union variant field: deviceName (non-constant field)
  union variant field: printFromPage (non-constant field)
  union variant field: printToPage (non-constant field)
  union variant field: duplex (non-constant field)
  union variant field: copies (non-constant field)
  union variant field: sortCopies (non-constant field)
  */
  public Long tryGetPrintToPage(){ return this.printToPage; }

  /**
  union variant name: PrinterSettings
  union variant field: job (non-constant field)
  union variant field: deviceName (non-constant field)
  union variant field: printFromPage (non-constant field)
  union variant field: printToPage (non-constant field)
  union variant field: duplex (non-constant field)
  union variant field: copies (non-constant field)
  union variant field: sortCopies (non-constant field)
  */
  public Boolean tryGetDuplex(){ return this.duplex; }

  /**
  union variant name: PrinterSettings
  union variant field: job (non-constant field)
  union variant field: deviceName (non-constant field)
  union variant field: printFromPage (non-constant field)
  union variant field: printToPage (non-constant field)
  union variant field: duplex (non-constant field)
  union variant field: copies (non-constant field)
  union variant field: sortCopies (non-constant field)
  */
  public Long tryGetCopies(){ return this.copies; }

  /**
  union variant name: PrinterSettings
  union variant field: job (non-constant field)
  union variant field: deviceName (non-constant field)
  union variant field: printFromPage (non-constant field)
  union variant field: printToPage (non-constant field)
  union variant field: duplex (non-constant field)
  union variant field: copies (non-constant field)
  union variant field: sortCopies (non-constant field)
  */
  public Boolean tryGetSortCopies(){ return this.sortCopies; }

  /**
  union variant name: PrinterSettings
  union variant field: job (non-constant field)
  union variant field: deviceName (non-constant field)
  union variant field: printFromPage (non-constant field)
  union variant field: printToPage (non-constant field)
  union variant field: duplex (non-constant field)
  union variant field: copies (non-constant field)
  union variant field: sortCopies (non-constant field)
  */
  public PrinterSettings setJob(String job){
    SchemaException.ensure(job!=null);
    // The other six values are passed over as they are. Strings and boxed Long/Boolean are
    // immutable, so sharing them between copies is harmless.
    return new PrinterSettings(job, this.deviceName, this.printFromPage, this.printToPage, this.duplex, this.copies, this.sortCopies);
  }

  /**
  union variant name: PrinterSettings
  union variant field: job (non-constant field)
  union variant field: deviceName (non-constant field)
  union variant field: printFromPage (non-constant field)
  union variant field: printToPage (non-constant field)
  union variant field: duplex (non-constant field)
  union variant field: copies (non-constant field)
  union variant field: sortCopies (non-constant field)
  */
  public PrinterSettings setDeviceName(String deviceName){
    // Null is accepted here and clears the device name.
    return new PrinterSettings(this.job, deviceName, this.printFromPage, this.printToPage, this.duplex, this.copies, this.sortCopies);
  }

  /**
  union variant name: PrinterSettings
  union variant field: job (non-constant field)
  union variant field: deviceName (non-constant field)
  union variant field: printFromPage (non-constant field)
  union variant field: printToPage (non-constant field)
  union variant field: duplex (non-constant field)
  union variant field: copies (non-constant field)
  union variant field: sortCopies (non-constant field)
  */
  public PrinterSettings setPrintFromPage(Long printFromPage){
    // Any Long is accepted, including null. Nothing checks it against printToPage, so a from-page
    // above the to-page passes.
    return new PrinterSettings(this.job, this.deviceName, printFromPage, this.printToPage, this.duplex, this.copies, this.sortCopies);
  }

  /**
  union variant name: PrinterSettings
  union variant field: job (non-constant field)
  union variant field: deviceName (non-constant field)
  union variant field: printFromPage (non-constant field)
  union variant field: printToPage (non-constant field)
  union variant field: duplex (non-constant field)
  union variant field: copies (non-constant field)
  union variant field: sortCopies (non-constant field)
  */
  public PrinterSettings setPrintToPage(Long printToPage){
    return new PrinterSettings(this.job, this.deviceName, this.printFromPage, printToPage, this.duplex, this.copies, this.sortCopies);
  }

  /**
  union variant name: PrinterSettings
  union variant field: job (non-constant field)
  union variant field: deviceName (non-constant field)
  union variant field: printFromPage (non-constant field)
  union variant field: printToPage (non-constant field)
  union variant field: duplex (non-constant field)
  union variant field: copies (non-constant field)
  union variant field: sortCopies (non-constant field)
  */
  public PrinterSettings setDuplex(Boolean duplex){
    return new PrinterSettings(this.job, this.deviceName, this.printFromPage, this.printToPage, duplex, this.copies, this.sortCopies);
  }

  /**
  union variant name: PrinterSettings
  union variant field: job (non-constant field)
  union variant field: deviceName (non-constant field)
  union variant field: printFromPage (non-constant field)
  union variant field: printToPage (non-constant field)
  union variant field: duplex (non-constant field)
  union variant field: copies (non-constant field)
  union variant field: sortCopies (non-constant field)
  */
  public PrinterSettings setCopies(Long copies){
    // Any Long is accepted, including null, zero and negative counts.
    return new PrinterSettings(this.job, this.deviceName, this.printFromPage, this.printToPage, this.duplex, copies, this.sortCopies);
  }

  /**
  union variant name: PrinterSettings
  union variant field: job (non-constant field)
  union variant field: deviceName (non-constant field)
  union variant field: printFromPage (non-constant field)
  union variant field: printToPage (non-constant field)
  union variant field: duplex (non-constant field)
  union variant field: copies (non-constant field)
  union variant field: sortCopies (non-constant field)
  */
  public PrinterSettings setSortCopies(Boolean sortCopies){
    // Null is accepted and clears the setting.
    return new PrinterSettings(this.job, this.deviceName, this.printFromPage, this.printToPage, this.duplex, this.copies, sortCopies);
  }

  public boolean equals(final Object obj){
    return obj instanceof PrinterSettings&&this.eq((PrinterSettings)obj);
  }

  public boolean eq(final PrinterSettings obj){
    if(obj==null){
      return false;
    }else if(this==obj){
      return true;
    }
    // The fields are compared in declaration order, and && stops at the first field that differs.
    return eqJob(this, obj)&&eqDeviceName(this, obj)&&eqPrintFromPage(this, obj)&&eqPrintToPage(this, obj)&&eqDuplex(this, obj)&&eqCopies(this, obj)&&eqSortCopies(this, obj);
  }

  private static boolean eqJob(final PrinterSettings o1, final PrinterSettings o2){
    final String f1=o1.getJob();
    final String f2=o2.getJob();
    // Two nulls count as equal and a null never equals a value. For job the null branch is
    // unreachable because of the construction checks.
    return f1==null?f2==null:f2!=null&&f1.equals(f2);
  }

  private static boolean eqDeviceName(final PrinterSettings o1, final PrinterSettings o2){
    final String f1=o1.tryGetDeviceName();
    final String f2=o2.tryGetDeviceName();
    return f1==null?f2==null:f2!=null&&f1.equals(f2);
  }

  private static boolean eqPrintFromPage(final PrinterSettings o1, final PrinterSettings o2){
    final Long f1=o1.tryGetPrintFromPage();
    final Long f2=o2.tryGetPrintFromPage();
    // Long.equals compares numeric value, so equal page numbers match even when they are different
    // boxed objects.
    return f1==null?f2==null:f2!=null&&f1.equals(f2);
  }

  private static boolean eqPrintToPage(final PrinterSettings o1, final PrinterSettings o2){
    final Long f1=o1.tryGetPrintToPage();
    final Long f2=o2.tryGetPrintToPage();
    return f1==null?f2==null:f2!=null&&f1.equals(f2);
  }

  private static boolean eqDuplex(final PrinterSettings o1, final PrinterSettings o2){
    final Boolean f1=o1.tryGetDuplex();
    final Boolean f2=o2.tryGetDuplex();
    // Boolean.equals compares the wrapped value, so a null duplex differs from both true and
    // false.
    return f1==null?f2==null:f2!=null&&f1.equals(f2);
  }

  private static boolean eqCopies(final PrinterSettings o1, final PrinterSettings o2){
    final Long f1=o1.tryGetCopies();
    final Long f2=o2.tryGetCopies();
    return f1==null?f2==null:f2!=null&&f1.equals(f2);
  }

  private static boolean eqSortCopies(final PrinterSettings o1, final PrinterSettings o2){
    final Boolean f1=o1.tryGetSortCopies();
    final Boolean f2=o2.tryGetSortCopies();
    return f1==null?f2==null:f2!=null&&f1.equals(f2);
  }

  public String toString(){
    final StringBuffer out=new StringBuffer();
    out.append("{");
    // StringBuffer.append of a null reference writes "null", so absent fields still print as
    // "name=null".
    out.append("job=");out.append(this.getJob());out.append(", ");
    out.append("deviceName=");out.append(this.tryGetDeviceName());out.append(", ");
    out.append("printFromPage=");out.append(this.tryGetPrintFromPage());out.append(", ");
    out.append("printToPage=");out.append(this.tryGetPrintToPage());out.append(", ");
    out.append("duplex=");out.append(this.tryGetDuplex());out.append(", ");
    out.append("copies=");out.append(this.tryGetCopies());out.append(", ");
    out.append("sortCopies=");out.append(this.tryGetSortCopies());
    out.append("}");
    return out.toString();
  }

  public int hashCode(){
    if(this.hash==0){
      int h=TYPE_HASH;
      h^=this.job.hashCode()+1227379821;
      // A null field contributes only its offset, and a non-null field contributes its hash plus
      // the same offset. For example, printFromPage null and printFromPage 0L (whose Long hash is
      // 0) both contribute 131121110. They hash alike but are still unequal.
      h^=this.deviceName==null?-1313467567:this.deviceName.hashCode()-1313467567;
      h^=this.printFromPage==null?131121110:this.printFromPage.hashCode()+131121110;
      h^=this.printToPage==null?-813932185:this.printToPage.hashCode()-813932185;
      // Boolean.hashCode is 1231 for true and 1237 for false. A true duplex therefore contributes
      // 1231 + 1649946896 = 1649948127.
      h^=this.duplex==null?1649946896:this.duplex.hashCode()+1649946896;
      h^=this.copies==null?1615773731:this.copies.hashCode()+1615773731;
      h^=this.sortCopies==null?1024543585:this.sortCopies.hashCode()+1024543585;
      // A computed 0 is replaced so that the cache marker still means "not computed".
      this.hash=h==0?TYPE_HASH:h;
    }
    return this.hash;
  }

}
