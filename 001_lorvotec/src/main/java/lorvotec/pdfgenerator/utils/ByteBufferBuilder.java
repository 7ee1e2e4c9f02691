/*
 * Builds a growable byte array. Each append reserves room through ensureCapacity, writes at size
 * and advances it. dispose hands out the array with its used length and blocks further growth.
 */
package lorvotec.pdfgenerator.utils;

import ocean.common.Err;

public class ByteBufferBuilder {
	
	private static final int DEFAULT_CAPACITY = 2048;
	private static final int RATIO            = 2;
	
	private int    capacity;
	private int    size  = 0;
	private byte[] contents;
	private boolean disposed = false;

	public ByteBufferBuilder( int capacity ) {
		super();
		this.capacity 	= capacity;
		this.contents 	= new byte[capacity];
	}

	public ByteBufferBuilder() {
		super();
		this.capacity 	= DEFAULT_CAPACITY;
		this.contents 	= new byte[capacity];
	}

	/**
	 * Grows whenever size + vol reaches capacity, doubling until the new capacity exceeds that
	 * sum. Example: capacity 2048, size 2000 and vol 100 need 2100, so capacity becomes 4096 and
	 * the 2000 used bytes are copied.
	 */
	private void ensureCapacity( int vol ) {
		Err.ensure( !disposed );
		if ( size + vol < capacity ) return;
		int            newCapacity = RATIO * capacity;
		while( newCapacity <= size + vol ) {
			newCapacity *= RATIO;
		}
		byte[] newContents = new byte[ newCapacity ];
		if ( size > 0 ) {
			System.arraycopy( contents, 0, newContents, 0, size );
		}
		this.capacity 	= newCapacity;
		this.contents 	= newContents;
	}

	/**
	 * Keeps only the low 8 bits of the char.
	 */
	public ByteBufferBuilder append( char c ) {
		ensureCapacity( 1 );
		contents[ size++  ]  = (byte)c;
		return this;		
	}

	public ByteBufferBuilder append( byte b ) {
		ensureCapacity( 1 );
		contents[ size++  ]  = b;
		return this;		
	}

	public ByteBufferBuilder append( byte[] bb ) {
		if( bb.length > 0 ) {
			ensureCapacity( bb.length );
			System.arraycopy( bb, 0, contents, size, bb.length );
			size += bb.length;			
		}
		return this;		
	}

	/**
	 * Copies the first len bytes. An empty array, or a len outside 1 to bb.length, appends
	 * nothing.
	 */
	public ByteBufferBuilder append( byte[] bb, int len ) {		
		if( bb.length > 0 && len > 0 && len <= bb.length ) {
			ensureCapacity( len );
			System.arraycopy( bb, 0, contents, size, len );
			size += len;			
		}
		return this;
	}

	@SuppressWarnings("deprecation")
	public ByteBufferBuilder append( String str ) {
		int   length = str.length();
		if( length == 0 ) {
			return this;
		}
		ensureCapacity( length );
		// This deprecated String.getBytes form stores the low 8 bits of each char, one byte per
		// char.
		str.getBytes( 0, length, contents, size );
		size += length;
		return this;
	}

	/**
	 * Big-endian: 0x1234 appends 0x12, then 0x34.
	 */
	public ByteBufferBuilder appendShort( int i ) {
		ensureCapacity( 2 );
		contents[ size++ ] = (byte)((i >> 8 ) & 0xff);
		contents[ size++ ] = (byte)(i & 0xff);
		return this;
	}

	public ByteBufferBuilder appendInt( int i ) {
		ensureCapacity( 4 );
		contents[ size++ ] = (byte)((i >> 24) & 0xff);
		contents[ size++ ] = (byte)((i >> 16) & 0xff);
		contents[ size++ ] = (byte)((i >> 8 ) & 0xff);
		contents[ size++ ] = (byte)(i & 0xff);
		return this;
	}

	public int getOffset(){
		return size;
	}

	/**
	 * The container shares the internal array rather than a copy. After this, any append that
	 * reaches ensureCapacity fails its disposed check.
	 */
	public ByteArrayContainer dispose() {
		ByteArrayContainer ret = new ByteArrayContainer( contents, 0, size );
		disposed = true;
		return ret;
	}

	public ByteBufferBuilder append( ByteBufferBuilder v ) {
		return this.append( v.contents, v.size );
	}

	public ByteBufferBuilder append( ByteArrayContainer b ) {
		return this.append( b.content, b.count );
	}

	/**
	 * Appends the decimal text, so -42 adds the three bytes '-', '4' and '2'.
	 */
	public ByteBufferBuilder append( int v ) {
		String str = Integer.toString( v );
		if( str == null )
			return this;
		else
			return this.append( str );
	}
}
