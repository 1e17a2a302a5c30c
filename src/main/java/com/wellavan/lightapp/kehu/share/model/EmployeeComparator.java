package com.wellavan.lightapp.kehu.share.model;

import java.util.Comparator;

/**
 * Orders people the way the address books list them: the pinned ones ("$", by their sequence)
 * first, then by the letter of their spelling, those without a letter ("#") last; within a letter
 * by spelling, then by name.
 */
public class EmployeeComparator implements Comparator<EmployeeInfo> {

	@Override
	public int compare(EmployeeInfo a, EmployeeInfo b) {
		String la = letter(a);
		String lb = letter(b);
		int ra = rank(la);
		int rb = rank(lb);
		if (ra != rb) {
			return ra - rb;
		}
		if (ra == 0) {
			int bySequence = Double.compare(a.sequ, b.sequ);
			if (bySequence != 0) {
				return bySequence;
			}
		} else if (ra == 1) {
			int byLetter = la.compareTo(lb);
			if (byLetter != 0) {
				return byLetter;
			}
		}
		int bySpell = text(a.spell).compareToIgnoreCase(text(b.spell));
		return bySpell != 0 ? bySpell : text(a.name).compareTo(text(b.name));
	}

	private static String letter(EmployeeInfo e) {
		if (e.sortLetter != null && e.sortLetter.length() > 0) {
			return e.sortLetter;
		}
		return e.sortLetters == null || e.sortLetters.length() == 0 ? "#" : e.sortLetters;
	}

	/** "$" 0, a letter 1, "#" or anything else 2. */
	private static int rank(String letter) {
		if ("$".equals(letter)) {
			return 0;
		}
		return letter.length() == 1 && Character.isLetter(letter.charAt(0)) ? 1 : 2;
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}
}
