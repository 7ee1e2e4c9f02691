/*
 * Holds small predicates over return types and UFS tree nodes.
 */
package lorvotec.ui.appLogic.ufscomp.ufstree;

import lorvotec.odl.intf.types.erschema.ReturnType;
import lorvotec.ui.appLogic.ufscomp.types.UFTEntityNd;
import lorvotec.ui.appLogic.ufscomp.types.UFTFieldNd;
import lorvotec.ui.appLogic.ufscomp.types.UFTLinkNd;

import ocean.common.Err;

public class UFSHelpers {

   /**
    * Simple and table types count as known and return false, and an unknown type returns true. Any
    * other kind throws the error built by Err.errM from the type.
    */
   public static boolean isUnknown( ReturnType returnType) {
      if( returnType.isSimple() || returnType.isTable())
         return false;
      if( returnType.isUnknown())
         return true;
      else throw Err.errM( returnType);
   }

   public static boolean hasUFName( UFTFieldNd fieldNd) {
      return fieldNd.tryGetUfnName() != null;
   }

   public static boolean hasUFName( UFTEntityNd entity) {
      return entity.tryGetUfnName() != null;
   }

   public static boolean hasUFName( UFTLinkNd link) {
      return link.tryGetUfnName() != null;
   }

}
