/*
 * Pairs a required file name with an optional FileChooserParams as one immutable value. create and
 * setFileName reject a null name, while the chooser state may be null and is read through
 * tryGetFileChooserState. Changers return new copies, and equality compares both fields. hashCode
 * caches a combined hash and keeps 0 for "not yet computed".
 */
package ixnevan;

import ixnevan.complib.filechooser.FileChooserParams;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SelectFileState
   implements ImmObject
{
   private static final int TYPE_HASH = 1426942649;
   private int hash;

   private final String fileName;
   public String getFileName()
   {
      return fileName;
   }

   /**
    * Null when no chooser state is set.
    */
   private final FileChooserParams fileChooserState;
   public FileChooserParams tryGetFileChooserState()
   {
      return fileChooserState;
   }

   private SelectFileState(String fileName,
                           FileChooserParams fileChooserState)
   {
      hash = 0;
      this.fileName = fileName;
      this.fileChooserState = fileChooserState;
   }

   public static SelectFileState create(String fileName, FileChooserParams fileChooserStateOrNull)
   {
      SchemaException.ensure(fileName != null);
      return new SelectFileState(fileName, fileChooserStateOrNull);
   }


   // Changers
   public SelectFileState setFileName(String fileName)
   {
      SchemaException.ensure(fileName != null);
      return new SelectFileState(fileName, fileChooserState);
   }

   /**
    * Passing null gives a copy with no chooser state.
    */
   public SelectFileState setFileChooserState(FileChooserParams fileChooserStateOrNull)
   {
      return new SelectFileState(fileName, fileChooserStateOrNull);
   }

   // Methods of Object
   public boolean equals(Object obj)
   {
      if (obj instanceof SelectFileState && eq((SelectFileState)obj))
         return true;
      else
         return false;
   }

   public boolean eq(SelectFileState obj)
   {
      if (obj == null)
         return false;
      if (this == obj)
         return true;
      if (eqFileName(this, obj) &&
          eqFileChooserState(this, obj))
         return true;
      else
         return false;
   }

   private static boolean eqFileName(SelectFileState o1, SelectFileState o2)
   {
      String f1 = o1.getFileName();
      String f2 = o2.getFileName();
      return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
   }

   private static boolean eqFileChooserState(SelectFileState o1, SelectFileState o2)
   {
      FileChooserParams f1 = o1.tryGetFileChooserState();
      FileChooserParams f2 = o2.tryGetFileChooserState();
      // Two absent states count as equal, and present ones are compared with FileChooserParams.eq.
      return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
   }

   public String toString()
   {
      StringBuffer out = new StringBuffer();
      out.append("{");
      out.append("fileName=");
      out.append(getFileName());
      out.append(", ");
      out.append("fileChooserState=");
      out.append(tryGetFileChooserState());
      out.append("}");
      return out.toString();
   }

   public int hashCode()
   {
      if (hash == 0)
      {
         int h = TYPE_HASH;
         h = h ^ (fileName.hashCode() + 2059860855);
         // An absent chooser state adds just the offset constant, so null and a state whose
         // hashCode is 0 both contribute 446064898.
         h = h ^ (fileChooserState == null ? 446064898 : fileChooserState.hashCode() + 446064898);
         // 0 marks "not yet computed", so TYPE_HASH is stored in its place.
         hash = h == 0 ? TYPE_HASH : h;
      }
      return hash;
   }

}
