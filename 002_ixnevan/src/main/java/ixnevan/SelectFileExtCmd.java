/*
 * Represents one of two file-selection commands as a tagged value. Variant 0 opens a file chooser
 * with FileChooserParams, and variant 1 sets a file name string. Both cases carry a payload, and
 * the single constructor rejects a null one. The is methods test the case and the as methods
 * return the payload, failing on the wrong variant. MMIntf has one handler per case and MM a
 * single invoke for the whole command, and MMConv converts between the two.
 */
package ixnevan;

import ixnevan.complib.filechooser.FileChooserParams;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SelectFileExtCmd
   implements ImmObject
{
   private static final int TYPE_HASH = 888954417;
   private int hash;

   private final int variant;
   private final Object value;

   /**
    * Both factories go through here, so createOpenFileChooser(null) and createSetFileName(null)
    * both fail.
    */
   private SelectFileExtCmd(int variant, Object value)
   {
      SchemaException.ensure(value != null);
      hash = 0;
      this.variant = variant;
      this.value = value;
   }

   public static SelectFileExtCmd createOpenFileChooser(FileChooserParams value)
   {
      return new SelectFileExtCmd(0, value);
   }

   public static SelectFileExtCmd createSetFileName(String value)
   {
      return new SelectFileExtCmd(1, value);
   }

   public boolean isOpenFileChooser()
   {
      if (variant == 0)
         return true;
      else
         return false;
   }

   public FileChooserParams asOpenFileChooser()
   {
      SchemaException.ensure(isOpenFileChooser());
      return (FileChooserParams)value;
   }

   public boolean isSetFileName()
   {
      if (variant == 1)
         return true;
      else
         return false;
   }

   public String asSetFileName()
   {
      SchemaException.ensure(isSetFileName());
      return (String)value;
   }

   /**
    * Throws if variant is neither 0 nor 1.
    */
   public void match()
   {
      if (isOpenFileChooser() ||
          isSetFileName())
         return;
      else
         throw Err.errM(this);
   }

   /**
    * Like match, but also reads the payload through the matching accessor.
    */
   public void matchUnpack()
   {
      if (isOpenFileChooser())
         asOpenFileChooser();
      else if (isSetFileName())
         asSetFileName();
      else
         throw Err.errM(this);
   }

   /**
    * Gives text such as setFileName(a.xml), with the payload printed through its toString.
    */
   public String toString()
   {
      if (isOpenFileChooser())
         return new StringBuffer("openFileChooser(").append(asOpenFileChooser()).append(")").toString();
      else if (isSetFileName())
         return new StringBuffer("setFileName(").append(asSetFileName()).append(")").toString();
      else
         throw SchemaException.err();
   }


   /**
    * True when the variant is the same and the payloads are equal by equals; identity is checked
    * first as a shortcut.
    */
   public boolean eq(SelectFileExtCmd obj)
   {
      if (obj == null)
         return false;
      if (this == obj)
         return true;
      if (variant != obj.variant)
         return false;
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
      if (obj instanceof SelectFileExtCmd && eq((SelectFileExtCmd)obj))
         return true;
      else
         return false;
   }

   public int hashCode()
   {
      if (hash == 0)
      {
         // Base value per variant: 0 gives 1601 and 1 gives 1*(-78)+1601 = 1523; the payload hash
         // is then XORed in.
         int h = variant * (variant - 79) + 1601;
         if (value != null)
            h = h ^ value.hashCode();
         else
            h = h ^ TYPE_HASH;
         // A result of 0 is replaced by TYPE_HASH, so the cache is not recomputed on every call.
         hash = h == 0 ? TYPE_HASH : h;
      }
      return hash;
   }

   public static interface MMIntf
   {
      public void openFileChooser(FileChooserParams value);
      public void setFileName(String value);
   }

   public static interface MM
   {
      public void invoke(SelectFileExtCmd value);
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
          * Calls the handler for the command's variant with its unpacked payload.
          */
         public void invoke(SelectFileExtCmd cmd)
         {
            if (cmd.isOpenFileChooser())
               mm.openFileChooser(cmd.asOpenFileChooser());
            else if (cmd.isSetFileName())
               mm.setFileName(cmd.asSetFileName());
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
          * Wraps the argument in the matching command and hands it to invoke.
          */
         public void openFileChooser(FileChooserParams value)
         {
            mm.invoke(SelectFileExtCmd.createOpenFileChooser(value));
         }

         public void setFileName(String value)
         {
            mm.invoke(SelectFileExtCmd.createSetFileName(value));
         }

         public MyMMIntf(MM mm)
         {
            this.mm = mm;
         }
      }

   }


}
