/*
 * Starts the program by passing the command-line arguments unchanged to CrosswordManager's main
 * method.
 */
import edu.ncsu.csc517.dpp11.gui.CrosswordManager;

public class run
{
    public static void main(String[] argv) throws Throwable
    {
        CrosswordManager.main(argv);
    }
}
