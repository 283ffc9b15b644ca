/*
 * Checks that signing in lands on MainActivity with the lobby's index fragment present and the
 * user id the game server marks as current.
 */
package cn.privevan.kllrs;

import org.junit.Test;

import cn.privevan.kllrs.ui.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class StartTest extends AppTest {

    @Test
    public void launcherSignsInAndStartGameOpensTheLobby() throws Exception {
        MainActivity main = signIn();
        assertNotNull(main.findViewById(R.id.rl_index_fragment));
        assertEquals(server.state.currentUserId, main.userInfo.getUser_id());
    }
}
