/*
 * Holds two CharCells as an ordered pair, first and second, each with its own getter and setter.
 * The pair is Serializable, and so are the CharCells it holds.
 */
package uk.co.almevel.puzzle.mws.entities;

import java.io.Serializable;

public class ConnectPair implements Serializable {
	private static final long serialVersionUID = 87772135786854651L;

	private CharCell firstCharCell, secondCharCell;

	public ConnectPair(CharCell firstcharCell, CharCell secondCharcell) {
		this.firstCharCell = firstcharCell;
		this.secondCharCell = secondCharcell;
	}

	public CharCell getFirstCharCell() {
		return firstCharCell;
	}

	public void setFirstCharCell(CharCell firstCharCell) {
		this.firstCharCell = firstCharCell;
	}

	public CharCell getSecondCharCell() {
		return secondCharCell;
	}

	public void setSecondCharCell(CharCell secondCharCell) {
		this.secondCharCell = secondCharCell;
	}

}
