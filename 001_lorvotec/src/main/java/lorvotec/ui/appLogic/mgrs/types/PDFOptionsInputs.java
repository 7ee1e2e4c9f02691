/*
 * Holds an immutable set of eleven dialog values: one StringInput for a file name, two boolean
 * switches, four StringInputs that pair password entries with their confirmation entries, and four
 * more boolean flags. Instances come only from create, which rejects null StringInputs. Each setX
 * returns a fresh copy with one field replaced, so an existing instance never changes. Equality
 * goes field by field through the eqX helpers, with StringInputs compared by their own eq.
 * hashCode mixes every field with XOR and caches the result in the one non-final field.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.ui.appLogic.dialog.types.StringInput;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Every data field is final; the only state that changes after construction is the lazily filled
 * hash cache near the end.
 */
public class PDFOptionsInputs implements ImmObject {
   private final StringInput fileName;
   /**
    * Stored independently of the password inputs: nothing here links this switch to the contents
    * of userPasswd, so turning it off through a setter leaves the inputs' contents in place.
    */
   private final boolean useUserPasswd;
   private final boolean useOwnerPasswd;
   private final StringInput userPasswd;
   /**
    * Kept as a separate field from userPasswd; no check here compares an entry with its
    * confirmation, and eq only compares each field with the same field of the other instance.
    */
   private final StringInput userPasswdConfirm;
   private final StringInput ownerPasswd;
   private final StringInput ownerPassdwConfirm;
   /**
    * Plain booleans with no validation; in hashCode each one contributes one of two constants that
    * are bitwise complements, so flipping a flag flips every bit of its contribution.
    */
   private final boolean flPrint;
   private final boolean flModifyCont;
   private final boolean flCopy;
   private final boolean flModifyAnnot;

   /**
    * Public way to build an instance, since the constructor is private. It fails through
    * SchemaException.ensure when any of the five StringInput arguments is null. hashCode depends
    * on that rule, because it calls hashCode on those fields without a null check. The boolean
    * arguments pass ensure(true) unconditionally.
    */
   public static PDFOptionsInputs create(
         StringInput fileName, boolean useUserPasswd, boolean useOwnerPasswd,
         StringInput userPasswd, StringInput userPasswdConfirm, StringInput ownerPasswd, StringInput ownerPassdwConfirm,
         boolean flPrint, boolean flModifyCont, boolean flCopy, boolean flModifyAnnot) {
      SchemaException.ensure(fileName != null);
      SchemaException.ensure(true);
      SchemaException.ensure(true);
      SchemaException.ensure(userPasswd != null);
      SchemaException.ensure(userPasswdConfirm != null);
      SchemaException.ensure(ownerPasswd != null);
      SchemaException.ensure(ownerPassdwConfirm != null);
      SchemaException.ensure(true);
      SchemaException.ensure(true);
      SchemaException.ensure(true);
      SchemaException.ensure(true);
      // Arguments must stay in declared order: the constructor takes eleven positional parameters,
      // so swapping two booleans or two StringInputs would still compile but would store each
      // value in the other's field.
      return new PDFOptionsInputs(fileName, useUserPasswd, useOwnerPasswd, userPasswd, userPasswdConfirm, ownerPasswd, ownerPassdwConfirm, flPrint, flModifyCont, flCopy, flModifyAnnot);
   }
   /**
    * Does no checking itself; create and each setter validate the arguments they change, and the
    * unchanged fields come from an instance that was already validated.
    */
   private PDFOptionsInputs(
         StringInput fileName, boolean useUserPasswd, boolean useOwnerPasswd, StringInput userPasswd,
         StringInput userPasswdConfirm, StringInput ownerPasswd, StringInput ownerPassdwConfirm, boolean flPrint,
         boolean flModifyCont, boolean flCopy, boolean flModifyAnnot) {
      this.fileName = fileName;
      this.useUserPasswd = useUserPasswd;
      this.useOwnerPasswd = useOwnerPasswd;
      this.userPasswd = userPasswd;
      this.userPasswdConfirm = userPasswdConfirm;
      this.ownerPasswd = ownerPasswd;
      this.ownerPassdwConfirm = ownerPassdwConfirm;
      this.flPrint = flPrint;
      this.flModifyCont = flModifyCont;
      this.flCopy = flCopy;
      this.flModifyAnnot = flModifyAnnot;
   }
   /**
    * Getters return the stored references, so the same StringInput objects are shared between this
    * instance and every copy a setter makes from it.
    */
   public StringInput getFileName() { return fileName; }
   public boolean getUseUserPasswd() { return useUserPasswd; }
   public boolean getUseOwnerPasswd() { return useOwnerPasswd; }
   public StringInput getUserPasswd() { return userPasswd; }
   public StringInput getUserPasswdConfirm() { return userPasswdConfirm; }
   public StringInput getOwnerPasswd() { return ownerPasswd; }
   public StringInput getOwnerPassdwConfirm() { return ownerPassdwConfirm; }
   public boolean getFlPrint() { return flPrint; }
   public boolean getFlModifyCont() { return flModifyCont; }
   public boolean getFlCopy() { return flCopy; }
   public boolean getFlModifyAnnot() { return flModifyAnnot; }
   /**
    * Each setter follows the same steps: validate the new value, then build a new instance from
    * all current fields with only this one replaced. The receiver keeps its old values, so callers
    * must keep the returned object; for example, after a.setFileName(f), a.getFileName() still
    * returns the old input.
    */
   public PDFOptionsInputs setFileName(StringInput fileName) {
      SchemaException.ensure(fileName != null);
      return new PDFOptionsInputs(fileName, useUserPasswd, useOwnerPasswd, userPasswd, userPasswdConfirm, ownerPasswd, ownerPassdwConfirm, flPrint, flModifyCont, flCopy, flModifyAnnot);
   }
   public PDFOptionsInputs setUseUserPasswd(boolean useUserPasswd) {
      SchemaException.ensure(true);
      return new PDFOptionsInputs(fileName, useUserPasswd, useOwnerPasswd, userPasswd, userPasswdConfirm, ownerPasswd, ownerPassdwConfirm, flPrint, flModifyCont, flCopy, flModifyAnnot);
   }
   public PDFOptionsInputs setUseOwnerPasswd(boolean useOwnerPasswd) {
      SchemaException.ensure(true);
      return new PDFOptionsInputs(fileName, useUserPasswd, useOwnerPasswd, userPasswd, userPasswdConfirm, ownerPasswd, ownerPassdwConfirm, flPrint, flModifyCont, flCopy, flModifyAnnot);
   }
   /**
    * Replaces only the entry; userPasswdConfirm keeps its previous input, so each half of the pair
    * has to be updated with its own setter.
    */
   public PDFOptionsInputs setUserPasswd(StringInput userPasswd) {
      SchemaException.ensure(userPasswd != null);
      return new PDFOptionsInputs(fileName, useUserPasswd, useOwnerPasswd, userPasswd, userPasswdConfirm, ownerPasswd, ownerPassdwConfirm, flPrint, flModifyCont, flCopy, flModifyAnnot);
   }
   public PDFOptionsInputs setUserPasswdConfirm(StringInput userPasswdConfirm) {
      SchemaException.ensure(userPasswdConfirm != null);
      return new PDFOptionsInputs(fileName, useUserPasswd, useOwnerPasswd, userPasswd, userPasswdConfirm, ownerPasswd, ownerPassdwConfirm, flPrint, flModifyCont, flCopy, flModifyAnnot);
   }
   public PDFOptionsInputs setOwnerPasswd(StringInput ownerPasswd) {
      SchemaException.ensure(ownerPasswd != null);
      return new PDFOptionsInputs(fileName, useUserPasswd, useOwnerPasswd, userPasswd, userPasswdConfirm, ownerPasswd, ownerPassdwConfirm, flPrint, flModifyCont, flCopy, flModifyAnnot);
   }
   public PDFOptionsInputs setOwnerPassdwConfirm(StringInput ownerPassdwConfirm) {
      SchemaException.ensure(ownerPassdwConfirm != null);
      return new PDFOptionsInputs(fileName, useUserPasswd, useOwnerPasswd, userPasswd, userPasswdConfirm, ownerPasswd, ownerPassdwConfirm, flPrint, flModifyCont, flCopy, flModifyAnnot);
   }
   public PDFOptionsInputs setFlPrint(boolean flPrint) {
      SchemaException.ensure(true);
      return new PDFOptionsInputs(fileName, useUserPasswd, useOwnerPasswd, userPasswd, userPasswdConfirm, ownerPasswd, ownerPassdwConfirm, flPrint, flModifyCont, flCopy, flModifyAnnot);
   }
   public PDFOptionsInputs setFlModifyCont(boolean flModifyCont) {
      SchemaException.ensure(true);
      return new PDFOptionsInputs(fileName, useUserPasswd, useOwnerPasswd, userPasswd, userPasswdConfirm, ownerPasswd, ownerPassdwConfirm, flPrint, flModifyCont, flCopy, flModifyAnnot);
   }
   public PDFOptionsInputs setFlCopy(boolean flCopy) {
      SchemaException.ensure(true);
      return new PDFOptionsInputs(fileName, useUserPasswd, useOwnerPasswd, userPasswd, userPasswdConfirm, ownerPasswd, ownerPassdwConfirm, flPrint, flModifyCont, flCopy, flModifyAnnot);
   }
   public PDFOptionsInputs setFlModifyAnnot(boolean flModifyAnnot) {
      SchemaException.ensure(true);
      return new PDFOptionsInputs(fileName, useUserPasswd, useOwnerPasswd, userPasswd, userPasswdConfirm, ownerPasswd, ownerPassdwConfirm, flPrint, flModifyCont, flCopy, flModifyAnnot);
   }
   /**
    * instanceof rejects null and objects of other types before the cast, then the work is handed
    * to eq.
    */
   @Override
   public boolean equals(Object obj) {
      return obj instanceof PDFOptionsInputs && eq((PDFOptionsInputs)obj);
   }
   /**
    * Identity returns true at once; otherwise the && chain checks fields in declaration order and
    * stops at the first one that differs.
    */
   public boolean eq(PDFOptionsInputs obj) {
      if (obj == null) return false;
      if (this == obj) return true;
      return (eqFileName(this, obj) &&
            eqUseUserPasswd(this, obj) &&
            eqUseOwnerPasswd(this, obj) &&
            eqUserPasswd(this, obj) &&
            eqUserPasswdConfirm(this, obj) &&
            eqOwnerPasswd(this, obj) &&
            eqOwnerPassdwConfirm(this, obj) &&
            eqFlPrint(this, obj) &&
            eqFlModifyCont(this, obj) &&
            eqFlCopy(this, obj) &&
            eqFlModifyAnnot(this, obj));
   }
   /**
    * Two nulls count as equal and a single null as unequal; otherwise the result is whatever
    * StringInput.eq decides, not reference identity.
    */
   private static boolean eqFileName(PDFOptionsInputs left, PDFOptionsInputs right) {
      final StringInput leftValue;
      final StringInput rightValue;
      leftValue = left.getFileName();
      rightValue = right.getFileName();
      return (leftValue == null) ? (rightValue == null) : (rightValue != null && leftValue.eq(rightValue));
   }
   /**
    * Primitive fields have no null case, so a plain == comparison is the whole test.
    */
   private static boolean eqUseUserPasswd(PDFOptionsInputs left, PDFOptionsInputs right) {
      final boolean leftValue;
      final boolean rightValue;
      leftValue = left.getUseUserPasswd();
      rightValue = right.getUseUserPasswd();
      return (leftValue == rightValue);
   }
   private static boolean eqUseOwnerPasswd(PDFOptionsInputs left, PDFOptionsInputs right) {
      final boolean leftValue;
      final boolean rightValue;
      leftValue = left.getUseOwnerPasswd();
      rightValue = right.getUseOwnerPasswd();
      return (leftValue == rightValue);
   }
   private static boolean eqUserPasswd(PDFOptionsInputs left, PDFOptionsInputs right) {
      final StringInput leftValue;
      final StringInput rightValue;
      leftValue = left.getUserPasswd();
      rightValue = right.getUserPasswd();
      return (leftValue == null) ? (rightValue == null) : (rightValue != null && leftValue.eq(rightValue));
   }
   private static boolean eqUserPasswdConfirm(PDFOptionsInputs left, PDFOptionsInputs right) {
      final StringInput leftValue;
      final StringInput rightValue;
      leftValue = left.getUserPasswdConfirm();
      rightValue = right.getUserPasswdConfirm();
      return (leftValue == null) ? (rightValue == null) : (rightValue != null && leftValue.eq(rightValue));
   }
   private static boolean eqOwnerPasswd(PDFOptionsInputs left, PDFOptionsInputs right) {
      final StringInput leftValue;
      final StringInput rightValue;
      leftValue = left.getOwnerPasswd();
      rightValue = right.getOwnerPasswd();
      return (leftValue == null) ? (rightValue == null) : (rightValue != null && leftValue.eq(rightValue));
   }
   private static boolean eqOwnerPassdwConfirm(PDFOptionsInputs left, PDFOptionsInputs right) {
      final StringInput leftValue;
      final StringInput rightValue;
      leftValue = left.getOwnerPassdwConfirm();
      rightValue = right.getOwnerPassdwConfirm();
      return (leftValue == null) ? (rightValue == null) : (rightValue != null && leftValue.eq(rightValue));
   }
   private static boolean eqFlPrint(PDFOptionsInputs left, PDFOptionsInputs right) {
      final boolean leftValue;
      final boolean rightValue;
      leftValue = left.getFlPrint();
      rightValue = right.getFlPrint();
      return (leftValue == rightValue);
   }
   private static boolean eqFlModifyCont(PDFOptionsInputs left, PDFOptionsInputs right) {
      final boolean leftValue;
      final boolean rightValue;
      leftValue = left.getFlModifyCont();
      rightValue = right.getFlModifyCont();
      return (leftValue == rightValue);
   }
   private static boolean eqFlCopy(PDFOptionsInputs left, PDFOptionsInputs right) {
      final boolean leftValue;
      final boolean rightValue;
      leftValue = left.getFlCopy();
      rightValue = right.getFlCopy();
      return (leftValue == rightValue);
   }
   private static boolean eqFlModifyAnnot(PDFOptionsInputs left, PDFOptionsInputs right) {
      final boolean leftValue;
      final boolean rightValue;
      leftValue = left.getFlModifyAnnot();
      rightValue = right.getFlModifyAnnot();
      return (leftValue == rightValue);
   }
   /**
    * Produces text such as "{fileName=..., useUserPasswd=true, ...}" in field order, with each
    * StringInput printed through its own toString; the label strings are literals, so renaming a
    * field does not change them.
    */
   @Override
   public String toString() {
      final StringBuffer out;
      out = new StringBuffer();
      out.append("{");
      out.append("fileName=");out.append(getFileName());
      out.append(", ");
      out.append("useUserPasswd=");out.append(getUseUserPasswd());
      out.append(", ");
      out.append("useOwnerPasswd=");out.append(getUseOwnerPasswd());
      out.append(", ");
      out.append("userPasswd=");out.append(getUserPasswd());
      out.append(", ");
      out.append("userPasswdConfirm=");out.append(getUserPasswdConfirm());
      out.append(", ");
      out.append("ownerPasswd=");out.append(getOwnerPasswd());
      out.append(", ");
      out.append("ownerPassdwConfirm=");out.append(getOwnerPassdwConfirm());
      out.append(", ");
      out.append("flPrint=");out.append(getFlPrint());
      out.append(", ");
      out.append("flModifyCont=");out.append(getFlModifyCont());
      out.append(", ");
      out.append("flCopy=");out.append(getFlCopy());
      out.append(", ");
      out.append("flModifyAnnot=");out.append(getFlModifyAnnot());
      out.append("}");
      return out.toString();
   }
   /**
    * Zero means "not yet computed", which is why hashCode never stores 0 here.
    */
   private int hash = 0;
   @Override
   public int hashCode() {
      if (hash == 0) {
         int h;
         h = TYPE_HASH;
         // Each field's hash is shifted by its own constant before the XOR, so two StringInput
         // fields with the same hash do not cancel out as a plain XOR of equal values would.
         h ^= (fileName.hashCode() + 2059860855);
         h ^= (useUserPasswd ? 1406371808 : -1406371809);
         h ^= (useOwnerPasswd ? 1391685754 : -1391685755);
         h ^= (userPasswd.hashCode() - 605722727);
         h ^= (userPasswdConfirm.hashCode() + 856033511);
         h ^= (ownerPasswd.hashCode() - 853702687);
         h ^= (ownerPassdwConfirm.hashCode() + 73441049);
         h ^= (flPrint ? 1096720951 : -1096720952);
         h ^= (flModifyCont ? -39328318 : 39328317);
         h ^= (flCopy ? 1697556139 : -1697556140);
         h ^= (flModifyAnnot ? -1221054730 : 1221054729);
         // If the mix comes out exactly 0, TYPE_HASH is stored instead, so later calls find a
         // non-zero cache and skip the computation; an h of 0 therefore yields -216463755.
         hash = h != 0 ? h : TYPE_HASH;
      } return hash;
   }
   /**
    * Starting value for the mix, and the fallback when the mix is zero.
    */
   private static final int TYPE_HASH = -216463755;
}
