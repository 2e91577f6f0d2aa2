/*
 * Runs the user plug-in once against the test server: init with an Adjust_Key event map, login,
 * role submission and creation, one event, then logout. n is the UserWrapper result count
 * beforehand, so init, login and logout are read at n, n+1 and n+2.
 */
package example;

import android.app.Activity;

import org.cocos2dx.plugin.InterfaceUser;
import org.json.JSONObject;

import java.util.Hashtable;

import standin.AoneApiServer;
import testsupport.AoneTestServer;
import testsupport.Loop;

/** The game's use of the Aone user plug-in: init, guest login, role data, events, logout. */
public class UserExample {

    static void run(Activity game) throws Exception {
        AoneApiServer server = AoneTestServer.start();
        Object plugin = ExampleHost.create("org.cocos2dx.plugin.UserAonegame", game);
        InterfaceUser user = (InterfaceUser) plugin;
        Hashtable<String, String> devInfo = new Hashtable<String, String>();
        // level_up, logged further down, is one of the event names in this map.
        devInfo.put("Adjust_Key", "{\"login\":\"lgn001\"&\"level_up\":\"lvl001\"}");
        int n = Loop.results("UserWrapper").size();
        user.configDeveloperInfo(devInfo);
        System.out.println("user init: " + result(n));

        user.login();
        System.out.println("user login: " + result(n + 1));
        System.out.println("uid " + user.getUId() + ", logged in " + user.isLogined());

        JSONObject role = new JSONObject().put("aoneRoleId", "r1").put("aoneRoleName", "Hero").put("aoneRoleLevel", "3")
                .put("aoneGroupId", "s1").put("aoneGroupName", "Server 1").put("aoneRoleVip", "0").put("action", "login");
        // submitRoleData, createRole and logEvent are called by reflection on the plug-in's own
        // class; if a method is missing, the resulting exception ends the run.
        plugin.getClass().getMethod("submitRoleData", JSONObject.class).invoke(plugin, role);
        plugin.getClass().getMethod("createRole", JSONObject.class).invoke(plugin, role);
        // Polls the server's role list for the logged-in uid for up to 10 s, until the submitted
        // role shows up.
        Loop.until(() -> server.roles(user.getUId()).length() > 0, 10000);
        System.out.println("roles on the server: " + server.roles(user.getUId()));
        plugin.getClass().getMethod("logEvent", String.class).invoke(plugin, "level_up");

        user.logout();
        System.out.println("user logout: " + result(n + 2) + ", logged in " + user.isLogined());
        server.stop();
    }

    /** The user plug-in's result number i (from 0). */
    private static String result(int i) {
        return Loop.awaitResults("UserWrapper", i + 1, 10000).get(i);
    }
}
