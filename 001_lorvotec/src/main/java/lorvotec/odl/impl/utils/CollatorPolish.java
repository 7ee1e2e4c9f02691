/*
 * Compares strings character by character in Polish alphabetical order, ignoring case: each Polish
 * letter sorts right after its base Latin letter, and ż comes after ź. When one string ends first,
 * the shorter string sorts first.
 */
package lorvotec.odl.impl.utils;

public class CollatorPolish {

	private static final String POLISH_LETTERS="ąćęłńóśżź";
	private static final String UPCASE_POLISH="ĄĆĘŁŃÓŚŻŹ";
	private static final String NO_OGONKI="acelnoszz";

	public static int cmpStringPolish(final String s1, final String s2) {
		int length=Math.max(s1.length(), s2.length());

		for (int i=0; i<length; i++) {
			// Running out of s1 first means it is a prefix of s2, so "ab" sorts before "abc".
			if (i==s1.length())
				return -1; // s1 jest prefix wsp s2
			
			if (i==s2.length())
				return 1; // s2 nie jest dluzszy
			
			final int c=cmpCharPolish(s1.charAt(i), s2.charAt(i));
			if (c!=0)
				return c;	
		}

		return 0;
	}
	
	private static int cmpCharPolish(char c1, char c2) {
		c1=toLowerPolish(c1);
		c2=toLowerPolish(c2);
		final int idx1=POLISH_LETTERS.indexOf(c1);
		final boolean plChar1=idx1!=-1;
		final int idx2=POLISH_LETTERS.indexOf(c2);
		final boolean plChar2=idx2!=-1;

		if (plChar1 || plChar2) {
			// Level 0 marks a plain letter, 1 a Polish letter and 2 ż, so after mapping to base
			// letters z < ź < ż; comparing ą with b maps ą to a, which sorts first.
			final int lv1=plChar1? c1!='Ż'&&c1!='ż'?1:2: 0;
			final int lv2=plChar2? c2!='Ż'&&c2!='ż'?1:2: 0;
			if (plChar1)
				c1=NO_OGONKI.charAt(idx1);
			if (plChar2)
				c2=NO_OGONKI.charAt(idx2);

			return c1<c2? -1: c1>c2? 1: lv1<lv2? -1: lv1>lv2? 1: 0;
		}
		
		return c1<c2? -1: c1>c2? 1: 0;
	}

	private static char toLowerPolish(char c) {
		if (Character.isUpperCase(c))
			return Character.toLowerCase(c);
		else
			return c;
	}
	
}
