/**
 * Implements Gamenode with empty Run and init bodies, so driving it does nothing.
 */
public class character implements Gamenode {
	
	int Move;

	public void Run(int[] _usercard, int m_TakeCount) {

	}

	public void init() {

	}

}
