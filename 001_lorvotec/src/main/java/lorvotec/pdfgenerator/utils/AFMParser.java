/*
 * Reads an Adobe Font Metrics text file line by line into an AFM value. parse takes the first
 * token of each line as a keyword, ignores keywords it does not know, and keeps every value by
 * replacing the current AFM with the setter's result. Text values come from the rest of the line
 * and numeric values from the next token. A StartCharMetrics or StartKernPairs line hands the same
 * reader to a sub-loop, which consumes lines up to the matching End keyword, so the main loop
 * resumes after that section. Dedicated readers split each metric line and each kern line into its
 * parts.
 */
package lorvotec.pdfgenerator.utils;

import lorvotec.pdfgenerator.types.AFM;
import lorvotec.pdfgenerator.types.AFMBox;
import lorvotec.pdfgenerator.types.AFMCharMetric;
import lorvotec.pdfgenerator.types.AFMCharMetrics;
import lorvotec.pdfgenerator.types.AFMKernPair;
import lorvotec.pdfgenerator.types.AFMKernPairs;
import lorvotec.pdfgenerator.types.AFMLigature;
import lorvotec.pdfgenerator.types.AFMLigatures;
import lorvotec.pdfgenerator.types.AFMPair;

import java.io.InputStream;

import ocean.common.Err;

public class AFMParser {

	/**
	 * Wraps the stream in a TextFileReader, parses it to the end and closes the reader before
	 * returning the AFM.
	 */
	public static AFM parse(InputStream is) {
		Err.errN(is);
		TextFileReader reader = TextFileReader.tryCreate(is);
		Err.errN(reader);
		AFM afm = parse(reader);
		reader.close();
		return afm;
	}

	/**
	 * Reads four integer tokens in the order lower-left x, lower-left y, upper-right x,
	 * upper-right y, as in "FontBBox -168 -218 1000 898".
	 */
	private static AFMBox readBox(SimpleParser parser) {
		int llx = SimpleParser.parseInteger(parser.getToken()).intValue();
		int lly = SimpleParser.parseInteger(parser.getToken()).intValue();
		int urx = SimpleParser.parseInteger(parser.getToken()).intValue();
		int ury = SimpleParser.parseInteger(parser.getToken()).intValue();
		return AFMBox.create(llx, lly, urx, ury);
	}

	/**
	 * Reads two integer tokens, x then y, for VVector and CharWidth.
	 */
	private static AFMPair readPair(SimpleParser parser) {
		int x = SimpleParser.parseInteger(parser.getToken()).intValue();
		int y = SimpleParser.parseInteger(parser.getToken()).intValue();
		return AFMPair.create(x, y);
	}

	/**
	 * Reads the successor glyph name, then the ligature glyph name, from an L entry.
	 */
	private static AFMLigature readLigature(SimpleParser parser) {
		String succ = parser.getToken();
		String name = parser.getToken();
		return AFMLigature.create(succ, name);
	}

	/**
	 * KP gives both the x and y adjustments. KPX and KPY below give only one of them and leave the
	 * other null.
	 */
	private static AFMKernPair readKernPairKP(SimpleParser parser) {
		String first = parser.getToken();
		String second = parser.getToken();
		Integer x = SimpleParser.parseInteger(parser.getToken());
		Integer y = SimpleParser.parseInteger(parser.getToken());
		return AFMKernPair.create(first, second, x, y);
	}

	private static AFMKernPair readKernPairKPX(SimpleParser parser) {
		String first = parser.getToken();
		String second = parser.getToken();
		Integer x = SimpleParser.parseInteger(parser.getToken());
		return AFMKernPair.create(first, second, x, null);
	}
	private static AFMKernPair readKernPairKPY(SimpleParser parser) {
		String first = parser.getToken();
		String second = parser.getToken();
		Integer y = SimpleParser.parseInteger(parser.getToken());
		return AFMKernPair.create(first, second, null, y);
	}

	/**
	 * Walks the remaining tokens of one metrics line, where token is the first one, already read.
	 * Each key consumes its own value tokens, and any token that matches no key is passed over.
	 * Example: "C 65 ; WX 722 ; N A ; B 15 0 706 674 ;" gives code 65, width 722, name A and that
	 * box. A line without C keeps code 0, and each L adds one more ligature.
	 */
	private static AFMCharMetric readCharMetric(String token, SimpleParser parser) {
		int c = 0;
		Integer wx = null;
		Integer wy = null;
		String n = null;
		AFMBox b = null;
		AFMLigatures ls = new AFMLigatures();
		while (token != null) {
			if (token.equals(tC)) {
				c = SimpleParser.parseInteger(parser.getToken()).intValue();
			} else
				if (token.equals(tWX)) {
					wx = SimpleParser.parseInteger(parser.getToken());
				} else
					if (token.equals(tWY)) {
						wy = SimpleParser.parseInteger(parser.getToken());
					} else
						if (token.equals(tN)) {
							n = parser.getToken();
						} else
							if (token.equals(tB)) {
								b = readBox(parser);
							} else
								if (token.equals(tL)) {
									AFMLigature l = readLigature(parser);
									ls = ls.add(l);
								}
			// The branches above have already consumed their value tokens, so this reads the next
			// key. The loop ends when the line runs out of tokens.
			token = parser.getToken();
		}
		return AFMCharMetric.create(c, wx, wy, n, b, ls);
	}

	/**
	 * Consumes lines until an EndCharMetrics token or the end of the stream, adding one metric per
	 * non-blank line. The count from StartCharMetrics does not limit the loop, and the End line
	 * itself is consumed.
	 */
	private static AFMCharMetrics readCharMetrics(TextFileReader reader) {
		String line = reader.readLine();
		SimpleParser parser = new SimpleParser(line);
		String token = parser.getToken();
		AFMCharMetrics cms = new AFMCharMetrics();
		// Blank lines yield no token and are skipped, as in parse.
		while (line != null && !tEndCharMetrics.equals(token)) {
			if (token != null)
				cms = cms.add(readCharMetric(token, parser));
			line = reader.readLine();
			parser = new SimpleParser(line);
			token = parser.getToken();
		}
		return cms;
	}

	/**
	 * Chooses the reader by keyword. A token that is none of KP, KPX or KPY gives null.
	 */
	private static AFMKernPair readKernPair(String token, SimpleParser parser) {
		AFMKernPair kp = null;
		if (token.equals(tKP)) {
			kp = readKernPairKP(parser);
		} else
			if (token.equals(tKPX)) {
				kp = readKernPairKPX(parser);
			} else
				if (token.equals(tKPY)) {
					kp = readKernPairKPY(parser);
				}
		return kp;
	}

	/**
	 * Works like readCharMetrics but stops at EndKernPairs. Blank lines are skipped, and every
	 * other line adds the result of readKernPair as it is, null included.
	 */
	private static AFMKernPairs readKernPairs(TextFileReader reader) {
		String line = reader.readLine();
		SimpleParser parser = new SimpleParser(line);
		String token = parser.getToken();
		AFMKernPairs kps = new AFMKernPairs();
		while (line != null && !tEndKernPairs.equals(token)) {
			if (token != null)
				kps = kps.add(readKernPair(token, parser));
			line = reader.readLine();
			parser = new SimpleParser(line);
			token = parser.getToken();
		}
		return kps;
	}

	/**
	 * Starting from createEmptyAFM means fields whose keyword never appears keep their empty
	 * defaults.
	 */
	private static AFM parse(TextFileReader reader) {
		AFM afm = createEmptyAFM();

		String line = reader.readLine();
		while (line != null) {
			SimpleParser parser = new SimpleParser(line);
			String token = parser.getToken();
			// Blank lines give no token and are skipped. A token matching no keyword leaves the
			// AFM unchanged.
			if (token != null) {
				if (token.equals(tFontName)) {
					// Text keywords take the whole rest of the line, so values containing spaces
					// stay intact.
					afm = afm.setFontName(parser.getRest());
				} else
					if (token.equals(tFullName)) {
						afm = afm.setFullName(parser.getRest());
					} else
						if (token.equals(tFamilyName)) {
							afm = afm.setFamilyName(parser.getRest());
						} else
							if (token.equals(tWeight)) {
								afm = afm.setWeight(parser.getRest());
							} else
								if (token.equals(tFontBBox)) {
									AFMBox fb = readBox(parser);
									afm = afm.setFontBBox(fb);
								} else
									if (token.equals(tVersion)) {
										afm = afm.setVersion(parser.getRest());
									} else
										if (token.equals(tNotice)) {
											afm = afm.setNotice(parser.getRest());
										} else
											if (token.equals(tEncodingScheme)) {
												afm = afm.setEncodingScheme(parser.getRest());
											} else
												if (token.equals(tMappingScheme)) {
													// Numeric keywords read only the next token, and
													// anything after it on the line is ignored.
													afm = afm.setMappingScheme(SimpleParser.parseInteger(parser.getToken()).intValue());
												} else
													if (token.equals(tEscChar)) {
														afm = afm.setEscChar(SimpleParser.parseInteger(parser.getToken()).intValue());
													} else
														if (token.equals(tCharacterSet)) {
															afm = afm.setCharacterSet(parser.getRest());
														} else
															if (token.equals(tCharacters)) {
																afm = afm.setCharacters(SimpleParser.parseInteger(parser.getToken()).intValue());
															} else
																if (token.equals(tIsBaseFont)) {
																	// Boolean keywords also read a single token, through
																	// SimpleParser.parseBoolean.
																	afm = afm.setIsBaseFont(SimpleParser.parseBoolean(parser.getToken()));
																} else
																	if (token.equals(tVVector)) {
																		AFMPair p = readPair(parser);
																		afm = afm.setVVector(p);
																	} else
																		if (token.equals(tIsFixedV)) {
																			afm = afm.setIsFixedV(SimpleParser.parseBoolean(parser.getToken()));
																		} else
																			if (token.equals(tIsCIDFont)) {
																				afm = afm.setIsCIDFont(SimpleParser.parseBoolean(parser.getToken()));
																			} else
																				if (token.equals(tCapHeight)) {
																					afm = afm.setCapHeight(SimpleParser.parseInteger(parser.getToken()).intValue());
																				} else
																					if (token.equals(tXHeight)) {
																						afm = afm.setXHeight(SimpleParser.parseInteger(parser.getToken()).intValue());
																					} else
																						if (token.equals(tAscender)) {
																							afm = afm.setAscender(SimpleParser.parseInteger(parser.getToken()).intValue());
																						} else
																							if (token.equals(tDescender)) {
																								afm = afm.setDescender(SimpleParser.parseInteger(parser.getToken()).intValue());
																							} else
																								if (token.equals(tUnderlinePosition)) {
																									afm = afm.setUnderlinePosition(SimpleParser.parseInteger(parser.getToken()).intValue());
																								} else
																									if (token.equals(tUnderlineThickness)) {
																										afm = afm.setUnderlineThickness(SimpleParser.parseInteger(parser.getToken()).intValue());
																									} else
																										if (token.equals(tItalicAngle)) {
																											// ItalicAngle alone is parsed as a double, so a
																											// fractional angle such as -12.5 is kept.
																											afm = afm.setItalicAngle(SimpleParser.parseDouble(parser.getToken()).doubleValue());
																										} else
																											if (token.equals(tCharWidth)) {
																												AFMPair p = readPair(parser);
																												afm = afm.setCharWidth(p);
																											} else
																												if (token.equals(tIsFixedPitch)) {
																													afm = afm.setIsFixedPitch(SimpleParser.parseBoolean(parser.getToken()));
																												} else
																													if (token.equals(tStdHW)) {
																														afm = afm.setStdHW(SimpleParser.parseInteger(parser.getToken()).intValue());
																													} else
																														if (token.equals(tStdVW)) {
																															afm = afm.setStdVW(SimpleParser.parseInteger(parser.getToken()).intValue());
																														} else
																															if (token.equals(tStartCharMetrics)) {
																																// The declared count is stored, then readCharMetrics
																																// reads from the same reader. When it returns, the
																																// readLine below gives the line after
																																// EndCharMetrics.
																																afm = afm.setNCharMetrics(SimpleParser.parseInteger(parser.getToken()).intValue());
																																AFMCharMetrics cms = readCharMetrics(reader);
																																afm = afm.setCharMetrics(cms);
																															} else
																																if (token.equals(tStartKernPairs)) {
																																	// Same pattern as the char metrics section, with the
																																	// section ending after EndKernPairs.
																																	afm = afm.setNKernPairs(SimpleParser.parseInteger(parser.getToken()).intValue());
																																	AFMKernPairs kps = readKernPairs(reader);
																																	afm = afm.setKernPairs(kps);
																																}
			}
			line = reader.readLine();
		}
		return afm;
	}

	/**
	 * The keywords are matched with String.equals, so case matters; the static block at the end
	 * assigns them.
	 */
	private static final String tFontName;
	private static final String tFullName;
	private static final String tFamilyName;
	private static final String tWeight;
	private static final String tFontBBox;
	private static final String tVersion;
	private static final String tNotice;
	private static final String tEncodingScheme;
	private static final String tMappingScheme;
	private static final String tEscChar;
	private static final String tCharacterSet;
	private static final String tCharacters;
	private static final String tIsBaseFont;
	private static final String tVVector;
	private static final String tIsFixedV;
	private static final String tIsCIDFont;
	private static final String tCapHeight;
	private static final String tXHeight;
	private static final String tAscender;
	private static final String tDescender;
	private static final String tUnderlinePosition;
	private static final String tUnderlineThickness;
	private static final String tItalicAngle;
	private static final String tCharWidth;
	private static final String tIsFixedPitch;
	private static final String tStdHW;
	private static final String tStdVW;
	private static final String tStartCharMetrics;
	private static final String tEndCharMetrics;
	private static final String tStartKernPairs;
	private static final String tEndKernPairs;
	private static final String tC;
	private static final String tWX;
	private static final String tWY;
	private static final String tN;
	private static final String tB;
	private static final String tL;
	private static final String tKP;
	private static final String tKPX;
	private static final String tKPY;
	/**
	 * Gives the starting AFM: an all-zero FontBBox, zero counts, and the empty metrics and
	 * kern-pair lists, with most other fields null until parse sets them.
	 */
	public static AFM createEmptyAFM() {
				return AFM.create( 
				"",
				null,
				null,
				null,
				AFMBox.create(0, 0, 0, 0),
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				false,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				0,
				AFMCharMetrics.EMPTY,
				0,
				AFMKernPairs.EMPTY );
	}
	static {
		// Keyword texts as they appear at the start of AFM lines. C, WX, WY, N, B, L, KP, KPX and
		// KPY are the ones that appear inside metric and kern lines.
		tFontName = "FontName";
		tFullName = "FullName";
		tFamilyName = "FamilyName";
		tWeight = "Weight";
		tFontBBox = "FontBBox";
		tVersion = "Version";
		tNotice = "Notice";
		tEncodingScheme = "EncodingScheme";
		tMappingScheme = "MappingScheme";
		tEscChar = "EscChar";
		tCharacterSet = "CharacterSet";
		tCharacters = "Characters";
		tIsBaseFont = "IsBaseFont";
		tVVector = "VVector";
		tIsFixedV = "IsFixedV";
		tIsCIDFont = "IsCIDFont";
		tCapHeight = "CapHeight";
		tXHeight = "XHeight";
		tAscender = "Ascender";
		tDescender = "Descender";
		tUnderlinePosition = "UnderlinePosition";
		tUnderlineThickness = "UnderlineThickness";
		tItalicAngle = "ItalicAngle";
		tCharWidth = "CharWidth";
		tIsFixedPitch = "IsFixedPitch";
		tStdHW = "StdHW";
		tStdVW = "StdVW";
		tStartCharMetrics = "StartCharMetrics";
		tEndCharMetrics = "EndCharMetrics";
		tStartKernPairs = "StartKernPairs";
		tEndKernPairs = "EndKernPairs";
		tC = "C";
		tWX = "WX";
		tWY = "WY";
		tN = "N";
		tB = "B";
		tL = "L";
		tKP = "KP";
		tKPX = "KPX";
		tKPY = "KPY";
	}

}
