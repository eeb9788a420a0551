/*
 * Passes every change event from the component it is registered on straight to
 * MainFrame.tabsOnFocus.
 */
package GUI;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class MyTabChangedListener implements ChangeListener
{    
    private MainFrame adaptee;
    
    MyTabChangedListener(MainFrame adaptee)
    {
        this.adaptee = adaptee;
    }


    public void stateChanged(ChangeEvent e)
    {
        adaptee.tabsOnFocus(e);
    }
}
