/*
 * Pins one mapping entry during a walk. Creating it pulls the next record entry from the array
 * traverser's shared iterator, so it belongs after a true hasNext. schemaDictExtKeyTrav then gives
 * access to that entry's key and value.
 */
package lorvotec.fileformat.types.erschema;

class RelsCompactEntryTrav extends schema.runtime.accessors.traversers.SchemaTraverser
{
  schema.runtime.internal.datatypes.ObjectRecord.Entry entry;
  private final lorvotec.fileformat.types.erschema.RelsCompactArrayTrav arrayTrav;
  
  RelsCompactEntryTrav(RelsCompactArrayTrav arrayTrav)
  {
    this.arrayTrav = arrayTrav;
    this.entry = ((schema.runtime.internal.datatypes.ObjectRecord.Entry)this.arrayTrav.iter.next());
  }
  
  public boolean schemaIsDictExtKey() { return true; }
  
  public schema.runtime.accessors.traversers.DictExtKeyElemTraverser schemaDictExtKeyTrav() {
    return new lorvotec.fileformat.types.erschema.RelsCompactKeyTrav(this);
  }
}
