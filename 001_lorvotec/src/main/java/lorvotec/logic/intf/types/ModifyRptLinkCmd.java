/*
 * Immutable command value carrying a user id, a link modifier, an ER schema and a UFNames set, all
 * of which must be non-null. Instances come from create, which checks each argument with
 * SchemaException.ensure; each setter returns a fresh copy with one field replaced after the same
 * check and leaves the receiver unchanged. Equality compares the four fields pairwise, using
 * String.equals for the id and each field type's own eq for the rest, and the hash is computed
 * once and then cached.
 */
package lorvotec.logic.intf.types;

import lorvotec.manip.intf.types.ManipLinkModifier;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.ufn.intf.types.UFNames;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ModifyRptLinkCmd implements ImmObject {
    private static final int TYPE_HASH = -343346044;
    /**
     * Cached hash; 0 means not yet computed, which is why hashCode stores TYPE_HASH in place of a
     * computed 0.
     */
    private int hash = 0;
    private final String userId;
    private final ManipLinkModifier modifier;
    private final ERSchema schema;
    private final UFNames ufn;

    private ModifyRptLinkCmd(String userId, ManipLinkModifier modifier, ERSchema schema, UFNames ufn) {
        this.userId = userId;
        this.modifier = modifier;
        this.schema = schema;
        this.ufn = ufn;
    }

    /**
     * The only public way to build an instance; a null argument fails in SchemaException.ensure
     * before any object is made.
     */
    public static ModifyRptLinkCmd create(String userId, ManipLinkModifier modifier, ERSchema schema, UFNames ufn) {
        SchemaException.ensure(userId != null);
        SchemaException.ensure(modifier != null);
        SchemaException.ensure(schema != null);
        SchemaException.ensure(ufn != null);
        return new ModifyRptLinkCmd(userId, modifier, schema, ufn);
    }


  public String getUserId() {
    return this.userId;
  }

    public ManipLinkModifier getModifier() {
    return this.modifier;
  }

    public ERSchema getSchema() {
    return this.schema;
  }

    public UFNames getUfn() {
    return this.ufn;
  }

      /**
       * Copy-on-write setter: the original command keeps its old user id, so callers must use the
       * returned object.
       */
      public ModifyRptLinkCmd setUserId(String userId) {
        SchemaException.ensure(userId != null);
        return new ModifyRptLinkCmd(userId, this.modifier, this.schema, this.ufn);
    }

  public ModifyRptLinkCmd setModifier(ManipLinkModifier modifier) {
        SchemaException.ensure(modifier != null);
        return new ModifyRptLinkCmd(this.userId, modifier, this.schema, this.ufn);
    }

  public ModifyRptLinkCmd setSchema(ERSchema schema) {
        SchemaException.ensure(schema != null);
        return new ModifyRptLinkCmd(this.userId, this.modifier, schema, this.ufn);
    }

  public ModifyRptLinkCmd setUfn(UFNames ufn) {
        SchemaException.ensure(ufn != null);
        return new ModifyRptLinkCmd(this.userId, this.modifier, this.schema, ufn);
    }

    public boolean equals(Object obj) {
        return obj instanceof ModifyRptLinkCmd && eq((ModifyRptLinkCmd)obj);
    }

    public boolean eq(ModifyRptLinkCmd obj) {
        if (obj == null) {
            return false;
        }

        // The identity shortcut skips the four field comparisons when both references point to the
        // same object.
        if (this == obj) {
            return true;
        }

        return eqUserId(this, obj) && eqModifier(this, obj) && eqSchema(this, obj) && eqUfn(this, obj);
    }

  /**
   * Handles null on both sides even though create and the setters reject null; a null pair counts
   * as equal and a single null counts as unequal.
   */
  private static boolean eqUserId(ModifyRptLinkCmd o1,ModifyRptLinkCmd o2) {
    String f1 = o1.getUserId();
    String f2 = o2.getUserId();
    return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
  }


  private static boolean eqModifier(ModifyRptLinkCmd o1,ModifyRptLinkCmd o2) {
    ManipLinkModifier f1 = o1.getModifier();
    ManipLinkModifier f2 = o2.getModifier();
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }


  private static boolean eqSchema(ModifyRptLinkCmd o1,ModifyRptLinkCmd o2) {
    ERSchema f1 = o1.getSchema();
    ERSchema f2 = o2.getSchema();
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }


  private static boolean eqUfn(ModifyRptLinkCmd o1,ModifyRptLinkCmd o2) {
    UFNames f1 = o1.getUfn();
    UFNames f2 = o2.getUfn();
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }


    /**
     * Produces text such as {userId=u1, modifier=..., schema=..., ufn=...}, with each field
     * rendered by its own toString.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("userId="); out.append(this.getUserId()); out.append(", ");
        out.append("modifier="); out.append(this.getModifier()); out.append(", ");
        out.append("schema="); out.append(this.getSchema()); out.append(", ");
        out.append("ufn="); out.append(this.getUfn());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // The fields cannot be null here, because the private constructor is reached only
            // through create and the setters, and both check every argument with ensure.
            h ^= userId.hashCode() + 2134472598;
            h ^= modifier.hashCode() - 2114897881;
            h ^= schema.hashCode() + 2062515953;
            h ^= ufn.hashCode() + 1227390125;
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }
}
