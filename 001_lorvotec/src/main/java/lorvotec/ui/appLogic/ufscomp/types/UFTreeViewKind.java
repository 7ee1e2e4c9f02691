/*
 * Enumerates three tree view kinds, ufn, ufnUser and oddl, each held as a single shared instance
 * that its create method returns. The is methods test the integer tag, and match throws through
 * Err.errM for a tag outside the three. eq compares tags only.
 */
package lorvotec.ui.appLogic.ufscomp.types;

/**
  UFTree kind
*/
public class UFTreeViewKind implements 
  schema.runtime.datatypes.ImmObject // type attribute invariant
{
  private final int variant;
  private static final int e_ufn = 0;
  private static final int e_ufnUser = 1;
  private static final int e_oddl = 2;
  private UFTreeViewKind(int p_variant) {
    variant = p_variant;
  }
  private static final UFTreeViewKind CONST_UFN = new UFTreeViewKind(e_ufn);
  public static UFTreeViewKind createUfn() {
    return CONST_UFN;
  }
  private static final UFTreeViewKind CONST_UFNUSER = new UFTreeViewKind(e_ufnUser);
  public static UFTreeViewKind createUfnUser() {
    return CONST_UFNUSER;
  }
  private static final UFTreeViewKind CONST_ODDL = new UFTreeViewKind(e_oddl);
  public static UFTreeViewKind createOddl() {
    return CONST_ODDL;
  }

  public boolean isUfn() { return variant == e_ufn; }
  public boolean isUfnUser() { return variant == e_ufnUser; }
  public boolean isOddl() { return variant == e_oddl; }
  public void match() {
    if (
      isUfn()
      || isUfnUser()
      || isOddl()
    ) return;
    throw ocean.common.Err.errM(this);
  }
  public String toString() {
    if (isUfn()) return "ufn";
    if (isUfnUser()) return "ufnUser";
    if (isOddl()) return "oddl";
    throw schema.runtime.err.SchemaException.err();
  }
  /**
   * Each kind has one shared instance, so for objects made by the create methods, comparing tags
   * gives the same result as comparing references.
   */
  public boolean eq(UFTreeViewKind obj) {
    if (obj == null) return false;
    return variant == obj.variant;
  }
  public boolean equals(Object obj) {
    return obj instanceof UFTreeViewKind && eq((UFTreeViewKind)obj);
  } 
  private static final int TYPE_HASH = 900757192;
  /**
   * Computed on every call rather than cached: tags 0, 1 and 2 give seeds 1601, 1523 and
   * 2*(-77)+1601 = 1447, and each seed is XORed with TYPE_HASH.
   */
  public int hashCode() {
    return ((variant * (variant - 79)) + 1601) ^ TYPE_HASH;
  }
}
