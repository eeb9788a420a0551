/*
 * Exercises BinFile and Raw on the sample actors.bin, scene2.bin and sounds.bin: byte-exact
 * rewrites, the length fields that follow a longer label, the integrity checks that offer to fix
 * or refuse a corrupted actors.bin, and zone deletion and swapping across specs, definitions,
 * sectors and turret headings. Files are read from the mission folder and written back in place,
 * so the integrity test restores the good bytes before each new corruption. inTree hangs a file in
 * a TreePanel before zone edits, and fillScene extends scene2.bin to three zones so that shifts
 * and swaps have a higher zone to move.
 */
package fileBIN;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import GUI.Fx;
import nordeLin.DT;
import tree.TreePanel;

/** Node round trip, actors.bin integrity, zone shifts and swaps, Raw. */
class BinFileTest {

    /**
     * JUnit builds a new test instance per method, so each test gets its own fixture.
     */
    Fx fx = new Fx(true);

    @AfterEach
    void clean() {
        Fx.settle();
    }

    /**
     * Fails the test at once when readFile returns false, so callers continue only with a parsed
     * file.
     */
    BinFile read(String name) {
        BinFile f = new BinFile();
        assertTrue(f.readFile(fx.mission.resolve(name).toFile(), null, 0));
        return f;
    }

    /** Reads a file and hangs it in a tree panel, as the Trees tab does. */
    BinFile inTree(String name) {
        BinFile f = read(name);
        Fx.edt(() -> new TreePanel(null).initBin(f));
        return f;
    }

    /** Gives zones 1 to 3 of scene2.bin their 16 respawns and 8 turret headings of each kind. */
    static void fillScene(BinFile scene) {
        Fx.edt(() -> {
            // Zone 3's spawn sector and its four flag objects are copied from zone 2's.
            scene.getSpecByName("zone2spawn").duplicate("zone3spawn");
            for (String f : new String[] { "D_flagpole_0", "d_gerflag_0", "d_gbflag_0", "d_neutralflag0" }) {
                scene.getSpecByName(f + "2").duplicate(f + "3");
            }
            for (int z = 1; z <= 3; z++) {
                // Math.min makes zone 3 copy zone 2's first respawn; zones 1 and 2 already hold
                // respawns 01 to 04, so only 05 to 16 are made for them, while zone 3 gets all 16,
                // each placed in its own zone's spawn sector.
                BinNode resp = scene.getSpecByName("z0" + Math.min(z, 2) + "_01");
                for (int n = z == 3 ? 1 : 5; n <= 16; n++) {
                    resp.duplicate("z0" + z + "_" + DT.f2(n));
                    scene.getSpecByName("z0" + z + "_" + DT.f2(n)).setSector("zone" + z + "spawn");
                }
                // Headings step by 45 up to 315; zones 1 and 2 gain 090 to 315 because 000 and 045
                // already exist, and zone 3 gets all eight, each as a _Sol_ and an _Instr_ copy of
                // its zone's 000 object.
                for (int d = z == 3 ? 0 : 90; d <= 315; d += 45) {
                    for (String kind : new String[] { "_Sol_", "_Instr_" }) {
                        scene.getSpecByName("_" + Math.min(z, 2) + kind + "000").duplicate("_" + z + kind + DT.f3(d));
                    }
                }
            }
        });
    }

    @Test
    void writingWhatWasReadGivesTheSameBytesSaveTheCopyright() throws Exception {
        for (String name : new String[] { "actors.bin", "sounds.bin" }) {
            byte[] before = Files.readAllBytes(fx.mission.resolve(name));
            read(name).writeFile();
            assertArrayEquals(before, Files.readAllBytes(fx.mission.resolve(name)), name);
        }
        byte[] before = Files.readAllBytes(fx.mission.resolve("scene2.bin"));
        read("scene2.bin").writeFile();
        byte[] after = Files.readAllBytes(fx.mission.resolve("scene2.bin"));
        assertTrue(new String(after, "ISO-8859-1").contains("Copyright"));
        // DT.getInt(after, 2) must equal the new file length.
        assertArrayEquals(Arrays.copyOfRange(before, 6 + DT.getInt(before, 8), before.length),
                Arrays.copyOfRange(after, 6 + DT.getInt(after, 8), after.length));
        assertEquals(after.length, DT.getInt(after, 2));
        // a longer label: every enclosing length grows with it
        BinFile scene = read("scene2.bin");
        // The suffix _longer adds 7 characters, so the file must grow by exactly 7, its value at
        // offset 2 must match the new length, and the renamed spec's Pos must still read back.
        scene.getSpecByName("zone1spawn").setLabel("zone1spawn_longer", false, false);
        scene.writeFile();
        byte[] longer = Files.readAllBytes(fx.mission.resolve("scene2.bin"));
        assertEquals(after.length + 7, longer.length);
        assertEquals(longer.length, DT.getInt(longer, 2));
        assertEquals(0f, read("scene2.bin").getSpecByName("zone1spawn_longer").getChildByType("Pos").getFloat('Y'));
        // a label with a byte above 127 keeps it as one byte
        BinFile actors = read("actors.bin");
        // In ISO-8859-1, é is the single byte 0xE9, so the decoded file must contain crat, that
        // byte and a zero, and the spec keeps its type 9 on reading back.
        actors.getSpecByName("crate1").setLabel("crat\u00e9", false, false);
        actors.writeFile();
        byte[] accented = Files.readAllBytes(fx.mission.resolve("actors.bin"));
        assertTrue(new String(accented, "ISO-8859-1").contains("crat\u00e9\0"));
        assertEquals(accented.length, DT.getInt(accented, 2));
        assertEquals(9, read("actors.bin").getSpecByName("crat\u00e9").getType());
    }

    /** Writes actors.bin with the int at the given offset changed by delta, and reads it back. */
    boolean readWithCount(int offset, int delta, String... answers) throws Exception {
        Path p = fx.mission.resolve("actors.bin");
        byte[] b = Files.readAllBytes(p);
        // Only 4 bytes are copied back, so the file keeps its size and only the one count at
        // offset changes.
        byte[] n = DT.getBytes(DT.getInt(b, offset) + delta);
        System.arraycopy(n, 0, b, offset, 4);
        Files.write(p, b);
        Fx.answer(answers);
        return new BinFile().readFile(p.toFile(), null, 0);
    }

    @Test
    void actorsIntegrityFixesCountsWhenAskedAndRefusesWhatItCannot() throws Exception {
        byte[] good = Files.readAllBytes(fx.mission.resolve("actors.bin"));
        // Offset of the second count this test corrupts; the messages about bigger, smaller and
        // below-zero counts come from changes here.
        int defsCount = 6 + DT.getInt(good, 8) + 2;
        // The whole-file count raised by 5 is refused when the answer is No; the file is not
        // restored before the next call, so the same question appears again and Yes lets the read
        // succeed.
        assertFalse(readWithCount(2, 5, "No"));
        assertTrue(readWithCount(2, 0, "Yes"));
        assertTrue(Fx.dialogs.get(0).contains("Whole file byte count (" + (good.length + 5) + ") is incongruos"));
        Files.write(fx.mission.resolve("actors.bin"), good);
        // The value at offset 8 raised by the file length is refused with an error and no question
        // about fixing it.
        assertFalse(readWithCount(8, good.length));
        Files.write(fx.mission.resolve("actors.bin"), good);
        // A count 7 too high or 7 too low is offered as fixable, and Yes lets the read succeed.
        assertTrue(readWithCount(defsCount, 7, "Yes"));
        Files.write(fx.mission.resolve("actors.bin"), good);
        assertTrue(readWithCount(defsCount, -7, "Yes"));
        Files.write(fx.mission.resolve("actors.bin"), good);
        // Lowering the count by the whole file length puts it below zero, which is refused.
        assertFalse(readWithCount(defsCount, -good.length));
        Files.write(fx.mission.resolve("actors.bin"), good);
        // Changing the value 4 bytes before that count fails the 0x20AE ID check, and the read is
        // refused.
        assertFalse(readWithCount(defsCount - 4, 0x10000));
        Fx.settle();
        // The first two dialogs are the two identical questions from the +5 corruption, followed
        // in order by one error per later corruption.
        assertEquals(Arrays.asList("Option: Whole file byte count (" + (good.length + 5) + ") is incongruos\nTry to fix it?",
                "Option: Whole file byte count (" + (good.length + 5) + ") is incongruos\nTry to fix it?"),
                Fx.dialogs.subList(0, 2));
        assertTrue(Fx.dialogs.get(2).startsWith("Error: Specifications block byte count"));
        assertTrue(Fx.dialogs.get(3).contains("It's bigger than supposed"));
        assertTrue(Fx.dialogs.get(4).contains("It's smaller than supposed"));
        assertTrue(Fx.dialogs.get(5).contains("It's lower than zero"));
        assertTrue(Fx.dialogs.get(6).contains("The ID just before is not 0x20AE"));
    }

    @Test
    void deletingAZoneShiftsTheHigherOnesDown() {
        BinFile actors = inTree("actors.bin");
        // zone3 is a copy of zone2 with Raw zone number 2; Raw numbers start at 0, as the shifted
        // zone1 reading 0 shows.
        Fx.edt(() -> actors.getSpecByName("zone2").duplicate("zone3"));
        Raw.setZoneNumber(actors.getDefByName("zone3").getChildByType("Raw").getRaw(), (byte) 2);
        // Deleting zone 1 of 3 moves the old zone2, at X 70, to the name zone1, renumbers the Raw
        // values to 0 and 1, and leaves no zone3 spec or definition.
        Fx.edt(() -> actors.deleteZoneAndShift(1, 3, 'A'));
        assertEquals(70f, actors.getSpecByName("zone1").getChildByType("Pos").getFloat('X'));
        assertEquals(0, Raw.getZoneNumber(actors.getDefByName("zone1").getChildByType("Raw").getRaw()));
        assertEquals(1, Raw.getZoneNumber(actors.getDefByName("zone2").getChildByType("Raw").getRaw()));
        assertNull(actors.getSpecByName("zone3"));
        assertNull(actors.getDefByName("zone3"));

        BinFile scene = inTree("scene2.bin");
        fillScene(scene);
        // In the scene, zone 2's flags, respawns and headings become zone 1's and zone 3's become
        // zone 2's, each respawn taking its new zone's sector, while zone 3's objects and spawn
        // sector disappear.
        Fx.edt(() -> scene.deleteZoneAndShift(1, 3, 'S'));
        assertEquals(70f, scene.getSpecByName("D_flagpole_01").getChildByType("Pos").getFloat('X'));
        assertEquals("zone1spawn", scene.getSpecByName("z01_16").getSector());
        assertEquals("zone2spawn", scene.getSpecByName("z02_03").getSector());
        assertEquals(74f, scene.getSpecByName("z01_03").getChildByType("Pos").getFloat('X'));
        assertEquals(72f, scene.getSpecByName("_1_Sol_000").getChildByType("Pos").getFloat('X'));
        assertEquals("_2_Instr_315", scene.getSpecByName("_2_Instr_315").getSmartLabel());
        assertNull(scene.getSpecByName("_3_Sol_000"));
        assertNull(scene.getSpecByName("zone3spawn"));
    }

    @Test
    void swappingZonesSwapsLabelsSectorsAndRawNumbers() {
        BinFile actors = inTree("actors.bin");
        // Swapping exchanges names, not positions: zone1 now reads X 70 and zone2 X 30, and the
        // new zone1's Raw holds number 0 and owner 1.
        Fx.edt(() -> actors.swapZones(1, 2, 'A'));
        assertEquals(70f, actors.getSpecByName("zone1").getChildByType("Pos").getFloat('X'));
        assertEquals(0, Raw.getZoneNumber(actors.getDefByName("zone1").getChildByType("Raw").getRaw()));
        assertEquals(1, Raw.getZoneOwner(actors.getDefByName("zone1").getChildByType("Raw").getRaw()));
        assertEquals(30f, actors.getSpecByName("zone2").getChildByType("Pos").getFloat('X'));

        BinFile scene = inTree("scene2.bin");
        fillScene(scene);
        // Sectors follow the names in the swap of zones 1 and 3, and the temporary label checked
        // last must be gone afterwards.
        Fx.edt(() -> scene.swapZones(1, 3, 'S'));
        assertEquals(70f, scene.getSpecByName("d_gerflag_01").getChildByType("Pos").getFloat('X'));
        assertEquals(30f, scene.getSpecByName("d_gerflag_03").getChildByType("Pos").getFloat('X'));
        assertEquals("zone1spawn", scene.getSpecByName("z01_07").getSector());
        assertEquals("zone3spawn", scene.getSpecByName("z03_01").getSector());
        assertEquals(26f, scene.getSpecByName("z03_01").getChildByType("Pos").getFloat('X'));
        assertEquals(32f, scene.getSpecByName("_3_Sol_000").getChildByType("Pos").getFloat('X'));
        assertNull(scene.getSpecByName("random_temp_sjdfhg283465"));
    }

    @Test
    void rawHoldsTheZoneNumberInThreeTextCopiesAndTheOwner() {
        // 67 bytes reach the last two-character copy at offsets 65 and 66.
        byte[] raw = new byte[67];
        Raw.setZoneNumber(raw, (byte) 11);
        Raw.setZoneOwner(raw, (byte) 2);
        assertEquals(11, Raw.getZoneNumber(raw));
        assertEquals(2, Raw.getZoneOwner(raw));
        // Each of the three text copies holds the number plus one: 11 is written as 12.
        assertEquals("12", new String(raw, 30, 2));
        assertEquals("12", new String(raw, 45, 2));
        assertEquals("12", new String(raw, 65, 2));
        // A one-digit result is padded with a zero: 4 is written as 05.
        Raw.setZoneNumber(raw, (byte) 4);
        assertEquals("05", new String(raw, 65, 2));
        // 99 is rejected with an error dialog and the copies read 00.
        Raw.setZoneNumber(raw, (byte) 99);
        assertEquals("00", new String(raw, 45, 2));
        Fx.settle();
        assertEquals("Error: Raw.setZoneNumber(): newNumber is 99", Fx.dialogs.get(0));
    }
}
