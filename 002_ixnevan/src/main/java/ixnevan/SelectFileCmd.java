/*
 * Represents one of three file-selection commands as a tagged value, where an integer variant
 * picks the case and value holds its payload. Variant 0 carries a file name string, variant 1
 * carries nothing and is one shared instance, and variant 2 carries a FileChooserResult. Callers
 * test the case with the is methods and read the payload with the matching as method, which fails
 * on the wrong variant. MMIntf has one handler method per case and MM a single invoke taking the
 * whole command, and MMConv adapts each to the other.
 */
package ixnevan;

import ixnevan.complib.filechooser.FileChooserResult;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SelectFileCmd
   implements ImmObject
{
   private static final int TYPE_HASH = 667390306;
   private int hash;

   /**
    * Always 0, 1 or 2, since the factories are the only way to set it.
    */
   private final int variant;
   private final Object value;

   /**
    * Used only for variant 1, which has no payload.
    */
   private SelectFileCmd(int variant)
   {
      hash = 0;
      this.variant = variant;
      value = null;
   }

   /**
    * The payload variants must carry a non-null value, so createSetFileName(null) or
    * createFileSelected(null) fails here.
    */
   private SelectFileCmd(int variant, Object value)
   {
      SchemaException.ensure(value != null);
      hash = 0;
      this.variant = variant;
      this.value = value;
   }

   public static SelectFileCmd createSetFileName(String value)
   {
      return new SelectFileCmd(0, value);
   }

   public static SelectFileCmd createSelectFromFileChooser()
   {
      return CONST_SELECTFROMFILECHOOSER;
   }

   /**
    * Every call to createSelectFromFileChooser returns this one instance, so eq finds two such
    * commands equal through its identity check.
    */
   private static final SelectFileCmd CONST_SELECTFROMFILECHOOSER = new SelectFileCmd(1);

   public static SelectFileCmd createFileSelected(FileChooserResult value)
   {
      return new SelectFileCmd(2, value);
   }

   public boolean isSetFileName()
   {
      if (variant == 0)
         return true;
      else
         return false;
   }

   public String asSetFileName()
   {
      SchemaException.ensure(isSetFileName());
      return (String)value;
   }

   public boolean isSelectFromFileChooser()
   {
      if (variant == 1)
         return true;
      else
         return false;
   }

   public boolean isFileSelected()
   {
      if (variant == 2)
         return true;
      else
         return false;
   }

   public FileChooserResult asFileSelected()
   {
      SchemaException.ensure(isFileSelected());
      return (FileChooserResult)value;
   }

   /**
    * Throws if variant is none of the three known cases.
    */
   public void match()
   {
      if (isSetFileName() ||
          isSelectFromFileChooser() ||
          isFileSelected())
         return;
      else
         throw Err.errM(this);
   }

   /**
    * Like match, but also reads the payload through its accessor; variant 1 has no payload to
    * read.
    */
   public void matchUnpack()
   {
      if (isSetFileName())
         asSetFileName();
      else if (isSelectFromFileChooser());
      else
      {
         if (isFileSelected())
            asFileSelected();
         else
            throw Err.errM(this);
      }
   }

   /**
    * Gives setFileName(a.xml), selectFromFileChooser or fileSelected(...), with each payload
    * printed through its toString.
    */
   public String toString()
   {
      if (isSetFileName())
         return new StringBuffer("setFileName(").append(asSetFileName()).append(")").toString();
      else if (isSelectFromFileChooser())
         return "selectFromFileChooser";
      else if (isFileSelected())
         return new StringBuffer("fileSelected(").append(asFileSelected()).append(")").toString();
      else
         throw SchemaException.err();
   }


   public boolean eq(SelectFileCmd obj)
   {
      if (obj == null)
         return false;
      if (this == obj)
         return true;
      if (variant != obj.variant)
         return false;
      // Payloads are compared with equals; only variant 1 has a null value.
      boolean eqVal = (value == null ?
                       obj.value == null :
                       obj.value != null && value.equals(obj.value));
      if (eqVal)
         return true;
      else
         return false;
   }

   public boolean equals(Object obj)
   {
      if (obj instanceof SelectFileCmd && eq((SelectFileCmd)obj))
         return true;
      else
         return false;
   }

   public int hashCode()
   {
      if (hash == 0)
      {
         // Gives each variant its own base value: variant 0 gives 1601, variant 1 gives
         // 1*(-78)+1601 = 1523, and variant 2 gives 2*(-77)+1601 = 1447.
         int h = variant * (variant - 79) + 1601;
         // Variant 1 has no payload, so its base is XORed with TYPE_HASH instead.
         if (value != null)
            h = h ^ value.hashCode();
         else
            h = h ^ TYPE_HASH;
         hash = h == 0 ? TYPE_HASH : h;
      }
      return hash;
   }

   public static interface MMIntf
   {
      public void setFileName(String value);
      public void selectFromFileChooser();
      public void fileSelected(FileChooserResult value);
   }

   public static interface MM
   {
      public void invoke(SelectFileCmd value);
   }

   public static class MMConv
   {
      public static MM asSimple(MMIntf mm)
      {
         return new MyMM(mm);
      }

      public static MMIntf asIntf(MM mm)
      {
         return new MyMMIntf(mm);
      }

      private static class MyMM
         implements MM
      {
         private final MMIntf mm;

         /**
          * Calls the handler method for the command's variant and passes it the unpacked payload.
          */
         public void invoke(SelectFileCmd cmd)
         {
            if (cmd.isSetFileName())
               mm.setFileName(cmd.asSetFileName());
            else if (cmd.isSelectFromFileChooser())
               mm.selectFromFileChooser();
            else if (cmd.isFileSelected())
               mm.fileSelected(cmd.asFileSelected());
            else
               throw Err.err();
         }

         public MyMM(MMIntf mm)
         {
            this.mm = mm;
         }
      }

      private static class MyMMIntf
         implements MMIntf
      {
         private final MM mm;

         /**
          * Each method wraps its argument in the matching command and passes it to the single
          * invoke method.
          */
         public void setFileName(String value)
         {
            mm.invoke(SelectFileCmd.createSetFileName(value));
         }

         public void selectFromFileChooser()
         {
            mm.invoke(SelectFileCmd.createSelectFromFileChooser());
         }

         public void fileSelected(FileChooserResult value)
         {
            mm.invoke(SelectFileCmd.createFileSelected(value));
         }

         public MyMMIntf(MM mm)
         {
            this.mm = mm;
         }
      }

   }


}
