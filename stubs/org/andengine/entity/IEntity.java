// Stand-in for AndEngine's IEntity: the entity members that modifiers set.
package org.andengine.entity;

public interface IEntity {
	void setX(float pX);
	void setY(float pY);
	void setPosition(float pX, float pY);
	void setScale(float pScale);
	void setAlpha(float pAlpha);
}
