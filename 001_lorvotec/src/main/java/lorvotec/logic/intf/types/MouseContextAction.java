/*
 * Immutable pair of a boolean status and a required MouseContextActionType that describes one
 * mouse context menu entry. create and setActionType reject a null action type, the setters return
 * new instances, equality compares both fields, and the hash is cached after its first
 * computation.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * MouseContextAction represents a mouse context menu action together with its status.
 **/
public class MouseContextAction implements ImmObject {
    private static final int TYPE_HASH = -1231715264;
    private int hash = 0;
    private final boolean status;
    private final MouseContextActionType actionType;

    private MouseContextAction(boolean status, MouseContextActionType actionType) {
        this.status = status;
        this.actionType = actionType;
    }

    public static MouseContextAction create(boolean status, MouseContextActionType actionType) {
        SchemaException.ensure(true);
        SchemaException.ensure(actionType != null);
        return new MouseContextAction(status, actionType);
    }


  public boolean getStatus() {
    return this.status;
  }

    public MouseContextActionType getActionType() {
    return this.actionType;
  }

      /**
       * Returns a new action with the given status and leaves the receiver as it was.
       */
      public MouseContextAction setStatus(boolean status) {
        SchemaException.ensure(true);
        return new MouseContextAction(status, this.actionType);
    }

  public MouseContextAction setActionType(MouseContextActionType actionType) {
        SchemaException.ensure(actionType != null);
        return new MouseContextAction(this.status, actionType);
    }

    public boolean equals(Object obj) {
        return obj instanceof MouseContextAction && eq((MouseContextAction)obj);
    }

    public boolean eq(MouseContextAction obj) {
        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        return eqStatus(this, obj) && eqActionType(this, obj);
    }

  private static boolean eqStatus(MouseContextAction o1,MouseContextAction o2) {
    boolean f1 = o1.getStatus();
    boolean f2 = o2.getStatus();
    return f1 == f2;
  }


  private static boolean eqActionType(MouseContextAction o1,MouseContextAction o2) {
    MouseContextActionType f1 = o1.getActionType();
    MouseContextActionType f2 = o2.getActionType();
    return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
  }


    /**
     * Example: status true with the copy type prints {status=true, actionType=copy}.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("status="); out.append(this.getStatus()); out.append(", ");
        out.append("actionType="); out.append(this.getActionType());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // The two status constants are bitwise complements (~2078021954 is -2078021955), so
            // switching between true and false flips every bit of h.
            h ^= (status ? 2078021954 : -2078021955);
            h ^= actionType.hashCode() - 242575392;
            // A computed 0 is replaced by TYPE_HASH so that the 0 sentinel in hash keeps meaning
            // "not computed"; otherwise the value would be recomputed on every call.
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }
}
