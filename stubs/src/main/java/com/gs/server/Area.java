// Part of the account-server stand-in (see GameServer): not the game maker's server.
package com.gs.server;

/**
 * One area of the server: it registers its paths with GameServer.on and keeps its own state.
 */
public interface Area {
    void install(GameServer server);
}
