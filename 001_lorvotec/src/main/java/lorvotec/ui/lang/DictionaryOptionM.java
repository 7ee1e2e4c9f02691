/*
 * A model that forwards get() to one of several models, chosen by an option index that starts at
 * 0. setOption switches the choice and notifies this model's own listeners. Listeners added here
 * are also registered on every underlying model.
 */
package lorvotec.ui.lang;

import ocean.common.Disposable;
import ocean.common.Err;
import ocean.common.ListenerList;
import ocean.common.Monitor;
import ocean.common.MultiDisposer;
import ocean.common.Proc;
import ocean.common.ProcDispatcher;
import ocean.models.Model;

public class DictionaryOptionM implements Model{
	private Model[] models;
	private final Monitor lock=new Monitor();
	private ListenerList listeners=new ListenerList();
	private int option, n;

	public DictionaryOptionM(Model[] models){
		n=models.length;
		this.models=new Model[n];
		for(int i=0;i<n;i++)
			this.models[i]=models[i];
		option=0;
	}

	public Object get(){
		synchronized(lock){
			// With an empty models array, n is 0, so even the initial option fails here.
			if(option>=n) throw Err.err();
			Model model=models[option];
			if(model==null) throw Err.err();
			return model.get();
		}
	}
	public Disposable addListener(ProcDispatcher dq, Proc p){
		synchronized(lock){
			MultiDisposer dd=new MultiDisposer();
			dd.add(listeners.add(dq,p));
			for(int i=0;i<n;i++){
				Model m=models[i];
				Err.errN(m);
				dd.add(m.addListener(dq,p));
			}
			return dd;
		}
	}
	public void setOption(int option){
		// An out-of-range index throws and leaves the current option unchanged.
		if(option>=0 && option<n){
			this.option=option;
			listeners.run();
		}else throw Err.err();
	}
}
