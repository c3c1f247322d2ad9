package talletix;

import hal.math.Bignum;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
    
    /** Fill an array with a byte value.
        @param array Array to fill
        @param value Value to fill with.
    */
    public static void setArray(byte[] array, byte value) {
        for (int i = 0; i < array.length; i++)
            array[i] = value;
    }
    
    /** Fill an array with an int value.
        @param array Array to fill
        @param value Value to fill with.
    */
    public static void setArray(int[] array, int value) {
        for (int i = 0; i < array.length; i++)
            array[i] = value;
    }

    /**
     * Encode a sequence of bytes as a hexadecimal string.
     * @param array The byte array
     * @param start Start index
     * @param len Length (in bytes)
     */
    public static String toHexString(byte[] array, int start, int len) {
	final String digits = "0123456789abcdef";
	StringBuffer buf = new StringBuffer();
	for (int i=start; i<start+len; i++) {
	    // Masking first stops sign extension: 0xA3 gives 0xA3>>4 = 10, 'a', where -93>>4 = -6
	    // would be an invalid index.
	    buf.append(digits.charAt((array[i]&0xFF)>>4));
	    buf.append(digits.charAt(array[i]&0x0F));
	}
	return buf.toString();
    }

    /**
     * Decode a hexadecimal string as bytes.
     * @param str The string
     * @return The decoded bytes
     */
    public static byte[] fromHexString(String str) {
	// An odd trailing character is ignored; a non-hex pair throws NumberFormatException. "0aff"
	// gives {0x0a, (byte)0xff}.
	byte[] bytes = new byte[str.length()/2];
	for (int i=0; i<str.length()/2; i++)
	    bytes[i] = (byte)Integer.parseInt(str.substring(2*i, 2*i+2),16);
	return bytes;
    }

    /**
     * Encode a sequence of bytes as a hexadecimal string.
     * @param array The byte array
     */
    public static String toHexString(byte[] array) {
	// A null array gives the same result as an empty one.
	if(array == null) {
	    return("");
	} else {
	    return(toHexString(array, 0, array.length));
	}
    }
    
    /** Rotate a number left.
        @param x Number to rotate
        @param n Number of bits to rotate by
    */
    public static int rotl(int x, int n) {
	// Java uses only the low five bits of a shift count, so n acts as n mod 32; n = 0 gives x | x
	// = x.
	return (x << n) | (x >>> (32-n));
    }
    
    /** Rotate a number right.
        @param x Number to rotate
        @param n Number of bits to rotate by
    */
    public static int rotr(int x, int n) {
	return (x >>> n) | (x << (32-n));
    }
    
    /** Converts 4 bytes to an <tt>int</tt>.
	@param b0 MSB (Most Significant Byte).
	@param b1 2nd MSB.
	@param b2 3rd MSB.
	@param b3 LSB
	@return the corresponding <tt>int</tt>
    */
    public static int bytesToWord(byte b0, byte b1, byte b2, byte b3) {
    	// Each byte is masked because promotion to int sign-extends, which would set all higher
    	// bits for bytes of 0x80 and above.
    	return ((b3&0xFF) | ((b2&0xFF)<<8) |
    			((b1&0xFF)<<16) | ((b0&0xFF)<<24));
    }
    
    /** Converts 2 bytes to an <tt>short</tt>.
	@param b0 MSB (Most Significant Byte).
	@param b1 LSB
	@return the corresponding <tt>short</tt>
    */    
    public static short bytesToShort(byte b0, byte b1) {
    	return (short)((b1&0xFF) | ((b0&0xFF)<<8));
    }   
   
    /** Reads four bytes from a stream to produce an int.
	@param is InputStream to read bytes from.
	@return the corresponding int.
    */
    public static int inputWord(InputStream is) throws IOException {
    	byte[] b = new byte[4];
    	Utils.inputByteArray(b, is);
	return bytesToWord(b[0], b[1], b[2], b[3]);
    }
    
    /** Reads 3 bytes from a stream to produce an int.
	@param is InputStream to read bytes from.
	@return the corresponding int.
    */
    public static int input24bit(InputStream is) throws IOException {
        byte[] b = new byte[3];
        Utils.inputByteArray(b, is);
        // The zero high byte keeps the result in 0 to 0xFFFFFF, so it is never negative.
        return bytesToWord((byte)0, b[0], b[1], b[2]);
    }
    
    /** Reads 2 bytes from a stream to produce an short.
	@param is InputStream to read bytes from.
	@return the corresponding short.
    */
    public static short inputShort(InputStream is) throws IOException {
    	byte[] b = new byte[2];
    	Utils.inputByteArray(b, is);
	return Utils.bytesToShort(b[0], b[1]);
    }   
    
    /** Reads a byte from a stream
	@param is InputStream to read bytes from.
	@return the corresponding byte.
    */
    public static byte inputByte(InputStream is) throws IOException {
    	int i = is.read();
    	
    	// The check must come before the cast, since (byte)-1 is the same as a real 0xFF byte.
    	if (i == -1)
    	    throw(new IOException("End of input"));
     
    	return (byte)i;
    }
    
    public static byte[] inputByteArray(byte[] buffer, InputStream is) throws IOException{
	int chunk = 0;

	// A read may return fewer bytes than asked, so this loops until the buffer is full; end of
	// stream before then throws.
	for(int read=0; read < buffer.length; read+=chunk)
	    if((chunk=is.read(buffer, read, buffer.length-read)) == -1)
		throw(new IOException("End of input"));

	return(buffer);
    }
    
    /** Convert bytes to words.
	@param input Array of bytes to convert
	@param posInput Starting point in input array
	@param output Array to hold words
	@param posOutput Starting point in output array
	@param len Length of conversion
    */
    public static void bytesToWords(byte[] input, int posInput,
		      int[] output, int posOutput, int len) {
       int p0 = posInput;
       
       for (int i = posOutput; i < posOutput+len; i++) {
           // Input must hold 4*len bytes from posInput; words are read big-endian.
           output[i]	=  
               ((input[p0++]&0xFF)<<24) |
               ((input[p0++]&0xFF)<<16) |
               ((input[p0++]&0xFF)<<8)  |
               ((input[p0++]&0xFF));
       }
    }
    
    /** Convert bytes to words.
        @param input Array of bytes to convert
        @param output Array to hold words
    */
    public static void bytesToWords(byte[] input, int[] output) {
	// The length comes from output, so input needs at least 4*output.length bytes.
	bytesToWords(input, 0, output, 0, output.length);
    }
    
    /** Convert bytes to shorts.
        @param input Array of bytes to convert
        @param output Array to hold shorts
    */
    public static void bytesToShorts(byte[] input, short[] output) {
	// Input needs at least 2*output.length bytes.
	int p0 = 0;
	for (int i = 0; i < output.length; i++) {
	    output[i] =
		(short)(((input[p0++]&0xFF) << 8) |	
			(input[p0++]&0xFF));
	}
    }


    public static byte[] longToBytes(long l) {
	byte[] b = new byte[8];
	b[0] = (byte)(l >> 56);
	b[1] = (byte)(l >> 48);
	b[2] = (byte)(l >> 40);
	b[3] = (byte)(l >> 32);
	b[4] = (byte)(l >> 24);
	b[5] = (byte)(l >> 16);
	b[6] = (byte)(l >> 8);
	b[7] = (byte)(l);
	return(b);
    }

    /** Converts an <tt>int</tt> to 4 bytes.
	@param w int to be converted
	@return the corresponding array of four bytes
    */
    public static byte[] wordToBytes(int w) {
        byte[] b = new byte[4];
        b[0] = (byte)(w >> 24);
        b[1] = (byte)(w >> 16);
        b[2] = (byte)(w >> 8);
        b[3] = (byte)(w);
        return(b);
    }

    /** Converts a <tt>short</tt> to 2 bytes.
	@param w short to be converted
	@return the corresponding array of two bytes
    */
    public static byte[] shortToBytes(short w) {
    	byte[] b = new byte[2];
    	b[0] = (byte)(w >> 8);
        b[1] = (byte)(w);
    	return(b);
    }

    /**
     * The overload is chosen by the argument's static type, so an int literal writes 4 bytes and a
     * short must be cast to write 2.
     */
    public static void output(long l, OutputStream os) throws IOException{
	Utils.outputLong(l, os);
    }
    
    public static void output(int w, OutputStream os) throws IOException{
	Utils.outputWord(w, os);
    }
    
    public static void output(short s, OutputStream os) throws IOException{
        Utils.outputShort(s, os);
    }    
    
    public static void output(Bignum bn, OutputStream os) throws IOException{
	Utils.outputBignum(bn, os);
    }

    public static void outputLong(long z, OutputStream os)  throws IOException{
	os.write((byte)(z >> 56));
	os.write((byte)(z >> 48));
	os.write((byte)(z >> 40));
	os.write((byte)(z >> 32));
	os.write((byte)(z >> 24));
	os.write((byte)(z >> 16));
	os.write((byte)(z >> 8));
	os.write((byte)(z));
    }
    
    /** Writes a word onto a stream.
	@param z Word to output.
	@param os OutputStream to write to.
    */
    public static void outputWord(int z, OutputStream os)  throws IOException{
	os.write((byte)(z >> 24));
	os.write((byte)(z >> 16));
	os.write((byte)(z >> 8));
	os.write((byte)(z));
    }
    
    /** Writes the low 24 bits of a word onto a stream.
        @param z Word to output.
        @param os OutputStream to write to.
    */        
    public static void output24bit(int z, OutputStream os)  throws IOException{
        // The top 8 bits of z are dropped; input24bit reads these three bytes back.
        os.write((byte)(z >> 16));
        os.write((byte)(z >> 8));
        os.write((byte)z);
    }    
    
    /** Writes a short onto a stream.
	@param z Short to output.
	@param os OutputStream to write to.
    */
    public static void outputShort(short z, OutputStream os)  throws IOException{
	os.write((byte)(z >> 8));
	os.write((byte)(z));
    }
    
    /* Miscellaneous */

    /** Convert an array of longs to an array of bytes.
	@param input Array of longs to convert.
	@param output Array of bytes to hold the result.
    */
    public static void longsToBytes(long[] input, byte[] output) {
	int p0 = 0;
	for (int i = 0; i < input.length; i++) {
	    output[p0++] = (byte)(input[i] >> 56);
	    output[p0++] = (byte)(input[i] >> 48);
	    output[p0++] = (byte)(input[i] >> 40);
	    output[p0++] = (byte)(input[i] >> 32);
	    output[p0++] = (byte)(input[i] >> 24);
	    output[p0++] = (byte)(input[i] >> 16);
	    output[p0++] = (byte)(input[i] >> 8);
	    output[p0++] = (byte)(input[i]);
	}
    }
    
    /** Convert portion of an array of words to bytes.
	@param input Array of words to convert.
	@param posInput Starting point in input array.
	@param output Array of bytes to hold result.
	@param posOutput Starting point in output array.
	@param len Length of conversion
    */
    public static void wordsToBytes(int[] input, int posInput, 
		      byte[] output, int posOutput, int len) {
	// Output needs room for 4*len bytes from posOutput.
	int p0 = posOutput;
	for (int i = posInput; i < posInput+len; i++) {
	    output[p0++] = (byte)(input[i] >> 24);
	    output[p0++] = (byte)(input[i] >> 16);
	    output[p0++] = (byte)(input[i] >> 8);
	    output[p0++] = (byte)(input[i]);
	}
    }
    
    /** Convert an array of words to an array of bytes.
        @param input Array of words to convert.
        @param output Array of bytes to hold result.
    */
    public static void wordsToBytes(int[] input, byte[] output) {
	wordsToBytes(input, 0, output, 0, input.length);
    }

    /** Convert an array of shorts to an array of bytes.
	@param input Array of shorts to convert.
	@param output Array of bytes to hold result.
    */
    public static void shortsToBytes(short[] input, byte[] output) {
	int p0 = 0;
	for (int i = 0; i < input.length; i++) {
	    output[p0++] = (byte)(input[i] >> 8);
	    output[p0++] = (byte)(input[i]);
	}
   }

    /** Convert an array of chars to an array of bytes.
	@param input Array of chars to convert.
	@param output Array of bytes to hold result.
    */
    public static void charsToBytes(char[] input, byte[] output) {
	int p0 = 0;
	for (int i = 0; i < input.length; i++) {
	    // Each 16-bit char becomes two bytes, high byte first, with no character encoding applied.
	    output[p0++] = (byte)(input[i] >> 8);
	    output[p0++] = (byte)(input[i]);
	}
    }

    /** Converts a streamable object to an array of bytes.
	@param s Streamable object to convert.
    */
    public static byte[] toBytes(Streamable s){
	ByteArrayOutputStream os = new ByteArrayOutputStream();

	try{
	    s.output(os);
	    return(os.toByteArray());
	}catch(IOException e){
	    // A failed write gives an empty array, which cannot be told apart from an object that
	    // writes nothing.
	    return(new byte[0]);
	}
    }
    
    /** Reads from a File into a Streamable object.
	@param s Empty streamable object to read from disk.
	@param file File storing object.
    */
    public static Streamable inputFile(Streamable s, File file) throws IOException, FileNotFoundException{
        s.input(new FileInputStream(file));
        return(s);
    }    

    public static void outputBignum(Bignum z, OutputStream os) throws IOException {
	Bignum zz = new Bignum(z);	
	// A zero value still takes one byte; otherwise the count is (countbits()-1)/8+1, so a
	// countbits() of 9 gives 2 bytes and 16 gives 2.
	int len = (zz.countbits() == 0 ? 1: (zz.countbits()-1)/8+1);
	byte[] buf = new byte[len];

	// Filling from the last index means the first byte written is the most significant one, which
	// is the order inputBignum rebuilds.
	for (int i = len-1; i >= 0; i--) {
	    buf[i] = (byte)zz.lsw();
	    zz.rshifteq(8);
	}
	    os.write(buf);
    }

    /**
     * No length is stored with the number, so the caller must pass the same len that was written,
     * as given by length().
     */
    public static Bignum inputBignum(int len, InputStream is) throws IOException{
	byte[] b = new byte[len];
	Utils.inputByteArray(b, is);
	Bignum bn = new Bignum(0);

	for(int i=0; i<b.length; i++){
	    bn.lshifteq(8);
	    // The mask makes bytes 0x80 to 0xFF add 128 to 255 instead of a negative value.
	    bn.addeq(new Bignum(b[i]&0xFF));
	}

	return(bn);
    }

    /**
     * Must match the byte count used in outputBignum, or readers of that output lose sync.
     */
    public static int length(Bignum b) {
	return (b.countbits() == 0 ? 1 : (b.countbits()-1)/8+1);
    }

    public static void outputString(String s, OutputStream os) throws IOException {
	byte[] b = new byte[s.length()];
	// This form of getBytes keeps only the low 8 bits of each char, and no length is written ahead
	// of the bytes.
	s.getBytes(0, s.length(), b, 0);
	os.write(b);
    }
}
