/*
 * Swing panel that checks and repairs an Occupation mission across the three files held by the
 * shared MainFrame: the actors file (actFile), the scene file (sceFile) and the map model
 * (mapFile). The user picks a zone count and a respawn count, and startChecks walks actors defs
 * and specs, the Player object and the zones, then scene flags, spawn dummies, respawns and
 * turrets, then the map zone dummies. Along the way it adds missing nodes cloned from
 * mf.binLibrary templates and deletes nodes numbered above the chosen counts, up to
 * mf.s().maxNumZones or maxNumResps. Each finding is appended as a coloured line by addLabel,
 * which also grows the log panel. The counts used by the last run are kept in fields, and
 * missionSaved copies them into the saved fields so callers can compare the two.
 */
package GUI;

import nordeLin.DT;

import file4DS.Object4DS;

import fileBIN.BinNode;
import fileBIN.Raw;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;

public class OccupationChecksPanel extends javax.swing.JPanel {
    /**
     * Shared frame that supplies every file, the template library, the project and main panels,
     * and the zone and respawn limits used below.
     */
    MainFrame mf;
    /**
     * Y offset inside labelsP for the next log line; it restarts at 30 at the start of each run
     * and grows by 20 per line.
     */
    int lastLabelH;
    /**
     * Zone count from the most recent startChecks or setActualNumberOfZones call, or seeded from
     * the project panel when the panel is built.
     */
    int lastNumZonesChecked;
    /**
     * Snapshot of the checked counts taken by missionSaved, so callers can see whether the counts
     * changed since the last save.
     */
    int lastNumZonesSaved;
    int lastNumRespChecked;
    int lastNumRespSaved;
    /**
     * Set only when startChecks reaches its end; the early return on map problems leaves it
     * unchanged.
     */
    public boolean checksExecuted = false;
    
    /** Creates new form OccupationChecksPanel */
    public OccupationChecksPanel(MainFrame mainFrame) {
        mf = mainFrame;
        initComponents();
        lastLabelH = 0;
        // Without a project panel there is no known zone count, so zero is used to mean "unknown"
        // and respawns fall back to 16.
        if(mf.projectPanel != null) {
            lastNumZonesChecked = mf.projectPanel.numZones;
            lastNumRespChecked = mf.projectPanel.numRespPerZone;
        }
        else {
            lastNumZonesChecked = 0;
            lastNumRespChecked = 16;//default to Occupation's 16 resps
        }
        lastNumZonesSaved = lastNumZonesChecked;
        lastNumRespSaved = lastNumRespChecked;
        // The zone combo lists 1 to 15, so index = count - 1; an unknown count of zero selects
        // index 4, which is "5".
        if (lastNumZonesChecked == 0) {
            numZonesCb.setSelectedIndex(4);//number 5 (if it's not already set)
        }
        else {
            numZonesCb.setSelectedIndex(lastNumZonesChecked - 1);
        }
        // The respawn combo lists 2, 4, … 16, so index = count / 2 - 1 and it expects an even
        // count from 2 to 16; for example 16 gives index 7 and 6 gives index 2.
        numRespCb.setSelectedIndex(lastNumRespChecked / 2 - 1);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        numZonesCb = new javax.swing.JComboBox<Object>();
        jLabel1 = new javax.swing.JLabel();
        startB = new javax.swing.JButton();
        logChecksLabel = new javax.swing.JLabel();
        labelsP = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        deleteSoldiersB = new javax.swing.JButton();
        jLabel5 = new javax.swing.JLabel();
        numRespCb = new javax.swing.JComboBox<Object>();

        // With a null layout, each component is placed by the setBounds call that follows its add.
        setLayout(null);

        numZonesCb.setMaximumRowCount(15);
        // startChecks reads this combo back as index + 1, so index 0 means one zone and index 14
        // means fifteen.
        numZonesCb.setModel(new javax.swing.DefaultComboBoxModel<Object>(new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15" }));
        numZonesCb.setSelectedIndex(4);
        add(numZonesCb);
        numZonesCb.setBounds(240, 80, 50, 20);

        jLabel1.setText("Set number of Flags/Zones:");
        add(jLabel1);
        jLabel1.setBounds(20, 80, 190, 20);

        startB.setText("Start");
        startB.setFocusPainted(false);
        startB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                startBActionPerformed(evt);
            }
        });
        add(startB);
        startB.setBounds(300, 80, 90, 50);

        logChecksLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        logChecksLabel.setText("== [log checks: ] ==");
        add(logChecksLabel);
        logChecksLabel.setBounds(20, 160, 350, 20);

        labelsP.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        labelsP.setLayout(null);
        add(labelsP);
        labelsP.setBounds(20, 180, 390, 150);

        jLabel3.setText("Choose a number of Flags, then click 'Start':");
        add(jLabel3);
        jLabel3.setBounds(20, 20, 390, 20);

        jLabel4.setText("RevEngEd2 will try to automatically fix this Mission");
        add(jLabel4);
        jLabel4.setBounds(20, 40, 360, 20);

        deleteSoldiersB.setText("Delete Soldiers");
        deleteSoldiersB.setFocusPainted(false);
        deleteSoldiersB.setMargin(new java.awt.Insets(2, 2, 2, 2));
        deleteSoldiersB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteSoldiersBActionPerformed(evt);
            }
        });
        add(deleteSoldiersB);
        deleteSoldiersB.setBounds(280, 150, 130, 23);

        jLabel5.setText("Set numer of Respawns per Zone:");
        add(jLabel5);
        jLabel5.setBounds(20, 110, 220, 20);

        // startChecks reads this combo as (index + 1) * 2, so index 7 gives 16 respawns per zone.
        numRespCb.setModel(new javax.swing.DefaultComboBoxModel<Object>(new String[] { "2", "4", "6", "8", "10", "12", "14", "16" }));
        numRespCb.setSelectedIndex(7);
        add(numRespCb);
        numRespCb.setBounds(240, 110, 50, 20);

    }//GEN-END:initComponents

    private void startBActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_startBActionPerformed
        startChecks();
    }//GEN-LAST:event_startBActionPerformed

    private void deleteSoldiersBActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deleteSoldiersBActionPerformed
        // Removes every defs entry of type 0x03. If a spec with the same label exists, that spec
        // is deleted; otherwise the def itself is deleted. After either deletion i is stepped back
        // so the loop reads slot i again and does not skip the entry that moves into it when the
        // current one leaves the defs block.
        labelsP.removeAll();
        lastLabelH = 30;
        for(int i = 0; i < mf.actFile.getDefsBlock().numChildren(); i++) {
            BinNode def = mf.actFile.getDefsBlock().getChild(i);
            if(def.getType() == 0x03) {//runtime instance
                addLabel("Soldier '" + def.getSmartLabel() + "' deleted", Color.YELLOW);
                BinNode spec = mf.actFile.getSpecByName(def.getSmartLabel());
                if(spec != null) {
                    spec.delete(true);
                    i--;
                }
                else {
                    def.delete(true);
                    i--;
                }
            }
        }
        addLabel("Done", Color.YELLOW);
    }//GEN-LAST:event_deleteSoldiersBActionPerformed

    //---- Getters and setters ----
    
    public void missionSaved() {
        lastNumZonesSaved = lastNumZonesChecked;
        lastNumRespSaved = lastNumRespChecked;
    }
    
    public int getLastNumZonesSaved() {
        return lastNumZonesSaved;
    }
    
    public int getLastNumRespSaved() {
        return lastNumRespSaved;
    }
    
    public int getActualNumberOfZones() {
        return lastNumZonesChecked;
    }
    
    public int getActualNumberOfResps() {
        return lastNumRespChecked;
    }
    
    /**
     * The value must be 1 to 15 to match a combo index. The saved count is left alone, so the new
     * value reads as unsaved until missionSaved is called.
     */
    public void setActualNumberOfZones(int value) {
        lastNumZonesChecked = value;
        numZonesCb.setSelectedIndex(lastNumZonesChecked - 1);
    }
    
    public void startChecks() {
        // For example, zone index 4 and respawn index 7 give 5 zones with 16 respawns each; both
        // values drive every later loop in this method.
        int supposedNumZones = numZonesCb.getSelectedIndex() + 1;
        int respPerZone = (numRespCb.getSelectedIndex() + 1) * 2;

        //saved in accessible vars
        lastNumZonesChecked = supposedNumZones;
        lastNumRespChecked = respPerZone;

        // Clears the previous run's log before any new line is added.
        labelsP.removeAll();
        lastLabelH = 30;
        addLabel("== [actors.bin checks: ] ==", Color.CYAN);
        
        //check defs
        for(int i = 0; i < mf.actFile.getDefsBlock().numChildren(); i++) {
            BinNode def = mf.actFile.getDefsBlock().getChild(i);
            BinNode spec = mf.actFile.getSpecByName(def.getSmartLabel());
            if(spec == null) {
                addLabel("Warning: no specification found for definition " + def.getSmartLabel(), Color.YELLOW);
                
                //if def is player?
                if(def.getType() == 0x0A) {
                    BinNode playerSpec = mf.binLibrary.getPlayerSpec(mf.actFile);
                    playerSpec.setLabel(def.getSmartLabel(), false, false);
                    mf.actFile.getSpecsBlock().addChild(playerSpec);
                }
            }
        }

        //check 'Player' objects
        int numPlayers = mf.actFile.numPlayersObj();
        if(numPlayers == 1) {
            addLabel("'Player' object found", Color.GREEN);
        }
        else if(numPlayers == 0) {
            addLabel("No 'Player' object found", Color.RED);
            BinNode playerSpec = mf.binLibrary.getPlayerSpec(mf.actFile);
            mf.actFile.getSpecsBlock().addChild(playerSpec);
            BinNode playerDef = mf.binLibrary.getPlayerDef(mf.actFile);
            mf.actFile.getDefsBlock().addChild(playerDef);
            addLabel(" > object 'Player_1' added", Color.YELLOW);
        }
        else {
            addLabel("" + numPlayers + " 'Player' objects found: " + numPlayers, Color.YELLOW);
        }

        //check zones
        for(int i = 0; i < supposedNumZones; i++) {
            BinNode temp = mf.actFile.getZone(i + 1);
            if(temp == null) {
                addLabel("Object 'zone" + (i + 1) +"' not found", Color.RED);
                BinNode spec = mf.binLibrary.getZoneSpec(mf.actFile, i + 1);
                mf.actFile.getSpecsBlock().addChild(spec);
                BinNode def = mf.binLibrary.getZoneDef(mf.actFile, i + 1);
                //set a starting owner
                if(i < (supposedNumZones / 2)) {//first half = allied
                    // The owner byte is written into the def's Raw child data before the def is
                    // added to the defs block.
                    Raw.setZoneOwner(def.getChildByType("Raw").getRaw(), (byte)0);
                }
                else if(i > (supposedNumZones / 2)) {//second half = axis
                    Raw.setZoneOwner(def.getChildByType("Raw").getRaw(), (byte)1);
                }
                else {//center one is neutral
                    Raw.setZoneOwner(def.getChildByType("Raw").getRaw(), (byte)2);
                }
                mf.actFile.getDefsBlock().addChild(def);

                addLabel(" > object 'zone" + (i + 1) +"' added", Color.YELLOW);
            }
            else {
                addLabel("Object 'zone" + (i + 1) +"' found", Color.GREEN);
                // A zone def that exists without a spec gets a spec from the template, so the pair
                // stays matched.
                BinNode spec = mf.actFile.getSpecByName("zone" + (i + 1));
                if(spec == null) {
                    spec = mf.binLibrary.getZoneSpec(mf.actFile, i + 1);
                    mf.actFile.getSpecsBlock().addChild(spec);
                    addLabel(" > 'zone" + (i + 1) + "' specification automatically created", Color.YELLOW);
                }
                
                //check zone's number (correct is 0,1,2,...)
                if(Raw.getZoneNumber(temp.getChildByType("Raw").getRaw()) != (byte)i) {
                    Raw.setZoneNumber(temp.getChildByType("Raw").getRaw(), (byte)i);
                    addLabel(" > 'zone" + (i + 1) + "' number changed to " + i, Color.YELLOW);
                }
                
                //reset owner
                temp.reset();
                if(i < (supposedNumZones / 2)) {//first half = allied
                    Raw.setZoneOwner(temp.getChildByType("Raw").getRaw(), (byte)0);
                }
                else if(i > (supposedNumZones / 2)) {//second half = axis
                    Raw.setZoneOwner(temp.getChildByType("Raw").getRaw(), (byte)1);
                }
                else {//center one is neutral
                    Raw.setZoneOwner(temp.getChildByType("Raw").getRaw(), (byte)2);
                }
            }
        }
        //check if needed to delete zone some
        for(int i = supposedNumZones + 1; i <= mf.s().maxNumZones; i++) {
            BinNode temp = mf.actFile.getSpecByName("zone" + i);
            if(temp != null) {
                addLabel("Deleted high-named object '" + temp.getSmartLabel() + "'", Color.YELLOW);
                temp.delete(true);
                temp = null;
            }
            //in def block
            temp = mf.actFile.getDefByName("zone" + i);
            if(temp != null) {
                addLabel("Deleted high-named object (def) '" + temp.getSmartLabel() + "'", Color.YELLOW);
                temp.delete(true);
                temp = null;
            }
        }
        
        //i zones ok
        addLabel("", Color.BLACK);
        addLabel("== [scene2.bin checks: ] ==", Color.CYAN);
        
        //check defs
        for(int i = 0; i < mf.sceFile.getDefsBlock().numChildren(); i++) {
            BinNode def = mf.sceFile.getDefsBlock().getChild(i);
            BinNode spec = mf.sceFile.getSpecByName(def.getSmartLabel());
            if(spec == null) {
                addLabel("Warning: no specification found for definition " + def.getSmartLabel(), Color.YELLOW);
            }
        }
        
        //all "D_flagpole_X" labels from 0 to 9 renamed to "D_flagpole_0X"
        for(int i = 0; i < 10; i++) {
            BinNode temp = mf.sceFile.getSpecByName("D_flagpole_" + i);
            if(temp != null) {
                temp.setLabel("D_flagpole_0" + i, true, true);
                addLabel("Renamed wrong-named object 'D_flagpole_" + i + "' to '" + temp.getSmartLabel() + "'", Color.YELLOW);
                temp = null;
            }
        }
        //change wrong-labeled "D_flagpole_" (this situation is pretty impossible...)
        BinNode temp2 = mf.sceFile.getSpecByName("D_flagpole_");
        if(temp2 != null) {
            temp2.setLabel("D_flagpole_01", true, true);
            addLabel("Renamed wrong-named object 'D_flagpole_' to '" + temp2.getSmartLabel() + "'", Color.YELLOW);
            temp2 = null;
        }
        //search / create flags
        for(int i = 1; i <= supposedNumZones; i++) {
            // For each zone there are four labels: flagpole, German flag, British flag and neutral
            // flag. Zones below 10 are zero-padded, for example 'd_gbflag_03'. The neutral flag
            // has no underscore before its number ('d_neutralflag03').
            String [] flagLabels = new String[4];
            String[] libLabels = new String[4];
            if(i < 10) {
                flagLabels[0] = "D_flagpole_0" + i;
                flagLabels[1] = "d_gerflag_0" + i;
                flagLabels[2] = "d_gbflag_0" + i;
                flagLabels[3] = "d_neutralflag0" + i;
            }
            else {
                flagLabels[0] = "D_flagpole_" + i;
                flagLabels[1] = "d_gerflag_" + i;
                flagLabels[2] = "d_gbflag_" + i;
                flagLabels[3] = "d_neutralflag" + i;
            }
            // Template names for cloning; the flagpole template is looked up by the bare prefix,
            // while the other three use their zone-01 labels.
            libLabels[0] = "D_flagpole_";//always starting from 'foo_01'
            libLabels[1] = "d_gerflag_01";
            libLabels[2] = "d_gbflag_01";
            libLabels[3] = "d_neutralflag01";
            for(int f = 0; f < 4; f++) {
                BinNode temp = mf.sceFile.getSpecByName(flagLabels[f]);
                // A spec of the right name that is not a model (0x09) is deleted and temp is
                // cleared, so the next branch recreates it from the template in the same pass.
                if(temp != null && temp.getType() != 0x09) {//if isn't a model (0x09)
                    addLabel("Object '" + flagLabels[f] + "' is not a model: deleting it", Color.RED);
                    temp.delete(true);
                    temp = null;
                }
                if(temp == null) {
                    addLabel("Object '" + flagLabels[f] +"' not found", Color.RED);
                    // The clone gets the zone's label before it is added to the specs block.
                    BinNode spec = mf.binLibrary.getGeneric(mf.sceFile, libLabels[f], 'S');
                    spec.setLabel(flagLabels[f], false, false);
                    mf.sceFile.getSpecsBlock().addChild(spec);
                    addLabel(" > object '" + flagLabels[f] +"' added", Color.YELLOW);
                }
                else {
                    addLabel("Object '" + flagLabels[f] +"' found", Color.GREEN);
                }
            }
        }//end checks on flags / zones
        
        //incorrect-named flags/zones deletion
        for(int i = supposedNumZones + 1; i <= mf.s().maxNumZones; i++) {
            // Both padded and unpadded prefixes are tried for each higher zone, so zone 7 removes
            // 'D_flagpole_7' and 'D_flagpole_07' along with the matching flags.
            String[] labels = new String[]{
                "D_flagpole_", "D_flagpole_0", "d_gerflag_", "d_gerflag_0", "d_gbflag_", "d_gbflag_0", "d_neutralflag", "d_neutralflag0"
            };
            for(int j = 0; j < labels.length; j++) {
                BinNode temp = mf.sceFile.getSpecByName(labels[j] + i);
                if(temp != null) {
                    addLabel("Deleted high-named object '" + temp.getSmartLabel() + "'", Color.YELLOW);
                    temp.delete(true);
                    temp = null;
                }
            }
        }
        
        addLabel("", Color.BLACK);
        
        //check spawns
        for(int i = 1; i <= supposedNumZones; i++) {
            // Each kept zone needs a dummy (0x06) named like 'zone3spawn'. A wrong-type spec is
            // deleted, then recreated by cloning the 'zone1spawn' template.
            BinNode temp = mf.sceFile.getSpecByName("zone" + i + "spawn");
            if(temp != null && temp.getType() != 0x06) {//if it's not a dummy (0x06)
                addLabel("Object 'zone" + i + "spawn' is not a dummy: deleting it", Color.RED);
                temp.delete(true);
                temp = null;
            }
            if(temp == null) {
                addLabel("Object 'zone" + i + "spawn' not found", Color.RED);
                BinNode spec = mf.binLibrary.getGeneric(mf.sceFile, "zone1spawn", 'S');
                spec.setLabel("zone" + i + "spawn", false, false);
                mf.sceFile.getSpecsBlock().addChild(spec);
                addLabel(" > object 'zone" + i + "spawn' added", Color.YELLOW);
            }
            else {
                addLabel("Object 'zone" + i + "spawn' found", Color.GREEN);
            }
        }

        String zone = "";
        //check resps
        for(int i = 1; i <= supposedNumZones; i++) {
            // The zone part of a respawn label is padded to two digits: zone 3 gives "03" and zone
            // 12 gives "12".
            zone = "";
            if(i < 10) {
                zone = "0" + i;
            }
            else {
                zone = "" + i;
            }
            for(int n = 1; n <= respPerZone; n++) {
                BinNode temp = mf.sceFile.getSpecByName("z" + zone + "_" + DT.f2(n));
                if(temp != null && temp.getType() != 0x06) {//if it's not a dummy (0x06)
                    addLabel("Object 'z" + zone + "_" + DT.f2(n) + "' is not a dummy: deleting it", Color.RED);
                    temp.delete(true);
                    temp = null;
                }
                if(temp == null) {
                    addLabel("Object 'z" + zone + "_" + DT.f2(n) + "' not found", Color.RED);
                    // New respawns are cloned from the 'z01_01' template and attached to their
                    // zone's spawn dummy as sector; for example, zone 3 uses 'zone3spawn'.
                    BinNode spec = mf.binLibrary.getGeneric(mf.sceFile, "z01_01", 'S');
                    spec.setLabel("z" + zone + "_" + DT.f2(n), false, false);
                    spec.setSector("zone" + i + "spawn");//ex. zone1spawn - zone 1 = i
                    mf.sceFile.getSpecsBlock().addChild(spec);
                    addLabel(" > object 'z" + zone + "_" + DT.f2(n) + "' added", Color.YELLOW);
                }
                else {
                    addLabel("Object 'z" + zone + "_" + DT.f2(n) + "' found", Color.GREEN);
                    //checks sector
                    BinNode spec = mf.sceFile.getSpecByName("z" + zone + "_" + DT.f2(n));
                    // A missing sector is added first because the next test reads getSector again
                    // and compares it. After that, any other sector name is replaced with the
                    // zone's spawn dummy.
                    if(spec.getSector() == null) {
                        spec.addSector("zone" + i + "spawn");
                        addLabel(" > sector of 'z" + zone + "_" + DT.f2(n) + "' created (was missing)", Color.YELLOW);
                    }
                    if(spec.getSector().compareTo("zone" + i + "spawn") != 0) {
                        spec.setSector("zone" + i + "spawn");
                        addLabel(" > sector of 'z" + zone + "_" + DT.f2(n) + "' changed to zone" + i + "spawn", Color.YELLOW);
                    }
                }
            }
        }
        //incorrect-named spawns/respawns deletion
        for(int i = 1; i <= supposedNumZones; i++) {
            // For kept zones, respawns numbered above the chosen count, up to maxNumResps, are
            // removed.
            for(int n = respPerZone + 1; n <= mf.s().maxNumResps; n++) {
                BinNode temp = mf.sceFile.getSpecByName("z" + DT.f2(i) + "_" + DT.f2(n));
                if(temp != null) {
                    addLabel("Deleted high-named object '" + temp.getSmartLabel() + "'", Color.YELLOW);
                    temp.delete(true);
                    temp = null;
                }
            }
        }
        //eventually delete spawn some of them
        for(int i = supposedNumZones + 1; i <= mf.s().maxNumZones; i++) {
            //dummies under the zone
            BinNode temp = mf.sceFile.getSpecByName("zone" + i + "spawn");
            if(temp != null) {
                addLabel("Deleted high-named object '" + temp.getSmartLabel() + "'", Color.YELLOW);
                temp.delete(true);
                temp = null;
            }
            //and the zone's respawns
            zone = "";
            if(i < 10) {
                zone = "0" + i;
            }
            else {
                zone = "" + i;
            }
            for(int n = 1; n <= mf.s().maxNumResps; n++) {
                String num = "";
                if(n < 10) {
                    num = "0" + n;
                }
                else {
                    num = "" + n;
                }
                temp = mf.sceFile.getSpecByName("z" + zone + "_" + num);
                if(temp != null) {
                    addLabel("Deleted high-named object '" + temp.getSmartLabel() + "'", Color.YELLOW);
                    temp.delete(true);
                    temp = null;
                }
            }
        }
        
        //i respawns ok
        
        //check turrets
        for(int i = 1; i <= supposedNumZones; i++) {
            // r counts turret slots in creation order. Only the first respPerZone slots are kept
            // or created; later slots are deleted.
            int r = 0;
            String degree;//3digit e.g. 000 - 135 - 315
            // d runs 0, 45, … 315 (the bound 320 stops before 360), giving 8 headings. With two
            // models each, a zone has 16 slots: 000 Sol, 000 Instr, 045 Sol, 045 Instr and so on.
            // With 6 respawns, headings 000 to 090 are kept and 135 onward are deleted.
            for(int d = 0; d <= 320; d += 45) {//8
                degree = "";
                // The heading is padded to three digits: 0 gives "000" and 45 gives "045".
                if(d < 10) {
                    degree = "00" + d;
                }
                else if(d < 100) {
                    degree = "0" + d;
                }
                else {
                    degree = "" + d;
                }
                for(int s = 0; s < 2; s++) {//2
                    String mod = "";
                    if(s == 0) {//soldier
                        mod = "Sol";
                    }
                    else {//instructor (light machinegun)
                        mod = "Instr";
                    }
                    BinNode temp = mf.sceFile.getSpecByName("_" + i + "_" + mod + "_" + degree);
                    if(r < respPerZone) {
                        if(temp != null && temp.getType() != 0x09) {//if it's not a model
                            addLabel("Object '_" + i + "_" + mod + "_" + degree + "' is not a model: deleting it", Color.RED);
                            temp.delete(true);
                            temp = null;
                        }
                        if(temp == null) {
                            addLabel("Object '_" + i + "_" + mod + "_" + degree + "' not found", Color.RED);
                            //if not found OR not a good model:
                            BinNode spec = mf.binLibrary.getGeneric(mf.sceFile, "_1_" + mod + "_000", 'S');
                            spec.setLabel("_" + i + "_" + mod + "_" + degree, false, false);
                            // The yaw is set to the heading d for new turrets and, below, for
                            // found ones, so every kept turret faces the angle its label names.
                            spec.setRotation(0f, d, 0f);
                            mf.sceFile.getSpecsBlock().addChild(spec);
                            addLabel(" > object '_" + i + "_" + mod + "_" + degree + "' added", Color.YELLOW);
                        }
                        else {
                            addLabel("Object '_" + i + "_" + mod + "_" + degree + "' found", Color.GREEN);
                            temp.setRotation(0f, d, 0f);
                        }
                    }
                    else {//delete some
                        if(temp != null) {
                            addLabel("Deleted high-named object '" + temp.getSmartLabel() + "'", Color.YELLOW);
                            temp.delete(true);
                            temp = null;
                        }
                    }
                    r++;
                }
            }
        }
        
        //eventually delete some
        String degree;//3digit e.g. 000 - 135 - 315
        // For zones above the chosen count, all 16 turret labels are deleted without regard to the
        // respawn count.
        for(int i = supposedNumZones + 1; i <= mf.s().maxNumZones; i++) {
            for(int d = 0; d <= 320; d += 45) {//8
                degree = "";
                if(d < 10) {
                    degree = "00" + d;
                }
                else if(d < 100) {
                    degree = "0" + d;
                }
                else {
                    degree = "" + d;
                }
                for(int s = 0; s < 2; s++) {//2
                    String mod = "";
                    if(s == 0) {//soldier
                        mod = "Sol";
                    }
                    else {//instructor (light machinegun)
                        mod = "Instr";
                    }
                    BinNode temp = mf.sceFile.getSpecByName("_" + i + "_" + mod + "_" + degree);
                    if(temp != null) {
                        addLabel("Deleted high-named object '" + temp.getSmartLabel() + "'", Color.YELLOW);
                        temp.delete(true);
                        temp = null;
                    }
                }
            }
        }

        //i turrets ok
        addLabel("", Color.BLACK);
        
        //map.4ds
        addLabel("== [map.4ds checks: ] ==", Color.CYAN);
        // If any of the three required map nodes is missing, the method returns before the map
        // zone repair, enableAllLayers, checksExecuted and the map reloads. Changes already made
        // to the actors and scene files stay in place.
        boolean majorProblem = false;//if it's needed a map copyed from another mission

        //main objects
        if(mf.mapFile.getCenter() == null) {
            addLabel("Object 'center' not found at level zero", Color.RED);
            majorProblem = true;
        }
        if(mf.mapFile.getSelectZone() == null) {
            addLabel("Object 'selectzone' not found at level zero", Color.RED);
            majorProblem = true;
        }
        // Requires 'center' to be present before looking for 'mapa' under it, since a missing
        // 'center' was already reported above.
        if(mf.mapFile.getCenter() != null && mf.mapFile.getCenter().getChildByName("mapa") == null) {
            addLabel("Object 'mapa' not found as child of 'center'", Color.RED);
            majorProblem = true;
        }
        
        if(majorProblem) {
            addLabel("Major problems found. Please copy a valid map.4ds inside the mission folder.", Color.YELLOW);
            addLabel("The one from 'Normandy_2_mp' would fit (RevEngEd has to be restarted).", Color.YELLOW);
            addLabel("Adavanced functions won't be available.", Color.YELLOW);
            return;
        }
        
        
        Object4DS mapa = mf.mapFile.getCenter().getChildByName("mapa");
        //zones and al/ax zones
        for(int i = 1; i <= supposedNumZones; i++) {
            Object4DS obj = mapa.getChildByName("zone" + i);
            if(obj == null) {
                addLabel("Object 'zone" + i +"' not found", Color.RED);
                Object4DS newZone = new Object4DS(mf.mapFile);
                newZone.toZoneDummy(i);
                mapa.addChild(newZone);
                addLabel(" > object 'zone" + i +"' added", Color.YELLOW);
                
                //allied Dummy
                Object4DS allied = new Object4DS(mf.mapFile);
                allied.toAlAxZone("allied", i);
                newZone.addChild(allied);
                addLabel(" > object 'allied" + i +"' added", Color.YELLOW);
                //neutral dummy
                Object4DS neutral = new Object4DS(mf.mapFile);
                neutral.toZoneDisabled(i);
                newZone.addChild(neutral);
                addLabel(" > object 'zone_disabled" + i +"' added", Color.YELLOW);
                //axis dummy
                Object4DS axis = new Object4DS(mf.mapFile);
                axis.toAlAxZone("axis", i);
                newZone.addChild(axis);
                addLabel(" > object 'axis" + i +"' added", Color.YELLOW);
            }
            else {
                addLabel("Object 'zone" + i +"' found", Color.GREEN);
            }
        }
        
        //delete hi-numbered objects
        
        for(int i = supposedNumZones + 1; i <= mf.s().maxNumZones; i++) {
            // Zone dummies under 'mapa' above the chosen count, up to maxNumZones, are deleted.
            Object4DS obj = mapa.getChildByName("zone" + i);
            if(obj != null) {
                addLabel("Deleted high-named object '" + obj.getComposedLabel() + "'", Color.YELLOW);
                obj.delete();
                obj = null;
            }
        }

        // These steps run only after every check has completed. The map image panels are reloaded
        // only if they exist.
        enableAllLayers();
        checksExecuted = true;
        if(mf.mainPanel.gMapImageP != null) {
            mf.mainPanel.gMapImageP.reloadBgImage();
        }
        if(mf.mainPanel.mMapImageP != null) {
            mf.mainPanel.mMapImageP.reloadMap();
        }
    }
    
    /**
     * Each line is placed at lastLabelH. labelsP is then moved to 30 px below logChecksLabel and
     * given height lastLabelH + 50, and this panel's preferred height becomes 150 plus that height
     * so an enclosing container can grow. For example, the first line after a reset sits at y 30,
     * which leaves lastLabelH at 50, labelsP 100 high and a preferred height of 250.
     */
    public void addLabel(String text, Color color) {
        JLabel label = new JLabel(text);
        label.setForeground(color);
        labelsP.add(label);
        label.setBounds(10, lastLabelH, 500, 20);
        lastLabelH += 20;
        labelsP.setBounds(0, logChecksLabel.getY() + 30, 500, lastLabelH + 50);
        setPreferredSize(new Dimension(this.getWidth(), 150 + labelsP.getHeight()));
        validate();
        mf.repaint();
    }
    
    /**
     * Delegates to the main panel; startChecks calls it only after a full run.
     */
    public void enableAllLayers() {
        mf.mainPanel.enableAllLayers();
    }
    

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JButton deleteSoldiersB;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel labelsP;
    private javax.swing.JLabel logChecksLabel;
    private javax.swing.JComboBox numRespCb;
    private javax.swing.JComboBox numZonesCb;
    private javax.swing.JButton startB;
    // End of variables declaration//GEN-END:variables
    
}
