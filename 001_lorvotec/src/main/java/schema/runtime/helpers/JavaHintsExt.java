/*
 * Filters a HintArray down to its Java hints once at construction, then answers lookups by
 * scanning the kept hints in order; tryGetDictKey and tryGetType return the payload of the first
 * matching hint, or null.
 */
package schema.runtime.helpers;

import schema.runtime.types.DictKey;
import schema.runtime.types.HintArray;
import schema.runtime.types.JavaHint;
import schema.runtime.types.PrimitiveTypeHint;

/**
 * Keeps only the Java hints from a hint array. When several hints of one kind are present, the
 * first one wins.
 */
public final class JavaHintsExt {
  public static final JavaHintsExt create(HintArray hints) {
    return new JavaHintsExt(hints);
  }

  private JavaHintsExt(HintArray allHints) {
    // Builds a new array by repeated add, so the order of the Java hints is kept, and that order
    // decides which hint wins.
    HintArray result = HintArray.EMPTY;
    for(int i=0; i<allHints.size(); ++i) {
      if(allHints.get(i).isJava())
        result = result.add(allHints.get(i));
    }
    this.hints = result;
  }

  private JavaHint get(int i) {
    // Every kept hint answered isJava true in the constructor, and asJava here relies on that.
    return hints.get(i).asJava();
  }

  public final boolean isDict() {
    return tryGetDictKey() != null;
  }

  /**
   * Null when the type is not kept as a dictionary.
   */
  public final DictKey tryGetDictKey() {
    for(int i=0; i<hints.size(); ++i) {
      if(get(i).isDictionary())
        return get(i).asDictionary();
    }
    return null;
  }

  /**
   * Null when there is no hint about the primitive type.
   */
  public final PrimitiveTypeHint tryGetType() {
    for(int i=0; i<hints.size(); ++i) {
      if(get(i).isType())
        return get(i).asType();
    }
    return null;
  }

  public String toString() {
    return hints.toString();
  }

  private final HintArray hints;
}
