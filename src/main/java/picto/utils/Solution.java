/*
 * Holds a bit pattern in a boxed Number plus a byte offset, and boxes it as Byte, Short, Integer
 * or Long according to how many bits it needs. Every constructor and method that changes the value
 * calls optimizeSize after it, so the boxed class follows the bit length. appendSolution
 * joins two patterns by placing the appended bits above the current ones, leaving offset zero bits
 * between them.
 */
package picto.utils;

import java.io.Serializable;

/**
 * A solution encoded in the bits of a number, stored in the smallest fitting
 * number class, together with an offset.
 */
public class Solution implements Cloneable, Serializable {
	/** The version of the class. */
	private static final long serialVersionUID = -547812963179043151L;

	/** The solution encoded in a number. */
	private Number solution;

	/**
	 * The number of positions where a trailing zero can be added to the
	 * solution.
	 */
	public byte offset;

	/**
	 * Creates a default Solution encoding the empty solution.
	 */
	public Solution() {
		// The literal 0 is boxed as an Integer here, and optimizeSize then reboxes it as a Byte
		// because its bit length is 0.
		this(0);
	}

	/**
	 * Creates a Solution with the given solution and offset 0.
	 * 
	 * @param solution The integer based solution representation
	 */
	public Solution(Number solution) {
		this(solution, (byte) 0);
	}

	/**
	 * Creates a Solution with the offset {@code offset}.
	 * 
	 * @param solution The integer based solution representation.
	 * @param offset The offset of the solution.
	 */
	public Solution(Number solution, byte offset) {
		this.solution = solution;
		this.offset = offset;

		optimizeSize();
	}

	/**
	 * Creates a new Solution from {@code addition} shifted left by
	 * {@code addOffset} bits, keeping the offset of {@code addition}.
	 * 
	 * @param addition The Solution to copy.
	 * @param addOffset The number of bits to shift.
	 */
	public Solution(Solution addition, byte addOffset) {
		// The shift is done in long arithmetic, so 5 shifted by 2 becomes 20, and bits pushed past
		// bit 63 are lost.
		solution = addition.solution.longValue() << addOffset;
		offset = addition.offset;

		optimizeSize();
	}

	/**
	 * Returns the solution as a long value.
	 * 
	 * @return A long encoding the Solution.
	 */
	public long getSolution() {
		return solution.longValue();
	}

	/**
	 * Sets the solution to an integer consisting of {@code oneCount} one-bits.
	 * 
	 * @param oneCount The number of one-bits.
	 */
	public void generateOnesSegment(int oneCount) {
		// For example, (1L << 3) - 1 gives 7, which is binary 111, then narrowed to a Byte.
		solution = (1L << oneCount) - 1L;
		optimizeSize();
	}

	/**
	 * Appends one trailing zero at the end of the solution encoding.
	 */
	public void appendTrailingZero() {
		int bitLength = getBitLength();

		// Chooses the branch by bit length. For 5, which has three bits, the byte branch runs and
		// yields 10.
		if (bitLength < 8)
			solution = solution.byteValue() << 1;
		else if (bitLength < 16)
			solution = solution.shortValue() << 1;
		else if (bitLength < 32)
			solution = (long) solution.intValue() << 1;
		else
			solution = solution.longValue() << 1;

		optimizeSize();
	}

	/**
	 * Appends the given Solution to the current solution. The offset is the
	 * offset of the given Solution.
	 * 
	 * @param append
	 */
	public void appendSolution(Solution append) {
		long current = solution.longValue();

		// The shift is the bit length of the current value plus offset. For a current value of 5
		// (binary 101, length 3), offset 2 and an appended 3, the shift is 5, so 96 | 5 gives 101,
		// binary 1100101.
		solution = current | (append.solution.longValue() << (64 + offset - Long.numberOfLeadingZeros(current)));
		// The offset of the receiver is consumed by the join, and the appended part's offset
		// replaces it for the next append.
		offset = append.offset;

		optimizeSize();
	}

	/**
	 * Sets the solution variable to the most conservative number class.
	 */
	private void optimizeSize() {
		int bitLength = getBitLength();

		// A bit length below 8 covers 0 to 127, so those values become a Byte. 255 has length 8
		// and becomes a Short. Negative values have length 64 and stay a Long.
		if (bitLength < 8) {
			if (!(solution instanceof Byte))
				solution = solution.byteValue();
		} else if (bitLength < 16) {
			if (!(solution instanceof Short))
				solution = solution.shortValue();
		} else if (bitLength < 32) {
			if (!(solution instanceof Integer))
				solution = solution.intValue();
		} else {
			if (!(solution instanceof Long))
				solution = solution.longValue();
		}
	}

	/**
	 * Returns the number of bits of solution, up to its highest '1'-bit.
	 * 
	 * @return The number of bits of solution, up to its highest '1'-bit.
	 */
	private int getBitLength() {
		// 1 yields 1, 0 yields 0, and any negative value yields 64.
		return 64 - Long.numberOfLeadingZeros(solution.longValue());
	}

	@Override
	public Solution clone() {
		// Goes through the full constructor, so the copy is reboxed by optimizeSize.
		return new Solution(solution, offset);
	}

	@Override
	public boolean equals(Object object) {
		if (object instanceof Solution) {
			Solution other = (Solution) object;

			// Number.equals on the boxed classes also compares the class, so a Byte 3 and an
			// Integer 3 are not equal here.
			return other.offset == offset && other.solution.equals(solution);
		}

		return false;
	}

	@Override
	public int hashCode() {
		int hash = 7;
		hash = 71 * hash + (this.solution != null ? this.solution.hashCode() : 0);
		hash = 71 * hash + this.offset;

		return hash;
	}

	@Override
	public String toString() {
		// Diagnostic text that compares the class the bit length calls for with the class actually
		// stored; it does not print the bit value.
		String checkString = "Should be \"";

		int bitLength = getBitLength();

		// The same boundaries as optimizeSize, so a bit length of 8 is reported as Short.
		if (bitLength < 8)
			checkString += Byte.class.getSimpleName();
		else if (bitLength < 16)
			checkString += Short.class.getSimpleName();
		else if (bitLength < 32)
			checkString += Integer.class.getSimpleName();
		else if (bitLength <= 64)
			checkString += Long.class.getSimpleName();
		else
			checkString += "UNKNOWN_TYPE";

		checkString += "\" but is a \"";

		if (solution instanceof Byte)
			checkString += Byte.class.getSimpleName();
		else if (solution instanceof Short)
			checkString += Short.class.getSimpleName();
		else if (solution instanceof Integer)
			checkString += Integer.class.getSimpleName();
		else if (solution instanceof Long)
			checkString += Long.class.getSimpleName();
		else
			checkString += "UNKNOWN_TYPE";

		checkString += "\"";

		return checkString;
	}
}
