/*
 * Provides two conversions for voice recordings, and each one first reads its whole input into
 * memory through readFile. convertAudioFiles puts a 44-byte WAV header in front of raw PCM.
 * wav2amr expects exactly that layout: it skips 44 bytes, halves the sample rate and streams the
 * samples through a MediaCodec encoder. It writes each encoded buffer after the AMR file magic.
 */
package com.weltanex.android.app.common;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Turns a voice recording (16 kHz, 16-bit mono PCM) into WAV, and WAV into AMR-NB for upload.
 */
public final class ConvertAudio {
	private static final int SAMPLE_RATE = 16000;

	private ConvertAudio() {
	}

	public static void convertAudioFiles(String pcmPath, String wavPath) throws IOException {
		byte[] pcm = readFile(pcmPath);
		WavHeader header = new WavHeader();
		// The RIFF size counts everything after its own 8 bytes: 36 header bytes plus the data.
		header.chunkSize = 36 + pcm.length;
		header.subchunk1Size = 16;
		header.audioFormat = 1;
		header.numChannels = 1;
		header.sampleRate = SAMPLE_RATE;
		header.bitsPerSample = 16;
		header.blockAlign = 2;
		// 16000 samples a second times 2 bytes per mono 16-bit frame gives 32000 bytes a second.
		header.byteRate = SAMPLE_RATE * 2;
		header.dataSize = pcm.length;
		FileOutputStream out = new FileOutputStream(wavPath);
		try {
			out.write(header.toBytes());
			out.write(pcm);
		} finally {
			out.close();
		}
	}

	/**
	 * Encodes with the platform's AMR-NB encoder (8 kHz: every second sample is kept) into an
	 * "#!AMR\n" file.
	 */
	public static void wav2amr(String wavPath, String amrPath) throws IOException {
		byte[] wav = readFile(wavPath);
		// Each 4 bytes hold two 16-bit samples, and keeping the first of each pair halves the
		// rate. A one-second 16 kHz file of 44 + 32000 bytes gives 8000 samples and a 16000-byte
		// buffer.
		int samples = (wav.length - 44) / 4;
		byte[] pcm = new byte[samples * 2];
		for (int i = 0; i < samples; i++) {
			pcm[2 * i] = wav[44 + 4 * i];
			pcm[2 * i + 1] = wav[45 + 4 * i];
		}
		MediaFormat format = MediaFormat.createAudioFormat(
				MediaFormat.MIMETYPE_AUDIO_AMR_NB, 8000, 1);
		format.setInteger(MediaFormat.KEY_BIT_RATE, 12200);
		MediaCodec codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AMR_NB);
		codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
		codec.start();
		FileOutputStream out = new FileOutputStream(amrPath);
		try {
			out.write("#!AMR\n".getBytes("US-ASCII"));
			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
			int offset = 0;
			boolean inputDone = false;
			while (true) {
				if (!inputDone) {
					int in = codec.dequeueInputBuffer(10000);
					if (in >= 0) {
						ByteBuffer buffer = codec.getInputBuffer(in);
						// Fills as much of the offered input buffer as remains. An empty recording
						// queues a zero-length end-of-stream buffer at once.
						int len = Math.min(buffer.remaining(), pcm.length - offset);
						buffer.put(pcm, offset, len);
						offset += len;
						inputDone = offset >= pcm.length;
						codec.queueInputBuffer(in, 0, len, 0,
								inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
					}
				}
				int outIndex = codec.dequeueOutputBuffer(info, 10000);
				// Negative indexes, such as a 10 ms timeout or a format change, are skipped. The
				// loop keeps polling until an output buffer carries the end-of-stream flag.
				if (outIndex >= 0) {
					ByteBuffer buffer = codec.getOutputBuffer(outIndex);
					byte[] frame = new byte[info.size];
					buffer.position(info.offset);
					buffer.get(frame);
					out.write(frame);
					codec.releaseOutputBuffer(outIndex, false);
					if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
						break;
					}
				}
			}
		} finally {
			out.close();
			codec.stop();
			codec.release();
		}
	}

	private static byte[] readFile(String path) throws IOException {
		File file = new File(path);
		// Sized from the file length; if the stream ends early, the remaining bytes stay zero.
		byte[] data = new byte[(int) file.length()];
		InputStream in = new FileInputStream(file);
		try {
			int read = 0;
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
		} finally {
			in.close();
		}
		return data;
	}
}
