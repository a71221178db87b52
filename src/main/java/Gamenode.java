/**
 * Constants that Game reads about the campaign and the dream faces of node 16.
 */
public interface Gamenode {

	/**
	 * The place whose leader the player must hypnotise in round m_iRound (0..7): 魯肅, 小喬, 陸遜, 周瑜 of 吳,
	 * then 甄宓, 司馬懿, 郭嘉, 荀彧 of 魏.
	 */
	int[] ROUNDLEADER = {10, 11, 9, 8, 3, 0, 1, 2};

	/** The node-12 page whose frame 0 layer 1 is the win picture of round m_iRound. */
	int[] WINCANVAS = {0, 1, 2, 3, 4, 5, 6, 7};

	/*
	 * Frame sequences of the target's face, node 16 page 6 (man) or 7 (woman), one element per paint.
	 * Frame 0 is eyes open, frame 4 eyes closed.
	 */
	int[] EYESCLOSELEVEL1 = {0, 1};
	int[] EYESCLOSELEVEL2 = {1, 2};
	int[] EYESCLOSELEVEL3 = {2, 3};
	int[] EYESCLOSE = {3, 4};
	int[] EYESOPEN = {2, 1, 0};
}
