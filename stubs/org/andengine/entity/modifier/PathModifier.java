// Stand-in for AndEngine's PathModifier: moves an entity along waypoints, the duration spread evenly over the segments.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class PathModifier extends EntityModifier {
	private final Path mPath;
	private final IPathModifierListener mPathModifierListener;
	private int mSegment = -1;

	public PathModifier(float pDuration, Path pPath, IEntityModifierListener pEntityModifierListener, IPathModifierListener pPathModifierListener) {
		super(pDuration, pEntityModifierListener);
		mPath = pPath;
		mPathModifierListener = pPathModifierListener;
	}

	@Override
	protected void onApply(IEntity pEntity, float pProgress) {
		int segments = mPath.mSize - 1;
		if (mSegment < 0) {
			mSegment = 0;
			if (mPathModifierListener != null) {
				mPathModifierListener.onPathStarted(this, pEntity);
				mPathModifierListener.onPathWaypointStarted(this, pEntity, 0);
			}
		}
		// Each segment gets an equal share of the duration, so speed changes with segment length;
		// AndEngine shares the duration by length instead. With three waypoints, progress 0.5 is
		// always the middle one.
		float position = pProgress * segments;
		int reached = pProgress >= 1 ? segments : Math.min((int) position, segments - 1);
		while (mSegment < reached) {
			if (mPathModifierListener != null) {
				mPathModifierListener.onPathWaypointFinished(this, pEntity, mSegment);
			}
			mSegment++;
			if (mSegment < segments && mPathModifierListener != null) {
				mPathModifierListener.onPathWaypointStarted(this, pEntity, mSegment);
			}
		}
		if (pProgress >= 1) {
			pEntity.setPosition(mPath.mX[segments], mPath.mY[segments]);
			if (mPathModifierListener != null) {
				mPathModifierListener.onPathFinished(this, pEntity);
			}
		} else {
			float t = position - mSegment;
			pEntity.setPosition(mPath.mX[mSegment] + (mPath.mX[mSegment + 1] - mPath.mX[mSegment]) * t,
					mPath.mY[mSegment] + (mPath.mY[mSegment + 1] - mPath.mY[mSegment]) * t);
		}
	}

	public static class Path {
		private final float[] mX, mY;
		private int mSize;

		public Path(int pCapacity) {
			mX = new float[pCapacity];
			mY = new float[pCapacity];
		}

		public Path to(float pX, float pY) {
			mX[mSize] = pX;
			mY[mSize] = pY;
			mSize++;
			return this;
		}

		public int getSize() { return mSize; }
	}

	public interface IPathModifierListener {
		void onPathStarted(PathModifier pPathModifier, IEntity pEntity);
		void onPathWaypointStarted(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex);
		void onPathWaypointFinished(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex);
		void onPathFinished(PathModifier pPathModifier, IEntity pEntity);
	}
}
