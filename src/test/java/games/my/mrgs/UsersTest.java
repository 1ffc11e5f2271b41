/*
 * Robolectric test of MRGSUsers. Logging a user in, then sending an email, JSON data and a cheater
 * mark, must produce one server request of each kind carrying user-1. MrgsServer.mark is taken
 * after the app starts, so only requests from these calls are matched. A fresh MRGSUsersImpl must
 * read the same current user until logout, and null after it.
 */
package games.my.mrgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.prilarex.battleprime.MainActivity;

import games.my.mrgs.internal.MRGSUsersImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UsersTest {
    private ActivityController<MainActivity> app;

    @After
    public void tearDown() {
        // Logging out before destroying keeps a logged-in user from carrying over into the next
        // test.
        MRGSUsers.getInstance().logoutCurrentUser();
        if (app != null) app.pause().stop().destroy();
    }

    @Test
    public void theLoggedInUserIsSentWithItsDataAndItsFileSurvivesARestart() throws Exception {
        app = MrgsApp.start();
        int since = MrgsServer.mark();
        MRGSUsers users = MRGSUsers.getInstance();
        // setEmail runs before setUserId, yet the email_add body below must still carry user-1.
        users.setEmail("player@example.org");
        users.setUserId("user-1");
        users.sendUserJsonData("{\"level\":3}");
        // Only the first number (want) and the comment are checked below; the 20 is not.
        users.markUserAsCheater(10, 20, "speed");

        assertEquals("user-1", users.getCurrentUserId());
        assertEquals("user-1", users.getCurrentUser().getUserId());
        assertEquals("user-1", MrgsServer.await("userLogin", since, r -> true).post.get("user[userId]"));
        MrgsServer.Request email = MrgsServer.await("email_add", since, r -> true);
        assertEquals("player@example.org", email.json().getString("email"));
        assertEquals("user-1", email.json().getString("userId"));
        MrgsServer.Request json = MrgsServer.await("userJsonData", since, r -> true);
        assertEquals("{\"level\":3}", json.post.get("jsonDada"));
        assertEquals("user-1", json.post.get("userId"));
        MrgsServer.Request cheater = MrgsServer.await("userCheater", since, r -> true);
        assertEquals("10", cheater.post.get("params[want]"));
        assertEquals("speed", cheater.post.get("params[comment]"));
        // A new instance reads the current user on its own, so user-1 must have been stored, not
        // only held in memory.
        assertEquals("user-1", new MRGSUsersImpl().getCurrentUserId());

        users.logoutCurrentUser();
        assertNull(users.getCurrentUserId());
        assertNull(new MRGSUsersImpl().getCurrentUserId());
    }
}
