/*
 * Serializes immutable Ocean values to a DataOutputStream and back, as a one-byte type tag
 * followed by a body specific to that type. write picks the tag with instanceof tests and hands
 * off to a writer for that type; read switches on the tag and calls the matching reader. Container
 * types (records, ID maps, collections, arrays, pairs) recurse through write and read for each
 * element, so nested values go out depth-first in one stream, and each writer and its reader must
 * agree on field order and widths. read also accepts three tags that write never produces (ID_TN,
 * OLDIDMAP_TN, OLDCOL_TN), whose keys are stored as ints instead of UTF strings.
 */
package m2.ocean.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import m2.ocean.adt.PersistentMapEntry;
import m2.ocean.common.Err;
import m2.ocean.common.ScmUtils;
import m2.ocean.datatypes.ImmArray;
import m2.ocean.datatypes.ImmBlob;
import m2.ocean.datatypes.ImmCol;
import m2.ocean.datatypes.ImmFloat;
import m2.ocean.datatypes.ImmIDMap;
import m2.ocean.datatypes.ImmInt;
import m2.ocean.datatypes.ImmObj;
import m2.ocean.datatypes.ImmPair;
import m2.ocean.datatypes.ImmRecord;
import m2.ocean.datatypes.ImmSmallBlob;
import m2.ocean.datatypes.ImmString;

/**
 * The tag bytes below are part of the stored format, so changing any value breaks reading of data
 * written with the old value.
 */
public class OceanIO {
	private static final byte ID_TN = 1;
	private static final byte OLDIDMAP_TN = 2;
	private static final byte INT_TN = 3;
	private static final byte FLOAT_TN = 4;
	private static final byte RECORD_TN = 5;
	private static final byte STRING_TN = 6;
	private static final byte ARRAY_TN = 7;
	private static final byte OLDCOL_TN = 8;
	private static final byte BLOB_TN = 9;
	private static final byte PAIR_TN = 10;
	private static final byte SMALLBLOB_TN = 11;
	private static final byte COL_TN = 12;
	private static final byte IDMAP_TN = 13;


	/**
	 * The first instanceof test that matches decides the tag, so if one of these types extends
	 * another, the subtype's test has to stay above it. A value of none of these types reaches
	 * Err.err with nothing written for it.
	 */
	public static void write(DataOutputStream out, ImmObj obj)
		throws IOException
	{
		if (obj instanceof ImmIDMap) {
			out.writeByte(IDMAP_TN);
			writeIDMap(out, (ImmIDMap)obj);
		} else if (obj instanceof ImmInt) {
			out.writeByte(INT_TN);
			writeInt(out, (ImmInt)obj);
		} else if (obj instanceof ImmFloat) {
			out.writeByte(FLOAT_TN);
			writeFloat(out, (ImmFloat)obj);
		} else if (obj instanceof ImmRecord) {
			out.writeByte(RECORD_TN);
			writeRecord(out, (ImmRecord)obj);
		} else if (obj instanceof ImmArray) {
			out.writeByte(ARRAY_TN);
			writeArray(out, (ImmArray)obj);
		} else if (obj instanceof ImmString) {
			out.writeByte(STRING_TN);
			writeString(out, (ImmString)obj);
		} else if (obj instanceof ImmCol) {
			out.writeByte(COL_TN);
			writeCol(out, (ImmCol)obj);
		} else if (obj instanceof ImmBlob) {
			out.writeByte(BLOB_TN);
			writeBlob(out, (ImmBlob)obj);
		} else if (obj instanceof ImmPair) {
			out.writeByte(PAIR_TN);
			writePair(out, (ImmPair)obj);
		} else if (obj instanceof ImmSmallBlob) {
			out.writeByte(SMALLBLOB_TN);
			writeSmallBlob(out, (ImmSmallBlob)obj);
		} else {
			Err.err("Cannot write " + obj);
		}
	}

	public static ImmObj read(DataInputStream in)
		throws IOException
	{
		// The tag is read first; a stream that ends here makes readByte throw EOFException.
		byte type = in.readByte();
		switch (type)
		{
			case ID_TN:
				return readID(in);
			case INT_TN:
				return readInt(in);
			case FLOAT_TN:
				return readFloat(in);
			case RECORD_TN:
				return readRecord(in);
			case STRING_TN:
				return readString(in);
			case ARRAY_TN:
				return readArray(in);
			case OLDCOL_TN:
				return readOldCol(in);
			case IDMAP_TN:
				return readIDMap(in);
			case COL_TN:
				return readCol(in);
			case OLDIDMAP_TN:
				return readOldIDMap(in);
			case BLOB_TN:
				return readBlob(in);
			case PAIR_TN:
				return readPair(in);
			case SMALLBLOB_TN:
				return readSmallBlob(in);
			default:
				// Any unknown tag, including 0 or a negative byte, ends the read with the
				// exception built by Err.err.
				throw Err.err("Cannot read type: "+type);
		}
	}

	/**
	 * Legacy key format: a 4-byte int turned into its decimal text, so 42 becomes the string "42"
	 * and old int-keyed maps and collections load with string keys.
	 */
	private static ImmString readID(DataInputStream in) throws IOException {
		int rem = in.readInt();
		return new ImmString(""+rem);
	}

	private static void writeSmallBlob(DataOutputStream out,
	                                   ImmSmallBlob blob) throws IOException {
		// Length as a 4-byte int, then the raw bytes; readSmallBlob reads back the same shape.
		out.writeInt(blob.get().length);
		out.write(blob.get());
	}

	private static ImmObj readSmallBlob(DataInputStream in) throws IOException 
	{
		int len = in.readInt();
		byte[] buf = readBytes(in, len);
		return new ImmSmallBlob(buf);
	}

	/**
	 * Reads exactly len bytes, growing the result as data arrives rather than allocating len bytes
	 * up front; at most a 64 KiB chunk is allocated first. For len 150000 the chunk is 65536
	 * bytes, and the loop runs until remaining reaches 0, taking as many read calls as the stream
	 * needs, since read may return fewer bytes than asked.
	 */
	private static byte[] readBytes(DataInputStream in, int len) throws IOException
	{
		// writeSmallBlob never writes a negative length, so one here fails before any allocation.
		if (len < 0) throw new IOException("Invalid length: " + len);
		int chunkSize = Math.min(len, 64*1024);
		ByteArrayOutputStream buf = new ByteArrayOutputStream(chunkSize);
		byte[] chunk = new byte[chunkSize];
		int remaining = len;
		// For len 0 the loop is skipped and an empty array comes back.
		while (remaining > 0) {
			int n = in.read(chunk, 0, Math.min(remaining, chunk.length));
			// A stream that ends before len bytes fails instead of returning a short array.
			if (n < 0) throw new EOFException();
			buf.write(chunk, 0, n);
			remaining -= n;
		}
		return buf.toByteArray();
	}
	
	private static void writeBlob(DataOutputStream out, ImmBlob blob) 
	throws IOException 
	{
		// Large blobs use an 8-byte length, unlike the 4-byte one of small blobs, and the content
		// is copied from the blob's own stream instead of being held as one array.
		out.writeLong(blob.getLength());
		InputStream in = blob.openUnbufferedStream();
		ScmUtils.copy(in, out, 64*1024);
		in.close();
	}

	private static ImmBlob readBlob(DataInputStream in) 
	throws IOException 
	{
		long length = in.readLong();
		// ImmBlob.create reads the content straight from this stream, so any value after the blob
		// is read only once it returns.
		return ImmBlob.create(in, length);
	}

	private static void writeCol(DataOutputStream out, ImmCol col)
		throws IOException
	{
		// Entries go out in getIDs order and readCol adds them back in that order, so the
		// collection keeps its order across a round trip. Each ID uses the same UTF format as a
		// string value, with no tag byte before it.
		ImmArray order = col.getIDs();
		out.writeInt(order.size());
		for (int i=0; i<order.size(); i++) {
			String id = order.get(i).asID();
			writeString(out, new ImmString(id));
			write(out, col.get(id));
		}
	}

	private static ImmCol readOldCol(DataInputStream in)
		throws IOException
	{
		int size = in.readInt();
		ImmCol col = ImmCol.ZERO;
		for (int i=0; i<size; i++) {
			// Same layout as readCol except that each key is a legacy int ID, converted by readID.
			String id = readID(in).asString();
			ImmObj  obj = read(in);
			col = col.add(id, obj);
		}
		return col;
	}

	private static ImmCol readCol(DataInputStream in)
		throws IOException
	{
		int size = in.readInt();
		ImmCol col = ImmCol.ZERO;
		for (int i=0; i<size; i++) {
			String id = readString(in).asString();
			ImmObj obj = read(in);
			col = col.add(id, obj);
		}
		return col;
	}

	private static void writeRecord(DataOutputStream out, ImmRecord record)
		throws IOException
	{
		// Two passes over the record: the count has to come before the entries and is found by
		// iterating, so both iterators must yield the same entries.
		int size = 0;
		for( Iterator iterator=record.getIterator(); iterator.hasNext(); ) {
			iterator.next();
			size++;
		}
		out.writeInt(size);
		for( Iterator iterator=record.getIterator(); iterator.hasNext(); ) {
			PersistentMapEntry pair = (PersistentMapEntry)iterator.next();
			// Keys go through writeUTF directly with no tag; writeUTF throws
			// UTFDataFormatException for text whose encoded form exceeds 65535 bytes.
			out.writeUTF((String)pair.key);
			write(out, (ImmObj)pair.value);
		}
	}

	private static ImmObj readRecord(DataInputStream in)
		throws IOException
	{
		int size = in.readInt();
		ImmRecord rec = ImmRecord.ZERO;
		for( int i=0; i<size; i++) {
			String str = in.readUTF();
			ImmObj  obj = read(in);
			// put returns the updated record, which is kept for the next step; a duplicate key in
			// the stream ends up as a single entry.
			rec = rec.put(str, obj);
		}
		return rec;
	}

	private static void writeInt(DataOutputStream out, ImmInt num)
		throws IOException
	{
		// Every integer is stored as an 8-byte long, whatever its size.
		long v = num.asLong();
		out.writeLong(v);
	}
	
	private static ImmObj readInt(DataInputStream in)
		throws IOException
	{
		long v = in.readLong();
		return new ImmInt(v);
	}

	// === FLOAT ========================
	private static void writeFloat(DataOutputStream out, ImmFloat f) 
		throws IOException
	{
		double v = f.asDouble();
		// Infinities and NaN are passed to Err.errB checks before the 8-byte IEEE value is
		// written; readFloat makes no such check.
		Err.errB(Double.isInfinite(v));
		Err.errB(Double.isNaN(v));
		
		out.writeDouble(v);
	}
	
	private static ImmFloat readFloat(DataInputStream in)
		throws IOException
	{
		double v = in.readDouble();
		return new ImmFloat(v);
	}
	
	// === IDMAP ========================
	private static void writeIDMap(DataOutputStream out, ImmIDMap map)
		throws IOException
	{
		int size = 0;
		// Counted in a first pass as in writeRecord. Keys are written as UTF strings, which
		// readIDMap reads; the int-keyed layout is only ever read, by readOldIDMap.
		for( Iterator iterator=map.getIterator(); iterator.hasNext(); ) {
			size++;
			iterator.next();
		}
		out.writeInt(size);
		for( Iterator iterator=map.getIterator(); iterator.hasNext(); ) {
			PersistentMapEntry pair = (PersistentMapEntry)iterator.next();
			writeString(out, new ImmString((String)pair.key));
			write(out, (ImmObj)pair.value);
		}
	}

	private static ImmIDMap readOldIDMap(DataInputStream in)
		throws IOException
	{
		int size = in.readInt();
		ImmIDMap map = ImmIDMap.ZERO;
		for( int i=0; i<size; i++) {
			String id = readID(in).asString();
			ImmObj  obj = read(in);
			map = map.put(id, obj);
		}
		return map;
	}

	private static ImmIDMap readIDMap(DataInputStream in)
		throws IOException
	{
		int size = in.readInt();
		ImmIDMap map = ImmIDMap.ZERO;
		for( int i=0; i<size; i++) {
			String id = readString(in).asString();
			ImmObj  obj = read(in);
			map = map.put(id, obj);
		}
		return map;
	}
	
	//===  ARRAY ==========================
	private static void writeArray(DataOutputStream out, ImmArray arr)
		throws IOException
	{
		// Size first, then each element with its own tag; readArray appends in index order, so
		// element 0 comes back first.
		out.writeInt(arr.size());
		for( int i=0; i<arr.size(); i++) {
			write(out, arr.get(i));
		}
	}
	
	private static ImmObj readArray(DataInputStream in)
		throws IOException
	{
		int size = in.readInt();
		ImmArray arr = ImmArray.ZERO;
		for( int i=0; i<size; i++) {
			ImmObj obj = read(in);
			arr = arr.add(obj);
		}
		return arr;
	}
	
	//===  STRING ==========================
	private static void writeString(DataOutputStream out, ImmString str)
		throws IOException
	{
		// Same limit as record keys: writeUTF cannot write text whose encoded form exceeds 65535
		// bytes.
		out.writeUTF(str.asString());
	}
	
	private static ImmObj readString(DataInputStream in)
		throws IOException
	{
		String str = in.readUTF();
		return new ImmString(str);
	}

	// === PAIR ==========================
	private static void writePair(DataOutputStream out, ImmPair pair) 
	throws IOException 
	{
		// No count or length: the two tagged values follow each other, and readPair reads them in
		// the same order.
		write(out, pair.first);
		write(out, pair.second);
	}
	
	private static ImmObj readPair(DataInputStream in) throws IOException 
	{
		ImmObj first = read(in);
		ImmObj second = read(in);
		return new ImmPair(first, second);
	}

	/**
	 * Copies a value by writing it to memory and reading it back, so the result is rebuilt from
	 * the bytes; blob contents are written out in full during the copy, and any value that write
	 * cannot handle fails here too. IOException is turned into the exception from Err.err.
	 */
	public static ImmObj copy(ImmObj obj) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream dataOut = ScmUtils.wrapData(out);
			write(dataOut, obj);
			byte[] buf = out.toByteArray();
			ByteArrayInputStream in = new ByteArrayInputStream(buf);
			DataInputStream dataIn = ScmUtils.wrapData(in);
			return OceanIO.read(dataIn);
		} catch (IOException e) {
			throw Err.err(e);
		}
	}
	
	/**
	 * Returns the same tagged bytes that write produces for obj; the flush pushes whatever the
	 * data stream wrapper holds into out before the bytes are taken.
	 */
	public static byte[] toByteArray(ImmObj obj) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dout = ScmUtils.wrapData(out);
		try {
			write(dout, obj);
			dout.flush();
		} catch (IOException e) {
			Err.err(e);
		}
		return out.toByteArray();
	}
}
