package m2.ocean.io;

import m2.ocean.datatypes.ImmObj;

/**
 * Pairs a mutable manipulator with an immutable snapshot of the model.
 */
public abstract class ModelProxy
{
	/**
	 * The model. (mutable) 
	 */
	public abstract Object getModelManipulator();

	/** 
	 * Registers a listener that is run when the model changes.
	 */
	public abstract void addListener(Runnable r);

	/**
	 * Pure model given immutable data. (immutable)
	 */
	public abstract ImmObj getModel();
	
}
