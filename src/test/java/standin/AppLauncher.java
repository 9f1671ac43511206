package standin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app as its users run it here (README): the backend stand-in, then the manifest's
 * launcher under Robolectric; prints the texts of the screen it lands on and writes
 * target/screen.png. Run: mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        AppHost host = AppHost.launch();
        System.out.println("=== " + host.top().getClass().getName());
        System.out.print(host.texts());
        host.screenshot(new File("target/screen.png"));
        System.out.println("=== screenshot: target/screen.png");
        host.stop();
    }
}
