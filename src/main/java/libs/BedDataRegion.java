package libs;

/**
 * A region with its sequence. originalStrand keeps the strand that the region was made with, so
 * strand may be changed later. Equality is identity: map keys are the region objects themselves.
 */
public class BedDataRegion extends BedData
{
	public String seq;
	public String originalStrand;
	
	public BedDataRegion (String chrom, int start, int end, String name, double score, String strand, String seq)
	{
		super(chrom, start, end, name, score, strand);
		this.seq = seq;
		this.originalStrand = strand;
	}
}
