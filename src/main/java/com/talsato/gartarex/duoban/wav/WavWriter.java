/*
 * Writes a PCM WAV file in three steps. open creates the file and writes a 44-byte header whose
 * two size fields are 0. write appends raw sample bytes and adds count to dataSize. close patches
 * both size fields and closes the stream. write returns false before open or after close.
 */
package com.talsato.gartarex.duoban.wav;

import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class WavWriter {
    private String filePath;
    private DataOutputStream output;
    private int dataSize = 0 ;
    
    private boolean writeHeader(int sampleRate, int bitsPerSample, int nChannel){
        if(output==null)
            return false;
        
        WavHeader header = new WavHeader(sampleRate,bitsPerSample,nChannel);
        
        try{
            output.writeBytes(header.chunkId);
            // Each multi-byte field goes out little-endian, as WAV requires. writeBytes emits the
            // low byte of each char of the four-character ids.
            output.write(intToBytes(header.chunkSize),0,4);
            output.writeBytes(header.format);
            
            output.writeBytes(header.subchunk1Id);
            output.write(intToBytes(header.subchunk1Size),0,4);
            output.write(shortToBytes(header.audioFormat),0,2);
            output.write(shortToBytes(header.numChannels),0,2);
            output.write(intToBytes(header.sampleRate),0,4);
            output.write(intToBytes(header.byteRate),0,4);
            output.write(shortToBytes(header.blockAlign),0,2);
            output.write(shortToBytes(header.bitsPerSample),0,2);                
                            
            output.writeBytes(header.subchunk2Id);
            output.write(intToBytes(header.subchunk2Size),0,4);   
            
            return true;
        }catch(Exception e){
            e.printStackTrace();
        }
        
        return false;
    }

    private static byte[] intToBytes(int v){
		ByteBuffer bb = ByteBuffer.allocate(4);
		// Little-endian order puts the low byte first, e.g. 36 becomes 0x24 0x00 0x00 0x00.
		bb.order(ByteOrder.LITTLE_ENDIAN);
		return bb.putInt(v).array();
    }
    
    private static byte[] shortToBytes(short v){
		ByteBuffer bb = ByteBuffer.allocate(2);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		return bb.putShort(v).array();
    }
    
    // Writes the final RIFF and data chunk sizes into the header
    private boolean patchHeader(){
        if(output==null)
            return false;
        
        try {
			// A second handle is opened by path while output is still open. This works because
			// DataOutputStream over FileOutputStream does not buffer, so every sample byte is
			// already in the file.
			RandomAccessFile file = new RandomAccessFile(filePath,"rw");
			try {
			// Offset 4 holds the RIFF size, which is the 36 header bytes after it plus the data,
			// e.g. 32000 data bytes give 32036. Offset 40 holds the data size itself.
			file.seek(4);
            file.write(intToBytes(dataSize+36),0,4);
        	file.seek(40);
            file.write(intToBytes(dataSize),0,4);
			} finally {
            file.close();
			}
        } catch (FileNotFoundException e) {
			e.printStackTrace();
            return false;
        } catch (IOException e) {
			e.printStackTrace();
            return false;
		}
       
        return true;
    }
    
    public boolean close() throws IOException{
        boolean res = true;
        
        if(output!=null){
            res = patchHeader();
            output.close();
            // Clearing output makes a second close a no-op that returns true.
            output = null;
        }
        
        return res;
    }
    
    public boolean open(String path, int sampleRate, int bitsPerSample, int nChannel) throws IOException{
        // Reopening first closes and patches the previous file. FileOutputStream then truncates
        // any existing file at path.
        if(output!=null){
            close();
        }
        
        this.filePath = path;
        dataSize = 0;
        output = new DataOutputStream(new FileOutputStream(path));

        return writeHeader(sampleRate, bitsPerSample, nChannel);
    }    

    public boolean write(byte[] buf, int offset, int count){
        if(output==null)
            return false;
        
        try {
            output.write(buf,offset,count);
            // dataSize is increased only after the write call returns without throwing.
            dataSize += count;
            return true;
        } catch (Exception e) {
			e.printStackTrace();
		}
        
        return false;
    }
    
    
    public String getFilePath(){
        return filePath;
    }
}
