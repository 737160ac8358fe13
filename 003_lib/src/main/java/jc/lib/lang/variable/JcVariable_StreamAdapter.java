/*
 * Converts typed values to and from a binary stream, choosing the encoding from a JcVariableType.
 * Scalars are written as one primitive, dates as their millisecond long, and strings in modified
 * UTF-8 with a length prefix. Every array is an int element count followed by its elements. No
 * type tag is written, so readFromStream must be given the same type that writeToStream used, and
 * values must be read back in the order they were written.
 */
package jc.lib.lang.variable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;

import jc.lib.java.lang.exceptions.implementation.notimplemented.JcXNotImplementedCaseException;

public class JcVariable_StreamAdapter {

	/**
	 * Reads the int count that writeToStream puts before each array. A negative count becomes an
	 * IOException. A count of zero is allowed and yields an empty array, because the read loops
	 * then never run.
	 */
	private static int readArraySize( final DataInput pRaf ) throws IOException {
		final int size = pRaf.readInt();
		if ( size < 0 ) throw new IOException( "Invalid array size: " + size );
		return size;
	}

	/**
	 * Caps the first allocation at 1024 elements so that a huge count from a damaged stream does
	 * not reserve memory before any element is read. With a count of 5 the array gets 5 slots.
	 * With 1,000,000 it starts at 1024, and a stream that ends early throws EOFException from the
	 * element read long before the buffer nears that size.
	 */
	private static int initialCapacity( final int pSize ) {
		return Math.min( pSize, 1024 );
	}

	/**
	 * Doubles the buffer, computed in long so that doubling a large int cannot overflow, and never
	 * beyond pSize. The final array is therefore exactly pSize long and needs no trimming. For
	 * example, with pSize 3000 the buffer goes 1024, then 2048, then min(3000, 4096) = 3000. The
	 * max with 1 keeps a zero capacity from staying zero.
	 */
	private static int grownCapacity( final int pCurrent, final int pSize ) {
		return (int) Math.min( pSize, Math.max( 1L, pCurrent * 2L ) );
	}

	/**
	 * The result type T is unchecked and is chosen by the caller's assignment. If the caller
	 * expects a different type than the one pType produces, the cast fails at the caller with
	 * ClassCastException.
	 */
	public static <T> T readFromStream( final DataInput pRaf, final JcVariableType pType ) throws IOException {
		switch ( pType ) {
			// $INVALID$ is rejected outright; any type without a case of its own falls through to
			// the default exception.
			case $INVALID$ : throw new IllegalStateException( "Invalid Type!" );
			case BOOL : return (T) (Boolean) ( pRaf.readBoolean() );
			// Reads a char as two bytes, matching writeChar.
			case CHAR : return (T) (Character) ( pRaf.readChar() );
			case BYTE : return (T) (Byte) ( pRaf.readByte() );
			case SHORT : return (T) (Short) ( pRaf.readShort() );
			case INT : return (T) (Integer) ( pRaf.readInt() );
			case LONG : return (T) (Long) ( pRaf.readLong() );
			case FLOAT : return (T) (Float) ( pRaf.readFloat() );
			case DOUBLE : return (T) (Double) ( pRaf.readDouble() );
			// Rebuilds the date from milliseconds since the epoch, the value that getTime wrote.
			case DATE : return (T) new Date( pRaf.readLong() );
			// readUTF reads a two-byte length and then modified UTF-8, mirroring writeUTF.
			case STRING : return (T) pRaf.readUTF();
			case BOOL_ARRAY : {
				final int size = readArraySize( pRaf );
				boolean[] ret = new boolean[initialCapacity( size )];
				// Each array case uses the same pattern: it grows the buffer only when the index
				// reaches its length, then stores the next element. Since grownCapacity stops at
				// size, the returned array holds exactly size elements.
				for ( int i = 0; i < size; ++i ) {
					if ( i == ret.length ) ret = Arrays.copyOf( ret, grownCapacity( ret.length, size ) );
					ret[i] = pRaf.readBoolean();
				}
				return (T) ret;
			}
			case CHAR_ARRAY : {
				final int size = readArraySize( pRaf );
				char[] ret = new char[initialCapacity( size )];
				for ( int i = 0; i < size; ++i ) {
					if ( i == ret.length ) ret = Arrays.copyOf( ret, grownCapacity( ret.length, size ) );
					ret[i] = pRaf.readChar();
				}
				return (T) ret;
			}
			case BYTE_ARRAY : {
				final int size = readArraySize( pRaf );
				byte[] ret = new byte[initialCapacity( size )];
				for ( int i = 0; i < size; ++i ) {
					if ( i == ret.length ) ret = Arrays.copyOf( ret, grownCapacity( ret.length, size ) );
					ret[i] = pRaf.readByte();
				}
				return (T) ret;
			}
			case SHORT_ARRAY : {
				final int size = readArraySize( pRaf );
				short[] ret = new short[initialCapacity( size )];
				for ( int i = 0; i < size; ++i ) {
					if ( i == ret.length ) ret = Arrays.copyOf( ret, grownCapacity( ret.length, size ) );
					ret[i] = pRaf.readShort();
				}
				return (T) ret;
			}
			case INT_ARRAY : {
				final int size = readArraySize( pRaf );
				int[] ret = new int[initialCapacity( size )];
				for ( int i = 0; i < size; ++i ) {
					if ( i == ret.length ) ret = Arrays.copyOf( ret, grownCapacity( ret.length, size ) );
					ret[i] = pRaf.readInt();
				}
				return (T) ret;
			}
			case LONG_ARRAY : {
				final int size = readArraySize( pRaf );
				long[] ret = new long[initialCapacity( size )];
				for ( int i = 0; i < size; ++i ) {
					if ( i == ret.length ) ret = Arrays.copyOf( ret, grownCapacity( ret.length, size ) );
					ret[i] = pRaf.readLong();
				}
				return (T) ret;
			}
			case FLOAT_ARRAY : {
				final int size = readArraySize( pRaf );
				float[] ret = new float[initialCapacity( size )];
				for ( int i = 0; i < size; ++i ) {
					if ( i == ret.length ) ret = Arrays.copyOf( ret, grownCapacity( ret.length, size ) );
					ret[i] = pRaf.readFloat();
				}
				return (T) ret;
			}
			case DOUBLE_ARRAY : {
				final int size = readArraySize( pRaf );
				double[] ret = new double[initialCapacity( size )];
				for ( int i = 0; i < size; ++i ) {
					if ( i == ret.length ) ret = Arrays.copyOf( ret, grownCapacity( ret.length, size ) );
					ret[i] = pRaf.readDouble();
				}
				return (T) ret;
			}
			// The wrapper-array cases read the same bytes as their primitive counterparts and only
			// box each element. A stream written as INT_ARRAY can therefore be read back as
			// INT_R_ARRAY, and the reverse.
			case BOOL_R_ARRAY : {
				final int size = readArraySize( pRaf );
				Boolean[] ret = new Boolean[initialCapacity( size )];
				for ( int i = 0; i < size; ++i ) {
					if ( i == ret.length ) ret = Arrays.copyOf( ret, grownCapacity( ret.length, size ) );
					ret[i] = pRaf.readBoolean();
				}
				return (T) ret;
			}
			case CHAR_R_ARRAY : {
				final int size = readArraySize( pRaf );
				Character[] ret = new Character[initialCapacity( size )];
				for ( int i = 0; i < size; ++i ) {
					if ( i == ret.length ) ret = Arrays.copyOf( ret, grownCapacity( ret.length, size ) );
					ret[i] = pRaf.readChar();
				}
				return (T) ret;
			}
			case BYTE_R_ARRAY : {
				final int size = readArraySize( pRaf );
				Byte[] ret = new Byte[initialCapacity( size )];
				for ( int i = 0; i < size; ++i ) {
					if ( i == ret.length ) ret = Arrays.copyOf( ret, grownCapacity( ret.length, size ) );
					ret[i] = pRaf.readByte();
				}
				return (T) ret;
			}
			case SHORT_R_ARRAY : {
				final int size = readArraySize( pRaf );
				Short[] ret = new Short[initialCapacity( size )];
				for ( int i = 0; i < size; ++i ) {
					if ( i == ret.length ) ret = Arrays.copyOf( ret, grownCapacity( ret.length, size ) );
					ret[i] = pRaf.readShort();
				}
				return (T) ret;
			}
			case INT_R_ARRAY : {
				final int size = readArraySize( pRaf );
				Integer[] ret = new Integer[initialCapacity( size )];
				for ( int i = 0; i < size; ++i ) {
					if ( i == ret.length ) ret = Arrays.copyOf( ret, grownCapacity( ret.length, size ) );
					ret[i] = pRaf.readInt();
				}
				return (T) ret;
			}
			case LONG_R_ARRAY : {
				final int size = readArraySize( pRaf );
				Long[] ret = new Long[initialCapacity( size )];
				for ( int i = 0; i < size; ++i ) {
					if ( i == ret.length ) ret = Arrays.copyOf( ret, grownCapacity( ret.length, size ) );
					ret[i] = pRaf.readLong();
				}
				return (T) ret;
			}
			case FLOAT_R_ARRAY : {
				final int size = readArraySize( pRaf );
				Float[] ret = new Float[initialCapacity( size )];
				for ( int i = 0; i < size; ++i ) {
					if ( i == ret.length ) ret = Arrays.copyOf( ret, grownCapacity( ret.length, size ) );
					ret[i] = pRaf.readFloat();
				}
				return (T) ret;
			}
			case DOUBLE_R_ARRAY : {
				final int size = readArraySize( pRaf );
				Double[] ret = new Double[initialCapacity( size )];
				for ( int i = 0; i < size; ++i ) {
					if ( i == ret.length ) ret = Arrays.copyOf( ret, grownCapacity( ret.length, size ) );
					ret[i] = pRaf.readDouble();
				}
				return (T) ret;
			}
			// Each date element is a single long of milliseconds, so the array takes eight bytes
			// per entry after the count.
			case DATE_ARRAY : {
				final int size = readArraySize( pRaf );
				Date[] ret = new Date[initialCapacity( size )];
				for ( int i = 0; i < size; ++i ) {
					if ( i == ret.length ) ret = Arrays.copyOf( ret, grownCapacity( ret.length, size ) );
					ret[i] = new Date( pRaf.readLong() );
				}
				return (T) ret;
			}
			case STRING_ARRAY : {
				final int size = readArraySize( pRaf );
				String[] ret = new String[initialCapacity( size )];
				for ( int i = 0; i < size; ++i ) {
					if ( i == ret.length ) ret = Arrays.copyOf( ret, grownCapacity( ret.length, size ) );
					ret[i] = pRaf.readUTF();
				}
				return (T) ret;
			}
			default : throw new JcXNotImplementedCaseException();
		}
	}

	/**
	 * Dispatches on the variable's mType field and pulls the value through the matching accessor.
	 * Each case's byte layout must mirror the corresponding case in readFromStream, or later reads
	 * fall out of step.
	 */
	public static void writeToStream( final DataOutput pRaf, final JcVariable pData ) throws IOException {
		switch ( pData.mType ) {
			case $INVALID$ : throw new IllegalStateException( "Invalid Type!" );
			case BOOL : pRaf.writeBoolean( pData.getBool() ); break;
			case CHAR : pRaf.writeChar( pData.getChar() ); break;
			// writeByte and writeShort keep only the low 8 and 16 bits of their int argument;
			// readByte and readShort return them sign-extended.
			case BYTE : pRaf.writeByte( pData.getByte() ); break;
			case SHORT : pRaf.writeShort( pData.getShort() ); break;
			case INT : pRaf.writeInt( pData.getInt() ); break;
			case LONG : pRaf.writeLong( pData.getLong() ); break;
			case FLOAT : pRaf.writeFloat( pData.getFloat() ); break;
			case DOUBLE : pRaf.writeDouble( pData.getDouble() ); break;
			// Stores the date as getTime milliseconds, the exact value new Date(long) takes back
			// on reading.
			case DATE : pRaf.writeLong( pData.getDate().getTime() ); break;
			// writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes,
			// because the length prefix is only two bytes.
			case STRING : pRaf.writeUTF( pData.getString() ); break;
			case BOOL_ARRAY :
				final boolean[] bar = pData.toBoolArray();
				// The length goes first as an int, which is the value readArraySize checks on the
				// way back in.
				pRaf.writeInt( bar.length );
				for ( final boolean b : bar ) {
					pRaf.writeBoolean( b );
				}
				break;
			case CHAR_ARRAY :
				final char[] car = pData.toCharArray();
				pRaf.writeInt( car.length );
				for ( final char b : car ) {
					pRaf.writeChar( b );
				}
				break;
			case BYTE_ARRAY :
				final byte[] bya = pData.toByteArray();
				pRaf.writeInt( bya.length );
				for ( final byte b : bya ) {
					pRaf.writeByte( b );
				}
				break;
			case SHORT_ARRAY :
				final short[] sar = pData.toShortArray();
				pRaf.writeInt( sar.length );
				for ( final short b : sar ) {
					pRaf.writeShort( b );
				}
				break;
			case INT_ARRAY :
				final int[] iar = pData.toIntArray();
				pRaf.writeInt( iar.length );
				for ( final int b : iar ) {
					pRaf.writeInt( b );
				}
				break;
			case LONG_ARRAY :
				final long[] lar = pData.toLongArray();
				pRaf.writeInt( lar.length );
				for ( final long b : lar ) {
					pRaf.writeLong( b );
				}
				break;
			case FLOAT_ARRAY :
				final float[] far = pData.toFloatArray();
				pRaf.writeInt( far.length );
				for ( final float b : far ) {
					pRaf.writeFloat( b );
				}
				break;
			case DOUBLE_ARRAY :
				final double[] dar = pData.toDoubleArray();
				pRaf.writeInt( dar.length );
				for ( final double b : dar ) {
					pRaf.writeDouble( b );
				}
				break;

			// The wrapper arrays are unboxed element by element while writing, so a null element
			// throws NullPointerException partway through. By then the count and earlier elements
			// are already on the stream.
			case BOOL_R_ARRAY :
				final Boolean[] brar = pData.getBoolRArray();
				pRaf.writeInt( brar.length );
				for ( final Boolean b : brar ) {
					pRaf.writeBoolean( b );
				}
				break;
			case CHAR_R_ARRAY :
				final Character[] crar = pData.getCharRArray();
				pRaf.writeInt( crar.length );
				for ( final Character b : crar ) {
					pRaf.writeChar( b );
				}
				break;
			case BYTE_R_ARRAY :
				final Byte[] byrar = pData.getByteRArray();
				pRaf.writeInt( byrar.length );
				for ( final Byte b : byrar ) {
					pRaf.writeByte( b );
				}
				break;
			case SHORT_R_ARRAY :
				final Short[] srar = pData.getShortRArray();
				pRaf.writeInt( srar.length );
				for ( final Short b : srar ) {
					pRaf.writeShort( b );
				}
				break;
			case INT_R_ARRAY :
				final Integer[] irar = pData.getIntRArray();
				pRaf.writeInt( irar.length );
				for ( final Integer b : irar ) {
					pRaf.writeInt( b );
				}
				break;
			case LONG_R_ARRAY :
				final Long[] lrar = pData.getLongRArray();
				pRaf.writeInt( lrar.length );
				for ( final Long b : lrar ) {
					pRaf.writeLong( b );
				}
				break;
			case FLOAT_R_ARRAY :
				final Float[] frar = pData.getFloatRArray();
				pRaf.writeInt( frar.length );
				for ( final Float b : frar ) {
					pRaf.writeFloat( b );
				}
				break;
			case DOUBLE_R_ARRAY :
				final Double[] drar = pData.getDoubleRArray();
				pRaf.writeInt( drar.length );
				for ( final Double b : drar ) {
					pRaf.writeDouble( b );
				}
				break;
			case DATE_ARRAY :
				final Date[] dtar = pData.getDateArray();
				pRaf.writeInt( dtar.length );
				// Each date is written as its millisecond long; a null entry throws
				// NullPointerException at getTime after the count has been written.
				for ( final Date b : dtar ) {
					pRaf.writeLong( b.getTime() );
				}
				break;

			case STRING_ARRAY :
				// The strings are written one after another, each with its own two-byte UTF
				// length, after the int count of elements.
				final String[] sar2 = pData.toStringArray();
				pRaf.writeInt( sar2.length );
				for ( final String b : sar2 ) {
					pRaf.writeUTF( b == null ? null : b );
				}
				break;
			default : throw new JcXNotImplementedCaseException();
		}
	}
}
