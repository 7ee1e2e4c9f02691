/*
 * Collects Tab objects and builds a panel whose only child is a top-aligned tab control holding
 * them. addTab and createHandle both synchronize on the same Monitor, so tabs added from other
 * threads are seen by the builder in the order they were added. createHandle must come after at
 * least one addTab.
 */
package lorvotec.ui.appLogic.main;

import lorvotec.ui.appLogic.layouts.GridLayout;
import lorvotec.ui.appLogic.layouts.GridLocation;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.Tab;
import lorvotec.ui.compLib.types.TabAlignment;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.framework.types.Insets;

import java.util.ArrayList;

import ocean.common.ArgProc;
import ocean.common.Disposable;
import ocean.common.Err;
import ocean.common.Monitor;

public class AppToolbox {
    private final Monitor lock = new Monitor();
	private final ArrayList items;
	private final CompsFactory cFactory;
	
	public AppToolbox(CompsFactory cFactory) {
		this.cFactory = cFactory;
		this.items = new ArrayList();
		
	}
	
	/**
	 * The first item is read before anything is built, so with no tabs ArrayList.get(0) throws
	 * IndexOutOfBoundsException. The tab control goes in the centre cell of a GridLayout(2, 0)
	 * panel, and that panel's handle is returned.
	 */
	public CompHandle createHandle() {
		synchronized(lock) {
			Tab tab = (Tab)items.get(0);
			
			Err.errN(tab);
			Insets ins = Insets.create(10, 0, 5, 2);
			
			Panel mainPanel = FrameworkCreator.createPanelWithInsets(ins, new GridLayout(2, 0));

			
			Tab[] tabs = getTabs(items);
			
			ArgProc selTab = getSelectedTabProc();
			CompHandle tabH = cFactory.createTabControl(tabs, selTab, TabAlignment.createTop());
			addToPanel(mainPanel, tabH, GridLocation.createCenter());
			return mainPanel.getHandle();
		}
		
	}
	
	
	/**
	 * Copies items in insertion order, so tab order on screen follows the order of addTab calls.
	 */
	private static Tab[] getTabs(ArrayList items) {
		Tab[] tabs = new Tab[items.size()];
		for(int i = 0; i < items.size(); i++)
			tabs[i] = (Tab)items.get(i);
		return tabs;
	}
	
	private ArgProc getSelectedTabProc() {
		return new ArgProc(){
			@Override
			public void run(Object arg) {
				return;
			}};
	}

	public void addTab(Tab item) {
		synchronized(lock) {
			Err.errN(item);
			items.add(item);
		}
	}
	
	
	
	private static Disposable addToPanel(Panel panel, CompHandle handle, GridLocation loc) 
	{
		ImmOption opt = GridLayout.createLocation(loc);
		return panel.add(handle, opt);
	}
	

}
