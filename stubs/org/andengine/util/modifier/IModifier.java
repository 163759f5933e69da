// Stand-in for AndEngine's IModifier: something that changes an item over time, with listeners.
package org.andengine.util.modifier;

public interface IModifier<T> {
	void onUpdate(float pSecondsElapsed, T pItem);
	boolean isFinished();
	boolean isAutoUnregisterWhenFinished();
	void setAutoUnregisterWhenFinished(boolean pAutoUnregisterWhenFinished);

	interface IModifierListener<T> {
		void onModifierStarted(IModifier<T> pModifier, T pItem);
		void onModifierFinished(IModifier<T> pModifier, T pItem);
	}
}
