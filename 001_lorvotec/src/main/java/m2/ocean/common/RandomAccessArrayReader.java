/*
 * Reads big-endian numbers, byte runs and strings from a byte array at a moving position. Every
 * public read locks one monitor, and a read past the end goes to Err.err, which throws.
 */
package m2.ocean.common;

public class RandomAccessArrayReader {
	
	private final byte[] array;
	private int actPos = 0;
	private final Monitor lock = new Monitor();
	
	public RandomAccessArrayReader(byte[] array) {
		this.array = array;
	}
	
	public int getSize() {
	    return this.array.length;
	}
	
	public boolean skipBytes(int n) {
		synchronized(this.lock) {
			int newPos = this.actPos + n;
			if (newPos > this.array.length) {
				Err.err("Table size exceeded");
				return false;
			} else {
				this.actPos = newPos;
				return true;
			}
		}
	}
	
	
	public boolean seek(int pos) {
		synchronized(this.lock) {
			// The end position itself is accepted, so a later read of even one byte fails.
			if (pos < 0 || pos > this.array.length) {
				Err.err("Table size exceeded");
				return false;
			} else {
				this.actPos = pos;
				return true;
			}
		}
	}
	
	public int read() {
		synchronized(this.lock) {
			return readByte();
		}
	}
	
	private int readByte() {
		if (this.actPos + 1 > this.array.length) {
			Err.err("Table size exceeded");
			return 0;
		}
		// Masking yields 0 to 255, so a byte 0xFE reads as 254, not -2.
		return ((int) this.array[this.actPos++]) & 0xFF;
	}

	public char readChar() {				
		synchronized(this.lock) {
			 return this.readCharInner();
		}		
	}

	/**
	 * Takes no lock itself, so a caller must hold lock, as readChar and readStringUnicode do.
	 */
	public char readCharInner() {
		int b1 = this.readByte();
		int b2 = this.readByte();
	
		if ((b1 | b2) < 0) {
			Err.err("Bad number format");
			return 0;
		}
		return (char)((b1 << 8) + b2);
	}
	
	public short readShort() {
		synchronized(this.lock) {
			int b1 = this.readByte();
			int b2 = this.readByte();
			if ((b1 | b2) < 0)
			{
				Err.err("Bad number format");
				return 0;			
			} else {
				// Bytes 0xFF 0xFE give 65534, which the cast turns into -2; readUnsignedShort
				// keeps 65534.
				return (short)((b1 << 8) + b2);
			}		
		}		
	}
	
	public int readUnsignedShort() {
		synchronized(this.lock) {
			int b1 = this.readByte();
			int b2 = this.readByte();
			if ((b1 | b2) < 0) {
				Err.err("Bad number format");
				return 0;			
			} else {
				return (b1 << 8) + b2;
			}
		}
	}

	public int readInt() {
		synchronized(this.lock) {
			int b1 = this.readByte();
			int b2 = this.readByte();
			int b3 = this.readByte();
			int b4 = this.readByte();
			if ((b1 | b2 | b3 | b4) < 0) {
				Err.err("Bad number format");
				return 0;			
			} else {
				// Bytes 01 02 03 04 give 0x01020304, i.e. 16909060.
				return (b1 << 24) + (b2 << 16) + (b3 << 8) + b4;
			}
		}		
	}


	public boolean readBytes(byte[] b, int bOff, int bToProc) {
		synchronized(this.lock) {
			int newPos = this.actPos + bToProc;
			if (newPos > this.array.length) {
				Err.err("Table size exceeded");
				return false;
			} else {
				System.arraycopy(this.array, this.actPos, b, bOff, bToProc);
				this.actPos = newPos;
				return true;
			}
		}
	}
	
	
	// copies at most up to the end of the array and returns the number of bytes copied
	public int readBytesPartial(byte[] b, int bOff, int bToProc) {
		synchronized(this.lock) {
			int newPos = this.actPos + bToProc;
			if (newPos > this.array.length) {
				// Example: length 10, position 8, 5 requested: copies 2 bytes, position becomes
				// 10, returns 2.
				bToProc = this.array.length - this.actPos;
				newPos = this.array.length;
			}
			System.arraycopy(this.array, this.actPos, b, bOff, bToProc);
			this.actPos = newPos;
			return bToProc;
		}	
	}
	
	/**
	 * Locking and bounds checks happen in the three-argument readBytes.
	 */
	public byte[] readBytes(int n) {
		byte[] b = new byte[n];
		if (!this.readBytes(b, 0, n)) {
			return null;
		}
		return b;
	}
	
	public String readString(int nBytes) {	
		byte[] b = this.readBytes(nBytes);
		if (b == null) {
			return null;
		}
		// Decodes with the platform default charset.
		return new String(b);
	}
	
	public String readStringUnicode(int nBytes) {	
		synchronized(this.lock) {
			StringBuffer sb = new StringBuffer();
			// Reads nBytes / 2 chars under one lock hold, so no other read lands in between; for
			// nBytes 5 it reads 2 chars and leaves the odd byte unread.
			for (int i = 0; i < nBytes / 2; i++) {
				sb.append(this.readCharInner());
			}
			return sb.toString();
		}
	}

	public int getActPos() {
		synchronized(this.lock) {
			return this.actPos;
		}
	}
}
