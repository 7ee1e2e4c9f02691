/*
 * Declares whether the entity parameter named by baseRef can be removed.
 */
package lorvotec.ui.appLogic.intf;

public interface EntityFunc {
    Boolean tryCanRemoveEntityParam(String baseRef);
}
