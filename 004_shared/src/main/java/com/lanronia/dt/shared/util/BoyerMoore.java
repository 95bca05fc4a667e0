/*
 * Finds a fixed pattern in text with a Horspool-style skip table built once per pattern. A search
 * is set up with setText and reset, then findNext is called again and again. Between calls it
 * keeps its place in mCompareTextIndex, mComparePatternIndex and mStopped, so each call resumes
 * after the previous match. findFirst and findAll wrap that reset-then-loop sequence, and the
 * static helpers build a new instance for each call. With ignore case, pattern and text are both
 * upper-cased, so returned offsets refer to the upper-cased text.
 */
package com.lanronia.dt.shared.util;

import java.util.Vector;

public class BoyerMoore {

    public static final int NOT_FOUND = -1;

    /**
     * One shift per possible char value, indexed directly by the char.
     */
    private int           mSkipA[] = new int[65536];

    private char          mPatternA[];
    private char          mTextA[];
    private int           mTextLength;
    private int           mPatternLength;
    private boolean       mIgnoreCase;

    /**
     * Text position being compared; it starts at the window's last char and moves backwards while
     * chars match.
     */
    private int           mCompareTextIndex;
    private int           mComparePatternIndex;

    /**
     * While set, findNext returns NOT_FOUND at once.
     */
    private boolean       mStopped = true;


    // static convenience methods

    public static Vector matchAll(String inPattern, String inText, boolean inIgnoreCase) {
        BoyerMoore bm = new BoyerMoore(inPattern, inIgnoreCase);
        return bm.findAll(inText);
    }

    public static int matchFirst(String inPattern, String inText, boolean inIgnoreCase) {
        BoyerMoore bm = new BoyerMoore(inPattern, inIgnoreCase);
        return bm.findFirst(inText);
    }


    // cons
    
	public BoyerMoore(String inPattern) {
        this(inPattern, false);
    }
    
    public BoyerMoore(String inPattern, boolean inIgnoreCase) {
        mIgnoreCase = inIgnoreCase;
        if (inIgnoreCase) {
            inPattern = inPattern.toUpperCase();
        }
        mPatternA = inPattern.toCharArray();
        mPatternLength = mPatternA.length;
        // A char that does not appear in the first m-1 pattern chars shifts the window by the full
        // pattern length.
        for (int i=0; i<mSkipA.length; i++) {
        	mSkipA[i] = mPatternLength;
        }
        // The last pattern char is left out, and later occurrences overwrite earlier ones; for
        // "abab", 'a' gets 3 then 1, 'b' gets 2, and every other char gets 4.
        for (int i=1; i<mPatternLength; i++) {
            mSkipA[mPatternA[i-1]] = mPatternLength - i;
        }
    }

    

    public void setText(String inText) {
        if (mIgnoreCase) {
            inText = inText.toUpperCase();
        }
        mTextA = inText.toCharArray();
        reset();
    }
    
    
    public Vector findAll(String inText) {
        setText(inText);
        return findAll();
    }
    
    public Vector findAll() {
        return findAll(0, mTextA.length);
    }

    public Vector findAll(int inStartOffset) {
        return findAll(inStartOffset, mTextA.length);
    }

    /**
     * Returns null, not an empty Vector, when nothing matches; otherwise offsets come in ascending
     * order.
     */
    public Vector findAll(int inStartOffset, int inEndOffset) {
        Vector v = null;
        int i = findFirst(inStartOffset, inEndOffset);
        if (i != NOT_FOUND) {
            v = new Vector();
            do {
                v.addElement(new Integer(i));
                i = findNext();
            } while (i != NOT_FOUND);
        }
        return v;
    }
    
    public int findFirst(String inText) {
        setText(inText);
        return findFirst();
    }

    public int findFirst() {
        return findFirst(0);
    }

    public int findFirst(int inStartOffset) {
        return findFirst(inStartOffset, mTextA.length);
    }

    public int findFirst(int inStartOffset, int inEndOffset) {
        reset(inStartOffset, inEndOffset);
        return findNext();
    }

    public void reset() {
        reset(0);
    }

    public void reset(int inFirstTextIndex) {
        reset(inFirstTextIndex, mTextA.length);
    }
    
    public void reset(int inFirstTextIndex, int inLastTextIndex) {
        mStopped = true;

        // An empty range leaves the search stopped, so findNext returns NOT_FOUND.
        if (inFirstTextIndex == inLastTextIndex) {
            return;
        }
        char c = mTextA[inFirstTextIndex];
        char c1 = mTextA[inLastTextIndex - 1];
        
        if (inFirstTextIndex >= inLastTextIndex) {
            throw new IllegalArgumentException("inFirstTextIndex >= inLastTextIndex");
        }
        
        // The end offset is exclusive, and a match must end before it.
        mTextLength = inLastTextIndex;
        mComparePatternIndex = mPatternLength - 1;
        mCompareTextIndex = inFirstTextIndex + mComparePatternIndex;
        
        // For example, range 0..3 with a pattern of length 5 puts the first window end at 4, which
        // is 4 >= 3, so the search is stopped.
        mStopped = mPatternLength == 0 || mCompareTextIndex >= mTextLength;
    }

    public int findNext() {

        // A pattern longer than the whole text array can never match.
        if (!mStopped && (mPatternLength > mTextA.length)) {
            mStopped = true;
        }
        while (!mStopped) {
        	if (mPatternA[mComparePatternIndex] == mTextA[mCompareTextIndex]) {
				if (mComparePatternIndex == 0) {
					int theMatch = mCompareTextIndex;
					mComparePatternIndex = mPatternLength - 1;
					// The next window starts one char after this match, so overlapping matches are
					// reported; "aa" in "aaa" gives 0 then 1, then stops.
					mCompareTextIndex += mPatternLength;
					if (mCompareTextIndex >= mTextLength) {
						mStopped = true;
					}
					return theMatch;
				}
				mComparePatternIndex--;
				mCompareTextIndex--;
			}
			else {
				// Undoes the backward steps taken during comparison, which returns to the window's
				// last char.
				mCompareTextIndex += mPatternLength - 1 - mComparePatternIndex;
				mComparePatternIndex = mPatternLength - 1;
				char theChar = mTextA[mCompareTextIndex];
				// Shifts by the skip for the text char under the window's last position. For
				// pattern "abc" in "xbcabc", a mismatch at 0 returns to 2 ('c', skip 3), and 5
				// then matches at 3.
				mCompareTextIndex += mSkipA[theChar & 65535];
				if (mCompareTextIndex >= mTextLength) {
					mStopped = true;
				}
			}
		}
        return NOT_FOUND;
    }

    public boolean isStopped() {
        return mStopped;
    }

}
