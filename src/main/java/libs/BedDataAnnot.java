package libs;

import java.util.ArrayList;
import java.util.List;

/**
 * An annotation that collects the reads lying in it, on its own strand (sense) and on the other
 * (antisense).
 */
public class BedDataAnnot extends BedData
{
	public List<MapData> annotSense = new ArrayList<MapData>();
	public List<MapData> annotASense = new ArrayList<MapData>();
	
	public BedDataAnnot (String chrom, int start, int end, String name, double score, String strand)
	{
		super(chrom, start, end, name, score, strand);
	}
	
	public void addSenseAnnot (MapData md)
	{
		annotSense.add(md);
	}
	
	public void addASenseAnnot (MapData md)
	{
		annotASense.add(md);
	}
	
	/**
	 * Records a BedData read as a MapData with its start, end, strand and its score as read count.
	 */
	public void addSenseAnnot (BedData bd)
	{
		addSenseAnnot(new MapData(bd.start, bd.end, bd.strand.charAt(0), bd.score));
	}
	
	public void addASenseAnnot (BedData bd)
	{
		addASenseAnnot(new MapData(bd.start, bd.end, bd.strand.charAt(0), bd.score));
	}
}
