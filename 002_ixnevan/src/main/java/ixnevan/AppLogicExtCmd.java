/*
 * Represents one command out of eleven kinds as an immutable tagged value. An int variant from 0
 * to 10 picks the kind; for variants 0 to 8 a non-null payload holds its data, while variants 9
 * and 10 carry nothing and are shared constants. Factory methods build a command, each isX method
 * tests the variant, and the matching asX method checks it before casting the payload back. MMConv
 * bridges two handler styles: MM takes a whole command, MMIntf has one method per kind, and each
 * adapter turns calls of one style into the other, unpacking or repacking the MainFrame and
 * ShowMessageCmd payloads into their fields.
 */
package ixnevan;

import ixnevan.complib.messagedialog.MessageDialogParams;
import ixnevan.lorvotec.OutputKind;
import ixnevan.lorvotec.ReportParams;

public class AppLogicExtCmd implements schema.runtime.datatypes.ImmObject
{
  /**
   * Fallback that hashCode mixes in when there is no payload, and stores in place of a computed
   * hash of 0 so the cache never holds 0.
   */
  private static final int TYPE_HASH = 1687463830;
  
  /**
   * Lazily cached hash; 0 means not yet computed, and hashCode never stores 0, so after the first
   * call the cached value is reused.
   */
  private int hash = 0;
  
  /**
   * Shared instances for the two payload-free kinds; createCloseMainFrame and createExit return
   * these same objects, so such commands can also be compared by identity.
   */
  private static final AppLogicExtCmd CONST_CLOSEMAINFRAME = new AppLogicExtCmd(9);
  
  private static final AppLogicExtCmd CONST_EXIT = new AppLogicExtCmd(10);
  
  /**
   * Kind index 0 to 10 set by the factory; each isX compares it to a fixed number, so a factory's
   * number and its isX test must stay in step.
   */
  private final int variant;
  
  /**
   * Payload of kinds 0 to 8; null only for the two constants built by the one-argument
   * constructor.
   */
  private final Object value;
  
  /**
   * Used only for the payload-free constants, so it leaves value null.
   */
  private AppLogicExtCmd(int variant)
  {
    this.variant = variant;
    value = null;
  }
  
  private AppLogicExtCmd(int variant, Object value)
  {
    // The ensure check rejects a null payload, so a call such as createSetStatus(null) fails here
    // instead of producing a command whose asX would return null.
    schema.runtime.err.SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }
  
  /**
   * Kind 0; the number passed here is what isGenerate tests for, and the other payload factories
   * follow the same pattern with numbers 1 to 8.
   */
  public static AppLogicExtCmd createGenerate(ReportParams value)
  {
    return new AppLogicExtCmd(0, value);
  }
  
  public static AppLogicExtCmd createShowMainFrame(MainFrame value)
  {
    return new AppLogicExtCmd(1, value);
  }
  
  public static AppLogicExtCmd createSetOutput(OutputKind value)
  {
    return new AppLogicExtCmd(2, value);
  }
  
  public static AppLogicExtCmd createSetStatus(String value)
  {
    return new AppLogicExtCmd(3, value);
  }
  
  public static AppLogicExtCmd createReportFile(SelectFileExtCmd value)
  {
    return new AppLogicExtCmd(4, value);
  }
  
  public static AppLogicExtCmd createXmlFile(SelectFileExtCmd value)
  {
    return new AppLogicExtCmd(5, value);
  }
  
  public static AppLogicExtCmd createXsdFile(SelectFileExtCmd value)
  {
    return new AppLogicExtCmd(6, value);
  }
  
  public static AppLogicExtCmd createOutputFile(SelectFileExtCmd value)
  {
    return new AppLogicExtCmd(7, value);
  }
  
  public static AppLogicExtCmd createShowMessage(ShowMessageCmd value)
  {
    return new AppLogicExtCmd(8, value);
  }
  
  public static AppLogicExtCmd createCloseMainFrame()
  {
    return CONST_CLOSEMAINFRAME;
  }
  
  public static AppLogicExtCmd createExit()
  {
    return CONST_EXIT;
  }
  
  /**
   * Builds the MainFrame payload from its six fields; MMConv.MyMM does the reverse by reading them
   * back through MainFrame's getters.
   */
  public static AppLogicExtCmd mkShowMainFrame(String reportFileName, String xmlFileName, String xsdFileName, String outputFileName, OutputKind outputKind, String status)
  {
    return createShowMainFrame(ixnevan.MainFrame.create(reportFileName, xmlFileName, xsdFileName, outputFileName, outputKind, status));
  }
  
  /**
   * Same shortcut for kind 8, building the ShowMessageCmd from a key and dialog parameters.
   */
  public static AppLogicExtCmd mkShowMessage(String key, MessageDialogParams params)
  {
    return createShowMessage(ixnevan.ShowMessageCmd.create(key, params));
  }
  
  public boolean isGenerate()
  {
    if (variant == 0)
      return true;
    else
      return false;
  }
  
  /**
   * The ensure check runs before the cast, so calling this on any other kind fails at the check
   * rather than with a ClassCastException or a payload of the wrong type.
   */
  public ReportParams asGenerate()
  {
    schema.runtime.err.SchemaException.ensure(isGenerate());
    return (ReportParams) value;
  }
  
  public boolean isShowMainFrame()
  {
    if (variant == 1)
      return true;
    else
      return false;
  }
  
  public MainFrame asShowMainFrame()
  {
    schema.runtime.err.SchemaException.ensure(isShowMainFrame());
    return (MainFrame) value;
  }
  
  public boolean isSetOutput()
  {
    if (variant == 2)
      return true;
    else
      return false;
  }
  
  public OutputKind asSetOutput()
  {
    schema.runtime.err.SchemaException.ensure(isSetOutput());
    return (OutputKind) value;
  }
  
  public boolean isSetStatus()
  {
    if (variant == 3)
      return true;
    else
      return false;
  }
  
  public String asSetStatus()
  {
    schema.runtime.err.SchemaException.ensure(isSetStatus());
    return (String) value;
  }
  
  public boolean isReportFile()
  {
    if (variant == 4)
      return true;
    else
      return false;
  }
  
  public SelectFileExtCmd asReportFile()
  {
    schema.runtime.err.SchemaException.ensure(isReportFile());
    return (SelectFileExtCmd) value;
  }
  
  public boolean isXmlFile()
  {
    if (variant == 5)
      return true;
    else
      return false;
  }
  
  public SelectFileExtCmd asXmlFile()
  {
    schema.runtime.err.SchemaException.ensure(isXmlFile());
    return (SelectFileExtCmd) value;
  }
  
  public boolean isXsdFile()
  {
    if (variant == 6)
      return true;
    else
      return false;
  }
  
  public SelectFileExtCmd asXsdFile()
  {
    schema.runtime.err.SchemaException.ensure(isXsdFile());
    return (SelectFileExtCmd) value;
  }
  
  public boolean isOutputFile()
  {
    if (variant == 7)
      return true;
    else
      return false;
  }
  
  public SelectFileExtCmd asOutputFile()
  {
    schema.runtime.err.SchemaException.ensure(isOutputFile());
    return (SelectFileExtCmd) value;
  }
  
  public boolean isShowMessage()
  {
    if (variant == 8)
      return true;
    else
      return false;
  }
  
  public ShowMessageCmd asShowMessage()
  {
    schema.runtime.err.SchemaException.ensure(isShowMessage());
    return (ShowMessageCmd) value;
  }
  
  /**
   * Kinds 9 and 10 have no asX accessor because they carry no payload.
   */
  public boolean isCloseMainFrame()
  {
    if (variant == 9)
      return true;
    else
      return false;
  }
  
  public boolean isExit()
  {
    if (variant == 10)
      return true;
    else
      return false;
  }
  
  /**
   * Walks the kinds in order 0 to 10 with empty branches; the final else throws Err.errM for a
   * variant outside that range, which the private constructors and the factories here never
   * create.
   */
  public void match()
  {
    if (isGenerate())
    {
    }
    else
    if (isShowMainFrame())
    {
    }
    else
    if (isSetOutput())
    {
    }
    else
    if (isSetStatus())
    {
    }
    else
    if (isReportFile())
    {
    }
    else
    if (isXmlFile())
    {
    }
    else
    if (isXsdFile())
    {
    }
    else
    if (isOutputFile())
    {
    }
    else
    if (isShowMessage())
    {
    }
    else
    if (isCloseMainFrame())
    {
    }
    else
    if (isExit())
    {
    }
    else
    {
      throw ocean.common.Err.errM(this);
    }
  }
  
  /**
   * Like match, but calls the accessor of each payload kind so its ensure check runs; the returned
   * payloads are discarded, and kinds 9 and 10 have nothing to unpack.
   */
  public void matchUnpack()
  {
    if (isGenerate())
    {
      asGenerate();
    }
    else
    if (isShowMainFrame())
    {
      asShowMainFrame();
    }
    else
    if (isSetOutput())
    {
      asSetOutput();
    }
    else
    if (isSetStatus())
    {
      asSetStatus();
    }
    else
    if (isReportFile())
    {
      asReportFile();
    }
    else
    if (isXmlFile())
    {
      asXmlFile();
    }
    else
    if (isXsdFile())
    {
      asXsdFile();
    }
    else
    if (isOutputFile())
    {
      asOutputFile();
    }
    else
    if (isShowMessage())
    {
      asShowMessage();
    }
    else
    if (isCloseMainFrame())
    {
    }
    else
    if (isExit())
    {
    }
    else
    {
      throw ocean.common.Err.errM(this);
    }
  }
  
  /**
   * Renders a payload kind as its name with the payload's own text in parentheses, for example
   * createSetStatus("Ready") gives setStatus(Ready); kinds 9 and 10 give the bare name.
   */
  public String toString()
  {
    if (isGenerate())
    {
      return new StringBuffer("generate").append("(").append(asGenerate()).append(")").toString();
    }
    else
    if (isShowMainFrame())
    {
      return new StringBuffer("showMainFrame").append("(").append(asShowMainFrame()).append(")").toString();
    }
    else
    if (isSetOutput())
    {
      return new StringBuffer("setOutput").append("(").append(asSetOutput()).append(")").toString();
    }
    else
    if (isSetStatus())
    {
      return new StringBuffer("setStatus").append("(").append(asSetStatus()).append(")").toString();
    }
    else
    if (isReportFile())
    {
      return new StringBuffer("reportFile").append("(").append(asReportFile()).append(")").toString();
    }
    else
    if (isXmlFile())
    {
      return new StringBuffer("xmlFile").append("(").append(asXmlFile()).append(")").toString();
    }
    else
    if (isXsdFile())
    {
      return new StringBuffer("xsdFile").append("(").append(asXsdFile()).append(")").toString();
    }
    else
    if (isOutputFile())
    {
      return new StringBuffer("outputFile").append("(").append(asOutputFile()).append(")").toString();
    }
    else
    if (isShowMessage())
    {
      return new StringBuffer("showMessage").append("(").append(asShowMessage()).append(")").toString();
    }
    else
    if (isCloseMainFrame())
    {
      return "closeMainFrame";
    }
    else
    if (isExit())
    {
      return "exit";
    }
    else
    {
      throw schema.runtime.err.SchemaException.err();
    }
  }
  
  /**
   * Equal when both have the same kind and equal payloads, with two null payloads counted as
   * equal; for kinds 9 and 10 the identity check already answers, since both sides are the shared
   * constant.
   */
  public boolean eq(AppLogicExtCmd obj)
  {
    if (obj == null)
      return false;
    if (this == obj)
      return true;
    if (variant == obj.variant)
    {
      if (value == null ?
          obj.value == null :
          obj.value != null && value.equals(obj.value))
        return true;
    }
    
    return false;
  }
  
  public boolean equals(Object obj)
  {
    if (obj instanceof AppLogicExtCmd)
    {
      if (eq((AppLogicExtCmd) obj))
        return true;
    }
    
    return false;
  }
  
  /**
   * The base is variant * (variant - 79) + 1601, so setStatus (variant 3) starts from 3 * -76 +
   * 1601 = 1373 and exit (variant 10) from 10 * -69 + 1601 = 911; the base is then XORed with the
   * payload hash, or with TYPE_HASH when there is none.
   */
  public int hashCode()
  {
    if (hash == 0)
    {
      int h = variant * (variant - 79) + 1601;
      
      if (value != null)
        h = h ^ value.hashCode();
      else
        h = h ^ TYPE_HASH;
      
      // A result of 0 would look uncomputed on the next call, so TYPE_HASH is stored in its place.
      hash = h != 0 ? h : TYPE_HASH;
    }
    
    return hash;
  }
  
  /**
   * Handler with one method per kind; showMainFrame and showMessage receive the unpacked fields
   * rather than the MainFrame or ShowMessageCmd wrapper.
   */
  public interface MMIntf
  {
    void generate(ReportParams value);
    
    void showMainFrame(String reportFileName, String xmlFileName, String xsdFileName, String outputFileName, OutputKind outputKind, String status);
    
    void setOutput(OutputKind value);
    
    void setStatus(String value);
    
    void reportFile(SelectFileExtCmd value);
    
    void xmlFile(SelectFileExtCmd value);
    
    void xsdFile(SelectFileExtCmd value);
    
    void outputFile(SelectFileExtCmd value);
    
    void showMessage(String key, MessageDialogParams params);
    
    void closeMainFrame();
    
    void exit();
  }
  
  /**
   * Handler with a single entry point that receives the whole command and must inspect its kind
   * itself.
   */
  public interface MM
  {
    void invoke(AppLogicExtCmd cmd);
  }
  
  /**
   * Converts between the two handler styles by wrapping; asSimple(asIntf(mm)) yields two nested
   * wrappers that forward to mm, not mm itself.
   */
  public static class MMConv
  {
    public static MMIntf asIntf(MM mm)
    {
      return new MyMMIntf(mm);
    }
    
    public static MM asSimple(MMIntf mm)
    {
      return new MyMM(mm);
    }
    
    private static class MyMM implements MM
    {
      private final MMIntf mm;
      
      public MyMM(MMIntf mm)
      {
        this.mm = mm;
      }
      
      /**
       * Dispatches on the kind in the same order as match and calls the matching MMIntf method;
       * the final else is reached only for a variant outside 0 to 10.
       */
      public void invoke(AppLogicExtCmd cmd)
      {
        if (cmd.isGenerate())
        {
          mm.generate(cmd.asGenerate());
        }
        else
        if (cmd.isShowMainFrame())
        {
          // Unpacks the MainFrame into its six fields, the reverse of mkShowMainFrame.
          MainFrame val = cmd.asShowMainFrame();
          mm.showMainFrame(val.getReportFileName(), val.getXmlFileName(), val.getXsdFileName(), val.getOutputFileName(), val.getOutputKind(), val.getStatus());
        }
        else
        if (cmd.isSetOutput())
        {
          mm.setOutput(cmd.asSetOutput());
        }
        else
        if (cmd.isSetStatus())
        {
          mm.setStatus(cmd.asSetStatus());
        }
        else
        if (cmd.isReportFile())
        {
          mm.reportFile(cmd.asReportFile());
        }
        else
        if (cmd.isXmlFile())
        {
          mm.xmlFile(cmd.asXmlFile());
        }
        else
        if (cmd.isXsdFile())
        {
          mm.xsdFile(cmd.asXsdFile());
        }
        else
        if (cmd.isOutputFile())
        {
          mm.outputFile(cmd.asOutputFile());
        }
        else
        if (cmd.isShowMessage())
        {
          // Likewise splits the ShowMessageCmd into key and params for MMIntf.showMessage.
          ShowMessageCmd val = cmd.asShowMessage();
          mm.showMessage(val.getKey(), val.getParams());
        }
        else
        if (cmd.isCloseMainFrame())
        {
          mm.closeMainFrame();
        }
        else
        if (cmd.isExit())
        {
          mm.exit();
        }
        else
        {
          throw ocean.common.Err.err();
        }
      }
    }
    
    /**
     * Each method rebuilds a command through the factories and passes it to mm.invoke, so a null
     * argument to a method that takes the payload directly, such as setStatus(null), fails in the
     * constructor's ensure check before mm sees it.
     */
    private static class MyMMIntf implements MMIntf
    {
      private final MM mm;
      
      public MyMMIntf(MM mm)
      {
        this.mm = mm;
      }
      
      public void generate(ReportParams value)
      {
        mm.invoke(ixnevan.AppLogicExtCmd.createGenerate(value));
      }
      
      public void showMainFrame(String reportFileName, String xmlFileName, String xsdFileName, String outputFileName, OutputKind outputKind, String status)
      {
        mm.invoke(ixnevan.AppLogicExtCmd.createShowMainFrame(ixnevan.MainFrame.create(reportFileName, xmlFileName, xsdFileName, outputFileName, outputKind, status)));
      }
      
      public void setOutput(OutputKind value)
      {
        mm.invoke(ixnevan.AppLogicExtCmd.createSetOutput(value));
      }
      
      public void setStatus(String value)
      {
        mm.invoke(ixnevan.AppLogicExtCmd.createSetStatus(value));
      }
      
      public void reportFile(SelectFileExtCmd value)
      {
        mm.invoke(ixnevan.AppLogicExtCmd.createReportFile(value));
      }
      
      public void xmlFile(SelectFileExtCmd value)
      {
        mm.invoke(ixnevan.AppLogicExtCmd.createXmlFile(value));
      }
      
      public void xsdFile(SelectFileExtCmd value)
      {
        mm.invoke(ixnevan.AppLogicExtCmd.createXsdFile(value));
      }
      
      public void outputFile(SelectFileExtCmd value)
      {
        mm.invoke(ixnevan.AppLogicExtCmd.createOutputFile(value));
      }
      
      public void showMessage(String key, MessageDialogParams params)
      {
        mm.invoke(ixnevan.AppLogicExtCmd.createShowMessage(ixnevan.ShowMessageCmd.create(key, params)));
      }
      
      public void closeMainFrame()
      {
        // Passes the shared constant rather than a new object.
        mm.invoke(ixnevan.AppLogicExtCmd.createCloseMainFrame());
      }
      
      public void exit()
      {
        mm.invoke(ixnevan.AppLogicExtCmd.createExit());
      }
    }
  }
}
