package libs;

import java.util.List;

/**
 * A named interval on a chromosome, 1-based and inclusive at both ends. The strand is "+" or "-".
 */
public class BedData
{
	public String chrom;
	public int start;
	public int end;
	public String name;
	public double score;
	public String strand;
	
	public BedData (String chrom, int start, int end, String name, double score, String strand)
	{
		this.chrom = chrom;
		this.start = start;
		this.end = end;
		this.name = name;
		this.score = score;
		this.strand = strand;
	}
	
	/**
	 * Sorts the list in place by start, ascending.
	 */
	public static void sortStartAsc (List<? extends BedData> list)
	{
		list.sort((a, b) -> Integer.compare(a.start, b.start));
	}
}
