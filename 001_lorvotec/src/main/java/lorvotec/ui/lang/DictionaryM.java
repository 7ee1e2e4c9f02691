/*
 * A model that yields a localized string, taken from entries at the index of the Lang that
 * langModel currently holds. When argument models are given, each '%' in that text is replaced in
 * order by their String values. Listeners added here are registered on the language model and on
 * every argument model, and the returned disposer groups those registrations.
 */
package lorvotec.ui.lang;

import ocean.common.Disposable;
import ocean.common.Err;
import ocean.common.Monitor;
import ocean.common.MultiDisposer;
import ocean.common.Proc;
import ocean.common.ProcDispatcher;
import ocean.models.Model;

public class DictionaryM implements Model{
	private String[] entries;
	private Model langModel;
	private Model[] models;
	private final Monitor lock=new Monitor();

	public DictionaryM(String[] entries, Model langM){
		this.entries=entries;
		this.langModel=langM;
		this.models=new Model[0];
	}

	public DictionaryM(String[] entries, Model langM, Model m0){
		this.entries=entries;
		this.langModel=langM;
		this.models=new Model[1];
		models[0]=m0;
	}

	public DictionaryM(String[] entries, Model langM, Model[] models){
		this.entries=entries;
		this.langModel=langM;
		// The array is copied, so later writes to the caller's array do not change this model.
		this.models=new Model[models.length];
		for(int i=0;i<models.length;i++)
			this.models[i]=models[i];
	}

	// each '%' is replaced by the value of the next model in order
	private String replace(String s){
		String ret="";
		int r=0;
		if(s!=null)
			for(int i=0;i<s.length();i++){
				if(s.charAt(i)=='%'){
					// A text with more '%' than models runs past the array end. For example, "% of
					// %" with models "3" and "5" gives "3 of 5".
					final Model m=models[r];
					Err.errN(m);
					ret+=(String)m.get();
					r++;
				}else ret+=s.charAt(i);
			}
		return ret;
	}

	public Object get(){
		synchronized(lock){
			Lang lang=(Lang)langModel.get();
			// Entries follow Lang's index order: pl, de, en.
			String s=entries[lang.getIndex()];
			Err.errN(s);
			// Without argument models, any '%' stays in the text as written.
			if(models.length>0) s=replace(s);
			return s;
		}
	}
	public Disposable addListener(ProcDispatcher dq, Proc p){
		synchronized(lock){
			MultiDisposer dd=new MultiDisposer();
			dd.add(langModel.addListener(dq,p));
			for(int i=0;i<models.length;i++){
				final Model m=models[i];
				Err.errN(m);
				dd.add(m.addListener(dq,p));
			}
			return dd;
		}
	}


}
