/*
 * Declares the platform hooks for sign-in, score submission, achievement unlocks, showing
 * leaderboard and achievement views, sign-in status and leaderboard reset.
 */
package uk.co.almevel.puzzle.google.gameServices;

// Platform-dependent Google Play Games Services actions

public interface ActionResolver {

    public void loginGPGS();
    public void submitScoreGPGS(String id, int score);
    public void unlockAchievementGPGS(String id);
    public void getLeaderboardGPGS();
    public void getAchievementsGPGS();
    public boolean getSignedInGPGS();
    public void resetLeaderboards();

}
