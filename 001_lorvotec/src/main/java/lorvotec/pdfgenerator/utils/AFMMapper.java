/*
 * Turns parsed AFM font metrics into lookup tables keyed by character code. create parses the
 * stream with AFMParser, then maps each glyph name through the UnicodeMapper into a width table
 * and a kerning table. For mappers where isSymbZapf is true, each entry is also stored under the
 * byte code that the mapper gives. The finished object is read-only. getWidth and getKerning
 * answer 0 for any code not in the tables, and the ascender and descender come from the font
 * bounding box.
 */
package lorvotec.pdfgenerator.utils;

import lorvotec.pdfgenerator.types.AFM;
import lorvotec.pdfgenerator.types.AFMCharMetric;
import lorvotec.pdfgenerator.types.AFMKernPair;

import java.io.InputStream;
import java.util.HashMap;

import ocean.common.Err;

public class AFMMapper {
	
	public static AFMMapper create(InputStream is, UnicodeMapper uMapper) {
		Err.errN(is);
		Err.errN(uMapper);
		AFM afm = AFMParser.parse(is);
		return AFMMapper.create(afm, uMapper);
	}

	private static AFMMapper create(AFM afm, UnicodeMapper uMapper) {
		HashMap widths = new HashMap();
		// These come from the FontBBox top and bottom, not from the Ascender and Descender
		// keywords. With no FontBBox line, both stay 0 because the empty AFM has an all-zero box.
		int ascender = afm.getFontBBox().getUry();
		int descender = afm.getFontBBox().getLly();
		if (afm.getCharMetrics() != null) {
			for (int i = 0; i < afm.getCharMetrics().size(); i++) {
				AFMCharMetric cm = afm.getCharMetrics().get(i);
				Integer uCode = uMapper.getCode(cm.tryGetN());
				if (uCode != null)
					widths.put(uCode, new Integer(cm.tryGetWx().intValue()));
				// This put follows the Unicode put, so a byte-code entry overwrites an earlier
				// entry that has the same key.
				if (uMapper.isSymbZapf()) {
					Integer byteCode = uMapper.getByteCode(cm.tryGetN());
					if (byteCode != null)
						widths.put(byteCode, new Integer(cm.tryGetWx().intValue()));
				}
			}
		}
		HashMap kernPairs = new HashMap();
		if (afm.getKernPairs() != null) {
			for (int i = 0; i < afm.getKernPairs().size(); i++) {
				AFMKernPair kp = afm.getKernPairs().get(i);
				Integer uCodeFirst = uMapper.getCode(kp.getFirst());
				Integer uCodeSecond = uMapper.getCode(kp.getSecond());
				// Example: codes 65 and 86 give the key 65 * 65536 + 86 = 4259926. getKerning
				// rebuilds the same key from its two chars.
				if ((uCodeFirst != null) && (uCodeSecond != null)) {
					// key packs the first code into the high 16 bits and the second into the low bits
					Integer key = new Integer((uCodeFirst.intValue() << 16) + uCodeSecond.intValue());
					kernPairs.put(key, kp.tryGetX());
				}
				if (uMapper.isSymbZapf()) {
					Integer byteCodeFirst = uMapper.getByteCode(kp.getFirst());
					Integer byteCodeSecond = uMapper.getByteCode(kp.getSecond());
					if ((byteCodeFirst != null) && (byteCodeSecond != null)) {
						Integer key = new Integer((byteCodeFirst.intValue() << 16) + byteCodeSecond.intValue());
						kernPairs.put(key, kp.tryGetX());
					}
				}
			}
		}
		return new AFMMapper(afm, uMapper, widths, kernPairs, ascender, descender);
	}

	private final HashMap widths;
	private final HashMap kernPairs;
	private final AFM afm;
	private final UnicodeMapper uMapper;
	private final int ascender;
	private final int descender;

	private AFMMapper(
		AFM afm,
		UnicodeMapper uMapper,
		HashMap widths,
		HashMap kernPairs,
		int ascender,
		int descender) {
		this.afm = afm;
		this.widths = widths;
		this.kernPairs = kernPairs;
		this.uMapper = uMapper;
		this.ascender = ascender;
		this.descender = descender;

	}

	public UnicodeMapper getUnicodeMapper() {
		return this.uMapper;
	}
	public String getFontName() {
		return this.afm.getFontName();
	}
	public String getFamilyName() {
		return this.afm.tryGetFamilyName();
	}

	public int getKerning(char c1, char c2) {
		Integer key = new Integer((c1 << 16) + c2);
		// HashMap.get returns null both for a missing pair and for a pair stored with a null
		// value, so both read as 0.
		Integer value = (Integer) this.kernPairs.get(key);
		if (value == null)
			return 0;
		return value.intValue();
	}

	public int getWidth(int uCode) {
		Integer value = (Integer) this.widths.get(new Integer(uCode));
		if (value == null)
			return 0;
		return value.intValue();
	}

	public int getAscender() {
		return ascender;
	}

	public int getDescender() {
		return descender;
	}

}
