/*
 * Immutable layout dimensions combining text metrics, the available space and a default tab size.
 * Each modifier returns a new instance, which also drops the cached hash. eq and getHash look only
 * at the space and the tab size, so two instances with different text metrics count as equal.
 */
package lorvotec.geom.layout.typeset;

import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.layout.types.LaySpace;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;

public final class LayDim {
  private final TextMetrics tm; 
  private final LaySpace space;
  private final Length defTabSize;
  /**
   * Lazily computed hash; null until getHash first runs. Every computation gives the same value.
   */
  private Integer hashOrNull;

  public boolean eq( LayDim o ) {
    return
      space.eq( o.space )
    &&
      defTabSize.eq( o.defTabSize );
  }

  public int getHash() {
    Integer localHash = hashOrNull;
    if( localHash == null ) {
      localHash = new Integer(
        space.hashCode()
      ^
        LengthHelper.getHashCode( defTabSize )
      );

      hashOrNull = localHash;
    }

    return localHash;
  }

  public LayDim(
    TextMetrics tm,
    LaySpace space,
    Length defTabSize
  ) {
    this.tm = tm;
    this.space = space;
    this.defTabSize = defTabSize;
    hashOrNull = null;
  }

  public TextMetrics getTm(){ return tm; }
  public long getW(){ return space.getW(); }
  public long getH(){ return space.getH(); }
  public Length getDefTabSize(){ return defTabSize; }

  /**
   * Reduces the remaining height and clears the empty-page flag. For example, a height of 1000
   * after decH(300) becomes 700 and the page is no longer empty. Passing 0 returns this unchanged,
   * so the flag is kept.
   */
  public LayDim decH( long l ) {
    if( l == 0L )
      return this;
    else {
      long newH = space.getH() - l;
      return
        setSpace( space.setH( newH ).setIsEmptyPage( false ) ); 
    }
  }

  public LayDim setW( long width ) {
    return setSpace( space.setW( width ) );
  } 

  public LayDim setPageSize( long width, long height ){
    LaySpace newSpace =
      space.setW( width ).setH( height );
    return setSpace( newSpace ); 
  }

  private LayDim setSpace( LaySpace newSpace )
  {
   return new LayDim( tm, newSpace, defTabSize );
  }

  public LayDim setDefTabSize( Length defTabSize ) {
    return new LayDim( tm, space, defTabSize );
  }

  public String toString(){
    return new StringBuffer().append("LayDim[").append(space).append("]").toString();
  }

  public LayDim setEmptyPage()
  {
    return setSpace( space.setIsEmptyPage( true ) );
  }

  public boolean isEmptyPage(){
    return space.getIsEmptyPage();
  }

}
