package lorvotec.geom.geom_doc;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
    Функция grid() документа.
*/
public class GridRgn implements ImmObject {
  /**
   * Seeds hashCode and is stored in place of a mixed result of 0. Other region types seed
   * differently, so equal coordinates alone do not give equal hashes across types.
   */
  private static final int TYPE_HASH = 1952006035;
  /**
   * Filled lazily by hashCode; this is the only field that is not final. Each setter builds a new
   * object, whose hash starts at 0 and is computed again.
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
    Позиция содержимого.
*/
  private final int contentPos;
/**
    Клетки.
*/
  private final GCellRgns cells;
/**
    Разделитель перед каждым или перед первым рисуемым элементом, может быть null.
*/
  private final DelimitingSign beforeElemSign;
/**
    Разделитель после каждого или после последнего рисуемого элемента, может быть null.
*/
  private final DelimitingSign afterElemSign;
/**
    Фоновые раскраски столбцов.
*/
  private final GridColSigns gridColSigns;
/**
    Флаг скрытости.
*/
  private final boolean isHidden;
/**
    Первая строка
*/
  private final int rowFirst;
/**
    Количество строк
*/
  private final int rowNum;
/**
    Последний столбец
*/
  private final int lastCol;
/**
    Флаг, "ломалось ли grid после первой строки".
*/
  private final boolean isFirstBreaked;
/**
    Флаг, "ломалось ли grid до последней строки".
*/
  private final boolean isLastBreaked;
  /**
   * Private, so instances come only from create and the setters. Those paths keep cells and
   * gridColSigns non-null, which hashCode relies on.
   */
  private GridRgn(long x, long y, long w, long h, int contentPos, GCellRgns cells,
    DelimitingSign beforeElemSign, DelimitingSign afterElemSign, GridColSigns gridColSigns,
    boolean isHidden, int rowFirst, int rowNum, int lastCol, boolean isFirstBreaked,
    boolean isLastBreaked)
  {
    this.x = x;
    this.y = y;
    this.w = w;
    this.h = h;
    this.contentPos = contentPos;
    this.cells = cells;
    this.beforeElemSign = beforeElemSign;
    this.afterElemSign = afterElemSign;
    this.gridColSigns = gridColSigns;
    this.isHidden = isHidden;
    this.rowFirst = rowFirst;
    this.rowNum = rowNum;
    this.lastCol = lastCol;
    this.isFirstBreaked = isFirstBreaked;
    this.isLastBreaked = isLastBreaked;
  }
/**
    Создаёт новый ImmObject.
    @param x Координаты и размеры
    @param contentPos Позиция содержимого.
    @param cells Клетки.
    @param beforeElemSignOrNull Разделитель перед каждым или перед первым рисуемым элементом
                               или null.
    @param afterElemSignOrNull Разделитель после каждого или после последнего рисуемого
                               элемента или null.
    @param gridColSigns Фоновые раскраски столбцов.
    @param isHidden Флаг скрытости.
    @param rowFirst Первая строка
    @param rowNum Количество строк
    @param lastCol Последний столбец
    @param isFirstBreaked Флаг, "ломалось ли grid после первой строки".
    @param isLastBreaked Флаг, "ломалось ли grid до последней строки".
    @return Созданный ImmObject.
    @throws schema.runtime.err.SchemaException
              Если cells или gridColSigns равен null.
*/
  public static GridRgn create(long x, long y, long w, long h, int contentPos, GCellRgns cells,
    DelimitingSign beforeElemSignOrNull, DelimitingSign afterElemSignOrNull,
    GridColSigns gridColSigns, boolean isHidden, int rowFirst, int rowNum, int lastCol,
    boolean isFirstBreaked, boolean isLastBreaked)
  {
    // Only cells and gridColSigns are rejected when null. Coordinates, sizes, contentPos and the
    // row and column values are taken with no range or sign check. Either sign may be null.
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(cells != null);
    SchemaException.ensure(gridColSigns != null);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    return new GridRgn(x, y, w, h, contentPos, cells, beforeElemSignOrNull, afterElemSignOrNull,
      gridColSigns, isHidden, rowFirst, rowNum, lastCol, isFirstBreaked, isLastBreaked);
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
    Геттер для contentPos.
*/
  public int getContentPos() {
    return contentPos;
  }
/**
    Геттер для cells.
*/
  public GCellRgns getCells() {
    return cells;
  }
/**
    Геттер для beforeElemSign.
*/
  public DelimitingSign tryGetBeforeElemSign() {
    return beforeElemSign;
  }
/**
    Геттер для afterElemSign.
*/
  public DelimitingSign tryGetAfterElemSign() {
    return afterElemSign;
  }
/**
    Геттер для gridColSigns.
*/
  public GridColSigns getGridColSigns() {
    return gridColSigns;
  }
/**
    Геттер для isHidden.
*/
  public boolean getIsHidden() {
    return isHidden;
  }
/**
    Геттер для rowFirst.
*/
  public int getRowFirst() {
    return rowFirst;
  }
/**
    Геттер для rowNum.
*/
  public int getRowNum() {
    return rowNum;
  }
/**
    Геттер для lastCol.
*/
  public int getLastCol() {
    return lastCol;
  }
/**
    Геттер для isFirstBreaked.
*/
  public boolean getIsFirstBreaked() {
    return isFirstBreaked;
  }
/**
    Геттер для isLastBreaked.
*/
  public boolean getIsLastBreaked() {
    return isLastBreaked;
  }
/**
    Сеттер для x.
*/
  public GridRgn setX(long x) {
    // Returns a copy with x replaced and leaves this object unchanged; the same holds for every
    // setter below.
    SchemaException.ensure(true);
    return new GridRgn(x, y, w, h, contentPos, cells, beforeElemSign, afterElemSign, gridColSigns, 
      isHidden, rowFirst, rowNum, lastCol, isFirstBreaked, isLastBreaked);
  }
/**
    Сеттер для y.
*/
  public GridRgn setY(long y) {
    SchemaException.ensure(true);
    return new GridRgn(x, y, w, h, contentPos, cells, beforeElemSign, afterElemSign, gridColSigns, 
      isHidden, rowFirst, rowNum, lastCol, isFirstBreaked, isLastBreaked);
  }
/**
    Сеттер для w.
*/
  public GridRgn setW(long w) {
    SchemaException.ensure(true);
    return new GridRgn(x, y, w, h, contentPos, cells, beforeElemSign, afterElemSign, gridColSigns, 
      isHidden, rowFirst, rowNum, lastCol, isFirstBreaked, isLastBreaked);
  }
/**
    Сеттер для h.
*/
  public GridRgn setH(long h) {
    SchemaException.ensure(true);
    return new GridRgn(x, y, w, h, contentPos, cells, beforeElemSign, afterElemSign, gridColSigns, 
      isHidden, rowFirst, rowNum, lastCol, isFirstBreaked, isLastBreaked);
  }
/**
    Сеттер для contentPos.
*/
  public GridRgn setContentPos(int contentPos) {
    SchemaException.ensure(true);
    return new GridRgn(x, y, w, h, contentPos, cells, beforeElemSign, afterElemSign, gridColSigns, 
      isHidden, rowFirst, rowNum, lastCol, isFirstBreaked, isLastBreaked);
  }
/**
    Сеттер для cells.
*/
  public GridRgn setCells(GCellRgns cells) {
    // Keeps cells non-null for eq and hashCode.
    SchemaException.ensure(cells != null);
    return new GridRgn(x, y, w, h, contentPos, cells, beforeElemSign, afterElemSign, gridColSigns, 
      isHidden, rowFirst, rowNum, lastCol, isFirstBreaked, isLastBreaked);
  }
/**
    Сеттер для beforeElemSign.
*/
  public GridRgn setBeforeElemSign(DelimitingSign beforeElemSignOrNull) {
    // No check here: passing null removes the sign.
    return new GridRgn(x, y, w, h, contentPos, cells, beforeElemSignOrNull, afterElemSign, 
      gridColSigns, isHidden, rowFirst, rowNum, lastCol, isFirstBreaked, isLastBreaked);
  }
/**
    Сеттер для afterElemSign.
*/
  public GridRgn setAfterElemSign(DelimitingSign afterElemSignOrNull) {
    return new GridRgn(x, y, w, h, contentPos, cells, beforeElemSign, afterElemSignOrNull, 
      gridColSigns, isHidden, rowFirst, rowNum, lastCol, isFirstBreaked, isLastBreaked);
  }
/**
    Сеттер для gridColSigns.
*/
  public GridRgn setGridColSigns(GridColSigns gridColSigns) {
    // Keeps gridColSigns non-null for hashCode.
    SchemaException.ensure(gridColSigns != null);
    return new GridRgn(x, y, w, h, contentPos, cells, beforeElemSign, afterElemSign, gridColSigns, 
      isHidden, rowFirst, rowNum, lastCol, isFirstBreaked, isLastBreaked);
  }
/**
    Сеттер для isHidden.
*/
  public GridRgn setIsHidden(boolean isHidden) {
    SchemaException.ensure(true);
    return new GridRgn(x, y, w, h, contentPos, cells, beforeElemSign, afterElemSign, gridColSigns, 
      isHidden, rowFirst, rowNum, lastCol, isFirstBreaked, isLastBreaked);
  }
/**
    Сеттер для rowFirst.
*/
  public GridRgn setRowFirst(int rowFirst) {
    SchemaException.ensure(true);
    return new GridRgn(x, y, w, h, contentPos, cells, beforeElemSign, afterElemSign, gridColSigns, 
      isHidden, rowFirst, rowNum, lastCol, isFirstBreaked, isLastBreaked);
  }
/**
    Сеттер для rowNum.
*/
  public GridRgn setRowNum(int rowNum) {
    SchemaException.ensure(true);
    return new GridRgn(x, y, w, h, contentPos, cells, beforeElemSign, afterElemSign, gridColSigns, 
      isHidden, rowFirst, rowNum, lastCol, isFirstBreaked, isLastBreaked);
  }
/**
    Сеттер для lastCol.
*/
  public GridRgn setLastCol(int lastCol) {
    SchemaException.ensure(true);
    return new GridRgn(x, y, w, h, contentPos, cells, beforeElemSign, afterElemSign, gridColSigns, 
      isHidden, rowFirst, rowNum, lastCol, isFirstBreaked, isLastBreaked);
  }
/**
    Сеттер для isFirstBreaked.
*/
  public GridRgn setIsFirstBreaked(boolean isFirstBreaked) {
    SchemaException.ensure(true);
    return new GridRgn(x, y, w, h, contentPos, cells, beforeElemSign, afterElemSign, gridColSigns, 
      isHidden, rowFirst, rowNum, lastCol, isFirstBreaked, isLastBreaked);
  }
/**
    Сеттер для isLastBreaked.
*/
  public GridRgn setIsLastBreaked(boolean isLastBreaked) {
    SchemaException.ensure(true);
    return new GridRgn(x, y, w, h, contentPos, cells, beforeElemSign, afterElemSign, gridColSigns, 
      isHidden, rowFirst, rowNum, lastCol, isFirstBreaked, isLastBreaked);
  }
/**
    Возвращает true, если данный ImmObject равен obj.
    @param obj Сравниваемый объект.
    @return True, если данный ImmObject равен obj.
*/
  @Override
  public boolean equals(Object obj) {
    // instanceof is false for null, so equals(null) returns false without calling eq.
    return obj instanceof GridRgn && eq((GridRgn) obj);
  }
/**
    Возвращает true, если данный ImmObject равен obj.
    @param obj Сравниваемый объект.
    @return True, если данный ImmObject равен obj.
*/
  public boolean eq(GridRgn obj) {
    if(obj == null)
      return false;
    if(this == obj)
      return true;
    // Compares exactly the fields that hashCode mixes. A new field has to be added to the
    // constructor, every setter, this chain, toString and hashCode, or equal objects could hash
    // differently.
    return eqX(this, obj) && eqY(this, obj) && eqW(this, obj) && eqH(this, obj) && eqContentPos(this, obj) && eqCells(this, obj) && eqBeforeElemSign(this, obj) && eqAfterElemSign(this, obj) && eqGridColSigns(this, obj) && eqIsHidden(this, obj) && eqRowFirst(this, obj) && eqRowNum(this, obj) && eqLastCol(this, obj) && eqIsFirstBreaked(this, obj) && eqIsLastBreaked(this, obj);
  }
  private static boolean eqX(GridRgn o1, GridRgn o2) {
    long f1 = o1.getX();
    long f2 = o2.getX();
    return f1 == f2;
  }
  private static boolean eqY(GridRgn o1, GridRgn o2) {
    long f1 = o1.getY();
    long f2 = o2.getY();
    return f1 == f2;
  }
  private static boolean eqW(GridRgn o1, GridRgn o2) {
    long f1 = o1.getW();
    long f2 = o2.getW();
    return f1 == f2;
  }
  private static boolean eqH(GridRgn o1, GridRgn o2) {
    long f1 = o1.getH();
    long f2 = o2.getH();
    return f1 == f2;
  }
  private static boolean eqContentPos(GridRgn o1, GridRgn o2) {
    int f1 = o1.getContentPos();
    int f2 = o2.getContentPos();
    return f1 == f2;
  }
  private static boolean eqCells(GridRgn o1, GridRgn o2) {
    GCellRgns f1 = o1.getCells();
    GCellRgns f2 = o2.getCells();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  private static boolean eqBeforeElemSign(GridRgn o1, GridRgn o2) {
    DelimitingSign f1 = o1.tryGetBeforeElemSign();
    DelimitingSign f2 = o2.tryGetBeforeElemSign();
    // Two absent signs are equal; an absent sign never equals a present one.
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  private static boolean eqAfterElemSign(GridRgn o1, GridRgn o2) {
    DelimitingSign f1 = o1.tryGetAfterElemSign();
    DelimitingSign f2 = o2.tryGetAfterElemSign();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  private static boolean eqGridColSigns(GridRgn o1, GridRgn o2) {
    GridColSigns f1 = o1.getGridColSigns();
    GridColSigns f2 = o2.getGridColSigns();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }
  private static boolean eqIsHidden(GridRgn o1, GridRgn o2) {
    boolean f1 = o1.getIsHidden();
    boolean f2 = o2.getIsHidden();
    return f1 == f2;
  }
  private static boolean eqRowFirst(GridRgn o1, GridRgn o2) {
    int f1 = o1.getRowFirst();
    int f2 = o2.getRowFirst();
    return f1 == f2;
  }
  private static boolean eqRowNum(GridRgn o1, GridRgn o2) {
    int f1 = o1.getRowNum();
    int f2 = o2.getRowNum();
    return f1 == f2;
  }
  private static boolean eqLastCol(GridRgn o1, GridRgn o2) {
    int f1 = o1.getLastCol();
    int f2 = o2.getLastCol();
    return f1 == f2;
  }
  private static boolean eqIsFirstBreaked(GridRgn o1, GridRgn o2) {
    boolean f1 = o1.getIsFirstBreaked();
    boolean f2 = o2.getIsFirstBreaked();
    return f1 == f2;
  }
  private static boolean eqIsLastBreaked(GridRgn o1, GridRgn o2) {
    boolean f1 = o1.getIsLastBreaked();
    boolean f2 = o2.getIsLastBreaked();
    return f1 == f2;
  }
/**
    Показывает данный объект в формате, пригодном для вывода на консоль.
    @return Данный объект в строковом представлении.
*/
  @Override
  public String toString() {
    // A null sign is printed as null.
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("x="); out.append(getX());
    out.append(", "); out.append("y="); out.append(getY());
    out.append(", "); out.append("w="); out.append(getW());
    out.append(", "); out.append("h="); out.append(getH());
    out.append(", "); out.append("contentPos="); out.append(getContentPos());
    out.append(", "); out.append("cells="); out.append(getCells());
    out.append(", "); out.append("beforeElemSign="); out.append(tryGetBeforeElemSign());
    out.append(", "); out.append("afterElemSign="); out.append(tryGetAfterElemSign());
    out.append(", "); out.append("gridColSigns="); out.append(getGridColSigns());
    out.append(", "); out.append("isHidden="); out.append(getIsHidden());
    out.append(", "); out.append("rowFirst="); out.append(getRowFirst());
    out.append(", "); out.append("rowNum="); out.append(getRowNum());
    out.append(", "); out.append("lastCol="); out.append(getLastCol());
    out.append(", "); out.append("isFirstBreaked="); out.append(getIsFirstBreaked());
    out.append(", "); out.append("isLastBreaked="); out.append(getIsLastBreaked());
    out.append("}");
    return out.toString();
  }
  @Override
  public int hashCode() {
    // 0 also means "not computed yet", so a mix that comes out as 0 is stored as TYPE_HASH
    // instead. Without this, such an object would recompute its hash on every call.
    if(hash == 0) {
      int h = TYPE_HASH;
      // Folds the long into an int the way Long.hashCode does, then subtracts a per-field offset.
      // For example, x = 0x1_00000002 gives 2 ^ 1 = 3 before the offset.
      h ^= (int)(x ^ (x >>> 32)) - 874699480;
      h ^= (int)(y ^ (y >>> 32)) - 874699479;
      h ^= (int)(w ^ (w >>> 32)) - 874699481;
      // this.h is the height field; the bare h in this method is the local accumulator being
      // built.
      h ^= (int)(this.h ^ (this.h >>> 32)) - 874699496;
      h ^= contentPos - 1829918613;
      // No null check is needed here: create and setCells reject a null cells, and create and
      // setGridColSigns do the same for gridColSigns.
      h ^= cells.hashCode() - 1610747903;
      // An absent sign contributes the bare offset; a present one contributes its hash plus that
      // offset.
      h ^= beforeElemSign==null ? 396962779 : beforeElemSign.hashCode() + 396962779;
      h ^= afterElemSign==null ? -1573918568 : afterElemSign.hashCode() - 1573918568;
      h ^= gridColSigns.hashCode() - 1117606036;
      // The true and false constants differ, so flipping a flag changes the hash.
      h ^= isHidden ? -2042837820 : 2042837819;
      h ^= rowFirst - 1479051706;
      h ^= rowNum + 2045394076;
      h ^= lastCol + 1844201402;
      h ^= isFirstBreaked ? 1919380648 : -1919380649;
      h ^= isLastBreaked ? 1946577806 : -1946577807;
      hash = (h != 0) ? h : TYPE_HASH;
    }
    return hash;
  }
}
