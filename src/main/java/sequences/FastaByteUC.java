/*
 * Holds one FASTA record as raw bytes with an id and description, and answers sequence queries
 * over it: substrings, GC fraction, pattern counts, mismatch-tolerant matching, adaptor location,
 * and runs of 'N' or non-'N' bases. Most position-based methods take 1-based inclusive
 * coordinates, while checkMatch and the adaptor methods scan 0-based offsets. The write method
 * reads the record back out through getSubSequenceString. rnaToDna changes the shared byte array
 * in place, which affects all later queries.
 */
package sequences;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import libs.BedData;

public class FastaByteUC implements Serializable{
	
	
	private static final long serialVersionUID = 1L;
	protected byte[] sequence;
	protected String id;
	protected String description;
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getDescription() {
		return description;
	}
	
	public FastaByteUC(String id, String description, byte[] sequence) {
		this.sequence = sequence;
		this.id = id;
		this.description = description;
	}
	
	public int getSeqLength() {
		return sequence.length;
	}

	public String getSequenceString() throws UnsupportedEncodingException {
		return new String(sequence, "utf-8");
	}
	
	public byte[] getSequence() {
		return sequence;
	}

	/**
	 * Out-of-range bounds are clamped to the sequence, so start 0 and end 99 on a 10-base sequence
	 * returns bases 1 to 10.
	 */
	public String getSubSequenceString(int start, int end) {
		if (start < 1) {
			start = 1;
		}
		if (end > sequence.length) {
			end = sequence.length;
		}
		try {
			return new String(sequence, start - 1, end - start + 1, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Gets a string of the sequence between Start and end
	 * @param start int
	 * @param end int
	 * @return String
	 */
	public String getSubSequenceStringStrict(int start, int end) {
		// Unlike getSubSequenceString, out-of-range bounds give null instead of being clamped.
		if (start < 1) {
			return null;
		}
		if (end > sequence.length) {
			return null;
		}
		try {
			return new String(sequence, start - 1, end - start + 1, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Only uppercase 'N', 'C' and 'G' are recognised; an empty or all-'N' sequence gives 0/0,
	 * which is NaN.
	 */
	public double getGC() {
		int gc = 0;
		int total = 0;
		for (int i = 0; i < sequence.length; i++) {
			if (sequence[i] != 'N') {
				total++;
				if (sequence[i] == 'C' || sequence[i] == 'G') {
					gc++;
				}
			}
		}
		return (double) gc/total;
	}

	public byte getBytePostion(int position) {
		return sequence[position - 1];
	}

	public void rnaToDna() {
		for (int i = 0; i < sequence.length; i++) {
			if (sequence[i] == 'U') {
				sequence[i] = 'T';
			}
		}
		
	}

	/**
	 * Counts overlapping exact matches whose first base lies in the 1-based range start to
	 * end-patternLength+1, so "AA" in "AAA" with start 1 and end 3 counts 2. Returns -1 only if
	 * UTF-8 encoding fails.
	 */
	public int count(String pattern, int start, int end) {
		int count=0;
		try {
			byte[] temp = pattern.getBytes("utf-8");
			int stop=end-temp.length+1;
			boolean test=true;
			for(int i=start;i<=stop;i++){
				test=true;
				for(int j=0;j<temp.length;j++){
					if(temp[j]!=sequence[i-1+j]){
						test=false;
						break;
					}
				}
				if(test){
					count++;
				}
			}
			return count;
		} catch (UnsupportedEncodingException e) {
			return -1;
		}
	}

	
	/**
	 * Tries every 0-based offset and returns true at the first window with at most nrMM
	 * mismatching bytes. Counting stops early once a window exceeds nrMM.
	 */
	public boolean checkMatch(byte[] testSeq, int nrMM) {
		if(testSeq.length>sequence.length){
			return false;
		}
		int stop=sequence.length-testSeq.length;
		int c=0;
		for(int i=0;i<=stop;i++){
			c=0;
			for(int j=0;j<testSeq.length;j++){
				if(sequence[i+j]!=testSeq[j]){
					if(++c>nrMM){
						break;
					}
				}
			}
			if(c<=nrMM){
				return true;
			}
		}
		return false;
	}
	
	public int getSequenceLength(){
		return sequence.length;
	}

	/**
	 * Slides testSeq along the sequence and, for each mismatch count c up to nrMM, keeps the
	 * longest matched prefix length (at least minLength, ending on a matching base) and its
	 * 0-based start. Returns {c, length, start} for the lowest c that found anything, or null if
	 * none did.
	 */
	public int[] getBestMatchAdaptor(byte[] testSeq, int nrMM, int minLength) {
		int[] back = new int[3];
		int[] matches=new int[nrMM+1];
		int[] position= new int[nrMM+1];
		int stop=sequence.length-minLength;
		int c=0;
		try{
			for(int i=0;i<=stop;i++){
				c=0;
				for(int j=0;j<testSeq.length;j++){
					if(sequence[i+j]!=testSeq[j]){
						if(++c>nrMM){
							break;
						}
					}
					else{
						if((j+1)>=minLength && (j+1)>matches[c]){
							matches[c]=(j+1);
							position[c]=i;
						}		
					}
				}
			}
		}
		catch(Exception e){
			// running past the end of the sequence ends the search
			for(int j=0;j<matches.length;j++){
				if(matches[j]>0){
					back[0]=j;
					back[1]=matches[j];
					back[2]=position[j];
					return back;
				}
			}
			return null;
		}
		
		for(int j=0;j<matches.length;j++){
			if(matches[j]>0){
				back[0]=j;
				back[1]=matches[j];
				back[2]=position[j];
				return back;
			}
		}
		return null;
	}
	
	/**
	 * Uses the same search as getBestMatchAdaptor but returns only the 0-based start for the
	 * lowest mismatch count, or -1 when no prefix reached minLength.
	 */
	public int getPositionBestMatchAdaptor(byte[] testSeq, int nrMM, int minLength) {
		int[] matches=new int[nrMM+1];
		int[] position= new int[nrMM+1];
		matches[0]=-1;
		int stop=sequence.length-minLength;
		int c=0;
		try{
			for(int i=0;i<=stop;i++){
				c=0;
				for(int j=0;j<testSeq.length;j++){
					if(sequence[i+j]!=testSeq[j]){
						if(++c>nrMM){
							break;
						}
					}
					else{
						if((j+1)>=minLength && (j+1)>matches[c]){
							matches[c]=(j+1);
							position[c]=i;
						}		
					}
				}
			}
		}
		catch(Exception e){
			for(int j=0;j<matches.length;j++){
				if(matches[j]>0){
					
					return position[j];
				}
			}
			return -1;
		}
		
		for(int j=0;j<matches.length;j++){
			if(matches[j]>0){
				return position[j];
			}
		}
		return -1;
	}

	public int getContigsLength() {
		int count = 0;
		for(int i=0; i<sequence.length; i++){
			if(sequence[i]!='N'){
				count++;
			}
		}
		return count;
	}
	
	/**
	 * Writes a ">id description" header, then lines of fastaLength bases. For 10 bases and width
	 * 4, the lines cover bases 1-4, 5-8 and 9-10.
	 */
	public void write(String file, boolean append, int fastaLength){
		try (BufferedWriter buf = new BufferedWriter(new FileWriter(file, append))) {
			buf.write(">"+id+" "+description+"\n");
			
			int start = 1;
			int end = fastaLength;
			while(end <= getSequenceLength()){
				String seq = getSubSequenceString(start, end);
				buf.write(seq+"\n");
				start = end+1;
				end += fastaLength;				
			}
			if(start<=getSequenceLength()){
				end = getSequenceLength();
				String seq = getSubSequenceString(start, end);
				buf.write(seq+"\n");
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	/**
	 * Each run of non-'N' bytes becomes a BedData with 1-based inclusive coordinates, named
	 * id_start. For "NNACGN", one contig is produced from 3 to 5, named id_3.
	 */
	public List<BedData> getContigs(){
		int start;
		boolean check;
		int count=0;
		List<BedData> entList = new  ArrayList<BedData>();
		for(int i=0; i<sequence.length; i++){
			if(sequence[i]!='N'){
				start=i+1;
				check=true;
				count=1;
				// The inner loop advances the shared index i, so the outer loop resumes after the
				// 'N' that ended the run.
				while(check && i<(sequence.length-1)){
					i++;
					if(sequence[i]!='N'){
						count++;
					}
					else{
						check=false;
						entList.add(new BedData(id, start, start+count-1,id+"_"+start,0, "+"));
					}
				}
				// A run that reaches the sequence end has no closing 'N', so it is added here.
				if(check){
					entList.add(new BedData(id, start, start+count-1,id+"_"+start,0, "+"));
				}
				

			}
		}
		return entList;
	}
	
	/**
	 * Mirrors getContigs for runs of 'N'. For "NNACGN", the runs are 1-2 and 6-6.
	 */
	public List<BedData> getNruns(){
		int start;
		boolean check;
		int count=0;
		List<BedData> entList = new  ArrayList<BedData>();
		for(int i=0; i<sequence.length; i++){
			if(sequence[i]=='N'){
				start=i+1;
				check=true;
				count=1;
				while(check && i<(sequence.length-1)){
					i++;
					if(sequence[i]=='N'){
						count++;
					}
					else{
						check=false;
						entList.add(new BedData(id, start, start+count-1,id+"_"+start,0, "+"));
					}
				}
				if(check){
					entList.add(new BedData(id, start, start+count-1,id+"_"+start,0, "+"));
				}
				

			}
		}
		return entList;
	}

}
