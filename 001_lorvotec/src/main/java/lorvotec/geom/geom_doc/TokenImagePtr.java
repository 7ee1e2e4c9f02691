/*
 * Immutable value pairing an int position with a height, a width and a required binary payload.
 * create and the setters copy every field into a new instance, checking only the payload for null.
 * eq compares position, height, width and then the payload through its equals. hashCode combines
 * the same four fields and caches the result, so equal values hash alike as long as the payload's
 * equals and hashCode agree.
 */
package lorvotec.geom.geom_doc;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.datatypes.SchemaBinary;
import schema.runtime.err.SchemaException;

public class TokenImagePtr implements ImmObject {

  /**
   * Hash cache, filled by the first hashCode call; zero means it is still empty.
   */
  private int hash = 0;
  private final int parPos;
  private final int height;
  private final int width;
  /**
   * Must not be null: create and setData check this, and hashCode relies on it.
   */
  private final SchemaBinary data;

  private TokenImagePtr(int parPos, int height, int width, SchemaBinary data) {
    this.parPos = parPos;
    this.height = height;
    this.width = width;
    this.data = data;
  }

  private static final int TYPE_HASH = -1147497332;
  
  public static TokenImagePtr create(int parPos, int height, int width, SchemaBinary data) {
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    // There is no range check on height or width, so zero and negative sizes are accepted.
    SchemaException.ensure(data != null);
    return new TokenImagePtr(parPos, height, width, data);
  }
  
  public int getParPos() {
    return parPos;
  }
  
  public int getHeight() {
    return height;
  }
  
  public int getWidth() {
    return width;
  }
  
  public SchemaBinary getData() {
    return data;
  }
  
  public TokenImagePtr setParPos(
    int parPos
  ) {
    SchemaException.ensure(true);
    return new TokenImagePtr(
      parPos,
      this.height,
      this.width,
      this.data
    );
  }
  
  public TokenImagePtr setHeight(
    int height
  ) {
    SchemaException.ensure(true);
    return new TokenImagePtr(
      this.parPos,
      height,
      this.width,
      this.data
    );
  }
  
  public TokenImagePtr setWidth(
    int width
  ) {
    SchemaException.ensure(true);
    return new TokenImagePtr(
      this.parPos,
      this.height,
      width,
      this.data
    );
  }
  
  public TokenImagePtr setData(
    SchemaBinary data
  ) {
  SchemaException.ensure(data != null);
    return new TokenImagePtr(
      this.parPos,
      this.height,
      this.width,
      data
    );
  }

  public boolean equals(
    Object obj
  ) {
    return (obj instanceof TokenImagePtr) && eq((TokenImagePtr)obj);
  }

  public boolean eq(
    TokenImagePtr obj
  ) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return
      eqParPos(this, obj) &&
      eqHeight(this, obj) &&
      eqWidth(this, obj) &&
      eqData(this, obj)
    ;
  }
    
  private static boolean eqParPos(
    TokenImagePtr o1,
    TokenImagePtr o2
  ) {
    int f1 = o1.getParPos();
    int f2 = o2.getParPos();
    return f1 == f2;
  }
  
  private static boolean eqHeight(
    TokenImagePtr o1,
    TokenImagePtr o2
  ) {
    int f1 = o1.getHeight();
    int f2 = o2.getHeight();
    return f1 == f2;
  }
  
  private static boolean eqWidth(
    TokenImagePtr o1,
    TokenImagePtr o2
  ) {
    int f1 = o1.getWidth();
    int f2 = o2.getWidth();
    return f1 == f2;
  }
  
  /**
   * Compares the payloads with equals, so the result depends on how SchemaBinary defines equality.
   * Both sides are non-null for instances built here.
   */
  private static boolean eqData(
    TokenImagePtr o1,
    TokenImagePtr o2
  ) {
    SchemaBinary f1 = o1.getData();
    SchemaBinary f2 = o2.getData();
    return f1 == null ?
      (f2 == null) : (
        f2 != null &&
        f1.equals(f2)
      );
  }

  public String toString()
  {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("parPos=");
    out.append(getParPos());
    out.append(", ");
    out.append("height=");
    out.append(getHeight());
    out.append(", ");
    out.append("width=");
    out.append(getWidth());
    out.append(", ");
    out.append("data=");
    out.append(getData());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (hash == 0) {
			// Each int field is offset by its own constant before the XOR, so swapping the height
			// and width values generally changes the hash.
			int h = TYPE_HASH;
			h ^= (parPos + 1975059267);
			h ^= (height + 1749473911);
			h ^= (width - 1592165770);
			h ^= (data.hashCode() - 606122758);
			// A zero result is replaced by TYPE_HASH because zero marks the cache as empty.
			hash = (h == 0) ? TYPE_HASH : h;
	  }
		return hash;
  }

    

}
