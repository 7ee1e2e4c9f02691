/*
 * Reads and writes a three-level name index. A QNameIndex maps a schema to a SchemaIndexEntry,
 * whose NameIndex maps a name to a NameIndexEntry; that entry holds a plain position, or a
 * PackageIndex from package names to positions, or both. Every level is immutable, so putEntry
 * rebuilds the path from the bottom up and returns a new QNameIndex. hasQName and tryGetEntry walk
 * the same path and stop at the first level that is missing.
 */
package lorvotec.odl_sql.metadata.util;

import lorvotec.odl_sql.metadata.types.ISQName;
import lorvotec.odl_sql.metadata.types.NameIndex;
import lorvotec.odl_sql.metadata.types.NameIndexEntry;
import lorvotec.odl_sql.metadata.types.PackageIndex;
import lorvotec.odl_sql.metadata.types.PackageIndexEntry;
import lorvotec.odl_sql.metadata.types.QNameIndex;
import lorvotec.odl_sql.metadata.types.SchemaIndexEntry;

public class QNameUtils {
  public static 
  QNameIndex putEntry
    ( QNameIndex index
    , ISQName qname
    , int i 
    )
  { SchemaIndexEntry schemaEntry
      = index.tryGet(qname.getSchema())
  ; if (schemaEntry == null) {
      schemaEntry = 
        SchemaIndexEntry.create(
          qname.getSchema(), NameIndex.EMPTY
        );
      }
  ; NameIndex nameIdx = schemaEntry.getName()
  ; NameIndexEntry nameIdxEntry
      = nameIdx.tryGet(qname.getName())
  ; if (nameIdxEntry == null) {
      nameIdxEntry = NameIndexEntry.create(
        qname.getName(), null, PackageIndex.EMPTY
        );
      }
  ; String packageName = qname.tryGetPackageName()
  ; if (packageName == null) { // It's an idx value
      nameIdxEntry = nameIdxEntry.setIdxVal(new Integer(i));
      }
    else { // It's a package name 
      PackageIndex packageIdx = nameIdxEntry.getPackageVal() 
    ; packageIdx = packageIdx.put(PackageIndexEntry.create(packageName, i))
    ; nameIdxEntry = nameIdxEntry.setPackageVal(packageIdx);
      }
  // Each changed level must be put back into its parent, or the new position would be missing from
  // the returned index.
  ; nameIdx = nameIdx.put(nameIdxEntry)
  ; schemaEntry = schemaEntry.setName(nameIdx)
  ; return index.put(schemaEntry);
  }

  public static
  boolean hasQName(QNameIndex index, ISQName qname) {
    SchemaIndexEntry schemaEntry = index.tryGet(qname.getSchema())
  ; if (schemaEntry == null) { return false; }
  ; NameIndexEntry nameIdx = schemaEntry.getName().tryGet(qname.getName())
  ; if (nameIdx == null) { return false; } 
  ; String packageName = qname.tryGetPackageName()
  ; if (packageName == null) { return nameIdx.tryGetIdxVal() != null; }
    else { return nameIdx.getPackageVal().hasKey(packageName); }
  }

  /**
   * Returns -1 when any level is missing. For example, after putEntry(EMPTY, q, 3) for a q without
   * a package, tryGetEntry returns 3 for q and -1 for the same name under another schema.
   */
  public static
  int tryGetEntry(QNameIndex index, ISQName qname) 
  { SchemaIndexEntry schemaEntry = index.tryGet(qname.getSchema())
  ; if (schemaEntry == null) { return -1; } 
  ; NameIndexEntry nameIdx = schemaEntry.getName().tryGet(qname.getName())
  ; if (nameIdx == null) { return -1; } 
  ; String packageName = qname.tryGetPackageName()
  ; Integer intVal = tryGetIntVal(nameIdx, packageName)
  ; if (intVal == null) { return -1; }
    else return (intVal).intValue();
  }

  private static
  Integer tryGetIntVal(NameIndexEntry nameIdx, String packageNameOrNull) 
  { if (packageNameOrNull == null) { 
      return nameIdx.tryGetIdxVal();
      }
    else {
      PackageIndexEntry packageEntry = nameIdx.getPackageVal()
                                       .tryGet(packageNameOrNull)
    ; if (packageEntry == null) { return null; }
    ; return new Integer(packageEntry.getIdxVal());
    }
  }
}
