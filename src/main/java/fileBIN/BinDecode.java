/*
 * Turns numeric codes from the BIN data into display names: definition types, specification types,
 * and node IDs for the tree editor. Each method is a plain switch with a fallback string for codes
 * it does not list.
 */
package fileBIN;

public class BinDecode	{
/**
 * Codes not listed give "Unknown (n)" with the code in decimal, so 0x30 yields "Unknown (48)".
 */
public static String defType2String(int type){
	switch(type){
	case -0x01:return "No type";
	case 0x03:return "Soldiers";
	case 0x04:return "Vehicles";
	case 0x09:return "Crates and Walls";
	case 0x0a:return "Players";
	case 0x07:return "Radio";
	case 0x08:return "Ladders";
	case 0x0d:return "Alarms";
	case 0x14:return "Submarines";
	case 0x16:return "Explosives";
	case 0x15:return "MG 42 / guns";
	case 0x1d:return "Birds";
	case 0x1c:return "Gates";
	case 0x20:return "Fishes";
	case 0x21:return "Spectators";
	case 0x19:return "Sculptures";
	case 0x25:return "Zones";
	case 0x0f:return "Mission Maps";
	}
	return "Unknown (" + Integer.toString(type) + ")";
}

/**
 * Same lookup and fallback as defType2String over a separate code table, so 0x03 means "Cameras"
 * here but "Soldiers" there.
 */
public static String specType2String(int type){	
	switch(type){
	case -0x01:return "No type";
	case 0x01:return "Visuals";
	case 0x02:return "Lights";
	case 0x03:return "Cameras";
	case 0x04:return "Sounds";
	case 0x05:return "Detectors";
	case 0x06:return "Dummies";
	case 0x07:return "Targets";
	case 0x08:return "Users";
	case 0x09:return "Models";
	case 0x0a:return "Joints";
	case 0x0b:return "Volumes";
	case 0x0c:return "Occluders";
	case 0x0d:return "Scenes";
	case 0x0e:return "Areas";	
	case 0x0f:return "Shadows";
	case 0x10:return "Landscapes";
	}	
	return "Unknown (" + Integer.toString(type) + ")";
}

public static String node2TreeEditorString(BinNode n){
	// Any child of a spec-sector node is named "Sector" whatever its own ID, because this check
	// comes before the switch. The father null test keeps root nodes from reaching it.
	if((n.father != null) && n.father.id().isSpecSector())	return "Sector";
	
	// IDs are signed 16-bit values
	switch(n.id().ID)	{
	// Values above 0x7fff need the (short) cast to fall in signed 16-bit range, so 0xae20 becomes
	// -20960 and matches the stored ID.
	case (short)0xae20:return "Definitions block";
	case (short)0xae21:return "Definition";
	case (short)0xae22:return "Type";
	case (short)0xae23:return "Name";
	case (short)0xae24:return "RAW bytes";	
	
	// Several names repeat across blocks, such as "Type" for 0xae22 and 0x4011, so the label alone
	// does not identify the ID.
	case 0x4000:return "Specifications block";
	case 0x4010:return "Specification";
	case 0x4011:return "Type";
	case 0x4061:return "Sound 1";
	case 0x4062:return "Sound 2";
	case 0x4063:return "Sound 3";
	case 0x4064:return "Sound 4";
	case 0x4066:return "Sound 6";
	case 0x4067:return "Sound 7";
	case 0x4068:return "Sound 8";
	
	case (short)0xb800:return "Sound A";
	case (short)0xb200:return "Sound B";
	
	case 0x3200:return "Scene2 1\u00b0 Unknown";
	case (short)0xb004:return "Scene2 2\u00b0 Unknown";
	case (short)0xb700:return "Scene2 7\u00b0 Unknown";
	case (short)0xb600:return "Scene2 3\u00b0 Unknown";
	case (short)0xb650:return "Scene2 4\u00b0 Unknown";
	case (short)0xb840:return "Scene2 5\u00b0 Unknown";
	case (short)0xb880:return "Scene2 6\u00b0 Unknown";
	
	case 0x0001:return "Copyright";
	
	case 0x0010:return "Name";
	
	case 0x0020:return "Position";
	case 0x0022:return "Rotation";
	case 0x002d:return "Scale";
		
	case 0x002c:return "Additionals";
		
	case 0x3211:return "Clipping Range";
	case 0x3011:return "View Distance";
	case 0x3010:return "Camera Distance";
	
	case 0x4020:return "Sector";
	
	case 0x2012:return "Model";
	
	case 0x4050:return "Long objects properties";
	case 0x4090:return "Lightmap Name";
		
	case 0x4c53:return ".BIN file";
	
	// Unlisted IDs get one shared string without the code, unlike the two type lookups.
	default:return "Unknown ID";
	}
}

}
