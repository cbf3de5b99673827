/*
 * Parses a block of text lines into a char grid and a list of Words that share CharCells. Each
 * line holds space-separated tokens whose first character fills one cell, and '_' marks an empty
 * cell. Grid row 0 is the last line, so row indexes rise upward. findWords scans rows and then
 * columns for letter runs of three or more. It makes one CharCell per position and reuses it where
 * a horizontal and a vertical word cross, adding 12 to rows and 11 to columns.
 */
package uk.co.almevel.puzzle.mws.entities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RawPuzzle {
	
	private char[][] grid;
	private List<Word> words = new ArrayList<Word>();
	private List<String> lines = new ArrayList<String>();
	private Map<String, CharCell> charCells = new HashMap<String, CharCell>();
	
	/**
	 * The list is kept as given and all parsing happens here; lines must be non-empty because the
	 * first line sets the column count.
	 */
	public RawPuzzle(List<String> lines) {
		this.lines = lines;
		createContent();
	}
	
	private void createContent() {
		int rowIndex = 0;
		int columnCount = lines.get(0).split(" ").length;
		grid = new char[lines.size()][columnCount];
		// Lines are stored bottom-up: with three lines, the last goes to grid[0] and the first to
		// grid[2].
		for(int i=lines.size()-1; i>=0; i--) {
			String line = lines.get(i);
			String[] tokens = line.split(" ");
			for(int j=0; j<tokens.length; j++) {
				grid[rowIndex][j] = tokens[j].charAt(0);
			}
			rowIndex++;
		}
		findWords();
	}
	
	private void findWords() {
		// Find horizontal words.
				int rowDif = 12;
				int colDif = 11;
				for(int i=grid.length-1; i>=0; i--) {
					String line = "";
					for(int j=0; j<grid[0].length; j++) {
						line += grid[i][j];
					}
					// Splitting on '_' yields the letter runs; runs of one or two letters are not
					// treated as words.
					String[] tokens = line.split("_");
					// Searching on from the end of the last word keeps a repeated word in its own place.
					int from = 0;
					for(String token : tokens) {
						if(token.length() > 2) {
							Word word = new Word(token, Word.Direction.HORIZONTAL);
							int rowIndex = i;
							int columnStartIndex = line.indexOf(token, from);
							from = columnStartIndex + token.length();
							for(int x=0; x<token.length(); x++) {
								final char letter = token.charAt(x);
								
								int rIndex = rowIndex + rowDif;
								// The post-increment advances one column per letter; e.g. "CAT"
								// from column 2 of grid row 0 gives keys "12 13", "12 14", "12
								// 15".
								int cIndex = columnStartIndex++ + colDif;
								// The "row col" key lets the vertical pass find cells created
								// here.
								String key = rIndex + " " + cIndex;
								CharCell createdCC = charCells.get(key);
								if(createdCC == null) {
									CharCell cc = new CharCell(letter, rIndex, cIndex);
									word.addCharCell(cc);
									charCells.put(key, cc);
								}
								else{
									word.addCharCell(createdCC);
								}
							}
							words.add(word);
						}
					}
				}

				// Find vertical words.
				for(int j=0; j<grid[0].length; j++) {
					String line = "";
					for(int i=grid.length-1; i>=0; i--) {
						line += grid[i][j];
					}
					String[] tokens = line.split("_");
					int from = 0;
					for(String token : tokens) {
						if(token.length() > 2) {
							Word word = new Word(token, Word.Direction.VERTICAL);
							int start = line.indexOf(token, from);
							from = start + token.length();
							// Row of the run's first letter; e.g. with 4 rows, a run starting at
							// k=1 begins at row 2 and then steps to rows 1 and 0.
							int rowIndex = line.length() - start - 1;
							int columnIndex = j;
							
							for(int x=0; x<token.length(); x++) {
								final char letter = token.charAt(x);
								
								int rIndex = rowIndex--;
								rIndex += rowDif;
								
								int cIndex = columnIndex + colDif;
								String key = rIndex + " " + cIndex;
								// Where the words cross, the cell made in the horizontal pass is
								// reused, so both words hold the same object.
								CharCell createdCC = charCells.get(key);
								if(createdCC == null) {
									CharCell cc = new CharCell(letter, rIndex, cIndex);
									word.addCharCell(cc);
									charCells.put(key, cc);
								}
								else{
									word.addCharCell(createdCC);
								}
							}
							words.add(word);
						}
					}
				}
	}

	public List<Word> getWords() {
		return words;
	}

	public char[][] getGrid() {
		return grid;
	}
	
	/**
	 * Lists the words, then prints the grid top row first, which restores the original line order.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for(Word word : words) {
			sb.append(word.getWord());
			sb.append(" ");
		}
		sb.append("\n");
		for(int i=grid.length-1; i>=0; i--) {
			for(int j=0; j<grid[0].length; j++) {
				sb.append(grid[i][j]);
				sb.append(" ");
			}
			sb.append("\n");
		}
		return sb.toString();
	}
}
