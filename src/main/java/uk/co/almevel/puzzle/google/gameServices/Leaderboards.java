package uk.co.almevel.puzzle.google.gameServices;

import uk.co.almevel.puzzle.wordmash.WordMashGame;

public class Leaderboards {

    public static final String LEADERBOARD_SCORE = "wordmash_score";

    /**
     * Submits the score when game services are there and signed in; otherwise nothing is sent.
     */
    public static void updateScore(int score) {
        ActionResolver actionResolver = WordMashGame.getActionResolver();
        if (actionResolver != null && actionResolver.getSignedInGPGS()) {
            actionResolver.submitScoreGPGS(LEADERBOARD_SCORE, score);
        }
    }
}
