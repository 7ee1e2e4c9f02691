/*
 * Bundles three required strings and four boolean flags into an immutable value object with
 * field-wise equality and a lazily cached hash. create and every setter pass the three strings
 * through a null check and pass the flags through unchecked. The setters return a modified copy,
 * so a built instance never changes. eq compares the strings with String.equals and the flags with
 * ==, in declaration order, stopping at the first difference. hashCode folds each field into the
 * type seed with its own offset or constant pair and stores the result, calling hashCode on the
 * strings directly.
 */
package lorvotec.ui.appLogic.mgrs.types;

public class PDFComplexOptions implements schema.runtime.datatypes.ImmObject{
 private static final int TYPE_HASH = -56083136;
 private int hash = 0;
 /**
  * Only null is checked for this field, so an empty string is accepted.
  */
 private final String fileName;
 private final String userPassdw;
 private final String ownerPasswd;
 private final boolean flPrint;
 private final boolean flModifyCont;
 private final boolean flCopy;
 private final boolean flModifyAnnot;
 /**
  * Takes its arguments by position in declaration order: three strings, then the print,
  * content-modify, copy and annotation-modify flags. Swapping two booleans at a call site still
  * compiles.
  */
 private PDFComplexOptions(String fileName, String userPassdw, String ownerPasswd, boolean flPrint, boolean flModifyCont, boolean flCopy, boolean flModifyAnnot) {this.fileName = fileName;this.userPassdw = userPassdw;this.ownerPasswd = ownerPasswd;this.flPrint = flPrint;this.flModifyCont = flModifyCont;this.flCopy = flCopy;this.flModifyAnnot = flModifyAnnot;}
 public static PDFComplexOptions create(String fileName, String userPassdw, String ownerPasswd, boolean flPrint, boolean flModifyCont, boolean flCopy, boolean flModifyAnnot){
  schema.runtime.err.SchemaException.ensure(fileName != null );
  schema.runtime.err.SchemaException.ensure(userPassdw != null );
  schema.runtime.err.SchemaException.ensure(ownerPasswd != null );
  // The flags have no precondition, since a boolean cannot be null, so true is passed for each of
  // these four checks.
  schema.runtime.err.SchemaException.ensure(true);
  schema.runtime.err.SchemaException.ensure(true);
  schema.runtime.err.SchemaException.ensure(true);
  schema.runtime.err.SchemaException.ensure(true);
  return new PDFComplexOptions(fileName, userPassdw, ownerPasswd, flPrint, flModifyCont, flCopy, flModifyAnnot);}
 public String getFileName(){return fileName;}
 public String getUserPassdw(){return userPassdw;}
 public String getOwnerPasswd(){return ownerPasswd;}
 public boolean getFlPrint(){return flPrint;}
 public boolean getFlModifyCont(){return flModifyCont;}
 public boolean getFlCopy(){return flCopy;}
 public boolean getFlModifyAnnot(){return flModifyAnnot;}
 /**
  * Like each setter here, builds a new instance that copies the other six fields; the receiver
  * keeps its old file name.
  */
 public PDFComplexOptions setFileName(String fileName){schema.runtime.err.SchemaException.ensure(fileName != null); return new PDFComplexOptions (fileName, userPassdw, ownerPasswd, flPrint, flModifyCont, flCopy, flModifyAnnot);}
 public PDFComplexOptions setUserPassdw(String userPassdw){schema.runtime.err.SchemaException.ensure(userPassdw != null); return new PDFComplexOptions (fileName, userPassdw, ownerPasswd, flPrint, flModifyCont, flCopy, flModifyAnnot);}
 public PDFComplexOptions setOwnerPasswd(String ownerPasswd){schema.runtime.err.SchemaException.ensure(ownerPasswd != null); return new PDFComplexOptions (fileName, userPassdw, ownerPasswd, flPrint, flModifyCont, flCopy, flModifyAnnot);}
 /**
  * The flag setters accept either value and change only the one flag.
  */
 public PDFComplexOptions setFlPrint(boolean flPrint){schema.runtime.err.SchemaException.ensure(true); return new PDFComplexOptions (fileName, userPassdw, ownerPasswd, flPrint, flModifyCont, flCopy, flModifyAnnot);}
 public PDFComplexOptions setFlModifyCont(boolean flModifyCont){schema.runtime.err.SchemaException.ensure(true); return new PDFComplexOptions (fileName, userPassdw, ownerPasswd, flPrint, flModifyCont, flCopy, flModifyAnnot);}
 public PDFComplexOptions setFlCopy(boolean flCopy){schema.runtime.err.SchemaException.ensure(true); return new PDFComplexOptions (fileName, userPassdw, ownerPasswd, flPrint, flModifyCont, flCopy, flModifyAnnot);}
 public PDFComplexOptions setFlModifyAnnot(boolean flModifyAnnot){schema.runtime.err.SchemaException.ensure(true); return new PDFComplexOptions (fileName, userPassdw, ownerPasswd, flPrint, flModifyCont, flCopy, flModifyAnnot);}
 public boolean equals(Object obj) {return (obj instanceof PDFComplexOptions) && eq((PDFComplexOptions) obj);}
 /**
  * Strings are compared by content, so two instances built from distinct but equal strings are
  * equal; flags are compared with ==.
  */
 public boolean eq(PDFComplexOptions obj){
   if (obj == null) return false;
   if (this == obj) return true;
   return eqFileName(this,obj) && eqUserPassdw(this,obj) && eqOwnerPasswd(this,obj) && eqFlPrint(this,obj) && eqFlModifyCont(this,obj) && eqFlCopy(this,obj) && eqFlModifyAnnot(this,obj);
 }
 private static boolean eqFileName(PDFComplexOptions o1, PDFComplexOptions o2) {
   String f1 = o1.getFileName();
   String f2 = o2.getFileName();
   // A null on both sides would count as equal, and a null on one side as unequal.
   return (f1 == null) ? (f2 == null): ((f2 != null) && f1.equals(f2));
 }
 private static boolean eqUserPassdw(PDFComplexOptions o1, PDFComplexOptions o2) {
   String f1 = o1.getUserPassdw();
   String f2 = o2.getUserPassdw();
   return (f1 == null) ? (f2 == null): ((f2 != null) && f1.equals(f2));
 }
 private static boolean eqOwnerPasswd(PDFComplexOptions o1, PDFComplexOptions o2) {
   String f1 = o1.getOwnerPasswd();
   String f2 = o2.getOwnerPasswd();
   return (f1 == null) ? (f2 == null): ((f2 != null) && f1.equals(f2));
 }
 private static boolean eqFlPrint(PDFComplexOptions o1, PDFComplexOptions o2) {
   boolean f1 = o1.getFlPrint();
   boolean f2 = o2.getFlPrint();
   return (f1 == f2);
 }
 private static boolean eqFlModifyCont(PDFComplexOptions o1, PDFComplexOptions o2) {
   boolean f1 = o1.getFlModifyCont();
   boolean f2 = o2.getFlModifyCont();
   return (f1 == f2);
 }
 private static boolean eqFlCopy(PDFComplexOptions o1, PDFComplexOptions o2) {
   boolean f1 = o1.getFlCopy();
   boolean f2 = o2.getFlCopy();
   return (f1 == f2);
 }
 private static boolean eqFlModifyAnnot(PDFComplexOptions o1, PDFComplexOptions o2) {
   boolean f1 = o1.getFlModifyAnnot();
   boolean f2 = o2.getFlModifyAnnot();
   return (f1 == f2);
 }
 public String toString() {
   // Builds text of the form {fileName=a, userPassdw=b, ownerPasswd=c, flPrint=true, ...} with all
   // seven fields in declaration order.
   StringBuffer out = new StringBuffer();
   out.append("{");
   out.append("fileName=");out.append(this.getFileName());out.append(", ");
   out.append("userPassdw=");out.append(this.getUserPassdw());out.append(", ");
   out.append("ownerPasswd=");out.append(this.getOwnerPasswd());out.append(", ");
   out.append("flPrint=");out.append(this.getFlPrint());out.append(", ");
   out.append("flModifyCont=");out.append(this.getFlModifyCont());out.append(", ");
   out.append("flCopy=");out.append(this.getFlCopy());out.append(", ");
   out.append("flModifyAnnot=");out.append(this.getFlModifyAnnot());
   out.append("}");
   return out.toString();
 }
 public int hashCode() {
   // The computation runs on the first call, and again only if hash is still zero, which the final
   // substitution below prevents after any run.
   if (hash == 0) {
     int h = TYPE_HASH;
     h ^= fileName.hashCode() + 2059860855;
     h ^= userPassdw.hashCode() - 605723297;
     h ^= ownerPasswd.hashCode() - 853702687;
     // Each flag uses a constant for true and its bitwise complement for false, so flipping any
     // one flag always changes h.
     h ^= flPrint ? 1096720951 :  -1096720952;
     h ^= flModifyCont ?  -39328318 : 39328317;
     h ^= flCopy ? 1697556139 :  -1697556140;
     h ^= flModifyAnnot ?  -1221054730 : 1221054729;
     // If the XORs happened to cancel to 0, hash would be set to TYPE_HASH, -56083136, rather than
     // 0, keeping zero as the "not computed" marker.
     hash = h == 0 ? TYPE_HASH : h;
   }
   return hash;
 }
 
}
