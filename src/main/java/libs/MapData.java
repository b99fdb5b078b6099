package libs;

import java.util.ArrayList;
import java.util.List;

/**
 * One read mapping: 1-based inclusive coordinates, strand '+' or '-', and rc, the read count.
 */
public class MapData
{
	public int start;
	public int end;
	public char strand;
	public double rc;
	
	public MapData (int start, int end, char strand, double rc)
	{
		this.start = start;
		this.end = end;
		this.strand = strand;
		this.rc = rc;
	}
	
	public static void sortStartAsc (List<MapData> list)
	{
		list.sort((a, b) -> Integer.compare(a.start, b.start));
	}
	
	public static void sortRCdesc (List<MapData> list)
	{
		list.sort((a, b) -> Double.compare(b.rc, a.rc));
	}
	
	/**
	 * Makes the coordinates relative to the window start..end in place, position 1 being the
	 * window's first base in the region's orientation. On "-" the window is read from end down, and
	 * the strand of each entry flips, so that a sense read reads '+' like the reverse-complemented
	 * region sequence. For example, window 17..32 on "-" turns a read 25..28 on '-' into 5..8 on '+'.
	 */
	public static void makeRelativeCoordinates (List<MapData> list, String strand, int start, int end)
	{
		for (MapData md : list)
		{
			if (strand.equals("-"))
			{
				int relStart = end - md.end + 1;
				md.end = end - md.start + 1;
				md.start = relStart;
				if (md.strand == '+') md.strand = '-';
				else if (md.strand == '-') md.strand = '+';
			}
			else
			{
				md.start = md.start - start + 1;
				md.end = md.end - start + 1;
			}
		}
	}
	
	/**
	 * Same as makeRelativeCoordinates, on copies: the list passed in and its entries stay as they were.
	 */
	public static List<MapData> makeRelativeCoordinatesClone (List<MapData> list, String strand, int start, int end)
	{
		List<MapData> back = new ArrayList<MapData>();
		for (MapData md : list)
		{
			back.add(new MapData(md.start, md.end, md.strand, md.rc));
		}
		makeRelativeCoordinates(back, strand, start, end);
		return back;
	}
}
