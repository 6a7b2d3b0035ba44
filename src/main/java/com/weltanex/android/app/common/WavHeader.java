/*
 * Holds the fields of a RIFF/WAVE audio header and serializes them with toBytes into 44 bytes in
 * little-endian order: four 4-byte tags, seven ints and four shorts. The caller must fill in
 * chunkSize, subchunk1Size, audioFormat, numChannels, sampleRate, byteRate, blockAlign,
 * bitsPerSample and dataSize first, because nothing here computes or checks them.
 */
package com.weltanex.android.app.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class WavHeader
{
	public final char[] riffId = { 'R', 'I', 'F', 'F' };
	public int chunkSize;
	public char[] waveId = { 'W', 'A', 'V', 'E' };
	public char[] fmtId = { 'f', 'm', 't', ' ' };
	public int subchunk1Size;// 16 for PCM. This is the size of the rest of the Subchunk which follows this number
	// Numerical Values 	
	// 01 = Linear quantization 
	// 03 = Compressed A-law
	// 06 = Compressed mu-law 
	public short audioFormat;
	public short numChannels;//numChannels
	public int sampleRate;// sampleRate
	public int byteRate;// == SampleRate * NumChannels * BitsPerSample/8
	public short blockAlign; // == NumChannels * BitsPerSample/8
	public short bitsPerSample;
	public char[] dataId = { 'd', 'a', 't', 'a' };
	public int dataSize; //== NumSamples * NumChannels * BitsPerSample/8 
	
	/**
	 * Emits the int low byte first. Each shift pair isolates one byte, so 0x12345678 is written as
	 * 78 56 34 12. The byte cast keeps only the low 8 bits, so sign extension from >> cannot leak
	 * into the result.
	 */
	private static void writeInt(ByteArrayOutputStream output, final int value) throws IOException {
        final byte[] bytes = new byte[4];
        bytes[0] = (byte) (value << 24 >> 24);
        bytes[1] = (byte) (value << 16 >> 24);
        bytes[2] = (byte) (value << 8 >> 24);
        bytes[3] = (byte) (value >> 24);
        output.write(bytes);        
    }
	
	/**
	 * Each char becomes a single byte, because ByteArrayOutputStream.write(int) keeps only the low
	 * 8 bits. Only ASCII tags such as "RIFF" come out unchanged.
	 */
	private static void writeChars(ByteArrayOutputStream output,char[] value) {
        for (int i=0; i< value.length;i++){
        	output.write((int)value[i]);
        }               
    }
	
	 /**
	  * Writes only the low 16 bits, low byte first; for example, audioFormat 1 becomes 01 00.
	  */
	 private static void writeShort(ByteArrayOutputStream output, final int value) throws IOException {
	        final byte[] bytes = new byte[2];
	        bytes[0] = (byte) (value << 24 >> 24);
	        bytes[1] = (byte) (value << 16 >> 24);
	        output.write(bytes);        
	    } 
	 
	 /**
	  * The call order is the header's byte layout, so reordering any call shifts every later
	  * field.
	  */
	 public final byte[] toBytes() throws IOException{
		ByteArrayOutputStream headerStream = new ByteArrayOutputStream();
		writeChars(headerStream, riffId);
		writeInt(headerStream, chunkSize);
		writeChars(headerStream, waveId);
		writeChars(headerStream, fmtId);
		writeInt(headerStream, subchunk1Size);
		writeShort(headerStream, audioFormat);
		writeShort(headerStream, numChannels);
		writeInt(headerStream, sampleRate);
		writeInt(headerStream, byteRate);
		writeShort(headerStream, blockAlign);
		writeShort(headerStream, bitsPerSample);
		writeChars(headerStream, dataId);
		writeInt(headerStream, dataSize);
		headerStream.flush();
		byte[] bytes = headerStream.toByteArray();
		headerStream.close();
		return bytes;
	 }
}
