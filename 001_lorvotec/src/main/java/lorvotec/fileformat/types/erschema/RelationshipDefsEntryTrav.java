/*
 * Represents one dictionary entry during a walk. Its constructor takes the next record entry from
 * the array traverser's shared iterator, so it should only be created after hasNext returned true.
 * schemaDictExtKeyTrav exposes that entry's key and value.
 */
package lorvotec.fileformat.types.erschema;

class RelationshipDefsEntryTrav extends schema.runtime.accessors.traversers.SchemaTraverser
{
  schema.runtime.internal.datatypes.ObjectRecord.Entry entry;
  private final lorvotec.fileformat.types.erschema.RelationshipDefsArrayTrav arrayTrav;
  
  RelationshipDefsEntryTrav(RelationshipDefsArrayTrav arrayTrav)
  {
    this.arrayTrav = arrayTrav;
    this.entry = ((schema.runtime.internal.datatypes.ObjectRecord.Entry)this.arrayTrav.iter.next());
  }
  
  public boolean schemaIsDictExtKey() { return true; }
  
  public schema.runtime.accessors.traversers.DictExtKeyElemTraverser schemaDictExtKeyTrav() {
    return new lorvotec.fileformat.types.erschema.RelationshipDefsKeyTrav(this);
  }
}
