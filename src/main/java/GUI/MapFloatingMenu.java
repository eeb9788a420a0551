/*
 * Shows a popup menu at a point on a component. Only type 'Z' gets items, and these act on the
 * zone currently selected in the main panel's zone control panel.
 */
package GUI;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class MapFloatingMenu
{
    MainFrame mf;
    
    public MapFloatingMenu(MainFrame mf)
    {
        this.mf = mf;
    }

    
    /**
     * A new popup is built on each call. All three items are created every time but added only for
     * 'Z', so any other type shows an empty popup.
     */
    public void show(Component component, int x, int y, char type)
    {
        JPopupMenu jm = new JPopupMenu();
                
        JMenuItem zoneDel = new JMenuItem("Delete");
        zoneDel.addActionListener(new ActionListener()
        {     
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                // ctrlZoneP is read at click time, so enableAllLayers must have built it by then.
                mf.mainPanel.ctrlZoneP.deleteSelectedZone();
            }
        });  

        JMenuItem zoneSwap = new JMenuItem("Swap");
        zoneSwap.addActionListener(new ActionListener()
        {     
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                mf.mainPanel.ctrlZoneP.swapSelectedZone();
            }
        });          
        
        JMenuItem zoneSector = new JMenuItem("Change sector");
        zoneSector.addActionListener(new ActionListener()
        {     
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                mf.mainPanel.ctrlZoneP.selectedZoneChangeSector();
            }
        });
        
        
        if (type=='Z')
        {            
            jm.add(zoneDel);
            jm.add(zoneSwap);
            jm.add(zoneSector);
        }
        
        
        jm.show(component, x, y);
    }
}
