/*
 * Holds one puzzle word: its letters in order as CharCells, its direction, completion and hint
 * flags, and ConnectPairs. recreateConnectedPair rebuilds the pairs from consecutive cells that
 * lie in different Pieces. checkConnected then tests whether each pair sits next to each other in
 * the word's direction.
 */
package uk.co.almevel.puzzle.mws.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Word implements Serializable {

	private static final long serialVersionUID = -194791420335229339L;
	public enum Direction {HORIZONTAL, VERTICAL};
	private List<CharCell> charCells = new ArrayList<CharCell>();
	private List<ConnectPair> connectedPairs = new ArrayList<ConnectPair>();
	private String word;
	private boolean isCompleted;
	private boolean isHintShowed;
	private Direction direction;
	
	public Word(String word, Direction direction) {
		this.word = word;
		this.direction = direction;
	}

	public boolean isCompleted() {
		return isCompleted;
	}

	public void setCompleted(boolean isCompleted) {
		this.isCompleted = isCompleted;
	}

	public String getWord() {
		return word;
	}

	public List<CharCell> getCharCells() {
		return charCells;
	}
	
	public List<ConnectPair> getConnectedPairs() {
		return connectedPairs;
	}

	public void addCharCell(CharCell cc) {
		charCells.add(cc);
	}
	
	public void addConnectedPair(CharCell first, CharCell second) {
		connectedPairs.add(new ConnectPair(first, second));
	}
	
	public void addConnectedPair(ConnectPair pair) {
		connectedPairs.add(pair);
	}
	
	/**
	 * True only if there is at least one pair and each second cell directly follows its first: one
	 * row lower in the same column for VERTICAL, one column higher in the same row for HORIZONTAL.
	 * E.g. horizontal (5,3),(5,4) passes and (5,3),(6,4) fails; no pairs gives false.
	 */
	public boolean checkConnected() {
		if(connectedPairs.isEmpty() == false) {
			Iterator<ConnectPair> iterator = connectedPairs.iterator();
			while(iterator.hasNext()) {
				ConnectPair pair = iterator.next();
				CharCell preCell = pair.getFirstCharCell();
				CharCell nextCell = pair.getSecondCharCell();
				if(direction == Direction.VERTICAL) {
					if(preCell.getRowIndex()-1 != nextCell.getRowIndex() || preCell.getColumnIndex() != nextCell.getColumnIndex())
						return false;
				}
				else if(direction == Direction.HORIZONTAL) {
					if(preCell.getColumnIndex()+1 != nextCell.getColumnIndex() || preCell.getRowIndex() != nextCell.getRowIndex())
						return false;
				}
			}
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Marks every letter cell as HINT and records that the hint was shown.
	 */
	public void showAsHint() {
		for(CharCell cc : charCells) {
			cc.setStatus(CharCell.Status.HINT);
		}
		isHintShowed = true;
	}
	
	public boolean isHintShowed() {
		return isHintShowed;
	}
	
	/**
	 * Example: cells in pieces A, A, B, B give one pair, the second and third cells. The loop
	 * starts at index 0, so the first comparison is a cell with itself and adds nothing. An empty
	 * word throws on get(0).
	 */
	public void recreateConnectedPair() {
		connectedPairs.clear();
		CharCell previous = charCells.get(0);
		for(int i=0; i<charCells.size(); i++) {
			CharCell next = charCells.get(i);
			if(previous.getPiece() != next.getPiece()) {
				ConnectPair cp = new ConnectPair(previous, next);
				connectedPairs.add(cp);
			}
			previous = next;
		}
	}
}
