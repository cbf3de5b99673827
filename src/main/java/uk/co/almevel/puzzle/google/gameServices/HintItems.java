/*
 * Adds the matching number of hints to the hint count stored in GameData for one of four product
 * ids.
 */
package uk.co.almevel.puzzle.google.gameServices;

import uk.co.almevel.puzzle.mws.data.GameData;

public class HintItems {

    public static final String ITEM_HINT_5 = "uk.co.calnera.puzzle.wordmash.hint5";
    public static final String ITEM_HINT_10 = "uk.co.calnera.puzzle.wordmash.hint10";
    public static final String ITEM_HINT_20 = "uk.co.calnera.puzzle.wordmash.hint20";
    public static final String ITEM_HINT_50 = "uk.co.calnera.puzzle.wordmash.hint50";

    /**
     * Checks the id against each constant in turn, so a stored count of 3 with the ten-hint id
     * becomes 13. An unmatched id changes nothing, and a null id throws NullPointerException
     * because equals is called on it.
     */
    public static void updateHintCount(String itemSku) {
        if (itemSku.equals(ITEM_HINT_5)) {
            GameData.setHintCount(GameData.getHintCount() + 5);
        } else if (itemSku.equals(ITEM_HINT_10)) {
            GameData.setHintCount(GameData.getHintCount() + 10);
        } else if (itemSku.equals(ITEM_HINT_20)) {
            GameData.setHintCount(GameData.getHintCount() + 20);
        } else if (itemSku.equals(ITEM_HINT_50)) {
            GameData.setHintCount(GameData.getHintCount() + 50);
        }
    }

}
