package golf.sokoban.game;

/**
 * One entry of the game's action log: a walk (TYPE MOVE) from fromX, fromY to toX, toY, or a push
 * (TYPE PUSH) of the brick brickIndex in the direction pushType.
 */
public class Action {

	public int TYPE;
	public int fromX, fromY, toX, toY;
	public int brickIndex;
	public int pushType;

	public Action(int type, int fromX, int fromY, int toX, int toY,
			int brickIndex, int pushType) {
		this.TYPE = type;
		this.fromX = fromX;
		this.fromY = fromY;
		this.toX = toX;
		this.toY = toY;
		this.brickIndex = brickIndex;
		this.pushType = pushType;
	}
}
