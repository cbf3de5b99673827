// Stand-in for Google Play Games Services (see README): not the real service.
package uk.co.almevel.puzzle.wordmash.desktop;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import uk.co.almevel.puzzle.google.gameServices.ActionResolver;

/**
 * Stand-in for Google Play Games Services on the desktop: signing in, leaderboards and
 * achievements are kept in memory and printed.
 */
public class GameServicesStandIn implements ActionResolver {

    private boolean signedIn;
    private final Map<String, Integer> bestScores = new LinkedHashMap<>();
    private final Set<String> achievements = new LinkedHashSet<>();

    @Override
    public void loginGPGS() {
        signedIn = true;
        System.out.println("Game services: signed in");
    }

    @Override
    public void submitScoreGPGS(String id, int score) {
        bestScores.merge(id, score, Math::max);
        System.out.println("Game services: score " + score + " submitted to " + id);
    }

    @Override
    public void unlockAchievementGPGS(String id) {
        achievements.add(id);
        System.out.println("Game services: achievement " + id + " unlocked");
    }

    @Override
    public void getLeaderboardGPGS() {
        System.out.println("Game services: leaderboards " + bestScores);
    }

    @Override
    public void getAchievementsGPGS() {
        System.out.println("Game services: achievements " + achievements);
    }

    @Override
    public boolean getSignedInGPGS() {
        return signedIn;
    }

    @Override
    public void resetLeaderboards() {
        bestScores.clear();
        System.out.println("Game services: leaderboards reset");
    }
}
