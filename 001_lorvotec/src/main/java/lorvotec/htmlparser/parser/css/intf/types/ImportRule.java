/*
 * Represents an immutable import rule: a required URI string plus a required MediaList. For the
 * schema runtime the URI is a simple string value at field 0 and the media list a nested array at
 * field 1. Constr rebuilds an instance from a simple constructor for the URI followed by the media
 * list's own builder. Setters return fresh instances, and equality compares the URI by
 * String.equals and the media list by MediaList.eq.
 */
package lorvotec.htmlparser.parser.css.intf.types;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ImportRule extends SchemaTraverser implements ImmObject
{
  public static final Schema SCHEMA = MetaSchemaCSSParserSchema.SCHEMA;

  public static final String TYPE_NAME = "ImportRule";

  private static final int TYPE_HASH = -176291743;

  ////////////////////////////////////

  private int hash = 0;

  private final String uri;

  private final MediaList mediaList;

  ////////////////////////////////////

  private ImportRule(final String uri, final MediaList mediaList)
  {
    this.uri = uri;
    this.mediaList = mediaList;
  }

  /**
   * Both values must be non-null, because hashCode calls uri.hashCode() and mediaList.hashCode()
   * without a check.
   */
  public static ImportRule create(final String uri, final MediaList mediaList)
  {
		SchemaException.ensure(uri != null);
		SchemaException.ensure(mediaList != null);
    return new ImportRule(uri, mediaList);
  }

  /// public getters

  public String getUri()
  {
    return uri;
  }

  public MediaList getMediaList()
  {
    return mediaList;
  }

  /// public setters

  public ImportRule setUri(final String uri)
  {
    SchemaException.ensure(uri != null);
    return new ImportRule(uri, mediaList);
  }

  public ImportRule setMediaList(final MediaList mediaList)
  {
    SchemaException.ensure(mediaList != null);
    return new ImportRule(uri, mediaList);
  }

  /// cmp

  public boolean equals(Object obj)
  {
    return (obj instanceof ImportRule) && eq((ImportRule)obj);
  }

  public boolean eq(final ImportRule obj)
  {
    if (obj == null) return false;
    if (this == obj) return true;
    // Compares the URI first, and the media list only if the URIs match.
    return eqUri(this, obj) && eqMediaList(this, obj);
  }

  private static boolean eqUri(final ImportRule o1, ImportRule o2)
  {
    final String f1 = o1.getUri();
    final String f2 = o2.getUri();
    return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
  }

  private static boolean eqMediaList(final ImportRule o1, ImportRule o2)
  {
    final MediaList f1 = o1.getMediaList();
    final MediaList f2 = o2.getMediaList();
    return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
  }

  /// toString

  public String toString()
  {
    final StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("uri="); out.append(getUri());
    out.append(", ");
    out.append("mediaList="); out.append(getMediaList());
    out.append("}");
    return out.toString();
  }

  // hashCode

  public int hashCode()
  {
    // Computed on first use and cached. If the mix of TYPE_HASH with the shifted uri and mediaList
    // hashes comes out as 0, TYPE_HASH is stored instead, so a cached 0 never occurs and 0 keeps
    // meaning not yet computed.
    if (hash == 0) {
      int h = TYPE_HASH;
      h = h ^ (uri.hashCode() + 1227390492);
      h = h ^ (mediaList.hashCode() - 1391036590);
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }

  // implement schema.runtime.accessors.traversers.SchemaTraverser

  public boolean schemaIsStruct() { return true; }

  public StructTraverser schemaStructTrav()
  {
    return (new StructTraverser()
      {
        public boolean isDefault(int fieldIndex)
        {
          return false;
        }

        public SchemaTraverser tryGetField(int fieldIndex)
        {
          switch (fieldIndex) {
            // A String is not itself a SchemaTraverser, so field 0 is wrapped in an anonymous
            // simple node whose value is built from getUri() each time it is read. Each
            // tryGetField(0) call makes a new wrapper.
            case 0: return (new SchemaTraverser()
                {
                  public boolean schemaIsSimple() { return true; }

                  public SimpleVal schemaSimpleTrav()
                  {
                    return SimpleVal.createString(getUri());
                  }
                });
            case 1: return getMediaList();
          }
          // Only fields 0 and 1 exist.
          throw SchemaException.err();
        }
      });
  }

  ////////////////////////////////////////////////////////////////////////

  public static class Constr
  {
    private Constr() {}

    private int next = 0;
    private boolean isDone = false;

    /**
     * The URI field uses a generic SimpleConstr, whose disposed value is converted with asString
     * in disposePrevious.
     */
    private SimpleConstr uriConstrOrNull = null;

    private MediaList.Constr mediaListConstrOrNull = null;

    private String uriVal;

    private MediaList mediaListVal;

    public UntypedConstr asUntyped()
    {
      return (new StructConstr()
        {
          private void disposePrevious()
          {
            // Finishes field next - 1: case 0 turns the simple constructor's result into uriVal,
            // and case 1 stores the built MediaList. It runs at the start of each step, so a
            // field's value is captured before the next field begins.
            switch (next - 1) {
              case -1: break;
              case 0:
                SchemaException.errN(uriConstrOrNull);
                uriVal = uriConstrOrNull.dispose().asString();
                uriConstrOrNull = null;
                break;
              case 1:
                SchemaException.errN(mediaListConstrOrNull);
                mediaListVal = mediaListConstrOrNull.dispose();
                mediaListConstrOrNull = null;
                break;
              default:
                throw SchemaException.err();
            }
          }

          public UntypedConstr nextFieldConstr()
          {
            disposePrevious();
            // Unlike the media list builder, the SimpleConstr is returned directly, as it already
            // is an UntypedConstr.
            switch (next++) {
              case 0:
                uriConstrOrNull = SimpleConstr.create();
                return uriConstrOrNull;
              case 1:
                mediaListConstrOrNull = MediaList.constructor();
                return mediaListConstrOrNull.asUntyped();
              default:
                throw SchemaException.err();
            }
          }

          public void skipNextDefField()
          {
            throw SchemaException.err();
          }

          public void skipNextOptField()
          {
            // No field is optional: this finishes the previous field, advances next, then always
            // fails.
            disposePrevious();
            switch (next++) {
              default:
                throw SchemaException.err();
            }
          }

          public void done()
          {
            SchemaException.ensure(!isDone);
            // Exactly two fields must have been requested before completion.
            SchemaException.ensure(next == 2);
            disposePrevious();
            isDone = true;
          }
        });
    }

    public ImportRule dispose()
    {
      // Usable only after done(); create then re-checks that uriVal and mediaListVal were set.
      SchemaException.ensure(isDone);
      return ImportRule.create(uriVal, mediaListVal);
    }
  }

	public static final Constr constructor()
  {
    return new Constr();
  }
}
