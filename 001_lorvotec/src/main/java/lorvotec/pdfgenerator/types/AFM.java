/*
 * Holds one font description as an immutable value: a required font name and bounding box, many
 * optional descriptive and metric values kept as nullable wrappers, a CID-font flag, two counts,
 * and required character-metric and kern-pair collections. Instances come only from create, which
 * checks the required references first. They change only through the set methods, each of which
 * copies every field into a new instance with one value replaced. eq walks the fields in
 * declaration order with null-aware comparisons and delegates to eq on the nested types. hashCode
 * folds every field into an int that is cached per instance, and toString lists all fields in the
 * same order.
 */
package lorvotec.pdfgenerator.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * The constructor is private, so callers must go through create or a set method, and every
 * instance they can reach has passed the null checks on fontName, fontBBox, charMetrics and
 * kernPairs. Nothing is ever reassigned after construction except the cached hash.
 */
public class AFM implements ImmObject {
	/**
	 * Seeds the hash in hashCode and also replaces a computed hash of exactly 0. That keeps 0 free
	 * to mean "not yet computed" in the hash field.
	 */
	private static final int TYPE_HASH = 64712;

	/**
	 * A value of 0 means the hash has not been computed for this instance. hashCode never stores
	 * 0, so one computation per instance is enough. Each set method builds a fresh instance, so
	 * the copy starts at 0 again.
	 */
	private int hash = 0;

	/**
	 * Required: create and setFontName check it for null. hashCode calls fontName.hashCode()
	 * without a null guard and depends on that check.
	 */
	private final String fontName;
	private final String fullName;
	private final String familyName;
	private final String weight;
	/**
	 * Required like fontName. It is compared with AFMBox.eq rather than equals, and hashCode calls
	 * its hashCode directly.
	 */
	private final AFMBox fontBBox;
	private final String version;
	private final String notice;
	private final String encodingScheme;
	/**
	 * The optional numeric values use Integer or Double wrappers so that null can mean "absent",
	 * as distinct from zero. Each has a tryGet accessor that may return null.
	 */
	private final Integer mappingScheme;
	private final Integer escChar;
	private final String characterSet;
	private final Integer characters;
	/**
	 * The optional flags are Boolean wrappers with three states: null, TRUE and FALSE. eq treats
	 * null as equal only to null.
	 */
	private final Boolean isBaseFont;
	private final AFMPair vVector;
	private final Boolean isFixedV;
	/**
	 * Unlike the other flags, this one is a primitive boolean, so it always has a value and its
	 * accessor is getIsCIDFont rather than a tryGet method.
	 */
	private final boolean isCIDFont;
	private final Integer capHeight;
	private final Integer xHeight;
	private final Integer ascender;
	private final Integer descender;
	private final Integer underlinePosition;
	private final Integer underlineThickness;
	/**
	 * Compared with Double.equals in eqItalicAngle. That means NaN equals NaN, and 0.0 differs
	 * from -0.0, unlike the == operator on primitives.
	 */
	private final Double italicAngle;
	private final AFMPair charWidth;
	private final Boolean isFixedPitch;
	private final Integer stdHW;
	private final Integer stdVW;
	/**
	 * Stored exactly as passed to create or setNCharMetrics. Nothing here compares it with the
	 * content of charMetrics, so callers that change one keep the other in step themselves.
	 */
	private final int nCharMetrics;
	private final AFMCharMetrics charMetrics;
	/**
	 * Stored as passed, like nCharMetrics. setNKernPairs and setKernPairs replace the count and
	 * the collection independently.
	 */
	private final int nKernPairs;
	private final AFMKernPairs kernPairs;

	/**
	 * Assigns all 31 fields without any checks. The null checks for required references live in
	 * create and the matching set methods, which are its only callers.
	 */
	private AFM(String fontName, String fullName, String familyName, String weight, AFMBox fontBBox, String version, String notice, String encodingScheme, Integer mappingScheme, Integer escChar, String characterSet, Integer characters, Boolean isBaseFont, AFMPair vVector, Boolean isFixedV, boolean isCIDFont, Integer capHeight, Integer xHeight, Integer ascender, Integer descender, Integer underlinePosition, Integer underlineThickness, Double italicAngle, AFMPair charWidth, Boolean isFixedPitch, Integer stdHW, Integer stdVW, int nCharMetrics, AFMCharMetrics charMetrics, int nKernPairs, AFMKernPairs kernPairs) {
		this.fontName = fontName;
		this.fullName = fullName;
		this.familyName = familyName;
		this.weight = weight;
		this.fontBBox = fontBBox;
		this.version = version;
		this.notice = notice;
		this.encodingScheme = encodingScheme;
		this.mappingScheme = mappingScheme;
		this.escChar = escChar;
		this.characterSet = characterSet;
		this.characters = characters;
		this.isBaseFont = isBaseFont;
		this.vVector = vVector;
		this.isFixedV = isFixedV;
		this.isCIDFont = isCIDFont;
		this.capHeight = capHeight;
		this.xHeight = xHeight;
		this.ascender = ascender;
		this.descender = descender;
		this.underlinePosition = underlinePosition;
		this.underlineThickness = underlineThickness;
		this.italicAngle = italicAngle;
		this.charWidth = charWidth;
		this.isFixedPitch = isFixedPitch;
		this.stdHW = stdHW;
		this.stdVW = stdVW;
		this.nCharMetrics = nCharMetrics;
		this.charMetrics = charMetrics;
		this.nKernPairs = nKernPairs;
		this.kernPairs = kernPairs;
	}

	/**
	 * Parameters ending in OrNull may be null and are stored as null. fontName, fontBBox,
	 * charMetrics and kernPairs must not be null. The primitive arguments isCIDFont, nCharMetrics
	 * and nKernPairs need no check. Example: create("F", null, …, box, …, false, …, 0, cm, 0, kp)
	 * builds an instance whose tryGetFullName() returns null.
	 */
	public static AFM create(String fontName, String fullNameOrNull, String familyNameOrNull, String weightOrNull, AFMBox fontBBox, String versionOrNull, String noticeOrNull, String encodingSchemeOrNull, Integer mappingSchemeOrNull, Integer escCharOrNull, String characterSetOrNull, Integer charactersOrNull, Boolean isBaseFontOrNull, AFMPair vVectorOrNull, Boolean isFixedVOrNull, boolean isCIDFont, Integer capHeightOrNull, Integer xHeightOrNull, Integer ascenderOrNull, Integer descenderOrNull, Integer underlinePositionOrNull, Integer underlineThicknessOrNull, Double italicAngleOrNull, AFMPair charWidthOrNull, Boolean isFixedPitchOrNull, Integer stdHWOrNull, Integer stdVWOrNull, int nCharMetrics, AFMCharMetrics charMetrics, int nKernPairs, AFMKernPairs kernPairs) {
		// Each failed non-null test is reported through SchemaException.ensure before any object
		// is built. A null required field therefore cannot reach hashCode, which dereferences
		// these four fields directly.
		SchemaException.ensure(fontName != null);
		SchemaException.ensure(fontBBox != null);
		SchemaException.ensure((true));
		SchemaException.ensure((true));
		// Checked in the same way as fontName. eq and hashCode both call methods on this
		// reference.
		SchemaException.ensure(charMetrics != null);
		SchemaException.ensure((true));
		SchemaException.ensure(kernPairs != null);
		// Passes the arguments positionally in the constructor's field order. Swapping two
		// neighbours of the same type, such as ascender and descender, would compile but store the
		// wrong values.
		return new AFM(fontName, fullNameOrNull, familyNameOrNull, weightOrNull, fontBBox, versionOrNull, noticeOrNull, encodingSchemeOrNull, mappingSchemeOrNull, escCharOrNull, characterSetOrNull, charactersOrNull, isBaseFontOrNull, vVectorOrNull, isFixedVOrNull, isCIDFont, capHeightOrNull, xHeightOrNull, ascenderOrNull, descenderOrNull, underlinePositionOrNull, underlineThicknessOrNull, italicAngleOrNull, charWidthOrNull, isFixedPitchOrNull, stdHWOrNull, stdVWOrNull, nCharMetrics, charMetrics, nKernPairs, kernPairs);
	}

	/**
	 * Never returns null for an instance built through create or a set method, which is why it is
	 * named get rather than tryGet.
	 */
	public String getFontName() {
		return fontName;
	}

	/**
	 * May return null when the value was omitted at create or cleared through setFullName(null).
	 * The other tryGet accessors follow the same rule for their own field.
	 */
	public String tryGetFullName() {
		return fullName;
	}

	public String tryGetFamilyName() {
		return familyName;
	}

	public String tryGetWeight() {
		return weight;
	}

	public AFMBox getFontBBox() {
		return fontBBox;
	}

	public String tryGetVersion() {
		return version;
	}

	public String tryGetNotice() {
		return notice;
	}

	public String tryGetEncodingScheme() {
		return encodingScheme;
	}

	public Integer tryGetMappingScheme() {
		return mappingScheme;
	}

	public Integer tryGetEscChar() {
		return escChar;
	}

	public String tryGetCharacterSet() {
		return characterSet;
	}

	public Integer tryGetCharacters() {
		return characters;
	}

	public Boolean tryGetIsBaseFont() {
		return isBaseFont;
	}

	public AFMPair tryGetVVector() {
		return vVector;
	}

	public Boolean tryGetIsFixedV() {
		return isFixedV;
	}

	/**
	 * Returns the primitive flag, which has no absent state. It defaults to whatever create was
	 * given.
	 */
	public boolean getIsCIDFont() {
		return isCIDFont;
	}

	public Integer tryGetCapHeight() {
		return capHeight;
	}

	public Integer tryGetXHeight() {
		return xHeight;
	}

	public Integer tryGetAscender() {
		return ascender;
	}

	public Integer tryGetDescender() {
		return descender;
	}

	public Integer tryGetUnderlinePosition() {
		return underlinePosition;
	}

	public Integer tryGetUnderlineThickness() {
		return underlineThickness;
	}

	public Double tryGetItalicAngle() {
		return italicAngle;
	}

	public AFMPair tryGetCharWidth() {
		return charWidth;
	}

	public Boolean tryGetIsFixedPitch() {
		return isFixedPitch;
	}

	public Integer tryGetStdHW() {
		return stdHW;
	}

	public Integer tryGetStdVW() {
		return stdVW;
	}

	/**
	 * Returns the stored count as it was supplied. It is not derived from getCharMetrics().
	 */
	public int getNCharMetrics() {
		return nCharMetrics;
	}

	/**
	 * Returns the same AFMCharMetrics reference that was given to create or setCharMetrics. Every
	 * copy made by a set method shares that reference rather than a duplicate.
	 */
	public AFMCharMetrics getCharMetrics() {
		return charMetrics;
	}

	public int getNKernPairs() {
		return nKernPairs;
	}

	public AFMKernPairs getKernPairs() {
		return kernPairs;
	}

	/**
	 * Re-checks fontName for null because the private constructor does not. The other 30 fields
	 * are passed through from this instance unchanged. The receiver is left untouched, so callers
	 * must use the returned AFM.
	 */
	public AFM setFontName(String fontName) {
		SchemaException.ensure(fontName != null);
		return new AFM(fontName, this.fullName, this.familyName, this.weight, this.fontBBox, this.version, this.notice, this.encodingScheme, this.mappingScheme, this.escChar, this.characterSet, this.characters, this.isBaseFont, this.vVector, this.isFixedV, this.isCIDFont, this.capHeight, this.xHeight, this.ascender, this.descender, this.underlinePosition, this.underlineThickness, this.italicAngle, this.charWidth, this.isFixedPitch, this.stdHW, this.stdVW, this.nCharMetrics, this.charMetrics, this.nKernPairs, this.kernPairs);
	}

	/**
	 * Accepts null to clear the value. Like every set method, it returns a new AFM whose cached
	 * hash starts at 0, and it leaves this one as it was.
	 */
	public AFM setFullName(String fullNameOrNull) {
		return new AFM(this.fontName, fullNameOrNull, this.familyName, this.weight, this.fontBBox, this.version, this.notice, this.encodingScheme, this.mappingScheme, this.escChar, this.characterSet, this.characters, this.isBaseFont, this.vVector, this.isFixedV, this.isCIDFont, this.capHeight, this.xHeight, this.ascender, this.descender, this.underlinePosition, this.underlineThickness, this.italicAngle, this.charWidth, this.isFixedPitch, this.stdHW, this.stdVW, this.nCharMetrics, this.charMetrics, this.nKernPairs, this.kernPairs);
	}

	public AFM setFamilyName(String familyNameOrNull) {
		return new AFM(this.fontName, this.fullName, familyNameOrNull, this.weight, this.fontBBox, this.version, this.notice, this.encodingScheme, this.mappingScheme, this.escChar, this.characterSet, this.characters, this.isBaseFont, this.vVector, this.isFixedV, this.isCIDFont, this.capHeight, this.xHeight, this.ascender, this.descender, this.underlinePosition, this.underlineThickness, this.italicAngle, this.charWidth, this.isFixedPitch, this.stdHW, this.stdVW, this.nCharMetrics, this.charMetrics, this.nKernPairs, this.kernPairs);
	}

	public AFM setWeight(String weightOrNull) {
		return new AFM(this.fontName, this.fullName, this.familyName, weightOrNull, this.fontBBox, this.version, this.notice, this.encodingScheme, this.mappingScheme, this.escChar, this.characterSet, this.characters, this.isBaseFont, this.vVector, this.isFixedV, this.isCIDFont, this.capHeight, this.xHeight, this.ascender, this.descender, this.underlinePosition, this.underlineThickness, this.italicAngle, this.charWidth, this.isFixedPitch, this.stdHW, this.stdVW, this.nCharMetrics, this.charMetrics, this.nKernPairs, this.kernPairs);
	}

	/**
	 * Applies the same non-null rule as create, so a copy can never hold a null bounding box.
	 */
	public AFM setFontBBox(AFMBox fontBBox) {
		SchemaException.ensure(fontBBox != null);
		return new AFM(this.fontName, this.fullName, this.familyName, this.weight, fontBBox, this.version, this.notice, this.encodingScheme, this.mappingScheme, this.escChar, this.characterSet, this.characters, this.isBaseFont, this.vVector, this.isFixedV, this.isCIDFont, this.capHeight, this.xHeight, this.ascender, this.descender, this.underlinePosition, this.underlineThickness, this.italicAngle, this.charWidth, this.isFixedPitch, this.stdHW, this.stdVW, this.nCharMetrics, this.charMetrics, this.nKernPairs, this.kernPairs);
	}

	public AFM setVersion(String versionOrNull) {
		return new AFM(this.fontName, this.fullName, this.familyName, this.weight, this.fontBBox, versionOrNull, this.notice, this.encodingScheme, this.mappingScheme, this.escChar, this.characterSet, this.characters, this.isBaseFont, this.vVector, this.isFixedV, this.isCIDFont, this.capHeight, this.xHeight, this.ascender, this.descender, this.underlinePosition, this.underlineThickness, this.italicAngle, this.charWidth, this.isFixedPitch, this.stdHW, this.stdVW, this.nCharMetrics, this.charMetrics, this.nKernPairs, this.kernPairs);
	}

	public AFM setNotice(String noticeOrNull) {
		return new AFM(this.fontName, this.fullName, this.familyName, this.weight, this.fontBBox, this.version, noticeOrNull, this.encodingScheme, this.mappingScheme, this.escChar, this.characterSet, this.characters, this.isBaseFont, this.vVector, this.isFixedV, this.isCIDFont, this.capHeight, this.xHeight, this.ascender, this.descender, this.underlinePosition, this.underlineThickness, this.italicAngle, this.charWidth, this.isFixedPitch, this.stdHW, this.stdVW, this.nCharMetrics, this.charMetrics, this.nKernPairs, this.kernPairs);
	}

	public AFM setEncodingScheme(String encodingSchemeOrNull) {
		return new AFM(this.fontName, this.fullName, this.familyName, this.weight, this.fontBBox, this.version, this.notice, encodingSchemeOrNull, this.mappingScheme, this.escChar, this.characterSet, this.characters, this.isBaseFont, this.vVector, this.isFixedV, this.isCIDFont, this.capHeight, this.xHeight, this.ascender, this.descender, this.underlinePosition, this.underlineThickness, this.italicAngle, this.charWidth, this.isFixedPitch, this.stdHW, this.stdVW, this.nCharMetrics, this.charMetrics, this.nKernPairs, this.kernPairs);
	}

	public AFM setMappingScheme(Integer mappingSchemeOrNull) {
		return new AFM(this.fontName, this.fullName, this.familyName, this.weight, this.fontBBox, this.version, this.notice, this.encodingScheme, mappingSchemeOrNull, this.escChar, this.characterSet, this.characters, this.isBaseFont, this.vVector, this.isFixedV, this.isCIDFont, this.capHeight, this.xHeight, this.ascender, this.descender, this.underlinePosition, this.underlineThickness, this.italicAngle, this.charWidth, this.isFixedPitch, this.stdHW, this.stdVW, this.nCharMetrics, this.charMetrics, this.nKernPairs, this.kernPairs);
	}

	public AFM setEscChar(Integer escCharOrNull) {
		return new AFM(this.fontName, this.fullName, this.familyName, this.weight, this.fontBBox, this.version, this.notice, this.encodingScheme, this.mappingScheme, escCharOrNull, this.characterSet, this.characters, this.isBaseFont, this.vVector, this.isFixedV, this.isCIDFont, this.capHeight, this.xHeight, this.ascender, this.descender, this.underlinePosition, this.underlineThickness, this.italicAngle, this.charWidth, this.isFixedPitch, this.stdHW, this.stdVW, this.nCharMetrics, this.charMetrics, this.nKernPairs, this.kernPairs);
	}

	public AFM setCharacterSet(String characterSetOrNull) {
		return new AFM(this.fontName, this.fullName, this.familyName, this.weight, this.fontBBox, this.version, this.notice, this.encodingScheme, this.mappingScheme, this.escChar, characterSetOrNull, this.characters, this.isBaseFont, this.vVector, this.isFixedV, this.isCIDFont, this.capHeight, this.xHeight, this.ascender, this.descender, this.underlinePosition, this.underlineThickness, this.italicAngle, this.charWidth, this.isFixedPitch, this.stdHW, this.stdVW, this.nCharMetrics, this.charMetrics, this.nKernPairs, this.kernPairs);
	}

	public AFM setCharacters(Integer charactersOrNull) {
		return new AFM(this.fontName, this.fullName, this.familyName, this.weight, this.fontBBox, this.version, this.notice, this.encodingScheme, this.mappingScheme, this.escChar, this.characterSet, charactersOrNull, this.isBaseFont, this.vVector, this.isFixedV, this.isCIDFont, this.capHeight, this.xHeight, this.ascender, this.descender, this.underlinePosition, this.underlineThickness, this.italicAngle, this.charWidth, this.isFixedPitch, this.stdHW, this.stdVW, this.nCharMetrics, this.charMetrics, this.nKernPairs, this.kernPairs);
	}

	public AFM setIsBaseFont(Boolean isBaseFontOrNull) {
		return new AFM(this.fontName, this.fullName, this.familyName, this.weight, this.fontBBox, this.version, this.notice, this.encodingScheme, this.mappingScheme, this.escChar, this.characterSet, this.characters, isBaseFontOrNull, this.vVector, this.isFixedV, this.isCIDFont, this.capHeight, this.xHeight, this.ascender, this.descender, this.underlinePosition, this.underlineThickness, this.italicAngle, this.charWidth, this.isFixedPitch, this.stdHW, this.stdVW, this.nCharMetrics, this.charMetrics, this.nKernPairs, this.kernPairs);
	}

	public AFM setVVector(AFMPair vVectorOrNull) {
		return new AFM(this.fontName, this.fullName, this.familyName, this.weight, this.fontBBox, this.version, this.notice, this.encodingScheme, this.mappingScheme, this.escChar, this.characterSet, this.characters, this.isBaseFont, vVectorOrNull, this.isFixedV, this.isCIDFont, this.capHeight, this.xHeight, this.ascender, this.descender, this.underlinePosition, this.underlineThickness, this.italicAngle, this.charWidth, this.isFixedPitch, this.stdHW, this.stdVW, this.nCharMetrics, this.charMetrics, this.nKernPairs, this.kernPairs);
	}

	public AFM setIsFixedV(Boolean isFixedVOrNull) {
		return new AFM(this.fontName, this.fullName, this.familyName, this.weight, this.fontBBox, this.version, this.notice, this.encodingScheme, this.mappingScheme, this.escChar, this.characterSet, this.characters, this.isBaseFont, this.vVector, isFixedVOrNull, this.isCIDFont, this.capHeight, this.xHeight, this.ascender, this.descender, this.underlinePosition, this.underlineThickness, this.italicAngle, this.charWidth, this.isFixedPitch, this.stdHW, this.stdVW, this.nCharMetrics, this.charMetrics, this.nKernPairs, this.kernPairs);
	}

	/**
	 * Replaces only the primitive flag. All other fields, including shared nested references, are
	 * carried over as they are.
	 */
	public AFM setIsCIDFont(boolean isCIDFont) {
		SchemaException.ensure((true));
		return new AFM(this.fontName, this.fullName, this.familyName, this.weight, this.fontBBox, this.version, this.notice, this.encodingScheme, this.mappingScheme, this.escChar, this.characterSet, this.characters, this.isBaseFont, this.vVector, this.isFixedV, isCIDFont, this.capHeight, this.xHeight, this.ascender, this.descender, this.underlinePosition, this.underlineThickness, this.italicAngle, this.charWidth, this.isFixedPitch, this.stdHW, this.stdVW, this.nCharMetrics, this.charMetrics, this.nKernPairs, this.kernPairs);
	}

	public AFM setCapHeight(Integer capHeightOrNull) {
		return new AFM(this.fontName, this.fullName, this.familyName, this.weight, this.fontBBox, this.version, this.notice, this.encodingScheme, this.mappingScheme, this.escChar, this.characterSet, this.characters, this.isBaseFont, this.vVector, this.isFixedV, this.isCIDFont, capHeightOrNull, this.xHeight, this.ascender, this.descender, this.underlinePosition, this.underlineThickness, this.italicAngle, this.charWidth, this.isFixedPitch, this.stdHW, this.stdVW, this.nCharMetrics, this.charMetrics, this.nKernPairs, this.kernPairs);
	}

	public AFM setXHeight(Integer xHeightOrNull) {
		return new AFM(this.fontName, this.fullName, this.familyName, this.weight, this.fontBBox, this.version, this.notice, this.encodingScheme, this.mappingScheme, this.escChar, this.characterSet, this.characters, this.isBaseFont, this.vVector, this.isFixedV, this.isCIDFont, this.capHeight, xHeightOrNull, this.ascender, this.descender, this.underlinePosition, this.underlineThickness, this.italicAngle, this.charWidth, this.isFixedPitch, this.stdHW, this.stdVW, this.nCharMetrics, this.charMetrics, this.nKernPairs, this.kernPairs);
	}

	public AFM setAscender(Integer ascenderOrNull) {
		return new AFM(this.fontName, this.fullName, this.familyName, this.weight, this.fontBBox, this.version, this.notice, this.encodingScheme, this.mappingScheme, this.escChar, this.characterSet, this.characters, this.isBaseFont, this.vVector, this.isFixedV, this.isCIDFont, this.capHeight, this.xHeight, ascenderOrNull, this.descender, this.underlinePosition, this.underlineThickness, this.italicAngle, this.charWidth, this.isFixedPitch, this.stdHW, this.stdVW, this.nCharMetrics, this.charMetrics, this.nKernPairs, this.kernPairs);
	}

	public AFM setDescender(Integer descenderOrNull) {
		return new AFM(this.fontName, this.fullName, this.familyName, this.weight, this.fontBBox, this.version, this.notice, this.encodingScheme, this.mappingScheme, this.escChar, this.characterSet, this.characters, this.isBaseFont, this.vVector, this.isFixedV, this.isCIDFont, this.capHeight, this.xHeight, this.ascender, descenderOrNull, this.underlinePosition, this.underlineThickness, this.italicAngle, this.charWidth, this.isFixedPitch, this.stdHW, this.stdVW, this.nCharMetrics, this.charMetrics, this.nKernPairs, this.kernPairs);
	}

	public AFM setUnderlinePosition(Integer underlinePositionOrNull) {
		return new AFM(this.fontName, this.fullName, this.familyName, this.weight, this.fontBBox, this.version, this.notice, this.encodingScheme, this.mappingScheme, this.escChar, this.characterSet, this.characters, this.isBaseFont, this.vVector, this.isFixedV, this.isCIDFont, this.capHeight, this.xHeight, this.ascender, this.descender, underlinePositionOrNull, this.underlineThickness, this.italicAngle, this.charWidth, this.isFixedPitch, this.stdHW, this.stdVW, this.nCharMetrics, this.charMetrics, this.nKernPairs, this.kernPairs);
	}

	public AFM setUnderlineThickness(Integer underlineThicknessOrNull) {
		return new AFM(this.fontName, this.fullName, this.familyName, this.weight, this.fontBBox, this.version, this.notice, this.encodingScheme, this.mappingScheme, this.escChar, this.characterSet, this.characters, this.isBaseFont, this.vVector, this.isFixedV, this.isCIDFont, this.capHeight, this.xHeight, this.ascender, this.descender, this.underlinePosition, underlineThicknessOrNull, this.italicAngle, this.charWidth, this.isFixedPitch, this.stdHW, this.stdVW, this.nCharMetrics, this.charMetrics, this.nKernPairs, this.kernPairs);
	}

	public AFM setItalicAngle(Double italicAngleOrNull) {
		return new AFM(this.fontName, this.fullName, this.familyName, this.weight, this.fontBBox, this.version, this.notice, this.encodingScheme, this.mappingScheme, this.escChar, this.characterSet, this.characters, this.isBaseFont, this.vVector, this.isFixedV, this.isCIDFont, this.capHeight, this.xHeight, this.ascender, this.descender, this.underlinePosition, this.underlineThickness, italicAngleOrNull, this.charWidth, this.isFixedPitch, this.stdHW, this.stdVW, this.nCharMetrics, this.charMetrics, this.nKernPairs, this.kernPairs);
	}

	public AFM setCharWidth(AFMPair charWidthOrNull) {
		return new AFM(this.fontName, this.fullName, this.familyName, this.weight, this.fontBBox, this.version, this.notice, this.encodingScheme, this.mappingScheme, this.escChar, this.characterSet, this.characters, this.isBaseFont, this.vVector, this.isFixedV, this.isCIDFont, this.capHeight, this.xHeight, this.ascender, this.descender, this.underlinePosition, this.underlineThickness, this.italicAngle, charWidthOrNull, this.isFixedPitch, this.stdHW, this.stdVW, this.nCharMetrics, this.charMetrics, this.nKernPairs, this.kernPairs);
	}

	public AFM setIsFixedPitch(Boolean isFixedPitchOrNull) {
		return new AFM(this.fontName, this.fullName, this.familyName, this.weight, this.fontBBox, this.version, this.notice, this.encodingScheme, this.mappingScheme, this.escChar, this.characterSet, this.characters, this.isBaseFont, this.vVector, this.isFixedV, this.isCIDFont, this.capHeight, this.xHeight, this.ascender, this.descender, this.underlinePosition, this.underlineThickness, this.italicAngle, this.charWidth, isFixedPitchOrNull, this.stdHW, this.stdVW, this.nCharMetrics, this.charMetrics, this.nKernPairs, this.kernPairs);
	}

	public AFM setStdHW(Integer stdHWOrNull) {
		return new AFM(this.fontName, this.fullName, this.familyName, this.weight, this.fontBBox, this.version, this.notice, this.encodingScheme, this.mappingScheme, this.escChar, this.characterSet, this.characters, this.isBaseFont, this.vVector, this.isFixedV, this.isCIDFont, this.capHeight, this.xHeight, this.ascender, this.descender, this.underlinePosition, this.underlineThickness, this.italicAngle, this.charWidth, this.isFixedPitch, stdHWOrNull, this.stdVW, this.nCharMetrics, this.charMetrics, this.nKernPairs, this.kernPairs);
	}

	public AFM setStdVW(Integer stdVWOrNull) {
		return new AFM(this.fontName, this.fullName, this.familyName, this.weight, this.fontBBox, this.version, this.notice, this.encodingScheme, this.mappingScheme, this.escChar, this.characterSet, this.characters, this.isBaseFont, this.vVector, this.isFixedV, this.isCIDFont, this.capHeight, this.xHeight, this.ascender, this.descender, this.underlinePosition, this.underlineThickness, this.italicAngle, this.charWidth, this.isFixedPitch, this.stdHW, stdVWOrNull, this.nCharMetrics, this.charMetrics, this.nKernPairs, this.kernPairs);
	}

	/**
	 * Replaces the count alone. charMetrics stays as it was, so a new count and a new collection
	 * take two calls, setNCharMetrics and setCharMetrics.
	 */
	public AFM setNCharMetrics(int nCharMetrics) {
		SchemaException.ensure((true));
		return new AFM(this.fontName, this.fullName, this.familyName, this.weight, this.fontBBox, this.version, this.notice, this.encodingScheme, this.mappingScheme, this.escChar, this.characterSet, this.characters, this.isBaseFont, this.vVector, this.isFixedV, this.isCIDFont, this.capHeight, this.xHeight, this.ascender, this.descender, this.underlinePosition, this.underlineThickness, this.italicAngle, this.charWidth, this.isFixedPitch, this.stdHW, this.stdVW, nCharMetrics, this.charMetrics, this.nKernPairs, this.kernPairs);
	}

	/**
	 * The non-null check matches create, so eqCharMetrics and hashCode can call into the value
	 * without a null guard.
	 */
	public AFM setCharMetrics(AFMCharMetrics charMetrics) {
		SchemaException.ensure(charMetrics != null);
		return new AFM(this.fontName, this.fullName, this.familyName, this.weight, this.fontBBox, this.version, this.notice, this.encodingScheme, this.mappingScheme, this.escChar, this.characterSet, this.characters, this.isBaseFont, this.vVector, this.isFixedV, this.isCIDFont, this.capHeight, this.xHeight, this.ascender, this.descender, this.underlinePosition, this.underlineThickness, this.italicAngle, this.charWidth, this.isFixedPitch, this.stdHW, this.stdVW, this.nCharMetrics, charMetrics, this.nKernPairs, this.kernPairs);
	}

	public AFM setNKernPairs(int nKernPairs) {
		SchemaException.ensure((true));
		return new AFM(this.fontName, this.fullName, this.familyName, this.weight, this.fontBBox, this.version, this.notice, this.encodingScheme, this.mappingScheme, this.escChar, this.characterSet, this.characters, this.isBaseFont, this.vVector, this.isFixedV, this.isCIDFont, this.capHeight, this.xHeight, this.ascender, this.descender, this.underlinePosition, this.underlineThickness, this.italicAngle, this.charWidth, this.isFixedPitch, this.stdHW, this.stdVW, this.nCharMetrics, this.charMetrics, nKernPairs, this.kernPairs);
	}

	/**
	 * Replaces the collection only. nKernPairs keeps its old value unless setNKernPairs is also
	 * called.
	 */
	public AFM setKernPairs(AFMKernPairs kernPairs) {
		SchemaException.ensure(kernPairs != null);
		return new AFM(this.fontName, this.fullName, this.familyName, this.weight, this.fontBBox, this.version, this.notice, this.encodingScheme, this.mappingScheme, this.escChar, this.characterSet, this.characters, this.isBaseFont, this.vVector, this.isFixedV, this.isCIDFont, this.capHeight, this.xHeight, this.ascender, this.descender, this.underlinePosition, this.underlineThickness, this.italicAngle, this.charWidth, this.isFixedPitch, this.stdHW, this.stdVW, this.nCharMetrics, this.charMetrics, this.nKernPairs, kernPairs);
	}

	/**
	 * Any non-AFM argument, and null, gives false through the instanceof test. Otherwise it defers
	 * to eq, so equals and eq always agree.
	 */
	public boolean equals(Object obj) {
		return (obj instanceof AFM) && eq((AFM) obj);
	}

	/**
	 * Compares every field of two instances. eq is public, so it can be called without the Object
	 * cast in equals. A null argument gives false rather than an exception.
	 */
	public boolean eq(AFM obj) {
		if(obj == null) {
			return false;
		}
		// The identity shortcut skips the field walk, which would otherwise descend into the
		// nested collections.
		if(this == obj) {
			return true;
		}
		// Short-circuits at the first differing field, in declaration order. A new field needs
		// both an eq helper here and a term in hashCode, or equal objects could hash differently.
		return AFM.eqFontName(this, obj) && AFM.eqFullName(this, obj) && AFM.eqFamilyName(this, obj) && AFM.eqWeight(this, obj) && AFM.eqFontBBox(this, obj) && AFM.eqVersion(this, obj) && AFM.eqNotice(this, obj) && AFM.eqEncodingScheme(this, obj) && AFM.eqMappingScheme(this, obj) && AFM.eqEscChar(this, obj) && AFM.eqCharacterSet(this, obj) && AFM.eqCharacters(this, obj) && AFM.eqIsBaseFont(this, obj) && AFM.eqVVector(this, obj) && AFM.eqIsFixedV(this, obj) && AFM.eqIsCIDFont(this, obj) && AFM.eqCapHeight(this, obj) && AFM.eqXHeight(this, obj) && AFM.eqAscender(this, obj) && AFM.eqDescender(this, obj) && AFM.eqUnderlinePosition(this, obj) && AFM.eqUnderlineThickness(this, obj) && AFM.eqItalicAngle(this, obj) && AFM.eqCharWidth(this, obj) && AFM.eqIsFixedPitch(this, obj) && AFM.eqStdHW(this, obj) && AFM.eqStdVW(this, obj) && AFM.eqNCharMetrics(this, obj) && AFM.eqCharMetrics(this, obj) && AFM.eqNKernPairs(this, obj) && AFM.eqKernPairs(this, obj);
	}

	/**
	 * Each eq helper reads the field through its accessor on both sides and treats two nulls as
	 * equal. A null and a non-null value are unequal. Two non-null values are compared with
	 * equals, or with eq for the nested types.
	 */
	private static boolean eqFontName(AFM first, AFM second) {
		String firstValue = first.getFontName();
		String secondValue = second.getFontName();
		// The ternary checks secondValue for null before calling equals, so a mismatch in nullness
		// returns false without throwing.
		return firstValue == null ? secondValue == null : secondValue != null && firstValue.equals(secondValue);
	}

	private static boolean eqFullName(AFM first, AFM second) {
		String firstValue = first.tryGetFullName();
		String secondValue = second.tryGetFullName();
		return firstValue == null ? secondValue == null : secondValue != null && firstValue.equals(secondValue);
	}

	private static boolean eqFamilyName(AFM first, AFM second) {
		String firstValue = first.tryGetFamilyName();
		String secondValue = second.tryGetFamilyName();
		return firstValue == null ? secondValue == null : secondValue != null && firstValue.equals(secondValue);
	}

	private static boolean eqWeight(AFM first, AFM second) {
		String firstValue = first.tryGetWeight();
		String secondValue = second.tryGetWeight();
		return firstValue == null ? secondValue == null : secondValue != null && firstValue.equals(secondValue);
	}

	/**
	 * The nested font box is compared by its own eq method, not by equals. Equality therefore
	 * follows whatever fields AFMBox.eq inspects.
	 */
	private static boolean eqFontBBox(AFM first, AFM second) {
		AFMBox firstValue = first.getFontBBox();
		AFMBox secondValue = second.getFontBBox();
		return firstValue == null ? secondValue == null : secondValue != null && firstValue.eq(secondValue);
	}

	private static boolean eqVersion(AFM first, AFM second) {
		String firstValue = first.tryGetVersion();
		String secondValue = second.tryGetVersion();
		return firstValue == null ? secondValue == null : secondValue != null && firstValue.equals(secondValue);
	}

	private static boolean eqNotice(AFM first, AFM second) {
		String firstValue = first.tryGetNotice();
		String secondValue = second.tryGetNotice();
		return firstValue == null ? secondValue == null : secondValue != null && firstValue.equals(secondValue);
	}

	private static boolean eqEncodingScheme(AFM first, AFM second) {
		String firstValue = first.tryGetEncodingScheme();
		String secondValue = second.tryGetEncodingScheme();
		return firstValue == null ? secondValue == null : secondValue != null && firstValue.equals(secondValue);
	}

	private static boolean eqMappingScheme(AFM first, AFM second) {
		Integer firstValue = first.tryGetMappingScheme();
		Integer secondValue = second.tryGetMappingScheme();
		return firstValue == null ? secondValue == null : secondValue != null && firstValue.equals(secondValue);
	}

	private static boolean eqEscChar(AFM first, AFM second) {
		Integer firstValue = first.tryGetEscChar();
		Integer secondValue = second.tryGetEscChar();
		return firstValue == null ? secondValue == null : secondValue != null && firstValue.equals(secondValue);
	}

	private static boolean eqCharacterSet(AFM first, AFM second) {
		String firstValue = first.tryGetCharacterSet();
		String secondValue = second.tryGetCharacterSet();
		return firstValue == null ? secondValue == null : secondValue != null && firstValue.equals(secondValue);
	}

	private static boolean eqCharacters(AFM first, AFM second) {
		Integer firstValue = first.tryGetCharacters();
		Integer secondValue = second.tryGetCharacters();
		return firstValue == null ? secondValue == null : secondValue != null && firstValue.equals(secondValue);
	}

	private static boolean eqIsBaseFont(AFM first, AFM second) {
		Boolean firstValue = first.tryGetIsBaseFont();
		Boolean secondValue = second.tryGetIsBaseFont();
		return firstValue == null ? secondValue == null : secondValue != null && firstValue.equals(secondValue);
	}

	/**
	 * AFMPair values are compared with AFMPair.eq. The same helper shape serves charWidth.
	 */
	private static boolean eqVVector(AFM first, AFM second) {
		AFMPair firstValue = first.tryGetVVector();
		AFMPair secondValue = second.tryGetVVector();
		return firstValue == null ? secondValue == null : secondValue != null && firstValue.eq(secondValue);
	}

	private static boolean eqIsFixedV(AFM first, AFM second) {
		Boolean firstValue = first.tryGetIsFixedV();
		Boolean secondValue = second.tryGetIsFixedV();
		return firstValue == null ? secondValue == null : secondValue != null && firstValue.equals(secondValue);
	}

	/**
	 * Both sides are primitives, so no null handling is needed and == is enough.
	 */
	private static boolean eqIsCIDFont(AFM first, AFM second) {
		boolean firstValue = first.getIsCIDFont();
		boolean secondValue = second.getIsCIDFont();
		return firstValue == secondValue;
	}

	private static boolean eqCapHeight(AFM first, AFM second) {
		Integer firstValue = first.tryGetCapHeight();
		Integer secondValue = second.tryGetCapHeight();
		return firstValue == null ? secondValue == null : secondValue != null && firstValue.equals(secondValue);
	}

	private static boolean eqXHeight(AFM first, AFM second) {
		Integer firstValue = first.tryGetXHeight();
		Integer secondValue = second.tryGetXHeight();
		return firstValue == null ? secondValue == null : secondValue != null && firstValue.equals(secondValue);
	}

	private static boolean eqAscender(AFM first, AFM second) {
		Integer firstValue = first.tryGetAscender();
		Integer secondValue = second.tryGetAscender();
		return firstValue == null ? secondValue == null : secondValue != null && firstValue.equals(secondValue);
	}

	private static boolean eqDescender(AFM first, AFM second) {
		Integer firstValue = first.tryGetDescender();
		Integer secondValue = second.tryGetDescender();
		return firstValue == null ? secondValue == null : secondValue != null && firstValue.equals(secondValue);
	}

	private static boolean eqUnderlinePosition(AFM first, AFM second) {
		Integer firstValue = first.tryGetUnderlinePosition();
		Integer secondValue = second.tryGetUnderlinePosition();
		return firstValue == null ? secondValue == null : secondValue != null && firstValue.equals(secondValue);
	}

	private static boolean eqUnderlineThickness(AFM first, AFM second) {
		Integer firstValue = first.tryGetUnderlineThickness();
		Integer secondValue = second.tryGetUnderlineThickness();
		return firstValue == null ? secondValue == null : secondValue != null && firstValue.equals(secondValue);
	}

	/**
	 * Uses Double.equals, so two NaN angles count as equal and 0.0 differs from -0.0. This matches
	 * Double.hashCode, which hashCode relies on for italicAngle.
	 */
	private static boolean eqItalicAngle(AFM first, AFM second) {
		Double firstValue = first.tryGetItalicAngle();
		Double secondValue = second.tryGetItalicAngle();
		return firstValue == null ? secondValue == null : secondValue != null && firstValue.equals(secondValue);
	}

	private static boolean eqCharWidth(AFM first, AFM second) {
		AFMPair firstValue = first.tryGetCharWidth();
		AFMPair secondValue = second.tryGetCharWidth();
		return firstValue == null ? secondValue == null : secondValue != null && firstValue.eq(secondValue);
	}

	private static boolean eqIsFixedPitch(AFM first, AFM second) {
		Boolean firstValue = first.tryGetIsFixedPitch();
		Boolean secondValue = second.tryGetIsFixedPitch();
		return firstValue == null ? secondValue == null : secondValue != null && firstValue.equals(secondValue);
	}

	private static boolean eqStdHW(AFM first, AFM second) {
		Integer firstValue = first.tryGetStdHW();
		Integer secondValue = second.tryGetStdHW();
		return firstValue == null ? secondValue == null : secondValue != null && firstValue.equals(secondValue);
	}

	private static boolean eqStdVW(AFM first, AFM second) {
		Integer firstValue = first.tryGetStdVW();
		Integer secondValue = second.tryGetStdVW();
		return firstValue == null ? secondValue == null : secondValue != null && firstValue.equals(secondValue);
	}

	/**
	 * A plain int comparison. Two instances with the same charMetrics but different counts are
	 * unequal.
	 */
	private static boolean eqNCharMetrics(AFM first, AFM second) {
		int firstValue = first.getNCharMetrics();
		int secondValue = second.getNCharMetrics();
		return firstValue == secondValue;
	}

	/**
	 * Delegates to AFMCharMetrics.eq, so this may walk the whole collection. It runs near the end
	 * of the chain and is reached only after the cheaper fields already match.
	 */
	private static boolean eqCharMetrics(AFM first, AFM second) {
		AFMCharMetrics firstValue = first.getCharMetrics();
		AFMCharMetrics secondValue = second.getCharMetrics();
		return firstValue == null ? secondValue == null : secondValue != null && firstValue.eq(secondValue);
	}

	/**
	 * Compares the stored counts directly, as eqNCharMetrics does.
	 */
	private static boolean eqNKernPairs(AFM first, AFM second) {
		int firstValue = first.getNKernPairs();
		int secondValue = second.getNKernPairs();
		return firstValue == secondValue;
	}

	/**
	 * Last in the chain, so it runs only when every other field has matched. It delegates to
	 * AFMKernPairs.eq.
	 */
	private static boolean eqKernPairs(AFM first, AFM second) {
		AFMKernPairs firstValue = first.getKernPairs();
		AFMKernPairs secondValue = second.getKernPairs();
		return firstValue == null ? secondValue == null : secondValue != null && firstValue.eq(secondValue);
	}

	/**
	 * Produces "{name=value, …}" with one entry per field, in declaration order. Absent optional
	 * values print as the text null, because StringBuffer.append(Object) writes "null" for a null
	 * reference.
	 */
	public String toString() {
		// The entries are appended in the same order as the fields. Adding a field means adding a
		// label, a value and a ", " separator, with no separator after the last entry.
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("fontName=");
		out.append(this.getFontName());
		out.append(", ");
		out.append("fullName=");
		out.append(this.tryGetFullName());
		out.append(", ");
		out.append("familyName=");
		out.append(this.tryGetFamilyName());
		out.append(", ");
		out.append("weight=");
		out.append(this.tryGetWeight());
		out.append(", ");
		out.append("fontBBox=");
		// The nested values are rendered with their own toString, so the output nests whatever
		// format AFMBox, AFMPair and the collections produce.
		out.append(this.getFontBBox());
		out.append(", ");
		out.append("version=");
		out.append(this.tryGetVersion());
		out.append(", ");
		out.append("notice=");
		out.append(this.tryGetNotice());
		out.append(", ");
		out.append("encodingScheme=");
		out.append(this.tryGetEncodingScheme());
		out.append(", ");
		out.append("mappingScheme=");
		out.append(this.tryGetMappingScheme());
		out.append(", ");
		out.append("escChar=");
		out.append(this.tryGetEscChar());
		out.append(", ");
		out.append("characterSet=");
		out.append(this.tryGetCharacterSet());
		out.append(", ");
		out.append("characters=");
		out.append(this.tryGetCharacters());
		out.append(", ");
		out.append("isBaseFont=");
		out.append(this.tryGetIsBaseFont());
		out.append(", ");
		out.append("vVector=");
		out.append(this.tryGetVVector());
		out.append(", ");
		out.append("isFixedV=");
		out.append(this.tryGetIsFixedV());
		out.append(", ");
		out.append("isCIDFont=");
		// The primitive boolean appends as true or false. The Boolean wrappers also print as true,
		// false or null.
		out.append(this.getIsCIDFont());
		out.append(", ");
		out.append("capHeight=");
		out.append(this.tryGetCapHeight());
		out.append(", ");
		out.append("xHeight=");
		out.append(this.tryGetXHeight());
		out.append(", ");
		out.append("ascender=");
		out.append(this.tryGetAscender());
		out.append(", ");
		out.append("descender=");
		out.append(this.tryGetDescender());
		out.append(", ");
		out.append("underlinePosition=");
		out.append(this.tryGetUnderlinePosition());
		out.append(", ");
		out.append("underlineThickness=");
		out.append(this.tryGetUnderlineThickness());
		out.append(", ");
		out.append("italicAngle=");
		out.append(this.tryGetItalicAngle());
		out.append(", ");
		out.append("charWidth=");
		out.append(this.tryGetCharWidth());
		out.append(", ");
		out.append("isFixedPitch=");
		out.append(this.tryGetIsFixedPitch());
		out.append(", ");
		out.append("stdHW=");
		out.append(this.tryGetStdHW());
		out.append(", ");
		out.append("stdVW=");
		out.append(this.tryGetStdVW());
		out.append(", ");
		out.append("nCharMetrics=");
		out.append(this.getNCharMetrics());
		out.append(", ");
		out.append("charMetrics=");
		out.append(this.getCharMetrics());
		out.append(", ");
		out.append("nKernPairs=");
		out.append(this.getNKernPairs());
		out.append(", ");
		out.append("kernPairs=");
		out.append(this.getKernPairs());
		// Closes the brace with no trailing separator, because the kernPairs entry above was
		// written without one.
		out.append("}");
		return out.toString();
	}

	/**
	 * Computes the hash lazily and caches it in the hash field. Each field contributes a fixed
	 * per-field offset added to its own hash, so equal values in different fields do not simply
	 * cancel under XOR. All arithmetic is 32-bit int and wraps silently on overflow.
	 */
	public int hashCode() {
		// The hash field is 0 only before the first computation, because a computed 0 is replaced
		// at the end. Later calls return the stored value without walking the fields.
		if(this.hash == 0) {
			// Starts from TYPE_HASH, 64712, and XORs in one term per field in declaration order.
			// XOR is order-independent, so reordering these lines would not change the result.
			int h = TYPE_HASH;
			// No null guard: create and setFontName make sure fontName is non-null, so this call
			// cannot hit a null reference.
			h ^= this.fontName.hashCode() - 1133940534;
			// A null optional field contributes its offset alone, which is the same term a value
			// whose hashCode is 0 would give. The two may collide in the hash, but eqFullName
			// still tells them apart.
			h ^= this.fullName == null ? -168532214 : this.fullName.hashCode() - 168532214;
			h ^= this.familyName == null ? -1295902369 : this.familyName.hashCode() - 1295902369;
			h ^= this.weight == null ? -2116056120 : this.weight.hashCode() - 2116056120;
			// Required reference, so it is hashed without a null guard, like fontName.
			h ^= this.fontBBox.hashCode() - 1134327736;
			h ^= this.version == null ? -2052063864 : this.version.hashCode() - 2052063864;
			// Some offsets are added and others subtracted. Either way, the term is the field's
			// hash shifted by a constant unique to this field, wrapped to int. For example, a hash
			// of 1 gives 1930813481.
			h ^= this.notice == null ? 1930813480 : this.notice.hashCode() + 1930813480;
			h ^= this.encodingScheme == null ? 2032975400 : this.encodingScheme.hashCode() + 2032975400;
			h ^= this.mappingScheme == null ? 442467523 : this.mappingScheme.hashCode() + 442467523;
			h ^= this.escChar == null ? 425766683 : this.escChar.hashCode() + 425766683;
			h ^= this.characterSet == null ? 123754953 : this.characterSet.hashCode() + 123754953;
			h ^= this.characters == null ? -849032262 : this.characters.hashCode() - 849032262;
			h ^= this.isBaseFont == null ? -314671270 : this.isBaseFont.hashCode() - 314671270;
			h ^= this.vVector == null ? 1800994313 : this.vVector.hashCode() + 1800994313;
			h ^= this.isFixedV == null ? -2099499396 : this.isFixedV.hashCode() - 2099499396;
			// The two constants are bitwise complements: ~7416403 equals -7416404. So true and
			// false flip every bit of the contribution rather than giving close values.
			h ^= this.isCIDFont ? 7416403 : -7416404;
			h ^= this.capHeight == null ? -2052731831 : this.capHeight.hashCode() - 2052731831;
			h ^= this.xHeight == null ? -1119607697 : this.xHeight.hashCode() - 1119607697;
			h ^= this.ascender == null ? 1964139591 : this.ascender.hashCode() + 1964139591;
			h ^= this.descender == null ? -2043235449 : this.descender.hashCode() - 2043235449;
			h ^= this.underlinePosition == null ? -126419771 : this.underlinePosition.hashCode() - 126419771;
			h ^= this.underlineThickness == null ? 1956251480 : this.underlineThickness.hashCode() + 1956251480;
			// Double.hashCode matches the Double.equals rule used in eqItalicAngle, so NaN angles
			// hash alike and 0.0 and -0.0 may hash differently. This keeps hashCode consistent
			// with eq.
			h ^= this.italicAngle == null ? 86127923 : this.italicAngle.hashCode() + 86127923;
			h ^= this.charWidth == null ? -1976122176 : this.charWidth.hashCode() - 1976122176;
			h ^= this.isFixedPitch == null ? 1137016390 : this.isFixedPitch.hashCode() + 1137016390;
			h ^= this.stdHW == null ? -1595533534 : this.stdHW.hashCode() - 1595533534;
			h ^= this.stdVW == null ? -1595533100 : this.stdVW.hashCode() - 1595533100;
			// Primitive counts are mixed in directly with their offset. For example, nCharMetrics
			// of 315 contributes 315 - 305054577 = -305054262 before the XOR.
			h ^= this.nCharMetrics - 305054577;
			h ^= this.charMetrics.hashCode() - 1062764227;
			// The same pattern with an added offset. For example, 0 kern pairs contributes
			// 896234981.
			h ^= this.nKernPairs + 896234981;
			// kernPairs is required, so its hashCode is called unguarded. It is the last term
			// before the zero check.
			h ^= this.kernPairs.hashCode() + 1892093459;
			// If the XOR of all terms happens to be 0, storing it would leave the field looking
			// uncomputed and force a recomputation on every call. Replacing it with TYPE_HASH,
			// 64712, avoids that.
			if(h == 0) {
				h = TYPE_HASH;
			}
			// Cached only after the whole value is computed, so the field goes directly from 0 to
			// the final hash. Every input is a final field, so each computation over the same
			// instance gives the same result.
			this.hash = h;
		}
		return this.hash;
	}

}
