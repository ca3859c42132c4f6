/*
 * Turns a text string into a finished QR symbol matrix. Each character first gets a mode
 * (double-byte GBK, numeric, alphanumeric or byte). Neighbouring runs are merged where the bit
 * estimate says it pays, and the resulting mode list picks a version and block layout that are
 * stored in the QrCode object. The segments are then written as mode indicator, count and payload
 * bits, terminated and padded to the data capacity, split into Reed-Solomon blocks and interleaved
 * with their error correction bytes. Finally the eight masks are scored, the cheapest is applied,
 * and the matrix is copied into a larger one with a blank margin.
 */
package com.lorraro.barcode.generator.qrcode;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds only static helpers with no state of their own. Everything an encode run produces is
 * stored in the QrCode passed to it, so setupQrCode must run before the encoding steps that read
 * its version and byte counts.
 */
final class QrEncoder {
	// Alphanumeric mode value of each ASCII code below 96, -1 where the character is not allowed
	private static final int[] ALPHANUMERIC_TABLE = { -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, 36, -1, -1, -1, 37, 38, -1,
			-1, -1, -1, 39, 40, -1, 41, 42, 43, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9,
			44, -1, -1, -1, -1, -1, -1, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19,
			20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, -1,
			-1, -1, -1, -1 };

	/**
	 * Estimates the smallest version from the per-character modes exactly as determineModes gives
	 * them, without the run merging that encodeWithHints does. The first estimate uses the
	 * count-field widths of versions 1 to 9. A result above 26 is redone with the widths for 27 to
	 * 40, and one from 10 to 26 with the widths for that range, because longer count fields can
	 * push the data into a larger version. Empty content makes modes.get(0) throw
	 * IndexOutOfBoundsException.
	 */
	protected static final int findVersionNumber(String content,
			ErrorCorrectionLevel ecLevel) throws Exception {
		ArrayList modes = new ArrayList();
		QrEncoder.determineModes(content, modes);
		int bitsNeeded = QrEncoder.calculateBitsRequired(modes, 0);
		int versionNumber = QrEncoder.minVersionNumber(bitsNeeded, ecLevel);
		if (versionNumber > 26) {
			bitsNeeded = QrEncoder.calculateBitsRequired(modes, 2);
			versionNumber = QrEncoder.minVersionNumber(bitsNeeded, ecLevel);
		} else if (versionNumber > 9) {
			bitsNeeded = QrEncoder
					.calculateBitsRequired(modes, 1);
			versionNumber = QrEncoder.minVersionNumber(bitsNeeded, ecLevel);
		}
		if ((versionNumber < 1) || (versionNumber > 40)) {
			throw new Exception(
					"Cannot find proper version number (input data too big?)");
		}
		Version version = Version.forVersion(versionNumber);
		int maxNumDataBytes = version.getTotalCodewords();
		ErrorCorrectionBlocks ecBlocks = version.getECBlocks(ecLevel);
		int numDataBytes = ecBlocks.getDataCodewordsPerBlock();
		int numRSBlocks = ecBlocks.getNumBlocks();
		int numECBytes = maxNumDataBytes - numDataBytes;
		return versionNumber;
	}

	/**
	 * Same as encodeWithHints with no hints, so non-CJK characters in byte segments use
	 * ISO-8859-1. A versionNumber of 0 lets setupQrCode pick the smallest fitting version.
	 */
	protected static final void encode(String content, int versionNumber,
			ErrorCorrectionLevel ecLevel, int margin, QrCode qrCode)
			throws Exception {
		encodeWithHints(content, versionNumber, ecLevel, margin, null, qrCode);
	}

	/**
	 * Sums the four penalty rules for one masked matrix; chooseMask keeps the mask with the
	 * smallest sum.
	 */
	private static int calculatePenalty(ByteMatrix matrix) {
		int penalty = 0;

		penalty += PenaltyRules.penaltyRule1(matrix);
		penalty += PenaltyRules.penaltyRule2(matrix);
		penalty += PenaltyRules.penaltyRule3(matrix);
		penalty += PenaltyRules.penaltyRule4(matrix);

		return penalty;
	}

	/**
	 * Packs digits in groups of three into 10 bits, a final pair into 7 bits and a lone final
	 * digit into 4 bits. For "12345" that is 123 in 10 bits, then 45 in 7, 17 bits in all. Each
	 * character is taken as its code minus 48, so the caller must pass digits only.
	 */
	private static void encodeNumeric(String content, BitVector bits) {
		int length = content.length();
		int i = 0;
		while (i < length) {
			int num1 = content.charAt(i) - 48;
			if (i + 2 < length) {
				int num2 = content.charAt(i + 1) - 48;
				int num3 = content.charAt(i + 2) - 48;
				bits.appendBits(100 * num1 + 10 * num2 + num3, 10);
				i += 3;
			} else if (i + 1 < length) {
				int num2 = content.charAt(i + 1) - 48;
				bits.appendBits(10 * num1 + num2, 7);
				i += 2;
			} else {
				bits.appendBits(num1, 4);
				i++;
			}
		}
	}

	/**
	 * Runs the whole pipeline; the only hint read is the CHARACTER_SET value, cast to String. A
	 * versionNumber of 0 means choose automatically. Any other value is used as given, and only
	 * the later checks in terminateAndPad, interleave and isValid reject content that does not fit
	 * it.
	 */
	protected static final void encodeWithHints(String content,
			int versionNumber, ErrorCorrectionLevel ecLevel, int margin,
			Hashtable hints, QrCode qrCode) throws Exception {
		String encoding = hints == null ? null : (String) hints
				.get(EncodeHintType2.CHARACTER_SET);

		if (encoding == null) {

			encoding = "ISO-8859-1";
		}
		ArrayList modes = new ArrayList();
		QrEncoder.determineModes(content, modes);
		// optimizeSegments rewrites its list in place, so each attempt works on a fresh clone of
		// the per-character modes. The first pass merges with the costs of versions 1 to 9.
		ArrayList modes2 = (ArrayList) modes.clone();
		optimizeSegments(modes2, 1);
		setupQrCode(versionNumber, ecLevel, modes2, qrCode);
		int version = qrCode.getVersion();
		// If the chosen version lies in a group with longer count fields, the merge costs change.
		// The modes are therefore merged again with the real version and the layout is redone; the
		// version is now non-zero, so setupQrCode keeps it.
		if (version > 26) {
			modes2 = (ArrayList) modes.clone();
			optimizeSegments(modes2, version);
			setupQrCode(version, ecLevel, modes2, qrCode);
		} else if (version > 9) {
			modes2 = (ArrayList) modes.clone();
			optimizeSegments(modes2, version);
			setupQrCode(version, ecLevel, modes2, qrCode);
		}

		BitVector bits = new BitVector();
		encodeSegments(content, qrCode, modes2, bits, encoding);

		// Fills the bit vector to exactly getNumDataBytes() bytes, which interleave requires.
		terminateAndPad(qrCode.getNumDataBytes(), bits);

		BitVector finalBits = new BitVector();
		interleave(bits, qrCode.getNumTotalBytes(), qrCode.getNumDataBytes(),
				qrCode.getNumRSBlocks(), finalBits);

		ByteMatrix matrix = new ByteMatrix(qrCode.getDimension(),
				qrCode.getDimension());
		// chooseMask leaves the matrix built with the last mask it tried, so the matrix is built
		// again below with the chosen mask.
		int maskPattern = chooseMask(finalBits, qrCode.getECLevelOrNull(),
				qrCode.getVersion(), matrix);
		qrCode.setMaskPattern(maskPattern);

		MatrixUtil.buildMatrix(finalBits, qrCode.getECLevelOrNull(),
				qrCode.getVersion(), qrCode.getMaskPattern(), matrix);
		int height = qrCode.getDimension();
		int width = height;

		// The output is the symbol with margin cleared modules on every side. A 21-module symbol
		// with margin 4 gives a 29 by 29 matrix, with symbol module (0,0) landing at (4,4).
		ByteMatrix newMatrix = new ByteMatrix(2 * margin + width, 2 * margin
				+ height);

		newMatrix.clear((byte) 0);

		for (int y = margin; y < height + margin; y++) {
			for (int x = margin; x < width + margin; x++) {
				newMatrix.set(y, x, matrix.get(y - margin, x - margin));
			}
		}
		qrCode.setMatrix(newMatrix);

		if (!qrCode.isValid()) {
			throw new Exception("Invalid QR code: " + qrCode.toString());
		}
	}

	/**
	 * Packs characters in pairs as 45 times the first value plus the second, in 11 bits, and an
	 * odd last character in 6 bits; values 10 and 12 give 462. A character without a table value
	 * throws an Exception with no message.
	 */
	private static void encodeAlphanumeric(String content, BitVector bits)
			throws Exception {
		int length = content.length();
		int i = 0;
		while (i < length) {
			int code1 = alphanumericValue(content.charAt(i));
			if (code1 == -1)
				throw new Exception();
			if (i + 1 < length) {
				int code2 = alphanumericValue(content.charAt(i + 1));
				if (code2 == -1) {
					throw new Exception();
				}
				bits.appendBits(45 * code1 + code2, 11);
				i += 2;
			} else {
				bits.appendBits(code1, 6);
				i++;
			}
		}
	}

	/**
	 * Characters at or above the table length of 96 map to -1, so within that range only the table
	 * decides which characters are accepted.
	 */
	private static final int alphanumericValue(int c) {
		return c < ALPHANUMERIC_TABLE.length ? ALPHANUMERIC_TABLE[c] : -1;
	}

	/**
	 * Writes the payload of a byte segment one character at a time, so one segment may mix
	 * GBK-coded ideographs with characters in the requested encoding.
	 */
	private static void encodeByte(String content, BitVector bits,
			String encoding) throws UnsupportedEncodingException {
		for (int i = 0; i < content.length(); i++) {
			char ch = content.charAt(i);
			String tempString = String.valueOf(ch);
			// CJK unified ideographs are written as their two GBK bytes
			if ((ch >= 19968) && (ch <= 40869)) {
				byte[] gbkByte = tempString.getBytes("GBK");
				bits.appendBits(gbkByte[0], 8);
				bits.appendBits(gbkByte[1], 8);
			} else {
				// Any other character writes every byte of its encoding in the given character set.
				byte[] charBytes = tempString.getBytes(encoding);
				for (int b = 0; b < charBytes.length; b++) {
					bits.appendBits(charBytes[b] & 0xFF, 8);
				}
			}
		}
	}

	/**
	 * Estimates the bits of one segment as the count-field width for the version group (0 for
	 * versions 1 to 9, 1 for 10 to 26, 2 for 27 to 40), plus a 4-bit mode indicator, plus the
	 * payload. Five digits in group 0 give 10 + 4 + 10 + 7 = 31 bits, and five alphanumeric
	 * characters give 9 + 4 + 22 + 6 = 41. A group outside 0 to 2 leaves the count width at 0
	 * instead of throwing.
	 */
	private static int segmentBits(Mode mode, int count, int version) {
		int tempbits = 0;
		if (mode.equals(Mode.NUMERIC)) {
			switch (version) {
			case 0:
				tempbits = 10;
				break;
			case 1:
				tempbits = 12;
				break;
			case 2:
				tempbits = 14;
				break;
			}
			int bits = tempbits;
			bits += 4;
			bits += 10 * (count / 3);
			switch (count % 3) {
			case 1:
				bits += 4;
				break;
			case 2:
				bits += 7;
				break;
			}
			return bits;
		}
		if (mode.equals(Mode.ALPHANUMERIC)) {
			switch (version) {
			case 0:
				tempbits = 9;
				break;
			case 1:
				tempbits = 11;
				break;
			case 2:
				tempbits = 13;
				break;
			}
			int bits = tempbits;
			bits += 4;
			bits += 11 * (count / 2);
			bits += 6 * (count % 2);
			return bits;
		}
		if (mode.equals(Mode.BYTE)) {
			switch (version) {
			case 0:
				tempbits = 8;
				break;
			case 2:
			case 1:
				tempbits = 16;
			}
			int bits = tempbits;
			bits += 4;
			bits += 8 * count;
			return bits;
		}
		// Any mode other than the first three lands here: 13 bits per character plus 4 more bits
		// beyond the mode indicator.
		switch (version) {
		case 0:
			tempbits = 8;
			break;
		case 2:
		case 1:
			tempbits = 16;
		}
		int bits = tempbits;
		bits += 4;
		bits += 13 * count;
		bits += 4;
		return bits;
	}

	/**
	 * Maps each GBK byte pair to a 13-bit value. First bytes 161 to 170 give (b1 - 161) * 96 + (b2
	 * - 161), and first bytes 176 to 250 give (b1 - 166) * 96 + (b2 - 161), so the pair 176, 161
	 * becomes 960. A pair outside both ranges is written as 0. Bytes are read in pairs from the
	 * start, so every character must be one that isDoubleByte accepts, as determineModes ensures
	 * for KANJI runs.
	 */
	private static void encodeKanji(String content, BitVector bits)
			throws Exception {
		byte[] bytes;
		try {
			bytes = content.getBytes("GBK");
		} catch (UnsupportedEncodingException uee) {
			throw new Exception(uee.toString());
		}
		int byteCount = bytes.length;
		for (int i = 0; i < byteCount; i += 2) {
			int byte1 = bytes[i] & 0xFF;
			int byte2 = bytes[(i + 1)] & 0xFF;
			int code = 0;
			if ((byte1 >= 161) && (byte1 <= 170) && (byte2 >= 161)
					&& (byte2 <= 254)) {
				code = (byte1 - 161) * 96 + byte2 - 161;
			} else if ((byte1 >= 176) && (byte1 <= 250) && (byte2 >= 161)
					&& (byte2 <= 254)) {
				code = (byte1 - 166) * 96 + byte2 - 161;
			}
			bits.appendBits(code, 13);
		}
	}

	/**
	 * Rewrites the per-character mode list so that fewer, cheaper segments result, costed by
	 * segmentBits for the count-field group of version. It collapses the list into runs (newModes,
	 * with their lengths in segmentSizes at the same index), merges numeric and alphanumeric
	 * neighbours, then merges any neighbours into byte mode where that saves bits. Finally it
	 * expands the runs back into one entry per counted unit. The first entry is read
	 * unconditionally, so an empty list throws.
	 */
	private static void optimizeSegments(ArrayList modes, int version) {
		// Versions 1 to 9 give group 0; 0, negatives and 10 to 26 give group 1; above 26 gives
		// group 2.
		int type = version > 0 && version < 10 ? 0
				: version < 27 ? 1 : 2;

		int size = modes.size();

		ArrayList newModes = new ArrayList();
		ArrayList segmentSizes = new ArrayList();
		Mode curMode = (Mode) modes.get(0);
		newModes.add(curMode);

		int size2 = 1;
		// Run-length pass: for modes N, N, A, B it yields newModes N, A, B and segmentSizes 2, 1,
		// 1.
		for (int i = 1; i < size; i++) {
			Mode mode = (Mode) modes.get(i);
			if (mode.equals(curMode)) {
				size2++;
			} else {
				newModes.add(mode);
				segmentSizes.add(new Integer(size2));
				curMode = mode;
				size2 = 1;
			}
		}
		segmentSizes.add(new Integer(size2));

		int k = newModes.size();

		// Merge neighbouring numeric and alphanumeric runs where that saves bits
		int i = 0;
		while (i < k - 1) {
			if ((((Mode) newModes.get(i)).equals(Mode.NUMERIC) && ((Mode) newModes
					.get(i + 1)).equals(Mode.ALPHANUMERIC))
					|| (((Mode) newModes.get(i)).equals(Mode.ALPHANUMERIC) && ((Mode) newModes
							.get(i + 1)).equals(Mode.NUMERIC))) {
				// Compares keeping the pair apart with one alphanumeric segment. For 2 digits and
				// 1 letter in group 0 this is (10+4+7) + (9+4+6) = 40 against 9+4+11+6 = 30, so
				// merging pays.
				int beforeMerge = segmentBits((Mode) newModes.get(i),
						((Integer) segmentSizes.get(i)).intValue(), type)
						+ segmentBits((Mode) newModes.get(i + 1),
								((Integer) segmentSizes.get(i + 1)).intValue(),
								type);
				int afterMerge = segmentBits(
						Mode.ALPHANUMERIC,
						((Integer) segmentSizes.get(i)).intValue()
								+ ((Integer) segmentSizes.get(i + 1)).intValue(),
						type);
				if (beforeMerge > afterMerge) {
					// bottomRule is the cost of instead folding segment i into a preceding byte
					// run and keeping i+1 as it is. It is kept only if it is no worse than the
					// alphanumeric merge plus the byte run alone; otherwise 0 marks it unusable.
					int bottomRule;
					if ((i >= 1)
							&& ((Mode) newModes.get(i - 1)).equals(Mode.BYTE)) {
						bottomRule = segmentBits(
								Mode.BYTE,
								((Integer) segmentSizes.get(i - 1)).intValue()
										+ ((Integer) segmentSizes.get(i))
												.intValue(), type)
								+ segmentBits((Mode) newModes.get(i + 1),
										((Integer) segmentSizes.get(i + 1))
												.intValue(), type);

						if (bottomRule > afterMerge
								+ segmentBits(
										Mode.BYTE,
										((Integer) segmentSizes.get(i - 1))
												.intValue(), type)) {
							bottomRule = 0;
						}
					} else {
						bottomRule = 0;
					}

					// topRule mirrors this for folding segment i+1 into a following byte run,
					// keeping segment i as it is.
					int topRule;
					if ((i < k - 2)
							&& ((Mode) newModes.get(i + 2)).equals(Mode.BYTE)) {
						topRule = segmentBits(
								(Mode) newModes.get(i),
								((Integer) segmentSizes.get(i)).intValue(),
								type)
								+ segmentBits(
										Mode.BYTE,
										((Integer) segmentSizes.get(i + 1))
												.intValue()
												+ ((Integer) segmentSizes
														.get(i + 2)).intValue(),
										type);

						if (topRule > afterMerge
								+ segmentBits(
										Mode.BYTE,
										((Integer) segmentSizes.get(i + 2))
												.intValue(), type)) {
							topRule = 0;
						}
					} else {
						topRule = 0;
					}
					// When both byte options remain, the cheaper one wins and a tie goes to the
					// top option. A value of -1 folds i into the byte run before it; 1 turns i+1
					// into byte and absorbs the byte run after it.
					int decision = 0;
					if ((bottomRule != 0) && (topRule != 0)) {
						decision = bottomRule < topRule ? -1 : 1;
					} else if (bottomRule != 0)
						decision = -1;
					else if (topRule != 0)
						decision = 1;
					if (decision != 0) {
						if (decision == -1) {
							segmentSizes.set(i - 1, new Integer(
									((Integer) segmentSizes.get(i - 1))
											.intValue()
											+ ((Integer) segmentSizes.get(i))
													.intValue()));
							newModes.remove(i);
							segmentSizes.remove(i);
						} else {
							newModes.set(i + 1, Mode.BYTE);
							segmentSizes
									.set(i + 1, new Integer(
											((Integer) segmentSizes.get(i + 1))
													.intValue()
													+ ((Integer) segmentSizes
															.get(i + 2))
															.intValue()));
							newModes.remove(i + 2);
							segmentSizes.remove(i + 2);
						}
						// Each merge removes one entry from both lists, so k stays equal to their
						// size.
						k--;
					} else {
						// With no byte option, segments i and i+1 become one alphanumeric segment.
						// An alphanumeric run at i+2 is absorbed first and one at i-1 afterwards,
						// so no two alphanumeric runs are left adjacent.
						if ((i < k - 2)
								&& ((Mode) newModes.get(i + 2))
										.equals(Mode.ALPHANUMERIC)) {
							segmentSizes.set(i + 1, new Integer(
									((Integer) segmentSizes.get(i + 1))
											.intValue()
											+ ((Integer) segmentSizes.get(i + 2))
													.intValue()));
							newModes.remove(i + 2);
							segmentSizes.remove(i + 2);
							k--;
						}

						newModes.set(i, Mode.ALPHANUMERIC);
						segmentSizes.set(i, new Integer(
								((Integer) segmentSizes.get(i)).intValue()
										+ ((Integer) segmentSizes.get(i + 1))
												.intValue()));
						newModes.remove(i + 1);
						segmentSizes.remove(i + 1);
						k--;

						if ((i >= 1)
								&& ((Mode) newModes.get(i - 1))
										.equals(Mode.ALPHANUMERIC)) {
							segmentSizes.set(i - 1, new Integer(
									((Integer) segmentSizes.get(i - 1))
											.intValue()
											+ ((Integer) segmentSizes.get(i))
													.intValue()));
							newModes.remove(i);
							segmentSizes.remove(i);
							k--;
						}
					}
					// i is not advanced after a merge, so the new segment at i is tested against
					// its new neighbour.
					continue;
				}
			}
			i++;
		}
		// Merge neighbouring runs into byte mode where that saves bits
		i = 0;
		// Any two neighbours are now compared with a single byte segment holding both. A KANJI run
		// counts two bytes per character, so a merged size is in bytes, and a byte run can later
		// hold more entries than characters.
		while (i < k - 1) {
			int beforeMerge = segmentBits((Mode) newModes.get(i),
					((Integer) segmentSizes.get(i)).intValue(), type)
					+ segmentBits((Mode) newModes.get(i + 1),
							((Integer) segmentSizes.get(i + 1)).intValue(),
							type);

			int sizeType = ((Integer) segmentSizes.get(i)).intValue();
			int sizeType2 = ((Integer) segmentSizes.get(i + 1)).intValue();

			if (((Mode) newModes.get(i)).equals(Mode.KANJI))
				sizeType *= 2;
			if (((Mode) newModes.get(i + 1)).equals(Mode.KANJI))
				sizeType2 *= 2;
			int afterMerge = segmentBits(Mode.BYTE, sizeType + sizeType2, type);

			int bottomRule = 0;
			// A byte run next to the pair would be absorbed too, saving its own mode indicator and
			// count field (4 + 8 bits in group 0, 4 + 16 otherwise), so that saving is taken off
			// the merged cost.
			if ((i >= 1) && ((Mode) newModes.get(i - 1)).equals(Mode.BYTE)) {
				bottomRule = 4;
				switch (type) {
				case 0:
					bottomRule += 8;
					break;
				default:
					bottomRule += 16;
				}

				afterMerge -= bottomRule;
			}

			int topRule = 0;
			if ((i < k - 2) && ((Mode) newModes.get(i + 2)).equals(Mode.BYTE)) {
				topRule = 4;
				switch (type) {
				case 0:
					topRule += 8;
					break;
				default:
					topRule += 16;
				}

				afterMerge -= topRule;
			}
			if (beforeMerge > afterMerge) {
				// Folds the byte run before the pair into segment i-1 and moves i back so the pair
				// sits at i and i+1 again, with its sizes recomputed.
				if ((i >= 1) && ((Mode) newModes.get(i - 1)).equals(Mode.BYTE)) {
					segmentSizes.set(i - 1, new Integer(sizeType
							+ ((Integer) segmentSizes.get(i - 1)).intValue()));
					newModes.remove(i);
					segmentSizes.remove(i);
					k--;
					i--;
					sizeType = ((Integer) segmentSizes.get(i)).intValue();
					sizeType2 = ((Integer) segmentSizes.get(i + 1)).intValue();
					if (((Mode) newModes.get(i)).equals(Mode.KANJI))
						sizeType *= 2;
					if (((Mode) newModes.get(i + 1)).equals(Mode.KANJI))
						sizeType2 *= 2;
				}
				// Likewise folds a byte run after the pair into segment i+1.
				if ((i < k - 2)
						&& ((Mode) newModes.get(i + 2)).equals(Mode.BYTE)) {
					segmentSizes.set(i + 1, new Integer(sizeType2
							+ ((Integer) segmentSizes.get(i + 2)).intValue()));
					newModes.remove(i + 2);
					segmentSizes.remove(i + 2);
					k--;
					sizeType = ((Integer) segmentSizes.get(i)).intValue();
					if (((Mode) newModes.get(i)).equals(Mode.KANJI))
						sizeType *= 2;
					sizeType2 = ((Integer) segmentSizes.get(i + 1)).intValue();
				}
				// The pair becomes one byte segment; stepping i back lets the merged run be tested
				// against its left neighbour.
				newModes.set(i, Mode.BYTE);
				segmentSizes.set(i, new Integer(sizeType + sizeType2));
				newModes.remove(i + 1);
				segmentSizes.remove(i + 1);
				k--;

				if (i >= 1)
					i--;
				continue;
			}
			i++;
		}
		// Each run expands into as many entries as its stored size, so a byte run holding n
		// double-byte characters gets n entries more than it has characters.
		modes.clear();
		int j = newModes.size();
		for (i = 0; i < j; i++) {
			Mode mode = (Mode) newModes.get(i);

			int size3 = ((Integer) segmentSizes.get(i)).intValue();
			for (int n = 0; n < size3; n++)
				modes.add(mode);
		}
	}

	/**
	 * Gives each character one mode, trying double-byte GBK first, then digit, then the
	 * alphanumeric set, and byte for everything else; digits are therefore never tagged
	 * alphanumeric here. The list is cleared only on reaching the first character, so for empty
	 * content any entries already in it remain.
	 */
	private static void determineModes(String content, ArrayList modes) {
		int length = content.length();
		for (int i = 0; i < length; i++) {
			char tempchar = content.charAt(i);
			Mode mode = isDoubleByte(tempchar) ? Mode.KANJI
					: isDigit(tempchar) ? Mode.NUMERIC
							: isAlphanumeric(tempchar) ? Mode.ALPHANUMERIC
									: Mode.BYTE;

			if (i == 0)
				modes.clear();
			modes.add(mode);
		}
	}

	private static boolean isDigit(char c) {
		return (c >= '0') && (c <= '9');
	}

	/**
	 * Uses its own character list rather than ALPHANUMERIC_TABLE, but the characters it accepts
	 * are later packed through that table.
	 */
	private static boolean isAlphanumeric(char c) {
		return ((c >= '0') && (c <= '9')) || ((c >= 'A') && (c <= 'Z'))
				|| (c == ' ') || (c == '$') || (c == '%') || (c == '*')
				|| (c == '+') || (c == '-') || (c == '.') || (c == '/')
				|| (c == ':');
	}

	/**
	 * Accepts a character only if its GBK encoding has an even byte count, a first byte in 161 to
	 * 170 or 176 to 250, and a second byte in 161 to 254, the same ranges encodeKanji maps. An
	 * ASCII letter encodes to one byte and is rejected, as is a character GBK cannot map, which
	 * String.getBytes replaces with one byte. A missing GBK charset also yields false.
	 */
	private static boolean isDoubleByte(char c) {
		boolean resu = false;
		String tempString = String.valueOf(c);
		byte[] byteCode;
		try {
			byteCode = tempString.getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			return resu;
		}
		if (byteCode.length % 2 == 0) {
			int num1 = byteCode[0] & 0xFF;
			int num2 = byteCode[1] & 0xFF;
			int code = num1 << 8 | num2;
			if (((num1 >= 161) && (num1 <= 170) || (num1 >= 176) && (num1 <= 250))
					&& (num2 >= 161) && (num2 <= 254))
				resu = true;
		}
		return resu;
	}

	/**
	 * Builds the matrix with each of the eight mask patterns in turn and keeps the one with the
	 * lowest penalty; the strict comparison means a tie keeps the lower pattern number. The matrix
	 * is overwritten each time, so afterwards it holds mask 7, not the winner.
	 */
	private static int chooseMask(BitVector bits, ErrorCorrectionLevel ecLevel,
			int version, ByteMatrix matrix) throws Exception {
		int minPenalty = 2147483647;
		int bestMaskPattern = -1;

		for (int maskPattern = 0; maskPattern < 8; maskPattern++) {
			MatrixUtil.buildMatrix(bits, ecLevel, version, maskPattern, matrix);
			int penalty = QrEncoder.calculatePenalty(matrix);
			if (penalty < minPenalty) {
				minPenalty = penalty;
				bestMaskPattern = maskPattern;
			}
		}
		return bestMaskPattern;
	}

	/**
	 * Fills the QrCode with version, block counts and dimension. With version 0 the smallest
	 * version is found from the merged modes, moving to the longer count fields of versions 10 to
	 * 26, then 27 to 40, when the estimate passes 9 or 26. Any other version is taken as given.
	 */
	private static void setupQrCode(int version, ErrorCorrectionLevel ecLevel,
			ArrayList modes, QrCode qrCode) throws Exception {
		qrCode.setECLevel(ecLevel);

		int bitsNeeded = QrEncoder.calculateBitsRequired(modes, 0);

		if (version == 0) {
			version = QrEncoder.minVersionNumber(bitsNeeded, ecLevel);
			if (version > 9) {
				bitsNeeded = QrEncoder.calculateBitsRequired(modes,
						1);
				version = QrEncoder.minVersionNumber(bitsNeeded, ecLevel);
				if (version > 26) {
					bitsNeeded = QrEncoder.calculateBitsRequired(modes,
							2);
					version = QrEncoder.minVersionNumber(bitsNeeded, ecLevel);
				}
			}
		}

		if ((version < 1) || (version > 40)) {
			throw new Exception(
					"Cannot find proper rs block info (input data too big?)");
		}
		Version version_obj = Version.forVersion(version);
		int maxNumDataBytes = version_obj.getTotalCodewords();
		ErrorCorrectionBlocks ecBlocks = version_obj.getECBlocks(ecLevel);
		int numDataBytes = ecBlocks.getDataCodewordsPerBlock();
		int numRSBlocks = ecBlocks.getNumBlocks();

		qrCode.setVersion(version);
		qrCode.setNumTotalBytes(maxNumDataBytes);
		// As in minVersionNumber, getDataCodewordsPerBlock() counts the error correction bytes;
		// the data bytes are the rest.
		qrCode.setNumECBytes(numDataBytes);
		qrCode.setNumRSBlocks(numRSBlocks);
		qrCode.setNumDataBytes(maxNumDataBytes - numDataBytes);
		qrCode.setDimension(version_obj.getDimensionForVersion());
	}

	/**
	 * Adds up, run by run, the count field for the group in type, 4 mode bits and the payload,
	 * then rounds up to whole bytes with (bits + 7) / 8; 5 digits in group 0 give 31 bits and so 4
	 * bytes. KANJI runs add 8 bits beside the count field and 13 bits per character. A type
	 * outside 0 to 2 or an unknown mode throws. The first iteration only counts entry 0, since
	 * curMode already starts as that entry.
	 */
	private static int calculateBitsRequired(ArrayList modes, int type)
			throws Exception {
		int tempbits = 0;

		int size = modes.size();
		int bits = 0;
		int segmentSizes = 0;
		Mode curMode = (Mode) modes.get(0);
		for (int j = 0; j < size; j++) {
			Mode mode = (Mode) modes.get(j);
			if (mode != curMode) {
				if (curMode.equals(Mode.NUMERIC)) {
					int extra = segmentSizes % 3 == 1 ? 4 : segmentSizes % 3 == 2 ? 7
							: 0;
					switch (type) {
					case 0:
						tempbits = 10;
						break;
					case 1:
						tempbits = 12;
						break;
					case 2:
						tempbits = 14;
						break;
					default:
						throw new Exception("Invalid version group type: "
								+ type);
					}

					bits += tempbits;

					bits += 4;

					bits += 10 * (segmentSizes / 3) + extra;
				} else if (curMode.equals(Mode.ALPHANUMERIC)) {
					switch (type) {
					case 0:
						tempbits = 9;
						break;
					case 1:
						tempbits = 11;
						break;
					case 2:
						tempbits = 13;
						break;
					default:
						throw new Exception("Invalid version group type: "
								+ type);
					}

					bits += tempbits;

					bits += 4;

					bits += 11 * (segmentSizes / 2) + 6 * (segmentSizes % 2);
				} else if (curMode.equals(Mode.BYTE)) {
					switch (type) {
					case 0:
						tempbits = 8;
						break;
					case 1:
					case 2:
						tempbits = 16;
						break;
					default:
						throw new Exception("Invalid version group type: "
								+ type);
					}

					bits += tempbits;

					bits += 4;

					bits += 8 * segmentSizes;
				} else if (curMode.equals(Mode.KANJI)) {
					switch (type) {
					case 0:
						tempbits = 8;
						break;
					case 1:
						tempbits = 10;
						break;
					case 2:
						tempbits = 12;
						break;
					default:
						throw new Exception("Invalid version group type: "
								+ type);
					}

					bits += tempbits;

					bits += 8;

					bits += 13 * segmentSizes;
				} else {
					throw new Exception("Invalid mode: " + curMode);
				}
				curMode = mode;
				segmentSizes = 1;
			} else {
				segmentSizes++;
			}
		}
		// The last run is never closed inside the loop, so it is costed here with the same rules.
		if (curMode.equals(Mode.NUMERIC)) {
			int extra = segmentSizes % 3 == 1 ? 4 : segmentSizes % 3 == 2 ? 7
					: 0;
			switch (type) {
			case 0:
				tempbits = 10;
				break;
			case 1:
				tempbits = 12;
				break;
			case 2:
				tempbits = 14;
				break;
			default:
				throw new Exception("Invalid version group type: " + type);
			}

			bits += tempbits;

			bits += 4;

			bits += 10 * (segmentSizes / 3) + extra;
		} else if (curMode.equals(Mode.ALPHANUMERIC)) {
			switch (type) {
			case 0:
				tempbits = 9;
				break;
			case 1:
				tempbits = 11;
				break;
			case 2:
				tempbits = 13;
				break;
			default:
				throw new Exception("Invalid version group type: " + type);
			}

			bits += tempbits;

			bits += 4;

			bits += 11 * (segmentSizes / 2) + 6 * (segmentSizes % 2);
		} else if (curMode.equals(Mode.BYTE)) {
			switch (type) {
			case 0:
				tempbits = 8;
				break;
			case 1:
			case 2:
				tempbits = 16;
				break;
			default:
				throw new Exception("Invalid version group type: " + type);
			}

			bits += tempbits;

			bits += 4;

			bits += 8 * segmentSizes;
		} else if (curMode.equals(Mode.KANJI)) {
			switch (type) {
			case 0:
				tempbits = 8;
				break;
			case 1:
				tempbits = 10;
				break;
			case 2:
				tempbits = 12;
				break;
			default:
				throw new Exception("Invalid version group type: " + type);
			}

			bits += tempbits;

			bits += 8;

			bits += 13 * segmentSizes;
		} else {
			throw new Exception("Invalid mode: " + curMode);
		}
		int tempbytes = bits + 7;
		return tempbytes / 8;
	}

	/**
	 * Returns the first version from 1 up whose data byte count (total codewords minus the
	 * getDataCodewordsPerBlock value, as in setupQrCode) is at least the needed bytes plus 3.
	 * Throws if even version 40 is too small.
	 */
	private static int minVersionNumber(int bytes, ErrorCorrectionLevel ecLevel)
			throws Exception {
		for (int i = 1; i <= 40; i++) {
			Version version_obj = Version.forVersion(i);
			int maxNumDataBytes = version_obj.getTotalCodewords();
			ErrorCorrectionBlocks ecBlocks = version_obj.getECBlocks(ecLevel);
			int numDataBytes = ecBlocks.getDataCodewordsPerBlock();
			int numRSBlocks = ecBlocks.getNumBlocks();
			if (maxNumDataBytes - numDataBytes >= bytes + 3) {
				return i;
			}
		}
		throw new Exception("Cannot get proper verion number (input data too big?)");
	}

	/**
	 * Brings the data to exactly numDataBytes bytes: up to four zero terminator bits (fewer if
	 * capacity is reached), then zero bits to a byte boundary, then pad bytes alternating 236 and
	 * 17. With 19 data bytes (152 bits) and 31 data bits, this gives 35 bits after the terminator,
	 * 40 after alignment, and 14 pad bytes to reach 152. Data already over capacity throws.
	 */
	private static void terminateAndPad(int numDataBytes, BitVector bits)
			throws Exception {
		int capacity = numDataBytes << 3;
		if (bits.size() > capacity) {
			throw new Exception("data bits cannot fit in the QR Code"
					+ bits.size() + " > " + capacity);
		}
		for (int i = 0; (i < 4) && (bits.size() < capacity); i++) {
			bits.appendBit(false);
		}
		int numBitsInLastByte = bits.size() & 0x7;
		if (numBitsInLastByte > 0) {
			for (int i = numBitsInLastByte; i < 8; i++) {
				bits.appendBit(false);
			}

		}

		int numPaddingBytes = numDataBytes - bits.sizeInBytes();
		for (int i = 0; i < numPaddingBytes; i++) {
			bits.appendBits((i & 0x1) == 0 ? 236 : 17, 8);
		}
		if (bits.size() != capacity) {
			throw new Exception("Bits size does not equal capacity");
		}
	}

	/**
	 * Splits the blocks into two groups, with each group 2 block holding one more total byte and
	 * one more data byte than a group 1 block, and returns the sizes for blockID through the
	 * one-element arrays. With 70 total bytes, 46 data bytes and 4 blocks, 70 % 4 = 2 blocks fall
	 * in group 2: blocks 0 and 1 get 11 data and 6 EC bytes, and blocks 2 and 3 get 12 data and 6
	 * EC bytes. The checks throw when the figures do not split this way.
	 */
	private static void getRSBlockInfo(int numTotalBytes, int numDataBytes,
			int numRSBlocks, int blockID, int[] numDataBytesInBlock,
			int[] numECBytesInBlock) throws Exception {
		if (blockID >= numRSBlocks) {
			throw new Exception("Block ID too large");
		}

		int numRsBlocksInGroup2 = numTotalBytes % numRSBlocks;
		int numRsBlocksInGroup1 = numRSBlocks - numRsBlocksInGroup2;
		int numTotalBytesInGroup1 = numTotalBytes / numRSBlocks;
		int numTotalBytesInGroup2 = numTotalBytesInGroup1 + 1;
		int numDataBytesInGroup1 = numDataBytes / numRSBlocks;
		int numDataBytesInGroup2 = numDataBytesInGroup1 + 1;
		int numEcBytesInGroup1 = numTotalBytesInGroup1 - numDataBytesInGroup1;
		int numEcBytesInGroup2 = numTotalBytesInGroup2 - numDataBytesInGroup2;

		if (numEcBytesInGroup1 != numEcBytesInGroup2) {
			throw new Exception("EC bytes mismatch");
		}

		if (numRSBlocks != numRsBlocksInGroup1 + numRsBlocksInGroup2) {
			throw new Exception("RS blocks mismatch");
		}

		if (numTotalBytes != (numDataBytesInGroup1 + numEcBytesInGroup1)
				* numRsBlocksInGroup1
				+ (numDataBytesInGroup2 + numEcBytesInGroup2)
				* numRsBlocksInGroup2) {
			throw new Exception("Total bytes mismatch");
		}

		if (blockID < numRsBlocksInGroup1) {
			numDataBytesInBlock[0] = numDataBytesInGroup1;
			numECBytesInBlock[0] = numEcBytesInGroup1;
		} else {
			numDataBytesInBlock[0] = numDataBytesInGroup2;
			numECBytesInBlock[0] = numEcBytesInGroup2;
		}
	}

	/**
	 * Cuts the padded data into consecutive blocks sized by getRSBlockInfo and adds Reed-Solomon
	 * bytes to each. It then writes byte 0 of every block, byte 1 of every block and so on,
	 * skipping blocks that are shorter, first for data bytes and then for EC bytes. With blocks of
	 * 11, 11, 12 and 12 data bytes, the twelfth round takes bytes only from the last two blocks.
	 */
	private static void interleave(BitVector bits, int numTotalBytes,
			int numDataBytes, int numRSBlocks, BitVector result)
			throws Exception {
		if (bits.sizeInBytes() != numDataBytes) {
			throw new Exception("Number of bits and data bytes does not match");
		}

		int dataBytesOffset = 0;

		int maxNumDataBytes = 0;
		int maxNumEcBytes = 0;

		Vector blocks = new Vector(numRSBlocks);

		for (int i = 0; i < numRSBlocks; i++) {
			int[] numDataBytesInBlock = new int[1];
			int[] numEcBytesInBlock = new int[1];
			getRSBlockInfo(numTotalBytes, numDataBytes, numRSBlocks, i,
					numDataBytesInBlock, numEcBytesInBlock);

			int size = numDataBytesInBlock[0];
			byte[] dataBytes = new byte[size];
			bits.toBytes(8 * dataBytesOffset, dataBytes, 0, size);
			byte[] ecBytes = generateEcBytes(dataBytes, numEcBytesInBlock[0]);
			blocks.addElement(new BlockPair(dataBytes, ecBytes));

			maxNumDataBytes = Math.max(maxNumDataBytes, size);
			maxNumEcBytes = Math.max(maxNumEcBytes, ecBytes.length);
			dataBytesOffset += numDataBytesInBlock[0];
		}
		if (numDataBytes != dataBytesOffset) {
			throw new Exception("Data bytes does not match offset");
		}

		for (int i = 0; i < maxNumDataBytes; i++) {
			for (int j = 0; j < blocks.size(); j++) {
				byte[] dataBytes = ((BlockPair) blocks.elementAt(j))
						.getDataBytes();
				if (i < dataBytes.length) {
					result.appendBits(dataBytes[i], 8);
				}
			}
		}

		for (int i = 0; i < maxNumEcBytes; i++) {
			for (int j = 0; j < blocks.size(); j++) {
				byte[] ecBytes = ((BlockPair) blocks.elementAt(j))
						.getECBytes();
				if (i < ecBytes.length) {
					result.appendBits(ecBytes[i], 8);
				}
			}
		}
		if (numTotalBytes != result.sizeInBytes()) {
			throw new Exception("Interleaving error: " + numTotalBytes
					+ " and " + result.sizeInBytes() + " differ.");
		}
	}

	/**
	 * The encoder gets the data followed by numEcBytesInBlock zero slots and fills those slots,
	 * which are then copied out as the EC bytes. Data bytes are masked to 0 to 255 first, because
	 * Java bytes are signed.
	 */
	private static byte[] generateEcBytes(byte[] dataBytes, int numEcBytesInBlock) {
		int numDataBytes = dataBytes.length;
		int[] toEncode = new int[numDataBytes + numEcBytesInBlock];
		for (int i = 0; i < numDataBytes; i++) {
			toEncode[i] = (dataBytes[i] & 0xFF);
		}
		new ReedSolomonEncoder(GaloisField.QR_CODE_FIELD).encode(toEncode, numEcBytesInBlock);

		byte[] ecBytes = new byte[numEcBytesInBlock];
		for (int i = 0; i < numEcBytesInBlock; i++) {
			ecBytes[i] = (byte) toEncode[numDataBytes + i];
		}
		return ecBytes;
	}

	private static final void appendModeIndicator(Mode mode, BitVector bits) {
		bits.appendBits(mode.getBits(), 4);
	}

	/**
	 * The count field width depends on mode and version, and a count that does not fit throws; a
	 * width of 8 allows at most 255.
	 */
	private static void appendLengthBits(int numBytes, int version, Mode mode,
			BitVector bits) throws Exception {
		int numBits = mode.getCharacterCountBits(Version.forVersion(version));
		if (numBytes > (1 << numBits) - 1) {
			throw new Exception(numBytes + "is bigger than" + ((1 << numBits) - 1));
		}
		bits.appendBits(numBytes, numBits);
	}

	/**
	 * Walks the content beside the mode list and, each time the mode changes, writes the finished
	 * segment as mode indicator, count and payload; the last segment is written after the loop.
	 * Numeric and alphanumeric counts are characters, byte counts are bytes. The mode list must
	 * come from optimizeSegments for the same content, since its byte runs carry the extra entries
	 * this index arithmetic expects.
	 */
	private static void encodeSegments(String content, QrCode qrCode,
			ArrayList modes, BitVector bits, String encoding) throws Exception {
		BitVector headerBits = new BitVector();

		int length = content.length();

		int modesCount = modes.size();
		Mode curMode = (Mode) modes.get(0);

		int segmentSize = 0;
		// Double-byte CJK characters in the current byte segment, and in all finished segments
		int kanjiNum = 0;
		int kanjiTotal = 0;
		Mode mode;
		int orderNum = 0;
		for (orderNum = 0; orderNum < length; orderNum++) {
			if (curMode.equals(Mode.BYTE)) {
				// In byte mode each double-byte CJK character takes two entries in the mode list,
				// because optimizeSegments counts it twice when it joins a byte run. kanjiNum
				// therefore shifts the index past the extra entries of the open segment, and
				// kanjiTotal does the same for finished ones.
				mode = (Mode) modes.get(orderNum + kanjiTotal + kanjiNum);
			} else {
				mode = (Mode) modes.get(orderNum + kanjiTotal);
			}
			char curChar = content.charAt(orderNum);
			if ((curChar >= 19968) && (curChar <= 40869)
					&& (mode.equals(Mode.BYTE)) && isDoubleByte(curChar)) {
				kanjiNum++;
			}
			if (mode != curMode) {
				// The segmentSize characters ending just before orderNum form the segment that the
				// current character closes.
				String str1 = content.substring(orderNum - segmentSize,
						orderNum);

				if (curMode.equals(Mode.NUMERIC)) {
					appendModeIndicator(curMode, bits);
					appendLengthBits(segmentSize, qrCode.getVersion(), curMode,
							bits);
					encodeNumeric(str1, bits);
				} else if (curMode.equals(Mode.ALPHANUMERIC)) {
					appendModeIndicator(curMode, bits);
					appendLengthBits(segmentSize, qrCode.getVersion(), curMode,
							bits);
					encodeAlphanumeric(str1, bits);
				} else if (curMode.equals(Mode.BYTE)) {
					headerBits.clear();
					encodeByte(str1, headerBits, encoding);
					appendModeIndicator(curMode, bits);
					// A byte segment's length is its byte count, found by encoding the segment
					// into a scratch vector first and counting the bytes that come out.
					appendLengthBits(headerBits.sizeInBytes(),
							qrCode.getVersion(), curMode, bits);
					encodeByte(str1, bits, encoding);
				} else if (curMode.equals(Mode.KANJI)) {
					appendModeIndicator(curMode, bits);
					appendModeIndicator(Mode.NUMERIC, bits);
					appendLengthBits(segmentSize, qrCode.getVersion(), curMode,
							bits);
					encodeKanji(str1, bits);
				} else {
					throw new Exception("Invalid mode: " + curMode);
				}
				// The double-byte count is moved into the running total and reset for the next
				// segment.
				kanjiTotal += kanjiNum;
				kanjiNum = 0;
				curMode = mode;
				segmentSize = 1;
			} else {
				segmentSize++;
			}
		}
		// The loop ends with orderNum equal to length, so this takes the last segmentSize
		// characters.
		String str = content.substring(orderNum - segmentSize);
		if (curMode.equals(Mode.NUMERIC)) {
			appendModeIndicator(curMode, bits);
			appendLengthBits(segmentSize, qrCode.getVersion(), curMode, bits);
			encodeNumeric(str, bits);
		} else if (curMode.equals(Mode.ALPHANUMERIC)) {
			appendModeIndicator(curMode, bits);
			appendLengthBits(segmentSize, qrCode.getVersion(), curMode, bits);
			encodeAlphanumeric(str, bits);
		} else if (curMode.equals(Mode.BYTE)) {
			headerBits.clear();
			encodeByte(str, headerBits, encoding);
			int beforeHead = headerBits.sizeInBytes();
			appendModeIndicator(curMode, bits);
			appendLengthBits(beforeHead, qrCode.getVersion(), curMode, bits);
			encodeByte(str, bits, encoding);
		} else if (curMode.equals(Mode.KANJI)) {
			appendModeIndicator(curMode, bits);
			appendModeIndicator(Mode.NUMERIC, bits);
			appendLengthBits(segmentSize, qrCode.getVersion(), curMode, bits);
			encodeKanji(str, bits);
		} else {
			throw new Exception("Invalid mode: " + curMode);
		}
	}
}
