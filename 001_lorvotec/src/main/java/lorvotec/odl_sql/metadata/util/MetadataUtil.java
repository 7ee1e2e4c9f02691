/*
 * Reconciles constraint metadata read from catalog rowsets with a list of keys, and drops whatever
 * does not fit. updateKeys is the entry point. It first marks foreign keys with the constraint
 * they reference, then attaches primary-key and foreign-key columns in position order, removes
 * keys left without columns, and finally builds a name index over the keys that remain. Every
 * rejected constraint is reported through warn before it is dropped, and each step rebuilds its
 * name index from the current keys because earlier removals shift positions.
 */
package lorvotec.odl_sql.metadata.util;

import lorvotec.odl_sql.common.ODLSqlErr;
import lorvotec.odl_sql.metadata.types.ColumnNameList;
import lorvotec.odl_sql.metadata.types.ForeignKeysRow;
import lorvotec.odl_sql.metadata.types.ForeignKeysRowset;
import lorvotec.odl_sql.metadata.types.ISIndexedKeys;
import lorvotec.odl_sql.metadata.types.ISKey;
import lorvotec.odl_sql.metadata.types.ISKeyType;
import lorvotec.odl_sql.metadata.types.ISKeys;
import lorvotec.odl_sql.metadata.types.ISQName;
import lorvotec.odl_sql.metadata.types.KeyColumnsRow;
import lorvotec.odl_sql.metadata.types.KeyColumnsRowset;
import lorvotec.odl_sql.metadata.types.QNameIndex;

public class MetadataUtil {
  /**
   * The steps must run in this order. Column merging looks keys up by name in the list already
   * cleaned by the foreign-key step, and empty keys can only be judged after both column rowsets
   * have been merged.
   */
  public static 
  ISIndexedKeys updateKeys
    ( ISKeys keys
    , ForeignKeysRowset foreignKeys
    , KeyColumnsRowset pkCols
    , KeyColumnsRowset fkCols
    )
  { keys = mergeForeignKeys(keys, foreignKeys)
  ; keys = mergeKeyCols(keys, pkCols)
  ; keys = mergeKeyCols(keys, fkCols)
  ; keys = filterEmptyCols(keys)
  ; return addIndex(keys); 
  }

  private static
  ISKeys filterEmptyCols(ISKeys keys) {
    // Walks backwards so that removing position i does not shift keys that have not been visited
    // yet.
    for (int i = keys.size() - 1; i >= 0; i--) {
      ISKey key = keys.get(i)
    ; if (key.getColumns().size() == 0) { 
        warn(key.getName(), "constraint without columns")
      ; keys = keys.remove(i);
      }
    }
  ; return keys;
  }

  private static
  ISKeys mergeForeignKeys
    ( ISKeys keys
    , ForeignKeysRowset rowset
    )
  { QNameIndex index = getIndex(keys)
  ; QNameIndex invalid = QNameIndex.EMPTY
  ; for (int i = 0; i < rowset.size(); i++) {
      ForeignKeysRow row = rowset.get(i)
    ; ISQName fk = ISQName.create
        ( row.getFkName(), row.getFkSchema(), null)     
    ; ISQName uq = ISQName.create
        ( row.getUqName(), row.getUqSchema(), null)     
    ; int ix = QNameUtils.tryGetEntry(index, fk)
    ; boolean valid = false 
    ; if (ix == -1) { warn
        ( fk
        , "not found in table constraints"
        );
      }      
    else if (!QNameUtils.hasQName(index, uq)) { warn
        ( fk
        , "reference to an unexistent constraint " + uq
        );
      }
    else {
        ISKey key = keys.get(ix)
      ; if (!isForeign(key)) 
          { warn
          ( fk
          , "foreign key constraint expected"
          );} 
        else { 
          // Records the referenced constraint in the key's kind; put keeps the key at the same
          // position.
          key = key.setKind(ISKeyType.createForeign(uq)) 
        ; keys = keys.put(ix, key)
        ; valid = true;
        }
      }
    // The value -1 fills the slot only, because removeInvalid checks just whether the name is
    // present.
    ; if (!valid) invalid = QNameUtils.putEntry(invalid, fk, -1); 
    }
  ; keys = removeInvalid(keys, invalid)
  ; return keys;
  }

  private static
  ISKeys mergeKeyCols(ISKeys keys, KeyColumnsRowset rowset)
  { QNameIndex index = getIndex(keys) 
  ; QNameIndex invalid = QNameIndex.EMPTY 
  ; for (int i = 0; i < rowset.size(); i++) {
      KeyColumnsRow row = rowset.get(i)
    ; ISQName name = ISQName.create
        ( row.getKeyName(), row.getKeySchema(), null)     
    ; int ix = QNameUtils.tryGetEntry(index, name)
    ; boolean valid = false
    ; if (ix == -1) { warn(name, "invalid constraint"); }
    else {
        ISKey key = keys.get(ix)
      ; ColumnNameList list = key.getColumns() 
      ; list = list.add(row.getColName())
      ; if (list.size() != Integer.parseInt(row.getPos())) 
        { warn
          ( name
          , "invalid column position info " + row
          );
        } 
      else {
          key = key.setColumns(list)
        ; keys = keys.put(ix, key)
        ; valid = true; 
        }
      }
    ; if (!valid) invalid = QNameUtils.putEntry(invalid, name, -1); 
    }
  ; keys = removeInvalid(keys, invalid)
  ; return keys;  
  }

  private static
  ISIndexedKeys addIndex(ISKeys keys) {
    QNameIndex index = getIndex(keys) 
  ; return ISIndexedKeys.create(keys, index);
  }

  /**
   * When a name is duplicated, only its first position is indexed; the later key stays in the list
   * and only produces a warning.
   */
  private static 
  QNameIndex getIndex(ISKeys keys) 
  { QNameIndex index = QNameIndex.EMPTY;
    for (int i = 0; i < keys.size(); i++) {
      ISQName name = keys.get(i).getName()
    ; if (QNameUtils.hasQName(index, name)) {
        warn(name, "constraint with duplicated name");
      }
    else {
      index = QNameUtils.putEntry(index, name, i);
      }
    }
  ; return index;
  }

  /**
   * Drops every key whose name is in invalid, so all keys sharing a rejected name go, and keeps
   * the rest in their original order.
   */
  private static 
  ISKeys removeInvalid
    ( ISKeys keys
    , QNameIndex invalid
    ) 
  { ISKeys res = ISKeys.EMPTY
  ; for (int i = 0; i < keys.size(); i++) {
      ISKey key = keys.get(i)
    ; ISQName name = key.getName()
    ; if(!QNameUtils.hasQName(invalid, name)) 
      { res = res.add(key); }
    }
  ; return res;
  }

  /**
   * Throws ODLSqlErr.err() for a kind that is none of primary, unique or foreign.
   */
  private static
  boolean isForeign(ISKey key) {
    ISKeyType kind = key.getKind()
  ; if (kind.isPrimary() || kind.isUnique()) return false
  ; if (kind.isForeign()) return true
  ; throw ODLSqlErr.err(); // should be unreachable 
  }


  public static
  void warn(ISQName name, String msg) {
    ODLSqlErr.warn(
      "removing uncoherent metadata constraint " + name + ": " + msg + "!"
      );
  }

  /**
   * Builds a warning that names the foreign key and the table it refers to.
   */
  public static
  void warnBadRel(ISKey key, ISQName table){
    ODLSqlErr.warn(
      "cannot add relation defined by foreign key " + key.getName() + ", " + 
      "because table " + table + " does not exist"
      );
  }

}
