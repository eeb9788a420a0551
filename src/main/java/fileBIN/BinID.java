package fileBIN;

import nordeLin.DT;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Represents the ID of each node.
 */
public class BinID {

	/**
	 * byte1 and byte2 hold the ID in file order, and ID holds the same value as a signed 16-bit
	 * number. Both forms must change together, since write() emits the bytes and every test
	 * compares ID.
	 */
	byte byte1;
	byte byte2;
	int ID;

	/**
	 * Read the BinID at offset.
	 *
	 * @param buffer
	 * @param offset
	 */
	public BinID(byte[] buffer, int offset) {
		byte1 = buffer[offset];
		byte2 = buffer[offset+1];
		
		// Translate ID to int
		ByteBuffer bb = ByteBuffer.allocate(2);
		// The second file byte goes in as the high byte of the big-endian buffer, so the file
		// stores IDs low byte first. For example, the bytes 04 B0 read as 0xB004.
		bb.put(byte2); 
		bb.put(byte1); 
		// getShort is signed, so any ID at or above 0x8000 comes out negative: 0xB004 is 45060 -
		// 65536 = -20476. That is why the constants for such IDs below are cast to short.
		ID = (bb.getShort(0));
	}

	/**
	 * Create BinID with newID.
	 */
	public BinID(short newID) {
		// convert the ID to bytes
		ID = newID;
		// write() must produce bytes that the reading constructor maps back to this ID. For that,
		// b[0] must be the low byte and b[1] the high byte.
		byte [] b = DT.getBytes(newID);
		byte1 = b[0];
		byte2 = b[1];
	}

	/**
	 * Write BinID to stream.
	 */
	public void write(FileOutputStream fos) throws IOException {
		// Emits the bytes in the order the reading constructor consumed them, so an ID read from a
		// file is written back unchanged.
		fos.write(byte1);
		fos.write(byte2);
	}

	// ***********************
	// Getters
	// ***********************
	/**
	 * Get whether BinID is '.BIN' file.
	 *
	 * @return Boolean - True if '.BIN' file, else false.
	 */
	public boolean isWholeFile() {
		return ID == 0x4C53;
	}

	/**
	 * Get whether BinID is copyright data.
	 *
	 * @return Boolean - True if BinID is copyright data, else false.
	 */
	public boolean isCopyright() {
		return ID == 0x0001;
	}

	/**
	 * Get whether BinID is SceneUK identifier.
	 *
	 * @return Boolean - True if BinID is SceneUK identifier, else false.
	 */
	public boolean isSceneUk1() {
		return ID == 0x3200;
	}

	/**
	 * Get whether BinID is SceneUK identifier.
	 *
	 * @return Boolean - True if BinID is SceneUK identifier, else false.
	 */
	public boolean isSceneUk2() {
		// The cast gives the signed value of 0xB004. Comparing against the int literal 0xB004
		// (45060) would never match a short-derived ID.
		return ID == (short)0xB004;
	}

	/**
	 * Get whether BinID is SceneUK identifier.
	 *
	 * @return Boolean - True if BinID is SceneUK identifier, else false.
	 */
	public boolean isSceneUk3() {
		return ID == (short)0xB600;
	}

	/**
	 * Get whether BinID is SceneUK identifier.
	 *
	 * @return Boolean - True if BinID is SceneUK identifier, else false.
	 */
	public boolean isSceneUk4() {
		return ID == (short)0xB650;
	}

	/**
	 * Get whether BinID is SceneUK identifier.
	 *
	 * @return Boolean - True if BinID is SceneUK identifier, else false.
	 */
	public boolean isSceneUk5() {
		return ID == (short)0xB840;
	}

	/**
	 * Get whether BinID is SceneUK identifier.
	 *
	 * @return Boolean - True if BinID is SceneUK identifier, else false.
	 */
	public boolean isSceneUk6() {
		return ID == (short)0xB880;
	}

	/**
	 * Get whether BinID is SceneUK identifier.
	 *
	 * @return Boolean - True if BinID is SceneUK identifier, else false.
	 */
	public boolean isSceneUk7() {
		return ID == (short)0xB700;
	}

	/**
	 * Get whether BinID is camera distance.
	 *
	 * @return Boolean - True if BinID is camera distance, else false.
	 */
	public boolean isCameraDist() {
		return ID == 0x3010;
	}

	/**
	 * Get whether BinID is view distance.
	 *
	 * @return Boolean - True if BinID is view distance, else false.
	 */
	public boolean isViewDist() {
		return ID == 0x3011;
	}

	/**
	 * Get whether BinID is clip range.
	 *
	 * @return Boolean - True if BinID is clip range, else false.
	 */
	public boolean isClipRange() {
		return ID == 0x3211;
	}

	/**
	 * Get whether BinID is Specifications block.
	 *
	 * @return Boolean - True if BinID is Specifications block, else false.
	 */
	public boolean isSpecsBlock() {
		return ID == 0x4000;
	}

	/**
	 * Get whether BinID is specification node.
	 *
	 * @return Boolean - True if BinID is specification node, else false.
	 */
	public boolean isSpec() {
		return ID == 0x4010;
	}

	/**
	 * Get whether BinID is specification integer.
	 *
	 * @return Boolean - True if BinID is specification integer, else false.
	 */
	public boolean isSpecInt() {
		return ID == 0x4011;
	}

	/**
	 * Get whether BinID is specification label.
	 *
	 * @return Boolean - True if BinID is specification label, else false.
	 */
	public boolean isSpecLabel() {
		return ID == 0x0010;
	}

	/**
	 * Set BinID to specification label.
	 */
	public void setToSpecLabel() {
		//convert the ID to bytes
		ID = 0x0010;
		// ID and both bytes are set together. Setting only ID would leave write() and toString()
		// reporting the old ID.
		byte [] b = DT.getBytes(ID);
		byte1 = b[0];
		byte2 = b[1];
	}

	/**
	 * Get whether BinID is specification position.
	 *
	 * @return Boolean - True if BinID is specification position, else false.
	 */
	public boolean isSpecPosition() {
		return ID == 0x0020;
	}

	/**
	 * Get whether BinID is specification rotation.
	 *
	 * @return Boolean - True if BinID is specification rotation, else false.
	 */
	public boolean isSpecRotation() {
		return ID == 0x0022;
	}

	/**
	 * Get whether BinID is specification scale.
	 *
	 * @return Boolean - True if BinID is specification scale, else false.
	 */
	public boolean isSpecScale() {
		return ID == 0x002D;
	}

	/**
	 * Get whether BinID is specification additionals.
	 *
	 * @return Boolean - True if BinID is specification additionals, else false.
	 */
	public boolean isSpecAdditionals() {
		return ID == 0x002C;
	}

	/**
	 * Get whether BinID is specification sector.
	 *
	 * @return Boolean - True if BinID is specification sector, else false.
	 */
	public boolean isSpecSector() {
		return ID == 0x4020;
	}

	/**
	 * Set BinID to specification sector.
	 */
	public void setToSpecSector() {
		//convert the ID to bytes
		ID = 0x4020;
		// Keeps ID and the byte pair in step, as setToSpecLabel does.
		byte [] b = DT.getBytes(ID);
		byte1 = b[0];
		byte2 = b[1];
	}

	/**
	 * Get whether BinID is specification model.
	 *
	 * @return Boolean - True if BinID is specification model, else false.
	 */
	public boolean isSpecModel() {
		return ID == 0x2012;
	}

	/**
	 * Get whether BinID is specification LOPs.
	 *
	 * @return Boolean - True if BinID is specification LOPs, else false.
	 */
	public boolean isSpecLOPs() {
		return ID == 0x4050;
	}

	/**
	 * Get whether BinID is specification lightmap name .
	 *
	 * @return Boolean - True if BinID is specification lightmap name , else false.
	 */
	public boolean isSpecLightmapName() {
		return ID == 0x4090;
	}

	/**
	 * Get whether BinID is specification sound.
	 *
	 * @return Boolean - True if BinID is specification sound, else false.
	 */
	public boolean isSpecSound() {
		return ID == 0x4060;
	}

	/*
	 * Sound ID section.
	 */

	/**
	 * Get whether BinID is sound 1.
	 *
	 * @return Boolean - True if BinID is sound 1, else false.
	 */
	public boolean isSound1() {
		return ID == 0x4061;
	}

	/**
	 * Get whether BinID is sound 2.
	 *
	 * @return Boolean - True if BinID is sound 2, else false.
	 */
	public boolean isSound2() {
		return ID == 0x4062;
	}

	/**
	 * Get whether BinID is sound 3.
	 *
	 * @return Boolean - True if BinID is sound 3, else false.
	 */
	public boolean isSound3() {
		return ID == 0x4063;
	}

	/**
	 * Get whether BinID is sound 4.
	 *
	 * @return Boolean - True if BinID is sound 4, else false.
	 */
	public boolean isSound4() {
		return ID == 0x4064;
	}

	/**
	 * Get whether BinID is sound 6.
	 *
	 * @return Boolean - True if BinID is sound 6, else false.
	 */
	public boolean isSound6() {
		return ID == 0x4066;
	}

	/**
	 * Get whether BinID is sound 7.
	 *
	 * @return Boolean - True if BinID is sound 7, else false.
	 */
	public boolean isSound7() {
		return ID == 0x4067;
	}

	/**
	 * Get whether BinID is sound 8.
	 *
	 * @return Boolean - True if BinID is sound 8, else false.
	 */
	public boolean isSound8() {
		return ID == 0x4068;
	}

	/**
	 * Get whether BinID is Sound A
	 *
	 * @return Boolean - True if BinID is Sound A
	 */
	public boolean isSoundA() {
		return ID == (short)0xB800;
	}

	/**
	 * Get whether BinID is Sound B
	 *
	 * @return Boolean - True if BinID is Sound B
	 */
	public boolean isSoundB() {
		return ID == (short)0xB200;
	}
	/*
	 * End sound ID section.
	 */

	/**
	 * Get whether BinID is Definitions block
	 *
	 * @return Boolean - True if Definitions block, else false.
	 */
	public boolean isDefsBlock() {
		return ID == (short)0xAE20;
	}

	/**
	 * Get whether BinID is definition.
	 *
	 * @return Boolean - True if BinID is definition.
	 */
	public boolean isDef() {
		return ID == (short)0xAE21;
	}

	/**
	 * Get whether BinID is definition label.
	 *
	 * @return Boolean - True if BinID is definition label, else false.
	 */
	public boolean isDefLabel() {
		return ID == (short)0xAE23;
	}

	/**
	 * Get whether BinID is definition integer.
	 *
	 * @return Boolean - True if BinID is definition integer, else false.
	 */
	public boolean isDefInt() {
		return ID == (short)0xAE22;
	}

	/**
	 * Get whether BinID is definition raw bytes.
	 *
	 * @return Boolean - True if BinID is definition raw bytes, else false.
	 */
	public boolean isDefRAW() {
		return ID == (short)0xAE24;
	}

	// ***********************

	// Methods

	/**
	 * Get whether a BinID is known.
	 *
	 * @return Boolean - True if BinID is known.
	 */
	public boolean isKnown() {
		// Must name every is* test. An ID that getDesc describes but that is missing here is still
		// reported as not known.
		return isWholeFile() || isCopyright()
				|| isSceneUk1() || isSceneUk2() || isSceneUk3() || isSceneUk4() || isSceneUk5() || isSceneUk6() || isSceneUk7()
				|| isCameraDist() || isViewDist() || isClipRange()
				|| isSpecsBlock() || isSpec() || isSpecInt() || isSpecLabel() || isSpecPosition() || isSpecRotation() || isSpecScale() || isSpecAdditionals()
				|| isSpecSector() || isSpecModel() || isSpecLOPs() || isSpecLightmapName() || isSpecSound()
				|| isSound1() || isSound2() || isSound3() || isSound4() || isSound6() || isSound7() || isSound8() || isSoundA() || isSoundB()
				|| isDefsBlock() || isDef() || isDefLabel() || isDefInt() || isDefRAW();
	}

	/**
	 * Get whether BinID has children.
	 *
	 * @return Boolean - True if BinID has children.
	 */
	public boolean hasChildren() {
		// Only these container IDs are treated as having child nodes. Every other ID, known or
		// not, is a leaf.
		return isWholeFile() || isSpecsBlock() || isSpec() || isSpecSector() || isSpecSound() || isDefsBlock() || isDef();
	}

	/**
	 * Get a string representation of BinID.
	 * 0xAD13 (for example).
	 *
	 * @return String - A string representation of the BinID.
	 */
	@Override
	public String toString() {
		// Prints the bytes in file order, not the value's hex. An ID 0xB004 read as 04 B0 prints
		// as "0x04B0".
		return "0x" + DT.byte2Hex(byte1) + DT.byte2Hex(byte2);
	}

	/**
	 * Get the description of BinID.
	 *
	 * @return String - The description of the BinID.
	 */
	public String getDesc() {
		// Switches on the signed value, so the cases use the same short-cast constants as the is*
		// methods. Any other ID falls to "Unknown ID".
		switch (ID) {
			// '.BIN' file ID
			case 0x4C53: return ".BIN file";

			// Copyright ID
			case 0x0001: return "Copyright";

			// SceneUK ID
			case 0x3200: return "Scene2 1° Unknown";
			case (short)0xB004: return "Scene2 2° Unknown";
			case (short)0xB600: return "Scene2 3° Unknown";
			case (short)0xB650: return "Scene2 4° Unknown";
			case (short)0xB840: return "Scene2 5° Unknown";
			case (short)0xB880: return "Scene2 6° Unknown";
			case (short)0xB700: return "Scene2 7° Unknown";

			case 0x3010: return "Camera Distance";
			case 0x3011: return "View Distance";
			case 0x3211: return "Clipping Range";

			// Definitions block ID
			case (short)0xAE20: return "Definitions block";
			case (short)0xAE21: return "Definition";
			case (short)0xAE22: return "Def Int";
			case (short)0xAE23: return "Def label";
			case (short)0xAE24: return "Def RAW bytes";

			// Specifications block ID
			case 0x4000: return "Specifications block";
			case 0x4010: return "Specification";
			case 0x4011: return "Spec Int";
			case 0x0010: return "Spec Label";
			case 0x0020: return "Spec Position";
			case 0x0022: return "Spec Rotation";
			case 0x002D: return "Spec Scale";
			case 0x002C: return "Spec Additionals";
			case 0x4020: return "Spec Sector";
			case 0x2012: return "Spec Model";
			case 0x4050: return "Spec long objects props";
			case 0x4090: return "Lightmap Name";

			// Sound ID section.
			case 0x4060: return "Spec Sound";
			case 0x4061: return "Sound 1";
			case 0x4062: return "Sound 2";
			case 0x4063: return "Sound 3";
			case 0x4064: return "Sound 4";
			case 0x4066: return "Sound 6";
			case 0x4067: return "Sound 7";
			case 0x4068: return "Sound 8";
			case (short)0xB800: return "Sound A";
			case (short)0xB200: return "Sound B";
			// End sound ID section.

			// Generic ID
			default: return "Unknown ID";
		}
	}
}
