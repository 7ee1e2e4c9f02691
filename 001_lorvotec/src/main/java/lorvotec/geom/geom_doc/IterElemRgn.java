package lorvotec.geom.geom_doc;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
    Функция iter_elem() документа.
*/
public class IterElemRgn implements ImmObject {
  private static final int TYPE_HASH = -404787086;
  /**
   * Filled lazily by hashCode and is the only field that is not final. Setters build new objects,
   * which compute their own hash.
   */
  private int hash = 0;
/**
    Координаты и размеры
*/
  private final long x;
  private final long y;
  private final long w;
  private final long h;
/**
    Номер итерации
*/
  private final int iterNum;
/**
    Содержимое элемента
*/
  private final ContentRgn content;
/**
    Флаг, что элемент имеет линию
*/
  private final boolean hasLine;
  /**
   * Private, so every instance passes through create or a setter and keeps content non-null.
   */
  private IterElemRgn(long x, long y, long w, long h, int iterNum, ContentRgn content, boolean hasLine) {
    this.x = x;
    this.y = y;
    this.w = w;
    this.h = h;
    this.iterNum = iterNum;
    this.content = content;
    this.hasLine = hasLine;
  }
/**
    Создаёт новый ImmObject.
    @param x Координаты и размеры
    @param iterNum Номер итерации
    @param content Содержимое элемента
    @param hasLine Флаг, что элемент имеет линию
    @return Созданный ImmObject.
    @throws schema.runtime.err.SchemaException
              Если content равен null.
*/
  public static IterElemRgn create(long x, long y, long w, long h, int iterNum, ContentRgn content,
    boolean hasLine)
  {
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    // Only content is rejected when null; coordinates, sizes and iterNum are taken with no range
    // check.
    SchemaException.ensure(content != null);
    SchemaException.ensure(true);
    return new IterElemRgn(x, y, w, h, iterNum, content, hasLine);
  }
/**
    Геттер для x.
*/
  public long getX() {
    return x;
  }
/**
    Геттер для y.
*/
  public long getY() {
    return y;
  }
/**
    Геттер для w.
*/
  public long getW() {
    return w;
  }
/**
    Геттер для h.
*/
  public long getH() {
    return h;
  }
/**
    Геттер для iterNum.
*/
  public int getIterNum() {
    return iterNum;
  }
/**
    Геттер для content.
*/
  public ContentRgn getContent() {
    return content;
  }
/**
    Геттер для hasLine.
*/
  public boolean getHasLine() {
    return hasLine;
  }
/**
    Сеттер для x.
*/
  public IterElemRgn setX(long x) {
    // Returns a copy with x replaced; this object is left unchanged.
    SchemaException.ensure(true);
    return new IterElemRgn(x, y, w, h, iterNum, content, hasLine);
  }
/**
    Сеттер для y.
*/
  public IterElemRgn setY(long y) {
    SchemaException.ensure(true);
    return new IterElemRgn(x, y, w, h, iterNum, content, hasLine);
  }
/**
    Сеттер для w.
*/
  public IterElemRgn setW(long w) {
    SchemaException.ensure(true);
    return new IterElemRgn(x, y, w, h, iterNum, content, hasLine);
  }
/**
    Сеттер для h.
*/
  public IterElemRgn setH(long h) {
    SchemaException.ensure(true);
    return new IterElemRgn(x, y, w, h, iterNum, content, hasLine);
  }
/**
    Сеттер для iterNum.
*/
  public IterElemRgn setIterNum(int iterNum) {
    SchemaException.ensure(true);
    return new IterElemRgn(x, y, w, h, iterNum, content, hasLine);
  }
/**
    Сеттер для content.
*/
  public IterElemRgn setContent(ContentRgn content) {
    SchemaException.ensure(content != null);
    return new IterElemRgn(x, y, w, h, iterNum, content, hasLine);
  }
/**
    Сеттер для hasLine.
*/
  public IterElemRgn setHasLine(boolean hasLine) {
    SchemaException.ensure(true);
    return new IterElemRgn(x, y, w, h, iterNum, content, hasLine);
  }
/**
    Возвращает true, если данный ImmObject равен obj.
    @param obj Сравниваемый объект.
    @return True, если данный ImmObject равен obj.
*/
  @Override
  public boolean equals(Object obj) {
    // instanceof is false for null, so equals(null) returns false without calling eq.
    return obj instanceof IterElemRgn && eq((IterElemRgn) obj);
  }
/**
    Возвращает true, если данный ImmObject равен obj.
    @param obj Сравниваемый объект.
    @return True, если данный ImmObject равен obj.
*/
  public boolean eq(IterElemRgn obj) {
    if(obj == null)
      return false;
    if(this == obj)
      return true;
    // Compares the same fields that hashCode mixes; a new field has to be added to both, and to
    // toString and the setters.
    return eqX(this, obj) && eqY(this, obj) && eqW(this, obj) && eqH(this, obj) && eqIterNum(this, obj) && eqContent(this, obj) && eqHasLine(this, obj);
  }
  private static boolean eqX(IterElemRgn o1, IterElemRgn o2) {
    long f1 = o1.getX();
    long f2 = o2.getX();
    return f1 == f2;
  }
  private static boolean eqY(IterElemRgn o1, IterElemRgn o2) {
    long f1 = o1.getY();
    long f2 = o2.getY();
    return f1 == f2;
  }
  private static boolean eqW(IterElemRgn o1, IterElemRgn o2) {
    long f1 = o1.getW();
    long f2 = o2.getW();
    return f1 == f2;
  }
  private static boolean eqH(IterElemRgn o1, IterElemRgn o2) {
    long f1 = o1.getH();
    long f2 = o2.getH();
    return f1 == f2;
  }
  private static boolean eqIterNum(IterElemRgn o1, IterElemRgn o2) {
    int f1 = o1.getIterNum();
    int f2 = o2.getIterNum();
    return f1 == f2;
  }
  private static boolean eqContent(IterElemRgn o1, IterElemRgn o2) {
    ContentRgn f1 = o1.getContent();
    ContentRgn f2 = o2.getContent();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  private static boolean eqHasLine(IterElemRgn o1, IterElemRgn o2) {
    boolean f1 = o1.getHasLine();
    boolean f2 = o2.getHasLine();
    return f1 == f2;
  }
/**
    Показывает данный объект в формате, пригодном для вывода на консоль.
    @return Данный объект в строковом представлении.
*/
  @Override
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("x="); out.append(getX());
    out.append(", "); out.append("y="); out.append(getY());
    out.append(", "); out.append("w="); out.append(getW());
    out.append(", "); out.append("h="); out.append(getH());
    out.append(", "); out.append("iterNum="); out.append(getIterNum());
    out.append(", "); out.append("content="); out.append(getContent());
    out.append(", "); out.append("hasLine="); out.append(getHasLine());
    out.append("}");
    return out.toString();
  }
  @Override
  public int hashCode() {
    if(hash == 0) {
      int h = TYPE_HASH;
      // Folds the long into an int the way Long.hashCode does. For example, x = 0x1_00000002 gives
      // 2 ^ 1 = 3, and then the offset is subtracted. The offsets match those in GridRgn, so
      // TYPE_HASH and the other fields set the two types apart.
      h ^= (int)(x ^ (x >>> 32)) - 874699480;
      h ^= (int)(y ^ (y >>> 32)) - 874699479;
      h ^= (int)(w ^ (w >>> 32)) - 874699481;
      // this.h is the height field; the bare h here is the local accumulator.
      h ^= (int)(this.h ^ (this.h >>> 32)) - 874699496;
      h ^= iterNum - 287333890;
      // No null check is needed: create and setContent reject a null content.
      h ^= content.hashCode() - 1452141271;
      h ^= hasLine ? -1706968482 : 1706968481;
      // 0 means "not computed yet", so a mix of 0 is stored as TYPE_HASH to avoid recomputing on
      // every call.
      hash = (h != 0) ? h : TYPE_HASH;
    }
    return hash;
  }
}
