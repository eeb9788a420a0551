/*
 * Loads a binary file into a byte buffer, optionally copies those raw bytes to a backup folder,
 * repairs the length fields of a file named actors.bin, and parses the bytes into a BinNode tree
 * held in root. The tree's top-level children include a specifications block and a definitions
 * block, and every lookup scans these by label. Import, delete, shift and swap operations edit the
 * tree by label patterns and keep a TreePanel view in step. readFile must succeed before the other
 * methods are called, because they dereference root and file. setTreePanel must come before
 * importNodesFromFile.
 */
package fileBIN;

import nordeLin.DT;

import ralretec.UP;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

import tree.TreePanel;

public class BinFile
{

	/**
	 * Source path: writeFile overwrites it, writeLog writes next to it, and writeBuffer reuses its
	 * name and modification time.
	 */
	File file;
	/**
	 * Raw bytes of the last file read. checkActorsBinIntegrity patches them in place before
	 * parsing, writeBuffer dumps them, and importNodesFromFile replaces them with the imported
	 * file.
	 */
	byte[] buffer;
	/**
	 * Parsed tree, null until readFile reaches the parse step.
	 */
	BinNode root;
	TreePanel treePanel;
	
	public File exportDir = null;
	public File importDir = null;
	
	/**
	 * Returns false when the integrity check is refused or fails, or when any exception occurs;
	 * the exception is printed. orderOption is only passed on to BinNode.read.
	 */
	public boolean readFile(File file, File backupFolder, int orderOption)
	{
		this.file = file;
		try
		{
			FileInputStream fis = new FileInputStream(file);
			System.out.println(file.getName() + ".readFile > loading " +file.length()+ " bytes");

			buffer = new byte[(int)file.length()];
			fis.read(buffer);
			fis.close();
				
			// sort of fast backup
			if (backupFolder != null)
				writeBuffer(backupFolder);
			
			// Only actors.bin, compared case-insensitively, goes through the length checks. The
			// backup above is written before any repair, so the copy holds the bytes as read.
			boolean ok = true;
			
			if (file.getName().compareToIgnoreCase("actors.bin") == 0)
				ok = checkActorsBinIntegrity();
			
			if (!ok)
				return false;
			
			root = new BinNode(null, this);
			root.read(buffer, 0, orderOption);
		
			// Runs after parsing, since it needs the whole tree to match definitions against
			// specifications.
			markSuspiciousNodes();
			
			return true;
		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Serializes the tree rather than buffer, so node edits are saved over the original path.
	 * Errors are shown to the user, not returned.
	 */
	public void writeFile()
	{
		try (FileOutputStream out = new FileOutputStream(file.getPath()))
		{
			root.write(out);
		} catch (Exception e)
		{
			e.printStackTrace();
			UP.promptErr("Cannot write " + file.getPath());
		}
	}
	/**
	 * Copies buffer into directory under the same file name, then gives the copy the source file's
	 * last-modified time.
	 */
	public void writeBuffer(File directory)
	{
		File backup = new File(directory.getPath() + "/" + file.getName());
		try (FileOutputStream out = new FileOutputStream(directory.getPath() + "/" + file.getName()))
		{
			out.write(buffer);
		} catch (Exception e)
		{
			e.printStackTrace();
			UP.promptErr("Cannot write " + backup.getPath());
		}
		backup.setLastModified(file.lastModified());
	}
	/**
	 * Writes a text dump of the tree to the source path plus ".txt", so actors.bin gives
	 * actors.bin.txt.
	 */
	public void writeLog()
	{
		try (BufferedWriter out = new BufferedWriter(new FileWriter(file.getPath() + ".txt")))
		{
			root.toLog(out);
		} catch (Exception e)
		{
			e.printStackTrace();
			UP.promptErr("Cannot write " + file.getPath() + ".txt");
		}
	}
	/**
	 * Reads the whole-file length at offset 2 and the specs block length at offset 8. It then
	 * expects the id bytes 0x20 0xAE right after the specs block, followed by the defs block
	 * length. Example: specsBlockLen 100 puts the id at 106..107 and the defs length at pos 108.
	 * With wholeFileLen 500, the defs length is expected to be 500 - 100 - 6 = 394.
	 */
	public boolean checkActorsBinIntegrity()
	{
		int wholeFileLen = DT.getInt(buffer, 2);
		if (wholeFileLen != buffer.length)
		{
			if (!UP.promptYesNo("Whole file byte count (" + wholeFileLen + ") is incongruos\n" +
					"Try to fix it?"))
				return false;
			
			// A repair overwrites the stored count with the real buffer length, writing the bytes
			// from DT.getBytes from offset 2 onward.
			wholeFileLen = buffer.length;
			byte[] temp = DT.getBytes(wholeFileLen);
			for (int i = 0; i < temp.length; i++)
				buffer[2+i] = temp[i];
			
		}
		int specsBlockLen = DT.getInt(buffer, 8);
		// The specs block cannot be longer than the file minus the 6 leading bytes, and this case
		// is not repairable.
		if (specsBlockLen > wholeFileLen - 6)
		{
			UP.promptErr("Specifications block byte count (" + specsBlockLen + ") is incongruos\n" +
			"Cannot fix it");
			return false;
		}
		else
		{		
			// Too short to hold the defs id and count, so the file is accepted as having no defs
			// block. Example: wholeFileLen 110 and specsBlockLen 100 give 110 < 112, so the method
			// returns true.
			if (wholeFileLen < specsBlockLen + 12)
				return true;
			
			int pos = 6 + specsBlockLen + 2;
			int defsBlockLen = DT.getInt(buffer, pos);
			// The id is checked before its count is trusted.
			if (buffer[pos-2] != (byte)0x20 || buffer[pos-1] != (byte)0xAE)
			{
				UP.promptErr("Definitions block byte count (@" + pos + ") is incongruos\n" + 
						"The ID just before is not 0x20AE\n" +
						"Cannot fix it");
				return false;
			}
			else if (defsBlockLen < 0)
			{
				UP.promptErr("Definitions block byte count (" + defsBlockLen + ") is incongruos\n" +
						"It's lower than zero\n" +
						"Cannot fix it");
				return false;
			}
			else if (defsBlockLen > wholeFileLen - specsBlockLen - 6)
			{
				if (!UP.promptYesNo("Definitions block byte count (" + defsBlockLen + ") is incongruos\n" + 
						"It's bigger than supposed\n" + 
						"Try to fix it?"))
					return false;
				
				defsBlockLen = wholeFileLen - specsBlockLen - 6;
				byte[] temp = DT.getBytes(defsBlockLen);
				for (int i = 0; i < temp.length; i++)
					buffer[pos+i] = temp[i];
			}
			// A value repaired in the branch above already equals the expected length, so this
			// test only fires for counts that were too small. After both branches, defsBlockLen
			// always equals wholeFileLen - specsBlockLen - 6.
			if (defsBlockLen < wholeFileLen - specsBlockLen - 6)
			{
				if (!UP.promptYesNo("Definitions block byte count (" + defsBlockLen + ") is incongruos\n" + 
						"It's smaller than supposed\n" + 
						"Try to fix it?"))
					return false;
				
				defsBlockLen = wholeFileLen - specsBlockLen - 6;
				byte[] temp = DT.getBytes(defsBlockLen);
				for (int i = 0; i < temp.length; i++)
					buffer[pos+i] = temp[i];
			}

			return true;
		}
	}
	/**
	 * Flags as orphan each definition whose label has no specification with the same label,
	 * ignoring case. Flags are only set, never cleared.
	 */
	public void markSuspiciousNodes()
	{
		for (int b = 0; b < root.numChildren(); b++)
		{
			if (root.getChild(b).id().isDefsBlock())
			{
				// cycle through Defs
				for (int d = 0; d < root.getChild(b).numChildren(); d++)
				{
					BinNode tempDef = root.getChild(b).getChild(d);
					if (tempDef.id().isDef())
					{
						String label = tempDef.getSmartLabel();
						BinNode spec = getSpecByName(label);
						if (spec == null) tempDef.setOrphan(true);
					}
				}
			} 
		}
	}	
	public String getName()
	{
		return file.getName();
	}
	public BinNode getRoot()
	{
		return root;
	}
	public void setTreePanel(TreePanel tree)
	{
		treePanel = tree;
	}
	/**
	 * Reads one node from a file; a spec is added to the specs block and a def to the defs block,
	 * and each is shown in treePanel. A null file opens a dialog starting at exportDir. On a name
	 * clash the user is asked for new names until one is free, and cancelling abandons that node.
	 * IOException is printed, and other exceptions propagate.
	 */
	public void importNodesFromFile(File fileFrom, String newLabel)
	{ 	
		if (fileFrom == null)
		{
			if (exportDir == null)
				exportDir = file.getParentFile();
			
			fileFrom = UP.getUserFile(exportDir, false, "Import", 'D');
			if (fileFrom == null) return;
		}
		if (fileFrom.isDirectory())
		{
			UP.promptErr("Select a file, not a directory!");
			return;
		}
		
		try
		{
			FileInputStream fis = new FileInputStream(fileFrom);
			System.out.println(fileFrom.getName() + ".importNodesFromFile() > loading " +fileFrom.length()+ " bytes");
			buffer = new byte[(int)fileFrom.length()];
			fis.read(buffer);
			fis.close();		
			BinNode tempNode = new BinNode(null, this);
			tempNode.read(buffer, 0, 0);
			
			if (tempNode.id().isSpec())
			{
				// The clash check below uses the label after any rename to newLabel.
				if (newLabel != null) tempNode.setLabel(newLabel, false, false);
				else newLabel = tempNode.getSmartLabel();
				BinNode alreadyExists = getSpecByName(tempNode.getSmartLabel());
				// Cancelling here returns before anything is added.
				while (alreadyExists != null)
				{
					newLabel = UP.promptString("Specification " + alreadyExists.getSmartLabel() + " already exists\nPlease enter a new name");
					if (newLabel == null) return;
					
					alreadyExists = getSpecByName(newLabel);
				}
				tempNode.setLabel(newLabel, false, false);
				
				tempNode.setFather(getSpecsBlock());
				getSpecsBlock().children.add(tempNode);

				treePanel.insertNode(tempNode, treePanel.getCreateSpecTypeNode(tempNode.getType()));
				
				// now we try to import the relative definition (same path, .def extension)
				// A file with no extension gets ".def" appended.
				int dot = fileFrom.getPath().lastIndexOf('.');
				// Example: /x/tank.spec is looked up as /x/tank.def.
				String relDefPath = (dot == -1 ? fileFrom.getPath() : fileFrom.getPath().substring(0, dot)) + ".def";
				File relDefFile = new File(relDefPath);
				// If the user declines, the recursive call still runs on the missing path. Opening
				// it throws FileNotFoundException, which the catch prints, so the spec stays
				// imported without a def.
				if (!relDefFile.exists() || relDefFile.isDirectory())
				{
					boolean userWantsToSpecifyDef = UP.promptYesNo("A relative definition has not been found\n(searched to " + relDefPath + ")\n" + 
							"Would you like to specify one Definition for this Specification?");
					if (userWantsToSpecifyDef)
					{
						relDefFile = UP.getUserFile(fileFrom.getParentFile(), false, "Import", 'D');
						if (relDefFile == null) return;
					}
				}
				// Passes the spec's final label, so the def is given the same name.
				importNodesFromFile(relDefFile, newLabel);
				
			}
			if (tempNode.id().isDef())
			{
				if (newLabel != null) tempNode.setLabel(newLabel, false, false);
				else newLabel = tempNode.getSmartLabel();
				
				BinNode alreadyExists = getDefByName(tempNode.getSmartLabel());
				while (alreadyExists != null)
				{
					newLabel = UP.promptString("Definition " + alreadyExists.getSmartLabel() + " already exists\nPlease enter a new name");
					if (newLabel == null) return;
					
					alreadyExists = getDefByName(newLabel);
				}
				tempNode.setLabel(newLabel, false, false);
			
				tempNode.setFather(getDefsBlock());
				getDefsBlock().children.add(tempNode);
				
				treePanel.insertNode(tempNode, treePanel.getCreateDefTypeNode(tempNode.getType()));				
			}
			return;
			
		} catch (IOException e)
		{
			e.printStackTrace();
			return;
		}
		
	}
	/**
	 * Returns the first top-level child with the specs-block id, or null.
	 */
	public BinNode getSpecsBlock()
	{
		for (int c = 0; c < root.numChildren(); c++)
		{
			if (root.getChild(c).id().isSpecsBlock())
				return root.getChild(c);
		} 
		return null;
	}
	/**
	 * Returns the first top-level child with the defs-block id, or null.
	 */
	public BinNode getDefsBlock()
	{
		for (int c = 0; c < root.numChildren(); c++)
		{
			if (root.getChild(c).id().isDefsBlock())
				return root.getChild(c);
		} 
		return null;
	}
	/**
	 * Returns the first child of any specs block whose label matches ignoring case, or null.
	 * Unlabelled children are logged and skipped.
	 */
	public BinNode getSpecByName(String label)
	{		
		for (int c = 0; c < root.numChildren(); c++)
		{
			if (root.getChild(c).id().isSpecsBlock())
			{
				for (int d = 0; d < root.getChild(c).numChildren(); d++)
				{
					if (root.getChild(c).getChild(d).getSmartLabel() != null)
					{
						if (root.getChild(c).getChild(d).getSmartLabel().compareToIgnoreCase(label) == 0)
							return root.getChild(c).getChild(d);
					}
					else System.out.println("BinFile.getSpecByName(): " + c + "." + d + " block has no label");
				}
			} 
		}		
		return null;
	}
	/**
	 * Same search as getSpecByName over defs blocks, but with no guard for a null label.
	 */
	public BinNode getDefByName(String label)
	{		
		for (int c = 0; c < root.numChildren(); c++)
		{
			if (root.getChild(c).id().isDefsBlock())
			{
				for (int d = 0; d < root.getChild(c).numChildren(); d++)
				{
					if (root.getChild(c).getChild(d).getSmartLabel().compareToIgnoreCase(label) == 0)
					{
						return root.getChild(c).getChild(d);
					}
				}
			}
		}		
		return null;
	}
	/**
	 * Counts children of defs blocks whose type is 0x0A.
	 */
	public int numPlayersObj()
	{
		int numPlayers = 0;
		for (int c = 0; c < root.numChildren(); c++)
		{
			if (root.getChild(c).id().isDefsBlock())
			{
				for (int d = 0; d < root.getChild(c).numChildren(); d++)
				{
					if (root.getChild(c).getChild(d).getType() == 0x0A)
						numPlayers++;
				}
			}
		}		
		return numPlayers;
	}
	/**
	 * Counts children of defs blocks whose type is 0x25.
	 */
	public int numZonesObj()
	{
		int numZones = 0;
		for (int c = 0; c < root.numChildren(); c++)
		{
			if (root.getChild(c).id().isDefsBlock())
			{
				for (int d = 0; d < root.getChild(c).numChildren(); d++)
				{
					if (root.getChild(c).getChild(d).getType() == 0x25)
						numZones++;
				}
			}
		}		
		return numZones;
	}
	/**
	 * Unlike the name lookups, this match is case-sensitive. Example: number 3 matches a type 0x25
	 * def labelled exactly "zone3".
	 */
	public BinNode getZone(int number)
	{
		for (int c = 0; c < root.numChildren(); c++)
		{
			if (root.getChild(c).id().isDefsBlock())
			{
				for (int d = 0; d < root.getChild(c).numChildren(); d++)
				{
					if (root.getChild(c).getChild(d).getType() == 0x25
							&& root.getChild(c).getChild(d).getSmartLabel().compareTo("zone" + number) == 0)
						return root.getChild(c).getChild(d);
				}
			}
		}		
		return null;		
	}
	/**
	 * Parses the characters after the first four of each type 0x25 label, so labels must have the
	 * form "zone<n>" or Integer.parseInt throws. Example: numZones 5 deletes zone6, zone7 and so
	 * on, together with any spec of the same name.
	 */
	public int deleteZonesGreaterThan(int numZones)
	{
		int zonesDeleted = 0;
		for (int c = 0; c < root.numChildren(); c++)
		{
			if (root.getChild(c).id().isDefsBlock())
			{
				for (int d = 0; d < root.getChild(c).numChildren(); d++)
				{
					if (root.getChild(c).getChild(d).getType() == 0x25)
					{
						String name = root.getChild(c).getChild(d).getSmartLabel();
						int currentZoneNumber = Integer.parseInt(name.substring(4));
						if (currentZoneNumber > numZones)
						{
							System.out.println("BinFile.deleteZonesGreaterThan(" + numZones + "): deleting " + name);
							BinNode spec = getSpecByName(name);
							if (spec != null)
								spec.delete(true);
							root.getChild(c).getChild(d).delete(true);
							zonesDeleted++;
						}
					}
				}
			}
		}		
		return zonesDeleted;
	}
	/**
	 * Mode 'A' deletes spec zone<index> and renames each later zone spec one number down. Mode 'S'
	 * deletes and renames the zone's named specs. Every looked-up name must exist, because a null
	 * from getSpecByName makes the next call throw NullPointerException.
	 */
	public void deleteZoneAndShift(int index, int totZones, char type)
	{
		if (type == 'A')
		{
			// brutally delete the zone spec
			getSpecByName("zone" + index).delete(true);
			
			// Example: index 3 and totZones 5 rename zone4 to zone3, writing raw zone byte 2, then
			// zone5 to zone4, writing 3. The stored byte is the new zone number minus one.
			for (int i = index+1; i <= totZones; i++)
			{
				BinNode spec = getSpecByName("zone" + i);
				BinNode def = getDefByName("zone" + i);
				
				spec.setLabel("zone" + (i-1), true, true);
				
				// substitute zone number in each actordef
				Raw.setZoneNumber(def.getChildByType("Raw").getRaw(), (byte)(i-2));	
			}
		}
		if (type == 'S')
		{
			// brutally delete all nodes related to that zone
			getSpecByName("D_flagpole_" + DT.f2(index)).delete(true);
			getSpecByName("d_gerflag_" + DT.f2(index)).delete(true);
			getSpecByName("d_gbflag_" + DT.f2(index)).delete(true);
			getSpecByName("d_neutralflag" + DT.f2(index)).delete(true);
			getSpecByName("zone" + index + "spawn").delete(true);
			
			// Each zone owns sixteen z specs, numbered 1 to 16.
			for (int n = 1; n <= 16; n++)
			{
				getSpecByName("z" + DT.f2(index) + "_" + DT.f2(n)).delete(true);
			}
			// d takes 0, 45, ..., 315, which is eight angles, each with a Sol and an Instr spec.
			for (int d = 0; d <= 320; d+=45)
			{
				getSpecByName("_" + index + "_Sol_" + DT.f3(d)).delete(true);
				getSpecByName("_" + index + "_Instr_" + DT.f3(d)).delete(true);
			}
			
			for (int i = index+1; i <= totZones; i++)
			{
				// flagpole + flags + spawn
				BinNode spec = getSpecByName("D_flagpole_" + DT.f2(i));
				spec.setLabel("D_flagpole_" + DT.f2(i-1), true, true);
				spec = getSpecByName("d_gerflag_" + DT.f2(i));
				spec.setLabel("d_gerflag_" + DT.f2(i-1), true, true);
				spec = getSpecByName("d_gbflag_" + DT.f2(i));
				spec.setLabel("d_gbflag_" + DT.f2(i-1), true, true);
				spec = getSpecByName("d_neutralflag" + DT.f2(i));
				spec.setLabel("d_neutralflag" + DT.f2(i-1), true, true);
				spec = getSpecByName("zone" + (i) + "spawn");
				spec.setLabel("zone" + (i-1) + "spawn", true, true);
				
				// z<zone>_<n>
				for (int n = 1; n <= 16; n++)
				{
					spec = getSpecByName("z" + DT.f2(i) + "_" + DT.f2(n));
					spec.setLabel("z" + DT.f2(i-1) + "_" + DT.f2(n), true, true);
					// The renamed z specs also point their sector at the zone's renamed spawn
					// label.
					spec.setSector("zone" + (i-1) + "spawn");
				}
				
				// Instr / Sol
				for (int d = 0; d <= 320; d+=45)
				{
					spec = getSpecByName("_" + i + "_Sol_" + DT.f3(d));
					spec.setLabel("_" + (i-1) + "_Sol_" + DT.f3(d), true, true);
					spec = getSpecByName("_" + i + "_Instr_" + DT.f3(d));
					spec.setLabel("_" + (i-1) + "_Instr_" + DT.f3(d), true, true);
				}
			}
		}		
	}	
	// SWAP ZONES
	public void swapZones(int idx1, int idx2, char type)
	{
		// Each pair is swapped through a temporary label, so at no step do two specs carry the
		// same label.
		String tempLabel = "random_temp_sjdfhg283465";
		if (type == 'A')
		{
			BinNode node1spec = getSpecByName("zone" + idx1);
			BinNode node2spec = getSpecByName("zone" + idx2);
			BinNode node1def = getDefByName("zone" + idx1);
			BinNode node2def = getDefByName("zone" + idx2);

			node1spec.setLabel(tempLabel, true, true);
			node2spec.setLabel("zone" + idx1, true, true);
			node1spec.setLabel("zone" + idx2, true, true);
			// Raw zone bytes are zone number minus one, matching deleteZoneAndShift.
			Raw.setZoneNumber(node1def.getChildByType("Raw").getRaw(), (byte)(idx2-1));	
			Raw.setZoneNumber(node2def.getChildByType("Raw").getRaw(), (byte)(idx1-1));							
		}
		if (type == 'S')
		{
			BinNode spec1, spec2;
			
			// flagpole + flags + spawn
			spec1 = getSpecByName("D_flagpole_" + DT.f2(idx1));
			spec2 = getSpecByName("D_flagpole_" + DT.f2(idx2));
			spec1.setLabel(tempLabel, true, true);
			spec2.setLabel("D_flagpole_" + DT.f2(idx1), true, true);
			spec1.setLabel("D_flagpole_" + DT.f2(idx2), true, true);
			spec1 = getSpecByName("d_gerflag_" + DT.f2(idx1));
			spec2 = getSpecByName("d_gerflag_" + DT.f2(idx2));
			spec1.setLabel(tempLabel, true, true);
			spec2.setLabel("d_gerflag_" + DT.f2(idx1), true, true);
			spec1.setLabel("d_gerflag_" + DT.f2(idx2), true, true);
			spec1 = getSpecByName("d_gbflag_" + DT.f2(idx1));
			spec2 = getSpecByName("d_gbflag_" + DT.f2(idx2));
			spec1.setLabel(tempLabel, true, true);
			spec2.setLabel("d_gbflag_" + DT.f2(idx1), true, true);
			spec1.setLabel("d_gbflag_" + DT.f2(idx2), true, true);
			spec1 = getSpecByName("d_neutralflag" + DT.f2(idx1));
			spec2 = getSpecByName("d_neutralflag" + DT.f2(idx2));
			spec1.setLabel(tempLabel, true, true);
			spec2.setLabel("d_neutralflag" + DT.f2(idx1), true, true);
			spec1.setLabel("d_neutralflag" + DT.f2(idx2), true, true);
			spec1 = getSpecByName("zone" + idx1 + "spawn");
			spec2 = getSpecByName("zone" + idx2 + "spawn");
			spec1.setLabel(tempLabel, true, true);
			spec2.setLabel("zone" + idx1 + "spawn", true, true);
			spec1.setLabel("zone" + idx2 + "spawn", true, true);
			
			for (int n = 1; n <= 16; n++)
			{
				spec1 = getSpecByName("z" + DT.f2(idx1) + "_" + DT.f2(n));
				spec2 = getSpecByName("z" + DT.f2(idx2) + "_" + DT.f2(n));
				spec1.setLabel(tempLabel, true, true);
				spec2.setLabel("z" + DT.f2(idx1) + "_" + DT.f2(n), true, true);
				spec1.setLabel("z" + DT.f2(idx2) + "_" + DT.f2(n), true, true);
				// Sectors are swapped so that each z spec follows its new spawn label.
				spec1.setSector("zone" + idx2 + "spawn");
				spec2.setSector("zone" + idx1 + "spawn");
			}
			
			// Instr / Sol
			for (int d = 0; d <= 320; d+=45)
			{
				spec1 = getSpecByName("_" + idx1+ "_Sol_" + DT.f3(d));
				spec2 = getSpecByName("_" + idx2+ "_Sol_" + DT.f3(d));
				spec1.setLabel(tempLabel, true, true);
				spec2.setLabel("_" + idx1+ "_Sol_" + DT.f3(d), true, true);
				spec1.setLabel("_" + idx2+ "_Sol_" + DT.f3(d), true, true);
				
				spec1 = getSpecByName("_" + idx1 + "_Instr_" + DT.f3(d));
				spec2 = getSpecByName("_" + idx2 + "_Instr_" + DT.f3(d));
				spec1.setLabel(tempLabel, true, true);
				spec2.setLabel("_" + idx1 + "_Instr_" + DT.f3(d), true, true);
				spec1.setLabel("_" + idx2 + "_Instr_" + DT.f3(d), true, true);
			}
		}		
	}
	/**
	 * Sets the sector on the flagpole, the three flag specs and the sixteen Sol/Instr specs of the
	 * zone. The spawn spec and the z specs are left unchanged. A missing name throws
	 * NullPointerException.
	 */
	public void zoneChangeSector(int zone, String newSector)
	{
		BinNode spec;
		
		spec = getSpecByName("D_flagpole_" + DT.f2(zone));
		spec.setSector(newSector);
		spec = getSpecByName("d_gerflag_" + DT.f2(zone));
		spec.setSector(newSector);
		spec = getSpecByName("d_gbflag_" + DT.f2(zone));
		spec.setSector(newSector);
		spec = getSpecByName("d_neutralflag" + DT.f2(zone));
		spec.setSector(newSector);

		for (int d = 0; d <= 320; d+=45)
		{
			spec = getSpecByName("_" + zone+ "_Sol_" + DT.f3(d));
			spec.setSector(newSector);
			spec = getSpecByName("_" + zone + "_Instr_" + DT.f3(d));
			spec.setSector(newSector);
		}		
	}
}
