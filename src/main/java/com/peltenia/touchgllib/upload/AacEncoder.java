/*
 * Encodes a stream of raw audio samples into an in-memory AAC-LC stream with ADTS framing: mono,
 * 44.1 kHz, as configured at 40-44. encodeToAac feeds the source to an Android MediaCodec encoder
 * in chunks and drains the encoded frames. It prefixes each frame with a 7-byte header from
 * writeAdtsHeader and returns the concatenated bytes as a ByteArrayInputStream, or null after an
 * IOException. The whole encoded result is held in memory before it is returned.
 */
package com.peltenia.touchgllib.upload;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public abstract class AacEncoder {
	/**
	 * Fills packet[0..6] with an ADTS header, so the frame data must start at index 7. packetLen
	 * must be the full frame length including these 7 header bytes. The fixed profile, rate index
	 * and channel values must agree with the encoder format set in encodeToAac.
	 */
	private static void writeAdtsHeader(byte[] packet, int packetLen) {
	    int profile = 2; //AAC LC
	    int freqIdx = 4; //44.1KHz
	    int chanCfg = 1; // mono

	    // fill in ADTS data
	    packet[0] = (byte) 0xFF;
	    packet[1] = (byte) 0xF9;
	    // With profile 2, freqIdx 4 and chanCfg 1 this gives 64 + 16 + 0 = 80.
	    packet[2] = (byte) (((profile-1)<<6) + (freqIdx<<2) +(chanCfg>>2));
	    // The frame length is a 13-bit field split across bytes 3 to 5. For packetLen 207, byte 3
	    // gets 64 + 0, byte 4 gets 207 >> 3 = 25, and byte 5 gets (7 << 5) + 31 = 255.
	    packet[3] = (byte) (((chanCfg&3)<<6) + ((packetLen&0x1FFF)>>11));
	    packet[4] = (byte) ((packetLen&0x7FF) >> 3);
	    packet[5] = (byte) (((packetLen&7)<<5) + 0x1F);
	    packet[6] = (byte) 0xFC;
	}
	
	/**
	 * Consumes the caller's stream and closes it in every case; the codec is released in the
	 * finally block.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public static InputStream encodeToAac(InputStream sourceIS) {
		MediaCodec codec = null;
		try {
			ByteArrayOutputStream aacOutputByteArrayOS = new ByteArrayOutputStream();
			
			MediaFormat outputFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1);
			outputFormat.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
			outputFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
			// 32 * 768 = 24576 bits per second.
			outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, 32 * 768);
			outputFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);      
			
		    codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
		    codec.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
		    codec.start();
		    // These arrays are fetched here, the output array again when the codec reports a
		    // change, and indices returned by dequeue calls index into them.
		    ByteBuffer[] codecInputBuffers  = codec.getInputBuffers(); // Note: Array of buffers
		    ByteBuffer[] codecOutputBuffers = codec.getOutputBuffers();
		    MediaCodec.BufferInfo outBuffInfo = new MediaCodec.BufferInfo();
		    // Staging array: each chunk is read here, then copied into the codec's input buffer.
		    byte[] tempBuffer = new byte[8192];
		    boolean hasMoreData = true;
		    do {
		    	int inputBufIndex = 0;
		    	int inputFlags = 0;
		        // Queues input until no input buffer frees up within 1000 microseconds (dequeue
		        // returns -1) or the source is exhausted.
		        while (inputBufIndex != -1 && hasMoreData) {
		            inputBufIndex = codec.dequeueInputBuffer(1000);
		             
		            if (inputBufIndex >= 0) {
		                ByteBuffer dstBuf = codecInputBuffers[inputBufIndex];
		                dstBuf.clear();
		                
		                // Read size is the buffer limit rounded down to a multiple of 80; a limit
		                // of 4096 reads at most 4080 bytes.
		                int bytesRead = sourceIS.read(tempBuffer, 0, dstBuf.limit()/80*80);
		                // End of stream marks the last input buffer
		                if (bytesRead < 0) {
		                    hasMoreData = false;
		                    inputFlags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
		                    bytesRead = 0;
		                }
		                dstBuf.put(tempBuffer, 0, bytesRead);
		                // Presentation time is always 0. The end-of-stream flag rides on the
		                // final, empty buffer.
		                codec.queueInputBuffer(inputBufIndex, 0, bytesRead, 0, inputFlags);
		            }
		        }
		        
		        // Drain audio
		        int outputBufIndex = 0;
		        // Drains every output buffer that is ready, stopping at the first dequeue that
		        // times out.
		        while (outputBufIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
		            outputBufIndex = codec.dequeueOutputBuffer(outBuffInfo, 1000);
		            if (outputBufIndex >= 0) {
		                ByteBuffer encodedData = codecOutputBuffers[outputBufIndex];
		                // Restricts the buffer to this frame's bytes so the get at 100 reads
		                // exactly outBuffInfo.size bytes.
		                encodedData.position(outBuffInfo.offset);
		                encodedData.limit(outBuffInfo.offset + outBuffInfo.size);
		                 
		                if (outBuffInfo.size != 0) {
		                    // The codec-specific config buffer is only logged and released, and
		                    // never written to the ADTS output.
		                    if ((outBuffInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
		                    	MediaFormat outFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1);
		                    	outFormat.setByteBuffer("csd-0", encodedData);
		                        Log.v("Encoder", "Encoder sample rate confirmed: " + outFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE));
		                        Log.v("Encoder", "Encoder channel count confirmed: " + outFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
		                         
		                        codec.releaseOutputBuffer(outputBufIndex, false);
		                    } else {
		                        // A 200-byte frame becomes a 207-byte packet, and 207 is also the
		                        // length written into its header.
		                        int length = outBuffInfo.size+7;
		                        byte[] aacData = new byte[length];
		                        encodedData.get(aacData, 7, outBuffInfo.size);
		                        writeAdtsHeader(aacData, aacData.length);
		                        encodedData.position(outBuffInfo.offset);
		                         
		                        aacOutputByteArrayOS.write(aacData, 0, aacData.length);
		                        codec.releaseOutputBuffer(outputBufIndex, false);
		                    }              
		                }
		            } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
		            	Log.v("Encoder", "Output format changed - " + codec.getOutputFormat());
		            } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
		                Log.e("Encoder", "Output buffers changed during encode!");
		                codecOutputBuffers = codec.getOutputBuffers();
		            } else if (outputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
		                // NO OP
		            } else {
		                Log.e("Encoder", "Unknown return code from dequeueOutputBuffer - " + outputBufIndex);
		            }     
		        }
		    } while (outBuffInfo.flags != MediaCodec.BUFFER_FLAG_END_OF_STREAM);
		    sourceIS.close();
		    codec.stop();
		    return new ByteArrayInputStream(aacOutputByteArrayOS.toByteArray());
		} catch (FileNotFoundException fileNotFoundEx) {
			fileNotFoundEx.printStackTrace();
		} catch (IOException ioEx) {
			ioEx.printStackTrace();
		} finally {
			if (codec != null) {
				codec.release();
			}
			try {
				sourceIS.close();
			} catch (IOException closeEx) {
				closeEx.printStackTrace();
			}
		}
		return null;
	}
}
