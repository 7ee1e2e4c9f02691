package schema.schemaxml.intf;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;

/**
 * Custom text form for values whose type carries a conversion hint.
 */
public interface Converter {
  void construct(String text, UntypedConstr res);

  /*
    This method MUST be safe and not raise exceptions.
  */
  String convertToText(SchemaTraverser inp);
}
