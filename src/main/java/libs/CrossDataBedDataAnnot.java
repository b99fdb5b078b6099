/*
 * Worker like CrossData but with BedData reads: it sorts both lists by start in place and files
 * each read under every annotation whose strand-aware window contains it, as sense when strands
 * match and as antisense otherwise. Unlike CrossData, compare applies no mode filter, since run
 * alone uses mode to decide whether compare runs.
 */
package libs;

import java.util.List;

public class CrossDataBedDataAnnot implements Runnable 
{
	List<BedDataAnnot> annotateList;
	List<BedData> referenceList;
	String mode;
	int upWin =0;
	int downWin = 0;
	
	public CrossDataBedDataAnnot (List<BedData> referenceList, List<BedDataAnnot> annotateList, String mode)
	{
		this.referenceList =referenceList;
		this.annotateList = annotateList;
		this.mode = mode;
	}
	
	public CrossDataBedDataAnnot (List<BedData> referenceList, List<BedDataAnnot> annotateList, String mode, int upWin, int downWin)
	{
		this.referenceList =referenceList;
		this.annotateList = annotateList;
		this.mode = mode;
		this.upWin = upWin;
		this.downWin = downWin;
	}
	
	public void setUpWin (int upWin) {this.upWin = upWin;}
	public void setDownWin (int downWin) {this.downWin = downWin;}
	
	public void run() 
	{
		BedDataAnnot.sortStartAsc(annotateList);
		BedData.sortStartAsc(referenceList);
		// With any other mode both lists are still sorted but no read is added.
		if (mode.equals("bothStrandsIn"))
		{
			compare();
		}
	}
	
	private void compare ()
	{
		// The scan for each read resumes at the first annotation whose widest window still reached
		// the previous read's start; the ones before it end too soon for any later read.
		int start = 0;
		for (int i =0; i < referenceList.size();i++)
		{
			boolean first = true;
			for (int j=start; j < annotateList.size(); j++)
			{
				if (first && annotateList.get(j).end + Math.max(upWin, downWin) >= referenceList.get(i).start)
				{
					start = j;
					first = false;
				}
				int overlap = liesWithin(referenceList.get(i), annotateList.get(j));
				if (overlap == 1)
				{
					annotateList.get(j).addSenseAnnot(referenceList.get(i));
				}
				else if (overlap == 0)
				{
					annotateList.get(j).addASenseAnnot(referenceList.get(i));
				}
				else if (annotateList.get(j).start - Math.max(upWin, downWin) > referenceList.get(i).end)
				{
					// Reached only for a read outside the window; annotations sorted by start past
					// the read's end plus the widest window cannot hold it either.
					break;
				}
			}
		}
	}
	
	/**
	 * Same 1/0/-1 rule and windows as CrossData.liesWithin, with String strands on both sides; a
	 * read whose strand is neither "+" nor "-" can only give 0 or -1.
	 */
	private int liesWithin (BedData bd1, BedDataAnnot bd2)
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
