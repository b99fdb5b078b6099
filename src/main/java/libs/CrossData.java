/*
 * Worker that files one list of mapped reads under the annotations they fall in, adding each read
 * to an annotation's sense or antisense list according to mode. run sorts both lists by start in
 * place and then sweeps them, so both lists and their annotations belong to this worker while it
 * runs. Each annotation's window is widened by upWin upstream and downWin downstream.
 */
package libs;

import java.util.List;

public class CrossData implements Runnable 
{
	List<BedDataAnnot> annotateList;
	List<MapData> referenceList;
	String mode;
	/**
	 * Window widths stay 0 when the three-argument constructor is used and no setter is called.
	 */
	int upWin =0;
	int downWin = 0;
	
	public CrossData (List<MapData> referenceList, List<BedDataAnnot> annotateList, String mode)
	{
		this.referenceList =referenceList;
		this.annotateList = annotateList;
		this.mode = mode;
	}
	
	public CrossData (List<MapData> referenceList, List<BedDataAnnot> annotateList, String mode, int upWin, int downWin)
	{
		this.referenceList =referenceList;
		this.annotateList = annotateList;
		this.mode = mode;
		this.upWin = upWin;
		this.downWin = downWin;
	}
	
	public void setUpWin (int upWin) {this.upWin = upWin;}
	public void setDownWin (int downWin) {this.downWin = downWin;}
	@Override
	public void run() 
	{
		BedDataAnnot.sortStartAsc(annotateList);
		MapData.sortStartAsc(referenceList);
		compare(mode);
	}
	
	private void compare (String mode)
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
					// "" records both, "--norc" only sense and "--nofw" only antisense. Any other
					// mode records nothing.
					if (mode.equals("") || mode.equals("--norc"))
					{
						annotateList.get(j).addSenseAnnot(referenceList.get(i));
					}
				}
				else if (overlap == 0)
				{
					if (mode.equals("") || mode.equals("--nofw"))
					{
						annotateList.get(j).addASenseAnnot(referenceList.get(i));
					}
				}
				else if (annotateList.get(j).start - Math.max(upWin, downWin) > referenceList.get(i).end)
				{
					// Reached only for a read outside this annotation's window; once an annotation
					// starts more than the widest window past the read's end, later ones start
					// later still, so the scan for this read ends.
					break;
				}
			}
		}
	}
	
	
	/**
	 * Returns 1 for a same-strand read inside the annotation's window, 0 for a read inside it on
	 * another strand, -1 otherwise; on "+" the window is start-upWin..end+downWin and on "-"
	 * start-downWin..end+upWin. For an annotation "+" 100..200 with upWin 10 and downWin 5, a "+"
	 * read at 95..204 gives 1, a "-" read there gives 0, and a read at 85..150 gives -1.
	 */
	private int liesWithin (MapData bd1, BedDataAnnot bd2)
	{
		if (bd1.strand == '+' && bd2.strand.equals("+"))
		{
			if (bd1.start >= bd2.start - upWin && bd1.end <= bd2.end+downWin) return 1;
		}
		else if (bd1.strand == '-' && bd2.strand.equals("-"))
		{
			if (bd1.end <= bd2.end+upWin && bd1.start >= bd2.start-downWin) return 1;
		}
		// The window test repeats the same-strand one, so a same-strand read that failed it also
		// fails here and only a strand mismatch can yield 0.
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
