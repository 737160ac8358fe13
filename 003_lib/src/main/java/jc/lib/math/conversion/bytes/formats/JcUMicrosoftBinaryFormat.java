/*
 * Decodes Microsoft Binary Format numbers of 4 or 8 bytes into a double. Each decoder checks the
 * length and returns 0 for any pattern isZero matches. Otherwise it takes the exponent from byte 0
 * and the sign from bit index 8, builds the mantissa from the bits after it, and multiplies the
 * three. main reads two 8-byte fields from a file, flips their byte order so the exponent byte
 * comes first, prints them and decodes them.
 */
package jc.lib.math.conversion.bytes.formats;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;

import jc.lib.lang.JcUArray;
import jc.lib.lang.JcUFile;
import jc.lib.math.JcUMath;
import jc.lib.math.conversion.HEX;
import jc.lib.math.conversion.bits.JcBits;

public class JcUMicrosoftBinaryFormat {

	public static double fromMBF32(byte[] msbin) {
		if (msbin == null)
			throw new IllegalArgumentException(
					"msbin can not be null.");
		if (msbin.length != 4)
			throw new IllegalArgumentException(
					"msbin has wrong size. Expected 4 bytes, but got " + msbin.length + " instead.");
		if (isZero(msbin))
			return 0;
		// Byte 0 is read unsigned and lowered by 129, so byte 130 gives 2^1 = 2 and byte 129 gives
		// 2^0 = 1.
		final int expBiased =  JcUMath.toUnsigned(msbin[0]) - 128 - 1;
		final double exp = Math.pow(2, expBiased);
		final int sign = JcBits.testBit(msbin,  8) ? -1 : 1;
		
		// Starts at 1 for the implied leading bit. A set bit at index 9+i adds 2^-(i+1), so index
		// 9 alone gives 1.5, and with exponent byte 130 the result is 3.
		double mantisse = 1;

		for(int i = 0; i < 32 -8-1 ; i++) {
			int pos = 9 + i;
			final boolean isSet = JcBits.testBit(msbin, pos);
			if (isSet) {
				final double expVal = Math.pow(2, i + 1);
				final double off = 1d / expVal;
				mantisse += off;
			}
		}

		final double ret = sign * exp * mantisse;
		return ret;
	}

	public static double fromMBF64(byte[] msbin) {
		if (msbin == null)
			throw new IllegalArgumentException(
					"msbin can not be null.");
		if (msbin.length != 8)
			throw new IllegalArgumentException(
					"msbin has wrong size. Expected 8 bytes, but got " + msbin.length + " instead.");
		if (isZero(msbin))
			return 0;
		final int expBiased =  JcUMath.toUnsigned(msbin[0]) - 128 - 1;
		final double exp = Math.pow(2, expBiased);
		final int sign = JcBits.testBit(msbin,  8) ? -1 : 1;
		
		double mantisse = 1;

		// The exponent rule is the same as in fromMBF32; this loop just covers 55 fraction bits
		// instead of 23.
		for(int i = 0; i < 64 -8-1; i++) {
			int pos = 9 + i;
			final boolean isSet = JcBits.testBit(msbin, pos);
			if (isSet) {
				final double expVal = Math.pow(2, i + 1);
				final double off = 1d / expVal;
				mantisse += off;
			}
		}

		final double ret = sign * exp * mantisse;
		return ret;
	}

	/**
	 * Only the first pBytes.length entries of each 8-byte pattern are compared, so 4-byte input is
	 * matched against the first four. pBytes must be at most 8 long.
	 */
	public static boolean isZero(byte[] pBytes) {
		if (equalsStart(pBytes, new byte[8]))
			return true;
		if (equalsStart(pBytes, new byte[] {0,-128,0,0,0,0,0,0}))
			return true;
		if (equalsStart(pBytes, new byte[] {0,96,0,0,0,0,0,0}))
			return true;
		if (equalsStart(pBytes, new byte[] {0,64,0,0,0,0,0,0}))
			return true;
		return false;
	}
	private static boolean equalsStart(byte[] pHaystack, byte[] pNeedle) {
		
		for (int i = 0; i < pHaystack.length; i++) {
			if (pNeedle[i] != pHaystack[i])
				return false;
		}
		return true;
	}	

	public static void main(String[] args) throws FileNotFoundException, IOException {
		
		final File f = new File("D:\\test\\Hans Beispiel\\Test-Datensatz 4\\5999F04.DAT");
		final byte[] data = JcUFile.readBytes(f);
		// Copies bytes 51 to 58 and 131 to 138, reversed so the last byte of each lands at index
		// 0, where the decoder reads the exponent.
		final byte[] buf1 = JcUArray.reverse(Arrays.copyOfRange(data, 51, 59));
		final byte[] buf2 = JcUArray.reverse(Arrays.copyOfRange(data, 131, 139));
		
		System.out.println(HEX.Bytes2Hex(buf1) + "\t\t"+ JcUArray.toString(" ", buf1));
		System.out.println(HEX.Bytes2Hex(buf2) + "\t\t"+ JcUArray.toString(" ", buf2));
		System.out.println();
		System.out.println(JcBits.toStringShort(buf1));
		System.out.println(JcBits.toStringShort(buf2));
		
		final double val1 = fromMBF64(buf1);
		final double val2 = fromMBF64(buf2);
		
		System.out.println(val1);
		System.out.println(val2);
	}

}
