/*
 * Holds the field values of a 44-byte PCM WAV header, defaulting to 8000 Hz, mono, 8-bit.
 * WavWriter writes these values in declaration order.
 */
package com.talsato.gartarex.duoban.wav;

public class WavHeader {
	//#RIFF/size/WAVE
	public String chunkId="RIFF";
	public int chunkSize=0;
	public String format="WAVE";

	//#fmt/size/audioFormat/numChannel/
	// sampleRate/byteRate/blockAlign/bitsPerSample
	public String subchunk1Id="fmt ";
	public int subchunk1Size=16;
	public short audioFormat=1;
	public short numChannels=1;
	public int sampleRate=8000;
	public int byteRate=0;
	public short blockAlign=0;
	public short bitsPerSample=8;

	public String subchunk2Id="data";
	public int subchunk2Size=0;

	/**
	 * Leaves byteRate and blockAlign at 0; only the three-argument constructor computes them.
	 */
	public WavHeader(){
		
	}
	
	public WavHeader(int sampleRate, int bitsPerSample, int numChannels){
		this.sampleRate=sampleRate;
		this.bitsPerSample=(short)bitsPerSample;
		this.numChannels=(short)numChannels;
		// For example, 16000 Hz, 16 bits and 1 channel give byteRate 32000 and blockAlign 2.
		this.byteRate=this.sampleRate*this.numChannels*this.bitsPerSample/8;
		this.blockAlign=(short)(this.numChannels*this.bitsPerSample/8);
	}
}
