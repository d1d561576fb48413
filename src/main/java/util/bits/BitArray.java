package util.bits;

import java.util.Arrays;

/**
 * A simple, fast array of bits, represented compactly by an array of ints internally.
 */
public final class BitArray implements Cloneable {

  /**
   * bits holds size bits packed 32 per int, bit i at int i / 32, position i & 0x1F; ints past size
   * may be spare capacity.
   */
  public int[] bits;
  public int size;

  public BitArray() {
    this.size = 0;
    this.bits = new int[1];
  }

  /**
   * Creates an instance without storage; the caller assigns {@link #bits} and {@link #size}.
   *
   * @param ignored not used
   */
  public BitArray(int ignored) {
  }

  /**
   * Rounds up to whole bytes, e.g. size 9 gives (9 + 7) / 8 = 2.
   */
  public int getSizeInBytes() {
    return (size + 7) / 8;
  }

  public void ensureCapacity(int size) {
    // Grows only when the request exceeds the current capacity in bits, never shrinks, and rounds
    // up to whole ints, e.g. 33 bits gives (33 + 31) / 32 = 2 ints.
    if (size > bits.length << 5) {
      int[] newBits = new int[(size + 31) / 32];
      System.arraycopy(bits, 0, newBits, 0, bits.length);
      this.bits = newBits;
    }
  }

  /**
   * @param i bit to get
   * @return true iff bit i is set
   */
  public boolean getBit(int i) {
    // No check against size: an index past size reads spare capacity, and one past the array
    // throws.
    return (bits[i / 32] & (1 << (i & 0x1F))) != 0;
  }

  public void appendBit(boolean bit) {
    ensureCapacity(size + 1);
    if (bit) {
      bits[size / 32] |= 1 << (size & 0x1F);
    }
    size++;
  }

  /**
   * Appends the least-significant bits, from value, in order from most-significant to
   * least-significant. For example, appending 6 bits from 0x000001E will append the bits
   * 0, 1, 1, 1, 1, 0 in that order.
   *
   * @param value {@code int} containing bits to append
   * @param numBits bits from value to append
   */
  public void appendBits(int value, int numBits) {
    if (numBits < 0 || numBits > 32) {
      throw new IllegalArgumentException("Num bits must be between 0 and 32");
    }
    // Capacity is reserved once up front; numBits 0 appends nothing.
    ensureCapacity(size + numBits);
    for (int numBitsLeft = numBits; numBitsLeft > 0; numBitsLeft--) {
      appendBit(((value >> (numBitsLeft - 1)) & 0x01) == 1);
    }
  }

  public boolean equals(Object o) {
    if (!(o instanceof BitArray)) {
      return false;
    }
    BitArray other = (BitArray) o;
    // Compares the whole backing arrays, so the same bits held in arrays of different lengths are
    // not equal.
    return this.size == other.size && Arrays.equals(this.bits, other.bits);
  }

  @Override
  public int hashCode() {
    return 31 * this.size + Arrays.hashCode(this.bits);
  }

  @Override
  public Object clone() {
    int[] copiedBits = bits.clone();
    BitArray result = new BitArray(0);
    result.bits = copiedBits;
    result.size = size;
    return result;
  }

  @Override
  public String toString() {
    // One space per 8 bits plus one character per bit.
    StringBuilder result = new StringBuilder(size / 8 + size + 1);
    for (int i = 0; i < size; i++) {
      // A space precedes every group of 8, including the first.
      if ((i & 0x07) == 0) {
        result.append(' ');
      }
      result.append(getBit(i) ? 'X' : '.');
    }
    return result.toString();
  }

}
