/*
 * Worker that labels entries of referenceList with the names of same-strand entries of
 * annotateList whose window contains them. run sorts both lists by start in place and sweeps them
 * once. A reference entry with at least one hit has its name replaced by the hit names, each
 * followed by "|", while an entry with no hit keeps its name.
 */
package libs;

import java.util.List;

public class CrossDataBedData implements Runnable 
{
	List<BedData> annotateList;
	List<BedData> referenceList;
	int upWin =0;
	int downWin = 0;
	
	public CrossDataBedData (List<BedData> referenceList, List<BedData> annotateList)
	{
		this.referenceList =referenceList;
		this.annotateList = annotateList;
	}
	
	public CrossDataBedData (List<BedData> referenceList, List<BedData> annotateList, int upWin, int downWin)
	{
		this.referenceList =referenceList;
		this.annotateList = annotateList;
		this.upWin = upWin;
		this.downWin = downWin;
	}
	
	public void setUpWin (int upWin) {this.upWin = upWin;}
	public void setDownWin (int downWin) {this.downWin = downWin;}
	@Override
	public void run() 
	{
		BedData.sortStartAsc(annotateList);
		BedData.sortStartAsc(referenceList);
		compareStrandSens();
	}
	
	private void compareStrandSens ()
	{
		int start = 0;
		for (int i =0; i < referenceList.size();i++)
		{
			boolean first = true;
			StringBuilder sb = new StringBuilder();
			for (int j=start; j < annotateList.size(); j++)
			{
				// The scan resumes at the first annotation, of either strand, whose widest window
				// still reached this entry's start; the ones before it end too soon for any later entry.
				if (first && annotateList.get(j).end + Math.max(upWin, downWin) >= referenceList.get(i).start)
				{
					start = j;
					first = false;
				}
				// Opposite-strand annotations are passed over without any test, so they never end
				// the scan.
				if (referenceList.get(i).strand.equals(annotateList.get(j).strand))
				{
					if (liesWithinSameStrand(referenceList.get(i),annotateList.get(j)))
					{
						sb.append(annotateList.get(j).name+"|");
					}
					else if (annotateList.get(j).start > referenceList.get(i).end)
					{
						// A same-strand annotation that misses and starts after the entry's end
						// stops the scan for this entry.
						break;
					}
				}
			}
			// Example: hits named a and b turn the entry's name into "a|b|".
			if (sb.length() > 0) referenceList.get(i).name = sb.toString();
		}
	}
	
	private boolean doOverlap (BedData bd1, BedData bd2)
	{
		if (bd1.start >= bd2.start &&
				bd1.start <= bd2.end) return true;
		if (bd1.end >= bd2.start &&
				bd1.end <= bd2.end) return true;
		return false;
	}
	
	/**
	 * True only when both strands are "+" or both are "-" and bd1 lies within bd2's window; for an
	 * annotation "+" 100..200 with upWin 10 and downWin 5, an entry at 90..205 passes and one at
	 * 89..150 does not.
	 */
	private boolean liesWithinSameStrand (BedData bd1, BedData bd2)
	{
		if (bd1.strand.equals("+") && bd2.strand.equals("+"))
		{
			if (bd1.start >= bd2.start - upWin && bd1.end <= bd2.end+downWin) return true;
		}
		else if (bd1.strand.equals("-") && bd2.strand.equals("-"))
		{
			if (bd1.end <= bd2.end+upWin && bd1.start >= bd2.start-downWin) return true;
		}
		return false;
	}
	
	private int liesWithin (BedData bd1, BedData bd2)
	{
		if (bd1.strand.equals("+") && bd2.strand.equals("+"))
		{
			if (bd1.start >= bd2.start - upWin && bd1.end <= bd2.end+downWin) return 1;
		}
		else if (bd1.strand.equals("-") && bd2.strand.equals("-"))
		{
			if (bd1.end <= bd2.end+upWin && bd1.start >= bd2.start-downWin) return 1;
		}
		if (bd2.strand.equals("+"))
		{
			if (bd1.start >= bd2.start - upWin && bd1.end <= bd2.end+downWin) return 0;
		}
		else if (bd2.strand.equals("-"))
		{
			if (bd1.end <= bd2.end+upWin && bd1.start >= bd2.start-downWin) return 0;
		}
		return -1;
	}
}
