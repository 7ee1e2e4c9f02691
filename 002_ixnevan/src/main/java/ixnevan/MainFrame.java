/*
 * Holds six required values as one immutable value object: report, XML, XSD and output file names,
 * an OutputKind and a status string. create checks that each argument is non-null before building
 * the instance. Each set method checks its one argument and returns a new copy with only that
 * field replaced, leaving the receiver unchanged. equals delegates to eq, which compares the
 * fields one by one, and hashCode combines the same six fields and caches the result in hash.
 */
package ixnevan;

import ixnevan.lorvotec.OutputKind;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class  MainFrame
   implements ImmObject
{
   /**
    * Seed for hashCode, and also the value stored in place of a computed hash of 0, so that 0 can
    * keep meaning "not yet computed".
    */
   private static final int TYPE_HASH = 1729789716;
   /**
    * Lazily filled cache for hashCode, where 0 means not yet computed; every field is final, so a
    * cached value never goes stale.
    */
   private int hash;

   private final String reportFileName;
   public String getReportFileName()
   {
      return reportFileName;
   }

   private final String xmlFileName;
   public String getXmlFileName()
   {
      return xmlFileName;
   }

   private final String xsdFileName;
   public String getXsdFileName()
   {
      return xsdFileName;
   }

   private final String outputFileName;
   public String getOutputFileName()
   {
      return outputFileName;
   }

   private final OutputKind outputKind;
   public OutputKind getOutputKind()
   {
      return outputKind;
   }

   private final String status;
   public String getStatus()
   {
      return status;
   }


   /**
    * Performs no checks of its own; only create and the set methods call it, and they validate
    * first, so every field of a built instance is non-null.
    */
   private MainFrame(String reportFileName,
                     String xmlFileName,
                     String xsdFileName,
                     String outputFileName,
                     OutputKind outputKind,
                     String status)
   {
      hash = 0;
      this.reportFileName = reportFileName;
      this.xmlFileName = xmlFileName;
      this.xsdFileName = xsdFileName;
      this.outputFileName = outputFileName;
      this.outputKind = outputKind;
      this.status = status;
   }

   /**
    * Any null argument makes SchemaException.ensure fail before the constructor runs, so no partly
    * filled instance is ever built.
    */
   public static MainFrame create(String reportFileName, String xmlFileName, String xsdFileName, String outputFileName, OutputKind outputKind, String status)
   {
      SchemaException.ensure(reportFileName != null);
      SchemaException.ensure(xmlFileName != null);
      SchemaException.ensure(xsdFileName != null);
      SchemaException.ensure(outputFileName != null);
      SchemaException.ensure(outputKind != null);
      SchemaException.ensure(status != null);
      return new MainFrame(reportFileName, xmlFileName, xsdFileName, outputFileName, outputKind, status);
   }


   // Changers
   public MainFrame setReportFileName(String reportFileName)
   {
      // Each changer validates only its own argument; the other five fields come from this
      // instance and were already checked when it was built.
      SchemaException.ensure(reportFileName != null);
      return new MainFrame(reportFileName, xmlFileName, xsdFileName, outputFileName, outputKind, status);
   }

   public MainFrame setXmlFileName(String xmlFileName)
   {
      SchemaException.ensure(xmlFileName != null);
      return new MainFrame(reportFileName, xmlFileName, xsdFileName, outputFileName, outputKind, status);
   }

   public MainFrame setXsdFileName(String xsdFileName)
   {
      SchemaException.ensure(xsdFileName != null);
      return new MainFrame(reportFileName, xmlFileName, xsdFileName, outputFileName, outputKind, status);
   }

   public MainFrame setOutputFileName(String outputFileName)
   {
      SchemaException.ensure(outputFileName != null);
      return new MainFrame(reportFileName, xmlFileName, xsdFileName, outputFileName, outputKind, status);
   }

   public MainFrame setOutputKind(OutputKind outputKind)
   {
      SchemaException.ensure(outputKind != null);
      return new MainFrame(reportFileName, xmlFileName, xsdFileName, outputFileName, outputKind, status);
   }

   public MainFrame setStatus(String status)
   {
      SchemaException.ensure(status != null);
      return new MainFrame(reportFileName, xmlFileName, xsdFileName, outputFileName, outputKind, status);
   }

   // Methods of Object
   public boolean equals(Object obj)
   {
      // A null or an object of another class gives false through instanceof before eq is reached.
      if (obj instanceof MainFrame && eq((MainFrame)obj))
         return true;
      else
         return false;
   }

   /**
    * Checks identity first as a shortcut, then requires all six fields to match; the && chain
    * stops at the first mismatch.
    */
   public boolean eq(MainFrame obj)
   {
      if (obj == null)
         return false;
      if (this == obj)
         return true;
      if (eqReportFileName(this, obj) &&
          eqXmlFileName(this, obj) &&
          eqXsdFileName(this, obj) &&
          eqOutputFileName(this, obj) &&
          eqOutputKind(this, obj) &&
          eqStatus(this, obj))
         return true;
      else
         return false;
   }

   /**
    * The null branches here cannot be reached through create or the changers, but they keep the
    * comparison symmetric: two nulls are equal and one null is not.
    */
   private static boolean eqReportFileName(MainFrame o1, MainFrame o2)
   {
      String f1 = o1.getReportFileName();
      String f2 = o2.getReportFileName();
      return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
   }

   private static boolean eqXmlFileName(MainFrame o1, MainFrame o2)
   {
      String f1 = o1.getXmlFileName();
      String f2 = o2.getXmlFileName();
      return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
   }

   private static boolean eqXsdFileName(MainFrame o1, MainFrame o2)
   {
      String f1 = o1.getXsdFileName();
      String f2 = o2.getXsdFileName();
      return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
   }

   private static boolean eqOutputFileName(MainFrame o1, MainFrame o2)
   {
      String f1 = o1.getOutputFileName();
      String f2 = o2.getOutputFileName();
      return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
   }

   private static boolean eqOutputKind(MainFrame o1, MainFrame o2)
   {
      OutputKind f1 = o1.getOutputKind();
      OutputKind f2 = o2.getOutputKind();
      // OutputKind is compared with its own eq method rather than with equals.
      return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
   }

   private static boolean eqStatus(MainFrame o1, MainFrame o2)
   {
      String f1 = o1.getStatus();
      String f2 = o2.getStatus();
      return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
   }

   /**
    * Produces text such as {reportFileName=r.txt, xmlFileName=a.xml, xsdFileName=a.xsd,
    * outputFileName=o.txt, outputKind=..., status=ok}, where outputKind is rendered by its own
    * toString.
    */
   public String toString()
   {
      StringBuffer out = new StringBuffer();
      out.append("{");
      out.append("reportFileName=");
      out.append(getReportFileName());
      out.append(", ");
      out.append("xmlFileName=");
      out.append(getXmlFileName());
      out.append(", ");
      out.append("xsdFileName=");
      out.append(getXsdFileName());
      out.append(", ");
      out.append("outputFileName=");
      out.append(getOutputFileName());
      out.append(", ");
      out.append("outputKind=");
      out.append(getOutputKind());
      out.append(", ");
      out.append("status=");
      out.append(getStatus());
      out.append("}");
      return out.toString();
   }

   /**
    * Each field's hash gets its own constant offset before it is XORed in, so two string fields
    * that swap values usually change the result. All fields are non-null here, so none of the
    * hashCode calls meet a null.
    */
   public int hashCode()
   {
      if (hash == 0)
      {
         int h = TYPE_HASH;
         h = h ^ (reportFileName.hashCode() + 119932107);
         h = h ^ (xmlFileName.hashCode() + 357760014);
         h = h ^ (xsdFileName.hashCode() + 753412800);
         h = h ^ (outputFileName.hashCode() - 633033832);
         h = h ^ (outputKind.hashCode() + 926384517);
         h = h ^ (status.hashCode() + 2078021954);
         // If the XOR comes to 0, TYPE_HASH is stored instead; storing 0 would make every later
         // call recompute the hash.
         hash = h == 0 ? TYPE_HASH : h;
      }
      return hash;
   }

}
