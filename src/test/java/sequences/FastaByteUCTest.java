/*
 * Tests FastaByteUC on one 15-base sequence: 1-based inclusive reads, GC share, motif counts, N
 * and non-N runs and wrapped FASTA output, followed by adaptor matching on a short read.
 */
package sequences;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import libs.BedData;

public class FastaByteUCTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static String str(List<BedData> list) {
		StringBuilder sb = new StringBuilder();
		for (BedData bd : list) {
			sb.append(bd.name + ":" + bd.start + ".." + bd.end + " ");
		}
		return sb.toString();
	}

	@Test
	public void readsSequence() throws IOException {
		FastaByteUC f = new FastaByteUC("chr1", "test", "NNACGUACGGNNNTT".getBytes("utf-8"));
		// After rnaToDna the sequence reads NNACGTACGGNNNTT.
		f.rnaToDna();
		assertEquals("ACGTACGG", f.getSubSequenceString(3, 10));
		assertEquals("NNA", f.getSubSequenceString(0, 3));
		assertNull(f.getSubSequenceStringStrict(0, 3));
		// Ten non-N bases, five of them C or G, give 0.5.
		assertEquals(0.5, f.getGC(), 1e-9);
		// ACG starts at 3 and at 7, so a search from 4 finds one.
		assertEquals(2, f.count("ACG", 1, 15));
		assertEquals(1, f.count("ACG", 4, 15));
		assertEquals("chr1_3:3..10 chr1_14:14..15 ", str(f.getContigs()));
		assertEquals("chr1_1:1..2 chr1_11:11..13 ", str(f.getNruns()));
		assertEquals(10, f.getContigsLength());

		File file = new File(tmp.getRoot(), "out.fa");
		f.write(file.getPath(), false, 6);
		assertEquals(Arrays.asList(">chr1 test", "NNACGT", "ACGGNN", "NTT"), Files.readAllLines(file.toPath()));
	}

	@Test
	public void matchesAdaptor() throws IOException {
		FastaByteUC read = new FastaByteUC("r", "", "CCCCTGGAATTC".getBytes("utf-8"));
		byte[] adaptor = "TGGAATTCTCGG".getBytes("utf-8");
		// The adaptor's first eight bases, TGGAATTC, equal the read from 0-based offset 4 to its
		// end.
		assertArrayEquals(new int[] {0, 8, 4}, read.getBestMatchAdaptor(adaptor, 0, 4));
		assertEquals(4, read.getPositionBestMatchAdaptor(adaptor, 0, 4));
		// GGTA is one base off the read's GGAA, and the call passes with 1 but fails with 0.
		assertTrue(read.checkMatch("GGTA".getBytes("utf-8"), 1));
		assertEquals(false, read.checkMatch("GGTA".getBytes("utf-8"), 0));
	}
}
