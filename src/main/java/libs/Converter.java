/*
 * Turns genome-anchored annotations and their mapped reads into per-region maps whose read
 * positions are relative to a window around each region. The chromosome-based methods load each
 * chromosome's sequence from the zipped genome named by GVars.seqOBJ and GVars.species, cut out
 * the region's sequence, and key the result by a newly built BedDataRegion; a chromosome that
 * cannot be loaded is warned about and skipped. Methods without Clone in their name shift the
 * MapData objects in place, while the Clone variants work with the lists returned by
 * MapData.makeRelativeCoordinatesClone. The name-based methods instead pair lists by name with
 * regions built elsewhere.
 */
package libs;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import sequences.FastaByteUC;
import sequences.FastaByteUtil;
import sequences.SeqUtil;

public class Converter
{
	/**
	 * Replaces the MapData lists with copies whose positions are relative to their region and sets the region strand to "+"
	 * @param bdrMap
	 */
	public static void makeRelativeCoordinatesNovel(
			Map<BedDataRegion, List<MapData>> bdrMap) 
	{
		for (BedDataRegion bdr : bdrMap.keySet())
		{
			bdr.strand = "+";
			// The window is exactly the region's start..end, and the region's originalStrand, not
			// the "+" just set, decides the orientation of the conversion.
			bdrMap.put(bdr, MapData.makeRelativeCoordinatesClone(bdrMap.get(bdr), bdr.originalStrand, bdr.start, bdr.end));
		}
	}
	
	
	public static Map<BedDataRegion, BedDataAnnot> makeRelativeCoordinates (Map<String, List<BedDataAnnot>> hairpinMap, int winUp, int winDown)
	{
		Map<BedDataRegion, BedDataAnnot> back = new Hashtable<BedDataRegion, BedDataAnnot>();
		for (String chrom : hairpinMap.keySet())
		{
			// The sequence is loaded once per chromosome and serves every annotation on it.
			FastaByteUC fasta = FastaByteUtil.getFastaByteUCZip(GVars.seqOBJ,GVars.species.split(":"), chrom);
			if (fasta == null) 
			{
				IO.warning(chrom+" not found in zip file. MicroRNA.convertGenomeHairpinAnnotation");
				continue;
			}
			for (BedDataAnnot bd : hairpinMap.get(chrom))
			{
				String seq = fasta.getSubSequenceString(bd.start, bd.end);
				// A minus-strand region's sequence is reverse-complemented so it reads 5' to 3' on
				// that strand.
				if (bd.strand.equals("-")) seq = SeqUtil.getReverseComplementarySequence(seq);
				// The region holds the annotation's own start and end, without the window, plus
				// copies of its text fields and the cut sequence.
				BedDataRegion region = new BedDataRegion(new String(chrom), bd.start, bd.end, new String(bd.name), bd.score, new String(bd.strand), seq);
				// Empty lists are left alone; an annotation whose strand is neither "+" nor "-"
				// keeps its reads unconverted but is still returned.
				if (bd.annotASense.size() > 0)
				{
					// Upstream lies to the left on "+" and to the right on "-", so winUp and
					// winDown swap sides: for start 1000, end 1100, winUp 10 and winDown 20 the
					// window is 990..1120 on "+" and 980..1110 on "-".
					if (bd.strand.equals("+"))
					{
						MapData.makeRelativeCoordinates(bd.annotASense, bd.strand, bd.start-winUp, bd.end+winDown);
					}
					else if (bd.strand.equals("-"))
					{
						MapData.makeRelativeCoordinates(bd.annotASense, bd.strand, bd.start-winDown, bd.end+winUp);
					}
				}
				if (bd.annotSense.size() > 0)
				{
					if (bd.strand.equals("+"))
					{
						MapData.makeRelativeCoordinates(bd.annotSense, bd.strand, bd.start-winUp, bd.end+winDown);
					}
					else if (bd.strand.equals("-"))
					{
						MapData.makeRelativeCoordinates(bd.annotSense, bd.strand, bd.start-winDown, bd.end+winUp);
					}
				}
				// The value is the same BedDataAnnot, whose read lists now hold relative
				// positions.
				back.put(region, bd);
			}
		}
		return back;
		
	}
	
	public static Map<BedDataRegion, BedDataAnnot> makeRelativeCoordinatesClone (Map<String, List<BedDataAnnot>> hairpinMap, int winUp, int winDown)
	{
		Map<BedDataRegion, BedDataAnnot> back = new Hashtable<BedDataRegion, BedDataAnnot>();
		for (String chrom : hairpinMap.keySet())
		{
			FastaByteUC fasta = FastaByteUtil.getFastaByteUCZip(GVars.seqOBJ,GVars.species.split(":"), chrom);
			if (fasta == null) 
			{
				IO.warning(chrom+" not found in zip file. Converter.convertGenomeHairpinAnnotation");
				continue;
			}
			for (BedDataAnnot bd : hairpinMap.get(chrom))
			{
				String seq = fasta.getSubSequenceString(bd.start, bd.end);
				if (bd.strand.equals("-")) seq = SeqUtil.getReverseComplementarySequence(seq);
				BedDataRegion region = new BedDataRegion(new String(chrom), bd.start, bd.end, new String(bd.name), bd.score, new String(bd.strand), seq);
				if (bd.annotASense.size() > 0)
				{
					if (bd.strand.equals("+"))
					{
						// bd's list is replaced by the list the Clone call returns, instead of
						// being shifted in place as in makeRelativeCoordinates; the window
						// arithmetic is the same.
						bd.annotASense = MapData.makeRelativeCoordinatesClone(bd.annotASense, bd.strand, bd.start-winUp, bd.end+winDown);
					}
					else if (bd.strand.equals("-"))
					{
						bd.annotASense = MapData.makeRelativeCoordinatesClone(bd.annotASense, bd.strand, bd.start-winDown, bd.end+winUp);
					}
				}
				if (bd.annotSense.size() > 0)
				{
					if (bd.strand.equals("+"))
					{
						bd.annotSense = MapData.makeRelativeCoordinatesClone(bd.annotSense, bd.strand, bd.start-winUp, bd.end+winDown);
					}
					else if (bd.strand.equals("-"))
					{
						bd.annotSense = MapData.makeRelativeCoordinatesClone(bd.annotSense, bd.strand, bd.start-winDown, bd.end+winUp);
					}
				}
				back.put(region, bd);
			}
		}
		return back;
		
	}
	
	public static Map<BedDataRegion, List<MapData>> convertBedDataAnnot2BedDataRegionMap(Map<String, List<BedDataAnnot>> hairpinMap, int winUp, int winDown)
	{
		Map<BedDataRegion, List<MapData>> back = new Hashtable<BedDataRegion, List<MapData>>();
		for (String chrom : hairpinMap.keySet())
		{
			FastaByteUC fasta = FastaByteUtil.getFastaByteUCZip(GVars.seqOBJ,GVars.species.split(":"), chrom);
			if (fasta == null) 
			{
				IO.warning(chrom+" not found in zip file. MicroRNA.convertGenomeHairpinAnnotation");
				continue;
			}
			for (BedDataAnnot bd : hairpinMap.get(chrom))
			{
				String seq = fasta.getSubSequenceString(bd.start, bd.end);
				if (bd.strand.equals("-")) seq = SeqUtil.getReverseComplementarySequence(seq);
				BedDataRegion region = new BedDataRegion(new String(chrom), bd.start, bd.end, new String(bd.name), bd.score, new String(bd.strand), seq);
				// Collects antisense reads first, then sense reads, each after the in-place shift
				// to relative positions.
				List<MapData> t = new ArrayList<MapData>();
				if (bd.annotASense.size() > 0)
				{
					if (bd.strand.equals("+"))
					{
						MapData.makeRelativeCoordinates(bd.annotASense, bd.strand, bd.start-winUp, bd.end+winDown);
					}
					else if (bd.strand.equals("-"))
					{
						MapData.makeRelativeCoordinates(bd.annotASense, bd.strand, bd.start-winDown, bd.end+winUp);
					}
					// On a strand other than "+" or "-" the reads are added unconverted.
					t.addAll(bd.annotASense);
				}
				if (bd.annotSense.size() > 0)
				{
					if (bd.strand.equals("+"))
					{
						MapData.makeRelativeCoordinates(bd.annotSense, bd.strand, bd.start-winUp, bd.end+winDown);
					}
					else if (bd.strand.equals("-"))
					{
						MapData.makeRelativeCoordinates(bd.annotSense, bd.strand, bd.start-winDown, bd.end+winUp);
					}
					t.addAll(bd.annotSense);
				}
				// Regions with no reads at all are left out of the result; the collected list is
				// ordered by MapData.sortRCdesc before it is stored.
				if (t.size() > 0)
				{
					MapData.sortRCdesc(t);
					back.put(region, t);
				}
			}
		}
		return back;
		
	}
	
	public static Map<BedDataRegion, List<MapData>> convertBedDataAnnot2BedDataRegionMapClone(Map<String, List<BedDataAnnot>> hairpinMap, int winUp, int winDown)
	{
		Map<BedDataRegion, List<MapData>> back = new Hashtable<BedDataRegion, List<MapData>>();
		for (String chrom : hairpinMap.keySet())
		{
			FastaByteUC fasta = FastaByteUtil.getFastaByteUCZip(GVars.seqOBJ,GVars.species.split(":"), chrom);
			if (fasta == null) 
			{
				IO.warning(chrom+" not found in zip file. MicroRNA.convertGenomeHairpinAnnotation");
				continue;
			}
			for (BedDataAnnot bd : hairpinMap.get(chrom))
			{
				String seq = fasta.getSubSequenceString(bd.start, bd.end);
				if (bd.strand.equals("-")) seq = SeqUtil.getReverseComplementarySequence(seq);
				BedDataRegion region = new BedDataRegion(new String(chrom), bd.start, bd.end, new String(bd.name), bd.score, new String(bd.strand), seq);
				List<MapData> t = new ArrayList<MapData>();
				// The returned lists go straight into t and bd's own lists are not reassigned;
				// with a strand other than "+" or "-" nothing is added, so such a region is
				// dropped.
				if (bd.annotASense.size() > 0)
				{
					if (bd.strand.equals("+"))
					{
						t.addAll(MapData.makeRelativeCoordinatesClone(bd.annotASense, bd.strand, bd.start-winUp, bd.end+winDown));
					}
					else if (bd.strand.equals("-"))
					{
						t.addAll(MapData.makeRelativeCoordinatesClone(bd.annotASense, bd.strand, bd.start-winDown, bd.end+winUp));
					}
				}
				if (bd.annotSense.size() > 0)
				{
					if (bd.strand.equals("+"))
					{
						t.addAll(MapData.makeRelativeCoordinatesClone(bd.annotSense, bd.strand, bd.start-winUp, bd.end+winDown));
					}
					else if (bd.strand.equals("-"))
					{
						t.addAll(MapData.makeRelativeCoordinatesClone(bd.annotSense, bd.strand, bd.start-winDown, bd.end+winUp));
					}
				}
				if (t.size() > 0)
				{
					MapData.sortRCdesc(t);
					back.put(region, t);
				}
			}
		}
		return back;
		
	}
	
	public static Map<BedDataRegion, List<MapData>> convertMapData (Map<String, List<MapData>> hairpinAnnot, Map<String, BedDataRegion> sequenceMap)
	{
		Map<BedDataRegion, List<MapData>> back = new Hashtable<BedDataRegion, List<MapData>>();
		for (String name : hairpinAnnot.keySet())
		{
			if (sequenceMap.containsKey(name))
			{
				// The list from hairpinAnnot is stored as the same object, not copied; names with
				// no region are warned about and dropped.
				back.put(sequenceMap.get(name), hairpinAnnot.get(name));
			}
			else IO.warning(name+" not found in hairpinMap - MicroRNA.convertMatureHairpinMap");
		}
		return back;
	}

	public static Map<BedDataRegion, BedDataAnnot> convertMapData2BedDataAnnot (Map<String, List<MapData>> mappings, Map<String, BedDataRegion> sequenceMap)
	{
		Map<BedDataRegion, BedDataAnnot> back = new Hashtable<BedDataRegion, BedDataAnnot>();
		for (String name : mappings.keySet())
		{
			if (sequenceMap.containsKey(name))
			{
				// A fresh annotation copies the region's coordinates, name and strand, with a
				// score of 0.0.
				BedDataAnnot bd = new BedDataAnnot(new String(sequenceMap.get(name).chrom), sequenceMap.get(name).start, sequenceMap.get(name).end, new String(sequenceMap.get(name).name), 0.0, new String(sequenceMap.get(name).strand));
				for (MapData md : mappings.get(name))
				{
					// Only the first character of the region strand is compared with the read's
					// char strand: a match goes to sense and anything else, including a read on
					// another strand symbol, goes to antisense.
					if (sequenceMap.get(name).strand.charAt(0) == md.strand)
					{
						bd.addSenseAnnot(md);
					}
					else
					{
						bd.addASenseAnnot(md);
					}
				}
				// The result is keyed by the region object taken from sequenceMap itself.
				back.put(sequenceMap.get(name), bd);
			}
			else IO.warning(name+" not found in hairpinMap - Converter.convertMatureHairpinMap");
		}
		return back;
	}

}
