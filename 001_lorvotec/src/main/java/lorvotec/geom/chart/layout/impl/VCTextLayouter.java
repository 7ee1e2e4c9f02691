/*
 * Breaks a string into lines that fit a width, stacks them top to bottom, aligns each line
 * horizontally and crops lines that overflow the height, producing a VCLabel. layout runs this
 * once at the given font. layoutToFit first searches font sizes from 4 to 32 pt for one where the
 * text fits and fills more than 80% of the height, and then calls layout with word breaking on.
 * The font field is the only state that changes, and it is changed only by that search before the
 * final layout. TextMetrics supplies all measurements and the raw break positions.
 */
package lorvotec.geom.chart.layout.impl;

import lorvotec.geom.chart.layout.impl.types.Align;
import lorvotec.geom.chart.types.Dim;
import lorvotec.geom.chart.types.Rect;
import lorvotec.geom.chart.types.VCLabel;
import lorvotec.geom.chart.types.VCLabelToken;
import lorvotec.geom.chart.types.VCLabelTokens;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.document.RSFont;

import ocean.common.Err;

public class VCTextLayouter {

	private final String text;
	/**
	 * Not final because doLayoutToFit swaps in each trial font size, and tokenize reads this
	 * field.
	 */
	private RSFont font;
	
	private final Align align;
	private final TextMetrics tm;
	
	/* input */
	private final Dim dim;
	
	/**
	 * When false, a word wider than the line is kept whole up to the next space, so the line may
	 * exceed the width.
	 */
	private final boolean breakWords;
	
	private VCTextLayouter(String text, RSFont font,
			Align align, TextMetrics tm,
			Dim dim, boolean breakWords
	)
	{
		this.text = text; 
		this.font = font;
		
		this.align = align;
		this.tm = tm;
		this.dim = dim;
		
		this.breakWords = breakWords;
	}
	
	public static VCLabel layout(Dim dim, String text, RSFont font,
								  Align align, TextMetrics tm, boolean breakWords)
	{
		return new VCTextLayouter(text, font, align, tm, dim, breakWords).doLayout();
	}
	
	public static VCLabel layoutToFit(Dim dim, String text, RSFont font,
			  Align align, TextMetrics tm, boolean breakWords)
	{
		return new VCTextLayouter(text, font, align, tm, dim, breakWords).doLayoutToFit();
	}

	/**
	 * Lines are first aligned within the widest line. If the stacked height exceeds the available
	 * height, the lines are cropped and aligned again, because the widest line may have changed.
	 * The text block is then shifted by the alignment offset within the full width, and the label
	 * height is capped at the available height.
	 */
	private VCLabel doLayout() 
	{
		VCLabelTokens tokenArray = tokenize(breakWords);
		Rect textRect = getTextRect(tokenArray);
		
		tokenArray = hAlignTokens(tokenArray, align, textRect.getW());
		if (textRect.getH() > dim.getH())
		{
			tokenArray = cropTokens(tokenArray, dim.getH());
			textRect = getTextRect(tokenArray);
			tokenArray = hAlignTokens(tokenArray, align, textRect.getW());
		}
		long x;
		final Align a = align;
		if (a.isLeft())
			x = 0;
		else if (a.isCenter())
			x = (dim.getW() - textRect.getW()) / 2;
		else if (a.isRight())
			x = dim.getW() - textRect.getW();
		else
			throw Err.errM(a);
		
		textRect = getTextRect(tokenArray).setX(x);
		
		final long labelH = Math.min(textRect.getH(), dim.getH());
		return VCLabel.create(0, 0, dim.getW(), labelH,
								  textRect, tokenArray, font, 0);
	}
					
	private VCLabel doLayoutToFit() 
	{
		VCLabelTokens tokenArray = tokenize(breakWords);
		Rect textrect = getTextRect(tokenArray);
		
		// The search only runs when the text overflows at its original size; text that already
		// fits keeps its font even if it is small.
		if (textrect.getW() > dim.getW() || textrect.getH() > dim.getH() )
		{
			//binary search for a font size that fits and fills more than 80% of the height
			boolean tooBig = true;
			final int origFs = (int) LengthHelper.calcPt(font.getFontSize()); //in pt
			final int maxFs = 32;
			int upperFs = Math.min(maxFs, origFs);
			final int minFs = 4;
			int lowerFs = minFs;
			Length prevFontSize = LengthHelper.createPt(lowerFs);
			// Iteration count is about log2 of the size range plus one. With an original 20 pt the
			// range is 20 down to 4, log2(16) = 4, so there are 5 tries.
			final int n = (int) Math.round(Math.log(upperFs - lowerFs) / Math.log(2.0)) + 1;
			for (int i=0; i<n; ++i) 
			{
				// Integer midpoint. With 20 and 4, 12 is tried first; if too big the upper bound
				// becomes 12 and 8 is tried next. If 8 fits but fills 80% of the height or less,
				// the lower bound becomes 8 and 8 is remembered as the last size that fit.
				final Length fontSize = LengthHelper.createPt((upperFs + lowerFs) / 2);
				font = font.setFontSize(fontSize);
				tokenArray = tokenize(breakWords);
				textrect = getTextRect(tokenArray);
				tooBig = textrect.getW() > dim.getW() || textrect.getH() > dim.getH();
				final boolean tooSmall = textrect.getH() <= dim.getH() * 0.8;
				if (!tooBig && !tooSmall)
					break;
				if (tooBig) 
					upperFs = (upperFs + lowerFs) / 2;
				else {
					lowerFs = (upperFs + lowerFs) / 2;
					prevFontSize = fontSize;
				}
			}
			// If the last try still overflows, the search falls back to the last size that fit, or
			// to 4 pt if no try fit.
			if (tooBig)
				font = font.setFontSize(prevFontSize);
		}
		return layout(dim, text, font, align, tm, true);
	}
	
	/**
	 * Keeps lines while their cumulative height fits. With a height of 30 and 12-high lines, two
	 * lines are kept (30 - 24 = 6 left, and the third would go to -6). The first line is always
	 * kept, even if it alone is taller.
	 */
	private VCLabelTokens cropTokens(VCLabelTokens tokenArray, long height) 
	{
		VCLabelTokens newTokens = VCLabelTokens.EMPTY;
		long availH = height;
		int i = 0;
		final int count = tokenArray.size();
		while(i < count) 
		{
			final VCLabelToken token = tokenArray.get(i);
			availH -= token.getH();
			if (availH >= 0) 
			{
				newTokens = newTokens.add(token);
				++i;
			}
			else 
			{
				//keep at least the first line
				if (i == 0)
					newTokens = newTokens.add(token);
				break;
			}
		}
		return newTokens;
	}

	/**
	 * Width is the widest line. A centered 60-wide line in a 100-wide block gets x = 20, and a
	 * right-aligned one gets x = 40.
	 */
	private static VCLabelTokens hAlignTokens(VCLabelTokens tokenArray,
											 final Align align, final long width) 
	{
		VCLabelTokens newTokens = VCLabelTokens.EMPTY;
		final int count = tokenArray.size();
		for (int i=0; i<count; ++i) 
		{
			final VCLabelToken token = tokenArray.get(i);
			final long tokenW = token.getW();
			long x;
			if (align.isLeft())
				x = 0;
			else if (align.isCenter())
				x = (width - tokenW) / 2;
			else if (align.isRight())
				x = width - tokenW;
			else
				throw Err.errM(align);
			
			newTokens = newTokens.add(token.setX(x));
		}
		return newTokens;
	}

	/**
	 * Height is the sum of line heights and width is the widest line. The x and y start at 0 and
	 * take the minimum over the lines, so they never go above 0.
	 */
	private Rect getTextRect(VCLabelTokens tokenArray) 
	{
		if (tokenArray.size() == 0) 
			return Rect.create(0, 0, 0, 0);
		
		long textW = 0;
		long textH = 0;
		long textX = 0;
		long textY = 0;
		final int count = tokenArray.size();
		for(int i=0; i<count; ++i) 
		{
			final VCLabelToken token = tokenArray.get(i);
			textY = Math.min(textY, token.getY());
			textW = Math.max(textW, token.getW());
			textH += token.getH();
			textX = Math.min(textX, token.getX());
		}
		return Rect.create(textX, textY, textW, textH);
	}

	/**
	 * Each line runs from i to the break index with trailing spaces dropped, and the next line
	 * starts after any spaces. Its y is the height of the lines before it. The loop stops when the
	 * break does not advance, which ends it when nothing more can be placed.
	 */
	private VCLabelTokens tokenize(boolean breakWords) 
	{
		VCLabelTokens tokenArray = VCLabelTokens.EMPTY;
		long tokensH = 0;
		int nexti = 0;
		final int length = text.length();
		
		for (int i=0; i<length; i = nexti) 
		{
			nexti = getTextBreak(text, i, font, dim.getW(), breakWords);
			//end if breakpoint is the same as start position
			if (nexti == i) 
				break;
			final String token = text.substring(i, nexti);
			final String token1 = trimTrailingSpaces(token);
			nexti = omitSpaces(nexti);
			
			final Dim tokenDim = stringMetrics(token1);
			final long base = tm.getTextMeasure(token1, font).getBase();
			final VCLabelToken t = VCLabelToken.create(0, tokensH, tokenDim.getW(), tokenDim.getH(),
				token1, base);
			
			tokenArray = tokenArray.add(t);
			tokensH += tokenDim.getH();
		}
		return tokenArray; 
	}

	/**
	 * TextMetrics gives how far the text fits in the width. If that is not the end of the text,
	 * the break moves back to the last space in that span. For example, if "hello world f" fits,
	 * the break lands after "hello world".
	 */
	private int getTextBreak(String text, int fromIndex, RSFont font, long width, boolean breakWords) 
	{
		int nexti = fromIndex;
		int spacePos = 0;
		nexti = tm.getTextBreakIx(text, fromIndex, font, width);
		
		final String token = text.substring(fromIndex, nexti);
		if (nexti < text.length())
		{
			//prefer breaking at the last space; otherwise run to the end of the word unless words may be broken
			if ((spacePos = token.lastIndexOf(' ')) != -1)
				nexti = fromIndex + spacePos;
			else if (!breakWords) 
				nexti = getEndOfWord(fromIndex);
		}
		
		return nexti;
	}

	private int getEndOfWord(int i) 
	{
		final int end;
		if ((end = text.indexOf(' ', i)) != -1)
			return end;
		else
			return text.length();
	}

	private int omitSpaces(int index) 
	{
		while (index < text.length() && text.charAt(index) == ' ')
			++index;
		return index;
	}

	/**
	 * A string made only of spaces is returned unchanged, because i ends at -1.
	 */
	private static String trimTrailingSpaces(String s) 
	{
		int i = s.length()-1;
		while (i >= 0 && s.charAt(i) == ' ')
			--i;
		return i == -1 ? s : s.substring(0, i+1);
	}

	private Dim stringMetrics(final String s) 
	{
		final long width = tm.getTextMeasure(s, font).getWidth();
		final long height = tm.getTextMeasure(s, font).getHeight();
		return Dim.create(width, height);
	}
	
}
